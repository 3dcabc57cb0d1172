/*
 * Builds the outgoing package for one attendance record, identified by id. It reloads the
 * attendance row from the local database and assembles a JSON document with the attendance fields
 * plus its inspections, pending movements and discounts. That JSON is written to Firebase Realtime
 * Database and to package.json inside the attendance folder. Animal photos tied to accepted
 * inspections are then copied into that folder and their stored paths updated, the folder is
 * zipped, and the zip is uploaded to Firebase Storage. The JSON, file name, hash and zip file are
 * returned to the caller, who must set id before calling generatePayload because every query
 * filters by it.
 */
package br.com.selmevel.puremobile.ui.atendimento

import android.content.ContentValues.TAG
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log

import br.com.selmevel.puremobile.business.AnimalBusiness
import br.com.selmevel.puremobile.business.AtendimentoBusiness
import br.com.selmevel.puremobile.business.DatabaseBusiness
import br.com.selmevel.puremobile.business.FileBusiness
import br.com.selmevel.puremobile.business.UsuarioBusiness
import br.com.selmevel.puremobile.core.helpers.DatabaseQuery
import br.com.selmevel.puremobile.core.helpers.types.CustomDate
import br.com.selmevel.puremobile.entity.Animal
import br.com.selmevel.puremobile.entity.Atendimento
import br.com.selmevel.puremobile.entity.Criador
import br.com.selmevel.puremobile.entity.Desconto
import br.com.selmevel.puremobile.entity.Fazenda
import br.com.selmevel.puremobile.entity.StatusInspecao
import br.com.selmevel.puremobile.model.ServiceModel
import br.com.selmevel.puremobile.repository.database.dao.AnimalDao
import br.com.selmevel.puremobile.repository.database.dao.AtendimentoDao
import br.com.selmevel.puremobile.repository.database.dao.CriadorDao
import br.com.selmevel.puremobile.repository.database.dao.DescontoDao
import br.com.selmevel.puremobile.repository.database.dao.FazendaDao
import br.com.selmevel.puremobile.repository.database.dao.InspecaoDao
import br.com.selmevel.puremobile.repository.database.dao.MovimentacaoPendenciaDao

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.random.Random

import org.json.JSONArray
import org.json.JSONObject

/**
 * Mutable holder whose public fields mirror one attendance row. getDatabaseData fills most of
 * them, while descontos, criador and fazenda keep their defaults in the code shown.
 */
class AttendanceModel ( val context: Context ) {

    var id : Long = 0
    /**
     * Each date defaults to the moment the model is built. getDatabaseData overwrites
     * dataAtendimento and dataFechamentoAtendimento, and generatePayload overwrites the send and
     * deletion dates.
     */
    var dataAtendimento : Date = Date ()
    var dataEnvioAtendimento : Date = Date ()
    var dataFechamentoAtendimento : Date = Date ()
    var dataExclusaoAtendimento : Date = Date ()
    var qtdInspecionadaAtendimento: Int = 0
    var valorAtendimento : Double = 0.0
    var obsAtendimento : String = ""
    var idFazenda : Long = 0
    var idUsuario : Long = 0
    var idTipoPagamento: Long = 0
    var idTipoParcelamento : Long = 0
    var latAberturaAtendimento : String = ""
    var lonAberturaAtendimento : String = ""
    var latEncerramentoAtendimento : String = ""
    var lonEncerramentoAtendimento : String = ""
    var descontos : List<Desconto> = listOf ( Desconto () )
    var criador = Criador ()
    var fazenda = Fazenda ()
    var tipoAtendimento : String = ""
    var nomeResponsavelAtendimento : String = ""
    var documentoResponsavelAtendimento : String = ""
    var status : String = ""

    private val databaseBusiness = DatabaseBusiness ( context )
    private val database = DatabaseBusiness .getDatabase ()

