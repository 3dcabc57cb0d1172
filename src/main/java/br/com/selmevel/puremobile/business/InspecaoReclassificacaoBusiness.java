/*
 * Keeps the local store of animals and their reclassification inspections in step with server
 * data, and backs the listing, counting and editing of those inspections. sincronizar walks a JSON
 * array inside one database transaction and hands each animal to sincronizarAnimal. That method
 * may download the animal's photo through the backend integrator, saves the animal, and creates an
 * inspection in LI when the rules below allow it. The query methods bind the atendimento captured
 * in the constructor and the reclassification type into SQL held in the Query interface.
 */
package br.com.selmevel.puremobile.business;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.Log;

import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.BusinessAbstract;
import br.com.selmevel.puremobile.core.exceptions.FailedToConnectServerException;
import br.com.selmevel.puremobile.entity.Animal;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.entity.Inspecao;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.entity.TipoInspecao;
import br.com.selmevel.puremobile.exceptions.ReclassificacaoException;
import br.com.selmevel.puremobile.repository.database.dao.AnimalDao;
import br.com.selmevel.puremobile.repository.database.dao.InspecaoDao;
import br.com.selmevel.puremobile.repository.network.BackendIntegrator;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONArray;

public class InspecaoReclassificacaoBusiness extends BusinessAbstract {

    /**
     * Shared database from DatabaseBusiness. The DAOs built in the constructor get this same
     * instance, and the beginTransaction/endTransaction pairs in this class are called on it.
     */
    private SQLiteDatabase database;
    private Context contexto;
    /**
     * Taken from the session once, in the constructor. The list and count queries use its id, so
     * an existing instance does not see a later change of the session's atendimento.
     */
    private Atendimento atendimento;
    private InspecaoDao inspecaoDao;
    private AnimalDao animalDao;
    private BackendIntegrator backendIntegrator;

    public interface Query {
        /**
         * Has eleven placeholders: the atendimento id, the inspection type, then the same search
         * pattern for each of the nine LIKE tests, so one text is matched against status, names,
         * codes, sex and parent data. The id aliases keep each joined table's id readable, since
         * every selected table has its own id column.
         */
        String QUERY_LISTA_INSPECOES_RECLASSIFICACAO = "SELECT Inspecao.*, Inspecao.id AS idInspecao, Animal.*, Animal.id AS idAnimal, StatusInspecao.*, StatusInspecao.id AS idStatusInspecao" +
                " FROM Inspecao" +
                " INNER JOIN Animal ON Inspecao.idAnimal = Animal.id" +
                " INNER JOIN StatusInspecao ON Inspecao.idStatus = StatusInspecao.id" +
                " WHERE" +
                " Inspecao.idAtendimento = ? AND Inspecao.idTipo = ?" +
                " AND (Inspecao.idStatus LIKE ? OR Animal.nomeAnimal LIKE ? OR Animal.cgdAnimal LIKE ? OR Animal.sexoAnimal LIKE ? OR Animal.numeroParticularAnimal LIKE ? OR Animal.nomePai LIKE ? OR Animal.registroPai LIKE ? OR Animal.nomeMae LIKE ? OR Animal.registroMae LIKE ?)" +
                " ORDER BY nomeAnimal ASC";

        /**
         * Finds inspections of one animal within one atendimento; bind the atendimento id first,
         * then the animal id.
         */
        String QUERY_VERIFICAR_INSPECAO_ANIMAL =
                "SELECT Inspecao.*, Inspecao.id AS idInspecao, Animal.*, Animal.id AS idAnimal" +
                        " FROM Inspecao" +
                        " INNER JOIN Animal" +
                        " ON Inspecao.idAnimal = Animal.id" +
                        " WHERE Inspecao.idAtendimento = ?" +
                        " AND Inspecao.idAnimal = ?";

        /**
         * Finds inspections of the animal in any atendimento whose status is not LI. The LI value
         * is written into the SQL text, so only the animal id is bound.
         */
        String QUERY_VERIFICA_INSPECAO_ANIMAL_STATUS =
                "SELECT Inspecao.*, Inspecao.id AS idInspecao, Animal.*, Animal.id AS idAnimal" +
                        " FROM Inspecao" +
                        " INNER JOIN Animal" +
                        " ON Inspecao.idAnimal = Animal.id" +
                        " WHERE Inspecao.idStatus <> '" + StatusInspecao.Values.LI + "'" +
                        " AND Inspecao.idAnimal = ?";

    }

