/*
 * Connects the fifteen view fields of a PainelPrincipalFragment to views found under a given root,
 * and later clears them. The constructor looks up each id in turn and assigns the result straight
 * into the fragment's field. unbind() then nulls those same fields so the fragment stops holding
 * them. The two calls must come in that order and only once each: the target field is the only
 * state, and it is cleared by the first unbind.
 */
package br.com.selmevel.puremobile.ui.dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.selmevel.puremobile.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Holds the fragment between binding and unbinding, and acts as the Unbinder that the fragment
 * keeps to release its views.
 */
public class PainelPrincipalFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind(); null afterwards is how a repeated unbind
   * is detected.
   */
  private PainelPrincipalFragment target;

  /**
   * The source must be the fragment's inflated root containing every id below.
   * findRequiredViewAsType throws if an id is missing or the view has another type, using the
   * quoted field description in the message. Any fields assigned before the failing lookup stay
   * set.
   */
  public PainelPrincipalFragment_ViewBinding(PainelPrincipalFragment target, View source) {
    this.target = target;

    target.cvPainelSemAtendimento = Utils.findRequiredViewAsType(source, R.id.cv_main_painel_principal_info_sematendimento, "field 'cvPainelSemAtendimento'", CardView.class);
    target.tvPainelSemAtendimento = Utils.findRequiredViewAsType(source, R.id.tv_main_painel_principal_textinto_sematendimento, "field 'tvPainelSemAtendimento'", TextView.class);
    target.cvPainelInfoAtendimento = Utils.findRequiredViewAsType(source, R.id.cv_main_painel_principal_info_atendimento, "field 'cvPainelInfoAtendimento'", CardView.class);
    target.tietPainelIdAtendimento = Utils.findRequiredViewAsType(source, R.id.tiet_main_painel_principal_idatendimento, "field 'tietPainelIdAtendimento'", TextInputEditText.class);
    target.tietPainelNomeCriador = Utils.findRequiredViewAsType(source, R.id.tiet_main_painel_principal_nomecriador, "field 'tietPainelNomeCriador'", TextInputEditText.class);
    target.tietPainelFazendaCriador = Utils.findRequiredViewAsType(source, R.id.tiet_main_painel_principal_fazendacriador, "field 'tietPainelFazendaCriador'", TextInputEditText.class);
    target.tietPainelTipoCriador = Utils.findRequiredViewAsType(source, R.id.tiet_main_painel_principal_desctipocriador, "field 'tietPainelTipoCriador'", TextInputEditText.class);
    target.tietPainelAfixoFazenda = Utils.findRequiredViewAsType(source, R.id.tiet_main_painel_principal_afixofazenda, "field 'tietPainelAfixoFazenda'", TextInputEditText.class);
    target.tietPainelDataAbertura = Utils.findRequiredViewAsType(source, R.id.tiet_main_painel_principal_dataabertura, "field 'tietPainelDataAbertura'", TextInputEditText.class);
    // Cards and image views come in pairs, one card and its image for each of the rgn and rgdgd
    // ids.
    target.cvPainelACRGNSemFoto = Utils.findRequiredViewAsType(source, R.id.cv_main_painel_principal_info_rgn, "field 'cvPainelACRGNSemFoto'", CardView.class);
    target.ivPainelACRGNSemFoto = Utils.findRequiredViewAsType(source, R.id.iv_main_painel_principal_dadosinforgn, "field 'ivPainelACRGNSemFoto'", ImageView.class);
    target.cvPainelACRGDGDSemFoto = Utils.findRequiredViewAsType(source, R.id.cv_main_painel_principal_info_rgdgd, "field 'cvPainelACRGDGDSemFoto'", CardView.class);
    target.ivPainelACRGDGDSemFoto = Utils.findRequiredViewAsType(source, R.id.iv_main_painel_principal_dadosinforgdgd, "field 'ivPainelACRGDGDSemFoto'", ImageView.class);
    target.clPainelEnviarAtendimento = Utils.findRequiredViewAsType(source, R.id.cl_main_painel_principal_enviaratendimento, "field 'clPainelEnviarAtendimento'", ConstraintLayout.class);
    target.fabPainelEnviarAtendimento = Utils.findRequiredViewAsType(source, R.id.fab_main_painel_principal_enviaratendimento, "field 'fabPainelEnviarAtendimento'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the fields can still be cleared after this.target is reset.
    PainelPrincipalFragment target = this.target;
    // A second unbind() on the same binding ends here with an exception, before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references keeps the fragment from holding the old view hierarchy after its
    // views are gone.
    target.cvPainelSemAtendimento = null;
    target.tvPainelSemAtendimento = null;
    target.cvPainelInfoAtendimento = null;
    target.tietPainelIdAtendimento = null;
    target.tietPainelNomeCriador = null;
    target.tietPainelFazendaCriador = null;
    target.tietPainelTipoCriador = null;
    target.tietPainelAfixoFazenda = null;
    target.tietPainelDataAbertura = null;
    target.cvPainelACRGNSemFoto = null;
    target.ivPainelACRGNSemFoto = null;
    target.cvPainelACRGDGDSemFoto = null;
    target.ivPainelACRGDGDSemFoto = null;
    target.clPainelEnviarAtendimento = null;
    target.fabPainelEnviarAtendimento = null;
  }
}
