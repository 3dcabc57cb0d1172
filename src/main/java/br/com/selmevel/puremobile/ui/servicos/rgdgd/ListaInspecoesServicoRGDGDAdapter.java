/*
 * Shows RG/DG inspections as a RecyclerView list, one row per row of a database cursor that the
 * inspection manager delivers asynchronously. preencheLista swaps in each new cursor, closing the
 * old one, and refreshes the list. getItemId, onBindViewHolder and procuraInspecao all move that
 * one shared cursor, so each repositions it before reading. The selected inspection found by
 * procuraInspecao is read back by each ViewHolder when binding, to choose the row background. The
 * adapter also exposes inspection totals per status and per blood grade, which the manager fills
 * in through callbacks.
 */
package br.com.selmevel.puremobile.ui.servicos.rgdgd;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.business.AnimalBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.helpers.types.CustomDate;
import br.com.selmevel.puremobile.entity.Animal;
import br.com.selmevel.puremobile.entity.Inspecao;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.entity.TipoInspecao;
import br.com.selmevel.puremobile.managers.AnimalManager;
import br.com.selmevel.puremobile.managers.InspecaoRGDGDManager;
import br.com.selmevel.puremobile.ui.utils.InterfaceUtil;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListaInspecoesServicoRGDGDAdapter
        extends RecyclerView.Adapter<ListaInspecoesServicoRGDGDAdapter.ViewHolder> {

    private Context contexto;
    /**
     * Shared row source for every method; null until the first query answers, during which
     * getItemCount reports 0.
     */
    private Cursor cursor;
    private InspecaoRGDGDManager inspecaoRGDGDManager;
    private AnimalManager animalManager;
    private Inspecao inspecaoSelecionada;

    /**
     * Written only by the buscaInspecoesTipo callback; stays 0 until that callback succeeds.
     */
    private int totalInspecoesTipo = 0;
    /**
     * Position of the row matched by procuraInspecao, or -1 when no row matched.
     */
    private int posicaoClicada = -1;

    /**
     * Map returned by the blood-grade query; null until that query succeeds.
     */
    private HashMap<String, Integer> totalInspecoesGS = null;

    public ListaInspecoesServicoRGDGDAdapter(Context context, InspecaoRGDGDManager inspecaoRGDGDManager,
                                             String numeroParticularAnimal, Boolean isAsc,
                                             final OperationListener<Void> listener) {
        super();
        this.contexto = context;
        this.inspecaoRGDGDManager = inspecaoRGDGDManager;
        this.animalManager = new AnimalManager(this.contexto);

        // Stable ids let RecyclerView match rows by inspection id across the full refreshes that
        // notifyDataSetChanged triggers.
        setHasStableIds(true);
        // The list starts empty and is filled only when the manager's callback supplies a cursor.
        preencheLista(numeroParticularAnimal, isAsc, listener);
    }

    @Override
    public long getItemId(int position){
        // With an empty list or a negative position no row can be read, so -1 is returned instead.
        if (getItemCount() > 0 && position >= 0){
            this.cursor.moveToPosition(position);
            // A position one past the end is pulled back to the last row, e.g. with 5 rows,
            // position 5 lands after last and moves back to 4.
            if (this.cursor.isAfterLast())
                this.cursor.moveToPrevious();
            // Only the idInspecao column matters here; the id is read back from the entity just
            // built.
            return new Inspecao(cursor).setId(cursor.getLong(cursor.getColumnIndex("idInspecao"))).getId();
        }else {
            return -1;
        }
    }

    @Override
    public ListaInspecoesServicoRGDGDAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Define onCreateView de acordo com o dispositivo
        if (InterfaceUtil.isTablet(contexto)) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.servicos_rgdgd_animal_item, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.servicos_rgdgd_animal_item_celular, parent, false);
        }

        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ListaInspecoesServicoRGDGDAdapter.ViewHolder holder, int position) {
        Log.i("cliqueRGDGD","Posição Retornada: " + position);

        if (cursor.getCount() > 0){
            // The cursor is shared, so it must be moved to this row before any column is read.
            cursor.moveToPosition(position);
            // The Inspecao, Animal and StatusInspecao entities are all built from the same cursor
            // row, with their ids taken from the idInspecao, idAnimal and idStatusInspecao
            // columns.
            holder.bindInspecao(new Inspecao(cursor)
                    .setId(cursor.getLong(cursor.getColumnIndex("idInspecao")))
                    .setAnimal(new Animal(cursor)
                            .setId(cursor.getString(cursor.getColumnIndex("idAnimal")))
                    )
                    .setStatusInspecao(new StatusInspecao(cursor)
                            .setId(cursor.getString(cursor.getColumnIndex("idStatusInspecao")))
                    )
            );
        }
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    public void preencheLista(String numeroParticularAnimal, Boolean isAsc, final OperationListener<Void> listener){
        inspecaoRGDGDManager.buscaInspecoesRGDGD(numeroParticularAnimal, isAsc, new OperationListener<Cursor>() {
            @Override
            public void onSuccess(Cursor callback) {
                final Cursor cursor = callback;
                // The old cursor is kept only so it can be closed after the field points at the
                // new one, so the adapter never holds a closed cursor.
                final Cursor cursorAnterior = ListaInspecoesServicoRGDGDAdapter.this.cursor;
                ListaInspecoesServicoRGDGDAdapter.this.cursor = cursor;
                // It is closed only when it exists, is a different object and is still open, so a
                // query returning the same cursor does not close the live one.
                if (cursorAnterior != null && cursorAnterior != cursor && !cursorAnterior.isClosed())
                    cursorAnterior.close();
                // Rows are redrawn before the caller is told, so the listener sees the refreshed
                // list.
                notifyDataSetChanged();
                listener.onSuccess(null);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Log.i("adapterRGDGD", "Erro ao carregar lista: " + e);
                // On failure the current cursor stays in place and the error is passed on to the
                // caller.
                listener.onError(e);
            }
        });
    }

    public void procuraInspecao(long id) {
        Log.i("cliqueRGDGD", "Id Clicado: " + id);
        // A linear scan from the first row; on return the cursor rests on the match, or after the
        // last row if nothing matched.
        this.cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            if (cursor.getLong(cursor.getColumnIndex("idInspecao")) == id){
                // Both the position and the rebuilt entity are stored, so bound rows can compare
                // ids through getInspecaoSelecionada.
                setPosicaoClicada(this.cursor.getPosition());
                setInspecaoSelecionada(new Inspecao(cursor)
                        .setId(cursor.getLong(cursor.getColumnIndex("idInspecao")))
                        .setAnimal(new Animal(cursor)
                                .setId(cursor.getString(cursor.getColumnIndex("idAnimal")))
                        )
                        .setStatusInspecao(new StatusInspecao(cursor)
                                .setId(cursor.getString(cursor.getColumnIndex("idStatusInspecao")))
                        )
                );
                Log.i("cliqueRGDGD","Inspeção Selecionada: " + inspecaoSelecionada.getId());
                return;
            }
            cursor.moveToNext();
        }
        // No row carries the id, so any earlier selection is cleared.
        setPosicaoClicada(-1);
        setInspecaoSelecionada(null);
    }

    public void setPosicaoClicada(int posicao){
        this.posicaoClicada = posicao;
    }

    public int getPosicaoClicada(){
        return posicaoClicada;
    }

    public void setInspecaoSelecionada(Inspecao inspecaoSelecionada) {
        this.inspecaoSelecionada = inspecaoSelecionada;
    }

    public Inspecao getInspecaoSelecionada() {
        return inspecaoSelecionada;
    }

    /**
     * Filter list passed to both total queries, so they count only RGDGD and RGDGR inspections.
     */
    private List<TipoInspecao> arrayParametrosTipoInspecao(){
        List<TipoInspecao> tipoInspecao = new ArrayList<>();
        tipoInspecao.add(new TipoInspecao().setId(TipoInspecao.Values.RGDGD.toString()));
        tipoInspecao.add(new TipoInspecao().setId(TipoInspecao.Values.RGDGR.toString()));
        return tipoInspecao;
    }

    private void totalInspecoesTipo (final StatusInspecao statusInspecao){
        inspecaoRGDGDManager.buscaInspecoesTipo(statusInspecao, arrayParametrosTipoInspecao(), new OperationListener<Integer>() {
            @Override
            public void onSuccess(Integer callback) {
                // Only the field changes; nothing is redrawn and no caller is notified.
                totalInspecoesTipo = callback;
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Log.i("adapterRGDGD", "Erro ao carregar total Inspeções" + e);
            }
        });
    }

    private void totalInspecoesGS (final StatusInspecao statusInspecao){
        inspecaoRGDGDManager.buscaInspecoesGS(statusInspecao, arrayParametrosTipoInspecao(), new OperationListener<HashMap<String, Integer>>() {
            @Override
            public void onSuccess(HashMap<String, Integer> callback) {
                // Replaces the whole map; on error the previous map, or null, is kept.
                totalInspecoesGS = callback;
            }

            @Override
            public void onError(Throwable e) {
                Log.i("adapterRGDGD", "Erro ao carregar total de animais por grau de sangue: " + e);
                e.printStackTrace();
            }
        });
    }

    /**
     * Starts the query and returns the field as it stands when that call returns; it holds the new
     * count only if the manager has already run onSuccess by then.
     */
    public int retornoTotalInspecoes(StatusInspecao statusInspecao){
        totalInspecoesTipo(statusInspecao);
        return totalInspecoesTipo;
    }

    /**
     * Same as retornoTotalInspecoes: the map returned is whatever the callback has stored by the
     * time the query call returns, and may be null.
     */
    public HashMap<String, Integer> retornoTotalGS(StatusInspecao statusInspecao){
        totalInspecoesGS(statusInspecao);
        return totalInspecoesGS;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView rivFotoAnimal;
        private ImageView ivStatusInspecao;
        private TextView tvNomeAnimal;
        private TextView tvNroPartAnimal;
        private TextView tvIdade;
        private TextView tvDataNascimento;
        private TextView tvRGDAnimal;
        private TextView tvComposicaoRacial;
        private TextView tvVpsColetado;

        private Inspecao inspecao;
        private Animal animal;
        private Bitmap fotoAnimal;
        /**
         * The layout's own age color is saved once so a recycled row shown in the danger color can
         * be set back.
         */
        private ColorStateList corIdadePadrao;

        public ViewHolder(View itemView) {
            super(itemView);
            rivFotoAnimal = (RoundedImageView) itemView.findViewById(R.id.riv_servicos_rgdgd_animal_item_fotoanimal);
            ivStatusInspecao = (ImageView) itemView.findViewById(R.id.iv_servicos_rgdgd_animal_item_statusinspecao);
            tvNomeAnimal = (TextView) itemView.findViewById(R.id.tv_servicos_rgdgd_animal_item_nomeanimal);
            tvNroPartAnimal = (TextView) itemView.findViewById(R.id.tv_servicos_rgdgd_animal_item_nropartanimal);
            tvIdade = (TextView) itemView.findViewById(R.id.tv_servicos_rgdgd_animal_item_idade);
            tvDataNascimento = (TextView) itemView.findViewById(R.id.tv_servicos_rgdgd_animal_item_datanascimento);
            tvRGDAnimal = (TextView) itemView.findViewById(R.id.tv_servicos_rgdgd_animal_item_rgdanimal);
            tvComposicaoRacial = (TextView) itemView.findViewById(R.id.tv_servicos_rgdgd_animal_item_composicaoracial);
            tvVpsColetado = (TextView) itemView.findViewById(R.id.tv_servicos_rgdgd_item_vps);
            corIdadePadrao = tvIdade.getTextColors();
        }

        /**
         * Fills every view of a possibly recycled row; each field is set on every call so nothing
         * from a previous animal is left behind.
         */
        private void bindInspecao(final Inspecao inspecao) {
            this.inspecao = inspecao;
            this.animal = inspecao.getAnimal();

            // A photo path that is null, the literal text "null" or empty is treated as missing,
            // and the default small icon is used instead.
            if (animal.getFotoAnimal() != null && !animal.getFotoAnimal().equals("null") && !animal.getFotoAnimal().equals("")) {
                Log.i("adapterFotoRGDGD", "Animal " + animal.getId() + " " + animal.getNomeAnimal() + " com foto em: " + animal.getFotoAnimal());
                // se rivFotoAnimal não possuir background, carrega a foto
                if (rivFotoAnimal.getBackground() == null) {
                    // Clears the image before the asynchronous load so a recycled row does not
                    // show the previous animal's photo meanwhile.
                    rivFotoAnimal.setImageDrawable(null);
                    final Animal animalCarregado = animal;
                    animalManager.getFotoAnimalAsBitmap(animal, new OperationListener<Bitmap>() {
                        @Override
                        public void onSuccess(Bitmap callback) {
                            // If the holder was bound to another animal before the bitmap arrived,
                            // the result is discarded so it does not land on the wrong row.
                            if (animalCarregado != ViewHolder.this.animal) return;
                            fotoAnimal = callback;
                            rivFotoAnimal.setImageBitmap(fotoAnimal);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            e.printStackTrace();
                            Log.i("adapterFotoRGDGD", "Foto não encontrada no local especificado: " + animal.getFotoAnimal());
                        }
                    });
                }
            } else {
                rivFotoAnimal.setImageBitmap(AnimalBusiness.getIconeBitmapPequeno(contexto));
            }

            ivStatusInspecao.setBackground(animalManager.getStatusTextDrawable(inspecao));
            ivStatusInspecao.bringToFront();

            // Animals under six months old get the danger color on their age, e.g. "4" months
            // turns red, while "12" keeps the saved default color.
            if (Integer.valueOf(animal.getDataNascimentoAnimal().getMonthsBetween()) < 6){
                tvIdade.setTextColor(contexto.getResources().getColor(R.color.colorDanger));
            } else {
                tvIdade.setTextColor(corIdadePadrao);
            }
            // The text fields below use the same rule: null, "null" or empty shows " - ".
            tvNomeAnimal.setText(animal.getNomeAnimal() == null || animal.getNomeAnimal().equals("null") || animal.getNomeAnimal().equals("") ? " - " : animal.getNomeAnimal());
            tvNroPartAnimal.setText(animal.getNumeroParticularAnimal() == null || animal.getNumeroParticularAnimal().equals("null") || animal.getNumeroParticularAnimal().equals("") ? " - " : animal.getNumeroParticularAnimal());
            // A month count of exactly 658 is shown as " - ", as is a missing birth date.
            tvIdade.setText((animal.getDataNascimentoAnimal() != null && Integer.parseInt(animal.getDataNascimentoAnimal().getMonthsBetween()) != 658) ? animal.getDataNascimentoAnimal().getMonthsBetween() + " meses" : " - ");
            // A birth date whose time is 0 counts as missing.
            tvDataNascimento.setText(animal.getDataNascimentoAnimal() == null || animal.getDataNascimentoAnimal().getTime() == 0  ? " - " : animal.getDataNascimentoAnimal().getDateStringWithFormat(CustomDate.Format.BRL));
            tvRGDAnimal.setText(animal.getCgdAnimal() == null || animal.getCgdAnimal().equals("null") || animal.getCgdAnimal().equals("") ? " - " : animal.getCgdAnimal());
            tvComposicaoRacial.setText(animal.getIdTipoSangue() == null || animal.getIdTipoSangue().equals("null") || animal.getIdTipoSangue().equals("") ? " - " : animal.getIdTipoSangue());
            // Any non-zero value shows the collected label; zero leaves the field blank.
            tvVpsColetado.setText(animal.getVpsColetadoAnimal() == 0 ? "" : "VPS COLETADO");
            // Runs after the texts are set, and uses the inspection field just assigned at the top
            // of this method.
            customizarSelecao();

            // The text "null" only fills the log line when nothing is selected.
            String inspIdSelecionada = "null";
            if (getInspecaoSelecionada() != null){
                inspIdSelecionada = getInspecaoSelecionada().getId().toString();
            }
            Log.i("cliqueRGDGD", "ID Inspeção View: " + inspecao.getId() + " - ID Inspeção Selecionada: " + inspIdSelecionada);
            Log.i("cliqueRGDGD", "\n" +
                    "Tipo da Inspeção: " + inspecao.getIdTipo() + "\n" +
                    "Foto: " + fotoAnimal + "\n" +
                    "Status: " + inspecao.getIdStatus() + "\n" +
                    "Data Inspeção: " + (inspecao.getDataInspecao() != null ? inspecao.getDataInspecao().getDateStringWithFormat(CustomDate.Format.BRL) : "") + "\n" +
                    "id Animal: " + animal.getId() + " - " + inspecao.getIdAnimal() + "\n" +
                    "Nome: " + animal.getNomeAnimal() + "\n" +
                    "Nro Part: " + animal.getNumeroParticularAnimal() + "\n" +
                    "Idade: " + animal.getDataNascimentoAnimal().getMonthsBetween() + "\n" +
                    "Pelagem: " + animal.getIdTipoPelagem() + "\n" +
                    "Composição Racial: " + animal.getIdTipoSangue() + "\n" +
                    "RGD: " + animal.getCgnAnimal() + "\n" +
                    "Pendências: " + animal.getListaPendencias()
            );
        }

        private void customizarSelecao(){
            // Ids are compared with equals, so two equal ids held in different objects still count
            // as a match.
            if (getInspecaoSelecionada() != null &&
                    getInspecaoSelecionada().getId().equals(inspecao.getId())) {
                // The selected row gets the highlighted card color; every other row is reset to
                // the normal color, which recycled rows need.
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.cardviewSelectedBackground));
            } else {
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.cardviewNormalBackground));
            }
        }
    }

}
