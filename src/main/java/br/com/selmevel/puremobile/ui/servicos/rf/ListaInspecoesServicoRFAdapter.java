/*
 * Turns a database cursor of inspections into RecyclerView rows, one card per cursor row. The
 * constructor asks InspecaoRFManager for the cursor through preencheLista; when it arrives, the
 * adapter stores it, redraws the list and reports back to the caller's listener. getItemId,
 * onBindViewHolder and procuraInspecao all move the same shared cursor, so each one positions it
 * and then reads its columns right away. Binding builds an Inspecao with its Animal and
 * StatusInspecao from the current row. The ViewHolder fills the text fields and highlights the row
 * whose id matches the inspection chosen by procuraInspecao.
 */
package br.com.selmevel.puremobile.ui.servicos.rf;

import android.content.Context;
import android.content.res.ColorStateList;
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
import br.com.selmevel.puremobile.core.helpers.types.CustomDate;
import br.com.selmevel.puremobile.entity.Animal;
import br.com.selmevel.puremobile.entity.Inspecao;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.entity.TipoInspecao;
import br.com.selmevel.puremobile.managers.AnimalManager;
import br.com.selmevel.puremobile.managers.InspecaoRFManager;
import br.com.selmevel.puremobile.ui.utils.InterfaceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListaInspecoesServicoRFAdapter extends RecyclerView.Adapter<ListaInspecoesServicoRFAdapter.ViewHolder> {

    /**
     * Used for the tablet check, for colour resources and to build the AnimalManager.
     */
    private Context contexto;

    /**
     * Null until buscaInspecoesRF succeeds; getItemCount treats null as an empty list.
     */
    private Cursor cursor;
    private InspecaoRFManager inspecaoRFManager;
    private AnimalManager animalManager;

    /**
     * Holds the last total delivered by buscaInspecoesTipo and starts at 0.
     */
    private int totalInspecoesTipo = 0;
    /**
     * Stays null until buscaInspecoesGS first succeeds.
     */
    private HashMap<String, Integer> totalInspecoesGS = null;

    /**
     * Set together with posicaoClicada by procuraInspecao; customizarSelecao compares each bound
     * row against it.
     */
    private Inspecao inspecaoSelecionada;
    /**
     * Cursor position of the selected inspection, or -1 when nothing matches.
     */
    private int posicaoClicada = -1;

    public ListaInspecoesServicoRFAdapter(Context contexto, InspecaoRFManager inspecaoRFManager, String id, final OperationListener<Void> listener) {
        this.contexto = contexto;
        this.inspecaoRFManager = inspecaoRFManager;
        this.animalManager = new AnimalManager(this.contexto);
        // Stable ids let RecyclerView match rows by inspection id across notifyDataSetChanged,
        // which needs getItemId to return idInspecao.
        this.setHasStableIds(true);
        // Loading starts at once, and the listener is told when the cursor has arrived.
        preencheLista(id, listener);
    }

    @Override
    public long getItemId(int position) {
        // A negative position such as -1, or an empty or missing cursor, yields -1 without
        // touching the cursor.
        if (getItemCount() > 0 && position >= 0) {
            cursor.moveToPosition(position);
            // A position at or past the count leaves the cursor after the last row. For example,
            // with count 3 and position 3 it steps back to row 2 so the column read still works.
            if (cursor.isAfterLast()) {
                cursor.moveToPrevious();
            }
            // The Inspecao only carries the column value through setId and getId, so the result is
            // the row's idInspecao.
            return new Inspecao(cursor).setId(cursor.getLong(cursor.getColumnIndex("idInspecao"))).getId();
        } else {
            return -1;
        }
    }

    @Override
    public ListaInspecoesServicoRFAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Verifica se é celular ou tablet
        if (InterfaceUtil.isTablet(contexto) == true) {
            // Tablets get the wider item layout.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.servicos_rf_animal_item, parent, false);
        } else {
            // Phones use the compact layout, which must hold the same view ids that the ViewHolder
            // looks up.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.servicos_rf_animal_item_celular, parent, false);
        }
        ListaInspecoesServicoRFAdapter.ViewHolder vh = new ListaInspecoesServicoRFAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ListaInspecoesServicoRFAdapter.ViewHolder holder, int position) {
        Log.i("cliqueRF", "Posição Retornada: " + position);
        // Guards against reading an empty cursor.
        if (cursor.getCount() > 0) {
            cursor.moveToPosition(position);
            // Each entity is built from the current row and then given its id from the idInspecao,
            // idAnimal and idStatusInspecao columns.
            Inspecao inspecao = new Inspecao(cursor).setId(cursor.getLong(cursor.getColumnIndex("idInspecao")))
                    .setAnimal(new Animal(cursor).setId(cursor.getString(cursor.getColumnIndex("idAnimal"))))
                    .setStatusInspecao(new StatusInspecao(cursor).setId(cursor.getString(cursor.getColumnIndex("idStatusInspecao"))));
            holder.bindInspecao(inspecao);
        }
    }

    @Override
    public int getItemCount() {
        // A null cursor counts as zero rows, so the list can be drawn before loading finishes.
        return cursor == null ? 0 : cursor.getCount();
    }

    /**
     * Can be called again to reload; the new cursor replaces the field and the whole list is
     * redrawn.
     */
    public void preencheLista( String id, final OperationListener<Void> listener) {
        inspecaoRFManager.buscaInspecoesRF(id,new OperationListener<Cursor>() {
            @Override
            public void onSuccess(Cursor cursor) {
                // The field is named explicitly because the callback parameter shadows it.
                ListaInspecoesServicoRFAdapter.this.cursor = cursor;
                notifyDataSetChanged();
                // The listener only learns that loading is done, so it gets null for its Void
                // result.
                listener.onSuccess(null);
            }

            @Override
            public void onError(Throwable error) {
                // On failure the current cursor is kept, and the error is logged and passed on to
                // the caller.
                error.printStackTrace();
                Log.i("adapterRF", "Erro ao carregar lista: " + error);
                listener.onError(error);
            }
        });

    }

    /**
     * Performs a linear scan that leaves the cursor on the matched row or after the last one. No
     * notify call is made here, so highlights change only when rows are bound again.
     */
    public void procuraInspecao(long idInspecao) {
        Log.i("cliqueRF", "Id Clicado: " + idInspecao);
        // Posiciona no início do cursor
        cursor.moveToFirst();
        // Faz a leitura do cursor, procurando o ID Inspecao que foi clicado, até chegar no fim dos itens em busca da inspecao
        while (cursor.isAfterLast() == false) {
            if (cursor.getLong(cursor.getColumnIndex("idInspecao")) == idInspecao) {
                setPosicaoClicada(cursor.getPosition());
                Inspecao inspecao = new Inspecao(cursor).setId(cursor.getLong(cursor.getColumnIndex("idInspecao")))
                        .setAnimal(new Animal(cursor).setId(cursor.getString(cursor.getColumnIndex("idAnimal"))))
                        .setStatusInspecao(new StatusInspecao(cursor).setId(cursor.getString(cursor.getColumnIndex("idStatusInspecao"))));
                setInspecaoSelecionada(inspecao);
                Log.i("cliqueRF", "Inspeção Selecionada: " + getInspecaoSelecionada().getId());
                break;
            } else {
                cursor.moveToNext();
            }
        }
        // Verifica se saiu do while por chegar no fim do cursor sem encontrar o Id ou se saiu por encontrar o id da inspeção.
        if (cursor.isAfterLast() == true) {
            setPosicaoClicada(-1);
            setInspecaoSelecionada(null);
        }
    }

    public void setPosicaoClicada(int posicao) {
        this.posicaoClicada = posicao;
    }

    public int getPosicaoClicada() {
        return posicaoClicada;
    }

    public void setInspecaoSelecionada(Inspecao inspecao) {
        this.inspecaoSelecionada = inspecao;
    }

    public Inspecao getInspecaoSelecionada() {
        return inspecaoSelecionada;
    }

    /**
     * The filter lists the RF and RFURGENTE types and is shared by both total queries.
     */
    private List<TipoInspecao> arrayParametrosTipoInspecao() {
        List<TipoInspecao> arrayParametrosIds = new ArrayList<TipoInspecao>();
        arrayParametrosIds.add(new TipoInspecao().setId(TipoInspecao.Values.RF.toString()));
        arrayParametrosIds.add(new TipoInspecao().setId(TipoInspecao.Values.RFURGENTE.toString()));
        return arrayParametrosIds;
    }

    /**
     * Stores the count in the field only when onSuccess runs; on error the earlier value stays.
     */
    private void totalInspecoesTipo(StatusInspecao statusInspecao) {
        inspecaoRFManager.buscaInspecoesTipo(statusInspecao, arrayParametrosTipoInspecao(), new OperationListener<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                totalInspecoesTipo = result;
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Log.i("adapterRF", "Erro ao carregar total Inspeções" + e);
            }
        });
    }

    /**
     * Fills totalInspecoesGS with the map from the manager; errors leave the previous map, which
     * may still be null.
     */
    private void totalInspecoesGS(StatusInspecao statusInspecao) {
        inspecaoRFManager.buscaInspecoesGS(statusInspecao, arrayParametrosTipoInspecao(), new OperationListener<HashMap<String, Integer>>() {
            @Override
            public void onSuccess(HashMap<String, Integer> result) {
                totalInspecoesGS = result;
            }

            @Override
            public void onError(Throwable e) {
                Log.i("adapterRF", "Erro ao carregar total de animais por grau de sangue: " + e);
                e.printStackTrace();
            }
        });
    }

    /**
     * Returns the field as it stands when the call returns, which reflects this query only if the
     * manager calls onSuccess before buscaInspecoesTipo returns.
     */
    public int retornoTotalInspecoes(StatusInspecao statusInspecao) {
        this.totalInspecoesTipo(statusInspecao);
        return this.totalInspecoesTipo;
    }

    /**
     * Follows the same timing rule as retornoTotalInspecoes, so the result can be null before the
     * first success.
     */
    public HashMap<String, Integer> retornoTotalGS (StatusInspecao statusInspecao) {
        this.totalInspecoesGS(statusInspecao);
        return this.totalInspecoesGS;
    }

    /**
     * An inner, non-static class, so it reads the adapter's contexto, animalManager and current
     * selection.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private Animal animal;
        private Inspecao inspecao;
        private TextView tvNomeAnimal;
        private TextView tvNroPartAnimal;
        private TextView tvIdade;
        private TextView tvDataNascimento;
        private TextView tvRGDAnimal;
        private TextView tvComposicaoRacial;
        private ImageView ivStatusInspecao;
        /**
         * Keeps the layout's original age colour so a recycled row can drop the danger colour.
         */
        private ColorStateList corPadraoIdade;

        public ViewHolder(View itemView) {
            super(itemView);
            ivStatusInspecao = (ImageView) itemView.findViewById(R.id.iv_servicos_rf_animal_item_statusinspecao);
            tvNomeAnimal = (TextView) itemView.findViewById(R.id.tv_servicos_rf_animal_item_nomeanimal);
            tvNroPartAnimal = (TextView) itemView.findViewById(R.id.tv_servicos_rf_animal_item_nropartanimal);
            tvIdade = (TextView) itemView.findViewById(R.id.tv_servicos_rf_animal_item_idade);
            // Read before any change, so it captures the colour defined in the layout.
            corPadraoIdade = tvIdade.getTextColors();
            tvDataNascimento = (TextView) itemView.findViewById(R.id.tv_servicos_rf_animal_item_datanascimento);
            tvRGDAnimal = (TextView) itemView.findViewById(R.id.tv_servicos_rf_animal_item_rgdanimal);
            tvComposicaoRacial = (TextView) itemView.findViewById(R.id.tv_servicos_rf_animal_item_composicaoracial);
        }

        private void bindInspecao(Inspecao inspecao) {
            this.inspecao = inspecao;
            this.animal = inspecao.getAnimal();

            ivStatusInspecao.setBackground(animalManager.getStatusTextDrawable(this.inspecao));
            ivStatusInspecao.bringToFront();
            // Ages under 6 months show in the danger colour. For example, 4 months turns red and
            // 10 months keeps the default.
            if(animal.getDataNascimentoAnimal() != null && Integer.valueOf(animal.getDataNascimentoAnimal().getMonthsBetween() ) < 6) {
                tvIdade.setTextColor(contexto.getResources().getColor(R.color.colorDanger));
            } else {
                // The reset is needed because holders are reused across rows.
                tvIdade.setTextColor(corPadraoIdade);
            }

            // A null value, the literal text "null" or an empty string counts as missing. A
            // missing name shows blank, while the other fields show " - ".
            tvNomeAnimal.setText(animal.getNomeAnimal() == null || animal.getNomeAnimal().equals("null") || animal.getNomeAnimal().equals("") ? "" : animal.getNomeAnimal());
            tvNroPartAnimal.setText(animal.getNumeroParticularAnimal() == null || animal.getNumeroParticularAnimal().equals("null") || animal.getNumeroParticularAnimal().equals("") ? " - " : animal.getNumeroParticularAnimal());
            tvIdade.setText(animal.getDataNascimentoAnimal() == null ? " - " : animal.getDataNascimentoAnimal().getMonthsBetween() + " meses");
            // A time of 0 is also treated as having no birth date.
            tvDataNascimento.setText(animal.getDataNascimentoAnimal() == null || animal.getDataNascimentoAnimal().getTime() == 0  ? " - " : animal.getDataNascimentoAnimal().getDateStringWithFormat(br.com.selmevel.puremobile.core.helpers.types.CustomDate.Format.BRL) );
            tvRGDAnimal.setText(animal.getCgdAnimal() == null || animal.getCgdAnimal().equals("null") || animal.getCgdAnimal().equals("") ? " - " : animal.getCgdAnimal());
            tvComposicaoRacial.setText(animal.getIdTipoSangue() == null || animal.getIdTipoSangue().equals("null") || animal.getIdTipoSangue().equals("") ? " - " : animal.getIdTipoSangue());

            // Runs for every bind, so a recycled view takes the current selection state.
            customizarSelecao();
            String idInspecaoSelecionada;
            if (getInspecaoSelecionada() != null) {
                idInspecaoSelecionada = getInspecaoSelecionada().getId().toString();
            } else {
                idInspecaoSelecionada = "null";
            }
            Log.i("cliqueRF", "ID Inspeção View: " + inspecao.getId() + " - ID Inspeção Selecionada: " + idInspecaoSelecionada);

            // Writes a multi-line debug dump of the bound inspection and animal to the log.
            Log.i("cliqueRF", new StringBuilder().append("\nTipo da Inspeção: ").append(this.inspecao.getIdTipo()).append("\nStatus: ").append(this.inspecao.getIdStatus()).append("\nData Inspeção: ")
                    .append(this.inspecao.getDataInspecao() != null ? this.inspecao.getDataInspecao().getDateStringWithFormat(br.com.selmevel.puremobile.core.helpers.types.CustomDate.Format.BRL) : "")
                    .append("\nid Animal: ").append(animal.getId()).append(" - ").append(this.inspecao.getIdAnimal()).append("\nNome: ").append(animal.getNomeAnimal()).append("\nNro Part: ")
                    .append(animal.getNumeroParticularAnimal()).append("\nIdade: ").append(animal.getDataNascimentoAnimal() != null ? animal.getDataNascimentoAnimal().getMonthsBetween() : "").append("\nPelagem: ").append(animal.getIdTipoPelagem())
                    .append("\nComposição Racial: ").append(animal.getIdTipoSangue()).append("\nRGD: ").append(animal.getCgnAnimal()).append("\nPendências: ").append(animal.getListaPendencias()).toString());
        }

        /**
         * Sets a colour in both branches so a recycled view never keeps an old highlight; the ids
         * are compared with equals.
         */
        private void customizarSelecao() {
            if (getInspecaoSelecionada() != null && getInspecaoSelecionada().getId().equals(this.inspecao.getId())) {
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.cardviewSelectedBackground));
            } else {
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.cardviewNormalBackground));
            }
        }
    }
}
