/*
 * Shows a searchable list of blood types and returns the one the user picks to the caller.
 * onCreate inflates the layout and reads an optional list of ids from the launching intent, and
 * onPostCreate binds the views and installs a ListaGraudeSangueAdapter built on that list. The
 * search field and the row taps act on the adapter the recycler view holds. Taps toggle a single
 * selection whose id and position are stored in the adapter. The floating button or a long press
 * reads that row back from the adapter's cursor, sends it as the result and closes the screen.
 */
package br.com.selmevel.puremobile.ui.componentes.graudesangue;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.entity.TipoSangue;
import br.com.selmevel.puremobile.managers.componentes.GrauSangueManager;
import br.com.selmevel.puremobile.ui.utils.RecyclerItemClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class ListaGraudeSangueActivity extends AppCompatActivity {

    /**
     * Extra key under which selectAndReturn puts the chosen TipoSangue on the result intent.
     */
    public static final String RESULT_GRAUSANGUE = "selectedGrauSangue";
    /**
     * Extra key of the incoming string list, which is handed to the adapter and passed with every
     * dataset query.
     */
    public static final String FILTER_GRAUSANGUE = "filtroGrauDeSangue";

    @BindView(R.id.componentes_graudesangue_listagraudesangue_recyclerview)
    protected RecyclerView vRecyclerView;

    @BindView(R.id.componentes_graudesangue_listagraudesangue_fabselectitem)
    protected FloatingActionButton fabSelectItem;
    /**
     * Created in onPostCreate with this activity as its context; the adapter uses it both to run
     * queries and to reach resources for colors.
     */
    protected GrauSangueManager grauSangueManager;

    /**
     * Stays null when there is no intent or the extra is absent, and is passed on unchanged.
     */
    protected ArrayList<String> idsSangues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.componentes_graudesangue_listagraudesangue_fragment);
        setTitle(R.string.ui_componentes_graudesangue_listagraudesangue_title);

        Intent intent = getIntent();
        if (intent != null) {
            idsSangues = intent.getStringArrayListExtra(FILTER_GRAUSANGUE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_componentes_graudesangue_listagraudesangue_activity, menu);
        // The search field is the action view of a menu item, so its listener can only be attached
        // once the menu is inflated.
        SearchView searchView = (SearchView) menu.findItem(R.id.componentes_graudesangue_listagraudesangue_searchfield).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                ListaGraudeSangueAdapter adapter = (ListaGraudeSangueAdapter) vRecyclerView.getAdapter();
                adapter.updateQuery(s);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does not re-query. Only clearing the field reruns the query, with
                // the empty or null text, so the full list that an empty query gives comes back.
                if (newText == null || newText.isEmpty()) {
                    return onQueryTextSubmit(newText);
                }
                // Returning false leaves the change to the SearchView's default handling.
                return false;
            }
        });

        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Views are bound here, after setContentView in onCreate, so vRecyclerView and
        // fabSelectItem can be used only from this point on.
        ButterKnife.bind(this);
        grauSangueManager = new GrauSangueManager(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        vRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts its first query in its own constructor, filtered by the ids read in
        // onCreate.
        vRecyclerView.setAdapter(new ListaGraudeSangueAdapter(grauSangueManager, idsSangues));
        vRecyclerView.setHasFixedSize(true);

        vRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, vRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        ListaGraudeSangueAdapter adapter = (ListaGraudeSangueAdapter) vRecyclerView.getAdapter();
                        // The adapter's cursor is shared, so it must be moved to the tapped row
                        // before its id column is read.
                        adapter.cursorDataset.moveToPosition(position);
                        adapter.setSelectedPosition(position);
                        String val = adapter.cursorDataset.getString(adapter.cursorDataset.getColumnIndex("idTipoSangue"));
                        // Tapping the selected row again clears the selection, and tapping any
                        // other row replaces it. Example: tapping a row with id "3" sets
                        // selectedId to "3" and shows the button. Tapping the same row again sets
                        // it back to "" and hides the button.
                        if (adapter.getSelectedId().equals(val)) {
                            adapter.setSelectedId("");
                            fabSelectItem.setVisibility(View.GONE);
                        } else {
                            adapter.setSelectedId(val);
                            fabSelectItem.setVisibility(View.VISIBLE);
                        }
                        // Rebinding every row repaints both the old and the new selection
                        // backgrounds.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                        // A long press first runs the same toggle, then returns the row at that
                        // position at once.
                        onItemClick(view, position);
                        selectAndReturn();
                    }
                })
        );
        vRecyclerView.refreshDrawableState();

    }

    @OnClick(R.id.componentes_graudesangue_listagraudesangue_fabselectitem)
    public void onClickFabSelect(View view) {
        selectAndReturn();
    }

    /**
     * Reads the row at the adapter's stored position, not at its selected id, and builds a
     * TipoSangue from it. The result goes back to the caller on the same intent that started this
     * activity.
     */
    private void selectAndReturn() {
        ListaGraudeSangueAdapter adapter = (ListaGraudeSangueAdapter) vRecyclerView.getAdapter();
        adapter.cursorDataset.moveToPosition(adapter.getSelectedPosition());
        TipoSangue tipoSangue = new TipoSangue(adapter.cursorDataset);
        // The id is set explicitly from the idTipoSangue column after the object is built from the
        // cursor row.
        tipoSangue.setId(adapter.cursorDataset.getString(adapter.cursorDataset.getColumnIndex("idTipoSangue")));
        Log.e("GrauSangue", "TipoSangue selecionado: " + tipoSangue.getDescTipoSangue());

        Intent intent = getIntent();
        intent.putExtra(RESULT_GRAUSANGUE, tipoSangue);
        // The caller receives RESULT_OK together with the extra, and finish then closes the list.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onPostCreate acts like back. That finishes without calling
            // setResult, so the caller gets RESULT_CANCELED and no extra.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
