/*
 * Shows the RGN inspection list in a RecyclerView, reading every card straight from a Cursor that
 * InspecaoRGNManager hands back through a callback. preencheLista runs the query, swaps in the new
 * cursor and calls notifyDataSetChanged; onBindViewHolder then moves that cursor to the row,
 * builds an Inspecao with its Animal and StatusInspecao, and the ViewHolder fills the card.
 * procuraInspecao scans the same cursor for a clicked id and stores the matching inspection and
 * its position, which customizarSelecao reads to highlight that card when it is bound. The cursor
 * is shared by all of these, so each reader repositions it before reading.
 */
package br.com.selmevel.puremobile.ui.servicos.rgn;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.TypedValue;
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
import br.com.selmevel.puremobile.managers.InspecaoRGNManager;
import br.com.selmevel.puremobile.ui.utils.InterfaceUtil;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListaInspecoesServicoRGNAdapter extends RecyclerView.Adapter<ListaInspecoesServicoRGNAdapter.ViewHolder> {

    /**
     * Used for resources and the tablet check, and passed to AnimalManager and to the default
     * animal icon.
     */
    protected Context contexto;
    /**
     * Null until the first query succeeds, and getItemCount treats null as zero rows;
     * preencheLista replaces it and closes the previous one.
     */
    protected Cursor cursor;
    /**
     * Set by procuraInspecao; null means no card is highlighted.
     */
    protected Inspecao inspecaoSelecionada;
    /**
     * totalInspecoesTipo starts at 0 and is written only by the buscaInspecoesTipo callback;
     * posicaoClicada is -1 whenever no row matched the last click.
     */
    protected int totalInspecoesTipo = 0, posicaoClicada = -1;
    /**
     * Stays null until the first successful buscaInspecoesGS callback, and retornoTotalGS returns
     * it as it stands.
     */
    protected HashMap<String, Integer> totalInspecoesGS = null;
    protected boolean isBehaviorVpa = false;
    protected String mesesVpa;
    /**
     * Created once per adapter in init and shared by all holders for photo loading and status
     * drawables.
     */
    protected AnimalManager animalManager;
    protected InspecaoRGNManager inspecaoRGNManager;

    /**
     * clausula and comPendencia go straight to preencheLista, and listener hears when the first
     * query finishes or fails.
     */
    public ListaInspecoesServicoRGNAdapter(Context context, InspecaoRGNManager inspecaoRGNManager, String clausula, Boolean comPendencia, final OperationListener<Void> listener) {
        init(context, inspecaoRGNManager, clausula, comPendencia, listener);
    }

    /**
     * mesesVpa is stored before init so it already holds its value when the query starts.
     */
    public ListaInspecoesServicoRGNAdapter(Context context, InspecaoRGNManager inspecaoRGNManager, String clausula, Boolean comPendencia, final OperationListener<Void> listener, String meses) {
        mesesVpa = meses;
        init(context, inspecaoRGNManager, clausula, comPendencia, listener);
    }

    /**
     * The adapter shows no rows until the query callback assigns the cursor, so the list may
     * appear empty briefly if the manager answers later.
     */
    protected void init(Context context, InspecaoRGNManager inspecaoRGNManager, String clausula, Boolean comPendencia, OperationListener<Void> listener) {
        contexto = context;
        isBehaviorVpa = isBehaviorVpa;
        this.inspecaoRGNManager = inspecaoRGNManager;
        animalManager = new AnimalManager(contexto);
        // With stable ids RecyclerView uses getItemId, which reads idInspecao, to match cards
        // across notifyDataSetChanged, so this must be set before the first data arrives.
        setHasStableIds(true);
        preencheLista(clausula, comPendencia, listener);
    }

    /**
     * Returns -1 for an empty list or a negative position; otherwise moves the shared cursor and
     * returns the row's idInspecao, read through a throwaway Inspecao built from the row.
     */
    @Override
    public long getItemId(int position) {

        if (getItemCount() <= 0 || position < 0)
            return -1;

        cursor.moveToPosition(position);

        // A position equal to the row count leaves the cursor after the last row, so it steps back
        // one; with 3 rows, position 3 returns the id of row 2.
        if (cursor.isAfterLast())
            cursor.moveToPrevious();

        return new Inspecao(cursor)
                .setId(cursor.getLong(
                        cursor.getColumnIndex("idInspecao")))
                .getId();
    }

    /**
     * Picks the tablet or phone card layout; both must define every view id the ViewHolder looks
     * up.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        if (InterfaceUtil.isTablet(contexto)){
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.servicos_rgn_animal_item, parent, false);

        } else{
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.servicos_rgn_animal_item_celular, parent, false);
        }

        return new ViewHolder(view);
    }

    /**
     * Rebuilds the Inspecao for this row each time, because the holder keeps no copy of the cursor
     * and the cursor is shared with getItemId and procuraInspecao.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int posicao) {

        Log.i("cliqueRGN", "Posição Retornada: " + posicao);

        if (cursor.getCount() > 0) {

            cursor.moveToPosition(posicao);

            Inspecao inspecao = new Inspecao(cursor)
                    .setId(cursor.getLong(cursor.getColumnIndex("idInspecao")));

            // Columns not covered by the Animal(Cursor) constructor are read by name; integer
            // flags become booleans by testing > 0, so possuiBloqueioPai 2 gives true and 0 gives
            // false.
            Animal animal =
                    new Animal(cursor)
                            .setId(cursor.getString(cursor.getColumnIndex("idAnimal")))
                            .setHasBloqueioPai(cursor.getInt(cursor.getColumnIndex("possuiBloqueioPai")) > 0)
                            .setHasBloqueioMae(cursor.getInt(cursor.getColumnIndex("possuiBloqueioMae")) > 0)
                            .setPendenciaVPA(cursor.getString(cursor.getColumnIndex("possuiVPA")))
                            .setHasVPAFechado(cursor.getInt(cursor.getColumnIndex("statusVPA")) > 0)
                            .setGrupoPendencias(cursor.getString(cursor.getColumnIndex("grupoPendencias")))
                            .setGrupoPendenciasMae(cursor.getString(cursor.getColumnIndex("grupoPendenciasMae")))
                            .setGrupoPendenciasPai(cursor.getString(cursor.getColumnIndex("grupoPendenciasPai")))
                            .setContadorPendencias(cursor.getInt(cursor.getColumnIndex("contadorPendencias")));

            inspecao.setAnimal(animal);

            // The status id comes from idStatusInspecao; bindInspecao compares it with "AC" to
            // choose the service label.
            StatusInspecao statusInspecao =
                    new StatusInspecao(cursor)
                            .setId(cursor.getString(
                                    cursor.getColumnIndex("idStatusInspecao")));

            inspecao.setStatusInspecao(statusInspecao);

            viewHolder.bindInspecao(inspecao);
        }
    }

    /**
     * A null cursor counts as zero rows, so the adapter can be attached before the query answers.
     */
    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    /**
     * Caches the card's views and keeps the last bound inspection and animal; the animal reference
     * lets a late photo callback tell whether the holder still shows the same animal.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tvNomeAnimal,
                tvPendenciaVPA, tvNroPartAnimal, tvIdade, tvNomePai, tvRGDPai, tvNroPartPai,
                tvNomeMae, tvRGDMae, tvNroPartMae, tvCGNAnimal, tvGSAnimal, tvReceptora, tvTipoServicoRecebido;
        private RoundedImageView rivFotoAnimal;
        private ImageView ivStatusInspecao;
        private Inspecao inspecao;
        private Bitmap fotoAnimal;
        /**
         * Holds the layout's text size in pixels so it can be restored after a bind shrinks the
         * text for the multi-pending message.
         */
        private float tamanhoTextoPendenciaVPA;
        Animal animal;


        public ViewHolder(View itemView) {
            super(itemView);

            tvNomeAnimal = (TextView) itemView.findViewById(R.id.tv_servicos_rgn_animal_item_nomeanimal);
            rivFotoAnimal = (RoundedImageView) itemView.findViewById(R.id.riv_servicos_rgn_animal_item_fotoanimal);
            ivStatusInspecao = (ImageView) itemView.findViewById(R.id.iv_servicos_rgn_animal_item_statusinspecao);
            tvPendenciaVPA = (TextView) itemView.findViewById(R.id.tv_servicos_rgn_animal_item_pendencia_vpa);
            tvNroPartAnimal = (TextView) itemView.findViewById(R.id.tv_servicos_rgn_animal_item_nropartanimal);
            tvIdade = (TextView) itemView.findViewById(R.id.tv_servicos_rgn_animal_item_idade);
            tvNomePai = (TextView) itemView.findViewById(R.id.tv_servicos_rgn_animal_item_nomepai);
            tvRGDPai = (TextView) itemView.findViewById(R.id.tv_servicos_rgn_animal_item_cgnpai);
            tvNroPartPai = (TextView) itemView.findViewById(R.id.tv_servicos_rgn_animal_item_nroparticular_pai);
            tvCGNAnimal = (TextView) itemView.findViewById(R.id.tv_servicos_rgn_animal_item_cgnanimal);
            tvGSAnimal = (TextView) itemView.findViewById(R.id.tv_servicos_rgn_animal_item_gsanimal);
            tvNomeMae = (TextView) itemView.findViewById(R.id.tv_servicos_rgn_animal_item_nomemae);
            tvRGDMae = (TextView) itemView.findViewById(R.id.tv_servicos_rgn_animal_item_cgnmae);
            tvNroPartMae = (TextView) itemView.findViewById(R.id.tv_servicos_rgn_animal_item_nroparticular_mae);
            tvReceptora = (TextView) itemView.findViewById(R.id.tv_servicos_rgn_animal_item_receptora);
            tvTipoServicoRecebido = (TextView) itemView.findViewById(R.id.tv_servicos_rgn_animal_item_info_servico);
            // getTextSize returns pixels, which is why the restore in bindInspecao uses
            // COMPLEX_UNIT_PX.
            tamanhoTextoPendenciaVPA = tvPendenciaVPA.getTextSize();

        }

        /**
         * Holders are recycled, so most views are set in both branches of each check; otherwise a
         * card would keep text or colours from the previous row.
         */
        private void bindInspecao(Inspecao inspecao){

            this.inspecao = inspecao;
            this.animal = inspecao.getAnimal();

            // Treats null, the literal text "null" and an empty string all as no photo and shows
            // the small default icon.
            if(animal.getFotoAnimal() == null || animal.getFotoAnimal().equals("null") || animal.getFotoAnimal().equals("")){
                rivFotoAnimal.setImageBitmap(AnimalBusiness.getIconeBitmapPequeno(contexto));
            } else{

                Log.i("adapterFotoRGN", "Animal " + animal.getId() + " " + animal.getNomeAnimal() + " com foto em: " + animal.getFotoAnimal());

                // The photo is fetched only while the image view has no background. The bitmap
                // arrives in a callback that writes to this holder's fields if it still shows
                // this animal.
                if(rivFotoAnimal.getBackground() == null ) {
                    final Animal animalFoto = animal;
                    animalManager.getFotoAnimalAsBitmap(animal, new OperationListener<Bitmap>() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            // Identity check: if the holder was rebound to a different Animal
                            // before the bitmap arrived, the result is dropped instead of painting
                            // the wrong photo.
                            if (ViewHolder.this.animal != animalFoto) return;
                            fotoAnimal = bitmap;
                            rivFotoAnimal.setImageBitmap(fotoAnimal);
                        }

                        @Override
                        public void onError(Throwable exception) {
                            super.onError(exception);
                            exception.printStackTrace();
                            // Logs the stored photo path after the stack trace; the image view
                            // keeps whatever it showed before.
                            Log.i("adapterFotoRGN", "Foto não encontrada no local especificado: " + animal.getFotoAnimal());
                        }
                    });
                }
            }
            // The VPA label shows only when the value is non-null and not the text "null",
            // green-ish primary when the VPA is closed and danger colour when open.
            if(animal.getPendenciaVPA() != null && !animal.getPendenciaVPA().equals("null")){
                tvPendenciaVPA.setVisibility(View.VISIBLE);
                tvPendenciaVPA.setText(animal.getPendenciaVPA());

                if(animal.isHasVPAFechado()) {
                    tvPendenciaVPA.setTextColor(itemView.getResources().getColor(R.color.colorPrimary));
                } else{
                    tvPendenciaVPA.setTextColor(itemView.getResources().getColor(R.color.colorDanger));
                }

                // More than one pending item replaces the text with a count at size 12 in the
                // default unit, for example 3 gives "Possui 3 pendências."; otherwise the original
                // pixel size is restored, so recycled cards do not keep the small text.
                if(animal.getContadorPendencias() > 1){
                    tvPendenciaVPA.setText("Possui " + animal.getContadorPendencias() + " pendências.");
                    tvPendenciaVPA.setTextSize(12);
                } else {
                    tvPendenciaVPA.setTextSize(TypedValue.COMPLEX_UNIT_PX, tamanhoTextoPendenciaVPA);
                }
            }else {
                // INVISIBLE rather than GONE keeps the label's space, so the card layout does not
                // shift between rows.
                tvPendenciaVPA.setVisibility(View.INVISIBLE);
            }
            // The animal's name turns to the danger colour when either the mother or the father
            // carries a block.
            if(animal.isHasBloqueioMae() || animal.isHasBloqueioPai()){
                tvNomeAnimal.setTextColor(contexto.getResources().getColor(R.color.colorDanger));
            } else{
                tvNomeAnimal.setTextColor(contexto.getResources().getColor(R.color.text_color_primary));
            }

            // The status badge is a drawable built by AnimalManager from the inspection;
            // bringToFront keeps it drawn above overlapping siblings.
            ivStatusInspecao.setBackground(animalManager.getStatusTextDrawable(this.inspecao));
            ivStatusInspecao.bringToFront();

            // The recipient field shows empty text when missing, while the fields below show " - "
            // for null, "null" or empty values.
            tvReceptora.setText((animal.getReceptoraAnimal() == null || 
                    animal.getReceptoraAnimal().equals("null")) ? "" : animal.getReceptoraAnimal());
            tvNomeAnimal.setText((animal.getNomeAnimal() == null || animal.getNomeAnimal().equals("null") || animal.getNomeAnimal().equals("")) ? "" : animal.getNomeAnimal() );
            tvNroPartAnimal.setText((animal.getNumeroParticularAnimal() == null ||
                    animal.getNumeroParticularAnimal().equals("null") ||
                    animal.getNumeroParticularAnimal().equals(""))
                    ? " - " : animal.getNumeroParticularAnimal());
            // Age is shown as the whole-month count returned by getMonthsBetween, for example "14
            // meses"; a missing birth date shows " - ".
            tvIdade.setText(animal.getDataNascimentoAnimal() == null ? " - " :
                    animal.getDataNascimentoAnimal().getMonthsBetween() + " meses");
            tvGSAnimal.setText((animal.getIdTipoSangue() == null || animal.getIdTipoSangue().equals("null") || animal.getIdTipoSangue().equals("")) ? " - " : animal.getIdTipoSangue());

            tvNomePai.setText((animal.getNomePai() == null || animal.getNomePai().equals("null")  || animal.getNomePai().equals("")) ? " - " : animal.getNomePai());
            tvRGDPai.setText((animal.getRegistroPai() == null || animal.getRegistroPai().equals("null")|| animal.getRegistroPai().equals("")) ? " - "
                    : animal.getRegistroPai());
            tvNroPartPai.setText((animal.getNumeroParticularPai() == null || animal.getNumeroParticularPai().equals("null") || animal.getNumeroParticularPai().equals("")) ? " - "
                    : animal.getNumeroParticularPai());

            tvCGNAnimal.setText((animal.getCgnAnimal() == null || animal.getCgnAnimal().equals("null") || animal.getCgnAnimal().equals("")) ? " - "
                    : animal.getCgnAnimal());

            tvNomeMae.setText((animal.getNomeMae() == null || animal.getNomeMae().equals("null")|| animal.getNomeMae().equals("")) ? " - " : animal.getNomeMae());
            tvRGDMae.setText((animal.getRegistroMae() == null || animal.getRegistroMae().equals("null") || animal.getRegistroMae().equals("")) ? " - "
                    : animal.getRegistroMae());
            tvNroPartMae.setText((animal.getNumeroParticularMae() == null || animal.getNumeroParticularMae().equals("null") || animal.getNumeroParticularMae().equals("")) ? " - "
                    : animal.getNumeroParticularMae());

            // The CGD value decides the label for accepted inspections: empty means "RGN",
            // anything else means "COMPLETO".
            String regimeAnimal = animal.getCgdAnimal();

            // Only status "AC" gets a service label; every other status clears it so recycled
            // cards show nothing.
            if(this.inspecao.getStatusInspecao().getId().equals("AC")){
                if (regimeAnimal.isEmpty()){
                    tvTipoServicoRecebido.setText("RGN");
                } else{
                    tvTipoServicoRecebido.setText("COMPLETO");
                }
            } else{
                tvTipoServicoRecebido.setText("");
            }

            // Runs last so the background reflects the current selection after all fields are
            // filled.
            customizarSelecao();

            // Only for logging; "nenhuma" is written when nothing is selected.
            String idInspecao = getInspecaoSelecionada() == null ? "nenhuma" : getInspecaoSelecionada().getId().toString();

            Log.i("cliqueRGN", "ID Inspeção View: " + this.inspecao.getId() + " - ID Inspeção Selecionada: " + idInspecao);

            Log.i("cliqueRGN", "\n\n" +
                    "Foto: " + fotoAnimal +
                    "\nTipo Inspeção: " + this.inspecao.getIdTipo() +
                    "\nStatus: " + this.inspecao.getIdStatus() +
                    "\nData Inspeção: " + (this.inspecao.getDataInspecao() != null ? this.inspecao.getDataInspecao().getDateStringWithFormat(CustomDate.Format.BRL) : "") +
                    "\nReceptora: " + animal.getReceptoraAnimal() +
                    "\nid Animal: " + animal.getId() +
                    " - " + this.inspecao.getIdAnimal() +
                    "\nNome: " + animal.getNomeAnimal() +
                    "\nNro Part: " + animal.getNumeroParticularAnimal() +
                    "\nIdade: " + (animal.getDataNascimentoAnimal() != null ? animal.getDataNascimentoAnimal().getMonthsBetween() : " - ") +
                    "\nSexo: " + animal.getSexoAnimal() +
                    "\nPelagem: " + animal.getIdTipoPelagem() +
                    "\nGrau de Sangue: " + animal.getIdTipoSangue() +
                    "\nCGN: " + animal.getCgnAnimal() +
                    "\nid da Pai: " + animal.getIdPai() +
                    "\nNome do Pai: " + animal.getNomePai() +
                    "\nGrau de Sangue do Pai: " + animal.getSanguePai() +
                    " ou " + animal.getCodigoTipoSanguePai() +
                    "\nRGD Pai: " + animal.getRegistroPai() +
                    "\nNro Part Pai: " + animal.getNumeroParticularPai() +
                    "\nid da Mãe: " + animal.getIdMae() +
                    "\nNome da Mãe: " + animal.getNomeMae() +
                    "\nGrau de Sangue da Mãe: " + animal.getSangueMae() +
                    " ou " + animal.getCodigoTipoSangueMae() +
                    "\nRGD Mãe: " + animal.getRegistroMae() +
                    "\nNro Part Mãe: " + animal.getNumeroParticularMae() +
                    "\nTem VPA? "+ animal.getPendenciaVPA() +
                    "\nEsse VPA esta fechado? " + animal.isHasVPAFechado() +
                    "\nTem pendência com bloqueio por conta do Pai? " + animal.isHasBloqueioPai() +
                    "\nTem pendência com bloqueio por conta da Mãe? " + animal.isHasBloqueioMae() +
                    "\nGrupo de Pendências: " + animal.getGrupoPendencias() +
                    "\nContador de Pendências: " + animal.getContadorPendencias()
            );
        }

        /**
         * Compares by id rather than by reference, because procuraInspecao builds a new Inspecao
         * object that is never the one bound here.
         */
        private void customizarSelecao(){
            if(getInspecaoSelecionada() != null && getInspecaoSelecionada().getId().equals(inspecao.getId())){
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.cardviewSelectedBackground));
            } else{
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.cardviewNormalBackground));
            }
        }

        public Animal getAnimalViewHolder() {
            return animal;
        }
    }

    /**
     * On success the previous cursor is closed only when a different one arrives, so re-delivering
     * the same cursor does not close the rows being shown; listener is told before
     * notifyDataSetChanged rebinds the cards.
     */
    public void preencheLista(String clausula, Boolean somentePendentes, final OperationListener<Void> listener) {

        inspecaoRGNManager.buscaInspecoesRGN(clausula, somentePendentes, new OperationListener<Cursor>() {
            @Override
            public void onSuccess(Cursor retorno) {
                if (cursor != null && cursor != retorno)
                    cursor.close();
                cursor = retorno;
                listener.onSuccess(null);
                notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable exception) {
                exception.printStackTrace();
                Log.i("adapterRGN","Erro ao carregar lista: " + exception);
                listener.onError(exception);

            }
        });

    }

    /**
     * Linear scan from the first row; on a match it stores the row position and a freshly built
     * Inspecao, and with no match it resets the position to -1 and the selection to null. The
     * cursor must already be loaded.
     */
    public void procuraInspecao(long idClicado) {

      Log.i("cliqueRGN","Id Clicado: "+idClicado);
        cursor.moveToFirst();
        // The scan leaves the cursor on the matched row or after the last one; other readers
        // reposition before reading, so this does not disturb binding.
        while (!cursor.isAfterLast()) {

            if (cursor.getLong(cursor.getColumnIndex("idInspecao")) == idClicado) {
                setPosicaoClicada(cursor.getPosition());

                Inspecao inspecao = new Inspecao(cursor)
                        .setId(cursor.getLong(cursor.getColumnIndex("idInspecao")));

                Animal animal =
                        new Animal(cursor)
                                .setId(cursor.getString(cursor.getColumnIndex("idAnimal")))
                                .setHasBloqueioPai(cursor.getInt(cursor.getColumnIndex("possuiBloqueioPai")) > 0)
                                .setHasBloqueioMae(cursor.getInt(cursor.getColumnIndex("possuiBloqueioMae")) > 0)
                                .setPendenciaVPA(cursor.getString(cursor.getColumnIndex("possuiVPA")))
                                .setHasVPAFechado(cursor.getInt(cursor.getColumnIndex("statusVPA")) > 0)
                                .setGrupoPendencias(cursor.getString(cursor.getColumnIndex("grupoPendencias")))
                                .setGrupoPendenciasMae(cursor.getString(cursor.getColumnIndex("grupoPendenciasMae")))
                                .setGrupoPendenciasPai(cursor.getString(cursor.getColumnIndex("grupoPendenciasPai")))
                                .setContadorPendencias(cursor.getInt(cursor.getColumnIndex("contadorPendencias")));

                inspecao.setAnimal(animal);

                StatusInspecao statusInspecao =
                        new StatusInspecao(cursor)
                                .setId(cursor.getString(
                                        cursor.getColumnIndex("idStatusInspecao")));

                inspecao.setStatusInspecao(statusInspecao);

                // Neither this method nor setInspecaoSelecionada notifies the adapter, so the
                // highlight changes only when cards are next bound.
                setInspecaoSelecionada(inspecao);

                Log.i("cliqueRGN","Inspeção Selecionada: " + getInspecaoSelecionada().getId());

                return;
            }
            cursor.moveToNext();
        }
        setPosicaoClicada(-1);
        setInspecaoSelecionada(null);

    }

    public void setPosicaoClicada(int posicaoClicada){
        this.posicaoClicada = posicaoClicada;
    }

    public int getPosicaoClicada(){
        return this.posicaoClicada;
    }

    public void setInspecaoSelecionada(Inspecao inspecaoSelecionada) {
        this.inspecaoSelecionada = inspecaoSelecionada;
    }

    public Inspecao getInspecaoSelecionada() {
        return inspecaoSelecionada;
    }

    /**
     * The six RGN-related inspection types that both totals filter by; a new list is built on each
     * call.
     */
    private List<TipoInspecao> arrayParametrosTipoInspecao() {

        List<TipoInspecao> array = new ArrayList<>();
        array.add(new TipoInspecao().setId(TipoInspecao.Values.RGN.toString()));
        array.add(new TipoInspecao().setId(TipoInspecao.Values.RGNURGENTE.toString()));
        array.add(new TipoInspecao().setId(TipoInspecao.Values.CGNmaisCGD_Femea.toString()));
        array.add(new TipoInspecao().setId(TipoInspecao.Values.CGNmaisCGD_Macho.toString()));
        array.add(new TipoInspecao().setId(TipoInspecao.Values.RGNmaisRGD_Femea.toString()));
        array.add(new TipoInspecao().setId(TipoInspecao.Values.RGNmaisRGD_Macho.toString()));

        return array;
    }

    /**
     * The count reaches the field only through the callback; on error the field keeps its previous
     * value.
     */
    private void totalInspecoesTipo(StatusInspecao statusInspecao) {
        inspecaoRGNManager.buscaInspecoesTipo(statusInspecao, arrayParametrosTipoInspecao(), new OperationListener<Integer>() {
            @Override
            public void onSuccess(Integer totalInspecoes) {
                totalInspecoesTipo = totalInspecoes;
            }

            @Override
            public void onError(Throwable exception) {
                exception.printStackTrace();
                Log.i("adapterRGN","Erro ao carregar total Inspeções" + exception);
            }
        });
    }

    /**
     * The map replaces the field on success; on error the previous map, or null, stays in place.
     */
    private void totalInspecoesGS(StatusInspecao statusInspecao) {

        inspecaoRGNManager.buscaInspecoesGS(statusInspecao, arrayParametrosTipoInspecao(), new OperationListener<HashMap<String, Integer>>() {
            @Override
            public void onSuccess(HashMap<String, Integer> totalAnimaisTipoSangue) {
                totalInspecoesGS = totalAnimaisTipoSangue;
            }

            @Override
            public void onError(Throwable exception) {
                Log.i("adapterRGN", "Erro ao carregar total de animais por grau de sangue: " + exception);
                exception.printStackTrace();
            }
        });
    }

    /**
     * Returns whatever totalInspecoesTipo holds when the call returns: the new count only if
     * buscaInspecoesTipo ran its callback before returning, otherwise the value from an earlier
     * call, starting at 0.
     */
    public int retornoTotalInspecoes(StatusInspecao statusInspecao){
        totalInspecoesTipo(statusInspecao);
        return totalInspecoesTipo;
    }

    /**
     * Same pattern as retornoTotalInspecoes: returns the field as it stands after starting the
     * query, which is null if no callback has completed yet.
     */
    public HashMap<String, Integer> retornoTotalGS(StatusInspecao statusInspecao) {
        totalInspecoesGS(statusInspecao);
        return totalInspecoesGS;
    }

}
