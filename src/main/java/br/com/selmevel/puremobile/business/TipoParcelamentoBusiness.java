/*
 * Reads installment types, either all of them ordered by number of installments or the one whose
 * value range holds the amount due for an Atendimento. getParcelamentoDisponivel subtracts the
 * given discount from the inspections' value from AtendimentoBusiness and binds the result to a
 * BETWEEN query. It also copies every installment type into CalculadorDesc.listaCalYY as
 * ParamCalcDesc entries, then returns the first matching row.
 */
package br.com.selmevel.puremobile.business;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.BusinessAbstract;
import br.com.selmevel.puremobile.core.helpers.DatabaseQuery;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.entity.TipoParcelamento;
import br.com.selmevel.puremobile.repository.database.dao.TipoParcelamentoDao;

import java.util.ArrayList;
import java.util.List;

public class TipoParcelamentoBusiness extends BusinessAbstract {

	public interface Queries {
		/**
		 * BETWEEN is inclusive at both ends, so a value equal to a minimum or maximum matches.
		 */
		String SELECT_PARCELAMENTO_FOR_PRICE = "SELECT tp.* FROM TipoParcelamento as tp WHERE ? between valorMinTipoParcelamento AND valorMaxTipoParcelamento";
	}

	public TipoParcelamentoBusiness(Context contexto) {
		super(contexto);
	}

	public OperationResult<List<TipoParcelamento>> getAll() {
		List<TipoParcelamento> tiposParcelamento = new ArrayList<TipoParcelamento>();
		TipoParcelamentoDao tipoParcelamentoDao = new TipoParcelamentoDao();

		Cursor cursor = tipoParcelamentoDao.query(
			new DatabaseQuery().setOrderBy("qtdParcelasTipoParcelamento ASC")
		);

		cursor.moveToFirst();

		while(!cursor.isAfterLast()) {
			tiposParcelamento.add(new TipoParcelamento(cursor));

			cursor.moveToNext();
		}
		cursor.close();

		return new OperationResult<List<TipoParcelamento>>().withResult(tiposParcelamento);
	}

	public OperationResult<TipoParcelamento> getParcelamentoDisponivel (Atendimento atendimento, double desconto) {

		AtendimentoBusiness atendBusiness = new AtendimentoBusiness(context);
		// Example: inspections worth 1500 with a discount of 100 give 1400, which is bound as the
		// text "1400.0".
		double valorInspecoes = atendBusiness.getValorInspecoesAtendimento(atendimento) - desconto;

		Log.i("confereParcelamento", "Valor Atendimento: "+valorInspecoes);

		Cursor cursor;
		cursor = DatabaseBusiness.getDatabase().rawQuery(Queries.SELECT_PARCELAMENTO_FOR_PRICE, new String[] {
			String.valueOf(valorInspecoes)
		});

		Cursor c;
		c = DatabaseBusiness.getDatabase().rawQuery("SELECT tp.* FROM TipoParcelamento AS tp" , null);
		c.moveToFirst();

		// Appends one entry per installment type on every call, whichever type matches.
		while(!c.isAfterLast()) {
			TipoParcelamento tp = new TipoParcelamento(c);

			CalculadorDesc.listaCalYY.add(new ParamCalcDesc(tp.getId(), tp.getValorMaxTipoParcelamento(), tp.getValorMinTipoParcelamento(), tp.getDescontoAVistaTipoParcelamento()));

			Log.i("confereParcelamento", "------------------------------\n\n"+"Tipo Parcelamento: "+tp.getId()
					+"\nDesconto 30 dias: "+tp.getDesconto30diasTipoParcelamento()
					+"\nDesconto A vista: "+tp.getDescontoAVistaTipoParcelamento()
					+"\nMin Parcela " + tp.getMinParcelaTipoParcelamento()
					+"\nQtd Parcela: "+tp.getQtdParcelasTipoParcelamento()
					+"\nValor Max: "+tp.getValorMaxTipoParcelamento()
					+"\nValor Min: "+tp.getValorMinTipoParcelamento()+"\n");
			c.moveToNext();
		}
		c.close();

		// The result is built from the first row the query returns. No ORDER BY is given, so with
		// overlapping ranges the database's order decides which row that is.
		cursor.moveToFirst();

		try {
			return new OperationResult<TipoParcelamento>().withResult(new TipoParcelamento(cursor));
		} finally {
			cursor.close();
		}
	}
}
