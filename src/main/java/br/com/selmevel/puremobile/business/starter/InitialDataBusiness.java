/*
 * Downloads reference data from the backend, stores it in the local SQLite database, and then
 * starts breeder synchronization. setup drives the sequence: it requests the general parameters
 * and refreshes discounts, ranges (Faixa) and promotions. It then writes payment types,
 * installment types, cities, coats, blood grades, parameters, technical daily rates and inspection
 * fees in one transaction, and finally calls CriadorBusiness.synchronize. Each backend reply is
 * rejected unless it carries a true sucesso flag, and the checks and caught errors in these steps
 * are rethrown as FailedToConnectServerException.
 */
package br.com.selmevel.puremobile.business.starter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.selmevel.puremobile.business.CriadorBusiness;
import br.com.selmevel.puremobile.business.DatabaseBusiness;
import br.com.selmevel.puremobile.core.abstracts.BusinessAbstract;
import br.com.selmevel.puremobile.core.exceptions.FailedToConnectServerException;
import br.com.selmevel.puremobile.core.exceptions.FailedToWriteInternalDataException;
import br.com.selmevel.puremobile.core.helpers.DatabaseQuery;
import br.com.selmevel.puremobile.entity.Cidade;
import br.com.selmevel.puremobile.entity.DiariaTecnica;
import br.com.selmevel.puremobile.entity.Faixa;
import br.com.selmevel.puremobile.entity.Parametro;
import br.com.selmevel.puremobile.entity.ParametroDesconto;
import br.com.selmevel.puremobile.entity.Promocao;
import br.com.selmevel.puremobile.entity.TipoInspecao;
import br.com.selmevel.puremobile.entity.TipoPagamento;
import br.com.selmevel.puremobile.entity.TipoParcelamento;
import br.com.selmevel.puremobile.entity.TipoPelagem;
import br.com.selmevel.puremobile.entity.TipoSangue;
import br.com.selmevel.puremobile.repository.database.dao.CidadeDao;
import br.com.selmevel.puremobile.repository.database.dao.DiariaTecnicaDao;
import br.com.selmevel.puremobile.repository.database.dao.FaixaDao;
import br.com.selmevel.puremobile.repository.database.dao.ParametroDao;
import br.com.selmevel.puremobile.repository.database.dao.ParametroDescontoDao;
import br.com.selmevel.puremobile.repository.database.dao.PromocaoDao;
import br.com.selmevel.puremobile.repository.database.dao.TipoInspecaoDao;
import br.com.selmevel.puremobile.repository.database.dao.TipoPagamentoDao;
import br.com.selmevel.puremobile.repository.database.dao.TipoParcelamentoDao;
import br.com.selmevel.puremobile.repository.database.dao.TipoPelagemDao;
import br.com.selmevel.puremobile.repository.database.dao.TipoSangueDao;
import br.com.selmevel.puremobile.repository.network.BackendIntegrator;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;

public class InitialDataBusiness extends BusinessAbstract {

    /**
     * One integrator, built from the same Context, serves every backend request made by this
     * class.
     */
    private final BackendIntegrator backendIntegrator;
    private CriadorBusiness criadorBusiness;

    public InitialDataBusiness(Context pContext) {
        super(pContext);
        this.backendIntegrator = new BackendIntegrator(pContext);


    }