    /**
     * Placeholder DAOs built without a database; init replaces each one with a DAO bound to
     * database.
     */
    private var atendimentoDao = AtendimentoDao ()
    private var descontoDao = DescontoDao ()
    private var inspecaoDao = InspecaoDao ()
    private var criadorDao = CriadorDao ()
    private var movimentacaoPendenciaDao = MovimentacaoPendenciaDao ()
    private var fazendaDao = FazendaDao ()

    /**
     * Property initializers and init blocks run top to bottom, so database is already set when
     * this block builds the DAOs from it.
     */
    init {
        atendimentoDao = AtendimentoDao ( database )
        descontoDao = DescontoDao ( database )
        inspecaoDao = InspecaoDao ( database )
        criadorDao = CriadorDao ( database )
        movimentacaoPendenciaDao = MovimentacaoPendenciaDao ( database )
        fazendaDao = FazendaDao ( database )
    }

    /**
     * Declared after init, so these are constructed after the DAOs; nothing in init depends on
     * them.
     */
    private var fileBusiness = FileBusiness ( context )
    private var userBusiness = UsuarioBusiness ( context )

    /**
     * Returns the text fields atendimento, nomeArquivo and hash, plus the zip under packageFile.
     * The Realtime Database writes and the Storage upload start asynchronously, and the method
     * returns without waiting for them; their listeners only log.
     */
    fun generatePayload() : Pair<Map<String, String>, Map<String, File>> {
        // Must run first, because the JSON built below reads the fields this reload sets.
        getDatabaseData ()

        // Set before generateAttendanceJson so that the send time appears both in the JSON and in
        // the zip file name.
        dataEnvioAtendimento            = CustomDate ()

        val currentDate = Calendar .getInstance ()
        // Calendar.add carries into the year and clamps the day, so a send in August gives a
        // deletion date in February of the next year, with day 31 cut to the month's last day.
        currentDate.add ( Calendar .MONTH, 6 ) // apague apos 6 meses enviado

        // Kept on the model only; generateAttendanceJson does not put this date into the JSON.
        dataExclusaoAtendimento         = CustomDate ( currentDate.time )

        val files = HashMap<String, File> ()
        val payload = HashMap<String, String> ()
        val atendimento = generateAttendanceJson ()

        // The three arrays are nested before the JSON is serialized anywhere, so the Realtime
        // Database record, package.json and the returned payload all carry them.
        atendimento .put ( "INSPECOES", getInspections () )
        atendimento.put ( "MOVIMENTACOESPENDENCIA", getMovimentations () )
        atendimento.put ( "DESCONTOS", getDiscounts ( payload ) )

        // Referência para o Realtime Database
        val referenceFirebase : DatabaseReference = FirebaseDatabase .getInstance ().getReference ()
        val databaseRef  = referenceFirebase.child ( "services" )

        // Gerar ID único
        val servicesId : String? = databaseRef .push ().key
        // nextInt(99999) yields 0 to 99998. Appended to the push key it forms the node name, so
        // key K plus 512 gives K512.
        val rndInteger = Random .nextInt ( 99999 )

        // Criar o mapa de serviços
        val services : MutableMap<String, ServiceModel > = mutableMapOf ()
        val service  = servicesId + rndInteger

        // Adicionar dados ao Realtime Database
        services [service] = ServiceModel ( idUsuario, atendimento .toString () )

        // Writes the single ServiceModel under services/K512.
        databaseRef.child ( service ).setValue ( services [service] )

        // Writes the whole map again, this time under services/512 with K512 nested inside it, so
        // the same record lands at two paths.
        databaseRef
            .child ( rndInteger.toString() )
            .setValue( services )
            .addOnSuccessListener {
                Log.d (TAG, " com sucesso no nó 'services'" )
            }
            .addOnFailureListener { e ->
                Log.e (TAG, "Falha ao salvar dados no nó 'services'", e )
            }

        // Atualizar package.json
        fileBusiness .salvarConteudoNoDisco ( id, "/package.json", atendimento .toString () )

        // Runs after package.json is saved and before zipping, so the copied photos and the JSON
        // both end up in the archive.
        copyAndUpdateAnimalImages ()

        val format : SimpleDateFormat = SimpleDateFormat ( "yyyyMMdd_HHmmss", Locale .getDefault () )

        // With id 42 and idUsuario 7 this gives 42_user7_yyyyMMdd_HHmmss.zip in the device locale.
        // The zip sits beside the attendance folder rather than inside the folder being zipped.
        val fileAttendanceName = id .toString () + "_user" + atendimento.getLong ( "idUsuario" ) + "_" + format .format ( dataEnvioAtendimento ) + ".zip"

        // Also runs before ziparDiretorio so that these photos are included in the archive.
        copyAndUpdateAnimalRgdGrImages ()

        val zipFile = fileBusiness .ziparDiretorio (
            FileBusiness .ROOT + "/Atendimentos/" + id,
            FileBusiness .ROOT + "/Atendimentos/" + fileAttendanceName
        )

        payload["atendimento"] = atendimento .toString ()
        payload["nomeArquivo"] = fileAttendanceName

        files ["packageFile"] = zipFile.file
        // Computed by getMd5Arquivo over the finished zip, after every file has been written into
        // the folder.
        payload["hash"] = fileBusiness .getMd5Arquivo ( zipFile.file )

        // Obtenha uma referência para o Firebase Storage
        val storage = FirebaseStorage.getInstance()
        val storageRef: StorageReference = storage .reference

        // Rebuilds the same path passed to ziparDiretorio. Its lastPathSegment is the zip name, so
        // the object is stored at services-zip/fileAttendanceName.
        val file: Uri = Uri.fromFile ( File  ( FileBusiness.ROOT + "/Atendimentos/" + fileAttendanceName ) )

        Log.d (TAG, "Arquivo para upload: $file" )

        val fileRef: StorageReference = storageRef .child ( "services-zip/" + file .lastPathSegment )

        // Carregue o arquivo para o Firebase Storage
        val uploadTask: UploadTask = fileRef .putFile ( file )

        // Adicione listeners de sucesso e falha à tarefa de upload
        uploadTask
            .addOnFailureListener { e ->
                Log.e (TAG, "Falha ao salvar dados: ${e.message}",  e )
            }
            .addOnSuccessListener {
                // Lógica a ser executada após o sucesso da operação
                Log.d (TAG, "Dados salvos com sucesso!" )
            }

        return Pair ( payload, files )
    }

