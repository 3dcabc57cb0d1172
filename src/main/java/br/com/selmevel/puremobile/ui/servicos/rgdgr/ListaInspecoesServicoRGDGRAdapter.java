/*
 * Feeds a RecyclerView with inspection rows read from a database Cursor that the inspection
 * manager returns for a search text. The constructor starts that query. When it succeeds, the
 * cursor is stored, the caller's listener is told, and the list is redrawn. Each bind moves the
 * shared cursor to a position, builds Inspecao, Animal and StatusInspecao objects from that row,
 * and hands them to a ViewHolder, which fills the card and highlights it when it is the selected
 * inspection. procuraInspecao sets that selection by id, and two helpers query totals by
 * inspection type and by grau de sangue.
 */
package br.com.selmevel.puremobile.ui.servicos.rgdgr;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.business.AnimalBusiness;
import br.com.selmevel.puremobile.business.InspecaoRGDGRBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.helpers.types.CustomDate;
import br.com.selmevel.puremobile.entity.Animal;
import br.com.selmevel.puremobile.entity.Inspecao;
import br.com.selmevel.puremobile.entity.Pendencia;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.entity.TipoInspecao;
import br.com.selmevel.puremobile.managers.AnimalManager;
import br.com.selmevel.puremobile.managers.InspecaoRGDGRManager;
import br.com.selmevel.puremobile.ui.utils.InterfaceUtil;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rows come only from the cursor; while it is null the adapter reports zero items.
 */
public class ListaInspecoesServicoRGDGRAdapter extends RecyclerView.Adapter<ListaInspecoesServicoRGDGRAdapter.ViewHolder> {

    private Context contexto;
    /**
     * Runs every query this adapter makes: the list cursor and both totals.
     */
    private InspecaoRGDGRManager inspecaoRGDGRManager;
    /**
     * Builds pendency lists for animals, both in bind and in procuraInspecao.
     */
    private InspecaoRGDGRBusiness inspecaoRGDGRBusiness;
    private AnimalManager animalManager;

    /**
     * Shared by all holders; each bind overwrites it with the list for the animal just bound, then
     * stores that list on the animal.
     */
    private List<Pendencia> listaPendencias = new ArrayList<>();
    /**
     * Result set of the last successful search. Every column read depends on its current position,
     * so each method that reads it moves it first.
     */
    private Cursor cursor;
    /**
     * Holders compare this inspection's id with their own to choose the selected background.
     */
    private Inspecao inspecaoSelecionada;
    /**
     * Cursor position of the row found by procuraInspecao, or -1 when no row matched or no search
     * was made.
     */
    private int posicaoClicada = -1;

    /**
     * Last count delivered by buscaInspecoesTipo; 0 until a query succeeds.
     */
    private int totalInspecoesTipo = 0;
    /**
     * Last per-grade counts delivered by buscaInspecoesGS; null until a query succeeds.
     */
    private HashMap<String, Integer> totalInspecoesGS = null;

    /**
     * Written by onCreateViewHolder from the device type and read in bind to pick the short or
     * long pendency text.
     */
    private boolean isTablet = false;

    /**
     * Stable ids are switched on before the first query, so RecyclerView can match rows by
     * inspection id across refreshes. The list stays empty until the query calls back.
     */
    public ListaInspecoesServicoRGDGRAdapter(Context context, InspecaoRGDGRManager ISRGDGRManager, String searchText, OperationListener<Void> listener) {
        contexto = context;
        inspecaoRGDGRManager = ISRGDGRManager;
        inspecaoRGDGRBusiness = new InspecaoRGDGRBusiness(contexto);
        animalManager = new AnimalManager(contexto);

        setHasStableIds(true);

        preencheListaInspecoes(searchText, listener);
    }

    /**
     * Keeps the card's views plus the inspection and animal last bound; the photo callback reads
     * the bound animal to drop results for an earlier one.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * Last bitmap loaded for this holder; bind also writes it to the log.
         */
        private Bitmap fotoAnimal;

        private RoundedImageView rivFotoAnimal;

