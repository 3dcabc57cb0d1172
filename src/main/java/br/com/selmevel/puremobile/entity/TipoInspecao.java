/*
 * Describes an inspection type with its id, description, two monetary amounts, a parameter id and
 * a display order, filled from JSON, a cursor or a string map using the column and key names in
 * Metadata. The Values enum separately lists the known inspection kinds, each pairing a parameter
 * code with a description string resource. The class implements Serializable, so instances can be
 * written with Java serialization.
 */
package br.com.selmevel.puremobile.entity;

import android.database.Cursor;

import br.com.selmevel.puremobile.R;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONObject;

public class TipoInspecao implements Serializable
{
    private String id;
    private String descTipoInspecao;
    /**
     * There are two amounts per type, stored under valorAssociadoTipoInspecao and
     * valorNAssociadoTipoInspecao. Both are plain doubles, so arithmetic on them carries binary
     * floating-point rounding.
     */
    private double valorAssociadoTipoInspecao;
    private double valorNAssociadoTipoInspecao;
    private String idParametro;
    /**
     * This is the display position, but Metadata.ORDER_BY sorts by description, not by this value.
     */
    private int ordemTipoInspecao;

    /**
     * Missing keys take the org.json defaults: an empty string for text, NaN for the two amounts
     * and 0 for the order. For example, {"id":"7"} yields id "7", description "", both amounts
     * NaN, idParametro "" and order 0. Callers comparing amounts must handle NaN.
     */
    public TipoInspecao(JSONObject jsonTipoInspecao) {
        this.id = jsonTipoInspecao.optString(Metadata.FIELD_ID);
        this.descTipoInspecao = jsonTipoInspecao.optString(Metadata.FIELD_DESCRICAO);
        this.valorAssociadoTipoInspecao = jsonTipoInspecao.optDouble(Metadata.FIELD_VALORASSOCIADO);
        this.valorNAssociadoTipoInspecao = jsonTipoInspecao.optDouble(Metadata.FIELD_VALORNASSOCIADO);
        this.idParametro = jsonTipoInspecao.optString(Metadata.FIELD_IDPARAMETRO);
        this.ordemTipoInspecao = jsonTipoInspecao.optInt(Metadata.FIELD_ORDEM);
    }
    /**
     * Needs all six columns in the cursor row. The id is read from the plain id column, not from
     * PK_ALIAS.
     */
    public TipoInspecao(Cursor dbCursor) {
        this.id = dbCursor.getString(dbCursor.getColumnIndex(Metadata.FIELD_ID));
        this.descTipoInspecao = dbCursor.getString(dbCursor.getColumnIndex(Metadata.FIELD_DESCRICAO));
        this.valorAssociadoTipoInspecao = dbCursor.getDouble(dbCursor.getColumnIndex(Metadata.FIELD_VALORASSOCIADO));
        this.valorNAssociadoTipoInspecao = dbCursor.getDouble(dbCursor.getColumnIndex(Metadata.FIELD_VALORNASSOCIADO));
        this.idParametro = dbCursor.getString(dbCursor.getColumnIndex(Metadata.FIELD_IDPARAMETRO));
        this.ordemTipoInspecao = dbCursor.getInt(dbCursor.getColumnIndex(Metadata.FIELD_ORDEM));
    }
    /**
     * Fills only id and description. The amounts stay 0.0, idParametro stays null and the order
     * stays 0, so code reading the other getters of such an object gets those defaults.
     */
    public TipoInspecao(Map<String, String> map) {
        this.id = map.get(Metadata.FIELD_ID);
        this.descTipoInspecao = map.get(Metadata.FIELD_DESCRICAO);
    }
    public TipoInspecao() { }

    /**
     * Setters return this so calls can be chained, for example new
     * TipoInspecao().setId("1").setOrdemTipoInspecao(2).
     */
    public String getIdParametro() { return idParametro; }
    public TipoInspecao setIdParametro(String idParametro) {
        this.idParametro = idParametro;
        return this;
    }

    public int getOrdemTipoInspecao() { return ordemTipoInspecao; }
    public TipoInspecao setOrdemTipoInspecao(int ordemTipoInspecao) {
        this.ordemTipoInspecao = ordemTipoInspecao;
        return this;
    }

    public double getValorAssociadoTipoInspecao() { return valorAssociadoTipoInspecao; }
    public TipoInspecao setValorAssociadoTipoInspecao(double valorAssociadoTipoInspecao) {
        this.valorAssociadoTipoInspecao = valorAssociadoTipoInspecao;
        return this;
    }

    public double getValorNAssociadoTipoInspecao() { return valorNAssociadoTipoInspecao; }
    public TipoInspecao setValorNAssociadoTipoInspecao(double valorNAssociadoTipoInspecao) {
        this.valorNAssociadoTipoInspecao = valorNAssociadoTipoInspecao;
        return this;
    }

