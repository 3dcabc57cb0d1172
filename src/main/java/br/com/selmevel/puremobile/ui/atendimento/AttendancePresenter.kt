/*
 * Uploads one stored attendance to the web service as a multipart form and records the result in
 * the local SQLite database. sendAttendance creates an AttendanceModel for the given id and asks
 * it for the fields and files. doAsyncRequest adds platform, version and session token fields and
 * posts them with a blocking OkHttp call whose body reports progress to the view. The JSON reply
 * then picks the path: onRequestResponse rewrites the row as SUCESSO and calls view.onSuccess,
 * while any exception leads to onRequestResponseException, which marks it FALHA and calls
 * view.onFailed. The attendance property is set by sendAttendance, so the other methods rely on it
 * having run first.
 */
package br.com.selmevel.puremobile.ui.atendimento

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log

import br.com.selmevel.puremobile.business.DatabaseBusiness
import br.com.selmevel.puremobile.business.FileBusiness
import br.com.selmevel.puremobile.business.SessionSingletonBusiness
import br.com.selmevel.puremobile.business.UsuarioBusiness
import br.com.selmevel.puremobile.core.helpers.CountingRequestBody
import br.com.selmevel.puremobile.entity.Atendimento
import br.com.selmevel.puremobile.repository.database.dao.CriadorDao

import java.io.File
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

import org.json.JSONException
import org.json.JSONObject