    /**
     * syncFullCriador is passed unchanged to CriadorBusiness.synchronize at the end; the reference
     * tables are refreshed the same way whatever its value.
     */
    public void setup(Boolean syncFullCriador) throws InterruptedException, ExecutionException, TimeoutException, FailedToConnectServerException, FailedToWriteInternalDataException {
        // Obtendo dados do servidor
        JSONObject response = backendIntegrator.syncRequest(1, "/parametros/get", null);

        // A null response, a missing sucesso key or sucesso false all abort here, before anything
        // is written locally.
        if (response == null || !response.has("sucesso") || !response.optBoolean("sucesso")) {
            Log.e("json", "JSON ATUAL => " + String.valueOf(response));
            throw new FailedToConnectServerException();
        }
        JSONObject result = null;
        try {
            // getJSONObject throws when result is absent or is not an object, and that is reported
            // as the same connection failure.
            result = response.getJSONObject("result");
        } catch (Exception e) {
            e.printStackTrace();
            throw new FailedToConnectServerException();
        }
        try {
            // Discounts are refreshed before the main parameters are stored, so a failure here
            // leaves the tables filled by setupEntities untouched.
            setupParametrosDesconto();
        } catch (FailedToConnectServerException e) {
            throw new FailedToConnectServerException();
        }

        // Fetch and populate Faixas
        try {
            // Unlike the discount and entity steps, these inserts are not wrapped in a transaction
            // opened by this class.
            JSONArray faixasResult = fetchFaixasFromApi();
            setupFaixas(DatabaseBusiness.getDatabase(), faixasResult);
        } catch (FailedToConnectServerException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            throw new FailedToConnectServerException();
        }

        try {
            JSONArray promocoesResult = fetchPromocoesFromApi();
            setupPromocoes(DatabaseBusiness.getDatabase(), promocoesResult);
        } catch (FailedToConnectServerException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            throw new FailedToConnectServerException();
        }


        // Persistindo TipoPagamento, Cidade, Parametro, Emolumento
        SQLiteDatabase database = DatabaseBusiness.getDatabase();

        try {
            // All entity tables and the inspection fees share one transaction; if any insert
            // throws, endTransaction runs without setTransactionSuccessful and rolls all of them
            // back.
            database.beginTransaction();

            setupEntities(database, result);
            // Runs after setupEntities inside the same transaction, and updates stored inspection
            // types from the emolumentos array, which setupEntities also reads for the daily rate.
            setupTipoInspecao(database, result.optJSONArray("emolumentos"));

            database.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new FailedToConnectServerException();
        } finally {
           database.endTransaction();
        }
        // Reached only when the reference transaction was committed, since any earlier failure has
        // already thrown.
        CriadorBusiness criadorBusiness = new CriadorBusiness(context);
        criadorBusiness.synchronize(syncFullCriador);
    }

    /**
     * Replaces the whole discount table with the server's list in one transaction: rows are
     * deleted and each received row is inserted, so a failure while parsing or inserting rolls
     * back to the previous contents.
     */
    public void setupParametrosDesconto() throws FailedToConnectServerException {
        SQLiteDatabase database = DatabaseBusiness.getDatabase();
        ParametroDescontoDao pddao = new ParametroDescontoDao(database);
        JSONObject response = backendIntegrator.syncRequest(1, "/descontos/get", null);

        if (response == null || !response.has("sucesso") || !response.optBoolean("sucesso")) {
            throw new FailedToConnectServerException();
        }

        try {
            database.beginTransaction();
            JSONArray result = response.getJSONArray("result");
            // The condition id <> 0 removes every row except one whose id is 0.
            pddao.delete("id <> 0", new String[0]);
            for (int i = 0; i < result.length(); i++) {
                JSONObject row = result.optJSONObject(i);
                ParametroDesconto pd = new ParametroDesconto(row);
                pddao.insertWithOnConflict(pd, SQLiteDatabase.CONFLICT_REPLACE);
            }
            database.setTransactionSuccessful();

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new FailedToConnectServerException();
        } finally {
            database.endTransaction();
        }
        // These checks only log whether Faixa and Promocao currently hold rows; they change no
        // data and do not affect the result of this method.
        if (areFaixasPopulated(database)) {
            Log.i("InitialDataBusiness", "Faixas foram populadas corretamente.");
        } else {
            Log.e("InitialDataBusiness", "Falha ao popular faixas.");
        }
        if (arePromocoesPopulated(database)) {
            Log.i("InitialDataBusiness", "Promoções foram populadas corretamente.");
        } else {
            Log.e("InitialDataBusiness", "Falha ao popular promoções.");
        }
    }
    /**
     * COUNT(*) always returns exactly one row, so reading column 0 after moveToFirst works even
     * for an empty table, where it yields 0 and the method returns false.
     */
    private boolean areFaixasPopulated(SQLiteDatabase database) {
        String query = "SELECT COUNT(*) FROM Faixa"; // Query para contar registros na tabela Faixa
        Cursor cursor = database.rawQuery(query, null);
        boolean populated = false;

        if (cursor != null) {
            cursor.moveToFirst();
            int count = cursor.getInt(0); // Retorna o número de registros
            cursor.close();
            populated = count > 0; // Faixas populadas se houver registros
        }

        return populated;
    }
    private boolean arePromocoesPopulated(SQLiteDatabase database) {
        String query = "SELECT COUNT(*) FROM Promocao"; // Query para contar registros na tabela Promocao
        Cursor cursor = database.rawQuery(query, null);
        boolean populated = false;

        if (cursor != null) {
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            populated = count > 0; // Promoções populadas se houver registros
        }

        return populated;
    }
    /**
     * Returns null, through optJSONArray, when a successful response has no result array.
     */
    private JSONArray fetchFaixasFromApi() throws FailedToConnectServerException {
        JSONObject response = backendIntegrator.syncRequest(1, "/descontos/getFaixas", null);
        if (response == null || !response.has("sucesso") || !response.optBoolean("sucesso")) {
            throw new FailedToConnectServerException();
        }
        return response.optJSONArray("result");
    }

