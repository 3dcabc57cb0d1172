/*
 * Backs a dropdown of inspection status descriptions whose first entry is a gray prompt. The
 * constructor adds the prompt and starts an asynchronous load. The load appends every status
 * except AC and LI to two parallel lists: display strings and StatusInspecao objects. Because of
 * the prompt, the string at position p matches the status object at index p − 1.
 */
package br.com.selmevel.puremobile.ui.servicos.rgn;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.managers.InspecaoRGNManager;
import br.com.selmevel.puremobile.ui.utils.InterfaceUtil;

import java.util.ArrayList;
import java.util.List;

public class ListaStatusInspecaoAdapter extends ArrayAdapter<String> {

    private Context contexto;
    /**
     * Drives getCount and getItem instead of ArrayAdapter's own storage, so ArrayAdapter's add
     * methods have no effect on what is shown.
     */
    private List<String> listaStringStatus = new ArrayList<String>();
    private List<StatusInspecao> listaStatusInspecao = new ArrayList<>();
    private InspecaoRGNManager inspecaoManager;

    private static final String SELECT_MOTIVO_BAIXA = "SELECIONE O MOTIVO:";

    /**
     * Until the load finishes the list holds only the prompt, so the count is 1.
     */
    public ListaStatusInspecaoAdapter(Context context, int resource, InspecaoRGNManager manager){
        super(context, resource);
        this.contexto = context;
        this.inspecaoManager = manager;

        listaStringStatus.add(SELECT_MOTIVO_BAIXA);
        buscaStatusInspecao();
    }

    @Override
    public int getCount() {
        return listaStringStatus.size();
    }

    @Override
    public String getItem(int position) {
        return listaStringStatus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A new TextView is built on every call without reusing convertView; the text is larger on
        // tablets.
        TextView textView = new TextView(contexto);
        textView.setTextSize(InterfaceUtil.isTablet(contexto)
                   ? 18.0f
                   : 16.0f );
        textView.setPadding(8, 8, 8, 8);
        textView.setGravity(Gravity.LEFT);
        textView.setText(listaStringStatus.get(position));

        // Position 0 is always the prompt, shown gray so it reads as a hint rather than a choice.
        if(position == 0) {
            textView.setTextColor(Color.GRAY);
        } else {
            textView.setTextColor(Color.BLACK);
        }
        return textView;
    }

    public List<StatusInspecao> getListaStatusInspecao() {
        return listaStatusInspecao;
    }

    public void setListaStatusInspecao(List<StatusInspecao> listaStatusInspecao) {
        this.listaStatusInspecao = listaStatusInspecao;
    }

    /**
     * Each call appends to the existing lists, so calling it again duplicates entries.
     */
    public void buscaStatusInspecao() {
        inspecaoManager.buscaStatusInspecao(new OperationListener<List<StatusInspecao>>() {
            @Override
            public void onSuccess(List<StatusInspecao> result) {
                for (int i = 0; i < result.size(); i ++) {
                    // AC and LI are skipped in both lists together, which keeps the two lists
                    // aligned.
                    if (!result.get(i).getId().equals(StatusInspecao.Values.AC.toString())
                        && !result.get(i).getId().equals(StatusInspecao.Values.LI.toString())) {
                        listaStringStatus.add(result.get(i).getDescStatusInspecao());
                        listaStatusInspecao.add(result.get(i));
                    }
                }
                setListaStatusInspecao(listaStatusInspecao);
                ListaStatusInspecaoAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable error) {
                // On failure the adapter keeps just the prompt, and the error is only logged.
                error.printStackTrace();
                Log.i("adapterRGDGC" , "Erro ao listar StatusInspeção: " + error);
            }
        });
    }
}
