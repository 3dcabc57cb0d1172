/*
 * Fetches, for an inspection type and a sex, a map from TipoSangue to an integer for an attendance
 * through TipoInspecaoBusiness. The first overload takes the attendance from the session and fails
 * at once with AttendanceNotSelectedException when none is selected. The second drives the hosting
 * activity's platform LoaderManager directly and runs the business call in an AsyncTaskLoader. It
 * destroys the loader once the result is delivered or the loader is reset.
 */
package br.com.selmevel.puremobile.managers;

import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import br.com.selmevel.puremobile.business.SessionSingletonBusiness;
import br.com.selmevel.puremobile.business.TipoInspecaoBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.ManagerAbstract;
import br.com.selmevel.puremobile.core.enums.Sexo;
import br.com.selmevel.puremobile.core.exceptions.AttendanceNotSelectedException;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.entity.TipoInspecao;
import br.com.selmevel.puremobile.entity.TipoSangue;

import java.util.Map;
import java.util.Random;

public class TipoInspecaoManager extends ManagerAbstract {
    /**
     * Public, non-final and shared by all instances; getSanguesAtendimento replaces it with a
     * random id when a loader under the current id still exists.
     */
    public static int LOADER_SANGUESATENDIMENTO = 10;
    private TipoInspecaoBusiness tipoInspecaoBusiness;

    public TipoInspecaoManager(Context context) {
        super(context);
        tipoInspecaoBusiness = new TipoInspecaoBusiness(context);
    }

    /**
     * Reads the session attendance twice, once for the null check and once for the call, then
     * delegates to the four-argument overload.
     */
    public void getSanguesAtendimento(final TipoInspecao tipoInspecao, final Sexo sexo, final OperationListener<Map<TipoSangue, Integer>> listener) {
        if (SessionSingletonBusiness.getAtendimento() == null) {
            listener.onError(new AttendanceNotSelectedException());
            return;
        }
        getSanguesAtendimento(tipoInspecao, sexo, SessionSingletonBusiness.getAtendimento(), listener);
    }

    public void getSanguesAtendimento(final TipoInspecao tipoInspecao, final Sexo sexo, final Atendimento atendimento, final OperationListener<Map<TipoSangue, Integer>> listener) {

        // The base-class context must be an AppCompatActivity, since it is cast here to reach the
        // platform LoaderManager.
        final AppCompatActivity activity = (AppCompatActivity) context;
        
        Log.e("manager", "Chamando o método manager do " + tipoInspecao.getDescTipoInspecao());
        // If a loader with the current id is still registered, initLoader would reuse it rather
        // than create one for these arguments, so a new id from 0 to 999 is drawn. For example,
        // with id 10 busy, a draw of 437 makes this request, and later ones, use 437.
        if (activity.getLoaderManager().getLoader(LOADER_SANGUESATENDIMENTO) != null) {
            LOADER_SANGUESATENDIMENTO = new Random().nextInt(1000);
        }
        Log.e("verificaConstante", "Constante: " + LOADER_SANGUESATENDIMENTO);
        // The forceLoad chained after initLoader starts loading at once.
        activity.getLoaderManager().initLoader(LOADER_SANGUESATENDIMENTO,
                null, new LoaderManager.LoaderCallbacks<OperationResult<Map<TipoSangue, Integer>>>() {

                    @Override
                    public Loader<OperationResult<Map<TipoSangue, Integer>>> onCreateLoader(int id, Bundle args) {
                        AsyncTaskLoader<OperationResult<Map<TipoSangue, Integer>>> loader = new AsyncTaskLoader<OperationResult<Map<TipoSangue, Integer>>>(context) {
                            @Override
                            public OperationResult<Map<TipoSangue, Integer>> loadInBackground() {
                                // Runs on the loader's worker thread and returns the business
                                // result unchanged, error included.
                                return tipoInspecaoBusiness.getSanguesAtendimento(tipoInspecao, sexo, atendimento);
                            }
                        };
                        return loader;
                    }

                    @Override
                    public void onLoadFinished(Loader<OperationResult<Map<TipoSangue, Integer>>> loader, OperationResult<Map<TipoSangue, Integer>> data) {
                        // Destroying by the loader's own id, not the static field, removes this
                        // loader even if another call has since changed the field.
                        activity.getLoaderManager().destroyLoader(loader.getId());

                        if (data.getError() == null) {
                            listener.onSuccess(data.getResult());
                        } else {
                            listener.onError(data.getError());
                        }
                    }

                    @Override
                    public void onLoaderReset(Loader<OperationResult<Map<TipoSangue, Integer>>> loader) {
                        // On reset the loader is only destroyed; the listener is not called.
                        activity.getLoaderManager().destroyLoader(loader.getId());
                    }
                }).forceLoad();
    }

}
