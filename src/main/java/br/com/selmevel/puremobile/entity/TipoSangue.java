/*
 * Holds one TipoSangue record, filled either from a JSONObject via the JSON_FIELD_* keys or from
 * the current row of a database Cursor via the FIELD_* and PK_ALIAS columns, with fluent setters
 * for building by hand. Metadata gathers the table name, alias, ordering and both key sets. The
 * Values enum pairs fixed constants with string codes. The min and max doubles are stored as
 * given; nothing here orders or validates them against each other.
 */
package br.com.selmevel.puremobile.entity;

import android.database.Cursor;

import java.io.Serializable;

import org.json.JSONObject;

public class TipoSangue implements Serializable {

    private String id;

    private String descTipoSangue;

    /**
     * Read from the JSON key minHolandesTipoSangue, whose name differs from the column
     * minHolTipoSangue; the max bound follows the same pattern.
     */
    private double minHolTipoSangue;

    private double maxHolTipoSangue;

    private String sexoAplicavelTipoSangue;

    private int desclassificaTipoSangue;

    public TipoSangue() {
    }

    /**
     * Absent keys fall back without throwing: strings become "", desclassifica becomes 0, and both
     * bounds become NaN, since optDouble defaults to NaN. Every comparison with NaN is false, so
     * with a missing bound both x >= min and x <= max evaluate false.
     */
    public TipoSangue(JSONObject jsonObject) {
        id = jsonObject.optString(TipoSangue.Metadata.JSON_FIELD_ID);
        descTipoSangue = jsonObject.optString(TipoSangue.Metadata.JSON_FIELD_DESC);
        minHolTipoSangue = jsonObject.optDouble(TipoSangue.Metadata.JSON_FIELD_MINHOL);
        maxHolTipoSangue = jsonObject.optDouble(TipoSangue.Metadata.JSON_FIELD_MAXHOL);
        sexoAplicavelTipoSangue = jsonObject.optString(TipoSangue.Metadata.JSON_FIELD_SEXOAPLICAVEL);
        desclassificaTipoSangue = jsonObject.optInt(TipoSangue.Metadata.JSON_FIELD_DESCLASSIFICA);
    }

    /**
     * Follows the same cursor rules as TipoPelagem: the cursor must sit on a row, the id is taken
     * from the aliased column idTipoSangue, and each named column must be present in the result.
     */
    public TipoSangue(Cursor cursor) {
        id = cursor.getString(cursor.getColumnIndex(TipoSangue.Metadata.PK_ALIAS));
        descTipoSangue = cursor.getString(cursor.getColumnIndex(TipoSangue.Metadata.FIELD_DESC));
        minHolTipoSangue = cursor.getDouble(cursor.getColumnIndex(TipoSangue.Metadata.FIELD_MINHOL));
        maxHolTipoSangue = cursor.getDouble(cursor.getColumnIndex(TipoSangue.Metadata.FIELD_MAXHOL));
        sexoAplicavelTipoSangue = cursor.getString(cursor.getColumnIndex(TipoSangue.Metadata.FIELD_SEXOAPLICAVEL));
        desclassificaTipoSangue = cursor.getInt(cursor.getColumnIndex(TipoSangue.Metadata.FIELD_DESCLASSIFICA));
    }

    public String getId() {
        return id;
    }

    public TipoSangue setId(String id) {
        this.id = id;
        return this;
    }

    public String getDescTipoSangue() {
        return descTipoSangue;
    }

    public TipoSangue setDescTipoSangue(String descTipoSangue) {
        this.descTipoSangue = descTipoSangue;
        return this;
    }

    public double getMinHolTipoSangue() {
        return minHolTipoSangue;
    }

    public TipoSangue setMinHolTipoSangue(double minHolTipoSangue) {
        this.minHolTipoSangue = minHolTipoSangue;
        return this;
    }

    public double getMaxHolTipoSangue() {
        return maxHolTipoSangue;
    }

    public TipoSangue setMaxHolTipoSangue(double maxHolTipoSangue) {
        this.maxHolTipoSangue = maxHolTipoSangue;
        return this;
    }

    public String getSexoAplicavelTipoSangue() {
        return sexoAplicavelTipoSangue;
    }

    public TipoSangue setSexoAplicavelTipoSangue(String sexoAplicavelTipoSangue) {
        this.sexoAplicavelTipoSangue = sexoAplicavelTipoSangue;
        return this;
    }

