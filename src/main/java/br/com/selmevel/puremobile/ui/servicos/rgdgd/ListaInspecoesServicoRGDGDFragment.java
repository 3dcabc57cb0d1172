/*
 * Shows the inspections of the current service in a grid and lets the user pick one, then reset
 * it, open the write-off form or open the review form from a floating action menu. Every refresh
 * goes through configuraLayoutAndAdapter: it shows a progress dialog, builds a new layout manager
 * and adapter, and in the adapter's success callback restores scroll and selection before
 * configuraItemSelecionado and atualizaView run. Search, configuration changes, a successful reset
 * and results from the child forms all lead back into that refresh. The selection position and id,
 * the last query and the saved scroll position are fields shared by the listeners. The three
 * actions are blocked with a message once the session's service status equals SUCESSO.
 */
package br.com.selmevel.puremobile.ui.servicos.rgdgd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.business.SessionSingletonBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.helpers.CustomDialog;
import br.com.selmevel.puremobile.core.helpers.types.CustomDate;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.entity.Inspecao;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.managers.InspecaoRGDGDManager;
import br.com.selmevel.puremobile.managers.InspecaoRGNManager;
import br.com.selmevel.puremobile.ui.servicos.rgn.FormBaixaActivity;
import br.com.selmevel.puremobile.ui.servicos.rgn.InspecoesInfoActivity;
import br.com.selmevel.puremobile.ui.utils.InterfaceUtil;
import br.com.selmevel.puremobile.ui.utils.RecyclerItemClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.HashMap;
import java.util.Objects;

public class ListaInspecoesServicoRGDGDFragment extends Fragment {

    /**
     * Request codes that onActivityResult uses to tell the two child forms apart: 32 for the
     * write-off form, 31 for the review form.
     */
    private static final int CODIGO_RETORNO_BAIXA_ACTIVITY = 32;
    private static final int CODIGO_RETORNO_REGISTRO_ACTIVITY = 31;
    /**
     * Replaced on each configuraLayoutAndAdapter call, so listeners read this field when they fire
     * instead of keeping an older adapter.
     */
    private ListaInspecoesServicoRGDGDAdapter adaptador;
    private GridLayoutManager gridLayoutManager;
    private InspecaoRGDGDManager inspecaoRGDGDManager;
    private AlertDialog.Builder alerta;
    private AlertDialog progressDialog;
    /**
     * These three totals are filled only when the info menu item is tapped, and are then passed to
     * InspecoesInfoActivity.
     */
    private int totalInspecoesAC = 0;
    private int totalInspecoes = 0;
    private HashMap<String, Integer> totalInspecoesGS = null;
    /**
     * -1 means no selection, and this value is what configuraItemSelecionado hands to
     * adapter.procuraInspecao.
     */
    private long idInspecaoSelecionada = -1;
    /**
     * Filter passed to each new adapter; the empty default keeps the list unfiltered until a query
     * is submitted.
     */
    private String ultimaPesquisa = "";
    /**
     * Set to the first fully visible item whenever scrolling stops, so a reload can scroll back to
     * it.
     */
    private int posicaoParaRolagem = 0;
    /**
     * Read from the "inspecaoSemFoto" argument at the start of every reload; while true, the fab
     * menu stays hidden unless an inspection is selected.
     */
    private Boolean animaisACSemFoto = false;
    /**
     * Position the next reload should treat as selected; -1 means none.
     */
    private int posicaoParaSelecionar = -1;

    // region View Bindings
    @BindView(R.id.rv_servicos_rgdgd_listaanimais) protected RecyclerView rvListaAnimais;
    @BindView(R.id.fabmenu_servicos_rgdgd) protected FloatingActionMenu fabMenuInspecoes;
    @BindView(R.id.fab_servicos_rgdgd_resetar_animal) protected FloatingActionButton fabResetarAnimal;
    @BindView(R.id.fab_servicos_rgdgd_baixar_animal) protected FloatingActionButton fabBaixarAnimal;
    @BindView(R.id.fab_servicos_rgdgd_resenha_animal) protected FloatingActionButton fabResenhaAnimal;
    @BindView(R.id.empty_state_layout) protected RelativeLayout rlEmptyStateLayout;
    // endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be bound before any field view is used, and the manager must exist
        // before configuraLayoutAndAdapter, which passes it to the adapter.
        View view = inflater.inflate(R.layout.servicos_rgdgd_listaanimais, container, false);
        getActivity().setTitle(InterfaceUtil.isTablet(getActivity()) ?
                R.string.st_servicos_rgdgd_listainspecoes_title : R.string.st_servicos_rgdgd_listainspecoes_title_celular);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        view.refreshDrawableState();
        rvListaAnimais.setHasFixedSize(true);
        inspecaoRGDGDManager = new InspecaoRGDGDManager(getActivity());
        configuraLayoutAndAdapter();