    /**
     * Reads the row whose id column equals the id field into the public fields, looking up each
     * column by name. It reads the first row directly, so a row with this id is expected to exist.
     */
    fun getDatabaseData () {
        val cursor = atendimentoDao .query (
            "id = ?",
            arrayOf ( id .toString () )
        )

        cursor .moveToFirst ()

        qtdInspecionadaAtendimento  = cursor .getInt ( cursor .getColumnIndex ( "qtdInspecionadaAtendimento" ) )
        valorAtendimento            = cursor .getDouble ( cursor .getColumnIndex ( "valorAtendimento" ) )
        obsAtendimento              = cursor .getString ( cursor .getColumnIndex ( "obsAtendimento" ) )

        idFazenda                   = cursor .getLong ( cursor .getColumnIndex ( "idFazenda" ) )
        idUsuario                   = cursor .getLong ( cursor .getColumnIndex ( "idUsuario" ) )

        latAberturaAtendimento      = cursor .getString ( cursor .getColumnIndex ( "latAberturaAtendimento" ) )
        lonAberturaAtendimento      = cursor .getString ( cursor .getColumnIndex ( "lonAberturaAtendimento" ) )
        latEncerramentoAtendimento  = cursor .getString ( cursor .getColumnIndex ( "latEncerramentoAtendimento" ) )
        lonEncerramentoAtendimento  = cursor .getString ( cursor .getColumnIndex ( "lonEncerramentoAtendimento" ) )

        idTipoPagamento             = cursor .getLong ( cursor .getColumnIndex ( "idTipoPagamento" ) )
        idTipoParcelamento          = cursor .getLong ( cursor .getColumnIndex ( "idTipoParcelamento" ) )

        tipoAtendimento             = cursor .getString ( cursor .getColumnIndex ( "tipoAtendimento" ) )
        nomeResponsavelAtendimento  = cursor .getString ( cursor .getColumnIndex ( "nomeResponsavelAtendimento" ) )
        documentoResponsavelAtendimento = cursor .getString ( cursor .getColumnIndex ( "documentoResponsavelAtendimento" ) )
        status                      = cursor .getString ( cursor .getColumnIndex ( "status" ) )

        // Dates are stored as epoch milliseconds. If reading one throws, the stack trace is
        // printed and that date keeps the CustomDate just created, while the fields read above
        // stay loaded.
        try {
            dataAtendimento = CustomDate ()
            dataAtendimento .time = cursor .getLong ( cursor .getColumnIndex ( "dataAtendimento" ) )

            dataFechamentoAtendimento = CustomDate ()
            dataFechamentoAtendimento .time = cursor .getLong ( cursor .getColumnIndex ( "dataFechamentoAtendimento" ) )
        } catch (e : Exception ) {
            e .printStackTrace ()
        }
        cursor .close ()
    }

