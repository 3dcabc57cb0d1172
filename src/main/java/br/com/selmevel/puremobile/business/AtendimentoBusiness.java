/*
 * Manages each atendimento stored in the local SQLite database through its whole life. It opens
 * one per fazenda and syncs candidate animals and pendências from the backend. It also totals the
 * products and value of accepted inspections, closes the atendimento with its descontos and GPS
 * position, packages and uploads it, and deletes it. The constructor builds every DAO over one
 * shared database handle and immediately purges atendimentos whose exclusion date has arrived.
 * Status is set to AGUARDANDO_CONCLUSAO on creation and AGUARDANDO_ENVIO on conclusion; an
 * atendimento already in SUCESSO is hidden with a future exclusion date rather than deleted at
 * once. Several public methods report failure through OperationResult, while atualizarDados and
 * atualizarCriador throw instead.
 */
package br.com.selmevel.puremobile.business;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Location;
import android.util.Log;
import android.widget.TextView;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.BusinessAbstract;
import br.com.selmevel.puremobile.core.exceptions.FailedToConnectServerException;
import br.com.selmevel.puremobile.core.exceptions.GpsNotEnabledException;
import br.com.selmevel.puremobile.core.helpers.DatabaseQuery;
import br.com.selmevel.puremobile.core.helpers.types.CustomDate;
import br.com.selmevel.puremobile.entity.Animal;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.entity.Criador;
import br.com.selmevel.puremobile.entity.Desconto;
import br.com.selmevel.puremobile.entity.Fazenda;
import br.com.selmevel.puremobile.entity.Inspecao;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.entity.TipoInspecao;
import br.com.selmevel.puremobile.entity.Usuario;
import br.com.selmevel.puremobile.exceptions.AnimalNaoAptoException;
import br.com.selmevel.puremobile.exceptions.AtendimentoException;
import br.com.selmevel.puremobile.exceptions.ReclassificacaoException;
import br.com.selmevel.puremobile.exceptions.ReposicaoException;
import br.com.selmevel.puremobile.exceptions.RgdGcException;
import br.com.selmevel.puremobile.exceptions.RgnException;
import br.com.selmevel.puremobile.repository.database.dao.AnimalDao;
import br.com.selmevel.puremobile.repository.database.dao.AnimalNaoAptoDao;
import br.com.selmevel.puremobile.repository.database.dao.AtendimentoDao;
import br.com.selmevel.puremobile.repository.database.dao.CriadorDao;
import br.com.selmevel.puremobile.repository.database.dao.DescontoDao;
import br.com.selmevel.puremobile.repository.database.dao.FazendaDao;
import br.com.selmevel.puremobile.repository.database.dao.InspecaoDao;
import br.com.selmevel.puremobile.repository.database.dao.MovimentacaoPendenciaDao;
import br.com.selmevel.puremobile.repository.database.dao.PendenciaDao;
import br.com.selmevel.puremobile.repository.database.dao.ReposicaoIdentificadorDao;
import br.com.selmevel.puremobile.repository.network.BackendIntegrator;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.lingala.zip4j.core.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every DAO held here wraps the handle read in the constructor, and the queries run here are
 * scoped to the user returned by SessionSingletonBusiness.getUsuario(), so a session user must
 * exist before construction.
 */
public class AtendimentoBusiness extends BusinessAbstract {

    private Context contexto;
    /**
     * Taken from DatabaseBusiness.getDatabase() at construction; getListaAtendimentoDataset and
     * verificarAtendimentosPendentes reassign it to the read-only handle, while the DAOs keep the
     * handle they were built with.
     */
    private SQLiteDatabase database;
    private DeviceBusiness deviceBusiness;
    private AnimalBusiness animalBusiness;
    private BackendIntegrator backendIntegrator;
    private AtendimentoDao atendimentoDao;
    private CriadorDao criadorDao;
    private FazendaDao fazendaDao;
    private InspecaoDao inspecaoDao;
    private DescontoDao descontoDao;
    private AnimalDao animalDao;
    private ReposicaoIdentificadorDao reposicaoIdentificadorDao;
    private PendenciaDao pendenciaDao;
    private AnimalNaoAptoDao animalNaoAptoDao;

    /**
     * Positional SQL used with rawQuery; each ? is bound in order from a String array, and the
     * status constants concatenated into some strings are fixed into the text when the interface
     * is initialised.
     */
    public interface Queries {
        String SELECT_ATENDIMENTODATASET = "SELECT * FROM Atendimento as at  WHERE at.idUsuario = ? AND (at.dataExclusaoAtendimento <> 'null') ORDER BY at.id DESC;";

        /**
         * Lists unfinished atendimentos (any status but SUCESSO) of one user with their fazenda
         * and criador; the id aliases keep the three tables' ids apart, and visible is matched
         * both as the text 'true' and as 1 because either form may be stored.
         */
        String SELECT_ATENDIMENTOS_PENDENTES = "SELECT at.*, cri.*, faz.*, cri.id as idCriador, faz.id as idFazenda, at.id as idAtendimento" +
                " FROM Atendimento as at " +
                " JOIN Fazenda as faz on faz.id = at.idFazenda" +
                " JOIN Criador as cri on cri.id = faz.idCriador" +
                " WHERE at.idUsuario = ? AND at.status <> '" + Atendimento.StatusAtendimento.SUCESSO.getStatus() +  "'" +
                " AND (at.visible = 'true' OR at.visible = 1) ORDER BY at.id DESC;";

        /**
         * Same join as the pending query, filtered by one LIKE pattern applied to both the fazenda
         * name and the criador name; the caller binds the user id followed by the same pattern
         * twice.
         */
        String SELECT_LISTATENDIMENTODATASET = "SELECT at.*, cri.*, faz.*, cri.id as idCriador, faz.id as idFazenda, at.id as idAtendimento" +
                " FROM Atendimento as at " +
                " JOIN Fazenda as faz on faz.id = at.idFazenda" +
                " JOIN Criador as cri on cri.id = faz.idCriador" +
                " WHERE at.idUsuario = ? AND (faz.nomeFazenda LIKE ? OR cri.nomeCriador LIKE ?) AND (at.visible = 'true' OR at.visible = 1) ORDER BY at.id DESC;";

