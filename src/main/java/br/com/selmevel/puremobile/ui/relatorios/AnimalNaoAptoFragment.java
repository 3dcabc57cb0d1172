/*
 * Screen for the AnimalNaoApto report. onCreateView binds the RecyclerView and the empty-state
 * layout with ButterKnife and creates the manager. configuraLayoutAndAdapter then builds the
 * adapter, whose constructor starts the first load. A search box in the options menu reruns
 * preencheLista with the submitted text. Each load opens a progress dialog first and ends in
 * atualizaView, which closes it and shows either the list or the empty state depending on the
 * adapter's item count.
 */
package br.com.selmevel.puremobile.ui.relatorios;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.helpers.CustomDialog;
import br.com.selmevel.puremobile.managers.AnimalNaoAptoManager;
import br.com.selmevel.puremobile.ui.utils.InterfaceUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

public class AnimalNaoAptoFragment extends Fragment {

    @BindView(R.id.rv_relatorio_lista_animaisnaoaptos)
    protected RecyclerView rvRelatorioAnimaisNaoAptos;

    @BindView(R.id.empty_state_layout)
    protected RelativeLayout rlEmptyStateLayout;

    /**
     * Created in onCreateView and handed to the adapter, which runs every query through it.
     */
    private AnimalNaoAptoManager animalNaoAptoManager;
    private GridLayoutManager gridLayoutManager;
    private AnimalNaoAptoAdapter adaptador;

    /**
     * Holds only the most recently opened dialog. exibirProgressDialog replaces it each time, and
     * atualizaView closes it.
     */
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.relatorios_lista_animaisnaoaptos, container, false);

        //Titulo barra superior
        getActivity().setTitle(R.string.st_relatorios_animaisnaoaptos_title);

        // Must run before the two bound views are used, since it assigns
        // rvRelatorioAnimaisNaoAptos and rlEmptyStateLayout from this layout.
        ButterKnife.bind(this, view);

        // Without this, onCreateOptionsMenu is not called and the search box never appears.
        setHasOptionsMenu(true);//Habilita o menu da tela
        view.refreshDrawableState(); //Atualiza os desenhos da tela

        rvRelatorioAnimaisNaoAptos.setHasFixedSize(true);

        // The manager must exist before configuraLayoutAndAdapter, because the adapter constructor
        // starts a query with it.
        animalNaoAptoManager = new AnimalNaoAptoManager(getActivity());

        configuraLayoutAndAdapter();

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_relatorios_lista_animaisnaoaptos, menu);
        super.onCreateOptionsMenu(menu, inflater);

        // The search item's action view must be an androidx SearchView for this cast to succeed.
        final SearchView searchView = (SearchView) menu.findItem(R.id.menu_relatorios_animaisnaoaptos_pesquisar).getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // A dialog opens before each search. Both the success and error callbacks end in
                // atualizaView, which closes it.
                exibirProgressDialog();
                adaptador.preencheLista(query, new OperationListener<Void>() {
                    @Override
                    public void onSuccess(Void obj) {
                        // Attaches the adapter here only if it is not already set, for example
                        // when the first load failed and nothing was attached.
                        if (rvRelatorioAnimaisNaoAptos.getAdapter() != adaptador) {
                            rvRelatorioAnimaisNaoAptos.setAdapter(adaptador);
                        }
                        atualizaView();
                    }

                    @Override
                    public void onError(Throwable exception) {
                        super.onError(exception);
                        exception.printStackTrace();
                        atualizaView();
                    }
                });
                // Returning false leaves SearchView to run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only a cleared box does anything here. It shows a hint and reruns the search
                // with empty text, the same text the first load used. Any other typed text waits
                // for submit.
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
                // Closing the search does not reload anything. It only opens the dialog and lets
                // atualizaView close it and redraw from the current data.
                exibirProgressDialog();
                atualizaView();
                return false;
            }
        });
    }

    private void exibirProgressDialog() {
        CustomDialog customDialog = new CustomDialog(getActivity());
        progressDialog = customDialog.progress();
        progressDialog.setMessage(getString(R.string.st_relatorios_animaisnaoaptos_progressdialog));
        progressDialog.show();
    }

    private void configuraLayoutAndAdapter() {
        // The adapter is attached once the first load or a search succeeds. On error nothing is
        // attached, and atualizaView still shows the empty state because getItemCount handles a
        // null cursor.
        exibirProgressDialog();
        //Layout
        gridLayoutManager = new GridLayoutManager(getActivity(), InterfaceUtil.getCountColumnForRecyclerView(getContext()));

        // The grid uses the column count from InterfaceUtil.getCountColumnForRecyclerView, so the
        // number of columns can differ by device.
        rvRelatorioAnimaisNaoAptos.setLayoutManager(gridLayoutManager);
        //Cria o adaptador apenas instanciando no construtor, interface com retorno
        adaptador = new AnimalNaoAptoAdapter(getActivity(), animalNaoAptoManager, new OperationListener<Void>() {
            @Override
            public void onSuccess(Void obj) {
                // Attaches the adapter once the first result has arrived, then shows either the
                // list or the empty state.
                rvRelatorioAnimaisNaoAptos.setAdapter(adaptador);//Seta o adaptador na lista
                atualizaView();
            }

            @Override
            public void onError(Throwable exception) {
                exception.printStackTrace();
                atualizaView();
                Toast.makeText(getActivity(), "Erro ao carregar lista!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void atualizaView() {
        // The dialog may already be dismissed, so it is closed only while it is still showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // After this, exactly one of the list and the empty-state layout is visible: the list when
        // there is at least one row, the empty state otherwise.
        if (adaptador.getItemCount() > 0) {
            rvRelatorioAnimaisNaoAptos.setVisibility(View.VISIBLE);
            rlEmptyStateLayout.setVisibility(View.GONE);
            return;
        }
        rlEmptyStateLayout.setVisibility(View.VISIBLE);
        rvRelatorioAnimaisNaoAptos.setVisibility(View.GONE);
    }

}
