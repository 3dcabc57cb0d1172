/*
 * Stores replacement (REPOSICAO) inspections for an attendance in the local SQLite database from a
 * backend JSON array, then lists, counts and updates them. sincronizar copies lowercase JSON keys
 * to camelCase keys and hands each record to sincronizarAnimal. That method updates or inserts the
 * Animal, downloads its photo through BackendIntegrator and FileBusiness, creates or reuses an LI
 * inspection, and adds ReposicaoIdentificador rows keyed by description. Every DAO shares the
 * database handle from DatabaseBusiness. The other public methods report failures through
 * OperationResult instead of throwing, and the SQL lives in the nested Query interface.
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
import br.com.selmevel.puremobile.core.helpers.DatabaseQuery;
import br.com.selmevel.puremobile.entity.Animal;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.entity.Inspecao;
import br.com.selmevel.puremobile.entity.ReposicaoIdentificador;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.entity.TipoInspecao;
import br.com.selmevel.puremobile.exceptions.ReposicaoException;
import br.com.selmevel.puremobile.repository.database.dao.AnimalDao;
import br.com.selmevel.puremobile.repository.database.dao.InspecaoDao;
import br.com.selmevel.puremobile.repository.database.dao.ReposicaoIdentificadorDao;
import br.com.selmevel.puremobile.repository.network.BackendIntegrator;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every DAO field is built in the constructor on the same database handle, so their reads and
 * writes join whichever transaction a method has opened on that handle.
 */
public class InspecaoReposicaoBusiness extends BusinessAbstract {
    /**
     * JSON key holding the photo URL; it is read with getString, so a record without it throws and
     * aborts the whole sync.
     */
    private static final String URL_FOTO_ANIMAL = "urlFotoAnimal";

    private Context contexto;
    private AnimalDao animalDao;
    private InspecaoDao inspecaoDao;
    private SQLiteDatabase database;
    private ReposicaoIdentificadorDao reposicaoIdentificadorDao;
    /**
     * Attendance taken from the session once, at construction; buscaInspecoesReposicao uses this
     * copy, while the two counting methods read the session again on each call.
     */
    private Atendimento atendimentoIniciado;
    private BackendIntegrator backendIntegrator;

    public InspecaoReposicaoBusiness(Context context) {
        super(context);

        contexto = context;
        database = DatabaseBusiness.getDatabase();
        animalDao = new AnimalDao(database);
        inspecaoDao = new InspecaoDao(database);
        reposicaoIdentificadorDao = new ReposicaoIdentificadorDao(database);
        // If the session attendance changes after this object is built, this field keeps the old
        // one.
        atendimentoIniciado = SessionSingletonBusiness.getAtendimento();
        backendIntegrator = new BackendIntegrator(contexto);
    }

