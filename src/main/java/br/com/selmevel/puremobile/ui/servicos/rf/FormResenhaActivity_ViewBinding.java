/*
 * ButterKnife view binding for FormResenhaActivity: the constructor looks up each @BindView id in
 * a root view and assigns it to the matching field, and unbind clears them again. Binding with the
 * activity alone searches its decor view, which is why onCreate calls setContentView first.
 */
package br.com.selmevel.puremobile.ui.servicos.rf;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import br.com.selmevel.puremobile.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FormResenhaActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private FormResenhaActivity target;

  public FormResenhaActivity_ViewBinding(FormResenhaActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FormResenhaActivity_ViewBinding(FormResenhaActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type; the quoted field name goes into that error.
    target.ivFormRegistroStatus = Utils.findRequiredViewAsType(source, R.id.iv_servicos_rf_formregistro_status, "field 'ivFormRegistroStatus'", ImageView.class);
    target.etFormRegistroBrinco = Utils.findRequiredViewAsType(source, R.id.tiet_servicos_rf_formregistro_brinco, "field 'etFormRegistroBrinco'", EditText.class);
    target.etFormRegistroGS = Utils.findRequiredViewAsType(source, R.id.tiet_servicos_rf_formregistro_composicaoracial, "field 'etFormRegistroGS'", EditText.class);
    target.etFormRegistroDataNascimento = Utils.findRequiredViewAsType(source, R.id.tiet_servicos_rf_formregistro_datanascimento, "field 'etFormRegistroDataNascimento'", EditText.class);
    target.ibFormRegistroDataNascimentoPicker = Utils.findRequiredViewAsType(source, R.id.ib_servicos_rf_formregistro_datanascimento_picker, "field 'ibFormRegistroDataNascimentoPicker'", ImageButton.class);
    target.ibFormRegistroDataNascimentoCancel = Utils.findRequiredViewAsType(source, R.id.ib_servicos_rf_formregistro_datanascimento_cancel, "field 'ibFormRegistroDataNascimentoCancel'", ImageButton.class);
    target.etFormRegistroNomeAnimal = Utils.findRequiredViewAsType(source, R.id.tiet_servicos_rf_formregistro_nomeanimal, "field 'etFormRegistroNomeAnimal'", EditText.class);
    target.etFormRegistroNroParticular = Utils.findRequiredViewAsType(source, R.id.tiet_servicos_rf_formregistro_nroparticular, "field 'etFormRegistroNroParticular'", EditText.class);
    target.ibFormRegistroGSCancel = Utils.findRequiredViewAsType(source, R.id.ib_servicos_rf_formregistro_composicaoracial_cancel, "field 'ibFormRegistroGSCancel'", ImageButton.class);
    target.etFormRegistroObservacao = Utils.findRequiredViewAsType(source, R.id.tiet_servicos_rf_formregistro_observacao, "field 'etFormRegistroObservacao'", EditText.class);
    target.cbFormRegistroUrgencia = Utils.findRequiredViewAsType(source, R.id.cb_servicos_rf_formregistro_urgencia, "field 'cbFormRegistroUrgencia'", CheckBox.class);
    target.btFormRegistroSalvar = Utils.findRequiredViewAsType(source, R.id.bt_servicos_rf_formregistro_salvar, "field 'btFormRegistroSalvar'", Button.class);
  }

  @Override
  public void unbind() {
    FormResenhaActivity target = this.target;
    // A second unbind fails here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.ivFormRegistroStatus = null;
    target.etFormRegistroBrinco = null;
    target.etFormRegistroGS = null;
    target.etFormRegistroDataNascimento = null;
    target.ibFormRegistroDataNascimentoPicker = null;
    target.ibFormRegistroDataNascimentoCancel = null;
    target.etFormRegistroNomeAnimal = null;
    target.etFormRegistroNroParticular = null;
    target.ibFormRegistroGSCancel = null;
    target.etFormRegistroObservacao = null;
    target.cbFormRegistroUrgencia = null;
    target.btFormRegistroSalvar = null;
  }
}
