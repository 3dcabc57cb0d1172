/*
 * Entity kept both as JSON and as a database row: the Metadata constants name the JSON keys and
 * column names, which differ for the private number and birth date, and two constructors fill the
 * same fields from a JSONObject or a Cursor. Setters return this so values can be chained after
 * the no-argument constructor. The birth date is held as a CustomDate, parsed from dd/MM/yyyy text
 * or epoch milliseconds in JSON and read as milliseconds from the cursor.
 */
package br.com.selmevel.puremobile.entity;

import android.database.Cursor;
import android.util.Log;

import br.com.selmevel.puremobile.core.helpers.types.CustomDate;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Serializable works because each field's type (String, Long, CustomDate through Date) is itself
 * Serializable.
 */
public class AnimalNaoApto implements Serializable {

    /**
     * JSON_FIELD_* are keys read by the JSON constructor, FIELD_* are column names read from the
     * Cursor; keep each pair in step with its source.
     */
    public static interface Metadata {
        public static final String TABLE_NAME = "AnimalNaoApto";
        public static final String TABLE_ALIAS = "anapto";

        public static final String PK = "id";
        /**
         * Alternative id column; the cursor constructor accepts either this or PK.
         */
        public static final String PK_ALIAS = "idAnimalNaoApto";

        public static final String JSON_FIELD_ID = "id";
        public static final String FIELD_ID = "id";
        public static final String JSON_FIELD_ID_FAZENDA = "idFazenda";
        public static final String FIELD_ID_FAZENDA = "idFazenda";
        public static final String JSON_FIELD_NOME_ANIMAL = "nomeAnimal";
        public static final String FIELD_NOME_ANIMAL = "nomeAnimal";
        public static final String JSON_FIELD_NUMERO_PARTICULAR = "numeroParticularAnimal";
        public static final String FIELD_NUMERO_PARTICULAR = "numeroParticular";
        public static final String JSON_FIELD_DATA_NASCIMENTO  = "dataNascimentoAnimal";
        public static final String FIELD_DATA_NASCIMENTO  = "dataNascimento";

        public static final String JSON_FIELD_SIGLA_TIPO_SANGUE = "siglaTipoSangue";
        public static final String FIELD_SIGLA_TIPO_SANGUE = "siglaTipoSangue";
        public static final String JSON_FIELD_SIGLA_TIPO_PENDENCIA = "siglaTipoPendencia";
        public static final String FIELD_SIGLA_TIPO_PENDENCIA = "siglaTipoPendencia";
        public static final String JSON_FIELD_ORIGEM_PENDENCIA = "origemPendencia";
        public static final String FIELD_ORIGEM_PENDENCIA = "origemPendencia";

        public static final String JSON_FIELD_REGISTRO_PAI  = "registroPai";
        public static final String FIELD_REGISTRO_PAI  = "registroPai";
        public static final String JSON_FIELD_NUMERO_PARTICULAR_PAI  = "numeroParticularPai";
        public static final String FIELD_NUMERO_PARTICULAR_PAI  = "numeroParticularPai";
        public static final String JSON_FIELD_NOME_PAI  = "nomePai";
        public static final String FIELD_NOME_PAI  = "nomePai";

        public static final String JSON_FIELD_REGISTRO_MAE  = "registroMae";
        public static final String FIELD_REGISTRO_MAE  = "registroMae";
        public static final String JSON_FIELD_NUMERO_PARTICULAR_MAE  = "numeroParticularMae";
        public static final String FIELD_NUMERO_PARTICULAR_MAE  = "numeroParticularMae";
        public static final String JSON_FIELD_NOME_MAE  = "nomeMae";
        public static final String FIELD_NOME_MAE  = "nomeMae";

        /**
         * Uses the column name, so it applies to SQL ordering, not JSON.
         */
        public static final String ORDER_BY_NOME = "nomeAnimal ASC";
    }

    private Long id;
    private Long idFazenda;
    private String nomeAnimal;
    private String numeroParticular;
    private CustomDate dataNascimento;

    private String siglaTipoSangue;
    private String siglaTipoPendencia;
    private String origemPendencia;

    private String registroPai;
    private String numeroParticularPai;
    private String nomePai;
    private String registroMae;
    private String numeroParticularMae;
    private String nomeMae;

