/*
 * Shows a grid of replacement-service inspections that the user can search, select, open in a
 * replacement form or reset, and keeps the selection and scroll position across reloads. Every
 * reload goes through configuraLayoutAndAdapter, which shows a progress dialog, builds a new
 * layout manager and adapter, and on load reapplies scroll and selection before atualizaView
 * dismisses the dialog. Search submits, configuration changes, a successful reset and a successful
 * return from the form all trigger that reload. The selection is held in posicaoParaSelecionar and
 * idInspecaoSelecionada, and configuraItemSelecionado pushes it to the adapter and shows or hides
 * the floating action menu to match. Editing and resetting are blocked with a notice once the
 * session's atendimento status equals SUCESSO.
 */
package br.com.selmevel.puremobile.ui.servicos.reposicao;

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
import br.com.selmevel.puremobile.managers.AnimalManager;
import br.com.selmevel.puremobile.managers.InspecaoReposicaoManager;
import br.com.selmevel.puremobile.ui.utils.InterfaceUtil;
import br.com.selmevel.puremobile.ui.utils.RecyclerItemClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public class ListaInspecoesServicoReposicaoFragment extends Fragment {

    private InspecaoReposicaoManager inspecaoReposicaoManager;
    private AnimalManager animalManager;
    private ListaInspecoesServicoReposicaoAdapter adaptador;
    private GridLayoutManager gridLayoutManager;

    @BindView(R.id.rv_servicos_reposicao_listaanimais)
    protected RecyclerView rvListaAnimais;
    @BindView(R.id.fabmenu_servicos_reposicao)
    protected FloatingActionMenu fabMenuInspecoes;
    @BindView(R.id.servicos_reposicao_fab_edit)
    protected FloatingActionButton fabReposicaoAnimal;
    @BindView(R.id.servicos_reposicao_resetar_inspecao)
    protected FloatingActionButton fabResetarInspecao;
    @BindView(R.id.empty_state_layout)
    protected RelativeLayout rlEmptyStateLayout;

    /**
     * Id of the selected inspection, or -1 for none; configuraItemSelecionado opens the action
     * menu only for ids of zero or more.
     */
    private long idInspecaoSelecionada = -1;
    /**
     * Last submitted search text, handed to every new adapter so a reload keeps the current
     * filter.
     */
    private String ultimaPesquisa = "";
    private AlertDialog progressDialog;
    /**
     * First fully visible item recorded when scrolling stops, used to restore the scroll position
     * after a reload.
     */
    private int posicaoParaRolagem = 0;
    /**
     * Position the user asked to select, or -1 when the selection was cleared or a new search was
     * submitted.
     */
    private int posicaoParaSelecionar = -1;
    private int totalInspecoesLI;
    private int totalBrincosRepostos;
    /**
     * Request code for the replacement form, matched in onActivityResult to recognise that form's
     * result.
     */
    private static final int CODIGO_RETORNO_ACTIVITY = 11;
    /**
     * Rebuilt each time the reset confirmation is shown.
     */
    private AlertDialog.Builder alerta;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.servicos_reposicao_listaanimais, container, false);
        // Tablets and phones get different title strings.
        getActivity().setTitle(InterfaceUtil.isTablet(getActivity()) ? R.string.st_servicos_reposicao_listainspecoes_title : R.string.st_servicos_reposicao_listainspecoes_title_celular);

        // Binding must come before any use of the annotated view fields below.
        ButterKnife.bind(this, rootView);
        setHasOptionsMenu(true);
        rvListaAnimais.setHasFixedSize(true);
        rootView.refreshDrawableState();
        // Both managers must exist before configuraLayoutAndAdapter, which passes them to the
        // adapter.
        inspecaoReposicaoManager = new InspecaoReposicaoManager(getActivity());
        animalManager = new AnimalManager(getActivity());
        configuraLayoutAndAdapter();

        rvListaAnimais.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                rvListaAnimais, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicking the already selected item clears the selection
                if (position == adaptador.getPosicaoClicada()) {
                    posicaoParaSelecionar = -1;
                } else {
                    posicaoParaSelecionar = position;
                }
                // The id is read after posicaoParaSelecionar is updated, so a cleared selection
                // asks the adapter for the id at position -1.
                idInspecaoSelecionada = adaptador.getItemId(posicaoParaSelecionar);
                configuraItemSelecionado();
            }

            @Override
            public void onLongItemClick(View view, int position) {
                // A long press always selects the item (it never toggles it off) and then goes
                // straight to the replacement form unless the atendimento was already sent.
                posicaoParaSelecionar = position;
                idInspecaoSelecionada = adaptador.getItemId(position);
                configuraItemSelecionado();
                if (SessionSingletonBusiness.getAtendimento().getStatus().equals(Atendimento.StatusAtendimento.SUCESSO.getStatus())) {
                    mensagemAtendimentoEnviado();
                } else {
                    abrirTelaDeReposicao();
                }
            }
        }));

        // Two scroll listeners are registered and both run on every scroll: this one closes the
        // open menu on vertical movement and records the scroll position when scrolling stops.
        rvListaAnimais.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy != 0) {
                    if (fabMenuInspecoes.isShown())
                        fabMenuInspecoes.close(true);
                }
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 0 is RecyclerView.SCROLL_STATE_IDLE.
                if (newState == 0) {
                    fabMenuInspecoes.showMenuButton(true);
                    // Can be -1 (RecyclerView.NO_POSITION) when no item is fully visible; the
                    // reload skips scrolling for negative positions.
                    posicaoParaRolagem = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                }

                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Hides the whole menu button during vertical scrolling and shows it again once scrolling
        // is idle.
        rvListaAnimais.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    fabMenuInspecoes.showMenuButton(true);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy != 0) {
                    if (fabMenuInspecoes.isShown())
                        fabMenuInspecoes.hideMenuButton(true);
                }
                super.onScrolled(recyclerView, dx, dy);
            }

        });

        fabReposicaoAnimal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same SUCESSO check guards the edit button, the reset button and the long
                // press.
                if(SessionSingletonBusiness.getAtendimento().getStatus().equals(Atendimento.StatusAtendimento.SUCESSO.getStatus())){
                    mensagemAtendimentoEnviado();
                }else {
                    abrirTelaDeReposicao();
                }
            }
        });

        fabResetarInspecao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SessionSingletonBusiness.getAtendimento().getStatus().equals(Atendimento.StatusAtendimento.SUCESSO.getStatus())) {
                    mensagemAtendimentoEnviado();
                }else{
                    alerta = new AlertDialog.Builder(getActivity());
                    alerta.setTitle(getString(R.string.st_servicos_reposicao_titulo_alerta))
                            .setMessage(getString(R.string.st_servicos_reposicao_mensagem_resetar))
                            .setPositiveButton(getString(R.string.st_servicos_reposicao_alerta_sim), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Resets the adapter's selected inspection to status LI with
                                    // the current date and an empty observation, then saves it
                                    // through a new manager.
                                    Inspecao inspecao = adaptador.getInspecaoSelecionada();
                                    StatusInspecao statusInspecao = new StatusInspecao();
                                    // The status id is stored as the string form of the LI
                                    // constant.
                                    statusInspecao.setId(String.valueOf(StatusInspecao.Values.LI));
                                    inspecao.setStatusInspecao(statusInspecao)
                                            .setIdStatus(statusInspecao.getId())
                                            .setDataInspecao(new CustomDate())
                                            .setObsInspecao("");
                                    InspecaoReposicaoManager inspecaoReposicaoManager = new InspecaoReposicaoManager(getActivity());
                                    inspecaoReposicaoManager.atualizaStatusInspecao(inspecao, new OperationListener<Void>() {
                                        @Override
                                        public void onSuccess(Void returnedObject) {
                                            // A full reload redraws the grid with the new status,
                                            // restoring the scroll position and selection
                                            // afterwards.
                                            configuraLayoutAndAdapter();
                                            Toast.makeText(getActivity(), "Situação do animal atualizada com sucesso!", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onError(Throwable error) {
                                            // A null error falls back to a generic message.
                                            if (error == null) {
                                                Toast.makeText(getActivity(), "Erro ao resetar situação do animal!",
                                                        Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            }).setNegativeButton(getString(R.string.st_servicos_reposicao_alerta_nao), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                }
                            }).setIcon(android.R.drawable.ic_dialog_alert).create().show();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the replacement form is handled, and the list reloads only when
        // the returned extra is "reposicao".
        if (requestCode == CODIGO_RETORNO_ACTIVITY) {
            if (resultCode == Activity.RESULT_OK) {
                String resultado = data.getStringExtra("retornoReposicao");
                if(resultado.equals("reposicao")){
                    configuraLayoutAndAdapter();
                    Toast.makeText(getActivity(), "Resposição concluída com sucesso!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_servicos_reposicao_lista_toolbar, menu);
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem itemPesquisa = menu.findItem(R.id.menu_servicos_reposicao_pesquisar);
        MenuItem itemInfo = menu.findItem(R.id.menu_servicos_reposicao_info);
        // The search item's action view is expected to be the appcompat SearchView.
        SearchView searchView = (SearchView) itemPesquisa.getActionView();

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                // Focusing the search box closes the open action menu so it does not cover the
                // keyboard area.
                if (focused) {
                    if (fabMenuInspecoes.isShown())
                        fabMenuInspecoes.close(true);
                }
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String textoPesquisa) {
                ultimaPesquisa = textoPesquisa;
                // A new search starts at the top with nothing selected, since old positions and
                // ids may not exist in the filtered result.
                posicaoParaRolagem = 0;
                posicaoParaSelecionar = -1;
                idInspecaoSelecionada = -1;
                configuraLayoutAndAdapter();
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String textoPesquisa) {
                // An emptied search reloads the full list
                if (textoPesquisa.length() == 0 || textoPesquisa.equals("")) {
                    Toast.makeText(getActivity(), "Digite algo para buscar", Toast.LENGTH_SHORT).show();
                    onQueryTextSubmit(textoPesquisa);
                }
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search does not reload: the progress dialog is dismissed at once by
                // atualizaView, and ultimaPesquisa keeps its last value.
                exibirProgressDialog();
                if (fabMenuInspecoes.isShown())
                    fabMenuInspecoes.close(true);
                atualizaView();
                return false;
            }
        });

        itemInfo.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Both totals are read from the current adapter at tap time and passed to the info
                // screen as extras.
                totalInspecoesLI = adaptador.retornoTotalInspecoesLI();
                totalBrincosRepostos = adaptador.retornoTotalBrincosRepostos();
                Intent intent = new Intent(getActivity(), InspecoesInfoActivityReposicao.class);
                intent.putExtra("totalInspecoesLiberadas", totalInspecoesLI);
                intent.putExtra("totalBrincosRepostos", totalBrincosRepostos);
                startActivity(intent);
                return false;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebuilding recomputes the column count for the new screen configuration.
        configuraLayoutAndAdapter();
        super.onConfigurationChanged(newConfig);
    }

    private void abrirTelaDeReposicao(){
        Intent intent = new Intent(getActivity(), FormReposicaoBrincoActivity.class);
        // Sends the adapter's selected inspection; starting for a result lets onActivityResult
        // reload the list when the form reports a finished replacement.
        intent.putExtra("inspecaoSelecionada", adaptador.getInspecaoSelecionada());
        startActivityForResult(intent, CODIGO_RETORNO_ACTIVITY);
    }

    /**
     * Syncs the menu with the selection: with nothing selected in the adapter, an id of zero or
     * more opens the menu and asks the adapter to find it, otherwise the menu is hidden; with a
     * selection present, the id is looked up again and the menu hides if that leaves nothing
     * selected.
     */
    private void configuraItemSelecionado() {

        if (adaptador.getInspecaoSelecionada() == null) {
            if (idInspecaoSelecionada >= 0) {
                fabMenuInspecoes.showMenu(true);
                fabMenuInspecoes.open(true);
                adaptador.procuraInspecao(idInspecaoSelecionada);
            } else if (fabMenuInspecoes.isShown()) {
                fabMenuInspecoes.hideMenu(true);
            }
        } else {
            adaptador.procuraInspecao(idInspecaoSelecionada);
            if(adaptador.getInspecaoSelecionada() == null)
                fabMenuInspecoes.hideMenu(true);
        }
        // Redraws every item so the highlight follows the new selection.
        adaptador.notifyDataSetChanged();
    }

    private void configuraLayoutAndAdapter() {
        exibirProgressDialog();
        // A new GridLayoutManager is made on each reload so the column count follows the current
        // screen.
        gridLayoutManager = new GridLayoutManager(getActivity(), InterfaceUtil.getCountColumnForRecyclerView(getActivity()));
        rvListaAnimais.setLayoutManager(gridLayoutManager);

        // The adapter loads its data and reports back through the listener
        adaptador = new ListaInspecoesServicoReposicaoAdapter(getActivity(), inspecaoReposicaoManager, ultimaPesquisa, animalManager, new OperationListener<Void>() {
            @Override
            public void onSuccess(Void returnedObject) {

                rvListaAnimais.setAdapter(adaptador);

                Log.i("conferePosicaoReposicao", "Última posição clicada: " + posicaoParaSelecionar +
                        "\nÚltima posição de rolagem: " + posicaoParaRolagem + "\nid Inspeção selecionada: " + idInspecaoSelecionada);

                // When the adapter's clicked position differs from the requested one, the
                // adapter's wins; for example after a search (-1) with the adapter reporting 5,
                // the grid scrolls to 5.
                if (posicaoParaSelecionar != adaptador.getPosicaoClicada())
                    posicaoParaRolagem = adaptador.getPosicaoClicada();

                if (posicaoParaRolagem >= 0)
                    gridLayoutManager.scrollToPosition(posicaoParaRolagem);

                // Selection must be applied after setAdapter so procuraInspecao and
                // notifyDataSetChanged act on the attached adapter.
                configuraItemSelecionado();

                // Runs last so the progress dialog stays up until scroll and selection are
                // restored.
                atualizaView();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // On failure the empty state is still updated and the progress dialog dismissed.
                atualizaView();
                Toast.makeText(getActivity(), "Erro ao carregar lista!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Toggles between the list and the empty-state layout by item count, hiding the action menu
     * when empty; INVISIBLE keeps both views' layout space.
     */
    private void atualizaView() {

        if (adaptador.getItemCount() > 0) {
            rvListaAnimais.setVisibility(View.VISIBLE);
            rlEmptyStateLayout.setVisibility(View.INVISIBLE);
        } else {
            rlEmptyStateLayout.setVisibility(View.VISIBLE);
            rvListaAnimais.setVisibility(View.INVISIBLE);
            fabMenuInspecoes.hideMenu(true);
        }
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    private void exibirProgressDialog() {
        // Each call replaces progressDialog, and atualizaView dismisses only the dialog held
        // there.
        progressDialog = new CustomDialog(getActivity()).progress();
        progressDialog.setMessage(getString(R.string.st_servicos_rgn_progressdialog));
        progressDialog.show();
    }


    /**
     * Informational notice shown instead of editing or resetting once the atendimento status is
     * SUCESSO.
     */
    private void mensagemAtendimentoEnviado(){
        new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.st_servicos_reposicao_titulo_alerta))
                .setMessage(getString(R.string.st_servicos_reposicao_mensagem_atendimentoenviado))
                .setPositiveButton(getString(R.string.core_customdialog_defaultOkButton), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        di.cancel();
                        di.dismiss();
                    }
                }).setIcon(android.R.drawable.ic_dialog_alert).create().show();
    }

}
