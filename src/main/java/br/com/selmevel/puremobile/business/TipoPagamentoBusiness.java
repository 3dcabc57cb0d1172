/*
 * Loads payment types ordered by description, either all of them or only TPAG_1. Any failure in
 * that path falls back to loading every type. The result then carries both that list and the
 * error, so callers may see a result and an error together.
 */
package br.com.selmevel.puremobile.business;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.BusinessAbstract;
import br.com.selmevel.puremobile.core.helpers.DatabaseQuery;
import br.com.selmevel.puremobile.entity.TipoPagamento;
import br.com.selmevel.puremobile.repository.database.dao.TipoPagamentoDao;

import java.util.ArrayList;
import java.util.List;

public class TipoPagamentoBusiness extends BusinessAbstract {
	public TipoPagamentoBusiness(Context contexto) {
		super(contexto);
	}

	public OperationResult<List<TipoPagamento>> getAll(Boolean todos) {

		List<TipoPagamento> tiposPagamento = new ArrayList<TipoPagamento>();
		TipoPagamentoDao tipoPagamentoDao = new TipoPagamentoDao();
		Cursor cursor = null;

		OperationResult<List<TipoPagamento>> operationResult = new OperationResult<List<TipoPagamento>>();

		try {
			DatabaseQuery query = new DatabaseQuery().setOrderBy("descTipoPagamento ASC");

			if(!todos){
				query.setWhereArgs(new String[] {String.valueOf(TipoPagamento.Values.TPAG_1.getIdTipoPagamento())})
						.setWhereClause("TipoPagamento.id = ?");
			}

			cursor = tipoPagamentoDao.query(query);

			cursor.moveToFirst();

			while(!cursor.isAfterLast()) {
				tiposPagamento.add(new TipoPagamento(cursor));

				cursor.moveToNext();
			}

			cursor.close();

			operationResult.withResult(tiposPagamento);
		} catch (Throwable e) {
			e.printStackTrace();
			Log.i("tipoPagamento", "Erro: "+ e.getMessage());

			if (cursor != null) {
				cursor.close();
			}

			// Falls back to every payment type
			cursor = tipoPagamentoDao.query(new DatabaseQuery().setOrderBy("descTipoPagamento ASC"));
			cursor.moveToFirst();

			while(!cursor.isAfterLast()) {
				tiposPagamento.add(new TipoPagamento(cursor));

				cursor.moveToNext();
			}

			cursor.close();

			operationResult.withResult(tiposPagamento).withError(e);
		}

		return operationResult;
	}
}
