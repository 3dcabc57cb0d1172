/*
 * Holds one row of the MovimentacaoPendencia table, linking an atendimento id and a pendencia code
 * to an original and a new animal code. Rows are read with the Cursor constructor, which looks up
 * each column by the names in Metadata. The fluent setters let a caller build a record in a single
 * chain.
 */
package br.com.selmevel.puremobile.entity;

import android.database.Cursor;

public class MovimentacaoPendencia {
    /**
     * Boxed, so it stays null after the no-argument constructor until setId is called;
     * idAtendimento is primitive and starts at 0 instead.
     */
    private Long id;
    private long idAtendimento;
    private int codigoPendencia;
    private String codigoAnimalOriginal;
    private String codigoAnimalNovo;


    public MovimentacaoPendencia(){

    }

    /**
     * Each value is fetched by column name, so the cursor must already sit on a row and its query
     * must select all five Metadata field names.
     */
    public MovimentacaoPendencia(Cursor cursor) {
        this.id = cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_ID));
        this.idAtendimento = cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_IDATENDIMENTO));
        this.codigoPendencia = cursor.getInt(cursor.getColumnIndex(Metadata.FIELD_CODIGOPENDENCIA));
        this.codigoAnimalOriginal = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_CODIGO_ANIMALORIGINAL));
        this.codigoAnimalNovo = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_CODIGO_ANIMALNOVO));
    }

    public Long getId() {
        return id;
    }

    /**
     * Setters return this so that calls chain, e.g. new
     * MovimentacaoPendencia().setIdAtendimento(5).setCodigoPendencia(2) yields one filled object.
     */
    public MovimentacaoPendencia setId(Long id) {
        this.id = id;
        return this;
    }

    public long getIdAtendimento() {
        return idAtendimento;
    }

    public MovimentacaoPendencia setIdAtendimento(long idAtendimento) {
        this.idAtendimento = idAtendimento;
        return this;
    }

    public int getCodigoPendencia() {
        return codigoPendencia;
    }

    public MovimentacaoPendencia setCodigoPendencia(int codigoPendencia) {
        this.codigoPendencia = codigoPendencia;
        return this;
    }

    public String getCodigoAnimalOriginal() {
        return codigoAnimalOriginal;
    }

    public MovimentacaoPendencia setCodigoAnimalOriginal(String codigoAnimalOriginal) {
        this.codigoAnimalOriginal = codigoAnimalOriginal;
        return this;
    }

    public String getCodigoAnimalNovo() {
        return codigoAnimalNovo;
    }

    public MovimentacaoPendencia setCodigoAnimalNovo(String codigoAnimalNovo) {
        this.codigoAnimalNovo = codigoAnimalNovo;
        return this;
    }

    /**
     * Table and column names shared by the Cursor constructor and by any code that builds queries
     * against this table.
     */
    public interface Metadata {
        String PK = "id";

        String TABLE_NAME = "MovimentacaoPendencia";
        String TABLE_ALIAS = "mvpen";
        String ORDER_BY = "nomeCidade ASC";


        String FIELD_ID = "id";
        String FIELD_IDATENDIMENTO = "idAtendimento";
        String FIELD_CODIGOPENDENCIA = "codigoPendencia";
        String FIELD_CODIGO_ANIMALORIGINAL = "codigoAnimalOriginal";
        String FIELD_CODIGO_ANIMALNOVO = "codigoAnimalNovo";

    }
}
