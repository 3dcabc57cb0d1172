/*
 * Shows the replacement identifiers of one inspection in a list, lets taps toggle each one's
 * status between 0 and 1, and saves the list together with updated inspection data. The
 * constructor asks the manager for the identifiers, and that request finishes asynchronously; only
 * then does the activity's listener learn that the list is ready. Binding colours each row by its
 * status. posicaoItemSelecionado changes statuses on the shared objects, and
 * atualizaInformacoesInspecao later sends those same objects back to the manager.
 */
package br.com.selmevel.puremobile.ui.servicos.reposicao;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.helpers.types.CustomDate;
import br.com.selmevel.puremobile.entity.Inspecao;
import br.com.selmevel.puremobile.entity.ReposicaoIdentificador;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.managers.InspecaoReposicaoManager;

import java.util.ArrayList;
import java.util.List;

public class ReposicaoIdentificadorAdapter extends RecyclerView.Adapter<ReposicaoIdentificadorAdapter.ViewHolder>
{
    /**
     * Starts empty so getItemCount returns 0 before loading finishes; the load then replaces it
     * with the list the manager delivers.
     */
    private List<ReposicaoIdentificador> listaIdentificadores = new ArrayList<>();
    /**
     * Holds only the items toggled on here; an item that arrives with a status above 0 is not in
     * this list.
     */
    private List<ReposicaoIdentificador> listaIdentificadoresSelecionados = new ArrayList<>();
    private Context contexto;
    private InspecaoReposicaoManager inspecaoReposicaoManager;
    private Inspecao inspecaoAtual;

    /**
     * The same listener that is told when the initial load succeeds or fails.
     */
    private final OperationListener<Void> listenerActivity;

    public ReposicaoIdentificadorAdapter(Context contexto, InspecaoReposicaoManager inspecaoReposicaoManager, Inspecao inspecaoAtual, OperationListener<Void> listenerActivity)
    {
        this.contexto = contexto;
        this.inspecaoReposicaoManager = inspecaoReposicaoManager;
        this.inspecaoAtual = inspecaoAtual;
        this.listenerActivity = listenerActivity;
        // The load starts here, so the adapter has no items until onSuccess runs; the listener is
        // how the caller learns when the rows can be shown.
        listagemDeIdentificadores(listenerActivity);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.servicos_reposicao_listaidentificador, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        holder.bindReposicaoIdentificador(listaIdentificadores.get(position));
    }

    @Override
    public int getItemCount() {
        // Guards against a load that delivered a null list.
        return listaIdentificadores == null ? 0 : listaIdentificadores.size();
    }

    private void listagemDeIdentificadores(final OperationListener<Void> listener)
    {
        inspecaoReposicaoManager.buscaIdentificadores(inspecaoAtual, new OperationListener<List<ReposicaoIdentificador>>()
        {
            @Override
            public void onSuccess(List<ReposicaoIdentificador> listaIdentificadores) {
                // Keeps the manager's list object itself, so status changes made by taps land on
                // the objects that are saved later.
                ReposicaoIdentificadorAdapter.this.listaIdentificadores = listaIdentificadores;
                // The adapter does not notify itself here; the listener passed in decides when the
                // rows are refreshed.
                listener.onSuccess(null);
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(e);
                Log.i("adapterListIdent", "Erro: "+ e);
                e.printStackTrace();
            }
        });
    }

