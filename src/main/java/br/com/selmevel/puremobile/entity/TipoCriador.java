/*
 * Represents a creator type row read from a cursor, plus a Value enum that binds each known
 * creator type constant to a string resource for display.
 */
package br.com.selmevel.puremobile.entity;

import android.database.Cursor;

import br.com.selmevel.puremobile.R;

public class TipoCriador {
    private String id;
    private String descTipoCriador;

    public TipoCriador() { }
    /**
     * Expects the cursor positioned on a row with the columns id and descTipoCriador. Unlike
     * StatusInspecao, it reads the unaliased id column.
     */
    public TipoCriador(Cursor dbCursor) {
        this.id = dbCursor.getString(dbCursor.getColumnIndex(Metadata.FIELD_ID));
        this.descTipoCriador = dbCursor.getString(dbCursor.getColumnIndex(Metadata.FIELD_DESC));
    }

    public String getId() { return id; }
    public TipoCriador setId(String id) {
        this.id = id;
        return this;
    }

    public String getDescTipoCriador() {
        return descTipoCriador;
    }
    public TipoCriador setDescTipoCriador(String descTipoCriador) {this.descTipoCriador = descTipoCriador;return this;}

    /**
     * Each constant carries only a string resource id. getDesc returns that id, which must be
     * resolved through Android resources to obtain text.
     */
    public enum Value {
        ASSOC(R.string.model_tipocriador_assoc),
        ASSOCHON(R.string.model_tipocriador_assochon),
        NASSOCNUC(R.string.model_tipocriador_nassocnuc),
        NASSOC(R.string.model_tipocriador_nassoc),
        REBCOL(R.string.model_tipocriador_rebcol),
        ASSOCFED(R.string.model_tipocriador_assocfed);

        private int descTipoCriador;
        Value(int descTipoCriador) {
            this.descTipoCriador = descTipoCriador;
        }

        public int getDesc() { return descTipoCriador; }
    }
    public interface Metadata {
        public final static String TABLE_NAME = "TipoCriador";
        public final static String TABLE_ALIAS = "tcri";
        public final static String PK                   = "id";
        public final static String PK_ALIAS             = "idTipoCriador";
        public final static String FIELD_ID             = "id";
        public final static String FIELD_DESC           = "descTipoCriador";

        /**
         * Rows are ordered by the id column ascending rather than by description.
         */
        public final static String ORDER_BY             = FIELD_ID +" ASC";
    }
}