        /**
         * Groups the inspections of one atendimento with a given status by type and sums both
         * price columns. For example, three inspections of one type priced 50 for associates give
         * valorAssociadoTipoInspecao 150. Rows come out in the types' configured order.
         */
        String SELECT_PRODUTOS_ATENDIMENTOATUAL = "" +
                "SELECT ti.id, " +
                " ti.descTipoInspecao, " +
                " sum(ti.valorAssociadoTipoInspecao) as valorAssociadoTipoInspecao, " +
                " sum(ti.valorNAssociadoTipoInspecao) as valorNAssociadoTipoInspecao" +
                " FROM TipoInspecao as ti" +
                " JOIN Inspecao AS i on i.idTipo = ti.id" +
                " where i.idStatus = ? AND i.idAtendimento = ?" +
                " GROUP BY ti.id, ti.descTipoInspecao ORDER BY ti.ordemTipoInspecao";

        /**
         * Picks which price column to sum from the criador's TipoAssociadoDesc: associate-priced
         * for assoc, nassocnuc and assochon, non-associate-priced for nassoc, and zero for
         * assocfed. Example: an assoc criador with accepted inspections priced 40 and 60 yields
         * _VALOR 100.
         */
        String SELECT_VALOR_ATENDIMENTO = "SELECT" +
                " (CASE" +
                " WHEN cri.TipoAssociadoDesc = 'assoc'" +
                "      OR cri.TipoAssociadoDesc = 'nassocnuc'" +
                "      OR cri.TipoAssociadoDesc = 'assochon' THEN sum(ti.valorAssociadoTipoInspecao)" +
                " WHEN cri.TipoAssociadoDesc = 'nassoc' THEN sum(ti.valorNAssociadoTipoInspecao)" +
                " WHEN cri.TipoAssociadoDesc = 'assocfed' THEN 0" +
                " END) as _VALOR" +
                " FROM Criador as cri" +
                " JOIN Fazenda as faz on faz.idCriador = cri.id" +
                " JOIN Atendimento as at on at.idFazenda = faz.id" +
                " JOIN Inspecao as i on i.idAtendimento = at.id" +
                " JOIN TipoInspecao as ti on ti.id = i.idTipo" +
                " WHERE at.id = ? AND i.idStatus = ? ";

        String SELECT_INSPECOES_ANIMAL = "SELECT * FROM Inspecao WHERE Inspecao.idAnimal = ?";

        String SELECT_ATENDIMENTO_SELECIONADO = "SELECT Inspecao.* FROM Inspecao WHERE Inspecao.idAtendimento = ?";
        String SELECT_TOTAL_INSPECOESATENDIMENTO = "SELECT * FROM Inspecao WHERE Inspecao.idAtendimento = ? AND Inspecao.idStatus = ?";
        String SELECT_INSPECOES_ATENDIMENTO_SELECIONADO = "SELECT Inspecao.* FROM Inspecao WHERE Inspecao.idAtendimento = ?";

        /**
         * Flattens every inspection of the atendimento except those in LI into one row joined with
         * the atendimento, animal and type; the pk* aliases preserve each table's own id because
         * the plain id columns collide.
         */
        String SELECT_PACOTE_PRA_ENVIO = "" +
                "SELECT" +
                "  at.*, at.id as pkAtendimento," +
                "  i.*, i.id as pkInspecao," +
                "  a.*, a.id as pkAnimal," +
                "  ti.*, ti.id as pkTipoInspecao, a.id" + " " +
                "FROM Atendimento AS at" + " " +
                " JOIN Inspecao AS i ON i.idAtendimento = at.id" + " " +
                "JOIN Animal AS a on a.id = i.idAnimal" + " " +
                "JOIN TipoInspecao AS ti ON ti.id = i.idTipo" +
                " WHERE at.id = ? AND i.idStatus <> '" + StatusInspecao.Values.LI + "'";

        String SELECT_CONTRACHAVE_CRIADOR = "SELECT Criador.contraChaveCriador FROM Criador WHERE Criador.id = ?";

        /**
         * Finds unfinished atendimentos of a fazenda whose visible column holds the text 'true';
         * used both to block opening a second one and, during deletion, to decide whether non-apto
         * animals can be cleared.
         */
        String SELECT_ATENDIMENTO_ANDAMENTO_BY_FAZENDA = "SELECT * FROM Atendimento WHERE Atendimento.status <> '"
                + Atendimento.StatusAtendimento.SUCESSO.getStatus() + "' AND Atendimento.visible = 'true' AND Atendimento.idFazenda = ?";

        String SELECT_INSPECOES_ATENDIMENTO_LI = "SELECT * FROM Inspecao WHERE Inspecao.idStatus = '" +
                StatusInspecao.Values.LI + "' AND Inspecao.idAtendimento = ?";

        /**
         * Selects animals inspected with a given status in the atendimento whose photo path is set
         * but does not match the second parameter, a pattern for this atendimento's own folder, so
         * only photos stored elsewhere are returned.
         */
        String SELECT_ANIMAIS_COM_FOTOS_EXTERNAS = " SELECT ani.* " +
                " FROM Animal as ani" +
                " JOIN Inspecao as insp on insp.idAnimal = ani.id" +
                " WHERE insp.idAtendimento = ? AND ani.fotoAnimal NOT LIKE ? AND ani.fotoAnimal IS NOT NULL AND insp.idStatus = ?";

        /**
         * Animals having an accepted RGDGR inspection in the given atendimento; status and type
         * are written into the SQL rather than bound.
         */
        String SELECT_ANIMAIS_RGDGR = "SELECT * " +
                " FROM Animal as ani" +
                " JOIN Inspecao as insp on insp.idAnimal = ani.id" +
                " WHERE insp.idAtendimento = ? AND insp.idStatus = 'AC' AND insp.idTipo = 'RGDGR'";
    }