    public int getDesclassificaTipoSangue() {
        return desclassificaTipoSangue;
    }

    public TipoSangue setDesclassificaTipoSangue(int desclassificaTipoSangue) {
        this.desclassificaTipoSangue = desclassificaTipoSangue;
        return this;
    }

    public interface Metadata {

        public static final String TABLE_ALIAS = "ts";
        public static final String TABLE_NAME = "TipoSangue";
        /**
         * Orders by the key column, which this class reads and writes as a String.
         */
        public static final String ORDER_BY = "id ASC";

        public static final String FIELD_ID = "id";
        /**
         * The server calls the key siglaTipoSangue, while the table calls it id.
         */
        public static final String JSON_FIELD_ID = "siglaTipoSangue";
        public static final String PK = "id";
        public static final String PK_ALIAS = "idTipoSangue";

        public static final String FIELD_DESC = "descTipoSangue";
        public static final String JSON_FIELD_DESC = "descTipoSangue";

        public static final String FIELD_MINHOL = "minHolTipoSangue";
        public static final String JSON_FIELD_MINHOL = "minHolandesTipoSangue";

        public static final String FIELD_MAXHOL = "maxHolTipoSangue";
        public static final String JSON_FIELD_MAXHOL = "maxHolandesTipoSangue";

        public static final String FIELD_SEXOAPLICAVEL = "sexoAplicavelTipoSangue";
        public static final String JSON_FIELD_SEXOAPLICAVEL = "sexoAplicavelTipoSangue";

        public static final String FIELD_DESCLASSIFICA = "desclassificaTipoSangue";
        public static final String JSON_FIELD_DESCLASSIFICA = "desclassificaTipoSangue";


    }

    /**
     * Each constant carries a fixed code returned by getIdSangue, and that code differs from
     * name(). For example, GS_5_16H.name() is "GS_5_16H" but its code is "5/16H", so valueOf
     * cannot turn a stored code into a constant. Finding one means comparing getIdSangue across
     * values(). ordinal() and compareTo follow this declaration order only.
     */
    public enum Values {

        GS_5_16H("5/16H"),
        GS_7_16H("7/16H"),
        GS_9_16H("9/16H"),
        GS_HOL("HOL"),
        GS_GIR("GIR"),
        GS_1_2H("1/2H"),
        GS_13_16H("13/16H"),
        GS_1_4H("1/4H"),
        GS_11_16H("11/16H"),
        GS_SRD("SRD"),
        GS_3_4H("3/4H"),
        GS_3_8H("3/8H"),
        GS_5_8H("5/8H"),
        GS_7_8H("7/8H"),
        GS_15_16H("15/16H"),
        GS_5_32H("5/32H"),
        GS_7_32H("7/32H"),
        GS_9_32H("9/32H"),
        GS_11_32H("11/32H"),
        GS_13_32H("13/32H"),
        GS_15_32H("15/32H"),
        GS_17_32H("17/32H"),
        GS_17_64H("17/64H"),
        GS_19_32H("19/32H"),
        GS_19_64H("19/64H"),
        GS_21_32H("21/32H"),
        GS_23_32H("23/32H"),
        GS_23_64H("23/64H"),
        GS_25_32H("25/32H"),
        GS_25_64H("25/64H"),
        GS_27_32H("27/32H"),
        GS_27_64H("27/64H"),
        GS_29_32H("29/32H"),
        GS_29_64H("29/64H"),
        GS_31_64H("31/64H"),
        GS_33_64H("33/64H"),
        GS_35_64H("35/64H"),
        GS_37_64H("37/64H"),
        GS_39_64H("39/64H"),
        GS_41_64H("41/64H"),
        GS_43_64H("43/64H"),
        GS_45_64H("45/64H"),
        GS_47_64H("47/64H"),
        GS_47_67H("47/67H"),
        GS_49_64H("49/64H"),
        GS_51_64H("51/64H"),
        GS_55_64H("55/64H"),
        GS_PS("PS");

        /**
         * Assigned once by the constructor; the enum offers no setter, so each code is fixed per
         * constant.
         */
        private String idSangue;

        Values(String idSangue) {
            this.idSangue = idSangue;
        }

        public String getIdSangue() {
            return idSangue;
        }
    }

}
