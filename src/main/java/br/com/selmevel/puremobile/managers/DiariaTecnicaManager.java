/*
 * Loads all DiariaTecnica records through DiariaTecnicaBusiness.getAll under the public loader id
 * 70 and stores the list in the OperationResult from runViaSyncLoader.
 */
package br.com.selmevel.puremobile.managers;

import android.content.Context;
import android.util.Log;

import br.com.selmevel.puremobile.business.DiariaTecnicaBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.ManagerAbstract;
import br.com.selmevel.puremobile.entity.DiariaTecnica;

import java.util.List;

public class DiariaTecnicaManager extends ManagerAbstract{

    private DiariaTecnicaBusiness diariaTecnicaBusiness;
    /**
     * Public so other classes can refer to the id used by getAll.
     */
    public static final int LOADER_GETALL = 70;

    public DiariaTecnicaManager(Context context) {
        super(context);
        diariaTecnicaBusiness = new DiariaTecnicaBusiness(context);
    }

    public void getAll(OperationListener<List<DiariaTecnica>> listener){
        runViaSyncLoader(LOADER_GETALL, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult operationResult) {
                OperationResult<List<DiariaTecnica>> result = diariaTecnicaBusiness.getAll();
                operationResult.withResult(result.getResult());
                // The log calls size() on the result, so getAll must return a non-null list here,
                // or this line throws NullPointerException.
                Log.e("ref", "Alterei a referencia... deveria dar certo, qtd: " + result.getResult().size());
            }
        }, listener);
    }

}
