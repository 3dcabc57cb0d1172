/*
 * A RecyclerView adapter that lists RGD/GC inspections from a database cursor, with one card per
 * row showing the animal's photo, status badge, parentage and registry fields. The manager loads
 * the cursor asynchronously through preencheListaInspecoes, which swaps in the new cursor and
 * refreshes the list. procuraInspecao records which row was clicked, and each ViewHolder reads
 * that selection to pick its background colour. The adapter also forwards count queries, by
 * inspection type and by blood grade, to the manager for the eight inspection types it covers.
 */
package br.com.selmevel.puremobile.ui.servicos.rgdgc;

import android.content.Context;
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
import br.com.selmevel.puremobile.managers.InspecaoRGDGCManager;
import br.com.selmevel.puremobile.ui.utils.InterfaceUtil;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListaInspecoesServicoRGDGCAdapter extends RecyclerView.Adapter<ListaInspecoesServicoRGDGCAdapter.ViewHolder>
{
    /**
     * Used for layout choice, placeholder icons and colour resources, and passed to the
     * AnimalManager created in the constructor.
     */
    private Context contexto;
    /**
     * Stays null until the first successful load, so getItemCount reports 0 before then; later
     * loads replace it and close the old one.
     */
    private Cursor cursor;
    private InspecaoRGDGCManager inspecaoRGDGCManager;
    private AnimalManager animalManager;
    private Inspecao inspecaoSelecionada;
    /**
     * Cursor row of the last match found by procuraInspecao, or -1 when nothing is selected or the
     * id was not found.
     */
    private int posicaoClicada = -1;
    /**
     * Last count stored by the type-count callback; reads 0 until a callback has succeeded.
     */
    private int totalInspecoesTipo = 0;
    /**
     * Last blood-grade map stored by its callback; null until one has succeeded.
     */
    private HashMap<String,Integer> totalInspecoesGS = null;


    /**
     * The load starts during construction, so the list stays empty until the manager's callback
     * supplies a cursor and listener is notified.
     */
    public ListaInspecoesServicoRGDGCAdapter(Context context, InspecaoRGDGCManager inspecaoRGDGCManager, String idReceptoraStatus, OperationListener<Void> listener)
    {
        this.contexto = context;
        this.inspecaoRGDGCManager = inspecaoRGDGCManager;
        animalManager = new AnimalManager(contexto);

        // Stable ids let RecyclerView match rows across reloads; getItemId supplies them from the
        // idInspecao column.
        this.setHasStableIds(true);
        preencheListaInspecoes(idReceptoraStatus, listener);
    }

    @Override
    public long getItemId(int position)
    {
        if (getItemCount() > 0 && position >= 0)
        {
            // A position equal to the count moves the cursor past the end; for example, with 5
            // rows, position 5 lands after last, and moveToPrevious backs up to row 4, so that
            // row's id is returned.
            cursor.moveToPosition(position);
            if(cursor.isAfterLast())
                cursor.moveToPrevious();    // posição além do fim do cursor: usa o último registro

            // The Inspecao is built only to carry the id read from the idInspecao column, which
            // becomes the stable item id.
            Inspecao inspecao = new Inspecao(cursor).setId(cursor.getLong(cursor.getColumnIndex("idInspecao")));
            return inspecao.getId();
        }
        else
        {
            // Returned for an empty list or a negative position, so no cursor access is attempted.
            return -1L;
        }
    }


    @Override
    public ListaInspecoesServicoRGDGCAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view;

        // Tablets and phones get different item layouts, but both must contain every view id
        // looked up in the ViewHolder constructor.
        if (InterfaceUtil.isTablet(contexto))
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.servicos_rgdgc_animal_item, parent, false);
        else
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.servicos_rgdgc_animal_item_celular, parent, false);
        return new ListaInspecoesServicoRGDGCAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListaInspecoesServicoRGDGCAdapter.ViewHolder holder, int position)
    {
        Log.i("cliqueRGDGC", "Posição Retornada: "+position);
        if(cursor.getCount() > 0)
        {
            // The cursor is shared with getItemId and procuraInspecao, so it is repositioned here
            // before each row is read.
            cursor.moveToPosition(position);
            // The inspection, its animal and its status are all built from the same cursor row,
            // each with its id taken from its own column.
            Inspecao inspecao = new Inspecao(cursor).setId(cursor.getLong(cursor.getColumnIndex("idInspecao")))
                    .setAnimal(new Animal(cursor).setId(cursor.getString(cursor.getColumnIndex("idAnimal"))))
                    .setStatusInspecao(new StatusInspecao(cursor).setId(cursor.getString(cursor.getColumnIndex("idStatusInspecao"))));
            holder.bindInspecao(inspecao);
        }
    }

    @Override
    public int getItemCount()
    {
        return (cursor==null) ? 0 : cursor.getCount();
    }


    public void preencheListaInspecoes(String idReceptoraStatus, OperationListener<Void> listener)
    {
        // Whether onSuccess runs on the calling thread is decided by the manager; the adapter
        // state changes only inside that callback.
        inspecaoRGDGCManager.buscaInspecoesRGDGC(idReceptoraStatus, new OperationListener<Cursor>() {
            @Override
            public void onSuccess(Cursor cursor)
            {
                Cursor cursorAnterior = ListaInspecoesServicoRGDGCAdapter.this.cursor;
                ListaInspecoesServicoRGDGCAdapter.this.cursor = cursor;
                // The old cursor is closed only after the field points at the new one, and not if
                // the manager returned the same instance, which would otherwise close the cursor
                // now in use.
                if (cursorAnterior != null && cursorAnterior != cursor)
                    cursorAnterior.close();
                // The caller is notified before notifyDataSetChanged, so getItemCount already
                // reflects the new cursor at that point while the views are not yet rebound.
                listener.onSuccess(null);

                ListaInspecoesServicoRGDGCAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable t)
            {
                t.printStackTrace();
                // The caller's listener receives the error, and the current cursor and list are
                // left as they were.
                listener.onError(t);
                Log.i("adapterRGDGC", "Erro ao carregar lista: "+t);
            }

        });
    }


    // Passa lista de parâmetros deste serviço para os métodos BUSCA DE QUANTIDADE POR TIPO DE INSPEÇÕES
    private List<TipoInspecao> arrayParametrosTipoInspecao()
    {
        // A new list is built on every call; both count queries send these same eight type ids.
        List<TipoInspecao> parametros = new ArrayList<>();

        // Todos os tipos de inspeção pertencentes a este SERVIÇO
        parametros.add(new TipoInspecao().setId(String.valueOf(TipoInspecao.Values.RGDMACHO)));
        parametros.add(new TipoInspecao().setId(String.valueOf(TipoInspecao.Values.RGDMACHOURGENTE)));
        parametros.add(new TipoInspecao().setId(String.valueOf(TipoInspecao.Values.RGDFEMEA)));
        parametros.add(new TipoInspecao().setId(String.valueOf(TipoInspecao.Values.RGDFEMEAURGENTE)));
        parametros.add(new TipoInspecao().setId(String.valueOf(TipoInspecao.Values.SELOMACHO)));
        parametros.add(new TipoInspecao().setId(String.valueOf(TipoInspecao.Values.SELOMACHOURGENTE)));
        parametros.add(new TipoInspecao().setId(String.valueOf(TipoInspecao.Values.SELOFEMEA)));
        parametros.add(new TipoInspecao().setId(String.valueOf(TipoInspecao.Values.SELOFEMEAURGENTE)));

        return parametros;
    }

    // Busca a QUANTIDADE total de inspeções dos TIPOS deste SERVIÇO conforme o STATUS da inspeção
    private void totalInspecoesTipo(StatusInspecao statusInspecao)
    {
        // Only the success callback writes the shared field, so a failed query leaves the previous
        // total in place.
        inspecaoRGDGCManager.buscaInspecoesTipo(statusInspecao, arrayParametrosTipoInspecao(), new OperationListener<Integer>() {
            @Override
            public void onSuccess(Integer totalInspecoes)
            {
                // Armazena o total de inspeções por tipo, lido pelo método "retornoTotalInspecoes"
                totalInspecoesTipo = totalInspecoes;
            }

            @Override
            public void onError(Throwable t)
            {
                t.printStackTrace();
                Log.i("adapterRGDGC", "Erro ao carregar total Inspeções "+statusInspecao.getId()+": "+t);
            }

        });
    }


    // Busca a QUANTIDADE total de inspeções por GRAU DE SANGUE conforme o STATUS da inspeção
    private void totalInspecoesGS(StatusInspecao inspecao)
    {
        // The map from the manager replaces the field as a whole, keyed by blood-grade String with
        // Integer counts.
        inspecaoRGDGCManager.buscaInspecoesGS(inspecao, arrayParametrosTipoInspecao(), new OperationListener<HashMap<String,Integer>>() {
            @Override
            public void onSuccess(HashMap<String,Integer> totalGrauSangue)
            {

                // Armazena o total por cada Grau de Sangue, lido pelo método "retornoTotalGS"
                totalInspecoesGS = totalGrauSangue;
            }

            @Override
            public void onError(Throwable t)
            {
                Log.i("adapterRGDGC", "Erro ao carregar total de animais por grau de sangue: "+t);
                t.printStackTrace();
            }
        });
    }


    // RETORNOS DE QUANTIDADE TOTAL POR TIPO DE INSPEÇÃO
    public int retornoTotalInspecoes(StatusInspecao inspecao)
    {
        // The field is read right after the query is issued, so the result is whatever value the
        // last completed callback stored, and 0 if none has completed yet.
        totalInspecoesTipo(inspecao);
        return totalInspecoesTipo;
    }

    // RETORNOS DE QUANTIDADE TOTAL POR GRAU DE SANGUE
    public HashMap<String,Integer> retornoTotalGS(StatusInspecao inspecao)
    {
        // Like retornoTotalInspecoes, this returns the field as it stands when the query is
        // issued, and null if no callback has succeeded yet.
        totalInspecoesGS(inspecao);
        return totalInspecoesGS;
    }


    // ************ MANIPULAÇÃO DE POSIÇÃO DE CLICK ATUAL ************
    public void procuraInspecao(long id)
    {
        // The scan is linear over the shared cursor from the first row, and it leaves the cursor
        // on the matched row or past the end.
        Log.i("cliqueRGDGC", "Id Clicado: "+id);
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            // If several rows share an id, the first one wins, because the method returns as soon
            // as it finds a match.
            if(cursor.getLong(cursor.getColumnIndex("idInspecao")) == id)
            {
                // The position recorded is the cursor row, which is also the adapter position
                // because onBindViewHolder maps positions straight to rows.
                setPosicaoClicada(cursor.getPosition());
                Inspecao inspecao = new Inspecao(cursor)
                        .setId(cursor.getLong(cursor.getColumnIndex("idInspecao")))
                        .setAnimal(new Animal(cursor).setId(cursor.getString(cursor.getColumnIndex("idAnimal"))))
                        .setStatusInspecao(new StatusInspecao(cursor).setId(cursor.getString(cursor.getColumnIndex("idStatusInspecao"))));
                setInspecaoSelecionada(inspecao);
                Log.i("cliqueRGDGC", "Inspeção Selecionada: "+inspecaoSelecionada.getId());
                return;
            }
            cursor.moveToNext();
        }
        // With no match, both the position and the selected inspection are cleared, so every
        // holder draws the normal background when rebound.
        setPosicaoClicada(-1);
        setInspecaoSelecionada(null);
    }


    /**
     * This only stores the value and does not rebind rows, so callers must refresh the list
     * themselves to move the highlight.
     */
    public void setPosicaoClicada(int posicaoClicada)
    {
        this.posicaoClicada = posicaoClicada;
    }
    public int getPosicaoClicada()
    {
        return posicaoClicada;
    }


    public Inspecao getInspecaoSelecionada()
    {
        return inspecaoSelecionada;
    }
    /**
     * Setting a new selection does not redraw anything; customizarSelecao applies it the next time
     * a holder is bound.
     */
    public void setInspecaoSelecionada(Inspecao inspecao)
    {
        this.inspecaoSelecionada = inspecao;
    }


    // CONFIGURAÇÃO DAS INFORMAÇÕES DA VIEW
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * These are replaced on every bind; the photo callback compares the animal reference to
         * detect that the holder was recycled.
         */
        private Inspecao inspecao;
        private Animal animal;
        /**
         * Set only when a photo load succeeds, so it keeps the last delivered bitmap until another
         * one arrives.
         */
        private Bitmap fotoAnimal;
        private ImageView ivStatusInspecao;

        private TextView tvCGNAnimal, tvNomeAnimal, tvNroPartAnimal, tvRGDPai, tvNomePai, tvNroPartPai, tvRGDMae, tvNomeMae, tvNroPartMae, tvCgdAnimal, tvCompRacial, tvIdade;
        private RoundedImageView rivFotoAnimal;


        public ViewHolder(final View itemView)
        {
            // The views are looked up once per holder, so both item layouts must define each id
            // here or the matching field stays null.
            super(itemView);
            tvNomeAnimal = (TextView) itemView.findViewById(R.id.tv_servicos_rgdgc_animal_item_nomeanimal);
            ivStatusInspecao = (ImageView) itemView.findViewById(R.id.iv_servicos_rgdgc_animal_item_statusinspecao);
            rivFotoAnimal = (RoundedImageView) itemView.findViewById(R.id.riv_servicos_rgdgc_animal_item_fotoanimal);
            tvNroPartAnimal = (TextView) itemView.findViewById(R.id.tv_servicos_rgdgc_animal_item_nropartanimal);
            tvNomePai = (TextView) itemView.findViewById(R.id.tv_servicos_rgdgc_animal_item_nomepai);
            tvRGDPai = (TextView) itemView.findViewById(R.id.tv_servicos_rgdgc_animal_item_rgdpai);
            tvNroPartPai = (TextView) itemView.findViewById(R.id.tv_servicos_rgdgc_animal_item_nroparticular_pai);
            tvCGNAnimal = (TextView) itemView.findViewById(R.id.tv_servicos_rgdgc_animal_item_cgnanimal);
            tvNomeMae = (TextView) itemView.findViewById(R.id.tv_servicos_rgdgc_animal_item_nomemae);
            tvRGDMae = (TextView) itemView.findViewById(R.id.tv_servicos_rgdgc_animal_item_cgnmae);
            tvNroPartMae = (TextView) itemView.findViewById(R.id.tv_servicos_rgdgc_animal_item_nroparticular_mae);
            tvCgdAnimal = (TextView) itemView.findViewById(R.id.tv_servicos_rgdgc_animal_item_cgdanimal);
            tvCompRacial = (TextView) itemView.findViewById(R.id.tv_servicos_rgdgc_animal_item_compracial);
            tvIdade = (TextView) itemView.findViewById(R.id.tv_servicos_rgdgc_animal_item_idademeses);
        }


        public void bindInspecao(final Inspecao inspecao)
        {
            this.inspecao = inspecao;
            // The animal reference stored here is what the async photo callback checks against.
            this.animal = inspecao.getAnimal();

            // The photo path counts as absent when it is null, empty, or the literal text "null".
            if (animal.getFotoAnimal() == null || animal.getFotoAnimal().equals("null") || animal.getFotoAnimal().equals("")) {
                rivFotoAnimal.setImageBitmap(AnimalBusiness.getIconeBitmapPequeno(contexto));
            } else {
                Log.i("adapterFotoRGDGC", "Animal "+animal.getId()+" "+animal.getNomeAnimal()+" com foto em: " + animal.getFotoAnimal());
                // The placeholder is set first so that a recycled holder never keeps showing the
                // previous animal's photo while the new one loads.
                rivFotoAnimal.setImageBitmap(AnimalBusiness.getIconeBitmapPequeno(contexto));
                final Animal animalFoto = animal;

                // The photo is requested only while the image view has no background drawable. The
                // bitmap is applied when the callback arrives, if the holder still shows this animal.
                if(rivFotoAnimal.getBackground() == null)
                {
                    animalManager.getFotoAnimalAsBitmap(animal, new OperationListener<Bitmap>() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            // The identity check drops the bitmap if the holder has since been
                            // bound to a different animal, which stops a late load from landing on
                            // the wrong row.
                            if (ViewHolder.this.animal != animalFoto)
                                return;
                            fotoAnimal = bitmap;
                            rivFotoAnimal.setImageBitmap(fotoAnimal);
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            t.printStackTrace();

                            // On failure the placeholder set before the request stays visible.
                            Log.i("adapterFotoRGDGC", "Foto não encontrada no local especificado: " + animal.getFotoAnimal());
                        }
                    });
                }
            }


            // The status drawable is set as the background of the status ImageView, and
            // bringToFront keeps it above the photo.
            ivStatusInspecao.setBackground(animalManager.getStatusTextDrawable(inspecao));
            ivStatusInspecao.bringToFront();

            String nomeAnimal;
            // Each text field below uses the same rule: null, empty or the literal "null" shows "
            // - ", and anything else is shown as is.
            if (animal.getNomeAnimal() == null || animal.getNomeAnimal().equals("null") || animal.getNomeAnimal().equals(""))
                nomeAnimal = " - ";
            else
                nomeAnimal = animal.getNomeAnimal();
            tvNomeAnimal.setText(nomeAnimal);


            String nroParticularAnimal;
            if (animal.getNumeroParticularAnimal() == null || animal.getNumeroParticularAnimal().equals("null") || animal.getNumeroParticularAnimal().equals(""))
                nroParticularAnimal = " - ";
            else
                nroParticularAnimal = animal.getNumeroParticularAnimal();
            tvNroPartAnimal.setText(nroParticularAnimal);


            String cgdAnimal;
            if (animal.getCgdAnimal() == null || animal.getCgdAnimal().equals("null") || animal.getCgdAnimal().equals(""))
                cgdAnimal = " - ";
            else
                cgdAnimal = animal.getCgdAnimal();
            tvCgdAnimal.setText(cgdAnimal);


            String nomePai;
            if (animal.getNomePai() == null || animal.getNomePai().equals("null") || animal.getNomePai().equals(""))
                nomePai = " - ";
            else
                nomePai = animal.getNomePai();
            tvNomePai.setText(nomePai);


            String registroPai;
            if (animal.getRegistroPai() == null || animal.getRegistroPai().equals("null") || animal.getRegistroPai().equals(""))
                registroPai = " - ";
            else
                registroPai = animal.getRegistroPai();
            tvRGDPai.setText(registroPai);


            String nroParticularPai;
            if (animal.getNumeroParticularPai() == null || animal.getNumeroParticularPai().equals("null") || animal.getNumeroParticularPai().equals(""))
                nroParticularPai = " - ";
            else
                nroParticularPai = animal.getNumeroParticularPai();
            tvNroPartPai.setText(nroParticularPai);


            String cgnAnimal;
            if (animal.getCgnAnimal() == null || animal.getCgnAnimal().equals("null") || animal.getCgnAnimal().equals(""))
                cgnAnimal = " - ";
            else
                cgnAnimal = animal.getCgnAnimal();
            tvCGNAnimal.setText(cgnAnimal);


            String nomeMae;
            if (animal.getNomeMae() == null || animal.getNomeMae().equals("null") || animal.getNomeMae().equals(""))
                nomeMae = " - ";
            else
                nomeMae = animal.getNomeMae();
            tvNomeMae.setText(nomeMae);


            String registroMae;
            if (animal.getRegistroMae() == null || animal.getRegistroMae().equals("null") || animal.getRegistroMae().equals(""))
                registroMae = " - ";
            else
                registroMae = animal.getRegistroMae();
            tvRGDMae.setText(registroMae);


            String nroParticularMae;
            if (animal.getNumeroParticularMae() == null || animal.getNumeroParticularMae().equals("null") || animal.getNumeroParticularMae().equals(""))
                nroParticularMae = " - ";
            else
                nroParticularMae = animal.getNumeroParticularMae();
            tvNroPartMae.setText(nroParticularMae);


            // Unlike the fields above, the blood-grade id is shown with no " - " fallback.
            tvCompRacial.setText(animal.getIdTipoSangue());
            // The age is the birth date's month count followed by " meses", so an animal born 14
            // months ago shows "14 meses".
            tvIdade.setText(animal.getDataNascimentoAnimal().getMonthsBetween() + " meses");


            // The background is chosen on every bind, because recycled holders would otherwise
            // keep a highlight from an earlier row.
            customizarSelecao();

            String idInspecao = String.valueOf(this.inspecao.getId());
            String inspecaoSelecionada = "null";
            if(getInspecaoSelecionada() != null)
                inspecaoSelecionada = getInspecaoSelecionada().getId().toString();

            Log.i("cliqueRGDGC", "ID Inspeção View: "+idInspecao+" - ID Inspeção Selecionada: "+inspecaoSelecionada);

            // The debug log holds the full row detail, including fotoAnimal as it stands at bind
            // time and an empty date when the inspection has none.
            StringBuilder detalhe = new StringBuilder("\n\nFoto: ").append(fotoAnimal).append("\nTipo Inspeção: ").append(this.inspecao.getIdTipo())
                    .append("\nStatus: ").append(this.inspecao.getIdStatus()).append("\nData Inspeção: ").append((this.inspecao.getDataInspecao() != null  ? this.inspecao.getDataInspecao().getDateStringWithFormat(CustomDate.Format.BRL) : ""))
                    .append("\nReceptora: ").append(animal.getReceptoraAnimal())
                    .append("\nid Animal: ").append(animal.getId()).append(" - ").append(this.inspecao.getIdAnimal())
                    .append("\nNome: ").append(animal.getNomeAnimal()).append("\nNro Part: ").append(animal.getNumeroParticularAnimal()).append( "\nIdade: ").append(animal.getDataNascimentoAnimal().getMonthsBetween())
                    .append("\nPelagem: ").append(animal.getIdTipoPelagem()).append("\nGrau de sangue: ").append(animal.getIdTipoSangue())
                    .append("\nCGN: ").append(animal.getCgnAnimal()).append("\nCGD: ").append(animal.getCgdAnimal()).append("\nPendências: ").append(animal.getListaPendencias())
                    .append("\nNome do Pai: ").append(animal.getNomePai())
                    .append("\nRGD Pai: ").append(animal.getRegistroPai())
                    .append("\nNro Part Pai: ").append(animal.getNumeroParticularPai())
                    .append("\nNome da Mãe: ").append(animal.getNomeMae())
                    .append("\nRGD Mãe: ").append(animal.getRegistroMae())
                    .append("\nNro Part Mãe: ").append(animal.getNumeroParticularMae());
            Log.i("cliqueRGDGC", detalhe.toString());
        }


        private void customizarSelecao()
        {
            // The selection is matched by inspection id, not by position, so the highlight follows
            // the right row even after the list is reordered by a reload.
            if (getInspecaoSelecionada() != null && getInspecaoSelecionada().getId().equals(inspecao.getId()))
                itemView.setBackgroundColor(contexto.getResources().getColor(R.color.cardviewSelectedBackground));
            else
                itemView.setBackgroundColor(contexto.getResources().getColor(R.color.cardviewNormalBackground));
        }
    }
}
