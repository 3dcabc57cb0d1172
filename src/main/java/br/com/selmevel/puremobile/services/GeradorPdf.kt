/*
 * Lets any implementer that supplies a Context write a list of string rows into a PDF table saved
 * in the public Downloads folder. gerarPdf builds a timestamped path, opens an iText writer on it,
 * loads an optional logo drawable through the context, adds a header row plus one cell per field,
 * and then closes the document. Failures anywhere in that chain are printed and swallowed, so
 * callers get no signal and may find a partial file. abrirPdf hands a finished file to an external
 * PDF viewer through a FileProvider content URI.
 */
package br.com.selmevel.puremobile.services

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Environment
import android.util.Log

import androidx.core.content.FileProvider

import com.itextpdf.text.BaseColor
import com.itextpdf.text.Document
import com.itextpdf.text.Element
import com.itextpdf.text.Image
import com.itextpdf.text.Paragraph
import com.itextpdf.text.pdf.PdfPCell
import com.itextpdf.text.pdf.PdfPTable
import com.itextpdf.text.pdf.PdfWriter

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

interface GeradorPdf {
    /**
     * Inside gerarPdf this is used only to resolve the logo drawable by name.
     */
    val context: Context
    /**
     * exemplo holds rows of field strings, and numColunas fixes how many cells form each table
     * row.
     */
    fun gerarPdf(titulo: String, numColunas: Int, exemplo: List<List<String>>) {
        val document = Document()

        // Chama gerarNomeArquivo e obtém o nome do arquivo
        val nomeArquivo = gerarNomeArquivo()

        // Obtém o caminho da pasta de downloads e concatena com o nome do arquivo gerado
        val caminho = getPastaDownload() + "/" + nomeArquivo

        // Declared outside the try so the finally block can close it even when the writer or the
        // document fails.
        var fileStream: FileOutputStream? = null
        try {
            fileStream = FileOutputStream(caminho)
            PdfWriter.getInstance(document, fileStream)
            document.open()

            // Resolves a drawable by name at runtime. An unknown name gives id 0, openRawResource
            // then throws, and the catch returns null, so the PDF is written without a logo.
            fun carregarLogoPng(context: Context, caminho: String): Image? {
                return try {
                    val resources: Resources = context.resources
                    val packageName = context.packageName
                    val resId = resources.getIdentifier(caminho, "drawable", packageName)

                    val inputStream = resources.openRawResource(resId)
                    inputStream.use { Image.getInstance(it.readBytes()) }
                } catch (e: Exception) {
                    Log.e("atrib", "Erro ao carregar a imagem do caminho: $caminho", e)
                    null
                }
            }

            val caminhoDoPng = "logo_partial_selmevel_48x48" // Nome da imagem sem a extensão
            val logo = carregarLogoPng(context, caminhoDoPng)

            // Define o modelo de cabeçalho
            val table = PdfPTable(numColunas)

            // Define a largura da tabela para 100% da largura da página
            table.widthPercentage = 100f

            // Cria células de cabeçalho usando iText
            for (i in 1..numColunas) {
                // Header labels are the 1-based column index, so numColunas 3 gives Cabeçalho 1,
                // Cabeçalho 2 and Cabeçalho 3.
                val header = PdfPCell(Paragraph("Cabeçalho $i"))
                header.horizontalAlignment = Element.ALIGN_CENTER // Centraliza horizontalmente
                header.backgroundColor = BaseColor.BLUE
                table.addCell(header)
            }

            // Cells flow left to right into rows of numColunas. With 3 columns, a row list of 4
            // fields pushes its fourth field into the next table row, so each inner list should
            // hold exactly numColunas fields.
            for (linha in exemplo) {
                for (campo in linha) {
                    val cell = PdfPCell(Paragraph(campo))
                    cell.horizontalAlignment = Element.ALIGN_CENTER
                    table.addCell(cell)
                }
            }

            // Adiciona o logo e a tabela ao documento
            if (logo != null) {
                // The logo is added first so that it sits above the table.
                document.add(logo)
            }
            document.add(table)

            // Closing the document writes the finished PDF structure to the stream, and without
            // this the file cannot be read.
            document.close()
            fileStream.close()
        } catch (e: Exception) {
            // Errors are only printed. The method returns normally and leaves whatever bytes were
            // already written at the path.
            e.printStackTrace()
        } finally {
            fileStream?.close()
        }
    }

    private fun getPastaDownload(): String {
        // Returns the public Downloads directory as a path string, which gerarPdf joins with the
        // file name.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()
    }

    private fun gerarNomeArquivo(): String {
        // The timestamp is precise to the second, giving documento_yyyyMMdd_HHmmss.pdf. Two calls
        // within the same second get the same name, and the later one overwrites the earlier file.
        val dataHoraAtual = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        return "documento_$dataHoraAtual.pdf"
    }

    private fun abrirPdf(context: Context, filePath: String) {
        val arquivoPdf = File(filePath)
        val applicationContext = context.applicationContext
        // The authority is the app package plus a fixed suffix. getUriForFile throws
        // IllegalArgumentException unless a FileProvider with this authority is declared and its
        // paths cover the file.
        val packageName =
            applicationContext.packageName + ".br.com.selmevel.puremobile.provider"

        val uri = FileProvider.getUriForFile(context, packageName, arquivoPdf)

        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/pdf")
        // Grants the viewer temporary read access to the content URI, which it could not open
        // otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // A missing PDF viewer is logged and the exception is not rethrown.
            Log.d("NaoAbriu","Nenhum aplicativo para visualizar PDF encontrado: ${e.message}")
            e.printStackTrace()
        }
    }
}
