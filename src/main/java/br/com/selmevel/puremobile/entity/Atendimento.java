/*
 * Models one record of the Atendimento table as a mutable entity. Metadata names the columns, the
 * Cursor constructor fills the fields from a query row, and every setter returns this so that
 * updates can be chained. The Desconto list, the Criador and the Fazenda are linked only in
 * memory, and their getters carry @IgnorePersistence. Two nested enums supply a label resource id
 * for each service type and a fixed message for each status. The status field itself is a plain
 * String, and nothing in the class converts between that field and the StatusAtendimento
 * constants.
 */
package br.com.selmevel.puremobile.entity;

import android.database.Cursor;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.core.annotations.IgnorePersistence;
import br.com.selmevel.puremobile.core.helpers.types.CustomDate;

import java.util.Date;
import java.util.List;

public class Atendimento {

    /**
     * Each constant holds an R.string resource id, not text. Callers must resolve it through
     * Android resources to get the label.
     */
    public enum Values {
        NA_PROPRIEDADE(R.string.model_tipoatendimento_na_propriedade),
        TERCEIROS(R.string.model_tipoatendimento_terceiros),
        EXPOSICAO_OU_FEIRA(R.string.model_tipoatendimento_exp_ou_feira),
        PROVAS(R.string.model_tipoatendimento_provas);

        private int descTipoAtendimento;
        Values(int descTipoAtendimento){
            this.descTipoAtendimento = descTipoAtendimento;
        }

        public int getDescTipoAtendimento() {
            return descTipoAtendimento;
        }
    }

    /**
     * Each constant carries a fixed upper-case message that getStatus returns unchanged.
     */
    public enum StatusAtendimento {
        AGUARDANDO_CONCLUSAO("AGUARDANDO CONCLUS\u00c3O DO ATENDIMENTO"),
        AGUARDANDO_ENVIO("AGUARDANDO ENVIO DO ATENDIMENTO"),
        FALHA("FALHA AO ENVIAR ATENDIMENTO"),
        SUCESSO("ATENDIMENTO ENVIADO COM SUCESSO");

        private final String status;

