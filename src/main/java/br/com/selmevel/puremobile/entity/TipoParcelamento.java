/*
 * Describes an installment plan: an id, a value range, a number of installments, a minimum
 * installment amount and two discounts, loaded from a JSON object or a local cursor. The JSON keys
 * in Metadata match the column names except for the id, which arrives as codigoTipoParcelamento
 * and is stored under id, so moving between the two sources renames only that field. Setters
 * return this so several can be chained.
 */
package br.com.selmevel.puremobile.entity;

import android.database.Cursor;
import android.util.Log;

import org.json.JSONObject;

public class TipoParcelamento {
    private int id;
    /**
     * Values are stored exactly as read and no field here is checked, so a minimum above the
     * maximum, or a zero installment count, passes through unchanged.
     */
    private double valorMinTipoParcelamento;
    private double valorMaxTipoParcelamento;
    private int qtdParcelasTipoParcelamento;
    private double minParcelaTipoParcelamento;
    private double desconto30diasTipoParcelamento;
    private double descontoAVistaTipoParcelamento;
    public double valorDescTT;

    public TipoParcelamento() {

    }

    /**
     * Absent keys take the org.json defaults: optInt gives 0 and optDouble gives NaN. For
     * instance, {"codigoTipoParcelamento":3,"qtdParcelasTipoParcelamento":6} produces id 3, six
     * installments and NaN in all five amounts. Any sum using those amounts then yields NaN, and
     * any comparison with them is false.
     */
    public TipoParcelamento(JSONObject jsonTipoParcelamento){

        this.id = jsonTipoParcelamento.optInt(Metadata.JSON_FIELD_ID);
        this.valorMinTipoParcelamento = jsonTipoParcelamento.optDouble(Metadata.JSON_FIELD_VALORMIN);
        this.valorMaxTipoParcelamento = jsonTipoParcelamento.optDouble(Metadata.JSON_FIELD_VALORMAX);
        this.qtdParcelasTipoParcelamento = jsonTipoParcelamento.optInt(Metadata.JSON_FIELD_QTD);
        this.minParcelaTipoParcelamento = jsonTipoParcelamento.optDouble(Metadata.JSON_FIELD_MENORPARCELA);
        this.desconto30diasTipoParcelamento = jsonTipoParcelamento.optDouble(Metadata.JSON_FIELD_DESCONTO30);
        this.descontoAVistaTipoParcelamento = jsonTipoParcelamento.optDouble(Metadata.JSON_FIELD_DESCONTOAVISTA);

        // Logs each JSON-built plan at debug level. The message includes every field read above
        // except minParcelaTipoParcelamento.
        Log.d("TipoParcelamento", "Criado com valores: " +
                "ID: " + id +
                ", Valor Min: " + valorMinTipoParcelamento +
                ", Valor Max: " + valorMaxTipoParcelamento +
                ", Qtd Parcelas: " + qtdParcelasTipoParcelamento +
                ", Desconto 30 Dias: " + desconto30diasTipoParcelamento +
                ", Desconto à Vista: " + descontoAVistaTipoParcelamento);
    }
    /**
     * Requires all seven columns on the current row, read with the FIELD_ names. Unlike the JSON
     * constructor, it does not log.
     */
    public TipoParcelamento(Cursor cursor) {
        this.id = cursor.getInt(cursor.getColumnIndex(Metadata.FIELD_ID));
        this.valorMinTipoParcelamento = cursor.getDouble(cursor.getColumnIndex(Metadata.FIELD_VALORMIN));
        this.valorMaxTipoParcelamento = cursor.getDouble(cursor.getColumnIndex(Metadata.FIELD_VALORMAX));
        this.qtdParcelasTipoParcelamento = cursor.getInt(cursor.getColumnIndex(Metadata.FIELD_QTD));
        this.minParcelaTipoParcelamento = cursor.getDouble(cursor.getColumnIndex(Metadata.FIELD_MENORPARCELA));
        this.desconto30diasTipoParcelamento = cursor.getDouble(cursor.getColumnIndex(Metadata.FIELD_DESCONTO30));
        this.descontoAVistaTipoParcelamento = cursor.getDouble(cursor.getColumnIndex(Metadata.FIELD_DESCONTOAVISTA));
    }

