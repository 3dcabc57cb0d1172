/*
 * Shows the inspections of the current session's atendimento as a grid of cards, lets the user
 * pick one card, and acts on it through a floating menu: reset its status, open the baixa form or
 * open the resenha form. Every reload goes through configuraLayoutAndAdapter, which shows a
 * progress dialog and builds a fresh layout manager and adapter. On the adapter's callback it
 * attaches the adapter, restores scroll and selection, then atualizaView swaps list and empty
 * state and dismisses the dialog. The fields posicaoParaSelecionar, posicaoParaRolagem and
 * idInspecaoSelecionada carry selection and scroll across reloads, and ultimaPesquisa carries the
 * search text into each new adapter.
 */
package br.com.selmevel.puremobile.ui.servicos.rgdgc;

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
import br.com.selmevel.puremobile.managers.InspecaoRGDGCManager;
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

public class ListaInspecoesServicoRGDGCFragment extends Fragment {

    @BindView(R.id.rv_servicos_rgdgc_listaanimais)
    protected RecyclerView rvListaAnimais;
    @BindView(R.id.fabmenu_servicos_rgdgc)
    protected FloatingActionMenu fabMenuInspecoes;
    @BindView(R.id.fab_servicos_rgdgc_atualizar_registro)
    protected FloatingActionButton fabResenhaAnimal;
    @BindView(R.id.fab_servicos_rgdgc_baixar_animal)
    protected FloatingActionButton fabBaixaAnimal;
    @BindView(R.id.fab_servicos_rgdgc_resetar_animal)
    protected FloatingActionButton fabResetarAnimal;
    @BindView(R.id.empty_state_layout)
    protected RelativeLayout rlEmptyStateLayout;

    /**
     * Replaced on every reload; listeners and menu actions read this field at the moment they run,
     * so they always work on the most recently built list.
     */
    private ListaInspecoesServicoRGDGCAdapter adaptador;
    private InspecaoRGDGCManager inspecaoRGDGCManager;
    private AlertDialog.Builder alerta;
    private AlertDialog progressDialog;
    private GridLayoutManager gridLayoutManager;

    /**
     * Counts per GS for inspections with status AC, filled only when the info menu item is tapped.
     */
    private HashMap<String, Integer> totalInspecoesGS;
    /**
     * Search filter handed to each new adapter; it starts empty and is replaced on submit or when
     * the search text is cleared.
     */
    private String ultimaPesquisa = "";
    /**
     * posicaoParaRolagem holds the first fully visible item recorded when scrolling stops, and is
     * used to restore the scroll after a reload.
     */
    private int totalInspecoes, totalInspecoesAC, posicaoParaRolagem = 0;
    /**
     * -1 means no card is selected; it is set to the tapped position, or back to -1 when the
     * selected card is tapped again.
     */
    private int posicaoParaSelecionar = -1;
    /**
     * Id of the selected inspection, looked up again in each new adapter so the selection follows
     * the item rather than its position.
     */
    private long idInspecaoSelecionada = -1;