    public InspecaoReclassificacaoBusiness(Context contexto) {
        super(contexto);
        this.contexto = contexto;
        this.database = DatabaseBusiness.getDatabase();
        this.inspecaoDao = new InspecaoDao(this.database);
        this.animalDao = new AnimalDao(this.database);
        this.atendimento = SessionSingletonBusiness.getAtendimento();
        this.backendIntegrator = new BackendIntegrator(contexto);
    }

    // region Sincroniza Animais</Reclassificacao>
    public void sincronizar(JSONArray sincReclassificacao, Atendimento atendimento) throws ReclassificacaoException {
        // The whole array is applied in one transaction that is marked successful only after every
        // element is processed. Any exception therefore rolls back all animals and inspections
        // written so far and is rethrown wrapped in ReclassificacaoException.
        try {
            database.beginTransaction();

            int qtdReclassificacao = sincReclassificacao.length();
            Log.i("sincReclassificao", "JSONObjet: " + sincReclassificacao);

            for (int i = 0; i < qtdReclassificacao; i++) {
                String urlFoto = null;

                // A photo URL is built only when nomeOriginalFotoAnimal is non-empty, by joining a
                // fixed base, pathFotoAnimal, that name and a .jpg suffix. Otherwise urlFoto stays
                // null and sincronizarAnimal skips the download.
                if (!sincReclassificacao.optJSONObject(i).optString("nomeOriginalFotoAnimal").equals("")) {
                    urlFoto = "https://api.servico.example/storage"
                            + sincReclassificacao.optJSONObject(i).optString("pathFotoAnimal")
                            + sincReclassificacao.optJSONObject(i).optString("nomeOriginalFotoAnimal") + ".jpg";
                }

                Animal animal = new Animal(sincReclassificacao.optJSONObject(i));
                this.sincronizarAnimal(animal, atendimento, urlFoto);
                Log.i("sincronizarRelassificao", "JSONObjet: " + sincReclassificacao.get(i));
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("sincReclassificao", "Retorno: " + e.getMessage());
            throw new ReclassificacaoException(e);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Looks the animal up by the id read from JSON. A known animal is written back as stored,
     * changed at most by a new photo path; the JSON copy is saved only when no record exists. The
     * branches below decide whether an inspection is created.
     */
    private void sincronizarAnimal(Animal animal, Atendimento atendimento, String urlFoto) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {

        Animal animalExistente = animalDao.find(animal.getId());

        // Photo problems never stop the sync. A download that yields no file stores the text
        // "null" as the path, and FailedToConnectServerException is caught so the animal is still
        // saved without a new photo.
        if (urlFoto != null) {

            final String FOTO_NULA = "null";

            try {
                if (animalExistente != null) {
                    // The photo is attached to whichever animal object is written below, so the
                    // path set here is the one persisted.
                    File arquivoFotoAnimal = buscarFotoAnimal(animalExistente, urlFoto, atendimento);
                    animalExistente.setFotoAnimal(arquivoFotoAnimal != null ? arquivoFotoAnimal.getAbsolutePath() : FOTO_NULA);
                } else {
                    File arquivoFotoAnimal = buscarFotoAnimal(animal, urlFoto, atendimento);
                    animal.setFotoAnimal(arquivoFotoAnimal != null ? arquivoFotoAnimal.getAbsolutePath() : FOTO_NULA);
                }

            } catch (FailedToConnectServerException e) {
                //Não conseguiu baixar a imagem.
                e.printStackTrace();
            }
        }


        if (animalExistente != null) {
            Log.i("sincReclassificao", "Encontrou o animal com a id: " + animalExistente.getId());

            // Atualiza o animal existente
            animalDao.update(animalExistente);

            // Verificar se já possui inspecao deste animal,
            // caso já possua não será necessario inserir uma nova
            Cursor cursorInspecao = inspecaoDao.rawQuery(Query.QUERY_VERIFICAR_INSPECAO_ANIMAL, new String[]{String.valueOf(atendimento.getId()), animalExistente.getId()});
            Log.i("sincReclassificao", "Encontrou " + cursorInspecao.getCount() + " inspeções");
            cursorInspecao.moveToFirst();

            // There is no inspection in this atendimento yet. Before one is created, any
            // inspection of this animal outside LI, from any atendimento, makes the method return
            // without adding anything. Example: animal 7 with a non-LI inspection in another
            // atendimento gets nothing new; with only LI inspections elsewhere it gets a new
            // reclassification inspection in LI.
            if (cursorInspecao.getCount() <= 0) {

                // Verificar se este animal possui inspecao que não esteja em LI
                // Caso possua deve permanecer sua inspecao de reclassificacao
                Cursor cursorVerificaInspecaoAnimalStatus = inspecaoDao.rawQuery(Query.QUERY_VERIFICA_INSPECAO_ANIMAL_STATUS, new String[]{animalExistente.getId()});

                if (cursorVerificaInspecaoAnimalStatus.moveToFirst()) {

                    // Both cursors are closed here because the early return skips the close calls
                    // further down.
                    if (!cursorInspecao.isClosed()) {
                        cursorInspecao.close();
                    }
                    if (!cursorVerificaInspecaoAnimalStatus.isClosed()) {
                        cursorVerificaInspecaoAnimalStatus.close();
                    }
                    return;
                }
                cursorVerificaInspecaoAnimalStatus.close();

                // Cria uma nova inspecao para este animal
                Inspecao inspecao = new Inspecao()
                        .setAnimal(animalExistente)
                        .setIdAnimal(animalExistente.getId())
						.setIdAtendimento(atendimento.getId())
						.setIdTipo(TipoInspecao.Values.RECLASSIFICACAO.toString())
						.setIdStatus(StatusInspecao.Values.LI.toString())
						.setMultiplicadorInspecao(1);

                inspecao.setId(inspecaoDao.insert(inspecao));

                Log.i("sincReclassificao", "Não tinha inspeção - id Inspeção nova: " + inspecao.getId() +
                        "\nid Animal existente: " + animalExistente.getId() +
                        "\nNome: " + animalExistente.getNomeAnimal() +
                        "\nComposição Racial: " + animalExistente.getIdTipoSangue() +
                        "\nTipo de Inspeção: " + inspecao.getIdTipo());
            } else {
                // The existing inspection is left untouched; the cursor was moved to its first row
                // above, so idInspecao can be read.
                Log.i("sincReclassificao", "Tinha Inspeção - id Inspeção: " + String.valueOf(cursorInspecao.getLong(cursorInspecao.getColumnIndex("idInspecao"))) + "\nid Animal: " + animalExistente.getId());
            }
            cursorInspecao.close();

        } else {
            // New animal: it is inserted from the JSON data and always gets one reclassification
            // inspection in LI with multiplier 1, without the status check used for known animals.
            animalDao.insert(animal);
            final Inspecao inspecao = new Inspecao()
                    .setAnimal(animal)
                    .setIdAnimal(animal.getId())
                    .setIdAtendimento(atendimento.getId())
                    .setIdTipo(TipoInspecao.Values.RECLASSIFICACAO.toString())
                    .setIdStatus(StatusInspecao.Values.LI.toString())
                    .setMultiplicadorInspecao(1);
            inspecao.setId(inspecaoDao.insert(inspecao));
        }
    }

    // endregion


    public OperationResult<Cursor> buscaInspecoesReclassificacao(String clausulaWhere) {
        final OperationResult<Cursor> operation = new OperationResult<>();
        this.inspecaoDao = new InspecaoDao();

        // The search text is wrapped for LIKE, so "mim" becomes "%mim%" and matches any field
        // containing it. The same pattern fills all nine search placeholders.
        String strWhere = "%" + clausulaWhere + "%";

        try {
            final Cursor cursor = inspecaoDao.rawQuery(Query.QUERY_LISTA_INSPECOES_RECLASSIFICACAO,
                    new String[]{
                            String.valueOf(atendimento.getId()),
                            String.valueOf(TipoInspecao.Values.RECLASSIFICACAO),
                            strWhere, strWhere, strWhere, strWhere, strWhere, strWhere, strWhere, strWhere, strWhere});

            Log.i("cursorInspReclassific.", "Qtde de registros: "+ cursor.getCount());

            // The cursor goes back open inside the result, and the caller must close it. Errors
            // are stored in the result rather than thrown.
            operation.withResult(cursor);
        } catch (Throwable e) {
            operation.withError(e);
            e.printStackTrace();
        }

        return operation;
    }

    private File buscarFotoAnimal(Animal animal, String urlFoto, Atendimento atendimento) throws FailedToConnectServerException {
        // Returns null when no bitmap is downloaded. Otherwise the image is saved in a folder
        // named after the atendimento id under the path of all atendimentos, and the file from the
        // FileBusiness result is returned. That file may be null, which the caller records as
        // "null".
        final Bitmap bitmap = backendIntegrator.downloadFotoAnimal(urlFoto);

        if (bitmap == null) {
            return null;
        }

        final FileBusiness fileBusiness = new FileBusiness(contexto);
        final String pathAtendimento = SessionSingletonBusiness.getPathTodosAtendimentos()
                + File.separator + atendimento.getId();

        final OperationResult<File> operationResult = fileBusiness.salvarFotoAnimal(bitmap, animal, pathAtendimento, false);

        return operationResult.getResult();
    }

    public OperationResult<Integer> buscaTotalInspecoesAC() {
        final OperationResult<Integer> operation = new OperationResult<>();

        try {
            database.beginTransaction();

            // Counts the rows of the list query run with the atendimento id, the reclassification
            // type and AC as the third argument. The cursor is closed before the transaction ends,
            // and any failure goes into the result instead of being thrown.
            final Cursor cursor = inspecaoDao.rawQuery(Query.QUERY_LISTA_INSPECOES_RECLASSIFICACAO,
                    new String[]{
                            String.valueOf(atendimento.getId()),
                            String.valueOf(TipoInspecao.Values.RECLASSIFICACAO),
                            String.valueOf(StatusInspecao.Values.AC)});

            cursor.moveToFirst();

            operation.withResult(cursor.getCount());
            cursor.close();

            database.setTransactionSuccessful();
        } catch (Throwable e) {
            operation.withError(e);
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return operation;
    }

    public OperationResult<Integer> buscaTotalInspecoesLI() {
        final OperationResult<Integer> operation = new OperationResult<>();

        try {
            database.beginTransaction();

            // Same count as buscaTotalInspecoesAC, with LI as the third argument.
            final Cursor cursor = inspecaoDao.rawQuery(Query.QUERY_LISTA_INSPECOES_RECLASSIFICACAO,
                    new String[]{
                            String.valueOf(atendimento.getId()),
                            String.valueOf(TipoInspecao.Values.RECLASSIFICACAO),
                            String.valueOf(StatusInspecao.Values.LI)});

            operation.withResult(cursor.getCount());
            cursor.close();

            database.setTransactionSuccessful();
        } catch (Throwable e) {
            operation.withError(e);
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return operation;
    }





    public OperationResult<String> atualizaDadosInspecao(Inspecao inspecao) {
        final OperationResult<String> operation = new OperationResult<>();
        Animal animal = inspecao.getAnimal();

        try {
            // Animal and inspection are saved in one transaction, each matched by its id. Either
            // both rows change, or on failure neither does and the error is returned in the
            // result.
            database.beginTransaction();

            animalDao.update(animal, "Animal.id = ?", new String[]{String.valueOf(animal.getId())});
            inspecaoDao.update(inspecao, "Inspecao.id = ?", new String[]{String.valueOf(inspecao.getId())});

            operation.withResult("Dados atualizados com sucesso");

            database.setTransactionSuccessful();
        } catch (Throwable e) {
            e.printStackTrace();
            operation.withError(e);
            Log.i("bussinessRGN", "Erro ao salvar dados do animal");
        } finally {
            database.endTransaction();
        }

        return operation;
    }

    public OperationResult<Void> atualizaStatusInspecao(Inspecao inspecao) {
        final OperationResult<Void> operation = new OperationResult<>();

        try {
            database.beginTransaction();

            // Before saving, idTipoSangue and fotoAnimal are reset to the values in
            // idTipoSangueAntigo and fotoAnimalAntigo, so changes to those two fields are dropped
            // while the inspection's own fields are saved. On success the result carries no value.
            inspecao.getAnimal().setIdTipoSangue(inspecao.getAnimal().getIdTipoSangueAntigo());
            inspecao.getAnimal().setFotoAnimal(inspecao.getAnimal().getFotoAnimalAntigo());
            animalDao.update(inspecao.getAnimal(), "Animal.id = ?", new String[]{String.valueOf(inspecao.getAnimal().getId())});
            inspecaoDao.update(inspecao, "Inspecao.id = ?", new String[]{String.valueOf(inspecao.getId())});

            database.setTransactionSuccessful();
        } catch (Throwable e) {
            operation.withError(e);
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return operation;
    }
}
