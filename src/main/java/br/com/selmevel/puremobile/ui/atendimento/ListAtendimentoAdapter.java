/*
 * Shows a list of atendimento records in a RecyclerView, backed by a Cursor that
 * AtendimentoManager supplies through an OperationListener callback. The constructor loads the
 * list with an empty filter, and atualizarDataset swaps in a new cursor and redraws. Rows are not
 * cached: each bind moves the shared cursor and builds an Atendimento, with its Criador and
 * Fazenda, from that row. Selection is kept both as a position and as the entity read at that
 * position. The row whose id matches the session's current atendimento gets an extra round icon.
 */
package br.com.selmevel.puremobile.ui.atendimento;

import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.business.SessionSingletonBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.helpers.types.CustomDate;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.entity.Criador;
import br.com.selmevel.puremobile.entity.Fazenda;
import br.com.selmevel.puremobile.managers.AtendimentoManager;
import br.com.selmevel.puremobile.ui.utils.InterfaceUtil;
import br.com.selmevel.puremobile.widgets.textdrawable.TextDrawable;
import br.com.selmevel.puremobile.widgets.textdrawable.util.ColorGenerator;

public class ListAtendimentoAdapter extends RecyclerView.Adapter<ListAtendimentoAdapter.ViewHolder> {

    /**
     * A value of -1 means no row is selected; setSelectedPosition treats any negative value the
     * same way.
     */
    private int selectedPosition = -1;
    private Atendimento atendimentoSelecionado;
    /**
     * Stays null until the manager's callback delivers a cursor, and getItemCount reports 0
     * meanwhile. Every read moves its position, so column reads must come right after a
     * moveToPosition.
     */
    private Cursor cursorDataset;
    /**
     * Provides both the Context used for layouts and colours and the cursor loading in
     * atualizarDataset.
     */
    private AtendimentoManager tipoInspecaoManager;


    public ListAtendimentoAdapter(AtendimentoManager tipoInspecaoManager) {
        this.tipoInspecaoManager = tipoInspecaoManager;
        // Stable ids let RecyclerView match rows by getItemId across notifyDataSetChanged calls
        // instead of only by position.
        setHasStableIds(true);
        // The cursor is only assigned when carregarDataset calls onSuccess.
        atualizarDataset("");
    }

