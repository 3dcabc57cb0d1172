/*
 * Connects a FragmentActivity to InspecaoReclassificacaoBusiness for reclassification inspections.
 * The search, the data update and the status update run through runViaSyncLoader with their own
 * loader IDs. In each of these, an inner onSuccess calls the business layer and copies either its
 * error or its value into the loader's OperationResult, and the caller's listener is passed
 * alongside. The AC and LI totals are read synchronously, with the listener called before the
 * method returns.
 */
package br.com.selmevel.puremobile.managers;

import android.content.Context;
import android.database.Cursor;

import androidx.fragment.app.FragmentActivity;

import br.com.selmevel.puremobile.business.InspecaoReclassificacaoBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.ManagerAbstract;
import br.com.selmevel.puremobile.entity.Inspecao;

public class InspecaoReclassificacaoManager extends ManagerAbstract {

    /**
     * Loader IDs for this manager: 130 for the search, 131 for the data update and 132 for the
     * status update.
     */
    private static int  LOADER_INSPECOES_RECLASSIFICACAO    = 130,
                        LOADER_ATUALIZA_DADOS_RECLASSIFICACAO = 131,
                        LOADER_ATUALIZA_INSPECAO = 132,
                        LOADER_TOTAL_RECLASSIFICADOS = 133,
                        LOADER_TOTAL_LI = 144;

    /**
     * Created in the constructor from the activity, which is stored as a plain Context, and shared
     * by all five public methods.
     */
    private InspecaoReclassificacaoBusiness inspecaoReclassificacaoBusiness;
    private Context contexto;

    /**
     * Takes a FragmentActivity rather than any Context. The same activity is passed to the
     * superclass and to the business layer.
     */
    public InspecaoReclassificacaoManager(FragmentActivity contexto){
        super(contexto);
        this.contexto = contexto;
        this.inspecaoReclassificacaoBusiness = new InspecaoReclassificacaoBusiness(this.contexto);
    }

    /**
     * The search text is final so the anonymous listener can capture it for loader 130.
     */
    public void buscaInspecoesReclassificacao(final String search, OperationListener<Cursor> listener){
        runViaSyncLoader(LOADER_INSPECOES_RECLASSIFICACAO, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult result) {
                OperationResult<Cursor> resultado = inspecaoReclassificacaoBusiness.buscaInspecoesReclassificacao(search);

                // If the business layer reported an error, only the error is set. Otherwise, the
                // cursor is set as the loader result.
                if (resultado.getError() != null) {
                    result.withError(resultado.getError());
                }
                else {
                    result.withResult(resultado.getResult());
                }
            }
        }, listener );
    }

    /**
     * Saves the reclassification data under loader 131. The business layer's String outcome or its
     * error is copied into the result.
     */
    public void atualizaDadosInspecao(final Inspecao inspecaoSelecionada, OperationListener<String> listener){
        runViaSyncLoader(LOADER_ATUALIZA_DADOS_RECLASSIFICACAO, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult result) {

                OperationResult<String> resultado = inspecaoReclassificacaoBusiness.atualizaDadosInspecao(inspecaoSelecionada);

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
     * Runs the status change under loader 132. Because the result type is Void, only the error
     * branch carries meaningful information.
     */
    public void atualizaStatusInspecao(final Inspecao inspecaoAModificar, OperationListener<Void> listener){
        runViaSyncLoader(LOADER_ATUALIZA_INSPECAO, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult result) {

                OperationResult<Void> resultado = inspecaoReclassificacaoBusiness.atualizaStatusInspecao(inspecaoAModificar);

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
     * No loader is used: the total is taken on the calling thread, and exactly one of onError or
     * onSuccess fires before returning.
     */
    public void buscaTotalInspecoesAC(OperationListener<Integer> listener){
        OperationResult<Integer> resultado = inspecaoReclassificacaoBusiness.buscaTotalInspecoesAC();
        if (resultado.getError() != null) {
            listener.onError(resultado.getError());
        }
        else {
            listener.onSuccess(resultado.getResult());
        }
    }

    /**
     * Same synchronous pattern as buscaTotalInspecoesAC, but it delivers the business layer's LI
     * total.
     */
    public void buscaTotalInspecoesLI(OperationListener<Integer> listener){
        OperationResult<Integer> resultado = inspecaoReclassificacaoBusiness.buscaTotalInspecoesLI();
        if (resultado.getError() != null) {
            listener.onError(resultado.getError());
        }
        else {
            listener.onSuccess(resultado.getResult());
        }
    }

}
