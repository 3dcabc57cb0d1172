/*
 * Holds one inspection of an animal within an atendimento: type, status, date, notes, position
 * text, reprint count and several Vps fields. It can also hold linked Animal and StatusInspecao
 * objects. The cursor constructor reads the current row, while the empty constructor and the
 * chaining setters build a record by hand. The linked objects are never read from the cursor and
 * are filled only through their setters. Metadata gives the table, its alias, the column names,
 * the sort order and an id alias for queries that rename the id column.
 */
package br.com.selmevel.puremobile.entity;

import android.database.Cursor;

import br.com.selmevel.puremobile.core.annotations.IgnorePersistence;
import br.com.selmevel.puremobile.core.helpers.types.CustomDate;

import java.io.Serializable;

public class Inspecao implements Serializable{

    //PK
    private Long id;
    private int multiplicadorInspecao;

    private String idTipo;
    private String idAnimal;
    private CustomDate dataInspecao;
    private String idStatus;
    private Long idAtendimento;
    private String obsInspecao;
    private String latInspecao;
    private String lonInspecao;
    private String explicacaoInspecao;
    private int reimpressaoInspecao;
    private String observacaoVps;
    private String registroVpsPai;
    private String registroVpsMae;
    private int flagRgdgr;

    private Animal animal;
    private StatusInspecao statusInspecao;

