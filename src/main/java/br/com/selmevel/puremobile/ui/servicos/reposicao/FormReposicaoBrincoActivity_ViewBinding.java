/*
 * Looks up and releases the sixteen views of FormReposicaoBrincoActivity. Its constructor finds
 * each ID under a root view and assigns the activity's protected fields, failing when a view is
 * missing or has another type. unbind nulls every field and the stored target; a second call
 * throws IllegalStateException.
 */
package br.com.selmevel.puremobile.ui.servicos.reposicao;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

public class FormReposicaoBrincoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null marks the bindings as already cleared.
   */
  private FormReposicaoBrincoActivity target;

  @UiThread
  public FormReposicaoBrincoActivity_ViewBinding(FormReposicaoBrincoActivity target) {
    // With no root given, the lookup searches the window's decor view, so it must run after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FormReposicaoBrincoActivity_ViewBinding(FormReposicaoBrincoActivity target, View source) {
    this.target = target;

    // Each lookup needs the ID in both the tablet and phone layouts, and needs the view class to
    // match the field type.
    target.rivFotoAnimal = Utils.findRequiredViewAsType(source, R.id.riv_servicos_reposicao_formeditanimal_fotoanimal, "field 'rivFotoAnimal'", RoundedImageView.class);
    target.tvNomeAnimal = Utils.findRequiredViewAsType(source, R.id.tv_servicos_reposicao_formeditanimal_nomeanimal, "field 'tvNomeAnimal'", TextView.class);
    target.tvNroPartAnimal = Utils.findRequiredViewAsType(source, R.id.tv_servicos_reposicao_formeditanimal_nropartanimal, "field 'tvNroPartAnimal'", TextView.class);
    target.tvNomePai = Utils.findRequiredViewAsType(source, R.id.tv_servicos_reposicao_formeditanimal_nomepai, "field 'tvNomePai'", TextView.class);
    target.tvRGDPai = Utils.findRequiredViewAsType(source, R.id.tv_servicos_reposicao_formeditanimal_rgdpai, "field 'tvRGDPai'", TextView.class);
    target.tvRGDAnimal = Utils.findRequiredViewAsType(source, R.id.tv_servicos_reposicao_formeditanimal_rgdanimal, "field 'tvRGDAnimal'", TextView.class);
    target.tvGSAnimal = Utils.findRequiredViewAsType(source, R.id.tv_servicos_reposicao_formeditanimal_composicaoracial, "field 'tvGSAnimal'", TextView.class);
    target.tvNomeMae = Utils.findRequiredViewAsType(source, R.id.tv_servicos_reposicao_formeditanimal_nomemae, "field 'tvNomeMae'", TextView.class);
    target.tvRGDMae = Utils.findRequiredViewAsType(source, R.id.tv_servicos_reposicao_formeditanimal_rgdmae, "field 'tvRGDMae'", TextView.class);
    target.rvListaIdentificadores = Utils.findRequiredViewAsType(source, R.id.rv_servicos_reposicao_identificador_lista, "field 'rvListaIdentificadores'", RecyclerView.class);
    target.btnSalvar = Utils.findRequiredViewAsType(source, R.id.bt_servicos_reposicao_identificador_btnSalvar, "field 'btnSalvar'", Button.class);
    target.btnCancelar = Utils.findRequiredViewAsType(source, R.id.bt_servicos_reposicao_identificador_btnCancelar, "field 'btnCancelar'", Button.class);
    target.rlEmptyStateLayout = Utils.findRequiredViewAsType(source, R.id.empty_state_layout, "field 'rlEmptyStateLayout'", RelativeLayout.class);
    target.tvToolbarCustomizada = Utils.findRequiredViewAsType(source, R.id.tv_servicos_reposicao_formditanimal_tituloToolbar, "field 'tvToolbarCustomizada'", TextView.class);
    target.etObservacao = Utils.findRequiredViewAsType(source, R.id.tiet_servicos_reposicao_identificador_tvObservacao, "field 'etObservacao'", EditText.class);
    target.tvEmptyStateLayout = Utils.findRequiredViewAsType(source, R.id.empty_state_layout_tv, "field 'tvEmptyStateLayout'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FormReposicaoBrincoActivity target = this.target;
    // The target is cleared before the fields, so a repeated unbind fails fast instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.rivFotoAnimal = null;
    target.tvNomeAnimal = null;
    target.tvNroPartAnimal = null;
    target.tvNomePai = null;
    target.tvRGDPai = null;
    target.tvRGDAnimal = null;
    target.tvGSAnimal = null;
    target.tvNomeMae = null;
    target.tvRGDMae = null;
    target.rvListaIdentificadores = null;
    target.btnSalvar = null;
    target.btnCancelar = null;
    target.rlEmptyStateLayout = null;
    target.tvToolbarCustomizada = null;
    target.etObservacao = null;
    target.tvEmptyStateLayout = null;
  }
}
