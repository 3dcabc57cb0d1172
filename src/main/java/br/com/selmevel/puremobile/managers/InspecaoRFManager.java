/*
 * Connects the screens to InspecaoRFBusiness for RF inspections and turns each business
 * OperationResult into an OperationListener callback. Listing and updating go through
 * runViaSyncLoader, using loader IDs owned by this class. In each of these, an inner listener's
 * onSuccess receives an OperationResult, calls the business method, and copies either the error or
 * the value into it. The caller's listener is passed to runViaSyncLoader alongside that inner
 * listener. The two counting queries skip the loader and report to the listener directly on the
 * calling thread.
 */
package br.com.selmevel.puremobile.managers;

import android.content.Context;
import android.database.Cursor;

import br.com.selmevel.puremobile.business.InspecaoRFBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.ManagerAbstract;
import br.com.selmevel.puremobile.entity.Inspecao;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.entity.TipoInspecao;

import java.util.HashMap;
import java.util.List;

public class InspecaoRFManager extends ManagerAbstract {

    /**
     * Loader IDs for this manager: 90 for the search and 91 for the update. They do not overlap
     * the ranges used by the other inspection managers: 100s for RGDGC, 110s for RGDGD, 120s for
     * RGN, 130s for Reclassificacao and 150s for RGDGR.
     */
    private static int  LOADER_GET_LISTAINSPECOES           = 90, // Lista Inspeções.
                        LOADER_ATUALIZA_DADOS_ANIMAL        = 91; // Atualiza dados do animal.

    /**
     * Created once in the constructor with the same context given to the superclass, and shared by
     * every method of this manager.
     */
    private InspecaoRFBusiness inspecaoRFBusiness;

    private Context contexto;

    public InspecaoRFManager(Context contexto){
        super(contexto);
        this.contexto = contexto;
        this.inspecaoRFBusiness = new InspecaoRFBusiness(this.contexto);
    }

    /**
     * queryPesquisa is final because the anonymous listener captures it and reads it only later,
     * when runViaSyncLoader calls onSuccess.
     */
    public void buscaInspecoesRF(final String queryPesquisa, OperationListener<Cursor> listener){
        runViaSyncLoader(LOADER_GET_LISTAINSPECOES, new OperationListener<OperationResult>() {

            @Override
            public void onSuccess(OperationResult result) {

                OperationResult<Cursor> resultado = inspecaoRFBusiness.buscaInspecoesRF(queryPesquisa);

                // An error from the business layer takes precedence: when one is present, the
                // value is not copied, so the result carries either an error or a cursor, never
                // both.
                if(resultado.getError() != null){
                    result.withError(resultado.getError());
                }
                else {
                    result.withResult(resultado.getResult());
                }
            }
        }, listener);
    }

    /**
     * No loader is used here: the business query runs at once on the caller's thread, and exactly
     * one of onError or onSuccess fires before this method returns.
     */
    public void buscaInspecoesTipo(StatusInspecao statusInspecao, List<TipoInspecao> listaTipoInspecao, OperationListener<Integer> listener){
        OperationResult<Integer> resultado = inspecaoRFBusiness.buscaInspecoesTipo(statusInspecao, listaTipoInspecao);
        if (resultado.getError() != null) {
            listener.onError(resultado.getError());
        }
        else {
            listener.onSuccess(resultado.getResult());
        }
    }

    /**
     * Same synchronous pattern as buscaInspecoesTipo, except the value handed to onSuccess is a
     * map from string keys to integer counts, built by the business layer.
     */
    public void buscaInspecoesGS(StatusInspecao statusInspecao, List<TipoInspecao> listaTipoInspecao, OperationListener<HashMap<String, Integer>> listener) {
        OperationResult<HashMap<String, Integer>> resultado = inspecaoRFBusiness.buscaInspecoesGS(statusInspecao, listaTipoInspecao);
        if (resultado.getError() != null) {
            listener.onError(resultado.getError());
        }
        else {
            listener.onSuccess(resultado.getResult());
        }
    }

    /**
     * Saves the selected inspection through loader 91, and the business layer's String outcome
     * becomes the result.
     */
    public void atualizaDadosInspecao(final Inspecao inspecaoSelecionada, OperationListener<String> listener){
        runViaSyncLoader(LOADER_ATUALIZA_DADOS_ANIMAL, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult result) {

                OperationResult<String> resultado = inspecaoRFBusiness.atualizaDadosInspecao(inspecaoSelecionada);

                if(resultado.getError() != null){
                    result.withError(resultado.getError());
                }
                else {
                    result.withResult(resultado.getResult());
                }
            }
        }, listener);
    }

}
