/*
 * Shows the inspections loaded by an adapter for the current search text in a grid, lets the user
 * select one, and offers floating actions to reset its status, open a write-off form or open its
 * record form. Every reload goes through configuraLayoutAndAdapter: it shows a progress dialog and
 * builds a new layout manager and adapter. In the adapter's success callback it attaches the
 * adapter, restores scroll and selection, and hides the dialog through atualizaView. The fields
 * idInspecaoSelecionada, posicaoParaSelecionar and posicaoParaRolagem hold the selection and
 * scroll state between reloads, so each new adapter can be pointed back at the same item. Each
 * action first checks whether the session's atendimento already has the SUCESSO status, and in
 * that case it only shows a warning dialog.
 */
package br.com.selmevel.puremobile.ui.servicos.rgdgr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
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
import br.com.selmevel.puremobile.business.InspecaoRGDGRBusiness;
import br.com.selmevel.puremobile.business.SessionSingletonBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.helpers.CustomDialog;
import br.com.selmevel.puremobile.core.helpers.types.CustomDate;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.entity.Inspecao;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.managers.InspecaoRGDGRManager;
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

public class ListaInspecoesServicoRGDGRFragment extends Fragment {
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult: 41 for
     * the record (resenha) form, 42 for the write-off (baixa) form.
     */
    private static final int CODIGO_RETORNO_REGISTRO_ACTIVITY = 41;
    private static final int CODIGO_RETORNO_BAIXA_ACTIVITY = 42;

    @BindView(R.id.rv_servicos_rgdgr_listaanimais)
    protected RecyclerView rvListaAnimais;
    @BindView(R.id.fabmenu_servicos_rgdgr)
    protected FloatingActionMenu fabMenuInspecoes;
    @BindView(R.id.fab_servicos_rgdgr_atualizar_registro)
    protected FloatingActionButton fabResenhaAnimal;
    @BindView(R.id.fab_servicos_rgdgr_baixar_animal)
    protected FloatingActionButton fabBaixaAnimal;
    @BindView(R.id.fab_servicos_rgdgr_resetar_animal)
    protected FloatingActionButton fabResetarAnimal;

    @BindView(R.id.empty_state_layout)
    protected RelativeLayout rlEmptyStateLayout;

    private GridLayoutManager gridLayoutManager;

    /**
     * -1 means nothing is selected; configuraItemSelecionado opens the menu for a new selection
     * only when this value is zero or more.
     */
    private long idInspecaoSelecionada = -1L;
    /**
     * Adapter position to scroll to after a reload. It is updated whenever scrolling stops and
     * reset to 0 when a query is submitted.
     */
    private int posicaoParaRolagem = 0;
    /**
     * Position the user last tapped, or -1 when the tap cleared the selection. After a reload it
     * is compared with the adapter's clicked position to choose the scroll target.
     */
    private int posicaoParaSelecionar = -1;

    /**
     * Search text handed to every new adapter. It starts empty and is replaced only in
     * onQueryTextSubmit.
     */
    private String ultimaPesquisa = "";

    private AlertDialog.Builder alerta;

    private InspecaoRGDGRManager inspecaoRGDGRManager;
    private InspecaoRGDGRBusiness inspecaoRGDGRBusiness;
    private AlertDialog progressDialog;

    /**
     * Filled only when the info menu item is clicked, then sent as extras to
     * InspecoesInfoActivity.
     */
    private int totalInspecoes;
    private int totalInspecoesAC;
    private HashMap<String, Integer> totalInspecoesGS;