    /**
     * Request codes that let onActivityResult tell the resenha and baixa forms apart.
     */
    private static final int CODIGO_RETORNO_REGISTRO_ACTIVITY = 21;
    private static final int CODIGO_RETORNO_BAIXA_ACTIVITY = 22;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.servicos_rgdgc_listaanimais, container, false);

        // Tablets get one title string and phones a shorter one.
        getActivity().setTitle(InterfaceUtil.isTablet(getActivity()) ? R.string.st_servicos_rgdgc_formedit_title : R.string.st_servicos_rgdgc_formedit_title_celular);

        ButterKnife.bind(this, rootView);
        setHasOptionsMenu(true);

        rootView.refreshDrawableState();

        rvListaAnimais.setHasFixedSize(true);

        // The manager must exist before configuraLayoutAndAdapter runs, because it is passed to
        // every new adapter.
        inspecaoRGDGCManager = new InspecaoRGDGCManager(getActivity());
        configuraLayoutAndAdapter();

        rvListaAnimais.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), rvListaAnimais, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the card the adapter already marks as clicked deselects it; any other
                // card becomes the selection. A long press does the same through onItemClick.
                if(position == adaptador.getPosicaoClicada())
                    posicaoParaSelecionar = -1;
                else
                    posicaoParaSelecionar = position;

                // The id is resolved from the current adapter before configuraItemSelecionado uses
                // it to mark the card and show the menu.
                idInspecaoSelecionada = adaptador.getItemId(posicaoParaSelecionar);
                configuraItemSelecionado();
            }

            @Override
            public void onLongItemClick(View view, int position) {
                onItemClick(view, position);
            }
        }));

        rvListaAnimais.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops, the menu button reappears and the first fully visible
                // position is remembered. RecyclerView reports -1 when no item is fully visible,
                // and the reload only scrolls for values of 0 or more.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    fabMenuInspecoes.showMenuButton(true);
                    posicaoParaRolagem = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any vertical movement collapses the open menu so it does not cover the cards.
                if (dy != 0 && fabMenuInspecoes.isShown())
                    fabMenuInspecoes.close(true);
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        fabResetarAnimal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same guard appears on all three actions: once the atendimento status equals
                // SUCESSO, the buttons only show a notice and change no data.
                if (SessionSingletonBusiness.getAtendimento().getStatus().equals(Atendimento.StatusAtendimento.SUCESSO.getStatus()))
                    mensagemAtendimentoEnviado();
                else {
                    alerta = new AlertDialog.Builder(getActivity());
                    alerta.setTitle(getString(R.string.st_servicos_rgdgc_titulo_alerta))
                            .setMessage(getString(R.string.st_servicos_rgdgc_mensagem_resetar))
                            .setPositiveButton(getString(R.string.st_servicos_rgdgc_alerta_sim), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Acts on the inspection the adapter holds as selected, which
                                    // is the one configuraItemSelecionado marked.
                                    Inspecao inspecaoRgdgc = adaptador.getInspecaoSelecionada();

                                    // Resetting puts status LI, its id and the current date on the
                                    // inspection, then InspecaoRGNManager persists it. On success
                                    // the whole list is reloaded so the card shows the new status.
                                    StatusInspecao status = new StatusInspecao().setId(String.valueOf(StatusInspecao.Values.LI));
                                    inspecaoRgdgc.setStatusInspecao(status)
                                            .setIdStatus(status.getId())
                                            .setDataInspecao(new CustomDate());

                                    final InspecaoRGNManager inspecaoRGNManager = new InspecaoRGNManager(getActivity());
                                    inspecaoRGNManager.atualizaStatusInspecao(inspecaoRgdgc, new OperationListener<Void>() {
                                        @Override
                                        public void onSuccess(Void object) {
                                            configuraLayoutAndAdapter();
                                            Toast.makeText(getActivity(), "Situação do animal atualizada com sucesso!", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onError(Throwable throwable) {
                                            // onError may receive null, so a fixed message is
                                            // shown in that case instead of the throwable's text.
                                            if(throwable == null)
                                                Toast.makeText(getActivity(), "Erro ao resetar situação do animal!", Toast.LENGTH_SHORT).show();
                                            else
                                                Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            })
                            .setNegativeButton(getString(R.string.st_servicos_rgdgc_alerta_nao), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Choosing no changes no data; it only reruns this fragment's
                                    // onResume.
                                    ListaInspecoesServicoRGDGCFragment.this.onResume();
                                }
                            }).setIcon(android.R.drawable.ic_dialog_alert).create().show();
                }
            }
        });

        fabBaixaAnimal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SessionSingletonBusiness.getAtendimento().getStatus().equals(Atendimento.StatusAtendimento.SUCESSO.getStatus()))
                    mensagemAtendimentoEnviado();
                else {
                    Intent intent = new Intent(getActivity(), FormBaixaActivity.class);
                    // The selected inspection goes to the form as the "inspecaoBaixa" extra, and
                    // the form's result comes back to onActivityResult under
                    // CODIGO_RETORNO_BAIXA_ACTIVITY.
                    intent.putExtra("inspecaoBaixa", adaptador.getInspecaoSelecionada());
                    startActivityForResult(intent, CODIGO_RETORNO_BAIXA_ACTIVITY);
                }
            }
        });

        fabResenhaAnimal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SessionSingletonBusiness.getAtendimento().getStatus().equals(Atendimento.StatusAtendimento.SUCESSO.getStatus()))
                    mensagemAtendimentoEnviado();
                else {
                    Intent intent = new Intent(getActivity(), FormResenhaActivity.class);
                    // The selected inspection goes to the form as the "inspecaoResenha" extra,
                    // with the result expected under CODIGO_RETORNO_REGISTRO_ACTIVITY.
                    intent.putExtra("inspecaoResenha", adaptador.getInspecaoSelecionada());
                    startActivityForResult(intent, CODIGO_RETORNO_REGISTRO_ACTIVITY);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled form leaves the list as it is. The
        // list reloads only when the returned extra equals "resenha".
        if (requestCode == CODIGO_RETORNO_REGISTRO_ACTIVITY && resultCode == Activity.RESULT_OK) {
            String resultado = data.getStringExtra("retornoResenha");

            if (resultado.equals("resenha"))
                configuraLayoutAndAdapter();
        }

        if (requestCode == CODIGO_RETORNO_BAIXA_ACTIVITY && resultCode == Activity.RESULT_OK) {
            // The baixa result is read as a Serializable and compared with "baixa" through equals;
            // a match reloads the list and confirms with a toast.
            Object resultado = data.getSerializableExtra("retornoBaixa");

            if (resultado.equals("baixa")) {
                configuraLayoutAndAdapter();
                Toast.makeText(this.getActivity(), "Status atualizado com sucesso!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_servicos_rgdgc_lista_toolbar, menu);
        super.onCreateOptionsMenu(menu, inflater);

        // Both items are looked up in the menu just inflated. The cast below needs the search
        // item's action view to be the appcompat SearchView.
        MenuItem menuPesquisa = menu.findItem(R.id.menu_servicos_rgdgc_pesquisar);
        MenuItem menuInformacoes = menu.findItem(R.id.menu_servicos_rgdgc_info);

        androidx.appcompat.widget.SearchView searchView = (androidx.appcompat.widget.SearchView) menuPesquisa.getActionView();

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // Focusing the search field closes the floating menu so it does not sit over the
                // keyboard area.
                if (focus)
                    if(fabMenuInspecoes.isShown())
                        fabMenuInspecoes.close(true);
            }
        });

        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting clears the scroll position, selected position and selected id,
                // because positions from the previous result no longer apply. It then reloads with
                // the new filter; returning false leaves SearchView's default handling in place.
                ultimaPesquisa = query;
                posicaoParaRolagem = 0;
                posicaoParaSelecionar = -1;
                idInspecaoSelecionada = -1;

                configuraLayoutAndAdapter();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only clearing the text triggers anything here: it shows a hint and submits the
                // empty text, which reloads with an empty filter. Typing non-empty text waits for
                // submit.
                if (newText.length() == 0 || newText.equals("")) {
                    Toast.makeText(getActivity(), "Digite algo para buscar", Toast.LENGTH_SHORT).show();
                    onQueryTextSubmit(newText);
                }
                return false;
            }
        });

        searchView.setOnCloseListener(new androidx.appcompat.widget.SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search shows the progress dialog only briefly, since atualizaView
                // dismisses it at once without reloading; ultimaPesquisa keeps the last filter.
                exibirProgressDialog();

                if(fabMenuInspecoes.isShown())
                    fabMenuInspecoes.close(true);

                atualizaView();
                return false;
            }
        });

        menuInformacoes.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Totals come from the adapter's loaded list: null counts every inspection, the AC
                // status counts only those, and the GS map is built for AC. All three go to
                // InspecoesInfoActivity as extras.
                totalInspecoes = adaptador.retornoTotalInspecoes(null);
                totalInspecoesAC = adaptador.retornoTotalInspecoes(new StatusInspecao().setId(StatusInspecao.Values.AC.toString()));
                totalInspecoesGS = adaptador.retornoTotalGS(new StatusInspecao().setId(StatusInspecao.Values.AC.toString()));

                Log.i("verificaTotaisRGDGC", "Total de Inspeções: " + totalInspecoes + " - Total AC: " + totalInspecoesAC +
                        " - Total GS AC: " + totalInspecoesGS);

                Intent intent = new Intent(getActivity(), InspecoesInfoActivity.class);
                intent.putExtra("totalInspecoes", totalInspecoes);
                intent.putExtra("totalInspecoesAC", totalInspecoesAC);
                intent.putExtra("totalInspecoesGS", totalInspecoesGS);
                startActivity(intent);
                return false;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebuilding picks up the column count for the new configuration, for example after
        // rotation, and restores the selection on the new adapter.
        configuraLayoutAndAdapter();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Keeps the adapter's selection and the floating menu in step with idInspecaoSelecionada. With
     * no selection yet, a non-negative id opens the menu and asks the adapter to find that
     * inspection, while a negative id hides the menu. With a selection, the lookup runs again and
     * the menu hides if the adapter then holds none. notifyDataSetChanged at the end makes the
     * cards redraw their selected state.
     */
    private void configuraItemSelecionado() {
        if (adaptador.getInspecaoSelecionada() == null) {
            if (idInspecaoSelecionada >= 0) {
                fabMenuInspecoes.showMenu(true);
                fabMenuInspecoes.open(true);

                adaptador.procuraInspecao(idInspecaoSelecionada);
            } else {
                if(fabMenuInspecoes.isShown())
                    fabMenuInspecoes.hideMenu(true);
            }
        } else {
            adaptador.procuraInspecao(idInspecaoSelecionada);

            if (adaptador.getInspecaoSelecionada() == null)
                fabMenuInspecoes.hideMenu(true);
        }
        adaptador.notifyDataSetChanged();
    }

    /**
     * Each call dismisses any dialog still showing, then creates a new one and overwrites the
     * field. atualizaView dismisses whichever dialog the field holds.
     */
    private void exibirProgressDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing())
            this.progressDialog.dismiss();
        this.progressDialog = new CustomDialog(getActivity()).progress();
        this.progressDialog.setMessage(getString(R.string.st_servicos_rgdgc_progressdialog));
        progressDialog.show();
    }

    /**
     * Shown in place of every action once the atendimento status is SUCESSO; its OK button only
     * closes the dialog.
     */
    private void mensagemAtendimentoEnviado() {
        new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.st_servicos_rgdgc_titulo_alerta))
                .setMessage(getString(R.string.st_servicos_rgdgc_mensagem_atendimentoenviado))
                .setPositiveButton(getString(R.string.core_customdialog_defaultOkButton), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        dialog.dismiss();
                    }
                }).setIcon(android.R.drawable.ic_dialog_alert).create().show();
    }

    /**
     * Each call shows the progress dialog and builds a layout manager using the column count from
     * InterfaceUtil, plus a new adapter loading with ultimaPesquisa. The new adapter is attached
     * to the list only in onSuccess.
     */
    private void configuraLayoutAndAdapter() {
        this.exibirProgressDialog();

        gridLayoutManager = new GridLayoutManager(getActivity(), InterfaceUtil.getCountColumnForRecyclerView(getActivity()));
        rvListaAnimais.setLayoutManager(gridLayoutManager);

        adaptador = new ListaInspecoesServicoRGDGCAdapter(getActivity(), inspecaoRGDGCManager, ultimaPesquisa, new OperationListener<Void>() {
            @Override
            public void onSuccess(Void object) {
                rvListaAnimais.setAdapter(adaptador);

                Log.i("conferePosicaoUIRGDGC", "Última posição clicada: " + posicaoParaSelecionar + "\nÚltima posição de rolagem: " + posicaoParaRolagem +
                        "\nid Inspeção selecionada: " + idInspecaoSelecionada);

                // If the adapter's clicked position differs from the stored selection, the scroll
                // target becomes that clicked position. For example, a stored -1 with the adapter
                // reporting 7 scrolls to 7; when they match, the position recorded at the last
                // idle scroll is kept.
                if (posicaoParaSelecionar != adaptador.getPosicaoClicada())
                    posicaoParaRolagem = adaptador.getPosicaoClicada();
                if (posicaoParaRolagem >= 0)
                    gridLayoutManager.scrollToPosition(posicaoParaRolagem);

                // Selection is restored before atualizaView, so for an empty list the menu hide in
                // atualizaView runs last and the menu stays hidden.
                configuraItemSelecionado();
                atualizaView();
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed load still calls atualizaView, so the progress dialog is dismissed and
                // the list or empty state is set from the adapter held at that moment.
                throwable.printStackTrace();
                atualizaView();
                Toast.makeText(getActivity(), "Erro ao carregar lista!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Chooses between the list and the empty-state layout by item count, hiding the menu when
     * there is nothing to act on. It always dismisses the progress dialog, so it ends every path
     * that started with exibirProgressDialog.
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
}
