/*
 * Holds one TipoPelagem record and fills it from one of two sources: a JSONObject read through the
 * JSON_FIELD_* keys, or a database Cursor read through the FIELD_* and PK_ALIAS column names. The
 * nested Metadata interface keeps both key sets in one place, along with the table name, the table
 * alias and the default ordering, so a renamed column or JSON key is changed there. Setters return
 * the instance, so fields can be chained after the no-argument constructor.
 */
package br.com.selmevel.puremobile.entity;

import android.database.Cursor;

import java.io.Serializable;

import org.json.JSONObject;

public class TipoPelagem implements Serializable {

    /**
     * These parameter names equal FIELD_GH, FIELD_HOL and FIELD_GIR in Metadata, so one string
     * serves as both column name and parameter key; changing only one side breaks that match.
     */
    public static final String PARAMETRO_TIPOPELAGEM_GH = "ghTipoPelagem";
    public static final String PARAMETRO_TIPOPELAGEM_HOL = "holTipoPelagem";
    public static final String PARAMETRO_TIPOPELAGEM_GIR = "girTipoPelagem";

    private String id;

    private String descTipoPelagem;

    private int ordemTipoPelagem;

    private int ghTipoPelagem;

    private int holTipoPelagem;

    private int girTipoPelagem;

    public TipoPelagem() {
    }

    /**
     * Missing keys do not throw. optString gives an empty string and optInt gives 0, also when a
     * value cannot be read as a number. So an absent "codigoTipoPelagem" leaves id as "" rather
     * than null.
     */
    public TipoPelagem(JSONObject jsonObject) {
        id = jsonObject.optString(TipoPelagem.Metadata.JSON_FIELD_ID);
        descTipoPelagem = jsonObject.optString(TipoPelagem.Metadata.JSON_FIELD_DESC);
        ordemTipoPelagem = jsonObject.optInt(TipoPelagem.Metadata.JSON_FIELD_ORDEM);
        ghTipoPelagem = jsonObject.optInt(TipoPelagem.Metadata.JSON_FIELD_GH);
        holTipoPelagem = jsonObject.optInt(TipoPelagem.Metadata.JSON_FIELD_HOL);
        girTipoPelagem = jsonObject.optInt(TipoPelagem.Metadata.JSON_FIELD_GIR);
    }

    /**
     * Reads only the current row, so the cursor must already be moved onto a row. The id comes
     * from the PK_ALIAS column "idTipoPelagem", not from FIELD_ID, so the query must alias the key
     * column. A column missing from the result gives index -1, and the getter call then fails.
     */
    public TipoPelagem(Cursor cursor) {
        id = cursor.getString(cursor.getColumnIndex(TipoPelagem.Metadata.PK_ALIAS));
        descTipoPelagem = cursor.getString(cursor.getColumnIndex(TipoPelagem.Metadata.FIELD_DESC));
        ordemTipoPelagem = cursor.getInt(cursor.getColumnIndex(TipoPelagem.Metadata.FIELD_ORDEM));
        ghTipoPelagem = cursor.getInt(cursor.getColumnIndex(TipoPelagem.Metadata.FIELD_GH));
        holTipoPelagem = cursor.getInt(cursor.getColumnIndex(TipoPelagem.Metadata.FIELD_HOL));
        girTipoPelagem = cursor.getInt(cursor.getColumnIndex(TipoPelagem.Metadata.FIELD_GIR));
    }

    public String getId() {
        return id;
    }

    public TipoPelagem setId(String id) {
        this.id = id;
        return this;
    }

    public String getDescTipoPelagem() {
        return descTipoPelagem;
    }

    public TipoPelagem setDescTipoPelagem(String descTipoPelagem) {
        this.descTipoPelagem = descTipoPelagem;
        return this;
    }

    public int getOrdemTipoPelagem() {
        return ordemTipoPelagem;
    }

    public TipoPelagem setOrdemTipoPelagem(int ordemTipoPelagem) {
        this.ordemTipoPelagem = ordemTipoPelagem;
        return this;
    }

    public int getGhTipoPelagem() {
        return ghTipoPelagem;
    }

    public TipoPelagem setGhTipoPelagem(int ghTipoPelagem) {
        this.ghTipoPelagem = ghTipoPelagem;
        return this;
    }

    public int getHolTipoPelagem() {
        return holTipoPelagem;
    }

    public TipoPelagem setHolTipoPelagem(int holTipoPelagem) {
        this.holTipoPelagem = holTipoPelagem;
        return this;
    }

    public int getGirTipoPelagem() {
        return girTipoPelagem;
    }

    public TipoPelagem setGirTipoPelagem(int girTipoPelagem) {
        this.girTipoPelagem = girTipoPelagem;
        return this;
    }

    /**
     * Column and JSON names differ only for the key ("id" against "codigoTipoPelagem"); every
     * other pair is equal. ORDER_BY sorts alphabetically by description, not by the ordem field.
     */
    public interface Metadata {

        public static final String TABLE_ALIAS = "tp";
        public static final String TABLE_NAME = "TipoPelagem";
        public static final String ORDER_BY = "descTipoPelagem ASC";

        public static final String FIELD_ID = "id";
        public static final String JSON_FIELD_ID = "codigoTipoPelagem";
        public static final String PK = "id";
        public static final String PK_ALIAS = "idTipoPelagem";

        public static final String FIELD_DESC = "descTipoPelagem";
        public static final String JSON_FIELD_DESC = "descTipoPelagem";

        public static final String FIELD_ORDEM = "ordemTipoPelagem";
        public static final String JSON_FIELD_ORDEM = "ordemTipoPelagem";

        public static final String FIELD_GH = "ghTipoPelagem";
        public static final String JSON_FIELD_GH = "ghTipoPelagem";

        public static final String FIELD_HOL = "holTipoPelagem";
        public static final String JSON_FIELD_HOL = "holTipoPelagem";

        public static final String FIELD_GIR = "girTipoPelagem";
        public static final String JSON_FIELD_GIR = "girTipoPelagem";


    }

}