    public String getId() { return id; }
    public TipoInspecao setId(String id) {
        this.id = id;
        return this;
    }

    public String getDescTipoInspecao() {
        return descTipoInspecao;
    }
    public TipoInspecao setDescTipoInspecao(String descTipoInspecao) {this.descTipoInspecao = descTipoInspecao;return this;}

    /**
     * Parameter codes are not unique. SELOFEMEA, SELOFEMEAURGENTE, SELOMACHO and SELOMACHOURGENTE
     * reuse the codes of RGDFEMEA, RGDFEMEAURGENTE, RGDMACHO and RGDMACHOURGENTE, so a lookup by
     * code alone cannot separate those pairs; only the description resource differs. Some constant
     * names also differ from their code (RGN uses NASCIMENTO, RF uses FUNDACAO), so name() cannot
     * stand in for getIdParametro().
     */
    public enum Values{
        RGN("NASCIMENTO", R.string.model_tipoinspecao_rgndesc),
        RGNURGENTE("NASCIMENTOURGENTE", R.string.model_tipoinspecao_rgnurgentedesc),
        RGDFEMEA("RGDFEMEA", R.string.model_tipoinspecao_rgdfemeadesc),
        RGDFEMEAURGENTE("RGDFEMEAURGENTE", R.string.model_tipoinspecao_rgdfemeaurgentedesc),
        RGDMACHO("RGDMACHO", R.string.model_tipoinspecao_rgdmachodesc),
        RGDMACHOURGENTE("RGDMACHOURGENTE", R.string.model_tipoinspecao_rgdmachourgentedesc),
        SELOFEMEA("RGDFEMEA", R.string.model_tipoinspecao_selofemeadesc),
        SELOFEMEAURGENTE("RGDFEMEAURGENTE", R.string.model_tipoinspecao_selofemeaurgentedesc),
        SELOMACHO("RGDMACHO", R.string.model_tipoinspecao_selomachodesc),
        SELOMACHOURGENTE("RGDMACHOURGENTE", R.string.model_tipoinspecao_selomachourgentedesc),
        RGDGD("RGDGD", R.string.model_tipoinspecao_rgdgddesc),
        RGDGDURGENTE("RGDGDURGENTE", R.string.model_tipoinspecao_rgdgdurgentedesc),
        REPOSICAO("REPOSICAO", R.string.model_tipoinspecao_reposicaodesc),
        RF("FUNDACAO", R.string.model_tipoinspecao_rfdesc),
        RFURGENTE("FUNDACAOURGENTE", R.string.model_tipoinspecao_rfurgentedesc),
        RECLASSIFICACAO("RECLASSIFICACAO", R.string.model_tipoinspecao_reclassificacaodesc),
        CGNmaisCGD_Macho("CGNmaisCGD_Macho", R.string.model_tipoinspecao_RegistroDefinitivoMachoCompleto),
        CGNmaisCGD_Femea("CGNmaisCGD_Femea", R.string.model_tipoinspecao_RegistroDefinitivoFemeaCompleto),
        RGNmaisRGD_Macho("RGNmaisRGD_Macho", R.string.model_RegistroDefinitivoPSMachoCompleto),
        RGNmaisRGD_Femea("RGNmaisRGD_Femea", R.string.model_RegistroDefinitivoPSFemeaCompleto),
        RGDGR("RGDGR", R.string.model_tipoinspecao_rgdgrdesc);

        private String idParametro;
        private int descTipoInspecao;

        Values(String idParametro, int descTipoInspecao) {
            this.idParametro = idParametro;
            this.descTipoInspecao= descTipoInspecao;
        }

        public String getIdParametro() {
            return this.idParametro;
        }

        public int getDescTipoInspecao() {
            return descTipoInspecao;
        }
    }

    /**
     * Column names double as JSON keys: the JSON and cursor constructors read the same FIELD_
     * constants, so renaming one changes both sources.
     */
    public interface Metadata {
        public final static String TABLE_NAME           = "TipoInspecao";
        public final static String TABLE_ALIAS          = "ti";

        public final static String PK                   = "id";
        public final static String PK_ALIAS             = "idTipoInspecao";
        public final static String FIELD_ID             = "id";
        public final static String FIELD_IDPARAMETRO    = "idParametro";
        public final static String FIELD_DESCRICAO      = "descTipoInspecao";
        public final static String FIELD_VALORASSOCIADO = "valorAssociadoTipoInspecao";
        public final static String FIELD_VALORNASSOCIADO= "valorNAssociadoTipoInspecao";
        public final static String FIELD_ORDEM          = "ordemTipoInspecao";

        public final static String ORDER_BY             = FIELD_DESCRICAO +" ASC";
    }
}