    /**
     * Runs all records in one transaction. Any failure (JSON access, DAO call, photo download) is
     * wrapped in ReposicaoException before setTransactionSuccessful runs, so endTransaction rolls
     * everything back. For example, with five records where the fourth fails, none of the five is
     * kept. An empty array commits nothing and only logs a zero count.
     */
    public void sincronizar(JSONArray rawData, Atendimento atendimento) throws ReposicaoException {
        int count = 0;

        try {
            database.beginTransaction();

            int rawDataSize = rawData.length();

            for (int i = 0; i < rawDataSize; i++) {
                // Copies each lowercase backend key to its camelCase name on the same JSONObject
                // before the entity constructors below read it; optString gives an empty string
                // for an absent key, so a missing source field becomes "" rather than staying
                // absent.
                rawData.optJSONObject(i).put("nomeAnimal", rawData.optJSONObject(i).optString("nomeanimal"));
                rawData.optJSONObject(i).put("mascaraRegDefinitivo", rawData.optJSONObject(i).optString("mascararegistro"));
                rawData.optJSONObject(i).put("siglaTipoSangue", rawData.optJSONObject(i).optString("siglatiposangue"));
                rawData.optJSONObject(i).put("codigoPai", rawData.optJSONObject(i).optString("codigopai"));
                rawData.optJSONObject(i).put("codigoMae", rawData.optJSONObject(i).optString("codigomae"));
                rawData.optJSONObject(i).put("nroPartTransferenciaCriador", rawData.optJSONObject(i).optString("nroparttransferenciaproprietario"));

                // A fresh Animal and ReposicaoIdentificador are built from the same JSONObject for
                // every record, so each record carries one identifier description.
                sincronizarAnimal(
                    new Animal(rawData.optJSONObject(i)),
                    new ReposicaoIdentificador(rawData.optJSONObject(i)),
                    rawData.optJSONObject(i).getString(URL_FOTO_ANIMAL),
                    atendimento
                );

                // Counts only records that finished sincronizarAnimal, including those it skipped
                // by returning early.
                count++;
                Log.i("sincronizarReposicao", "JSONObjet: " + rawData.get(i));
            }

            // Marked successful before the check query below, which still runs inside the open
            // transaction and so sees the rows just written.
            database.setTransactionSuccessful();
            Log.e("total", "Sincronizou um total de " + count + " vezes" );
            // Diagnostic only: counts REPOSICAO inspections of this attendance and logs the
            // number; the result is not returned or used.
            Cursor cursorTotal = inspecaoDao.query(
                new DatabaseQuery()
                    .setWhereClause("idAtendimento = ? AND idTipo = ?")
                    .setWhereArgs(
                        new String[] {
                            String.valueOf(atendimento.getId()),
                            TipoInspecao.Values.REPOSICAO.toString()
                        }
                    )
            );
            Log.e("total2", "Total q o cursor retornou: " + cursorTotal.getCount());
            cursorTotal.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("sincronizarReposicao", "Retorno: " + e.getMessage());
            throw new ReposicaoException(e);
        } finally {
            // Commits only if setTransactionSuccessful was reached, otherwise rolls back; it runs
            // on every path, including the rethrow.
            database.endTransaction();
        }
    }

