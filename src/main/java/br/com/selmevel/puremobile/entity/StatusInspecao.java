/*
 * Maps a status row to a serializable object, and through Values gives a fixed set of status
 * codes, each paired with a display string resource and an opaque ARGB color. The Cursor
 * constructor reads its column names from Metadata, so any query that feeds it must expose exactly
 * those names.
 */
package br.com.selmevel.puremobile.entity;

import android.database.Cursor;
import android.graphics.Color;

import br.com.selmevel.puremobile.R;

import java.io.Serializable;

public class StatusInspecao implements Serializable
{
    private String id;
    private String descStatusInspecao;

    public StatusInspecao() { }
    /**
     * The cursor must sit on a row and return the id under the alias idStatusInspecao, not under
     * the plain id column, so a query has to select the id AS that alias.
     */
    public StatusInspecao(Cursor dbCursor) {
        this.id = dbCursor.getString(dbCursor.getColumnIndex(Metadata.PK_ALIAS));
        this.descStatusInspecao = dbCursor.getString(dbCursor.getColumnIndex(Metadata.FIELD_DESC));
    }

    public String getId() { return id; }
    public StatusInspecao setId(String id) {
        this.id = id;
        return this;
    }

    public String getDescStatusInspecao() {
        return descStatusInspecao;
    }
    public StatusInspecao setDescStatusInspecao(String descStatusInspecao) {this.descStatusInspecao = descStatusInspecao;return this;}

    /**
     * Every color is built with alpha 255, so each status color is fully opaque. The first
     * argument is a string resource id, not literal text, and has to be resolved through Android
     * resources.
     */
    public enum Values{
        AM(R.string.model_statusinspecao_am, Color.argb(255, 244, 67, 54)),
        AV(R.string.model_statusinspecao_av, Color.argb(255, 121, 85, 72)),
        AD(R.string.model_statusinspecao_ad, Color.argb(255, 255, 202, 40)),
        AC(R.string.model_statusinspecao_ac, Color.argb(255, 23, 142, 98)),
        LI(R.string.model_statusinspecao_li, Color.argb(255, 2, 119, 189));

        private int descTipoInspecao;
        private Integer colorStatusInspecao;

        Values(int descTipoInspecao, Integer colorStatusInspecao) {
            this.descTipoInspecao = descTipoInspecao;
            this.colorStatusInspecao = colorStatusInspecao;
        }

        public int getDescTipoInspecao() {
            return descTipoInspecao;
        }

        public Integer getColorStatusInspecao() {
            return colorStatusInspecao;
        }
    }

    public interface Metadata {
        public final static String TABLE_NAME           = "StatusInspecao";

        public final static String PK                   = "id";
        public final static String PK_ALIAS             = "idStatusInspecao";
        public final static String FIELD_ID             = "id";
        public final static String FIELD_DESC           = "descStatusInspecao";
    }
}