class AttendancePresenter(private val view: AttendanceContract.View, private val context: Context) :
    AttendanceContract.Presenter {

    private val databaseBusiness: DatabaseBusiness = DatabaseBusiness(context)
    /**
     * Property initializers run in declaration order, so DatabaseBusiness is constructed before
     * the static getDatabase call.
     */
    private val database: SQLiteDatabase = DatabaseBusiness.getDatabase()
    private var criadorDao: CriadorDao = CriadorDao()
    private var fileBusiness: FileBusiness = FileBusiness(context)

    private lateinit var attendance: AttendanceModel

    init {
        // Replaces the default CriadorDao with one bound to the database fetched above, which
        // onRequestResponse uses to save the creator.
        criadorDao = CriadorDao(database)
    }

    private var userBusiness: UsuarioBusiness = UsuarioBusiness(context)

    override fun sendAttendance(atendimento: Atendimento) {

        attendance = AttendanceModel(context)
        attendance.id = atendimento.id

        try {
            // Any exception while building the payload reports failure directly, without touching
            // the database row.
            val (fields, files) = attendance.generatePayload()

            doAsyncRequest(fields.toMutableMap(), files)

        } catch (e: Exception) {
            view.onFailed(e)
        }
    }

    private fun doAsyncRequest(fields: MutableMap<String, String>, files: Map<String, File>) {

        // The flag arrives in the payload as a string and is removed so it is not posted; only
        // "true" in any letter case gives true, and a missing entry gives false.
        val discountValueChanged = fields["discountValueChanged"].toBoolean()
        fields.remove("discountValueChanged")

        fields["_platform"] = "android-native"
        fields["_version"] = "152"

        // The token field is sent only when a user is in session.
        val usuario = SessionSingletonBusiness.getUsuario()
        if (usuario != null) {
            fields["token"] = usuario.tokenUsuario
        }

        try {
            // Timeouts of 0 disable OkHttp's connect, write and read limits, so the client never
            // cuts off a slow upload.
            val okHttpClient = OkHttpClient.Builder()
                // Wraps the request body so upload progress is reported to the view
                .addNetworkInterceptor(Interceptor { chain: Interceptor.Chain ->

                    val original = chain.request()

                    if(original.body ==  null){
                        chain.proceed(original)
                    }

                    // The body is wrapped in CountingRequestBody with the view's progressListener,
                    // so the upload is reported as it is written to the network.
                    val requestBuilder = original.newBuilder()
                        .method(
                            original.method,
                            CountingRequestBody(original.body, this.view.progressListener)
                        )

                    val request = requestBuilder.build()
                    chain.proceed(request)
                })
                .connectTimeout(0, TimeUnit.MILLISECONDS)
                .writeTimeout(0, TimeUnit.MILLISECONDS)
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .build()

            val requestBody = generateFormData(fields, files)
                .build()

            val mRequest = Request.Builder()
                .url("https://portal.example/v2/index.php/webservices/ipr/save")
                .post(requestBody)
                .header("Content-type", "application/json")
                .header("Accept", "application/json")
                .build()

            // execute() blocks the calling thread until the reply arrives, so this method returns
            // only after the success or failure path has run.
            val response = okHttpClient.newCall(mRequest).execute()
            val strResponse = response.body!!.string()
            // A reply that is not a JSON object throws here and goes to the failure path.
            val json = JSONObject(strResponse)

            // A token in the reply is stored even when sucesso is false.
            if(json.has("token")){
                userBusiness.atualizaToken(json.optString("token"))
            }

            // A false or missing sucesso becomes an exception carrying the server's mensagem, so
            // it takes the same failure path as network errors.
            if(!json.optBoolean("sucesso")) {
                throw JSONException(json.optString("mensagem"))
            }

            if (json.optBoolean("sucesso")) {
                // deletarPastaRgdgr is called with the attendance held by the session singleton.
                fileBusiness.deletarPastaRgdgr(SessionSingletonBusiness.getAtendimento())
            }

            onRequestResponse(discountValueChanged)

        } catch (ex: Exception) {
            // Exceptions thrown inside onRequestResponse also land here, so an error while saving
            // the success locally marks the row FALHA.
            Log.e("Response", "Exception: ${ex.message}")

             onRequestResponseException(ex)
        }
    }

    /**
     * Adds file parts before plain fields, each file with its own name and a MIME type taken from
     * FileBusiness.
     */
    private fun generateFormData (fields: Map<String, String>, files: Map<String, File>): MultipartBody.Builder {
        val requestBuilder = MultipartBody.Builder()
            .setType(MultipartBody.FORM)

        if (files.isNotEmpty()) {
            val numFiles = files.values.size
            val fileBusiness = FileBusiness(context)

            for (i in 0 until numFiles) {
                val filePath = files.values.toTypedArray()[i]
                // Keys and values of one map iterate in the same order, so index i pairs each file
                // with its key; square brackets are stripped, so "[foto]" becomes "foto".
                val inputName = files.keys.toTypedArray()[i].toString().replace("[", "").replace("]", "")
                val mimeType = fileBusiness.getMimeType(filePath)

                // A MIME type that cannot be parsed gives a null media type, and the part is sent
                // without a content type.
                requestBuilder.addFormDataPart(inputName, filePath.name, filePath.asRequestBody(mimeType.toMediaTypeOrNull()))
            }
        }

        val numFields = fields.values.size

        for (i in 0 until numFields) {
            val key = fields.keys.toTypedArray()[i]
            val field = fields[key]
                requestBuilder.addFormDataPart(key, field!!)
        }

        return requestBuilder
    }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun onRequestResponse( discountValueChanged: Boolean) {

        // The creator's contraChaveCriador is set to the literal text "null", not SQL NULL, before
        // it is saved.
        attendance.criador.contraChaveCriador = "null"

        criadorDao.update(attendance.criador)

        val args = arrayOf(attendance.id.toString())

        // Every column is rewritten from the model, with status forced to SUCESSO and visible to
        // true; the update matches only the row whose id equals the attendance id.
        val contValues = ContentValues()
        contValues.put("id", attendance.id)
        contValues.put("dataAtendimento", attendance.dataAtendimento.toString())
        contValues.put("dataEnvioAtendimento", attendance.dataEnvioAtendimento.toString())
        contValues.put("dataExclusaoAtendimento", attendance.dataExclusaoAtendimento.toString())
        contValues.put("dataFechamentoAtendimento", attendance.dataFechamentoAtendimento.toString())
        contValues.put("qtdInspecionadaAtendimento", attendance.qtdInspecionadaAtendimento)
        contValues.put("valorAtendimento", attendance.valorAtendimento)
        contValues.put("obsAtendimento", attendance.obsAtendimento)
        contValues.put("idFazenda", attendance.idFazenda)
        contValues.put("idUsuario", attendance.idUsuario)
        contValues.put("idTipoPagamento", attendance.idTipoPagamento)
        contValues.put("idTipoParcelamento", attendance.idTipoParcelamento)
        contValues.put("latAberturaAtendimento", attendance.latAberturaAtendimento)
        contValues.put("lonAberturaAtendimento", attendance.lonAberturaAtendimento)
        contValues.put("latEncerramentoAtendimento", attendance.latEncerramentoAtendimento)
        contValues.put("lonEncerramentoAtendimento", attendance.lonEncerramentoAtendimento)
        contValues.put("tipoAtendimento", attendance.tipoAtendimento)
        contValues.put("nomeResponsavelAtendimento", attendance.nomeResponsavelAtendimento)
        contValues.put("documentoResponsavelAtendimento", attendance.documentoResponsavelAtendimento)
        contValues.put("status", Atendimento.StatusAtendimento.SUCESSO.status)
        contValues.put("visible", true)

        database.update("Atendimento", contValues, "id = ?", args)

        view.onSuccess(attendance, discountValueChanged)

    }

    fun onRequestResponseException(exception: Exception) {
        // Only the send date and the FALHA status are written, and all other columns keep their
        // stored values.
        val args = arrayOf(attendance.id.toString())

        val contValues = ContentValues()
        contValues.put("dataEnvioAtendimento", attendance.dataEnvioAtendimento.toString())
        contValues.put("status", Atendimento.StatusAtendimento.FALHA.status)

        database.update("Atendimento", contValues, "id = ?", args)

        // The view receives the original exception, for example the JSONException holding the
        // server's mensagem.
        view.onFailed(exception)
    }


}
