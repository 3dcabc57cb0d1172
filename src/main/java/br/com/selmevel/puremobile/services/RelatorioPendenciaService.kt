/*
 * Fetches the pending-issue records for an owner and a set of type codes from a remote API on a
 * background thread, turns them into a five-column PDF table saved in the public Downloads folder,
 * and opens that file in a PDF viewer. RelatorioPendenciaApi checks connectivity, gets a bearer
 * token through OutrosLoginApiService, posts the query, parses the JSON array into relatorios and
 * passes it to gerarPdf. gerarPdf builds the document with iText, names the file with
 * gerarNomeArquivo and getPastaDownload, and on success calls abrirPdf. The caller sees the
 * outcome only as message strings passed to the callback.
 */
package br.com.selmevel.puremobile.services

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.FileProvider
import br.com.selmevel.puremobile.entity.RelatorioPendenciaPdf
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.itextpdf.text.BaseColor
import com.itextpdf.text.Chunk
import com.itextpdf.text.Document
import com.itextpdf.text.Element
import com.itextpdf.text.Font
import com.itextpdf.text.Image
import com.itextpdf.text.Paragraph
import com.itextpdf.text.pdf.PdfPCell
import com.itextpdf.text.pdf.PdfPTable
import com.itextpdf.text.pdf.PdfWriter
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The constructor argument overrides GeradorPdf's context property; it is used for the
 * connectivity check, for loading the logo resource and for launching the viewer.
 */
class RelatorioPendenciaService(override val context: Context): GeradorPdf {

    private val gson = Gson()

    /**
     * Holds the last parsed list and is empty until a request succeeds. It is written from the
     * worker thread, and a failed parse or request leaves the previous value in place.
     */
    var relatorios: List<RelatorioPendenciaPdf> = emptyList()
        private set