        StatusAtendimento(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * The Cursor constructor looks up every column through these names. A name that does not match
     * the query's columns makes getColumnIndex return -1, and the read that follows fails.
     */
    public interface Metadata {
        String TABLE_NAME = "Atendimento";
        String PK = "id";
        String FIELD_ID = "id";
        /**
         * The value matches what PK + TABLE_NAME would build, "id" + "Atendimento" =
         * "idAtendimento". Cidade and Criador build their aliases that way.
         */
        String PK_ALIAS = "idAtendimento";
        /**
         * This expands to "id DESC", so higher ids come first.
         */
        String ORDER_BY = PK + " DESC";

        String FIELD_DATA = "dataAtendimento";
        String FIELD_DATAENVIO = "dataEnvioAtendimento";
        String FIELD_DATAFECHAMENTO = "dataFechamentoAtendimento";
        String FIELD_DATAEXCLUSAO = "dataExclusaoAtendimento";
        String FIELD_QTDINSPECAO = "qtdInspecionadaAtendimento";
        String FIELD_VALOR = "valorAtendimento";
        String FIELD_OBS = "obsAtendimento";
        String FIELD_IDFAZENDA = "idFazenda";
        String FIELD_IDUSUARIO = "idUsuario";
        String FIELD_IDTIPOPAGAMENTO = "idTipoPagamento";
        String FIELD_LATABERTURA = "latAberturaAtendimento";
        String FIELD_LONABERTURA = "lonAberturaAtendimento";
        String FIELD_LATENCERRAMENTO = "latEncerramentoAtendimento";
        String FIELD_LONENCERRAMENTO = "lonEncerramentoAtendimento";
        String FIELD_IDTIPOPARCELAMENTO = "idTipoParcelamento";
        String FIELD_VISIBLE = "visible";
        String FIELD_TIPOATENDIMENTO = "tipoAtendimento";
        String FIELD_NOMERESPONSAVEL_ATENDIMENTO = "nomeResponsavelAtendimento";
        String FIELD_DOCUMENTORESPONSAVEL_ATENDIMENTO = "documentoResponsavelAtendimento";
        String FIELD_STATUS = "status";

    }

    //CAMPOS DA TABELA
    private Long id;
    /**
     * All four dates stay null until a setter assigns them or the Cursor constructor finds a
     * positive millisecond value in the column.
     */
    private Date dataAtendimento;
    private Date dataEnvioAtendimento;
    private Date dataFechamentoAtendimento;
    private Date dataExclusaoAtendimento;
    /**
     * These primitives default to 0 on a no-arg instance. A count of 0 and a value of 0.0
     * therefore look the same as values that were never set.
     */
    private int qtdInspecionadaAtendimento;
    private double valorAtendimento;
    private String obsAtendimento;
    private Long idFazenda;
    private Long idUsuario;
    private Long idTipoPagamento;
    private String latAberturaAtendimento;
    private String lonAberturaAtendimento;
    private String latEncerramentoAtendimento;
    private String lonEncerramentoAtendimento;
    /**
     * The Long ids are null on a no-arg instance until set. After the Cursor constructor they are
     * boxed from getLong, so they are never null.
     */
    private Long idTipoParcelamento;

    //CAMPOS DE RELATORIOS PARA VINCULAR ENTIDADES E NAO GRAVAR NO BANCO TABELA
    private List<Desconto> descontos;
    private Criador criador;
    private Fazenda fazenda;

    /**
     * This defaults to true in both constructors. The column stores it as an integer, and only 1
     * reads back as true.
     */
    private boolean visible;
    private String tipoAtendimento;
    private String nomeResponsavelAtendimento;
    private String documentoResponsavelAtendimento;

    /**
     * This is free text. Nothing here restricts it to the StatusAtendimento messages.
     */
    private String status;


    /**
     * Every field except visible stays null or 0.
     */
    public Atendimento() {
        visible = true;
    }

    /**
     * The caller must move the cursor onto a row before calling this. The query must also return
     * every column listed in Metadata. Only the date reads sit inside the try block, so a missing
     * non-date column makes the constructor throw.
     */
    public Atendimento(Cursor cursor) {
        visible = true;
        //convert cursor to object.
        this.id = cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_ID));
        this.qtdInspecionadaAtendimento = cursor.getInt(cursor.getColumnIndex(Metadata.FIELD_QTDINSPECAO));
        this.valorAtendimento = cursor.getDouble(cursor.getColumnIndex(Metadata.FIELD_VALOR));
        this.obsAtendimento = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_OBS));
        this.idFazenda = cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_IDFAZENDA));
        this.idUsuario = cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_IDUSUARIO));
        this.latAberturaAtendimento = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_LATABERTURA));
        this.lonAberturaAtendimento = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_LONABERTURA));
        this.latEncerramentoAtendimento = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_LATENCERRAMENTO));
        this.lonEncerramentoAtendimento = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_LONENCERRAMENTO));
        this.idTipoPagamento = cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_IDTIPOPAGAMENTO));
        this.idTipoParcelamento = cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_IDTIPOPARCELAMENTO));
        // A stored 1 gives true. Any other integer, such as 0 or 2, gives false.
        this.visible = cursor.getInt(cursor.getColumnIndex(Metadata.FIELD_VISIBLE)) == 1 ? true : false;
        this.tipoAtendimento = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_TIPOATENDIMENTO));
        this.nomeResponsavelAtendimento = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_NOMERESPONSAVEL_ATENDIMENTO));
        this.documentoResponsavelAtendimento = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_DOCUMENTORESPONSAVEL_ATENDIMENTO));
        this.status = cursor.getString(cursor.getColumnIndex(Metadata.FIELD_STATUS));

        //Converte long to date.
        //with try/catch to avoid exception.
        try {
            // A Date object is created only for a stored value greater than 0, so 0 or a negative
            // value leaves the field null. For example, a stored 0 in dataAtendimento keeps
            // getDataAtendimento() returning null. All four checks share one try block, so an
            // exception on an earlier column skips the later ones and leaves them null.
            if (cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_DATA)) > 0) {
                // A CustomDate goes into a Date field, and setTime then copies the stored
                // milliseconds into it.
                this.dataAtendimento = new CustomDate();
                this.dataAtendimento.setTime(cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_DATA)));
            }
            if (cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_DATAENVIO)) > 0) {
                this.dataEnvioAtendimento = new CustomDate();
                this.dataEnvioAtendimento.setTime(cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_DATAENVIO)));
            }
            if (cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_DATAEXCLUSAO)) > 0) {
                this.dataExclusaoAtendimento = new CustomDate();
                this.dataExclusaoAtendimento.setTime(cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_DATAEXCLUSAO)));
            }
            if (cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_DATAFECHAMENTO)) > 0) {
                this.dataFechamentoAtendimento = new CustomDate();
                this.dataFechamentoAtendimento.setTime(cursor.getLong(cursor.getColumnIndex(Metadata.FIELD_DATAFECHAMENTO)));
            }
        } catch (Exception e) {
            // The exception is only printed. The object is still returned, with the fields
            // assigned before the failure.
            e.printStackTrace();
        }
    }

    public Long getIdTipoPagamento() {
        return idTipoPagamento;
    }

    public Atendimento setIdTipoPagamento(Long idTipoPagamento) {
        this.idTipoPagamento = idTipoPagamento;
        return this;
    }

    public Long getIdTipoParcelamento() {
        return idTipoParcelamento;
    }

    public Atendimento setIdTipoParcelamento(Long idTipoParcelamento) {
        this.idTipoParcelamento = idTipoParcelamento;
        return this;
    }

    /**
     * The annotation on the getter marks descontos as a field that is not stored in the table. The
     * same holds for criador and fazenda below.
     */
    @IgnorePersistence
    public List<Desconto> getDescontos() {
        return descontos;
    }

    public Atendimento setDescontos(List<Desconto> descontos) {
        this.descontos = descontos;
        return this;
    }

    /**
     * This Date overload and the CustomDate overload further down write the same field. A call
     * with a CustomDate argument picks the more specific CustomDate version, but the result is
     * identical.
     */
    public Atendimento setDataAtendimento(Date dataAtendimento) {
        this.dataAtendimento = dataAtendimento;
        return this;
    }

    public Atendimento setDataEnvioAtendimento(Date dataEnvioAtendimento) {
        this.dataEnvioAtendimento = dataEnvioAtendimento;
        return this;
    }

    public Atendimento setDataExclusaoAtendimento(Date dataExclusaoAtendimento) {
        this.dataExclusaoAtendimento = dataExclusaoAtendimento;
        return this;
    }

    public Atendimento setDataFechamentoAtendimento(Date dataFechamentoAtendimento) {
        this.dataFechamentoAtendimento = dataFechamentoAtendimento;
        return this;
    }

    /**
     * Only setCriador fills this field. Neither constructor loads it from a row.
     */
    @IgnorePersistence
    public Criador getCriador() {
        return criador;
    }

    public Atendimento setCriador(Criador criador) {
        this.criador = criador;
        return this;
    }

    /**
     * descricaoAtendimento dereferences this field, so it must be set before that method is
     * called.
     */
    @IgnorePersistence
    public Fazenda getFazenda() {
        return fazenda;
    }

    public Atendimento setFazenda(Fazenda fazenda) {
        this.fazenda = fazenda;
        return this;
    }

    /**
     * This returns null for an instance built with the no-arg constructor until setId is called.
     */
    public Long getId() {
        return id;
    }

    public Atendimento setId(Long id) {
        this.id = id;
        return this;
    }

    public Date getDataAtendimento() {
        return dataAtendimento;
    }

    /**
     * This has the same effect as the Date overload above. The CustomDate type only narrows which
     * arguments match.
     */
    public Atendimento setDataAtendimento(CustomDate dataAtendimento) {
        this.dataAtendimento = dataAtendimento;
        return this;
    }

    public Date getDataEnvioAtendimento() {
        return dataEnvioAtendimento;
    }

    public Atendimento setDataEnvioAtendimento(CustomDate dataEnvioAtendimento) {
        this.dataEnvioAtendimento = dataEnvioAtendimento;
        return this;
    }

    public Date getDataExclusaoAtendimento() {
        return dataExclusaoAtendimento;
    }

    public Atendimento setDataExclusaoAtendimento(CustomDate dataExclusaoAtendimento) {
        this.dataExclusaoAtendimento = dataExclusaoAtendimento;
        return this;
    }

    public Date getDataFechamentoAtendimento() {
        return dataFechamentoAtendimento;
    }

    public Atendimento setDataFechamentoAtendimento(CustomDate dataFechamentoAtendimento) {
        this.dataFechamentoAtendimento = dataFechamentoAtendimento;
        return this;
    }

    public int getQtdInspecionadaAtendimento() {
        return qtdInspecionadaAtendimento;
    }

    public Atendimento setQtdInspecionadaAtendimento(int qtdInspecionadaAtendimento) {
        this.qtdInspecionadaAtendimento = qtdInspecionadaAtendimento;
        return this;
    }

    public double getValorAtendimento() {
        return valorAtendimento;
    }

    public Atendimento setValorAtendimento(double valorAtendimento) {
        this.valorAtendimento = valorAtendimento;
        return this;
    }

    public String getObsAtendimento() {
        return obsAtendimento;
    }

    public Atendimento setObsAtendimento(String obsAtendimento) {
        this.obsAtendimento = obsAtendimento;
        return this;
    }

    public Long getIdFazenda() {
        return idFazenda;
    }

    public Atendimento setIdFazenda(Long idFazenda) {
        this.idFazenda = idFazenda;
        return this;
    }

    public Long getIdUsuario() {
        return idUsuario;
    }

    public Atendimento setIdUsuario(Long idUsuario) {
        this.idUsuario = idUsuario;
        return this;
    }

    public String getLatAberturaAtendimento() {
        return latAberturaAtendimento;
    }

    public Atendimento setLatAberturaAtendimento(String latAberturaAtendimento) {
        this.latAberturaAtendimento = latAberturaAtendimento;
        return this;
    }

    public String getLonAberturaAtendimento() {
        return lonAberturaAtendimento;
    }

    public Atendimento setLonAberturaAtendimento(String lonAberturaAtendimento) {
        this.lonAberturaAtendimento = lonAberturaAtendimento;
        return this;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Any string is accepted. The value is written to the status column exactly as given.
     */
    public Atendimento setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getLatEncerramentoAtendimento() {
        return latEncerramentoAtendimento;
    }

    public Atendimento setLatEncerramentoAtendimento(String latEncerramentoAtendimento) {
        this.latEncerramentoAtendimento = latEncerramentoAtendimento;
        return this;
    }

    public String getLonEncerramentoAtendimento() {
        return lonEncerramentoAtendimento;
    }

    public Atendimento setLonEncerramentoAtendimento(String lonEncerramentoAtendimento) {
        this.lonEncerramentoAtendimento = lonEncerramentoAtendimento;
        return this;
    }

    public String getTipoAtendimento() {
        return tipoAtendimento;
    }

    public Atendimento setTipoAtendimento(String tipoAtendimento) {
        this.tipoAtendimento = tipoAtendimento;
        return this;
    }

    public String getNomeResponsavelAtendimento() {
        return nomeResponsavelAtendimento;
    }

    public Atendimento setNomeResponsavelAtendimento(String nomeResponsavelAtendimento) {
        this.nomeResponsavelAtendimento = nomeResponsavelAtendimento;
        return this;
    }

    public String getDocumentoResponsavelAtendimento() {
        return documentoResponsavelAtendimento;
    }

    public Atendimento setDocumentoResponsavelAtendimento(String documentoResponsavelAtendimento) {
        this.documentoResponsavelAtendimento = documentoResponsavelAtendimento;
        return this;
    }



    public boolean getVisible() {
        return visible;
    }

    public Atendimento setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * This yields only the id as text, or "null" when no id has been set.
     */
    @Override
    public String toString() {
        return String.valueOf(id);
    }

    /**
     * This builds three lines: the number, the farm name and the status. For example, id 42 with
     * status null ends with "Status: null". This throws NullPointerException when fazenda was
     * never set through setFazenda.
     */
    public String descricaoAtendimento() {
        return "Atendimento de N\u00ba: " + id +
                "\nFazenda: " + this.fazenda.getNomeFazenda() +
                "\nStatus: " + this.status;
    }

    /**
     * The string lists every field, including the in-memory links. Null fields print as "null",
     * and descontos, criador and fazenda appear through their own toString.
     */
    public String informacoesAtendimento() {
        return "Atendimento{" +
                "id=" + id +
                ", dataAtendimento=" + dataAtendimento +
                ", dataEnvioAtendimento=" + dataEnvioAtendimento +
                ", dataFechamentoAtendimento=" + dataFechamentoAtendimento +
                ", dataExclusaoAtendimento=" + dataExclusaoAtendimento +
                ", qtdInspecionadaAtendimento=" + qtdInspecionadaAtendimento +
                ", valorAtendimento=" + valorAtendimento +
                ", obsAtendimento='" + obsAtendimento + '\'' +
                ", idFazenda=" + idFazenda +
                ", idUsuario=" + idUsuario +
                ", idTipoPagamento=" + idTipoPagamento +
                ", idTipoParcelamento=" + idTipoParcelamento +
                ", latAberturaAtendimento='" + latAberturaAtendimento + '\'' +
                ", lonAberturaAtendimento='" + lonAberturaAtendimento + '\'' +
                ", latEncerramentoAtendimento='" + latEncerramentoAtendimento + '\'' +
                ", lonEncerramentoAtendimento='" + lonEncerramentoAtendimento + '\'' +
                ", descontos=" + descontos +
                ", criador=" + criador +
                ", fazenda=" + fazenda +
                ", visible=" + visible +
                ", tipoAtendimento='" + tipoAtendimento + '\'' +
                ", nomeResponsavelAtendimento='" + nomeResponsavelAtendimento + '\'' +
                ", documentoResponsavelAtendimento='" + documentoResponsavelAtendimento + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
