/*
 * Logs in to a remote auth endpoint with credentials held in process-wide companion state and
 * caches the returned token. setUsuarioApiServ must run before getTokenOutroLog, otherwise an
 * empty login and password are sent. getTokenOutroLog posts the credentials as JSON, parses the
 * token on HTTP 200, stores it for getRepreToken and returns it. On any other status or on an
 * exception it returns an empty string and keeps the previously cached token, and the call does
 * blocking network I/O.
 */
package br.com.selmevel.puremobile.services

import android.util.Log

import com.google.gson.Gson

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

import kotlin.text.Charsets

class OutrosLoginApiService {
    
    companion object {
        private var usuarioLoginApiRel = ""
        private var senhaLoginApiRel = ""
        /**
         * Holds the last token from a successful login and stays empty until one succeeds.
         */
        private var repreToken = ""

        fun setUsuarioApiServ(usuarioLog: String, senhaLog: String) {
            usuarioLoginApiRel = usuarioLog
            senhaLoginApiRel = senhaLog
        }

        fun getTokenOutroLog(): String {
            var conexao: HttpURLConnection? = null
            try {
                val apiUrl = "https://backend.example/api/auth/login"
                val urlT = URL(apiUrl)
                val connection = urlT.openConnection() as HttpURLConnection
                // Copied to conexao so the finally block can disconnect it even if later steps
                // throw.
                conexao = connection
                connection.requestMethod = "POST"
                connection.setRequestProperty("Content-Type", "application/json")
                connection.doOutput = true

                val requestBody = Gson().toJson(
                    mapOf("login" to usuarioLoginApiRel, "senha" to senhaLoginApiRel)
                )
                connection.outputStream.use { it.write(requestBody.toByteArray(Charsets.UTF_8)) }

                val responseCode = connection.responseCode
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    val inputStream = connection.inputStream
                    val responseBody = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8)).use { it.readText() }
                    val tokenResponse = Gson().fromJson(responseBody, TokenResponse::class.java)
                    repreToken = tokenResponse.token
                    return tokenResponse.token
                } else {
                    Log.d("OutrosLoginApiService", "Response code was not OK: $responseCode")
                    // The error body is read and discarded, and the method then falls through to
                    // return an empty string.
                    connection.errorStream?.use { it.readBytes() }
                }
            } catch (e: Exception) {
                Log.e("OutrosLoginApiService", "Error getting token", e)
            } finally {
                conexao?.disconnect()
            }
            // Reached on a non-200 status or an exception, so callers must treat an empty string
            // as a failed login.
            return ""
        }

        fun getRepreToken(): String {
            return repreToken
        }
    }
}
