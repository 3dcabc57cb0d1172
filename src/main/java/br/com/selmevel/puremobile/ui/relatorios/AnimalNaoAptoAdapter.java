/*
 * Fills a RecyclerView from a Cursor that AnimalNaoAptoManager.buscaAnimaisNaoAptos delivers
 * through an OperationListener. Each row is read on demand: the cursor is moved to the adapter
 * position and wrapped in an AnimalNaoApto. preencheLista installs the new cursor, closes the old
 * one, tells the caller's listener and then refreshes the list. The constructor runs it once with
 * an empty search text. The row layout depends on InterfaceUtil.isTablet, and the ViewHolder fills
 * twelve text fields, writing " - " where a value is missing.
 */
package br.com.selmevel.puremobile.ui.relatorios;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.helpers.types.CustomDate;
import br.com.selmevel.puremobile.entity.AnimalNaoApto;
import br.com.selmevel.puremobile.managers.AnimalNaoAptoManager;
import br.com.selmevel.puremobile.ui.utils.InterfaceUtil;

public class AnimalNaoAptoAdapter extends RecyclerView.Adapter<AnimalNaoAptoAdapter.ViewHolder> {

    /**
     * Current result set, which the adapter owns. It is null until the first successful load, and
     * getItemCount treats null as an empty list. Each later successful load replaces it and closes
     * the previous one.
     */
    private Cursor cursor;

    private Context contexto;
    private AnimalNaoAptoManager animalNaoAptoManager;

    public AnimalNaoAptoAdapter(Context context, AnimalNaoAptoManager pendenciaManager, final OperationListener<Void> operationListener) {
        this.contexto = context;
        this.animalNaoAptoManager = pendenciaManager;
        // Stable ids let RecyclerView match rows across notifyDataSetChanged by the id from
        // getItemId instead of by position.
        setHasStableIds(true);
        // Starts the first load with an empty search text. Until the listener reports success,
        // getItemCount returns 0.
        preencheLista("", operationListener);
    }

    @Override
    public long getItemId(int position) {
        // Both getItemId and onBindViewHolder move this one shared cursor, so each read must set
        // the position immediately before building the AnimalNaoApto from the current row.
        cursor.moveToPosition(position);
        AnimalNaoApto animalNaoApto = new AnimalNaoApto(cursor);
        return animalNaoApto.getId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        // Both layouts must define every id the ViewHolder looks up. Otherwise findViewById
        // returns null and binding fails on setText.
        if (InterfaceUtil.isTablet(contexto)) {//Se for tablet
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.relatorios_lista_animaisnaoaptos_item, parent, false);
        } else {//Celular
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.relatorios_lista_animaisnaoaptos_item_celular, parent, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Skips binding when the cursor holds no rows, so nothing is read from an empty cursor.
        if (cursor.getCount() > 0) {
            cursor.moveToPosition(position);
            holder.bindInspecao(new AnimalNaoApto(cursor));
        }

    }

    @Override
    public int getItemCount() {
        // Null before the first load succeeds, or after it failed, which gives 0 rows so the
        // fragment shows its empty state.
        return cursor == null ? 0 : cursor.getCount();
    }

