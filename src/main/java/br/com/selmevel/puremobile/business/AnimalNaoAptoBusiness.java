/*
 * Keeps one farm's rows in the local AnimalNaoApto table in step with a JSON array, and searches
 * those rows. The constructor captures the session atendimento, the shared database and a DAO, so
 * a later change of session is not seen by buscaAnimaisNaoAptos. sincronizar replaces the farm's
 * rows in one transaction: it deletes them, checks that none remain, inserts each JSON entry, then
 * commits. Any failure rolls everything back and surfaces as AnimalNaoAptoException.
 */
package br.com.selmevel.puremobile.business;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.BusinessAbstract;
import br.com.selmevel.puremobile.entity.AnimalNaoApto;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.exceptions.AnimalNaoAptoException;
import br.com.selmevel.puremobile.repository.database.dao.AnimalNaoAptoDao;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnimalNaoAptoBusiness extends BusinessAbstract {

    /**
     * Captured once in the constructor and reused by every method of this instance.
     */
    private Context contexto;
    private Atendimento atendimento;
    private SQLiteDatabase database;
    private AnimalNaoAptoDao animalNaoAptoDao;

    public AnimalNaoAptoBusiness(Context context) {
        super(context);
        this.contexto = context;
        atendimento = SessionSingletonBusiness.getAtendimento();
        database = DatabaseBusiness.getDatabase();
        animalNaoAptoDao = new AnimalNaoAptoDao(database);
    }

    /**
     * Uses the atendimento argument, not the one captured by the constructor. An empty array skips
     * deletion, so existing rows stay as they are and the commit changes nothing.
     */
    public void sincronizar(JSONArray jsonArray, Atendimento atendimento) throws AnimalNaoAptoException {
        try {
            database.beginTransaction();
            int totalAnimaisNaoAptosNoJSON = jsonArray.length();
            Log.i("sincronizarNaoAptos", "Total Não Aptos no JSON: " + totalAnimaisNaoAptosNoJSON);

            if(totalAnimaisNaoAptosNoJSON > 0) {
                int totalAnimaisNaoAptosNoBD = deletarAnimaisNaoAptosDoBanco(atendimento, database, animalNaoAptoDao);
                // A nonzero count means the delete left rows behind. The exception thrown here is
                // itself caught below and wrapped again.
                if (totalAnimaisNaoAptosNoBD > 0) {
                    throw new AnimalNaoAptoException("Animais não aptos não deletados. Quantidade existente: " + totalAnimaisNaoAptosNoBD);
                }
            }

            // Each element is parsed into an AnimalNaoApto and inserted under this atendimento's
            // farm.
            for (int i = 0; i < totalAnimaisNaoAptosNoJSON; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                AnimalNaoApto animalNaoApto = new AnimalNaoApto(jsonObject);
                sincronizarAnimal(animalNaoApto, atendimento);
            }

            // Counts the farm's rows only to log how many were inserted; the count does not affect
            // the commit.
            Cursor cursor = animalNaoAptoDao.rawQuery(AnimalNaoAptoBusiness.Query.QUERY_LISTA_ANIMAISNAOAPTOS_CONFERIR,
                    new String[]{String.valueOf(atendimento.getIdFazenda())});
            cursor.moveToFirst();
            Log.i("sincronizarNaoAptos", "\nTotal não Aptos INSERIDOS: " + cursor.getCount());
            cursor.close();
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            e.printStackTrace();
            Log.i("sincronizarNaoAptos", "Deu erro: " + e.getMessage());
            throw new AnimalNaoAptoException(e);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Sets the farm id before insert and stores the new row id back on the object; the rest only
     * builds a log entry.
     */
    private void sincronizarAnimal(AnimalNaoApto animalNaoApto, Atendimento atendimento) {
        animalNaoApto.setIdFazenda(atendimento.getIdFazenda());
        long id = animalNaoAptoDao.insert(animalNaoApto);
        animalNaoApto.setId(id);

        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        sb.append("Não Apto atualizado").append("\n\n");
        sb.append("id: ").append(id).append("\n");
        sb.append("Fazenda: ").append(atendimento.getFazenda().getNomeFazenda()).append("\n");
        sb.append("Nome Animal: ").append(animalNaoApto.getNomeAnimal()).append("\n");
        sb.append("Número Particular: ").append(animalNaoApto.getNumeroParticular()).append("\n");
        sb.append("Idade do Animal: ").append(animalNaoApto.getDataNascimento()).append("\n");
        sb.append("Composição Racial: ").append(animalNaoApto.getSiglaTipoSangue()).append("\n");
        sb.append("Tipo de Pendência: ").append(animalNaoApto.getSiglaTipoPendencia()).append("\n");
        sb.append("Origem da pendência: ").append(animalNaoApto.getOrigemPendencia()).append("\n");
        sb.append("Registro do Pai: ").append(animalNaoApto.getRegistroPai()).append("\n");
        sb.append("Número Particular do Pai: ").append(animalNaoApto.getNumeroParticularPai()).append("\n");
        sb.append("Nome do Pai:").append(animalNaoApto.getNomePai()).append("\n");
        sb.append("Registro da Mãe:").append(animalNaoApto.getRegistroMae()).append("\n");
        sb.append("Número Particular da Mãe: ").append(animalNaoApto.getNumeroParticularMae()).append("\n");
        sb.append("Nome da Mãe: ").append(animalNaoApto.getNomeMae()).append("\n");
        Log.i("sincronizarNaoAptos", sb.toString());
    }

    /**
     * Deletes every row of the farm and then counts what remains, so 0 means the delete succeeded.
     * It is static and uses only the database and DAO passed in, inside the caller's transaction.
     */
    private static int deletarAnimaisNaoAptosDoBanco(Atendimento atendimento, SQLiteDatabase database, AnimalNaoAptoDao animalNaoAptoDao) {
        database.execSQL(AnimalNaoAptoBusiness.Query.DELETE_ANIMAISNAOAPTOS_AT, new String[]{String.valueOf(atendimento.getFazenda().getId())});

        int totAnimaisExistentes = 0;

        Cursor cursor = animalNaoAptoDao.rawQuery(AnimalNaoAptoBusiness.Query.QUERY_LISTA_ANIMAISNAOAPTOS_CONFERIR,
                new String[]{String.valueOf(atendimento.getFazenda().getId())});
        // A null cursor counts as zero remaining rows.
        if (cursor != null) {
            cursor.moveToFirst();
            Log.i("sincronizarNaoAptos", "Total Não Aptos NÃO EXCLUÍDA: " + cursor.getCount());
            totAnimaisExistentes = cursor.getCount();
            cursor.close();
        }

        return totAnimaisExistentes;
    }

    /**
     * Matches the text as a substring of any of twelve columns for the captured farm, ordered by
     * animal name, and returns the cursor open for the caller to close. A null search becomes
     * "%null%" through string concatenation, and % or _ in the text act as LIKE wildcards.
     */
    public OperationResult<Cursor> buscaAnimaisNaoAptos(String stringBusca) {
        int totRegistros;
        OperationResult<Cursor> operationResult = new OperationResult<>();

        final String param = "%" + stringBusca + "%";

        try {
            // Argument order must match the query: the farm id first, then the same pattern once
            // for each of the twelve LIKE placeholders.
            Cursor cursor = animalNaoAptoDao.rawQuery(AnimalNaoAptoBusiness.Query.QUERY_LISTA_ANIMAISNAOAPTOS,
                    new String[]{
                            String.valueOf(atendimento.getFazenda().getId()),
                            param,
                            param,
                            param,
                            param,
                            param,
                            param,
                            param,
                            param,
                            param,
                            param,
                            param,
                            param});

            totRegistros = cursor.getCount();

            Log.i("cursorNaoAptos", "Qtde de registros: " + totRegistros);

            operationResult.withResult(cursor);
        } catch (Throwable e) {
            e.printStackTrace();
            operationResult.withError(e);
        }
        return operationResult;
    }

    public interface Query{
        String DELETE_ANIMAISNAOAPTOS_AT = "DELETE FROM AnimalNaoApto WHERE AnimalNaoApto.idFazenda = ?";
        String QUERY_LISTA_ANIMAISNAOAPTOS_CONFERIR = "SELECT * FROM AnimalNaoApto WHERE AnimalNaoApto.idFazenda = ?";
        /**
         * SQLite LIKE ignores case only for ASCII letters by default.
         */
        String QUERY_LISTA_ANIMAISNAOAPTOS = "SELECT * FROM AnimalNaoApto " +
                "WHERE AnimalNaoApto.idFazenda = ? " +
                "AND (AnimalNaoApto.nomeAnimal LIKE ? " +
                "OR AnimalNaoApto.numeroParticular LIKE ? " +
                "OR AnimalNaoApto.dataNascimento LIKE ?  " +
                "OR AnimalNaoApto.siglaTipoSangue LIKE ? " +
                "OR AnimalNaoApto.siglaTipoPendencia LIKE ? " +
                "OR AnimalNaoApto.origemPendencia LIKE ? " +
                "OR AnimalNaoApto.registroPai LIKE ? " +
                "OR AnimalNaoApto.numeroParticularPai LIKE ? " +
                "OR AnimalNaoApto.nomePai LIKE ? " +
                "OR AnimalNaoApto.registroMae LIKE ? " +
                "OR AnimalNaoApto.numeroParticularMae LIKE ? " +
                "OR AnimalNaoApto.nomeMae LIKE ?) " +
                "ORDER BY nomeAnimal";
    }
}
