/*
 * Prepares the database in a background AsyncTask and reports to an optional listener on the UI
 * thread once setup finishes or fails.
 */
package br.com.selmevel.puremobile.managers;

import android.content.Context;
import android.os.AsyncTask;

import br.com.selmevel.puremobile.business.DatabaseBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.ManagerAbstract;

public class InitializerManager extends ManagerAbstract {

    public InitializerManager(Context context) {
        super(context);
    }

    public void initialize(OperationListener<Void> listener) {
        // doInBackground runs on a worker thread and onPostExecute on the UI thread, so the
        // listener callbacks below happen on the UI thread.
        new AsyncTask<OperationListener, Void, OperationResult<Void>>() {

            // Belongs to this task instance: it is written in doInBackground and read in
            // onPostExecute, which AsyncTask runs after doInBackground returns.
            private Exception setupError;

            @Override
            protected OperationResult<Void> doInBackground(OperationListener... operationListeners) {
                // Setup failures are caught below and kept for onPostExecute.
                OperationResult<Void> operationResult = new OperationResult<>();

                // Exceptions from constructing DatabaseBusiness or from setup() both end up in
                // setupError.
                try {
                    // Cria a instancia da business
                    DatabaseBusiness db = new DatabaseBusiness(context);

                    // Roda o processo de criacao das tabelas caso seja necessario
                    db.setup();
                } catch (Exception e) {
                    // Falhas no setup sao guardadas para o listener
                    setupError = e;
                }

                return operationResult;
            }

            @Override
            protected void onPostExecute(OperationResult<Void> voidOperationResult) {
                // A null listener still lets setup run; only the report is skipped.
                if (listener == null)
                    return;

                // setupError is checked before the result's own error, so a setup failure is the
                // one reported.
                if (setupError != null) {
                    setupError.printStackTrace();
                    listener.onError(setupError);
                } else if (voidOperationResult.getError() != null) {
                    voidOperationResult.getError().printStackTrace();
                    listener.onError(voidOperationResult.getError());
                } else {
                    listener.onSuccess(voidOperationResult.getResult());
                }
            }

        }.execute(listener);
    }

}