    /**
     * Follows one of three paths: the animal exists and has no REPOSICAO inspection in this
     * attendance, the animal exists and has one, or the animal is new. The first two return early.
     * The identifier passed in is linked to the chosen inspection unless a row with the same
     * description already exists there.
     */
    private void sincronizarAnimal(Animal animal, ReposicaoIdentificador reposicaoIdentificador, String imageUrl,
                                   Atendimento atendimento) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, FailedToConnectServerException {
        File file;
        Inspecao inspecao;
        Cursor cursorInspecaoAnimal;
        // Looks up the animal by the id taken from the JSON record.
        Animal existingAnimal = animalDao.find(animal.getId());

        if (existingAnimal != null) {
            // Only name, CGD, particular number and blood type are copied onto the stored animal;
            // all other stored fields are kept.
            existingAnimal.setNomeAnimal(animal.getNomeAnimal())
                            .setCgdAnimal(animal.getCgdAnimal())
                            .setNumeroParticularAnimal(animal.getNumeroParticularAnimal())
                            .setIdTipoSangue(animal.getIdTipoSangue());

            // The photo is fetched only when the URL is neither the text "null" nor empty. If the
            // download yields no image, the text "null" is stored as the path; if the URL is
            // skipped, the earlier path stays.
            if (!imageUrl.equals("null") && !imageUrl.equals("")) {
                file = buscarFotoAnimal(existingAnimal, imageUrl, atendimento);
                existingAnimal.setFotoAnimal((file != null ? file.getAbsolutePath() : "null"));
            }

            Log.i("sincronizarReposicao", "Encontrou o animal com a id: " + existingAnimal.getId());
            animalDao.update(existingAnimal);

            // Looks for inspections of this animal in this attendance with type REPOSICAO.
            cursorInspecaoAnimal = inspecaoDao.rawQuery(
                Query.QUERY_VERIFICA_INSPECAO_ANIMAL,
                new String[] {
                    String.valueOf(atendimento.getId()),
                    TipoInspecao.Values.REPOSICAO.toString(),
                    existingAnimal.getId()
                }
            );
            Log.i("sincReposicao", "Encontrou " + cursorInspecaoAnimal.getCount() + " inspeções" );
            // Positions the cursor on the first row so Inspecao(cursor) below reads a real row
            // when one exists.
            cursorInspecaoAnimal.moveToFirst();

            if (cursorInspecaoAnimal.getCount() <= 0) {
                // Verifica se o animal já tem inspeção com status diferente de LI
                Cursor cursorVerificaInspecaoAnimalStatus = inspecaoDao.rawQuery(
                    InspecaoRGDGDBusiness.Query.QUERY_VERIFICA_INSPECAO_ANIMAL_STATUS,
                    new String[] { existingAnimal.getId() }
                );

                // If the animal has any inspection whose status is not LI, the record stops here:
                // no inspection or identifier is created, but the animal update above stays in the
                // transaction.
                if (cursorVerificaInspecaoAnimalStatus.moveToFirst()) {
                    if (!cursorInspecaoAnimal.isClosed()) {
                        cursorInspecaoAnimal.close();
                    }

                    if (!cursorVerificaInspecaoAnimalStatus.isClosed()) {
                        cursorVerificaInspecaoAnimalStatus.close();
                    }

                    return;
                }

                // A new replacement inspection always starts with status LI and multiplier 1.
                inspecao = new Inspecao()
                            .setAnimal(existingAnimal)
                            .setIdAnimal(existingAnimal.getId())
                            .setIdAtendimento(atendimento.getId())
                            .setIdTipo(TipoInspecao.Values.REPOSICAO.toString())
                            .setIdStatus(StatusInspecao.Values.LI.toString())
                            .setMultiplicadorInspecao(1);
                // The row id returned by insert becomes the inspection id and the identifier's
                // foreign key.
                long idInspecao = inspecaoDao.insert(inspecao);

                inspecao.setId(idInspecao);

                // New identifiers start at status 0; buscaTotalBrincosRepostos counts only status
                // 1, so a new one is not counted as replaced.
                reposicaoIdentificador
                    .setIdInspecao(idInspecao)
                    .setStatusReposicaoIdentificador(0);
                reposicaoIdentificador.setId(
                    reposicaoIdentificadorDao.insert(reposicaoIdentificador)
                );

                Log.i(
                    "sincReposicao",
                    "Não tinha inspeção - id Inspeção nova: " + inspecao.getId() +
                        "\nid Animal existente: " + existingAnimal.getId() +
                        "\nNome: " + existingAnimal.getNomeAnimal() +
                        "\nComposição Racial: " + existingAnimal.getIdTipoSangue() +
                        "\nTipo de Inspeção: " + inspecao.getIdTipo() +
                        "\nIdentificador: " + reposicaoIdentificador.getDescReposicaoIdentificador() +
                        "\nStatus Identificador: " + reposicaoIdentificador.getStatusReposicaoIdentificador()
                );

                cursorInspecaoAnimal.close();
                cursorVerificaInspecaoAnimalStatus.close();

                return;
            }

            // Reuses the first matching inspection. The id is read from the idInspecao alias
            // because Inspecao.* and Animal.* both have an id column.
            inspecao = new Inspecao(cursorInspecaoAnimal)
                .setId(cursorInspecaoAnimal.getLong(cursorInspecaoAnimal.getColumnIndex("idInspecao")));
            // Checks whether this inspection already has an identifier with the same description,
            // so syncing the same record twice does not insert a second row.
            Cursor cursorVerificaIdentificadores = inspecaoDao.rawQuery(
                Query.QUERY_VERIFICA_IDENTIFICADORES,
                new String[] { String.valueOf(inspecao.getId()), reposicaoIdentificador.getDescReposicaoIdentificador() }
            );
            cursorVerificaIdentificadores.moveToFirst();

            if (cursorVerificaIdentificadores.getCount() <= 0) {
                reposicaoIdentificador
                    .setIdInspecao(inspecao.getId())
                    .setStatusReposicaoIdentificador(0);

                reposicaoIdentificador.setId(
                    reposicaoIdentificadorDao.insert(reposicaoIdentificador)
                );
            } else {
                // On a match, the stored row replaces the object built from JSON, so the log shows
                // the stored id and status; nothing is written.
                reposicaoIdentificador = new ReposicaoIdentificador(cursorVerificaIdentificadores)
                    .setId(cursorVerificaIdentificadores.getLong(
                        cursorVerificaIdentificadores.getColumnIndex("idReposicaoIdentificador")
                    ));
            }

            Log.i(
                "sincReposicao",
                "Tinha Inspeção - id Inspeção: " + String.valueOf(inspecao.getId()) +
                    "\nid Animal: " + existingAnimal.getId() +
                    "\nNome: " + existingAnimal.getNomeAnimal() +
                    "\nCGN: " + existingAnimal.getCgnAnimal() +
                    "\nCGD: " + existingAnimal.getCgdAnimal() +
                    "\nNúmero Particular: " + existingAnimal.getNumeroParticularAnimal() +
                    "\nComposição Racial: " + existingAnimal.getIdTipoSangue() +
                    "\nSexo: " + existingAnimal.getSexoAnimal() +
                    "\nData de Nascimento: " + (
                        existingAnimal.getDataNascimentoAnimal() != null
                            ? existingAnimal.getDataNascimentoAnimal().getMonthsBetween() + " meses"
                            : "null"
                    ) +
                    "\nid Identificador: " + String.valueOf(reposicaoIdentificador.getId()) +
                    "\nIdentificador: " + reposicaoIdentificador.getDescReposicaoIdentificador() +
                    "\nStatus Identificador: " + reposicaoIdentificador.getStatusReposicaoIdentificador()
            );

            if (!cursorVerificaIdentificadores.isClosed()) {
                cursorVerificaIdentificadores.close();
            }

            // Both cursors are closed before returning, because a new one is opened on every
            // record.
            if (!cursorInspecaoAnimal.isClosed()) {
                cursorInspecaoAnimal.close();
            }

            return;
        }

        // New-animal path: the photo rule is the same as for an existing animal.
        if (!imageUrl.equals("null") && !imageUrl.equals("")) {
            file = buscarFotoAnimal(animal, imageUrl, atendimento);
            animal.setFotoAnimal((file != null ? file.getAbsolutePath() : "null"));
        }

        // The animal is inserted with the id from the JSON, and the inspection below refers to
        // that same id.
        animalDao.insert(animal);

        inspecao = new Inspecao()
            .setAnimal(animal)
            .setIdAnimal(animal.getId())
            .setIdAtendimento(atendimento.getId())
            .setIdTipo(TipoInspecao.Values.REPOSICAO.toString())
            .setIdStatus(StatusInspecao.Values.LI.toString())
            .setMultiplicadorInspecao(1);
        // As above, the inserted row id is kept on the inspection so the identifier can reference
        // it.
        inspecao.setId(inspecaoDao.insert(inspecao));

        // Reuses cursorInspecaoAnimal for the identifier lookup, as in the existing-inspection
        // path, so a row already present for this inspection and description is loaded instead of
        // inserted again.
        cursorInspecaoAnimal = inspecaoDao.rawQuery(
            Query.QUERY_VERIFICA_IDENTIFICADORES,
            new String[] { String.valueOf(inspecao.getId()), reposicaoIdentificador.getDescReposicaoIdentificador() }
        );
        cursorInspecaoAnimal.moveToFirst();

        if (cursorInspecaoAnimal.getCount() <= 0) {
            reposicaoIdentificador
                .setIdInspecao(inspecao.getId())
                .setStatusReposicaoIdentificador(0);
            reposicaoIdentificador.setId(
                reposicaoIdentificadorDao.insert(reposicaoIdentificador)
            );
        } else {
            reposicaoIdentificador = new ReposicaoIdentificador(cursorInspecaoAnimal)
                .setId(cursorInspecaoAnimal.getLong(cursorInspecaoAnimal.getColumnIndex("idReposicaoIdentificador")));
        }

        Log.i(
            "sincReposicao",
            "Animal Novo - id Inspeção: " + String.valueOf(inspecao.getId()) +
                "\nid Animal: " + animal.getId() +
                "\nNome: " + animal.getNomeAnimal() +
                "\nCGN: " + animal.getCgnAnimal() +
                "\nCGD: " + animal.getCgdAnimal() +
                "\nNúmero Particular: " + animal.getNumeroParticularAnimal() +
                "\nComposição Racial: " + animal.getIdTipoSangue() +
                "\nSexo: " + animal.getSexoAnimal() +
                "\nData de Nascimento: " + (
                    animal.getDataNascimentoAnimal() == null
                        ? "null"
                        : animal.getDataNascimentoAnimal().getMonthsBetween() + " meses"
                ) +
                "\nTipo de Inspeção: " + inspecao.getIdTipo() +
                "\nid Identificador: " + String.valueOf(reposicaoIdentificador.getId()) +
                "\nIdentificador: " + reposicaoIdentificador.getDescReposicaoIdentificador() +
                "\nStatus Identificador: " + reposicaoIdentificador.getStatusReposicaoIdentificador()
        );

        // The cursor is closed on every route through this path, since exactly one cursor is
        // opened here.
        if (!cursorInspecaoAnimal.isClosed()) {
            cursorInspecaoAnimal.close();
        }
    }