    public AnimalNaoApto(JSONObject jsonObject) {
        // optLong yields 0 for an absent or non-numeric key, so the id stays null unless a
        // positive number is present.
        if (jsonObject.optLong(Metadata.JSON_FIELD_ID) > 0) {
            this.id = jsonObject.optLong(Metadata.JSON_FIELD_ID);
        }

        if (jsonObject.optLong(Metadata.JSON_FIELD_ID_FAZENDA) > 0) {
            this.idFazenda = jsonObject.optLong(Metadata.JSON_FIELD_ID_FAZENDA);
        }

        // optString returns an empty string for an absent key and text for any present one, so
        // these fields are never null after this constructor.
        this.nomeAnimal = jsonObject.optString(Metadata.JSON_FIELD_NOME_ANIMAL);
        this.numeroParticular = jsonObject.optString(Metadata.JSON_FIELD_NUMERO_PARTICULAR);
        this.siglaTipoSangue = jsonObject.optString(Metadata.JSON_FIELD_SIGLA_TIPO_SANGUE);
        this.siglaTipoPendencia = jsonObject.optString(Metadata.JSON_FIELD_SIGLA_TIPO_PENDENCIA);
        this.origemPendencia = jsonObject.optString(Metadata.JSON_FIELD_ORIGEM_PENDENCIA);

        this.registroPai = jsonObject.optString(Metadata.JSON_FIELD_REGISTRO_PAI);
        this.numeroParticularPai = jsonObject.optString(Metadata.JSON_FIELD_NUMERO_PARTICULAR_PAI);
        this.nomePai = jsonObject.optString(Metadata.JSON_FIELD_NOME_PAI);
        this.registroMae = jsonObject.optString(Metadata.JSON_FIELD_REGISTRO_MAE);
        this.numeroParticularMae = jsonObject.optString(Metadata.JSON_FIELD_NUMERO_PARTICULAR_MAE);
        this.nomeMae = jsonObject.optString(Metadata.JSON_FIELD_NOME_MAE);

        // Defaults to the current time, which stays when the key is absent or JSON null, since the
        // block below then does nothing.
        this.dataNascimento = new CustomDate();
        try {
            // Also skips a value whose text is "null".
            if (!jsonObject.isNull(Metadata.JSON_FIELD_DATA_NASCIMENTO) &&
                    !jsonObject.optString(Metadata.JSON_FIELD_DATA_NASCIMENTO).equals("null")) {
                Log.i("entityAnimal", "Data JSON: " + jsonObject.optString(Metadata.JSON_FIELD_DATA_NASCIMENTO));
                // Text such as "15/03/2020" is parsed with the BRL pattern; anything else is read
                // as epoch milliseconds, e.g. 1584230400000, and non-numeric text gives 0, the
                // epoch.
                if (jsonObject.optString(Metadata.JSON_FIELD_DATA_NASCIMENTO)
                        .matches("^[0-9]{2}/[0-9]{2}/[0-9]{4}$")
                ) {
                    this.dataNascimento = new CustomDate(
                            jsonObject.optString(Metadata.JSON_FIELD_DATA_NASCIMENTO),
                            CustomDate.Format.BRL);
                } else {
                    this.dataNascimento.setTime(
                            jsonObject.optLong(Metadata.JSON_FIELD_DATA_NASCIMENTO));
                }
            }
        } catch (Exception e) {
            Log.i("entityAnimal", "Erro: " + e.getMessage());
            // A parse failure leaves the date null, so callers of getDataNascimento must handle
            // null.
            this.dataNascimento = null;
        }
    }

