/*
 * Copies the animals of a JSON sync batch into the local SQLite database, creating one inspection
 * per animal in the current atendimento, and serves listings and totals of those inspections to
 * the screens. It also validates and saves edits to an animal and its inspection, closes the
 * animal's open pendências, hands its photo to AnimalManager and recalculates the blood type of
 * its children. All DAOs share one database connection, so writes made by baixarPendencias or the
 * child updates fall inside the transaction that sincronizar or atualizaDadosInspecao opened.
 * configuraQuery and buscaInspecoesRGDGD write queryConfigurada and parametrosQuery, and the
 * caller reads them right after, so calls on one instance must not interleave across threads.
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
import br.com.selmevel.puremobile.core.helpers.types.CustomDate;
import br.com.selmevel.puremobile.entity.Animal;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.entity.Inspecao;
import br.com.selmevel.puremobile.entity.Pendencia;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.entity.TipoInspecao;
import br.com.selmevel.puremobile.entity.TipoSangue;
import br.com.selmevel.puremobile.exceptions.RgdGdException;
import br.com.selmevel.puremobile.managers.AnimalManager;
import br.com.selmevel.puremobile.repository.database.dao.AnimalDao;
import br.com.selmevel.puremobile.repository.database.dao.InspecaoDao;
import br.com.selmevel.puremobile.repository.database.dao.PendenciaDao;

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
 * Every DAO here is built over the single connection from DatabaseBusiness, which is why one
 * beginTransaction or endTransaction pair covers the animal, inspection and pendência writes
 * together.
 */
public class InspecaoRGDGDBusiness extends BusinessAbstract {

    /*
     * Entidades
     */
    private Context contexto;
    /**
     * Shared connection whose beginTransaction and endTransaction calls wrap the multi-step
     * writes; each DAO below is bound to it at construction.
     */
    private SQLiteDatabase database;
    private InspecaoDao inspecaoDao;
    private AnimalDao animalDao;
    private PendenciaDao pendenciaDao;
    /**
     * Read once from the session when the object is built, so later session changes are not seen
     * here; its id scopes every listing, counting and name-uniqueness query, and those methods
     * dereference it, so it must be non-null for them.
     */
    private Atendimento atendimento;

    private AnimalBusiness animalBusiness;
    private AnimalManager animalManager;

    /*
     * Parâmetros para Prepared Statement (Android SQLiteDatabase)
     */
    private String queryConfigurada;
    /**
     * Both this list and queryConfigurada are scratch state: they are rebuilt by configuraQuery
     * (or by buscaInspecoesRGDGD) immediately before each rawQuery that uses them.
     */
    private List<String> parametrosQuery;

    /**
     * The session must already hold an atendimento when this runs, because the field is taken from
     * it here and never refreshed.
     */
    public InspecaoRGDGDBusiness(Context contexto) {
        super(contexto);

        this.contexto = contexto;
        this.database = DatabaseBusiness.getDatabase();
        this.inspecaoDao = new InspecaoDao(database);
        this.animalDao = new AnimalDao(database);
        this.pendenciaDao = new PendenciaDao(database);
        this.atendimento = SessionSingletonBusiness.getAtendimento();
        this.animalBusiness = new AnimalBusiness(context);
        this.animalManager = new AnimalManager(context);
    }

    /**
     * Runs the whole batch in one transaction, so a failure on any record rolls back every animal
     * and inspection written before it, and the error is rethrown instead of being returned in an
     * OperationResult. The atendimento parameter, not the session field, decides which atendimento
     * the new inspections belong to.
     */
    @SuppressWarnings("finally")
    public void sincronizar(JSONArray listaAnimais, Atendimento atendimento) {


        try {
            database.beginTransaction();
            int totalAnimais = listaAnimais.length();
            Log.i("sincronizarRGDGD", "Total de Objetos no JSON: " + totalAnimais);
            for (int i = 0; i < totalAnimais; i++) {
                // Each entry must be a JSON object: optJSONObject gives null for anything else,
                // and the call on the next line then throws, aborting and rolling back the entire
                // batch.
                JSONObject objetoJSONAnimal = listaAnimais.optJSONObject(i);

                // Only entries whose TIPOLIBERACAO is exactly "GD" are stored; a missing key gives
                // an empty string from optString, so such entries are skipped without error.
                if (objetoJSONAnimal.optString("TIPOLIBERACAO").equals("GD")) {
                    sincronizarAnimal(new Animal(objetoJSONAnimal), atendimento);
                }
            }
            // Reached only when every record was processed; without this mark, endTransaction
            // would roll back.
            database.setTransactionSuccessful();

        } catch (Throwable resultException) {
            resultException.printStackTrace();
            Log.i("sincronizarRGDGD", "Deu erro: " + resultException + " - Msg: " + resultException.getMessage());
            // The method declares no throws clause yet throws here, so RgdGdException must be
            // unchecked; the caller receives it after the finally block has already rolled back.
            throw new RgdGdException(resultException);

        } finally {
            // Always runs, committing only if setTransactionSuccessful was reached and rolling
            // back otherwise.
            database.endTransaction();
        }

    }

