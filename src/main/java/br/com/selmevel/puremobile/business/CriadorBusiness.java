/*
 * Pulls breeder (Criador) records and their farms from the backend and writes them into the local
 * SQLite database. synchronize makes one request and checks the success flag. It then runs two
 * transactions on the shared database field: the first stores breeders through inserirCriadores,
 * and the second replaces farms through inserirFazendas and applies the id lists read by
 * atualizarAtributos. All three private methods read the same "result" object, and the breeders
 * are committed before the farm and attribute step runs against them.
 */
package br.com.selmevel.puremobile.business;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.selmevel.puremobile.core.abstracts.BusinessAbstract;
import br.com.selmevel.puremobile.core.exceptions.FailedToConnectServerException;
import br.com.selmevel.puremobile.core.exceptions.FailedToWriteInternalDataException;
import br.com.selmevel.puremobile.entity.Criador;
import br.com.selmevel.puremobile.entity.Fazenda;
import br.com.selmevel.puremobile.entity.TipoCriador;
import br.com.selmevel.puremobile.repository.database.dao.CriadorDao;
import br.com.selmevel.puremobile.repository.database.dao.FazendaDao;
import br.com.selmevel.puremobile.repository.network.BackendIntegrator;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CriadorBusiness extends BusinessAbstract {
    /**
     * Taken once per instance from DatabaseBusiness and shared by the DAO and every method here,
     * so all writes join the transactions opened in synchronize.
     */
    private SQLiteDatabase database = DatabaseBusiness.getDatabase();
    private CriadorDao criadorDao = new CriadorDao(database);

    public CriadorBusiness(Context context) {
        super(context);
    }

    public void synchronize(Boolean todos) throws FailedToConnectServerException, FailedToWriteInternalDataException {
        BackendIntegrator backendIntegrator = new BackendIntegrator(this.context);
        DeviceBusiness deviceBusiness = new DeviceBusiness(this.context);

        Map<String, String> map = new HashMap<>();

        map.put("imei", deviceBusiness.getDeviceId());
        map.put("todos", todos ? "1" : "0");

        JSONObject response = backendIntegrator.syncRequest(1, "/criador/get", map);

        // A response missing "sucesso", with "sucesso" not true, or missing "result" counts as a
        // server failure, and nothing is written.
        if (!response.has("sucesso") || !response.optBoolean("sucesso") || !response.has("result"))
            throw new FailedToConnectServerException();

        // The name stands as is, but the value is the "result" object. If it is null, the
        // NullPointerException only appears inside the try below and is reported as
        // FailedToWriteInternalDataException.
        JSONObject jsonArray = response.optJSONObject("result");

        try {

            database.beginTransaction();
            inserirCriadores(jsonArray);
            database.setTransactionSuccessful();
            database.endTransaction();

            // Breeders were committed above, so a failure in the farm or attribute step rolls back
            // only this second transaction and leaves the new breeder rows in place.
            database.beginTransaction();
            inserirFazendas(jsonArray);
            atualizarAtributos(jsonArray);
            database.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
            throw new FailedToWriteInternalDataException();
        } finally {
            // Ends whichever transaction is open when the try exits. If inserirCriadores throws,
            // this ends the first transaction without setTransactionSuccessful, which rolls it
            // back.
            database.endTransaction();
        }

    }

    /**
     * Each key holds an array of breeder ids, and a missing or empty array is skipped, so only the
     * breeders the server names are touched. The ids are joined with commas into a single bind
     * argument and matched by the LIKE pattern in Queries.
     */
    private void atualizarAtributos(JSONObject json) throws JSONException {
        JSONArray devedores = json.optJSONArray("devedores");
        JSONArray ndevedores = json.optJSONArray("ndevedores");

        JSONArray inativos = json.optJSONArray("inativos");
        JSONArray ativos = json.optJSONArray("ativos");

        JSONArray socios = json.optJSONArray("socios");
        JSONArray naosocios = json.optJSONArray("naosocios");

        JSONArray comweb = json.optJSONArray("comweb");
        JSONArray semweb = json.optJSONArray("semweb");

        // ====== Atualizando débitos do criador =========
        if (devedores != null && devedores.length() > 0)
            database.execSQL(Queries.UPDATE_DEBITO, new String[]{"1", devedores.join(",")});

        if (ndevedores != null && ndevedores.length() > 0)
            database.execSQL(Queries.UPDATE_DEBITO, new String[]{"0", ndevedores.join(",")});

        // ====== Atualizando status do criador =================

        if (inativos != null && inativos.length() > 0)
            database.execSQL(Queries.UPDATE_STATUS, new String[]{"0", inativos.join(",")});

        if (ativos != null && ativos.length() > 0)
            database.execSQL(Queries.UPDATE_STATUS, new String[]{"1", ativos.join(",")});

        // ====== Atualizando tipo do criador =================

        if (socios != null && socios.length() > 0)
            database.execSQL(Queries.UPDATE_TIPO, new String[]{String.valueOf(TipoCriador.Value.ASSOC), socios.join(",")});

        if (naosocios != null && naosocios.length() > 0)
            database.execSQL(Queries.UPDATE_TIPO, new String[]{String.valueOf(TipoCriador.Value.NASSOC), naosocios.join(",")});


        // ====== Atualizando web do criador =================
        if (comweb != null && comweb.length() > 0)
            database.execSQL(Queries.UPDATE_WEB, new String[]{"1", comweb.join(",")});

        if (semweb != null && semweb.length() > 0)
            database.execSQL(Queries.UPDATE_WEB, new String[]{"0", semweb.join(",")});


    }

    /**
     * For each breeder in "criadores", deletes its local farms that have no Atendimento, then
     * inserts or replaces every farm in its "Fazendas" array. Farms linked to an Atendimento are
     * kept and are overwritten only when an incoming row conflicts with them. A missing
     * "criadores" or "Fazendas" array throws NullPointerException, which synchronize reports as a
     * write failure.
     */
    private void inserirFazendas(JSONObject json) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        FazendaDao fazendaDao = new FazendaDao(database);
        Cursor c;
        Criador criador;

        JSONArray jsonArray = json.optJSONArray("criadores");
        for (int i = 0; i < jsonArray.length(); i++) {
            criador = new Criador(jsonArray.optJSONObject(i));

            // The LEFT JOIN with at.id IS NULL keeps only the farms that have no matching
            // Atendimento row.
            c = database.rawQuery(Queries.SELECT_FAZENDAS_SEMATENDIMENTO, new String[]{String.valueOf(criador.getId())});
            c.moveToFirst();
            while (!c.isAfterLast()) {
                fazendaDao.delete(new Fazenda(c));
                c.moveToNext();
            }
            c.close();


            JSONArray fazendas = jsonArray.optJSONObject(i).optJSONArray("Fazendas");
            JSONObject fazenda;
            for (int j = 0; j < fazendas.length(); j++) {
                fazenda = fazendas.optJSONObject(j);
                fazendaDao.insertWithOnConflict(new Fazenda(fazenda), SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
    }

    /**
     * CONFLICT_REPLACE rewrites the whole row. So for a breeder that already exists locally, the
     * stored debitoCriador is read before the insert and written back afterwards, while new
     * breeders keep what the server sent. Both lookups use the "codigoPessoa" field of the JSON
     * item.
     */
    private void inserirCriadores(JSONObject json) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        FazendaDao fazendaDao = new FazendaDao(database);
        JSONArray jsonArray = json.optJSONArray("criadores");
        Criador criadorAntigo;
        long id;
        Criador criadorAtual;

        for (int i = 0; i < jsonArray.length(); i++) {
            criadorAntigo = criadorDao.find(jsonArray.optJSONObject(i).optString("codigoPessoa"));
            id = criadorDao.insertWithOnConflict(new Criador(jsonArray.optJSONObject(i)), SQLiteDatabase.CONFLICT_REPLACE);

            if (criadorAntigo != null) {
                criadorAtual = criadorDao.find(jsonArray.optJSONObject(i).optString("codigoPessoa"));
                Log.e("NOVO", "Criador novo id: " + id + ", é nulo? " + criadorAtual);
                // The re-read can return null, and in that case the old debt value is not
                // restored.
                if (criadorAtual != null) {
                    criadorAtual.setDebitoCriador(criadorAntigo.getDebitoCriador());
                    criadorDao.update(criadorAtual);
                }
            }
        }
    }

    /**
     * Each UPDATE takes a value and a comma-separated id list, and matches ids by wrapping both
     * sides in commas. Example: the list "3,15" becomes ",3,15,", which is LIKE "%,15,%" for id 15
     * but not LIKE "%,1,%" for id 1, so partial numbers never match.
     */
    public interface Queries {
        String UPDATE_DEBITO = "UPDATE Criador set debitoCriador = ? where ',' || ? || ',' like '%,' || id || ',%'";
        String UPDATE_STATUS = "UPDATE Criador set statusCriador = ? where ',' || ? || ',' like '%,' || id || ',%'";
        String UPDATE_TIPO = "UPDATE Criador set idTipoCriador = ? where ',' || ? || ',' like '%,' || id || ',%'";
        String UPDATE_WEB = "UPDATE Criador set statusCriador = ? where ',' || ? || ',' like '%,' || id || ',%'";

        String SELECT_FAZENDAS_SEMATENDIMENTO =
                "SELECT fzd.* FROM Fazenda as fzd " +
                        "LEFT JOIN Atendimento as at ON at.idFazenda = fzd.id " +
                        "WHERE fzd.idCriador = ? and at.id IS NULL";
    }
}