    /**
     * Each received row replaces any stored Faixa with the same key; rows stored earlier but
     * absent from the response are not removed here, unlike the discount table, which is cleared
     * first.
     */
    private void setupFaixas(SQLiteDatabase database, JSONArray result) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        FaixaDao faixaDao = new FaixaDao(database);
        for (int i = 0; i < result.length(); i++) {
            JSONObject row = result.optJSONObject(i);
            Faixa faixa = new Faixa(row);
            faixaDao.insertWithOnConflict(faixa, SQLiteDatabase.CONFLICT_REPLACE);
        }
        if (areFaixasPopulated(database)) {
            Log.i("InitialDataBusiness", "Faixas foram populadas corretamente.");
        } else {
            Log.e("InitialDataBusiness", "Falha ao popular faixas.");
        }
    }

    /**
     * Same contract as fetchFaixasFromApi, for the promotions endpoint.
     */
    private JSONArray fetchPromocoesFromApi() throws FailedToConnectServerException {
        JSONObject response = backendIntegrator.syncRequest(1, "/descontos/getPromocao", null);
        if (response == null || !response.has("sucesso") || !response.optBoolean("sucesso")) {
            throw new FailedToConnectServerException();
        }
        return response.optJSONArray("result");
    }

    /**
     * Same upsert pattern as setupFaixas, applied to Promocao and followed by a log of whether the
     * table holds any rows.
     */
    private void setupPromocoes(SQLiteDatabase database, JSONArray result) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        PromocaoDao promocaoDao = new PromocaoDao(database);
        for (int i = 0; i < result.length(); i++) {
            JSONObject row = result.optJSONObject(i);
            Promocao promocao = new Promocao(row);
            promocaoDao.insertWithOnConflict(promocao, SQLiteDatabase.CONFLICT_REPLACE);
        }
        if (arePromocoesPopulated(database)) {
            Log.i("InitialDataBusiness", "Promoções foram populadas corretamente.");
        } else {
            Log.e("InitialDataBusiness", "Falha ao popular promoções.");
        }
    }

    /**
     * Writes each reference array from the parametros response through its DAO. Every group except
     * parametros uses CONFLICT_REPLACE, so server values overwrite local rows with the same key,
     * and the caller's transaction covers all of it.
     */
    private void setupEntities(SQLiteDatabase database, JSONObject result) {
        // Tipos de Pagamento
        TipoPagamentoDao tpdao = new TipoPagamentoDao(database);
        JSONArray tiposPagamento = result.optJSONArray("tiposPagamento");

        for (int i = 0; i < tiposPagamento.length(); i++) {
            JSONObject row = tiposPagamento.optJSONObject(i);

            TipoPagamento t = new TipoPagamento(row);
            tpdao.insertWithOnConflict(t, SQLiteDatabase.CONFLICT_REPLACE);
        }

        // Parcelamentos
        TipoParcelamentoDao tptdao = new TipoParcelamentoDao(database);
        JSONArray tipoParcelamento = result.optJSONArray("parcelamentos");

        for (int i = 0; i < tipoParcelamento.length(); i++) {
            JSONObject row = tipoParcelamento.optJSONObject(i);

            TipoParcelamento t = new TipoParcelamento(row);
            tptdao.insertWithOnConflict(t, SQLiteDatabase.CONFLICT_REPLACE);
        }

        // Cidades
        CidadeDao cdao = new CidadeDao(database);
        JSONArray cidades = result.optJSONArray("cidades");

        for (int i = 0; i < cidades.length(); i++) {
            JSONObject row = cidades.optJSONObject(i);

            Cidade t = new Cidade(row);
            cdao.insertWithOnConflict(t, SQLiteDatabase.CONFLICT_REPLACE);
        }
        TipoPelagemDao tipoPelagemDAO = new TipoPelagemDao(database);
        JSONArray pelagemArray = result.optJSONArray("pelagens");
        for (int i=0;i<pelagemArray.length(); i++){
            JSONObject row = pelagemArray.optJSONObject(i);
            TipoPelagem tp = new TipoPelagem(row);
            tipoPelagemDAO.insertWithOnConflict(tp, SQLiteDatabase.CONFLICT_REPLACE);
        }

        TipoSangueDao tipoSangueDAO = new TipoSangueDao(database);
        JSONArray sangueArray = result.optJSONArray("sangues");
        for (int i=0;i<sangueArray.length(); i++){
            JSONObject row = sangueArray.optJSONObject(i);
            TipoSangue ts = new TipoSangue(row);
            tipoSangueDAO.insertWithOnConflict(ts, SQLiteDatabase.CONFLICT_REPLACE);
        }
        // Parametros
        ParametroDao parametroDao = new ParametroDao(database);
        JSONArray parametros = result.optJSONArray("parametros");

        for (int i = 0; i < parametros.length(); i++) {
            JSONObject row = parametros.optJSONObject(i);

            Parametro p = new Parametro(row);
            // CONFLICT_IGNORE keeps a parameter row that already exists, so a value already stored
            // locally for a key is not overwritten by the server's copy.
            parametroDao.insertWithOnConflict(p, SQLiteDatabase.CONFLICT_IGNORE);
        }
        // Diaria Tecnica
        DiariaTecnicaDao dtdao = new DiariaTecnicaDao(database);
        JSONArray emolumentos = result.optJSONArray("emolumentos");

        Double valorAssociadoDiaria = 0.0;
        Double valorNAssociadoDiaria = 0.0;

        // Scans the fee list for the IDPRD_DIARIA entry; if several entries match, the last one
        // wins, and if none match, both values stay 0.0.
        for (int i = 0; i < emolumentos.length(); i++) {
            JSONObject row = emolumentos.optJSONObject(i);
            if(row.optString("nomeParametro").equals(Parametro.ParametroRelevante.IDPRD_DIARIA.toString())){
                valorAssociadoDiaria = row.optDouble("valorAssociado");
                valorNAssociadoDiaria = row.optDouble("valorNAssociado");
            }
        }

        // Fractions of a full day applied to the fee, one for each DiariaTecnica.Values constant
        // in declaration order.
        Double[] parcelsValue = { 0d, 0.25d, 0.50d, 0.75d, 1d };

        br.com.selmevel.puremobile.entity.DiariaTecnica.Values[] enums =  br.com.selmevel.puremobile.entity.DiariaTecnica.Values.values();
        // Creates five rows; for example, a valorAssociado of 200.0 gives 0.0, 50.0, 100.0, 150.0
        // and 200.0, and each description comes from the string resource the enum constant refers
        // to.
        for (int i = 0; i < 5; i++) {
            br.com.selmevel.puremobile.entity.DiariaTecnica t = new br.com.selmevel.puremobile.entity.DiariaTecnica();
            t.setId(enums[i].toString())
                    .setValorAssociadoDiariaTecnica(valorAssociadoDiaria * parcelsValue[i])
                    .setValorNAssociadoDiariaTecnica(valorNAssociadoDiaria * parcelsValue[i])
                    .setDescDiariaTecnica(context.getString(enums[i].getDescription()));
            dtdao.insertWithOnConflict(t, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Only adjusts inspection types already stored: a fee whose nomeParametro matches no
     * idParametro is skipped, and no new TipoInspecao row is created from the fee list.
     */
    private void setupTipoInspecao(SQLiteDatabase database, JSONArray inspecoes) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        TipoInspecaoDao tidao = new TipoInspecaoDao(database);
        for (int j = 0; j < inspecoes.length(); j++) {
            JSONObject emolumento = inspecoes.optJSONObject(j);

            // The stored idParametro column is matched against the fee's nomeParametro text.
            Cursor cursor = tidao.query(new DatabaseQuery()
                    .setWhereClause("idParametro = ?")
                    .setWhereArgs(new String[] { emolumento.optString("nomeParametro") })
            );

            Log.e("starter", "Vou analisar o tipoinspecao do idprd" + emolumento.optString("idprd") + "\nEmolumento: " + emolumento.optString("nomeParametro"));

            // An empty cursor is closed before skipping, so it is not left open while the loop
            // moves on to the next fee.
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) {
                    cursor.close();
                }
                continue;
            }

            Log.e("starter", "Vou substituir o tipoinspecao do idprd" + emolumento.optString("idprd") + "\nTotal cursor: " + cursor.getCount());

            // Each matching row is rebuilt from the cursor, given the two fee values, and written
            // back with CONFLICT_REPLACE, overwriting the stored row with the same key.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                TipoInspecao ti = new TipoInspecao(cursor);
                // optDouble returns NaN when the key is missing, so an absent fee is stored as NaN
                // rather than keeping the old value.
                ti.setValorAssociadoTipoInspecao(emolumento.optDouble("valorAssociado"));
                ti.setValorNAssociadoTipoInspecao(emolumento.optDouble("valorNAssociado"));

                tidao.insertWithOnConflict(ti, SQLiteDatabase.CONFLICT_REPLACE);
            }
            cursor.close();
        }
    }
}