        private ImageView ivStatusInspecao;
        private TextView tvNomeAnimal;
        private TextView tvNroPartAnimal;
        private TextView tvIdade;
        private TextView tvDataNascimento;
        private TextView tvRGDAnimal;
        private TextView tvComposicaoRacial;
        private TextView  tvVpsColetado;
        private TextView tvSexoAnimal;
        private TextView tvPendenciaVPS;
        private TextView tvStatusVPS;

        private Inspecao inspecao;
        private Animal animal;

        public ViewHolder(View itemView) {
            super(itemView);

            rivFotoAnimal = itemView.findViewById(R.id.riv_servicos_rgdgr_animal_item_fotoanimal);
            ivStatusInspecao = itemView.findViewById(R.id.iv_servicos_rgdgr_animal_item_statusinspecao);
            tvNomeAnimal = itemView.findViewById(R.id.tv_servicos_rgdgr_animal_item_nomeanimal);
            tvNroPartAnimal = itemView.findViewById(R.id.tv_servicos_rgdgr_animal_item_nropartanimal);
            tvIdade = itemView.findViewById(R.id.tv_servicos_rgdgr_animal_item_idade);
            tvDataNascimento = itemView.findViewById(R.id.tv_servicos_rgdgr_animal_item_datanascimento);
            tvRGDAnimal = itemView.findViewById(R.id.tv_servicos_rgdgr_animal_item_rgdanimal);
            tvComposicaoRacial = itemView.findViewById(R.id.tv_servicos_rgdgr_animal_item_composicaoracial);
            tvVpsColetado = itemView.findViewById(R.id.tv_servicos_rgdgr_item_vps);
            tvSexoAnimal = itemView.findViewById(R.id.tv_servicos_rgdgr_animal_item_sexoanimal);
            tvPendenciaVPS = itemView.findViewById(R.id.tv_servicos_rgdgr_animal_item_pendencia);
            tvStatusVPS = itemView.findViewById(R.id.tv_servicos_rgdgr_animal_item_statusvps);

        }

