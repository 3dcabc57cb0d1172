/*
 * Exposes the searches, totals and updates of InspecaoReposicaoBusiness to callers through
 * OperationListener callbacks. The search, the identifier lookup and the two updates work the same
 * way. Each hands a loader id, a callback and the caller's listener to runViaSyncLoader. The
 * callback copies either the business error or the business result into the OperationResult it
 * receives. The two totals skip the loader: they call the business layer directly and answer the
 * listener before returning. The business object is built on the same FragmentActivity that the
 * base class receives.
 */
package br.com.selmevel.puremobile.managers;

import android.content.Context;
import android.database.Cursor;

import androidx.fragment.app.FragmentActivity;

import br.com.selmevel.puremobile.business.InspecaoReposicaoBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.ManagerAbstract;
import br.com.selmevel.puremobile.entity.Inspecao;
import br.com.selmevel.puremobile.entity.ReposicaoIdentificador;

import java.util.List;

public class InspecaoReposicaoManager extends ManagerAbstract {

    /**
     * Loader ids that tell this manager's requests apart; atualizaInformacoesInspecao and
     * atualizaStatusInspecao both use 82.
     */
    private static int LOADER_INSPECOES_REPOSICAO = 80;
    private static int LOADER_IDENTIFICADORES_REPOSICAO = 81;
    private static int LOADER_UPDATE_IDENTIFICADORES = 82;

    private InspecaoReposicaoBusiness inspecaoReposicaoBusiness;
    /**
     * The activity given to the constructor, kept so the business object is created on the same
     * context.
     */
    private Context contexto;

    public InspecaoReposicaoManager(FragmentActivity context) {
        super(context);
        this.contexto = context;
        inspecaoReposicaoBusiness = new InspecaoReposicaoBusiness(contexto);
    }

    /**
     * The search text goes to the business layer unchanged, and its Cursor is passed on as the
     * result.
     */
    public void buscaInspecoesReposicao(final String search, OperationListener<Cursor> listener){
        runViaSyncLoader(LOADER_INSPECOES_REPOSICAO, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult result) {
                OperationResult resultado = inspecaoReposicaoBusiness.buscaInspecoesReposicao(search);
                // An error takes precedence: when the business result carries one, its value is
                // not copied even if present, so the callback sets the error or the result, never
                // both.
                if (resultado.getError() != null){
                    result.withError(resultado.getError());
                } else {
                    result.withResult(resultado.getResult());
                }
            }
        },listener);
    }

    /**
     * Looks up the ReposicaoIdentificador list for the given inspection and passes the business
     * error or list through the same way as the search.
     */
    public void buscaIdentificadores(final Inspecao inspecaoAtual, OperationListener<List<ReposicaoIdentificador>> listener){
        runViaSyncLoader(LOADER_IDENTIFICADORES_REPOSICAO, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult result) {
                OperationResult resultado = inspecaoReposicaoBusiness.buscaIdentificadores(inspecaoAtual);
                if (resultado.getError() != null){
                    result.withError(resultado.getError());
                } else {
                    result.withResult(resultado.getResult());
                }
            }
        }, listener);
    }

    /**
     * Runs on the calling thread without a loader, so the business query finishes before the
     * listener hears anything. The return after onError keeps onSuccess from also firing.
     */
    public void buscaTotalBrincosRepostos(final OperationListener<Integer> listener){
        OperationResult<Integer> result = inspecaoReposicaoBusiness.buscaTotalBrincosRepostos();
        if (result.getError() != null){
            listener.onError(result.getError());
            return;
        }

        listener.onSuccess(result.getResult());
    }

    /**
     * Same direct, synchronous pattern as buscaTotalBrincosRepostos, with a different business
     * query.
     */
    public void buscaTotalAnimaisLI(final OperationListener<Integer> listener){
        OperationResult<Integer> result = inspecaoReposicaoBusiness.buscaTotalAnimaisLI();
        if (result.getError() != null){
            listener.onError(result.getError());
            return;
        }

        listener.onSuccess(result.getResult());
    }

    /**
     * Sends the selected identifiers and the inspection to the business layer in one call; the
     * listener is typed Void, so only completion or the error reaches it.
     */
    public void atualizaInformacoesInspecao(final List<ReposicaoIdentificador> identificadoresSelecionados,
                                            final Inspecao inspecaoAtual, OperationListener<Void> listener){
        runViaSyncLoader(LOADER_UPDATE_IDENTIFICADORES, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult result) {
                OperationResult resultado = inspecaoReposicaoBusiness.atualizaInformacoesInspecao(identificadoresSelecionados, inspecaoAtual);
                if (resultado.getError() != null){
                    result.withError(resultado.getError());
                } else {
                    result.withResult(resultado.getResult());
                }
            }
        }, listener);
    }



    /**
     * Reuses loader id 82, the same one atualizaInformacoesInspecao uses, and passes only the
     * inspection to change.
     */
    public void atualizaStatusInspecao (final Inspecao inspecaoAModificar, OperationListener<Void> listener){
        runViaSyncLoader(LOADER_UPDATE_IDENTIFICADORES, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult result) {
                OperationResult resultado = inspecaoReposicaoBusiness.atualizaStatusInspecao(inspecaoAModificar);
                if (resultado.getError() != null){
                    result.withError(resultado.getError());
                } else {
                    result.withResult(resultado.getResult());
                }
            }
        }, listener);
    }

}