    /**
     * Has three outcomes: an existing animal that already has an inspection in this atendimento
     * only gets logged; an existing animal without one gets a new inspection unless it has an
     * inspection in another status anywhere; an unknown animal is inserted together with a new
     * inspection. Reflection exceptions thrown by the DAOs propagate to sincronizar, which rolls
     * the batch back.
     */
    private void sincronizarAnimal(Animal animal, Atendimento atendimento)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {

        // Verifica se Animal já existe
        Animal animalExistente = animalDao.find(animal.getId());

        // Insere uma Inspeção RGDGD, caso o Animal não tenha uma Inspeção
        if (animalExistente != null) {
            // Passes the row read from the database rather than the incoming animal, so the JSON
            // values are not what this update writes.
            animalDao.update(animalExistente);

            // Caso já exista uma Inspeção do Animal no Atendimento, não se insere uma nova Inspeção.
            Cursor cursorExisteInspecao = inspecaoDao.rawQuery(Query.QUERY_VERIFICA_INSPECAO_ANIMAL,
                    new String[] {String.valueOf(atendimento.getId()), animalExistente.getId()});
            // Positions the cursor on the first row so the logging in the else branch can read its
            // idInspecao and idTipo columns; getCount below does not depend on it.
            cursorExisteInspecao.moveToFirst();

            // Zero rows means this animal has no inspection in the given atendimento yet.
            if (cursorExisteInspecao.getCount() == 0) {

                // Se o animal já possui Inspeção com status diferente de LI, não será sincronizado no banco local
                Cursor cursorVerificaStatusInspecao = inspecaoDao.rawQuery(Query.QUERY_VERIFICA_INSPECAO_ANIMAL_STATUS,
                        new String[] {animalExistente.getId()});

                // The status query has no atendimento filter, so an inspection with a status other
                // than LI in any atendimento blocks the new one. Both cursors are closed by hand
                // before returning because there is no finally here to do it.
                if (cursorVerificaStatusInspecao.moveToFirst()) {
                    if(!cursorExisteInspecao.isClosed())
                        cursorExisteInspecao.close();
                    if (!cursorVerificaStatusInspecao.isClosed())
                        cursorVerificaStatusInspecao.close();
                    return;
                }

                // Cria uma nova Inspeção de RGDGD, como não tinha uma anteriormente
                Inspecao inspecao = new Inspecao()
                        .setIdAnimal(animal.getId())
                        .setIdAtendimento(atendimento.getId())
                        .setIdStatus(StatusInspecao.Values.LI.toString())
                        .setMultiplicadorInspecao(1)
                        .setAnimal(animal);

                // Define o tipo de Inspeção pela composição racial e pela coleta de VPS do Animal
                if (!animalExistente.getIdTipoSangue().equals(TipoSangue.Values.GS_GIR.getIdSangue())
                        && !animalExistente.getIdTipoSangue().equals(TipoSangue.Values.GS_HOL.getIdSangue())) {

                    // Reached for any blood type other than GS_GIR and GS_HOL; the type then
                    // depends only on VPS collection: a count of 0 gives RGDGD, any other value
                    // gives RGDGR. For GS_GIR or GS_HOL the type is RF whatever the VPS value. The
                    // choice reads the stored animal's values, and a null idTipoSangue throws and
                    // aborts the whole sync.
                    if (animalExistente.getVpsColetadoAnimal() == 0) {
                        inspecao.setIdTipo(TipoInspecao.Values.RGDGD.toString());
                    } else {
                        inspecao.setIdTipo(TipoInspecao.Values.RGDGR.toString());
                    }

                } else {
                    inspecao.setIdTipo(TipoInspecao.Values.RF.toString());

                    // Logged before the insert, so the id shown is the one the new object carries
                    // before it has a database row.
                    Log.i("sincronizarRF", "Não tinha inspeção - id Inspeção nova: " + inspecao.getId()
                            + "\nid Animal existente: " + animalExistente.getId());
                }

                // The DAO returns the id of the inserted row, which is stored back on the entity
                // so the log below shows the real id.
                inspecao.setId(inspecaoDao.insert(inspecao));

                Log.i("sincronizarRGDGD", "Não tinha inspeção - id Inspeção nova: " + inspecao.getId()
                        + "\nid Animal existente: " + animalExistente.getId()
                        + "\nNome: " + animalExistente.getNomeAnimal()
                        + "\nComposição Racial: " + animalExistente.getIdTipoSangue() + "\nTipo de Inspeção: "
                        + inspecao.getIdTipo());

                if (!cursorVerificaStatusInspecao.isClosed()) {
                    cursorVerificaStatusInspecao.close();
                }

            } else {
                // Reads the first matching row, which moveToFirst already positioned; idInspecao
                // is the alias the query gives Inspecao.id.
                Log.i("sincronizarRGDGD", "Tinha inspeção - id Inspeção existente: "
                        + cursorExisteInspecao.getLong(cursorExisteInspecao.getColumnIndex("idInspecao"))
                        + "\nid Animal existente: " + animalExistente.getId() + "\nNome: " + animalExistente.getNomeAnimal()
                        + "\nComposição Racial: " + animalExistente.getIdTipoSangue() + "\nTipo de Inspeção: "
                        + cursorExisteInspecao.getString(cursorExisteInspecao.getColumnIndex("idTipo")));
            }

            // Closes the existence cursor on both the create and the already-exists paths.
            if (!cursorExisteInspecao.isClosed()) {
                cursorExisteInspecao.close();
            }

        } else {

            // Insere um novo Animal e uma nova Inspeção de RGDGD
            animalDao.insert(animal);
            // The new inspection is linked by the id that came in the JSON, the same id used for
            // the find above, and starts in status LI with multiplier 1.
            Inspecao inspecao = new Inspecao()
                    .setIdAnimal(animal.getId())
                    .setIdAtendimento(atendimento.getId())
                    .setIdStatus(StatusInspecao.Values.LI.toString())
                    .setMultiplicadorInspecao(1)
                    .setAnimal(animal);

            // Same type rule as for an existing animal, but applied to the incoming animal's blood
            // type and VPS count: for example a non-GIR, non-HOL animal with VPS count 0 gets
            // RGDGD.
            if (!animal.getIdTipoSangue().equals(TipoSangue.Values.GS_GIR.getIdSangue())
                    && !animal.getIdTipoSangue().equals(TipoSangue.Values.GS_HOL.getIdSangue())) {

                if (animal.getVpsColetadoAnimal() == 0) {
                    inspecao.setIdTipo(TipoInspecao.Values.RGDGD.toString());
                } else {
                    inspecao.setIdTipo(TipoInspecao.Values.RGDGR.toString());
                }

            } else {
                inspecao.setIdTipo(TipoInspecao.Values.RF.toString());

                Log.i("sincronizarRF", "Animal não existia - id Inspeção nova: " + inspecao.getId()
                        + "\nid Animal novo: " + animal.getId());
            }

            // Stores the generated row id on the entity so the log line can report it.
            inspecao.setId(inspecaoDao.insert(inspecao));

            Log.i("sincronizarRGDGD", "Animal não existia - id Inspeção nova: " + inspecao.getId()
                    + "\nid Animal novo: " + animal.getId() + "\nNome: " + animal.getNomeAnimal()
                    + "\nComposição Racial: " + animal.getIdTipoSangue() + " - Comparativo: " + TipoSangue.Values.GS_GIR.getIdSangue()
                    + "\nTipo de Inspeção: " + inspecao.getIdTipo());
        }
    }

