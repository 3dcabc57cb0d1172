/*
 * Binds ListaFazendaActivity's select button and RecyclerView, routes the button's clicks to
 * onClickFabSelect, and reverses this in unbind. The one-argument constructor uses the window's
 * decor view as the root for the lookups. unbind works once per binding; a second call throws
 * IllegalStateException.
 */
package br.com.selmevel.puremobile.ui.componentes.fazenda;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ListaFazendaActivity_ViewBinding implements Unbinder {
  private ListaFazendaActivity target;

  /**
   * Kept so unbind can remove the click listener after the activity's field has been nulled.
   */
  private View fabSelectItemView;

  public ListaFazendaActivity_ViewBinding(ListaFazendaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ListaFazendaActivity_ViewBinding(final ListaFazendaActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.componentes_fazenda_listafazenda_fabselectitem, "field 'fabSelectItem' and method 'onClickFabSelect'");
    target.fabSelectItem = Utils.castView(view, R.id.componentes_fazenda_listafazenda_fabselectitem, "field 'fabSelectItem'", FloatingActionButton.class);
    fabSelectItemView = view;
    // The debouncing listener drops repeat taps while a click is being handled, so selectAndReturn
    // does not run twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFabSelect(p0);
      }
    });
    target.vRecyclerView = Utils.findRequiredViewAsType(source, R.id.componentes_fazenda_listafazenda_recyclerview, "field 'vRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ListaFazendaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fabSelectItem = null;
    target.vRecyclerView = null;

    // Removing the listener drops its captured reference to the activity.
    fabSelectItemView.setOnClickListener(null);
    fabSelectItemView = null;
  }
}
