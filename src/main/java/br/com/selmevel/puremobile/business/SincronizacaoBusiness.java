/*
 * Pulls the current farm's animal records from the backend and mirrors them into the local SQLite
 * database. For each animal it gives the current atendimento an inspection with status LI when it
 * has no matching inspection. sincronizarAnimais is the only public entry point: it checks
 * connectivity, makes three requests in turn, and stores each JSON reply in a field that the
 * private steps then read, so each step must run only after its request. Each step runs in its own
 * transaction and wraps any failure in its own exception, so a failing step undoes only its own
 * writes. Pendências that arrive with RGN animals are merged into the Pendencia table. The static
 * helper clears a farm's non-apt animals before they are reloaded.
 */
package br.com.selmevel.puremobile.business;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.selmevel.puremobile.core.abstracts.BusinessAbstract;
import br.com.selmevel.puremobile.core.enums.Sexo;
import br.com.selmevel.puremobile.core.exceptions.FailedToConnectServerException;
import br.com.selmevel.puremobile.entity.Animal;
import br.com.selmevel.puremobile.entity.AnimalNaoApto;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.entity.Inspecao;
import br.com.selmevel.puremobile.entity.Pendencia;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.entity.TipoInspecao;
import br.com.selmevel.puremobile.entity.TipoSangue;
import br.com.selmevel.puremobile.exceptions.AnimalNaoAptoException;
import br.com.selmevel.puremobile.exceptions.ReclassificacaoException;
import br.com.selmevel.puremobile.exceptions.ReposicaoException;
import br.com.selmevel.puremobile.exceptions.RgdGcException;
import br.com.selmevel.puremobile.exceptions.RgdGdException;
import br.com.selmevel.puremobile.exceptions.RgnException;
import br.com.selmevel.puremobile.repository.database.dao.AnimalDao;
import br.com.selmevel.puremobile.repository.database.dao.AnimalNaoAptoDao;
import br.com.selmevel.puremobile.repository.database.dao.InspecaoDao;
import br.com.selmevel.puremobile.repository.database.dao.PendenciaDao;
import br.com.selmevel.puremobile.repository.network.BackendIntegrator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every step uses the atendimento read from the session when the instance was built, so a later
 * change of the session's atendimento is not seen by an existing instance.
 */
public class SincronizacaoBusiness extends BusinessAbstract {

    /**
     * Queries usadas na sincronização.
     */
    public interface Query {

        /**
         * SQL responsável por apagar os Animais Não aptos de uma determinada fazenda.
         * Usado no método do banco: {@link AnimalNaoAptoDao}
         * <p/>
         * Args:
         * (idFazenda)
         */
        String DELETE_ANIMAISNAOAPTOS_AT = "DELETE FROM AnimalNaoApto WHERE AnimalNaoApto.idFazenda = ?";

        /**
         * SQL que busca os Animais não aptos de uma determinada fazenda, usado para
         * conferência após a exclusão do mesmo.
         * <p/>
         * Args:
         * (idFazenda)
         */
        String QUERY_LISTA_ANIMAISNAOAPTOS_CONFERIR = "SELECT * FROM AnimalNaoApto WHERE AnimalNaoApto.idFazenda = ?";

        /**
         * Joins each inspection with its animal for one atendimento and one animal. Both tables
         * have an id column, so callers read the idInspecao and idAnimal aliases to tell the two
         * apart. Args: (idAtendimento, idAnimal).
         */
        String QUERY_VERIFICA_INSPECAO_ANIMAL = "SELECT " +
                "Inspecao.*, " +
                "Inspecao.id AS idInspecao, " +
                "Animal.*, " +
                "Animal.id AS idAnimal " +
                "FROM Inspecao " +
                "INNER JOIN Animal ON Inspecao.idAnimal = Animal.id " +
                "WHERE Inspecao.idAtendimento = ? AND Inspecao.idAnimal = ?";

        /**
         * Lists the stored pendências of one animal; the idPendencia alias is read back to set the
         * entity id. Args: (idAnimalPendencia).
         */
        String QUERY_PENDENCIAS_IDANIMALPENDENCIA = "SELECT " +
                "Pendencia.*, " +
                "Pendencia.id AS idPendencia " +
                "FROM Pendencia " +
                "WHERE Pendencia.idAnimalPendencia = ?";

    }

    private BackendIntegrator backendIntegrator;

    /**
     * Its id scopes every inspection lookup and insert, and its farm id scopes the server requests
     * and the non-apt rows.
     */
    private Atendimento atendimentoAtual;

    private Context contexto;

    private SQLiteDatabase banco;

    /**
     * Reply of /rgn/get, set by sincronizarAnimais and read by sincronizarRGNs and
     * sincronizarNaoAptos; it is null until that request has run.
     */
    private JSONObject jsonRetornoCgn;

    /**
     * Reply of /rgd/get; its result is read as one array by both sincronizarGDs and
     * sincronizarGCs.
     */
    private JSONObject jsonRetornoCgd;

    /**
     * Reply of /reposicao/get, read by sincronizarReposicoes and sincronizarReclassificacoes.
     */
    private JSONObject jsonRetornoReposicao;

    private InspecaoDao inspecaoDao;

    private AnimalDao animalDao;

    private PendenciaDao pendenciaDao;

    private AnimalNaoAptoDao animalNaoAptoDao;

