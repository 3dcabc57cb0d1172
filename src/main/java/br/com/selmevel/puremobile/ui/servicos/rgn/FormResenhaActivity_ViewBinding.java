/*
 * Binds the views of a registration form layout to fields of a FormResenhaActivity, and routes one
 * button's clicks to the activity. The constructor resolves each view by resource id under a root
 * view and writes it into the activity. For the VPA swap button it also keeps the view and
 * installs a click listener that calls the activity's onClickBtnVpa. unbind reverses all of this:
 * it drops the activity, nulls every bound field, and detaches that listener. unbind may be called
 * only once.
 */
package br.com.selmevel.puremobile.ui.servicos.rgn;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import br.com.selmevel.puremobile.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.makeramen.roundedimageview.RoundedImageView;

public class FormResenhaActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, nulled by unbind so that a repeated call is rejected.
   */
  private FormResenhaActivity target;

  /**
   * Kept apart from the activity's field so unbind can still reach the button and remove its
   * listener after the field has been nulled.
   */
  private View btnTrocarVpaView;

  /**
   * Searches the whole window via the decor view, which only works after the activity's content
   * view is in place.
   */
  public FormResenhaActivity_ViewBinding(FormResenhaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous click listener below captures it. That listener holds
   * the activity until it is removed in unbind.
   */
  public FormResenhaActivity_ViewBinding(final FormResenhaActivity target, View source) {
    this.target = target;

    // Scratch variable for the one view that needs both a field and a listener.
    View view;
    // Every required lookup throws if its id is missing under source or the found view has another
    // class. The quoted text names the field in that error.
    target.rivFormRegistroFoto = Utils.findRequiredViewAsType(source, R.id.iv_servicos_rgn_formregistro_fotoanimal, "field 'rivFormRegistroFoto'", RoundedImageView.class);
    target.ivFormRegistroStatus = Utils.findRequiredViewAsType(source, R.id.iv_servicos_rgn_formregistro_status, "field 'ivFormRegistroStatus'", ImageView.class);
    target.fabFormRegistroCamera = Utils.findRequiredViewAsType(source, R.id.fab_servicos_rgn_formregistro_camera, "field 'fabFormRegistroCamera'", FloatingActionButton.class);

    // The layout and edit text ids share an inspection suffix while the fields are named for VAR
    // of the mother. The binding follows the ids, whatever the names say.
    target.tilFormRegistroVARMae = Utils.findRequiredViewAsType(source, R.id.til_servicos_rgn_formregistro_explicacaoinspecao, "field 'tilFormRegistroVARMae'", TextInputLayout.class);
    target.tietFormRegistroExplicacaoVARMae = Utils.findRequiredViewAsType(source, R.id.tiet_servicos_rgn_formregistro_explicacaoinspecao, "field 'tietFormRegistroExplicacaoVARMae'", EditText.class);

    target.tvFormRegistroNomeAnimal = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgn_formregistro_nomeanimal, "field 'tvFormRegistroNomeAnimal'", TextView.class);
    target.tvFormRegistroNroParticular = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgn_formregistro_nroparticular, "field 'tvFormRegistroNroParticular'", TextView.class);
    target.tvFormRegistroReceptora = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgn_formregistro_receptora, "field 'tvFormRegistroReceptora'", TextView.class);
    target.tvFormRegistroEnunciadoReceptora = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgn_formregistro_enunciadoreceptora, "field 'tvFormRegistroEnunciadoReceptora'", TextView.class);
    target.tvFormRegistroDataNascimento = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgn_formregistro_datanascimentoanimal, "field 'tvFormRegistroDataNascimento'", TextView.class);
    target.tvFormRegistroIdade = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgn_formregistro_idadeanimalapto, "field 'tvFormRegistroIdade'", TextView.class);
    target.tvFormRegistroVPA = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgn_formregistro_pendencia_vpa, "field 'tvFormRegistroVPA'", TextView.class);
    target.tvFormRegistroNomePai = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgn_formregistro_nomepai, "field 'tvFormRegistroNomePai'", TextView.class);
    target.tvFormRegistroRGDPai = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgn_formregistro_rgdpai, "field 'tvFormRegistroRGDPai'", TextView.class);
    target.tvFormRegistroNroParticularPai = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgn_formregistro_nroparticularpai, "field 'tvFormRegistroNroParticularPai'", TextView.class);
    target.tvFormRegistroGSPai = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgn_formregistro_composicaoracial_pai, "field 'tvFormRegistroGSPai'", TextView.class);
    target.tvFormRegistroNomeMae = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgn_formregistro_nomemae, "field 'tvFormRegistroNomeMae'", TextView.class);
    target.tvFormRegistroRGDMae = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgn_formregistro_rgdmae, "field 'tvFormRegistroRGDMae'", TextView.class);
    target.tvFormRegistroNroParticularMae = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgn_formregistro_nroparticularmae, "field 'tvFormRegistroNroParticularMae'", TextView.class);
    target.tvFormRegistroGSMae = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgn_formregistro_composicaoracial_mae, "field 'tvFormRegistroGSMae'", TextView.class);

    // The id uses a capitalised Brinco segment. It must match the layout resource exactly or this
    // lookup throws.
    target.FormRGNRegistroBrincoPicker = Utils.findRequiredViewAsType(source, R.id.ib_servicos_rgn_formregistro_Brinco_picker, "field 'FormRGNRegistroBrincoPicker'", ImageButton.class);
    target.rbFormRegistroSexoFemea = Utils.findRequiredViewAsType(source, R.id.rb_servicos_rgn_formregistro_sexofemea, "field 'rbFormRegistroSexoFemea'", RadioButton.class);
    target.rbFormRegistroSexoMacho = Utils.findRequiredViewAsType(source, R.id.rb_servicos_rgn_formregistro_sexomacho, "field 'rbFormRegistroSexoMacho'", RadioButton.class);
    target.tietFormRegistroGS = Utils.findRequiredViewAsType(source, R.id.tiet_servicos_rgn_formregistro_composicaoracial, "field 'tietFormRegistroGS'", EditText.class);
    target.tietFormRegistroBrinco = Utils.findRequiredViewAsType(source, R.id.tiet_servicos_rgn_formregistro_brinco, "field 'tietFormRegistroBrinco'", EditText.class);

    target.tvFormRegistroSolicitacaoRGD = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgn_animal_solicitacao_rgd, "field 'tvFormRegistroSolicitacaoRGD'", TextView.class);
    target.cbFormRegistroSolicitacaoRGD = Utils.findRequiredViewAsType(source, R.id.cb_servicos_rgn_formregistro_solicitacao_rgd, "field 'cbFormRegistroSolicitacaoRGD'", CheckBox.class);
    target.ibFormRegistroGSCancel = Utils.findRequiredViewAsType(source, R.id.ib_servicos_rgn_formregistro_composicaoracial_cancel, "field 'ibFormRegistroGSCancel'", ImageButton.class);
    target.tietFormRegistroObservacao = Utils.findRequiredViewAsType(source, R.id.tiet_servicos_rgn_formregistro_observacao, "field 'tietFormRegistroObservacao'", EditText.class);
    target.tvFormRegistroVerificaPaternidade = Utils.findRequiredViewAsType(source, R.id.tv_servicos_rgn_formregistro_verificapaternidade, "field 'tvFormRegistroVerificaPaternidade'", TextView.class);
    target.cbFormRegistroVerificaPaternidade = Utils.findRequiredViewAsType(source, R.id.cb_servicos_rgn_formregistro_verificapaternidade, "field 'cbFormRegistroVerificaPaternidade'", CheckBox.class);
    target.cbFormRegistroUrgenciaImpressao = Utils.findRequiredViewAsType(source, R.id.cb_servicos_rgn_formregistro_urgencia, "field 'cbFormRegistroUrgenciaImpressao'", CheckBox.class);

    target.btFormRegistroSalvar = Utils.findRequiredViewAsType(source, R.id.bt_servicos_rgn_formregistro_salvar, "field 'btFormRegistroSalvar'", Button.class);
    // This is a two-step lookup, first as a plain View and then cast, so the same object can be
    // stored in the field and also get a listener. The message names both the field and the
    // handler method for a failure here.
    view = Utils.findRequiredView(source, R.id.bt_servicos_rgn_formregistro_trocavpa, "field 'btnTrocarVpa' and method 'onClickBtnVpa'");
    // Throws if the view found is not a Button.
    target.btnTrocarVpa = Utils.castView(view, R.id.bt_servicos_rgn_formregistro_trocavpa, "field 'btnTrocarVpa'", Button.class);
    // Stored so unbind can clear the listener even though target.btnTrocarVpa is nulled first.
    btnTrocarVpaView = view;
    // The debouncing listener filters rapid repeated clicks, so a fast double tap should reach the
    // activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Forwards the clicked view, which is the swap button, to the activity handler.
        target.onClickBtnVpa(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FormResenhaActivity target = this.target;
    // Guards against a second unbind; the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any further unbind fail fast instead of repeating the
    // work.
    this.target = null;

    // Every bound field is reset, leaving the activity without view references after unbind.
    target.rivFormRegistroFoto = null;
    target.ivFormRegistroStatus = null;
    target.fabFormRegistroCamera = null;

    target.tilFormRegistroVARMae = null;
    target.tietFormRegistroExplicacaoVARMae = null;

    target.tvFormRegistroNomeAnimal = null;
    target.tvFormRegistroNroParticular = null;
    target.tvFormRegistroReceptora = null;
    target.tvFormRegistroEnunciadoReceptora = null;
    target.tvFormRegistroDataNascimento = null;
    target.tvFormRegistroIdade = null;
    target.tvFormRegistroVPA = null;
    target.tvFormRegistroNomePai = null;
    target.tvFormRegistroRGDPai = null;
    target.tvFormRegistroNroParticularPai = null;
    target.tvFormRegistroGSPai = null;
    target.tvFormRegistroNomeMae = null;
    target.tvFormRegistroRGDMae = null;
    target.tvFormRegistroNroParticularMae = null;
    target.tvFormRegistroGSMae = null;

    target.FormRGNRegistroBrincoPicker = null;
    target.rbFormRegistroSexoFemea = null;
    target.rbFormRegistroSexoMacho = null;
    target.tietFormRegistroGS = null;
    target.tietFormRegistroBrinco = null;

    target.tvFormRegistroSolicitacaoRGD = null;
    target.cbFormRegistroSolicitacaoRGD = null;
    target.ibFormRegistroGSCancel = null;
    target.tietFormRegistroObservacao = null;
    target.tvFormRegistroVerificaPaternidade = null;
    target.cbFormRegistroVerificaPaternidade = null;
    target.cbFormRegistroUrgenciaImpressao = null;

    target.btFormRegistroSalvar = null;
    // Only the activity field is cleared here. The listener is still attached through the
    // separately held view below.
    target.btnTrocarVpa = null;

    // Removing the listener breaks the link from the button to the captured activity, so a later
    // click no longer calls onClickBtnVpa.
    btnTrocarVpaView.setOnClickListener(null);
    // Releases the last view this binding held.
    btnTrocarVpaView = null;
  }
}