    /**
     * Sets up the shared handle and DAOs, then purges every atendimento of the session user whose
     * exclusion date is today or earlier.
     */
    public AtendimentoBusiness(Context pContext){
        super(pContext);

        contexto = pContext;
        new DatabaseBusiness(contexto);
        database = DatabaseBusiness.getDatabase();

        deviceBusiness = new DeviceBusiness(contexto);
        animalBusiness = new AnimalBusiness(contexto);
        backendIntegrator = new BackendIntegrator(contexto);
        atendimentoDao = new AtendimentoDao(database);
        criadorDao = new CriadorDao(database);
        fazendaDao = new FazendaDao(database);
        inspecaoDao = new InspecaoDao(database);
        descontoDao = new DescontoDao(database);
        animalDao = new AnimalDao(database);
        reposicaoIdentificadorDao = new ReposicaoIdentificadorDao(database);
        pendenciaDao = new PendenciaDao(database);
        animalNaoAptoDao = new AnimalNaoAptoDao(database);

        // The purge runs in one transaction: any exception is only printed and rolls back the
        // database deletions, but files already removed from disk by deletarAtendimento stay
        // removed.
        try {
            database.beginTransaction();

            // Rows whose dataExclusaoAtendimento is the text 'null' are skipped; only rows given a
            // real exclusion date by excluirAtendimento are candidates.
            Cursor cursor = database.rawQuery(Queries.SELECT_ATENDIMENTODATASET,
                    new String[]{SessionSingletonBusiness.getUsuario().getId().toString()});
            if( cursor.moveToFirst() ) {
                do {
                    Atendimento atendimento = new Atendimento(cursor);
                    CustomDate dataCancelada = new CustomDate(atendimento.getDataExclusaoAtendimento());
                    CustomDate dataAtual = new CustomDate();

                    // An exclusion date equal to now or already past triggers the hard delete; a
                    // date still in the future keeps the row hidden until a later construction.
                    if(dataAtual.equals(dataCancelada) || dataAtual.after(dataCancelada)) {
                        deletarAtendimento(atendimento);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Creates an atendimento for the fazenda and returns it with its new row id; it throws if one
     * is already in progress there, and other failures come back as the result's error.
     */
    public OperationResult<Atendimento> novoAtendimento(Fazenda pFazenda) throws GpsNotEnabledException, AtendimentoException {

        /*
         * Verifica se já existe atendimento em andamento
         * */

        Cursor cursor = atendimentoDao.rawQuery(
            Queries.SELECT_ATENDIMENTO_ANDAMENTO_BY_FAZENDA,
            new String[]{ pFazenda.getId().toString() }
        );

        // An existing unfinished, visible atendimento for this fazenda blocks creation; the cursor
        // is closed before throwing so it is not left open.
        if(cursor.moveToFirst()) {
            cursor.close();
            throw new AtendimentoException();
        }
        cursor.close();

        /*
         * Inicia criação do atendimento
         * */

        Usuario usuario = SessionSingletonBusiness.getUsuario();
        // Called outside the try block, so exceptions raised while reading the location reach the
        // caller instead of being wrapped into the OperationResult.
        Location location = deviceBusiness.getDeviceLocation();

        OperationResult<Atendimento> operationResult;

        try {
            database.beginTransaction();

            Atendimento atendimento = new Atendimento();

            // Without a location both coordinates are stored as "0"; otherwise they are the
            // decimal text of the fix, for example a latitude of -20.5 is stored as "-20.5".
            atendimento
                    .setIdFazenda(pFazenda.getId())
                    .setIdUsuario(usuario.getId())
                    .setDataAtendimento(new CustomDate())
                    .setStatus(Atendimento.StatusAtendimento.AGUARDANDO_CONCLUSAO.getStatus())
                    .setLatAberturaAtendimento(location == null ? "0" : String.valueOf(location.getLatitude()))
                    .setLonAberturaAtendimento(location == null ? "0" : String.valueOf(location.getLongitude()));

            // The returned row id is assigned to the object at the result step, so the caller
            // receives an atendimento that can be used immediately in later queries.
            long retorno = atendimentoDao.insert(atendimento);

            Criador criador = criadorDao.find(String.valueOf(pFazenda.getIdCriador()));
            // Opening an atendimento clears the criador's chave and contra-chave in the same
            // transaction, so if anything later fails the insert and this reset roll back
            // together.
            criador.setChaveCriador(null);
            criador.setContraChaveCriador(null);
            criadorDao.update(criador);

            Log.e("inseriu", "Inseriu e retornou o seguinte: " + retorno);

            database.setTransactionSuccessful();

            operationResult = new OperationResult<Atendimento>().withResult(atendimento.setId(retorno));

        } catch( Exception e ) {
            e.printStackTrace();
            Log.e("erro: ", e.getMessage());
            operationResult = new OperationResult<Atendimento>().withError(e);

        }  finally {
            database.endTransaction();
        }

        return operationResult;
    }

    /**
     * Refreshes the atendimento's candidate animals from the backend in a fixed sequence of
     * requests: RGN, RGD, RGDGR, then reposição and reclassificação. Each failed request throws
     * before the later ones run, while the syncs already applied stay in place.
     */
    public void atualizarDados(Atendimento pAtendimento) throws FailedToConnectServerException, RgnException, RgdGcException, ReposicaoException, AnimalNaoAptoException, ReclassificacaoException {
        BackendIntegrator backendIntegrator = new BackendIntegrator(contexto);

        if( ! backendIntegrator.isInternetAvailable() ) {
            throw new FailedToConnectServerException();
        }

        Map<String, String> params = new HashMap<>();

        params.put("codigoFazendaAssociado", String.valueOf(pAtendimento.getFazenda().getId()));

        // The response must carry sucesso true; the RGN result holds two arrays, animais for
        // inspecionable animals and invalidos for animals that are not apt, each handed to its own
        // sync.
        JSONObject availableAnimals = backendIntegrator.syncRequest(1, "/rgn/get", params);

        if( ! availableAnimals.optBoolean("sucesso") ) {
            throw new FailedToConnectServerException("Falha ao carregar dados de CGN");
        }

        InspecaoRGNBusiness inspecaoRGNBusiness = new InspecaoRGNBusiness(contexto);

        // requireNonNull makes a response without a result object fail with NullPointerException
        // before any sync runs for that response.
        inspecaoRGNBusiness.sincronizar(Objects.requireNonNull(availableAnimals.optJSONObject("result")).optJSONArray("animais"), pAtendimento);

        AnimalNaoAptoBusiness animalNaoAptoBusiness = new AnimalNaoAptoBusiness(contexto);

        animalNaoAptoBusiness.sincronizar( Objects.requireNonNull(availableAnimals.optJSONObject("result")).optJSONArray("invalidos"), pAtendimento );

        JSONObject descarteAvailableAnimals = backendIntegrator.syncRequest(1, "/rgd/get", params);

        if( ! descarteAvailableAnimals.optBoolean("sucesso") ) {
            throw new FailedToConnectServerException("Falha ao carregar dados de CGD");
        }

        InspecaoRGDGDBusiness inspecaoRGDGDBusiness = new InspecaoRGDGDBusiness(contexto);

        // The RGD result is a bare array and the same array is fed to both the RGDGD and RGDGC
        // syncs, each of which reads it on its own.
        inspecaoRGDGDBusiness.sincronizar( descarteAvailableAnimals.optJSONArray("result"), pAtendimento );

        InspecaoRGDGCBusiness inspecaoRGDGCBusiness = new InspecaoRGDGCBusiness(contexto);

        inspecaoRGDGCBusiness.sincronizar( descarteAvailableAnimals.optJSONArray("result"), pAtendimento );

        JSONObject reagendamentoAvailableAnimals = backendIntegrator.syncRequest(1, "/rgdgr/get", params);

        if( ! reagendamentoAvailableAnimals.optBoolean("sucesso") ) {
            throw new FailedToConnectServerException("Falha ao carregar dados de RGDGR");
        }

        InspecaoRGDGRBusiness inspecaoRGDGRBusiness = new InspecaoRGDGRBusiness(contexto);

        // RGDGR sync receives both the animals and the pendências arrays from the same result
        // object.
        inspecaoRGDGRBusiness.sincronizar( Objects.requireNonNull(reagendamentoAvailableAnimals.optJSONObject("result")).optJSONArray("animais"),
                                           Objects.requireNonNull(reagendamentoAvailableAnimals.optJSONObject("result")).optJSONArray("pendencias"),
                                           pAtendimento );

        /*
        *
        * REPOSICAO E RECLASSIFICACAO
        *
        * */

        params.put("codigoPessoaAssociado", String.valueOf(pAtendimento.getFazenda().getIdCriador()));

        // By this point params carries codigoPessoaAssociado in addition to
        // codigoFazendaAssociado, so the reposição request is keyed by both the fazenda and its
        // criador.
        JSONObject reposicoes = backendIntegrator.syncRequest(1, "/reposicao/get", params);

        if( ! reposicoes.optBoolean("sucesso") ) {
            throw new FailedToConnectServerException("Falha ao carregar dados de Reposição");
        }

        InspecaoReposicaoBusiness inspecaoReposicaoBusiness = new InspecaoReposicaoBusiness(contexto);

        inspecaoReposicaoBusiness.sincronizar( Objects.requireNonNull(reposicoes.optJSONObject("result")).optJSONArray("reposicoes"), pAtendimento );

        InspecaoReclassificacaoBusiness inspecaoReclassificacaoBusiness = new InspecaoReclassificacaoBusiness(contexto);

        // Reposições and reclassificações arrive in one response and are synced in that order.
        inspecaoReclassificacaoBusiness.sincronizar( Objects.requireNonNull(reposicoes.optJSONObject("result")).optJSONArray("reclassificacoes"), pAtendimento );
    }

    /**
     * Returns an open cursor over the user's visible atendimentos whose fazenda or criador name
     * matches the filter; the caller owns the cursor and must close it.
     */
    public OperationResult<Cursor> getListaAtendimentoDataset(String pFiltro){
        OperationResult<Cursor> operationResult = new OperationResult<>();

        try {
            database = DatabaseBusiness.getReadOnlyDatabase();
            // The filter becomes a LIKE pattern: null becomes an empty string and each space
            // becomes a wildcard, so "joao silva" turns into "%joao%silva%", matching any text
            // containing those words in that order; an empty filter yields "%%", which matches any
            // non-null name.
            pFiltro = pFiltro == null ? "" : pFiltro;
            pFiltro = pFiltro.replace(' ','%');
            pFiltro = "%" + pFiltro + "%";

            Cursor cursor = database.rawQuery(
                Queries.SELECT_LISTATENDIMENTODATASET,
                new String[]{ SessionSingletonBusiness.getUsuario().getId().toString(), pFiltro, pFiltro }
            );

            // The cursor is handed back already positioned on its first row.
            cursor.moveToFirst();

            Log.e("total", "Total de atendimentos: "+cursor.getCount());

            operationResult.withResult(cursor);
        } catch (Exception e){
            e.printStackTrace();
            operationResult.withError(e);
        }

        return operationResult;
    }

    /**
     * Builds one TipoInspecao per inspection type used by accepted (AC) inspections of the
     * atendimento, carrying the summed prices rather than the unit prices.
     */
    public OperationResult<List<TipoInspecao>> getProdutosAtendimento(Atendimento atendimento) {
        OperationResult<List<TipoInspecao>> operationResult = new OperationResult<List<TipoInspecao>>();
        List<TipoInspecao> tiposInspecao = new ArrayList<>();
        try {
            // These two counts only feed log output and do not affect the result.
            Cursor test = database.rawQuery("select * from TipoInspecao", null);
            Log.e("qtdtipos", "Existem tipos: "+test.getCount());
            test.close();
            test = database.rawQuery("Select * from Inspecao where idAtendimento = ?", new String[]{String.valueOf(atendimento.getId())});
            Log.e("qtdinsp", "Total de Inspeções: "+test.getCount());
            test.close();
            Cursor cursor = database.rawQuery(Queries.SELECT_PRODUTOS_ATENDIMENTOATUAL,
                    new String[]{StatusInspecao.Values.AC.toString(), atendimento.getId().toString()}
            );
            cursor.moveToFirst();

            // Walking until isAfterLast after moveToFirst also handles an empty cursor, which
            // starts past its last row and yields an empty list.
            while( !cursor.isAfterLast() ) {
                TipoInspecao tipoInspecao = new TipoInspecao()
                        .setId(cursor.getString(cursor.getColumnIndex("id")))
                        .setDescTipoInspecao(cursor.getString(cursor.getColumnIndex("descTipoInspecao")))
                        .setValorAssociadoTipoInspecao(cursor.getDouble(cursor.getColumnIndex("valorAssociadoTipoInspecao")))
                        .setValorNAssociadoTipoInspecao(cursor.getDouble(cursor.getColumnIndex("valorNAssociadoTipoInspecao")));

                tiposInspecao.add( tipoInspecao );
                cursor.moveToNext();
            }
            cursor.close();

            operationResult.withResult(tiposInspecao);

        } catch( Exception e ) {
            e.printStackTrace();
            operationResult.withError(e);

        }

        return operationResult;
    }

    /**
     * Returns the amount due for the atendimento's accepted inspections, priced according to the
     * criador's association type as chosen by SELECT_VALOR_ATENDIMENTO.
     */
    public double getValorInspecoesAtendimento(Atendimento atendimento) {
        Cursor cursor = database.rawQuery(Queries.SELECT_VALOR_ATENDIMENTO,
                new String[]{ String.valueOf(atendimento.getId()), String.valueOf(StatusInspecao.Values.AC) }
        );
        cursor.moveToFirst();

        // The query is an aggregate with no GROUP BY, so SQLite returns a single row and _VALOR is
        // read from it.
        if( cursor.getCount() > 0 ) {
            double valor = cursor.getDouble(cursor.getColumnIndex("_VALOR"));
            cursor.close();
            return valor;
        }

        cursor.close();
        return 0;
    }


    /**
     * Closes the atendimento in one transaction. It requires at least one accepted inspection,
     * records the closing position and time, replaces its descontos and moves it to
     * AGUARDANDO_ENVIO. Any failure, including the validation, rolls everything back and is
     * returned as the result's error.
     */
    public OperationResult<Atendimento> concluirAtendimento(Atendimento atendimento) {

        Log.e("business", "chegou no busines spelo menos: id: " + atendimento.getId());

        OperationResult<Atendimento> operationResult = new OperationResult<>();
        // These local DAOs shadow the fields but are built over the same database handle, so their
        // writes join the transaction opened below.
        InspecaoDao inspecaoDao = new InspecaoDao(database);
        DescontoDao descontoDao = new DescontoDao(database);

        /*
        * VALIDAÇÔES
        *
        * */

        try {

            Log.e("business", "vou iniciar transaction: id: " + atendimento.getId());
            database.beginTransaction();

            Location location = deviceBusiness.getDeviceLocation();

            /* Verifica se houveram ao menos 1(um) animal inspecionado. */

            Cursor cursor = inspecaoDao.rawQuery(
                Queries.SELECT_TOTAL_INSPECOESATENDIMENTO,
                new String[]{ String.valueOf(atendimento.getId()), String.valueOf(StatusInspecao.Values.AC) }
            );

            // Only inspections in status AC count; an atendimento whose animals are all in other
            // statuses is rejected with "Nenhum animal foi inspecionado".
            int totalInspecoes = cursor.getCount();
            cursor.close();
            if( totalInspecoes <= 0 ) {
                throw new AtendimentoException("Nenhum animal foi inspecionado");
            }

            Log.i("confereControlados", "Foram controlados " + cursor + " inspeções");

            Log.e("business", "transaction iniciada: id: " + atendimento.getId());

            // Without a location the closing coordinates are stored as "N/D", unlike the opening
            // coordinates, which fall back to "0".
            atendimento.setLatEncerramentoAtendimento(String.valueOf(location == null ? "N/D" : location.getLatitude()));
            atendimento.setLonEncerramentoAtendimento(String.valueOf(location == null ? "N/D" : location.getLongitude()));
            atendimento.setDataFechamentoAtendimento(new CustomDate());
            // Marking it visible keeps it listed by the queries that filter on visible.
            atendimento.setVisible(true);

            // The status change is held on the object and persisted by the atendimento update
            // further down, inside the same transaction.
            atendimento.setStatus(Atendimento.StatusAtendimento.AGUARDANDO_ENVIO.getStatus());

            List<Desconto> descontos = atendimento.getDescontos();

            Log.e("business", "vou iniciar for: id: " + atendimento.getId());
            /* Remove os descontos anteriores uma única vez, antes de gravar os atuais. */
            descontoDao.delete("idAtendimento = ?",
                    new String[]{atendimento.getId().toString()}
            );
            for( Desconto desconto : descontos ) {
                desconto.setIdAtendimento(atendimento.getId());
                descontoDao.insert(desconto);
                Log.e("business", "to no for: id: " + atendimento.getId());
            }

            Log.e("business", "vou rodar update: id: " + atendimento.getId());

            // Writes the closing fields and new status; if this update throws, the descontos
            // written above are rolled back with it.
            atendimentoDao.update(atendimento);

            Log.e("update", "rodei update.. id: " + atendimento.getId());


            database.setTransactionSuccessful();

            operationResult.withResult(atendimento);

        } catch( Exception e ) {
            e.printStackTrace();

            operationResult.withError(e);

        } finally {
            database.endTransaction();
        }

        return operationResult;

    }

    /**
     * Shows one blocking dialog listing every pending atendimento of the user when at least one of
     * them is ten or more days old and still awaiting conclusion, awaiting upload or failed.
     */
    public void verificarAtendimentosPendentes() {
        Cursor cursor = null;

        try {
            database = DatabaseBusiness.getReadOnlyDatabase();

            StringBuilder bundle = new StringBuilder();
            ArrayList<Atendimento> atendimentoArrayList = new ArrayList<>();

            cursor = database.rawQuery(
                    AtendimentoBusiness.Queries.SELECT_ATENDIMENTOS_PENDENTES,
                    new String[]{SessionSingletonBusiness.getUsuario().getId().toString()});

            // A fresh cursor sits before its first row, so moveToNext visits every row from the
            // first; each row feeds Criador, Fazenda and Atendimento constructors through the
            // aliased columns.
            while( cursor.moveToNext() ) {
                Criador criador = new Criador(cursor);
                Fazenda fazenda = new Fazenda(cursor);
                atendimentoArrayList.add(new Atendimento(cursor));
                atendimentoArrayList.get(atendimentoArrayList.size()-1).setCriador(criador);
                atendimentoArrayList.get(atendimentoArrayList.size()-1).setFazenda(fazenda);

                // The bundle lists all pending atendimentos, not just the old ones, one "∙ criador
                // - fazenda" line each.
                bundle.append("∙ ").append(atendimentoArrayList.get(atendimentoArrayList.size()-1).getCriador().getNomeCriador()).append(" - ")
                        .append(atendimentoArrayList.get(atendimentoArrayList.size()-1).getFazenda().getNomeFazenda()).append("\n");
            }


            long dataAtual = new CustomDate().getTime();
            int limiteDias = 10;

            for( Atendimento atendimento : atendimentoArrayList ) {
                long dataAtendimento = new CustomDate(atendimento.getDataAtendimento()).getTime();
                // Whole days by integer division of milliseconds: opened 12 days ago gives 12 ×
                // 86400000 / 86400000 = 12, while 9 days and 23 hours gives 9, which is below the
                // limit.
                long diferenca = (dataAtual - dataAtendimento) / (86400 * 1000L);

                // Only these three statuses qualify; a pending atendimento in any other status
                // never triggers the dialog, however old.
                if ((diferenca >= limiteDias) && (
                        Atendimento.StatusAtendimento.AGUARDANDO_CONCLUSAO.getStatus().equals(atendimento.getStatus()) || (Atendimento.StatusAtendimento.AGUARDANDO_ENVIO.getStatus().equals(atendimento.getStatus()) || Atendimento.StatusAtendimento.FALHA.getStatus().equals(atendimento.getStatus())))) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(contexto);

                        builder.setView(R.layout.main_dialog_atendimentos_pendentes);
                        builder.setPositiveButton("OK", null);
                        builder.setCancelable(false);

                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();

                        // The custom layout's views exist only after show(), so the TextView is
                        // looked up afterwards and filled if present.
                        TextView tvAtendimentosPendentes = (TextView) alertDialog.findViewById(R.id.tvAtendimentosPendentes);

                        if (tvAtendimentosPendentes != null) {
                            tvAtendimentosPendentes.setText(bundle.toString());
                        }

                        // One qualifying atendimento is enough; the loop stops so the dialog
                        // appears at most once per call.
                        break;
                    }
                }
            }
        catch( Exception e ) {
            e.printStackTrace();

        } finally {
            if( cursor != null ) {
                cursor.close();
            }
        }
    }

    /**
     * Packages the atendimento, uploads it and, on success, resets the criador's contra-chave and
     * stores the send date. The package is package.json with the atendimento, its non-LI
     * inspections, pendência movements and descontos, plus any outside photos, zipped together.
     * Failures, including a server refusal, come back as the result's error.
     */
    public OperationResult<Atendimento> enviarAtendimento(Atendimento atendimento) {
        OperationResult<Atendimento> operationResult = new OperationResult<>();

        FileBusiness fileBusiness = new FileBusiness(this.context);

        CriadorDao criadorDao = this.criadorDao;
        Criador criador = atendimento.getCriador();
        MovimentacaoPendenciaDao movimentacaoPendenciaDao = new MovimentacaoPendenciaDao(this.database);

        try {
            // Reloads the row by id so the package carries the persisted values rather than
            // whatever the caller's object holds.
            Cursor cursor = atendimentoDao.query("id = ?", new String[]{ String.valueOf(atendimento.getId()) });
            cursor.moveToFirst();

            Atendimento atendimentoAtualizado = new Atendimento(cursor);
            cursor.close();
            atendimentoAtualizado.setDataEnvioAtendimento(new CustomDate());

            JSONObject atendimentoJson = new JSONObject();

            atendimentoJson.put("id", atendimentoAtualizado.getId());
            atendimentoJson.put("dataAtendimento", new CustomDate(atendimentoAtualizado.getDataAtendimento()));
            // A missing send or closing date is replaced by the current date, so the JSON always
            // carries a date in both fields.
            atendimentoJson.put("dataEnvioAtendimento", new CustomDate(atendimentoAtualizado.getDataEnvioAtendimento() == null ? new CustomDate() : atendimentoAtualizado.getDataEnvioAtendimento()));
            atendimentoJson.put("dataFechamentoAtendimento", atendimentoAtualizado.getDataFechamentoAtendimento() == null ? new CustomDate() : new CustomDate(atendimentoAtualizado.getDataFechamentoAtendimento()));
            atendimentoJson.put("qtdInspecionadaAtendimento", atendimentoAtualizado.getQtdInspecionadaAtendimento());
            atendimentoJson.put("valorAtendimento", atendimentoAtualizado.getValorAtendimento());
            atendimentoJson.put("obsAtendimento", atendimentoAtualizado.getObsAtendimento());
            atendimentoJson.put("idFazenda", atendimentoAtualizado.getIdFazenda());
            atendimentoJson.put("idUsuario", atendimentoAtualizado.getIdUsuario());
            atendimentoJson.put("latAberturaAtendimento", atendimentoAtualizado.getLatAberturaAtendimento());
            atendimentoJson.put("lonAberturaAtendimento", atendimentoAtualizado.getLonAberturaAtendimento());
            atendimentoJson.put("latEncerramentoAtendimento", atendimentoAtualizado.getLatEncerramentoAtendimento());
            atendimentoJson.put("lonEncerramentoAtendimento", atendimentoAtualizado.getLonEncerramentoAtendimento());
            atendimentoJson.put("idTipoPagamento", atendimentoAtualizado.getIdTipoPagamento());
            atendimentoJson.put("idTipoParcelamento", atendimentoAtualizado.getIdTipoParcelamento());

            JSONArray inspecoes = new JSONArray();

            // Each joined row becomes a JSON object keyed by column name with every value read as
            // a string.
            Cursor cursorInspecoes = this.database.rawQuery(AtendimentoBusiness.Queries.SELECT_PACOTE_PRA_ENVIO,
                    new String[]{String.valueOf(atendimentoAtualizado.getId())});
            cursorInspecoes.moveToFirst();

            while (!cursorInspecoes.isAfterLast()) {
                JSONObject inspecao = new JSONObject();

                // Several joined tables have an id column, and put replaces an earlier key, so the
                // plain "id" key ends with the last one, the animal's id; the pk* keys keep each
                // table's own id.
                for (int i = 0; i < cursorInspecoes.getColumnCount(); i++) {
                    inspecao.put(cursorInspecoes.getColumnName(i), cursorInspecoes.getString(i));
                }

                inspecoes.put(inspecao);

                cursorInspecoes.moveToNext();
            }

            cursorInspecoes.close();
            atendimentoJson.put("INSPECOES", inspecoes);

            // Pendência movements of this atendimento are sent with four named fields only.
            Cursor cursorMovimentacaoPendencia = movimentacaoPendenciaDao.query(new DatabaseQuery().setWhereClause("idAtendimento = ?").setWhereArgs(new String[]{String.valueOf(atendimentoAtualizado.getId())}));
            JSONObject atendimentoMovimentacaoPendenciaJson = null;
            JSONArray movimentacao_pendencia = new JSONArray();

            cursorMovimentacaoPendencia.moveToFirst();
            while(!cursorMovimentacaoPendencia.isAfterLast()){
                atendimentoMovimentacaoPendenciaJson = new JSONObject();

                atendimentoMovimentacaoPendenciaJson.put("codigoAnimalOriginal", cursorMovimentacaoPendencia.getString(cursorMovimentacaoPendencia.getColumnIndex("codigoAnimalOriginal")) );
                atendimentoMovimentacaoPendenciaJson.put("codigoAnimalNovo", cursorMovimentacaoPendencia.getString(cursorMovimentacaoPendencia.getColumnIndex("codigoAnimalNovo")) );
                atendimentoMovimentacaoPendenciaJson.put("id", cursorMovimentacaoPendencia.getString(cursorMovimentacaoPendencia.getColumnIndex("id")) );
                atendimentoMovimentacaoPendenciaJson.put("codigoPendencia", cursorMovimentacaoPendencia.getString(cursorMovimentacaoPendencia.getColumnIndex("codigoPendencia")) );

                movimentacao_pendencia.put(atendimentoMovimentacaoPendenciaJson);
                cursorMovimentacaoPendencia.moveToNext();
            }

            cursorMovimentacaoPendencia.close();
            atendimentoJson.put("MOVIMENTACOESPENDENCIA", movimentacao_pendencia);

            atendimentoAtualizado.setDataEnvioAtendimento(new CustomDate());

            Cursor cursorDescontos = descontoDao.query("idAtendimento = ?", new String[]{String.valueOf(atendimentoAtualizado.getId())});
            cursorDescontos.moveToFirst();

            JSONArray descontos = new JSONArray();

            // Every column of each desconto row is copied as a string; with no rows an empty array
            // is still sent.
            if (cursorDescontos.getCount() > 0) {
                while (!cursorDescontos.isAfterLast()) {
                    JSONObject desconto = new JSONObject();

                    for (int i = 0; i < cursorDescontos.getColumnCount(); i++) {
                        desconto.put(cursorDescontos.getColumnName(i), cursorDescontos.getString(i));
                    }

                    descontos.put(desconto);

                    cursorDescontos.moveToNext();
                }
            }

            cursorDescontos.close();
            atendimentoJson.put("DESCONTOS", descontos);

            // The JSON is written to disk before zipping so that the archive contains it.
            fileBusiness.salvarConteudoNoDisco(atendimentoAtualizado, "/package.json", atendimentoJson.toString());

            // Binds the atendimento id, a pattern for this atendimento's own folder and status AC,
            // so only accepted animals whose photo lives outside that folder are selected.
            Cursor cursorFotos = inspecaoDao.rawQuery(
                    Queries.SELECT_ANIMAIS_COM_FOTOS_EXTERNAS,
                    new String[]{ String.valueOf(atendimentoAtualizado.getId()), "%Atendimentos/" + atendimentoAtualizado.getId() + "/%", StatusInspecao.Values.AC.toString() }
            );

            if( cursorFotos.getCount() > 0 ) {
                cursorFotos.moveToFirst();

                AnimalBusiness animalBusiness1 = new AnimalBusiness(this.context);
                AnimalDao animalDao1 = new AnimalDao(this.database);

                while( !cursorFotos.isAfterLast() ) {
                    Animal animal = new Animal(cursorFotos);

                    // A photo that cannot be loaded as a bitmap is skipped, and its stored path is
                    // left unchanged.
                    Bitmap bitmap = (Bitmap) animalBusiness1.getFotoAnimalAsBitmap( animal ).getResult();

                    if( bitmap != null ) {
                        /* Salva imagem local. */
                        fileBusiness.salvarFotoAnimal( bitmap, animal, SessionSingletonBusiness.getPathAtendimento(atendimentoAtualizado), true );

                        /* Substitui caminho da imagem no banco. */
                        File file = (File) fileBusiness.salvarFotoAnimal( bitmap, animal, SessionSingletonBusiness.getPathAtendimento(atendimentoAtualizado), false ).getResult();
                        // The second save, with false, returns the file whose absolute path
                        // replaces the animal's photo path in the database, so later packages find
                        // the photo inside the folder.
                        if( file != null ) {
                            animal.setFotoAnimal( file.getAbsolutePath() );
                            animalDao1.update(animal);
                        }

                    }

                    cursorFotos.moveToNext();
                }
            }

            cursorFotos.close();

            // The atendimento folder is zipped into "<id>.zip" in its parent directory, for
            // example atendimento 42 becomes 42.zip beside the folder.
            ZipFile result = fileBusiness.ziparDiretorio(
                    SessionSingletonBusiness.getPathAtendimento(atendimentoAtualizado),
                    SessionSingletonBusiness.getPathAtendimento(atendimentoAtualizado) + "/../" + atendimentoAtualizado.getId() + ".zip"
            );

            /*
                SEÇÃO DE PARAMETROS ENVIADOS AO ENVIO DE ATENDIMENTO
             */

            Map<String, String> params = new HashMap<>();
            params.put("atendimento", atendimentoJson.toString());
            params.put("nomeArquivo", (atendimentoAtualizado.getId() + ".zip"));
            Map<String, File> files = new HashMap<>();
            files.put("packageFile", result.getFile());

            // The MD5 of the zip travels as the hash parameter alongside the JSON and file name.
            String hash = fileBusiness.getMd5Arquivo(result.getFile());
            params.put("hash", hash);

            Log.i("verificaHash", "Atendimento JSON: " + atendimentoJson.toString());
            Log.i("verificaHash", "\nNome Arquivo: " + (atendimentoAtualizado.getId() + ".zip"));
            Log.i("verificaHash", "\nPackageFile: " + result.getFile().getAbsolutePath());
            Log.i("verificaHash", "\nhash: " + hash);

            JSONObject response = this.backendIntegrator.syncRequest(1, "/ipr/save", params, files);

            // A refusal is rethrown with the server's message so it lands in the result's error,
            // and the local updates below are skipped.
            if( ! response.optBoolean("sucesso") ) {
                throw new JSONException(response.optString("mensagem"));
            }

            // After a successful upload the contra-chave becomes the text "null", and the
            // atendimento row is saved with its send date.
            criador.setContraChaveCriador("null");
            criadorDao.update(criador);
            atendimentoDao.update(atendimentoAtualizado);

            operationResult.withResult(atendimentoAtualizado);

        } catch( Exception e ) {
            operationResult.withError(e);

        }

        return operationResult;
    }


    /**
     * Refreshes the criador's name, debt, status and type from the backend and saves them locally,
     * loading the fazenda and criador from the database first when the atendimento lacks them.
     */
    public Atendimento atualizarCriador(Atendimento atendimento) throws FailedToConnectServerException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {

        Map<String, String> params = new HashMap<>();
        // Both fazenda and criador are filled from the database so the request below always has a
        // criador id to send.
        if(atendimento.getCriador() == null)
        {
            Fazenda fazenda = fazendaDao.find(atendimento.getIdFazenda().toString());
            atendimento.setFazenda(fazenda);
            atendimento.setCriador(criadorDao.find(fazenda.getIdCriador().toString()));
        }

        params.put("codigoPessoaAssociado", String.valueOf(atendimento.getCriador().getId()));

        // A response without sucesso true throws, and no local change is made.
        JSONObject response = backendIntegrator.syncRequest(1,"/criador/detalhes", params);

        if( ! response.optBoolean("sucesso") ) {
            throw new FailedToConnectServerException();
        }

        Criador criador = atendimento.getCriador();
        criador
                .setNomeCriador(response.optJSONObject("result").optString("nomePessoa"))
                .setDebitoCriador(response.optJSONObject("result").optInt("debitoCriador"))
                .setStatusCriador(response.optJSONObject("result").optInt("statusCriador"))
                .setIdTipoCriador(response.optJSONObject("result").optString("idTipoCriador"));
        criadorDao.update(criador);

        return atendimento;
    }

    /**
     * Removes an atendimento. One in SUCCESS is only hidden and scheduled for purge; any other is
     * deleted at once from disk and the database.
     */
    public OperationResult<Void> excluirAtendimento(Atendimento atendimento) {
        OperationResult<Void> result = new OperationResult<>();

        try {
            if( atendimento.getStatus().equals(Atendimento.StatusAtendimento.SUCESSO.getStatus()) ) {
                Calendar calendar = Calendar.getInstance();

                // The purge date is one calendar month ahead; Calendar clamps the day, so the 31st
                // of a month becomes the last day of a shorter next month. The constructor deletes
                // the row once that date is reached.
                calendar.add(Calendar.MONTH, 1);

                atendimento.setDataExclusaoAtendimento(new CustomDate(calendar.getTime()));
                atendimento.setVisible(false);

                atendimentoDao.update(atendimento);
            } else {
                // Unfinished atendimentos are deleted immediately, along with their files.
                deletarAtendimento(atendimento);
            }

            result.withResult(null);


        } catch( Throwable e ) {
            e.printStackTrace();

            result.withError(e);
        }

        return result;
    }

    /**
     * Hard-deletes an atendimento and what hangs off it: its files, its inspections with their
     * reposição identifiers, animals and pendências that belong only to it, its descontos,
     * possibly the fazenda's non-apto animals, and finally its own row.
     */
    private void deletarAtendimento(Atendimento atendimento) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        /* Deletar do disco */
        FileBusiness fileBusiness = new FileBusiness(this.context);
        // Disk removal happens first and is not part of any database transaction.
        fileBusiness.deletarAtendimentoNoDisco(atendimento);

        /* Deletar do banco de dados */
        Cursor cursorInspecoes = inspecaoDao.rawQuery(Queries.SELECT_ATENDIMENTO_SELECIONADO, new String[]{atendimento.getId().toString()});

        if( cursorInspecoes.moveToFirst() ) {
            do {
                Inspecao inspecao = new Inspecao(cursorInspecoes);

                Cursor cursorInspecoesDoAnimal = inspecaoDao.rawQuery(Queries.SELECT_INSPECOES_ANIMAL, new String[]{inspecao.getIdAnimal()});

                // An animal is kept only when it has other inspections and this one is in LI. For
                // example, an animal with two inspections whose inspection here is LI survives,
                // but the same animal with an AC inspection here is removed.
                if( cursorInspecoesDoAnimal.getCount() == 1 || ! inspecao.getIdStatus().equals(StatusInspecao.Values.LI.toString())) {
                    animalDao.delete("id = ?", new String[]{inspecao.getIdAnimal()});
                    pendenciaDao.delete("idAnimalPendencia = ?", new String[]{inspecao.getIdAnimal()});
                }

                cursorInspecoesDoAnimal.close();
                // The inspection and its reposição identifier rows are deleted after the animal
                // check, which relies on the inspection still existing to count it.
                inspecaoDao.delete(inspecao);
                reposicaoIdentificadorDao.delete("idInspecao = ?", new String[]{inspecao.getId().toString()});
            } while (cursorInspecoes.moveToNext());
            cursorInspecoes.close();
        }

        // Descontos are deleted by atendimento id, whatever their number.
        descontoDao.delete("idAtendimento = ?", new String[]{atendimento.getId().toString()});

        Cursor atendimentoAndamento = atendimentoDao.rawQuery(Queries.SELECT_ATENDIMENTO_ANDAMENTO_BY_FAZENDA, new String[]{ atendimento.getIdFazenda().toString() });
        // Non-apto animals of the fazenda are cleared only when the atendimento being deleted is
        // the only unfinished, visible atendimento for it at this point.
        if( atendimentoAndamento.getCount() == 1 && atendimentoAndamento.moveToFirst()
                && String.valueOf(atendimento.getId()).equals(atendimentoAndamento.getString(atendimentoAndamento.getColumnIndex("id"))) ) {
            animalNaoAptoDao.delete("idFazenda = ?", new String[]{ atendimento.getIdFazenda().toString() });
        }
        atendimentoAndamento.close();

        // The atendimento row goes last because the in-progress check above counts this very row.
        atendimentoDao.delete(atendimento);
    }

    /**
     * Within a transaction, saves the caller's criador object as it stands and logs the stored
     * contra-chave before and after the update.
     */
    public OperationResult<Void> liberarAtendimento(Atendimento atendimento) {
        Criador criador = atendimento.getCriador();
        OperationResult<Void> operationResult = new OperationResult<>();

        Cursor cursor = null;

        try {
            database.beginTransaction();

            cursor = criadorDao.rawQuery(Queries.SELECT_CONTRACHAVE_CRIADOR, new String[]{String.valueOf(criador.getId())});
            cursor.moveToFirst();

            Log.i("confereLiberacao", "Antes - Atendimento "+ atendimento.getId() +" do "+ criador.getId() + " " + criador.getNomeCriador() + "\n" +
                    "Contra-chave: " + cursor.getString(cursor.getColumnIndex("contraChaveCriador")));

            // The update persists whatever values the caller placed on the criador, including its
            // contra-chave.
            criadorDao.update(criador);
            cursor.close();

            cursor = criadorDao.rawQuery(Queries.SELECT_CONTRACHAVE_CRIADOR, new String[]{String.valueOf(criador.getId())});
            cursor.moveToFirst();

            Log.i("confereLiberacao", "Depois - Atendimento "+ atendimento.getId() +" do "+ criador.getId() + " " + criador.getNomeCriador() + "\n" +
                    "Contra-chave: " + cursor.getString(cursor.getColumnIndex("contraChaveCriador")));

            operationResult.withResult(null);
            database.setTransactionSuccessful();
        } catch( Throwable e ) {
            e.printStackTrace();

            operationResult.withError(e);
        } finally {
            // The second cursor is only closed here, and the check covers a failure before it was
            // opened; endTransaction rolls back unless success was marked.
            if( cursor != null && ! cursor.isClosed() ) {
                cursor.close();
            }
            database.endTransaction();
        }

        return operationResult;
    }
}
