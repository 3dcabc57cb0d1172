/*
 * Links the screens to InspecaoRGDGCBusiness for RGDGC inspections and turns business
 * OperationResults into OperationListener callbacks. The search and the update, which can carry a
 * new photo, run through runViaSyncLoader with loader IDs 100 and 101. Inside, an inner onSuccess
 * calls the business layer and copies its error or value into the OperationResult it receives. The
 * type count and the GS map are computed synchronously, and the listener is called before the
 * method returns.
 */
package br.com.selmevel.puremobile.managers;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;

import br.com.selmevel.puremobile.business.InspecaoRGDGCBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.ManagerAbstract;
import br.com.selmevel.puremobile.entity.Inspecao;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.entity.TipoInspecao;

import java.util.HashMap;
import java.util.List;

public class InspecaoRGDGCManager extends ManagerAbstract{

    /**
     * Loader IDs 100 (list) and 101 (update). They do not overlap the other managers' ranges, so
     * each request keeps its own identity.
     */
    private static int   LOADER_GET_LISTA_INSPECOES           = 100,
                         LOADER_SET_ATUALIZA_DADOS_ANIMAL     = 101;
    /**
     * Built in the constructor from the stored context and used by every method, whether it runs
     * inside a loader or synchronously.
     */
    private InspecaoRGDGCBusiness inspecaoRGDGCBusiness;
    private Context contexto;

    public InspecaoRGDGCManager(Context context){
        super(context);

        this.contexto = context;
        this.inspecaoRGDGCBusiness = new InspecaoRGDGCBusiness(contexto);
    }

    /**
     * The search text is captured by the anonymous listener, hence final. It is passed unchanged
     * to the business query when the loader fires.
     */
    public void buscaInspecoesRGDGC(final String search, OperationListener<Cursor> listener){

        runViaSyncLoader(LOADER_GET_LISTA_INSPECOES, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult result) {

                OperationResult<Cursor> resultado = inspecaoRGDGCBusiness.buscaInspecoesRGDGC(search);

                // If the business layer reported an error, only that error is set and any cursor
                // it returned is ignored. Otherwise, the cursor is set as the result.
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
     * Runs synchronously without a loader: the business count is computed on the calling thread,
     * and then either onError or onSuccess is called once.
     */
    public void buscaInspecoesTipo(StatusInspecao statusInspecao, List<TipoInspecao> listaTipoInspecao, OperationListener<Integer> listener){
        OperationResult<Integer> resultado = inspecaoRGDGCBusiness.buscaInspecoesTipo(statusInspecao, listaTipoInspecao);
        if (resultado.getError() != null) {
            listener.onError(resultado.getError());
        }
        else {
            listener.onSuccess(resultado.getResult());
        }
    }

    /**
     * Synchronous like buscaInspecoesTipo, but it delivers a string-to-integer map instead of a
     * single count.
     */
    public void buscaInspecoesGS(StatusInspecao statusInspecao, List<TipoInspecao> listaTipoInspecao, OperationListener<HashMap<String, Integer>> listener) {
        OperationResult<HashMap<String, Integer>> resultado = inspecaoRGDGCBusiness.buscaInspecoesGS(statusInspecao, listaTipoInspecao);
        if (resultado.getError() != null) {
            listener.onError(resultado.getError());
        }
        else {
            listener.onSuccess(resultado.getResult());
        }
    }

    /**
     * Both the inspection and the Bitmap are captured by the anonymous listener, so both must be
     * final. The business layer receives them together inside loader 101, and its String outcome
     * or its error is copied into the loader's result.
     */
    public void atualizaDadosInspecao(final Inspecao inspecaoSelecionada, final Bitmap fotoNova, OperationListener<String> listener){

        runViaSyncLoader(LOADER_SET_ATUALIZA_DADOS_ANIMAL, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult result) {

                OperationResult<String> resultado = inspecaoRGDGCBusiness.atualizaDadosInspecao(inspecaoSelecionada, fotoNova);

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
