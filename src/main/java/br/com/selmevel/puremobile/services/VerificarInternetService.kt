/*
 * Asks the system connectivity service for an active network that reports itself connected; a
 * missing service or no active network gives false.
 */
package br.com.selmevel.puremobile.services

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells whether the device has a connected network.
 */
object VerificarInternetService {

    @Suppress("DEPRECATION")
    fun TemInternetConectada(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return cm.activeNetworkInfo?.isConnected == true
    }
}
