package br.com.selmevel.puremobile.workers

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import br.com.selmevel.puremobile.business.FileBusiness

/**
 * Daily job: deletes the app's files older than FileBusiness's expiry period.
 */
class FileCleanupWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        return try {
            // The constructor sets FileBusiness.ROOT, which the cleanup walks.
            FileBusiness(applicationContext).excluirArquivosAntigos()
            Result.success()
        } catch (e: Exception) {
            Result.failure()
        }
    }
}
