/*
 * Specializes the inspection list adapter to load inspections through buscaInspecoesRGNFaixaVpa,
 * filtered by the inherited mesesVpa value. Everything else, including binding rows from the
 * cursor field, comes from ListaInspecoesServicoRGNAdapter.
 */
package br.com.selmevel.puremobile.ui.servicos.rgn;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.managers.InspecaoRGNManager;

public class ListaInspecoesTrocaVpaAdapter extends ListaInspecoesServicoRGNAdapter {

    public ListaInspecoesTrocaVpaAdapter(Context context, InspecaoRGNManager inspecaoRGNManager,
             String campoBusca, Boolean isOrderBy, OperationListener<Void> listener,
             String faixaIdade) {
        super(context, inspecaoRGNManager, campoBusca, isOrderBy, listener, faixaIdade);
        Log.e("RGNADAPTER", "Meses animal aki (no construtor) vale =>>> " + mesesVpa);
    }

    @Override
    public void preencheLista(String campoBusca, Boolean isOrderBy, OperationListener<Void> listener) {
        Log.e("RGNADAPTER", "Meses animal aki vale =>>> " + mesesVpa);
        // The query is asynchronous; the callback swaps in the new cursor and redraws, so the old
        // data stays visible until the new result arrives.
        inspecaoRGNManager.buscaInspecoesRGNFaixaVpa(campoBusca, mesesVpa, new OperationListener<Cursor>() {
            @Override
            public void onSuccess(Cursor cursorResult) {
                Cursor cursorAnterior = cursor;
                cursor = cursorResult;
                // The previous cursor is closed only after the swap, and never when the manager
                // hands back the same object, so the adapter never reads a closed cursor.
                if (cursorAnterior != null && cursorAnterior != cursorResult) {
                    cursorAnterior.close();
                }
                // The caller is told of success before the list redraws; on error the cursor is
                // left unchanged and only the listener is informed.
                listener.onSuccess(null);
                notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                Log.i("adapterRGN", "Erro ao carregar lista: " + error);
                listener.onError(error);
            }
        });
    }
}
