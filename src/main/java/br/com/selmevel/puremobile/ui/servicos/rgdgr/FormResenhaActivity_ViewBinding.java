/*
 * Finds twenty-six views in an activity's content by resource id and assigns them to that
 * activity's fields, and clears those same fields on unbind. The one-argument constructor searches
 * from the window's decor view, so the layout must already be set on the activity. The
 * two-argument form takes any root view that contains all the ids. The target field marks whether
 * bindings are live: unbind nulls it first, so only the first unbind succeeds.
 */
package br.com.selmevel.puremobile.ui.servicos.rgdgr;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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

public class FormResenhaActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private FormResenhaActivity target;

  public FormResenhaActivity_ViewBinding(FormResenhaActivity target) {
    // The decor view is the root of the whole window, so lookups see the activity's set content,
    // and each id must be present there.
    this(target, target.getWindow().getDecorView());
  }

  public FormResenhaActivity_ViewBinding(FormResenhaActivity target, View source) {
    this.target = target;

    // Every lookup here is required: if any of the ids is missing, or its view is not of the
    // requested class, the constructor throws. The fields assigned before that point stay set.
    target.rivFormRegistroFoto = Utils.findRequiredViewAsType(source, R.id.iv_servicos_rgdgr_formregistro_fotoanimal, "field 'rivFormRegistroFoto'", RoundedImageView.class);
    target.ivFormRegistroStatus = Utils.findRequiredViewAsType(source, R.id.iv_servicos_rgdgr_formregistro_status, "field 'ivFormRegistroStatus'", ImageView.class);
    // This camera button uses the Material FloatingActionButton class, so the activity field must
    // be declared with that type, not the menu library's.
    target.fabFormRegistroCamera = Utils.findRequiredViewAsType(source, R.id.fab_servicos_rgdgr_formregistro_camera, "field 'fabFormRegistroCamera'", FloatingActionButton.class);
    target.tvFormRegistroCGN = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgdgr_formregistro_cgd, "field 'tvFormRegistroCGN'", TextView.class);
    target.tvFormRegistroNroParticular = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgdgr_formregistro_nropartanimal, "field 'tvFormRegistroNroParticular'", TextView.class);
    target.tvFormRegistroDataNascimento = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgdgr_formregistro_datanascimentoanimal, "field 'tvFormRegistroDataNascimento'", TextView.class);
    target.tvFormRegistroSexo = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgdgr_formregistro_sexoanimal, "field 'tvFormRegistroSexo'", TextView.class);
    // The field is typed as a plain EditText although the id prefix suggests a text-input field,
    // which works because the lookup only requires an EditText or a subclass.
    target.etFormRegistroObservacao = Utils.findRequiredViewAsType(source, R.id.tiet_servicos_rgdgr_formregistro_observacao, "field 'etFormRegistroObservacao'", EditText.class);
    target.cbFormRegistroVerificaPaternidade = Utils.findRequiredViewAsType(source, R.id.cb_servicos_rgdgr_formregistro_verificapaternidade, "field 'cbFormRegistroVerificaPaternidade'", CheckBox.class);
    // The cards and the paired father and mother controls below are only located here. Their
    // visibility and checked states are left exactly as the layout defines them.
    target.cdServicosRGDGRVps = Utils.findRequiredViewAsType(source, R.id.cd_servicos_rgdgr_vps, "field 'cdServicosRGDGRVps'", CardView.class);
    target.cdServicosRGDGRVpsPai = Utils.findRequiredViewAsType(source, R.id.cd_servicos_rgdgr_vps_pai, "field 'cdServicosRGDGRVpsPai'", CardView.class);
    target.cdServicosRGDGRVpsMae = Utils.findRequiredViewAsType(source, R.id.cd_servicos_rgdgr_vps_mae, "field 'cdServicosRGDGRVpsMae'", CardView.class);
    target.cbCdServicosRGDGRVpsPai = Utils.findRequiredViewAsType(source, R.id.cb_cd_servicos_rgdgr_vps_pai, "field 'cbCdServicosRGDGRVpsPai'", CheckBox.class);
    target.cbCdServicosRGDGRVpsMae = Utils.findRequiredViewAsType(source, R.id.cb_cd_servicos_rgdgr_vps_mae, "field 'cbCdServicosRGDGRVpsMae'", CheckBox.class);
    target.tilCdServicosRGDGRVpsRegistroPai = Utils.findRequiredViewAsType(source, R.id.til_cd_servicos_rgdgr_vps_registro_pai, "field 'tilCdServicosRGDGRVpsRegistroPai'", TextInputLayout.class);
    target.tilCdServicosRGDGRVpsRegistroMae = Utils.findRequiredViewAsType(source, R.id.til_cd_servicos_rgdgr_vps_registro_mae, "field 'tilCdServicosRGDGRVpsRegistroMae'", TextInputLayout.class);
    target.etCdServicosRGDGRVpsRegistroPai = Utils.findRequiredViewAsType(source, R.id.et_cd_servicos_rgdgr_vps_registro_pai, "field 'etCdServicosRGDGRVpsRegistroPai'", TextInputEditText.class);
    target.etCdServicosRGDGRVpsRegistroMae = Utils.findRequiredViewAsType(source, R.id.et_cd_servicos_rgdgr_vps_registro_mae, "field 'etCdServicosRGDGRVpsRegistroMae'", TextInputEditText.class);
    target.tilCdServicosRGDGRNomePai = Utils.findRequiredViewAsType(source, R.id.til_cd_servicos_rgdgr_nome_pai, "field 'tilCdServicosRGDGRNomePai'", TextInputLayout.class);
    target.tilCdServicosRGDGRNomeMae = Utils.findRequiredViewAsType(source, R.id.til_cd_servicos_rgdgr_nome_mae, "field 'tilCdServicosRGDGRNomeMae'", TextInputLayout.class);
    target.etCdServicosRGDGRVpsNomePai = Utils.findRequiredViewAsType(source, R.id.et_cd_servicos_rgdgr_vps_nome_pai, "field 'etCdServicosRGDGRVpsNomePai'", TextInputEditText.class);
    target.etCdServicosRGDGRVpsNomeMae = Utils.findRequiredViewAsType(source, R.id.et_cd_servicos_rgdgr_vps_nome_mae, "field 'etCdServicosRGDGRVpsNomeMae'", TextInputEditText.class);
    // The spinners are bound without any adapter or selection, so they show whatever the layout
    // gives them until the activity fills them.
    target.spinnerReprodutor = Utils.findRequiredViewAsType(source, R.id.sp_cd_servicos_rgdgr_pai, "field 'spinnerReprodutor'", Spinner.class);
    target.spinnerMatriz = Utils.findRequiredViewAsType(source, R.id.sp_cd_servicos_rgdgr_mae, "field 'spinnerMatriz'", Spinner.class);
    target.tvServicosRGDGRObservacaoVps = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgdgr_observacao_vps, "field 'tvServicosRGDGRObservacaoVps'", TextView.class);
    // The save button is only assigned to a field. No click listener is attached in this binding.
    target.btFormRegistroSalvar = Utils.findRequiredViewAsType(source, R.id.bt_servicos_rgdgr_formregistro_salvar, "field 'btFormRegistroSalvar'", Button.class);
  }

  @Override
  public void unbind() {
    // Copying to a local before nulling the field lets the method keep clearing views after the
    // binding is marked as spent.
    FormResenhaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first means a repeated call throws instead of nulling the fields again.
    this.target = null;

    // After these assignments the activity's view fields are null. Any later code that reads them
    // without first binding again will hit a NullPointerException.
    target.rivFormRegistroFoto = null;
    target.ivFormRegistroStatus = null;
    target.fabFormRegistroCamera = null;
    target.tvFormRegistroCGN = null;
    target.tvFormRegistroNroParticular = null;
    target.tvFormRegistroDataNascimento = null;
    target.tvFormRegistroSexo = null;
    target.etFormRegistroObservacao = null;
    target.cbFormRegistroVerificaPaternidade = null;
    target.cdServicosRGDGRVps = null;
    target.cdServicosRGDGRVpsPai = null;
    target.cdServicosRGDGRVpsMae = null;
    target.cbCdServicosRGDGRVpsPai = null;
    target.cbCdServicosRGDGRVpsMae = null;
    target.tilCdServicosRGDGRVpsRegistroPai = null;
    target.tilCdServicosRGDGRVpsRegistroMae = null;
    target.etCdServicosRGDGRVpsRegistroPai = null;
    target.etCdServicosRGDGRVpsRegistroMae = null;
    target.tilCdServicosRGDGRNomePai = null;
    target.tilCdServicosRGDGRNomeMae = null;
    target.etCdServicosRGDGRVpsNomePai = null;
    target.etCdServicosRGDGRVpsNomeMae = null;
    target.spinnerReprodutor = null;
    target.spinnerMatriz = null;
    target.tvServicosRGDGRObservacaoVps = null;
    // Every field set in the constructor is cleared here, and nothing else is. A new view field
    // has to be added in both places.
    target.btFormRegistroSalvar = null;
  }
}
