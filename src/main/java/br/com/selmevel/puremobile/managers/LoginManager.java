/*
 * Signs a user in and fetches the last login through LoginBusiness. login drives the hosting
 * Activity's platform LoaderManager itself. An AsyncTaskLoader runs the business login in
 * loadInBackground, and onLoadFinished routes the outcome to the listener. The loader is then
 * destroyed, so a later login builds a fresh one instead of reusing the old result.
 * buscarUltimoLogin instead goes through the base class's runViaSyncLoader.
 */
package br.com.selmevel.puremobile.managers;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.util.Log;

import br.com.selmevel.puremobile.business.LoginBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.ManagerAbstract;
import br.com.selmevel.puremobile.entity.Usuario;

public class LoginManager extends ManagerAbstract{
    private final LoginBusiness loginBusiness;

    /**
     * Loader ids 0 and 1 keep the two login requests on separate loaders.
     */
    private static final int LOADER_ULTIMO_LOGIN = 0;
    private static final int LOADER_LOGAR_USUARIO = 1;

    public LoginManager(Context context) {
        super(context);
        this.loginBusiness = new LoginBusiness(context);
    }

    /**
     * The base-class context must be an Activity, because it is cast to reach its LoaderManager.
     * hasUpdateCriadores is passed to the business login unchanged.
     */
    public void login(final String login, final String senha, Boolean hasUpdateCriadores, final OperationListener<Usuario> listener){

        final Activity activity = (Activity) context;

        // The forceLoad chained after initLoader starts the background work at once instead of
        // waiting for the loader to be started.
        activity.getLoaderManager().initLoader(LOADER_LOGAR_USUARIO,
                null, new LoaderManager.LoaderCallbacks<OperationResult<Usuario>>() {

            @Override
            public Loader<OperationResult<Usuario>> onCreateLoader(int id, Bundle args) {
                AsyncTaskLoader<OperationResult<Usuario>> loader = new AsyncTaskLoader<OperationResult<Usuario>>(context) {
                    @Override
                    public OperationResult<Usuario> loadInBackground() {
                        // Any error is printed and logged here but is still returned inside the
                        // result, so the listener decides how to react.
                        OperationResult<Usuario> result = loginBusiness.login(login, senha, hasUpdateCriadores);
                        if (result.getError() != null){
                            result.getError().printStackTrace();
                        }
                        Log.e("aki","chegou aki pelo menos (meleca): "+result.getError());
                        if(result.getError() != null){
                            result.getError().printStackTrace();
                        }
                        return result;
                    }
                };

                return loader;
            }

            @Override
            public void onLoadFinished(Loader<OperationResult<Usuario>> loader, OperationResult<Usuario> data) {
                // The finally destroys the loader even if the listener throws, so the id is free
                // for the next login.
                try{
                    if (data.getError() != null){
                        listener.onError(data.getError());
                    } else {
                        listener.onSuccess(data.getResult());
                    }
                }finally {
                    activity.getLoaderManager().destroyLoader(LOADER_LOGAR_USUARIO);
                }
            }

            @Override
            public void onLoaderReset(Loader<OperationResult<Usuario>> loader) {
                // On reset the listener gets onError with a null argument, so callers must handle
                // a null error there.
                activity.getLoaderManager().destroyLoader(LOADER_LOGAR_USUARIO);
                listener.onError(null);
            }
        }).forceLoad();
    }

    /**
     * Wraps the business lookup in a callback that copies its error or its String result into the
     * OperationResult handed to runViaSyncLoader.
     */
    public void buscarUltimoLogin(OperationListener<String> listener){
        runViaSyncLoader(LOADER_ULTIMO_LOGIN, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult result) {
                OperationResult resultado = loginBusiness.buscarUltimoLogin();
                if (resultado.getError() != null){
                    result.withError(resultado.getError());
                } else {
                    result.withResult(resultado.getResult());
                }
            }
        }, listener);
    }
}