    /**
     * Construtor.
     *
     * @param context Contexto da aplicação.
     */
    public SincronizacaoBusiness(Context context) {
        super(context);
        contexto = context;
        // Every DAO below wraps this same database object, so a transaction begun on banco covers
        // writes made through any of them.
        banco = DatabaseBusiness.getDatabase();
        backendIntegrator = new BackendIntegrator(contexto);
        inspecaoDao = new InspecaoDao(banco);
        animalDao = new AnimalDao(banco);
        pendenciaDao = new PendenciaDao(banco);
        animalNaoAptoDao = new AnimalNaoAptoDao(banco);
        // Captured once here; every query and insert in this instance uses this atendimento's id
        // and farm.
        atendimentoAtual = SessionSingletonBusiness.getAtendimento();
    }


    //region Animais

    public void sincronizarAnimais()
            throws FailedToConnectServerException, RgnException,
            RgdGcException, ReposicaoException, ReclassificacaoException,
            AnimalNaoAptoException {

        // Fails before any request is sent or any row is written when there is no connection.
        if (!backendIntegrator.isInternetAvailable())
            throw new FailedToConnectServerException();

        // The same map is reused for all three requests, so the farm id is sent with every one of
        // them.
        Map<String, String> parametros = new HashMap<>();
        parametros.put("codigoFazendaAssociado",
                String.valueOf(atendimentoAtual.getFazenda().getId()));

        // The reply is kept in a field rather than passed on, because the private steps below read
        // it from there.
        jsonRetornoCgn = backendIntegrator.syncRequest(
                1,
                "/rgn/get",
                parametros
        );

        // optBoolean yields false when sucesso is missing or false, so such a reply stops the run
        // before any CGN data is written.
        if (!jsonRetornoCgn.optBoolean("sucesso")) {
            throw new FailedToConnectServerException("Falha ao carregar dados de CGN");
        }

        Log.i("sincRgn", "JSONArrayRgn: " + jsonRetornoCgn.optJSONObject("result"));

        // Both steps read the CGN reply and each commits on its own. If sincronizarNaoAptos
        // throws, the RGN animals already written stay in place.
        sincronizarRGNs();
        sincronizarNaoAptos();

        // Requested only after both CGN steps succeed, because any exception above leaves the
        // method.
        jsonRetornoCgd = backendIntegrator.syncRequest(
                1,
                "/rgd/get",
                parametros
        );

        // A failed CGD reply stops the run here, after the CGN data is committed and before any GD
        // or GC data is written.
        if (!jsonRetornoCgd.optBoolean("sucesso")) {
            throw new FailedToConnectServerException("Falha ao carregar dados de CGD");
        }

        Log.i("sincRgd", "JSONArrayRgd: " + jsonRetornoCgd.optJSONObject("result"));

        // GD and GC entries share one array; each step keeps only the entries whose TIPOLIBERACAO
        // matches it.
        sincronizarGDs();
        sincronizarGCs();

        // Added to the same map, so the reposição request carries both the farm id and the breeder
        // id.
        parametros.put("codigoPessoaAssociado",
                String.valueOf(atendimentoAtual.getFazenda().getIdCriador()));

        jsonRetornoReposicao = backendIntegrator.syncRequest(
                1,
                "/reposicao/get",
                parametros
        );

        if (!jsonRetornoReposicao.optBoolean("sucesso")) {
            throw new FailedToConnectServerException("Falha ao carregar dados de Reposição");
        }

        Log.i("sincReposicao", "JSONArrayRgn: " + jsonRetornoReposicao.optJSONObject("result"));

        // Both steps read the reposição reply, and they run only when every earlier step has
        // finished without an exception.
        sincronizarReposicoes();
        sincronizarReclassificacoes();

    }

