/*
 * Binds the views of DashboardConclusaoFragment's layout into its fields and wires two click
 * handlers, then undoes all of it in unbind. The constructor looks up each view in source by
 * resource id, casts it and assigns it to the matching target field. The two clickable views are
 * also kept in this object so their listeners can be removed later. unbind is meant to run once
 * after construction: it clears every field the constructor set and detaches both listeners, and a
 * second call throws.
 */
package br.com.selmevel.puremobile.ui.conclusao;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager2.widget.ViewPager2;

import br.com.selmevel.puremobile.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fr.ganfra.materialspinner.MaterialSpinner;

public class DashboardConclusaoFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here marks the bindings as already
   * cleared.
   */
  private DashboardConclusaoFragment target;

  /**
   * Kept only so unbind can remove the click listener placed on the vNomeFazenda view.
   */
  private View nomeFazendaView;

  private View btnSaveView;

  public DashboardConclusaoFragment_ViewBinding(final DashboardConclusaoFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is not found under source or the view is not of the given
    // class; the quoted text names the field in that error message.
    target.vViewPager = Utils.findRequiredViewAsType(source, R.id.conclusao_dashboardconclusao_viewpager, "field 'vViewPager'", ViewPager2.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    // This view is both a bound field and a click target, so it is found untyped first, then cast
    // for the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.conclusao_dashboardconclusao_tv_nomefazenda, "field 'vNomeFazenda' and method 'onClickNomeFazenda'");
    target.vNomeFazenda = Utils.castView(view, R.id.conclusao_dashboardconclusao_tv_nomefazenda, "field 'vNomeFazenda'", TextInputEditText.class);
    nomeFazendaView = view;
    // The debouncing listener filters rapid repeated taps before forwarding the tapped view to the
    // fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNomeFazenda(p0);
      }
    });
    target.vNomeCriador = Utils.findRequiredViewAsType(source, R.id.conclusao_conclusaodashboard_tv_nomecriador, "field 'vNomeCriador'", TextInputEditText.class);
    target.vTipoAtendimento = Utils.findRequiredViewAsType(source, R.id.conclusao_dashboardconclusao_ms_tipoatendimento, "field 'vTipoAtendimento'", MaterialSpinner.class);
    target.vNomeResponsavel = Utils.findRequiredViewAsType(source, R.id.conclusao_dashboardconclusao_tv_nomeresponsavel, "field 'vNomeResponsavel'", TextInputEditText.class);
    target.vDocumentoResponsavel = Utils.findRequiredViewAsType(source, R.id.conclusao_dashboardconclusao_tv_documentoresponsavel, "field 'vDocumentoResponsavel'", TextInputEditText.class);
    target.vFormaPagamento = Utils.findRequiredViewAsType(source, R.id.conclusao_dashboardconclusao_sp_formapagamento, "field 'vFormaPagamento'", MaterialSpinner.class);
    target.vFormaPagamentoAvista = Utils.findRequiredViewAsType(source, R.id.conclusao_dashboardconclusao_sp_formapagamentoAvista, "field 'vFormaPagamentoAvista'", MaterialSpinner.class);
    target.opcaoAVista = Utils.findRequiredViewAsType(source, R.id.opcaoAVista, "field 'opcaoAVista'", Switch.class);
    target.vParcelamento = Utils.findRequiredViewAsType(source, R.id.conclusao_dashboardconclusao_sp_parcelamento, "field 'vParcelamento'", MaterialSpinner.class);
    target.vValorBruto = Utils.findRequiredViewAsType(source, R.id.conclusao_dashboardconclusao_tv_valoripr, "field 'vValorBruto'", TextInputEditText.class);
    target.tilValorDescontos = Utils.findRequiredViewAsType(source, R.id.conclusao_dashboardconclusao_til_valordescontos, "field 'tilValorDescontos'", TextInputLayout.class);
    target.vValorDescontos = Utils.findRequiredViewAsType(source, R.id.conclusao_dashboardconclusao_tv_valordescontos, "field 'vValorDescontos'", TextInputEditText.class);
    target.vValorFinal = Utils.findRequiredViewAsType(source, R.id.conclusao_dashboardconclusao_tv_valorfinalipr, "field 'vValorFinal'", TextInputEditText.class);
    target.vObservacao = Utils.findRequiredViewAsType(source, R.id.conclusao_dashboardconclusao_tv_observacao, "field 'vObservacao'", TextInputEditText.class);
    target.descTipoPagamento = Utils.findRequiredViewAsType(source, R.id.desc_tipo_pagamento, "field 'descTipoPagamento'", TextView.class);
    target.dadosPagamento = Utils.findRequiredViewAsType(source, R.id.conclusao_dashboardconclusao_tv_dadospagamento, "field 'dadosPagamento'", TextView.class);
    target.cardDadosBancarios = Utils.findRequiredViewAsType(source, R.id.conclusao_dashboardconclusao_tv_card_dados_bancarios, "field 'cardDadosBancarios'", CardView.class);
    target.buttonCopy = Utils.findRequiredViewAsType(source, R.id.conclusao_dashboardconclusao_copy_floatingbutton, "field 'buttonCopy'", FloatingActionButton.class);
    target.tituloCardDadosBancarios = Utils.findRequiredViewAsType(source, R.id.conclusao_dashboardconclusao_tv_titulo_dadosbancarios, "field 'tituloCardDadosBancarios'", TextView.class);
    // The save button is not stored in any fragment field; only its listener is wired, so the view
    // is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.conclusao_dashboardconclusao_btn_save, "method 'onClickBtnSave'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnSave(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DashboardConclusaoFragment target = this.target;
    // Guards against a second unbind, which would otherwise dereference the already cleared fields
    // and listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above fires on any later call.
    this.target = null;

    target.vViewPager = null;
    target.tabLayout = null;
    target.vNomeFazenda = null;
    target.vNomeCriador = null;
    target.vTipoAtendimento = null;
    target.vNomeResponsavel = null;
    target.vDocumentoResponsavel = null;
    target.vFormaPagamento = null;
    target.vFormaPagamentoAvista = null;
    target.opcaoAVista = null;
    target.vParcelamento = null;
    target.vValorBruto = null;
    target.tilValorDescontos = null;
    target.vValorDescontos = null;
    target.vValorFinal = null;
    target.vObservacao = null;
    target.descTipoPagamento = null;
    target.dadosPagamento = null;
    target.cardDadosBancarios = null;
    target.buttonCopy = null;
    target.tituloCardDadosBancarios = null;

    // Removing the listeners drops the anonymous listeners' hold on the fragment, which they
    // capture through target.
    nomeFazendaView.setOnClickListener(null);
    nomeFazendaView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
