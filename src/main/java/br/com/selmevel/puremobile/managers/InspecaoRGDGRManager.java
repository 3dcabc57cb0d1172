/*
 * Connects the screens to InspecaoRGDGRBusiness for RGDGR inspections and turns business
 * OperationResults into OperationListener callbacks. The list search and the update, which can
 * carry a new photo, go through runViaSyncLoader with loader IDs 150 and 151. An inner onSuccess
 * calls the business layer and copies either its error or its value into the OperationResult
 * supplied by the loader. The type count and the GS map are resolved synchronously, and the
 * caller's listener is invoked immediately.
 */
package br.com.selmevel.puremobile.managers;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;

import br.com.selmevel.puremobile.business.InspecaoRGDGRBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.ManagerAbstract;
import br.com.selmevel.puremobile.entity.Inspecao;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.entity.TipoInspecao;

import java.util.HashMap;
import java.util.List;

public class InspecaoRGDGRManager extends ManagerAbstract{

    /**
     * Loader IDs 150 (list) and 151 (update). These are the highest IDs among the inspection
     * managers, so they do not collide with the 90 to 133 and 144 range used elsewhere.
     */
    private static int   LOADER_GET_LISTA_INSPECOES            = 150, // Lista Inspeções.
                         LOADER_SET_ATUALIZA_DADOS_ANIMAL      = 151; // Atualiza dados do animal.

    /**
     * Built once from the stored context and used by every method in this manager.
     */
    private InspecaoRGDGRBusiness inspecaoRGDGRBusiness;
    private Context contexto;

    public InspecaoRGDGRManager(Context context){
        super(context);
        this.contexto = context;
        this.inspecaoRGDGRBusiness = new InspecaoRGDGRBusiness(this.contexto);
    }

    /**
     * The search string is final so the anonymous listener can capture it. The business layer
     * receives it unchanged when loader 150 runs.
     */
    public void buscaInspecoesRGDGR(final String search, OperationListener<Cursor> listener){

        runViaSyncLoader(LOADER_GET_LISTA_INSPECOES, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult result) {

                OperationResult<Cursor> resultado = inspecaoRGDGRBusiness.buscaInspecoesRGDGR(search);

                // The error, if present, wins, and the cursor is dropped. Otherwise, the cursor
                // becomes the loader result that reaches the caller's listener.
                if (resultado.getError() != null) {
                    result.withError(resultado.getError());
                }
                else {
                    result.withResult(resultado.getResult());
                }
            }
        }, listener);
    }

    /**
     * No loader is used: the count is taken on the calling thread, and either onError or onSuccess
     * is called exactly once before returning.
     */
    public void buscaInspecoesTipo(StatusInspecao statusInspecao, List<TipoInspecao> listaTipoInspecao, OperationListener<Integer> listener){
        OperationResult<Integer> resultado = inspecaoRGDGRBusiness.buscaInspecoesTipo(statusInspecao, listaTipoInspecao);
        if (resultado.getError() != null) {
            listener.onError(resultado.getError());
        }
        else {
            listener.onSuccess(resultado.getResult());
        }
    }

    /**
     * Synchronous like buscaInspecoesTipo, and it delivers the business layer's string-to-integer
     * map on success.
     */
    public void buscaInspecoesGS(StatusInspecao statusInspecao, List<TipoInspecao> listaTipoInspecao, OperationListener<HashMap<String, Integer>> listener) {
        OperationResult<HashMap<String, Integer>> resultado = inspecaoRGDGRBusiness.buscaInspecoesGS(statusInspecao, listaTipoInspecao);
        if (resultado.getError() != null) {
            listener.onError(resultado.getError());
        }
        else {
            listener.onSuccess(resultado.getResult());
        }
    }

    /**
     * The inspection and the new Bitmap are captured by the anonymous listener, so both must be
     * final. They are handed together to the business update under loader 151, which returns a
     * String outcome or an error.
     */
    public void atualizaDadosInspecao(final Inspecao inspecaoSelecionada, final Bitmap fotoNova, OperationListener<String> listener){

        runViaSyncLoader(LOADER_SET_ATUALIZA_DADOS_ANIMAL, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult result) {

                OperationResult<String> resultado = inspecaoRGDGRBusiness.atualizaDadosInspecao(inspecaoSelecionada, fotoNova);

                if (resultado.getError() != null) {
                    result.withError(resultado.getError());
                }
                else {
                    result.withResult(resultado.getResult());
                }
            }
        }, listener);
    }



}
