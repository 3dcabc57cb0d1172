package br.com.selmevel.puremobile.ui.relatorios

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.Toast
import androidx.fragment.app.Fragment
import br.com.selmevel.puremobile.R
import br.com.selmevel.puremobile.services.RelatorioPendenciaService

class RelatorioPendenciaPdfFragment : Fragment() {
    private lateinit var btnGerarPdfPendencia: Button
    private lateinit var spinnerPendencias: Spinner

    companion object{
        /**
         * Assigned from outside this fragment; reading it while unassigned throws, and the click
         * handler's catch turns that into the error toast.
         */
        lateinit var criadorAtend:String
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.relatorios_pendencia_pdf_activity, container, false)

        // Recupera os elementos da interface
        btnGerarPdfPendencia = root.findViewById(R.id.btnGerarPdfPendencia)

        // Dados dos checkboxes
        val listaValoresMarcados = mutableListOf<String>()

        val checkboxTodos = root.findViewById<CheckBox>(R.id.checkboxPenTodos)
        // The selectable codes; what reaches the service is each checkbox's visible text, not its
        // id.
        val checkBoxIds = listOf(
            R.id.checkboxPenAAV, R.id.checkboxPenADU, R.id.checkboxPenAPG, R.id.checkboxPenATT, R.id.checkboxPenATV,
            R.id.checkboxPenATVCL, R.id.checkboxPenCNV, R.id.checkboxPenDNA, R.id.checkboxPenDTN, R.id.checkboxPenFTG,
            R.id.checkboxPenPIJ, R.id.checkboxPenRGS, R.id.checkboxPenSRD, R.id.checkboxPenSRG, R.id.checkboxPenTAR,
            R.id.checkboxPenVAR, R.id.checkboxPenVPA, R.id.checkboxPenVPS, R.id.checkboxPenFAC, R.id.checkboxPenFAP,
            R.id.checkboxPenFBR, R.id.checkboxPenFCJ, R.id.checkboxPenFCR, R.id.checkboxPenFCT, R.id.checkboxPenFII,
            R.id.checkboxPenFIS, R.id.checkboxPenFPM
        )

        checkboxTodos.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                checkBoxIds.forEach { id ->
                    if (id != R.id.checkboxPenTodos) {
                        root.findViewById<CheckBox>(id).isEnabled = false
                        root.findViewById<CheckBox>(id).isChecked = true
                    }
                }
            } else {
                checkBoxIds.forEach { id ->
                    root.findViewById<CheckBox>(id).isEnabled = true
                    root.findViewById<CheckBox>(id).isChecked = false
                }
            }
        }


        btnGerarPdfPendencia.setOnClickListener {
            btnGerarPdfPendencia.isEnabled = false
            try {
                val criador = criadorAtend

                // Itera sobre os checkboxes e adiciona à lista
                listaValoresMarcados.clear()
                checkBoxIds.forEach { id ->
                    val checkBox = root.findViewById<CheckBox>(id)
                    // Only ticked boxes count; for example, ticking the AAV and FTG boxes sends a
                    // two-item list of their texts, in checkBoxIds order.
                    if (checkBox.isChecked) listaValoresMarcados.add(checkBox.text.toString())
                }

                // Verifica se a lista está vazia
                if (listaValoresMarcados.isNotEmpty()) {
                    val context: Context = requireContext()
                    val relatorioPendenciaService = RelatorioPendenciaService(context)

                    // Tentando gerar o PDF com 3 tentativas
                    var pdfSuccess = false
                    // Up to three requests. The flag is checked before each one, so a later
                    // attempt is skipped only if an earlier callback has already set it. Each
                    // attempt is scheduled 1 second after the previous one, so the attempts
                    // span about 2 seconds without holding the handler.
                    for (i in 0 until 3) {
                        // Delays are 0, 1000 and 2000 ms for i = 0, 1, 2, so the first attempt is
                        // posted right away.
                        root.postDelayed({
                        if (!pdfSuccess) {
                            relatorioPendenciaService.RelatorioPendenciaApi(criador, listaValoresMarcados) { resposta ->
                                // Checa o callback de sucesso
                                if (resposta == "Sucesso!") {
                                    pdfSuccess = true // Se gerou o PDF, encerra o loop
                                    Log.e("pdfSucess", "foii")
                                    Toast.makeText(requireContext(), "PDF gerado, salvo em downloads!", Toast.LENGTH_SHORT).show()

                                }
                            }
                            Log.e("pdfFora", "$pdfSuccess")
                        }
                        }, i * 1000L) // Pausa de 1 segundo entre as tentativas
                    }
                } else {
                    // With nothing ticked, no request is made and the user is only warned.
                    Toast.makeText(requireContext(), "Nenhuma sigla selecionada. Por favor, selecione uma sigla!", Toast.LENGTH_SHORT).show()
                }
            } catch (erro: Exception) {
                // Catches exceptions raised while the list is built and the attempts are posted,
                // such as an unassigned criadorAtend.
                Log.e("Erro no botão PDF", "Ocorreu um erro: ${erro.message}")
                Toast.makeText(requireContext(), "Erro ao gerar PDF", Toast.LENGTH_SHORT).show()
            }
            btnGerarPdfPendencia.isEnabled = true
         }

        return root
    }
    }
