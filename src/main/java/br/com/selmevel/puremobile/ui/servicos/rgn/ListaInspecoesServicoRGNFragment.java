/*
 * Lists the inspections of the current service visit in a grid and lets the user pick one and act
 * on it from a floating action menu: reset it, open a write-off form, or open a description
 * (resenha) form. Every refresh goes through configuraLayoutAndAdapter, which shows a progress
 * dialog and builds a new adapter that loads asynchronously. Its success callback then restores
 * scroll position and selection through configuraItemSelecionado, and atualizaView swaps in the
 * empty state and closes the dialog. The selection fields are shared by the click listener, the
 * search box and the reload callbacks. When the hosting activity's intent carries a months extra,
 * the fragment runs in VPA mode: it uses another adapter, keeps the action menu closed, and asks
 * to transfer a VPA to the tapped animal, finishing the activity with the chosen inspection.
 */
package br.com.selmevel.puremobile.ui.servicos.rgn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.business.SessionSingletonBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.helpers.CustomDialog;
import br.com.selmevel.puremobile.core.helpers.types.CustomDate;
import br.com.selmevel.puremobile.entity.Animal;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.entity.Inspecao;
import br.com.selmevel.puremobile.entity.MovimentacaoPendencia;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.managers.AnimalManager;
import br.com.selmevel.puremobile.managers.InspecaoRGNManager;
import br.com.selmevel.puremobile.ui.utils.InterfaceUtil;
import br.com.selmevel.puremobile.ui.utils.RecyclerItemClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.HashMap;
import java.util.Objects;

/**
 * Screen fragment whose list, selection and action menu are all rebuilt from its own fields each
 * time the adapter is recreated.
 */
public class ListaInspecoesServicoRGNFragment extends Fragment {

    //region Variáveis
    private static final int CODIGO_RETORNO_RESENHA_ACTIVITY = 31;
    /**
     * Request code for FormBaixaActivity; onActivityResult compares requestCode against this and
     * against the resenha code above (31) to decide which returned extra to check.
     */
    private static final int CODIGO_RETORNO_BAIXA_ACTIVITY = 32;
    /**
     * Rebuilt for each confirmation or warning dialog; no dialog keeps it after being shown.
     */
    private AlertDialog.Builder alerta;
    /**
     * Set by exibirProgressDialog and closed either by atualizaView (only when still showing) or
     * directly in the hasVARMae callbacks.
     */
    private AlertDialog progressDialog;

    /**
     * Replaced on every configuraLayoutAndAdapter call; it holds the selected inspection
     * (getInspecaoSelecionada) and the last clicked position, which the listeners read.
     */
    private ListaInspecoesServicoRGNAdapter adaptador;
    private GridLayoutManager gridLayoutManager;
    private InspecaoRGNManager inspecaoRGNManager;

    /**
     * These three totals are computed only when the info toolbar item is tapped and are then
     * passed as extras to InspecoesInfoActivity.
     */
    private int totalInspecoesAC = 0;
    private int totalInspecoes = 0;
    private HashMap<String, Integer> totalInspecoesGS = null;
    /**
     * Id of the inspection to select, taken from adaptador.getItemId; a negative value means no
     * selection in configuraItemSelecionado.
     */
    private long idInspecaoSelecionada = -1;
    /**
     * Last submitted search text, passed to each new adapter so a reload keeps the current filter.
     */
    private String ultimaPesquisa = "";
    /**
     * First fully visible grid position, saved whenever scrolling stops and used to scroll back
     * after a reload.
     */
    private int posicaoParaRolagem = 0;
    /**
     * Re-read from the "inspecaoSemFoto" fragment argument on every reload; it is passed to the
     * adapter and changes how the selected id is restored.
     */
    private Boolean animaisACSemFoto = false;
    /**
     * Adapter position of the tapped card, or -1 after tapping the already clicked card again.
     */
    private int posicaoParaSelecionar = -1;
    private Boolean possuiVARMae = false;


