/*
 * Holds one animal record, with its identifiers, names, registration codes, blood and coat
 * references, birth date, Pai and Mae details and pending-issue state, and moves it between four
 * forms. The JSON constructor reads server keys and the Cursor constructor reads local table
 * columns; both take their key names from the nested Metadata constants, and the same value often
 * has a different name in each. writeToParcel and the private Parcel constructor, reached through
 * CREATOR, carry the full state, including fields that neither source fills, and must write and
 * read in exactly the same order. Most setters return this so calls can be chained; three return
 * void.
 */
package br.com.selmevel.puremobile.entity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import br.com.selmevel.puremobile.core.annotations.IgnorePersistence;
import br.com.selmevel.puremobile.core.helpers.types.CustomDate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A mutable record whose setters never validate. Any field that the chosen constructor does not
 * set stays null, 0 or false until a setter fills it.
 */
public class Animal implements Serializable, Parcelable {

    /**
     * After the JSON constructor these are empty strings rather than null, because optString turns
     * a missing key into an empty string. After the Cursor constructor a NULL column can leave
     * them null, so callers may see either for absent data.
     */
    private String id, idPai, idMae, idTipoPelagem, idTipoSangue, nomeAnimal, numeroParticularAnimal, cgnAnimal, cgdAnimal, sexoAnimal, fotoAnimal,
                   caminhoFotoUri, nomePai, registroPai, sanguePai, codigoTipoSanguePai, numeroParticularPai, nomeMae, registroMae, sangueMae, codigoTipoSangueMae,
                   numeroParticularMae, receptoraAnimal, idTipoSangueAntigo, fotoAnimalAntigo;

    /**
     * This is null only when date parsing in the JSON constructor threw. Both the JSON and the
     * Cursor constructors otherwise leave a CustomDate object here, even when no date was
     * supplied.
     */
    private CustomDate dataNascimentoAnimal;

    /**
     * Neither the JSON nor the Cursor constructor fills this, and Metadata has no column for it,
     * so it is kept only through its setter and the Parcel round trip.
     */
    private Uri fotoAnimalUri;

    /**
     * The Cursor constructor reads this from its column; the JSON constructor never sets it, so it
     * stays 0 there.
     */
    private int vpaColetadoAnimal;

    private int vpsColetadoAnimal;

    //Pendência
    private String pendenciaVPA, grupoPendencias, grupoPendenciasMae, grupoPendenciasPai;
    /**
     * This counter is stored as given by its setter and is not computed from listaPendencias, so
     * the two can disagree.
     */
    private int contadorPendencias;
    /**
     * These flags and the pending strings above are set only through setters or restored from a
     * Parcel; no JSON key or table column feeds them.
     */
    private boolean hasVPAFechado, hasBloqueioPai, hasBloqueioMae;

    /**
     * Only setTipoPelagem or a Parcel fills this object. The JSON and Cursor constructors set only
     * idTipoPelagem.
     */
    private TipoPelagem tipoPelagem;

    /**
     * This stays null unless the JSON carried a Pendencias array, a setter stored a list, or the
     * object came from a Parcel, which always builds a list.
     */
    private List<Pendencia> listaPendencias;