    /**
     * getId returns int here, while TipoPagamento.getId returns long.
     */
    public int getId() {
        return id;
    }

    public TipoParcelamento setId(int id) {
        this.id = id;
        return this;
    }

    public double getValorMinTipoParcelamento() {
        return valorMinTipoParcelamento;
    }

    public TipoParcelamento setValorMinTipoParcelamento(double valorMinTipoParcelamento) {
        this.valorMinTipoParcelamento = valorMinTipoParcelamento;
        return this;
    }

    public double getValorMaxTipoParcelamento() {
        return valorMaxTipoParcelamento;
    }

    public TipoParcelamento setValorMaxTipoParcelamento(double valorMaxTipoParcelamento) {
        this.valorMaxTipoParcelamento = valorMaxTipoParcelamento;
        return this;
    }

    public int getQtdParcelasTipoParcelamento() {
        return qtdParcelasTipoParcelamento;
    }

    /**
     * Accepts any int, including 0 or a negative value, so a caller dividing a total by this count
     * must guard against zero.
     */
    public TipoParcelamento setQtdParcelasTipoParcelamento(int qtdParcelasTipoParcelamento) {
        this.qtdParcelasTipoParcelamento = qtdParcelasTipoParcelamento;
        return this;
    }

    public double getMinParcelaTipoParcelamento() {
        return minParcelaTipoParcelamento;
    }

    public TipoParcelamento setMinParcelaTipoParcelamento(double minParcelaTipoParcelamento) {
        this.minParcelaTipoParcelamento = minParcelaTipoParcelamento;
        return this;
    }

    /**
     * Discounts are returned exactly as stored; no method here applies them to a value.
     */
    public double getDesconto30diasTipoParcelamento() {
        return desconto30diasTipoParcelamento;
    }

    public TipoParcelamento setDesconto30diasTipoParcelamento(double desconto30diasTipoParcelamento) {
        this.desconto30diasTipoParcelamento = desconto30diasTipoParcelamento;
        return this;
    }
    public double getDescontoAVistaTipoParcelamento() {
        return descontoAVistaTipoParcelamento;
    }

    public TipoParcelamento setDescontoAVistaTipoParcelamento(double descontoAVistaTipoParcelamento) {
        this.descontoAVistaTipoParcelamento = descontoAVistaTipoParcelamento;
        return this;
    }

    /**
     * Database column names and JSON keys are listed separately even though only the id differs,
     * so a column renamed in one list must be checked against the other.
     */
    public interface Metadata {
        public final static String TABLE_NAME = "TipoParcelamento";
        public final static String TABLE_ALIAS = "tparc";
        public final static String PK = "id";
        public final static String PK_ALIAS = "idTipoParcelamento";
        public final static String FIELD_ID = "id";
        public final static String FIELD_VALORMIN = "valorMinTipoParcelamento";
        public final static String FIELD_VALORMAX = "valorMaxTipoParcelamento";
        public final static String FIELD_QTD = "qtdParcelasTipoParcelamento";
        public final static String FIELD_MENORPARCELA = "minParcelaTipoParcelamento";
        public final static String FIELD_DESCONTO30 = "desconto30diasTipoParcelamento";
        public final static String FIELD_DESCONTOAVISTA = "descontoAVistaTipoParcelamento";
        public final static String JSON_FIELD_ID = "codigoTipoParcelamento";
        public final static String JSON_FIELD_VALORMIN = "valorMinTipoParcelamento";
        public final static String JSON_FIELD_VALORMAX = "valorMaxTipoParcelamento";
        public final static String JSON_FIELD_QTD = "qtdParcelasTipoParcelamento";
        public final static String JSON_FIELD_MENORPARCELA = "minParcelaTipoParcelamento";
        public final static String JSON_FIELD_DESCONTO30 = "desconto30diasTipoParcelamento";
        public final static String JSON_FIELD_DESCONTOAVISTA = "descontoAVistaTipoParcelamento";
        /**
         * When a query uses this ORDER_BY, plans come back in ascending installment count, for
         * example 1, 3, 6, 12.
         */
        public final static String ORDER_BY = FIELD_QTD + " ASC";


    }
}
