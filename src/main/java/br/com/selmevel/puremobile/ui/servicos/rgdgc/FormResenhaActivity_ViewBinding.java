/*
 * Looks up the form's views in a layout and stores them in fields of a FormResenhaActivity, then
 * clears those fields again. The one-argument constructor passes the activity window's decor view
 * as the root. The two-argument constructor finds each view id under that root, casts it to the
 * stated class and assigns it to the matching field of the target. unbind() sets every one of
 * those fields to null and drops the target, so it works once per binding. A second call throws.
 */
package br.com.selmevel.puremobile.ui.servicos.rgdgc;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.selmevel.puremobile.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.makeramen.roundedimageview.RoundedImageView;

public class FormResenhaActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); null is the marker that the bindings were already
   * cleared.
   */
  private FormResenhaActivity target;

  /**
   * Searches the whole window content, so the activity's layout must already be set before this
   * runs, or the required lookups below fail.
   */
  public FormResenhaActivity_ViewBinding(FormResenhaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: ButterKnife's Utils.findRequiredViewAsType throws if the id is absent
   * under source or the view is not of the given class, and the quoted field description is used
   * in that error message.
   */
  public FormResenhaActivity_ViewBinding(FormResenhaActivity target, View source) {
    this.target = target;

    target.rivFormRegistroFoto = Utils.findRequiredViewAsType(source, R.id.iv_servicos_rgdgc_formregistro_fotoanimal, "field 'rivFormRegistroFoto'", RoundedImageView.class);
    target.ivFormRegistroStatus = Utils.findRequiredViewAsType(source, R.id.iv_servicos_rgdgc_formregistro_status, "field 'ivFormRegistroStatus'", ImageView.class);
    target.fabFormRegistroCamera = Utils.findRequiredViewAsType(source, R.id.fab_servicos_rgdgc_formregistro_camera, "field 'fabFormRegistroCamera'", FloatingActionButton.class);
    target.tvFormRegistroCGN = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgdgc_formregistro_cgn, "field 'tvFormRegistroCGN'", TextView.class);
    target.tvFormRegistroNroParticular = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgdgc_formregistro_nropartanimal, "field 'tvFormRegistroNroParticular'", TextView.class);
    target.tvFormRegistroDataNascimento = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgdgc_formregistro_datanascimentoanimal, "field 'tvFormRegistroDataNascimento'", TextView.class);
    target.tvFormRegistroSexo = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgdgc_formregistro_sexoanimal, "field 'tvFormRegistroSexo'", TextView.class);
    target.tvFormRegistroNomePai = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgdgc_formregistro_nomepai, "field 'tvFormRegistroNomePai'", TextView.class);
    target.tvFormRegistroRGDPai = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgdgc_formregistro_rgdpai, "field 'tvFormRegistroRGDPai'", TextView.class);
    target.tvFormRegistroNomeMae = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgdgc_formregistro_nomemae, "field 'tvFormRegistroNomeMae'", TextView.class);
    target.tvFormRegistroRGDMae = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgdgc_formregistro_rgdmae, "field 'tvFormRegistroRGDMae'", TextView.class);
    target.etFormRegistroSelo = Utils.findRequiredViewAsType(source, R.id.tiet_servicos_rgdgc_formregistro_selo, "field 'etFormRegistroSelo'", EditText.class);
    target.etFormRegistroBrinco = Utils.findRequiredViewAsType(source, R.id.tiet_servicos_rgdgc_formregistro_brinco, "field 'etFormRegistroBrinco'", EditText.class);
    // The field is filled like the others; its capitalised name has no effect on the lookup.
    target.FormRGDGCRegistroBrincoPicker = Utils.findRequiredViewAsType(source, R.id.ib_servicos_rgdgc_formregistro_Brinco_picker, "field 'FormRGDGCRegistroBrincoPicker'", ImageButton.class);
    // Only the R.id value decides which view lands in a field, so the field name need not match
    // the id: etFormRegistroGS receives the view whose id ends in composicaoracial.
    target.etFormRegistroGS = Utils.findRequiredViewAsType(source, R.id.tiet_servicos_rgdgc_formregistro_composicaoracial, "field 'etFormRegistroGS'", EditText.class);
    target.ibFormRegistroGSCancel = Utils.findRequiredViewAsType(source, R.id.ib_servicos_rgdgc_formregistro_composicaoracial_cancel, "field 'ibFormRegistroGSCancel'", ImageButton.class);
    target.etFormRegistroObservacao = Utils.findRequiredViewAsType(source, R.id.tiet_servicos_rgdgc_formregistro_observacao, "field 'etFormRegistroObservacao'", EditText.class);
    target.cbFormRegistroReimpCertificado = Utils.findRequiredViewAsType(source, R.id.cb_servicos_rgdgc_formregistro_reimpressao_certificado, "field 'cbFormRegistroReimpCertificado'", CheckBox.class);
    target.cbFormRegistroSolicitacaoRGDGC = Utils.findRequiredViewAsType(source, R.id.cb_servicos_rgdgc_formregistro_solicitacao_rgdgc, "field 'cbFormRegistroSolicitacaoRGDGC'", CheckBox.class);
    // The lookups are independent of each other, so their order matters only in that the first
    // failing id stops the constructor before later fields are set.
    target.btFormRegistroSalvar = Utils.findRequiredViewAsType(source, R.id.bt_servicos_rgdgc_formregistro_salvar, "field 'btFormRegistroSalvar'", Button.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local and clears this.target before nulling fields, so a repeated
    // call finds null and throws instead of silently running again.
    FormResenhaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from holding on to the view hierarchy after unbinding.
    // Any later use of these fields in the activity sees null.
    target.rivFormRegistroFoto = null;
    target.ivFormRegistroStatus = null;
    target.fabFormRegistroCamera = null;
    target.tvFormRegistroCGN = null;
    target.tvFormRegistroNroParticular = null;
    target.tvFormRegistroDataNascimento = null;
    target.tvFormRegistroSexo = null;
    target.tvFormRegistroNomePai = null;
    target.tvFormRegistroRGDPai = null;
    target.tvFormRegistroNomeMae = null;
    target.tvFormRegistroRGDMae = null;
    target.etFormRegistroSelo = null;
    target.etFormRegistroBrinco = null;
    target.FormRGDGCRegistroBrincoPicker = null;
    target.etFormRegistroGS = null;
    target.ibFormRegistroGSCancel = null;
    target.etFormRegistroObservacao = null;
    target.cbFormRegistroReimpCertificado = null;
    target.cbFormRegistroSolicitacaoRGDGC = null;
    target.btFormRegistroSalvar = null;
  }
}
