/*
 * Counts an Atendimento's AC inspections per blood type of the inspected animal, optionally
 * limited to one inspection type and one sex. The filters are bound to LIKE, so type id "TOTAL"
 * and Sexo.AMBOS become the wildcard "%" and match everything. The result maps a TipoSangue
 * carrying only its id to its count. A query or read failure is logged and returned as an
 * InternalErrorException.
 */
package br.com.selmevel.puremobile.business;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.BusinessAbstract;
import br.com.selmevel.puremobile.core.enums.Sexo;
import br.com.selmevel.puremobile.core.exceptions.InternalErrorException;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.entity.TipoInspecao;
import br.com.selmevel.puremobile.entity.TipoSangue;

import java.util.HashMap;
import java.util.Map;

public class TipoInspecaoBusiness extends BusinessAbstract {

	public interface Queries {
		String QUERY_SANGUESATENDIMENTO = "SELECT ts.id, count(*) as _QTD  FROM TipoSangue as ts JOIN Animal as ani on ani.idTipoSangue = ts.id JOIN Inspecao as i on i.idAnimal = ani.id WHERE i.idStatus = ? AND i.idAtendimento = ? AND i.idTipo LIKE ?  AND ani.sexoAnimal LIKE ?  GROUP BY ts.id ORDER BY ts.id DESC";
	}

	public TipoInspecaoBusiness(Context contexto) {
		super(contexto);
	}

	public OperationResult<Map<TipoSangue, Integer>> getSanguesAtendimento(TipoInspecao tipo, Sexo sexo, Atendimento atendimento) {

		// A null tipo fails here, before the try, so the exception propagates instead of becoming
		// an error result.
		Log.e("manager", "Chamando o método business do " + tipo.getDescTipoInspecao());

		// A HashMap does not keep the query's descending id order.
		Map<TipoSangue, Integer> sangues = new HashMap<TipoSangue, Integer>();

		Cursor cursor = null;
		try {
			cursor = DatabaseBusiness.getDatabase().rawQuery(Queries.QUERY_SANGUESATENDIMENTO, new String[] {
				StatusInspecao.Values.AC.toString(),
				atendimento.getId().toString(),
				(tipo.getId().equals("TOTAL")) ? "%" : tipo.getId(),
				(sexo.equals(Sexo.AMBOS)) ? "%" : sexo.getSiglaSexo()
			});

			cursor.moveToFirst();

			while(!cursor.isAfterLast()) {
				sangues.put(
					new TipoSangue().setId(cursor.getString(cursor.getColumnIndex("id"))),
					cursor.getInt(cursor.getColumnIndex("_QTD"))
				);
				cursor.moveToNext();
			}

			Log.e("manager", "Terminando o método business do " + tipo.getDescTipoInspecao() + ", total: " + cursor.getCount());

		} catch (Exception e) {

			Log.e("erro", "Printando erro... " + tipo.getDescTipoInspecao());

			e.printStackTrace();

			return new OperationResult<Map<TipoSangue, Integer>>().withError(new InternalErrorException());
		} finally {
			// Runs on success and on failure, so the cursor is closed before either result is
			// returned.
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return new OperationResult<Map<TipoSangue, Integer>>().withResult(sangues);
	}
}