    /**
     * Lista todas as Inspeções do Atendimento atual de acordo com o Tipo de Inspeção.
     *
     * @param bindingsQuery Strings para substituir o Binding da Query com o texto para o filtro.
     */
    public OperationResult<Cursor> buscaInspecoesRGDGD(String bindingsQuery, Boolean listarSomenteFotosPendentes) {
        // Returns an open cursor inside the result; the caller owns it and must close it. Any
        // failure, including a null filter flag, is returned as the result's error rather than
        // thrown.
        OperationResult<Cursor> dadosCursorOperationResult = new OperationResult<>();
        // Wraps the search text for a substring LIKE match: "Mimosa" becomes "%Mimosa%", and an
        // empty string becomes "%%", which matches every non-null column value.
        bindingsQuery = "%" + bindingsQuery + "%";
        // By default the last placeholder gets the same search pattern, so in the unfiltered case
        // the search text is also matched against the status id.
        String bindingAdicional = bindingsQuery;

        try {
            Log.i("cursorRGDGD", "Carregar animais sem foto? " + listarSomenteFotosPendentes);
            // The flag is a Boolean object; a null value fails when unboxed here, and the catch
            // turns that into the returned error.
            if (listarSomenteFotosPendentes) {
                // The replacement closes the OR group of LIKE filters and adds a status equality
                // plus a missing-photo test, where a photo counts as missing when it is SQL NULL,
                // the text 'null', or shorter than 5 characters; the extra placeholder is bound to
                // AC instead of the search text.
                queryConfigurada = Query.QUERY_LISTA_INSPECOES_RGDGD.replace(":BINDINGACSEMFOTO", ") AND Inspecao.idStatus = ? AND (Animal.fotoAnimal = 'null' OR Animal.fotoAnimal IS NULL OR LENGTH(Animal.fotoAnimal) < 5)");
                bindingAdicional = String.valueOf(StatusInspecao.Values.AC);
            } else {
                // Here the replacement keeps the status LIKE inside the OR group and closes the
                // parenthesis after it.
                queryConfigurada = Query.QUERY_LISTA_INSPECOES_RGDGD.replace(":BINDINGACSEMFOTO", " OR Inspecao.idStatus LIKE ?)");
            }


            Log.i("cursorRGDGD", "Conferindo query de busca: " + queryConfigurada);

            // Binding order must follow the placeholders: atendimento id, the two types for the IN
            // list, twelve copies of the pattern for the twelve LIKE columns, then the value for
            // the substituted placeholder, sixteen in all.
            Cursor cursorDadosInspecao = inspecaoDao.rawQuery(
                    queryConfigurada,
                    new String[]{
                            String.valueOf(atendimento.getId()),
                            String.valueOf(TipoInspecao.Values.RGDGD),
                            String.valueOf(TipoInspecao.Values.RGDGR),
                            bindingsQuery,
                            bindingsQuery,
                            bindingsQuery,
                            bindingsQuery,
                            bindingsQuery,
                            bindingsQuery,
                            bindingsQuery,
                            bindingsQuery,
                            bindingsQuery,
                            bindingsQuery,
                            bindingsQuery,
                            bindingsQuery,
                            bindingAdicional
                    });

                // getCount forces the query to execute here, so SQL errors surface inside this try
                // instead of at the caller.
                Log.i("cursorRGDGD", "Qtde de registros: " + cursorDadosInspecao.getCount());
            // The cursor is deliberately left open because it is handed to the caller.
            dadosCursorOperationResult.withResult(cursorDadosInspecao);


        } catch (Throwable resultException) {
            resultException.printStackTrace();

            dadosCursorOperationResult.withError(resultException);
            Log.i("cursorRGDGD", "Erro ao buscar dados: " + resultException.getMessage());
        }

        return dadosCursorOperationResult;
    }

    /**
     * Retorna a totalização das Inspeções de acordo com os Status e Tipos de Inspeções
     *
     * @param status Status de Inspeção
     * @param tiposInspecao Tipos de Inspeção
     * @return Retorna a quantidade total por status
     */
    public OperationResult<Integer> buscaInspecoesTipo(StatusInspecao status, List<TipoInspecao> tiposInspecao) {
        OperationResult<Integer> totaisPorTipoOperationResult = new OperationResult<>();
        // Declared outside the try so the finally block can close it when rawQuery succeeded but a
        // later step failed.
        Cursor cursorInspecoesStatus = null;

        // Called before the try, so an exception from it propagates instead of being returned as
        // an error. A null status counts every status.
        configuraQuery(Query.QUERY_TOTAL_INSPECOES_TIPO, status, tiposInspecao);

        try {
            Log.i("cursorInspecoesRGDGD", "Query: " + queryConfigurada);
            for (int i = 0; i < parametrosQuery.size(); i++) {
                Log.i("cursorInspecoesRGDGD", "Parametros: " + parametrosQuery.get(i));
            }

            // Parameters come from configuraQuery in placeholder order: atendimento id, optional
            // status id, then one id per inspection type.
            cursorInspecoesStatus = inspecaoDao.rawQuery(queryConfigurada, parametrosQuery.toArray(new String[0]));
            // An aggregate without GROUP BY always yields exactly one row in SQLite, so
            // moveToFirst succeeds and the total is 0 when nothing matches.
            cursorInspecoesStatus.moveToFirst();

            // Reads the COUNT(*) alias defined in QUERY_TOTAL_INSPECOES_TIPO.
            int totaisInspecoes = cursorInspecoesStatus.getInt(cursorInspecoesStatus.getColumnIndex("totalInspecoesPorStatus"));
            if(status == null)
                Log.i("cursorInspecoesRGDGD", "Total de Inspeções disponíveis: " + totaisInspecoes);
            else
                Log.i("cursorInspecoesRGDGD", "Total de Inspeções AC: " + totaisInspecoes);
            totaisPorTipoOperationResult.withResult(totaisInspecoes);

        } catch (Throwable resultException) {
            resultException.printStackTrace();

            totaisPorTipoOperationResult.withError(resultException);
        } finally {
            // The cursor is closed here on both success and failure; errors are returned in the
            // result instead of thrown.
            if (cursorInspecoesStatus != null) {
                cursorInspecoesStatus.close();
            }
        }

        return totaisPorTipoOperationResult;
    }