    // Package.json
    private fun generateAttendanceJson () : JSONObject {
        // Holds the top-level attendance fields for package.json and the upload.
        // dataExclusaoAtendimento, tipoAtendimento, the responsible person and status are not
        // included.
        val atendimento = JSONObject ()

        atendimento.put ( "id", id )
        atendimento.put ( "dataAtendimento", CustomDate ( dataAtendimento ) )
        atendimento.put ( "dataEnvioAtendimento", CustomDate ( dataEnvioAtendimento ) )
        atendimento.put ( "dataFechamentoAtendimento", CustomDate ( dataFechamentoAtendimento ) )
        atendimento.put ( "qtdInspecionadaAtendimento", qtdInspecionadaAtendimento )
        atendimento.put ( "valorAtendimento", valorAtendimento )
        atendimento.put ( "obsAtendimento", obsAtendimento )
        atendimento.put ( "idFazenda", idFazenda )
        atendimento.put ( "idUsuario", idUsuario )
        atendimento.put ( "latAberturaAtendimento", latAberturaAtendimento )
        atendimento.put ( "lonAberturaAtendimento", lonAberturaAtendimento )
        atendimento.put ( "latEncerramentoAtendimento", latEncerramentoAtendimento )
        atendimento.put ( "lonEncerramentoAtendimento", lonEncerramentoAtendimento )
        atendimento.put ( "idTipoPagamento", idTipoPagamento )
        // 0 means no installment type, so it is sent as JSON null; any other id is sent as a
        // number.
        atendimento.put ( "idTipoParcelamento", if ( idTipoParcelamento == 0L ) JSONObject .NULL else  idTipoParcelamento )

        return atendimento
    }

    /**
     * Runs the shared SELECT_PACOTE_PRA_ENVIO query with id as its only argument. Each row becomes
     * an object keyed by column name, with every value read as a string, so numbers arrive as
     * text.
     */
    private fun getInspections () : JSONArray {
        val inspecoes = JSONArray ()

        val cursor = database.rawQuery (
            AtendimentoBusiness.Queries.SELECT_PACOTE_PRA_ENVIO,
            arrayOf ( id .toString () )
        )

        cursor .moveToFirst ()

        // For an empty cursor isAfterLast is already true after moveToFirst, so the loop is
        // skipped and an empty array is returned; the other loops in this class behave the same
        // way.
        while ( ! cursor .isAfterLast ) {
            val obj = JSONObject ()

            for ( i in 0 until cursor .columnCount ) {
                obj .put ( cursor .getColumnName ( i ), cursor .getString ( i ) ) }

            inspecoes.put ( obj )
            cursor .moveToNext ()
        }
        cursor .close ()

        return inspecoes
    }

