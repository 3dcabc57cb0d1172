/*
 * Shows replacement-service inspections in a RecyclerView, reading rows from a Cursor that the
 * inspection manager delivers through a callback. The constructor stores the managers and starts
 * the first query. Each successful query swaps in the new cursor, notifies the caller's listener,
 * redraws the list and then closes the previous cursor. The inner holder turns the current cursor
 * row into an Inspecao with its Animal and StatusInspecao, shows " - " for blank fields and loads
 * the photo through the animal manager. A lookup by inspection id stores the selected position and
 * inspection, which the holder reads to choose each row's background colour.
 */
package br.com.selmevel.puremobile.ui.servicos.reposicao;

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
import br.com.selmevel.puremobile.managers.InspecaoReposicaoManager;
import br.com.selmevel.puremobile.ui.utils.InterfaceUtil;

public class ListaInspecoesServicoReposicaoAdapter extends RecyclerView.Adapter<ListaInspecoesServicoReposicaoAdapter.ViewHolder> {

    private Context contexto;
    private Cursor cursor;
    private InspecaoReposicaoManager inspecaoReposicaoManager;
    private AnimalManager animalManager;
    private OperationListener<Void> listenerFragment;
    /**
     * Holds -1 until procuraInspecao finds a match, and is set back to -1 when a lookup finds no
     * row with the requested id.
     */
    private int posicaoClicada = -1;
    /**
     * Set by procuraInspecao and compared by id in customizarSelecao on every bind to decide which
     * row gets the selected background.
     */
    private Inspecao inspecaoSelecionada;
    /**
     * Both counters start at 0 and change only when a manager callback delivers a new total.
     */
    private int totalInspecoesLI = 0;
    private int qtdeBrincosRespostos = 0;

    public ListaInspecoesServicoReposicaoAdapter(Context c, InspecaoReposicaoManager im, String condicao,
                                                 AnimalManager am, OperationListener<Void> listenerFragment) {
        this.contexto = c;
        this.inspecaoReposicaoManager = im;
        this.animalManager = am;
        this.listenerFragment = listenerFragment;

        // With stable ids, RecyclerView keys each row by the inspection id from getItemId, so rows
        // keep their identity across notifyDataSetChanged.
        setHasStableIds(true);

        // The cursor stays null until the manager answers, so getItemCount reports 0 and nothing
        // is bound before the first result arrives.
        preencheListaInspecoes(condicao, this.listenerFragment);
    }

    @Override
    public long getItemId(int position) {

        // getItemCount already returns 0 for a null cursor, so this check keeps the cursor from
        // being touched when it is missing or empty.
        if (getItemCount() > 0 && position >= 0) {
            cursor.moveToPosition(position);
            // A position at or past the row count leaves the cursor after the last row, and
            // stepping back reads the final row instead. For example, with 3 rows, position 3 ends
            // up reading row 2's id.
            if (cursor.isAfterLast()) {
                cursor.moveToPrevious();
            }

            // Only the idInspecao column matters here. The returned id is the key RecyclerView
            // uses for stable ids.
            Inspecao inspecao = new Inspecao(cursor).setId(cursor.getLong(cursor.getColumnIndex("idInspecao")));

            return inspecao.getId();
        }
        return -1;
    }

    @Override
    public ListaInspecoesServicoReposicaoAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;

