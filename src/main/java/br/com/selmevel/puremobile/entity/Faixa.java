/*
 * Holds one range of a promotion: a code, the promotion code, a description, start and end bounds,
 * and four discount values, one for each pairing of RGN or RGD with Parcelado or AVista. It is
 * built empty, from a database row, or from a JSON object. Metadata holds both key sets, and here
 * the JSON keys and the column names are the same strings. Unlike the other entities, its setters
 * return void and cannot be chained.
 */
package br.com.selmevel.puremobile.entity;

import android.database.Cursor;
import android.util.Log;

import org.json.JSONObject;

public class Faixa {

    /**
     * This field is boxed, unlike the others, but both constructors fill it from a primitive
     * getter. It is therefore null only on an instance made with the empty constructor, until
     * setCodigoFaixa is called.
     */
    private Long codigoFaixa;
    private int codigoPromocao;
    private String descricaoFaixa;
    /**
     * The bounds are stored as given; this class does not check that faixaInicio is at most
     * faixaFim.
     */
    private double faixaInicio;
    private double faixaFim;
    private double valorDescontoRGNParcelado;
    private double valorDescontoRGNAVista;
    private double valorDescontoRGDParcelado;
    private double valorDescontoRGDAVista;

    public Faixa() {
    }

    /**
     * Reads the cursor's current row by column name. The two int and long columns go into the code
     * fields, and every other numeric column is read with getDouble.
     */
    public Faixa(Cursor cursor) {

        codigoFaixa = cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_ID));
        codigoPromocao = cursor.getInt(cursor.getColumnIndex((Metadata.FIELD_PROMOCAO)));
        descricaoFaixa = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_DESCRICAO));
        faixaInicio = cursor.getDouble(cursor.getColumnIndex(Metadata.FIELD_FAIXAINICIO));
        faixaFim = cursor.getDouble(cursor.getColumnIndex(Metadata.FIELD_FAIXAFIM));

        valorDescontoRGNParcelado = cursor.getDouble(cursor.getColumnIndex(Metadata.FIELD_VALORDESCONTORGNPARCELADO));
        valorDescontoRGNAVista = cursor.getDouble(cursor.getColumnIndex(Metadata.FIELD_VALORDESCONTORGNAVISTA));
        valorDescontoRGDParcelado = cursor.getDouble(cursor.getColumnIndex(Metadata.FIELD_VALORDESCONTORGDPARCELADO));
        valorDescontoRGDAVista = cursor.getDouble(cursor.getColumnIndex(Metadata.FIELD_VALORDESCONTORGDAVISTA));

        // There are nine debug log calls, one per field, all tagged with the table name "Faixa",
        // so each row loaded writes nine log lines. They only write to the log and do not affect
        // any field value.
        Log.d(Metadata.TABLE_NAME, "codigoFaixa: " + codigoFaixa);
        Log.d(Metadata.TABLE_NAME, "codigoPromocao: " + codigoPromocao);
        Log.d(Metadata.TABLE_NAME, "descricaoFaixa: " + descricaoFaixa);
        Log.d(Metadata.TABLE_NAME, "faixaInicio: " + faixaInicio);
        Log.d(Metadata.TABLE_NAME, "faixaFim: " + faixaFim);
        Log.d(Metadata.TABLE_NAME, "valorDescontoRGNParcelado: " + valorDescontoRGNParcelado);
        Log.d(Metadata.TABLE_NAME, "valorDescontoRGNAVista: " + valorDescontoRGNAVista);
        Log.d(Metadata.TABLE_NAME, "valorDescontoRGDParcelado: " + valorDescontoRGDParcelado);
        Log.d(Metadata.TABLE_NAME, "valorDescontoRGDAVista: " + valorDescontoRGDAVista);
    }

    /**
     * Takes values with the opt getters, so a missing key never throws. A missing code or
     * promotion gives 0, and a missing bound or discount gives NaN. Any less-than or greater-than
     * comparison with NaN is false, so a bound that is NaN makes every such test against it fail.
     */
    public Faixa(JSONObject object) {
        codigoFaixa = object.optLong(Metadata.JSON_FIELD_ID);
        codigoPromocao = object.optInt(Metadata.JSON_FIELD_PROMOCAO);
        descricaoFaixa = object.optString(Metadata.JSON_FIELD_DESCRICAO);
        faixaInicio = object.optDouble(Metadata.JSON_FIELD_FAIXAINICIO);
        faixaFim = object.optDouble(Metadata.JSON_FIELD_FAIXAFIM);
        valorDescontoRGNParcelado = object.optDouble(Metadata.JSON_FIELD_VALORDESCONTORORGNPARCELADO);
        valorDescontoRGNAVista = object.optDouble(Metadata.JSON_FIELD_VALORDESCONTORORGNAVISTA);
        valorDescontoRGDParcelado = object.optDouble(Metadata.JSON_FIELD_VALORDESCONTORGDPARCELADO);
        valorDescontoRGDAVista = object.optDouble(Metadata.JSON_FIELD_VALORDESCONTORGDAVISTA);


    }
    public Long getCodigoFaixa() {
        return codigoFaixa;
    }

    public void setCodigoFaixa(Long codigoFaixa) {
        this.codigoFaixa = codigoFaixa;
    }

    public int getCodigoPromocao() {
        return codigoPromocao;
    }

    public void setCodigoPromocao(int codigoPromocao) {
        this.codigoPromocao = codigoPromocao;
    }

    public String getDescricaoFaixa() {
        return descricaoFaixa;
    }

    public void setDescricaoFaixa(String descricaoFaixa) {
        this.descricaoFaixa = descricaoFaixa;
    }

    public double getFaixaInicio() {
        return faixaInicio;
    }

    public void setFaixaInicio(double faixaInicio) {
        this.faixaInicio = faixaInicio;
    }

    public double getFaixaFim() {
        return faixaFim;
    }

    public void setFaixaFim(double faixaFim) {
        this.faixaFim = faixaFim;
    }

    public double getValorDescontoRGNParcelado() {
        return valorDescontoRGNParcelado;
    }

    public void setValorDescontoRGNParcelado(double valorDescontoRGNParcelado) {
        this.valorDescontoRGNParcelado = valorDescontoRGNParcelado;
    }

    public double getValorDescontoRGNAVista() {
        return valorDescontoRGNAVista;
    }

    public void setValorDescontoRGNAVista(double valorDescontoRGNAVista) {
        this.valorDescontoRGNAVista = valorDescontoRGNAVista;
    }

    public double getValorDescontoRGDParcelado() {
        return valorDescontoRGDParcelado;
    }

    public void setValorDescontoRGDParcelado(double valorDescontoRGDParcelado) {
        this.valorDescontoRGDParcelado = valorDescontoRGDParcelado;
    }

    public double getValorDescontoRGDAVista() {
        return valorDescontoRGDAVista;
    }

    public void setValorDescontoRGDAVista(double valorDescontoRGDAVista) {
        this.valorDescontoRGDAVista = valorDescontoRGDAVista;
    }


    public static interface Metadata {

        public static final String TABLE_NAME = "Faixa";

        public static final String JSON_FIELD_ID = "codigoFaixa";
        public static final String JSON_FIELD_PROMOCAO = "codigoPromocao";
        public static final String JSON_FIELD_DESCRICAO = "descricaoFaixa";
        public static final String JSON_FIELD_FAIXAINICIO= "faixaInicio";
        public static final String JSON_FIELD_FAIXAFIM= "faixaFim";
        public static final String JSON_FIELD_VALORDESCONTORORGNPARCELADO = "valorDescontoRGNParcelado";
        public static final String JSON_FIELD_VALORDESCONTORORGNAVISTA = "valorDescontoRGNAVista";
        public static final String JSON_FIELD_VALORDESCONTORGDPARCELADO = "valorDescontoRGDParcelado";
        public static final String JSON_FIELD_VALORDESCONTORGDAVISTA = "valorDescontoRGDAVista";

        /**
         * The column names match the JSON keys above character for character. Renaming one set
         * without the other affects only the constructor that reads that set.
         */
        public static final String FIELD_ID = "codigoFaixa";
        public static final String FIELD_PROMOCAO = "codigoPromocao";
        public static final String FIELD_DESCRICAO = "descricaoFaixa";
        public static final String FIELD_FAIXAINICIO= "faixaInicio";
        public static final String FIELD_FAIXAFIM= "faixaFim";
        public static final String FIELD_VALORDESCONTORGNPARCELADO = "valorDescontoRGNParcelado";
        public static final String FIELD_VALORDESCONTORGNAVISTA = "valorDescontoRGNAVista";
        public static final String FIELD_VALORDESCONTORGDPARCELADO = "valorDescontoRGDParcelado";
        public static final String FIELD_VALORDESCONTORGDAVISTA = "valorDescontoRGDAVista";


    }
}
