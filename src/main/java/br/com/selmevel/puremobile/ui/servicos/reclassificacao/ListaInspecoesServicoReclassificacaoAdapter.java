/*
 * Lists reclassification inspections in a RecyclerView from a Cursor that the manager loads
 * asynchronously when the adapter is built. Each row is read into an Inspecao with its Animal and
 * StatusInspecao. The ViewHolder fills the text fields, fetches the animal's photo through
 * AnimalManager and highlights the row whose inspection id matches the selected one. Item ids come
 * from idInspecao, and procuraInspecao turns a clicked id into a selected position and inspection.
 * One cursor is shared by binding, id lookup and search, and each of them moves it to the row it
 * needs before reading.
 */
package br.com.selmevel.puremobile.ui.servicos.reclassificacao;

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
import br.com.selmevel.puremobile.entity.Animal;
import br.com.selmevel.puremobile.entity.Inspecao;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.managers.AnimalManager;
import br.com.selmevel.puremobile.managers.InspecaoReclassificacaoManager;
import br.com.selmevel.puremobile.ui.utils.InterfaceUtil;

public class ListaInspecoesServicoReclassificacaoAdapter extends RecyclerView.Adapter<ListaInspecoesServicoReclassificacaoAdapter.ViewHolder> {

    private Context contexto;
    private Cursor cursor;
    private Inspecao inspecaoSelecionada;
    private InspecaoReclassificacaoManager inspecaoReclassificacaoManager;
    private AnimalManager animalManager;
    private OperationListener<Void> listenerFragment;
    /**
     * These hold the totals from the last completed count request and stay 0 until a callback
     * delivers a value.
     */
    private int totalInspecoesLI = 0;
    private int totalInspecoesAC = 0;
    /**
     * A value of -1 means no inspection is selected; procuraInspecao resets it to -1 when the id
     * is not found.
     */
    private int posicaoClicada = -1;

