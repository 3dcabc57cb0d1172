/*
 * Holds one user record, loaded from a JSONObject through the JSON_FIELD_* keys or from the
 * current Cursor row through the FIELD_* columns, with chained setters for building by hand.
 * Metadata maps each field to its column and to a differently named JSON key, for example
 * nomeUsuario to nomePessoa.
 */
package br.com.selmevel.puremobile.entity;

import android.database.Cursor;

import org.json.JSONObject;

public class Usuario {

    /**
     * Boxed, so it can be null: the no-argument constructor leaves it null. The JSON constructor
     * stores 0 when codigoPessoa is absent, because optLong defaults to 0.
     */
    private Long id;

    private String nomeUsuario;

    private String loginusuario;

    private String senhaUsuario;

    private String tokenUsuario;

    /**
     * As with the other entities, missing string keys become "" rather than null.
     */
    public Usuario(JSONObject jsonObject) {
        nomeUsuario = jsonObject.optString(Metadata.JSON_FIELD_NOME);
        loginusuario = jsonObject.optString(Metadata.JSON_FIELD_LOGIN);
        senhaUsuario = jsonObject.optString(Metadata.JSON_FIELD_SENHA);
        tokenUsuario = jsonObject.optString(Metadata.JSON_FIELD_TOKEN);
        id = jsonObject.optLong(Metadata.JSON_FIELD_ID);
    }

    /**
     * The id is read from the plain column "id" (FIELD_ID), not from PK_ALIAS. The query must
     * therefore return an unaliased id column alongside nomeUsuario, loginUsuario, senhaUsuario
     * and tokenUsuario, with the cursor already on a row.
     */
    public Usuario(Cursor cursor) {
        nomeUsuario = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_NOME));
        loginusuario = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_LOGIN));
        senhaUsuario = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_SENHA));
        tokenUsuario = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_TOKEN));
        id = cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_ID));
    }

    public Usuario() {

    }

    public Long getId() {
        return id;
    }

    public Usuario setId(Long id) {
        this.id = id;
        return this;
    }

    public String getNomeUsuario() {
        return nomeUsuario;
    }

    public Usuario setNomeUsuario(String nomeUsuario) {
        this.nomeUsuario = nomeUsuario;
        return this;
    }

    public String getLoginusuario() {
        return loginusuario;
    }

    public Usuario setLoginusuario(String loginusuario) {
        this.loginusuario = loginusuario;
        return this;
    }

    public String getSenhaUsuario() {
        return senhaUsuario;
    }

    public Usuario setSenhaUsuario(String senhaUsuario) {
        this.senhaUsuario = senhaUsuario;
        return this;
    }

    public String getTokenUsuario() {
        return tokenUsuario;
    }

    public Usuario setTokenUsuario(String tokenUsuario) {
        this.tokenUsuario = tokenUsuario;
        return this;
    }

    public interface Metadata {

        String TABLE_ALIAS = "u";
        String TABLE_NAME = "Usuario";
        String ORDER_BY = "nomeUsuario ASC";

        String FIELD_ID = "id";
        String JSON_FIELD_ID = "codigoPessoa";
        String PK = "id";
        String PK_ALIAS = "idUsuario";

        String FIELD_NOME = "nomeUsuario";
        String JSON_FIELD_NOME = "nomePessoa";

        /**
         * The column is loginUsuario with a capital U, even though the field and its accessors
         * spell it loginusuario.
         */
        String FIELD_LOGIN = "loginUsuario";
        String JSON_FIELD_LOGIN = "loginPessoa";

        String FIELD_SENHA = "senhaUsuario";
        String JSON_FIELD_SENHA = "senhaPessoa";

        String FIELD_TOKEN = "tokenUsuario";
        String JSON_FIELD_TOKEN = "token";


    }
}
