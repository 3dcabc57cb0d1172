/*
 * Searches animals through AnimalNaoAptoBusiness under loader id 11, copying the Cursor or the
 * error into the OperationResult that runViaSyncLoader supplies.
 */
package br.com.selmevel.puremobile.managers;

import android.content.Context;
import android.database.Cursor;

import androidx.fragment.app.FragmentActivity;

import br.com.selmevel.puremobile.business.AnimalNaoAptoBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.ManagerAbstract;

public class AnimalNaoAptoManager extends ManagerAbstract{

    private AnimalNaoAptoBusiness animalNaoAptoBusiness;
    /**
     * Holds the same activity given to the superclass; it is only used to build the business
     * object.
     */
    private Context contexto;
    private static int LOADER_GET_ANIMAISNAOAPTOS = 11;

    /**
     * Requires a FragmentActivity rather than any Context.
     */
    public AnimalNaoAptoManager(FragmentActivity applicationContext) {
        super(applicationContext);
        contexto = applicationContext;

        animalNaoAptoBusiness = new AnimalNaoAptoBusiness(contexto);
    }

    public void buscaAnimaisNaoAptos(final String queryPesquisa, OperationListener<Cursor> listener) {
        runViaSyncLoader(LOADER_GET_ANIMAISNAOAPTOS, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult operationResult) {
                // queryPesquisa is passed through unchanged; how it filters is up to
                // AnimalNaoAptoBusiness.
                OperationResult<Cursor> result = animalNaoAptoBusiness.buscaAnimaisNaoAptos(queryPesquisa);
                if(result.getError() != null)
                    operationResult.withError(result.getError());
                else
                    operationResult.withResult(result.getResult());
            }
        }, listener);
    }
}
