/*
 * Computes promotional discount amounts for the RGN, RGD and combined inspection services of the
 * current session's atendimento. aplicarDescontoBlackNovember reads the active Promocao rows and
 * sums service values from the given TipoInspecao list. For the first promotion whose date range
 * contains the atendimento date, it compares accepted (status AC) inspections with the eligible
 * totals from getTotalAptosInspecoesRGN and getTotalAptosInspecoesRGDGC to get two percentages.
 * Those percentages pick rates from the promotion's Faixa bands, and the breeder's association
 * type then decides which rates apply. All reads run in one transaction on the database from
 * DatabaseBusiness, and the method's four cursors are closed in its finally block.
 */
package br.com.selmevel.puremobile.business;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.helpers.types.CustomDate;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.entity.Faixa;
import br.com.selmevel.puremobile.entity.Promocao;
import br.com.selmevel.puremobile.entity.TipoInspecao;
import br.com.selmevel.puremobile.repository.database.dao.AnimalDao;
import br.com.selmevel.puremobile.repository.database.dao.InspecaoDao;
import br.com.selmevel.puremobile.repository.database.dao.PendenciaDao;
import br.com.selmevel.puremobile.repository.database.dao.StatusInspecaoDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FaixaBusiness {

    /**
     * Passed to the inspection business classes that the two counting methods create.
     */
    private Context context;
    /**
     * Session atendimento read at construction; inside aplicarDescontoBlackNovember the parameter
     * of the same name hides this field.
     */
    private Atendimento atendimento;

    private SQLiteDatabase database;
    private StatusInspecaoDao statusInspecaoDao;
    private InspecaoDao inspecaoDao;
    private PendenciaDao pendenciaDao;
    private AnimalDao animalDao;


    //Construtor de classe
    public FaixaBusiness(Context context) {
        this.context = context;
        atendimento = SessionSingletonBusiness.getAtendimento();
        database = DatabaseBusiness.getDatabase();

        // Each DAO wraps the same database instance fetched just above.
        animalDao = new AnimalDao(database);
        inspecaoDao = new InspecaoDao(database);
        pendenciaDao = new PendenciaDao(database);
        statusInspecaoDao = new StatusInspecaoDao(database);

    }

    /**
     * Returns a DescontoBlackSelmevel holding the RGN, RGD and combined-service discount amounts,
     * or an error result if anything in the try block throws. The date and breeder come from the
     * session atendimento, while the payment type comes from the atendimento parameter. All zeros
     * means there was no active promotion, no promotion covering the date, or no first promotion
     * row.
     */
    public OperationResult<DescontoBlackSelmevel> aplicarDescontoBlackNovember(Atendimento atendimento, List<TipoInspecao> tipInspecoes) {
        SQLiteDatabase database = DatabaseBusiness.getDatabase();
        Cursor cursor = null;
        Cursor cursorFaixa = null;
        Cursor cursorTotalInspAptos = null;
        Cursor cursorTotalInspAptos2 = null;

        // Read before the try block and before the transaction opens, so a null session
        // atendimento throws to the caller instead of becoming an error result.
        Atendimento atendimentoAtual = SessionSingletonBusiness.getAtendimento();
        Date dataAtendimento = atendimentoAtual.getDataAtendimento();
        Log.i("FaixaBusiness", "Data de criação do atendimento: " + dataAtendimento);

        // Only the two in-range return paths mark this transaction successful; every other exit
        // ends it uncommitted in the finally block.
        database.beginTransaction();
        try {
            String query = "SELECT * FROM Promocao WHERE bitAtivo = 1"; //obter as promoções ativas

            // This cursor stays open after the list is built because the in-range branch rewinds
            // it with moveToFirst.
            cursor = database.rawQuery(query, null);
            List<Promocao> promocoesDisponiveis = new ArrayList<>();
            while (cursor.moveToNext()) {
                Promocao promocao = new Promocao(cursor);
                promocoesDisponiveis.add(promocao);
            }

            // Verifica se existem promoções disponíveis
            if (!promocoesDisponiveis.isEmpty()) {
                double totalRGN = 0.0;
                double totalRGD = 0.0;
                double totalCompleta = 0.0;
                int quantidadeAnimaisCompletaDiretos = 0;
                //Obter os valores do serviços RGN e RGD:
                for (Promocao promocao : promocoesDisponiveis) {
                    // Totals restart for each promotion, but tipInspecoes is the same on every
                    // pass, so every promotion sees the same sums.
                    totalRGN = 0.0; totalRGD = 0.0; totalCompleta = 0.0; quantidadeAnimaisCompletaDiretos = 0;

                    // Carregar a lista de faixas
                    query = "SELECT * FROM Faixa WHERE codigoPromocao = ?";
                    // Closes the previous promotion's band cursor, so only the latest one is left
                    // for the finally block.
                    if (cursorFaixa != null) cursorFaixa.close();
                    cursorFaixa = database.rawQuery(query, new String[]{String.valueOf(promocao.getCodigoPromocao())});
                    List<Faixa> faixas = new ArrayList<>();
                    while (cursorFaixa.moveToNext()) {
                        Faixa faixa = new Faixa(cursorFaixa);
                        faixas.add(faixa);
                    }

                    // Each entry adds its value to the group its id matches, for example two RGN
                    // entries of 50 and 70 give totalRGN 120. A null id makes equals throw, and
                    // that becomes an error result.
                    for (TipoInspecao tipoInspecao : tipInspecoes) {

                        //se é rgn
                        if (tipoInspecao.getId().equals("RGN")) {
                            double valorRGN = tipoInspecao.getValorAssociadoTipoInspecao();
                            totalRGN += valorRGN;

                            Log.i("FaixaBusiness", "Valor do serviço RGN: " + totalRGN);
                        }
                        //se é rgd
                        if (tipoInspecao.getId().equals("RGDMACHO") || tipoInspecao.getId().equals("RGDFEMEA")) {
                            double valorRGD = tipoInspecao.getValorAssociadoTipoInspecao();
                            totalRGD += valorRGD;

                            Log.i("FaixaBusiness", "Valor do serviço RGD: " + totalRGD);
                        }

                        // Obter o valor do serviço completo
                        if (tipoInspecao.getId().equals("CGNmaisCGD_Femea") || tipoInspecao.getId().equals("CGNmaisCGD_Macho") ||
                                tipoInspecao.getId().equals("RGNmaisRGD_Femea") || tipoInspecao.getId().equals("RGNmaisRGD_Macho")) {
                            // The four combined ids feed totalCompleta and the animal counter;
                            // these ids overlap neither the RGN nor the RGD checks, so no value is
                            // counted twice.
                            double valorCompleto = tipoInspecao.getValorAssociadoTipoInspecao();
                            totalCompleta += valorCompleto;
                            quantidadeAnimaisCompletaDiretos += 1;

                            Log.e("FaixaBusiness", "Valor do serviço completo: " + totalCompleta);
                            Log.e("FaixaBusiness", "Quantidade de animais diretos: " + quantidadeAnimaisCompletaDiretos);
                        }
                    }

                    Promocao promocaoAtual = promocao;
                    // The range check below is inclusive: a date equal to the start or the end
                    // counts, as does one strictly between. Because this branch always returns,
                    // the first matching promotion in query order decides the result and later
                    // promotions are never examined.
                    CustomDate dataInicio = promocaoAtual.getDataInicio();
                    CustomDate dataFinal = promocaoAtual.getDataFinal();

                    //Se a data do atendimento for dentro do intervalo da promoção
                    if (dataAtendimento.equals(dataInicio) || (dataAtendimento.after(dataInicio) && dataAtendimento.before(dataFinal)) || dataAtendimento.equals(dataFinal)) {
                        // Executar a lógica da promoção

                        if (cursor.moveToFirst()) {
                            Promocao promocaoSaldo = new Promocao(cursor);

                            //Inspeções validas para a promoção
                            int totalAptosInspecoesRGN = getTotalAptosInspecoesRGN();
                            Log.i("FaixaBusiness", "Total de inspeções aptos à RGN: " + totalAptosInspecoesRGN);

                            //Inspeções RGN e completas com status AC
                            query = "SELECT * FROM Inspecao WHERE idAtendimento = ? AND idStatus = 'AC' AND (idTipo = 'RGN' OR idTipo = 'CGNmaisCGD_Femea' OR idTipo = 'CGNmaisCGD_Macho' OR idTipo = 'RGNmaisRGD_Femea' OR idTipo = 'RGNmaisRGD_Macho')";
                            // Numerator for the RGN percentage: accepted inspections of this
                            // atendimento whose type is RGN or one of the four combined types.
                            cursorTotalInspAptos = database.rawQuery(query, new String[]{String.valueOf(atendimentoAtual.getId())});
                            int totalAptosTotal = cursorTotalInspAptos.getCount();
                            Log.i("FaixaBusiness", "Total de animais RGN inspecionados com status AC: " + totalAptosTotal);

                            int totalAptosInspecoesRGDGC = getTotalAptosInspecoesRGDGC();
                            Log.i("FaixaBusiness", "Total de inspeções aptos à RGD GC: " + totalAptosInspecoesRGDGC);

                            query = "SELECT * FROM Inspecao WHERE idAtendimento = ? AND idStatus = 'AC' AND (idTipo = 'RGDMACHO' OR idTipo = 'RGDMACHOURGENTE' OR idTipo = 'RGDFEMEA' OR idTipo = 'RGDFEMEAURGENTE' OR idTipo = 'CGNmaisCGD_Femea' OR idTipo = 'CGNmaisCGD_Macho' OR idTipo = 'RGNmaisRGD_Femea' OR idTipo = 'RGNmaisRGD_Macho' OR idTipo = 'SELOFEMEA' OR idTipo = 'SELOMACHO')";
                            // Numerator for the RGD GC percentage; besides the plain RGD types it
                            // counts the urgent variants, the four combined types and both SELO
                            // types.
                            cursorTotalInspAptos2 = database.rawQuery(query, new String[]{String.valueOf(atendimentoAtual.getId())});
                            int totalAptosTotal2 = cursorTotalInspAptos2.getCount();
                            Log.i("FaixaBusiness", "Total de animais RGD GC inspecionados com status AC: " + totalAptosTotal2);

                            // Accepted over eligible, times 100: for example, 8 accepted of 10
                            // eligible gives 80.0. With zero eligible the value is 100.0 instead
                            // of a division by zero, and it can exceed 100 when accepted
                            // outnumbers eligible.
                            double percentualRGNAptos = totalAptosInspecoesRGN != 0 ? ((double) totalAptosTotal / totalAptosInspecoesRGN) * 100 : 100.0;
                            Log.i("FaixaBusiness", "Percentual de animais inspecionados com status AC e RGN sobre o total de animais aptos a RGN: " + percentualRGNAptos);

                            //Calcular o percentual RGD GC
                            double percentualRGDGCAptos = totalAptosInspecoesRGDGC != 0 ? ((double) totalAptosTotal2 / totalAptosInspecoesRGDGC) * 100 : 100.0;
                            Log.i("FaixaBusiness", "Percentual de animais inspecionados com status AC e RGD GC sobre o total de animais aptos a RGD GC: " + percentualRGDGCAptos);

                            //Pegar o tipo de pagamento
                            long idTipoPagamento = atendimento.getIdTipoPagamento();
                            Log.i("FaixaBusiness", "Tipo de pagamento: " + idTipoPagamento);
                            // Both rates stay 0.0 when no band matches.
                            double percentualDescontoRGN = 0.0;
                            double percentualDescontoRGD = 0.0;
                            double descontoFinalRGN;
                            double descontoFinalRGD;
                            double descontoFinalServicoCompleto;

                            //parcelado nas vendas
                            if (idTipoPagamento != 6 && idTipoPagamento != 3 && idTipoPagamento != 5) {
                                // Payment types other than 3, 5 and 6 read the parcelado rate
                                // columns; those three read the à vista columns in the else
                                // branch.
                                for (Faixa faixa2 : faixas) {
                                    double faixaInicio = faixa2.getFaixaInicio();
                                    double faixaFim = faixa2.getFaixaFim();

                                    // Taken together, the two upper-bound tests accept any value,
                                    // so a band matches whenever the percentage is at or above its
                                    // start. The loop has no break, so the last matching band in
                                    // row order sets the rate; with bands starting at 0 and 50, a
                                    // value of 80 takes the second band.
                                    if (percentualRGNAptos >= faixaInicio && (percentualRGNAptos <= faixaFim || percentualRGNAptos > faixaFim)) {
                                        percentualDescontoRGN = faixa2.getValorDescontoRGNParcelado();
                                        Log.i("FaixaBusiness", "Aplicando desconto RGN parcelado: " + percentualDescontoRGN);
                                    }
                                    if (percentualRGDGCAptos >= faixaInicio && (percentualRGDGCAptos <= faixaFim || percentualRGDGCAptos > faixaFim)) {
                                        percentualDescontoRGD = faixa2.getValorDescontoRGDParcelado();
                                        Log.i("FaixaBusiness", "Aplicando desconto RGD GC parcelado: " + percentualDescontoRGD);
                                    }
                                }
                            } else {
                                //a vista nas vendas
                                for (Faixa faixa2 : faixas) {
                                    // Same matching rule as the parcelado loop, reading the à
                                    // vista columns.
                                    double faixaInicio = faixa2.getFaixaInicio();
                                    double faixaFim = faixa2.getFaixaFim();

                                    if (percentualRGNAptos >= faixaInicio && (percentualRGNAptos <= faixaFim || percentualRGNAptos > faixaFim)) {
                                        percentualDescontoRGN = faixa2.getValorDescontoRGNAVista();
                                        Log.i("FaixaBusiness", "Aplicando desconto RGN à vista: " + percentualDescontoRGN);
                                    }
                                    if (percentualRGDGCAptos >= faixaInicio && (percentualRGDGCAptos <= faixaFim || percentualRGDGCAptos > faixaFim)) {
                                        percentualDescontoRGD = faixa2.getValorDescontoRGDAVista();
                                        Log.i("FaixaBusiness", "Aplicando desconto RGD GC à vista: " + percentualDescontoRGD);
                                    }
                                }

                            }
                            // An assoc or nassocnuc breeder gets totalRGN scaled by the RGN rate,
                            // and assochon gets the same only when the rate is nonzero; any other
                            // type gets 0. For example, totalRGN 200 at 10 percent gives 20.0. A
                            // null breeder throws here and becomes an error result.
                            if (atendimentoAtual.getCriador().getTipoAssociadoDesc().equals("assoc") ||
                                    atendimentoAtual.getCriador().getTipoAssociadoDesc().equals("nassocnuc") ||
                                    (atendimentoAtual.getCriador().getTipoAssociadoDesc().equals("assochon") && percentualDescontoRGN != 0.0)) {
                                descontoFinalRGN = totalRGN * (percentualDescontoRGN / 100.00);
                                Log.i("FaixaBusiness", "Valor dos descontos para RGN: " + descontoFinalRGN);
                            } else {
                                descontoFinalRGN = 0.0;
                            }

                            // The same rule for RGD: for example, totalRGD 300 at 5 percent gives
                            // 15.0.
                            if (atendimentoAtual.getCriador().getTipoAssociadoDesc().equals("assoc") ||
                                    atendimentoAtual.getCriador().getTipoAssociadoDesc().equals("nassocnuc") ||
                                    (atendimentoAtual.getCriador().getTipoAssociadoDesc().equals("assochon") && percentualDescontoRGD != 0.0)) {
                                descontoFinalRGD = totalRGD * (percentualDescontoRGD / 100.00);
                                Log.i("FaixaBusiness", "Valor dos descontos para RGD: " + descontoFinalRGD);
                            } else {
                                descontoFinalRGD = 0.0;
                            }

                            //aplicar os descontos nos serviços completos
                            if (atendimentoAtual.getCriador().getTipoAssociadoDesc().equals("assoc") ||
                                    atendimentoAtual.getCriador().getTipoAssociadoDesc().equals("nassocnuc") ||
                                    atendimentoAtual.getCriador().getTipoAssociadoDesc().equals("assochon")) {
                                // Combined services take both rates added together when the
                                // breeder is any of the three association types: with
                                // totalCompleta 400, RGN 10 and RGD 5 the discount is 40 + 20 =
                                // 60.0. Other breeders get 0.
                                if (percentualDescontoRGN != 0.0) {
                                    descontoFinalServicoCompleto = totalCompleta * (percentualDescontoRGN / 100.00);
                                    Log.i("FaixaBusiness", "Valor do desconto de serviços COMPLETO após aplicar o desconto RGN: " + descontoFinalServicoCompleto);
                                } else {
                                    descontoFinalServicoCompleto = 0.0;
                                }
                                if (percentualDescontoRGD != 0.0) {
                                    descontoFinalServicoCompleto += totalCompleta * (percentualDescontoRGD / 100.00);
                                    Log.e("FaixaBusiness", "Valor do desconto de serviços COMPLETO após aplicar o desconto RGD: " + descontoFinalServicoCompleto);
                                }
                            } else {
                                descontoFinalServicoCompleto = 0.0;
                            }

                            Log.i("FaixaBusiness", "Valor total do desconto do RGN, RGD e COMPLETOS somados: " + (descontoFinalRGN + descontoFinalRGD + descontoFinalServicoCompleto));
                            Log.i("FaixaBusiness", "Total de tipos diferentes de inspeções: " + tipInspecoes.size());
                            Log.i("FaixaBusiness", "Total de parâmetros encontrados na tabela TipoInspecao: " + TipoInspecao.Values.values().length);

                            // Criar a instância de DescontoBlackSelmevel
                            database.setTransactionSuccessful();
                            // Success was marked just above, so endTransaction in the finally
                            // block commits after this result is built.
                            return new OperationResult<DescontoBlackSelmevel>().withResult(new DescontoBlackSelmevel(descontoFinalRGN, descontoFinalRGD, descontoFinalServicoCompleto));
                        } else {
                            Log.i("FaixaBusiness", "Total de tipos diferentes de inspeções: " + tipInspecoes.size());
                            Log.i("FaixaBusiness", "Total de parâmetros encontrados na tabela TipoInspecao: " + TipoInspecao.Values.values().length);
                            // Reached only when the promotion cursor has no first row; it still
                            // commits and returns zero discounts.
                            database.setTransactionSuccessful();
                            return new OperationResult<DescontoBlackSelmevel>().withResult(new DescontoBlackSelmevel(0.0, 0.0, 0.0));
                        }
                    }
                }

                // Nenhuma promoção ativa cobre a data do atendimento
                return new OperationResult<DescontoBlackSelmevel>().withResult(new DescontoBlackSelmevel(0.0, 0.0, 0.0));
            } else {
                // No active promotion: returns zeros without marking the transaction successful.
                return new OperationResult<DescontoBlackSelmevel>().withResult(new DescontoBlackSelmevel(0.0, 0.0, 0.0));
            }
        } catch (Exception e) {
            // Any exception in the try block, such as a null date, id or breeder, is logged and
            // returned as an error result; the finally block still runs.
            Log.e("FaixaBusiness", "Erro ao aplicar desconto Black November: " + e.getMessage());
            OperationResult<DescontoBlackSelmevel> result = new OperationResult<DescontoBlackSelmevel>().withError(e);
            return result;
        } finally {
            // Each cursor may still be null if its query was never reached, hence the checks; the
            // cursors are closed before the transaction ends.
            if (cursor != null) cursor.close();
            if (cursorFaixa != null) cursorFaixa.close();
            if (cursorTotalInspAptos != null) cursorTotalInspAptos.close();
            if (cursorTotalInspAptos2 != null) cursorTotalInspAptos2.close();
            database.endTransaction();
        }
    }


    /**
     * Returns the number of rows from the RGN inspection search. A search error or a null cursor
     * both yield 0, which the caller turns into a 100% RGN percentage. The cursor is closed before
     * returning.
     */
    public int getTotalAptosInspecoesRGN() {
        InspecaoRGNBusiness inspecaoRGNBusiness = new InspecaoRGNBusiness(context);
        // The empty string and false are passed as they stand; the row count of the returned
        // cursor becomes the denominator of percentualRGNAptos.
        OperationResult<Cursor> cursorOperationResult = inspecaoRGNBusiness.buscaInspecoesRGN("", false);
        if (cursorOperationResult.getError() != null) {
            Log.e("FaixaBusiness", "Erro ao buscar inspeções RGN: " + cursorOperationResult.getError().getMessage());
            return 0;
        }

        // Obtenha o cursor e a contagem de resultados
        Cursor cursor = cursorOperationResult.getResult();
        if (cursor == null) {
            Log.e("FaixaBusiness", "Cursor retornado é nulo");
            return 0;
        }

        int totalAptosInspecoesRGN = cursor.getCount();
        Log.i("FaixaBusiness", "Total de inspeções RGN: " + totalAptosInspecoesRGN);
        cursor.close();
        return totalAptosInspecoesRGN;
    }

    /**
     * Counts eligible RGD GC inspections the same way as getTotalAptosInspecoesRGN, through
     * InspecaoRGDGCBusiness with an empty string argument. A search error or a null cursor yields
     * 0, which the caller turns into a 100 percent RGD GC value.
     */
    public int getTotalAptosInspecoesRGDGC() {
        InspecaoRGDGCBusiness inspecaoRGDGCBusiness = new InspecaoRGDGCBusiness(context);
        OperationResult<Cursor> cursorOperationResult = inspecaoRGDGCBusiness.buscaInspecoesRGDGC("");

        if (cursorOperationResult.getError() != null) {
            Log.e("FaixaBusiness", "Erro ao buscar  RGD GC: " + cursorOperationResult.getError().getMessage());
            return 0;
        }

        // Obtenha o cursor e a contagem de resultados
        Cursor cursor = cursorOperationResult.getResult();
        if (cursor == null) {
            Log.e("FaixaBusiness", "Cursor retornado é nulo");
            return 0;
        }

        // This count is the denominator of percentualRGDGCAptos; the cursor is closed right after
        // counting, so the caller only receives the number.
        int totalAptosInspecoesRGDGC = cursor.getCount();
        Log.i("FaixaBusiness", "Total de inspeções RGD GC: " + totalAptosInspecoesRGDGC);
        cursor.close();
        return totalAptosInspecoesRGDGC;
    }
}