    /**
     * Retorna a totalização das Inspeções por Tipo Sanguineo de acordo com os Status e Tipos de Inspeções
     *
     * @param status Status de Inspeção
     * @param tiposInspecao Tipos de Inspeção
     * @return Retorna a quantidade total de Inspeções por Tipo Sanguineo
     */
    public OperationResult<HashMap<String, Integer>> buscaInspecoesGS(StatusInspecao status, List<TipoInspecao> tiposInspecao) {
        // Builds a map from idTipoSangue to the number of matching inspections, one entry per
        // blood type present in the atendimento.
        OperationResult<HashMap<String, Integer>> totaisPorTipoOperationResult = new OperationResult<>();
        HashMap<String, Integer> maps = new HashMap<>();
        Cursor cursorInspecoesGS = null;

        // Rewrites the shared query fields that the rawQuery below reads; like the total method,
        // an exception here escapes instead of becoming the result's error.
        configuraQuery(Query.QUERY_TOTAL_TIPO_SANGUE, status, tiposInspecao);

        Log.i("cursorInspecoesRGDGD", "Query: " + queryConfigurada);

        try {
            cursorInspecoesGS = inspecaoDao.rawQuery(queryConfigurada, parametrosQuery.toArray(new String[0]));
            Log.i("cursorInspecoesRGDGD", "Total cursor: " + cursorInspecoesGS.getCount());

            // With no rows, moveToFirst fails, isAfterLast is already true, the loop never runs,
            // and an empty map is returned as a success.
            cursorInspecoesGS.moveToFirst();
                while (!cursorInspecoesGS.isAfterLast()) {
                    // Keys come from distinct GROUP BY groups, so a put never overwrites an
                    // earlier entry.
                    maps.put(cursorInspecoesGS.getString(cursorInspecoesGS.getColumnIndex("idTipoSangue")),
                            cursorInspecoesGS.getInt(cursorInspecoesGS.getColumnIndex("totaisAnimaisTipoSangueAC")));

                    Log.i("cursorInspecoesRGDGD", "Total Tipo Sangue: " + cursorInspecoesGS.getString(cursorInspecoesGS.getColumnIndex("idTipoSangue")) + ": " + cursorInspecoesGS.getInt(cursorInspecoesGS.getColumnIndex("totaisAnimaisTipoSangueAC")));
                    cursorInspecoesGS.moveToNext();
                }
                Log.i("cursorInspecoesRGDGD", "Total de Inspeções GS: " + maps);

            // Result is set only after the cursor is fully read; a failure mid-loop returns an
            // error instead of a partial map.
            totaisPorTipoOperationResult.withResult(maps);

        } catch (Throwable resultException) {
            resultException.printStackTrace();

            totaisPorTipoOperationResult.withError(resultException);

        } finally {
            if (cursorInspecoesGS != null) {
                cursorInspecoesGS.close();
            }
        }

        return totaisPorTipoOperationResult;
    }