    /**
     * For each animal in result.animais of the CGN reply, this first merges its pendências. An
     * unknown animal is inserted with a new RGN inspection; a known one is updated, and the
     * current atendimento gets an inspection for it if it has none. All writes, including the
     * pendência inserts, share one transaction, so any failure undoes the whole batch and is
     * rethrown as RgnException.
     */
    private void sincronizarRGNs() throws RgnException {

        JSONArray rngJsonArray = jsonRetornoCgn.optJSONObject("result").optJSONArray("animais");

        // One cursor is reused across iterations: each new query closes the previous cursor first,
        // and finally closes the last one.
        Cursor cursor = null;
        try {

            banco.beginTransaction();

            int length = rngJsonArray.length();
            Log.i("sincRgn", "Total de Objetos no JSON: " + length);
            for (int i = 0; i < length; i++) {

                // declara a variável do animal vindo do servidor
                Animal animalJson = new Animal(rngJsonArray.optJSONObject(i));

                // atualiza no banco as pendências deste animal
                atualizarPendenciasJSON(animalJson);

                // find returns null for an animal not yet stored locally, which selects the insert
                // branch below.
                Animal animalBanco = animalDao.find(animalJson.getId());

                if (animalBanco != null) {

                    if (cursor != null) {
                        cursor.close();
                    }
                    cursor = inspecaoDao.rawQuery(
                            Query.QUERY_VERIFICA_INSPECAO_ANIMAL,
                            new String[]{
                                    String.valueOf(atendimentoAtual.getId()),
                                    animalBanco.getId()
                            });

                    // Only the first row is used when the animal has several inspections in this
                    // atendimento.
                    cursor.moveToFirst();
                    Inspecao inspecao = null;
                    if (cursor.getCount() > 0) {
                        // The id is taken from the idInspecao alias because the joined row also
                        // carries Animal.id.
                        inspecao = new Inspecao(cursor).setId(cursor.getLong(cursor.getColumnIndex("idInspecao")));

                        Log.i("sincRgn", "Tinha Inspeção - id Inspeção: " + inspecao.getId()
                                + "\nid Animal existente:  " + animalBanco.getNomeAnimal());
                    } else {
                        // A stored animal with no inspection in this atendimento gets a new RGN
                        // inspection with status LI and multiplier 1.
                        inspecao = new Inspecao()
                                .setAnimal(animalBanco)
                                .setIdAnimal(animalBanco.getId())
                                .setIdAtendimento(atendimentoAtual.getId())
                                .setIdTipo(TipoInspecao.Values.RGN.toString())
                                .setIdStatus(StatusInspecao.Values.LI.toString())
                                .setMultiplicadorInspecao(1);
                        // insert returns the new row id, which is set back on the entity so the
                        // log shows it.
                        long inspecaoId = inspecaoDao.insert(inspecao);
                        inspecao.setId(inspecaoId);
                        Log.i("sincRgn", "Não tinha inspeção - id Inspeção nova: " + inspecao.getId()
                                        + "\nid Animal existente: " + animalBanco.getId()
                                        + "\nNome: " + animalBanco.getNomeAnimal()
                                        + "\nComposição Racial: " + animalBanco.getIdTipoSangue()
                                        + "\nTipo de Inspeção: " + inspecao.getIdTipo()
                        );
                    }

                    Animal animal;
                    // With status AC the local record is kept, and only the receptora,
                    // particular-number and parent fields are copied from the server. For any
                    // other status, including a newly created LI inspection, the server record is
                    // written over the local one. Example: an AC inspection keeps the local
                    // idTipoSangue, while an animal whose inspection was just created takes the
                    // server's.
                    if (inspecao.getIdStatus().equals(String.valueOf(StatusInspecao.Values.AC))) {
                        animalBanco.setReceptoraAnimal(animalJson.getReceptoraAnimal())
                                .setNumeroParticularAnimal(animalJson.getNumeroParticularAnimal())
                                .setRegistroPai(animalJson.getRegistroPai())
                                .setNomePai(animalJson.getNomePai())
                                .setSanguePai(animalJson.getSanguePai())
                                .setCodigoTipoSanguePai(animalJson.getCodigoTipoSanguePai())
                                .setNumeroParticularPai(animalJson.getNumeroParticularPai())
                                .setRegistroMae(animalJson.getRegistroMae())
                                .setNomeMae(animalJson.getNomeMae())
                                .setSangueMae(animalJson.getSangueMae())
                                .setCodigoTipoSangueMae(animalJson.getCodigoTipoSangueMae())
                                .setNumeroParticularMae(animalJson.getNumeroParticularMae());

                        animal = animalBanco;
                    } else {
                        animal = animalJson;
                    }

                    animalDao.update(animal);
                } else {
                    // An unknown animal is inserted as received and then given an RGN inspection
                    // with status LI for the current atendimento.
                    animalDao.insert(animalJson);

                    Inspecao inspecao = new Inspecao()
                            .setAnimal(animalJson)
                            .setIdAnimal(animalJson.getId())
                            .setIdAtendimento(atendimentoAtual.getId())
                            .setIdTipo(TipoInspecao.Values.RGN.toString())
                            .setIdStatus(StatusInspecao.Values.LI.toString())
                            .setMultiplicadorInspecao(1);
                    long inspecaoId = inspecaoDao.insert(inspecao);
                    inspecao.setId(inspecaoId);

                    Log.i("sincRgn", "id Inspeção nova: " + inspecao.getId() + " - id Animal novo: " + animalJson.getId());
                }
            }
            // Reached only when every element was processed; without it, endTransaction undoes the
            // batch.
            banco.setTransactionSuccessful();
        } catch (Throwable t) {
            // Catching Throwable also turns runtime errors, such as a missing animais array, into
            // RgnException after the stack trace is printed.
            t.printStackTrace();
            throw new RgnException("Erro ao sincronizar Rgns. Mensagem: " + t.getMessage());
        } finally {
            // Runs in every case, and commits only when the transaction was marked successful
            // above.
            banco.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Replaces the current farm's non-apt animals with result.invalidos from the CGN reply, inside
     * one transaction. When the server list is empty the stored rows are left untouched. Otherwise
     * the stored rows are deleted first, and the step aborts if any remain after the delete.
     */
    private void sincronizarNaoAptos() throws AnimalNaoAptoException {
        JSONArray naoAptosJSONArray = jsonRetornoCgn.optJSONObject("result").optJSONArray("invalidos");
        Cursor cursor = null;
        try {
            banco.beginTransaction();

            int length = naoAptosJSONArray.length();
            Log.i("sincNaoApto", "Total Não Aptos no JSON: " + length);

            if (length > 0) {
                // The delete runs inside this transaction, so if a later insert fails the rollback
                // brings the deleted rows back. Example: 3 stored rows and 2 in the JSON: after
                // the delete 0 remain, the 2 are inserted, and the check below logs 2.
                int quantidadeRestante = deletarAnimaisNaoAptosDoBanco(atendimentoAtual, animalNaoAptoDao);
                if (quantidadeRestante > 0) {
                    // Throwing here skips setTransactionSuccessful, so the failed delete is undone
                    // and no new rows are inserted.
                    throw new AnimalNaoAptoException("Erro ao atualizar animais não aptos. Quantidade existente: " + quantidadeRestante);
                }
            }

            for (int i = 0; i < length; i++) {

                AnimalNaoApto naoApto = new AnimalNaoApto(naoAptosJSONArray.optJSONObject(i));
                // Each row is tagged with the current farm's id, the key that both the delete and
                // the recount query filter on.
                naoApto.setIdFazenda(atendimentoAtual.getFazenda().getId());

                // insert returns the new row id, which is set back on the entity for the log
                // below.
                long animalNaoAptoId = animalNaoAptoDao.insert(naoApto);
                naoApto.setId(animalNaoAptoId);

                Log.i("sincNaoApto", "\nDados do Animal não apto\n"
                                + "\nid: " + animalNaoAptoId
                                + "\nFazenda: " + atendimentoAtual.getFazenda().getNomeFazenda()
                                + "\nNome Animal: " + naoApto.getNomeAnimal()
                                + "\nNúmero Particular: " + naoApto.getNumeroParticular()
                                + "\nIdade do Animal: " + naoApto.getDataNascimento()
                                + "\nComposição Racial: " + naoApto.getSiglaTipoSangue()
                                + "\nTipo de Pendência: " + naoApto.getSiglaTipoPendencia()
                                + "\nOrigem da pendência: " + naoApto.getOrigemPendencia()
                                + "\nRegistro do Pai: " + naoApto.getRegistroPai()
                                + "\nNúmero Particular do Pai: " + naoApto.getNumeroParticularPai()
                                + "\nNome do Pai:" + naoApto.getNomePai()
                                + "\nRegistro da Mãe:" + naoApto.getRegistroMae()
                                + "\nNúmero Particular da Mãe: " + naoApto.getNumeroParticularMae()
                                + "\nNome da Mãe: " + naoApto.getNomeMae()
                                + "\n"
                );
            }

            // Recounts the farm's rows after the inserts for the log only; the count does not
            // affect the commit.
            cursor = animalNaoAptoDao.rawQuery(Query.QUERY_LISTA_ANIMAISNAOAPTOS_CONFERIR,
                    new String[]{
                            String.valueOf(atendimentoAtual.getFazenda().getId())
                    });
            cursor.moveToFirst();
            Log.i("sincNaoApto", "\nTotal de animais não Aptos INSERIDOS: " + cursor.getCount());
            banco.setTransactionSuccessful();
        } catch (Throwable t) {
            t.printStackTrace();
            throw new AnimalNaoAptoException("Erro ao sincronizar não aptos. Mensagem: " + t.getMessage());
        } finally {
            banco.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Handles CGD entries whose TIPOLIBERACAO is GD and skips all others, including entries
     * without that key. A new inspection gets status LI, with type RF when the animal's blood type
     * is GS_GIR or GS_HOL and RGDGD otherwise. Stored animals follow the same lookup and AC merge
     * rule as the RGN step. Any failure undoes this step and is rethrown as RgdGdException.
     */
    private void sincronizarGDs() throws RgdGdException {
        JSONArray rgdJsonArray = jsonRetornoCgd.optJSONArray("result");
        Cursor cursor = null;
        try {
            banco.beginTransaction();

            int length = rgdJsonArray.length();
            Log.i("sincRgd", "Total de Objetos no JSON: " + length);
            for (int i = 0; i < length; i++) {
                JSONObject object = rgdJsonArray.optJSONObject(i);
                if (object.optString("TIPOLIBERACAO").equals("GD")) {
                    Animal animalJson = new Animal(object);

                    Animal animalBanco = animalDao.find(animalJson.getId());
                    if (animalBanco != null) {
                        animalDao.update(animalBanco);

                        if (cursor != null) {
                            cursor.close();
                        }
                        // Same lookup as in the RGN step: the current atendimento's inspections
                        // for this animal, joined with the animal row.
                        cursor = inspecaoDao.rawQuery(
                                Query.QUERY_VERIFICA_INSPECAO_ANIMAL,
                                new String[]{
                                        String.valueOf(atendimentoAtual.getId()),
                                        animalBanco.getId()
                                });

                        Inspecao inspecao = null;
                        cursor.moveToFirst();
                        if (cursor.getCount() > 0) {
                            // The id is taken from the idInspecao alias, because the joined row
                            // also carries Animal.id.
                            inspecao = new Inspecao(cursor).setId(cursor.getLong(cursor.getColumnIndex("idInspecao")));

                            Log.i("sincRgd", "Tinha Inspeção - id Inspeção: " + inspecao.getId()
                                            + "\nid Animal existente:  "
                                            + animalBanco.getNomeAnimal()
                            );
                        } else {
                            inspecao = new Inspecao()
                                    .setAnimal(animalBanco)
                                    .setIdAnimal(animalBanco.getId())
                                    .setIdAtendimento(atendimentoAtual.getId())
                                    .setIdStatus(StatusInspecao.Values.LI.toString())
                                    .setMultiplicadorInspecao(1);

                            // The type is decided here from the stored animal's blood type, and in
                            // the insert branch from the server's. Example: a stored animal whose
                            // idTipoSangue equals GS_HOL's id gets an RF inspection; any other
                            // value gets RGDGD.
                            if (animalBanco.getIdTipoSangue().equals(TipoSangue.Values.GS_GIR.getIdSangue())
                                    || animalBanco.getIdTipoSangue().equals(TipoSangue.Values.GS_HOL.getIdSangue())) {

                                inspecao.setIdTipo(TipoInspecao.Values.RF.toString());
                                Log.i("sincRgd", "Não tinha inspeção - id Inspeção nova: " + inspecao.getId()
                                                + "\nid Animal existente: " + animalBanco.getId()
                                );

                            } else {
                                inspecao.setIdTipo(TipoInspecao.Values.RGDGD.toString());

                            }
                            // Inserted only when the atendimento had no inspection for this
                            // animal; an existing inspection keeps its type.
                            long inspecaoId = inspecaoDao.insert(inspecao);
                            inspecao.setId(inspecaoId);

                            Log.i("sincRgd", "Não tinha inspeção - id Inspeção nova: " + inspecao.getId()
                                            + "\nid Animal existente: " + animalBanco.getId()
                                            + "\nNome: " + animalBanco.getNomeAnimal()
                                            + "\nComposição Racial: " + animalBanco.getIdTipoSangue()
                                            + "\nTipo de Inspeção: " + inspecao.getIdTipo()
                            );

                        }

                        Animal animal;
                        // Same rule as the RGN step: only with status AC is the local record kept,
                        // with the server's parent and identification fields copied onto it.
                        if (inspecao.getIdStatus().equals(String.valueOf(StatusInspecao.Values.AC))) {
                            animalBanco.setReceptoraAnimal(animalJson.getReceptoraAnimal())
                                    .setNumeroParticularAnimal(animalJson.getNumeroParticularAnimal())
                                    .setRegistroPai(animalJson.getRegistroPai())
                                    .setNomePai(animalJson.getNomePai())
                                    .setSanguePai(animalJson.getSanguePai())
                                    .setCodigoTipoSanguePai(animalJson.getCodigoTipoSanguePai())
                                    .setNumeroParticularPai(animalJson.getNumeroParticularPai())
                                    .setRegistroMae(animalJson.getRegistroMae())
                                    .setNomeMae(animalJson.getNomeMae())
                                    .setSangueMae(animalJson.getSangueMae())
                                    .setCodigoTipoSangueMae(animalJson.getCodigoTipoSangueMae())
                                    .setNumeroParticularMae(animalJson.getNumeroParticularMae());

                            animal = animalBanco;
                        } else {
                            animal = animalJson;
                        }
                        animalDao.update(animal);
                    } else {
                        // An unknown animal is inserted as received; its inspection type is then
                        // chosen from the server's blood type.
                        animalDao.insert(animalJson);
                        Inspecao inspecao = new Inspecao()
                                .setIdAnimal(animalJson.getId())
                                .setIdAtendimento(atendimentoAtual.getId())
                                .setIdStatus(StatusInspecao.Values.LI.toString())
                                .setMultiplicadorInspecao(1)
                                .setAnimal(animalJson);

                        if (animalJson.getIdTipoSangue().equals(TipoSangue.Values.GS_GIR.getIdSangue())
                                || animalJson.getIdTipoSangue().equals(TipoSangue.Values.GS_HOL.getIdSangue())) {
                            inspecao.setIdTipo(TipoInspecao.Values.RF.toString());
                            Log.i("sincRgd", "Animal não existia - id Inspeção nova: " + inspecao.getId()
                                    + "\nid Animal novo: " + animalJson.getId());
                        } else {
                            inspecao.setIdTipo(TipoInspecao.Values.RGDGD.toString());
                        }
                        long inspecaoId = inspecaoDao.insert(inspecao);
                        inspecao.setId(inspecaoId);

                        Log.i("sincRgd", "Animal não existia - id Inspeção nova: " + inspecao.getId()
                                        + "\nid Animal novo: " + animalJson.getId()
                                        + "\nNome: " + animalJson.getNomeAnimal()
                                        + "\nComposição Racial: " + animalJson.getIdTipoSangue()
                                        + " - Comparativo: " + TipoSangue.Values.GS_GIR.getIdSangue()
                                        + "\nTipo de Inspeção: " + inspecao.getIdTipo()
                        );
                    }
                }
            }
            banco.setTransactionSuccessful();
        } catch (Throwable t) {
            t.printStackTrace();
            throw new RgdGdException("Erro ao sincronizar GDs. Mensagem: " + t.getMessage());
        } finally {
            banco.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Handles CGD entries whose TIPOLIBERACAO is GC, from the same array that sincronizarGDs
     * reads. The type of a new inspection comes from SELOREGDEFINITIVO and the animal's sex.
     * Stored animals follow the same inspection lookup and AC merge rule as the other steps. Any
     * failure undoes this step and is rethrown as RgdGcException.
     */
    private void sincronizarGCs() throws RgdGcException {
        JSONArray rgdJsonArray = jsonRetornoCgd.optJSONArray("result");
        Cursor cursor = null;
        try {
            banco.beginTransaction();

            int length = rgdJsonArray.length();
            Log.i("sincRgc", "Total de Objetos no JSON: " + length);
            for (int i = 0; i < length; i++) {
                JSONObject object = rgdJsonArray.optJSONObject(i);
                // The Animal is built before the GC filter, so if its constructor throws on an
                // entry, the whole step fails even when that entry is not GC.
                Animal animalJson = new Animal(object);
                if (object.optString("TIPOLIBERACAO").equals("GC")) {
                    String tipoInspecao;

                    // Example: SELOREGDEFINITIVO 1 with the MACHO sigla gives SELOMACHO. A value
                    // of 0, or a missing key (optInt gives 0), with any other sex gives RGDFEMEA.
                    // Any sex other than the MACHO sigla counts as female.
                    if (object.optInt("SELOREGDEFINITIVO") == 1) {
                        if (animalJson.getSexoAnimal().equals(Sexo.MACHO.getSiglaSexo())) {
                            tipoInspecao = TipoInspecao.Values.SELOMACHO.toString();
                        } else {
                            tipoInspecao = TipoInspecao.Values.SELOFEMEA.toString();
                        }
                    } else if (animalJson.getSexoAnimal().equals(Sexo.MACHO.getSiglaSexo())) {
                        tipoInspecao = TipoInspecao.Values.RGDMACHO.toString();
                    } else {
                        tipoInspecao = TipoInspecao.Values.RGDFEMEA.toString();
                    }

                    Animal animalBanco = animalDao.find(animalJson.getId());
                    if (animalBanco != null) {
                        animalDao.update(animalBanco);

                        if (cursor != null) {
                            cursor.close();
                        }
                        cursor = inspecaoDao.rawQuery(
                                Query.QUERY_VERIFICA_INSPECAO_ANIMAL,
                                new String[]{
                                        String.valueOf(atendimentoAtual.getId()),
                                        animalBanco.getId()
                                });

                        // Logs the number of inspections found for this animal in the current
                        // atendimento.
                        Log.i("sincRgc", "Encontrou " + cursor.getCount() + " inspeções");

                        Inspecao inspecao = null;
                        cursor.moveToFirst();
                        if (cursor.getCount() > 0) {
                            inspecao = new Inspecao(cursor).setId(cursor.getLong(cursor.getColumnIndex("idInspecao")));

                            Log.i("sincRgc", "Tinha Inspeção - id Inspeção: " + inspecao.getId()
                                            + "\nid Animal existente:  " + animalBanco.getNomeAnimal()
                            );
                        } else {
                            // The type computed above is used only here and in the insert branch;
                            // an existing inspection keeps its own type.
                            inspecao = new Inspecao()
                                    .setAnimal(animalBanco)
                                    .setIdAnimal(animalBanco.getId())
                                    .setIdAtendimento(atendimentoAtual.getId())
                                    .setIdTipo(tipoInspecao)
                                    .setIdStatus(StatusInspecao.Values.LI.toString())
                                    .setMultiplicadorInspecao(1);
                            long inspecaoId = inspecaoDao.insert(inspecao);
                            inspecao.setId(inspecaoId);
                            Log.i("sincRgc", "Não tinha inspeção - id Inspeção nova: " + inspecao.getId()
                                            + "\nid Animal existente: " + animalBanco.getId()
                                            + "\nNome: " + animalBanco.getNomeAnimal()
                                            + "\nComposição Racial: " + animalBanco.getIdTipoSangue()
                                            + "\nTipo de Inspeção: " + inspecao.getIdTipo()
                            );
                        }

                        Animal animal;
                        // Only with status AC is the local record kept and patched from the
                        // server; otherwise the server record replaces it.
                        if (inspecao.getIdStatus().equals(String.valueOf(StatusInspecao.Values.AC))) {
                            animalBanco.setReceptoraAnimal(animalJson.getReceptoraAnimal())
                                    .setNumeroParticularAnimal(animalJson.getNumeroParticularAnimal())
                                    .setRegistroPai(animalJson.getRegistroPai())
                                    .setNomePai(animalJson.getNomePai())
                                    .setSanguePai(animalJson.getSanguePai())
                                    .setCodigoTipoSanguePai(animalJson.getCodigoTipoSanguePai())
                                    .setNumeroParticularPai(animalJson.getNumeroParticularPai())
                                    .setRegistroMae(animalJson.getRegistroMae())
                                    .setNomeMae(animalJson.getNomeMae())
                                    .setSangueMae(animalJson.getSangueMae())
                                    .setCodigoTipoSangueMae(animalJson.getCodigoTipoSangueMae())
                                    .setNumeroParticularMae(animalJson.getNumeroParticularMae());
                            animal = animalBanco;
                        } else {
                            animal = animalJson;
                        }
                        animalDao.update(animal);
                    } else {
                        // An unknown animal is inserted as received and given an LI inspection of
                        // the type computed above.
                        animalDao.insert(animalJson);
                        Inspecao inspecao = new Inspecao()
                                .setAnimal(animalJson)
                                .setIdAnimal(animalJson.getId())
                                .setIdAtendimento(atendimentoAtual.getId())
                                .setIdTipo(tipoInspecao)
                                .setIdStatus(StatusInspecao.Values.LI.toString())
                                .setMultiplicadorInspecao(1)
                                .setAnimal(animalJson);

                        long inspecaoId = inspecaoDao.insert(inspecao);
                        inspecao.setId(inspecaoId);
                        Log.i("sincRgc", "id Inspeção nova: " + inspecao.getId()
                                + "\nid Animal novo: " + animalJson.getId());
                    }
                }
            }
            banco.setTransactionSuccessful();
        } catch (Throwable t) {
            t.printStackTrace();
            throw new RgdGcException("Erro ao sincronizar GCs. Mensagem: " + t.getMessage());
        } finally {
            banco.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * For each animal in result.reposicoes, this stores the server record and makes sure the
     * current atendimento has a REPOSICAO inspection for it. A known animal is overwritten with
     * the server record whatever its inspection status, and an existing REPOSICAO inspection is
     * left as it is. Any failure undoes this step and is rethrown as ReposicaoException.
     */
    private void sincronizarReposicoes() throws ReposicaoException {
        JSONArray reposicaoJsonArray = jsonRetornoReposicao.optJSONObject("result").optJSONArray("reposicoes");
        Cursor cursor = null;
        try {
            banco.beginTransaction();

            int length = reposicaoJsonArray.length();
            Log.i("sincReposicao", "Total de Objetos no JSON: " + length);
            for (int i = 0; i < length; i++) {
                Animal animalJson = new Animal(reposicaoJsonArray.optJSONObject(i));

                Animal animalBanco = animalDao.find(animalJson.getId());
                Inspecao inspecao = null;

                if (animalBanco != null) {

                    animalDao.update(animalJson);

                    if (cursor != null) {
                        cursor.close();
                    }
                    // Filtering on idTipo means an animal that already has an RGN or RGD
                    // inspection in this atendimento still gets a separate REPOSICAO one.
                    cursor = inspecaoDao.rawQuery(
                            "SELECT Inspecao.*, Inspecao.id AS idInspecao, Animal.*, Animal.id AS idAnimal FROM Inspecao INNER JOIN Animal ON Inspecao.idAnimal = Animal.id WHERE Inspecao.idAtendimento = ? AND Inspecao.idTipo = ? AND Inspecao.idAnimal = ?",
                            new String[]{
                                    String.valueOf(atendimentoAtual.getId()),
                                    TipoInspecao.Values.REPOSICAO.toString(),
                                    animalJson.getId()
                            });

                    Log.i("sincReposicao", "Encontrou " + cursor.getCount() + " inspeções");

                    cursor.moveToFirst();
                    // A new inspection is inserted only when this filtered query finds no row.
                    if (cursor.getCount() <= 0) {

                        inspecao = new Inspecao()
                                .setAnimal(animalJson)
                                .setIdAnimal(animalJson.getId())
                                .setIdAtendimento(atendimentoAtual.getId())
                                .setIdTipo(TipoInspecao.Values.REPOSICAO.toString())
                                .setIdStatus(StatusInspecao.Values.LI.toString())
                                .setMultiplicadorInspecao(1);
                        long inspecaoId = inspecaoDao.insert(inspecao);
                        inspecao.setId(inspecaoId);

                        Log.i("sincReposicao", "Não tinha inspeção - id Inspeção nova: " + inspecao.getId()
                                        + "\nid Animal existente: " + animalJson.getId()
                                        + "\nNome: " + animalJson.getNomeAnimal()
                                        + "\nComposição Racial: " + animalJson.getIdTipoSangue()
                                        + "\nTipo de Inspeção: " + inspecao.getIdTipo()
                        );

                    } else {
                        // An existing REPOSICAO inspection is only logged; neither the inspection
                        // nor its status is changed.
                        Log.i("sincReposicao", "Tinha Inspeção - id Inspeção: " + cursor
                                .getLong(cursor.getColumnIndex("idInspecao")) + "\nid Animal: " + animalJson.getId());

                    }

                } else {
                    // An unknown animal is inserted as received and given a REPOSICAO inspection
                    // with status LI.
                    animalDao.insert(animalJson);
                    inspecao = new Inspecao()
                            .setAnimal(animalJson)
                            .setIdAnimal(animalJson.getId())
                            .setIdAtendimento(atendimentoAtual.getId())
                            .setIdTipo(TipoInspecao.Values.REPOSICAO.toString())
                            .setIdStatus(StatusInspecao.Values.LI.toString())
                            .setMultiplicadorInspecao(1);
                    long inspecaoId = inspecaoDao.insert(inspecao);
                    inspecao.setId(inspecaoId);

                    Log.i("sincReposicao", "Animal novo - animal id: " + animalJson.getId());
                }
            }
            // Reached only after every element is processed; otherwise endTransaction rolls the
            // whole step back.
            banco.setTransactionSuccessful();

        } catch (Throwable t) {
            t.printStackTrace();
            throw new ReposicaoException("Erro ao sincronizar Reposições. Mensagem: " + t.getMessage());
        } finally {
            banco.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads result.reclassificacao from the reposição reply and logs its size inside a
     * transaction. A missing reclassificacao array, or any other error, surfaces as
     * ReclassificacaoException.
     */
    private void sincronizarReclassificacoes() throws ReclassificacaoException {
        JSONArray reclassificacaoJsonArray = jsonRetornoReposicao.optJSONObject("result").optJSONArray("reclassificacao");
        try {
            banco.beginTransaction();

            int length = reclassificacaoJsonArray.length();
            Log.i("sincReclassificacao", "Total de Objetos no JSON: " + length);
            for (int i = 0; i < length; i++) {
            }
            banco.setTransactionSuccessful();
        } catch (Throwable t) {
            t.printStackTrace();
            throw new ReclassificacaoException("Erro ao sincronizar Reclassificações. Mensagem: " + t.getMessage());
        } finally {
            banco.endTransaction();
        }
    }

    //endregion

    //region Pendências

    private void atualizarPendenciasJSON(Animal animalJSON) {


        // Called from sincronizarRGNs inside its transaction, so the inserts made here commit or
        // roll back with that step. Nothing is queried or written when the animal's pendência list
        // is null or empty.
        boolean  pendenciaExistente  = animalJSON.getListaPendencias() != null && animalJSON.getListaPendencias().size() > 0;

        if(pendenciaExistente){

            Log.i("sincPendenciaRGN", "Existem " + animalJSON.getListaPendencias().size() + " pendência(s) vindas(s) do servidor!");

            Cursor cursor = null;

            // Fetches the stored pendências whose idAnimalPendencia equals the server animal's id,
            // once; the same cursor is rescanned for each server pendência.
            cursor = pendenciaDao.rawQuery(
                    Query.QUERY_PENDENCIAS_IDANIMALPENDENCIA,
                    new String[]{ animalJSON.getId() });

            //verificar se tem as mesma pendencias

            for (Pendencia pendenciaJSON: animalJSON.getListaPendencias()){


                Log.i("sincPendenciaRGN", "Existem " + cursor.getCount() + " pendência(s) salva(s) no banco!");


                // Each server pendência is compared with every stored row, and the scan does not
                // stop at the first match.
                if (cursor.getCount() > 0) {

                    boolean encontrada = false;
                    cursor.moveToFirst();
                    do {

                        // The id is set from the idPendencia alias selected by the query.
                        Pendencia pendenciaBanco = new Pendencia(cursor).setId(cursor.getLong(cursor.getColumnIndex("idPendencia")));


                        Log.i("sincPendenciaRGN", "\nPendência do Banco x Pendência do Servidor" +
                                "\n\nAnimal: " + animalJSON.getId() + " " + animalJSON.getNomeAnimal() +
                                "\nId: " + pendenciaBanco.getId() + " / " + pendenciaJSON.getId() +
                                "\nTipo da pendência: " + pendenciaBanco.getTipoPendencia() + " / " + pendenciaJSON.getTipoPendencia() +
                                "\nId Animal Consulta: " + pendenciaBanco.getIdAnimalConsulta() + " / " + pendenciaJSON.getIdAnimalConsulta() +
                                "\nId Animal Pendência: " + pendenciaBanco.getIdAnimalPendencia() + " / " + pendenciaJSON.getIdAnimalPendencia() +
                                "\nStatus da Pendência: " + pendenciaBanco.getStatusPendencia() + " / " + pendenciaJSON.getStatusPendencia() +
                                "\nCódigo da pendência: " + pendenciaBanco.getCodigoPendencia() + " / " + pendenciaJSON.getCodigoPendencia());

                        // Duplicate detection relies on Pendencia.equals. A server pendência equal
                        // to no stored row is inserted once.
                        if (pendenciaJSON.equals(pendenciaBanco)) {

                            //já existem essa pendência e não é necessário salvar novamente
                            Log.i("sincPendenciaRGN", "Já existe está pendência para este animal");
                            encontrada = true;

                        }

                        // Moving past the last row makes isAfterLast true, which ends the do-while
                        // loop.
                        cursor.moveToNext();

                    } while (!cursor.isAfterLast());

                    if (!encontrada) {

                        //salvar pendencia
                        Log.i("sincPendenciaRGN", "Inserida uma nova pendência");

                        // Example: stored rows A and B, server list A and C. A equals a stored row
                        // and is skipped; C equals none and is inserted.
                        pendenciaDao.insert(pendenciaJSON);

                    }

                    // Every server pendência is compared against the stored rows.
                }else {
                    // With no stored rows, each server pendência is inserted without any
                    // comparison.
                    Log.i("sincPendenciaRGN", "Essa é a primeira pendência inserida no banco");

                    pendenciaDao.insert(pendenciaJSON);
                }
            }
            // Closed once, after the loop, because every server pendência rescans this same
            // cursor.
            cursor.close();
        }

    }

    //endregion

    //region Excluir não aptos atendimento atual

    public static int deletarAnimaisNaoAptosDoBanco(Atendimento atendimentoAtual,
                                                    AnimalNaoAptoDao animalNaoAptoDao) {

        // Being static, it needs only the given atendimento and DAO, not an instance's state. It
        // deletes that farm's non-apt rows, then counts and returns what is left, which is 0 when
        // the delete removed them all.
        String sql = Query.DELETE_ANIMAISNAOAPTOS_AT;

        // The same one-element argument array, holding the farm id, serves both the delete and the
        // recount.
        String[] parametros = new String[]{
                String.valueOf(atendimentoAtual.getFazenda().getId())
        };

        animalNaoAptoDao.execSql(sql, parametros);

        // Recounting after the delete is what lets sincronizarNaoAptos refuse to insert new rows
        // on top of rows that were not removed.
        Cursor cursor = animalNaoAptoDao.rawQuery(Query.QUERY_LISTA_ANIMAISNAOAPTOS_CONFERIR, parametros);
        cursor.moveToFirst();
        Log.i("sincNaoAptos", "Total Não Aptos NÃO EXCLUÍDA: " + cursor.getCount());
        // conferindo se algum animal não apto ficou pra trás
        int quantidade = cursor.getCount();
        cursor.close();

        // The returned value is the remaining row count, floored at 0.
        return quantidade >= 0 ? quantidade : 0;

    }

    //endregion

}
