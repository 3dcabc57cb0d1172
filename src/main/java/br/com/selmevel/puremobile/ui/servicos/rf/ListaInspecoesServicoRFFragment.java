/*
 * Shows the RF service inspections in a grid, lets the user select one, and acts on that selection
 * through three floating buttons: reset its status, open the write-off form, or open the review
 * form. Every reload goes through configuraLayoutAndAdapter, which opens a progress dialog and
 * builds a new layout manager and adapter filtered by the last search text. When the adapter
 * reports back, it restores the stored selection and scroll position, and atualizaView then closes
 * the dialog and switches to the empty state if needed. The selection and scroll state live in
 * fragment fields, not in the adapter, because the adapter is replaced on each reload. Search
 * submits, RESULT_OK returns from the child activities, configuration changes and a successful
 * reset all trigger that reload.
 */
package br.com.selmevel.puremobile.ui.servicos.rf;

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
import br.com.selmevel.puremobile.managers.InspecaoRFManager;
import br.com.selmevel.puremobile.managers.InspecaoRGNManager;
import br.com.selmevel.puremobile.ui.servicos.rgn.FormBaixaActivity;
import br.com.selmevel.puremobile.ui.servicos.rgn.InspecoesInfoActivity;
import br.com.selmevel.puremobile.ui.utils.InterfaceUtil;
import br.com.selmevel.puremobile.ui.utils.RecyclerItemClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;

/**
 * Descrição: Fragment com a lista de Inspeções para atendimento do serviço RF
 */
public class ListaInspecoesServicoRFFragment extends Fragment {

    /**
     * The six view fields are filled by ButterKnife.bind in onCreateView, so they are null before
     * that call and after the binding's unbind.
     */
    @BindView(R.id.rv_servicos_rf_listaanimais)
    protected RecyclerView rvListaAnimais;
    @BindView(R.id.fabmenu_servicos_rf)
    protected FloatingActionMenu fabMenuInspecoes;
    @BindView(R.id.fab_servicos_rf_resenha_animal)
    protected FloatingActionButton fabResenhaAnimal;
    @BindView(R.id.fab_servicos_rf_baixar_animal)
    protected FloatingActionButton fabBaixarAnimal;
    @BindView(R.id.fab_servicos_rf_resetar_animal)
    protected FloatingActionButton fabResetarAnimal;
    @BindView(R.id.empty_state_layout)
    protected RelativeLayout rlEmptyStateLayout;

    /**
     * Created once in onCreateView and handed to every new adapter, so it must exist before
     * configuraLayoutAndAdapter first runs.
     */
    private InspecaoRFManager inspecaoRFManager;
    /**
     * Reassigned on every configuraLayoutAndAdapter call; the click listeners read this field when
     * they fire, so they always work on the newest adapter.
     */
    private ListaInspecoesServicoRFAdapter adaptador;
    private GridLayoutManager gridLayoutManager;
    private AlertDialog progressDialog;

    /**
     * These totals are computed only when the info menu item is clicked, and are then passed as
     * extras to InspecoesInfoActivity.
     */
    private int totalInspecoesAC = 0;
    private int totalInspecoes = 0;
    private HashMap<String, Integer> totalInspecoesGS = null;

    /**
     * Id of the selected inspection, with -1 meaning none; a reload reapplies the selection only
     * when this is 0 or more.
     */
    private long idInspecaoSelecionada = -1;
    /**
     * Filter text given to each new adapter; it starts empty, and closing the search view does not
     * clear it.
     */
    private String ultimaPesquisa = "";
    /**
     * Position scrolled to after a reload; it is updated whenever scrolling stops and reset to 0
     * by a new search.
     */
    private int posicaoParaRolagem = 0;
    /**
     * Position the user last picked, -1 when the pick was cleared; a reload compares it with the
     * adapter's clicked position to decide where to scroll.
     */
    private int posicaoParaSelecionar = -1;

    private AlertDialog.Builder alerta;
    /**
     * Request codes for startActivityForResult, matched again in onActivityResult to tell the
     * review result from the write-off result.
     */
    public static final int CODIGO_RETORNO_REGISTRO_ACTIVITY = 31;
    private static final int CODIGO_RETORNO_BAIXA_ACTIVITY = 32;