    /**
     * Sends only these four columns of each pending movement linked to this attendance, each read
     * as a string.
     */
    private fun getMovimentations () : JSONArray {
        val query = DatabaseQuery ()
            .setWhereClause ( "idAtendimento = ?" )
            .setWhereArgs ( arrayOf ( id .toString () ) )

        val cursor    = movimentacaoPendenciaDao.query ( query )
        val moviments = JSONArray ()

        cursor.moveToFirst ()

        while ( ! cursor .isAfterLast ) {
            val moviment = JSONObject ()

            moviment.put (
                "codigoAnimalOriginal",
                cursor.getString ( cursor.getColumnIndex ( "codigoAnimalOriginal" ) )
            )

            moviment.put (
                "codigoAnimalNovo",
                cursor.getString ( cursor.getColumnIndex ( "codigoAnimalNovo" ) )
            )

            moviment.put (
                "id",
                cursor.getString ( cursor.getColumnIndex ( "id" ) )
            )

            moviment.put (
                "codigoPendencia",
                cursor.getString ( cursor.getColumnIndex ( "codigoPendencia" ) )
            )

            moviments.put ( moviment )
            cursor.moveToNext ()
        }

        cursor.close ()
        return moviments
    }

    /**
     * Serializes every discount row of this attendance as an object of string values keyed by
     * column name, the same way getInspections handles inspections.
     */
    private fun getDiscounts ( payload : HashMap< String, String > ) : JSONArray {
        val cursor = descontoDao.query ( "idAtendimento = ?", arrayOf ( id .toString () ) )
        cursor .moveToFirst ()

        val descontos = JSONArray ()

        if ( cursor .count > 0 ) {
            while ( ! cursor .isAfterLast ) {
                val desconto = JSONObject ()

                for ( i in 0 until cursor .columnCount ) {
                    desconto.put ( cursor .getColumnName ( i ), cursor .getString ( i ) )
                }

                descontos.put ( desconto )
                cursor .moveToNext ()
            }
        }
        cursor .close ()

        val json = JSONObject ( descontos[0].toString () )
        val jsonDataString = json .optString ( "quantidadeParcelas" ) // Obtém o valor como String
        val quantidadeParcelas = jsonDataString.toInt () // Converte a string para Int

        val atendimento = atendimentoDao .find ( id .toString () ) as Atendimento
        atendimento.fazenda = fazendaDao .find ( atendimento.idFazenda .toString () ) as Fazenda?
        atendimento.criador = criadorDao .find ( atendimento.fazenda.idCriador .toString () ) as Criador?

        return descontos
    }

    /**
     * Selects animals of accepted (AC) inspections in this attendance whose photo path does not
     * yet contain Atendimentos/id/. For id 42 the pattern is %Atendimentos/42/%, so photos already
     * copied into the folder are skipped on a later run.
     */
    private fun copyAndUpdateAnimalImages () {
        val query = """
            SELECT ani.* 
            FROM Animal as ani
            JOIN Inspecao as insp on insp.idAnimal = ani.id
            WHERE insp.idAtendimento = ? AND ani.fotoAnimal NOT LIKE ? 
            AND ani.fotoAnimal IS NOT NULL AND insp.idStatus = ?
        """

        val cursor = inspecaoDao.rawQuery(
            query,
            arrayOf(id.toString(), "%Atendimentos/$id/%", StatusInspecao.Values.AC.toString())
        )
        if (cursor.count > 0) {
            cursor.moveToFirst()
            val animalBusiness = AnimalBusiness(context)
            val animalDao = AnimalDao(database)

            while (!cursor.isAfterLast) {

                val animal = Animal(cursor)
                val task = animalBusiness.getFotoAnimalAsBitmap(animal)
                // The task result is read at once; when it is null, the animal is left unchanged.
                val foto = task.result as Bitmap?
                if (foto != null) {
                    fileBusiness.salvarFotoAnimal(
                        foto,
                        animal,
                        FileBusiness.ROOT + "/Atendimentos/" + id,
                        true
                    )

                    // The call with false supplies the saved File. Its absolute path replaces
                    // fotoAnimal and is written back, so a later run of the query above sees the
                    // new path and excludes this animal.
                    val savedFile: File? = fileBusiness.salvarFotoAnimal(
                        foto,
                        animal,
                        FileBusiness.ROOT + "/Atendimentos/" + id,
                        false
                    ).getResult() as File?
                    if (savedFile != null) {
                        animal.setFotoAnimal(savedFile.getAbsolutePath())
                        animalDao.update(animal)
                    }
                }
                cursor.moveToNext()
            }
        }
        cursor.close()
    }

