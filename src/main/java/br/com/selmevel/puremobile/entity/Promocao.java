/*
 * Holds a promotion with a title, a description, optional start and end dates and an active flag,
 * filled from a cursor row or a JSON object. The cursor path stores dates as epoch milliseconds
 * and logs every field it reads. The JSON path parses date strings through CustomDate. Setters
 * here return void, so they cannot be chained.
 */
package br.com.selmevel.puremobile.entity;

import android.database.Cursor;
import android.util.Log;

import br.com.selmevel.puremobile.core.helpers.types.CustomDate;

import java.text.ParseException;

import org.json.JSONObject;

public class Promocao {
    private Long codigoPromocao;
    private String titulo;
    private String descricao;
    private CustomDate dataInicio;
    private CustomDate dataFinal;
    /**
     * Kept as an int rather than a boolean, exactly as read from the bitAtivo column or key.
     */
    private int bitAtivo;

    public Promocao() {
    }

    public Promocao(Cursor cursor) {
        this.codigoPromocao = cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_ID));
        this.titulo = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_TITULO));
        this.descricao = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_DESCRICAO));
        // Values of 0 or less mean no date and leave the field null. A positive value is epoch
        // milliseconds applied with setTime.
        if (cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_DATA_INICIO)) > 0) {
            this.dataInicio = new CustomDate();
            this.dataInicio.setTime(cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_DATA_INICIO)));
        }
        if (cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_DATA_FINAL)) > 0) {
            this.dataFinal = new CustomDate();
            this.dataFinal.setTime(cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_DATA_FINAL)));
        }
        this.bitAtivo = cursor.getInt(cursor.getColumnIndex(Metadata.FIELD_ATIVO));
        // Debug logs tagged with the class name; absent dates print as "null" instead of throwing.
        Log.d(getClass().getSimpleName(), "codigoPromocao: " + this.codigoPromocao);
        Log.d(getClass().getSimpleName(), "titulo: " + this.titulo);
        Log.d(getClass().getSimpleName(), "descricao: " + this.descricao);
        Log.d(getClass().getSimpleName(), "dataInicio: " + (this.dataInicio != null ? this.dataInicio.toString() : "null"));
        Log.d(getClass().getSimpleName(), "dataFinal: " + (this.dataFinal != null ? this.dataFinal.toString() : "null"));
        Log.d(getClass().getSimpleName(), "bitAtivo: " + this.bitAtivo);
    }

    public Promocao(JSONObject json) {
        this.codigoPromocao = json.optLong(Metadata.JSON_FIELD_ID);
        this.titulo = json.optString(Metadata.JSON_FIELD_TITULO);
        this.descricao = json.optString(Metadata.JSON_FIELD_DESCRICAO);
        // One try block covers both dates, so a ParseException on dataInicio skips the dataFinal
        // block and leaves dataFinal null. bitAtivo, read after the catch, is still set.
        try {
            // A JSON null reaches here as the text "null" from optString and is kept as a null
            // date. A missing key passes an empty string to CustomDate instead.
            if ((json.optString("dataInicio").equals("null") && !json.optString("dataInicio").isEmpty()))
                this.dataInicio = null;
            else this.dataInicio = new CustomDate(json.optString(Metadata.JSON_FIELD_DATA_INICIO));

            if ((json.optString("dataFinal").equals("null") && !json.optString("dataFinal").isEmpty()))
                this.dataFinal = null;
            else this.dataFinal = new CustomDate(json.optString(Metadata.JSON_FIELD_DATA_FINAL));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.bitAtivo = json.optInt(Metadata.JSON_FIELD_ATIVO);
    }

    public Long getCodigoPromocao() {
        return codigoPromocao;
    }

    public void setCodigoPromocao(Long codigoPromocao) {
        this.codigoPromocao = codigoPromocao;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public CustomDate getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(CustomDate dataInicio) {
        this.dataInicio = dataInicio;
    }

    public CustomDate getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(CustomDate dataFinal) {
        this.dataFinal = dataFinal;
    }

    public int getBitAtivo() {
        return bitAtivo;
    }

    public void setBitAtivo(int bitAtivo) {
        this.bitAtivo = bitAtivo;
    }

    /**
     * Unlike the other entities, this defines no PK or ORDER_BY. The id is named codigoPromocao
     * both as JSON key and as column.
     */
    public interface Metadata {
        String TABLE_NAME = "Promocao";

        String JSON_FIELD_ID = "codigoPromocao";
        String JSON_FIELD_TITULO = "titulo";
        String JSON_FIELD_DESCRICAO = "descricao";
        String JSON_FIELD_DATA_INICIO = "dataInicio";
        String JSON_FIELD_DATA_FINAL = "dataFinal";
        String JSON_FIELD_ATIVO = "bitAtivo";

        String FIELD_ID = "codigoPromocao";
        String FIELD_TITULO = "titulo";
        String FIELD_DESCRICAO = "descricao";
        String FIELD_DATA_INICIO = "dataInicio";
        String FIELD_DATA_FINAL = "dataFinal";
        String FIELD_ATIVO = "bitAtivo";
    }

}
