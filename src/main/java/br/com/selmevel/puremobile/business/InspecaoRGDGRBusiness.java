/*
 * Imports RGDGR animal and pending-issue data from JSON into the local SQLite database, and
 * answers list and count queries about RGDGR-flagged inspections of one attendance. sincronizar
 * runs one transaction: it inserts each Pendencia, then hands each Animal to sincronizarAnimal,
 * which inserts or updates the animal, fetches its photo through buscarFotoAnimal, and creates or
 * retags its Inspecao. The count methods first call configuraQuery, which fills the shared
 * queryConfigurada and parametrosQuery fields they then read, so the two steps must run back to
 * back on the same instance. atualizaDadosInspecao saves edits made to one inspection, and the
 * nested Query interface holds the SQL text.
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
import br.com.selmevel.puremobile.core.helpers.types.CustomDate;
import br.com.selmevel.puremobile.entity.Animal;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.entity.Inspecao;
import br.com.selmevel.puremobile.entity.Pendencia;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.entity.TipoInspecao;
import br.com.selmevel.puremobile.exceptions.RgdGcException;
import br.com.selmevel.puremobile.exceptions.RgdGrException;
import br.com.selmevel.puremobile.repository.database.dao.AnimalDao;
import br.com.selmevel.puremobile.repository.database.dao.InspecaoDao;
import br.com.selmevel.puremobile.repository.database.dao.PendenciaDao;
import br.com.selmevel.puremobile.repository.database.dao.StatusInspecaoDao;
import br.com.selmevel.puremobile.repository.network.BackendIntegrator;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class InspecaoRGDGRBusiness extends BusinessAbstract {

    /**
     * JSON key that holds the photo URL of each incoming animal.
     */
    private static final String URL_FOTO_ANIMAL = "urlFotoAnimal";

    private Context contexto;

    private SQLiteDatabase database;

    private AnimalDao animalDao;

    private InspecaoDao inspecaoDao;

    private PendenciaDao pendenciaDao;

    private StatusInspecaoDao statusInspecaoDao;

    /**
     * Attendance read from the session when the instance is built; configuraQuery and
     * buscaInspecoesRGDGR filter by it, while sincronizar uses the one passed to it instead.
     */
    private Atendimento atendimento;

    private BackendIntegrator backendIntegrator;

    /**
     * Output of configuraQuery: SQL with its placeholders already expanded, and the values for its
     * "?" marks in binding order; each call overwrites both.
     */
    private String queryConfigurada;
    private List<String> parametrosQuery;

    /**
     * Every DAO wraps the same database handle, so their writes join any transaction opened on it,
     * as sincronizar and atualizaDadosInspecao rely on.
     */
    public InspecaoRGDGRBusiness(Context context) {
        super(context);

        this.contexto = context;
        this.database = DatabaseBusiness.getDatabase();
        this.animalDao = new AnimalDao(database);
        this.inspecaoDao = new InspecaoDao(database);
        this.pendenciaDao = new PendenciaDao(database);
        this.statusInspecaoDao = new StatusInspecaoDao(database);
        this.atendimento = SessionSingletonBusiness.getAtendimento();

        this.backendIntegrator = new BackendIntegrator(context);
    }

    /**
     * All inserts and updates run inside one transaction: any Throwable, including a failed photo
     * download or DAO error, is logged and rethrown as RgdGcException, and since
     * setTransactionSuccessful was not reached, endTransaction rolls back every row written in
     * this call.
     */
    public void sincronizar(JSONArray jsonAnimais, JSONArray jsonPendencias, Atendimento atendimento) throws RgdGcException {
        try {
            database.beginTransaction();

            int totalAnimais = jsonAnimais.length();
            int totalPendencia = jsonPendencias.length();

            Log.i("sincronizarRGDGR", "Total de Objetos no JSON: " + totalAnimais);
            Log.i("sincronizarRGDGR", "Total de Pendências no JSON: " + totalPendencia);

            // Returning here skips setTransactionSuccessful, but nothing has been written yet, so
            // the rollback in finally changes nothing.
            if (totalAnimais == 0 && totalPendencia == 0) { // Nenhum novo dado a ser inserido/atualizado
                return;
            }

            // Pending issues are inserted before the animals; non-object entries come back as null
            // from optJSONObject and are skipped, so an array like [obj, null, obj] inserts two
            // rows.
            for (var i = 0; i < totalPendencia; i++) {
                var json = jsonPendencias.optJSONObject(i);

                if (json == null) { // Skip this object/value if it's null
                    continue;
                }

                var pendencia = new Pendencia(json);

                pendenciaDao.insert(pendencia);
            }

            for (var i = 0; i < totalAnimais; i++) {
                var json = jsonAnimais.optJSONObject(i);

                if (json == null) { // Skip this object/value if it's null
                    continue;
                }

                // The private number is taken from the nroPartTransferenciaProprietario key and
                // becomes an empty string when the key is absent, replacing whatever the Animal
                // constructor read.
                Animal animal = new Animal(json)
                        .setNumeroParticularAnimal(json.optString("nroPartTransferenciaProprietario", ""));

                sincronizarAnimal(animal, json.optString(URL_FOTO_ANIMAL, ""), atendimento);
            }

            // Only logs the photo URL of the last entry; it stores nothing.
            if (totalAnimais > 0) { // Registra a URL da foto do último animal
                var json = jsonAnimais.optJSONObject(totalAnimais - 1);

                if (json != null) {
                    Log.i("sincronizarRGDGR", "URL DA FOTO: " + json.optString("urlFotoAnimal", ""));
                }
            }

            database.setTransactionSuccessful();
        } catch (Throwable t) {
            t.printStackTrace();
            Log.i("sincronizarRGDGR", "Deu erro: " + t + " - Msg: " + t.getMessage());
            throw new RgdGcException(t);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Looks the animal up by id: a new animal is inserted with a fresh LI inspection; a known one
     * gets only its cgd and blood type refreshed, then gets an inspection for this attendance
     * unless it already has one or holds a seal inspection outside LI.
     */
    private void sincronizarAnimal(Animal animal, String urlFotoAnimal, Atendimento atendimento) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, FailedToConnectServerException {
        Cursor cursor = null;
        Animal animalRetornado = null;
        Inspecao inspecao = null;
        // New and retagged inspections get the RGDGD type value.
        String idTipoRGDGR = TipoInspecao.Values.RGDGD.toString();
        File fotoAnimal = null;
        // A URL counts as a photo only when it is non-empty and not the literal text "null", which
        // optString can return for JSON null values.
        boolean temFoto = !urlFotoAnimal.isEmpty() && !urlFotoAnimal.equals("null") && urlFotoAnimal != null;

        try {
            animalRetornado = animalDao.find(animal.getId());

            if (animalRetornado == null) { // não existe - insert
                if (temFoto) {
                    fotoAnimal = buscarFotoAnimal(animal, urlFotoAnimal, atendimento);
                    // When the download gives no file, the literal string "null" is stored as the
                    // photo path, the same marker atualizaDadosInspecao writes.
                    animal.setFotoAnimal(fotoAnimal != null ? fotoAnimal.getAbsolutePath() : "null");
                    Log.i("sincronizarRGDGR", "sincronizarAnimal: " + fotoAnimal);
                }
                animalDao.insert(animal);

                inspecao = new Inspecao()
                        .setAnimal(animal)
                        .setIdAnimal(animal.getId())
                        .setIdAtendimento(atendimento.getId())
                        .setIdTipo(idTipoRGDGR)
                        .setIdStatus(StatusInspecao.Values.LI.toString())
                        .setMultiplicadorInspecao(1)
                        .setAnimal(animal)
                        .setFlagRgdgr(1);

                // The id produced by the insert is copied back so the log and later readers see
                // the stored row's key.
                inspecao.setId(inspecaoDao.insert(inspecao));

                Log.i("sincronizarRGDGR", "id Inspeção nova: " + inspecao.getId() + "\nid Animal novo: " + animal.getId());
            } else { // já existe - update
                // For an existing animal only these two fields and the photo come from the JSON;
                // every other stored field is kept as it was.
                animalRetornado
                        .setCgdAnimal(animal.getCgdAnimal())
                        .setIdTipoSangue(animal.getIdTipoSangue());
                if (temFoto) {
                    fotoAnimal = buscarFotoAnimal(animalRetornado, urlFotoAnimal, atendimento);
                    animalRetornado.setFotoAnimal(fotoAnimal != null ? fotoAnimal.getAbsolutePath() : "null");
                    Log.i("sincronizarRGDGR", "sincronizarAnimal: " + fotoAnimal);
                }
                animalDao.update(animalRetornado);

                String queryVerificaInspecaoAnimal = "SELECT Inspecao.*, Inspecao.id AS idInspecao, Animal.*, Animal.id AS idAnimal FROM Inspecao INNER JOIN Animal ON Inspecao.idAnimal = Animal.id WHERE Inspecao.idAtendimento = ? AND Inspecao.idAnimal = ?";

                // Binds the attendance id and animal id, in the order of the two "?" marks in the
                // query above.
                String[] parametros = new String[]{String.valueOf(atendimento.getId()), animalRetornado.getId()};

                cursor = inspecaoDao.rawQuery(queryVerificaInspecaoAnimal, parametros);

                Log.i("sincronizarRGDGR", "Encontrou " + cursor.getCount() + " inspeções");

                cursor.moveToFirst();

                // Zero rows means this attendance has no inspection for the animal yet.
                if (cursor.getCount() == 0) { // NÃO tem inspeção - insert
                    // Verifica se o animal já possui inspeção de selo com status diferente de LI
                    // Se possuir, só ignora e não importa

                    String queryInspecaoStatus = Query.QUERY_VERIFICA_INSPECAO_ANIMAL_STATUS;

                    parametros = new String[]{animalRetornado.getId()};

                    Cursor cursorInspecoesStatus = inspecaoDao.rawQuery(queryInspecaoStatus, parametros);

                    // The status query looks across all attendances for a SELOMACHO or SELOFEMEA
                    // inspection whose status is not LI; one such row is enough to leave the
                    // animal without a new RGDGR inspection.
                    if (cursorInspecoesStatus.moveToFirst()) { // Animal já possui inspeção de selo fora do status LI: não insere
                        if (!cursor.isClosed()) {
                            cursor.close();
                        }
                        if (!cursorInspecoesStatus.isClosed()) {
                            cursorInspecoesStatus.close();
                        }
                        return;
                    }
                    cursorInspecoesStatus.close();

                    inspecao = new Inspecao()
                            .setAnimal(animalRetornado)
                            .setIdAnimal(animalRetornado.getId())
                            .setIdAtendimento(atendimento.getId())
                            .setIdTipo(idTipoRGDGR)
                            .setIdStatus(StatusInspecao.Values.LI.toString())
                            .setMultiplicadorInspecao(1)
                            .setFlagRgdgr(1);

                    inspecao.setId(inspecaoDao.insert(inspecao));

                    Log.i("sincronizarRGDGR", "Não tinha inspeção - id Inspeção nova: " + inspecao.getId() + "\nid Animal existente: " + animalRetornado.getId());
                } else { // tem inspeção - atualizar só o tipo de inspeção
                    // The row id is read from the idInspecao alias because the join also returns
                    // Animal.id, so a plain id column would be ambiguous; only the type is
                    // changed, and the update is skipped when it already matches.
                    inspecao = new Inspecao(cursor)
                            .setId(cursor.getLong(cursor.getColumnIndex("idInspecao")));

                    if (!inspecao.getIdTipo().equals(idTipoRGDGR)) {
                        inspecao.setIdTipo(idTipoRGDGR);
                        inspecaoDao.update(inspecao);
                    }

                    Log.i("sincronizarRGDGR", "Tinha Inspeção - id Inspeção: " + cursor.getLong(cursor.getColumnIndex("idInspecao")) + "\nid Animal: " + animalRetornado.getId());
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads every pending issue whose idAnimalConsulta equals the animal id; any error is logged
     * and swallowed, so callers get whatever rows were read before it, or an empty list, never an
     * exception.
     */
    public List<Pendencia> criaListaPendencias(Animal animal) {
        List<Pendencia> pendenciaList = new ArrayList<>();
        Cursor cursor = null;
        String queryListaPendenciasAnimal = Query.QUERY_PENDENCIAS_IDANIMALCONSULTA;

        try {
            String[] parametros = new String[]{animal.getId()};

            cursor = pendenciaDao.rawQuery(queryListaPendenciasAnimal, parametros);

            Log.i("businessRGDGR", "Quantidade de pendências desse animal: " + cursor.getCount());

            // Rows are walked from first to past-last; the count check keeps moveToFirst from
            // running on an empty cursor.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    Pendencia pendencia = new Pendencia(cursor)
                            .setId(cursor.getLong(cursor.getColumnIndex("idPendencia")));

                    pendenciaList.add(pendencia);

                    Log.i("bussinessRGDGR", "Animal: " + animal.getId() + " " + animal.getNomeAnimal() +
                            "\nTipo da Pendência: " + pendencia.getTipoPendencia() +
                            "\nid Animal Consulta: " + pendencia.getIdAnimalConsulta() +
                            "\nid Animal Pendência: " + pendencia.getIdAnimalPendencia() +
                            "\nStatus da Pendência: " + pendencia.getStatusPendencia() +
                            "\nCódgio da Pendência: " + pendencia.getCodigoPendencia());
                    cursor.moveToNext();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            Log.i("pendenciaErroRGDGR", "Deu erro ao inserir " + t.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return pendenciaList;
    }

    /**
     * Downloads the bitmap and saves it under the all-attendances path in a folder named after the
     * attendance id plus "_fotosRgdGr", e.g. attendance 42 gives ".../42_fotosRgdGr"; returns null
     * when the backend gives no bitmap, and a failed connection propagates to sincronizar, which
     * rolls back.
     */
    private File buscarFotoAnimal(Animal animal, String urlFotoAnimal, Atendimento atendimento) throws FailedToConnectServerException {
        Bitmap bitmap = backendIntegrator.downloadFotoAnimal(urlFotoAnimal);

        if (bitmap == null) { // Foto não obtida do backend: segue sem foto
            return null;
        }

        FileBusiness fileBusiness = new FileBusiness(contexto);

        // The last argument false is passed to salvarFotoRgdGr, where atualizaDadosInspecao passes
        // true to salvarFotoAnimal; the result is cast to File.
        File file = (File) fileBusiness.salvarFotoRgdGr(bitmap, animal,
                String.valueOf(SessionSingletonBusiness.getPathTodosAtendimentos() + File.separator + atendimento.getId() + "_fotosRgdGr"), false)
                .getResult();

        return file;
    }

    /**
     * Returns the cursor open: the caller owns it and must close it; on error the result carries
     * the Throwable and no cursor.
     */
    public OperationResult<Cursor> buscaInspecoesRGDGR(String filtro) {
        OperationResult<Cursor> resultado = new OperationResult<>();
        Cursor cursorInspecoesRGDGR = null;
        String queryListaInspecoes = Query.QUERY_LISTA_INSPECOES_RGDGR;
        // The filter is wrapped for LIKE, so "" becomes "%%" and matches any non-null value, and a
        // null filter becomes the text "%null%".
        String filtroLike = "%" + filtro + "%";

        try {
            Log.i("cursorQuery", "Query RGDGR: " + queryListaInspecoes);

            // Seven values in query order: attendance id, the RGDGR and RGDGD type values for the
            // IN list, then the same pattern for name, cgd, sex and private number.
            String[] parametros = new String[]{String.valueOf(atendimento.getId()), String.valueOf(TipoInspecao.Values.RGDGR), String.valueOf(TipoInspecao.Values.RGDGD), filtroLike, filtroLike, filtroLike, filtroLike};

            cursorInspecoesRGDGR = inspecaoDao.rawQuery(queryListaInspecoes, parametros);

            Log.i("cursorRGDGR", "Qtde de registros: " + cursorInspecoesRGDGR.getCount());

            resultado.withResult(cursorInspecoesRGDGR);
        } catch (Throwable t) {
            t.printStackTrace();
            resultado.withError(t);
            Log.i("cursorRGDGC", "Erro ao buscar dados: " + t.getMessage());
        }
        return resultado;
    }

    /**
     * Counts RGDGR-flagged inspections of the session attendance whose type is in the list,
     * limited to one status when statusInspecao is not null; the list must not be empty, since
     * configuraQuery throws on it before the try block.
     */
    public OperationResult<Integer> buscaInspecoesTipo(StatusInspecao statusInspecao, List<TipoInspecao> listaTipoInspecao) {
        OperationResult<Integer> resultado = new OperationResult<>();
        Cursor cursorTotalInspecoesTipo = null;
        String queryTotalInspecoesTipo = Query.QUERY_TOTAL_INSPECOES_TIPO;

        configuraQuery(queryTotalInspecoesTipo, statusInspecao, listaTipoInspecao);

        try {
            Log.i("cursorRGDGR", "Query: " + queryConfigurada);

            for (int i = 0; i < parametrosQuery.size(); i++) {
                Log.i("cursorInspecoesRGDGR", "Parametros: " + parametrosQuery.get(i));
            }

            cursorTotalInspecoesTipo = inspecaoDao.rawQuery(queryConfigurada, parametrosQuery.toArray(new String[0]));

            // COUNT(*) without GROUP BY always yields exactly one row, so moveToFirst lands on it
            // even when the count is zero.
            cursorTotalInspecoesTipo.moveToFirst();

            int totalInspecoes = cursorTotalInspecoesTipo.getInt(cursorTotalInspecoesTipo.getColumnIndex("totalInspecoesPorStatus"));

            if (statusInspecao == null) {
                Log.i("cursorRGDGR", "Total de Inspeções disponíveis: " + totalInspecoes);
            } else {
                Log.i("cursorRGDGR", "Total de Inspeções AC: " + totalInspecoes);
            }

            resultado.withResult(totalInspecoes);
        } catch (Throwable t) {
            t.printStackTrace();
            resultado.withError(t);
        } finally {
            if (cursorTotalInspecoesTipo != null) {
                cursorTotalInspecoesTipo.close();
            }
        }
        return resultado;
    }

    /**
     * Groups the session attendance's matching inspections by the animal's blood type and returns
     * a map from blood type id to animal count; GROUP BY makes each key appear once, and an empty
     * result gives an empty map.
     */
    public OperationResult<HashMap<String, Integer>> buscaInspecoesGS(StatusInspecao statusInspecao, List<TipoInspecao> listaTipoInspecao) {
        OperationResult<HashMap<String, Integer>> response = new OperationResult<>();
        Cursor cursorTotalTipoSangue = null;
        String queryTotalTipoSangue = Query.QUERY_TOTAL_TIPO_SANGUE;
        HashMap<String, Integer> totalTipoSangue = new HashMap<>();

        configuraQuery(queryTotalTipoSangue, statusInspecao, listaTipoInspecao);

        Log.i("cursorRGDGR", "Query: " + queryConfigurada);

        try {
            cursorTotalTipoSangue = inspecaoDao.rawQuery(queryConfigurada, parametrosQuery.toArray(new String[0]));

            Log.i("cursorRGDGR", "Total cursor: " + cursorTotalTipoSangue.getCount());

            // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
            // body never runs.
            cursorTotalTipoSangue.moveToFirst();

            while (!cursorTotalTipoSangue.isAfterLast()) {
                totalTipoSangue.put(cursorTotalTipoSangue.getString(
                        cursorTotalTipoSangue.getColumnIndex("idTipoSangue")),
                        cursorTotalTipoSangue.getInt(cursorTotalTipoSangue.getColumnIndex("totaisAnimaisTipoSangueAC")));
                Log.i("cursorInspecoesRGDGR", "Total Tipo Sangue: " +
                        cursorTotalTipoSangue.getString(cursorTotalTipoSangue.getColumnIndex("idTipoSangue")) +
                        ": " + cursorTotalTipoSangue.getInt(cursorTotalTipoSangue.getColumnIndex("totaisAnimaisTipoSangueAC")));
                cursorTotalTipoSangue.moveToNext();
            }

            Log.i("cursorRGDGC", "Total de Inspeções GS: " + totalTipoSangue);

            response.withResult(totalTipoSangue);
        } catch (Throwable t) {
            t.printStackTrace();
            response.withError(t);
        } finally {
            if (cursorTotalTipoSangue != null) {
                cursorTotalTipoSangue.close();
            }
        }
        return response;
    }

    /**
     * Expands the two placeholders and builds the matching values: attendance id first, then the
     * status id when given, then one id per type, e.g. status S with types [A, B] gives "IN
     * (?,?)", the extra status clause and values [attendanceId, S, A, B].
     */
    private void configuraQuery(String query, StatusInspecao statusInspecao, List<TipoInspecao> listaTipoInspecao) {
        String bindingTipoInspecao = "";
        StringBuilder sb = new StringBuilder();
        // Starts with a space because the placeholder follows the first "?" directly in the query
        // text.
        String bindingWhereStatus = " AND Inspecao.idStatus = ?";

        this.parametrosQuery = new ArrayList<>();
        this.parametrosQuery.add(String.valueOf(atendimento.getId()));

        if (listaTipoInspecao != null) {
            for (int i = 0; i < listaTipoInspecao.size(); i++) {
                sb.append("?,");
            }
            // Drops the trailing comma; an empty list leaves nothing to drop and delete throws
            // StringIndexOutOfBoundsException.
            bindingTipoInspecao = sb.delete(sb.length() - 1, sb.length()).toString();
        }

        // The status value is added before the type ids because its "?" comes first in the
        // expanded SQL.
        if (statusInspecao != null) {
            this.parametrosQuery.add(statusInspecao.getId());
            this.queryConfigurada = query.replace(":BINDINGTIPOINSPECAO", bindingTipoInspecao).replace(":BINDINGWHERESTATUS", bindingWhereStatus);
        } else {
            this.queryConfigurada = query.replace(":BINDINGTIPOINSPECAO", bindingTipoInspecao).replace(":BINDINGWHERESTATUS", "");
        }

        if (listaTipoInspecao != null) {
            for (int i = 0; i < listaTipoInspecao.size(); i++) {
                this.parametrosQuery.add(listaTipoInspecao.get(i).getId());
            }
        }
    }

    /**
     * Saves the photo, inspection and animal in one transaction, but only when VPS collection is
     * marked; otherwise the RgdGrException message is returned as the error and the rollback
     * undoes the database writes; with no database the result has neither value nor error.
     */
    public OperationResult<String> atualizaDadosInspecao(Inspecao inspecao, Bitmap bitmap) {
        OperationResult<String> response = new OperationResult<>();
        Animal animalAtualizado = inspecao.getAnimal();

        try {
            if (database != null) {
                database.beginTransaction();

                // getDataInspecao is read here, so a missing date fails the whole save through the
                // catch below.
                Log.i("confereDataRGDGR", "Data de Inspeção: " + inspecao.getDataInspecao().getDateStringWithFormat(CustomDate.Format.BRL));

                if (bitmap != null) { // Salva a foto do animal, se houver
                    File fotoAnimal = (File) new FileBusiness(contexto).salvarFotoAnimal(
                            bitmap,
                            animalAtualizado,
                            String.valueOf(SessionSingletonBusiness.getPathTodosAtendimentos() + File.separator + inspecao.getIdAtendimento()),
                            true
                    ).getResult();

                    animalAtualizado.setFotoAnimal(fotoAnimal != null ? fotoAnimal.getAbsolutePath() : "null");
                }

                if (animalAtualizado.getVpsColetadoAnimal() == 1) {
                    // Rows are matched by id through explicit where clauses; the animal id is
                    // bound as a string.
                    inspecaoDao.update(inspecao, "Inspecao.id = ?", new String[]{String.valueOf(inspecao.getId())});
                    animalDao.update(animalAtualizado, "Animal.id = ?", new String[]{animalAtualizado.getId()});
                    response.withResult("Dados atualizados com sucesso!");
                } else {
                    throw new RgdGrException("Selecione o checkbox de VPS coletado e informe os dados para prosseguir.");
                }
                database.setTransactionSuccessful();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            response.withError(t);
        } finally {
            if (database != null) {
                database.endTransaction();
            }
        }
        return response;
    }

    public interface Query {
        /**
         * Seven placeholders: attendance, two type values, four LIKE patterns. possuiVPA is the
         * text 'null' when the animal has no pending issue, else one row's type; statusVPA is 1
         * only when exactly one row has a non-null status; animalResenhado is 1 when cgd has at
         * least five characters. AC inspections come first, then animals with a cgd.
         */
        String QUERY_LISTA_INSPECOES_RGDGR = "SELECT Inspecao.*, Inspecao.id AS idInspecao, Animal.*, Animal.id AS idAnimal, StatusInspecao.*, StatusInspecao.id AS idStatusInspecao, (SELECT CASE WHEN COUNT(Pendencia.idAnimalPendencia) = 0 THEN 'null' ELSE Pendencia.tipoPendencia END FROM Pendencia WHERE Animal.id = Pendencia.idAnimalConsulta) AS possuiVPA, (SELECT CASE WHEN COUNT(Pendencia.statusPendencia) = 1 THEN 1 ELSE 0 END FROM Pendencia WHERE Animal.id = Pendencia.idAnimalConsulta) AS statusVPA, (CASE WHEN cgdAnimal IS NULL OR LENGTH(cgdAnimal) < 5 THEN 0 ELSE 1 END) AS animalResenhado FROM Inspecao INNER JOIN StatusInspecao ON Inspecao.idStatus = StatusInspecao.id INNER JOIN Animal ON Inspecao.idAnimal = Animal.id WHERE Inspecao.idAtendimento = ? AND Inspecao.flagRgdgr = 1 AND Inspecao.idTipo IN (?, ?) AND Animal.cgdAnimal IS NOT NULL AND (Animal.nomeAnimal LIKE ? OR Animal.cgdAnimal LIKE ? OR Animal.sexoAnimal LIKE ? OR Animal.numeroParticularAnimal LIKE ?) ORDER BY CASE WHEN Inspecao.idStatus = 'AC' THEN 0 ELSE 1 END, animalResenhado DESC";

        String QUERY_LISTA_PENDENCIAS = "SELECT Pendencia.*, Pendencia.id AS idPendencia FROM Pendencia WHERE Pendencia.idAnimalPendencia = ? AND Pendencia.statusPendencia = 1";

        String QUERY_PENDENCIAS_IDANIMALCONSULTA = "SELECT Pendencia.*, Pendencia.id AS idPendencia FROM Pendencia WHERE Pendencia.idAnimalConsulta = ?";

        /**
         * Used only through configuraQuery, which replaces both colon placeholders before the text
         * reaches SQLite.
         */
        String QUERY_TOTAL_INSPECOES_TIPO = "SELECT Inspecao.*, Inspecao.id AS idInspecao, COUNT(*) AS totalInspecoesPorStatus FROM Inspecao WHERE Inspecao.idAtendimento = ?:BINDINGWHERESTATUS AND Inspecao.flagRgdgr = 1 AND Inspecao.idTipo IN (:BINDINGTIPOINSPECAO)";

        String QUERY_TOTAL_TIPO_SANGUE = "SELECT Animal.idTipoSangue, COUNT(*) AS totaisAnimaisTipoSangueAC FROM Animal INNER JOIN Inspecao ON Inspecao.idAnimal = Animal.id WHERE Inspecao.idAtendimento = ?:BINDINGWHERESTATUS AND Inspecao.flagRgdgr = 1 AND Inspecao.idTipo IN (:BINDINGTIPOINSPECAO) GROUP BY Animal.idTipoSangue HAVING COUNT(Animal.idTipoSangue) > 0";

        String QUERY_VERIFICA_INSPECAO_ANIMAL = "SELECT Inspecao.*, Inspecao.id AS idInspecao, Animal.*, Animal.id AS idAnimal FROM Inspecao INNER JOIN Animal ON Inspecao.idAnimal = Animal.id WHERE Inspecao.idAtendimento = ? AND Inspecao.idAnimal = ?";

        /**
         * Status and type values are concatenated into the text when the interface is initialized,
         * so only the animal id is bound.
         */
        String QUERY_VERIFICA_INSPECAO_ANIMAL_STATUS = "SELECT Inspecao.*, Inspecao.id AS idInspecao, Animal.*, Animal.id AS idAnimal FROM Inspecao INNER JOIN Animal ON Inspecao.idAnimal = Animal.id WHERE Inspecao.idStatus <> '" + StatusInspecao.Values.LI + "' AND (Inspecao.idTipo = '" + TipoInspecao.Values.SELOMACHO + "' OR Inspecao.idTipo = '" + TipoInspecao.Values.SELOFEMEA + "') AND Inspecao.idAnimal = ?";
    }
}