    /**
     * Runs a new query with valorPesquisa passed unchanged to buscaAnimaisNaoAptos. On success the
     * result replaces the whole list.
     */
    public void preencheLista(String valorPesquisa, final OperationListener<Void> operationListener) {
        animalNaoAptoManager.buscaAnimaisNaoAptos(valorPesquisa, new OperationListener<Cursor>() {
            @Override
            public void onSuccess(Cursor obj) {
                // The old cursor is kept until the new one is installed, then closed. It is left
                // open if the manager returned the same object, since closing it would close the
                // live cursor.
                Cursor anterior = cursor;
                cursor = obj;
                if (anterior != null && anterior != obj) {
                    anterior.close();
                }
                // The caller is notified before notifyDataSetChanged. The fragment's listeners
                // attach the adapter and read getItemCount here, which already reflects the new
                // cursor.
                operationListener.onSuccess(null);
                notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable exception) {
                // On failure the previous cursor and its rows stay in place; only the caller's
                // listener hears of the error.
                exception.printStackTrace();
                Log.i("adapterNaoAptos", "Erro ao carregar lista de pendências: " + exception);
                operationListener.onError(exception);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Row last bound to this holder; it is reassigned on every bind because RecyclerView
         * reuses holders.
         */
        private AnimalNaoApto animalNaoApto;

        private TextView tvNome;
        private TextView tvNumeroParticular;
        private TextView tvIdadeAnimal;
        private TextView tvSiglaTipoSangue;
        private TextView tvSiglaTipoPendencia;
        private TextView tvOrigemPendencia;
        private TextView tvRegistroPai;
        private TextView tvNumeroParticularPai;
        private TextView tvNomePai;
        private TextView tvRegistroMae;
        private TextView tvNumeroparticularMae;
        private TextView tvNomeMae;

        /**
         * Each TextView is looked up once per holder, so binding does not search the view tree
         * again.
         */
        public ViewHolder(View view) {
            super(view);

            tvNome = view.findViewById(R.id.tv_relatorios_lista_animaisnaoaptos_item_nome);
            tvNumeroParticular = view.findViewById(R.id.tv_relatorios_lista_animaisnaoaptos_item_numeroparticular);
            tvIdadeAnimal = view.findViewById(R.id.tv_relatorios_lista_animaisnaoaptos_item_idadeanimal);
            tvSiglaTipoSangue = view.findViewById(R.id.tv_relatorios_lista_animaisnaoaptos_item_siglatiposangue);
            tvSiglaTipoPendencia = view.findViewById(R.id.tv_relatorios_lista_animaisnaoaptos_item_siglatipopendencia);
            tvOrigemPendencia = view.findViewById(R.id.tv_relatorios_lista_animaisnaoaptos_item_origempendencia);
            tvRegistroPai = view.findViewById(R.id.tv_relatorios_lista_animaisnaoaptos_item_registropai);
            tvNumeroParticularPai = view.findViewById(R.id.tv_relatorios_lista_animaisnaoaptos_item_numeroparticularpai);
            tvNomePai = view.findViewById(R.id.tv_relatorios_lista_animaisnaoaptos_item_nomepai);
            tvRegistroMae = view.findViewById(R.id.tv_relatorios_lista_animaisnaoaptos_item_registromae);
            tvNumeroparticularMae = view.findViewById(R.id.tv_relatorios_lista_animaisnaoaptos_item_numeroparticularmae);
            tvNomeMae = view.findViewById(R.id.tv_relatorios_lista_animaisnaoaptos_item_nomemae);
        }

        private void bindInspecao(AnimalNaoApto animalNaoApto) {
            this.animalNaoApto = animalNaoApto;
            // Each text field shows " - " when its value is null, empty or the literal text
            // "null". For example, a getNomeAnimal of "null" is displayed as " - ".
            tvNome.setText(animalNaoApto.getNomeAnimal() == null || this.animalNaoApto.getNomeAnimal().equals("null") || this.animalNaoApto.getNomeAnimal().equals("") ? " - " : this.animalNaoApto.getNomeAnimal());
            tvNumeroParticular.setText(this.animalNaoApto.getNumeroParticular() == null || this.animalNaoApto.getNumeroParticular().equals("null") || this.animalNaoApto.getNumeroParticular().equals("") ? " - " : this.animalNaoApto.getNumeroParticular());
            // Age shows the number getMonthsBetween returns on the birth date, followed by "
            // meses", e.g. "18 meses". A null birth date shows " - ".
            tvIdadeAnimal.setText(this.animalNaoApto.getDataNascimento() == null ? " - " : this.animalNaoApto.getDataNascimento().getMonthsBetween() + " meses");
            tvSiglaTipoSangue.setText(this.animalNaoApto.getSiglaTipoSangue() == null || this.animalNaoApto.getSiglaTipoSangue().equals("null") || this.animalNaoApto.getSiglaTipoSangue().equals("") ? " - " : this.animalNaoApto.getSiglaTipoSangue());
            tvSiglaTipoPendencia.setText(this.animalNaoApto.getSiglaTipoPendencia() == null || this.animalNaoApto.getSiglaTipoPendencia().equals("null") || this.animalNaoApto.getSiglaTipoPendencia().equals("") ? " - " : this.animalNaoApto.getSiglaTipoPendencia());
            tvOrigemPendencia.setText(this.animalNaoApto.getOrigemPendencia() == null || this.animalNaoApto.getOrigemPendencia().equals("null") || this.animalNaoApto.getOrigemPendencia().equals("") ? " - " : this.animalNaoApto.getOrigemPendencia());
            tvRegistroPai.setText(this.animalNaoApto.getRegistroPai() == null || this.animalNaoApto.getRegistroPai().equals("null") || this.animalNaoApto.getRegistroPai().equals("") ? " - " : this.animalNaoApto.getRegistroPai());
            tvNumeroParticularPai.setText(this.animalNaoApto.getNumeroParticularPai() == null || this.animalNaoApto.getNumeroParticularPai().equals("null") || this.animalNaoApto.getNumeroParticularPai().equals("") ? " - " : this.animalNaoApto.getNumeroParticularPai());
            tvNomePai.setText(this.animalNaoApto.getNomePai() == null || this.animalNaoApto.getNomePai().equals("null") || this.animalNaoApto.getNomePai().equals("") ? " - " : this.animalNaoApto.getNomePai());
            tvRegistroMae.setText(this.animalNaoApto.getRegistroMae() == null || this.animalNaoApto.getRegistroMae().equals("null") || this.animalNaoApto.getRegistroMae().equals("") ? " - " : this.animalNaoApto.getRegistroMae());
            tvNumeroparticularMae.setText(this.animalNaoApto.getNumeroParticularMae() == null || this.animalNaoApto.getNumeroParticularMae().equals("null") || this.animalNaoApto.getNumeroParticularMae().equals("") ? " - " : this.animalNaoApto.getNumeroParticularMae());
            tvNomeMae.setText(this.animalNaoApto.getNomeMae() == null || this.animalNaoApto.getNomeMae().equals("null") || this.animalNaoApto.getNomeMae().equals("") ? " - " : this.animalNaoApto.getNomeMae());

            // Logs every field of the row each time it is bound, using the raw values without the
            // " - " substitution. The birth date is formatted with CustomDate.Format.BRL, or left
            // empty when null.
            Log.i("adapterNaoAptos", "\n\nNome: " + this.animalNaoApto.getNomeAnimal() + "\n" +
                    "Número Particular: " + this.animalNaoApto.getNumeroParticular() + "\n" +
                    "Composição Racial: " + this.animalNaoApto.getSiglaTipoSangue() + "\n" +
                    "Data Nascimento: " + (this.animalNaoApto.getDataNascimento() == null ? "" : this.animalNaoApto.getDataNascimento().getDateStringWithFormat(CustomDate.Format.BRL)) + "\n" +
                    "Idade: " + (this.animalNaoApto.getDataNascimento() == null ? "" : this.animalNaoApto.getDataNascimento().getMonthsBetween()) + "\n" +
                    "Registro Pai: " + this.animalNaoApto.getRegistroPai() + "\n" +
                    "Numero Particular Pai: " + this.animalNaoApto.getNumeroParticularPai() + "\n" +
                    "Nome Pai: " + this.animalNaoApto.getNomePai() + "\n" +
                    "Registro Mãe: " + this.animalNaoApto.getRegistroMae() + "\n" +
                    "Numero Particular Mãe: " + this.animalNaoApto.getNumeroParticularMae() + "\n" +
                    "Nome Mãe: " + this.animalNaoApto.getNomeMae() + "\n" +
                    "Tipo Pendência: " + this.animalNaoApto.getSiglaTipoPendencia() + "\n" +
                    "Origem Pendência: " + this.animalNaoApto.getOrigemPendencia()
            );

        }
    }
}