    /**
     * Leaves every field at its default so that an instance can be built up with chained setters.
     */
    public Animal() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. Parcel entries carry no names,
     * so adding, removing or moving a field on one side only would shift every later read onto the
     * wrong value.
     */
    private Animal(Parcel in) {
        this.id = in.readString();
        this.idPai = in.readString();
        this.idMae = in.readString();
        this.sexoAnimal = in.readString();
        this.idTipoSangue = in.readString();
        this.idTipoPelagem = in.readString();
        this.nomeAnimal = in.readString();
        // The date was written with writeSerializable, so it is read back the same way and cast; a
        // null date comes back as null.
        this.dataNascimentoAnimal = (CustomDate) in.readSerializable();
        this.numeroParticularAnimal = in.readString();
        this.cgnAnimal = in.readString();
        this.cgdAnimal = in.readString();
        this.fotoAnimal = in.readString();
        this.fotoAnimalUri = in.readParcelable(ClassLoader.getSystemClassLoader());
        this.vpaColetadoAnimal = in.readInt();
        this.vpsColetadoAnimal = in.readInt();
        // readList appends into the list it is given, so an empty list has to exist first; a
        // Parcel-built animal therefore never has a null list.
        this.listaPendencias = new ArrayList<>();
        in.readList(this.listaPendencias, Pendencia.class.getClassLoader());
        this.pendenciaVPA = in.readString();
        // Each boolean was written as a single byte, 1 or 0, and any nonzero byte reads back as
        // true.
        this.hasVPAFechado = in.readByte() != 0;
        this.hasBloqueioPai = in.readByte() != 0;
        this.hasBloqueioMae = in.readByte() != 0;
        this.grupoPendencias = in.readString();
        this.grupoPendenciasMae = in.readString();
        this.grupoPendenciasPai = in.readString();
        this.contadorPendencias = in.readInt();
        this.nomePai = in.readString();
        this.registroPai = in.readString();
        this.sanguePai = in.readString();
        this.codigoTipoSanguePai = in.readString();
        this.numeroParticularPai = in.readString();
        this.nomeMae = in.readString();
        this.registroMae = in.readString();
        this.sangueMae = in.readString();
        this.codigoTipoSangueMae = in.readString();
        this.numeroParticularMae = in.readString();
        this.receptoraAnimal = in.readString();
        this.idTipoSangueAntigo = in.readString();
        this.fotoAnimalAntigo = in.readString();
        this.caminhoFotoUri = in.readString();

        // The Bundle is read last because writeToParcel writes it last. Any failure here is
        // printed and swallowed, which leaves tipoPelagem null while keeping every field already
        // read.
        try {
            Bundle bundle = in.readBundle(TipoPelagem.class.getClassLoader());
            this.tipoPelagem = (TipoPelagem) bundle.getSerializable("tipoPelagem");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * optString returns an empty string for a missing key, so none of these String fields ends up
     * null. fotoAnimal, caminhoFotoUri, both collected counters, tipoPelagem and all pending
     * fields are not read from JSON and keep their defaults.
     */
    public Animal(JSONObject jsonObject) {
        this.id = jsonObject.optString(Metadata.JSON_FIELD_ID);
        this.idPai = jsonObject.optString(Metadata.JSON_FIELD_ID_PAI);
        this.idMae = jsonObject.optString(Metadata.JSON_FIELD_ID_MAE);
        this.idTipoPelagem = jsonObject.optString(Metadata.JSON_FIELD_ID_TIPO_PELAGEM);
        this.idTipoSangue = jsonObject.optString(Metadata.JSON_FIELD_ID_TIPO_SANGUE);
        this.nomeAnimal = jsonObject.optString(Metadata.JSON_FIELD_NOME_ANIMAL);
        this.numeroParticularAnimal = jsonObject.optString(Metadata.JSON_FIELD_NRO_PARTICULAR);
        this.cgnAnimal = jsonObject.optString(Metadata.JSON_FIELD_CGN);
        this.cgdAnimal = jsonObject.optString(Metadata.JSON_FIELD_CGD);
        this.sexoAnimal = jsonObject.optString(Metadata.JSON_FIELD_SEXO);
        this.nomePai = jsonObject.optString(Metadata.JSON_FIELD_NOMEPAI);
        this.registroPai = jsonObject.optString(Metadata.JSON_FIELD_REGPAI);
        this.sanguePai = jsonObject.optString(Metadata.JSON_FIELD_SANGUEPAI);
        this.codigoTipoSanguePai = jsonObject.optString(Metadata.JSON_FIELD_CODSANGUEPAI);
        this.numeroParticularPai = jsonObject.optString(Metadata.JSON_FIELD_BOTTONPAI);
        this.nomeMae = jsonObject.optString(Metadata.JSON_FIELD_NOMEMAE);
        this.registroMae = jsonObject.optString(Metadata.JSON_FIELD_REGMAE);
        this.sangueMae = jsonObject.optString(Metadata.JSON_FIELD_SANGUEMAE);
        this.codigoTipoSangueMae = jsonObject.optString(Metadata.JSON_FIELD_CODSANGUEMAE);
        this.numeroParticularMae = jsonObject.optString(Metadata.JSON_FIELD_BOTTONMAE);
        this.receptoraAnimal = jsonObject.optString(Metadata.JSON_FIELD_RECEPTORA);

        this.idTipoSangueAntigo = jsonObject.optString(Metadata.JSON_FIELD_ID_TIPO_SANGUE_ANTIGO);
        this.fotoAnimalAntigo = jsonObject.optString(Metadata.JSON_FIELD_FOTO_ANIMAL_ANTIGO);

        // A default date is set first, so an empty or absent value still leaves a non-null
        // CustomDate. Only the catch below replaces it with null.
        this.dataNascimentoAnimal = new CustomDate();

        try {
            // Skips an empty value and the literal text null, which is what optString gives for a
            // JSON null.
            if (!jsonObject.optString(Metadata.JSON_FIELD_DATA_NASCIMENTO).isEmpty() &&
                    !(jsonObject.optString(Metadata.JSON_FIELD_DATA_NASCIMENTO).equals("null"))) {
                Log.i("entityAnimal", "Data JSON: " + jsonObject.optString(Metadata.JSON_FIELD_DATA_NASCIMENTO));
                // A value shaped as two digits, slash, two digits, slash, four digits is parsed as
                // BRL-format text. Anything else, such as 1234, goes to optLong and setTime; a
                // non-numeric string there yields optLong's default of 0.
                if (jsonObject.optString(Metadata.JSON_FIELD_DATA_NASCIMENTO).matches("^[0-9]{2}/[0-9]{2}/[0-9]{4}$")) {
                    this.dataNascimentoAnimal = new CustomDate(jsonObject.optString(Metadata.JSON_FIELD_DATA_NASCIMENTO), CustomDate.Format.BRL);
                } else {
                    this.dataNascimentoAnimal.setTime(jsonObject.optLong(Metadata.JSON_FIELD_DATA_NASCIMENTO));
                }
            }
        } catch (Exception exception) {
            // Any parsing failure is logged and the date becomes null, so getDataNascimentoAnimal
            // can return null for animals built from JSON.
            Log.i("entityAnimal", "Erro: " + exception.getMessage());
            this.dataNascimentoAnimal = null;
        }

        // The null check on the date is needed here because the catch above may have cleared it.
        Log.i("entityAnimal",
                "Animal: " + this.getId() + ' ' + this.getNomeAnimal() +
                        "\nPai " + this.getIdPai() + ' ' + this.getNomePai() +
                        "\nMae " + this.getIdMae() + ' ' + this.getNomeMae() +
                        "\nData de Nascimento: " + (this.dataNascimentoAnimal == null ? "" : this.dataNascimentoAnimal.getDateStringWithFormat(CustomDate.Format.BRL)));

        //Coleta lista de pendências
        if ((jsonObject.optJSONArray(Metadata.JSON_FIELD_PENDENCIAS) != null)) {

            // When the key is missing or does not hold an array, this block is skipped and
            // listaPendencias stays null rather than empty.
            JSONArray pendencias = jsonObject.optJSONArray(Metadata.JSON_FIELD_PENDENCIAS);

            Log.i("entityAnimal", "Quantidade de pendências: " + pendencias.length() + " - Pendências: " + pendencias);

            // An empty array still produces an empty, non-null list.
            this.listaPendencias = new ArrayList<>();

            for (int i = 0; i < pendencias.length(); i++) {

                // Each array element becomes one Pendencia, added in array order, so the list
                // matches the JSON order.
                Pendencia pendencia = new Pendencia(pendencias.optJSONObject(i));
                this.listaPendencias.add(pendencia);
                Log.i("entityAnimal", "Animal com pendência de " + pendencia.getTipoPendencia());
            }
        }
    }

    /**
     * Requires the cursor to be already positioned on a row. Only the two id columns are checked
     * for presence; every other column is read directly, so the query must select each of them.
     */
    public Animal(Cursor cursor) {

        if (cursor.getColumnIndex(Metadata.PK_ALIAS) >= 0) {
            this.id = cursor.getString(cursor.getColumnIndex(Metadata.PK_ALIAS));
        }
        // If the row has both idAnimal and id, this later read overwrites the alias value, so id
        // takes priority.
        if (cursor.getColumnIndex(Metadata.PK) >= 0) {
            this.id = cursor.getString(cursor.getColumnIndex(Metadata.PK));
        }
        // Reads the references to Pai, Mae, coat type and blood type as the raw strings stored in
        // the row; none of the related objects is loaded here.
        this.idPai = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_ID_PAI));
        this.idMae = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_ID_MAE));
        this.idTipoPelagem = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_ID_TIPO_PELAGEM));
        this.idTipoSangue = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_ID_TIPO_SANGUE));
        this.nomeAnimal = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_NOME_ANIMAL));
        this.numeroParticularAnimal = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_NRO_PARTICULAR));
        this.cgnAnimal = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_CGN));
        this.cgdAnimal = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_CGD));
        this.sexoAnimal = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_SEXO));
        this.fotoAnimal = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_FOTO));
        this.caminhoFotoUri = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_CAMINHO_FOTO_URI));
        // Both collected counters are read as stored integers; no other path sets them except
        // their setters.
        this.vpaColetadoAnimal = cursor.getInt(cursor.getColumnIndex(Metadata.FIELD_VPA_COLETADO));
        this.vpsColetadoAnimal = cursor.getInt(cursor.getColumnIndex(Metadata.FIELD_VPS_COLETADO));
        this.nomePai = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_NOMEPAI));
        this.registroPai = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_REGPAI));
        this.sanguePai = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_SANGUEPAI));
        this.codigoTipoSanguePai = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_CODSANGUEPAI));
        this.numeroParticularPai = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_BOTTONPAI));
        this.nomeMae = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_NOMEMAE));
        this.registroMae = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_REGMAE));
        this.sangueMae = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_SANGUEMAE));
        this.codigoTipoSangueMae = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_CODSANGUEMAE));
        this.numeroParticularMae = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_BOTTONMAE));
        this.receptoraAnimal = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_RECEPTORA));
        this.idTipoSangueAntigo = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_ID_TIPO_SANGUE_ANTIGO));

        this.fotoAnimalAntigo = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_FOTO_ANIMAL_ANTIGO));

        // Unlike the JSON path, the date here is always non-null: whatever long the column holds
        // is passed straight to setTime.
        this.dataNascimentoAnimal = new CustomDate();
        this.dataNascimentoAnimal.setTime(cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_DATA_NASCIMENTO)));
    }

    public String getId() {
        return id;
    }

    /**
     * Returns this so that setter calls can be chained on one expression.
     */
    public Animal setId(String id) {
        this.id = id;
        return this;
    }

    public String getNumeroParticularPai() {
        return numeroParticularPai;
    }

    public Animal setNumeroParticularPai(String numeroParticularPai) {
        this.numeroParticularPai = numeroParticularPai;
        return this;
    }

    public String getNumeroParticularMae() {
        return numeroParticularMae;
    }

    public Animal setNumeroParticularMae(String numeroParticularMae) {
        this.numeroParticularMae = numeroParticularMae;
        return this;
    }

    public String getReceptoraAnimal() {
        return receptoraAnimal;
    }

    public Animal setReceptoraAnimal(String receptoraAnimal) {
        this.receptoraAnimal = receptoraAnimal;
        return this;
    }

    public String getFotoAnimal() {
        return fotoAnimal;
    }

    public Animal setFotoAnimal(String fotoAnimal) {
        this.fotoAnimal = fotoAnimal;
        return this;
    }

    @IgnorePersistence
    public Uri getFotoAnimalUri() {
        return this.fotoAnimalUri;
    }

    public Animal setFotoAnimalUri(Uri fotoAnimalUri) {
        this.fotoAnimalUri = fotoAnimalUri;
        return this;
    }

    public String getCaminhoFotoUri() {
        return caminhoFotoUri;
    }

    public Animal setCaminhoFotoUri(String caminhoFotoUri) {
        this.caminhoFotoUri = caminhoFotoUri;
        return this;
    }

    public int getVpaColetadoAnimal() {
        return vpaColetadoAnimal;
    }

    public Animal setVpaColetadoAnimal(int vpaColetadoAnimal) {
        this.vpaColetadoAnimal = vpaColetadoAnimal;
        return this;
    }

    public int getVpsColetadoAnimal() {
        return vpsColetadoAnimal;
    }

    /**
     * Returns void, unlike most setters in this class, so it cannot be used in the middle of a
     * chain; setIdTipoSangueAntigo and setFotoAnimalAntigo behave the same way.
     */
    public void setVpsColetadoAnimal(int vpsColetadoAnimal) {
        this.vpsColetadoAnimal = vpsColetadoAnimal;
    }

    @IgnorePersistence
    public String getPendenciaVPA() {
        return pendenciaVPA;
    }

    public Animal setPendenciaVPA(String pendenciaVPA) {
        this.pendenciaVPA = pendenciaVPA;
        return this;
    }

    @IgnorePersistence
    public String getGrupoPendencias() {
        return grupoPendencias;
    }

    public Animal setGrupoPendencias(String grupoPendencias) {
        this.grupoPendencias = grupoPendencias;
        return this;
    }

    @IgnorePersistence
    public String getGrupoPendenciasMae() {
        return grupoPendenciasMae;
    }

    public Animal setGrupoPendenciasMae(String grupoPendenciasMae) {
        this.grupoPendenciasMae = grupoPendenciasMae;
        return this;
    }

    @IgnorePersistence
    public String getGrupoPendenciasPai() {
        return grupoPendenciasPai;
    }

    public Animal setGrupoPendenciasPai(String grupoPendenciasPai) {
        this.grupoPendenciasPai = grupoPendenciasPai;
        return this;
    }

    /**
     * Returns the stored count, not the size of listaPendencias.
     */
    @IgnorePersistence
    public int getContadorPendencias() {
        return contadorPendencias;
    }

    public Animal setContadorPendencias(int contadorPendencias) {
        this.contadorPendencias = contadorPendencias;
        return this;
    }

    //SETTERS E GETTERS PARA AS PENDÊNCIAS
    @IgnorePersistence
    public boolean isHasVPAFechado() {
        return hasVPAFechado;
    }

    public Animal setHasVPAFechado(boolean hasVPAFechado) {
        this.hasVPAFechado = hasVPAFechado;
        return this;
    }

    @IgnorePersistence
    public boolean isHasBloqueioPai() {
        return hasBloqueioPai;
    }

    public Animal setHasBloqueioPai(boolean hasBloqueioPai) {
        this.hasBloqueioPai = hasBloqueioPai;
        return this;
    }

    @IgnorePersistence
    public boolean isHasBloqueioMae() {
        return hasBloqueioMae;
    }

    public Animal setHasBloqueioMae(boolean hasBloqueioMae) {
        this.hasBloqueioMae = hasBloqueioMae;
        return this;
    }


    public String getIdPai() {
        return idPai;
    }

    public Animal setIdPai(String idPai) {
        this.idPai = idPai;
        return this;
    }

    public String getIdMae() {
        return idMae;
    }

    public Animal setIdMae(String idMae) {
        this.idMae = idMae;
        return this;
    }

    public String getSexoAnimal() {
        return sexoAnimal;
    }

    public Animal setSexoAnimal(String sexoAnimal) {
        this.sexoAnimal = sexoAnimal;
        return this;
    }

    public String getIdTipoSangue() {
        return idTipoSangue;
    }

    public Animal setIdTipoSangue(String idTipoSangue) {
        this.idTipoSangue = idTipoSangue;
        return this;
    }

    /**
     * This can be null even when idTipoPelagem is set, because only setTipoPelagem or a Parcel
     * fills the object.
     */
    @IgnorePersistence
    public TipoPelagem getTipoPelagem() {
        return tipoPelagem;
    }

    public Animal setTipoPelagem(TipoPelagem tipoPelagem) {
        this.tipoPelagem = tipoPelagem;
        return this;
    }

    public String getIdTipoPelagem() {
        return idTipoPelagem;
    }

    public Animal setIdTipoPelagem(String idTipoPelagem) {
        this.idTipoPelagem = idTipoPelagem;
        return this;
    }

    public String getNomeAnimal() {
        return nomeAnimal;
    }

    public Animal setNomeAnimal(String nomeAnimal) {
        this.nomeAnimal = nomeAnimal;
        return this;
    }

    /**
     * Can return null for an animal built from JSON whose date failed to parse.
     */
    public CustomDate getDataNascimentoAnimal() {
        return dataNascimentoAnimal;
    }

    public Animal setDataNascimentoAnimal(CustomDate dataNascimentoAnimal) {
        this.dataNascimentoAnimal = dataNascimentoAnimal;
        return this;
    }

    /**
     * Can return null (see the field). It returns the stored list itself, so changes the caller
     * makes to it change this animal.
     */
    @IgnorePersistence
    public List<Pendencia> getListaPendencias() {
        return listaPendencias;
    }

    /**
     * Stores the given reference as is, so the caller and this object share the same list
     * afterwards.
     */
    public Animal setListaPendencias(List<Pendencia> listaPendencias) {
        this.listaPendencias = listaPendencias;
        return this;
    }

    public String getNumeroParticularAnimal() {
        return numeroParticularAnimal;
    }

    public Animal setNumeroParticularAnimal(String numeroParticularAnimal) {
        this.numeroParticularAnimal = numeroParticularAnimal;
        return this;
    }

    public String getCgnAnimal() {
        return cgnAnimal;
    }

    public Animal setCgnAnimal(String cgnAnimal) {
        this.cgnAnimal = cgnAnimal;
        return this;
    }

    public String getCgdAnimal() {
        return cgdAnimal;
    }

    public Animal setCgdAnimal(String cgdAnimal) {
        this.cgdAnimal = cgdAnimal;
        return this;
    }

    public String getNomePai() {
        return nomePai;
    }

    public Animal setNomePai(String nomePai) {
        this.nomePai = nomePai;
        return this;
    }

    public String getRegistroPai() {
        return registroPai;
    }

    public Animal setRegistroPai(String registroPai) {
        this.registroPai = registroPai;
        return this;
    }

    public String getSanguePai() {
        return sanguePai;
    }

    public Animal setSanguePai(String sanguePai) {
        this.sanguePai = sanguePai;
        return this;
    }

    public String getCodigoTipoSanguePai() {
        return codigoTipoSanguePai;
    }

    public Animal setCodigoTipoSanguePai(String codigoTipoSanguePai) {
        this.codigoTipoSanguePai = codigoTipoSanguePai;
        return this;
    }

    public String getNomeMae() {
        return nomeMae;
    }

    public Animal setNomeMae(String nomeMae) {
        this.nomeMae = nomeMae;
        return this;
    }

    public String getRegistroMae() {
        return registroMae;
    }

    public Animal setRegistroMae(String registroMae) {
        this.registroMae = registroMae;
        return this;
    }

    public String getSangueMae() {
        return sangueMae;
    }

    public Animal setSangueMae(String sangueMae) {
        this.sangueMae = sangueMae;
        return this;
    }

    public String getCodigoTipoSangueMae() {
        return codigoTipoSangueMae;
    }

    public Animal setCodigoTipoSangueMae(String codigoTipoSangueMae) {
        this.codigoTipoSangueMae = codigoTipoSangueMae;
        return this;
    }

    public String getIdTipoSangueAntigo() {
        return idTipoSangueAntigo;
    }

    public void setIdTipoSangueAntigo(String idTipoSangueAntigo) {
        this.idTipoSangueAntigo = idTipoSangueAntigo;
    }

    public String getFotoAnimalAntigo() {
        return fotoAnimalAntigo;
    }

    public void setFotoAnimalAntigo(String fotoAnimalAntigo) {
        this.fotoAnimalAntigo = fotoAnimalAntigo;
    }

    /**
     * Key names for the two data sources. FIELD_ constants name local table columns read by the
     * Cursor constructor, and JSON_FIELD_ constants name server keys read by the JSON constructor.
     * Several pairs differ (the animal id is column id but JSON key codigoAnimal), so a rename on
     * one side must not be copied blindly to the other.
     */
    public interface Metadata {
        String TABLE_NAME = "Animal";
        String TABLE_ALIAS = "a";
        String ORDER_BY_ASC = "ASC";
        String ORDER_BY_DESC = "DESC";

        /**
         * Colunas do banco local
         */
        String PK = "id";
        /**
         * Holds the same text as PK, so either constant addresses the same column.
         */
        String FIELD_ID = "id";
        String FIELD_ID_PAI = "idPai";
        String FIELD_ID_MAE = "idMae";
        String FIELD_ID_TIPO_SANGUE = "idTipoSangue";
        String FIELD_ID_TIPO_PELAGEM = "idTipoPelagem";
        String FIELD_NOME_ANIMAL = "nomeAnimal";
        String FIELD_DATA_NASCIMENTO = "dataNascimentoAnimal";
        String FIELD_NRO_PARTICULAR = "numeroParticularAnimal";
        String FIELD_CGN = "cgnAnimal";
        String FIELD_CGD = "cgdAnimal";
        String FIELD_SEXO = "sexoAnimal";
        String FIELD_FOTO = "fotoAnimal";
        String FIELD_CAMINHO_FOTO_URI = "caminhoFotoUri";
        String FIELD_VPA_COLETADO = "vpaColetadoAnimal";
        String FIELD_VPS_COLETADO = "vpsColetadoAnimal";
        String FIELD_NOMEPAI = "nomePai";
        String FIELD_REGPAI = "registroPai";
        String FIELD_SANGUEPAI = "sanguePai";
        String FIELD_CODSANGUEPAI = "codigoTipoSanguePai";
        String FIELD_BOTTONPAI = "numeroParticularPai";
        String FIELD_NOMEMAE = "nomeMae";
        String FIELD_REGMAE = "registroMae";
        String FIELD_SANGUEMAE = "sangueMae";
        String FIELD_CODSANGUEMAE = "codigoTipoSangueMae";
        String FIELD_BOTTONMAE = "numeroParticularMae";
        String FIELD_RECEPTORA = "receptoraAnimal";
        String FIELD_ID_TIPO_SANGUE_ANTIGO = "idTipoSangueAntigo";
        String FIELD_FOTO_ANIMAL_ANTIGO = "fotoAnimalAntigo";
        /**
         * Colunas do JSON
         */
        String JSON_FIELD_ID = "codigoAnimal";
        String JSON_FIELD_ID_PAI = "codigoPai";
        String JSON_FIELD_ID_MAE = "codigoMae";
        /**
         * The blood-type values arrive under sigla keys but are stored in the idTipoSangue,
         * sanguePai and sangueMae fields, whose column names differ.
         */
        String JSON_FIELD_ID_TIPO_SANGUE = "siglaTipoSangue";
        String JSON_FIELD_ID_TIPO_PELAGEM = "codigoTipoPelagem";
        String JSON_FIELD_DESC_TIPO_PELAGEM = "descTipoPelagem";
        String JSON_FIELD_DATA_NASCIMENTO = "dataNascimentoAnimal";
        String JSON_FIELD_NOME_ANIMAL = "nomeAnimal";
        /**
         * This JSON key fills numeroParticularAnimal, although the local column keeps the field's
         * own name.
         */
        String JSON_FIELD_NRO_PARTICULAR = "nroPartTransferenciaCriador";
        String JSON_FIELD_CGN = "mascaraRegNascimento";
        String JSON_FIELD_CGD = "mascaraRegDefinitivo";
        String JSON_FIELD_SEXO = "sexoAnimal";
        String JSON_FIELD_NOMEPAI = "nomePai";
        String JSON_FIELD_REGPAI = "registroPai";
        String JSON_FIELD_SANGUEPAI = "siglaTipoSanguePai";
        String JSON_FIELD_CODSANGUEPAI = "codigoTipoSanguePai";
        String JSON_FIELD_BOTTONPAI = "numeroParticularPai";
        String JSON_FIELD_NOMEMAE = "nomeMae";
        String JSON_FIELD_REGMAE = "registroMae";
        String JSON_FIELD_SANGUEMAE = "siglaTipoSangueMae";
        String JSON_FIELD_CODSANGUEMAE = "codigoTipoSangueMae";
        String JSON_FIELD_BOTTONMAE = "numeroParticularMae";
        String JSON_FIELD_RECEPTORA = "receptoraAnimal";
        /**
         * Matched with a capital P; org.json keys are case-sensitive, so a lowercase key from the
         * server would leave listaPendencias null.
         */
        String JSON_FIELD_PENDENCIAS = "Pendencias";
        String JSON_FIELD_ID_TIPO_SANGUE_ANTIGO = "idTipoSangueAntigo";

        String JSON_FIELD_FOTO_ANIMAL_ANTIGO = "fotoAnimalAntigo";

        /**
         * An alternative id column name that the Cursor constructor checks before PK, for result
         * sets that expose the id under this name.
         */
        String PK_ALIAS = "idAnimal";
    }

    //METODOS
    @Override
    public int describeContents() {
        // Returns 0 for every instance, declaring that no file descriptors are written into the
        // Parcel.
        return 0;
    }

    /**
     * The write order here is the contract for the private Parcel constructor; both lists of
     * fields must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.idPai);
        dest.writeString(this.idMae);
        dest.writeString(this.sexoAnimal);
        dest.writeString(this.idTipoSangue);
        dest.writeString(this.idTipoPelagem);
        dest.writeString(this.nomeAnimal);
        dest.writeSerializable(this.dataNascimentoAnimal);
        dest.writeString(this.numeroParticularAnimal);
        dest.writeString(this.cgnAnimal);
        dest.writeString(this.cgdAnimal);
        dest.writeString(this.fotoAnimal);
        dest.writeParcelable(this.fotoAnimalUri, 1);
        dest.writeInt(this.vpaColetadoAnimal);
        dest.writeInt(this.vpsColetadoAnimal);
        dest.writeList(this.listaPendencias);
        dest.writeString(this.pendenciaVPA);
        // Parcel has no direct boolean write used here, so each flag becomes one byte, 1 for true
        // and 0 for false, and the reader treats nonzero as true.
        dest.writeByte(this.hasVPAFechado ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasBloqueioPai ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasBloqueioMae ? (byte) 1 : (byte) 0);
        dest.writeString(this.grupoPendencias);
        dest.writeString(this.grupoPendenciasMae);
        dest.writeString(this.grupoPendenciasPai);
        dest.writeInt(this.contadorPendencias);
        dest.writeString(this.nomePai);
        dest.writeString(this.registroPai);
        dest.writeString(this.sanguePai);
        dest.writeString(this.codigoTipoSanguePai);
        dest.writeString(this.numeroParticularPai);
        dest.writeString(this.nomeMae);
        dest.writeString(this.registroMae);
        dest.writeString(this.sangueMae);
        dest.writeString(this.codigoTipoSangueMae);
        dest.writeString(this.numeroParticularMae);
        dest.writeString(this.receptoraAnimal);
        dest.writeString(this.idTipoSangueAntigo);
        dest.writeString(this.fotoAnimalAntigo);
        dest.writeString(this.caminhoFotoUri);

        // tipoPelagem travels inside a Bundle under the key tipoPelagem, which the reader looks up
        // by the same text. It must stay the final write because the reader reads the Bundle last.
        Bundle bundle = new Bundle();
        bundle.putSerializable("tipoPelagem", this.tipoPelagem);
        dest.writeBundle(bundle);
    }

    /**
     * The static CREATOR field that Parcelable requires. createFromParcel hands off to the private
     * constructor, and newArray returns an array of the requested size with every slot null.
     */
    public static final Creator<Animal> CREATOR = new Creator<Animal>() {
        @Override
        public Animal createFromParcel(Parcel in) {
            return new Animal(in);
        }

        @Override
        public Animal[] newArray(int size) {
            return new Animal[size];
        }
    };
}
