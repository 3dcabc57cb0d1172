/*
 * Runs the closing screen for the atendimento held by SessionSingletonBusiness: it fills the farm,
 * creator and responsible-person fields, links a ViewPager2 to numbered tabs, and splits the
 * loaded payment types into an "à vista" list and a "boleto" list. The creator's type decides
 * which spinner is visible and whether the à vista switch is locked. Each adapter rebuild starts a
 * chain of asynchronous callbacks: gross inspection value, then product and payment discounts,
 * then installment options. The chain fills the shared fields valorTotalAtendimento,
 * tipoParcelamento and descontoAtendimento, which later selections and atualizarValores read.
 * Saving checks the inputs, copies the choices into the session atendimento and hands it to
 * concluirAtendimento.
 */
package br.com.selmevel.puremobile.ui.conclusao;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.business.AtendimentoBusiness;
import br.com.selmevel.puremobile.business.CalculadorDesc;
import br.com.selmevel.puremobile.business.DatabaseBusiness;
import br.com.selmevel.puremobile.business.DescontoBlackSelmevel;
import br.com.selmevel.puremobile.business.FaixaBusiness;
import br.com.selmevel.puremobile.business.ParamCalcDesc;
import br.com.selmevel.puremobile.business.SessionSingletonBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.exceptions.GpsNotEnabledException;
import br.com.selmevel.puremobile.core.helpers.CustomDialog;
import br.com.selmevel.puremobile.core.helpers.types.MoneyFormat;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.entity.Criador;
import br.com.selmevel.puremobile.entity.Desconto;
import br.com.selmevel.puremobile.entity.Fazenda;
import br.com.selmevel.puremobile.entity.Promocao;
import br.com.selmevel.puremobile.entity.TipoCriador;
import br.com.selmevel.puremobile.entity.TipoInspecao;
import br.com.selmevel.puremobile.entity.TipoPagamento;
import br.com.selmevel.puremobile.entity.TipoParcelamento;
import br.com.selmevel.puremobile.exceptions.AtendimentoException;
import br.com.selmevel.puremobile.managers.AtendimentoManager;
import br.com.selmevel.puremobile.managers.DiariaTecnicaManager;
import br.com.selmevel.puremobile.managers.ParametroDescontoManager;
import br.com.selmevel.puremobile.managers.TipoPagamentoManager;
import br.com.selmevel.puremobile.managers.TipoParcelamentoManager;
import br.com.selmevel.puremobile.ui.componentes.fazenda.ListaFazendaActivity;
import br.com.selmevel.puremobile.ui.utils.InterfaceUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.viewpagerindicator.CirclePageIndicator;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DashboardConclusaoFragment extends Fragment {


    /**
     * Required on save. An upper-case filter is set in initialize.
     */
    @BindView(R.id.conclusao_dashboardconclusao_tv_documentoresponsavel)
    protected TextInputEditText vDocumentoResponsavel;
    @BindView(R.id.conclusao_dashboardconclusao_tv_nomeresponsavel)
    protected TextInputEditText vNomeResponsavel;
    @BindView(R.id.conclusao_conclusaodashboard_tv_nomecriador)
    protected TextInputEditText vNomeCriador;
    @BindView(R.id.conclusao_dashboardconclusao_tv_nomefazenda)
    protected TextInputEditText vNomeFazenda;
    /**
     * Shows gross minus all discounts. Both copy buttons append its text to the copied payment
     * data.
     */
    @BindView(R.id.conclusao_dashboardconclusao_tv_valorfinalipr)
    protected TextInputEditText vValorFinal;
    /**
     * Shows the sum passed to atualizarValores, which includes the promotional discount when one
     * is set.
     */
    @BindView(R.id.conclusao_dashboardconclusao_tv_valordescontos)
    protected TextInputEditText vValorDescontos;
    /**
     * Gross value of the atendimento's inspections, formatted with MoneyFormat.
     */
    @BindView(R.id.conclusao_dashboardconclusao_tv_valoripr)
    protected TextInputEditText vValorBruto;
    @BindView(R.id.conclusao_dashboardconclusao_tv_observacao)
    protected TextInputEditText vObservacao;
    /**
     * Pages come from DashboardViewPagerAdapter. TabLayoutMediator labels the tabs from 1 upward.
     */
    @BindView(R.id.conclusao_dashboardconclusao_viewpager)
    protected ViewPager2 vViewPager;
    @BindView(R.id.tabLayout)
    protected TabLayout tabLayout;
    protected CirclePageIndicator vPagerIndicator;
    /**
     * Made visible only in the path where the à vista switch is forced on.
     */
    @BindView(R.id.conclusao_dashboardconclusao_til_valordescontos)
    protected TextInputLayout tilValorDescontos;
    /**
     * Hidden on resume and on initialize. It is shown for payment ids 5 and 3, and its click
     * listener is replaced each time one of those is selected.
     */
    @BindView(R.id.conclusao_dashboardconclusao_copy_floatingbutton)
    protected FloatingActionButton buttonCopy;
    /**
     * Spinner for the installment (boleto) mode. It shares one adapter with vFormaPagamentoAvista,
     * so both list the same items after each rebuild.
     */
    @BindView(R.id.conclusao_dashboardconclusao_sp_formapagamento)
    protected MaterialSpinner vFormaPagamento;
    /**
     * Spinner for the à vista mode. Its selection listener fills the payment-data card according
     * to the chosen id.
     */
    @BindView(R.id.conclusao_dashboardconclusao_sp_formapagamentoAvista)
    protected MaterialSpinner vFormaPagamentoAvista;
    /**
     * Its adapter is built only after the first discount calculation finishes. Item ids are
     * position + 1, and the selected position is also used as the installment count.
     */
    @BindView(R.id.conclusao_dashboardconclusao_sp_parcelamento)
    protected MaterialSpinner vParcelamento;
    /**
     * Filled from listaTipoAtendimento. On save, position 0 is rejected and the selected item's
     * text is stored.
     */
    @BindView(R.id.conclusao_dashboardconclusao_ms_tipoatendimento)
    protected MaterialSpinner vTipoAtendimento;
    @BindView(R.id.conclusao_dashboardconclusao_tv_card_dados_bancarios)
    protected CardView cardDadosBancarios;
    /**
     * Checked means à vista. It is forced on and disabled for creators in the second group of
     * initialize.
     */
    @BindView(R.id.opcaoAVista)
    protected Switch opcaoAVista;
    /**
     * Request code passed to ActivityCompat.requestPermissions and matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_GPS = 2;
    @BindView(R.id.conclusao_dashboardconclusao_tv_titulo_dadosbancarios)
    protected TextView tituloCardDadosBancarios;
    @BindView(R.id.conclusao_dashboardconclusao_tv_dadospagamento)
    protected TextView dadosPagamento;
    @BindView(R.id.desc_tipo_pagamento)
    protected TextView descTipoPagamento;
    private AtendimentoManager atendimentoManager;
    private DiariaTecnicaManager diariaTecnicaManager;
    private Fazenda fazenda;
    /**
     * Starts as the session atendimento. calcularDescontoAtendimento replaces it, together with
     * criador and fazenda, whenever it is called with a listener.
     */
    private Atendimento atendimento;
    /**
     * Four descriptions in fixed order: on the property, third parties, exhibition or fair,
     * trials.
     */
    private List<String> listaTipoAtendimento;
    /**
     * Request code 0, used both to start the farm list and to match its result.
     */
    private static final int RESULT_FAZENDA = 0;
    private Criador criador;
    /**
     * Recreated with value 0 at the start of every calcularDescontoAtendimento call. Whichever
     * instance is current at save time goes into the atendimento's discount list.
     */
    private Desconto descontoAtendimento;
    private TipoPagamentoManager tipoPagamentoManager;
    /**
     * Both lists are replaced with new objects in configurarSpinnersFormaPagamento and filled only
     * when the payment types load. Adapters built before that hold the older objects.
     */
    private List<TipoPagamento> formasPagamentoAvista = new ArrayList<>();
    private List<TipoPagamento> formasPagamentoBoleto = new ArrayList<>();
    /**
     * Set by the installment callback, or by calcularValorDesconto when it gets a context. Both
     * calcularValorDesconto and aplicarDescontoBlackNovember dereference it.
     */
    private TipoParcelamento tipoParcelamento;
    private TipoParcelamentoManager tipoParcelamentoManager;
    /**
     * Null until the inspection value loads. atualizarValores unboxes it, so it must be loaded
     * before totals are shown.
     */
    private Double valorTotalAtendimento;
    private DescontoBlackSelmevel descontoBlackSelmevel;
    /**
     * Stays null until an active promotion covers the service date. Once set, its value is added
     * to every total shown.
     */
    private Desconto descontoAtendimentoBlackNovember;
    /**
     * Product and payment discount from the first calculation. It is passed to
     * getParcelamentoDisponivel to choose the installment options.
     */
    private double valorDesconto = 0;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public DashboardConclusaoFragment() {
    }

    /**
     * Only inflates the layout. View binding and setup wait for onViewCreated.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Seleciona o layout correto dependendo do dispositivo
        int layoutId = InterfaceUtil.isTablet(requireContext()) ?
                R.layout.conclusao_dashboardconclusao_fragment :       // Tablet
                R.layout.conclusao_dashboardconclusao_fragment_celular; // Celular

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View v = inflater.inflate(layoutId, container, false);
        return v;
    }

    /**
     * Runs on every resume, including the first one after onViewCreated, so selections made during
     * initialize are reset to position 0. Changing a selection can fire the item listeners set in
     * atualizarSpinnerFormaPagamento.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Limpar ou resetar o spinner para o estado inicial
        limparCampos();
    }


    /**
     * Returns the type and both payment spinners to position 0 and hides the copy button. The
     * installment spinner and the à vista switch keep their state.
     */
    private void limparCampos() {
        // Resetar ou limpar campos da tela conforme necessário
        if (vTipoAtendimento != null) {
            vTipoAtendimento.setSelection(0); // Primeira posição
        }

        if (vFormaPagamento != null) {
            vFormaPagamento.setSelection(0); // Primeira posição
        }

        if (vFormaPagamentoAvista != null) {
            vFormaPagamentoAvista.setSelection(0); // Primeira posição
        }
        // Esconder o botão de copiar (caso esteja visível)
        buttonCopy.setVisibility(View.GONE);
    }

    /**
     * Binding must come before initialize, which reads every bound view.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initialize();
    }

    /**
     * Needs a session atendimento with a non-null farm and creator. Creates the managers first
     * because configurarSpinnersFormaPagamento and atualizarSpinnerFormaPagamento use them
     * straight away.
     */
    private void initialize() {
        atendimentoManager = new AtendimentoManager(getContext());
        diariaTecnicaManager = new DiariaTecnicaManager(getContext());
        tipoPagamentoManager = new TipoPagamentoManager(getContext());
        tipoParcelamentoManager = new TipoParcelamentoManager(getContext());

        // The local final copy and the field point to the same session object.
        final Atendimento atendimento = SessionSingletonBusiness.getAtendimento();
        this.atendimento = atendimento;
        fazenda = atendimento.getFazenda();
        criador = atendimento.getCriador();

        DashboardViewPagerAdapter adapter = new DashboardViewPagerAdapter(this, atendimentoManager);
        vViewPager.setAdapter(adapter);

        // Conectando o TabLayout ao ViewPager2 usando TabLayoutMediator
        new TabLayoutMediator(tabLayout, vViewPager, (tab, position) -> {
            // Define o texto das tabs com base na posição
            tab.setText(position + 1 + ""); // Aqui você pode personalizar o título com base na posição
        }).attach();


        // setFilters replaces any existing filters. Because the filters are set before setText,
        // loaded values also show in upper case.
        vNomeResponsavel.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        vDocumentoResponsavel.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        vObservacao.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        vNomeFazenda.setText(fazenda.getNomeFazenda());
        vNomeCriador.setText(atendimento.getCriador().getNomeCriador());

        // The literal text "null" is treated like a missing value, so the field shows empty
        // instead.
        vNomeResponsavel.setText(atendimento.getNomeResponsavelAtendimento() == null || atendimento.getNomeResponsavelAtendimento().equals("null")
                ? "" : atendimento.getNomeResponsavelAtendimento());
        vDocumentoResponsavel.setText((atendimento.getDocumentoResponsavelAtendimento() == null || atendimento.getDocumentoResponsavelAtendimento().equals("null"))
                ? "" : atendimento.getDocumentoResponsavelAtendimento());

        vObservacao.setText((atendimento.getObsAtendimento() == null || atendimento.getObsAtendimento().equals("null"))
                ? "" : atendimento.getObsAtendimento());
        // Stays hidden until an à vista path makes it visible.
        cardDadosBancarios.setVisibility(View.GONE);
        buttonCopy.setVisibility(View.GONE);

        listaTipoAtendimento = new ArrayList<>();
        listaTipoAtendimento.add(getResources().getString(Atendimento.Values.NA_PROPRIEDADE.getDescTipoAtendimento()));
        listaTipoAtendimento.add(getResources().getString(Atendimento.Values.TERCEIROS.getDescTipoAtendimento()));
        listaTipoAtendimento.add(getResources().getString(Atendimento.Values.EXPOSICAO_OU_FEIRA.getDescTipoAtendimento()));
        listaTipoAtendimento.add(getResources().getString(Atendimento.Values.PROVAS.getDescTipoAtendimento()));

        ArrayAdapter<String> tipoAtendimentoAdapter =
                new ArrayAdapter<String>(requireContext(),
                        R.layout.custom_spinner_item, listaTipoAtendimento);
        vTipoAtendimento.setAdapter(tipoAtendimentoAdapter);

        // Starts the asynchronous payment-type load. The adapters built below use whatever lists
        // exist when they run, and the callback rebuilds them once the load returns.
        configurarSpinnersFormaPagamento();

        // ============================= Verificando a associação do criador ==================================== //

        // Condição 1
        if ((isCreatorAssoc() ||
                creatorHasLinkWithAnyCore()
                || isCreatorNoAssocNuc()
                || isCreatorAssocHon())) {
            // First group: associated, honorary-associated or nucleus-linked creators.
            // creatorHasLinkWithAnyCore reads getTipoAssociadoDesc, while isCreatorNoAssocNuc
            // reads getIdTipoCriador. This group gets the boleto list, the installment spinner,
            // and the payment card hidden.
            atualizarSpinnerFormaPagamento(formasPagamentoBoleto);
            // Formas de Pagamento
            vFormaPagamento.setVisibility(View.VISIBLE);
            vFormaPagamentoAvista.setVisibility(View.GONE);
            vParcelamento.setVisibility(View.VISIBLE);
            // -----------------------------------------

            // Descontos
            descTipoPagamento.setVisibility(View.VISIBLE);
            // Fixed text for the installment mode, which states a 30-day boleto.
            descTipoPagamento.setText("Método de pagamento parcelado selecionado:\nBoleto com vencimento em 30 dias.");
            // -----------------------------------------

            // Dados Bancarios
            cardDadosBancarios.setVisibility(View.GONE);
            // -----------------------------------------


        }
        // Condição 2
        else if (isCreatorNoAssoc() || isCreatorInstIsent()) {

            // Second group: non-associated or exempt-institution creators. The switch is checked
            // before its listener is attached, so the listener and its discount recalculation do
            // not run for this change. Disabling the switch then locks the à vista mode.
            opcaoAVista.setChecked(true);
            opcaoAVista.setEnabled(false);
            atualizarSpinnerFormaPagamento(formasPagamentoAvista);
            // Formas de Pagamento
            vFormaPagamentoAvista.setVisibility(View.VISIBLE);
            vFormaPagamento.setVisibility(View.GONE);
            vParcelamento.setVisibility(View.GONE);
            // tilValorDescontos is made visible only in this group.
            tilValorDescontos.setVisibility(View.VISIBLE);
            // -----------------------------------------

            // Descontos
            descTipoPagamento.setVisibility(View.VISIBLE);
            descTipoPagamento.setText("Método de pagamento à vista selecionado:\nBoleto com vencimento em 7 dias.");
            // -----------------------------------------

            // Dados Bancarios
            cardDadosBancarios.setVisibility(View.VISIBLE);
            // The hint stays until a payment id fills the card text in the à vista spinner's
            // listener.
            dadosPagamento.setHint("Selecione a forma de pagamento!");
            dadosPagamento.setEnabled(false);
            // -----------------------------------------
        }

        // Switches between the two modes. Turning it on also resets installments and calls
        // calcularDescontoAtendimento with no listener, which recomputes from the current fields.
        // Turning it off restores the boleto list but does not recalculate.
        opcaoAVista.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                atualizarSpinnerFormaPagamento(formasPagamentoAvista);
                // Formas de Pagamento
                vFormaPagamentoAvista.setVisibility(View.VISIBLE);
                vFormaPagamento.setVisibility(View.GONE);
                vParcelamento.setVisibility(View.GONE);
                // Position 0 is read as an installment count of 0. A recalculation therefore takes
                // the à vista discount branch.
                vParcelamento.setSelection(0);

                // -----------------------------------------

                // Dados Bancarios
                cardDadosBancarios.setVisibility(View.VISIBLE);
                descTipoPagamento.setText("Método de pagamento à vista selecionado:\nBoleto com vencimento em 7 dias.");
                dadosPagamento.setHint("Selecione a forma de pagamento!");
                dadosPagamento.setEnabled(false);
                // -----------------------------------------

                calcularDescontoAtendimento(null, 0, null, null);

            } else {
                // The installment spinner keeps whatever position it had before the switch was
                // turned on.
                atualizarSpinnerFormaPagamento(formasPagamentoBoleto);
                // Formas de Pagamento
                vFormaPagamento.setVisibility(View.VISIBLE);
                vFormaPagamentoAvista.setVisibility(View.GONE);
                vParcelamento.setVisibility(View.VISIBLE);
                // -----------------------------------------

                // Descontos
                descTipoPagamento.setText("Método de pagamento parcelado selecionado:\nBoleto com vencimento em 30 dias.");
                // -----------------------------------------

                // Dados Bancarios
                cardDadosBancarios.setVisibility(View.GONE);
                // -----------------------------------------
            }
        });

        // Ajustar visibilidade inicial
        atualizarSpinnerFormaPagamento(opcaoAVista.isChecked() ? formasPagamentoAvista : formasPagamentoBoleto);
        // Syncs visibility with the final switch state. When à vista is on, the copy button shows
        // even before a payment id with data is chosen.
        cardDadosBancarios.setVisibility(opcaoAVista.isChecked() ? View.VISIBLE : View.GONE);
        buttonCopy.setVisibility(opcaoAVista.isChecked() ? View.VISIBLE : View.GONE);

    }

    /**
     * Loads payment types filtered by confereFormasDePagamento and sorts them by id into the two
     * lists. It then rebuilds the spinner for the creator's default mode. A failure is only
     * logged.
     */
    private void configurarSpinnersFormaPagamento() {
        // Dividir os tipos de pagamento em dois grupos
        formasPagamentoAvista = new ArrayList<>();
        formasPagamentoBoleto = new ArrayList<>();

        tipoPagamentoManager.getAll(confereFormasDePagamento(), new OperationListener<List<TipoPagamento>>() {
            @Override
            public void onSuccess(List<TipoPagamento> result) {
                for (TipoPagamento tipo : result) {
                    // Ids 3, 5 and 6 go to the à vista list, id 1 goes to the boleto list, and any
                    // other id is dropped. Example: ids [1, 2, 3, 6] give à vista [3, 6] and
                    // boleto [1].
                    if (tipo.getId() == 3 || tipo.getId() == 5 || tipo.getId() == 6) {
                        // Adiciona à lista "À vista"
                        formasPagamentoAvista.add(tipo);
                    } else if (tipo.getId() == 1) {
                        // Adiciona à lista "Boleto"
                        formasPagamentoBoleto.add(tipo);
                    }
                }
                // If neither list got an entry, the load is logged and the spinners stay as they are.
                // Otherwise the spinner is rebuilt for the creator's default option.
                if (formasPagamentoAvista.isEmpty() && formasPagamentoBoleto.isEmpty()) {
                    // Nenhuma forma de pagamento disponível
                    Log.w("Erro", "Nenhuma forma de pagamento carregada");
                } else {
                    // Inicializar spinners com listas filtradas
                    if (isCreatorNoAssoc()) {
                        // Only non-associated creators start on the à vista list here. Every other
                        // creator starts on the boleto list.
                        atualizarSpinnerFormaPagamento(formasPagamentoAvista);
                    } else {
                        atualizarSpinnerFormaPagamento(formasPagamentoBoleto);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // The spinners keep adapters over whatever lists they already hold.
                Log.e("Erro", "Falha ao carregar formas de pagamento", e);
            }
        });
    }

    /**
     * Builds one adapter for both payment spinners and replaces both item listeners. At the end it
     * also restarts the whole value, discount and installment load. Each call therefore refreshes
     * totals and rebuilds the installment spinner.
     */
    private void atualizarSpinnerFormaPagamento(List<TipoPagamento> formasPagamento) {
        // Criar adaptador customizado
        ArrayAdapter<TipoPagamento> adapter = new ArrayAdapter<TipoPagamento>(requireContext(),
                R.layout.custom_spinner_item, formasPagamento) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Personalizar como o item aparece no spinner
                TextView textView = (TextView) super.getView(position, convertView, parent);
                // Shows getDescTipoPagamento from the list captured here, instead of the item's
                // toString.
                textView.setText(formasPagamento.get(position).getDescTipoPagamento());

                return textView;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Personalizar como o item aparece no menu suspenso
                TextView dropDownView = (TextView) super.getDropDownView(position, convertView, parent);
                dropDownView.setText(formasPagamento.get(position).getDescTipoPagamento());
                return dropDownView;
            }
        };

        // The hidden spinner gets the same adapter, so switching modes needs another call to this
        // method.
        vFormaPagamento.setAdapter(adapter);
        vFormaPagamentoAvista.setAdapter(adapter);

        // Certifica-se de que o primeiro item é selecionado
        vFormaPagamento.setSelection(0);

        // Listener para o Spinner de "Parcelado"
        vFormaPagamento.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Items that are not a TipoPagamento are ignored. For a real type, the id is written
            // into atendimento and the promotional discount is reapplied.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Obtém o id do item selecionado
                Object itemSelecionado = parent.getItemAtPosition(position);
                if (itemSelecionado instanceof TipoPagamento) {
                    long selectedId = ((TipoPagamento) itemSelecionado).getId();
                    // atendimento is the session object unless an earlier listener-driven
                    // calculation replaced it.
                    atendimento.setIdTipoPagamento(selectedId);
                    // Reaplica os descontos ao alterar a forma de pagamento
                    aplicarDescontoBlackNovember(atendimento);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // Listener para o Spinner de "À Vista"
        vFormaPagamentoAvista.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Chooses the card title, the card text and the copy button by payment id. For any
            // accepted type it then stores the id and reapplies the promotional discount.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Object tipoPagamentoSelecionado = parent.getItemAtPosition(position);

                if (tipoPagamentoSelecionado instanceof TipoPagamento) {
                    TipoPagamento selectedPagamento = (TipoPagamento) tipoPagamentoSelecionado;

                    // Id 5 shows a fixed key text and enables selection and copying.
                    if (selectedPagamento.getId() == 5) {
                        tituloCardDadosBancarios.setText("Dados Bancários da Cooperativa Pecuária Modelo:");
                        dadosPagamento.setText("Chave Pix: 00.000.000/0000-00");
                        dadosPagamento.setEnabled(true);
                        dadosPagamento.setTextIsSelectable(true);
                        dadosPagamento.setFreezesText(true);
                        buttonCopy.setVisibility(View.VISIBLE);

                        // A new listener replaces the old one on each selection, so a click copies
                        // the data of the latest id together with the current final value.
                        buttonCopy.setOnClickListener(v -> {
                            String stringBuilder = dadosPagamento.getText().toString() + " \n"
                                    + Objects.requireNonNull(vValorFinal.getText()).toString();

                            // The joining " \n" is itself whitespace. The text is therefore blank
                            // only when both the card text and the final value are empty or
                            // whitespace.
                            if (stringBuilder.isBlank()) {
                                Toast.makeText(
                                        v.getContext(),
                                        "Não foi possível copiar a chave PIX e o valor da IPR para a área de transferência!",
                                        Toast.LENGTH_SHORT
                                ).show();
                            } else {
                                ClipboardManager clipboardManager =
                                        (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                if (clipboardManager != null) {
                                    ClipData clipData = ClipData.newPlainText(
                                            "Dados Bancários da Cooperativa Pecuária Modelo.",
                                            stringBuilder
                                    );
                                    // Replaces whatever the clipboard held before.
                                    clipboardManager.setPrimaryClip(clipData);

                                    Toast.makeText(
                                            v.getContext(),
                                            "Chave PIX e valor da IPR foram copiadas para a área de transferência com sucesso!",
                                            Toast.LENGTH_LONG
                                    ).show();
                                } else {
                                    Toast.makeText(
                                            v.getContext(),
                                            "Erro ao acessar o serviço de área de transferência!",
                                            Toast.LENGTH_SHORT
                                    ).show();
                                }
                            }
                        });

                    } else if (selectedPagamento.getId() == 3) {
                        // Id 3 shows fixed bank, branch and account fields, with the same copy
                        // behaviour as id 5 but a different clip label.
                        String dadosBancarios = "Banco do Brasil " + "\nAgência: " + "0000-0" + " \nConta Corrente: " + "0000-0";
                        tituloCardDadosBancarios.setText("Dados Bancários da Cooperativa Pecuária Modelo:");
                        dadosPagamento.setText(dadosBancarios);
                        dadosPagamento.setEnabled(true);
                        dadosPagamento.setTextIsSelectable(true);
                        dadosPagamento.setFreezesText(true);
                        buttonCopy.setVisibility(View.VISIBLE);

                        buttonCopy.setOnClickListener(v -> {
                            String stringBuilder = dadosPagamento.getText().toString() + " \n"
                                    + Objects.requireNonNull(vValorFinal.getText()).toString();

                            if (stringBuilder.isBlank()) {
                                Toast.makeText(
                                        v.getContext(),
                                        "Não foi possível copiar os dados bancários para a área de transferência!",
                                        Toast.LENGTH_SHORT
                                ).show();
                            } else {
                                ClipboardManager clipboardManager =
                                        (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);

                                if (clipboardManager != null) {
                                    ClipData clipData = ClipData.newPlainText(
                                            "Dados bancários",
                                            stringBuilder
                                    );
                                    clipboardManager.setPrimaryClip(clipData);

                                    Toast.makeText(
                                            v.getContext(),
                                            "Dados bancários e valor da IPR foram copiadas para a área de transferência com sucesso!",
                                            Toast.LENGTH_LONG
                                    ).show();
                                } else {
                                    Toast.makeText(
                                            v.getContext(),
                                            "Erro ao acessar o serviço de área de transferência!",
                                            Toast.LENGTH_SHORT
                                    ).show();
                                }
                            }
                        });

                    } else if (selectedPagamento.getId() == 6) {
                        // Id 6 shows a notice about the 7-day boleto. INVISIBLE keeps the button's
                        // space in the layout. The listener attached earlier stays on it.
                        tituloCardDadosBancarios.setText("Observação:");
                        dadosPagamento.setText("Opção de pagamento boleto à vista selecionada.\n" +
                                "\nCaso o criador não pague o respectivo boleto dentro do prazo de 07 dias, ele será atualizado com juros e multa automaticamente pelo banco.");
                        buttonCopy.setVisibility(View.INVISIBLE);
                    }

                    // Runs for every TipoPagamento, including ids that match none of the branches
                    // above.
                    atendimento.setIdTipoPagamento(selectedPagamento.getId());
                    aplicarDescontoBlackNovember(atendimento);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Nenhuma ação necessária aqui
            }
        });

        // Chains the asynchronous steps: gross value, then the first discount calculation with the
        // session atendimento, then the available installment plan for that discount, then the
        // installment adapter.
        atendimentoManager.getValorInspecoesAtendimento(SessionSingletonBusiness.getAtendimento(), new OperationListener<Double>() {
            @Override
            public void onSuccess(Double result) {
                // Must be set before the calculation because both calcularValorDesconto and
                // atualizarValores read it.
                valorTotalAtendimento = result;
                vValorBruto.setText(new MoneyFormat(valorTotalAtendimento).toString());
                // A null context and count 0 make calcularValorDesconto take the installment count
                // from the current installment spinner position. The listener makes the method
                // replace atendimento, criador and fazenda.
                calcularDescontoAtendimento(SessionSingletonBusiness.getAtendimento(), 0, null, new OperationListener<Desconto>() {
                    @Override
                    public void onSuccess(Desconto result) {
                        // result is the current descontoAtendimento.
                        valorDesconto = result.getValorDesconto();


                        // Carregar e configurar o spinner de parcelamentos
                        tipoParcelamentoManager.getParcelamentoDisponivel(SessionSingletonBusiness.getAtendimento(), valorDesconto,
                                new OperationListener<TipoParcelamento>() {
                                    @Override
                                    public void onSuccess(TipoParcelamento result) {
                                    // Stored before the adapter exists, so every later discount
                                    // run uses this plan's rates.
                                    tipoParcelamento = result;

                                    // No backing list: items are generated from the plan. Example:
                                    // a plan with 3 installments gives three items formatted from
                                    // positions 1, 2 and 3, with ids 1 to 3.
                                    ArrayAdapter<String> parcelamentoAdapter =
                                            new ArrayAdapter<String>(DashboardConclusaoFragment.this.requireContext(),
                                                R.layout.custom_spinner_item) {

                                        @Override
                                        public int getCount() {
                                            // A plan with 0 installments leaves the spinner empty.
                                            return result.getQtdParcelasTipoParcelamento();
                                        }

                                        @Override
                                        public String getItem(int position) {
                                            return getContext().getString(R.string.ui_conclusao_input_parcelamento_item,
                                                    String.valueOf(position + 1));
                                        }

                                        @Override
                                        public long getItemId(int position) {
                                            // Saving subtracts 1 again, so the stored installment
                                            // value equals the position.
                                            return position + 1;
                                        }
                                    };

                                    vParcelamento.setAdapter(parcelamentoAdapter);

                                    // Each selection recalculates with no listener, which keeps
                                    // the current atendimento and creator fields.
                                    vParcelamento.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            calcularDescontoAtendimento(null, 0, null, null);
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {
                                            // With nothing selected, the totals show no discount.
                                            atualizarValores(0.0);
                                        }
                                    });

                                    // Creators outside the associated, nucleus-linked and
                                    // non-associated-nucleus groups get position 1 preselected.
                                    // post delays this until the spinner has processed its new
                                    // adapter.
                                    if (!isCreatorAssoc() && !creatorHasLinkWithAnyCore()
                                            && !isCreatorNoAssocNuc()) {
                                        vParcelamento.post(() -> {
                                            vParcelamento.setSelection(1, true);
                                        });
                                    }
                                }
                            });
                    }

                    // On failure the chain stops here, so the installment spinner is not built.
                    @Override
                    public void onError(Throwable e) {
                        Log.e("Erro", "Falha ao calcular desconto", e);
                    }
                });
            }
        });
    }

    /**
     * Reads the first active promotion row. When the service date falls in its inclusive date
     * range, the promotional discount is computed from the atendimento's products, stored in
     * descontoAtendimentoBlackNovember, added to the totals and shown in its card. Outside the
     * range the card is hidden. Any exception, such as one raised because tipoParcelamento is not
     * loaded yet, is caught and only logged.
     */
    private void aplicarDescontoBlackNovember(Atendimento atendimento) {
        SQLiteDatabase db = DatabaseBusiness.getDatabase();
        // These views are looked up by id on every call instead of being bound.
        CardView cardViewBlackSelmevel = requireView().findViewById(R.id.conclusao_dashboardconclusao_tv_card_black_selmevel);
        TextInputLayout tilBlackSelmevel = requireView().findViewById(R.id.conclusao_dashboardconclusao_til_card_black_selmevel);
        TextInputEditText tietValorDescontoBlackSelmevel = requireView().findViewById(R.id.conclusao_dashboardconclusao_textfield_card_black_selmevel);


        // Nenhum desconto promocional se aplica a criador não associado
        if (isCreatorNoAssoc()) {
            return;
        }

        // try-with-resources closes the cursor even when an exception is thrown inside.
        try (
                Cursor cursor = db.rawQuery("SELECT * FROM Promocao WHERE bitAtivo = 1", null)
        ) {
            // If no row is active, nothing changes. If several are active, only the first row the
            // query returns is used.
            if (cursor.moveToFirst()) {
                Promocao promocao = new Promocao(cursor);

                // && binds tighter than ||, so the test reads: equals start, or (after start and
                // before end), or equals end. That makes both ends inclusive. Example: start the
                // 1st, end the 30th, service on the 30th matches the last clause.
                if (atendimento.getDataAtendimento().equals(promocao.getDataInicio()) ||
                        atendimento.getDataAtendimento().after(promocao.getDataInicio()) &&
                                atendimento.getDataAtendimento().before(promocao.getDataFinal()) ||
                        atendimento.getDataAtendimento().equals(promocao.getDataFinal())) {

                    FaixaBusiness faixaBusiness = new FaixaBusiness(getContext());
                    AtendimentoBusiness atendimentoBusiness = new AtendimentoBusiness(getContext());

                    // Lista de TipoInspecao
                    List<TipoInspecao> listaTipoInspecao =
                            (List<TipoInspecao>) atendimentoBusiness.getProdutosAtendimento(atendimento).getResult();

                    // Filtrar e calcular descontos
                    DescontoBlackSelmevel descontoBlack =
                            (DescontoBlackSelmevel) faixaBusiness.aplicarDescontoBlackNovember(atendimento, listaTipoInspecao).getResult();

                    // Configurar o valor do desconto
                    double valorTotalDescontoBlackSelmevel = descontoBlack.getValorTotalDescontoRGN() + descontoBlack.getValorTotalDescontoRGD() + descontoBlack.getValorTotalDescontoCompletos();
                    // The discount is the sum of three totals from DescontoBlackSelmevel. Example:
                    // 100 + 50 + 25 gives 175.
                    descontoAtendimentoBlackNovember = new Desconto().setValorDesconto(valorTotalDescontoBlackSelmevel);
                    descontoAtendimentoBlackNovember.setDescDesconto(requireContext().getString(R.string.ui_conclusao_str_descontoblacknovember));
                    // Takes the installment count from the loaded plan, so this throws while
                    // tipoParcelamento is still null.
                    descontoAtendimentoBlackNovember.setQuantidadeParcelas(tipoParcelamento.getQtdParcelasTipoParcelamento());
                    Log.i("DashboardConclusaoFragment", "aplicarDescontoBlackNovember: " + valorTotalDescontoBlackSelmevel);


                    // Atualizar valores
                    atualizarValores(descontoAtendimento.getValorDesconto() + descontoAtendimentoBlackNovember.getValorDesconto());
                    // Mostrar o CardView
                    cardViewBlackSelmevel.setVisibility(View.VISIBLE);
                    tilBlackSelmevel.setVisibility(View.VISIBLE);
                    tietValorDescontoBlackSelmevel.setText(new MoneyFormat(valorTotalDescontoBlackSelmevel).toString());
                } else {
                    // Ocultar o CardView
                    cardViewBlackSelmevel.setVisibility(View.GONE);
                    // The stored descontoAtendimentoBlackNovember is not cleared here, so a value
                    // set earlier is still added by calcularDescontoAtendimento.
                    tilBlackSelmevel.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Only the message is logged, without the stack trace.
            Log.e("DashboardConclusaoFragment", "Erro ao aplicar desconto Black November: " + e.getMessage());
        }
    }

    /**
     * Flag passed to tipoPagamentoManager.getAll. It is true only for the four listed association
     * descriptions and only when getStatusCriador is 1. Example: "assoc" with status 1 gives true,
     * while "assocfed" always gives false.
     */
    private Boolean confereFormasDePagamento() {

        if (atendimento.getCriador().getTipoAssociadoDesc().equals("assoc") ||
                atendimento.getCriador().getTipoAssociadoDesc().equals("nassocnuc") ||
                atendimento.getCriador().getTipoAssociadoDesc().equals("nassoc") ||
                atendimento.getCriador().getTipoAssociadoDesc().equals("assochon")) {

            if (atendimento.getCriador().getStatusCriador() == 1) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * A non-null listener marks the initial load: atend must then be non-null and replaces the
     * atendimento, criador and fazenda fields. With a null listener the current fields are used,
     * and totals change only in the product-discount path. Creators outside the four discount
     * groups get no product discount at all.
     */
    public void calcularDescontoAtendimento(Atendimento atend, int parcelamentoInt, Context contexto, final OperationListener<Desconto> operationListener) {
        // Resetting to 0 first means the outside-group path reports a discount of 0, plus any
        // promotional discount.
        descontoAtendimento = new Desconto().setValorDesconto(0.0);

        if (operationListener != null) {
            atendimento = atend;
            criador = atendimento.getCriador();
            fazenda = atendimento.getFazenda();
        }

        // For these creators, the listener call still updates the totals and reports the zero
        // discount. Without a listener, the method returns without changing the screen.
        if (!isCreatorAssoc() && !creatorHasLinkWithAnyCore() && !isCreatorAssocHon() && !isCreatorNoAssocNuc()) {
            if (operationListener != null) {
                if (descontoAtendimentoBlackNovember != null) {
                    atualizarValores(descontoAtendimento.getValorDesconto() + descontoAtendimentoBlackNovember.getValorDesconto());
                } else {
                    atualizarValores(descontoAtendimento.getValorDesconto());
                }
                operationListener.onSuccess(descontoAtendimento);
            }
            return;
        }

        atendimentoManager.getProdutosAtendimento(atendimento, new OperationListener<List<TipoInspecao>>() {
            @Override
            public void onSuccess(List<TipoInspecao> result) {
                // Computes the product discount from the atendimento's inspections, then applies
                // the payment discount in calcularValorDesconto. The promotional discount is added
                // only for display, not stored in descontoAtendimento.
                new ParametroDescontoManager(getContext()).calcularDesconto(atendimento, result, new OperationListener<Double>() {
                    @Override
                    public void onSuccess(final Double descontoProdutos) {
                        // Calcula o valor do desconto
                        calcularValorDesconto(descontoProdutos, valorTotalAtendimento, parcelamentoInt, tipoParcelamento, contexto);

                        // Atualiza os valores e desconto exibidos na tela
                        if (descontoAtendimentoBlackNovember != null) {
                            atualizarValores(descontoAtendimento.getValorDesconto() + descontoAtendimentoBlackNovember.getValorDesconto());
                        } else {
                            atualizarValores(descontoAtendimento.getValorDesconto());
                        }

                        if (operationListener != null) {
                            operationListener.onSuccess(descontoAtendimento);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors reach the caller only when a listener was given. Otherwise they
                        // are dropped.
                        if (operationListener != null) {
                            operationListener.onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                if (operationListener != null) {
                    operationListener.onError(e);
                }
            }
        });
    }


    /**
     * With a null context, it uses the fragment's context and the installment spinner position as
     * the count. With a context, the caller's total and plan overwrite the fields and
     * parcelamentoInt is the count. Both paths then start from the product discount and add a
     * percentage of the remaining value, depending on the count.
     */
    private void calcularValorDesconto(Double descontoProdutos, Double atendimentoValor, int parcelamentoInt, TipoParcelamento tipoParcelamento, Context contexto) {

        if (contexto == null) {
            contexto = getContext();
            // The position is used directly as the installment count, so position 0 counts as à
            // vista.
            descontoAtendimento.setQuantidadeParcelas(vParcelamento.getSelectedItemPosition());
        } else {
            valorTotalAtendimento = atendimentoValor;
            this.tipoParcelamento = tipoParcelamento;
            descontoAtendimento.setQuantidadeParcelas(parcelamentoInt);
        }


        // Every path starts from the product discount. Counts other than 0 or 1 keep only this
        // amount.
        descontoAtendimento.setValorDesconto(descontoProdutos);

        descontoAtendimento.setDescDesconto(contexto.getString(R.string.ui_conclusao_str_descontoprodutos));

        // CASO A OPÇÃO DE PAGAMENTO SEJA À VISTA
        if (descontoAtendimento.getQuantidadeParcelas() == 0 && this.tipoParcelamento.getDescontoAVistaTipoParcelamento() > 0.0) {

            // The remaining value after the product discount chooses the à vista band.
            double valor = valorTotalAtendimento - descontoProdutos;
            ArrayList<ParamCalcDesc> lista = new ArrayList<>(CalculadorDesc.listaCalYY);

            double dp = 0.0;

            if (!CalculadorDesc.listaCalYY.isEmpty()) {
                for (ParamCalcDesc par : CalculadorDesc.listaCalYY) {
                    // Both bounds are inclusive and the loop does not stop at the first match, so
                    // when bands overlap the last matching one wins. If no band matches, dp stays
                    // 0 and the discount equals the product discount.
                    if (valor >= par.getMin() && valor <= par.getMax()) {
                        dp = par.getDescVist();
                    }
                }
            } else {
                Log.e("Erro", "A lista listaCalYY está vazia.");
            }


            // Example: total 1000 and product discount 100 leave 900. A 500–1000 band with dp 5
            // adds 45, so the discount is 145.
            descontoAtendimento.setValorDesconto((valorTotalAtendimento - descontoProdutos) * (dp / 100.00) + descontoProdutos);
            Log.e("V Atendimento-=>", valorTotalAtendimento.toString());
            Log.d("V Desconto -=>", descontoProdutos.toString());
            Log.e("V Parcelamento-=>", String.valueOf(dp));
        }

        // CASO A OPÇÃO DE PAGAMENTO SEJA PARCELADA
        if (descontoAtendimento.getQuantidadeParcelas() == 1 && this.tipoParcelamento.getDesconto30diasTipoParcelamento() > 0.0) {
            // Example: total 1000, product discount 100 and a 30-day rate of 3 give 900 × 0.03 +
            // 100, which is 127.
            descontoAtendimento.setValorDesconto((valorTotalAtendimento - descontoProdutos) * (this.tipoParcelamento.getDesconto30diasTipoParcelamento() / 100) + descontoProdutos);
            descontoAtendimento.setDescDesconto(contexto.getString(R.string.ui_conclusao_str_descontoparcelamento));
        }


        // The label is chosen here. A count above 0 with a non-zero product discount gets the
        // combined label. A count above 0 with a zero product discount keeps the label set
        // earlier. A count of 0 always gets the installment-discount label.
        if (descontoAtendimento.getQuantidadeParcelas() > 0) {
            if (descontoProdutos != 0.00) {
                descontoAtendimento.setDescDesconto(contexto.getString(R.string.ui_conclusao_str_descontoprodutosparcelamento));
            }
            descTipoPagamento.setVisibility(View.VISIBLE);

        } else {

            descontoAtendimento.setDescDesconto(contexto.getString(R.string.ui_conclusao_str_descontoparcelamento));
            descTipoPagamento.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Shows gross, discount and final value, where final = gross − discount. Example: 1000 and 145
     * give 855. valorTotalAtendimento is unboxed, so it must already be loaded.
     */
    private void atualizarValores(double valorDescontos) {
        vValorBruto.setText(new MoneyFormat(valorTotalAtendimento).toString());
        vValorDescontos.setText(new MoneyFormat(valorDescontos).toString());
        vValorFinal.setText(new MoneyFormat(valorTotalAtendimento - valorDescontos).toString());

        // An exempt institution with a gross value of 0 sees a text label in all three fields
        // instead of amounts.
        if (valorTotalAtendimento == 0 && isCreatorInstIsent()) {
            vValorBruto.setText("INSTITUIÇÃO ISENTA");
            vValorDescontos.setText("INSTITUIÇÃO ISENTA");
            vValorFinal.setText("INSTITUIÇÃO ISENTA");
        }

        Log.d("Log Definitivo, VB", valorTotalAtendimento.toString());
        Log.d("Log Definitivo, VD", String.valueOf(valorDescontos));
        Log.d("Log Definitivo, VF", String.valueOf(valorTotalAtendimento - valorDescontos));
    }

    @OnClick(R.id.conclusao_dashboardconclusao_tv_nomefazenda)
    public void onClickNomeFazenda(View view) {
        // Passes the session creator to the farm list. The request starts on the host activity
        // with code RESULT_FAZENDA.
        Intent mIntent = new Intent(getActivity(), ListaFazendaActivity.class);
        mIntent.putExtra("paramCriador", SessionSingletonBusiness.getAtendimento().getCriador());
        getActivity().startActivityForResult(mIntent, RESULT_FAZENDA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this request code changes the farm. data is expected to carry the
        // selected Fazenda.
        if (requestCode == RESULT_FAZENDA && resultCode == Activity.RESULT_OK) {
            fazenda = (Fazenda) data.getSerializableExtra("selectedFazenda");
            vNomeFazenda.setText(fazenda.getNomeFazenda());
        }
    }

    /**
     * Runs the checks in order and stops at the first failure with a dialog. It then writes the
     * selections into the session atendimento and calls concluirAtendimento, keeping a progress
     * dialog open until the callback arrives.
     */
    @OnClick(R.id.ui_conclusao_bt_save)
    public void onClickBtnSave(View view) {
        Log.i("confereDados", "Tipo do Atendimento: " + (vTipoAtendimento.getSelectedItem() != null ? vTipoAtendimento.getSelectedItem().toString() : "Nenhum tipo selecionado") +
                "\nNome do Responsável: " + vNomeResponsavel.getText().toString() +
                "\nDocumento do Responsável: " + vDocumentoResponsavel.getText().toString());
        // Position 0 of the type spinner counts as no type chosen.
        if (vTipoAtendimento.getSelectedItemPosition() == 0) {
            new CustomDialog(getContext())
                    .setMessage(R.string.ui_conclusao_msg_err_tipoatendimentoembranco, Toast.LENGTH_SHORT)
                    .withOkButton(null)
                    .show();
            return;
        }

        // Only an exactly empty name is rejected, so a name of spaces passes.
        if (vNomeResponsavel.getText().toString().equals("")) {
            new CustomDialog(getContext())
                    .setMessage(R.string.ui_conclusao_msg_err_nomeresponsavelembranco, Toast.LENGTH_SHORT)
                    .withOkButton(null)
                    .show();
            return;
        }

        if (vDocumentoResponsavel.getText().toString().equals("")) {
            new CustomDialog(getContext())
                    .setMessage(R.string.ui_conclusao_msg_err_documentoresponsavelembranco, Toast.LENGTH_SHORT)
                    .withOkButton(null)
                    .show();
            return;
        }
        // Only the spinner of the active mode is checked, and its position 0 counts as no payment
        // chosen.
        if (opcaoAVista.isChecked()) {
            if (vFormaPagamentoAvista.getSelectedItemPosition() == 0) {
                new CustomDialog(getContext())
                        .setMessage(R.string.ui_conclusao_msg_err_formapagamentoembranco, Toast.LENGTH_SHORT)
                        .withOkButton(null)
                        .show();
                return;
            }
        } else {
            if (vFormaPagamento.getSelectedItemPosition() == 0) {
                new CustomDialog(getContext())
                        .setMessage(R.string.ui_conclusao_msg_err_formapagamentoembranco, Toast.LENGTH_SHORT)
                        .withOkButton(null)
                        .show();
                return;
            }
        }

        // Garante que o usuário tenha escolhido o parcelamento.
        if (vParcelamento.getSelectedItemPosition() == 0 && !opcaoAVista.isChecked()) {
            // Installments are required only in the installment mode. Position 0 is rejected here,
            // even though it counts as à vista in the discount calculation.
            new CustomDialog(getContext())
                    .setMessage(R.string.ui_conclusao_msg_err_parcelamentoembranco, Toast.LENGTH_SHORT)
                    .withOkButton(null)
                    .show();

            return;
        }

        Log.d("TAG", "onClickBtnSave: " + atendimento.getIdTipoPagamento());

        final ProgressDialog ui_conclusao_progress = new CustomDialog(getContext()).progress();
        ui_conclusao_progress.setMessage(getString(R.string.ui_conclusao_msg_saving));
        ui_conclusao_progress.show();

        // The session object is changed in place. atendimento points to the same object unless a
        // listener-driven calculation replaced it with another.
        Atendimento mAtendimento = SessionSingletonBusiness.getAtendimento();
        if (opcaoAVista.isChecked()) {
            // The cast assumes the selected item of the active spinner is a TipoPagamento.
            mAtendimento.setIdTipoPagamento(((TipoPagamento) vFormaPagamentoAvista.getSelectedItem()).getId());
            mAtendimento.setIdTipoParcelamento(null);  // Não aplica parcelamento para pagamentos à vista
        } else {
            mAtendimento.setIdTipoPagamento(((TipoPagamento) vFormaPagamento.getSelectedItem()).getId());
            // The item id minus 1 equals the position. Example: the third item has id 3 and stores
            // 2.
            mAtendimento.setIdTipoParcelamento(vParcelamento.getSelectedItemId() - 1);
        }

        // Stores the displayed, resource-based text of the type rather than a code.
        mAtendimento.setTipoAtendimento(vTipoAtendimento.getSelectedItem().toString());
        mAtendimento.setNomeResponsavelAtendimento(vNomeResponsavel.getText().toString());
        mAtendimento.setDocumentoResponsavelAtendimento(vDocumentoResponsavel.getText().toString());
        mAtendimento.setObsAtendimento(vObservacao.getText().toString());

        // Only descontoAtendimento goes into the list. The promotional discount is shown on screen
        // but not added here.
        List<Desconto> desconto = new ArrayList<>();
        desconto.add(descontoAtendimento);
        mAtendimento.setDescontos(desconto);

        atendimentoManager.concluirAtendimento(mAtendimento, new OperationListener<Atendimento>() {
            @Override
            public void onSuccess(Atendimento result) {

                ui_conclusao_progress.dismiss();
                new CustomDialog(getContext())
                        .setMessage(R.string.ui_conclusao_msg_saveok, Toast.LENGTH_LONG)
                        .withOkButton(new OperationListener<Void>() {
                            @Override
                            public void onSuccess(Void arg) {

                            }
                        })
                        .show();
                // Leaves the screen right after showing the success dialog.
                getActivity().onBackPressed();
            }

            @Override
            public void onError(Throwable throwable) {

                ui_conclusao_progress.dismiss();

                // A null error only closes the progress dialog.
                if (throwable == null) {
                    return;
                }

                throwable.printStackTrace();
                // A GPS error shows a dialog whose OK button asks for coarse and fine location
                // with REQUEST_PERMISSION_GPS.
                if (throwable instanceof GpsNotEnabledException) {
                    new CustomDialog(getActivity())
                            .setMessage(R.string.ui_conclusao_msg_err_gps, Toast.LENGTH_SHORT)
                            .withOkButton(new OperationListener<Void>() {
                                @Override
                                public void onSuccess(Void arg) {
                                    ActivityCompat.requestPermissions(getActivity(),
                                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_GPS);
                                }
                            })
                            .show();
                } else if (throwable instanceof AtendimentoException) {
                    // A business error shows its own message under a warning title.
                    new CustomDialog(getActivity())
                            .setMessage(throwable.getMessage(), Toast.LENGTH_SHORT)
                            .withOkButton(null)
                            .setTitle("ATENÇÃO")
                            .show();
                } else {
                    // Any other error shows the generic save message, with the exception's message
                    // as the title.
                    new CustomDialog(getContext())
                            .setMessage(R.string.ui_conclusao_msg_err_save, Toast.LENGTH_SHORT)
                            .withOkButton(null)
                            .setTitle(throwable.getMessage())
                            .show();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked, which matches the coarse-location permission listed
        // first in the request.
        if (requestCode == REQUEST_PERMISSION_GPS && grantResults.length > 0) {

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new CustomDialog(getActivity())
                        .setMessage(R.string.ui_conclusao_msg_gpspermissionok, 2)
                        .withOkButton(new OperationListener<Void>() {
                            @Override
                            public void onSuccess(Void arg) {

                            }
                        })
                        .show();
            } else {
                new CustomDialog(getActivity())
                        .setMessage(R.string.ui_conclusao_msg_gpspermissionnotok, Toast.LENGTH_SHORT)
                        .withOkButton(null)
                        .show();
            }
        }
    }

    /**
     * Compares getIdTipoCriador with the enum's toString. isCreatorNoAssoc and isCreatorNoAssocNuc
     * use the same field.
     */
    private boolean isCreatorAssoc() {
        return criador.getIdTipoCriador().equals(TipoCriador.Value.ASSOC.toString());
    }

    private boolean isCreatorNoAssoc() {
        return criador.getIdTipoCriador().equals(TipoCriador.Value.NASSOC.toString());
    }

    private boolean isCreatorNoAssocNuc() {
        return criador.getIdTipoCriador().equals(TipoCriador.Value.NASSOCNUC.toString());
    }

    /**
     * Reads getTipoAssociadoDesc, a different field from the one isCreatorNoAssocNuc checks.
     */
    private boolean creatorHasLinkWithAnyCore() {
        return criador.getTipoAssociadoDesc().equals("nassocnuc");
    }

    /**
     * True for the "assocfed" description. atualizarValores uses it for the exempt label, and
     * initialize uses it to force à vista.
     */
    private boolean isCreatorInstIsent() {
        return criador.getTipoAssociadoDesc().equals("assocfed");
    }

    private boolean isCreatorAssocHon() {
        return criador.getTipoAssociadoDesc().equals("assochon");
    }

    /**
     * True for the "assoc", "assochon" or "nassocnuc" descriptions.
     */
    private boolean isAssociated() {
        return criador.getTipoAssociadoDesc().equals("assoc") ||
                criador.getTipoAssociadoDesc().equals("assochon") ||
                criador.getTipoAssociadoDesc().equals("nassocnuc");
    }
}
