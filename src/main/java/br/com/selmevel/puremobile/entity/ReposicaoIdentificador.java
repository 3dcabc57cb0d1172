/*
 * Records a replacement identifier tied to an inspection id, with a description and a status. It
 * is Serializable and is filled either from a JSON object or from a cursor row. The JSON object
 * supplies only the description, while the cursor row supplies all four fields.
 */
package br.com.selmevel.puremobile.entity;

import android.database.Cursor;

import br.com.selmevel.puremobile.core.annotations.IgnorePersistence;

import java.io.Serializable;

import org.json.JSONObject;

public class ReposicaoIdentificador implements Serializable {

    private Long id;
    private Long idInspecao;
    private String descReposicaoIdentificador;
    private int statusReposicaoIdentificador;

    /**
     * Only descReposicaoIdentificador is set, from the key identificadorReposicao. id and
     * idInspecao stay null and the status stays 0 until their setters are called.
     */
    public ReposicaoIdentificador(JSONObject json) {
        this.descReposicaoIdentificador = json.optString(Metadata.JSON_FIELD_IDENTIFICADOR_REPOSICAO);
    }

    public ReposicaoIdentificador(Cursor cursor) {
        // Reads the id column first; if that read throws, for example when the query exposed the
        // key only as idReposicaoIdentificador, it retries with PK_ALIAS. The first failure is
        // printed, not rethrown.
        try {
            this.id = cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_ID));
        } catch (Throwable t) {
            t.printStackTrace();
            this.id = cursor.getLong(cursor.getColumnIndex(Metadata.PK_ALIAS));
        }
        this.idInspecao = cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_ID_INSPECAO));
        this.descReposicaoIdentificador = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_DESC_REPOSICAO_IDENTIFICADOR));
        this.statusReposicaoIdentificador = cursor.getInt(cursor.getColumnIndex(Metadata.FIELD_STATUS_REPOSICAO_IDENTIFICADOR));
    }

    public ReposicaoIdentificador() {
    }


    @IgnorePersistence
    public Long getId() {
        return this.id;
    }

    public ReposicaoIdentificador setId(Long id) {
        this.id = id;
        return this;
    }

    public Long getIdInspecao() {
        return this.idInspecao;
    }

    public ReposicaoIdentificador setIdInspecao(Long idInspecao) {
        this.idInspecao = idInspecao;
        return this;
    }

    public String getDescReposicaoIdentificador() {
        return this.descReposicaoIdentificador;
    }

    public ReposicaoIdentificador setDescReposicaoIdentificador(String descReposicaoIdentificador) {
        this.descReposicaoIdentificador = descReposicaoIdentificador;
        return this;
    }

    /**
     * Returns Integer but boxes a primitive int, so the result is never null; an unset status
     * comes back as 0.
     */
    public Integer getStatusReposicaoIdentificador() {
        return this.statusReposicaoIdentificador;
    }

    public ReposicaoIdentificador setStatusReposicaoIdentificador(int pStatusIdentificador) {
        this.statusReposicaoIdentificador = pStatusIdentificador;
        return this;
    }

    public interface Metadata {
        String PK = "id";
        String PK_ALIAS = "idReposicaoIdentificador";
        String TABLE_NAME = "ReposicaoIdentificador";
        String TABLE_ALIAS = "repId";
        String ORDER_BY = "descReposicaoIdentificador ASC";

        String JSON_FIELD_IDENTIFICADOR_REPOSICAO = "identificadorReposicao";

        String FIELD_ID = "id";
        String FIELD_ID_INSPECAO = "idInspecao";
        String FIELD_DESC_REPOSICAO_IDENTIFICADOR = "descReposicaoIdentificador";
        String FIELD_STATUS_REPOSICAO_IDENTIFICADOR = "statusReposicaoIdentificador";
    }
}
