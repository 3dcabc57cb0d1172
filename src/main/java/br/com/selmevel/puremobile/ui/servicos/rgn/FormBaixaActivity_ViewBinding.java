/*
 * Connects the views of one form layout to fields of a FormBaixaActivity, and later cuts those
 * links. A constructor looks up nineteen views by resource id under a root view and stores each in
 * the matching activity field. unbind then drops the held activity and sets each of those fields
 * back to null. There is no click wiring here, so the activity itself must attach any listeners.
 * unbind works once per instance.
 */
package br.com.selmevel.puremobile.ui.servicos.rgn;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.selmevel.puremobile.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

public class FormBaixaActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields were filled, and is null once unbind has run; unbind uses that
   * null to detect a second call.
   */
  private FormBaixaActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set.
   * Otherwise the lookups find nothing and the constructor throws.
   */
  public FormBaixaActivity_ViewBinding(FormBaixaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source can be any view that holds the layout, not only the decor view. No view reference is
   * kept here, only the target.
   */
  public FormBaixaActivity_ViewBinding(FormBaixaActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent under source or the view is not of
    // the given class. The quoted field name appears in that error message, so a layout missing
    // any one of these ids stops binding at the first gap.
    target.rivFormBaixaFotoAnimal = Utils.findRequiredViewAsType(source, R.id.riv_servicos_rgdgc_formbaixa_fotoanimal, "field 'rivFormBaixaFotoAnimal'", RoundedImageView.class);
    target.tvFormBaixaNomeAnimal = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgdgc_formbaixa_nomeanimal, "field 'tvFormBaixaNomeAnimal'", TextView.class);
    target.tvFormBaixaNroParticular = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgdgc_formbaixa_nropartanimal, "field 'tvFormBaixaNroParticular'", TextView.class);
    target.tvFormBaixaGSAnimal = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgdgc_formbaixa_composicaoracial, "field 'tvFormBaixaGSAnimal'", TextView.class);
    target.tvFormBaixaDataNascimento = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgdgc_formbaixa_datanascimentoanimal, "field 'tvFormBaixaDataNascimento'", TextView.class);
    target.tvFormBaixaIdade = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgdgc_formbaixa_idade, "field 'tvFormBaixaIdade'", TextView.class);
    target.tvFormBaixaNomePai = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgdgc_formbaixa_nomepai, "field 'tvFormBaixaNomePai'", TextView.class);
    target.tvFormBaixaNomeMae = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgdgc_formbaixa_nomemae, "field 'tvFormBaixaNomeMae'", TextView.class);
    target.tvFormBaixaRGDPai = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgdgc_formbaixa_rgdpai, "field 'tvFormBaixaRGDPai'", TextView.class);
    target.tvFormBaixaRGDMae = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgdgc_formbaixa_rgdmae, "field 'tvFormBaixaRGDMae'", TextView.class);
    target.tvFormBaixaNroParticularPai = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgdgc_formbaixa_nroparticularpai, "field 'tvFormBaixaNroParticularPai'", TextView.class);
    target.tvFormBaixaNroParticularMae = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgdgc_formbaixa_nroparticularmae, "field 'tvFormBaixaNroParticularMae'", TextView.class);
    target.tvFormBaixaGSPai = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgdgc_formbaixa_composicaoracial_pai, "field 'tvFormBaixaGSPai'", TextView.class);
    target.tvFormBaixaGSMae = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgdgc_formbaixa_composicaoracial_mae, "field 'tvFormBaixaGSMae'", TextView.class);
    target.ivFormBaixaStatusInspecao = Utils.findRequiredViewAsType(source, R.id.iv_servicos_rgdgc_formbaixa_statusinspecao, "field 'ivFormBaixaStatusInspecao'", ImageView.class);
    // The activity must fill the spinner with its own adapter; this class only finds the widget.
    target.spFormBaixaMotivo = Utils.findRequiredViewAsType(source, R.id.sp_servicos_rgdgc_formbaixa_motivo, "field 'spFormBaixaMotivo'", Spinner.class);
    target.etFormBaixaObservacao = Utils.findRequiredViewAsType(source, R.id.tiet_servicos_rgdgc_formbaixa_observacao, "field 'etFormBaixaObservacao'", EditText.class);
    target.btFormBaixaSalvar = Utils.findRequiredViewAsType(source, R.id.bt_servicos_rgdgc_formbaixa_salvar, "field 'btFormBaixaSalvar'", Button.class);
    target.btFormBaixaCancelar = Utils.findRequiredViewAsType(source, R.id.bt_servicos_rgdgc_formbaixa_cancelar, "field 'btFormBaixaCancelar'", Button.class);
  }

  @Override
  public void unbind() {
    FormBaixaActivity target = this.target;
    // A second unbind on the same instance hits this check, because the first call nulled the
    // field below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are, so even a later failure cannot let a second
    // call run the clearing again.
    this.target = null;

    // After this point the activity's view fields are null, so any code that still touches them
    // (for example a late callback) gets a NullPointerException.
    target.rivFormBaixaFotoAnimal = null;
    target.tvFormBaixaNomeAnimal = null;
    target.tvFormBaixaNroParticular = null;
    target.tvFormBaixaGSAnimal = null;
    target.tvFormBaixaDataNascimento = null;
    target.tvFormBaixaIdade = null;
    target.tvFormBaixaNomePai = null;
    target.tvFormBaixaNomeMae = null;
    target.tvFormBaixaRGDPai = null;
    target.tvFormBaixaRGDMae = null;
    target.tvFormBaixaNroParticularPai = null;
    target.tvFormBaixaNroParticularMae = null;
    target.tvFormBaixaGSPai = null;
    target.tvFormBaixaGSMae = null;
    target.ivFormBaixaStatusInspecao = null;
    target.spFormBaixaMotivo = null;
    target.etFormBaixaObservacao = null;
    target.btFormBaixaSalvar = null;
    target.btFormBaixaCancelar = null;
  }
}
