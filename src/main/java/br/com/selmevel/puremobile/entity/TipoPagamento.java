/*
 * Models a payment type with an integer id and a description, loaded from JSON or a cursor,
 * alongside a fixed Values list of payment codes with literal description text.
 */
package br.com.selmevel.puremobile.entity;

import android.database.Cursor;
import android.util.Log;

import org.json.JSONObject;

public class TipoPagamento
{
    /**
     * The id is stored as an int, but getId widens it to long while setId takes an int.
     */
    private int id;
    private String descTipoPagamento;

    public TipoPagamento() {

    }

    /**
     * The JSON id comes from codigoTipoPagamento, not id. A missing key gives 0 through optInt,
     * which is the same code as TPAG_0.
     */
    public TipoPagamento(JSONObject jsonTipoPagamento){
        this.id = jsonTipoPagamento.optInt(Metadata.JSON_FIELD_ID);
        this.descTipoPagamento = jsonTipoPagamento.optString(Metadata.JSON_FIELD_DESC);
    }

    /**
     * Reads the id and descTipoPagamento columns and writes one debug log line per object built,
     * so looping over a large cursor logs every row.
     */
    public TipoPagamento(Cursor cursor) {
        this.id = cursor.getInt(cursor.getColumnIndex(Metadata.FIELD_ID));
        this.descTipoPagamento = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_DESC));
        Log.d("Seliga ->", "ID: " + id + ", Descrição: " + descTipoPagamento);
    }


    public TipoPagamento(long idCursor, String idDescCursor) {

    }

    public long getId() {
        return id;
    }

    public TipoPagamento setId(int id) {
        this.id = id;
        return this;
    }

    public String getDescTipoPagamento() {
        return descTipoPagamento;
    }
    public TipoPagamento setDescTipoPagamento(String descTipoPagamento) {this.descTipoPagamento = descTipoPagamento;return this;}

    /**
     * Each id equals the constant's ordinal, 0 through 5. The descriptions are fixed Portuguese
     * strings rather than string resources, so they do not go through Android localization.
     */
    public enum Values{
        TPAG_0(0,"À VISTA"),
        TPAG_1(1,"BOLETO_BANCÁRIO"),
        TPAG_2(2,"CHEQUE"),
        TPAG_3(3,"DEPÓSITO"),
        TPAG_4(4,"PAGAMENTO AO TECNICO"),
        TPAG_5(5,"BOLETO À VISTA");

        private int idTipoPagamento;
        private String descricaoTipoPagamento;

        Values(int idTipoPagamento, String descricaoTipoPagamento) {
            this.idTipoPagamento = idTipoPagamento;
            this.descricaoTipoPagamento= descricaoTipoPagamento;
        }

        public int getIdTipoPagamento() {
            return idTipoPagamento;
        }

        public String getDescricaoTipoPagamento() {
            return descricaoTipoPagamento;
        }
    }

    public interface Metadata {
        public final static String TABLE_NAME = "TipoPagamento";
        public final static String TABLE_ALIAS = "tpg";
        public final static String PK = "id";
        public final static String PK_ALIAS = "idTipoPagamento";
        public final static String FIELD_ID = "id";
        public final static String FIELD_DESC = "descTipoPagamento";
        public final static String JSON_FIELD_ID = "codigoTipoPagamento";
        public final static String JSON_FIELD_DESC = "descTipoPagamento";
        public final static String ORDER_BY = FIELD_DESC + " ASC";


    }


}
