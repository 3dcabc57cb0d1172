/*
 * Lists, for one inspection type and sex, each TipoSangue key of a map fetched from the manager,
 * with that key's integer value drawn as a round badge. The constructor starts the fetch; the
 * adapter shows nothing until onSuccess swaps in the map and calls notifyDataSetChanged, and after
 * an error the list stays as it was. Each position indexes into the map's key set turned into an
 * array, so row order follows the map's iteration order.
 */
package br.com.selmevel.puremobile.ui.conclusao;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.enums.Sexo;
import br.com.selmevel.puremobile.entity.TipoInspecao;
import br.com.selmevel.puremobile.entity.TipoSangue;
import br.com.selmevel.puremobile.managers.TipoInspecaoManager;
import br.com.selmevel.puremobile.ui.utils.InterfaceUtil;
import br.com.selmevel.puremobile.widgets.textdrawable.TextDrawable;
import br.com.selmevel.puremobile.widgets.textdrawable.util.ColorGenerator;

import java.util.HashMap;
import java.util.Map;

public class RecyclerViewSangueAdapter extends RecyclerView.Adapter<RecyclerViewSangueAdapter.SangueViewHolder>{

    /**
     * Starts empty so getItemCount is 0 before the fetch completes; the callback replaces it as a
     * whole instead of merging into it.
     */
    protected Map<TipoSangue, Integer> mapDataset = new HashMap<>();
    protected TipoInspecaoManager tipoInspecaoManager;
    protected Sexo sexo;

    public RecyclerViewSangueAdapter(final TipoInspecao tipoInspecao, TipoInspecaoManager tipoInspecaoManager, Sexo sexo) {
        this.tipoInspecaoManager = tipoInspecaoManager;
        this.setHasStableIds(true);
        this.sexo = sexo;
        Log.e("adapter","Iniciando adapter do "+tipoInspecao.getDescTipoInspecao());
        // The request is filtered by both the given inspection type and the sex stored above.
        this.tipoInspecaoManager.getSanguesAtendimento(tipoInspecao, sexo, new OperationListener<Map<TipoSangue, Integer>>() {
            @Override
            public void onSuccess(Map<TipoSangue, Integer> m) {
                mapDataset = m;
                Log.e("dataset","dataseth =>> "+tipoInspecao.getDescTipoInspecao()+" qtd: "+mapDataset.size());
                notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable throwable) {
                // Failures are only logged; mapDataset keeps its previous contents, which is the
                // empty initial map on first load.
                throwable.printStackTrace();
                Log.e("deuerro","Deu erro no card do "+ tipoInspecao.getDescTipoInspecao()+" : "+throwable.getMessage());

            }
        });


    }


    @Override
    public SangueViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        // Tablets get one item layout and phones another; both must contain the two ids the view
        // holder looks up.
        view = InterfaceUtil.isTablet(viewGroup.getContext())
                ? LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.conclusao_dashboardconclusao_rvsangue_item, viewGroup, false)
                : LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.conclusao_dashboardconclusao_rvsangue_item_celular, viewGroup, false);
        return new SangueViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SangueViewHolder sangueViewHolder, int i) {
        // Row i takes the i-th key of a freshly built keySet().toArray(); with keys A, B, C in
        // iteration order, position 1 shows B's id and then B's value.
        sangueViewHolder.vSiglaSangue.setText(((TipoSangue)mapDataset.keySet().toArray()[i]).getId());
        // The map value becomes the badge text, and a color is drawn from the generator's palette
        // on every bind, not stored per row.
        sangueViewHolder.vImageQuantidade.setImageDrawable(TextDrawable.builder().buildRound(
                        String.valueOf(  mapDataset.get(mapDataset.keySet().toArray()[i]))
                        , ColorGenerator.MATERIAL.getRandomColor()));

        Log.e("holder","holder: "+sangueViewHolder.vSiglaSangue.getText());
        Log.e("holder","qtd: "+mapDataset.get(mapDataset.keySet().toArray()[i]));
    }

    @Override
    public int getItemCount() {
        return mapDataset.size();
    }


    /**
     * Finds the two child views once per inflated item, so each later bind reuses them without
     * searching the item's views again.
     */
    class SangueViewHolder extends RecyclerView.ViewHolder {
        protected TextView vSiglaSangue;
        protected ImageView vImageQuantidade;

        public SangueViewHolder(View view) {
            super(view);
            vSiglaSangue = view.findViewById(R.id.conclusao_dashboardconclusao_tv_idsangue);
            vImageQuantidade = view.findViewById(R.id.conclusao_dashboardconclusao_iv_qtdgrausangue);
        }
    }
}