    /**
     * Both set only in onCreateView from the activity intent, so the mode is fixed before the
     * first adapter is built.
     */
    private Boolean isBehaviorVpa = false;
    private String mesesVpa = "";
    public static final String BEHAVIOR_VPA = "listainspecoesservicorgnfragmentBehaviorVpa";
    /**
     * Used only in VPA mode, to call trocaVpa once the user confirms a selection.
     */
    protected AnimalManager animalManager;

    public static final String BEHAVIOR_INSP = "listainspecoesservicorgnfragmentBehaviorInspecoes";
    //endregion

    //region Views
    @BindView(R.id.rv_servicos_rgn_listaanimais)
    protected RecyclerView rvListaAnimais;
    @BindView(R.id.empty_state_layout)
    protected RelativeLayout rlEmptyStateLayout;
    /**
     * Shown and opened when an item is selected (outside VPA mode), closed on vertical scroll or
     * search focus, and hidden when the list is empty.
     */
    @BindView(R.id.fabmenu_servicos_rgn)
    protected FloatingActionMenu fabMenuInspecoes;
    @BindView(R.id.fab_servicos_rgn_resetar_animal)
    protected FloatingActionButton fabResetarAnimal;
    @BindView(R.id.fab_servicos_rgn_resenha_animal)
    protected FloatingActionButton fabResenhaAnimal;
    @BindView(R.id.fab_servicos_rgn_baixar_animal)
    protected FloatingActionButton fabBaixarAnimal;
    //endregion

