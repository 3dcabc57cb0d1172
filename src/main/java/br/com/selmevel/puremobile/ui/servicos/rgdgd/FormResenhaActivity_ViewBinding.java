/*
 * Looks up each required view of the resenha registration form inside a root view and stores it in
 * the matching field of a FormResenhaActivity, then clears those same fields again on unbind. A
 * constructor performs all lookups at once. The form's card, checkbox, text-field and spinner
 * views are assigned directly, with no listeners attached. The single shared state is the target
 * reference: it is set on construction and nulled by unbind, so binding and unbinding pair one to
 * one. After unbind, no further call is allowed on the same binding object.
 */
package br.com.selmevel.puremobile.ui.servicos.rgdgd;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import br.com.selmevel.puremobile.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Implements ButterKnife's Unbinder so the owner can hold this object and release all thirty-two
 * view references with one unbind call, typically when the activity is torn down.
 */
public class FormResenhaActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields are filled. It is non-null from construction until unbind, and
   * unbind relies on it being null afterwards to detect a repeated call.
   */
  private FormResenhaActivity target;

  /**
   * Uses the activity window's decor view as the search root, so the activity's content view must
   * already be set. Otherwise the required ids are not in the hierarchy and the first lookup
   * fails.
   */
  public FormResenhaActivity_ViewBinding(FormResenhaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Searches the given source view rather than the window, which lets the form be bound against
   * any inflated hierarchy that contains these ids. Lookups run in source order and stop at the
   * first failure, so fields assigned before that failure stay set.
   */
  public FormResenhaActivity_ViewBinding(FormResenhaActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is not
    // of the requested class. The quoted field name is used only in that error message to say
    // which field could not be bound.
    target.rivFormRegistroFoto = Utils.findRequiredViewAsType(source, R.id.iv_servicos_rgdgd_formregistro_fotoanimal, "field 'rivFormRegistroFoto'", RoundedImageView.class);
    target.ivFormRegistroStatus = Utils.findRequiredViewAsType(source, R.id.iv_servicos_rgdgd_formregistro_status, "field 'ivFormRegistroStatus'", ImageView.class);
    target.fabFormRegistroCamera = Utils.findRequiredViewAsType(source, R.id.fab_servicos_rgdgd_formregistro_camera, "field 'fabFormRegistroCamera'", FloatingActionButton.class);
    // The field name is used exactly as the activity declares it, capital F included, because the
    // assignment targets that member directly.
    target.FormRegistroBrincoPicker = Utils.findRequiredViewAsType(source, R.id.ib_servicos_rgdgd_formregistro_Brinco_picker, "field 'FormRegistroBrincoPicker'", ImageButton.class);
    target.etFormRegistroBrinco = Utils.findRequiredViewAsType(source, R.id.tiet_servicos_rgdgd_formregistro_brinco, "field 'etFormRegistroBrinco'", EditText.class);
    target.etFormRegistroGS = Utils.findRequiredViewAsType(source, R.id.tiet_servicos_rgdgd_formregistro_composicaoracial, "field 'etFormRegistroGS'", EditText.class);
    target.ibFormRegistroGSCancel = Utils.findRequiredViewAsType(source, R.id.ib_servicos_rgdgd_formregistro_composicaoracial_cancel, "field 'ibFormRegistroGSCancel'", ImageButton.class);
    target.etFormRegistroDataNascimento = Utils.findRequiredViewAsType(source, R.id.tiet_servicos_rgdgd_formregistro_datanascimento, "field 'etFormRegistroDataNascimento'", EditText.class);
    target.ibFormRegistroDataNascimentoPicker = Utils.findRequiredViewAsType(source, R.id.ib_servicos_rgdgd_formregistro_datanascimento_picker, "field 'ibFormRegistroDataNascimentoPicker'", ImageButton.class);
    target.ibFormRegistroDataNascimentoCancel = Utils.findRequiredViewAsType(source, R.id.ib_servicos_rgdgd_formregistro_datanascimento_cancel, "field 'ibFormRegistroDataNascimentoCancel'", ImageButton.class);
    target.etFormRegistroNomeAnimal = Utils.findRequiredViewAsType(source, R.id.tiet_servicos_rgdgd_formregistro_nomeanimal, "field 'etFormRegistroNomeAnimal'", EditText.class);
    target.etFormRegistroNroParticular = Utils.findRequiredViewAsType(source, R.id.tiet_servicos_rgdgd_formregistro_nroparticular, "field 'etFormRegistroNroParticular'", EditText.class);
    target.etFormRegistroObservacao = Utils.findRequiredViewAsType(source, R.id.tiet_servicos_rgdgd_formregistro_observacao, "field 'etFormRegistroObservacao'", EditText.class);
    target.tvFormRegistroVerificaPaternidade = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgdgd_formregistro_verificapaternidade, "field 'tvFormRegistroVerificaPaternidade'", TextView.class);
    target.cbFormRegistroVerificaPaternidade = Utils.findRequiredViewAsType(source, R.id.cb_servicos_rgdgd_formregistro_verificapaternidade, "field 'cbFormRegistroVerificaPaternidade'", CheckBox.class);
    target.btFormRegistroSalvar = Utils.findRequiredViewAsType(source, R.id.bt_servicos_rgdgd_formregistro_salvar, "field 'btFormRegistroSalvar'", Button.class);
    // The cards and their parent and mother sub-cards, checkboxes, layouts and edit texts are all
    // looked up unconditionally. They are therefore required in the layout even if the activity
    // keeps them hidden.
    target.cdServicosRGDGDVps = Utils.findRequiredViewAsType(source, R.id.cd_servicos_rgdgd_vps, "field 'cdServicosRGDGDVps'", CardView.class);
    target.cdServicosRGDGDVpsPai = Utils.findRequiredViewAsType(source, R.id.cd_servicos_rgdgd_vps_pai, "field 'cdServicosRGDGDVpsPai'", CardView.class);
    target.cdServicosRGDGDVpsMae = Utils.findRequiredViewAsType(source, R.id.cd_servicos_rgdgd_vps_mae, "field 'cdServicosRGDGDVpsMae'", CardView.class);
    target.cbCdServicosRGDGDVpsPai = Utils.findRequiredViewAsType(source, R.id.cb_cd_servicos_rgdgd_vps_pai, "field 'cbCdServicosRGDGDVpsPai'", CheckBox.class);
    target.cbCdServicosRGDGDVpsMae = Utils.findRequiredViewAsType(source, R.id.cb_cd_servicos_rgdgd_vps_mae, "field 'cbCdServicosRGDGDVpsMae'", CheckBox.class);
    target.tilCdServicosRGDGDVpsRegistroPai = Utils.findRequiredViewAsType(source, R.id.til_cd_servicos_rgdgd_vps_registro_pai, "field 'tilCdServicosRGDGDVpsRegistroPai'", TextInputLayout.class);
    target.tilCdServicosRGDGDVpsRegistroMae = Utils.findRequiredViewAsType(source, R.id.til_cd_servicos_rgdgd_vps_registro_mae, "field 'tilCdServicosRGDGDVpsRegistroMae'", TextInputLayout.class);
    target.etCdServicosRGDGDVpsRegistroPai = Utils.findRequiredViewAsType(source, R.id.et_cd_servicos_rgdgd_vps_registro_pai, "field 'etCdServicosRGDGDVpsRegistroPai'", TextInputEditText.class);
    target.etCdServicosRGDGDVpsRegistroMae = Utils.findRequiredViewAsType(source, R.id.et_cd_servicos_rgdgd_vps_registro_mae, "field 'etCdServicosRGDGDVpsRegistroMae'", TextInputEditText.class);
    target.tilCdServicosRGDGDNomePai = Utils.findRequiredViewAsType(source, R.id.til_cd_servicos_rgdgd_nome_pai, "field 'tilCdServicosRGDGDNomePai'", TextInputLayout.class);
    target.tilCdServicosRGDGDNomeMae = Utils.findRequiredViewAsType(source, R.id.til_cd_servicos_rgdgd_nome_mae, "field 'tilCdServicosRGDGDNomeMae'", TextInputLayout.class);
    target.etCdServicosRGDGDVpsNomePai = Utils.findRequiredViewAsType(source, R.id.et_cd_servicos_rgdgd_vps_nome_pai, "field 'etCdServicosRGDGDVpsNomePai'", TextInputEditText.class);
    target.etCdServicosRGDGDVpsNomeMae = Utils.findRequiredViewAsType(source, R.id.et_cd_servicos_rgdgd_vps_nome_mae, "field 'etCdServicosRGDGDVpsNomeMae'", TextInputEditText.class);
    // Both spinners are bound only as plain Spinner views; adapters and selection handling must be
    // attached elsewhere after binding.
    target.spinnerReprodutor = Utils.findRequiredViewAsType(source, R.id.sp_cd_servicos_rgdgd_pai, "field 'spinnerReprodutor'", Spinner.class);
    target.spinnerMatriz = Utils.findRequiredViewAsType(source, R.id.sp_cd_servicos_rgdgd_mae, "field 'spinnerMatriz'", Spinner.class);
    target.tvServicosRGDGDObservacaoVps = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgdgd_observacao_vps, "field 'tvServicosRGDGDObservacaoVps'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the field to a local so the reference can be cleared before the activity's fields
    // are, leaving the binding marked as released even if a later step were to fail.
    FormResenhaActivity target = this.target;
    // A second unbind on the same instance lands here, because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor assigned, one for one, so the activity no longer holds
    // views from the released hierarchy; code touching them afterwards sees null.
    target.rivFormRegistroFoto = null;
    target.ivFormRegistroStatus = null;
    target.fabFormRegistroCamera = null;
    target.FormRegistroBrincoPicker = null;
    target.etFormRegistroBrinco = null;
    target.etFormRegistroGS = null;
    target.ibFormRegistroGSCancel = null;
    target.etFormRegistroDataNascimento = null;
    target.ibFormRegistroDataNascimentoPicker = null;
    target.ibFormRegistroDataNascimentoCancel = null;
    target.etFormRegistroNomeAnimal = null;
    target.etFormRegistroNroParticular = null;
    target.etFormRegistroObservacao = null;
    target.tvFormRegistroVerificaPaternidade = null;
    target.cbFormRegistroVerificaPaternidade = null;
    target.btFormRegistroSalvar = null;
    target.cdServicosRGDGDVps = null;
    target.cdServicosRGDGDVpsPai = null;
    target.cdServicosRGDGDVpsMae = null;
    target.cbCdServicosRGDGDVpsPai = null;
    target.cbCdServicosRGDGDVpsMae = null;
    target.tilCdServicosRGDGDVpsRegistroPai = null;
    target.tilCdServicosRGDGDVpsRegistroMae = null;
    target.etCdServicosRGDGDVpsRegistroPai = null;
    target.etCdServicosRGDGDVpsRegistroMae = null;
    target.tilCdServicosRGDGDNomePai = null;
    target.tilCdServicosRGDGDNomeMae = null;
    target.etCdServicosRGDGDVpsNomePai = null;
    target.etCdServicosRGDGDVpsNomeMae = null;
    target.spinnerReprodutor = null;
    target.spinnerMatriz = null;
    target.tvServicosRGDGDObservacaoVps = null;
  }
}
