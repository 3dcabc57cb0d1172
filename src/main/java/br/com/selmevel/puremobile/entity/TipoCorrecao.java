/*
 * Holds a correction type as an id and a description, built from a JSON object, a database cursor
 * or a string map, all read with the same Metadata key names.
 */
package br.com.selmevel.puremobile.entity;

import android.database.Cursor;

import java.util.Map;

import org.json.JSONObject;

public class TipoCorrecao {
    private String          id;
    private String          descTipoCorrecao;

    /**
     * optString yields an empty string for a missing key, so a partial JSON object never leaves
     * these fields null.
     */
    public TipoCorrecao (JSONObject jsonTipoCorrecao) {
        this.id = jsonTipoCorrecao.optString(Metadata.FIELD_ID);
        this.descTipoCorrecao = jsonTipoCorrecao.optString(Metadata.FIELD_DESCRICAO);
    }

    /**
     * Reads the plain id column, so the query must select id without aliasing it to PK_ALIAS.
     */
    public TipoCorrecao (Cursor dbCursor) {
        this.id = dbCursor.getString(dbCursor.getColumnIndex(Metadata.FIELD_ID));
        this.descTipoCorrecao = dbCursor.getString(dbCursor.getColumnIndex(Metadata.FIELD_DESCRICAO));
    }

    /**
     * Unlike the JSON path, a key absent from the map leaves its field null.
     */
    public TipoCorrecao (Map<String, String> map) {
        this.id = map.get(Metadata.FIELD_ID);
        this.descTipoCorrecao = map.get(Metadata.FIELD_DESCRICAO);
    }

    public TipoCorrecao() { }

    public String getId() {
        return this.id;
    }

    public TipoCorrecao setId(String id) {
        this.id = id;
        return this;
    }

    public String getDescTipoCorrecao() {
        return this.descTipoCorrecao;
    }

    public TipoCorrecao setDescTipoCorrecao(String descTipoCorrecao) {
        this.descTipoCorrecao = descTipoCorrecao;
        return this;
    }

    public class Metadata {
        public final static String TABLE_NAME           = "TipoCorrecao";
        public final static String TABLE_ALIAS           = "tc";

        public final static String PK                   = "id";
        public final static String PK_ALIAS             = "idTipoCorrecao";
        public final static String FIELD_ID             = "id";
        public final static String FIELD_DESCRICAO      = "descTipoCorrecao";

        /**
         * Sorts in ascending order of the description column, not by id.
         */
        public final static String ORDER_BY             = FIELD_DESCRICAO +" ASC";
    }
}
