/*
 * Keeps the local SQLite inspection data in step with RGD/GC animal records and serves the queries
 * and updates the inspection screens need. sincronizar takes a JSON batch from the server and, for
 * each animal, inserts or updates the Animal row and makes sure it has an Inspecao in the given
 * atendimento. The count methods build their SQL through configuraQuery, which leaves the final
 * query and its bound parameters in two instance fields read right after. atualizaDadosInspecao
 * saves an edited inspection, closes the animal's open pendencias and hands the photo to
 * AnimalManager. The SQL lives in the nested Query interface.
 */
package br.com.selmevel.puremobile.business;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.BusinessAbstract;
import br.com.selmevel.puremobile.core.enums.Sexo;
import br.com.selmevel.puremobile.core.helpers.types.CustomDate;
import br.com.selmevel.puremobile.entity.Animal;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.entity.Inspecao;
import br.com.selmevel.puremobile.entity.Pendencia;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.entity.TipoInspecao;
import br.com.selmevel.puremobile.exceptions.RgdGcException;
import br.com.selmevel.puremobile.managers.AnimalManager;
import br.com.selmevel.puremobile.repository.database.dao.AnimalDao;
import br.com.selmevel.puremobile.repository.database.dao.InspecaoDao;
import br.com.selmevel.puremobile.repository.database.dao.PendenciaDao;
import br.com.selmevel.puremobile.repository.database.dao.StatusInspecaoDao;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every DAO here wraps the same database handle, so a transaction begun on it covers writes made
 * through any of them.
 */
public class InspecaoRGDGCBusiness extends BusinessAbstract {

    private Context contexto;
    private SQLiteDatabase database;

    private AnimalDao animalDao;
    private InspecaoDao inspecaoDao;
    private PendenciaDao pendenciaDao;
    private StatusInspecaoDao statusInspecaoDao;

    /**
     * The session atendimento is read once, at construction. buscaInspecoesRGDGC filters by this
     * value, while sincronizar takes its own parameter and configuraQuery rereads the session on
     * each call.
     */
    private Atendimento atendimento;

    private AnimalBusiness animalBusiness;

    private AnimalManager animalManager;

    /**
     * Output of configuraQuery. It holds only the latest query built, so callers read it right
     * after configuring.
     */
    private String queryConfigurada;
    /**
     * Bound values for queryConfigurada, in placeholder order: atendimento id, then the optional
     * status, then one entry per inspection type.
     */
    private List<String> parametrosQuery;

    /**
     * The DAOs are built here from the shared database, so this object is only usable after
     * DatabaseBusiness has opened it and the session has an atendimento.
     */
    public InspecaoRGDGCBusiness(Context contexto) {
        super(contexto);
        this.contexto = contexto;
        database = DatabaseBusiness.getDatabase();
        this.animalDao = new AnimalDao(database);
        this.inspecaoDao = new InspecaoDao(database);
        this.pendenciaDao = new PendenciaDao(database);
        this.statusInspecaoDao = new StatusInspecaoDao(database);
        this.atendimento = SessionSingletonBusiness.getAtendimento();

        this.animalBusiness = new AnimalBusiness(contexto);

        this.animalManager = new AnimalManager(contexto);
    }

