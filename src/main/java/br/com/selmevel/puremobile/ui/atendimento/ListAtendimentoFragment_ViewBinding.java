/*
 * Binds a ListAtendimentoFragment's views from an inflated layout, sends each floating action
 * button's clicks to a handler method on the fragment, and undoes all of this in unbind. The
 * constructor looks up a RecyclerView, a FloatingActionMenu and seven buttons under source. It
 * stores the list, the menu and six of the buttons in the fragment's fields, and puts a debouncing
 * click listener on all seven buttons. Each button that gets a listener is also kept in a private
 * field of this class, so unbind can detach the listener. unbind works once per binding; a second
 * call throws IllegalStateException.
 */
package br.com.selmevel.puremobile.ui.atendimento;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public class ListAtendimentoFragment_ViewBinding implements Unbinder {
  private ListAtendimentoFragment target;

  /**
   * These references are kept apart from the fragment's fields so unbind can still reach the views
   * after it nulls those fields; for the "novo" button, fabNovoView is the only reference, since
   * the fragment has no field for it.
   */
  private View fabSelecionarView;
  private View fabLiberarAtendimentoView;
  private View fabAtualizarView;
  private View fabEnviarView;
  private View fabDebitoView;
  private View fabExcluirView;
  private View fabNovoView;

  public ListAtendimentoFragment_ViewBinding(final ListAtendimentoFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups fail with an exception when the id is not under source; the quoted
    // text names the field or method in that error.
    target.vRecyclerView = Utils.findRequiredViewAsType(source, R.id.atendimento_listatendimento_recyclerview, "field 'vRecyclerView'", RecyclerView.class);
    target.vFabMenu = Utils.findRequiredViewAsType(source, R.id.atendimento_listatendimento_fabmenu, "field 'vFabMenu'", FloatingActionMenu.class);
    // The button is looked up as a plain View first because the same reference is needed for both
    // the typed field, via castView, and the click listener.
    view = Utils.findRequiredView(source, R.id.atendimento_listatendimento_fabselecionar, "field 'vFabSelecionar' and method 'onClickBtnSelecionar'");
    target.vFabSelecionar = Utils.castView(view, R.id.atendimento_listatendimento_fabselecionar, "field 'vFabSelecionar'", FloatingActionButton.class);
    fabSelecionarView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap calls onClickBtnSelecionar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnSelecionar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.atendimento_listatendimento_fabliberaratendimento, "field 'vFabLiberarAtendimento' and method 'onClickBtnLiberar'");
    target.vFabLiberarAtendimento = Utils.castView(view, R.id.atendimento_listatendimento_fabliberaratendimento, "field 'vFabLiberarAtendimento'", FloatingActionButton.class);
    fabLiberarAtendimentoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnLiberar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.atendimento_listatendimento_fabatualizar, "field 'vFabAtualizar' and method 'onClickBtnAtualizar'");
    target.vFabAtualizar = Utils.castView(view, R.id.atendimento_listatendimento_fabatualizar, "field 'vFabAtualizar'", FloatingActionButton.class);
    fabAtualizarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnAtualizar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.atendimento_listatendimento_fabenviar, "field 'vFabEnviar' and method 'onClickBtnEnviar'");
    target.vFabEnviar = Utils.castView(view, R.id.atendimento_listatendimento_fabenviar, "field 'vFabEnviar'", FloatingActionButton.class);
    fabEnviarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnEnviar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.atendimento_listatendimento_fabdebito, "field 'vFabDebito' and method 'onClickBtnDebito'");
    target.vFabDebito = Utils.castView(view, R.id.atendimento_listatendimento_fabdebito, "field 'vFabDebito'", FloatingActionButton.class);
    fabDebitoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnDebito(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.atendimento_listatendimento_fabexcluir, "field 'vFabExcluir' and method 'onClickBtnExcluir'");
    target.vFabExcluir = Utils.castView(view, R.id.atendimento_listatendimento_fabexcluir, "field 'vFabExcluir'", FloatingActionButton.class);
    fabExcluirView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnExcluir(p0);
      }
    });
    // This button is wired only for clicks, so no fragment field is set and the description names
    // only the method.
    view = Utils.findRequiredView(source, R.id.atendimento_listatendimento_fabnovo, "method 'onClickBtnNovo'");
    fabNovoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnNovo(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local and this.target is cleared first, so a repeated unbind hits the
    // guard and throws instead of working on views that were already cleared.
    ListAtendimentoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the views be garbage collected if the fragment
    // outlives its view.
    target.vRecyclerView = null;
    target.vFabMenu = null;
    target.vFabSelecionar = null;
    target.vFabLiberarAtendimento = null;
    target.vFabAtualizar = null;
    target.vFabEnviar = null;
    target.vFabDebito = null;
    target.vFabExcluir = null;

    // Each anonymous listener captures the fragment, so the listeners are removed to keep the view
    // tree from holding on to it.
    fabSelecionarView.setOnClickListener(null);
    fabSelecionarView = null;
    fabLiberarAtendimentoView.setOnClickListener(null);
    fabLiberarAtendimentoView = null;
    fabAtualizarView.setOnClickListener(null);
    fabAtualizarView = null;
    fabEnviarView.setOnClickListener(null);
    fabEnviarView = null;
    fabDebitoView.setOnClickListener(null);
    fabDebitoView = null;
    fabExcluirView.setOnClickListener(null);
    fabExcluirView = null;
    fabNovoView.setOnClickListener(null);
    fabNovoView = null;
  }
}