    /**
     * Downloads the image and saves it under the session's attendances folder joined with the
     * attendance id. For example, base "/atend" and attendance 12 give "/atend/12". A
     * FailedToConnectServerException passes to the caller, and inside sincronizar it aborts the
     * whole sync.
     */
    private File buscarFotoAnimal(
        Animal animal,
        String imageUrl,
        Atendimento atendimentoIniciado
    ) throws FailedToConnectServerException {
        // Efetua download da foto do animal
        Bitmap bitmap = backendIntegrator.downloadFotoAnimal(imageUrl);

        // Verifica se a imagem retornou vazia
        if (bitmap == null) {
            // With no image, nothing is saved and the caller records the text "null" as the path.
            return null;
        }

        // Se houver foto, armazena a imagem no device
        FileBusiness fileBusiness = new FileBusiness(contexto);

        // Entrega o arquivo salvo localmente
        return (File) fileBusiness.salvarFotoAnimal(
            bitmap, animal,
            String.valueOf(
                SessionSingletonBusiness.getPathTodosAtendimentos() + File.separator + atendimentoIniciado.getId()
            ),
            false
        ).getResult();
    }

    /**
     * Search term is wrapped in % for a substring LIKE. For example, "nel" becomes "%nel%", and
     * SQLite LIKE ignores case for ASCII letters. An empty term gives "%%", which matches any
     * non-null idStatus, and the inner join makes that non-null, so every replacement inspection
     * of the attendance is listed. The cursor is returned open, and the caller must close it.
     */
    public OperationResult<Cursor> buscaInspecoesReposicao(String searchString) {
        OperationResult<Cursor> retorno = new OperationResult<>();
        inspecaoDao = new InspecaoDao();

        String like = "%" + searchString + "%";

        try {
            // Binds attendance id and type, then the same pattern nine times, once for each OR
            // condition in QUERY_LISTA_INSPECOES_REPOSICAO.
            Cursor cursor = inspecaoDao.rawQuery(
                Query.QUERY_LISTA_INSPECOES_REPOSICAO,
                new String[]{
                    String.valueOf(atendimentoIniciado.getId()),
                    String.valueOf(TipoInspecao.Values.REPOSICAO),
                    like,
                    like,
                    like,
                    like,
                    like,
                    like,
                    like,
                    like,
                    like
                }
            );
            Log.i("cursorInspReposicao", "Qtde de registros: " + cursor.getCount());
            retorno.withResult(cursor);
        } catch (Throwable t) {
            retorno.withError(t);
            t.printStackTrace();
        }

        return retorno;
    }