    /**
     * Replaced by every configuraLayoutAndAdapter call and set on the RecyclerView only inside
     * that call's success callback.
     */
    private ListaInspecoesServicoRGDGRAdapter adaptador;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.servicos_rgdgr_listaanimais, container, false);
        // Tablets and phones get different title strings.
        getActivity().setTitle(InterfaceUtil.isTablet(getActivity()) ? R.string.st_servicos_rgdgc_formedit_title : R.string.st_servicos_rgdgc_formedit_title_celular);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        view.refreshDrawableState();

        rvListaAnimais.setHasFixedSize(true);

        // Both objects must exist before configuraLayoutAndAdapter, because the adapter receives
        // the manager and the pending check uses the business object.
        inspecaoRGDGRManager = new InspecaoRGDGRManager(getActivity());
        inspecaoRGDGRBusiness = new InspecaoRGDGRBusiness(getActivity());

        configuraLayoutAndAdapter();

        rvListaAnimais.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), rvListaAnimais, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the position the adapter already marks as clicked toggles the selection
                // off; any other position selects that item. For example, with item 3 selected,
                // tapping 3 sets -1 and tapping 5 sets 5. A long press takes the same path.
                if (position == adaptador.getPosicaoClicada()) {
                    posicaoParaSelecionar = -1;
                } else {
                    posicaoParaSelecionar = position;
                }

                // For a cleared selection this asks the adapter for the id at -1, so the adapter's
                // answer for -1 decides whether configuraItemSelecionado hides the menu.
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
                // When scrolling stops, the menu button comes back and the first fully visible
                // position is stored, so the next reload scrolls back there.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    fabMenuInspecoes.showMenuButton(true);
                    posicaoParaRolagem = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any vertical movement closes an open menu; purely horizontal scrolling leaves it
                // as it is.
                if (dy != 0) {
                    if (fabMenuInspecoes.isShown()) {
                        fabMenuInspecoes.close(true);
                    }
                }

                super.onScrolled(recyclerView, dx, dy);
            }
        });


        // Reset action: after confirmation, the selected inspection gets status LI and the current
        // date, is saved through InspecaoRGNManager, and the whole list is reloaded on success.
        fabResetarAnimal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(SessionSingletonBusiness.getAtendimento().getStatus().equals(Atendimento.StatusAtendimento.SUCESSO.getStatus())){
                    mensagemAtendimentoEnviado();
                } else {

                    alerta = new AlertDialog.Builder(getActivity());
                    alerta.setTitle(getString(R.string.st_servicos_rgdgc_titulo_alerta))
                            .setMessage(getString(R.string.st_servicos_rgdgc_mensagem_resetar))
                            .setPositiveButton(getString(R.string.st_servicos_rgdgc_alerta_sim), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    // Reads the selection at the moment the user confirms, not
                                    // when the button was pressed.
                                    Inspecao inspecaoResetar = adaptador.getInspecaoSelecionada();
                                    StatusInspecao statusInspecao = new StatusInspecao().setId(String.valueOf(StatusInspecao.Values.LI));
                                    inspecaoResetar.setStatusInspecao(statusInspecao)
                                            .setIdStatus(statusInspecao.getId())
                                            .setDataInspecao(new CustomDate());

                                    new InspecaoRGNManager(getActivity()).atualizaStatusInspecao(inspecaoResetar, new OperationListener<Void>() {
                                        @Override
                                        public void onSuccess(Void v) {

                                            configuraLayoutAndAdapter();

                                            Toast.makeText(getActivity(), "Situação do animal atualizada com sucesso!", Toast.LENGTH_SHORT).show();

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                            // A null throwable gets a fixed message, because
                                            // calling getMessage on it would throw.
                                            if(e == null) {
                                                Toast.makeText(getActivity(), "Erro ao resetar situação do animal!", Toast.LENGTH_SHORT).show();
                                                return;
                                            }

                                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }).setNegativeButton(getString(R.string.st_servicos_rgdgc_alerta_nao), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            onResume();
                        }
                    }).setIcon(android.R.drawable.ic_dialog_alert).create().show();

                }
            }
        });

        // Sends the selected inspection to FormBaixaActivity; the result comes back under code 42.
        fabBaixaAnimal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(SessionSingletonBusiness.getAtendimento().getStatus().equals(Atendimento.StatusAtendimento.SUCESSO.getStatus())){
                    mensagemAtendimentoEnviado();
                } else {

                    Intent i = new Intent(getActivity(), FormBaixaActivity.class);
                    i.putExtra("inspecaoBaixa", adaptador.getInspecaoSelecionada());
                    startActivityForResult(i, CODIGO_RETORNO_BAIXA_ACTIVITY);
                }

            }
        });

        // Initial record-button listener. conferePendenciaParaBloquearServico replaces it with a
        // blocking listener when the selected animal has pendencies, and later puts an equivalent
        // one back.
        fabResenhaAnimal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(SessionSingletonBusiness.getAtendimento().getStatus().equals(Atendimento.StatusAtendimento.SUCESSO.getStatus())){
                    mensagemAtendimentoEnviado();
                } else {

                    Intent intent = new Intent(getActivity(), FormResenhaActivity.class);
                    intent.putExtra("inspecaoResenha", adaptador.getInspecaoSelecionada());
                    startActivityForResult(intent, CODIGO_RETORNO_REGISTRO_ACTIVITY);
                }

            }
        });

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Reloads only when the form returned RESULT_OK and marked its result with the expected
        // text; otherwise the list is left untouched.
        if(requestCode == CODIGO_RETORNO_REGISTRO_ACTIVITY && resultCode == Activity.RESULT_OK && data.getStringExtra("retornoResenha").equals("resenha")){
            configuraLayoutAndAdapter();

        }

        // Same check for the write-off form, plus a confirmation toast after the reload starts.
        if(requestCode == CODIGO_RETORNO_BAIXA_ACTIVITY && resultCode == Activity.RESULT_OK && data.getSerializableExtra("retornoBaixa").equals("baixa")){
            configuraLayoutAndAdapter();

            Toast.makeText(getActivity(), "Status atualizado com sucesso!", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_servicos_rgdgr_lista_toolbar, menu);

        super.onCreateOptionsMenu(menu, inflater);
        MenuItem itemPesquisar = menu.findItem(R.id.menu_servicos_rgdgr_pesquisar);
        MenuItem itemInfo = menu.findItem(R.id.menu_servicos_rgdgr_info);

        SearchView searchView = (SearchView) itemPesquisar.getActionView();

        // Focusing the search box closes an open menu.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (isFocus) {
                    if (fabMenuInspecoes.isShown()) {
                        fabMenuInspecoes.close(true);
                    }
                }
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted query clears scroll position and selection before reloading, so the
                // new list opens at the top with nothing selected.
                ultimaPesquisa = query;
                posicaoParaRolagem = 0;
                posicaoParaSelecionar = -1;
                idInspecaoSelecionada = -1L;

                configuraLayoutAndAdapter();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the box counts as submitting an empty query, which reloads with an
                // empty search string. Other keystrokes trigger no reload until the query is
                // submitted.
                if (newText.length() == 0 || newText.equals("")) {
                    Toast.makeText(getActivity(), "Digite algo para buscar", Toast.LENGTH_SHORT).show();
                    onQueryTextSubmit(newText);
                }
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search does not rebuild the adapter and does not clear
                // ultimaPesquisa. atualizaView only sets visibility from the current adapter and
                // dismisses the dialog just shown.
                exibirProgressDialog();
                if (fabMenuInspecoes.isShown()) {
                    fabMenuInspecoes.close(true);
                }
                atualizaView();
                return false;
            }
        });

        itemInfo.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Totals come from the current adapter: all inspections (null status), inspections
                // with status AC, and a per-key map for AC. The map travels as a Serializable
                // extra, since HashMap implements Serializable.
                totalInspecoes = adaptador.retornoTotalInspecoes(null);
                totalInspecoesAC = adaptador.retornoTotalInspecoes(new StatusInspecao().setId(StatusInspecao.Values.AC.toString()));
                totalInspecoesGS = adaptador.retornoTotalGS(new StatusInspecao().setId(StatusInspecao.Values.AC.toString()));

                Log.i("verificaTotaisRGDGR", "Total de Inspeções: " + totalInspecoes + " - Total AC: " + totalInspecoesAC + " - Total GS AC: " + totalInspecoesGS);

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
        // Rebuilds the layout manager so the column count from InterfaceUtil fits the new
        // configuration, then reloads the adapter.
        configuraLayoutAndAdapter();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Syncs the adapter's selected inspection and the menu with idInspecaoSelecionada. With no
     * current selection, a non-negative id opens the menu, asks the adapter to find that id and
     * checks pendencies, while a negative id only hides a shown menu. With a current selection,
     * the adapter searches again; if that leaves nothing selected the menu hides, otherwise
     * pendencies are checked. notifyDataSetChanged at the end redraws the items with the new
     * selection.
     */
    private void configuraItemSelecionado() {
        if (adaptador.getInspecaoSelecionada() == null) {
            if (idInspecaoSelecionada >= 0) {
                fabMenuInspecoes.showMenu(true);
                fabMenuInspecoes.open(true);

                adaptador.procuraInspecao(idInspecaoSelecionada);

                conferePendenciaParaBloquearServico();

            } else if (fabMenuInspecoes.isShown()) {
                fabMenuInspecoes.hideMenu(true);
            }
        } else {
            adaptador.procuraInspecao(idInspecaoSelecionada);
            if (adaptador.getInspecaoSelecionada() == null) {
                fabMenuInspecoes.hideMenu(true);
            } else {

                conferePendenciaParaBloquearServico();
            }
        }

        adaptador.notifyDataSetChanged();
    }

    /**
     * Recomputes the selected animal's pendency list with criaListaPendencias and stores it on the
     * animal. Precondition: adaptador.getInspecaoSelecionada() is not null; both call sites in
     * configuraItemSelecionado check this first.
     */
    private void conferePendenciaParaBloquearServico() {

        //Revisa Animal para conferência de pendência ao apresentar o fab menu.
        if (!adaptador.getInspecaoSelecionada().getAnimal().setListaPendencias((inspecaoRGDGRBusiness.criaListaPendencias(adaptador.getInspecaoSelecionada().getAnimal()))).getListaPendencias().isEmpty()) {

            // With pendencies, a dialog that cannot be cancelled warns the user. On OK, the record
            // button turns red with a lock icon and its click only shows a toast, then the menu is
            // shown and opened.
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.st_servicos_rgdgc_titulo_alerta))
                    .setMessage(getString(R.string.st_servicos_rgdgc_mensagem_pendenciavpa))
                    .setPositiveButton(getString(R.string.core_customdialog_defaultOkButton), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();

                            fabResenhaAnimal.setColorNormal(getResources().getColor(R.color.colorDanger));
                            fabResenhaAnimal.setImageIcon(Icon.createWithResource(getActivity(), R.drawable.ic_locked));
                            fabResenhaAnimal.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Toast.makeText(getActivity(), "Ação bloqueada! Animal com pendência VPS.", Toast.LENGTH_SHORT).show();
                                }
                            });

                            fabMenuInspecoes.showMenu(true);
                            fabMenuInspecoes.open(true);

                        }
                    })
                    .setIcon(R.drawable.ic_dialog_atendimentos_pendentes)
                    .setCancelable(false)
                    .show();

        } else {
            // verifica se ainda há pendência, se não libera o botão de resenha do animal
            if (adaptador.getInspecaoSelecionada().getAnimal().setListaPendencias((inspecaoRGDGRBusiness.criaListaPendencias(adaptador.getInspecaoSelecionada().getAnimal()))).getListaPendencias().isEmpty()) {
                // With no pendencies, the record button gets back its primary color, the edit icon
                // and the same guarded listener as in onCreateView, so a lock set earlier is
                // undone on the next check.
                fabResenhaAnimal.setColorNormal(getResources().getColor(R.color.colorPrimary));
                fabResenhaAnimal.setImageIcon(Icon.createWithResource(getActivity(), R.drawable.ic_mode_edit_white_24dp));
                fabResenhaAnimal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if(SessionSingletonBusiness.getAtendimento().getStatus().equals(Atendimento.StatusAtendimento.SUCESSO.getStatus())){
                            mensagemAtendimentoEnviado();
                        } else {

                            Intent intent = new Intent(getActivity(), FormResenhaActivity.class);
                            intent.putExtra("inspecaoResenha", adaptador.getInspecaoSelecionada());
                            startActivityForResult(intent, CODIGO_RETORNO_REGISTRO_ACTIVITY);
                        }
                    }
                });
                fabMenuInspecoes.showMenu(true);
                fabMenuInspecoes.open(true);
            }
        }
    }

    private void exibirProgressDialog() {
        // Each call creates a new dialog and overwrites progressDialog; atualizaView dismisses
        // whichever dialog the field points to at that moment.
        progressDialog = new CustomDialog(getActivity())
                .progress();
        progressDialog.setMessage(getString(R.string.st_servicos_rgdgc_progressdialog));
        progressDialog.show();
    }

    /**
     * Shown by every action button when the session's atendimento already has status SUCESSO; that
     * action then does nothing else.
     */
    private void mensagemAtendimentoEnviado(){
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.st_servicos_rgdgc_titulo_alerta))
                .setMessage(getString(R.string.st_servicos_rgdgc_mensagem_atendimentoenviado))
                .setPositiveButton(getString(R.string.core_customdialog_defaultOkButton), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                        dialog.dismiss();
                    }
                }).setIcon(android.R.drawable.ic_dialog_alert).create().show();
    }

    private void configuraLayoutAndAdapter() {

        // The progress dialog stays up until one of the two callbacks calls atualizaView.
        exibirProgressDialog();

        // A new manager is created on each reload, so the column count always matches the current
        // device and orientation.
        gridLayoutManager = new GridLayoutManager(getActivity(), InterfaceUtil.getCountColumnForRecyclerView(getActivity()));

        rvListaAnimais.setLayoutManager(gridLayoutManager);

        adaptador = new ListaInspecoesServicoRGDGRAdapter(
                getActivity(),
                inspecaoRGDGRManager,
                ultimaPesquisa,
                new OperationListener<Void>() {
                    @Override
                    public void onSuccess(Void v) {

                        rvListaAnimais.setAdapter(adaptador);

                        Log.i("conferePosicaoUIRGDGC", "Última posição clicada: " + posicaoParaSelecionar + "\nÚltima posição de rolagem: " + posicaoParaRolagem + "\nid Inspeção selecionada: " + idInspecaoSelecionada);
                        // If the tapped position differs from the position the new adapter reports
                        // as clicked, scrolling goes to the adapter's position instead. For
                        // example, tapped 5 and reported 8 scrolls to 8, while tapped 5 and
                        // reported 5 keeps the position saved by the scroll listener.
                        if (posicaoParaSelecionar != adaptador.getPosicaoClicada()) {
                            posicaoParaRolagem = adaptador.getPosicaoClicada();
                        }
                        // A negative target, such as -1 from an adapter with no clicked item,
                        // skips scrolling.
                        if (posicaoParaRolagem >= 0) {
                            gridLayoutManager.scrollToPosition(posicaoParaRolagem);
                        }

                        // Selection is restored only after the adapter is attached, because
                        // configuraItemSelecionado reads and notifies the adapter.
                        configuraItemSelecionado();
                        atualizaView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the previous rows are not cleared, and atualizaView still
                        // runs so the progress dialog is dismissed.
                        e.printStackTrace();
                        atualizaView();
                        Toast.makeText(getActivity(), "Erro ao carregar lista!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void atualizaView() {

        // An empty list shows the empty-state layout and hides the menu. INVISIBLE keeps both
        // views' layout space, unlike GONE.
        if (adaptador.getItemCount() > 0) {
            rvListaAnimais.setVisibility(View.VISIBLE);
            rlEmptyStateLayout.setVisibility(View.INVISIBLE);
        } else {
            rlEmptyStateLayout.setVisibility(View.VISIBLE);
            rvListaAnimais.setVisibility(View.INVISIBLE);
            fabMenuInspecoes.hideMenu(true);
        }

        // The field is null until exibirProgressDialog first runs; dismissing only a showing
        // dialog avoids acting on one that is already closed.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    }
}
