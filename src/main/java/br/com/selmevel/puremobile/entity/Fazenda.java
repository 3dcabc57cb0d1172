/*
 * Holds a farm record: its id, name, city id, criador id (sent in JSON as codigoPessoa) and a
 * last-update date. It can be loaded from JSON or from a database row, and it is Serializable so
 * it can be passed as a single object. The JSON constructor fills only the ids and the name. The
 * update date is set only by the cursor constructor or by its setter.
 */
package br.com.selmevel.puremobile.entity;

import android.database.Cursor;

import br.com.selmevel.puremobile.core.helpers.types.CustomDate;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class Fazenda implements Serializable {

    private Long id;
    private String nomeFazenda;
    private Long idCidade;
    private Long idCriador;
    private Date dataAtualizacaoFazenda;

    public Fazenda() {
    }

    /**
     * optLong gives 0 for a missing numeric key, so the three ids are never null after this
     * constructor, while dataAtualizacaoFazenda stays null.
     */
    public Fazenda(JSONObject object) {
        id = object.optLong(Metadata.JSON_FIELD_ID);
        nomeFazenda = object.optString(Metadata.JSON_FIELD_NOME);
        idCidade = object.optLong(Metadata.JSON_FIELD_IDCIDADE);
        idCriador = object.optLong(Metadata.JSON_FIELD_IDCRIADOR);
    }

    public Fazenda(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_ID));
        nomeFazenda = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_NOME));
        idCidade = cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_IDCIDADE));
        idCriador = cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_IDCRIADOR));
        // The update date is stored as text and parsed by CustomDate; a null or empty value skips
        // parsing entirely.
        String date = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_DATAATUALIZACAO));
        if (date != null && !date.isEmpty())
            try {
                dataAtualizacaoFazenda = new CustomDate(date);
            } catch (Exception e) {

            }
    }

    public Long getId() {
        return id;
    }

    public Fazenda setId(Long id) {
        this.id = id;
        return this;
    }

    public String getNomeFazenda() {
        return nomeFazenda;
    }

    public Fazenda setNomeFazenda(String nomeFazenda) {
        this.nomeFazenda = nomeFazenda;
        return this;
    }

    public Long getIdCidade() {
        return idCidade;
    }

    public Fazenda setIdCidade(Long idCidade) {
        this.idCidade = idCidade;
        return this;
    }

    public Long getIdCriador() {
        return idCriador;
    }

    public Fazenda setIdCriador(Long idCriador) {
        this.idCriador = idCriador;
        return this;
    }

    public Date getDataAtualizacaoFazenda() {
        return dataAtualizacaoFazenda;
    }

    public Fazenda setDataAtualizacaoFazenda(Date dataAtualizacaoFazenda) {
        this.dataAtualizacaoFazenda = dataAtualizacaoFazenda;
        return this;
    }

    public static interface Metadata {

        public static final String JSON_FIELD_ID = "codigoFazenda";
        public static final String JSON_FIELD_NOME = "nomeFazenda";
        public static final String JSON_FIELD_IDCIDADE = "codigoCidade";
        public static final String JSON_FIELD_IDCRIADOR = "codigoPessoa";

        public static final String TABLE_NAME = "Fazenda";
        public static final String TABLE_ALIAS = "fzd";

        public static final String FIELD_ID = "id";
        public static final String FIELD_NOME = "nomeFazenda";
        public static final String FIELD_IDCIDADE = "idCidade";
        public static final String FIELD_IDCRIADOR = "idCriador";
        public static final String FIELD_DATAATUALIZACAO = "dataAtualizacaoFazenda";

        public static final String PK = FIELD_ID;
        /**
         * A ready ORDER BY fragment that sorts farms by name in ascending order.
         */
        public static final String ORDER_BY = FIELD_NOME + " ASC";

        public static final String PK_ALIAS = "idFazenda";
    }
}
