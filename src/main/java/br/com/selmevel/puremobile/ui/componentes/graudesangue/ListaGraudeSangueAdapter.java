/*
 * Feeds rows of blood-type data from a Cursor to a RecyclerView and tracks one selected row.
 * updateQuery asks the manager for a new cursor, passing the query text and the id list, then
 * swaps that cursor in when the result arrives and redraws. Binding reads each row's id and
 * description from that cursor. The activity reads and moves the same cursor directly and sets
 * selectedId and selectedPosition. Binding compares selectedId against each row's id to pick that
 * row's background.
 */
package br.com.selmevel.puremobile.ui.componentes.graudesangue;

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
import br.com.selmevel.puremobile.managers.componentes.GrauSangueManager;
import br.com.selmevel.puremobile.widgets.textdrawable.TextDrawable;
import br.com.selmevel.puremobile.widgets.textdrawable.util.ColorGenerator;

import java.util.List;

public class ListaGraudeSangueAdapter
        extends RecyclerView.Adapter<ListaGraudeSangueAdapter.GrauSangueViewHolder> {

    /**
     * Null until the first query succeeds, and getItemCount reports 0 while it is. Both
     * onBindViewHolder and the activity move its position, so it must be positioned again before
     * every read.
     */
    protected Cursor cursorDataset;
    protected GrauSangueManager grauSangueManager;
    protected int selectedPosition;
    /**
     * The empty string means nothing is selected. It is assigned only after the first query has
     * been started.
     */
    protected String selectedId;
    protected List<String> idsSangues;
    protected ColorGenerator colorGenerator = ColorGenerator.MATERIAL;

    public ListaGraudeSangueAdapter(GrauSangueManager grauSangueManager, List<String> idsSangues) {
        this.grauSangueManager = grauSangueManager;
        this.idsSangues = idsSangues;
        // The stable ids are the row positions themselves; see getItemId.
        setHasStableIds(true);
        updateQuery("");
        selectedId = "";
    }

    @Override
    public GrauSangueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent
                .getContext())
                .inflate(R.layout.componentes_grausangue_listagrausangue_item, parent, false);

        return new GrauSangueViewHolder(v);
    }

    @Override
    public void onBindViewHolder(GrauSangueViewHolder holder, int position) {
        cursorDataset.moveToPosition(position);
        String id = cursorDataset.getString(cursorDataset.getColumnIndex("idTipoSangue"));
        String item = cursorDataset.getString(cursorDataset.getColumnIndex("descTipoSangue"));

        holder.mGrauSangue.setText(item);
        // fontSize is really the number of leading characters drawn on the badge. It is the first
        // three characters, or fewer for shorter text, but if the description has a space it is
        // the text before the first space. Example: "AB+" gives "AB+", "A" gives "A", and "O
        // positivo" gives "O".
        int fontSize = Math.min(3, item.length());
        if (item.contains(" ")) {
            fontSize = item.indexOf(' ');
        }

        TextDrawable drawable = TextDrawable.builder()
                .beginConfig().fontSize(36)  /* size in px */
                .endConfig()
                .buildRound(item.substring(0, fontSize), colorGenerator.getColor(id));
        holder.mImageIcon.setImageDrawable(drawable);

        String _id = cursorDataset.getString(cursorDataset.getColumnIndex("idTipoSangue"));
        // The background is reset on every bind because holders are reused; without the reset, a
        // recycled row could keep the selected color.
        holder.itemView.setBackgroundColor(grauSangueManager.getContext().getResources().getColor(R.color.cardviewNormalBackground));
        if (_id.equals(selectedId)) {
            holder.itemView.setBackgroundColor(grauSangueManager.getContext().getResources().getColor(R.color.cardviewSelectedBackground));
        }

    }

    @Override
    public int getItemCount() {
        return cursorDataset == null ? 0 : cursorDataset.getCount();
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public String getSelectedId() {
        return selectedId;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void updateQuery(String query) {

        grauSangueManager.getGlobalDataset(query, idsSangues, new OperationListener<Cursor>() {
            @Override
            public void onSuccess(Cursor value) {
                // The new cursor is installed and the list redrawn before the old cursor is
                // closed. The old cursor is closed only when it is a different object, so
                // redrawing reads the new cursor rather than a closed one.
                Cursor oldCursor = cursorDataset;
                cursorDataset = value;
                notifyDataSetChanged();
                if (oldCursor != null && oldCursor != value) {
                    oldCursor.close();
                }
            }

            @Override
            public void onError(Throwable error) {
                // On failure the current cursor and the displayed list stay as they were.
                error.printStackTrace();
                Log.e("erro", "chgegou no erro mano, e agora??");
            }
        });

    }

    @Override
    public long getItemId(int position) {
        // The ids are positions, so after a new query the same id may name a different row.
        return position;
    }

    class GrauSangueViewHolder extends RecyclerView.ViewHolder {
        private TextView mGrauSangue;
        private ImageView mImageIcon;

        public GrauSangueViewHolder(View itemView) {
            super(itemView);
            mGrauSangue = itemView.findViewById(R.id.componentes_grausangue_listagrausangue_et_grausangue);
            mImageIcon = itemView.findViewById(R.id.componentes_grausangue_listagrausangue_img_icon);
        }
    }

}