    /**
     * Runs the whole batch in one transaction. If any element throws, setTransactionSuccessful is
     * never reached, endTransaction rolls back every row written so far, and the cause is rethrown
     * wrapped in RgdGcException.
     */
    public void sincronizar(JSONArray animaisRGDGC, Atendimento atendimento) throws RgdGcException {
        try {
            database.beginTransaction();
            int jsonArrayLength = animaisRGDGC.length();
            Log.i("sincronizarRGDGC", "Total de Objetos no JSON: " + jsonArrayLength);

            for (int i = 0; i < jsonArrayLength; i++) {
                JSONObject objetoJson = animaisRGDGC.optJSONObject(i);
                // Entries whose TIPOLIBERACAO is "GD" are skipped. optString returns an empty
                // string for a missing key, so objects without that field are still synchronized.
                // The animal's numeroParticular is overwritten with the transfer value from the
                // JSON.
                if (!objetoJson.optString("TIPOLIBERACAO").equals("GD")) {
                    sincronizarAnimal(new Animal(objetoJson).setNumeroParticularAnimal(objetoJson.optString("NROPARTTRANSFERENCIAPROPRIETARIO")), atendimento);
                }
            }

            database.setTransactionSuccessful();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.i("sincronizarRGDGC", "Deu erro: " + throwable + " - Msg: " + throwable.getMessage());
            throw new RgdGcException(throwable);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Picks RGDMACHO when the animal's sex code matches Sexo.MACHO and RGDFEMEA otherwise. It then
     * branches on whether the animal already exists locally, creating or correcting at most one
     * inspection for this atendimento.
     */
    private void sincronizarAnimal(Animal animal, Atendimento atendimento) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        String idTipoInspecao = animal.getSexoAnimal().equals(Sexo.MACHO.getSiglaSexo()) ? TipoInspecao.Values.RGDMACHO.toString() : TipoInspecao.Values.RGDFEMEA.toString();
        Cursor cursor = null;
        try {
            Animal animalExistente = animalDao.find(animal.getId());
            // A new animal gets its row plus a fresh inspection with status LI and multiplier 1,
            // linked to the atendimento passed in.
            if (animalExistente == null) {
                animalDao.insert(animal);
                Inspecao inspecao = new Inspecao()
                        .setAnimal(animal)
                        .setIdAnimal(animal.getId())
                        .setIdAtendimento(atendimento.getId())
                        .setIdTipo(idTipoInspecao)
                        .setIdStatus(StatusInspecao.Values.LI.toString())
                        .setMultiplicadorInspecao(1)
                        .setAnimal(animal);
                long idInspecao = inspecaoDao.insert(inspecao);
                // The id returned by insert is copied back so the log, and any later use of this
                // object, sees the stored row id.
                inspecao.setId(idInspecao);
                Log.i("sincronizarRGDGC", "id Inspeção nova: " + inspecao.getId() + "\nid Animal novo: " + animal.getId());
            } else {
                // The server data replaces the stored animal, but these four fields are copied
                // from the existing row first so that the CGD, photo, photo URI and blood type
                // recorded on the device survive the update.
                animal.setCgdAnimal(animalExistente.getCgdAnimal());
                animal.setFotoAnimal(animalExistente.getFotoAnimal());
                animal.setFotoAnimalUri(animalExistente.getFotoAnimalUri());
                animal.setIdTipoSangue(animalExistente.getIdTipoSangue());
                animalDao.update(animal);
                // Looks for an inspection of this animal inside the current atendimento, to decide
                // between creating one or correcting the existing one's type.
                cursor = inspecaoDao.rawQuery(
                        Query.QUERY_VERIFICA_INSPECAO_ANIMAL,
                        new String[]{
                                String.valueOf(atendimento.getId()),
                                animalExistente.getId()
                        }
                );
                Log.i("sincronizarRGDGC", "Encontrou " + cursor.getCount() + " inspeções");
                cursor.moveToFirst();
                // No inspection in this atendimento. Before creating one, a second query checks
                // whether the animal already has a SELO inspection whose status is not LI
                // anywhere; if such a row exists, the method returns without adding an RGD
                // inspection.
                if (cursor.getCount() == 0) {
                    Cursor cursorVerificaStatus = inspecaoDao.rawQuery(
                            Query.QUERY_VERIFICA_INSPECAO_ANIMAL_STATUS,
                            new String[]{
                                    animalExistente.getId()
                            }
                    );

                    if (cursorVerificaStatus.moveToFirst()) {

                        if (!cursor.isClosed()) {
                            cursor.close();
                        }

                        if (!cursorVerificaStatus.isClosed()) {
                            cursorVerificaStatus.close();
                        }

                        // Both cursors are closed before this early return; the finally block
                        // still runs afterwards for the outer cursor.
                        return;
                    }

                    cursorVerificaStatus.close();

                    // Same shape as the inspection for a new animal, but it links to the animal
                    // just updated.
                    Inspecao inspecao = new Inspecao()
                            .setIdAnimal(animal.getId())
                            .setIdAtendimento(atendimento.getId())
                            .setIdTipo(idTipoInspecao)
                            .setIdStatus(StatusInspecao.Values.LI.toString())
                            .setMultiplicadorInspecao(1)
                            .setAnimal(animal);
                    long idInspecao = inspecaoDao.insert(inspecao);
                    inspecao.setId(idInspecao);
                    Log.i("sincronizarRGDGC", "Não tinha inspeção - id Inspeção nova: " + inspecao.getId() + "\nid Animal existente: " + animalExistente.getId());
                } else {
                    // Inspecao.* and Animal.* both bring an id column into the join, so the
                    // inspection id is read from the idInspecao alias instead of relying on which
                    // id the cursor constructor picks.
                    Inspecao inspecao = new Inspecao(cursor).setId(cursor.getLong(cursor.getColumnIndex("idInspecao")));
                    // If the animal's sex changed on the server, for example from RGDFEMEA to
                    // RGDMACHO, only the type is rewritten; status and other fields stay as
                    // stored.
                    if (!inspecao.getIdTipo().equals(idTipoInspecao)) {
                        inspecao.setIdTipo(idTipoInspecao);
                        inspecaoDao.update(inspecao);
                    }
                    Log.i("sincronizarRGDGC", "Tinha Inspeção - id Inspeção: " + cursor.getLong(cursor.getColumnIndex("idInspecao")) + "\nid Animal: " + animalExistente.getId());
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns an open cursor inside the result, so the caller must close it. Errors are logged and
     * put into the result instead of being thrown.
     */
    public OperationResult<Cursor> buscaInspecoesRGDGC(String filtro) {
        OperationResult<Cursor> resultado = new OperationResult<>();

        // Wraps the filter for LIKE matching. For example, "12" becomes "%12%" and matches any
        // field containing 12; an empty filter gives "%%", which matches any non-null value.
        String filtroLike = "%" + filtro + "%";

        String queryRGDGC = Query.QUERY_LISTA_INSPECOES_RGDGC;

        try {
            Log.i("cursorQuery", "Query RGDGC: " + queryRGDGC);

            // Parameters must follow the placeholder order of QUERY_LISTA_INSPECOES_RGDGC. That
            // means 1 atendimento id, then the 8 types of the IN list, then 13 copies of the
            // pattern, one per searched column, 22 in all.
            Cursor cursor = inspecaoDao.rawQuery(queryRGDGC, new String[]{
                    String.valueOf(atendimento.getId()),
                    String.valueOf(TipoInspecao.Values.RGDMACHO),
                    String.valueOf(TipoInspecao.Values.RGDMACHOURGENTE),
                    String.valueOf(TipoInspecao.Values.SELOMACHO),
                    String.valueOf(TipoInspecao.Values.SELOMACHOURGENTE),
                    String.valueOf(TipoInspecao.Values.SELOFEMEA),
                    String.valueOf(TipoInspecao.Values.SELOFEMEAURGENTE),
                    String.valueOf(TipoInspecao.Values.RGDFEMEA),
                    String.valueOf(TipoInspecao.Values.RGDFEMEAURGENTE),
                    filtroLike,
                    filtroLike,
                    filtroLike,
                    filtroLike,
                    filtroLike,
                    filtroLike,
                    filtroLike,
                    filtroLike,
                    filtroLike,
                    filtroLike,
                    filtroLike,
                    filtroLike,
                    filtroLike
            });

            Log.i("cursorRGDGC", "Qtde de registros: " + cursor.getCount());
            resultado.withResult(cursor);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            resultado.withError(throwable);
            Log.i("cursorRGDGC", "Erro ao buscar dados: " + throwable.getMessage());
        }

        return resultado;
    }

    /**
     * Counts inspections of the session atendimento whose type is in tiposInspecoes, optionally
     * restricted to one status. The status only changes which log label is used.
     */
    public OperationResult<Integer> buscaInspecoesTipo(StatusInspecao statusInspecao, List<TipoInspecao> tiposInspecoes) {
        OperationResult<Integer> resultado = new OperationResult<>();
        Cursor cursor = null;

        String queryWithoutLimit = Query.QUERY_TOTAL_INSPECOES_TIPO;
        // configuraQuery must run before the try, because the query and parameters used below are
        // read from the fields it fills.
        configuraQuery(queryWithoutLimit, statusInspecao, tiposInspecoes);

        try {
            Log.i("cursorRGDGC", "Query: " + queryConfigurada);

            for (int i = 0; i < parametrosQuery.size(); i++) {
                Log.i("cursorInspecoesRGN", "Parametros: " + parametrosQuery.get(i));
            }

            cursor = inspecaoDao.rawQuery(queryConfigurada, parametrosQuery.toArray(new String[]{}));
            // COUNT(*) without GROUP BY always yields exactly one row, so moveToFirst succeeds and
            // an empty match reads as 0.
            cursor.moveToFirst();

            int totalInspecoes = cursor.getInt(cursor.getColumnIndex("totalInspecoesPorStatus"));

            if (statusInspecao == null) {
                Log.i("cursorRGDGC", "Total de Inspeções disponíveis: " + totalInspecoes);
            } else {
                Log.i("cursorRGDGC", "Total de Inspeções AC: " + totalInspecoes);
            }

            resultado.withResult(totalInspecoes);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            resultado.withError(throwable);
        } finally {
            cursor.close();
        }

        return resultado;
    }

    /**
     * Groups the animals of the matching inspections by blood type id, for example {"A": 3, "B":
     * 1} when four inspections match.
     */
    public OperationResult<HashMap<String, Integer>> buscaInspecoesGS(StatusInspecao statusInspecao, List<TipoInspecao> tiposInspecoes) {
        OperationResult<HashMap<String, Integer>> resultado = new OperationResult<>();
        HashMap<String, Integer> totaisAnimaisTipoSangueMap = new HashMap<>();
        Cursor cursor = null;

        String queryWithoutLimit = Query.QUERY_TOTAL_TIPO_SANGUE;
        // Fills queryConfigurada and parametrosQuery the same way as buscaInspecoesTipo, but with
        // the blood type query.
        configuraQuery(queryWithoutLimit, statusInspecao, tiposInspecoes);

        Log.i("cursorRGDGC", "Query: " + queryConfigurada);

        try {
            cursor = inspecaoDao.rawQuery(queryConfigurada, parametrosQuery.toArray(new String[]{}));

            Log.i("cursorRGDGC", "Total cursor: " + cursor.getCount());

            cursor.moveToFirst();

            // On an empty cursor, moveToFirst leaves the position past the end, so the loop body
            // never runs and the map stays empty. The HAVING clause uses COUNT on the column,
            // which ignores NULLs, so animals without a blood type form no entry.
            while (!(cursor.isAfterLast())) {
                totaisAnimaisTipoSangueMap.put(cursor.getString(cursor.getColumnIndex("idTipoSangue")), cursor.getInt(cursor.getColumnIndex("totaisAnimaisTipoSangue")));
                Log.i("cursorInspecoesRGDGC", "Total Tipo Sangue: " + (cursor.getString(cursor.getColumnIndex("idTipoSangue")) + ": " + cursor.getInt(cursor.getColumnIndex("totaisAnimaisTipoSangue"))));
                cursor.moveToNext();
            }

            Log.i("cursorRGDGC", "Total de Inspeções GS: " + totaisAnimaisTipoSangueMap);
            resultado.withResult(totaisAnimaisTipoSangueMap);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            resultado.withError(throwable);
        } finally {
            cursor.close();
        }

        return resultado;
    }

    /**
     * Saves the edited inspection and its animal in one transaction. It also closes the animal's
     * open pendencias and, when a photo is stored, passes it to AnimalManager. The
     * fotoFirebaseAnimal argument is not read here; the bitmap sent is reloaded from the animal's
     * URI.
     */
    public OperationResult<String> atualizaDadosInspecao(Inspecao inspecao, final Bitmap fotoFirebaseAnimal) {
        OperationResult<String> resultado = new OperationResult<>();

        final Animal animal = inspecao.getAnimal();

        // Without a database the method returns a result that has neither value nor error.
        if (database == null) {
            return resultado;
        }

        try {
            // A blood type that is null, empty or the literal text "null" throws here. The outer
            // catch turns that into the result's error, and the transaction is rolled back.
            database.beginTransaction();

            if (animal.getIdTipoSangue() == null || animal.getIdTipoSangue().equals("null") || animal.getIdTipoSangue().equals("")) {
                throw new RgdGcException("Selecione uma composição racial");
            }

            Log.i("confereDataRGDGC", "Data de Inspeção: " + inspecao.getDataInspecao().getDateStringWithFormat(CustomDate.Format.BRL));

            // Runs inside this transaction, so the pendencias it closes are rolled back too if
            // anything later fails.
            OperationResult<String> resultadoPendencias = baixarPendencias(animal);

            // Returning here skips setTransactionSuccessful, so the finally block's endTransaction
            // discards the pendencia updates already made.
            if (resultadoPendencias.getError() != null) {
                resultado.withError(resultadoPendencias.getError());
                return resultado;
            }

            // Both updates target rows by id; the animal id is already a string, while the
            // inspection id is a number converted for binding.
            inspecaoDao.update(inspecao, "Inspecao.id = ?", new String[]{String.valueOf(inspecao.getId())});
            animalDao.update(animal, "Animal.id = ?", new String[]{animal.getId()});

            // The row only counts as having a photo when both columns differ from the literal text
            // 'null'. Any exception in this block is logged and swallowed, so photo problems never
            // undo the saved data.
            try (Cursor cursor = animalDao.query("Animal.id = ? AND (fotoAnimal != 'null') AND (caminhoFotoUri != 'null')", new String[]{String.valueOf(animal.getId())})) {
                Log.i("statusBusiness", "Resultado do cursor das fotos: " + cursor.getCount());

                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    //VERIFICA E UTILIZA A FOTO ORIGINAL
                    Uri uriFotoAnimal = null;
                    // The URI is taken from the in-memory animal, not from the cursor row; the
                    // cursor only decides whether a photo step happens.
                    String caminhoFoto = animal.getCaminhoFotoUri();

                    if (caminhoFoto != null && !caminhoFoto.isEmpty()) {
                        uriFotoAnimal = Uri.parse(caminhoFoto);
                    }

                    if (uriFotoAnimal == null) {
                        Log.e("statusBusiness", "Erro: Caminho da foto está nulo ou inválido.");
                    }

                    Bitmap fotoOriginalAnimal = null;
                    if (uriFotoAnimal != null) {
                        try {
                            Log.i("statusBusiness", "Recuperando foto original do animal...");
                            // The content resolver opens the URI, which may be a file or content
                            // URI. BitmapDrawable decodes the stream, and a failed open or decode
                            // leaves fotoOriginalAnimal null.
                            InputStream inputStream = context.getContentResolver().openInputStream(uriFotoAnimal);
                            if (inputStream != null) {
                                fotoOriginalAnimal = new BitmapDrawable(context.getResources(), inputStream).getBitmap();
                                Log.i("statusBusiness", "Foto original convertida para Bitmap.");
                                inputStream.close();
                            } else {
                                Log.e("statusBusiness", "InputStream da foto original é nulo!");
                            }
                        } catch (FileNotFoundException e) {
                            Log.e("statusBusiness", "Erro: Arquivo não encontrado! Verifique a URI da foto.", e);
                        } catch (IOException e) {
                            Log.e("statusBusiness", "Erro ao processar a foto do animal", e);
                        }
                    } else {
                        Log.e("statusBusiness", "fotoOriginalAnimal é nulo! Verifique se o caminho da foto foi setado corretamente.");
                    }

                    if (fotoOriginalAnimal != null) {
                        // On success the returned bitmap is also written to the device gallery,
                        // titled with the animal's CGN and the current time. On failure the error
                        // is only logged; the result reported to the caller is not affected.
                        animalManager.salvarFotoFirebase(fotoOriginalAnimal, animal, new OperationListener<OperationResult<Bitmap>>() {
                            @Override
                            public void onSuccess(OperationResult<Bitmap> response) {
                                MediaStore.Images.Media.insertImage(InspecaoRGDGCBusiness.this.context.getContentResolver(), response.getResult(), "IMG_" + animal.getCgnAnimal() + "_" + Calendar.getInstance().getTime(), "Foto do animal de Brinco: " + animal.getCgnAnimal());
                                Log.i("statusBusiness", "Foto do animal salva no Firebase com sucesso!");
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                Log.e("statusBusiness", "Erro ao salvar a foto do animal no Firebase", throwable);
                            }
                        });
                    } else {
                        Log.e("statusBusiness", "Foto não foi salva no Firebase porque a conversão falhou.");
                    }
                } else {
                    Log.e("statusBusiness", "A foto do animal não foi atualizada por não ter sido selecionada!");
                }
            } catch (Exception e) {
                Log.e("statusBusiness", "Erro ao processar a consulta de fotos do animal", e);
            }
            // The final message joins both parts, for example "Dados atualizados com sucesso e
            // animal sem pendências!".
            resultado.withResult("Dados atualizados com sucesso" + resultadoPendencias.getResult());

            database.setTransactionSuccessful();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            resultado.withError(throwable);
        } finally {
            // The database was checked for null above, so this always ends the transaction begun
            // in the try.
            if (database != null) {
                database.endTransaction();
            }
        }

        return resultado;
    }

    /**
     * Closes every pendencia of the animal that has status 1 by rewriting its status to 2. It
     * reports in the result whether any were found, with text meant to be appended to the caller's
     * message. It opens no transaction of its own.
     */
    public OperationResult<String> baixarPendencias(Animal animal) {
        OperationResult<String> resultado = new OperationResult<>();
        Cursor cursor = null;

        try {
            String queryPendenciasAbertas = InspecaoRGDGCBusiness.Query.QUERY_LISTA_PENDENCIAS;
            cursor = pendenciaDao.rawQuery(queryPendenciasAbertas, new String[]{animal.getId()});

            Log.i("cursorRGDGC", "Quantidade de pendências abertas para " + animal.getId() + " " + animal.getNomeAnimal() + ": " + cursor.getCount());

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // The pendencia id is read from the idPendencia alias and set explicitly, so
                    // the update below targets this row.
                    Pendencia pendencia = new Pendencia(cursor).setId(cursor.getLong(cursor.getColumnIndex("idPendencia")));

                    Log.i("cursorRGDGC", "ANTES - Animal " + animal.getId() + " com pendência de " + pendencia.getTipoPendencia() + " e status " + pendencia.getStatusPendencia() + "\nid Animal Consulta: " + pendencia.getIdAnimalConsulta() + " - id Animal Pendência: " + pendencia.getIdAnimalPendencia());

                    // After this write the row no longer matches statusPendencia = 1, so a second
                    // call finds nothing to close.
                    pendencia.setStatusPendencia(2);
                    pendenciaDao.update(pendencia, "Pendencia.id = ?", new String[]{String.valueOf(pendencia.getId())});

                    Log.i("cursorRGDGC", "DEPOIS - Animal " + animal.getId() + " com pendência de " + pendencia.getTipoPendencia() + " e status " + pendencia.getStatusPendencia() + "\nid Animal Consulta: " + pendencia.getIdAnimalConsulta() + " - id Animal Pendência: " + pendencia.getIdAnimalPendencia());

                    cursor.moveToNext();
                }

                resultado.withResult(" e animal com pendências baixadas!");
            } else {
                resultado.withResult(" e animal sem pendências!");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            resultado.withError(throwable);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return resultado;
    }

    /**
     * Expands the :BINDINGTIPOINSPECAO and :BINDINGWHERESTATUS markers of a template and builds
     * the matching parameter list. For two types A and B with status S, the list becomes "?,?",
     * the WHERE gains " AND Inspecao.idStatus = ?", and the parameters are [atendimento id, S, A,
     * B].
     */
    private void configuraQuery(String query, StatusInspecao statusInspecao, List<TipoInspecao> tiposInspecoes) {
        StringBuilder bindingTiposInspecoes = new StringBuilder();
        String queryFormatada;

        parametrosQuery = new ArrayList<>();
        // The atendimento id always comes first because idAtendimento = ? is the first placeholder
        // in both templates. It is read from the session on each call.
        parametrosQuery.add(String.valueOf(SessionSingletonBusiness.getAtendimento().getId()));

        if (tiposInspecoes != null) {
            for (int i = 0; i < tiposInspecoes.size(); i++) {
                bindingTiposInspecoes.append("?,");
            }

            // Drops the trailing comma, turning "?,?," into "?,?".
            bindingTiposInspecoes.delete(bindingTiposInspecoes.length() - 1, bindingTiposInspecoes.length());
            queryFormatada = bindingTiposInspecoes.toString();
        } else {
            // With no type list the IN clause is emitted with an empty list, and no type
            // parameters are added.
            queryFormatada = "";
        }

        // The status parameter is added before the types because the status condition is spliced
        // in ahead of the IN clause in the templates.
        if (statusInspecao != null) {
            parametrosQuery.add(statusInspecao.getId());
            queryConfigurada = query.replace(":BINDINGTIPOINSPECAO", queryFormatada).replace(":BINDINGWHERESTATUS", " AND Inspecao.idStatus = ?");
        } else {
            queryConfigurada = query.replace(":BINDINGTIPOINSPECAO", queryFormatada).replace(":BINDINGWHERESTATUS", "");
        }

        // Type ids are appended last, in list order, one per "?" generated above.
        if (tiposInspecoes != null) {
            for (int i = 0; i < tiposInspecoes.size(); i++) {
                parametrosQuery.add(tiposInspecoes.get(i).getId());
            }
        }
    }

    /**
     * SQL used by this class. Aliases such as idInspecao, idAnimal and idPendencia exist because
     * the joins select several tables with their own id column.
     */
    public interface Query {
        /**
         * Lists the atendimento's inspections of the eight RGD and SELO types, matching the
         * pattern against status or any of twelve animal fields. Animals whose CGD has at least
         * five characters are flagged animalResenhado = 1 and come first, then rows are ordered by
         * CGD and CGN.
         */
        String QUERY_LISTA_INSPECOES_RGDGC = "SELECT Inspecao.*, Inspecao.id AS idInspecao, Animal.*, Animal.id AS idAnimal, StatusInspecao.*, StatusInspecao.id AS idStatusInspecao, (CASE WHEN cgdAnimal IS NULL OR LENGTH (cgdAnimal) < 5 THEN 0 ELSE 1 END) AS animalResenhado FROM Inspecao INNER JOIN StatusInspecao ON Inspecao.idStatus = StatusInspecao.id INNER JOIN Animal ON Inspecao.idAnimal = Animal.id WHERE Inspecao.idAtendimento = ? AND Inspecao.idTipo IN (?, ?, ?, ?, ?, ?, ?, ?) AND (Inspecao.idStatus LIKE ? OR Animal.nomeAnimal LIKE ? OR Animal.cgnAnimal LIKE ? OR Animal.cgdAnimal LIKE ? OR Animal.sexoAnimal LIKE ? OR Animal.receptoraAnimal LIKE ? OR Animal.numeroParticularAnimal LIKE ? OR Animal.nomePai LIKE ? OR Animal.registroPai LIKE ? OR Animal.numeroParticularPai LIKE ? OR Animal.nomeMae LIKE ? OR Animal.registroMae LIKE ? OR Animal.numeroParticularMae LIKE ?) ORDER BY animalResenhado DESC, Animal.cgdAnimal, Animal.cgnAnimal";
        /**
         * The status and type values are concatenated into the text when the constant is built, so
         * the only bound parameter is the animal id.
         */
        String QUERY_VERIFICA_INSPECAO_ANIMAL_STATUS = "SELECT Inspecao.*, Inspecao.id AS idInspecao, Animal.*, Animal.id AS idAnimal FROM Inspecao INNER JOIN Animal ON Inspecao.idAnimal = Animal.id WHERE Inspecao.idStatus <> '" + StatusInspecao.Values.LI + "' AND (Inspecao.idTipo = '" + TipoInspecao.Values.SELOMACHO + "' OR Inspecao.idTipo = '" + TipoInspecao.Values.SELOFEMEA + "') AND Inspecao.idAnimal = ?";
        String QUERY_VERIFICA_INSPECAO_ANIMAL = "SELECT Inspecao.*, Inspecao.id AS idInspecao, Animal.*, Animal.id AS idAnimal FROM Inspecao INNER JOIN Animal ON Inspecao.idAnimal = Animal.id WHERE Inspecao.idAtendimento = ? AND Inspecao.idAnimal = ?";
        /**
         * Finds other animals, excluding the given id, whose CGN or CGD equals one of the given
         * values; its three parameters are id, CGN and CGD.
         */
        String QUERY_VERIFICAR_EXISTENCIAID = "SELECT Animal.*, Animal.id AS idAnimal FROM Animal WHERE Animal.id != ? AND (Animal.cgnAnimal = ? OR Animal.cgdAnimal = ?)";
        /**
         * Template for configuraQuery; the markers must be replaced before running it, since the
         * raw text is not valid SQL.
         */
        String QUERY_TOTAL_TIPO_SANGUE = "SELECT Animal.idTipoSangue, COUNT(*) AS totaisAnimaisTipoSangue FROM Animal INNER JOIN Inspecao ON Inspecao.idAnimal = Animal.id WHERE Inspecao.idAtendimento = ?:BINDINGWHERESTATUS AND Inspecao.idTipo IN (:BINDINGTIPOINSPECAO) GROUP BY Animal.idTipoSangue HAVING COUNT(Animal.idTipoSangue) > 0";
        /**
         * Template for configuraQuery. Its single aggregate row carries the count in
         * totalInspecoesPorStatus.
         */
        String QUERY_TOTAL_INSPECOES_TIPO = "SELECT Inspecao.*, Inspecao.id AS idInspecao, COUNT(*) AS totalInspecoesPorStatus FROM Inspecao WHERE Inspecao.idAtendimento = ?:BINDINGWHERESTATUS AND Inspecao.idTipo IN (:BINDINGTIPOINSPECAO)";
        /**
         * Open pendencias are those with statusPendencia = 1, matched on idAnimalPendencia.
         */
        String QUERY_LISTA_PENDENCIAS = "SELECT Pendencia.*, Pendencia.id AS idPendencia FROM Pendencia WHERE Pendencia.idAnimalPendencia = ? AND Pendencia.statusPendencia = 1";
    }

}