    @Override
    public long getItemId(int position) {
        cursorDataset.moveToPosition(position);
        // Past the end, fall back to the last row
        if (cursorDataset.isAfterLast()) {
            // Moving back one step from after-last lands on the final row. For example, with 5
            // rows, position 5 reads row 4.
            cursorDataset.moveToPrevious();
        }

        Atendimento atendimento = new Atendimento(cursorDataset);
        // The returned id comes from the idAtendimento column. The other fields built by the
        // constructor are not used here.
        atendimento.setId(cursorDataset.getLong(cursorDataset.getColumnIndex("idAtendimento")));
        return atendimento.getId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // The layout is picked from the manager's context, not the parent's. Both layouts must
        // contain every view id that ViewHolder looks up.
        if (InterfaceUtil.isTablet(tipoInspecaoManager.getContext())) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.atendimento_listatendimento_item, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.atendimento_listatendimento_item_celular, parent, false);
        }

        ViewHolder vh = new ViewHolder(itemView);
        return vh;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * A negative value clears the selected entity. Otherwise the entity is read from the cursor,
     * so the position must lie within the cursor's rows. The full redraw updates the backgrounds
     * of both the old and the new selected row.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        if (this.selectedPosition < 0) {
            this.atendimentoSelecionado = null;
            notifyDataSetChanged();
            return;
        }
        this.atendimentoSelecionado = getAtendimentoAt(this.selectedPosition);
        notifyDataSetChanged();
    }

    public Atendimento getAtendimentoAt(int position) {
        // All three entities are built from this same row. The explicit idAtendimento, idCriador
        // and idFazenda columns give each entity its own id.
        cursorDataset.moveToPosition(position);

        Atendimento atendimento = new Atendimento(cursorDataset);
        atendimento.setId(cursorDataset.getLong(cursorDataset.getColumnIndex("idAtendimento")));

        Criador criador = new Criador(cursorDataset);
        criador.setId(cursorDataset.getLong(cursorDataset.getColumnIndex("idCriador")));

        Fazenda fazenda = new Fazenda(cursorDataset);
        fazenda.setId(cursorDataset.getLong(cursorDataset.getColumnIndex("idFazenda")));

        // idFazenda is copied from the fazenda's id so that the two values agree.
        atendimento.setCriador(criador).setFazenda(fazenda).setIdFazenda(fazenda.getId());
        return atendimento;
    }

    public Atendimento getAtendimentoSelecionado() {
        return atendimentoSelecionado;
    }

    /**
     * This changes neither selectedPosition nor the display, so the two selection fields can
     * disagree after this call.
     */
    public void setAtendimentoSelecionado(Atendimento atendimentoSelecionado) {
        this.atendimentoSelecionado = atendimentoSelecionado;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Atendimento atendimento = getAtendimentoAt(position);
        String nomeCriador = atendimento.getCriador().getNomeCriador();
        holder.vNomeFazenda.setText(atendimento.getFazenda().getNomeFazenda());
        holder.vNomeCriador.setText(atendimento.getCriador().getNomeCriador());
        holder.vIdAtendimento.setText(String.valueOf(atendimento.getId()));
        // Holders are recycled, so these defaults reset visibility that a previous debtor row may
        // have set.
        holder.vCriadorSemDebito.setVisibility(View.VISIBLE);
        holder.vCriadorComDebito.setVisibility(View.GONE);
        holder.vAtendimentoLiberado.setVisibility(View.GONE);
        holder.vStatus.setText(atendimento.getStatus());

        // A missing date clears the text rather than leaving the date of a recycled row.
        if (atendimento.getDataFechamentoAtendimento() != null){
            Log.i("verificaDatas", "Data de conclusão do atendimento: " + atendimento.getDataFechamentoAtendimento());
            CustomDate dataFechamento = new CustomDate(atendimento.getDataFechamentoAtendimento());
            holder.vDataFechamento.setText(dataFechamento.getDateStringWithFormat(CustomDate.Format.BRL));
        } else {
            holder.vDataFechamento.setText("");
        }

        if (atendimento.getDataEnvioAtendimento() != null){
            Log.i("verificaDatas", "Data de envio do atendimento: " + atendimento.getDataEnvioAtendimento());
            CustomDate dataEnvio = new CustomDate(atendimento.getDataEnvioAtendimento());
            holder.vDataEnvio.setText(dataEnvio.getDateStringWithFormat(CustomDate.Format.BRL));
        } else {
            holder.vDataEnvio.setText("");
        }

        // A debit flag of 1 swaps the debit labels. The released label then shows only when the
        // counter key is non-null, not the literal text "null", and not empty. For example, "null"
        // counts as absent.
        if (atendimento.getCriador().getDebitoCriador() == 1) {
            holder.vCriadorSemDebito.setVisibility(View.GONE);
            holder.vCriadorComDebito.setVisibility(View.VISIBLE);
            if (atendimento.getCriador().getContraChaveCriador() != null &&
                    !atendimento.getCriador().getContraChaveCriador().equals("null") &&
                    !atendimento.getCriador().getContraChaveCriador().equals("")) {
                Log.i("confereLiberacao", "Contra chave: informada");
                holder.vAtendimentoLiberado.setVisibility(View.VISIBLE);
            } else {
                Log.i("confereLiberacao", "Contra chave: ausente");
                holder.vAtendimentoLiberado.setVisibility(View.GONE);
            }
        }

        ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
        // The badge holds the creator's first letter. Its colour comes from the name, so equal
        // names get equal colours.
        TextDrawable drawable = TextDrawable.builder().buildRound(String.valueOf(nomeCriador.charAt(0)), colorGenerator.getColor(nomeCriador));
        holder.vImageView.setImageDrawable(drawable);

        // The normal background is set first so that a recycled holder loses a previous selected
        // colour. Only the row at selectedPosition then gets overridden.
        holder.itemView.setBackgroundColor(tipoInspecaoManager.getContext().getResources().getColor(R.color.cardviewNormalBackground));

        if (position == selectedPosition) {
            holder.itemView.setBackgroundColor(tipoInspecaoManager.getContext().getResources().getColor(R.color.cardviewSelectedBackground));
        }

        // The icon is cleared on every bind and shown again only for the row matching the
        // session's atendimento.
        holder.vSelectedIcon.setBackground(null);
        holder.vSelectedIcon.setVisibility(View.GONE);

        Log.e("atual", "conferindo se é o atendimento atual. Atual de tudo: " + SessionSingletonBusiness.getAtendimento()+", linha: "+atendimento.getId());
        if (SessionSingletonBusiness.getAtendimento() != null && atendimento.getId() == SessionSingletonBusiness.getAtendimento().getId()) {
            // An empty-text round badge in the same colour as the row's letter badge.
            holder.vSelectedIcon.setBackground(TextDrawable.builder().buildRound("", colorGenerator.getColor(nomeCriador)));
            holder.vSelectedIcon.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return (cursorDataset == null) ? 0 : cursorDataset.getCount();
    }

    public void atualizarDataset(String filtro) {
        // The whole cursor is replaced, so a full notifyDataSetChanged is used instead of per-item
        // updates.
        tipoInspecaoManager.carregarDataset(filtro, new OperationListener<Cursor>() {
            @Override
            public void onSuccess(Cursor dataset) {
                ListAtendimentoAdapter.this.cursorDataset = dataset;
                ListAtendimentoAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * Looks up each child view once per inflated row so that binds do not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView vImageView;
        private TextView vNomeCriador;
        private TextView vNomeFazenda;
        private TextView vIdAtendimento;
        private ImageView vSelectedIcon;
        private TextView vCriadorSemDebito;
        private TextView vCriadorComDebito;
        private TextView vAtendimentoLiberado;

        private TextView vDataFechamento;
        private TextView vDataEnvio;
        private TextView vStatus;

        private ViewHolder(View itemView) {
            super(itemView);

            vImageView = (ImageView) itemView.findViewById(R.id.atendimento_listatendimento_img_icon);
            vNomeCriador = (TextView) itemView.findViewById(R.id.atendimento_listatendimento_et_nomecriador);
            vNomeFazenda = (TextView) itemView.findViewById(R.id.atendimento_listatendimento_et_nomefazenda);
            vIdAtendimento = (TextView) itemView.findViewById(R.id.atendimento_listatendimento_et_idatendimento);
            vSelectedIcon = (ImageView) itemView.findViewById(R.id.atendimento_listatendimento_img_iconselected);
            vCriadorSemDebito = (TextView) itemView.findViewById(R.id.atendimento_listatendimento_et_semdebito);
            vCriadorComDebito = (TextView) itemView.findViewById(R.id.atendimento_listatendimento_et_comdebito);
            vAtendimentoLiberado = (TextView) itemView.findViewById(R.id.atendimento_listatendimento_et_atendimentoliberado);
            vDataFechamento = (TextView) itemView.findViewById(R.id.atendimento_listatendimento_et_datafechamento);
            vDataEnvio = (TextView) itemView.findViewById(R.id.atendimento_listatendimento_et_dataenvio);
            vStatus = (TextView) itemView.findViewById(R.id.atendimento_listatendimento_et_status);
        }
    }
}
