/*
 * Runs an attendance upload as a foreground service and reports its progress and outcome through
 * notifications and a local broadcast. Each intent first loads discount parameters, then shows a
 * progress notification and hands the attendance id to AttendancePresenter. The presenter calls
 * back into progressListener, onSuccess or onFailed on the same worker thread. Every
 * notification() call replaces the shared builder, so it must exist before progressListener
 * updates it, and the upload path creates it before sending. Receivers registered for ACTION read
 * resultCode plus either resultValue and discountValueChanged or a serialized exception.
 */
package br.com.selmevel.puremobile.ui.atendimento

import android.app.Activity
import android.app.IntentService
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.core.app.NotificationCompat.Builder
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import br.com.selmevel.puremobile.R
import br.com.selmevel.puremobile.business.starter.InitialDataBusiness
import br.com.selmevel.puremobile.core.exceptions.FailedToConnectServerException
import br.com.selmevel.puremobile.core.helpers.CountingRequestBody
import br.com.selmevel.puremobile.entity.Atendimento
import br.com.selmevel.puremobile.ui.main.MainActivity

import java.io.Serializable

class AttendanceIntentService : IntentService("attendance-service"),
    AttendanceContract.View {
    lateinit var notification: Builder
    lateinit var notificationManagerCompat: NotificationManagerCompat

    @Deprecated("Deprecated in Java")
    override fun onCreate() {
        super.onCreate()
        // Set in onCreate so it is ready before any intent is handled and before either result
        // callback posts through it.
        notificationManagerCompat = NotificationManagerCompat.from(this)
    }

    companion object {
        @JvmField
        var ACTION = "br.com.selmevel.puremobile.ui.atendimento.AttendanceIntentService"
    }

    private var NOTIFICATION_CHANNEL = "PUREMOBILE_CHANNEL"
    private var NOTIFICATION_CHANNEL_ID = "1000"
    private var NOTIFICATION_PROGRESS = 100
    private var NOTIFICATION_SUCCESS = 101
    private var NOTIFICATION_FAILED = 102



    @Deprecated("Deprecated in Java")
    override fun onHandleIntent(intent: Intent?) {

        val initialDataBusiness = InitialDataBusiness(applicationContext)

        // If the discount parameters cannot be fetched, the failure is broadcast and the intent
        // ends before any foreground notification or upload starts.
        try {
            initialDataBusiness.setupParametrosDesconto()
        } catch (e: FailedToConnectServerException) {
            onFailed(e)
            return
        }

        notification("Enviando atendimento...", true, true)
        startForeground(NOTIFICATION_PROGRESS, notification.build())

        // A missing attendanceId extra yields 0.
        val attendanceId = intent!!.getLongExtra("attendanceId", 0)

        val atendimento = Atendimento()
        atendimento.id = attendanceId

		// The presenter sends synchronously on this worker thread, so the callbacks below run
		// before onHandleIntent returns.
		AttendancePresenter(this, applicationContext).sendAttendance(atendimento)
    }

    override fun onSuccess(attendance: AttendanceModel, discountValueChanged: Boolean) {
        // Leaves foreground state and removes the progress notification, and the result is then
        // posted as a separate notification under its own id.
        stopForeground(true)
        stopForeground(STOP_FOREGROUND_DETACH)
        notification("Atendimento enviado com sucesso!")
        notificationManagerCompat.notify(NOTIFICATION_SUCCESS, notification.build())

        val intent = Intent(ACTION)
        intent.putExtra("resultCode", Activity.RESULT_OK)
        intent.putExtra("resultValue", attendance.id)
        intent.putExtra("discountValueChanged", discountValueChanged)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

    }

    override fun onFailed(exception: Throwable) {
        stopForeground(true)
        stopForeground(STOP_FOREGROUND_DETACH)
        notification("Falha ao enviar atendimento!")
        notificationManagerCompat.notify(NOTIFICATION_FAILED, notification.build())

        val intent = Intent(ACTION)
        val mBundle = Bundle()

        // Throwable is Serializable, so the exception object itself travels in the broadcast
        // extras under the key exception.
        mBundle.putSerializable("exception", exception)
        intent.putExtra("resultCode", Activity.RESULT_CANCELED)
        intent.putExtras(mBundle)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    override val progressListener = CountingRequestBody.Listener { bytesWritten, contentLength ->
        val percent  = 100.0F * bytesWritten / contentLength
        notification.setProgress(100, percent.toInt(), false)
        // Reposting under the same id updates the existing progress notification, and
        // setOnlyAlertOnce keeps these updates from alerting again.
        startForeground(NOTIFICATION_PROGRESS, notification.build())
    }

    /**
     * Builds a fresh builder each time and stores it in the shared field, so progress set by
     * earlier calls does not carry over; showProgress starts the bar at 0 of 100.
     */
    fun notification(title: String, autoCancel: Boolean = false, showProgress: Boolean = false) {
        // Tapping any notification built here opens MainActivity.
        val intent = PendingIntent.getActivity(
            this, 0,
            Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )

        notification = Builder(applicationContext, NOTIFICATION_CHANNEL_ID)
            .setContentTitle(title)
            .setSmallIcon(R.drawable.logo_tablet_login)
            .setContentIntent(intent)
            .setAutoCancel(autoCancel)
            .setOnlyAlertOnce(true)

        if ( showProgress) notification.setProgress(100, 0, false)

        // Notification channels exist only from Android 8.0, and creating a channel that already
        // exists with the same values does nothing, so repeated calls just reuse it.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            val channel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                NOTIFICATION_CHANNEL,
                NotificationManager.IMPORTANCE_DEFAULT
            )

            val notificationManager = applicationContext.getSystemService(NotificationManager::class.java)!!
            notificationManager.createNotificationChannel(channel)
        }
    }

}