    /**
     * Returns at once; all work runs on a new thread. "Sucesso!" is posted to the main thread,
     * while every failure message is passed to the callback from the worker thread.
     */
    fun RelatorioPendenciaApi(nome: String, siglaTipo: List<String>, callback: (String) -> Unit) {
        var token: String
        token = ""
        var tentativa = 0
        val maxTentativas = 8

        Thread {
            try {
                // Verificar se o dispositivo está conectado à internet, se sim executa a lógica, senão retorna uma mensagem
                if (VerificarInternetService.TemInternetConectada(context)) {

                    // Autentica e recupera o token do serviço especificado
                    while (OutrosLoginApiService.getRepreToken().isEmpty() && tentativa < maxTentativas) {
                        // Each pass asks getTokenOutroLog for a token and repeats while
                        // getRepreToken is still empty, for at most 8 passes; reaching the limit
                        // is treated as failure below.
                        token = OutrosLoginApiService.getTokenOutroLog()
                        tentativa++
                    }

                    // Caso o token tenha sido encontrado, ele será atribuído à variável token
                    if (OutrosLoginApiService.getRepreToken().isNotEmpty()) {
                        // Past the failure check, the bearer token is the getRepreToken value, so
                        // whatever getTokenOutroLog returned is replaced here.
                        token = OutrosLoginApiService.getRepreToken()
                    }

                    // Logs para debug
                    Log.d("Qtd tentativa", "$tentativa")

                    // Verifica se o número de tentativas excedeu o máximo permitido
                    if (tentativa == maxTentativas) {
                        Log.d("ConexaoNet", "Excedeu o número máximo de tentativas")
                        callback("Verificar sua conexão internet ou entre em contato com equipe de TI!")
                        return@Thread
                    }
                } else {
                    // Caso o dispositivo não esteja conectado à internet
                    Log.d("ConexaoNet", "Não tem net")
                    callback("Verificar sua conexão internet ou entre em contato com equipe de TI!")
                    return@Thread
                }

                // Junção de todas as siglas recebidas em uma string única, separadas por vírgulas (não utilizada)
                val siglasFormatadas = siglaTipo.joinToString(", ")


                // Verificação se há siglas selecionadas
                if (siglaTipo.isEmpty()) {
                    // An empty selection is rejected after the token step but before any request
                    // is built.
                    Log.d("RelatorioPendenciaApi", "Nenhuma sigla selecionada.")
                    callback("Nenhuma sigla selecionada.")
                    return@Thread
                }

                // Converter siglas para formato separado por vírgulas
                val siglasFormatadas2: String = siglaTipo.joinToString(",")
                Log.d("siglasFormatadas", siglasFormatadas2)

                // Construção da URL da API
                val httpsURL = "https://backendmob.example/api/mob/consultaranimalpendencia?proprietario=${URLEncoder.encode(nome, "UTF-8")}&sigla=${URLEncoder.encode(siglasFormatadas2, "UTF-8")}"
                // Both query values are URL-encoded as UTF-8, so a selection "A,B" is sent as
                // "A%2CB" and spaces in the owner name become '+'.
                val url = URL(httpsURL)
                val con: HttpURLConnection = url.openConnection() as HttpURLConnection
                // No body is written, so the parameters travel only in the query string.
                con.requestMethod = "POST"
                con.setRequestProperty("Authorization", "Bearer $token")
                con.setRequestProperty("Content-Type", "application/json")
                con.setRequestProperty("Accept", "application/json")



                // Verificar se o código de resposta da requisição está ok
                val responseCode = con.responseCode
                // Reading responseCode sends the request. Any status other than 200, including
                // other 2xx codes, is reported as an error.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    Log.e("RelatorioPendenciaApi", "Resposta de requisição não está ok: $responseCode")
                    Log.e("RelatorioPendenciaApi", "Response do token: $token")
                    callback("Falar com equipe de TI!")
                } else {
                    // Ler a resposta da requisição e converter em texto
                    val resposta = con.inputStream.bufferedReader().use { it.readText() }
                    resposta.trimIndent()

                    // O JSON começa no primeiro '['
                    relatorios = resposta.substring(resposta.indexOf('[')).let { json ->
                            val listType = object : TypeToken<List<RelatorioPendenciaPdf>>() {}.type
                            // Text before the first '[' is dropped. If the body has no '[',
                            // indexOf returns -1, substring throws, and the generic handler
                            // reports an API error.
                            gson.fromJson(json, listType)
                        }

                    // PDF creation and the viewer launch run on this worker thread. The 5 must
                    // equal the five widths set in gerarPdf, or setWidths throws and the result is
                    // false.
                    if (gerarPdf("Relatorio Pendencia", 5, emptyList(), relatorios)) {
                        // Postar o resultado para o thread principal
                        Handler(Looper.getMainLooper()).post {
                            relatorios.forEach { }
                            callback("Sucesso!")
                        }
                    } else {
                        callback("Erro ao gerar PDF")
                    }

                }
            } catch (e: MalformedURLException) {
                // MalformedURLException is a subclass of IOException, so this clause must come
                // first to be reached; all three handlers send the same message.
                Log.e("RelatorioPendenciaApi", "URL malformada", e)
                callback("Erro ao consumir a API!")
            } catch (e: java.io.IOException) {
                Log.e("RelatorioPendenciaApi", "Erro de IO ao consumir a API", e)
                callback("Erro ao consumir a API!")

            } catch (e: Exception) {
                Log.e("RelatorioPendenciaApi", "Erro ao consumir a API", e)
                callback("Erro ao consumir a API!")
            }
        }.start()
    }


    /**
     * Any failure is logged and swallowed; the result tells whether the PDF was written.
     */
    fun gerarPdf(
        titulo: String,
        numColunas:Int,
        exemplo: List<List<String>>,
        conteudo: List<RelatorioPendenciaPdf>
    ): Boolean {
        val document = Document()
        val nomeArquivo = gerarNomeArquivo()
        // The file is RelatorioPendencia_yyyyMMdd_HHmmss.pdf in Downloads. Two runs within the
        // same second get the same name, and the second overwrites the first.
        val caminho = "${getPastaDownload()}/${nomeArquivo}"

        var fileOutputStream: FileOutputStream? = null
        try {
            // Opening the stream creates or truncates the file; failures such as a missing write
            // permission land in the catch and return false.
            fileOutputStream = FileOutputStream(caminho)
            // The writer must be attached before open so that content added later is written to
            // this stream.
            PdfWriter.getInstance(document, fileOutputStream)
            document.open()

            // Carregar imagem
            val imgPdf = try {
                // getIdentifier returns 0 when no drawable has this name. openRawResource then
                // throws, the catch turns that into null, and the PDF is built without a logo.
                val imageResId =
                    context.resources.getIdentifier(
                        "logo_partial_selmevel_48x48",
                        "drawable",
                        context.packageName
                    )
                val inputStream = context.resources.openRawResource(imageResId)
                inputStream.use { Image.getInstance(it.readBytes()) }
            } catch (e: Exception) {
                Log.d(
                    "Erro ImgPdf",
                    "Erro ao carregar a imagem do caminho: logo_partial_selmevel_48x48",
                    e
                )
                null
            }

            // Criar fonte e parágrafo para o título
            val fonteTitulo = Font(Font.FontFamily.HELVETICA, 11f, Font.BOLD)
            val paragrafoTitulo = Paragraph(titulo, fonteTitulo).apply {
                alignment = Element.ALIGN_CENTER
            }

            // Criar tabela
            val table = PdfPTable(numColunas).apply {
                widthPercentage = 100f
                // Widths are relative (25+25+20+15+15 = 100), so each name column takes a quarter
                // of the table width and the two last columns take 15 percent each.
                setWidths(floatArrayOf(25f, 25f, 20f, 15f, 15f))
            }

            // Definir cores e fontes de cabeçalho
            val headerBackgroundColor = BaseColor(0, 27, 55)
            // White text on the dark background is used only for the five header cells below.
            val headerFont = Font(Font.FontFamily.HELVETICA, 12f, Font.NORMAL, BaseColor.WHITE)

            // Criar células de cabeçalho
            val headerCells = listOf(
                PdfPCell(Paragraph("PROPRIETÁRIO", headerFont)).apply {
                    backgroundColor = headerBackgroundColor
                    horizontalAlignment = Element.ALIGN_CENTER
                    verticalAlignment = Element.ALIGN_MIDDLE
                },
                PdfPCell(Paragraph("NOME ANIMAL", headerFont)).apply {
                    backgroundColor = headerBackgroundColor
                    horizontalAlignment = Element.ALIGN_CENTER
                    verticalAlignment = Element.ALIGN_MIDDLE
                },
                PdfPCell(Paragraph("BOTTON", headerFont)).apply {
                    backgroundColor = headerBackgroundColor
                    horizontalAlignment = Element.ALIGN_CENTER
                    verticalAlignment = Element.ALIGN_MIDDLE
                },
                PdfPCell(Paragraph("SEXO ANIMAL", headerFont)).apply {
                    backgroundColor = headerBackgroundColor
                    horizontalAlignment = Element.ALIGN_CENTER
                    verticalAlignment = Element.ALIGN_MIDDLE
                },
                PdfPCell(Paragraph("TIPO PENDENCIA", headerFont)).apply {
                    backgroundColor = headerBackgroundColor
                    horizontalAlignment = Element.ALIGN_CENTER
                    verticalAlignment = Element.ALIGN_MIDDLE
                }
            )

            // Adicionar células de cabeçalho à tabela
            headerCells.forEach { cell -> table.addCell(cell) }

        // Adicionar conteúdo

            for (item in conteudo) {

                val nomeProprietario = PdfPCell(Paragraph(item.nomePessoaProprietario))
                val nomeAnimal = PdfPCell(Paragraph(item.nomeAnimal))
                val nroPartTransf = PdfPCell(Paragraph(item.nroPartTransferenciaProprietario))
                // "F" becomes "FÊMEA" and "M" becomes "MACHO"; any other value is printed
                // unchanged.
                var sexoAnimal = when(item.sexoAnimal){
                    "F" -> "FÊMEA"
                    "M" -> "MACHO"
                    else -> {
                        item.sexoAnimal
                    }
                }
                val sexoAnimal2 = PdfPCell(Paragraph(sexoAnimal))
                val celulaSiglaTipoPendencia = PdfPCell(Paragraph(item.siglaTipoPendencia))

                // Alinhamento e estilo das células
                val cellContent = listOf(nomeProprietario, nomeAnimal, nroPartTransf, sexoAnimal2, celulaSiglaTipoPendencia)
                cellContent.forEach {
                    // The two name cells are left-aligned because they hold free text; the code,
                    // sex and type columns are centred.
                    if (it == nomeProprietario || it == nomeAnimal) {
                        it.horizontalAlignment = Element.ALIGN_LEFT
                    } else {
                        it.horizontalAlignment = Element.ALIGN_CENTER
                    }
                    it.verticalAlignment = Element.ALIGN_MIDDLE
                }

                // Adicionar células à tabela
                table.addCell(nomeProprietario)
                // PdfPTable fills cells row by row, so adding five cells in header order completes
                // one row per item.
                table.addCell(nomeAnimal)
                table.addCell(nroPartTransf)
                table.addCell(sexoAnimal2)
                table.addCell(celulaSiglaTipoPendencia)
            }


            // Adicionar conteúdo ao documento
            if (imgPdf != null) document.add(imgPdf)
            // The logo, if loaded, goes first, followed by the title, a blank line and the table.
            document.add(paragrafoTitulo)
            document.add(Chunk.NEWLINE)
            document.add(table)

            // Closing the document finishes the PDF, so the viewer is launched only on a complete
            // file.
            document.close()
            fileOutputStream.close()

            // Exceptions from abrirPdf other than ActivityNotFoundException, such as FileProvider
            // rejecting the path, reach the catch and make the method return false even though the
            // file was written.
            abrirPdf(context, caminho)
            return true

        } catch (e: Exception) {
            // Cleanup is best effort: runCatching swallows close errors so the method still
            // returns false.
            if (document.isOpen) runCatching { document.close() }
            runCatching { fileOutputStream?.close() }
            e.printStackTrace()
            Log.d("ErroPDF", "Erro ao gerar PDF ${Unit}")
            e.printStackTrace()
            return false
        }
    }

    private fun getPastaDownload(): String {
        // Returns the absolute path of the shared public Downloads directory.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()
    }


    private fun gerarNomeArquivo(): String {
        // The timestamp has second precision and is formatted with the device's default locale.
        val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        return "RelatorioPendencia_${timestamp}.pdf"
    }

    private fun abrirPdf(context: Context, filePath: String) {
        val file = File(filePath)
        // The authority is the app's package name plus a fixed suffix. It must match a provider
        // declared in the manifest, or getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(
            context!!,
            context!!.applicationContext.packageName + ".br.com.selmevel.puremobile.provider",
            file
        )
        val pdfIntent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/pdf")
            // Without this flag the viewer app could not read the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        try {
            context!!.startActivity(pdfIntent)
        } catch (e: ActivityNotFoundException) {
            // With no PDF viewer installed, the file stays in Downloads and gerarPdf still returns
            // true.
            Log.d("NaoAbriu", "Nenhum aplicativo para visualizar PDF encontrado: ${e.message}")
            e.printStackTrace()
        }
    }


}