        /**
         * Recomputes the animal's pendency list and fills every text. A value that is null, empty
         * or the literal "null" shows as " - ". The pendency override and the selection colour are
         * applied last.
         */
        public void bindInspecao(Inspecao inspecao){

            this.inspecao = inspecao;
            this.animal = inspecao.getAnimal();

            listaPendencias = inspecaoRGDGRBusiness.criaListaPendencias(animal);
            animal.setListaPendencias(listaPendencias);

            // The photo path must be a real value; null, empty and "null" fall back to the small
            // default icon.
            if(animal.getFotoAnimal() != null && !animal.getFotoAnimal().equals("null") && !animal.getFotoAnimal().equals("")) {
                Log.i("adapterFotoRGDGR", "Animal " + animal.getId() + " " + animal.getNomeAnimal() + " com foto em: " + animal.getFotoAnimal());
                // The photo is requested only while the view has no background. On success the
                // bitmap is cached in fotoAnimal and shown, if the holder still shows this animal.
                if(rivFotoAnimal.getBackground() == null) {
                    final Animal animalFoto = animal;
                    animalManager.getFotoAnimalAsBitmap(animal, new OperationListener<Bitmap>() {
                        @Override
                        public void onSuccess(Bitmap data) {
                            if (ViewHolder.this.animal != animalFoto) return;
                            fotoAnimal = data;
                            rivFotoAnimal.setImageBitmap(fotoAnimal);
                        }
                        @Override
                        public void onError(Throwable t) {
                            // Runs the base listener's error handling before the trace and log.
                            super.onError(t);
                            t.printStackTrace();
                            Log.i("adapterFotoRGDGC", "Foto não encontrada no local especificado: " + animal.getFotoAnimal());
                        }
                    });
                }
            }
            else {
                rivFotoAnimal.setImageBitmap(AnimalBusiness.getIconeBitmapPequeno(contexto));
            }

            // The badge drawable is derived from the inspection's status; bringToFront keeps it
            // drawn above the neighbouring views.
            ivStatusInspecao.setBackground(animalManager.getStatusTextDrawable(this.inspecao));
            ivStatusInspecao.bringToFront();

            tvNomeAnimal.setText((animal.getNomeAnimal() == null || animal.getNomeAnimal().equals("null") || animal.getNomeAnimal().isEmpty()) ? " - " : animal.getNomeAnimal());
            tvNroPartAnimal.setText((animal.getNumeroParticularAnimal() == null || animal.getNumeroParticularAnimal().equals("null") || animal.getNumeroParticularAnimal().isEmpty()) ? " - " : animal.getNumeroParticularAnimal());
            // Age text is getMonthsBetween() followed by " meses", for example "14 meses"; a null
            // date shows " - ".
            tvIdade.setText(animal.getDataNascimentoAnimal() != null && !(animal.getDataNascimentoAnimal().equals("")) ? animal.getDataNascimentoAnimal().getMonthsBetween() + " meses" : " - ");
            // A date whose time is 0 counts as missing, the same as null.
            tvDataNascimento.setText((animal.getDataNascimentoAnimal() == null || animal.getDataNascimentoAnimal().getTime() == 0) ? " - " : animal.getDataNascimentoAnimal().getDateStringWithFormat(CustomDate.Format.BRL));
            tvRGDAnimal.setText((animal.getCgdAnimal() == null || animal.getCgdAnimal().equals("null") || animal.getCgdAnimal().isEmpty()) ? " - " : animal.getCgdAnimal());
            tvComposicaoRacial.setText((animal.getIdTipoSangue() == null || animal.getIdTipoSangue().equals("null") || animal.getIdTipoSangue().isEmpty()) ? " - " : animal.getIdTipoSangue());
            // Any non-zero VPS flag shows the collected label; zero leaves the field blank.
            tvVpsColetado.setText((animal.getVpsColetadoAnimal() == 0 ? "" : "VPS COLETADO"));
            tvSexoAnimal.setText((animal.getSexoAnimal() == null || animal.getSexoAnimal().equals("null") || animal.getSexoAnimal().isEmpty()) ? " - " : animal.getSexoAnimal());
            tvPendenciaVPS.setText((animal.getPendenciaVPA() == null || animal.getPendenciaVPA().equals("null") || animal.getPendenciaVPA().isEmpty()) ? " - " : animal.getPendenciaVPA());
            // Default status text, replaced below when a pendency exists.
            tvStatusVPS.setText(animal.isHasVPAFechado() ? "FECHADA" : "ABERTA");

            // Same null/empty/"null" test as above. When it passes, the raw pendency text set
            // earlier is replaced by a fixed red message, short on phones and long on tablets.
            if(animal.getPendenciaVPA() != null && !animal.getPendenciaVPA().equals("null") && !animal.getPendenciaVPA().isEmpty()){
                if(isTablet) tvPendenciaVPS.setText(R.string.st_pendencia_vps_analise_laboratorial);
                else tvPendenciaVPS.setText(R.string.st_pendencia_vps_analise_laboratorial_celular);
                tvPendenciaVPS.setTextColor(Color.RED);

                //Exibe o status da VPS quando existir alguma pendência
                tvStatusVPS.setText(R.string.st_status_vps);
            }

            // Runs on every bind, so a recycled view gets its background recomputed for the new
            // row.
            customizarSelecao();

            // "null" is only a log placeholder for when nothing is selected.
            String idInspecaoSelecionada = "null";
            if(getInspecaoSelecionada() != null) idInspecaoSelecionada = getInspecaoSelecionada().getId().toString();
            Log.i("cliqueRGDGR", "ID Inspeção View: " + this.inspecao.getId() + " - ID Inspeção Selecionada: " + idInspecaoSelecionada);

            Log.i("cliqueRGDGR", "\nTipo da Inspeção: " + this.inspecao.getIdTipo() + "\n" +
                    "Foto: " + fotoAnimal + "\n" +
                    "Status: " + this.inspecao.getIdStatus() + "\n" +
                    "Data Inspeção: " + (this.inspecao.getDataInspecao() != null ? this.inspecao.getDataInspecao().getDateStringWithFormat(CustomDate.Format.BRL) : "") + "\n" +
                    "id Animal: " + animal.getId() + " - " + this.inspecao.getIdAnimal() + "\n" +
                    "Nome: " + animal.getNomeAnimal() + "\n" +
                    "Nro Part: " + animal.getNumeroParticularAnimal() + "\n" +
                    "Idade: " + (animal.getDataNascimentoAnimal() != null ? animal.getDataNascimentoAnimal().getMonthsBetween() : "") + "\n" +
                    "Pelagem: " + animal.getIdTipoPelagem() + "\n" +
                    "Composição Racial: " + animal.getIdTipoSangue() + "\n" +
                    "RGD: " + animal.getCgdAnimal() + "\n" +
                    "Pendências: " + animal.getListaPendencias());
        }

