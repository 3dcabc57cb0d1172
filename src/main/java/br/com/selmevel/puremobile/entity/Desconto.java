/*
 * Holds one discount row tied to an atendimento id: a value, a description and a number of
 * installments. It is built empty and filled through setters that each return this, or read from
 * the current row of a Cursor. The nested Metadata names the table and the columns the cursor
 * constructor looks up, so renaming a column there changes what that constructor reads.
 */
package br.com.selmevel.puremobile.entity;

import android.database.Cursor;

public class Desconto {

    private Long id;
    private Long idAtendimento;
    private Double valorDesconto;
    private String descDesconto;
    private int quantidadeParcelas;
    
    public Desconto(){
    }
    
    /**
     * Reads the row the cursor is currently on, so the caller must move the cursor to a row first.
     * Every column is found by its Metadata name. The cursor getters return primitives, so id,
     * idAtendimento and valorDesconto are never null after this constructor.
     */
    public Desconto(Cursor cursor) {

        id = cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_ID));
        idAtendimento = cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_IDATENDIMENTO));
        valorDesconto = cursor.getDouble(cursor.getColumnIndex(Metadata.FIELD_VALOR));
        descDesconto = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_DESC));
        quantidadeParcelas = cursor.getInt(cursor.getColumnIndex(Metadata.FIELD_QUANTIDADE_PARCELAS));
    }

    public Long getId() {
        return id;
    }

    public Desconto setId(Long id) {
        this.id = id;
        return this;
    }

    public Long getIdAtendimento() {
        return idAtendimento;
    }

    public Desconto setIdAtendimento(Long idAtendimento) {
        this.idAtendimento = idAtendimento;
        return this;
    }

    public Double getValorDesconto() {
        return valorDesconto;
    }

    public Desconto setValorDesconto(Double valorDesconto) {
        this.valorDesconto = valorDesconto;
        return this;
    }

    public String getDescDesconto() {
        return descDesconto;
    }

    public Desconto setDescDesconto(String descDesconto) {
        this.descDesconto = descDesconto;
        return this;
    }

    public int getQuantidadeParcelas() {
        return quantidadeParcelas;
    }

    public Desconto setQuantidadeParcelas(int quantidadeParcelas) {
        this.quantidadeParcelas = quantidadeParcelas;
        return this;
    }

    public static interface Metadata {

        public static final String TABLE_NAME = "Desconto";

        public static final String FIELD_ID = "id";
        public static final String FIELD_IDATENDIMENTO = "idAtendimento";
        public static final String FIELD_VALOR = "valorDesconto";
        public static final String FIELD_DESC = "descDesconto";
        public static final String FIELD_QUANTIDADE_PARCELAS = "quantidadeParcelas";

        /**
         * The primary key is the same column as FIELD_ID.
         */
        public static final String PK = FIELD_ID;

        /**
         * Sort key for discounts: the description column with no direction given, which SQL treats
         * as ascending.
         */
        public static final String ORDER_BY = FIELD_DESC;
    }

}
