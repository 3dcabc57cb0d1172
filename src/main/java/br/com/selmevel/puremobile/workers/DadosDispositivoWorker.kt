/*
 * Background job that collects identifying details of the device and the logged-in user into a
 * map. doWork calls obterDadosDispositivo, which reads a UUID kept in private shared preferences
 * and creates it on first use. It also reads the platform's ANDROID_ID, several Build fields and
 * the session user's id. Any exception thrown along the way makes the work report failure instead
 * of success.
 */
package br.com.selmevel.puremobile.workers

import android.content.Context
import android.os.Build
import android.provider.Settings
import androidx.work.Worker
import androidx.work.WorkerParameters
import br.com.selmevel.puremobile.business.SessionSingletonBusiness
import java.util.UUID

class DadosDispositivoWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        return try {
            // Colher informações dos dispositivos
            obterDadosDispositivo()

            // Retornar sucesso
            Result.success()
        } catch (e: Exception) {
            // Retornar falha em caso de exceção
            Result.failure()
        }
    }

    private fun getAndroidId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    // Função para gerar e salvar o UUID
    private fun getOrGenerateUUID(context: Context): String {
        val sharedPreferences = context.getSharedPreferences("UUID", Context.MODE_PRIVATE)
        var uuid = sharedPreferences.getString("uuid", null)

        // On the first run for this install, a random UUID is created and stored, so every later
        // run returns that same value; apply() writes it in the background.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString()
            sharedPreferences.edit().putString("uuid", uuid).apply()

        }
        return uuid
    }

    private fun obterDadosDispositivo(): Map<String, Any> {
        return mapOf(
            "uuid" to getOrGenerateUUID(applicationContext),
            "androidId" to getAndroidId(applicationContext),
            "modelo" to Build.MODEL,
            "fabricante" to Build.MANUFACTURER,
            "marca" to Build.BRAND,
            "dispositivo" to Build.DEVICE,
            "versao" to Build.VERSION.RELEASE,
            "versaoSDK" to Build.VERSION.SDK_INT,
            "data" to Build.TIME,
            "latitude" to "latitude",
            "longitude" to "longitude",
            "codigoPessoa" to SessionSingletonBusiness.getUsuario().id
        )
    }
}