    /**
     * Uses the same copy-and-update loop, limited to accepted inspections of type RGDGR. Status
     * and type are literals in the SQL, and there is no path filter, so these photos are copied
     * again on every run.
     */
    private fun copyAndUpdateAnimalRgdGrImages () {
        val query = "SELECT ani.*  FROM Animal as ani JOIN Inspecao as insp on insp.idAnimal = ani.id WHERE insp.idAtendimento = ? AND insp.idStatus = 'AC' AND insp.idTipo = 'RGDGR'"

        val cursor = inspecaoDao.rawQuery (
            query,
            arrayOf( id.toString () )
        )

        if (cursor.count > 0) {
            cursor.moveToFirst()
            val animalBusiness = AnimalBusiness(context)
            val animalDao = AnimalDao(database)
            while (!cursor.isAfterLast) {
                val animal = Animal(cursor)
                val task = animalBusiness.getFotoAnimalAsBitmap(animal)
                val foto = task.result as Bitmap?
                if (foto != null) {
                    fileBusiness.salvarFotoAnimal(
                        foto,
                        animal,
                        FileBusiness.ROOT + "/Atendimentos/" + id,
                        true
                    )
                    val savedFile: File? = fileBusiness.salvarFotoAnimal(
                        foto,
                        animal,
                        FileBusiness.ROOT + "/Atendimentos/" + id,
                        false
                    ).getResult() as File?
                    if (savedFile != null) {
                        animal.setFotoAnimal(savedFile.getAbsolutePath())
                        animalDao.update(animal)
                    }
                }
                cursor.moveToNext()
            }
        }
        cursor.close()
    }

    /**
     * Lists every field, including the context, the database, the DAOs and the business helpers.
     */
    override fun toString () : String {
        return "AttendanceModel(context=$context, id=$id, dataAtendimento=$dataAtendimento" +
            ", dataEnvioAtendimento=$dataEnvioAtendimento, dataFechamentoAtendimento=$dataFechamentoAtendimento" +
            ", dataExclusaoAtendimento=$dataExclusaoAtendimento" +
            ", qtdInspecionadaAtendimento=$qtdInspecionadaAtendimento, valorAtendimento=$valorAtendimento" +
            ", obsAtendimento='$obsAtendimento', idFazenda=$idFazenda, idUsuario=$idUsuario" +
            ", idTipoPagamento=$idTipoPagamento, idTipoParcelamento=$idTipoParcelamento" +
            ", latAberturaAtendimento='$latAberturaAtendimento', lonAberturaAtendimento='$lonAberturaAtendimento'" +
            ", latEncerramentoAtendimento='$latEncerramentoAtendimento'" +
            ", lonEncerramentoAtendimento='$lonEncerramentoAtendimento'" +
            ", descontos=$descontos, criador=$criador, fazenda=$fazenda, tipoAtendimento='$tipoAtendimento'" +
            ", nomeResponsavelAtendimento='$nomeResponsavelAtendimento'" +
            ", documentoResponsavelAtendimento='$documentoResponsavelAtendimento', status='$status'" +
            ", databaseBusiness=$databaseBusiness, database=$database, atendimentoDao=$atendimentoDao" +
            ", descontoDao=$descontoDao, inspecaoDao=$inspecaoDao, criadorDao=$criadorDao" +
            ", movimentacaoPendenciaDao=$movimentacaoPendenciaDao, fileBusiness=$fileBusiness" +
            ", userBusiness=$userBusiness)"
    }
}
