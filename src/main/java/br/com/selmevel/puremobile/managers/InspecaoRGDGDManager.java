/*
 * Connects the screens to InspecaoRGDGDBusiness for RGDGD inspections and turns business
 * OperationResults into OperationListener callbacks. The search, which takes a filter flag, and
 * the update, which takes the previous blood-type id, run through runViaSyncLoader with loader IDs
 * 110 and 111. An inner onSuccess calls the business layer and copies the error or the value into
 * the OperationResult it receives, and the caller's listener is passed along. The count and the GS
 * map skip the loader and call back synchronously.
 */
package br.com.selmevel.puremobile.managers;

import android.content.Context;
import android.database.Cursor;

import br.com.selmevel.puremobile.business.InspecaoRGDGDBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.ManagerAbstract;
import br.com.selmevel.puremobile.entity.Inspecao;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.entity.TipoInspecao;

import java.util.HashMap;
import java.util.List;

public class InspecaoRGDGDManager extends ManagerAbstract {

    /**
     * Loader IDs 110 (list) and 111 (update), kept separate from the ranges of the other
     * inspection managers.
     */
    private static int  LOADER_GET_LISTAINSPECOES           = 110, // Lista Inspeções.
            LOADER_ATUALIZA_DADOS_ANIMAL        = 111; // Atualiza dados do animal.

    /**
     * Created in the constructor and shared by the loader-based methods and the synchronous
     * methods of this class.
     */
    private InspecaoRGDGDBusiness inspecaoRGDGDBusiness;
    private Context contexto;

    public InspecaoRGDGDManager(Context contexto){
        super(contexto);
        this.contexto = contexto;
        this.inspecaoRGDGDBusiness = new InspecaoRGDGDBusiness(contexto);
    }

    /**
     * Both arguments are captured by the anonymous listener, so they are final. The Boolean
     * animaisACSemFoto is boxed and reaches the business query unchanged, including when it is
     * null.
     */
    public void buscaInspecoesRGDGD(final String queryPesquisa, final Boolean animaisACSemFoto, OperationListener<Cursor> listener){
        runViaSyncLoader(LOADER_GET_LISTAINSPECOES, new OperationListener<OperationResult>() {

            @Override
            public void onSuccess(OperationResult result) {

                OperationResult<Cursor> resultado = inspecaoRGDGDBusiness.buscaInspecoesRGDGD(queryPesquisa, animaisACSemFoto);

                // When an error is present, it is the only thing copied. The cursor is set only
                // when the business layer reported no error.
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
     * Runs the count directly on the caller's thread, with no loader, and calls back exactly once
     * before returning.
     */
    public void buscaInspecoesTipo(StatusInspecao statusInspecao, List<TipoInspecao> listaTipoInspecao, OperationListener<Integer> listener){
        OperationResult<Integer> resultado = inspecaoRGDGDBusiness.buscaInspecoesTipo(statusInspecao, listaTipoInspecao);
        if (resultado.getError() != null) {
            listener.onError(resultado.getError());
        }
        else {
            listener.onSuccess(resultado.getResult());
        }
    }

    /**
     * Same synchronous path as buscaInspecoesTipo. The value delivered on success is a map from
     * string keys to integer counts.
     */
    public void buscaInspecoesGS(StatusInspecao statusInspecao, List<TipoInspecao> listaTipoInspecao, OperationListener<HashMap<String, Integer>> listener) {
        OperationResult<HashMap<String, Integer>> resultado = inspecaoRGDGDBusiness.buscaInspecoesGS(statusInspecao, listaTipoInspecao);
        if (resultado.getError() != null) {
            listener.onError(resultado.getError());
        }
        else {
            listener.onSuccess(resultado.getResult());
        }
    }

    /**
     * idTipoSangueAnterior is passed to the business update together with the inspection, inside
     * loader 111. Both are final because the anonymous listener captures them.
     */
    public void atualizaDadosInspecao(final Inspecao inspecaoSelecionada, final String idTipoSangueAnterior, OperationListener<String> listener){
        runViaSyncLoader(LOADER_ATUALIZA_DADOS_ANIMAL, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult result) {

                OperationResult<String> resultado = inspecaoRGDGDBusiness.atualizaDadosInspecao(inspecaoSelecionada, idTipoSangueAnterior);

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