        // The tablet and phone layouts must both contain every view id that the holder looks up.
        if (InterfaceUtil.isTablet(contexto))
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.servicos_reposicao_animal_item, viewGroup, false);
        else
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.servicos_reposicao_animal_item_celular, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListaInspecoesServicoReposicaoAdapter.ViewHolder viewHolder, int position) {
        Log.i("cliqueReposicao", "Posição Retornada: " + position);
        if (cursor.getCount() > 0) {
            // getItemId and procuraInspecao also move this shared cursor, so the position is set
            // right before the row is read into the entities below.
            cursor.moveToPosition(position);

            viewHolder.bindInspecao(new Inspecao(cursor)
                    .setId(cursor.getLong(cursor.getColumnIndex("idInspecao")))
                    .setAnimal(new Animal(cursor).setId(cursor.getString(cursor.getColumnIndex("idAnimal"))))
                    .setStatusInspecao(new StatusInspecao(cursor).setId(cursor.getString(cursor.getColumnIndex("idStatusInspecao")))));
        }
    }

    @Override
    public int getItemCount() {
        // Until the first query returns, the list reports no items.
        return (cursor == null ? 0 : cursor.getCount());
    }

    /**
     * The condition string goes to the manager unchanged. The listener is called on success before
     * the redraw, and on error with the same Throwable.
     */
    public void preencheListaInspecoes(String condicao, final OperationListener<Void> listener) {
        inspecaoReposicaoManager.buscaInspecoesReposicao(condicao, new OperationListener<Cursor>() {
            @Override
            public void onSuccess(Cursor cursor) {
                // The old cursor is kept so it can be closed only after the adapter has switched
                // to the new one and asked for a redraw.
                Cursor cursorAnterior = ListaInspecoesServicoReposicaoAdapter.this.cursor;
                ListaInspecoesServicoReposicaoAdapter.this.cursor = cursor;

                // The listener receives null because the adapter holds the data itself.
                listener.onSuccess(null);

                ListaInspecoesServicoReposicaoAdapter.this.notifyDataSetChanged();

                // Closing only when the manager returns a different object keeps the adapter from
                // closing the cursor it has just installed.
                if (cursorAnterior != null && cursorAnterior != cursor) {
                    cursorAnterior.close();
                }
            }

            @Override
            public void onError(Throwable error) {
                Log.i("adapterReposicao", "Erro ao carregar Lista de Inspeções do tipo Reposição: " + error);
                error.printStackTrace();
                listener.onError(error);
            }

        });
    }

    /**
     * Scans linearly from the first row. After a match the cursor stays on that row; otherwise it
     * ends after the last row. For example, if ids 10, 20 and 30 are in the list, looking up 20
     * sets the position to 1.
     */
    public void procuraInspecao(long id) {
        Log.i("cliqueReposicao", "Id Clicado: " + id);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            if (cursor.getLong(cursor.getColumnIndex("idInspecao")) == id) {
                // The cursor position equals the adapter position because the rows are bound in
                // cursor order.
                setPosicaoClicada(cursor.getPosition());

                setInspecaoSelecionada(new Inspecao(cursor)
                        .setId(cursor.getLong(cursor.getColumnIndex("idInspecao")))
                        .setAnimal(new Animal(cursor).setId(cursor.getString(cursor.getColumnIndex("idAnimal"))))
                        .setStatusInspecao(new StatusInspecao(cursor).setId(cursor.getString(cursor.getColumnIndex("idStatusInspecao")))));

                Log.i("cliqueReposicao", "Inspeção Selecionada: " + inspecaoSelecionada.getId());

                return;
            }
            cursor.moveToNext();
        }

        // When no id matches, both selection fields are cleared, so no row is highlighted on the
        // next bind.
        setPosicaoClicada(-1);
        setInspecaoSelecionada(null);
    }

    public void setPosicaoClicada(int posicao) {
        posicaoClicada = posicao;
    }

    public int getPosicaoClicada() {
        return posicaoClicada;
    }

    public void setInspecaoSelecionada(Inspecao i) {
        this.inspecaoSelecionada = i;
    }

    public Inspecao getInspecaoSelecionada() {
        return inspecaoSelecionada;
    }

    /**
     * ViewHolder que representa um item da tabela de Inspeções
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * These field initializers run after super(itemView), so itemView is already set when each
         * view is looked up.
         */
        private ImageView rivFotoAnimal = (ImageView) itemView.findViewById(R.id.riv_servicos_reposicao_animal_item_fotoanimal);
        private ImageView ivStatusInspecao = (ImageView) itemView.findViewById(R.id.iv_servicos_reposicao_status_inspecao);
        private TextView tvNomeAnimal = (TextView) itemView.findViewById(R.id.tv_servicos_reposicao_nomeanimal);
        private TextView tvRegistroAnimal = (TextView) itemView.findViewById(R.id.tv_servicos_reposicao_animal_item_rgdanimal);
        private TextView tvNroParticular = (TextView) itemView.findViewById(R.id.tv_servicos_reposicao_animal_item_nropartanimal);
        private TextView tvIdadeAnimal = (TextView) itemView.findViewById(R.id.tv_servicos_reposicao_animal_item_idade);
        private TextView tvSexoAnimal = (TextView) itemView.findViewById(R.id.tv_servicos_reposicao_animal_item_sexoanimal);
        private TextView tvRGDPai = (TextView) itemView.findViewById(R.id.tv_servicos_reposicao_animal_item_rgdpai);
        private TextView tvNomePai = (TextView) itemView.findViewById(R.id.tv_servicos_reposicao_animal_item_nomepai);
        private TextView tvRGDMae = (TextView) itemView.findViewById(R.id.tv_servicos_reposicao_animal_item_rgdmae);
        private TextView tvNomeMae = (TextView) itemView.findViewById(R.id.tv_servicos_reposicao_animal_item_nomemae);

        /**
         * Set on every bind. The photo callback compares against animal to see whether the holder
         * still shows the same animal.
         */
        private Inspecao inspecao;
        private Animal animal;
        private Bitmap fotoAnimal;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Builds the row from the entities assembled in onBindViewHolder. Each text field falls
         * back to " - " when its value is null, the literal text "null" or empty.
         */
        public void bindInspecao(Inspecao i) {
            this.inspecao = i;
            animal = inspecao.getAnimal();

            // A photo path that is null, the literal "null" or empty shows the small default icon
            // instead of starting a load.
            if (animal.getFotoAnimal() == null || animal.getFotoAnimal().equals("null") || animal.getFotoAnimal().equals("")) {
                rivFotoAnimal.setImageBitmap(AnimalBusiness.getIconeBitmapPequeno(contexto));
            } else {
                Log.i("adapterFotoReposicao", "Animal " + animal.getId() + " " + animal.getNomeAnimal() + " com foto em: " + animal.getFotoAnimal());

                // The photo is requested only while the image view has no background drawable.
                if (rivFotoAnimal.getBackground() == null) {
                    // The holder may be rebound to another animal before the load finishes.
                    // Comparing references drops a bitmap that belongs to an animal this holder no
                    // longer shows.
                    final Animal animalFoto = animal;
                    animalManager.getFotoAnimalAsBitmap(animal, new OperationListener<Bitmap>() {
                        @Override
                        public void onSuccess(Bitmap object) {
                            if (animal != animalFoto) {
                                return;
                            }
                            fotoAnimal = object;
                            rivFotoAnimal.setImageBitmap(fotoAnimal);
                        }

                        @Override
                        public void onError(Throwable error) {
                            super.onError(error);
                            error.printStackTrace();
                            Log.i("adapterFotoReposicao", "Foto não encontrada no local especificado: " + animal.getFotoAnimal());
                        }
                    });
                }
            }


            // The manager builds the status drawable from the inspection, and bringToFront keeps
            // the badge drawn above the neighbouring views.
            ivStatusInspecao.setBackground(animalManager.getStatusTextDrawable(inspecao));
            ivStatusInspecao.bringToFront();
            tvNomeAnimal.setText(animal.getNomeAnimal());
            tvRegistroAnimal.setText(animal.getCgdAnimal() == null || animal.getCgdAnimal().equals("null") || animal.getCgdAnimal().equals("") ? " - " : animal.getCgdAnimal());
            tvNroParticular.setText(animal.getNumeroParticularAnimal() == null || animal.getNumeroParticularAnimal().equals("null") || animal.getNumeroParticularAnimal().equals("") ? " - " : animal.getNumeroParticularAnimal());
            tvSexoAnimal.setText(animal.getSexoAnimal() == null || animal.getSexoAnimal().equals("null") || animal.getSexoAnimal().equals("") ? " - " : animal.getSexoAnimal());
            // A birth date at epoch time 0 counts as unknown. Any other date shows its month count
            // followed by " meses".
            tvIdadeAnimal.setText(animal.getDataNascimentoAnimal().getTime() == 0 ? " - " : animal.getDataNascimentoAnimal().getMonthsBetween() + " meses");
            tvRGDPai.setText(animal.getRegistroPai() == null || animal.getRegistroPai().equals("null") || animal.getRegistroPai().equals("") ? " - " : animal.getRegistroPai());
            tvNomePai.setText(animal.getNomePai() == null || animal.getNomePai().equals("null") || animal.getNomePai().equals("") ? " - " : animal.getNomePai());
            tvRGDMae.setText(animal.getRegistroMae() == null || animal.getRegistroMae().equals("null") || animal.getRegistroMae().equals("") ? " - " : animal.getRegistroMae());
            tvNomeMae.setText(animal.getNomeMae() == null || animal.getNomeMae().equals("null") || animal.getNomeMae().equals("") ? " - " : animal.getNomeMae());

            // Runs on every bind so that recycled holders never keep a stale highlight.
            customizarSelecao();
        }

        private void customizarSelecao() {
            // The ids are compared with equals, so two matching ids that are separate objects
            // still count as the same inspection.
            if (getInspecaoSelecionada() != null && getInspecaoSelecionada().getId().equals(inspecao.getId())) {
                itemView.setBackgroundColor(contexto.getResources().getColor(R.color.cardviewSelectedBackground));
            } else {
                itemView.setBackgroundColor(contexto.getResources().getColor(R.color.cardviewNormalBackground));
            }
        }
    }

    /**
     * The counter changes only when the manager calls onSuccess. On error the previous value
     * stays.
     */
    private void totalBrincosRepostos(){
        inspecaoReposicaoManager.buscaTotalBrincosRepostos(new OperationListener<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                qtdeBrincosRespostos = integer;
            }

            @Override
            public void onError(Throwable error) {
                Log.i("adapterReposicao", "Erro ao carregar total de Brincos: " + error);
                error.printStackTrace();
            }
        });
    }

    /**
     * Same pattern as the replaced-tag total: the field is updated only inside the success
     * callback.
     */
    private void totalInspecoesLI(){
        inspecaoReposicaoManager.buscaTotalAnimaisLI(new OperationListener<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                totalInspecoesLI = integer;
            }

            @Override
            public void onError(Throwable error) {
                Log.i("adapterReposicao", "Erro ao carregar total de Inspeções AC: " + error);
                error.printStackTrace();
            }
        });
    }

    /**
     * Starts a new count query and then returns the current field value. That value reflects the
     * new total only if the manager called onSuccess before this line runs; otherwise it is the
     * result of an earlier call, or 0.
     */
    public int retornoTotalBrincosRepostos(){
        totalBrincosRepostos();
        return qtdeBrincosRespostos;
    }

    /**
     * Behaves like retornoTotalBrincosRepostos: the returned total is whatever the last completed
     * callback stored.
     */
    public int retornoTotalInspecoesLI(){
        totalInspecoesLI();
        return totalInspecoesLI;
    }
}
