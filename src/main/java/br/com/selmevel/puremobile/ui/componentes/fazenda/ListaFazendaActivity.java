/*
 * Shows a searchable list of farms and returns the chosen farm, along with its Criador, to the
 * caller through setResult. onCreate only sets the layout and title. onPostCreate binds the views,
 * creates a FazendaManager, and attaches a ListaFazendaAdapter, optionally filtered by the Criador
 * passed in PARAM_CRIADOR. A tap toggles the adapter's selection and shows or hides the select
 * button, and a long press selects and returns at once. The menu's SearchView re-runs the
 * adapter's query on submit, or when the field is cleared.
 */
package br.com.selmevel.puremobile.ui.componentes.fazenda;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.entity.Criador;
import br.com.selmevel.puremobile.entity.Fazenda;
import br.com.selmevel.puremobile.managers.componentes.FazendaManager;
import br.com.selmevel.puremobile.ui.utils.RecyclerItemClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ListaFazendaActivity extends AppCompatActivity {

    /**
     * Read with getSerializableExtra as a Criador; when the extra is absent, the adapter gets a
     * null filter.
     */
    public static final String PARAM_CRIADOR = "paramCriador";//Permite Filtrar os itens da lista por Criador

    /**
     * Keys under which selectAndReturn puts the chosen Criador and Fazenda on the result Intent.
     */
    public static final String RESULT_CRIADOR = "selectedCriador";
    public static final String RESULT_FAZENDA = "selectedFazenda";

    /* ComponentesManager */
    protected FazendaManager fazendaManager;
    /* Views */
    @BindView(R.id.componentes_fazenda_listafazenda_fabselectitem)
    protected FloatingActionButton fabSelectItem;
    @BindView(R.id.componentes_fazenda_listafazenda_recyclerview)
    protected RecyclerView vRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.componentes_fazenda_listafazenda_fragment);

        setTitle(R.string.ui_componentes_fazenda_listfazendatitle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Seta o menu da atividade.
        getMenuInflater().inflate(R.menu.menu_componentes_fazenda_listfazendaactivity, menu);

        //seta SearchField para menu
        SearchView searchView = (SearchView) menu.findItem(R.id.componentes_fazenda_listafazenda_searchfield).getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // search or update query
                ListaFazendaAdapter listaFazendaAdapter = (ListaFazendaAdapter) vRecyclerView.getAdapter();
                // updateQuery asks the manager for a new cursor, and the adapter swaps it in only
                // when the result arrives through onSuccess.
                listaFazendaAdapter.updateQuery(query);

                // Returning true marks the submit as handled, so SearchView does not run its
                // default action.
                return true;
            }

            // Non-empty text returns false, so typing alone never queries and only a submit does;
            // clearing "abc" to "" instead calls updateQuery("").
            @Override
            public boolean onQueryTextChange(String newText) {
                // an emptied search field reloads the full list
                if (newText!=null && !newText.isEmpty()) return false; else return onQueryTextSubmit(newText);
            }
        });
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Binding happens here, not in onCreate, and it must come before the lines below because
        // they use vRecyclerView and fabSelectItem.
        ButterKnife.bind(this);
        fazendaManager = new FazendaManager(this);

        vRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter constructor runs the first query with an empty string.
        vRecyclerView.setAdapter(new ListaFazendaAdapter(fazendaManager,
                (Criador) getIntent().getSerializableExtra(PARAM_CRIADOR)));
        vRecyclerView.setHasFixedSize(true);
        vRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, vRecyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        ListaFazendaAdapter adapter = (ListaFazendaAdapter) vRecyclerView.getAdapter();
                        // The cursor is moved to the tapped row before reading idFazenda, because
                        // the adapter and this activity share one cursor position.
                        adapter.cursorDataset.moveToPosition(position);
                        adapter.setSelectedPosition(position);
                        long selecionado = adapter.cursorDataset.getLong(adapter.cursorDataset.getColumnIndex("idFazenda"));
                        // Tapping the selected farm again clears the selection to -1 and hides the
                        // button; e.g. tap idFazenda 7 → selected and the button shows, tap 7
                        // again → -1 and the button hides. selectedPosition is updated in both
                        // cases.
                        if (adapter.getSelectedId() == selecionado) {
                            adapter.setSelectedId(-1);
                            fabSelectItem.setVisibility(View.GONE);

                        } else {
                            adapter.setSelectedId(selecionado);
                            fabSelectItem.setVisibility(View.VISIBLE);
                        }

                        // A full refresh makes both the old and the new selected rows redraw their
                        // backgrounds.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                        // If the row was already selected, this toggle clears selectedId, but
                        // selectAndReturn still returns that row because it reads
                        // selectedPosition.
                        onItemClick(view, position);
                        selectAndReturn();
                    }
                }));
        vRecyclerView.refreshDrawableState();
    }

    @OnClick(R.id.componentes_fazenda_listafazenda_fabselectitem)
    public void onClickFabSelect(View view) {
        selectAndReturn();
    }

    /**
     * Builds both entities from the cursor row at selectedPosition, then sets their ids from the
     * idCriador and idFazenda columns, replacing whatever id the constructors set.
     */
    private void selectAndReturn() {
        ListaFazendaAdapter adapter = (ListaFazendaAdapter) vRecyclerView.getAdapter();
        adapter.cursorDataset.moveToPosition(adapter.getSelectedPosition());
        Fazenda selectedFazenda = new Fazenda(adapter.cursorDataset);
        Criador selectedCriador = new Criador(adapter.cursorDataset);
        selectedCriador.setId(adapter.cursorDataset.getLong(adapter.cursorDataset.getColumnIndex("idCriador")));
        selectedFazenda.setId(adapter.cursorDataset.getLong(adapter.cursorDataset.getColumnIndex("idFazenda")));
        Log.e("Criador","Criador selecionado: "+selectedCriador.getNomeCriador());
        Log.e("Fazenda","Fazenda Selecionada: "+selectedFazenda.getNomeFazenda());
        // The launching Intent is reused, so the result also carries its original extras, such as
        // PARAM_CRIADOR.
        Intent returnIntent = getIntent();
        returnIntent.putExtra(RESULT_CRIADOR, selectedCriador);
        returnIntent.putExtra(RESULT_FAZENDA, selectedFazenda);
        // finish() comes after setResult so the caller receives RESULT_OK together with the two
        // extras.
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }
}
