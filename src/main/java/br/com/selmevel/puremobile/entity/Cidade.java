/*
 * Represents a city row that can be built from a JSON object or from a table row. The JSON id key,
 * codigoCidade, differs from the table column, id. The other three keys share their names with the
 * columns.
 */
package br.com.selmevel.puremobile.entity;

import android.database.Cursor;

import org.json.JSONObject;

public class Cidade {
    //interface to Metadata table.
    public interface Metadata{
        //table name
        String TABLE_NAME = "Cidade";
        String TABLE_ALIAS = "cid";
        //ORDER mode.
        String ORDER_BY = Metadata.FIELD_NOME + " ASC";
        //PK columns.
        String PK = Metadata.FIELD_ID;
        /**
         * Qualifying the names as Metadata.FIELD_... lets these forward references compile. Since
         * all the values are constants, PK resolves to "id" and PK_ALIAS to "id" + "Cidade" =
         * "idCidade".
         */
        String PK_ALIAS = PK + Metadata.TABLE_NAME;
        //CAMPOS.
        String FIELD_ID = "id";
        String FIELD_ESTADO = "siglaEstado";
        String FIELD_PAIS = "siglaPais";
        String FIELD_NOME = "nomeCidade";

        String JSON_FIELD_ID = "codigoCidade";
        String JSON_FIELD_ESTADO = "siglaEstado";
        String JSON_FIELD_PAIS = "siglaPais";
        String JSON_FIELD_NOME = "nomeCidade";
    }

    //CAMPOS DA TABELA
    private int id;
    private String siglaEstado;
    private String siglaPais;
    private String nomeCidade;

    public Cidade(){
    }

    /**
     * optInt gives 0 and optString gives an empty string for a missing key, so this constructor
     * never throws on absent fields and leaves no field null.
     */
    public Cidade(JSONObject jObject) {
        //parse object JSON to Cidade.
        this.id         = jObject.optInt(Cidade.Metadata.JSON_FIELD_ID);
        this.siglaEstado      = jObject.optString(Cidade.Metadata.JSON_FIELD_ESTADO);
        this.siglaPais = jObject.optString(Cidade.Metadata.JSON_FIELD_PAIS);
        this.nomeCidade      = jObject.optString(Cidade.Metadata.JSON_FIELD_NOME);
    }

    /**
     * The cursor must already sit on a row whose query includes all four columns.
     */
    public Cidade(Cursor cursor) {
        //convert cursor to object.
        this.id          = cursor.getInt(cursor.getColumnIndex(Metadata.FIELD_ID));
        this.siglaEstado = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_ESTADO));
        this.siglaPais   = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_PAIS));
        this.nomeCidade  = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_NOME));
    }

    public int getId() {
        return id;
    }

    public Cidade setId(int id) {
        this.id = id;
        return this;
    }

    public String getSiglaEstado() {
        return siglaEstado;
    }

    public Cidade setSiglaEstado(String siglaEstado) {
        this.siglaEstado = siglaEstado;
        return this;
    }

    public String getSiglaPais() {
        return siglaPais;
    }

    public Cidade setSiglaPais(String siglaPais) {
        this.siglaPais = siglaPais;
        return this;
    }

    public String getNomeCidade() {
        return nomeCidade;
    }

    public Cidade setNomeCidade(String nomeCidade) {
        this.nomeCidade = nomeCidade;
        return this;
    }
}