    public void atualizaInformacoesInspecao(String observacao, OperationListener<Void> listener)
    {
        StatusInspecao inspecao = new StatusInspecao();
        // The status id is the string form of the AC constant, and setIdStatus below reads it back
        // from this object.
        inspecao.setId(String.valueOf(StatusInspecao.Values.AC));
        // The inspection is changed in place before saving, so if the save fails it still keeps
        // the new status, date and note in memory.
        inspecaoAtual
                .setStatusInspecao(inspecao)
                .setIdStatus(inspecao.getId())
                .setDataInspecao(new CustomDate())
                .setObsInspecao(observacao);

        inspecaoReposicaoManager.atualizaInformacoesInspecao(listaIdentificadores, inspecaoAtual, new OperationListener<Void>() {
            @Override
            public void onSuccess(Void resultado) {
                listener.onSuccess(resultado);
                // Rows are redrawn only after a successful save.
                ReposicaoIdentificadorAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(e);
                Toast.makeText(contexto, "Erro ao atualizar informações editadas!", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        });
    }

    /**
     * Toggles one item's status. Example: the selection is empty and the item's status is 0, so
     * the last branch adds it with status 1. A second tap finds it in the selection and resets it
     * to 0. An item loaded with status 1 goes through the outer and inner conditions and drops to
     * 0. Row colours change only when the row is bound again.
     */
    public void posicaoItemSelecionado(int position)
    {
        // An item counts as selected if it is in the selection or already carries a status above 0
        // (as loaded identifiers may), so such an item is deselected.
        if(!listaIdentificadoresSelecionados.isEmpty() || listaIdentificadores.get(position).getStatusReposicaoIdentificador() > 0)
        {
            if(listaIdentificadoresSelecionados.contains(listaIdentificadores.get(position))
                    || listaIdentificadores.get(position).getStatusReposicaoIdentificador() > 0)
            {
                // Removing does nothing when the item was marked only by its loaded status.
                listaIdentificadoresSelecionados.remove(listaIdentificadores.get(position));
                listaIdentificadores.get(position).setStatusReposicaoIdentificador(0);
                Log.i("adapterListIdent", "Status no Adapter depois: " + listaIdentificadores.get(position).getStatusReposicaoIdentificador());
            }
            else
            {
                listaIdentificadoresSelecionados.add(listaIdentificadores.get(position));
                // This branch is reached only when the selection is not empty and the item is
                // neither selected nor has a status above 0.
                listaIdentificadores.get(position).setStatusReposicaoIdentificador(1);
                Log.i("adapterListIdent", "Status no Adapter depois: " + listaIdentificadores.get(position).getStatusReposicaoIdentificador());
            }
        }
        else
        {
            listaIdentificadoresSelecionados.add(listaIdentificadores.get(position));
            listaIdentificadores.get(position).setStatusReposicaoIdentificador(1);
            Log.i("adapterListIdent", "Status no Adapter depois: " + listaIdentificadores.get(position).getStatusReposicaoIdentificador());
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller affect what the adapter
     * shows and saves.
     */
    public List<ReposicaoIdentificador> getListaIdentificadores()
    {
        return listaIdentificadores;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView tvReposicaoIdentificador;
        private ReposicaoIdentificador reposicaoIdentificador;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);

            tvReposicaoIdentificador = itemView.findViewById(R.id.servicos_reposicao_identificador_tv_desc);
        }

        public void bindReposicaoIdentificador(ReposicaoIdentificador reposicaoIdentificador)
        {
            // The item is kept so that selecaoItens can read its status.
            this.reposicaoIdentificador = reposicaoIdentificador;

            tvReposicaoIdentificador.setText(this.reposicaoIdentificador.getDescReposicaoIdentificador());
            selecaoItens();
        }

        /**
         * Both branches set the background and the text colour, so a recycled view never keeps the
         * previous row's look.
         */
        private void selecaoItens()
        {
            if(reposicaoIdentificador.getStatusReposicaoIdentificador() > 0)
            {
                itemView.setBackgroundColor(contexto.getResources().getColor(R.color.cardviewSelectedBackground));
                tvReposicaoIdentificador.setTextColor(contexto.getResources().getColor(R.color.colorPrimary));
            }
            else
            {
                itemView.setBackgroundColor(contexto.getResources().getColor(R.color.cardviewNormalBackground));
                tvReposicaoIdentificador.setTextColor(contexto.getResources().getColor(R.color.colorAccent));
            }
        }
    }
}