    //<editor-fold desc="onCreateView">
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View viewFragment = inflater.inflate(R.layout.servicos_rf_listaanimais, container, false);

        // Phones get a shorter title resource than tablets.
        getActivity().setTitle(InterfaceUtil.isTablet(getActivity()) ? R.string.st_servicos_rf_listainspecoes_title
                : R.string.st_servicos_rf_listainspecoes_title_celular);
        ButterKnife.bind(this, viewFragment);
        setHasOptionsMenu(true);
        viewFragment.refreshDrawableState();

        rvListaAnimais.setHasFixedSize(true);
        inspecaoRFManager = new InspecaoRFManager(getActivity());

        // The first load must run before the listeners below, because they read adaptador, which
        // this call assigns.
        configuraLayoutAndAdapter();

        // Quando o usuário clicar em algum item
        rvListaAnimais.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), rvListaAnimais, new RecyclerItemClickListener.OnItemClickListener() {

                    // Tapping the position the adapter already reports as clicked sets the
                    // position to -1. The id read for that position is then what
                    // configuraItemSelecionado searches for.
                    @Override
                    public void onItemClick(View v, int position) {
                        // Se clicou no mesmo item ele só remove a seleção
                        if(position == adaptador.getPosicaoClicada()) {
                            posicaoParaSelecionar = -1;
                        } else {
                            // Aqui configura a posição clicada;
                            posicaoParaSelecionar = position;
                        }

                        idInspecaoSelecionada = adaptador.getItemId(posicaoParaSelecionar);
                        configuraItemSelecionado();

                    }
                    // A long press behaves exactly like a tap.
                    @Override
                    public void onLongItemClick(View v, int position) {
                        onItemClick(v, position);
                    }
                })
        );

        // Controla o estado dos botões flutuantes
        rvListaAnimais.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When scrolling stops, the menu button comes back and the first fully visible
                // item is stored as the scroll target. If no item is fully visible,
                // findFirstCompletelyVisibleItemPosition gives -1, and the reload then skips
                // scrolling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    fabMenuInspecoes.showMenuButton(true);
                    posicaoParaRolagem = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any vertical movement closes the floating menu if it is shown.
                if(dy != 0 && fabMenuInspecoes.isShown())
                    fabMenuInspecoes.close(true);
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Resetar o estado do animal
        // Atualização no banco de dados e
        // Atualização na lista de animais
        fabResetarAnimal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once the session's attendance status equals SUCESSO, the reset is blocked and
                // only a notice appears; the other two buttons use the same check.
                if(SessionSingletonBusiness.getAtendimento().getStatus()
                        .equals(Atendimento.StatusAtendimento.SUCESSO.getStatus())) {
                    mensagemAtendimentoEnviado();
                } else {
                    alerta = new AlertDialog.Builder(getActivity());
                    alerta.setTitle(getString(R.string.st_servicos_rf_titulo_alerta))
                            .setMessage(getString(R.string.st_servicos_rf_mensagem_resetar))
                            .setPositiveButton(getString(R.string.st_servicos_rf_alerta_sim), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Alterar status para LI e o idStatus para LI :)
                                    final Inspecao inspecao = adaptador.getInspecaoSelecionada();
                                    // The reset sets both the status object and the status id to
                                    // LI, and stamps the current date on the adapter's selected
                                    // inspection.
                                    final StatusInspecao statusInspecao = new StatusInspecao().setId(String.valueOf(StatusInspecao.Values.LI));
                                    inspecao.setStatusInspecao(statusInspecao).setIdStatus(statusInspecao.getId()).setDataInspecao(new CustomDate());

                                    // Atualização do banco de dados
                                    new InspecaoRGNManager(getActivity()).atualizaStatusInspecao(inspecao, new OperationListener<Void>() {
                                        @Override
                                        public void onSuccess(Void arg0) {
                                            // Atualiza a interface no fragment
                                            configuraLayoutAndAdapter();
                                            Toast.makeText(getActivity(), "Situação do animal atualizada com sucesso!", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onError(Throwable error) {
                                            // When the listener gets no throwable, a fixed message
                                            // is shown instead of the error text.
                                            if (error == null)
                                                Toast.makeText(getActivity(), "Erro ao resetar situação do animal!", Toast.LENGTH_SHORT).show();
                                            else
                                                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            })
                            .setNegativeButton(getString(R.string.st_servicos_rf_alerta_nao), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .create()
                            .show();
                }
            }
        });

        // Abre para fazer a baixa no registro
        fabBaixarAnimal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(SessionSingletonBusiness.getAtendimento().getStatus()
                        .equals(Atendimento.StatusAtendimento.SUCESSO.getStatus())) {
                    mensagemAtendimentoEnviado();
                } else {
                    // Sends the selected inspection under the key "inspecaoBaixa"; the reply
                    // arrives in onActivityResult with CODIGO_RETORNO_BAIXA_ACTIVITY.
                    Intent i = new Intent(getActivity(), FormBaixaActivity.class);
                    i.putExtra("inspecaoBaixa", adaptador.getInspecaoSelecionada());
                    startActivityForResult(i, CODIGO_RETORNO_BAIXA_ACTIVITY);
                }
            }
        });


        // Abre o formulário de resenha
        fabResenhaAnimal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SessionSingletonBusiness.getAtendimento().getStatus()
                        .equals(Atendimento.StatusAtendimento.SUCESSO.getStatus())) {
                    mensagemAtendimentoEnviado();
                } else {
                    // Sends the selected inspection under the key "inspecaoResenha"; the reply
                    // arrives with CODIGO_RETORNO_REGISTRO_ACTIVITY.
                    Intent intent = new Intent(getActivity(), FormResenhaActivity.class);
                    intent.putExtra("inspecaoResenha", adaptador.getInspecaoSelecionada());
                    startActivityForResult(intent, CODIGO_RETORNO_REGISTRO_ACTIVITY);
                }
            }
        });

        return viewFragment;
    }
    //</editor-fold>

    //<editor-fold desc="onActivityResult">
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A reload happens only on RESULT_OK with the matching marker extra: "resenha" under
        // "retornoResenha", or "baixa" under "retornoBaixa". The write-off case also shows a
        // toast.
        if (requestCode == CODIGO_RETORNO_REGISTRO_ACTIVITY) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.getSerializableExtra("retornoResenha").equals("resenha"))
                    configuraLayoutAndAdapter();
            }
        }
        if (requestCode == CODIGO_RETORNO_BAIXA_ACTIVITY) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.getSerializableExtra("retornoBaixa").equals("baixa")) {
                    configuraLayoutAndAdapter();
                    Toast.makeText(getActivity(), "Status atualizado com sucesso!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="onCreateOptionsMenu">
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_servicos_rf_lista_toolbar, menu);
        super.onCreateOptionsMenu(menu, inflater);
        final MenuItem menuItemPesquisar = menu.findItem(R.id.menu_servicos_rf_pesquisar);
        MenuItem menuItemInfo = menu.findItem(R.id.menu_servicos_rf_info);
        final SearchView searchViewInspecao = (SearchView) menuItemPesquisar.getActionView();
        // Focusing the search field closes the floating menu if it is shown.
        searchViewInspecao.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    if(fabMenuInspecoes.isShown())
                        fabMenuInspecoes.close(true);
                }
            }
        });
        searchViewInspecao.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // A new search clears the scroll target, the selection position and the id, so the
                // filtered list starts at the top with nothing selected. The text then becomes the
                // filter for the reload.
                ultimaPesquisa = s;
                posicaoParaRolagem = 0;
                posicaoParaSelecionar = -1;
                idInspecaoSelecionada = -1;
                configuraLayoutAndAdapter();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Emptying the field shows a hint and runs the submit path with the empty string,
                // which reloads with an empty filter.
                if(s.length() == 0 || s.equals("")) {
                    Toast.makeText(getActivity(), "Digite algo para buscar", Toast.LENGTH_SHORT).show();
                    onQueryTextSubmit(s);
                }
                return false;
            }
        });
        searchViewInspecao.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search view does not reload; atualizaView only updates visibility
                // and dismisses the dialog opened just before.
                exibirProgressDialog();
                if(fabMenuInspecoes.isShown())
                    fabMenuInspecoes.close(true);
                atualizaView();
                return false;
            }
        });
        menuItemInfo.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // All counts come from the current adapter: a null status counts every inspection,
                // and the AC status gives both the AC count and the per-GS map sent to the info
                // screen.
                totalInspecoes = adaptador.retornoTotalInspecoes(null);
                totalInspecoesAC = adaptador.retornoTotalInspecoes(new StatusInspecao().setId(StatusInspecao.Values.AC.toString()));
                totalInspecoesGS = adaptador.retornoTotalGS(new StatusInspecao().setId(StatusInspecao.Values.AC.toString()));
                Log.i("verificaTotaisRF", "Total de Inspeções: " + totalInspecoes + " - Total AC: " + totalInspecoesAC +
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
    //</editor-fold>

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Rebuilding on a configuration change recomputes the column count from InterfaceUtil for
        // the new screen shape, and reloads the data.
        configuraLayoutAndAdapter();
        super.onConfigurationChanged(configuration);
    }

    /**
     * With no current selection, the menu is shown and opened before the adapter searches for
     * idInspecaoSelecionada. With a selection, the search runs first, and the menu is hidden only
     * if the search leaves nothing selected. notifyDataSetChanged then redraws the highlight.
     */
    private void configuraItemSelecionado() {
        if (adaptador.getInspecaoSelecionada() == null) {
            fabMenuInspecoes.showMenu(true);
            fabMenuInspecoes.open(true);
            adaptador.procuraInspecao(idInspecaoSelecionada);
        } else {
            adaptador.procuraInspecao(idInspecaoSelecionada);
            if(adaptador.getInspecaoSelecionada() == null) {
                fabMenuInspecoes.hideMenu(true);
            }
        }
        adaptador.notifyDataSetChanged();
    }

    /**
     * The dialog stored here is the one atualizaView later checks and dismisses.
     */
    private void exibirProgressDialog() {
        CustomDialog dialog = new CustomDialog(getActivity());
        progressDialog = dialog.progress();
        progressDialog.setMessage(getString(R.string.st_servicos_rf_progressdialog));
        progressDialog.show();
    }

    /**
     * Notice shown in place of any action once the attendance has been sent; both button calls
     * close the dialog.
     */
    private void mensagemAtendimentoEnviado() {
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.st_servicos_rf_titulo_alerta))
                .setMessage(getString(R.string.st_servicos_rf_mensagem_atendimentoenviado))
                .setPositiveButton(getString(R.string.core_customdialog_defaultOkButton), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .create()
                .show();
    }

    /**
     * The adapter field points to the new adapter at once, but the RecyclerView receives it only
     * in onSuccess. Until then the grid keeps showing the previous adapter's items.
     */
    private void configuraLayoutAndAdapter() {
        exibirProgressDialog();
        gridLayoutManager = new GridLayoutManager(getActivity(), InterfaceUtil.getCountColumnForRecyclerView(getActivity()));
        rvListaAnimais.setLayoutManager(gridLayoutManager);
        adaptador = new ListaInspecoesServicoRFAdapter(getActivity(), inspecaoRFManager, ultimaPesquisa, new OperationListener<Void>() {

            @Override
            public void onSuccess(Void arg0) {
                rvListaAnimais.setAdapter(adaptador);
                Log.i("conferePosicaoUIRF", "Última posição clicada: "+posicaoParaSelecionar+"\nÚltima posição de rolagem: "+posicaoParaRolagem+
                        "\nid Inspeção selecionada: "+idInspecaoSelecionada);
                // Restores the selection: configuraItemSelecionado finds the stored id in the new
                // list. If the adapter's clicked position differs from posicaoParaSelecionar, for
                // example when the item moves from 5 to 2 after a search, the scroll target
                // becomes 2.
                if (idInspecaoSelecionada >= 0) {
                    configuraItemSelecionado();
                    if(posicaoParaSelecionar != adaptador.getPosicaoClicada())
                        posicaoParaRolagem = adaptador.getPosicaoClicada();
                }
                if (posicaoParaRolagem >= 0)
                    gridLayoutManager.scrollToPosition(posicaoParaRolagem);

                atualizaView();
            }

            @Override
            public void onError(Throwable error) {
                // Even on error, visibility is updated and the progress dialog is closed before
                // the toast.
                error.printStackTrace();
                atualizaView();
                Toast.makeText(getActivity(), "Erro ao carregar lista!", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void atualizaView() {
        // An empty adapter shows the empty-state layout and hides the floating menu; the progress
        // dialog is dismissed either way.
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
