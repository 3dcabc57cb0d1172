/*
 * Computes the total money discount for an Atendimento across a list of inspection types. For each
 * type it counts the Atendimento's AC inspections and looks up the discount parameters valid on
 * the closing date. It picks the percentage whose quantity range holds that count and turns it
 * into an amount through the associate or non-associate price. All reads share one transaction,
 * which is marked successful only when the loop finishes. Leftover cursors are closed and the
 * transaction is ended in finally either way.
 */
package br.com.selmevel.puremobile.business;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.BusinessAbstract;
import br.com.selmevel.puremobile.core.helpers.types.CustomDate;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.entity.ParametroDesconto;
import br.com.selmevel.puremobile.entity.TipoInspecao;

import java.util.List;

public class ParametroDescontoBusiness extends BusinessAbstract {

	public ParametroDescontoBusiness(Context contexto) {
		super(contexto);
	}

	public interface Queries {
		String SELECT_INSPECOES_AC_ATENDIMENTO = "SELECT * FROM Inspecao WHERE idStatus = 'AC' AND idAtendimento = ? AND idTipo = ?";
		/**
		 * A parameter is valid when it was created on or before the date and ends on or after it,
		 * or its end is stored as the text 'null'; such an end never excludes the parameter.
		 */
		String SELECT_DESCONTOS_VALIDOS = "SELECT * FROM ParametroDesconto WHERE dataCriacao <= ? AND (dataFinal >= ? OR dataFinal = 'null') AND nomePrd = ?";
	}


	public OperationResult<Double> calcularDesconto (Atendimento atendimento, List<TipoInspecao> listaTipoInspecoes) {

		SQLiteDatabase database = DatabaseBusiness.getDatabase();
		Cursor cursorInspecoesAC = null;
		Cursor cursorDescontos = null;
		database.beginTransaction();

		try {
			double totalDesconto = 0;

			for (TipoInspecao itTipoInspecao : listaTipoInspecoes) {

				// The type's parameter name is taken from TipoInspecao.Values by type id and later
				// bound as nomePrd in the discount query.
				itTipoInspecao.setIdParametro(TipoInspecao.Values.valueOf(itTipoInspecao.getId()).getIdParametro());

				cursorInspecoesAC = database.rawQuery(Queries.SELECT_INSPECOES_AC_ATENDIMENTO, new String[] {
						atendimento.getId().toString(),
						itTipoInspecao.getId()
				});

				double desconto = 0;

				// The discount lookup runs only when at least one AC inspection exists; otherwise
				// desconto stays 0.
				if (cursorInspecoesAC.moveToFirst()) {
					cursorDescontos = database.rawQuery(Queries.SELECT_DESCONTOS_VALIDOS, new String[] {
							(atendimento.getDataFechamentoAtendimento() == null) ? new CustomDate().toString() : atendimento.getDataFechamentoAtendimento().toString(),
							(atendimento.getDataFechamentoAtendimento() == null) ? new CustomDate().toString() : atendimento.getDataFechamentoAtendimento().toString(),
							itTipoInspecao.getIdParametro()
					});

					if (cursorDescontos.moveToFirst()) {
						do {
							ParametroDesconto desc = new ParametroDesconto(cursorDescontos);

							int totalQuantidade = cursorInspecoesAC.getCount();

							// Every parameter whose inclusive range holds the AC row count
							// overwrites desconto, so the last matching row wins. Example: 12
							// inspections against a range of 10 to 20 at 5 give desconto 5.
							if(totalQuantidade >= desc.getQtdIni() && totalQuantidade <= desc.getQtdFinal()){
								desconto = desc.getPorcentagemDesconto();
							}
						} while (cursorDescontos.moveToNext());
					}

					cursorDescontos.close();
				}


				// Associates, and "nassocnuc" breeders with a discount, are charged by the associate price
				if (atendimento.getCriador().getTipoAssociadoDesc().equals("assoc") || (atendimento.getCriador().getTipoAssociadoDesc().equals("nassocnuc") && desconto != 0)) {
					// Turns the percentage into money: an associate price of 200 with desconto 5
					// gives 200 * 5 / 100 = 10.
					desconto = itTipoInspecao.getValorAssociadoTipoInspecao() * desconto / 100;
				} else {
					if(desconto != 0) {
						desconto = itTipoInspecao.getValorNAssociadoTipoInspecao() * desconto / 100;
					}else{
						desconto = 0;
					}
				}

				totalDesconto += desconto;

				cursorInspecoesAC.close();
			}

			database.setTransactionSuccessful();
			return new OperationResult<Double>().withResult(totalDesconto);
		} catch (Exception e) {
			e.printStackTrace();
			return new OperationResult<Double>().withError(e);
		} finally {
			if (cursorDescontos != null && !cursorDescontos.isClosed()) cursorDescontos.close();
			if (cursorInspecoesAC != null && !cursorInspecoesAC.isClosed()) cursorInspecoesAC.close();
			database.endTransaction();
		}
	}
}