    /**
     * The cursor must already be positioned on a row.
     */
    public Inspecao(Cursor cursor) {
        // The id is first read under the alias idInspecao. If that read throws, the stack trace is
        // printed and the plain id column is read instead. When a query returns both columns, the
        // alias value wins.
        try {
            id = cursor.getLong(cursor.getColumnIndex((Metadata.PK_ALIAS)));
        } catch (Throwable e) {
            e.printStackTrace();
            id = cursor.getLong(cursor.getColumnIndex((Metadata.PK)));
        }


        idTipo = cursor.getString(cursor.getColumnIndex((Metadata.FIELD_ID_TIPO)));
        idAnimal = cursor.getString(cursor.getColumnIndex((Metadata.FIELD_ID_ANIMAL)));
        idStatus = cursor.getString(cursor.getColumnIndex((Metadata.FIELD_ID_STATUS)));
        // getLong returns a primitive, so idAtendimento is never null after this constructor. On a
        // record built with the empty constructor it stays null until set.
        idAtendimento = cursor.getLong(cursor.getColumnIndex((Metadata.FIELD_ID_ATENDIMENTO)));
        obsInspecao = cursor.getString(cursor.getColumnIndex((Metadata.FIELD_OBS_INSPECAO)));
        latInspecao = cursor.getString(cursor.getColumnIndex((Metadata.FIELD_LAT_INSPECAO)));
        lonInspecao = cursor.getString(cursor.getColumnIndex((Metadata.FIELD_LON_INSPECAO)));
        explicacaoInspecao = cursor.getString(cursor.getColumnIndex((Metadata.FIELD_EXPLICACAO_INSPECAO)));
        // The three int columns read here (this one, reimpressaoInspecao and flagRgdgr) are
        // primitives, so on a record built with the empty constructor they are 0 until set.
        multiplicadorInspecao =  cursor.getInt(cursor.getColumnIndex((Metadata.FIELD_MULTIPLICADOR)));
        reimpressaoInspecao = cursor.getInt(cursor.getColumnIndex((Metadata.FIELD_REIMPRESSAO_INSPECAO)));
        observacaoVps = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_OBSERVACAO_VPS));
        registroVpsPai = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_REGISTRO_VPS_PAI));
        registroVpsMae = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_REGISTRO_VPS_MAE));
        flagRgdgr = cursor.getInt(cursor.getColumnIndex(Metadata.FIELD_FLAG_RGDGR));
        // The date column holds a number, not text as in Fazenda. A fresh CustomDate is made and
        // its time is set from that long, which Date.setTime takes as milliseconds since the
        // epoch; for example, 0 gives the epoch start. dataInspecao is therefore never null after
        // this constructor.
        dataInspecao = new CustomDate();
        dataInspecao.setTime(cursor.getLong(cursor.getColumnIndex((Metadata.FIELD_DATA_INSPECAO))));



    }

    public Inspecao(){

    }

    @IgnorePersistence
    public Long getId() {
        return id;
    }

    /**
     * On a record built with the empty constructor, id is null until this is called.
     */
    public Inspecao setId(Long id) {
        this.id = id;
        return this;
    }

    public int getMultiplicadorInspecao(){
        return this.multiplicadorInspecao;
    }

    public Inspecao setMultiplicadorInspecao(int multiplicadorInspecao){
        this.multiplicadorInspecao = multiplicadorInspecao;
        return this;

    }

    public String getIdTipo() {
        return idTipo;
    }

    public Inspecao setIdTipo(String idTipo) {
        this.idTipo = idTipo;
        return this;
    }

    public String getIdAnimal() {
        return idAnimal;
    }

    public Inspecao setIdAnimal(String idAnimal) {
        this.idAnimal = idAnimal;
        return this;
    }

    public CustomDate getDataInspecao(){
        return dataInspecao;
    }

    public Inspecao setDataInspecao(CustomDate dataInspecao){
        this.dataInspecao = dataInspecao;
        return this;
    }

    public String getIdStatus() {
        return idStatus;
    }

    public Inspecao setIdStatus(String idStatus) {
        this.idStatus = idStatus;
        return this;
    }

    public Long getIdAtendimento() {
        return idAtendimento;
    }

    public Inspecao setIdAtendimento(Long idAtendimento) {
        this.idAtendimento = idAtendimento;
        return this;
    }

    public String getObsInspecao() {
        return obsInspecao;
    }

    public Inspecao setObsInspecao(String obsInspecao) {
        this.obsInspecao = obsInspecao;
        return this;
    }

    public String getLatInspecao() {
        return latInspecao;
    }

    public Inspecao setLatInspecao(String latInspecao) {
        this.latInspecao = latInspecao;
        return this;
    }

    public String getLonInspecao() {
        return lonInspecao;
    }

    public Inspecao setLonInspecao(String lonInspecao) {
        this.lonInspecao = lonInspecao;
        return this;
    }

    public String getExplicacaoInspecao() {
        return explicacaoInspecao;
    }

    public Inspecao setExplicacaoInspecao(String explicacaoInspecao) {
        this.explicacaoInspecao = explicacaoInspecao;
        return this;
    }

    public int getReimpressaoInspecao() {
        return reimpressaoInspecao;
    }

    public Inspecao setReimpressaoInspecao(int reimpressaoInspecao) {
        this.reimpressaoInspecao = reimpressaoInspecao;
        return this;
    }

    @IgnorePersistence
    public Animal getAnimal() {
        return animal;
    }

    public Inspecao setAnimal(Animal animal) {
        this.animal = animal;
        return this;
    }

    @IgnorePersistence
    public StatusInspecao getStatusInspecao() {
        return statusInspecao;
    }

    public Inspecao setStatusInspecao(StatusInspecao statusInspecao) {
        this.statusInspecao = statusInspecao;
        return this;
    }

    public String getObservacaoVps() {
        return observacaoVps;
    }

    public Inspecao setObservacaoVps(String observacaoVps) {
        this.observacaoVps = observacaoVps;
        return this;
    }

    public String getRegistroVpsPai() {
        return registroVpsPai;
    }

    public Inspecao setRegistroVpsPai(String registroVpsPai) {
        this.registroVpsPai = registroVpsPai;
        return this;
    }

    public String getRegistroVpsMae() {
        return registroVpsMae;
    }

    public Inspecao setRegistroVpsMae(String registroVpsMae) {
        this.registroVpsMae = registroVpsMae;
        return this;
    }

    public int getFlagRgdgr() {
        return flagRgdgr;
    }

    public Inspecao setFlagRgdgr(int flagRgdgr) {
        this.flagRgdgr = flagRgdgr;
        return this;
    }

    public static interface Metadata {

        public static final String TABLE_NAME = "Inspecao";
        public static final String TABLE_ALIAS = "i";

        public static final String FIELD_ID = "id";
        public static final String FIELD_ID_TIPO = "idTipo";
        public static final String FIELD_ID_ANIMAL = "idAnimal";
        public static final String FIELD_DATA_INSPECAO = "dataInspecao";
        public static final String FIELD_ID_STATUS = "idStatus";
        public static final String FIELD_ID_ATENDIMENTO = "idAtendimento";
        public static final String FIELD_OBS_INSPECAO = "obsInspecao";
        public static final String FIELD_LAT_INSPECAO = "latInspecao";
        public static final String FIELD_LON_INSPECAO = "lonInspecao";
        public static final String FIELD_EXPLICACAO_INSPECAO = "explicacaoInspecao";
        public static final String FIELD_MULTIPLICADOR = "multiplicadorInspecao";
        public static final String FIELD_REIMPRESSAO_INSPECAO = "reimpressaoInspecao";
        public static final String FIELD_OBSERVACAO_VPS = "observacaoVps";
        public static final String FIELD_REGISTRO_VPS_PAI = "registroVpsPai";
        public static final String FIELD_REGISTRO_VPS_MAE = "registroVpsMae";
        public static final String FIELD_FLAG_RGDGR = "flagRgdgr";

        public static final String PK = FIELD_ID;

        /**
         * The name under which a query may return the inspection id; the cursor constructor tries
         * it before FIELD_ID.
         */
        public static final String PK_ALIAS = "idInspecao";

        /**
         * Inspections sort by the stored numeric date, smallest value first, which is the oldest.
         */
        public static final String ORDER_BY = FIELD_DATA_INSPECAO + " ASC";

    }
}
