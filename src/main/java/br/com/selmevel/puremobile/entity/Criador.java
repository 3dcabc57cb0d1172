/*
 * Represents a breeder record that is filled either from a JSON object or from a table row, with
 * fluent setters for later changes. The JSON constructor fixes status to 1 and debit to 0. It
 * takes the afixo from the first farm in the "Fazendas" array when one exists, and sets
 * idTipoCriador to the upper-cased type description. chaveCriador, contraChaveCriador and
 * webCriador are filled only from a row or through their setters.
 */
package br.com.selmevel.puremobile.entity;

import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every field is a String, an int or a Long, so default Java serialization covers the whole
 * object.
 */
public class Criador implements Serializable {
    public interface Metadata {
        //table name
        String TABLE_NAME = "Criador";
        String TABLE_ALIAS = "cri";
        //ORDER mode.
        String ORDER_BY = Metadata.FIELD_NOME + " ASC";
        //PK columns.
        String PK = Metadata.FIELD_ID;
        String PK_ALIAS = PK + Metadata.TABLE_NAME;
        //CAMPOS.
        String FIELD_ID = "id";
        String FIELD_IDTIPO = "idTipoCriador";
        String FIELD_NOME = "nomeCriador";
        String FIELD_STATUS = "statusCriador";
        String FIELD_DEBITO = "debitoCriador";
        String FIELD_CHAVE = "chaveCriador";
        String FIELD_CONTRACHAVE = "contraChaveCriador";
        String FIELD_WEB = "webCriador";
        String FIELD_CODENTIDADECOOPERADA = "codEntidadeCooperada";
        /**
         * This constant and FIELD_TipoAssociadoDesc hold the same column name. The Cursor
         * constructor reads through the second one.
         */
        String FIELD_TIPOASSOCIADODESC = "TipoAssociadoDesc";
        String FIELD_TipoAssociadoDesc = "TipoAssociadoDesc";
        String FIELD_afixoFazenda = "afixoFazenda";

        String JSON_FIELD_ID = "codigoPessoa";
        String JSON_FIELD_IDTIPO = "tipoAssociado";
        String JSON_FIELD_NOME = "nomePessoa";
        String JSON_FIELD_STATUS = "statusCriador";
        String JSON_FIELD_DEBITO = "debitoCriador";
        /**
         * JSON key lookups are case-sensitive. This key must be the upper-case form, unlike the
         * column name codEntidadeCooperada.
         */
        String JSON_FIELD_CODENTIDADECOOPERADA = "CODENTIDADECOOPERADA";
        String JSON_FIELD_TipoAssociadoDesc = "TipoAssociadoDesc";
        String JSON_FIELD_afixoFazenda = "afixoFazenda";
    }

    //CAMPOS DA TABELA
    private Long id;
    private String idTipoCriador;
    private String nomeCriador;
    private int statusCriador;
    private int debitoCriador;
    private String chaveCriador;
    private String contraChaveCriador;
    private int webCriador;
    private String codEntidadeCooperada;

    private String TipoAssociadoDesc;
    private String afixoFazenda;


    /**
     * Keys missing from the JSON give 0 or an empty string through optLong and optString, never
     * null. The statusCriador and debitoCriador keys are not read here.
     */
    public Criador(JSONObject jObject) {
        //parse object JSON to Criador.
        this.id = jObject.optLong(Metadata.JSON_FIELD_ID);
        this.nomeCriador = jObject.optString(Metadata.JSON_FIELD_NOME);
        // These values are fixed regardless of the JSON content.
        this.statusCriador = 1;
        this.debitoCriador = 0;
        this.codEntidadeCooperada = jObject.optString(Metadata.JSON_FIELD_CODENTIDADECOOPERADA);
        this.TipoAssociadoDesc = jObject.optString(Metadata.JSON_FIELD_TipoAssociadoDesc);
        // The top-level afixo is only a fallback. For example, if "Fazendas" holds a first object
        // with no afixoFazenda key, optString returns an empty string. That empty string then
        // replaces any top-level value.
        this.afixoFazenda = jObject.optString(Metadata.JSON_FIELD_afixoFazenda);

        // Pega afixo na primeira fazenda
        JSONArray fazendasJSONArray = jObject.optJSONArray("Fazendas");
        if (fazendasJSONArray != null && fazendasJSONArray.length() > 0) {
            JSONObject fazenda = fazendasJSONArray.optJSONObject(0);
            // optJSONObject returns null when the first element is not an object, and in that case
            // the top-level afixo is kept.
            if (fazenda != null) {
                this.afixoFazenda = fazenda.optString(Metadata.JSON_FIELD_afixoFazenda);
            }
        }

        // A missing or non-numeric tipoAssociado reads as 0 and takes the else branch.
        int tipoAssociado = jObject.optInt(Metadata.JSON_FIELD_IDTIPO);

        // Both branches store the same upper-cased description, so the code 1 only decides whether
        // the whole JSON object is logged at error level. TipoAssociadoDesc comes from optString,
        // so it is never null here. toUpperCase follows the default locale, which turns "socio"
        // into "SOCIO".
        if (tipoAssociado == 1) {
            this.idTipoCriador = this.TipoAssociadoDesc.toUpperCase();
        } else {
            this.idTipoCriador = this.TipoAssociadoDesc.toUpperCase();
            Log.e("Aqui -->", jObject.toString());
        }
    }