    public AnimalNaoApto(Cursor cursor) {
        // The alias column is read first and the plain id column after it, so when both are
        // present the plain id wins; with neither, id stays null.
        if (cursor.getColumnIndex(Metadata.PK_ALIAS) >= 0) {
            this.id = cursor.getLong(cursor.getColumnIndex(Metadata.PK_ALIAS));
        }

        if (cursor.getColumnIndex(Metadata.PK) >= 0) {
            this.id = cursor.getLong(cursor.getColumnIndex(Metadata.PK));
        }

        // The remaining columns are read without a presence check, so every query feeding this
        // constructor must select them; a SQL NULL in a numeric column reads as 0.
        this.idFazenda = cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_ID_FAZENDA));
        this.nomeAnimal = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_NOME_ANIMAL));
        this.numeroParticular = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_NUMERO_PARTICULAR));

        this.siglaTipoSangue = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_SIGLA_TIPO_SANGUE));
        this.siglaTipoPendencia = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_SIGLA_TIPO_PENDENCIA));
        this.origemPendencia = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_ORIGEM_PENDENCIA));

        this.registroPai = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_REGISTRO_PAI));
        this.numeroParticularPai = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_NUMERO_PARTICULAR_PAI));
        this.nomePai = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_NOME_PAI));
        this.registroMae = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_REGISTRO_MAE));
        this.numeroParticularMae = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_NUMERO_PARTICULAR_MAE));
        this.nomeMae = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_NOME_MAE));

        this.dataNascimento = new CustomDate();
        // Stored as epoch milliseconds; a NULL value here gives the epoch rather than a null date.
        this.dataNascimento.setTime(cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_DATA_NASCIMENTO)));
    }

    /**
     * Leaves every field null, including the date, until set.
     */
    public AnimalNaoApto() {

    }

    public Long getId() {
        return id;
    }

    /**
     * Each setter returns this for chaining, e.g. new AnimalNaoApto().setId(1L).setIdFazenda(2L).
     */
    public AnimalNaoApto setId(Long id) {
        this.id = id;
        return this;
    }

    /**
     * Null from the JSON constructor when the key is absent or not positive, but 0 from the cursor
     * constructor for a NULL column.
     */
    public Long getIdFazenda() {
        return idFazenda;
    }

    public AnimalNaoApto setIdFazenda(Long idFazenda) {
        this.idFazenda = idFazenda;
        return this;
    }

    public String getNomeAnimal() {
        return nomeAnimal;
    }

    public AnimalNaoApto setNomeAnimal(String nome) {
        this.nomeAnimal = nome;
        return this;
    }

    public String getNumeroParticular() {
        return numeroParticular;
    }

    public AnimalNaoApto setNumeroParticular(String numeroParticular) {
        this.numeroParticular = numeroParticular;
        return this;
    }

    /**
     * May be null after a failed JSON parse or an explicit null set; the object itself is
     * returned, not a copy, so changing it changes this entity.
     */
    public CustomDate getDataNascimento() {
        return dataNascimento;
    }

    /**
     * Stores the given reference without copying; null is accepted.
     */
    public AnimalNaoApto setDataNascimento(CustomDate dataNascimento) {
        this.dataNascimento = dataNascimento;
        return this;
    }

    public String getSiglaTipoSangue() {
        return siglaTipoSangue;
    }

    public AnimalNaoApto setSiglaTipoSangue(String siglaTipoSangue) {
        this.siglaTipoSangue = siglaTipoSangue;
        return this;
    }

    public String getSiglaTipoPendencia() {
        return siglaTipoPendencia;
    }

    public AnimalNaoApto setSiglaTipoPendencia(String siglaTipoPendencia) {
        this.siglaTipoPendencia = siglaTipoPendencia;
        return this;
    }

    public String getOrigemPendencia() {
        return origemPendencia;
    }

    public AnimalNaoApto setOrigemPendencia(String origemPendencia) {
        this.origemPendencia = origemPendencia;
        return this;
    }

    public String getRegistroPai() {
        return registroPai;
    }

    public AnimalNaoApto setRegistroPai(String registroPai) {
        this.registroPai = registroPai;
        return this;
    }

    public String getNumeroParticularPai() {
        return numeroParticularPai;
    }

    public AnimalNaoApto setNumeroParticularPai(String numeroParticularPai) {
        this.numeroParticularPai = numeroParticularPai;
        return this;
    }

    public String getNomePai() {
        return nomePai;
    }

    public AnimalNaoApto setNomePai(String nomePai) {
        this.nomePai = nomePai;
        return this;
    }

    public String getRegistroMae() {
        return registroMae;
    }

    public AnimalNaoApto setRegistroMae(String registroMae) {
        this.registroMae = registroMae;
        return this;
    }

    public String getNumeroParticularMae() {
        return numeroParticularMae;
    }

    public AnimalNaoApto setNumeroParticularMae(String numeroParticularMae) {
        this.numeroParticularMae = numeroParticularMae;
        return this;
    }

    /**
     * Like every string field, holds "" rather than null when built from JSON without this key,
     * but can be null from a cursor NULL or the no-argument constructor.
     */
    public String getNomeMae() {
        return nomeMae;
    }

    public AnimalNaoApto setNomeMae(String nomeMae) {
        this.nomeMae = nomeMae;
        return this;
    }
}
