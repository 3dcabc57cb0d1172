/*
 * Loads a Cursor from PelagemBusiness.getComponentDataset, filtered by a search string and a
 * tipoSangueParametro string, without blocking the main thread, and reports it to an
 * OperationListener. getGlobalDataset builds an AsyncTaskLoader under the activity's LoaderManager
 * and forces it to run. When the load finishes, the loader is destroyed and the result is split
 * into an error or a success callback.
 */
package br.com.selmevel.puremobile.managers.componentes;

import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import br.com.selmevel.puremobile.business.componentes.PelagemBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.ManagerAbstract;

public class PelagemManager extends ManagerAbstract {
    private PelagemBusiness pelagemBusiness;

    public PelagemManager(Context context) {
        super(context);
        pelagemBusiness = new PelagemBusiness(context);
    }

    public void getGlobalDataset(final String search, final String tipoSangueParametro, final OperationListener<Cursor> listener) {
        // Requires the manager's context to be an AppCompatActivity; any other Context throws
        // ClassCastException on this cast.
        final AppCompatActivity activity = (AppCompatActivity) this.context;

        // All calls share loader id 0, and initLoader reuses a loader that already holds that id,
        // so the loader is destroyed after each load to let the next call capture new arguments;
        // forceLoad starts the work.
        activity.getLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks<OperationResult<Cursor>>() {
            @Override
            public Loader<OperationResult<Cursor>> onCreateLoader(int i, Bundle bundle) {
                return new AsyncTaskLoader<OperationResult<Cursor>>(context) {
                    @Override
                    public OperationResult<Cursor> loadInBackground() {
                        Log.e("loader", "Iniciando loader com string >>> " + search);
                        return pelagemBusiness.getComponentDataset(search, tipoSangueParametro);
                    }
                };
            }

            @Override
            public void onLoadFinished(Loader<OperationResult<Cursor>> loader, OperationResult<Cursor> result) {
                activity.getLoaderManager().destroyLoader(0);

                // An error in the result takes priority: onError is called and onSuccess is
                // skipped.
                if (result.getError() != null) {
                    listener.onError(result.getError());
                    return;
                }

                listener.onSuccess(result.getResult());
            }

            @Override
            public void onLoaderReset(Loader<OperationResult<Cursor>> loader) {
                activity.getLoaderManager().destroyLoader(0);
            }
        }).forceLoad();
    }
}