    //region Métodos Obrigatórios
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Must run before configuraLayoutAndAdapter, because that method chooses the adapter class
        // from isBehaviorVpa; a non-null months extra is what turns VPA mode on.
        Bundle extras = getActivity().getIntent().getExtras();
        if(extras != null && extras.getString("listainspecoestrocavpaExtraMesesAnimal") != null) {
            isBehaviorVpa = true;
            mesesVpa = extras.getString("listainspecoestrocavpaExtraMesesAnimal");
        }

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.servicos_rgn_listaanimais, container, false);

        //Definindo o título da tela
        getActivity().setTitle(InterfaceUtil.isTablet(getActivity()) ? R.string.st_servicos_rgn_listainspecoes_title : R.string.st_servicos_rgn_listainspecoes_title_celular);

        //Carregando views
        ButterKnife.bind(this, view);

        // Without this the fragment's onCreateOptionsMenu, which wires the search box and info
        // item, would not be called.
        setHasOptionsMenu(true);
        view.refreshDrawableState();

        //Layout - Views
        rvListaAnimais.setHasFixedSize(true);

        // Both managers must exist before the first load, since configuraLayoutAndAdapter hands
        // inspecaoRGNManager to the adapter.
        inspecaoRGNManager = new InspecaoRGNManager(getActivity());
        animalManager = new AnimalManager(getActivity());

        // Starts the first asynchronous load; the list stays empty until the adapter's success
        // callback attaches it.
        configuraLayoutAndAdapter();

        rvListaAnimais.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), rvListaAnimais, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int posicao) {

                // Tapping the card that is already clicked turns the tap into a deselect by
                // setting the position to -1 before the id lookup below.
                if(posicao == adaptador.getPosicaoClicada()){
                    posicaoParaSelecionar = -1;
                } else{
                    posicaoParaSelecionar = posicao;

                    // The holder is null when the card is not laid out; instanceof is false for
                    // null, so no pendency dialog opens in that case.
                    RecyclerView.ViewHolder holder = rvListaAnimais.findViewHolderForAdapterPosition(posicao);

                    if(holder instanceof ListaInspecoesServicoRGNAdapter.ViewHolder){

                        Animal animal = ((ListaInspecoesServicoRGNAdapter.ViewHolder) holder).animal;

                        if(animal != null){
                            // The pendency dialog opens when any of the three groups (animal,
                            // mother, father) is non-null; a missing group shows as "no pendency"
                            // in the text.
                            if ((animal.getGrupoPendencias() != null) || (Objects.requireNonNull(animal).getGrupoPendenciasMae() != null) || (Objects.requireNonNull(animal).getGrupoPendenciasPai() != null)) {
                                mostrarDialogPendencias(animal.getGrupoPendencias(), animal.getGrupoPendenciasMae(),animal.getGrupoPendenciasPai());
                            }
                        }

                    }


                }


                // Runs for both select and deselect, so configuraItemSelecionado always receives
                // the id matching posicaoParaSelecionar.
                idInspecaoSelecionada = adaptador.getItemId(posicaoParaSelecionar);
                configuraItemSelecionado();
            }

            @Override
            public void onLongItemClick(View view, int posicao) {
                // A long press behaves exactly like a tap.
                onItemClick(view, posicao);
            }
        }));

        rvListaAnimais.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // When scrolling settles, the menu button comes back and the first fully visible
                // position is stored; a -1 result from the layout manager is skipped later by the
                // posicaoParaRolagem >= 0 check.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    fabMenuInspecoes.showMenuButton(true);
                    posicaoParaRolagem = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                }

                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any vertical movement collapses an open menu so it does not cover the cards.
                if (dy != 0) {
                    if (fabMenuInspecoes.isShown()) {
                        fabMenuInspecoes.close(true);
                    }
                }

                super.onScrolled(recyclerView, dx, dy);
            }
        });

        //Métodos Botão Resetar
        fabResetarAnimal.setOnClickListener(new View.OnClickListener() {
            // All three action buttons first check the session's current atendimento; once its
            // status equals SUCESSO, only the "already sent" message is shown and nothing is
            // edited.
            @Override
            public void onClick(final View v) {

                //Verificando se já foi enviado o atendimento
                if (SessionSingletonBusiness.getAtendimento().getStatus().equals(Atendimento.StatusAtendimento.SUCESSO.getStatus())) {
                    mensagemAtendimentoEnviado();
                } else {
                    // The reset needs an explicit yes; the negative button just cancels the
                    // dialog.
                    alerta = new AlertDialog.Builder(getActivity());

                    alerta.setTitle(getString(R.string.st_servicos_rgn_titulo_alerta))
                            .setMessage(getString(R.string.st_servicos_rgn_mensagem_resetar))
                            .setPositiveButton(getString(R.string.st_servicos_rgn_alerta_sim), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Works on the adapter's current selection, which
                                    // configuraItemSelecionado keeps in step with
                                    // idInspecaoSelecionada.
                                    Inspecao inspecao = adaptador.getInspecaoSelecionada();
                                    // A reset puts the inspection back to status LI with the
                                    // current date, using the same id for the status object and
                                    // the idStatus field.
                                    StatusInspecao statusInspecao = new StatusInspecao().setId(String.valueOf(StatusInspecao.Values.LI));

                                    //Setando status e data da inspeção
                                    inspecao.setStatusInspecao(statusInspecao).setIdStatus(statusInspecao.getId()).setDataInspecao(new CustomDate());
                                    // The reset also clears the animal's CGN and photo before the
                                    // status is persisted.
                                    adaptador.getInspecaoSelecionada().getAnimal().setCgnAnimal(null).setFotoAnimal(null);
                                    // On success the whole list is reloaded so the card shows the
                                    // new status; the saved scroll and selection state is then
                                    // restored by the load callback.
                                    inspecaoRGNManager.atualizaStatusInspecao(inspecao, new OperationListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            //Atualiza UI
                                            configuraLayoutAndAdapter();

                                            //Mensagem
                                            Toast.makeText(getActivity(), "Situação do animal atualizada com sucesso!", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A null throwable has no message, so a fixed text is
                                            // shown instead.
                                            if (e == null) {
                                                Toast.makeText(getActivity(), "Erro ao resetar situação do animal!", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            })
                            .setNegativeButton(getString(R.string.st_servicos_rgn_alerta_nao), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            }).setIcon(android.R.drawable.ic_dialog_alert).create().show();
                }
            }
        });

        //Método Botão Baixar
        fabBaixarAnimal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Verificando se já foi enviado o atendimento
                if (SessionSingletonBusiness.getAtendimento().getStatus().equals(Atendimento.StatusAtendimento.SUCESSO.getStatus())) {
                    mensagemAtendimentoEnviado();
                } else {
                    // The selected inspection travels to the form as the "inspecaoBaixa" extra;
                    // the answer comes back through onActivityResult under request code 32.
                    Intent intent = new Intent(getActivity(), FormBaixaActivity.class);
                    intent.putExtra("inspecaoBaixa", adaptador.getInspecaoSelecionada());

                    startActivityForResult(intent, CODIGO_RETORNO_BAIXA_ACTIVITY);
                }
            }
        });

        //Método Botão Resenha
        fabResenhaAnimal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                //Verificando se já foi enviado o atendimento
                if (SessionSingletonBusiness.getAtendimento().getStatus().equals(Atendimento.StatusAtendimento.SUCESSO.getStatus())) {
                    mensagemAtendimentoEnviado();
                } else {
                    // The intent is built up front because every path below ends by starting it
                    // with request code 31.
                    Animal animal = adaptador.getInspecaoSelecionada().getAnimal();
                    Intent intent = new Intent(getActivity(), FormResenhaActivity.class);
                    intent.putExtra("inspecaoResenha", adaptador.getInspecaoSelecionada());

                    Log.i("verificaPendencias", "Animal tem pendências da mãe o bloqueando? " + animal.isHasBloqueioMae());

                    // The VAR check is needed only when the inspection is not already AC and the
                    // animal has a mother or father block. For example, an AC inspection opens the
                    // form directly even when blocked, and an unblocked animal also goes straight
                    // to the form.
                    if (!(adaptador.getInspecaoSelecionada().getIdStatus().equals(String.valueOf(StatusInspecao.Values.AC))) && (animal.isHasBloqueioMae() || animal.isHasBloqueioPai())) {
                        // The dialog covers the asynchronous check, and both callbacks close it.
                        exibirProgressDialog();

                        inspecaoRGNManager.hasVARMae(animal, new OperationListener<Boolean>() {
                            @Override
                            public void onSuccess(Boolean result) {
                                progressDialog.dismiss();

                                // A false result means the block stands. The message names the
                                // mother whenever a mother block exists, and names the father only
                                // when just the father is blocked.
                                if (!result) {
                                    String mensagem = animal.isHasBloqueioMae() ? getString(R.string.st_servicos_rgn_mensagem_bloqueiomae) + " " + adaptador.getInspecaoSelecionada().getAnimal().getNomeMae() : getString(R.string.st_servicos_rgn_mensagem_bloqueiopai) + " " + adaptador.getInspecaoSelecionada().getAnimal().getNomePai();
                                    alerta = new AlertDialog.Builder(getActivity());
                                    alerta.setTitle(getString(R.string.st_servicos_rgn_titulo_alerta))
                                            .setMessage(mensagem)
                                            .setPositiveButton(getString(R.string.core_customdialog_defaultOkButton), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            }).setIcon(android.R.drawable.ic_dialog_alert).create().show();
                                } else {

                                    // When the check passes but the inspection has no explanation
                                    // (null, the text "null", or empty), the user must confirm
                                    // before the form opens; an existing explanation opens it at
                                    // once.
                                    if (adaptador.getInspecaoSelecionada().getExplicacaoInspecao() == null || adaptador.getInspecaoSelecionada().getExplicacaoInspecao().equals("null") || adaptador.getInspecaoSelecionada().getExplicacaoInspecao().equals("")) {
                                        alerta = new AlertDialog.Builder(getActivity());
                                        alerta.setTitle(getString(R.string.st_servicos_rgn_titulo_alerta))
                                                .setMessage(getString(R.string.st_servicos_rgn_mensagem_maecomvar))
                                                .setPositiveButton(getString(R.string.st_servicos_rgn_botao_maecomvar_explicar_e_resenhar), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Uses the intent captured from the enclosing click
                                                        // handler, so the form receives the same
                                                        // "inspecaoResenha" extra.
                                                        startActivityForResult(intent, CODIGO_RETORNO_RESENHA_ACTIVITY);
                                                    }
                                                })
                                                .setNegativeButton(getString(R.string.st_servicos_rgn_botao_maecomvar_cancelar), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.cancel();
                                                    }
                                                }).setIcon(android.R.drawable.ic_dialog_alert).create().show();
                                    } else {
                                        startActivityForResult(intent, CODIGO_RETORNO_RESENHA_ACTIVITY);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable error) {
                                super.onError(error);

                                // The progress dialog is closed and a fixed message is shown; the
                                // form is not opened after a failed check.
                                progressDialog.dismiss();
                                error.printStackTrace();

                                Toast.makeText(getActivity(), getString(R.string.st_servicos_rgn_mensagem_erro_verificacao_bloqueio), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        // No block applies, so the form opens without the VAR check.
                        startActivityForResult(intent, CODIGO_RETORNO_RESENHA_ACTIVITY);
                    }
                }
            }
        });

        return view;
    }

    /**
     * The list is reloaded only when the child activity returns RESULT_OK and its marker extra
     * matches the expected text; other results leave the screen as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //Resenha
        if (requestCode == CODIGO_RETORNO_RESENHA_ACTIVITY && resultCode == Activity.RESULT_OK) {
            // The resenha form signals a change through the "retornoResenha" extra equal to
            // "resenha".
            if (data.getSerializableExtra("retornoResenha").equals("resenha")) {
                configuraLayoutAndAdapter();
            }
        }

        //Baixa
        if (requestCode == CODIGO_RETORNO_BAIXA_ACTIVITY && resultCode == Activity.RESULT_OK) {
            // The write-off form signals a change through the "retornoBaixa" extra equal to
            // "baixa", and a toast confirms it.
            if (data.getSerializableExtra("retornoBaixa").equals("baixa")) {
                configuraLayoutAndAdapter();
                Toast.makeText(getActivity(), "Status atualizado com sucesso!", Toast.LENGTH_SHORT).show();

            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_servicos_rgn_lista_toolbar, menu);
        super.onCreateOptionsMenu(menu, inflater);

        // Both items come from the toolbar menu just inflated, so their ids must exist in that
        // menu resource.
        MenuItem pesquisarItem = menu.findItem(R.id.menu_servicos_rgn_pesquisar);
        MenuItem infoItem = menu.findItem(R.id.menu_servicos_rgn_info);

        final SearchView pesquisarSearchView = (SearchView) pesquisarItem.getActionView();

        // Focusing the search box collapses the action menu so it does not cover the keyboard
        // area.
        pesquisarSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    if (fabMenuInspecoes.isShown()) {
                        fabMenuInspecoes.close(true);
                    }
                }
            }
        });

        //Métodos da SearchView
        pesquisarSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A new search resets scroll and selection to their empty values, so the reloaded
                // list starts at the top with nothing selected; returning false leaves the default
                // submit handling to SearchView.
                ultimaPesquisa = query;
                posicaoParaRolagem = 0;
                posicaoParaSelecionar = -1;
                idInspecaoSelecionada = -1;

                configuraLayoutAndAdapter();

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the text resubmits an empty query, which reloads the unfiltered list
                // through onQueryTextSubmit.
                if (newText.length() == 0 || newText.equals("")) {
                    Toast.makeText(getActivity(), "Digite algo para buscar", Toast.LENGTH_SHORT).show();
                    onQueryTextSubmit(newText);
                }

                return false;
            }
        });

        pesquisarSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {

                // Closing the search does not reload; atualizaView refreshes visibility and closes
                // the progress dialog shown here.
                exibirProgressDialog();

                if (fabMenuInspecoes.isShown()) {
                    fabMenuInspecoes.close(true);
                }

                atualizaView();

                return false;
            }
        });

        infoItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // A null status counts every inspection, and the AC status gives the AC count and
                // the per-GS map; all three are handed to InspecoesInfoActivity.
                totalInspecoes = adaptador.retornoTotalInspecoes(null);
                totalInspecoesAC = adaptador.retornoTotalInspecoes(new StatusInspecao().setId(StatusInspecao.Values.AC.toString()));
                totalInspecoesGS = adaptador.retornoTotalGS(new StatusInspecao().setId(StatusInspecao.Values.AC.toString()));

                Log.i("verificaTotaisRGN", "Total de Inspeções: " + totalInspecoes + " - Total AC: " + totalInspecoesAC + " - Total GS AC: " + totalInspecoesGS);

                Intent intent = new Intent(getActivity(), InspecoesInfoActivity.class);
                intent.putExtra("totalInspecoes", totalInspecoes);
                intent.putExtra("totalInspecoesAC", totalInspecoesAC);
                intent.putExtra("totalInspecoesGS", totalInspecoesGS);

                startActivity(intent);

                return false;
            }
        });
    }

    /**
     * A rebuild recalculates the grid column count for the new screen size or orientation before
     * the list is shown again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //Recarrega layout e lista ao mudar a configuração da tela
        configuraLayoutAndAdapter();

        super.onConfigurationChanged(newConfig);
    }
    //endregion.

    //region Métodos Privados
    private void configuraItemSelecionado() {

        //Método chamado para ajustar a visibilidade do menu de acordo com a seleção do item
        if (adaptador.getInspecaoSelecionada() == null) {
            // With no selection held by the adapter, a non-negative id opens the menu (except in
            // VPA mode) and asks the adapter to find that inspection; a negative id just hides the
            // menu.
            if (idInspecaoSelecionada >= 0) {
                if(!isBehaviorVpa){
                    fabMenuInspecoes.showMenu(true);
                    fabMenuInspecoes.open(true);
                }

                adaptador.procuraInspecao(idInspecaoSelecionada);
            } else {
                if (fabMenuInspecoes.isShown()) {
                    fabMenuInspecoes.hideMenu(true);
                }
            }
        } else {
            // With a selection already held, the adapter searches again with the current id; if
            // that leaves nothing selected, for example after a deselect tap, the menu is hidden.
            adaptador.procuraInspecao(idInspecaoSelecionada);

            if (adaptador.getInspecaoSelecionada() == null) {
                fabMenuInspecoes.hideMenu(true);
            }
        }

        // All cards are redrawn so the highlight follows the new selection.
        adaptador.notifyDataSetChanged();

        // In VPA mode the action menu is never opened; instead, only ids above zero trigger a
        // confirmation to give the VPA to this animal.
        if(isBehaviorVpa && idInspecaoSelecionada > 0){
            CustomDialog customDialog = new CustomDialog(getContext());
            customDialog.confirm("Deseja selecionar esse animal para receber o VPA?", new OperationListener<Void>() {
                @Override
                public void onSuccess(Void result) {

                    Log.e("RETORNO", "CHEGUEI AKI E VOU FINALIZAR A ACTIVITY COM RETORNO");

                    // The activity's own intent supplies the owner animal id and is also reused as
                    // the result intent.
                    Intent intent = getActivity().getIntent();
                    String animalDono = intent.getStringExtra("LISTAINSPECOESTROCAVPAeXTRAiDaNIMAL");
                    String idAnimalSelecionado = adaptador.getInspecaoSelecionada().getIdAnimal();


                    // The VPA moves from the owner animal to the selected one. On success, a
                    // dialog's button puts the selected inspection on the result intent, sets
                    // RESULT_OK and finishes the activity.
                    animalManager.trocaVpa(animalDono, idAnimalSelecionado, new OperationListener<MovimentacaoPendencia>() {
                        @Override
                        public void onSuccess(MovimentacaoPendencia result) {

                            new CustomDialog(getContext())
                                    .setMessage("VPA trocada com sucesso.", 1)
                                    .withPositiveButton("OK, Voltar!", new OperationListener<Void>() {
                                        @Override
                                        public void onSuccess(Void result) {
                                            intent.putExtra("listainspecoesservicorgnresultinspecao", adaptador.getInspecaoSelecionada());
                                            getActivity().setResult(Activity.RESULT_OK, intent);
                                            getActivity().finish();
                                        }
                                    })
                                    .show();
                        }

                        @Override
                        public void onError(Throwable error) {

                            // On failure the user stays on the list with the error detail shown,
                            // and can pick again.
                            new CustomDialog(getContext())
                                    .setMessage("Houve uma falha ao trocar a VPA. Por favor tente novamente. Detalhes: "+error.getMessage(), 0)
                                    .withPositiveButton("OK", null)
                                    .show();

                        }
                    });


                }
            }).show();

        }

    }

    /**
     * Each call creates a new dialog and overwrites the field, so later dismiss calls reach only
     * the latest one.
     */
    private void exibirProgressDialog() {
        progressDialog = new CustomDialog(getActivity()).progress();
        progressDialog.setMessage(getString(R.string.st_servicos_rgn_progressdialog));
        progressDialog.show();
    }

    /**
     * Blocking message for edits after the atendimento has been sent; its button only closes the
     * dialog.
     */
    private void mensagemAtendimentoEnviado() {
        new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.st_servicos_rgn_titulo_alerta))
                .setMessage(getString(R.string.st_servicos_rgn_mensagem_atendimentoenviado))
                .setPositiveButton(getString(R.string.core_customdialog_defaultOkButton), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        dialog.dismiss();
                    }
                }).setIcon(android.R.drawable.ic_dialog_alert).create().show();
    }
    //endregion


    void configuraLayoutAndAdapter() {
        // The dialog shown here is closed by atualizaView, which both load callbacks call.
        exibirProgressDialog();

        //Lê o argumento de inspeções sem foto
        if (getArguments() != null) {
            // Arguments are read on every reload, so the no-photo flag follows any later change to
            // them.
            animaisACSemFoto = getArguments().getBoolean("inspecaoSemFoto");
        }

        // A new layout manager is created each time so the column count matches the current device
        // configuration.
        gridLayoutManager = new GridLayoutManager(getActivity(), InterfaceUtil.getCountColumnForRecyclerView(getContext()));
        rvListaAnimais.setLayoutManager(gridLayoutManager);

        // VPA mode uses ListaInspecoesTrocaVpaAdapter, which also receives the months value; both
        // branches share the same callback steps.
        if(isBehaviorVpa){
            adaptador = new ListaInspecoesTrocaVpaAdapter(getActivity(), inspecaoRGNManager, ultimaPesquisa, animaisACSemFoto,
                    new OperationListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // The adapter is attached only after its data is loaded, so the grid
                            // never shows a half-filled adapter.
                            rvListaAnimais.setAdapter(adaptador);

                            Log.i("conferePosicaoUIRGN", "Última posição clicada: " + posicaoParaSelecionar +
                                    "\nÚltima posição de rolagem: " + posicaoParaRolagem +
                                    "\nid Inspeção selecionada: " + idInspecaoSelecionada);

                            // In the no-photo listing, the selected id is re-read from the saved
                            // position in the new adapter instead of being kept.
                            if (animaisACSemFoto) {
                                idInspecaoSelecionada = adaptador.getItemId(posicaoParaSelecionar);
                            }

                            // If the adapter reports a different clicked position from the saved
                            // one, the scroll target becomes that position; for example, saved 5
                            // and clicked 12 scrolls to 12.
                            if (posicaoParaSelecionar != adaptador.getPosicaoClicada()) {
                                posicaoParaRolagem = adaptador.getPosicaoClicada();
                            }

                            // A -1 target (no position) is skipped so no scroll is attempted.
                            if (posicaoParaRolagem >= 0) {
                                gridLayoutManager.scrollToPosition(posicaoParaRolagem);
                            }
                            // Selection is restored before atualizaView, which may hide the menu
                            // for an empty list and closes the progress dialog.
                            configuraItemSelecionado();
                            atualizaView();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // Even on failure atualizaView runs, so the progress dialog closes and
                            // the empty state shows if the adapter holds no items.
                            throwable.printStackTrace();
                            atualizaView();

                            Toast.makeText(getActivity(), "Erro ao carregar lista!", Toast.LENGTH_SHORT).show();

                        }
                    }, mesesVpa);
        } else {
            // Same flow as the VPA branch, with the regular adapter and no months value.
            adaptador = new ListaInspecoesServicoRGNAdapter(getActivity(), inspecaoRGNManager, ultimaPesquisa, animaisACSemFoto,
                    new OperationListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            rvListaAnimais.setAdapter(adaptador);

                            Log.i("conferePosicaoUIRGN", "Última posição clicada: " + posicaoParaSelecionar +
                                    "\nÚltima posição de rolagem: " + posicaoParaRolagem +
                                    "\nid Inspeção selecionada: " + idInspecaoSelecionada);

                            if (animaisACSemFoto) {
                                idInspecaoSelecionada = adaptador.getItemId(posicaoParaSelecionar);
                            }

                            if (posicaoParaSelecionar != adaptador.getPosicaoClicada()) {
                                posicaoParaRolagem = adaptador.getPosicaoClicada();
                            }

                            if (posicaoParaRolagem >= 0) {
                                gridLayoutManager.scrollToPosition(posicaoParaRolagem);
                            }
                            configuraItemSelecionado();
                            atualizaView();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            throwable.printStackTrace();
                            atualizaView();

                            Toast.makeText(getActivity(), "Erro ao carregar lista!", Toast.LENGTH_SHORT).show();

                        }
                    });
        }

    }

    private void atualizaView() {
        // INVISIBLE rather than GONE keeps both views' layout space, so swapping between list and
        // empty state does not shift the screen.
        if (adaptador.getItemCount() > 0) {
            rvListaAnimais.setVisibility(View.VISIBLE);
            rlEmptyStateLayout.setVisibility(View.INVISIBLE);
        } else {
            rlEmptyStateLayout.setVisibility(View.VISIBLE);
            rvListaAnimais.setVisibility(View.INVISIBLE);
            // An empty list hides the action menu, since there is nothing left to act on.
            fabMenuInspecoes.hideMenu(true);
        }


        // The isShowing check avoids closing a dialog that a callback already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the animal, mother and father pendency lists in a custom dialog opened from a card
     * tap.
     */
    public void mostrarDialogPendencias(String pendenciasAnimal, String pendenciasMae, String pendenciasPai) {

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setView(R.layout.servicos_rgn_dialog_pendencias);

        AlertDialog alertDialog = builder.create();

        // show() must come first: with setView(layout id) the content is inflated when the dialog
        // is created, so the lookups below would otherwise find nothing.
        alertDialog.show();

        TextView textView = alertDialog.findViewById(R.id.tv_servicos_rgn_dialog_pendencias_conteudo);
        textView.setText(getPendenciasFormatadas(pendenciasAnimal, pendenciasMae, pendenciasPai));


        Button btnFechar = alertDialog.findViewById(R.id.tv_servicos_rgn_dialog_pendencias_btnFechar);
        btnFechar.setOnClickListener(view -> {
            alertDialog.dismiss();
        });

    }

    /**
     * Each list is expected to be comma-separated. Commas become line breaks and every space is
     * removed, so "A1, B2" becomes "A1" and "B2" on separate lines, while null becomes "Nenhuma
     * pendência."; blank lines separate the three sections.
     */
    private static String getPendenciasFormatadas(String pendenciasAnimal, String pendenciasMae, String pendenciasPai) {

        return "Pendências do animal:\n" +
                (pendenciasAnimal != null ? pendenciasAnimal.replace(",", "\n").replace(" ", "") : "Nenhuma pendência.") +
                "\n\n" +
                "Pendências da mãe:\n" +
                (pendenciasMae != null ? pendenciasMae.replace(",", "\n").replace(" ", "") : "Nenhuma pendência.") +
                "\n\n" +
                "Pendências do pai:\n" +
                (pendenciasPai != null ? pendenciasPai.replace(",", "\n").replace(" ", "") : "Nenhuma pendência.");
    }

}