        /**
         * Both branches set a colour, so a recycled view never keeps the highlight of a previous
         * row. Matching is by inspection id with equals, not by object identity.
         */
        private void customizarSelecao() {
            if (getInspecaoSelecionada() != null && getInspecaoSelecionada().getId().equals(inspecao.getId())) {
                itemView.setBackgroundColor(contexto.getResources().getColor(R.color.cardviewSelectedBackground));
            }
            else {
                itemView.setBackgroundColor(contexto.getResources().getColor(R.color.cardviewNormalBackground));
            }
        }

    }

    @Override
    public long getItemId(int position) {
        long idInspecao = -1;

        if (getItemCount() > 0 && position >= 0) {
            cursor.moveToPosition(position);
            if(cursor.isAfterLast()) cursor.moveToPrevious();

            // The Inspecao is built only to carry the id; the column value is what gets returned.
            idInspecao = new Inspecao(cursor).setId(cursor.getLong(cursor.getColumnIndex("idInspecao"))).getId();
        }

        return idInspecao;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        // The layout is chosen per device type. isTablet is set here because bind reads it to
        // choose the pendency text length.
        if (InterfaceUtil.isTablet(contexto)) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.servicos_rgdgr_animal_item, parent, false);
            isTablet = true;
        }
        else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.servicos_rgdgr_animal_item_celular, parent, false);
            isTablet = false;
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        Log.i("cliqueRGDGR", "Posição Retornada: " + position);

        // An empty cursor binds nothing. Otherwise the cursor must be moved to position before any
        // column read, since other methods also move it.
        if(cursor.getCount() > 0) {
            cursor.moveToPosition(position);
            Inspecao inspecao = new Inspecao(cursor);
            inspecao.setId(cursor.getLong(cursor.getColumnIndex("idInspecao")));
            Animal animal = new Animal(cursor);
            // hasVPAFechado is true for any statusVPA other than 1, so 1 shows ABERTA on the card
            // while 0 or 2 show FECHADA.
            animal.setId(cursor.getString(cursor.getColumnIndex("idAnimal"))).setPendenciaVPA(cursor.getString(cursor.getColumnIndex("possuiVPA"))).setHasVPAFechado(cursor.getInt(cursor.getColumnIndex("statusVPA")) != 1);
            inspecao.setAnimal(animal);

            // The status id comes from idStatusInspecao and drives the badge drawable in bind.
            StatusInspecao statusInspecao = new StatusInspecao(cursor);
            statusInspecao.setId(cursor.getString(cursor.getColumnIndex("idStatusInspecao")));
            inspecao.setStatusInspecao(statusInspecao);

            holder.bindInspecao(inspecao);
        }
    }
    
    @Override
    public int getItemCount() {
        // Zero until the first search succeeds.
        return cursor == null ? 0 : cursor.getCount();
    }

    /**
     * On success the cursor is replaced and the listener is told before notifyDataSetChanged
     * redraws the list. On error the cursor keeps its previous value. Both paths call listener, so
     * it must not be null.
     */
    public void preencheListaInspecoes(String searchText, final OperationListener<Void> listener) {
        inspecaoRGDGRManager.buscaInspecoesRGDGR(searchText, new OperationListener<Cursor>() {
            @Override
            public void onSuccess(Cursor data) {
                cursor = data;

                listener.onSuccess(null);

                ListaInspecoesServicoRGDGRAdapter.this.notifyDataSetChanged();
            }
            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                listener.onError(t);
                Log.i("adapterRGDGR", "Erro ao carregar lista: " + t);
            }
        });
    }

    /**
     * Holds the RGDGR and RGDGD ids as strings, so both totals cover the two inspection types
     * together.
     */
    private List<TipoInspecao> arrayParametrosTipoInspecao(){
        List<TipoInspecao> listaTipos = new ArrayList<>();
        listaTipos.add(new TipoInspecao().setId(String.valueOf(TipoInspecao.Values.RGDGR)));
        listaTipos.add(new TipoInspecao().setId(String.valueOf(TipoInspecao.Values.RGDGD)));
        return listaTipos;
    }

    //Contagem dos totais de inspeções por tipo
    private void totalInspecoesTipo(final StatusInspecao statusInspecao) {
        // Stores the count in the field; on error the previous value stays.
        inspecaoRGDGRManager.buscaInspecoesTipo(statusInspecao, arrayParametrosTipoInspecao(), new OperationListener<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                totalInspecoesTipo = data;
            }
            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                Log.i("adapterRGDGR", "Erro ao carregar total Inspeções " + statusInspecao.getId() + ": " + t);
            }
        });
    }

    //Contagem dos totais de inspeções por Grau de Sangue
    private void totalInspecoesGS(StatusInspecao statusInspecao) {
        // Stores the per-grade map; on error the previous map (or null) stays.
        inspecaoRGDGRManager.buscaInspecoesGS(statusInspecao, arrayParametrosTipoInspecao(), new OperationListener<HashMap<String, Integer>>() {
            @Override
            public void onSuccess(HashMap<String, Integer> data) {
                totalInspecoesGS = data;
            }
            @Override
            public void onError(Throwable t) {
                Log.i("adapterRGDGR", "Erro ao carregar total de animais por grau de sangue: " + t);
                t.printStackTrace();
            }
        });
    }

    /**
     * Starts the count query and returns the field straight away. The value is the new count only
     * if the listener has already run by then; otherwise it is the earlier value, 0 at first.
     */
    public int retornoTotalInspecoes(StatusInspecao statusInspecao){
        totalInspecoesTipo(statusInspecao);
        return totalInspecoesTipo;
    }

    /**
     * Same pattern as retornoTotalInspecoes: returns the new map only if the listener has already
     * run, otherwise the earlier map, null at first.
     */
    public HashMap<String, Integer> retornoTotalGS(StatusInspecao statusInspecao){
        totalInspecoesGS(statusInspecao);
        return totalInspecoesGS;
    }

    /**
     * Scans linearly from the first row and selects the first row whose idInspecao matches. It
     * stores that row's position and rebuilds the full Inspecao as bind does, with its pendency
     * list. With no match, both the position and the selection are cleared. The cursor is left on
     * the match or past the end, and bind and getItemId reposition it before reading.
     */
    public void procuraInspecao(long idInspecao){
        Log.i("cliqueRGDGR", "Id Clicado: " + idInspecao);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            if (cursor.getLong(cursor.getColumnIndex("idInspecao")) == idInspecao) {
                setPosicaoClicada(cursor.getPosition());

                Inspecao inspecao = new Inspecao(cursor);
                inspecao.setId(cursor.getLong(cursor.getColumnIndex("idInspecao")));

                StatusInspecao statusInspecao = new StatusInspecao(cursor);
                statusInspecao.setId(cursor.getString(cursor.getColumnIndex("idStatusInspecao")));
                inspecao.setStatusInspecao(statusInspecao);

                Animal animal = new Animal(cursor);
                animal.setId(cursor.getString(cursor.getColumnIndex("idAnimal")));
                animal.setPendenciaVPA(cursor.getString(cursor.getColumnIndex("possuiVPA"))).setHasVPAFechado(cursor.getInt(cursor.getColumnIndex("statusVPA")) != 1);
                // The pendency list is built from the row's animal.
                animal.setListaPendencias(inspecaoRGDGRBusiness.criaListaPendencias(animal));
                inspecao.setAnimal(animal);

                setInspecaoSelecionada(inspecao);

                Log.i("cliqueRGDGR", "Inspeção Selecionada: " + inspecaoSelecionada.getId());
                return;
            }
            cursor.moveToNext();
        }
        setPosicaoClicada(-1);
        setInspecaoSelecionada(null);
    }

    public void setPosicaoClicada(int posicaoClicada) {
        this.posicaoClicada = posicaoClicada;
    }

    public int getPosicaoClicada() {
        return posicaoClicada;
    }

    public Inspecao getInspecaoSelecionada() {
        return inspecaoSelecionada;
    }

    public void setInspecaoSelecionada(Inspecao inspecaoSelecionada) {
        this.inspecaoSelecionada = inspecaoSelecionada;
    }

}