    /**
     * The cursor must sit on a row whose query returns all eleven Metadata columns. A missing one
     * makes getColumnIndex return -1, and the read that follows fails.
     */
    public Criador(Cursor cursor) {
        //convert cursor to object.
        this.id = cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_ID));
        this.idTipoCriador = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_IDTIPO));
        this.nomeCriador = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_NOME));
        this.statusCriador = cursor.getInt(cursor.getColumnIndex(Metadata.FIELD_STATUS));
        this.debitoCriador = cursor.getInt(cursor.getColumnIndex(Metadata.FIELD_DEBITO));
        this.chaveCriador = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_CHAVE));
        this.contraChaveCriador = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_CONTRACHAVE));
        this.webCriador = cursor.getInt(cursor.getColumnIndex(Metadata.FIELD_WEB));
        this.codEntidadeCooperada = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_CODENTIDADECOOPERADA));
        this.TipoAssociadoDesc = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_TipoAssociadoDesc));
        this.afixoFazenda = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_afixoFazenda));
    }

    /**
     * id stays null and the int fields stay 0 until their setters are called.
     */
    public Criador() {
    }

    public String getAfixoFazenda() {
        return afixoFazenda;
    }

    public Criador setAfixoFazenda(String afixoFazenda) {
        this.afixoFazenda = afixoFazenda;
        return this;
    }

    public String getTipoAssociadoDesc() {
        return TipoAssociadoDesc;
    }

    /**
     * The setter stores its argument as given. Only the JSON constructor derives idTipoCriador
     * from the description, so calling this does not change idTipoCriador.
     */
    public Criador setTipoAssociadoDesc(String tipoAssociadoDesc) {
        this.TipoAssociadoDesc = tipoAssociadoDesc;

        return this;
    }

    public int getWebCriador() {
        return webCriador;
    }

    public Criador setWebCriador(int webCriador) {
        this.webCriador = webCriador;
        return this;
    }

    public Long getId() {
        return id;
    }

    public Criador setId(Long id) {
        this.id = id;
        return this;
    }

    public String getIdTipoCriador() {
        return idTipoCriador;
    }

    public Criador setIdTipoCriador(String idTipoCriador) {
        this.idTipoCriador = idTipoCriador;
        return this;
    }

    public String getNomeCriador() {
        return nomeCriador;
    }

    public Criador setNomeCriador(String nomeCriador) {
        this.nomeCriador = nomeCriador;
        return this;
    }

    public int getStatusCriador() {
        return statusCriador;
    }

    public Criador setStatusCriador(int statusCriador) {
        this.statusCriador = statusCriador;
        return this;
    }

    public int getDebitoCriador() {
        return debitoCriador;
    }

    public Criador setDebitoCriador(int debitoCriador) {
        this.debitoCriador = debitoCriador;
        return this;
    }

    public String getChaveCriador() {
        return chaveCriador;
    }

    public Criador setChaveCriador(String chaveCriador) {
        this.chaveCriador = chaveCriador;
        return this;
    }

    public String getContraChaveCriador() {
        return contraChaveCriador;
    }

    public Criador setContraChaveCriador(String contraChaveCriador) {
        this.contraChaveCriador = contraChaveCriador;
        return this;
    }

    public String getCodEntidadeCooperada() {
        return codEntidadeCooperada;
    }

    public Criador setCodEntidadeCooperada(String codEntidadeCooperada) {
        this.codEntidadeCooperada = codEntidadeCooperada;
        return this;
    }
}