    /**
     * Responsável por validar e atualizar os dados do Animal e da Inspeção no Banco de Dados Local.
     *
     * @param inspecao Inspeção contendo um Animal vinculado
     * @param idTipoSangueComparativo Blood Type para comparar se deve atualizar os Animais filho
     * @return OperationResult contendo mensagem de sucesso ou erro
     */
    @SuppressWarnings("finally")
    public OperationResult<String> atualizaDadosInspecao(Inspecao inspecao, String idTipoSangueComparativo) {
        // Validates the edited animal, inserts it and its inspection when the animal has no id
        // yet, then closes pendências, updates both rows, handles the photo and, when asked,
        // recalculates the children, all in one transaction. The first failing validation throws
        // an RgdGdException whose message is returned as the result's error, and the rollback
        // undoes any writes already made.
        OperationResult<String> operationResult = new OperationResult<>();

        // The inspection must carry its Animal; a null here throws at the first check and comes
        // back as the result's error.
        Animal animalUpateOrCreate = inspecao.getAnimal();
        Cursor cursorAnimal = null;

        try {
            database.beginTransaction();

            // Conferência e Validação de Dados
            if (animalUpateOrCreate.getCgdAnimal() == null || animalUpateOrCreate.getCgdAnimal().equals("null") || animalUpateOrCreate.getCgdAnimal().equals("")) {
                // A brinco counts as blank when it is null, empty, or the text "null".
                throw new RgdGdException("Digite um número de brinco.");
            }
            // matches covers the whole string: exactly four digits followed by non-digits. For
            // example "1234AB" passes, while "123A" and "12345A" fail.
            if (!animalUpateOrCreate.getCgdAnimal().matches("^[0-9]{4}[^0-9]*")) {
                throw new RgdGdException("O brinco deve conter apenas 4 números iniciais.");
            }
            // The brinco must also end in a letter: "1234-B" passes, while "1234" and "1234-"
            // fail.
            if(!animalUpateOrCreate.getCgdAnimal().matches("^[0-9]{4}[^0-9]*[A-Z|a-z]$")) {
                throw new RgdGdException("O brinco deve terminar com uma ou mais letras.");
            }
            // A new animal has no id, so it binds an empty string and no row is excluded; the
            // typed brinco is compared with both the cgn and cgd columns of every other animal, in
            // any farm.
            cursorAnimal = animalDao.rawQuery(Query.QUERY_VERIFICAR_EXISTENCIA_BRINCO,
                    new String[] {
                            animalUpateOrCreate.getId() == null ? "" : animalUpateOrCreate.getId(),
                            animalUpateOrCreate.getCgdAnimal(),
                            animalUpateOrCreate.getCgdAnimal()
                    });

            Log.i("cursorRGDGD", "Animais com brincos iguais: " + cursorAnimal.getCount());
            // Any other animal holding this brinco rejects the save.
            if (cursorAnimal.getCount() > 0) {
                throw new RgdGdException("O brinco digitado já existe. Digite um número de brinco diferente!");
            }

            // Uses the same blank rule as the brinco: null, empty, or the text "null".
            if (animalUpateOrCreate.getNomeAnimal() == null || animalUpateOrCreate.getNomeAnimal().equals("null") || animalUpateOrCreate.getNomeAnimal().equals("")) {
                throw new RgdGdException("Digite um nome para o animal.");
            }

            // Closed before the variable is reused, since the finally block closes only the cursor
            // it last holds.
            cursorAnimal.close();
            // Name uniqueness is limited to the farm of the session's atendimento and is found
            // through Inspecao and Atendimento, so only animals with an inspection in an
            // atendimento of that farm are compared.
            cursorAnimal = animalDao.rawQuery(Query.QUERY_VERIFICAR_EXISTENCIA_NOME,
                    new String[] {
                            String.valueOf(atendimento.getFazenda().getId()),
                            animalUpateOrCreate.getId() == null ? "" : animalUpateOrCreate.getId(),
                            animalUpateOrCreate.getNomeAnimal()
                    });
            Log.i("cursorRGDGD", "Animais com nomes iguais: " + cursorAnimal.getCount());
            if (cursorAnimal.getCount() > 0) {
                throw new RgdGdException("O nome digitado já existe na fazenda " + atendimento.getFazenda().getNomeFazenda());
            }

            // A time of 0 is treated as an unset birth date.
            if (animalUpateOrCreate.getDataNascimentoAnimal() == null || animalUpateOrCreate.getDataNascimentoAnimal().getTime() == 0) {
                throw new RgdGdException("Informe a data de nascimento do animal.");
            }

            Log.i("confereDataRGDGD", "Data de Nascimento: " + animalUpateOrCreate.getDataNascimentoAnimal().getDateStringWithFormat(CustomDate.Format.BRL) + "\n" +
                    "Data de Inspeção: " + inspecao.getDataInspecao().getDateStringWithFormat(CustomDate.Format.BRL));
            // Requires an inspection date; a birth date after it is rejected, while the same
            // instant is accepted.
            if (animalUpateOrCreate.getDataNascimentoAnimal().getTime() > inspecao.getDataInspecao().getTime()) {
                throw new RgdGdException("Data inconsistente!");
            }
            // The allowed age is 6 to 360 months inclusive: 5 months is rejected here, while 360
            // passes and 361 fails the next check.
            if (Integer.parseInt(animalUpateOrCreate.getDataNascimentoAnimal().getMonthsBetween()) < 6) {
                throw new RgdGdException("Mínimo de 06 meses de nascimento para registro.");
            }
            if (Integer.parseInt(animalUpateOrCreate.getDataNascimentoAnimal().getMonthsBetween()) > 360) {
                throw new RgdGdException("Máximo de 30 anos de nascimento para registro.");
            }

            // GS_SRD is rejected as a selection, on top of the usual blank checks.
            if (animalUpateOrCreate.getIdTipoSangue() == null || animalUpateOrCreate.getIdTipoSangue().equals("null") || animalUpateOrCreate.getIdTipoSangue().equals("") || animalUpateOrCreate.getIdTipoSangue().equals(TipoSangue.Values.GS_SRD.getIdSangue())) {
                throw new RgdGdException("Selecione uma composição racial.");
            }

            // Salva o Animal em Banco de Dados Local
            if (animalUpateOrCreate.getId() == null) {

                // Operações somente para quando a Inspeção ainda não tiver sido criada.

                // Salva o Animal em Banco de Dados Local.
                animalDao.insert(animalUpateOrCreate);

                // Salva a Inspeção em Banco de Dados Local.
                Log.i("cursorRGDGD", "ID Animal Novo: " + animalUpateOrCreate.getId());
                // Links the inspection to the id the animal holds after its insert.
                inspecao.setIdAnimal(animalUpateOrCreate.getId());

                // setId returns the Inspecao, which lets the setters chain; those values are
                // applied after the insert, so they reach the row through the inspecaoDao.update
                // further down.
                inspecao.setId(inspecaoDao.insert(inspecao))
                        .setIdAtendimento(atendimento.getId())
                        .setMultiplicadorInspecao(1)
                        .setObservacaoVps(inspecao.getObservacaoVps())
                        .setRegistroVpsPai(inspecao.getRegistroVpsPai())
                        .setRegistroVpsMae(inspecao.getRegistroVpsMae());

                Log.i("cursorRGDGD", "ID Inspeção Nova: " + inspecao.getId());
            }

            // Baixa as Pendências do Animal
            OperationResult<String> pendenciasOperation = baixarPendencias(animalUpateOrCreate);
            // baixarPendencias reports failures in its result instead of throwing; rethrowing here
            // rolls back the whole save, including pendência updates already made on the shared
            // connection.
            if(pendenciasOperation.getError() != null)
                throw new RgdGdException(pendenciasOperation.getError().getMessage());

            Log.i("cursorRGDGD", "Mensagem Pendências: " + pendenciasOperation.getResult());

            // The pendência message begins with a space and is appended to the text, giving for
            // example "Dados atualizados com sucesso. e animal com pendências baixadas!".
            operationResult.withResult("Dados atualizados com sucesso." + pendenciasOperation.getResult());

            //Atualiza o animal no Banco de dados local
            animalDao.update(animalUpateOrCreate, "Animal.id = ?", new String[] {String.valueOf(animalUpateOrCreate.getId())});

            //Atualiza a Inspeção no Banco de dados Local
            inspecaoDao.update(inspecao, "Inspecao.id = ?", new String[] {String.valueOf(inspecao.getId())});

            // Verifica se o Animal possui fotos cadastradas e salva no Firebase
            try (Cursor cursorAnimalFotos = animalDao.query("Animal.id = ? AND (fotoAnimal != 'null') AND (caminhoFotoUri != 'null')", new String[] {String.valueOf(animalUpateOrCreate.getId())})) {
                // Rows whose photo columns hold the text 'null' are filtered out, and so are SQL
                // NULLs, because a comparison with NULL is never true; the cursor is closed by the
                // try-with-resources.
                Log.i("statusBusiness", "Resultado do cursor das fotos: " + cursorAnimalFotos.getCount());

                Bitmap fotoOriginalBitmap = null;
                if (cursorAnimalFotos.getCount() > 0) {
                    cursorAnimalFotos.moveToFirst();

                    // The photo path comes from the animal in memory, not from the cursor row,
                    // which is used only as a presence check.
                    String localPathFotoOriginal = animalUpateOrCreate.getCaminhoFotoUri();
                    Uri fotoOriginalAnimal = (localPathFotoOriginal != null && !localPathFotoOriginal.isEmpty()) ? Uri.parse(localPathFotoOriginal) : null;

                    if (fotoOriginalAnimal == null) {
                        Log.e("statusBusiness", "Erro: Caminho da foto está nulo ou inválido.");
                    }

                    // Processamento da foto original do Animal
                    if (fotoOriginalAnimal != null) {
                        Log.i("statusBusiness", "Recuperando foto original do animal...");
                        try {
                            // Opens the photo through the content resolver, so a content URI works
                            // as well as a file URI.
                            InputStream inputStream = context.getContentResolver().openInputStream(fotoOriginalAnimal);
                            if (inputStream != null) {
                                // BitmapDrawable decodes the stream; the resulting bitmap is what
                                // gets uploaded.
                                fotoOriginalBitmap = new BitmapDrawable(context.getResources(), inputStream).getBitmap();
                                Log.i("statusBusiness", "Foto original convertida para Bitmap.");
                                inputStream.close();
                            } else {
                                Log.e("statusBusiness", "InputStream da foto original é nulo!");
                            }
                        } catch (FileNotFoundException e) {
                            // Photo errors are only logged; they never reach the outer catch, so
                            // the save still commits.
                            Log.e("statusBusiness", "Erro: Arquivo não encontrado! Verifique a URI da foto.", e);
                        } catch (IOException e) {
                            Log.e("statusBusiness", "Erro ao processar a foto do animal", e);
                        }
                    } else {
                        Log.e("statusBusiness", "fotoOriginalAnimal é nulo! Verifique se o caminho da foto foi setado corretamente.");
                    }

                    // Se a conversão da foto foi bem-sucedida, salva no Firebase
                    if (fotoOriginalBitmap != null) {
                        // A separate effectively final local so the anonymous listener can capture
                        // the bitmap.
                        Bitmap finalFotoOriginalBitmap = fotoOriginalBitmap;
                        // The outcome is reported only through the listener; neither callback
                        // changes operationResult or the transaction.
                        animalManager.salvarFotoFirebase(finalFotoOriginalBitmap, animalUpateOrCreate, new OperationListener<OperationResult<Bitmap>>() {
                            // On success the returned bitmap is also inserted into the device's
                            // MediaStore images, titled with the animal's cgn and the current
                            // time.
                            @Override
                            public void onSuccess(OperationResult<Bitmap> result) {
                                // Se a foto foi salva no Firebase, também salva na galeria local do aparelho.
                                MediaStore.Images.Media.insertImage(
                                        InspecaoRGDGDBusiness.this.context.getContentResolver(),
                                        result.getResult(),
                                        "IMG_" + animalUpateOrCreate.getCgnAnimal() + "_" + Calendar.getInstance().getTime(),
                                        "Foto do animal de Brinco: " + animalUpateOrCreate.getCgnAnimal()
                                );
                                Log.i("statusBusiness", "Foto do animal salva no Firebase com sucesso!");
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // An upload failure is logged only and does not undo the database
                                // save.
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
                // Catching Exception here keeps photo handling from reaching the outer catch,
                // which would otherwise roll back the animal and inspection.
                Log.e("statusBusiness", "Erro ao processar a consulta de fotos do animal", e);
            }

            // Recalcula as composições raciais dos Animais filho quando a composição comparativa é GS_SRD
            if (idTipoSangueComparativo != null && idTipoSangueComparativo.equals(TipoSangue.Values.GS_SRD.getIdSangue())) {

                // Children are recalculated only when the comparison blood type is GS_SRD; the
                // name cursor is closed before the variable is reused.
                cursorAnimal.close();
                // Selects every inspection of an animal whose idMae is this animal's id, in any
                // atendimento.
                cursorAnimal = inspecaoDao.rawQuery(Query.QUERY_LISTA_INSPECOES_FILHOS, new String[]{animalUpateOrCreate.getId()});
                Log.i("verificaGS", "Quantidade de filhos: " + cursorAnimal.getCount());

                if (cursorAnimal.getCount() > 0) {

                    cursorAnimal.moveToFirst();
                    while (!cursorAnimal.isAfterLast()) {

                        // All three entities are built from the same joined row; the
                        // idStatusInspecao, idAnimal and idInspecao aliases tell apart the id
                        // columns that appear in several of the joined tables.
                        StatusInspecao statusFilho = new StatusInspecao(cursorAnimal)
                                .setId(cursorAnimal.getString(cursorAnimal.getColumnIndex("idStatusInspecao")));
                        // The mother's current blood type is set on the child before the
                        // recalculation reads it.
                        Animal animalFilho = new Animal(cursorAnimal)
                                .setId(cursorAnimal.getString(cursorAnimal.getColumnIndex("idAnimal")))
                                .setSangueMae(animalUpateOrCreate.getIdTipoSangue())
                                .setCodigoTipoSangueMae(animalUpateOrCreate.getIdTipoSangue());
                        Inspecao inspecaoFilho = new Inspecao(cursorAnimal)
                                .setId(cursorAnimal.getLong(cursorAnimal.getColumnIndex("idInspecao")))
                                .setStatusInspecao(statusFilho)
                                .setAnimal(animalFilho)
                                .setIdAnimal(animalFilho.getId());

                        Log.i("verificaGS", "Composição Racial do filho antes: " + animalFilho.getIdTipoSangue() +
                                " - Status: " + statusFilho.getId());

                        // When a type is returned, it replaces the child's blood type and the
                        // status is kept; when null is returned, the blood type is left as it was
                        // and the status becomes AD.
                        TipoSangue tipoSangueRecalculado = AnimalBusiness.calculaGrauSanguineo(animalFilho);
                        if (tipoSangueRecalculado != null) {
                            animalFilho.setIdTipoSangue(tipoSangueRecalculado.getId());
                        } else {
                            statusFilho.setId(String.valueOf(StatusInspecao.Values.AD));
                        }

                        // Copies the possibly changed status id onto the inspection, because the
                        // inspection update writes idStatus, not the StatusInspecao object.
                        inspecaoFilho.setIdStatus(statusFilho.getId());
                        animalDao.update(animalFilho, "Animal.id = ?", new String[]{animalFilho.getId()});
                        inspecaoDao.update(inspecaoFilho, "Inspecao.id = ?", new String[]{String.valueOf(inspecaoFilho.getId())});

                        Log.i("verificaGS", "Composição Racial do filho atualizada: "
                                + animalFilho.getIdTipoSangue() + " - Status: " + statusFilho.getId());
                        // Advances to the next child; every child is updated inside the same
                        // transaction, so one failure undoes them all.
                        cursorAnimal.moveToNext();
                    }
                }
            }

            // Commits only when every validation, write and child update has succeeded.
            database.setTransactionSuccessful();

        } catch (Throwable resultException) {
            resultException.printStackTrace();

            // A validation message becomes the error's message, which is how the text reaches the
            // caller.
            operationResult.withError(resultException);

            Log.i("cursorRGDGD", "Erro ao salvar dados do animal");
        } finally {
            // Closes whichever query the shared cursor variable held last, on both success and
            // failure.
            if (cursorAnimal != null) {
                cursorAnimal.close();
            }

            if (database != null) {
                // Rolls back unless setTransactionSuccessful was reached.
                database.endTransaction();
            }
        }

        return operationResult;
    }

    /**
     * Baixa as Pendências Abertas de um Animal
     *
     * @param animal Animal que se deseja baixar as Pendências
     * @return Retorna a mensagem informando se foi baixado ou não alguma Pendência
     */
    @SuppressWarnings("finally")
    public OperationResult<String> baixarPendencias(Animal animal) {
        // Opens no transaction of its own, so when it is called from atualizaDadosInspecao its
        // updates commit or roll back with that save. Failures are returned as the result's error.
        OperationResult<String> operationResultPendencia = new OperationResult<>();
        Cursor cursorPendencia = null;

        try {
            String mensagem;

            // Lista as Pendências abertas do Animal
            cursorPendencia = pendenciaDao.rawQuery(Query.QUERY_LISTA_PENDENCIAS, new String[] {animal.getId()});

            Log.i("cursorRGDGD", "Quantidade de pendências abertas para " + animal.getId() + " " + animal.getNomeAnimal() + ": " + cursorPendencia.getCount());
            if (cursorPendencia.getCount() > 0) {
                cursorPendencia.moveToFirst();
                while (!cursorPendencia.isAfterLast()) {
                    // The id is read from the idPendencia alias that the query defines.
                    Pendencia pendencia = new Pendencia(cursorPendencia)
                            .setId(cursorPendencia.getLong(cursorPendencia.getColumnIndex("idPendencia")));

                    Log.i("cursorRGDGD", "ANTES - Animal " + animal.getId() + " com pendência de "
                            + pendencia.getTipoPendencia() + " e status " + pendencia.getStatusPendencia()
                            + "\nid Animal Consulta: " + pendencia.getIdAnimalConsulta() + " - id Animal Pendência: "
                            + pendencia.getIdAnimalPendencia());

                    // QUERY_LISTA_PENDENCIAS selects only status 1, so after this update a second
                    // call finds no rows and returns the "sem pendências" message.
                    pendencia.setStatusPendencia(2);
                    pendenciaDao.update(pendencia, "Pendencia.id = ?", new String[] {String.valueOf(pendencia.getId())});

                    Log.i("cursorRGDGD", "DEPOIS - Animal " + animal.getId() + " com pendência de "
                            + pendencia.getTipoPendencia() + " e status " + pendencia.getStatusPendencia()
                            + "\nid Animal Consulta: " + pendencia.getIdAnimalConsulta() + " - id Animal Pendência: "
                            + pendencia.getIdAnimalPendencia());
                    cursorPendencia.moveToNext();
                }
                // Both messages begin with a space because the caller appends them to its own
                // text.
                mensagem = " e animal com pendências baixadas!";
            } else {
                mensagem = " e animal sem pendências abertas";
            }
            operationResultPendencia.withResult(mensagem);

        } catch (Throwable resultException) {
            resultException.printStackTrace();

            operationResultPendencia.withError(resultException);

            Log.i("cursorRGDGD", "Erro ao baixar pendências");

        } finally {
            if (cursorPendencia != null) {
                cursorPendencia.close();
            }
        }

        return operationResultPendencia;
    }

    /**
     * Configura a Query de acordo com o Status e Tipos de Inspeção a serem considerados no filtro.
     *
     * @param query Query base
     * @param status Status de Inspeção
     * @param tiposInspecao Tipos de Inspeção
     */
    private void configuraQuery(String query, StatusInspecao status, List<TipoInspecao> tiposInspecao) {
        // Fills queryConfigurada and parametrosQuery in the order the placeholders appear in both
        // total queries: atendimento id, then the optional status, then one value per inspection
        // type.
        StringBuilder sbTiposInspecao = new StringBuilder();

        parametrosQuery = new ArrayList<>();
        parametrosQuery.add(String.valueOf(atendimento.getId()));

        String placeHolderTiposInspecao = "";
        // tiposInspecao must be null or non-empty: for an empty list, delete receives start -1 and
        // throws.
        if(tiposInspecao != null) {
            for (int i = 0; i < tiposInspecao.size(); i++) {
                sbTiposInspecao.append("?,");
            }

            // Drops the trailing comma: three types give "?,?," plus "?," and become "?,?,?".
            sbTiposInspecao.delete(sbTiposInspecao.length() - 1, sbTiposInspecao.length());
            placeHolderTiposInspecao = sbTiposInspecao.toString();
        }

        // Define se deve ser considerado o Status da Inspeção, e define a lista de Strings para
        // montar o Prepared Statement
        if(status != null) {
            // Added second to match the " AND Inspecao.idStatus = ?" that replaces the token just
            // after the atendimento placeholder.
            parametrosQuery.add(status.getId());
            queryConfigurada = query.replace(":BINDINGTIPOINSPECAO", placeHolderTiposInspecao)
                    .replace(":BINDINGWHERESTATUS", " AND Inspecao.idStatus = ?");
        }
        else {
            queryConfigurada = query.replace(":BINDINGTIPOINSPECAO", placeHolderTiposInspecao)
                    .replace(":BINDINGWHERESTATUS", "");
        }

        // Type ids are appended last, in list order, to fill the IN (...) placeholders.
        if(tiposInspecao != null) {
            for (int i = 0; i < tiposInspecao.size(); i++) {
                parametrosQuery.add(tiposInspecao.get(i).getId());
            }
        }
    }

    /**
     * Interface fields are implicitly public static final, so these are compile-time SQL
     * constants; the tokens starting with a colon are text-replaced before execution and are not
     * SQLite bind parameters.
     */
    public interface Query {
        /**
         * Aliases Inspecao.id and Animal.id so callers can read both ids, since the two tables
         * share the column name id.
         */
        String QUERY_VERIFICA_INSPECAO_ANIMAL = "SELECT Inspecao.*, Inspecao.id AS idInspecao, " +
                "Animal.*, Animal.id AS idAnimal FROM Inspecao INNER JOIN Animal ON " +
                "Inspecao.idAnimal = Animal.id WHERE Inspecao.idAtendimento = ? AND Inspecao.idAnimal = ?";

        /**
         * The LI value is concatenated into the SQL text rather than bound, and there is no
         * atendimento filter, so it matches inspections in any atendimento.
         */
        String QUERY_VERIFICA_INSPECAO_ANIMAL_STATUS = "SELECT Inspecao.*, Inspecao.id AS idInspecao, " +
                "Animal.*, Animal.id AS idAnimal FROM Inspecao INNER JOIN Animal ON " +
                "Inspecao.idAnimal = Animal.id " +
                "WHERE Inspecao.idStatus <> '" + StatusInspecao.Values.LI + "' AND Inspecao.idAnimal = ?";

        /**
         * DISTINCT removes the duplicates the LEFT JOIN on Pendencia creates when an animal has
         * several pendências. animalResenhado is 1 when cgdAnimal has at least 5 characters, and
         * ordering by it DESC lists those animals first. The :BINDINGACSEMFOTO token holds the
         * closing parenthesis of the OR group, so it must always be replaced.
         */
        String QUERY_LISTA_INSPECOES_RGDGD = "SELECT DISTINCT Inspecao.*, Inspecao.id AS idInspecao, " +
                "Animal.*, Animal.id AS idAnimal, StatusInspecao.*, " +
                "StatusInspecao.id AS idStatusInspecao, " +
                "(CASE WHEN cgdAnimal IS NULL OR LENGTH (cgdAnimal) < 5 THEN 0 ELSE 1 END) AS animalResenhado " +
                "FROM Inspecao INNER JOIN StatusInspecao ON " +
                "Inspecao.idStatus = StatusInspecao.id INNER JOIN Animal ON " +
                "Inspecao.idAnimal = Animal.id " +
                "LEFT JOIN Pendencia ON Animal.id = Pendencia.idAnimalConsulta WHERE Inspecao.idAtendimento = ? AND Inspecao.idTipo IN (?, ?) " +
                "AND Inspecao.flagRgdgr = 0 " +
                "AND (Animal.nomeAnimal LIKE ? " +
                "OR Animal.cgnAnimal LIKE ? " +
                "OR Animal.cgdAnimal LIKE ? " +
                "OR Animal.sexoAnimal LIKE ? " +
                "OR Animal.receptoraAnimal LIKE ? " +
                " OR Animal.numeroParticularAnimal LIKE ? " +
                "OR Animal.nomePai LIKE ? " +
                "OR Animal.registroPai LIKE ? " +
                "OR Animal.numeroParticularPai LIKE ? " +
                "OR Animal.nomeMae LIKE ? " +
                "OR Animal.registroMae LIKE ? " +
                "OR Animal.numeroParticularMae LIKE ?" +
                ":BINDINGACSEMFOTO " +
                "ORDER BY animalResenhado DESC";


        /**
         * Status 1 is the only value selected, which is why baixarPendencias changing it removes a
         * pendência from later results.
         */
        String QUERY_LISTA_PENDENCIAS = "SELECT Pendencia.*, Pendencia.id AS idPendencia FROM Pendencia WHERE Pendencia.idAnimalPendencia = ? " +
                "AND Pendencia.statusPendencia = 1";

        /**
         * The status token sits directly after the atendimento placeholder, so its replacement
         * text begins with a space; without GROUP BY the query returns one row.
         */
        String QUERY_TOTAL_INSPECOES_TIPO = "SELECT Inspecao.*, Inspecao.id AS idInspecao, " +
                "COUNT(*) AS totalInspecoesPorStatus FROM Inspecao " +
                "WHERE Inspecao.idAtendimento = ?:BINDINGWHERESTATUS " +
                "AND Inspecao.flagRgdgr = 0 " +
                "AND Inspecao.idTipo IN (:BINDINGTIPOINSPECAO)";

        /**
         * COUNT of a column skips NULLs, so the HAVING clause drops the group of animals with no
         * idTipoSangue and the map never gets a null key.
         */
        String QUERY_TOTAL_TIPO_SANGUE = "SELECT Animal.idTipoSangue, " +
                "COUNT(*) AS totaisAnimaisTipoSangueAC FROM Animal " +
                "INNER JOIN Inspecao ON Inspecao.idAnimal = Animal.id " +
                "WHERE Inspecao.idAtendimento = ?:BINDINGWHERESTATUS " +
                "AND Inspecao.flagRgdgr = 0 AND Inspecao.idTipo IN (:BINDINGTIPOINSPECAO) " +
                "GROUP BY Animal.idTipoSangue HAVING COUNT(Animal.idTipoSangue) > 0";

        /**
         * Children are found through Animal.idMae alone, with no atendimento or farm filter.
         */
        String QUERY_LISTA_INSPECOES_FILHOS = "SELECT Inspecao.*, Inspecao.id AS idInspecao, " +
                "Animal.*, Animal.id AS idAnimal, StatusInspecao.*, " +
                "StatusInspecao.id AS idStatusInspecao FROM Inspecao " +
                "INNER JOIN Animal ON Inspecao.idAnimal = Animal.id " +
                "INNER JOIN StatusInspecao ON Inspecao.idStatus = StatusInspecao.id " +
                "WHERE Animal.idMae = ?";

        /**
         * Excludes the animal being edited by id; a new animal binds an empty string here.
         */
        String QUERY_VERIFICAR_EXISTENCIA_BRINCO = "SELECT Animal.*, Animal.id AS idAnimal FROM " +
                "Animal WHERE Animal.id != ? AND " +
                "(Animal.cgnAnimal = ? OR Animal.cgdAnimal = ?)";

        /**
         * Restricted to the farm of the session's atendimento, and excludes the animal being
         * edited.
         */
        String QUERY_VERIFICAR_EXISTENCIA_NOME = "SELECT Animal.*, Animal.id AS idAnimal, Inspecao.*, " +
                "Inspecao.id AS idInspecao, Atendimento.*, Atendimento.id AS idAtendimento " +
                "FROM Animal " +
                "INNER JOIN Inspecao ON Inspecao.idAnimal = Animal.id " +
                "INNER JOIN Atendimento ON Atendimento.id = Inspecao.idAtendimento " +
                "WHERE Atendimento.idFazenda = ? AND Animal.id != ? " +
                "AND Animal.nomeAnimal = ?";
    }
}