    public ListaInspecoesServicoReclassificacaoAdapter(Context contexto, InspecaoReclassificacaoManager inspecaoReclassificacaoManager, String nomeInspecao, AnimalManager animalManager, OperationListener<Void> listenerFragment) {
        this.contexto = contexto;
        this.inspecaoReclassificacaoManager = inspecaoReclassificacaoManager;
        this.animalManager = animalManager;
        this.listenerFragment = listenerFragment;
        // Stable ids must be declared before the adapter is attached; they depend on getItemId
        // returning idInspecao for each row.
        setHasStableIds(true);
        // The cursor stays null until the manager calls back, so getItemCount reports 0 until
        // then.
        preencheListaInspecoes(nomeInspecao, this.listenerFragment);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Tablets get the wider row layout and other devices the phone layout; both must define
        // every id the ViewHolder looks up.
        if (InterfaceUtil.isTablet(contexto)) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.servicos_reclassificacao_animal_item, parent, false);
        }else{
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.servicos_reclassificacao_animal_item_celular, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Log.i("cliqueReclassificacao", "Posição Retornada: " + position);
        // Binding is skipped for an empty cursor, so no row is read when there are no inspections.
        if (cursor.getCount() > 0) {
            cursor.moveToPosition(position);
            // The inspection, animal and status ids are read from the idInspecao, idAnimal and
            // idStatusInspecao columns of the same row; the other fields are filled by each
            // entity's cursor constructor.
            final Inspecao inspecao = new Inspecao(cursor)
                    .setId(cursor.getLong(cursor.getColumnIndex("idInspecao")))
                    .setAnimal(new Animal(cursor).setId(cursor.getString(cursor.getColumnIndex("idAnimal"))))
                    .setStatusInspecao(new StatusInspecao(cursor).setId(cursor.getString(cursor.getColumnIndex("idStatusInspecao"))));
            holder.bindInspecao(inspecao);
        }
    }

    @Override
    public int getItemCount() {
        // A null cursor means the load has not completed yet, which the list shows as empty.
        return cursor == null ? 0 : cursor.getCount();
    }


    /**
     * On success the cursor is stored before the fragment is told, so the fragment sees a loaded
     * adapter, and then the list is redrawn; on failure the fragment receives the error.
     */
    private void preencheListaInspecoes(String filtro, OperationListener<Void> listenerFragment){
        inspecaoReclassificacaoManager.buscaInspecoesReclassificacao(filtro, new OperationListener<Cursor>(){
            @Override
            public void onSuccess(Cursor cursorSucesso) {
                cursor = cursorSucesso;
                listenerFragment.onSuccess(null);
                notifyDataSetChanged();
            }
            @Override
            public void onError(Throwable throwable) {
                Log.i("adapterReclassificacao", "Erro ao carregar Lista de Inspeções do tipo Reclassificação: " + throwable);
                throwable.printStackTrace();
                listenerFragment.onError(throwable);
            }
        });
    }

    public void setInspecaoSelecionada(Inspecao inspecaoSelecionada) {
        this.inspecaoSelecionada = inspecaoSelecionada;
    }

    public Inspecao getInspecaoSelecionada() {
        return inspecaoSelecionada;
    }


    public void setPosicaoClicada(int posicaoClicada) {
        this.posicaoClicada = posicaoClicada;
    }

    public int getPosicaoClicada() {
        return this.posicaoClicada;
    }


    @Override
    public long getItemId(int position) {
        // NO_ID is returned when the list is empty or the position is negative.
        if (getItemCount() <= 0 || position < 0) return RecyclerView.NO_ID;
        cursor.moveToPosition(position);
        // A position past the end leaves the cursor after the last row, and this steps back to the
        // last row. With 3 rows, position 5 therefore returns the id of row 2.
        if (cursor.isAfterLast()) cursor.moveToPrevious();
        return new Inspecao(cursor).setId(cursor.getLong(cursor.getColumnIndex("idInspecao"))).getId();
    }


    /**
     * Scans the rows from the first one. For example, if the id is found on row 4, the position
     * becomes 4 and that row is built into the selected inspection. If no row matches, the
     * position goes back to -1 and the selection to null. The cursor must already be loaded.
     */
    public void procuraInspecao(long idInspecaoClicado){
        Log.i("cliqueReposicao", "Id Clicado: " + idInspecaoClicado);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            if (cursor.getLong(cursor.getColumnIndex("idInspecao")) == idInspecaoClicado){
                setPosicaoClicada(cursor.getPosition());
                setInspecaoSelecionada(new Inspecao(cursor)
                        .setId(cursor.getLong(cursor.getColumnIndex("idInspecao")))
                        .setAnimal(new Animal(cursor).setId(cursor.getString(cursor.getColumnIndex("idAnimal"))))
                        .setStatusInspecao(new StatusInspecao(cursor).setId(cursor.getString(cursor.getColumnIndex("idStatusInspecao")))));
                Log.i("cliqueReposicao", "Inspeção Selecionada: " + getInspecaoSelecionada().getId());
                return;
            }
            cursor.moveToNext();
        }
        setPosicaoClicada(-1);
        setInspecaoSelecionada(null);
    }


    /**
     * The count is written only when the request succeeds; on failure the previous value stays.
     */
    private void totalInspecoesLI(){
        inspecaoReclassificacaoManager.buscaTotalInspecoesLI(new OperationListener<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                totalInspecoesLI = integer;
            }
            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }


    /**
     * Returns whatever the field holds once the request is started, which is the result of an
     * earlier completed request unless the manager delivers this one before returning. The first
     * call can therefore give 0.
     */
    public int retornoTotalInspecoesLI(){
        totalInspecoesLI();
        return totalInspecoesLI;
    }


    private void totalInspecoesAC(){
        inspecaoReclassificacaoManager.buscaTotalInspecoesAC(new OperationListener<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                totalInspecoesAC = integer;
            }
            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }


    /**
     * Same pattern as retornoTotalInspecoesLI: the value returned may come from an earlier
     * request.
     */
    public int retornoTotalInspecoesAC(){
        totalInspecoesAC();
        return totalInspecoesAC;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        //View Objetos
        private ImageView rivFotoAnimal = itemView.findViewById(R.id.riv_servicos_reclassificacao_animal_item_fotoanimal);
        private ImageView ivStatusInspecao = itemView.findViewById(R.id.iv_servicos_reclassificacao_status_inspecao);
        private TextView tvNomeAnimal = itemView.findViewById(R.id.tv_servicos_reclassificacao_nomeanimal);
        private TextView tvRegistroAnimal = itemView.findViewById(R.id.tv_servicos_reclassificacao_animal_item_rgdanimal);
        private TextView tvComposicaoRacial = itemView.findViewById(R.id.tv_servicos_reclassificacao_animal_item_composicaoracial);
        private TextView tvIdadeAnimal = itemView.findViewById(R.id.tv_servicos_reclassificacao_animal_item_idade);
        private TextView tvSexoAnimal = itemView.findViewById(R.id.tv_servicos_reclassificacao_animal_item_sexoanimal);
        //Objetos
        private Bitmap fotoAnimal;
        private Inspecao inspecao;
        private Animal animal;

        public ViewHolder(View rowView) {
            super(rowView);
        }

        /**
         * Called on every (re)bind, so the holder's inspection and animal are replaced each time a
         * recycled row shows a new item.
         */
        public void bindInspecao(Inspecao inspecao) {
            this.inspecao = inspecao;
            this.animal = inspecao.getAnimal();
            //Carrega dados dos animais
            if (animal.getFotoAnimal() != null && !animal.getFotoAnimal().equals("null") && !animal.getFotoAnimal().equals("")) {
                Log.i("adapterFotoReclassific.", "Animal " + animal.getId() + " " + animal.getNomeAnimal() + " com foto em: " + animal.getFotoAnimal());
                // The photo is requested only when the image view has no background.
                if (rivFotoAnimal.getBackground() == null) {
                    final Animal animalSolicitado = animal;
                    animalManager.getFotoAnimalAsBitmap(animal, new OperationListener<Bitmap>() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            // The holder may be rebound to another animal before the bitmap
                            // arrives, so a result for an animal that is no longer shown is
                            // dropped.
                            if (animal != animalSolicitado) return;
                            fotoAnimal = bitmap;
                            rivFotoAnimal.setImageBitmap(fotoAnimal);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            throwable.printStackTrace();
                            Log.i("adapterFotoReclassific.", "Foto não encontrada no local especificado: " + animal.getFotoAnimal());
                        }
                    });
                }
            }else{
                rivFotoAnimal.setImageBitmap(AnimalBusiness.getIconeBitmapPequeno(contexto));
            }
            // The status drawable is brought to the front so it stays drawn over the photo.
            ivStatusInspecao.setBackground(animalManager.getStatusTextDrawable(this.inspecao));
            ivStatusInspecao.bringToFront();
            tvNomeAnimal.setText(animal.getNomeAnimal());
            // Registry, blood type and sex all fall back to " - " when they are null, "null" or
            // empty.
            tvRegistroAnimal.setText((animal.getCgdAnimal() == null || animal.getCgdAnimal().equals("null") || animal.getCgdAnimal().equals("")) ? " - " : animal.getCgdAnimal());
            tvComposicaoRacial.setText((animal.getIdTipoSangue() == null || animal.getIdTipoSangue().equals("null") || animal.getIdTipoSangue().equals("")) ? " - " : animal.getIdTipoSangue() );
            tvSexoAnimal.setText((animal.getSexoAnimal() == null || animal.getSexoAnimal().equals("null") || animal.getSexoAnimal().equals("")) ? " - " : animal.getSexoAnimal());
            // A birth date with time 0 is treated as unknown and shown as " - "; otherwise the age
            // is shown as months, for example "18 meses".
            tvIdadeAnimal.setText((animal.getDataNascimentoAnimal().getTime()!= 0) ? animal.getDataNascimentoAnimal().getMonthsBetween() + " meses": " - ");
            //Customiza cardview para o selecionado
            customizarSelecao();
        }


        /**
         * The row is highlighted when its inspection id equals the selected inspection's id; every
         * other row gets the normal background. Setting both colours explicitly means a recycled
         * row never keeps an old highlight.
         */
        private void customizarSelecao() {
            if ((getInspecaoSelecionada() != null) && (getInspecaoSelecionada().getId().equals(inspecao.getId()))) {
                itemView.setBackgroundColor(contexto.getResources().getColor(R.color.cardviewSelectedBackground));
            } else {
                itemView.setBackgroundColor(contexto.getResources().getColor(R.color.cardviewNormalBackground));
            }
        }
    }
}
