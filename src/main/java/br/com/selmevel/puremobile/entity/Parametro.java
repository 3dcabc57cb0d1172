/*
 * Models a named parameter as an id, a description and a value, filled either from a JSON object
 * or from a cursor row. The two sources name the id differently, so Metadata keeps the
 * JSON_FIELD_* keys and the FIELD_* columns apart.
 */
package br.com.selmevel.puremobile.entity;

import android.database.Cursor;

import org.json.JSONObject;

public class Parametro {
    private String id;
    private String descParametro;
    private String valorParametro;

    /**
     * optString yields an empty string for a missing key, so none of the three fields is null
     * after this constructor. The id comes from the JSON key nomeParametro but is kept under the
     * column name id.
     */
    public Parametro(JSONObject json) {
        this.id = json.optString(Metadata.JSON_FIELD_ID);
        this.descParametro = json.optString(Metadata.JSON_FIELD_DESCRIPTION);
        this.valorParametro = json.optString(Metadata.JSON_FIELD_VALUE);
    }

    /**
     * The cursor must be positioned on a row whose query selects the id, descParametro and
     * valorParametro columns.
     */
    public Parametro(Cursor cursor) {
        this.id = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_ID));
        this.descParametro = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_DESCRIPTION));
        this.valorParametro = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_VALUE));
    }

    public Parametro() {
    }

    public String getId() {
        return this.id;
    }

    public Parametro setId(String id) {
        this.id = id;
        return this;
    }

    public String getDescParametro() {
        return this.descParametro;
    }

    public Parametro setDescParametro(String descParametro) {
        this.descParametro = descParametro;
        return this;
    }

    public String getValorParametro() {
        return this.valorParametro;
    }

    public Parametro setValorParametro(String valorParametro) {
        this.valorParametro = valorParametro;
        return this;
    }

    public enum ParametroRelevante {
        IDPRD_DIARIA;
    }

    public static interface Metadata {
        String PK = "id";
        String PK_ALIAS = "idParametro";

        String TABLE_NAME = "Parametro";
        String TABLE_ALIAS = "prm";

        String ORDER_BY = "id ASC";

        String JSON_FIELD_ID = "nomeParametro";
        String JSON_FIELD_DESCRIPTION = "descParametro";
        String JSON_FIELD_VALUE = "valorParametro";

        String FIELD_ID = "id";
        String FIELD_DESCRIPTION = "descParametro";
        String FIELD_VALUE = "valorParametro";
    }

}
