/*
 * Holds a pendencia record: its type, the queried and pending animal codes, a status and a code.
 * It can be built from a JSON object, from a cursor row, or restored from a Parcel, since it
 * implements Parcelable to travel between Android components. writeToParcel and the Parcel
 * constructor must write and read fields in the same order, with a presence byte before each
 * nullable Long.
 */
package br.com.selmevel.puremobile.entity;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.selmevel.puremobile.core.annotations.IgnorePersistence;

import org.json.JSONObject;

public class Pendencia implements Parcelable {

    private Long id;
    private String tipoPendencia;
    private String idAnimalConsulta;
    private String idAnimalPendencia;
    private int statusPendencia;
    private Long codigoPendencia;


    public enum Values {
        VAR,
        SRG,
        SRD,
        FCR,
        TAR,
        VPS,
        FPM,
    }

    /**
     * Both id and codigoPendencia are read from the same JSON key codigoPendencia, so they start
     * equal, and a missing key gives 0 for both through optLong. tipoPendencia comes from the key
     * siglaTipoPendencia.
     */
    public Pendencia(JSONObject json) {
        id = json.optLong(Metadata.JSON_FIELD_ID);
        this.tipoPendencia = json.optString(Metadata.JSON_FIELD_TIPO_PENDENCIA);
        this.idAnimalConsulta = json.optString(Metadata.JSON_FIELD_ID_ANIMAL_CONSULTA);
        this.idAnimalPendencia = json.optString(Metadata.JSON_FIELD_ID_ANIMAL_PENDENCIA);
        this.statusPendencia = json.optInt(Metadata.JSON_FIELD_STATUS_PENDENCIA);
        this.codigoPendencia = json.optLong(Metadata.JSON_FIELD_ID);

    }

    public Pendencia() {
    }

    /**
     * The id is read from the column idPendencia (PK_ALIAS), not id, so the query must alias the
     * primary key under that name. The other values use the FIELD_* names.
     */
    public Pendencia(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex(Metadata.PK_ALIAS));
        this.tipoPendencia = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_TIPO_PENDENCIA));
        this.idAnimalConsulta = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_ID_ANIMAL_CONSULTA));
        this.idAnimalPendencia = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_ID_ANIMAL_PENDENCIA));
        this.statusPendencia = cursor.getInt(cursor.getColumnIndex(Metadata.FIELD_STATUS_PENDENCIA));
        this.codigoPendencia = cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_CODIGO_PENDENCIA));

    }


    @IgnorePersistence
    public Long getId() {
        return this.id;
    }

    public Pendencia setId(Long id) {
        this.id = id;
        return this;
    }

    public String getTipoPendencia() {
        return tipoPendencia;
    }

    public Pendencia setTipoPendencia(String tipoPendencia) {
        this.tipoPendencia = tipoPendencia;
        return this;
    }

    public String getIdAnimalConsulta() {
        return idAnimalConsulta;
    }

    public Pendencia setIdAnimalConsulta(String idAnimalConsulta) {
        this.idAnimalConsulta = idAnimalConsulta;
        return this;
    }

    public String getIdAnimalPendencia() {
        return idAnimalPendencia;
    }

    public Pendencia setIdAnimalPendencia(String idAnimalPendencia) {
        this.idAnimalPendencia = idAnimalPendencia;
        return this;
    }

    public int getStatusPendencia() {
        return statusPendencia;
    }

    public Pendencia setStatusPendencia(int statusPendencia) {
        this.statusPendencia = statusPendencia;
        return this;
    }

    public Long getCodigoPendencia() {
        return codigoPendencia;
    }

    public Pendencia setCodigoPendencia(Long codigoPendencia) {
        this.codigoPendencia = codigoPendencia;
        return this;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A flag byte of 0x00 or 0x01 records whether id is null, since writeLong cannot carry
        // null. For example, id 42 is written as 0x01 then 42, and a null id as 0x00 alone.
        if (id == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(id);
        }
        // The order of these writes is the contract with the Parcel constructor, so adding or
        // reordering a field here needs the same change there.
        dest.writeString(tipoPendencia);
        dest.writeString(idAnimalConsulta);
        dest.writeString(idAnimalPendencia);
        dest.writeInt(statusPendencia);
        if (codigoPendencia == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(codigoPendencia);
        }
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel and to size
     * arrays of them.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Pendencia> CREATOR = new Parcelable.Creator<Pendencia>() {
        @Override
        public Pendencia createFromParcel(Parcel in) {
            return new Pendencia(in);
        }

        @Override
        public Pendencia[] newArray(int size) {
            return new Pendencia[size];
        }
    };

    protected Pendencia(Parcel in) {
        // Reads the presence byte written by writeToParcel. Any value other than 0x00 is taken as
        // present, and a long is read next.
        if (in.readByte() == 0x00) {
            id = null;
        } else {
            id = in.readLong();
        }
        tipoPendencia = in.readString();
        idAnimalConsulta = in.readString();
        idAnimalPendencia = in.readString();
        statusPendencia = in.readInt();
        if (in.readByte() == 0x00) {
            codigoPendencia = null;
        } else {
            codigoPendencia = in.readLong();
        }
    }

    /**
     * Compares only codigoPendencia, idAnimalPendencia and idAnimalConsulta; id, tipoPendencia and
     * statusPendencia are ignored. The argument and those three of its values are dereferenced, so
     * they must be non-null. Taking a Pendencia rather than Object, this overloads equals(Object),
     * so calls typed as Object and hash-based collections keep identity comparison.
     */
    public boolean equals(Pendencia pPendencia) {
        return (pPendencia.getCodigoPendencia().equals(this.codigoPendencia) && pPendencia.getIdAnimalPendencia().equals(this.idAnimalPendencia) && pPendencia.getIdAnimalConsulta().equals(this.idAnimalConsulta));
    }

    /**
     * JSON_FIELD_* name the keys of the JSON payload and FIELD_* the local columns, and the two
     * sets differ. For example, siglaTipoPendencia fills tipoPendencia.
     */
    public interface Metadata {
        String PK = "id";
        String PK_ALIAS = "idPendencia";
        String TABLE_NAME = "Pendencia";
        String TABLE_ALIAS = "pen";

        String ORDER_BY = "tipoPendencia ASC";

        String JSON_FIELD_ID = "codigoPendencia";
        String JSON_FIELD_TIPO_PENDENCIA = "siglaTipoPendencia";
        String JSON_FIELD_ID_ANIMAL_CONSULTA = "codigoAnimalConsulta";
        String JSON_FIELD_ID_ANIMAL_PENDENCIA = "codigoAnimalPendencia";
        String JSON_FIELD_STATUS_PENDENCIA = "statusPendencia";

        String FIELD_ID = "id";
        String FIELD_CODIGO_PENDENCIA = "codigoPendencia";
        String FIELD_TIPO_PENDENCIA = "tipoPendencia";
        String FIELD_ID_ANIMAL_CONSULTA = "idAnimalConsulta";
        String FIELD_ID_ANIMAL_PENDENCIA = "idAnimalPendencia";
        String FIELD_STATUS_PENDENCIA = "statusPendencia";
    }
}