    /**
     * Loads every identifier of the inspection, ordered by description; with none, the result is
     * an empty list rather than an error.
     */
    public OperationResult<List<ReposicaoIdentificador>> buscaIdentificadores(Inspecao inspecao) {
        List<ReposicaoIdentificador> identificadores = new ArrayList<>();
        OperationResult<List<ReposicaoIdentificador>> retorno = new OperationResult<>();

        try {
            database.beginTransaction();

            Cursor cursorIdentificadores = reposicaoIdentificadorDao.rawQuery(
                Query.QUERY_LISTA_IDENTIFICADORES_INSPECOES,
                new String[]{String.valueOf(inspecao.getId())}
            );
            Log.i("cursorInspReposicao", "Total Identificadores: " + cursorIdentificadores.getCount() + " id Inspecao: " + inspecao.getId());

            // The count check stops the loop reading from an empty cursor; with rows, each one
            // becomes a ReposicaoIdentificador in cursor order.
            if (cursorIdentificadores.getCount() > 0) {
                cursorIdentificadores.moveToFirst();

                while (!cursorIdentificadores.isAfterLast()) {
                    identificadores.add(new ReposicaoIdentificador(cursorIdentificadores));
                    cursorIdentificadores.moveToNext();
                }
            }
            cursorIdentificadores.close();

            retorno.withResult(identificadores);
            database.setTransactionSuccessful();
        } catch (Throwable t) {
            retorno.withError(t);
            t.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return retorno;
    }

    /**
     * Counts identifiers with status 1 across the REPOSICAO inspections of the current session
     * attendance. COUNT(*) always returns exactly one row, so moveToFirst lands on it and the
     * result is 0 when nothing matches.
     */
    public OperationResult<Integer> buscaTotalBrincosRepostos() {
        Cursor cursor;
        int brincosRepostos = 0;

        OperationResult<Integer> resultado = new OperationResult<>();
        reposicaoIdentificadorDao = new ReposicaoIdentificadorDao();

        try {
            database.beginTransaction();

            // The third argument "1" is the status value being counted; atualizaStatusInspecao
            // sets identifiers back to 0, which drops them from this count.
            cursor = reposicaoIdentificadorDao.rawQuery(
                Query.QUERY_TOTAL_IDENTIFICADORES_REPOSTOS,
                new String[] {
                    String.valueOf(SessionSingletonBusiness.getAtendimento().getId()),
                    String.valueOf(TipoInspecao.Values.REPOSICAO),
                    "1"
                }
            );

            cursor.moveToFirst();

            if (cursor != null) {
                brincosRepostos = cursor.getInt(cursor.getColumnIndex("brincosRepostos"));
            }
            cursor.close();

            Log.i("cursorInspReposicao", "Total de Brincos retornados: " + brincosRepostos);

            resultado.withResult(brincosRepostos);
            database.setTransactionSuccessful();
        } catch (Throwable t) {
            resultado.withError(t);
            t.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return resultado;
    }

    /**
     * Counts REPOSICAO inspections of the current session attendance whose idStatus matches a
     * StatusInspecao row. Only Exception is caught here, so an Error still propagates, though
     * finally ends the transaction.
     */
    public OperationResult<Integer> buscaTotalAnimaisLI() {
        Cursor cursor;
        int inspecoesLI = 0;

        OperationResult<Integer> resultado = new OperationResult<>();
        inspecaoDao = new InspecaoDao();

        try {
            database.beginTransaction();

            cursor = inspecaoDao.rawQuery(
                Query.QUERY_TOTAL_INSPECOES_LI,
                new String[] {
                    String.valueOf(SessionSingletonBusiness.getAtendimento().getId()),
                    String.valueOf(TipoInspecao.Values.REPOSICAO)
                }
            );

            cursor.moveToFirst();

            if (cursor != null) {
                inspecoesLI = cursor.getInt(cursor.getColumnIndex("inspecoesLI"));
            }
            cursor.close();

            Log.i("cursorInspReposicao", "Total de Inspeções LI retornados: " + inspecoesLI);

            resultado.withResult(inspecoesLI);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            resultado.withError(e);
            e.printStackTrace();
        }
        finally {
            database.endTransaction();
        }

        return resultado;
    }

    /**
     * Writes each identifier and then the inspection in one transaction. If any identifier has no
     * stored row with the same inspection id and description, ReposicaoException is thrown and
     * caught, and the rollback discards the updates already made. For example, with three
     * identifiers where the second is missing, the first is undone and the inspection is left
     * unchanged.
     */
    public OperationResult<Void> atualizaInformacoesInspecao(List<ReposicaoIdentificador> identificadores, Inspecao inspecao) {
        OperationResult<Void> result = new OperationResult<>();

        try {
            database.beginTransaction();

            // Each identifier is updated by its own id from the list, so the ids must already be
            // set, as buscaIdentificadores loads them.
            for (int i = 0; i < identificadores.size(); i++) {
                ReposicaoIdentificador temp = identificadores.get(i);
                Cursor cursorIdentificador = reposicaoIdentificadorDao.rawQuery(
                    Query.QUERY_VERIFICA_IDENTIFICADORES,
                    new String[] { String.valueOf(temp.getIdInspecao()), temp.getDescReposicaoIdentificador() }
                );
                cursorIdentificador.moveToFirst();

                if (cursorIdentificador.getCount() <= 0) {
                    cursorIdentificador.close();
                    throw new ReposicaoException("Erro ao verificar informações a serem salvas!");
                }
                ReposicaoIdentificador identificadorBanco = new ReposicaoIdentificador(cursorIdentificador)
                    .setId(cursorIdentificador.getLong(cursorIdentificador.getColumnIndex("idReposicaoIdentificador")));
                cursorIdentificador.close();

                // Atualizando a tabela ReposicaoIdentificador com o novo status do identificador
                reposicaoIdentificadorDao.update(
                        identificadores.get(i),
                        "ReposicaoIdentificador.id = ?",
                        new String[] { String.valueOf(identificadores.get(i).getId()) }
                );
                Log.i(
                    "cursorInspReposicao",
                    "Identificador: " + identificadores.get(i).getDescReposicaoIdentificador() +
                        "\nidIdentificador: " + identificadores.get(i).getId() +
                        "\nStatus: " + identificadores.get(i).getStatusReposicaoIdentificador()
                );

            }

            // The inspection is written only after every identifier has passed the existence
            // check.
            inspecaoDao.update(
                    inspecao,
                    "Inspecao.id = ?",
                    new String[] { String.valueOf(inspecao.getId()) }
            );

            database.setTransactionSuccessful();
        } catch (Throwable t) {
            // Errors are returned in the result, not thrown, so callers must check it to learn
            // that nothing was saved.
            result.withError(t);
            t.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return result;
    }

    /**
     * Resets an inspection: puts the animal's previous photo path back on the in-memory Animal,
     * sets every identifier of the inspection to status 0, then writes the inspection, all in one
     * transaction. No Animal DAO call is made here.
     */
    public OperationResult<Void> atualizaStatusInspecao(Inspecao inspecao) {
        OperationResult<Void> result = new OperationResult<>();
        List<ReposicaoIdentificador> reposicaoIdentificadores = new ArrayList<>();

        try {
            database.beginTransaction();

            // A null animal on the inspection throws inside the try, so it comes back as an error
            // result with nothing written.
            inspecao.getAnimal().setFotoAnimal(inspecao.getAnimal().getFotoAnimalAntigo());

            Cursor cursorIdentificadores = reposicaoIdentificadorDao.rawQuery(
                Query.QUERY_LISTA_IDENTIFICADORES_INSPECOES,
                new String[] { String.valueOf(inspecao.getId()) }
            );
            // Identifiers are read fully into a list and the cursor closed before any update runs.
            if (cursorIdentificadores.getCount() > 0) {
                cursorIdentificadores.moveToFirst();

                while (!cursorIdentificadores.isAfterLast()) {
                    reposicaoIdentificadores.add(new ReposicaoIdentificador(cursorIdentificadores));
                    cursorIdentificadores.moveToNext();
                }
            }
            cursorIdentificadores.close();

            for (int i = 0; i < reposicaoIdentificadores.size(); i++) {
                ReposicaoIdentificador temp = reposicaoIdentificadores.get(i);
                // Status 0 removes each identifier from the status-1 count in
                // buscaTotalBrincosRepostos.
                temp.setStatusReposicaoIdentificador(0);

                //zerando o status dos identificadores da inspecao na tabela ReposicaoIdentificador
                reposicaoIdentificadorDao.update(
                        temp,
                        "ReposicaoIdentificador.id = ?",
                        new String[] { String.valueOf(reposicaoIdentificadores.get(i).getId()) }
                );
            }

            //atualizando a inspecao
            inspecaoDao.update(inspecao, "Inspecao.id = ?", new String[] { String.valueOf(inspecao.getId()) });

            database.setTransactionSuccessful();
        } catch (Throwable t) {
            result.withError(t);
            t.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return result;
    }

    /**
     * Interface fields are implicitly public static final. Each ? is filled by position from the
     * caller's argument array, so argument order must match the placeholder order.
     */
    public interface Query {
        /**
         * Used both to list identifiers for display and to reset them; sorted by description.
         */
        String QUERY_LISTA_IDENTIFICADORES_INSPECOES =
            "SELECT * FROM ReposicaoIdentificador WHERE ReposicaoIdentificador.idInspecao = ? ORDER BY descReposicaoIdentificador ASC";
        /**
         * Aliases idInspecao, idAnimal and idStatusInspecao separate the id columns of the three
         * joined tables, which all share the name id.
         */
        String QUERY_LISTA_INSPECOES_REPOSICAO =
            "SELECT Inspecao.*, Inspecao.id AS idInspecao, Animal.*, " +
                "Animal.id AS idAnimal, StatusInspecao.*, StatusInspecao.id AS idStatusInspecao " +
                "FROM Inspecao " +
                "INNER JOIN Animal ON Inspecao.idAnimal = Animal.id " +
                "INNER JOIN StatusInspecao ON Inspecao.idStatus = StatusInspecao.id " +
                "WHERE Inspecao.idAtendimento = ? AND Inspecao.idTipo = ? AND " +
                "(Inspecao.idStatus LIKE ? OR Animal.nomeAnimal LIKE ? OR " +
                "Animal.cgdAnimal LIKE ? OR Animal.sexoAnimal LIKE ? OR " +
                "Animal.numeroParticularAnimal LIKE ? OR Animal.nomePai LIKE ? OR " +
                "Animal.registroPai LIKE ? OR Animal.nomeMae LIKE ? OR " +
                "Animal.registroMae LIKE ?) ORDER BY nomeAnimal ASC";
        /**
         * The join counts identifier rows, not inspections, so one inspection with two status-1
         * identifiers adds 2.
         */
        String QUERY_TOTAL_IDENTIFICADORES_REPOSTOS =
            "SELECT COUNT(*) AS brincosRepostos FROM Inspecao " +
                "INNER JOIN ReposicaoIdentificador ON Inspecao.id = ReposicaoIdentificador.idInspecao " +
                "WHERE Inspecao.idAtendimento = ? AND Inspecao.idTipo = ? AND ReposicaoIdentificador.statusReposicaoIdentificador = ?";
        /**
         * Inner join on StatusInspecao drops inspections whose idStatus has no matching status
         * row.
         */
        String QUERY_TOTAL_INSPECOES_LI =
            "SELECT COUNT (*) AS inspecoesLI " +
                "FROM Inspecao INNER JOIN StatusInspecao ON StatusInspecao.id = Inspecao.idStatus " +
                "WHERE Inspecao.idAtendimento = ? AND Inspecao.idTipo = ?";
        /**
         * Matches one identifier by inspection id and exact description. The
         * idReposicaoIdentificador and idInspecao aliases are needed because both tables have an
         * id column.
         */
        String QUERY_VERIFICA_IDENTIFICADORES =
            "SELECT ReposicaoIdentificador.*, ReposicaoIdentificador.id AS idReposicaoIdentificador, " +
                "Inspecao.*, Inspecao.id AS idInspecao FROM ReposicaoIdentificador " +
                "INNER JOIN Inspecao ON ReposicaoIdentificador.idInspecao = Inspecao.id " +
                "WHERE Inspecao.id = ? AND ReposicaoIdentificador.descReposicaoIdentificador = ?";
        /**
         * Limited to one attendance, one inspection type and one animal; the Animal join drops
         * inspections whose animal row is missing.
         */
        String QUERY_VERIFICA_INSPECAO_ANIMAL =
            "SELECT Inspecao.*, Inspecao.id AS idInspecao, Animal.*, " +
                "Animal.id AS idAnimal FROM Inspecao " +
                "INNER JOIN Animal ON Inspecao.idAnimal = Animal.id " +
                "WHERE Inspecao.idAtendimento = ? AND Inspecao.idTipo = ? AND Inspecao.idAnimal = ?";
        /**
         * The LI value is built into the SQL text once, when the interface is initialized. The
         * filter covers every attendance and type, so any non-LI inspection of the animal matches.
         */
        String QUERY_VERIFICA_INSPECAO_ANIMAL_STATUS =
            "SELECT Inspecao.*, Inspecao.id AS idInspecao, Animal.*, " +
                "Animal.id AS idAnimal FROM Inspecao " +
                "INNER JOIN Animal ON Inspecao.idAnimal = Animal.id " +
                "WHERE Inspecao.idStatus <> '" + StatusInspecao.Values.LI + "' AND Inspecao.idAnimal = ?";
    }
}
