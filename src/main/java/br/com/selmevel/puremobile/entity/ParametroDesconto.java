/*
 * Holds a product id and name, a quantity pair qtdIni/qtdFinal, a discount percentage and optional
 * creation and end dates. Instances come from a cursor row, where dates are stored as epoch
 * milliseconds, or from a JSON object, where dates are strings parsed by CustomDate. Both paths
 * leave a date null when it is absent. The chained setters and toString work on the same fields.
 */
package br.com.selmevel.puremobile.entity;

import android.database.Cursor;

import br.com.selmevel.puremobile.core.helpers.types.CustomDate;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONObject;

public class ParametroDesconto {
    private Long id;
    private int idPrd;
    private String nomePrd;
    private int qtdIni;
    private int qtdFinal;
    private double porcentagemDesconto;
    /**
     * Declared as Date, but both constructors store CustomDate instances here.
     */
    private Date dataCriacao;
    private Date dataFinal;


    public ParametroDesconto() {
    }

    /**
     * Requires a positioned row with every FIELD_* column selected, since each value is looked up
     * by name.
     */
    public ParametroDesconto(Cursor cursor) {
        this.id = cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_ID));
        this.idPrd = cursor.getInt(cursor.getColumnIndex(Metadata.FIELD_ID_PRD));
        this.nomePrd = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_NOME_PRD));
        this.qtdIni = cursor.getInt(cursor.getColumnIndex(Metadata.FIELD_QTD_INI));
        this.qtdFinal = cursor.getInt(cursor.getColumnIndex(Metadata.FIELD_QTD_FINAL));
        this.porcentagemDesconto = cursor.getDouble(cursor.getColumnIndex(Metadata.FIELD_PORCENTAGEM_DESCONTO));
        // A stored value of 0 or below means no date, so the field stays null. For example, 0
        // leaves dataCriacao null, while a positive epoch-millisecond value becomes a CustomDate
        // via setTime. The column is read twice, once to test and once to set.
        if (cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_DATA_CRIACAO)) > 0) {
            this.dataCriacao = new CustomDate();
            this.dataCriacao.setTime(cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_DATA_CRIACAO)));
        }
        if (cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_DATA_FINAL)) > 0) {
            this.dataFinal = new CustomDate();
            this.dataFinal.setTime(cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_DATA_FINAL)));
        }
    }

    /**
     * Missing numeric keys fall back to 0 through optLong and optInt, but optDouble returns NaN.
     * An absent porcentagemDesconto therefore becomes NaN rather than 0. nomePrd is read from the
     * JSON key nomeParametro.
     */
    public ParametroDesconto(JSONObject json) {
        this.id = json.optLong(Metadata.JSON_FIELD_ID);
        this.idPrd = json.optInt(Metadata.JSON_FIELD_ID_PRD);
        this.nomePrd = json.optString(Metadata.JSON_FIELD_NOME_PRD);
        this.qtdIni = json.optInt(Metadata.JSON_FIELD_QTD_INI);
        this.qtdFinal = json.optInt(Metadata.JSON_FIELD_QTD_FINAL);
        this.porcentagemDesconto = json.optDouble(Metadata.JSON_FIELD_PORCENTAGEM_DESCONTO);
        try {
            // org.json's optString turns a JSON null into the text "null", which this test keeps
            // as a null date. A missing key instead gives an empty string, which is handed to
            // CustomDate; a ParseException from it is caught below and leaves the field null.
            if ((json.optString("dataCriacao").equals("null") && !json.optString("dataCriacao").isEmpty()))
                this.dataCriacao = null;
            else this.dataCriacao = new CustomDate(json.optString(Metadata.JSON_FIELD_DATA_CRIACAO));
        } catch (ParseException e) {
            // Parse failures are only printed, so construction goes on with dataCriacao left null.
            e.printStackTrace();
        }
        try {
            // This is read even if dataCriacao did not parse. A ParseException here leaves
            // dataFinal null.
            if ((json.optString("dataFinal").equals("null") && !json.optString("dataFinal").isEmpty()))
                this.dataFinal = null;
            else this.dataFinal = new CustomDate(json.optString(Metadata.JSON_FIELD_DATA_FINAL));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public Long getId() {
        return id;
    }

    public ParametroDesconto setId(Long id) {
        this.id = id;
        return this;
    }

    public int getIdPrd() {
        return idPrd;
    }

    public ParametroDesconto setIdPrd(int idPrd) {
        this.idPrd = idPrd;
        return this;
    }

    public String getNomePrd() {
        return nomePrd;
    }

    public ParametroDesconto setNomePrd(String nomePrd) {
        this.nomePrd = nomePrd;
        return this;
    }

    public int getQtdIni() {
        return qtdIni;
    }

    public ParametroDesconto setQtdIni(int qtdIni) {
        this.qtdIni = qtdIni;
        return this;
    }

    public int getQtdFinal() {
        return qtdFinal;
    }

    public ParametroDesconto setQtdFinal(int qtdFinal) {
        this.qtdFinal = qtdFinal;
        return this;
    }

    public Date getDataCriacao() {
        return dataCriacao;
    }

    public ParametroDesconto setDataCriacao(Date dataCriacao) {
        this.dataCriacao = dataCriacao;
        return this;
    }

    public Date getDataFinal() {
        return dataFinal;
    }

    public ParametroDesconto setDataFinal(Date dataFinal) {
        this.dataFinal = dataFinal;
        return this;
    }

    public double getPorcentagemDesconto() {
        return porcentagemDesconto;
    }

    public ParametroDesconto setPorcentagemDesconto(double porcentagemDesconto) {
        this.porcentagemDesconto = porcentagemDesconto;
        return this;
    }

    /**
     * Dates print through their own toString and appear as null when absent.
     */
    @Override
    public String toString() {
        return "ParametroDesconto{" +
                "id=" + id +
                ", idPrd=" + idPrd +
                ", nomePrd=" + nomePrd +
                ", qtdIni=" + qtdIni +
                ", qtdFinal=" + qtdFinal +
                ", dataCriacao=" + dataCriacao +
                ", dataFinal=" + dataFinal +
                ", porcentagemDesconto=" + porcentagemDesconto +
                '}';
    }

    /**
     * JSON_FIELD_* are the keys of the incoming object and FIELD_* the local columns. They differ
     * only for the product name: nomeParametro in JSON, nomePrd in the table.
     */
    public interface Metadata {
        String PK = "id";

        String TABLE_NAME = "ParametroDesconto";
        String PK_ALIAS = "idParametroDesconto";

        String JSON_FIELD_ID = "id";
        String JSON_FIELD_ID_PRD = "idPrd";
        String JSON_FIELD_NOME_PRD = "nomeParametro";//NomeProduto
        String JSON_FIELD_QTD_INI = "qtdIni";
        String JSON_FIELD_QTD_FINAL = "qtdFinal";
        String JSON_FIELD_PORCENTAGEM_DESCONTO = "porcentagemDesconto";
        String JSON_FIELD_DATA_CRIACAO = "dataCriacao";
        String JSON_FIELD_DATA_FINAL = "dataFinal";


        String FIELD_ID = "id";
        String FIELD_ID_PRD = "idPrd";
        String FIELD_NOME_PRD = "nomePrd";
        String FIELD_QTD_INI = "qtdIni";
        String FIELD_QTD_FINAL = "qtdFinal";
        String FIELD_PORCENTAGEM_DESCONTO = "porcentagemDesconto";
        String FIELD_DATA_CRIACAO = "dataCriacao";
        String FIELD_DATA_FINAL = "dataFinal";

    }
}
