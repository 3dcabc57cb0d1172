/*
 * Feeds a RecyclerView from a Cursor of farm rows supplied by FazendaManager, optionally filtered
 * by a Criador, and keeps track of one selected farm. updateQuery requests a new cursor; on
 * success it swaps the cursor in, refreshes the list, and then closes the previous one.
 * onBindViewHolder reads the farm and creator names from each row, draws a round icon with the
 * creator's initial, and highlights the row whose idFazenda equals selectedId. The selection
 * fields are set from outside through the setters, and ListaFazendaActivity reads cursorDataset
 * directly.
 */
package br.com.selmevel.puremobile.ui.componentes.fazenda;

import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.entity.Criador;
import br.com.selmevel.puremobile.managers.componentes.FazendaManager;
import br.com.selmevel.puremobile.widgets.textdrawable.TextDrawable;
import br.com.selmevel.puremobile.widgets.textdrawable.util.ColorGenerator;

public class ListaFazendaAdapter extends RecyclerView.Adapter<ListaFazendaAdapter.FazendaViewHolder> {
    protected ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
    protected Cursor cursorDataset;
    protected FazendaManager fazendaManager;
    protected Criador filterCriador;
    /**
     * Compared against each row's idFazenda; -1 means no selection, and it starts at Java's
     * default of 0.
     */
    protected long selectedId;
    protected int selectedPosition;

    public ListaFazendaAdapter(FazendaManager fazendaManager, Criador filterCriador) {
        this.fazendaManager = fazendaManager;
        // Stable ids must be enabled before any observer registers, so this is done in the
        // constructor, before the adapter is attached; the ids come from the row's "id" column.
        this.setHasStableIds(true);
        this.filterCriador = filterCriador;
        updateQuery("");
    }

    @Override
    public FazendaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FazendaViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.componentes_fazenda_listafazenda_item, viewGroup, false));
    }

    @Override
    public long getItemId(int id) {
        // Every reader moves the shared cursor before reading, since binding, getItemId and the
        // activity all change its position.
        cursorDataset.moveToPosition(id);
        return cursorDataset.getLong(cursorDataset.getColumnIndex("id"));
    }

    @Override
    public void onBindViewHolder(FazendaViewHolder viewHolder, int i) {
        cursorDataset.moveToPosition(i);

        String nomeCriador = cursorDataset.getString(cursorDataset.getColumnIndex("nomeCriador"));

        viewHolder.mNomeFazenda.setText(cursorDataset.getString(cursorDataset.getColumnIndex("nomeFazenda")));
        viewHolder.mNomeCriador.setText(nomeCriador);
        // round icon with the creator's initial
        TextDrawable drawable = TextDrawable.builder().buildRound(String.valueOf(nomeCriador.charAt(0)), colorGenerator.getColor(nomeCriador));
        viewHolder.mImageIcon.setImageDrawable(drawable);

        long idFazenda = cursorDataset.getLong(cursorDataset.getColumnIndex("idFazenda"));

        // The background is reset to normal first because view holders are recycled; otherwise a
        // holder reused from the selected row would stay highlighted.
        viewHolder.itemView.setBackgroundColor(fazendaManager.getContext().getResources().getColor(R.color.cardviewNormalBackground));
        if (idFazenda == selectedId) {
            viewHolder.itemView.setBackgroundColor(fazendaManager.getContext().getResources().getColor(R.color.cardviewSelectedBackground));
        }
    }

    @Override
    public int getItemCount() {
        // The cursor is null until the first query succeeds, so the list shows 0 items until then.
        return cursorDataset == null ? 0 : cursorDataset.getCount();
    }

    public void setSelectedId(long id) {
        this.selectedId = id;
    }

    public long getSelectedId() {
        return this.selectedId;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void setSelectedPosition(int i) {
        this.selectedPosition = i;
    }

    public void updateQuery(String query) {
        fazendaManager.getGlobalDataset(query, filterCriador, new OperationListener<Cursor>() {
            @Override
            public void onSuccess(Cursor context) {
                // The new cursor is assigned and the list refreshed before the old cursor is
                // closed, so no bind reads a closed cursor; if the manager returns the same
                // cursor, it is not closed.
                Cursor oldCursor = cursorDataset;
                cursorDataset = context;
                notifyDataSetChanged();
                if (oldCursor != null && oldCursor != context) {
                    oldCursor.close();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure, cursorDataset is left unchanged, so the list keeps showing the
                // previous results.
                throwable.printStackTrace();
                Log.e("erro", "chgegou no erro mano, e agora??");
            }
        });
    }

    /**
     * Looks up the three child views once per inflated item, so binding does not search the item
     * again.
     */
    class FazendaViewHolder extends RecyclerView.ViewHolder {
        private TextView mNomeCriador;
        private TextView mNomeFazenda;
        private ImageView mImageIcon;

        public FazendaViewHolder(View itemView) {
            super(itemView);
            mNomeCriador = (TextView) itemView.findViewById(R.id.componentes_fazenda_listafazenda_et_nomecriador);
            mNomeFazenda = (TextView) itemView.findViewById(R.id.componentes_fazenda_listafazenda_et_nomefazenda);
            mImageIcon = (ImageView) itemView.findViewById(R.id.componentes_fazenda_listafazenda_img_icon);
        }
    }

}
