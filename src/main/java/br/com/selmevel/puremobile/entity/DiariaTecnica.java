/*
 * Holds a diaria tecnica item with a text id, a description and two values, one for associated and
 * one for non-associated. It is loaded either from a local database row or from a JSON object. The
 * two constructors use separate key sets in Metadata, and the JSON keys differ from the column
 * names, so the same fields arrive under different names from each source. The Values enum lists
 * five levels, each linked to a string resource.
 */
package br.com.selmevel.puremobile.entity;

import android.database.Cursor;

import br.com.selmevel.puremobile.R;

import org.json.JSONObject;

public class DiariaTecnica {

    private String id;
    private String descDiariaTecnica;
    private Double valorAssociadoDiariaTecnica;
    private Double valorNAssociadoDiariaTecnica;

    /**
     * Each constant carries an Android string resource id, not text. getDescription returns that
     * int, which must be resolved through Resources or a Context before it can be shown as a
     * label.
     */
    public enum Values {

        DIARIA_0(R.string.model_diariatecnica_diaria0),
        DIARIA_25(R.string.model_diariatecnica_diaria25),
        DIARIA_50(R.string.model_diariatecnica_diaria50),
        DIARIA_75(R.string.model_diariatecnica_diaria75),
        DIARIA_100(R.string.model_diariatecnica_diaria100);

        private int description;

        private Values(int description) {
            this.description = description;
        }

        public int getDescription() {
            return this.description;
        }
    }

    public DiariaTecnica() {
    }

    /**
     * Reads the cursor's current row. Both values come from getDouble, which returns a primitive,
     * so after boxing they are never null here.
     */
    public DiariaTecnica(Cursor cursor) {

        id = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_ID));
        descDiariaTecnica = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_DESC));
        valorAssociadoDiariaTecnica = cursor.getDouble(cursor.getColumnIndex(Metadata.FIELD_VALOR_ASSOC));
        valorNAssociadoDiariaTecnica = cursor.getDouble(cursor.getColumnIndex(Metadata.FIELD_VALOR_NASSOC));
    }

    /**
     * Uses the opt getters, which do not throw on a missing key. A missing value gives NaN from
     * optDouble rather than null, so a null check on the getters will not detect an absent value.
     */
    public DiariaTecnica(JSONObject object) {

        id = object.optString(Metadata.JSON_FIELD_ID);
        descDiariaTecnica = object.optString(Metadata.JSON_FIELD_DESC);
        valorAssociadoDiariaTecnica = object.optDouble(Metadata.JSON_FIELD_VALOR_ASSOC);
        valorNAssociadoDiariaTecnica = object.optDouble(Metadata.JSON_FIELD_VALOR_NASSOC);

    }

    public String getId() {
        return id;
    }

    public DiariaTecnica setId(String id) {
        this.id = id;
        return this;
    }

    public String getDescDiariaTecnica() {
        return descDiariaTecnica;
    }

    public DiariaTecnica setDescDiariaTecnica(String descDiariaTecnica) {
        this.descDiariaTecnica = descDiariaTecnica;
        return this;
    }

    public Double getValorAssociadoDiariaTecnica() {
        return valorAssociadoDiariaTecnica;
    }

    public DiariaTecnica setValorAssociadoDiariaTecnica(Double valorAssociadoDiariaTecnica) {
        this.valorAssociadoDiariaTecnica = valorAssociadoDiariaTecnica;
        return this;
    }

    public Double getValorNAssociadoDiariaTecnica() {
        return valorNAssociadoDiariaTecnica;
    }

    public DiariaTecnica setValorNAssociadoDiariaTecnica(Double valorNAssociadoDiariaTecnica) {
        this.valorNAssociadoDiariaTecnica = valorNAssociadoDiariaTecnica;
        return this;
    }

    public static interface Metadata {

        /**
         * Keys of the incoming JSON. The id comes from "idprd", while the table column holding it
         * is "id".
         */
        public static final String JSON_FIELD_ID = "idprd";
        public static final String JSON_FIELD_DESC = "descricao";
        public static final String JSON_FIELD_VALOR_ASSOC = "valorAssociado";
        public static final String JSON_FIELD_VALOR_NASSOC = "valorNAssociado";

        public static final String TABLE_NAME = "DiariaTecnica";

        public static final String FIELD_ID = "id";
        public static final String FIELD_DESC = "descDiariaTecnica";
        public static final String FIELD_VALOR_ASSOC = "valorAssociadoDiariaTecnica";
        public static final String FIELD_VALOR_NASSOC = "valorNAssociadoDiariaTecnica";

        public static final String PK = FIELD_ID;

    }
}
