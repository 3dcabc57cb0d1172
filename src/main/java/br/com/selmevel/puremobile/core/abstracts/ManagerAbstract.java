package br.com.selmevel.puremobile.core.abstracts;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Loader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.exceptions.FailedToConnectServerException;
import br.com.selmevel.puremobile.core.exceptions.InternalErrorException;

/**
 * Base of the managers: runs business work off the UI thread and reports back on it.
 */
public abstract class ManagerAbstract {

    protected Context context;

    public ManagerAbstract(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Runs work.onSuccess(result) in the background, then on the UI thread calls listener.onError
     * when the result holds an error, else listener.onSuccess with its value. With an Activity the
     * framework LoaderManager runs it under loaderId (destroyed once finished); without one, or
     * while that id is still busy, a plain thread does.
     */
    protected <T> void runViaSyncLoader(final int loaderId, final OperationListener<OperationResult> work,
                                        final OperationListener<T> listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    runViaSyncLoader(loaderId, work, listener);
                }
            });
            return;
        }

        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper && ((ContextWrapper) c).getBaseContext() != null) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        final Activity activity = c instanceof Activity ? (Activity) c : null;

        if (activity == null || activity.isFinishing() || activity.isDestroyed()
                || activity.getLoaderManager().getLoader(loaderId) != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final OperationResult result = executar(work);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            entregar(result, listener);
                        }
                    });
                }
            }).start();
            return;
        }

        final LoaderManager loaderManager = activity.getLoaderManager();
        loaderManager.initLoader(loaderId, null, new LoaderManager.LoaderCallbacks<OperationResult>() {
            @Override
            public Loader<OperationResult> onCreateLoader(int id, Bundle args) {
                return new AsyncTaskLoader<OperationResult>(activity) {
                    private OperationResult data;
                    private boolean carregando;

                    @Override
                    protected void onStartLoading() {
                        // Started now, or at the activity's onStart when called before it.
                        if (data != null) {
                            deliverResult(data);
                        } else if (!carregando) {
                            carregando = true;
                            forceLoad();
                        }
                    }

                    @Override
                    public OperationResult loadInBackground() {
                        return executar(work);
                    }

                    @Override
                    public void deliverResult(OperationResult result) {
                        data = result;
                        super.deliverResult(result);
                    }
                };
            }

            @Override
            public void onLoadFinished(Loader<OperationResult> loader, OperationResult result) {
                // Destroyed first, so the listener may start the same id again.
                loaderManager.destroyLoader(loaderId);
                entregar(result, listener);
            }

            @Override
            public void onLoaderReset(Loader<OperationResult> loader) {
            }
        });
    }

    private static OperationResult executar(OperationListener<OperationResult> work) {
        OperationResult result = new OperationResult();
        try {
            work.onSuccess(result);
        } catch (Exception e) {
            e.printStackTrace();
            result.withError(e);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static <T> void entregar(OperationResult result, OperationListener<T> listener) {
        if (listener == null) {
            return;
        }
        if (result.getError() != null) {
            listener.onError(result.getError());
        } else {
            listener.onSuccess((T) result.getResult());
        }
    }

    /**
     * Keeps a server failure as it is; any other exception becomes an InternalErrorException with
     * the original as its cause.
     */
    protected Throwable parseError(Exception e) {
        if (e instanceof FailedToConnectServerException) {
            return e;
        }
        return new InternalErrorException().initCause(e);
    }
}
