package br.com.selmevel.puremobile.workers

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

class WorkManagerConfig {
    companion object {
        /**
         * This is a plain enqueue, not unique work, so every call queues another device-data job.
         */
        fun start(context: Context) {
            // Configurar as restrições da solicitação de trabalho
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED) // Só executa se houver conexão com a internet
                .build()

            // Adicionar dados de entrada (se necessário)
            val inputData = Data.Builder()
                .putString("key", "value") // Substitua com dados reais, se necessário
                .build()

            // Criar uma solicitação de trabalho
            val workRequest = OneTimeWorkRequest.Builder(DadosDispositivoWorker::class.java)
                .setConstraints(constraints)
                .setInputData(inputData)
                .build()

            // Enfileirar a solicitação de trabalho
            val workManager = WorkManager.getInstance(context)
            // The job waits until a network connection is available.
            workManager.enqueue(workRequest)
        }

        /**
         * Runs the cleanup about once a day. The work is unique and kept, so opening the login
         * screen again does not add another periodic job.
         */
        fun configurarLimpezaRegular(context: Context) {
            val workRequest = PeriodicWorkRequest.Builder(FileCleanupWorker::class.java, 1, TimeUnit.DAYS)
                .build()

            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork("limpezaRegular", ExistingPeriodicWorkPolicy.KEEP, workRequest)
        }
    }
}
