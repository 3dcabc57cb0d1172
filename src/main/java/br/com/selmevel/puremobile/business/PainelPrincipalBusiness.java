/*
 * Reads dashboard data for the session's current Atendimento from the shared SQLite database and
 * returns open cursors wrapped in OperationResult. The constructor captures the database and the
 * session's Atendimento once. Both query methods use that snapshot, so a later
 * SessionSingletonBusiness.setAtendimento is not seen by an existing instance. Each method builds
 * a fresh DAO, runs one raw query and returns either the cursor or the caught error. The caller
 * owns any returned cursor and must close it.
 */
package br.com.selmevel.puremobile.business;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.BusinessAbstract;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.repository.database.dao.AtendimentoDao;
import br.com.selmevel.puremobile.repository.database.dao.InspecaoDao;

import java.util.List;

public class PainelPrincipalBusiness extends BusinessAbstract {

	private AtendimentoDao atendimentoDao;
	private InspecaoDao inspecaoDao;
	private SQLiteDatabase database;
	private Atendimento atendimento;
	private Context contexto;

	public PainelPrincipalBusiness(Context contexto){
		super(contexto);
		this.database = DatabaseBusiness.getDatabase();
		this.atendimento = SessionSingletonBusiness.getAtendimento();
		this.contexto = contexto;
	}

	public interface Query {
		/**
		 * Every joined table has its own id column, so SELECT * alone would give clashing names;
		 * the aliases give the caller distinct idAtendimento, idFazenda and idCriador columns.
		 */
		String QUERY_INFO_ATENDIMENTO= "" +
				"SELECT Atendimento.*, Atendimento.id AS idAtendimento, " +
				"Fazenda.*, Fazenda.id AS idFazenda, " +
				"Criador.*, Criador.id AS idCriador " +
				"FROM Atendimento " +
				"INNER JOIN Fazenda ON Fazenda.id = Atendimento.idFazenda " +
				"INNER JOIN Criador ON Criador.id = Fazenda.idCriador " +
				"WHERE Atendimento.id = ?";

		/**
		 * COUNT(*) without GROUP BY makes this an aggregate that yields one row even when nothing
		 * matches. fotoAnimal is compared with the text 'null', not with SQL NULL.
		 */
		String QUERY_TOTAL_ANIMAIS_SEM_FOTO= "" +
				"SELECT Inspecao.*, Inspecao.id AS idInspecao, " +
				"Animal.*, Animal.id AS idAnimal, " +
				"COUNT(*) AS totalInspecoesACSemFoto " +
				"FROM Inspecao " +
				"INNER JOIN Animal ON Inspecao.idAnimal = Animal.id " +
				"WHERE Inspecao.idAtendimento = ? " +
				"AND Inspecao.idStatus = ? " +
				"AND Inspecao.idTipo IN (?,?,?,?,?,?) " +
				"AND Animal.fotoAnimal = 'null'";
	}

	public OperationResult<Cursor> buscaInfoAtendimento() {

		OperationResult<Cursor> operationResult = new OperationResult<>();

		atendimentoDao = new AtendimentoDao(database);

		try {
			// With no Atendimento in the session, the id "0" is bound instead, so the query still
			// runs.
			Cursor cursor = atendimentoDao
					.rawQuery(Query.QUERY_INFO_ATENDIMENTO,
							new String[] {String.valueOf((atendimento!=null) ? atendimento.getId() : "0")});

			operationResult.withResult(cursor);

			Log.i("painelBusiness", "Total cursor: " + cursor.getCount());
		} catch (Throwable e) {
			e.printStackTrace();
			operationResult.withError(e);
		}

		return operationResult;
	}

	public OperationResult<Cursor> buscaTotalInspecoesSemFoto(List<String> paramTip){
		OperationResult<Cursor> operationResult = new OperationResult<>();

		inspecaoDao = new InspecaoDao(database);

		try {
			Cursor cursor;

			// Exactly six types fill every IN placeholder. Any other size needs at least two
			// entries, or paramTip.get throws and the error is returned in the result.
			if(paramTip.size() == 6){
				cursor = inspecaoDao.rawQuery(Query.QUERY_TOTAL_ANIMAIS_SEM_FOTO,
						new String[]{String.valueOf((atendimento.getId()!=null)?atendimento.getId():"0"),
								String.valueOf(StatusInspecao.Values.AC), paramTip.get(0) , paramTip.get(1) , paramTip.get(2) , paramTip.get(3) , paramTip.get(4) , paramTip.get(5)});
			}else{
				// Otherwise only the first two types are used; the remaining placeholders get empty values
				cursor = inspecaoDao.rawQuery(Query.QUERY_TOTAL_ANIMAIS_SEM_FOTO,
							new String[]{String.valueOf((atendimento.getId()!=null)?atendimento.getId():"0"),
							String.valueOf(StatusInspecao.Values.AC),paramTip.get(0) , paramTip.get(1) , "" , "" , "" , ""});
			}
			// The single aggregate row must be selected before getInt, and the cursor is handed
			// back already positioned on it.
			cursor.moveToFirst();

			Log.i("painelBusiness", "Cursor Inspeções sem foto: " + cursor.getInt(cursor.getColumnIndex("totalInspecoesACSemFoto")));

			operationResult.withResult(cursor);
		} catch (Throwable e) {

			e.printStackTrace();

			operationResult.withError(e);
		}

		return operationResult;
	}

}