        // animaisACSemFoto has already been read from the arguments by the
        // configuraLayoutAndAdapter call above, which sets it before the adapter loads.
        if (animaisACSemFoto) { fabMenuInspecoes.hideMenu(true); }

        fabMenuInspecoes.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no inspection selected, the write-off and reset buttons are hidden; the
                // review button keeps its visibility.
                if (adaptador.getInspecaoSelecionada() == null) {
                    fabBaixarAnimal.setVisibility(View.GONE);
                    fabResetarAnimal.setVisibility(View.GONE);
                }

                if (fabMenuInspecoes.isOpened()) { fabMenuInspecoes.close(true);
                } else { fabMenuInspecoes.open(true); }
            }
        });

        // Controla os eventos de clique nos itens da lista.
        rvListaAnimais.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), rvListaAnimais, new RecyclerItemClickListener.OnItemClickListener(){
            // Tapping the position the adapter already marks as clicked clears the selection: if
            // position 3 is tapped while getPosicaoClicada() is 3, posicaoParaSelecionar becomes
            // -1; tapping 5 selects 5.
            public void onItemClick(View view, int position){
                if (position == adaptador.getPosicaoClicada()) { posicaoParaSelecionar = -1;
                } else { posicaoParaSelecionar = position; }

                // The id for the chosen position comes from the adapter, and
                // configuraItemSelecionado then updates the menu and the highlight to match.
                idInspecaoSelecionada = adaptador.getItemId(posicaoParaSelecionar);
                configuraItemSelecionado();
            }

            // A long press is handled exactly like a tap.
            public void onLongItemClick(View view, int position) { onItemClick(view, position); }
        }));

        rvListaAnimais.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops, the menu button comes back and the first fully visible
                // position is saved for the next reload.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    fabMenuInspecoes.showMenuButton(true);
                    posicaoParaRolagem = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any vertical movement closes the menu; a scroll with dy of 0 leaves it as it is.
                if (dy != 0)
                    if (fabMenuInspecoes.isShown()) { fabMenuInspecoes.close(true); }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        fabResetarAnimal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three actions first check whether the session's service status is SUCESSO,
                // and if so show the already-sent message instead of acting.
                if (SessionSingletonBusiness.getAtendimento().getStatus().equals(Atendimento.StatusAtendimento.SUCESSO.getStatus())) {
                    mensagemAtendimentoEnviado();
                } else {

                    alerta = new AlertDialog.Builder(getActivity());
                    alerta.setTitle(getString(R.string.st_servicos_rgdgd_titulo_alerta))
                    .setMessage(getString(R.string.st_servicos_rgdgd_mensagem_resetar))
                    .setPositiveButton(getString(R.string.st_servicos_rgdgd_alerta_sim), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The inspection changed here is the adapter's selected object, which
                            // is then saved.
                            Inspecao inspecao = adaptador.getInspecaoSelecionada();

                            // Limpa os dados do registro VPS se houver
                            if (inspecao.getAnimal().getVpsColetadoAnimal() == 1)
                                limparDadosVps(inspecao.getId());

                            // Modifica o Status_inspecao
                            StatusInspecao statusInspecao = new StatusInspecao().setId(String.valueOf(StatusInspecao.Values.LI));

                            // Resetting puts the inspection back to status LI and clears the
                            // observations and the parent VPS registrations.
                            inspecao.setStatusInspecao(statusInspecao)
                                    .setIdStatus(statusInspecao.getId())
                                    .setObsInspecao(null)
                                    .setObservacaoVps(null)
                                    .setRegistroVpsMae(null)
                                    .setRegistroVpsPai(null)
                                    .setDataInspecao(new CustomDate());

                            // The new status is saved through InspecaoRGNManager; on success the
                            // whole list is reloaded so the item shows its reset state.
                            new InspecaoRGNManager(getActivity()).atualizaStatusInspecao(inspecao, new OperationListener<Void>() {
                                @Override
                                public void onSuccess(Void value) {
                                    configuraLayoutAndAdapter();
                                    Toast.makeText(getActivity(), "Situação do animal resetada com sucesso!", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onError(Throwable error) {
                                    // A null error gets a fixed message; otherwise the error's own
                                    // message is shown.
                                    if (error == null)
                                        Toast.makeText(getActivity(), "Erro ao resetar situação do animal!", Toast.LENGTH_SHORT).show();
                                    else
                                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });

                        }}).setNegativeButton(getString(R.string.st_servicos_rgdgd_alerta_nao), new DialogInterface.OnClickListener() {
                            // Cancelling leaves the inspection unchanged.
                            public void onClick(DialogInterface dialog, int which) { dialog.cancel(); }}
                    ).setIcon(android.R.drawable.ic_dialog_alert).create().show();
                }

            }
        });

        fabBaixarAnimal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SessionSingletonBusiness.getAtendimento().getStatus().equals(Atendimento.StatusAtendimento.SUCESSO.getStatus())) {
                    mensagemAtendimentoEnviado();
                } else {
                    Intent baixarAnimalIntent = new Intent(getActivity(), FormBaixaActivity.class);
                    // The selected inspection travels as the "inspecaoBaixa" extra, and the result
                    // comes back under request code 32.
                    baixarAnimalIntent.putExtra("inspecaoBaixa", adaptador.getInspecaoSelecionada());

                    startActivityForResult(baixarAnimalIntent, CODIGO_RETORNO_BAIXA_ACTIVITY);
                }
            }
        });

        fabResenhaAnimal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SessionSingletonBusiness.getAtendimento().getStatus().equals(Atendimento.StatusAtendimento.SUCESSO.getStatus())) {
                    mensagemAtendimentoEnviado();
                } else {
                    Intent resenhaAnimalIntent = new Intent(getActivity(), FormResenhaActivity.class);
                    // The selected inspection travels as the "inspecaoResenha" extra, and the
                    // result comes back under request code 31.
                    resenhaAnimalIntent.putExtra("inspecaoResenha", adaptador.getInspecaoSelecionada());

                    startActivityForResult(resenhaAnimalIntent, CODIGO_RETORNO_REGISTRO_ACTIVITY);
                }
            }
        });

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list is reloaded only for RESULT_OK with the "retornoResenha" extra equal to
        // "resenha"; Objects.equals returns false when that extra is absent.
        if (requestCode == CODIGO_RETORNO_REGISTRO_ACTIVITY)
        if (resultCode == Activity.RESULT_OK)
        if (Objects.equals(data.getSerializableExtra("retornoResenha"), "resenha"))
            configuraLayoutAndAdapter();

        // Same checks for the write-off form, using the "retornoBaixa" extra and "baixa", plus a
        // success toast.
        if (requestCode == CODIGO_RETORNO_BAIXA_ACTIVITY)
        if (resultCode == Activity.RESULT_OK)
        if (Objects.equals(data.getSerializableExtra("retornoBaixa"), "baixa")) {
            configuraLayoutAndAdapter();
            Toast.makeText(getActivity(), "Status atualizado com sucesso!", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu must be inflated before findItem can return the search and info items.
        inflater.inflate(R.menu.menu_servicos_rgdgd_lista_toolbar, menu);
        super.onCreateOptionsMenu(menu, inflater);

        MenuItem menu_pesquisa = menu.findItem(R.id.menu_servicos_rgdgd_pesquisar);
        MenuItem menu_info = menu.findItem(R.id.menu_servicos_rgdgd_info);

        SearchView pesquisarAnimais = (SearchView) menu_pesquisa.getActionView();
        pesquisarAnimais.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the search field closes an open fab menu so it does not cover the
                // keyboard area.
                if (hasFocus && fabMenuInspecoes.isShown())
                    fabMenuInspecoes.close(true);
            }
        });

        pesquisarAnimais.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A new query resets the scroll, the selected position and the selected id, so an
                // old selection is not applied to the filtered list, then reloads.
                ultimaPesquisa = query;
                posicaoParaRolagem = 0;
                posicaoParaSelecionar = -1;
                idInspecaoSelecionada = -1;

                configuraLayoutAndAdapter();
                // Returning false lets the SearchView run its own default handling as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The condition holds only when the text is empty: clearing the field shows a hint
                // and submits the empty query, which brings back the unfiltered list.
                if (!(newText.length() != 0 && !newText.equals(""))) {
                    Toast.makeText(getActivity(), "Digite algo para buscar", Toast.LENGTH_SHORT).show();
                    onQueryTextSubmit(newText);
                }
                return false;
            }
        });

        pesquisarAnimais.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search shows the progress dialog, and atualizaView dismisses it; the
                // adapter is not rebuilt here, so ultimaPesquisa keeps whatever value it last had.
                exibirProgressDialog();
                if (fabMenuInspecoes.isShown())
                    fabMenuInspecoes.close(true);
                atualizaView();

                return false;
            }
        });

        menu_info.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // A null status counts every inspection; the AC status counts only AC ones, and
                // retornoTotalGS returns a map for the AC inspections that goes out as a
                // Serializable extra.
                totalInspecoes = adaptador.retornoTotalInspecoes(null);
                totalInspecoesAC = adaptador.retornoTotalInspecoes(new StatusInspecao()
                        .setId(StatusInspecao.Values.AC.toString()));
                totalInspecoesGS = adaptador.retornoTotalGS(new StatusInspecao()
                        .setId(StatusInspecao.Values.AC.toString()));

                Log.i("verificaTotaisRGDGD", "Total de Inspeções: " + totalInspecoes
                                            + " - Total AC: " + totalInspecoesAC
                                            + " - Total GS AC: " + totalInspecoesGS);

                Intent info = new Intent(getActivity(), InspecoesInfoActivity.class);
                info.putExtra("totalInspecoes", totalInspecoes);
                info.putExtra("totalInspecoesAC", totalInspecoesAC);
                info.putExtra("totalInspecoesGS", totalInspecoesGS);

                startActivity(info);
                return false;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The list is rebuilt because the column count is computed from the activity when the
        // layout manager is created.
        configuraLayoutAndAdapter();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Brings the fab menu and the adapter's highlight in line with idInspecaoSelecionada. With no
     * selection in the adapter, an id of 0 or more shows the write-off and reset buttons, opens
     * the menu and selects the id in the adapter, while an id of -1 closes the menu. With a
     * selection already in the adapter, it looks the id up again; if that leaves nothing selected,
     * the menu closes and, in AC-without-photo mode, is hidden.
     */
    private void configuraItemSelecionado() {
        if (adaptador.getInspecaoSelecionada() == null) {
            if (idInspecaoSelecionada >= 0) {
                fabBaixarAnimal.setVisibility(View.VISIBLE);
                fabResetarAnimal.setVisibility(View.VISIBLE);
                if (animaisACSemFoto)
                    fabMenuInspecoes.showMenu(true);
                fabMenuInspecoes.open(true);
                adaptador.procuraInspecao(idInspecaoSelecionada);
            } else {
                if (fabMenuInspecoes.isShown()) {
                    fabMenuInspecoes.close(true);
                    fabResetarAnimal.setVisibility(View.GONE);
                    fabBaixarAnimal.setVisibility(View.GONE);
                }
            }
        } else {
            adaptador.procuraInspecao(idInspecaoSelecionada);
            if (adaptador.getInspecaoSelecionada() == null)
                fabMenuInspecoes.close(true);
            if (animaisACSemFoto && adaptador.getInspecaoSelecionada() == null)
                fabMenuInspecoes.hideMenu(true);
        }
        // Redraws every item so the highlighted row matches the new selection.
        adaptador.notifyDataSetChanged();
    }

    private void exibirProgressDialog() {
        // Any dialog still showing is dismissed first, so back-to-back reloads do not stack
        // progress dialogs.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog = new CustomDialog(getActivity()).progress();
        progressDialog.setMessage(getString(R.string.st_servicos_rgdgd_progressdialog));
        progressDialog.show();
    }

    private void mensagemAtendimentoEnviado() {
        // Information only: the user can just close it.
        new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.st_servicos_rgdgd_titulo_alerta))
                .setMessage(getString(R.string.st_servicos_rgdgd_mensagem_atendimentoenviado))
                .setPositiveButton(getString(R.string.core_customdialog_defaultOkButton), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        dialogInterface.dismiss();
                    }
                }).setIcon(android.R.drawable.ic_dialog_alert).create().show();
    }

    /**
     * Central refresh. The progress dialog shown here is dismissed by atualizaView in both the
     * success and the error callback.
     */
    private void configuraLayoutAndAdapter() {
        exibirProgressDialog();

        // Verifica o Tipo de Atendimento que está Inspecionando
        if (getArguments() != null) animaisACSemFoto = getArguments().getBoolean("inspecaoSemFoto");

        // A new manager on each reload picks up the current column count, for example after a
        // rotation.
        gridLayoutManager = new GridLayoutManager(getActivity(),
                InterfaceUtil.getCountColumnForRecyclerView(getActivity()));
        rvListaAnimais.setLayoutManager(gridLayoutManager);

        // The adapter gets the current query and the AC flag, and reports through this listener;
        // it is attached to the RecyclerView only in onSuccess.
        adaptador = new ListaInspecoesServicoRGDGDAdapter(getActivity(), inspecaoRGDGDManager,
                ultimaPesquisa, animaisACSemFoto, new OperationListener<Void>() {
            @Override
            public void onSuccess(Void value) {
                // Data-Binding
                rvListaAnimais.setAdapter(adaptador);

                Log.i("conferePosicaoUIRGDGD", "Última posição clicada: " + posicaoParaSelecionar +
                        "\nÚltima posição de rolagem: " + posicaoParaRolagem + "\nid Inspeção selecionada: " + idInspecaoSelecionada);

                // In AC-without-photo mode, the selected id is read again from the saved position
                // in the new adapter.
                if (animaisACSemFoto) idInspecaoSelecionada = adaptador.getItemId(posicaoParaSelecionar);

                // If the adapter's clicked position differs from the one to select, scrolling goes
                // to the adapter's position: with a saved scroll of 10 and a selection of 4, an
                // adapter position of 4 keeps 10, while 7 scrolls to 7.
                if (posicaoParaSelecionar != adaptador.getPosicaoClicada())
                    posicaoParaRolagem = adaptador.getPosicaoClicada();

                // Negative values, such as -1 when nothing was fully visible, skip the scroll.
                if (posicaoParaRolagem >= 0) gridLayoutManager.scrollToPosition(posicaoParaRolagem);

                // Configura o Botão Flutuante
                configuraItemSelecionado();
                // Atualiza visão
                atualizaView();
            }

            @Override
            public void onError(Throwable error) {
                // Even on failure, atualizaView runs so the progress dialog closes and the empty
                // state can show.
                error.printStackTrace();

                // Atualiza visão
                atualizaView();

                Toast.makeText(getActivity(), "Erro ao carregar lista!", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Closing step of every reload: it shows either the list or the empty-state layout, using
     * INVISIBLE so each keeps its layout space.
     */
    private void atualizaView() {
        if (adaptador.getItemCount() > 0) {
            rvListaAnimais.setVisibility(View.VISIBLE);
            rlEmptyStateLayout.setVisibility(View.INVISIBLE);
        } else {
            rlEmptyStateLayout.setVisibility(View.VISIBLE);
            rvListaAnimais.setVisibility(View.INVISIBLE);
            // With an empty list nothing can be selected, so the menu closes and both selection
            // actions are hidden.
            fabMenuInspecoes.close(true);
            fabResetarAnimal.setVisibility(View.GONE);
            fabBaixarAnimal.setVisibility(View.GONE);
        }

        // The progress dialog is dismissed whichever branch ran.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Keys in the "VPSData" preferences are the inspection id followed by a suffix; for id 15,
     * "15_registroPai" through "15_composicaoRacialMae" are removed.
     */
    private void limparDadosVps(long inspecaoId) {
        // Referência ao SharedPreferences
        SharedPreferences sharedPreferences =
                requireActivity().getSharedPreferences("VPSData", Context.MODE_PRIVATE);
        // The six removals are collected in one editor and written together.
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Remove os dados do pai e da mãe associados ao inspecaoId
        editor.remove(inspecaoId + "_registroPai");
        editor.remove(inspecaoId + "_nomePai");
        editor.remove(inspecaoId + "_composicaoRacialPai");
        editor.remove(inspecaoId + "_registroMae");
        editor.remove(inspecaoId + "_nomeMae");
        editor.remove(inspecaoId + "_composicaoRacialMae");

        // Aplica as alterações
        editor.apply();
    }

}
