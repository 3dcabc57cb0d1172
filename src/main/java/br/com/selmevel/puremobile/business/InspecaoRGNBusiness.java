/*
 * Keeps the local SQLite records behind the RGN inspections of one atendimento. It merges animals
 * and their pendencies that arrive as a JSON list into the Animal, Inspecao and Pendencia tables.
 * It serves the search cursors and the counters behind the inspection lists, and it writes back
 * what the user records for an inspection, cascading status changes to other inspections and to
 * offspring. Writes that touch several rows run inside one transaction on the shared database
 * handle, and most public methods hand failures back inside the returned OperationResult, while
 * sincronizar throws RgnException instead. queryConfigurada and parametrosQuery are instance state
 * that each query-building call rewrites and reads right after.
 */
package br.com.selmevel.puremobile.business;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.BusinessAbstract;
import br.com.selmevel.puremobile.core.enums.Sexo;
import br.com.selmevel.puremobile.core.helpers.types.CustomDate;
import br.com.selmevel.puremobile.entity.Animal;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.entity.Inspecao;
import br.com.selmevel.puremobile.entity.Pendencia;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.entity.TipoInspecao;
import br.com.selmevel.puremobile.exceptions.RgnException;
import br.com.selmevel.puremobile.managers.AnimalManager;
import br.com.selmevel.puremobile.repository.database.dao.AnimalDao;
import br.com.selmevel.puremobile.repository.database.dao.InspecaoDao;
import br.com.selmevel.puremobile.repository.database.dao.PendenciaDao;
import br.com.selmevel.puremobile.repository.database.dao.StatusInspecaoDao;
import br.com.selmevel.puremobile.ui.servicos.rgn.FormResenhaActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Business layer on BusinessAbstract; the inherited context is used later to reach the content
 * resolver and resources when an animal photo is read.
 */
@SuppressWarnings("all")
public class InspecaoRGNBusiness extends BusinessAbstract {

    /**
     * SQL texts for the methods below. Inspecao.*, Animal.* and StatusInspecao.* each bring a
     * column named id, so the aliases idInspecao, idAnimal and idStatusInspecao exist to let the
     * code read each id by name with getColumnIndex.
     */
    public interface Query {

        /**
         * Search list for one atendimento. Bound values, in order: four pendency types for the
         * mother block, four for the father block, the atendimento id, six inspection types,
         * twelve LIKE patterns, then whatever replaces :BINDINGACSEMFOTO, which sits before the
         * last two closing parentheses and so decides how the search group ends. possuiVPA is the
         * VPA, VPS or FCT type or the text 'null'; statusVPA is 0 only when that row has
         * statusPendencia 1; animalResenhado is 1 when cgnAnimal has five or more characters, so
         * those animals sort first. GROUP BY Animal.id folds the extra rows that several matching
         * pendencies add.
         */
        String QUERY_LISTA_INSPECOES_RGN = "" +
                "SELECT " +
                "Inspecao.*," +
                " Inspecao.id AS idInspecao," +
                " Animal.*," +
                " Animal.id AS idAnimal," +
                " StatusInspecao.*," +
                " StatusInspecao.id AS idStatusInspecao," +
                " (CASE WHEN vpa.idAnimalPendencia IS NULL THEN 'null' ELSE vpa.tipoPendencia END) AS possuiVPA," +
                " (CASE WHEN vpa.statusPendencia IS 1 THEN 0 ELSE 1 END) AS statusVPA," +
                " (CASE WHEN bloqueioMae.idAnimalPendencia IS NULL THEN 0 ELSE 1 END) AS possuiBloqueioMae," +
                " (CASE WHEN bloqueioPai.idAnimalPendencia IS NULL THEN 0 ELSE 1 END) AS possuiBloqueioPai," +
                " (SELECT GROUP_CONCAT(grupoPendencias.tipoPendencia, ', ') FROM Pendencia grupoPendencias WHERE grupoPendencias.idAnimalPendencia = Animal.id AND grupoPendencias.statusPendencia = 1) AS grupoPendencias," +
                " (SELECT GROUP_CONCAT(grupoPendenciasMae.tipoPendencia, ', ') FROM Pendencia grupoPendenciasMae WHERE grupoPendenciasMae.idAnimalPendencia = Animal.idMae AND grupoPendenciasMae.statusPendencia = 1) AS grupoPendenciasMae," +
                " (SELECT GROUP_CONCAT(grupoPendenciasPai.tipoPendencia, ', ') FROM Pendencia grupoPendenciasPai WHERE grupoPendenciasPai.idAnimalPendencia = Animal.idPai AND grupoPendenciasPai.statusPendencia = 1) AS grupoPendenciasPai," +
                " (SELECT COUNT(grupoPendencias.tipoPendencia) FROM Pendencia grupoPendencias WHERE grupoPendencias.idAnimalPendencia = Animal.id AND grupoPendencias.statusPendencia = 1) AS contadorPendencias," +
                " (CASE WHEN cgnAnimal IS NULL OR LENGTH (cgnAnimal) < 5 THEN 0 ELSE 1 END) AS animalResenhado" +
                " FROM Inspecao" +
                " INNER JOIN StatusInspecao ON Inspecao.idStatus = StatusInspecao.id" +
                " INNER JOIN Animal ON Inspecao.idAnimal = Animal.id" +
                " LEFT JOIN (SELECT DISTINCT Pendencia.idAnimalPendencia, Pendencia.tipoPendencia, Pendencia.statusPendencia" +
                                " FROM Pendencia WHERE Pendencia.tipoPendencia IN ('VPA', 'VPS', 'FCT')) AS vpa" +
                                " ON vpa.idAnimalPendencia = Animal.id" +

                " LEFT JOIN (SELECT DISTINCT Pendencia.idAnimalPendencia, Pendencia.statusPendencia" +
                                " FROM Pendencia WHERE Pendencia.tipoPendencia IN (?, ?, ?, ?) AND Pendencia.statusPendencia = 1) AS bloqueioMae" +
                                " ON bloqueioMae.idAnimalPendencia = Animal.idMae" +

                " LEFT JOIN (SELECT DISTINCT Pendencia.idAnimalPendencia, Pendencia.statusPendencia" +
                                " FROM Pendencia WHERE Pendencia.tipoPendencia IN (?, ?, ?, ?) AND Pendencia.statusPendencia = 1) AS bloqueioPai" +
                                " ON bloqueioPai.idAnimalPendencia = Animal.idPai" +

                " WHERE Inspecao.idAtendimento = ?" +
                " AND (Inspecao.idTipo IN (?, ?, ?, ?, ?, ?)" +
                " AND (Animal.nomeAnimal LIKE ?" +
                " OR Animal.cgnAnimal LIKE ?" +
                " OR Animal.sexoAnimal LIKE ?" +
                " OR Animal.idTipoSangue LIKE ? " +
                " OR Animal.numeroParticularAnimal LIKE ?" +
                " OR Animal.nomePai LIKE ?" +
                " OR Animal.registroPai LIKE ?" +
                " OR Animal.numeroParticularPai LIKE ?" +
                " OR Animal.nomeMae LIKE ?" +
                " OR Animal.registroMae LIKE ?" +
                " OR Animal.receptoraAnimal LIKE ?" +
                " OR Animal.numeroParticularMae LIKE ?:BINDINGACSEMFOTO)" +
                " GROUP BY Animal.id" +
                " ORDER BY animalResenhado DESC, Animal.cgnAnimal, Animal.numeroParticularAnimal";

        /**
         * Same list for buscaInspecoesTrocaVpa, with two more filters placed after the atendimento
         * id: any animal with a VPA, VPS or FCT pendency, in any status, is dropped by
         * vpa.idAnimalPendencia is null, and dataNascimentoAnimal must fall between two bound
         * values. That gives 30 values once the marker adds one. There is no GROUP BY, so each
         * surviving row is one inspection, and the mother and father joins add at most one row
         * each because they are DISTINCT over open rows of a single animal.
         */
        String QUERY_LISTA_INSPECOES_RGN_FAIXAETARIA = "" +
                "SELECT Inspecao.*," +
                " Inspecao.id AS idInspecao," +
                " Animal.*," +
                " Animal.id AS idAnimal," +
                " StatusInspecao.*," +
                " StatusInspecao.id AS idStatusInspecao," +
                " (CASE WHEN vpa.idAnimalPendencia IS NULL THEN 'null' ELSE vpa.tipoPendencia END) AS possuiVPA," +
                " (CASE WHEN vpa.statusPendencia IS 1 THEN 0 ELSE 1 END) AS statusVPA," +
                " (CASE WHEN bloqueioMae.idAnimalPendencia IS NULL THEN 0 ELSE 1 END) AS possuiBloqueioMae," +
                " (CASE WHEN bloqueioPai.idAnimalPendencia IS NULL THEN 0 ELSE 1 END) AS possuiBloqueioPai," +
                " (SELECT GROUP_CONCAT(grupoPendencias.tipoPendencia, ', ') FROM Pendencia grupoPendencias WHERE grupoPendencias.idAnimalPendencia = Animal.id AND grupoPendencias.statusPendencia = 1) AS grupoPendencias," +
                " (SELECT GROUP_CONCAT(grupoPendenciasMae.tipoPendencia, ', ') FROM Pendencia grupoPendenciasMae WHERE grupoPendenciasMae.idAnimalPendencia = Animal.idMae AND grupoPendenciasMae.statusPendencia = 1) AS grupoPendenciasMae," +
                " (SELECT GROUP_CONCAT(grupoPendenciasPai.tipoPendencia, ', ') FROM Pendencia grupoPendenciasPai WHERE grupoPendenciasPai.idAnimalPendencia = Animal.idPai AND grupoPendenciasPai.statusPendencia = 1) AS grupoPendenciasPai," +
                " (SELECT COUNT(grupoPendencias.tipoPendencia) FROM Pendencia grupoPendencias WHERE grupoPendencias.idAnimalPendencia = Animal.id AND grupoPendencias.statusPendencia = 1) AS contadorPendencias," +
                " (CASE WHEN cgnAnimal IS NULL OR LENGTH (cgnAnimal) < 5 THEN 0 ELSE 1 END) AS animalResenhado" +
                " FROM Inspecao" +
                " INNER JOIN StatusInspecao ON Inspecao.idStatus = StatusInspecao.id" +
                " INNER JOIN Animal ON Inspecao.idAnimal = Animal.id" +
                " LEFT JOIN (SELECT Pendencia.idAnimalPendencia, Pendencia.tipoPendencia, Pendencia.statusPendencia" +
                                " FROM Pendencia WHERE Pendencia.tipoPendencia IN ('VPA', 'VPS', 'FCT')) AS vpa" +
                                " ON vpa.idAnimalPendencia = Animal.id" +

                " LEFT JOIN (SELECT DISTINCT Pendencia.idAnimalPendencia, Pendencia.statusPendencia" +
                                " FROM Pendencia WHERE Pendencia.tipoPendencia IN (?, ?, ?, ?) AND Pendencia.statusPendencia = 1) AS bloqueioMae" +
                                " ON bloqueioMae.idAnimalPendencia = Animal.idMae" +

                " LEFT JOIN (SELECT DISTINCT Pendencia.idAnimalPendencia, Pendencia.statusPendencia" +
                                " FROM Pendencia WHERE Pendencia.tipoPendencia IN (?, ?, ?, ?) AND Pendencia.statusPendencia = 1) AS bloqueioPai" +
                                " ON bloqueioPai.idAnimalPendencia = Animal.idPai" +

                " WHERE Inspecao.idAtendimento = ?" +
                " AND vpa.idAnimalPendencia is null" +
                " AND Animal.dataNascimentoAnimal BETWEEN ? AND ? " +
                " AND (Inspecao.idTipo IN (?, ?, ?, ?, ?, ?)" +
                " AND (Animal.nomeAnimal LIKE ?" +
                " OR Animal.cgnAnimal LIKE ?" +
                " OR Animal.sexoAnimal LIKE ?" +
                " OR Animal.idTipoSangue LIKE ? " +
                " OR Animal.numeroParticularAnimal LIKE ?" +
                " OR Animal.nomePai LIKE ?" +
                " OR Animal.registroPai LIKE ?" +
                " OR Animal.numeroParticularPai LIKE ?" +
                " OR Animal.nomeMae LIKE ?" +
                " OR Animal.registroMae LIKE ?" +
                " OR Animal.receptoraAnimal LIKE ?" +
                " OR Animal.numeroParticularMae LIKE ?:BINDINGACSEMFOTO)" +
                " ORDER BY animalResenhado DESC, Animal.cgnAnimal, Animal.numeroParticularAnimal";

        /**
         * Every inspection status, with its id repeated under the idStatusInspecao alias.
         */
        String QUERY_LISTA_STATUS_INSPECAO = "" +
                "SELECT *," +
                " StatusInspecao.id AS idStatusInspecao" +
                " FROM StatusInspecao";

        /**
         * Inspections of one animal in any atendimento whose status is not LI. The LI value is
         * written into the SQL text as a literal, so only the animal id is bound.
         */
        String QUERY_VERIFICA_INSPECAO_ANIMAL_STATUS = "" +
                "SELECT Inspecao.*," +
                " Inspecao.id AS idInspecao," +
                " Animal.*," +
                " Animal.id AS idAnimal" +
                " FROM Inspecao" +
                " INNER JOIN Animal ON Inspecao.idAnimal = Animal.id" +
                " WHERE Inspecao.idStatus <> '" + StatusInspecao.Values.LI + "'" +
                " AND Inspecao.idAnimal = ?";

        /**
         * Inspection of a given animal inside a given atendimento, bound as atendimento id and
         * then animal id. An empty result tells sincronizarAnimal that this atendimento has no
         * inspection for the animal yet.
         */
        String QUERY_VERIFICAR_INSPECAO_ANIMAL = "" +
                "SELECT Inspecao.*," +
                " Inspecao.id AS idInspecao," +
                " Animal.*," +
                " Animal.id AS idAnimal" +
                " FROM Inspecao" +
                " INNER JOIN Animal ON Inspecao.idAnimal = Animal.id" +
                " WHERE Inspecao.idAtendimento = ?" +
                " AND Inspecao.idAnimal = ?";

        /**
         * Other animals, meaning those whose id differs from the first value, whose CGN or CGD
         * equals the second or third value. atualizaDadosInspecao binds the typed CGN to both, so
         * a tag already used as either number by another animal counts as a duplicate.
         */
        String QUERY_VERIFICAR_EXISTENCIABRINCO = "" +
                "SELECT Animal.*," +
                " Animal.id AS idAnimal" +
                " FROM Animal" +
                " WHERE Animal.id != ?" +
                " AND (Animal.cgnAnimal = ? OR Animal.cgdAnimal = ?)";

        /**
         * Count of the atendimento's inspections. configuraQuery swaps :BINDINGWHERESTATUS for an
         * optional status filter and :BINDINGTIPOINSPECAO for the placeholder list. With COUNT(*)
         * and no GROUP BY the result always has exactly one row, holding 0 when nothing matches.
         */
        String QUERY_TOTAL_INSPECOES_TIPO = "" +
                "SELECT Inspecao.*," +
                " Inspecao.id AS idInspecao," +
                " COUNT(*) AS totalInspecoesPorStatus" +
                " FROM Inspecao" +
                " WHERE Inspecao.idAtendimento = ?:BINDINGWHERESTATUS" +
                " AND Inspecao.idTipo IN (:BINDINGTIPOINSPECAO)";

        /**
         * Animals of the atendimento's inspections counted per idTipoSangue, using the same two
         * markers. COUNT(Animal.idTipoSangue) skips NULL, so the HAVING clause drops the group of
         * animals that have no blood type.
         */
        String QUERY_TOTAL_TIPO_SANGUE = "" +
                "SELECT Animal.idTipoSangue," +
                " COUNT(*) AS totaisAnimaisTipoSangueAC" +
                " FROM Animal" +
                " INNER JOIN Inspecao ON Inspecao.idAnimal = Animal.id" +
                " WHERE Inspecao.idAtendimento = ?:BINDINGWHERESTATUS" +
                " AND Inspecao.idTipo IN (:BINDINGTIPOINSPECAO)" +
                " GROUP BY Animal.idTipoSangue" +
                " HAVING COUNT(Animal.idTipoSangue) > 0";

        /**
         * Open pendencies (statusPendencia 1) in which the given animal is the consulted one, each
         * joined to the animal that carries the pendency.
         */
        String QUERY_LISTA_PENDENCIAS_DO_ANIMAL = "" +
                "SELECT Pendencia. tipoPendencia," +
                " Pendencia.id AS idPendencia," +
                " Animal.*," +
                " Animal.id AS idAnimal" +
                " FROM Pendencia" +
                " INNER JOIN Animal ON Pendencia.idAnimalPendencia = Animal.id" +
                " WHERE Pendencia.statusPendencia = 1" +
                " AND Pendencia.idAnimalConsulta = ?";

        /**
         * Open pendencies of one type carried by one animal through idAnimalPendencia; hasVARMae
         * binds the mother's id and the VAR type.
         */
        String QUERY_VERIFICAR_VARMAE = "" +
                "SELECT Pendencia.*," +
                " Pendencia.id AS idPendencia" +
                " FROM Pendencia" +
                " WHERE Pendencia.idAnimalPendencia = ?" +
                " AND Pendencia.tipoPendencia = ?" +
                " AND Pendencia.statusPendencia = 1";

        /**
         * Open pendencies of one type in which one animal is the consulted one through
         * idAnimalConsulta; hasFPM binds the animal's own id and FPM.
         */
        String QUERY_VERIFICAR_FPM = "" +
                "SELECT Pendencia.*," +
                " Pendencia.id AS idPendencia" +
                " FROM Pendencia" +
                " WHERE Pendencia.idAnimalConsulta = ?" +
                " AND Pendencia.tipoPendencia = ?" +
                " AND Pendencia.statusPendencia = 1";

        /**
         * All pendencies in any status where the animal is idAnimalConsulta; baixarPendenciaVPA
         * loads these to decide which ones to open or close.
         */
        String QUERY_PENDENCIAS_IDANIMALCONSULTA = "" +
                "SELECT Pendencia.*," +
                " Pendencia.id AS idPendencia" +
                " FROM Pendencia" +
                " WHERE Pendencia.idAnimalConsulta = ?";

        /**
         * All pendencies in any status carried by the animal through idAnimalPendencia;
         * atualizarPendenciasJSON compares the incoming pendencies against these.
         */
        String QUERY_PENDENCIAS_IDANIMALPENDENCIA = "" +
                "SELECT Pendencia.*," +
                " Pendencia.id AS idPendencia" +
                " FROM Pendencia" +
                " WHERE Pendencia.idAnimalPendencia = ?";

        /**
         * Inspections of one animal whose type is one of eight bound values; the animal id is the
         * ninth value.
         */
        String QUERY_VERIFICAR_INSPECAOGC_EXISTE = "" +
                "SELECT * FROM Inspecao" +
                " WHERE Inspecao.idTipo IN (?, ?, ?, ?, ?, ?, ?, ?)" +
                " AND Inspecao.idAnimal = ?";


        /**
         * Inspections of every animal whose father or mother is the given animal, so the same id
         * is bound twice. atualizaStatusInspecao walks these to push a status down to the
         * offspring.
         */
        String QUERY_LISTA_INSPECOES_FILHOS = "" +
                "SELECT Inspecao.*," +
                " Inspecao.id AS idInspecao," +
                " Animal.*," +
                " Animal.id AS idAnimal," +
                " StatusInspecao.*," +
                " StatusInspecao.id AS idStatusInspecao" +
                " FROM Inspecao" +
                " INNER JOIN Animal ON Inspecao.idAnimal = Animal.id" +
                " INNER JOIN StatusInspecao ON Inspecao.idStatus = StatusInspecao.id" +
                " WHERE Animal.idPai = ?" +
                " OR Animal.idMae = ?";

        /**
         * Other inspections of one animal, bound as the inspection id to leave out and then the
         * animal id.
         */
        String QUERY_LISTA_INSPECOES_ANIMAL = "" +
                "SELECT Inspecao.*," +
                " Inspecao.id AS idInspecao," +
                " Animal.*," +
                " Animal.id AS idAnimal" +
                " FROM Inspecao" +
                " INNER JOIN Animal ON Animal.id = Inspecao.idAnimal" +
                " WHERE Inspecao.id != ?" +
                " AND Animal.id = ?";
    }

    /**
     * All DAOs are built on the same database handle, so their writes join the transactions that
     * this class begins and ends on that handle.
     */
    private AnimalDao animalDao;
    private InspecaoDao inspecaoDao;
    private PendenciaDao pendenciaDao;
    private AnimalBusiness animalBusiness;
    /**
     * Receives the decoded photo bitmap in atualizaDadosInspecao through salvarFotoFirebase.
     */
    private AnimalManager animalManager;
    private StatusInspecaoDao statusInspecaoDao;
    /**
     * Holds the session atendimento reference obtained when the instance is built. Every search
     * and count binds its id, and sincronizarAnimal uses the atendimento passed to it instead.
     */
    private Atendimento atendimento = SessionSingletonBusiness.getAtendimento();
    /**
     * Shared handle from DatabaseBusiness. atualizaDadosInspecao does nothing when it is null,
     * while the other transactional methods call it directly.
     */
    private SQLiteDatabase database = DatabaseBusiness.getDatabase();
    /**
     * SQL text left by the last call that built one: configuraQuery, buscaInspecoesRGN or
     * buscaInspecoesTrocaVpa. Each such call overwrites it.
     */
    private String queryConfigurada;
    /**
     * Values produced by configuraQuery in the same order as the placeholders it writes;
     * buscaInspecoesTipo and buscaInspecoesGS read them right after configuring.
     */
    private List<String> parametrosQuery;

    /**
     * The database field is already set here, because field initializers run after super(context)
     * and before the rest of the constructor body.
     */
    public InspecaoRGNBusiness(Context context) { super(context);
        animalDao = new AnimalDao(database);
        inspecaoDao = new InspecaoDao(database);
        pendenciaDao = new PendenciaDao(database);
        animalBusiness= new AnimalBusiness(context);
        animalManager= new AnimalManager(context);
        statusInspecaoDao = new StatusInspecaoDao(database);
    }

    /**
     * sincronizarRGN
     * @param jsonLista lista de animais
     * @param atendimento atendimento do animal
     * @throws RgnException exceção ao sincronizar
     */
    public void sincronizar(JSONArray jsonLista, Atendimento atendimento) throws RgnException {
        // The whole list is merged in one transaction. setTransactionSuccessful is reached only
        // when every sincronizarAnimal call returns, so a failure on any entry undoes the entire
        // batch when endTransaction runs in finally.
        try {
            database.beginTransaction();
            int objetos = jsonLista.length();
            Log.i("sincronizarRGN", "Total de Objetos no JSON: " + objetos);
            // Entries are merged in list order, each turned into an Animal from its JSON object
            // before the merge.
            for (int i = 0; i < objetos; i++) {
                JSONObject objAnimal = jsonLista.optJSONObject(i);
                Animal animal = new Animal(objAnimal);
                sincronizarAnimal(animal, atendimento);
            }
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            e.printStackTrace();
            Log.i("sincronizarRGN", "Deu erro: " + e + " - Msg: " + e.getMessage());
            throw new RgnException(e);
        } finally {
            database.endTransaction();
        }
    }
    /**
     * sincronizarAnimalRGN
     *
     * @param animal      dados do animal
     * @param atendimento dados do atendimento
     */
    private void sincronizarAnimal(Animal animal, Atendimento atendimento) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // Pendencies are merged before the animal row. atualizarPendenciasJSON catches its own
        // errors, so a pendency problem never stops the animal merge.
        atualizarPendenciasJSON(animal);
        // Lookup by the id that came from JSON decides between a first insert and a merge with the
        // stored record.
        Animal animalExiste = animalDao.find(animal.getId());
        Cursor c = null;
        try {
            if (animalExiste == null) {
                // New animal: CONFLICT_IGNORE leaves any row with the same key untouched. An RGN
                // inspection with status LI and multiplier 1 is then created for it in this
                // atendimento.
                this.animalDao.insertWithOnConflict(animal, SQLiteDatabase.CONFLICT_IGNORE);
                Inspecao inspecao = new Inspecao()
                        .setAnimal(animal)
                        .setIdAnimal(animal.getId())
                        .setIdAtendimento(atendimento.getId())
                        .setIdTipo(TipoInspecao.Values.RGN.toString())
                        .setIdStatus(StatusInspecao.Values.LI.toString())
                        .setMultiplicadorInspecao(1);
                // The id returned by insert is stored back on the object, and the log below shows
                // it.
                inspecao.setId(inspecaoDao.insert(inspecao));
                Log.i("sincronizarRGN", "id Inspeção nova: "+inspecao.getId()+" - id Animal novo: "+animal.getId());
            } else {
                // Existing animal: look for its inspection in this atendimento, binding the
                // atendimento id and the stored animal id.
                c = this.inspecaoDao.rawQuery(Query.QUERY_VERIFICAR_INSPECAO_ANIMAL, new String[]{String.valueOf(atendimento.getId()), animalExiste.getId()});
                if (c == null) {
                    Log.e("melecuda", "Essa meleca de cursor deu nulo. pq? = " + Query.QUERY_VERIFICAR_INSPECAO_ANIMAL);
                }
                c.moveToFirst();
                // No inspection in this atendimento yet, so the next query checks the animal's
                // inspections anywhere whose status is not LI.
                if (c.getCount() <= 0) {
                    Cursor cursorVerificaStatusInspecao = this.inspecaoDao.rawQuery(Query.QUERY_VERIFICA_INSPECAO_ANIMAL_STATUS, new String[]{animalExiste.getId()});
                    // Only the first returned row is examined, and a new inspection is added only
                    // when that row's status is AC.
                    if (cursorVerificaStatusInspecao.moveToFirst()) {
                        if (new Inspecao(cursorVerificaStatusInspecao).getIdStatus().equals(StatusInspecao.Values.AC.toString())) {
                            // The month count comes back as text. A value parseInt cannot read
                            // throws, and sincronizar then rolls the whole batch back.
                            int idadeAnimal = Integer.parseInt(animal.getDataNascimentoAnimal().getMonthsBetween());
                            Calendar dataAtual = Calendar.getInstance();
                            Calendar dataLimite = Calendar.getInstance();
                            dataLimite.setTime(animal.getDataNascimentoAnimal());
                            dataLimite.add(Calendar.MONTH, 9);
                            dataAtual.setTime(new Date());
                            // Ages of zero months or more pass, so only a negative month count
                            // blocks the new inspection here.
                            if (idadeAnimal >= 0) {
                                if (animalExiste.getCgdAnimal() == null || animalExiste.getCgdAnimal().isEmpty()) {//Animal não pode ter o CGD cadastrado
                                    animal.setFotoAnimal(animalExiste.getFotoAnimal());//Guardando foto do animal original
                                    if (animal.getCgnAnimal() == null || animal.getCgnAnimal().isEmpty())//Caso o CGN esteja vindo vazio do Web
                                        animal.setCgnAnimal(animalExiste.getCgnAnimal());//Pegando o original do animal
                                    // The new inspection keeps idTipo null and status LI. The
                                    // incoming animal object is attached, but the Animal row
                                    // itself is not written on this path.
                                    Inspecao inspecao = new Inspecao()
                                            .setAnimal(animal)
                                            .setIdAnimal(animal.getId())
                                            .setIdTipo(null)
                                            .setIdAtendimento(atendimento.getId())
                                            .setIdStatus(StatusInspecao.Values.LI.toString())
                                            .setMultiplicadorInspecao(1);
                                    inspecao.setId(inspecaoDao.insert(inspecao));//Adiciona nova Inspeção para animal que estiver Concluído (AC)
                                }
                            }
                        }
                        if (!c.isClosed()) c.close();
                        if (!cursorVerificaStatusInspecao.isClosed()) cursorVerificaStatusInspecao.close();
                    } else {
                        // No inspection other than LI exists anywhere, so the animal gets a fresh
                        // RGN inspection with status LI in this atendimento.
                        Inspecao inspecao = new Inspecao()
                                .setAnimal(animal)
                                .setIdAnimal(animal.getId())
                                .setIdTipo(TipoInspecao.Values.RGN.toString())
                                .setIdAtendimento(atendimento.getId())
                                .setIdStatus(StatusInspecao.Values.LI.toString())
                                .setMultiplicadorInspecao(1);
                        inspecao.setId(inspecaoDao.insert(inspecao));
                        Log.i("sincronizarRGN", "Não tinha inspeção - id Inspeção nova: " + inspecao.getId()+"\nid Animal existente: "+animalExiste.getId());
                        if (!cursorVerificaStatusInspecao.isClosed()) cursorVerificaStatusInspecao.close();
                    }
                    // Returning skips the merge below; the finally block still runs and closes c.
                    return;
                }
                // Inspection found in this atendimento. Its id comes from the idInspecao alias
                // because Animal.* also contributes an id column to the row.
                Inspecao currInspecao = new Inspecao(c).setId(c.getLong(c.getColumnIndex("idInspecao")));
                Log.i("sincronizarRGN", "Tinha Inspeção - id Inspeção: " + currInspecao.getId()+"\nid Animal existente: "+animalExiste.getNomeAnimal());
                // The receptor, private number and parentage fields (registry, name, blood, blood
                // type code and private number of father and mother) are copied from the incoming
                // record onto the stored one, whatever the inspection's status.
                animalExiste.setReceptoraAnimal(animal.getReceptoraAnimal())
                        .setNumeroParticularAnimal(animal.getNumeroParticularAnimal())
                        .setRegistroPai(animal.getRegistroPai())
                        .setNomePai(animal.getNomePai())
                        .setSanguePai(animal.getSanguePai())
                        .setCodigoTipoSanguePai(animal.getCodigoTipoSanguePai())
                        .setNumeroParticularPai(animal.getNumeroParticularPai())
                        .setRegistroMae(animal.getRegistroMae())
                        .setNomeMae(animal.getNomeMae())
                        .setSangueMae(animal.getSangueMae())
                        .setCodigoTipoSangueMae(animal.getCodigoTipoSangueMae())
                        .setNumeroParticularMae(animal.getNumeroParticularMae());
                // When the inspection is AC, the stored record is written back with its own CGN,
                // CGD, photo and other fields, and only the copied fields change. In any other
                // status the incoming record is the one written.
                Animal animalGravar = currInspecao.getIdStatus().equals(String.valueOf(StatusInspecao.Values.AC))
                        ? animalExiste
                        : animal;
                this.animalDao.update(animalGravar);
                if (!c.isClosed())
                    c.close();
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
    /**
     * atualizarPendenciasJSON
     *
     * @param animal dados do animal
     */
    private void atualizarPendenciasJSON(Animal animal) {
        // Errors are logged and swallowed here, so a bad pendency never aborts the sync of its
        // animal.
        try {
            // The animal's stored pendencies, in any status, are read once before the loop. Rows
            // inserted during this call are not in this cursor, so later entries of the same list
            // are compared only with what was stored before.
            Cursor cursor = this.pendenciaDao.rawQuery(Query.QUERY_PENDENCIAS_IDANIMALPENDENCIA, new String[]{animal.getId()});
            // With a non-empty incoming list, each entry is inserted unless Pendencia.equals
            // matches a stored row. Stored rows that are absent from the list are kept.
            if(animal.getListaPendencias() != null && !animal.getListaPendencias().isEmpty()) {
                for (Pendencia pendenciaJSON : animal.getListaPendencias()) {
                    Log.i("pendenciaRGN", "Existem " + cursor.getCount() + " pendência(s) salva(s) no banco!");
                    if (cursor.getCount() > 0) {
                        boolean existe = false;
                        // Each incoming entry restarts the scan from the first stored row.
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            // The row id is read from the idPendencia alias.
                            Pendencia pendenciaDoBanco = new Pendencia(cursor).setId(cursor.getLong(cursor.getColumnIndex("idPendencia")));
                            if (pendenciaJSON.equals(pendenciaDoBanco)) {
                                Log.i("pendenciaRGN", "Já existe está pendência para este animal");
                                existe = true;
                                break;
                            }
                            cursor.moveToNext();
                        }
                        if (!existe) {
                            Log.i("pendenciaRGN", "Inserida uma nova pendência");
                            this.pendenciaDao.insert(pendenciaJSON);
                        }
                    } else {
                        Log.i("pendenciaRGN", "Essa é a primeira pendência inserida no banco");
                        this.pendenciaDao.insert(pendenciaJSON);
                    }
                }
                // The return keeps the deletion below for the case of a null or empty incoming
                // list.
                cursor.close();
                return;
            }
            // Remove as pendências em que o animal é o consultado
            if (cursor.moveToFirst()) {
                // Reached only when the incoming list is null or empty and the animal carries at
                // least one stored pendency. The delete targets rows where the animal is
                // idAnimalConsulta, and because the filter never changes, repeating it for each
                // cursor row removes nothing after the first pass.
                do {
                    this.pendenciaDao.delete("idAnimalConsulta = ?", new String[]{animal.getId()});
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Throwable e) {
            e.printStackTrace();
            Log.i("pendenciaErroRGN", "Deu erro ao inserir " + e.getMessage());
        }
    }
    /**
     * buscaInspecoesRGN
     *
     * @param textoBusca String de busca
     * @return Cursor com as inspeções encontradas
     */
    public OperationResult<Cursor> buscaInspecoesRGN(String textoBusca, Boolean carregarAnimaisAC/*semFoto*/) {
        // The cursor is returned open, and the caller owns it and must close it.
        OperationResult<Cursor> operationResult = new OperationResult<>();
        // Wraps the text for LIKE, so "12" becomes "%12%" and matches any searched field
        // containing 12. An empty text gives "%%", which matches every non-NULL value.
        String textoBuscaLike = "%" + textoBusca + "%";
        String statusInspecaoBindingBuscaACSemFoto = "";
        String statusInspecaoBusca;
        try {
            Log.i("bussinessRGN", "Carregar animais sem foto? "+carregarAnimaisAC);
            // Boolean.toString yields only "true" or "false", and only "true" contains a t. A null
            // flag throws here and comes back as an error result.
            if (carregarAnimaisAC.toString().contains("t")) {
                // Closes the search group, then requires the bound status (AC) and a missing
                // photo, meaning the text 'null', SQL NULL or fewer than five characters. In this
                // mode the list holds AC animals without a photo that also match the text.
                statusInspecaoBindingBuscaACSemFoto = ") AND Inspecao.idStatus = ?" +
                        " AND (Animal.fotoAnimal = 'null'" +
                        " OR Animal.fotoAnimal IS NULL" +
                        " OR LENGTH(Animal.fotoAnimal) < 5)";
                queryConfigurada = Query.QUERY_LISTA_INSPECOES_RGN.replace(":BINDINGACSEMFOTO", statusInspecaoBindingBuscaACSemFoto);
                statusInspecaoBusca = String.valueOf(StatusInspecao.Values.AC);
            } else {
                // Default mode adds the status id as one more OR alternative inside the search
                // group. The value bound to it is the same LIKE pattern, so typing a status id
                // also matches.
                statusInspecaoBindingBuscaACSemFoto = " OR Inspecao.idStatus LIKE ?)";
                queryConfigurada = Query.QUERY_LISTA_INSPECOES_RGN.replace(":BINDINGACSEMFOTO", statusInspecaoBindingBuscaACSemFoto);
                statusInspecaoBusca = textoBuscaLike;
            }
            Log.i("bussinessRGN", "Conferindo query de busca: " + queryConfigurada);
            // Bound order follows the query: the mother block gets VAR, SRG, SRD and FCR, the
            // father block gets TAR, SRG, SRD and FCR, then come the atendimento, six types,
            // twelve patterns and the status value, 28 values in all.
            Cursor cursor = this.inspecaoDao.rawQuery(queryConfigurada, new String[]{
                    String.valueOf(Pendencia.Values.VAR),
                    String.valueOf(Pendencia.Values.SRG),
                    String.valueOf(Pendencia.Values.SRD),
                    String.valueOf(Pendencia.Values.FCR),
                    String.valueOf(Pendencia.Values.TAR),
                    String.valueOf(Pendencia.Values.SRG),
                    String.valueOf(Pendencia.Values.SRD),
                    String.valueOf(Pendencia.Values.FCR),
                    String.valueOf(atendimento.getId()),
                    String.valueOf(TipoInspecao.Values.RGN),
                    String.valueOf(TipoInspecao.Values.RGNURGENTE),
                    String.valueOf(TipoInspecao.Values.RGNmaisRGD_Macho),
                    String.valueOf(TipoInspecao.Values.CGNmaisCGD_Macho),
                    String.valueOf(TipoInspecao.Values.RGNmaisRGD_Femea),
                    String.valueOf(TipoInspecao.Values.CGNmaisCGD_Femea),
                    textoBuscaLike,
                    textoBuscaLike,
                    textoBuscaLike,
                    textoBuscaLike,
                    textoBuscaLike,
                    textoBuscaLike,
                    textoBuscaLike,
                    textoBuscaLike,
                    textoBuscaLike,
                    textoBuscaLike,
                    textoBuscaLike,
                    textoBuscaLike,
                    statusInspecaoBusca
            });
            Log.i("bussinessRGN", "Qtde de registros: " + cursor.getCount());
            operationResult.withResult(cursor);
        } catch (Throwable e) {
            e.printStackTrace();
            operationResult.withError(e);
            Log.i("bussinessRGN", "Erro ao buscar dados: " + e.getMessage());
        }
        return operationResult;
    }


    /**
     * buscaInspecoesTipo
     *
     * @param statusInspecao Status da inspeção
     * @param tipoInspecao   Tipo de inspeção
     * @return Total de inspeções encontradas
     */
    public OperationResult<Integer> buscaInspecoesTipo(StatusInspecao statusInspecao, List<TipoInspecao> tipoInspecao) {
        OperationResult<Integer> operationResult = new OperationResult<>();
        Cursor c = null;
        int totalStatusTipo = 0;
        // configuraQuery runs outside the try, so an exception it raises reaches the caller
        // instead of the result.
        configuraQuery(Query.QUERY_TOTAL_INSPECOES_TIPO, statusInspecao, tipoInspecao);
        Log.i("cursorInspecoesRGN", "Query: " + queryConfigurada);
        for (int i = 0; i < parametrosQuery.size(); i++) {
            Log.i("cursorInspecoesRGN", "Parametros: " + parametrosQuery.get(i));
        }
        try {
            c = this.inspecaoDao.rawQuery(queryConfigurada, parametrosQuery.toArray(new String[]{}));
            // The count query always yields one row, so reading totalInspecoesPorStatus after
            // moveToFirst gives 0 when nothing matches.
            c.moveToFirst();
            totalStatusTipo = c.getInt(c.getColumnIndex("totalInspecoesPorStatus"));
            // A null status means the count covered every status.
            if (statusInspecao == null) {
                Log.i("cursorInspecoesRGN", "Total de Inspeções disponíveis: " + totalStatusTipo);
            } else {
                Log.i("cursorInspecoesRGN", "Total de Inspeções AC: " + totalStatusTipo);
            }
            operationResult.withResult(totalStatusTipo);
        } catch (Throwable e) {
            e.printStackTrace();
            operationResult.withError(e);
        } finally {
            if (c != null) c.close();
        }
        return operationResult;
    }
    /**
     * buscaInspecoesGS
     *
     * @param statusInspecao Status da inspeção
     * @param tipoInspecao   Tipo de inspeção
     * @return Total de animais por tipo sanguíneo
     */
    public OperationResult<HashMap<String, Integer>> buscaInspecoesGS(StatusInspecao statusInspecao, List<TipoInspecao> tipoInspecao) {
        OperationResult<HashMap<String, Integer>> operationResult = new OperationResult<>();
        Cursor c = null;
        HashMap<String, Integer> tiposSangue = new HashMap<>();
        // Same configuration as the count, so a null status counts every status and a null type
        // list matches no inspection.
        configuraQuery(Query.QUERY_TOTAL_TIPO_SANGUE, statusInspecao, tipoInspecao);
        Log.i("cursorInspecoesRGN", "Query: " + queryConfigurada);
        try {
            c = this.inspecaoDao.rawQuery(queryConfigurada, parametrosQuery.toArray(new String[]{}));
            Log.i("cursorInspecoesRGN", "Total cursor: " + c.getCount());
            // An empty cursor is already after its last row, which leaves the map empty.
            c.moveToFirst();
            while (!c.isAfterLast()) {
                String tipoSangue = c.getString(c.getColumnIndex("idTipoSangue"));
                int totalTipoSangue = c.getInt(c.getColumnIndex("totaisAnimaisTipoSangueAC"));
                // Keys are the blood type ids, and GROUP BY makes each key appear once.
                tiposSangue.put(tipoSangue, totalTipoSangue);
                Log.i("cursorInspecoesRGN", "Total Tipo Sangue: " + c.getString(c.getColumnIndex("idTipoSangue")) + ": " + c.getInt(c.getColumnIndex("totaisAnimaisTipoSangueAC")));
                c.moveToNext();
            }
            Log.i("cursorInspecoesRGN", "Total de Inspeções GS: " + tiposSangue);
            operationResult.withResult(tiposSangue);
        } catch (Throwable e) {
            e.printStackTrace();
            operationResult.withError(e);
        } finally {
            if (c != null) c.close();
        }
        return operationResult;
    }


    /* =============================================================================================
     *  =============================================================================================
     *  Preencher os dados da inspeção
     *  =============================================================================================
     *  ========================================================================================== */

    /**
     * atualizaDadosInspecao
     * @param inspecao object
     */
    public OperationResult<String> atualizaDadosInspecao(Inspecao inspecao) {
        OperationResult<String> operationResult = new OperationResult<>();
        Cursor cursor = null;
        Bitmap fotoOriginalAnimal = null;
        Animal animal = inspecao.getAnimal();
        try {
            // With no database handle nothing runs, and the result carries neither a value nor an
            // error.
            if (database != null) {
                // Everything below commits only if setTransactionSuccessful is reached, including
                // the pendency updates made by baixarPendenciaVPA. A thrown RgnException or the
                // pendency error branch rolls it all back.
                database.beginTransaction();

                // Validação básica
                if (animal.getIdTipoSangue() == null || animal.getIdTipoSangue().equals("null") || animal.getIdTipoSangue().equals(""))
                    throw new RgnException("Selecione uma composição racial");

                // Checks stop at the first failure, and its message becomes the error in the
                // result.
                if (animal.getCgnAnimal() == null || animal.getCgnAnimal().equals("null") || animal.getCgnAnimal().equals(""))
                    throw new RgnException("Digite um número de Brinco");

                // String.matches needs the whole text to match: four digits followed only by
                // non-digits. For example "1234AB" passes, while "12345A" and "123A" fail.
                if (!animal.getCgnAnimal().matches("^[0-9]{4}[^0-9]*"))
                    throw new RgnException("O brinco deve conter apenas 4 números iniciais");

                // Adds that the last character must belong to the class [A-Z|a-z], which also
                // holds '|'. For example "1234AB" passes, while "1234" and "1234-" fail.
                if (!animal.getCgnAnimal().matches("^[0-9]{4}[^0-9]*[A-Z|a-z]$"))
                    throw new RgnException("O brinco deve terminar com uma ou mais letras");

                // Verificação de duplicidade do brinco
                cursor = animalDao.rawQuery(Query.QUERY_VERIFICAR_EXISTENCIABRINCO,
                        new String[]{animal.getId(), animal.getCgnAnimal(), animal.getCgnAnimal()});

                Log.i("bussinessRGN", "Animais com brincos iguais: " + cursor.getCount());

                // Any other animal holding this value as CGN or CGD blocks the save. The animal's
                // own row is excluded by id.
                if (cursor.getCount() > 0)
                    throw new RgnException("O brinco digitado já existe. Digite um número de brinco diferente!");

                Log.d("SELO", "atualizaDadosInspecao - selo é o seguinte: " + animal.getCgdAnimal());

                // At 18 months or more the save is refused unless
                // FormResenhaActivity.infoCheckSolicit is set. The CGN test always holds here
                // because empty CGNs were rejected above; for example, 20 months with the flag
                // false throws.
                if (Integer.parseInt(animal.getDataNascimentoAnimal().getMonthsBetween()) >= 18 &&
                        animal.getCgnAnimal() != null &&
                        !FormResenhaActivity.infoCheckSolicit) {
                    throw new RgnException("Este animal precisa receber o registro definitivo pois já tem mais de 18 meses de idade!");
                }

                Log.i("confereDataRGN", "Data de Inspeção do Nascimento: " + inspecao.getDataInspecao().getDateStringWithFormat(CustomDate.Format.BRL));

                String msgVPA = "";
                // Pendency states are written before the animal row, inside the same transaction.
                OperationResult<String> resultadoPendencia = baixarPendenciaVPA(animal);

                // On a pendency error the result takes that error and the transaction is never
                // marked successful. The pendency writes roll back, and neither the animal nor the
                // inspection is saved.
                if (resultadoPendencia.getError() != null) {
                    operationResult.withError(resultadoPendencia.getError());
                } else {
                    Log.i("bussinessRGN", "Mensagem Pendências: " + resultadoPendencia.getResult());

                    // Atualização do banco de dados
                    animalDao.update(animal, "Animal.id = ?", new String[]{animal.getId() + ""});
                    inspecaoDao.update(inspecao, "Inspecao.id = ?", new String[]{inspecao.getId() + ""});
                    // Joins the success text with the pendency fragment, giving for example "Dados
                    // atualizados com sucesso e animal com VPA fechado".
                    msgVPA = "Dados atualizados com sucesso" + resultadoPendencia.getResult();
                    // Photo handling has its own catch, so a photo failure is only logged and the
                    // save still commits.
                    try {
                        // Buscar as informações do animal para atualizar a foto no Firebase
                        Cursor fotoCursor = animalDao.query(
                                "Animal.id = ? AND (fotoAnimal != 'null') AND (caminhoFotoUri != 'null')",
                                new String[]{String.valueOf(animal.getId())});

                        // try-with-resources closes the photo cursor even when the bitmap steps
                        // fail.
                        try (Cursor resultadoCursor = fotoCursor) {
                            Log.i("statusBusiness", "Resultado do cursor das fotos: " + resultadoCursor.getCount());

                            // The saved row must have fotoAnimal and caminhoFotoUri both different
                            // from the text 'null'. A SQL NULL in either column also fails the !=
                            // test, so no row comes back.
                            if (resultadoCursor.getCount() > 0) {
                                resultadoCursor.moveToFirst();

                                // The URI is taken from the in-memory animal, not from the row
                                // just read.
                                String fotoAnimalEmBase64 = animal.getCaminhoFotoUri();
                                Uri fotoUri = (fotoAnimalEmBase64 != null && !fotoAnimalEmBase64.isEmpty()) ? Uri.parse(fotoAnimalEmBase64) : null;

                                if (fotoUri == null) {
                                    Log.e("statusBusiness", "Erro: Caminho da foto está nulo ou inválido.");
                                }

                                if (fotoUri != null) {
                                    try {
                                        Log.i("statusBusiness", "Recuperando foto original do animal...");
                                        // Opens the image through the content resolver, and
                                        // BitmapDrawable decodes the stream into the bitmap sent
                                        // onward.
                                        InputStream imageStream = context.getContentResolver().openInputStream(fotoUri);
                                        if (imageStream != null) {
                                            fotoOriginalAnimal = new BitmapDrawable(context.getResources(), imageStream).getBitmap();
                                            Log.i("statusBusiness", "Foto original convertida para Bitmap.");
                                            imageStream.close();
                                        } else {
                                            Log.e("statusBusiness", "InputStream da foto original é nulo!");
                                        }
                                    } catch (FileNotFoundException e) {
                                        Log.e("statusBusiness", "Erro: Arquivo não encontrado! Verifique a URI da foto.", e);
                                    } catch (IOException e) {
                                        Log.e("statusBusiness", "Erro ao processar a foto do animal", e);
                                    }
                                } else {
                                    Log.e("statusBusiness", "fotoOriginalAnimal é nulo! Verifique se o caminho da foto foi setado corretamente.");
                                }

                                // Salvando a foto no Firebase
                                if (fotoOriginalAnimal != null) {
                                    // Hands the decoded bitmap to
                                    // animalManager.salvarFotoFirebase. On success, the bitmap it
                                    // returns is also inserted into the MediaStore images, titled
                                    // IMG_ followed by the CGN and the current time.
                                    animalManager.salvarFotoFirebase(fotoOriginalAnimal, animal, new OperationListener<OperationResult<Bitmap>>() {
                                        @Override
                                        public void onSuccess(OperationResult<Bitmap> result) {
                                            MediaStore.Images.Media.insertImage(context.getContentResolver(), result.getResult(), "IMG_" + animal.getCgnAnimal() + "_" + Calendar.getInstance().getTime(), "Foto do animal de Brinco: " + animal.getCgnAnimal());
                                            Log.i("statusBusiness", "Foto do animal salva no Firebase com sucesso!");
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Log.e("statusBusiness", "Erro ao salvar a foto do animal no Firebase", e);
                                        }
                                    });
                                } else {
                                    Log.e("statusBusiness", "Foto não foi salva no Firebase porque a conversão falhou.");
                                }
                            } else {
                                Log.e("statusBusiness", "A foto do animal não foi atualizada por não ter sido selecionada!");
                            }
                        }
                    } catch (Exception e) {
                        Log.e("statusBusiness", "Erro ao processar a consulta de fotos do animal", e);
                    }
                    // Calcula a idade do animal em meses
                    int idadeAnimal = Integer.parseInt(animal.getDataNascimentoAnimal().getMonthsBetween());
                    Calendar dataAtual = Calendar.getInstance();
                    Calendar dataLimite = Calendar.getInstance();
                    dataLimite.setTime(animal.getDataNascimentoAnimal());
                    dataLimite.add(Calendar.MONTH, 9);
                    dataAtual.setTime(new Date());
                    // Ages of zero months or more reach the retyping step below.
                    if (idadeAnimal >= 0) {
                        Log.i("bussinessRGN", "Este animal tem " + animal.getDataNascimentoAnimal().getMonthsBetween() + " meses e " +
                                (animal.getPendenciaVPA() == null ? "não possui" : "possui") + " de " + animal.getPendenciaVPA());
                        // The inspection is retyped only when it belongs to this animal,
                        // infoCheckSolicit is set and the CGD is not null.
                        if (inspecao.getIdAnimal().equals(animal.getId())
                                && FormResenhaActivity.infoCheckSolicit
                                && animal.getCgdAnimal() != null) {
                            //Instanciando o Status da próxima inspecao
                            StatusInspecao statusInspecao = new StatusInspecao();
                            // Status is AC when the CGD holds a real value, and LI when it is
                            // empty or the text 'null'. For example a CGD of "" passes the entry
                            // test above yet gives LI.
                            statusInspecao.setId(String.valueOf(animal.getCgdAnimal() != null
                                    && !animal.getCgdAnimal().equals("null")
                                    && !animal.getCgdAnimal().equals("")
                                    ? StatusInspecao.Values.AC : StatusInspecao.Values.LI));
                            //Instanciando o Tipo de inspeção
                            TipoInspecao tipoInspecao = new TipoInspecao();
                            // Type follows sex and blood: PS males get RGNmaisRGD_Macho and other
                            // males CGNmaisCGD_Macho, with the same split for females. Any other
                            // sex value matches no branch.
                            if (animal.getSexoAnimal().equals(Sexo.MACHO.getSiglaSexo()) && animal.getIdTipoSangue().equals("PS")) {
                                tipoInspecao.setId(String.valueOf(TipoInspecao.Values.RGNmaisRGD_Macho));
                                // When the animal id parses to 0, inspections whose id,
                                // idAtendimento and idAnimal are all 0 are deleted. A non-numeric
                                // id makes parseInt throw, and the whole save rolls back.
                                if (Integer.parseInt(animal.getId()) == 0)
                                    inspecaoDao.delete("id = ? AND idAtendimento = ? AND idAnimal = ?", new String[]{String.valueOf(0), String.valueOf(0), String.valueOf(0)});
                            } else if (animal.getSexoAnimal().equals(Sexo.MACHO.getSiglaSexo())) {
                                tipoInspecao.setId(String.valueOf(TipoInspecao.Values.CGNmaisCGD_Macho));
                                if (Integer.parseInt(animal.getId()) == 0)
                                    inspecaoDao.delete("id = ? AND idAtendimento = ? AND idAnimal = ?", new String[]{String.valueOf(0), String.valueOf(0), String.valueOf(0)});
                            } else if (animal.getSexoAnimal().equals(Sexo.FEMEA.getSiglaSexo()) && animal.getIdTipoSangue().equals("PS")) {
                                tipoInspecao.setId(String.valueOf(TipoInspecao.Values.RGNmaisRGD_Femea));
                                if (Integer.parseInt(animal.getId()) == 0)
                                    inspecaoDao.delete("id = ? AND idAtendimento = ? AND idAnimal = ?", new String[]{String.valueOf(0), String.valueOf(0), String.valueOf(0)});
                            } else if (animal.getSexoAnimal().equals(Sexo.FEMEA.getSiglaSexo())) {
                                tipoInspecao.setId(String.valueOf(TipoInspecao.Values.CGNmaisCGD_Femea));
                                if (Integer.parseInt(animal.getId()) == 0)
                                    inspecaoDao.delete("id = ? AND idAtendimento = ? AND idAnimal = ?", new String[]{String.valueOf(0), String.valueOf(0), String.valueOf(0)});
                            }
                            // The same inspection row is written a second time, now with the
                            // chosen status and type.
                            inspecao.setAnimal(animal)
                                    .setIdAnimal(animal.getId())
                                    .setStatusInspecao(statusInspecao)
                                    .setIdStatus(statusInspecao.getId())
                                    .setIdTipo(tipoInspecao.getId());
                            inspecaoDao.update(inspecao, "Inspecao.id = ?", new String[]{inspecao.getId() + ""});
                            Log.i("bussinessRGN", "Inspeção existente atualizada com novas informações.");
                        }
                    }
                    // Commit point: the animal, the inspection, any retyping and the pendency
                    // updates become durable together.
                    database.setTransactionSuccessful();
                    operationResult.withResult(msgVPA);
                }
            }
        } catch (Exception e) {
            Log.e("atualizaDadosInspecao", "Erro ao atualizar dados da inspeção", e);
            operationResult.withError(e);
        } finally {
            if (cursor != null) cursor.close();
            if (database != null) database.endTransaction();
        }
        return operationResult;
    }

    /**
     * Opens or closes the animal's VPA and FCT pendencies according to vpaColetadoAnimal, and
     * returns the message fragment that atualizaDadosInspecao appends. The writes go through
     * pendenciaDao inside the caller's transaction.
     */
    private OperationResult<String> baixarPendenciaVPA(Animal animal) {
        OperationResult<String> operationResult = new OperationResult<>();
        String msgVPA = " e animal sem pendência de VPA";
        List<Pendencia> pendencias = new ArrayList<>();
        try {
            Cursor consultarPendenciaAnimalConsulta = this.pendenciaDao.rawQuery(Query.QUERY_PENDENCIAS_IDANIMALCONSULTA, new String[]{animal.getId()});
            Log.i("bussinessRGN", "Quantidade de pendências desse animal para baixar: " + consultarPendenciaAnimalConsulta.getCount());
            // Stored pendencies replace the animal's list only when at least one exists; otherwise
            // the list already on the object is used as is.
            if (consultarPendenciaAnimalConsulta.getCount() > 0) {
                consultarPendenciaAnimalConsulta.moveToFirst();
                while (!consultarPendenciaAnimalConsulta.isAfterLast()) {
                    Pendencia pendenciaAnimalConsulta = new Pendencia(consultarPendenciaAnimalConsulta).setId(consultarPendenciaAnimalConsulta.getLong(consultarPendenciaAnimalConsulta.getColumnIndex("idPendencia")));
                    pendencias.add(pendenciaAnimalConsulta);
                    Log.i("bussinessRGN", "Animal " + animal.getId() + " " + animal.getNomeAnimal() + "\nTipo da Pendência: "
                            + pendenciaAnimalConsulta.getTipoPendencia() + "\nid Animal Consulta: " + pendenciaAnimalConsulta.getIdAnimalConsulta()
                            + "\nid Animal Pendência: " + pendenciaAnimalConsulta.getIdAnimalPendencia() + "\nStatus da Pendência: "
                            + pendenciaAnimalConsulta.getStatusPendencia() + "\nCódgio da Pendência: " + pendenciaAnimalConsulta.getCodigoPendencia());
                    consultarPendenciaAnimalConsulta.moveToNext();
                }
                animal.setListaPendencias(pendencias);
            }
            consultarPendenciaAnimalConsulta.close();
            if (animal.getListaPendencias() == null || animal.getListaPendencias().size() <= 0)
                msgVPA = " e animal sem pendência de VPA";
            else {
                // Every VPA or FCT entry gets statusPendencia 2 when vpaColetadoAnimal is 1, and 1
                // otherwise; 1 is the status the queries treat as open. Other types are left
                // untouched. The message reflects the last such entry, so a list of VPA then FCT
                // with coletado 1 yields " e animal com FCT fechado".
                for (int i = 0; i < animal.getListaPendencias().size(); i++) {
                    if (animal.getListaPendencias().get(i).getTipoPendencia().equals("VPA")
                            || animal.getListaPendencias().get(i).getTipoPendencia().equals("FCT")) {
                        Pendencia pendencia;
                        if (animal.getVpaColetadoAnimal() == 1) {
                            pendencia = animal.getListaPendencias().get(i);
                            pendencia.setStatusPendencia(2);
                            Log.i("bussinessRGN", "ANTES - id Pendência: " + pendencia.getId() + " - id Animal Pendência: " + pendencia.getIdAnimalPendencia() + " - Status Pendência: " + pendencia.getStatusPendencia());
                            this.pendenciaDao.update(pendencia, "Pendencia.id = ?", new String[]{String.valueOf(pendencia.getId())});
                            msgVPA = " e animal com " + animal.getListaPendencias().get(i).getTipoPendencia() + " fechado";
                        } else {
                            pendencia = animal.getListaPendencias().get(i);
                            pendencia.setStatusPendencia(1);
                            Log.i("bussinessRGN", "ANTES - id Pendência: " + pendencia.getId() + " - id Animal Pendência: " + pendencia.getIdAnimalPendencia() + " - Status Pendência: " + pendencia.getStatusPendencia());
                            this.pendenciaDao.update(pendencia, "Pendencia.id = ?", new String[]{String.valueOf(pendencia.getId())});
                            msgVPA = " e animal com " + animal.getListaPendencias().get(i).getTipoPendencia() + " em aberto";
                        }
                    }
                }
            }
            operationResult.withResult(msgVPA);
        } catch (Throwable e) {
            e.printStackTrace();
            operationResult.withError(e);
            Log.i("bussinessRGN", "Erro ao baixar pendências");
        }
        return operationResult;
    }


    /* =============================================================================================
     *  =============================================================================================
     *  Comandos Diversos
     *  =============================================================================================
     *  ========================================================================================== */

    /**
     * buscaStatusInspecao
     *
     * @return Lista com todos os status de inspeção
     */
    public OperationResult<List<StatusInspecao>> buscaStatusInspecao() {
        OperationResult<List<StatusInspecao>> operationResult = new OperationResult<>();
        List<StatusInspecao> status = new ArrayList<>();
        Cursor statusInspecao = null;
        try {
            // There are no placeholders, so null is passed as the argument array.
            statusInspecao = this.statusInspecaoDao.rawQuery(Query.QUERY_LISTA_STATUS_INSPECAO, null);
            statusInspecao.moveToFirst();
            while (!statusInspecao.isAfterLast()) {
                StatusInspecao currStatusInspecao = new StatusInspecao(statusInspecao);
                status.add(currStatusInspecao);
                statusInspecao.moveToNext();
                Log.i("cursorRGDGC", "Status id: " + currStatusInspecao.getId() + " - Descrição: " + currStatusInspecao.getDescStatusInspecao());
            }
            // The list is complete before finally closes the cursor, so callers get plain objects
            // and no cursor to manage.
            operationResult.withResult(status);
        } catch (Throwable e) {
            e.printStackTrace();
            operationResult.withError(e);
        } finally {
            statusInspecao.close();
        }
        return operationResult;
    }
    /**
     * atualizaStatusInspecao
     * @param inspecao object
     */
    public OperationResult<Void> atualizaStatusInspecao(Inspecao inspecao) {
        OperationResult<Void> operationResult = new OperationResult<>();
        Animal animal = inspecao.getAnimal();
        Cursor cursorInspecoesRGGC = null, cursorAnimaisFilho = null;
        try {
            // Every update below, including those to offspring, commits together or not at all.
            database.beginTransaction();
            Log.i("statusBusiness", "\nResetando a Inspeção com status " + inspecao.getIdStatus());
            // The given inspection is written first, as received.
            this.inspecaoDao.update(inspecao, "Inspecao.id = ?", new String[]{String.valueOf(inspecao.getId())});
            Log.i("statusBusiness", "\nInspeção com status " + inspecao.getIdStatus() + " resetada");
            Log.i("statusBusiness", "\nBrincos do animal " + animal.getId() + " " + animal.getNomeAnimal() + " antes da modificação de status" +
                    "\nCGN: " + animal.getCgnAnimal() + "\nCGD: " + animal.getCgdAnimal());
            // For the six RGN-family types, the CGN is cleared and every other inspection of the
            // same animal takes the new status.
            if (inspecao.getIdTipo().equals(String.valueOf(TipoInspecao.Values.RGN)) ||
                    inspecao.getIdTipo().equals(String.valueOf(TipoInspecao.Values.RGNURGENTE)) ||
                    inspecao.getIdTipo().equals(String.valueOf(TipoInspecao.Values.CGNmaisCGD_Femea)) ||
                    inspecao.getIdTipo().equals(String.valueOf(TipoInspecao.Values.CGNmaisCGD_Macho)) ||
                    inspecao.getIdTipo().equals(String.valueOf(TipoInspecao.Values.RGNmaisRGD_Femea)) ||
                    inspecao.getIdTipo().equals(String.valueOf(TipoInspecao.Values.RGNmaisRGD_Macho))) {
                animal.setCgnAnimal("");
                // Binds the inspection id to exclude and then the animal id.
                cursorInspecoesRGGC = this.inspecaoDao.rawQuery(Query.QUERY_LISTA_INSPECOES_ANIMAL, new String[]{String.valueOf(inspecao.getId()), animal.getId()});
                Log.i("statusBusiness", "O animal tem " + cursorInspecoesRGGC.getCount() + " inspeções além da já atualizada");
                cursorInspecoesRGGC.moveToFirst();
                while (!cursorInspecoesRGGC.isAfterLast()) {
                    // Each other inspection is rebuilt from its row with the new status and the
                    // animal whose CGN was just cleared.
                    Inspecao currInspecao = new Inspecao(cursorInspecoesRGGC)
                            .setId(cursorInspecoesRGGC.getLong(cursorInspecoesRGGC.getColumnIndex("idInspecao")))
                            .setStatusInspecao(inspecao.getStatusInspecao())
                            .setIdStatus(inspecao.getIdStatus())
                            .setAnimal(animal)
                            .setIdAnimal(animal.getId());
                    Log.i("statusBusiness", "Inspeção com status " + currInspecao.getIdStatus());
                    this.inspecaoDao.update(currInspecao, "Inspecao.id = ?", new String[]{String.valueOf(currInspecao.getId())});
                    cursorInspecoesRGGC.moveToNext();
                }
            }
            // The CGD is cleared for any type, and the animal row is then written once with both
            // changes.
            animal.setCgdAnimal("");
            this.animalDao.update(animal, "Animal.id = ?", new String[]{animal.getId()});

            Log.i("statusBusiness", "\nBrincos do animal " + animal.getId() + " " + animal.getNomeAnimal() + " após a modificação de status" +
                    "\nCGN: " + animal.getCgnAnimal() + "\nCGD: " + animal.getCgdAnimal());
            // Statuses AD and AM cascade to offspring: every inspection of an animal with this one
            // as father or mother becomes AD. Each child's CGD is cleared, and its CGN too when
            // that inspection's type is RGN or RGNURGENTE.
            if (inspecao.getIdStatus().equals(StatusInspecao.Values.AD.toString()) || inspecao.getIdStatus().equals(StatusInspecao.Values.AM.toString())) {
                cursorAnimaisFilho = this.inspecaoDao.rawQuery(Query.QUERY_LISTA_INSPECOES_FILHOS, new String[]{animal.getId(), animal.getId()});
                Log.i("statusBusiness", "Total Filhos: " + cursorAnimaisFilho.getCount());
                cursorAnimaisFilho.moveToFirst();
                while (!cursorAnimaisFilho.isAfterLast()) {
                    // The idAnimal, idInspecao and idStatusInspecao aliases separate the three id
                    // columns of the joined row.
                    Animal animalFilho = new Animal(cursorAnimaisFilho).setId(cursorAnimaisFilho.getString(cursorAnimaisFilho.getColumnIndex("idAnimal")));
                    Inspecao infoInspecaoFilho = new Inspecao(cursorAnimaisFilho).setId(cursorAnimaisFilho.getLong(cursorAnimaisFilho.getColumnIndex("idInspecao")))
                            .setAnimal(animalFilho)
                            .setStatusInspecao(new StatusInspecao(cursorAnimaisFilho)
                                    .setId(cursorAnimaisFilho.getString(cursorAnimaisFilho.getColumnIndex("idStatusInspecao"))));
                    Log.i("statusBusiness", "Status filho " + animalFilho.getId() + " " + animalFilho.getNomeAnimal() + " antes: " + infoInspecaoFilho.getStatusInspecao().getId());
                    StatusInspecao statusInspecao = new StatusInspecao().setId(String.valueOf(StatusInspecao.Values.AD));
                    infoInspecaoFilho.setStatusInspecao(statusInspecao).setIdStatus(statusInspecao.getId());
                    this.inspecaoDao.update(infoInspecaoFilho, "Inspecao.id = ?", new String[]{String.valueOf(infoInspecaoFilho.getId())});
                    Log.i("statusBusiness", "Status filho " + animalFilho.getId() + " " + animalFilho.getNomeAnimal() + " depois: " + infoInspecaoFilho.getStatusInspecao().getId());
                    Log.i("statusBusiness", "Brincos filho " + animalFilho.getId() + " " + animalFilho.getNomeAnimal() + " antes:\n\nCGN: " + animal.getCgnAnimal() + "\nCGD: " + animal.getCgdAnimal());
                    if (infoInspecaoFilho.getIdTipo().equals(String.valueOf(TipoInspecao.Values.RGN)) || infoInspecaoFilho.getIdTipo().equals(String.valueOf(TipoInspecao.Values.RGNURGENTE))) {
                        animalFilho.setCgnAnimal("");
                    }
                    animalFilho.setCgdAnimal("");
                    this.animalDao.update(animalFilho, "Animal.id = ?", new String[]{animalFilho.getId()});
                    Log.i("statusBusiness", "Brincos filho " + animalFilho.getId() + " " + animalFilho.getNomeAnimal() + " depois\n\nCGN: " + animal.getCgnAnimal() + "\nCGD: " + animal.getCgdAnimal());
                    cursorAnimaisFilho.moveToNext();
                }
            }
            this.database.setTransactionSuccessful();
        } catch (Throwable e) {
            e.printStackTrace();
            operationResult.withError(e);
        } finally {
            if (cursorInspecoesRGGC != null) cursorInspecoesRGGC.close();
            if (cursorAnimaisFilho != null) cursorAnimaisFilho.close();
            // endTransaction commits only if setTransactionSuccessful was reached. Otherwise the
            // caught error sits in the result and every update is rolled back.
            this.database.endTransaction();
        }
        return operationResult;
    }
    // Monta a query substituindo os marcadores de status e de tipos de inspeção
    private void configuraQuery(String dmlQuery, StatusInspecao statusInspecao, List<TipoInspecao> listaTipoInspecao) {
        StringBuilder tipoInspecaoBindingQuery;
        // Values restart with the atendimento id, which fills the first placeholder of both count
        // queries.
        parametrosQuery = new ArrayList<>();
        parametrosQuery.add(String.valueOf(atendimento.getId()));
        if (listaTipoInspecao != null) {
            tipoInspecaoBindingQuery = new StringBuilder();
            // Appends one group of six placeholders for each list entry, and the trailing comma is
            // then deleted. An empty list leaves the builder empty, so delete gets start -1 and
            // throws StringIndexOutOfBoundsException.
            for (int j = 0; j < listaTipoInspecao.size(); j++) {
                tipoInspecaoBindingQuery.append("?, ?, ?, ?, ?, ?,");
            }
            tipoInspecaoBindingQuery.delete(tipoInspecaoBindingQuery.length() - 1, tipoInspecaoBindingQuery.length());
        } else {
            // A null list leaves IN () empty, and SQLite matches no row with it, so the count is 0
            // and the blood type map is empty.
            tipoInspecaoBindingQuery = null;
        }
        String tipoInspecaoBindingQueryString = tipoInspecaoBindingQuery != null
                ? tipoInspecaoBindingQuery.toString()
                : "";
        // The status placeholder comes before the type list in both queries, so its value is added
        // ahead of the type ids.
        if (statusInspecao != null) {
            parametrosQuery.add(statusInspecao.getId());
            queryConfigurada = dmlQuery.replace(":BINDINGTIPOINSPECAO", tipoInspecaoBindingQueryString).replace(":BINDINGWHERESTATUS", " AND Inspecao.idStatus = ?");
        } else {
            queryConfigurada = dmlQuery.replace(":BINDINGTIPOINSPECAO", tipoInspecaoBindingQueryString).replace(":BINDINGWHERESTATUS", "");
        }
        if (listaTipoInspecao != null) {
            for (int i = 0; i < listaTipoInspecao.size(); i++) {
                parametrosQuery.add(listaTipoInspecao.get(i).getId());
            }
        }
    }

    /**
     * hasVARMae
     *
     * @param animal objeto
     */
    public OperationResult<Boolean> hasVARMae(Animal animal) {
        OperationResult<Boolean> operationResult = new OperationResult<>();
        Cursor consultarPendenciaAnimalConsulta;
        boolean possuiVAR;
        try {
            // Binds the mother's id and the VAR type, and any open row makes the result true.
            consultarPendenciaAnimalConsulta = this.pendenciaDao.rawQuery(Query.QUERY_VERIFICAR_VARMAE, new String[]{animal.getIdMae(), String.valueOf(Pendencia.Values.VAR)});
            if (consultarPendenciaAnimalConsulta.getCount() > 0) {
                consultarPendenciaAnimalConsulta.moveToFirst();
                Pendencia infoPendencia = new Pendencia(consultarPendenciaAnimalConsulta);
                Log.i("bussinessRGN", "Quantas pendências de VAR para essa mãe? " + consultarPendenciaAnimalConsulta.getCount()
                        + "\n\nId Animal Consulta: " + infoPendencia.getIdAnimalConsulta() + " - Id do animal: " + animal.getId()
                        + "\nId Animal Pendência: " + infoPendencia.getIdAnimalPendencia() + " - Id da Mãe: " + animal.getIdMae()
                        + "\nTipo Pendência: " + infoPendencia.getTipoPendencia() + "\nStatus Pendência: " + infoPendencia.getStatusPendencia());
                possuiVAR = true;
            } else possuiVAR = false;
            // The cursor is closed only on the normal path; the result stays false unless a row
            // was found.
            Log.i("bussinessRGN", "Existem pendências de VAR para essa mãe? " + (consultarPendenciaAnimalConsulta.getCount() > 0 ? "Sim" : "Não") + ".");
            consultarPendenciaAnimalConsulta.close();
            operationResult.withResult(possuiVAR);

        } catch (Throwable e) {
            e.printStackTrace();
            Log.i("bussinessRGN", "Verificação de VAR da mãe deu erro. Mensagem: " + e.getMessage());
            operationResult.withError(e);
        }
        return operationResult;
    }
    /**
     * hasFPM
     *
     * @param animal objeto
     */
    public OperationResult<Boolean> hasFPM(Animal animal) {
        OperationResult<Boolean> operationResult = new OperationResult<>();
        Cursor consultarPendenciaAnimalConsulta;
        boolean possuiFPM;
        try {
            // Looks at pendencies where the animal itself is the consulted one, unlike hasVARMae,
            // which looks at those carried by the mother.
            consultarPendenciaAnimalConsulta = this.pendenciaDao.rawQuery(Query.QUERY_VERIFICAR_FPM, new String[]{animal.getId(), String.valueOf(Pendencia.Values.FPM)});
            if (consultarPendenciaAnimalConsulta.getCount() > 0) {
                consultarPendenciaAnimalConsulta.moveToFirst();
                Pendencia infoPendencia = new Pendencia(consultarPendenciaAnimalConsulta);
                Log.i("bussinessRGN", "Dados sobre a pendência desse animal: " + "\nId Animal Consulta: " + infoPendencia.getIdAnimalConsulta()
                        + " - Id do Animal: " + animal.getId() + "\nId Animal Pendência: " + infoPendencia.getIdAnimalPendencia() + " - Id da Mãe: " + animal.getIdMae()
                        + "\nTipo Pendência: " + infoPendencia.getTipoPendencia() + "\nStatus Pendência: " + infoPendencia.getStatusPendencia());
                possuiFPM = true;
            } else possuiFPM = false;
            consultarPendenciaAnimalConsulta.close();
            operationResult.withResult(possuiFPM);

        } catch (Throwable e) {
            e.printStackTrace();
            Log.i("bussinessRGN", "Verificação de FPM deu erro. Mensagem: " + e.getMessage());
            operationResult.withError(e);
        }
        return operationResult;
    }

    /**
     * buscaInspecoesTrocaVpa
     *
     * @param textoBusca String de busca
     * @return Cursor com as inspeções encontradas
     */
    public OperationResult<Cursor> buscaInspecoesTrocaVpa(final String textoBusca, final String faixaEtaria) {
        OperationResult<Cursor> operationResult = new OperationResult<>();
        String textoBuscaLike = "%" + textoBusca + "%";
        Cursor cursor;
        // faixaEtaria is parsed outside the try, so a non-numeric value throws
        // NumberFormatException to the caller.
        int faixa = Integer.valueOf(faixaEtaria);

        // Defaults stay in place when no range applies, that is for negative values. The lower
        // bound "999" sits above the upper "0", and BETWEEN with reversed bounds matches no row.
        String dataNascMin = "999";
        String dataNascMax = "0";
        // CustomDate is used as a Date, so getTime gives milliseconds since the epoch, and the
        // window ends below are counted back from now.
        long timeNow = new CustomDate().getTime();
        // The ranges do not overlap, so at most one pair is assigned. For example faixa 15 sets
        // min to now − 46656000000 and max to now − 33696000000, keeping births between those two
        // instants.
        if(faixa >= 0 && faixa <= 12){
            dataNascMin = String.valueOf((timeNow - 31104000000L));
            dataNascMax = String.valueOf(timeNow);
        }
        if(faixa >= 13 && faixa <= 18){
            dataNascMin = String.valueOf((timeNow - 46656000000L));
            dataNascMax = String.valueOf((timeNow - 33696000000L));
        }
        if(faixa >= 19 && faixa <= 24){
            dataNascMin = String.valueOf((timeNow - 62208000000L));
            dataNascMax = String.valueOf((timeNow - 49248000000L));
        }
        // Above 24, the upper end equals the 13 to 18 range's upper end, while the lower end
        // reaches much further back.
        if(faixa > 24 ){
            dataNascMin = String.valueOf((timeNow - 259197408000000L));
            dataNascMax = String.valueOf((timeNow - 33696000000L));
        }

        try {
            String sql = Query.QUERY_LISTA_INSPECOES_RGN_FAIXAETARIA;
            // The marker takes only the status LIKE alternative, so this search has no photo-only
            // mode. Its value is the thirteenth copy of the pattern.
            sql = sql.replace(":BINDINGACSEMFOTO", " OR Inspecao.idStatus LIKE ?)");
            queryConfigurada = sql;
            Log.i("bussinessRGN", "Conferindo query de busca: " + sql);
            // Bound order: both parent blocks get VAR, SRG, SRD and FCR, then come the
            // atendimento, min, max, six types and thirteen patterns, 30 values in all.
            cursor = this.inspecaoDao.rawQuery(sql, new String[]{
                    String.valueOf(Pendencia.Values.VAR),
                    String.valueOf(Pendencia.Values.SRG),
                    String.valueOf(Pendencia.Values.SRD),
                    String.valueOf(Pendencia.Values.FCR),
                    String.valueOf(Pendencia.Values.VAR),
                    String.valueOf(Pendencia.Values.SRG),
                    String.valueOf(Pendencia.Values.SRD),
                    String.valueOf(Pendencia.Values.FCR),
                    String.valueOf(atendimento.getId()),
                    dataNascMin,
                    dataNascMax,
                    String.valueOf(TipoInspecao.Values.RGN),
                    String.valueOf(TipoInspecao.Values.RGNURGENTE),
                    String.valueOf(TipoInspecao.Values.RGNmaisRGD_Macho),
                    String.valueOf(TipoInspecao.Values.CGNmaisCGD_Macho),
                    String.valueOf(TipoInspecao.Values.RGNmaisRGD_Femea),
                    String.valueOf(TipoInspecao.Values.CGNmaisCGD_Femea),
                    textoBuscaLike,
                    textoBuscaLike,
                    textoBuscaLike,
                    textoBuscaLike,
                    textoBuscaLike,
                    textoBuscaLike,
                    textoBuscaLike,
                    textoBuscaLike,
                    textoBuscaLike,
                    textoBuscaLike,
                    textoBuscaLike,
                    textoBuscaLike,
                    textoBuscaLike
            });
            Log.e("bussinessRGN", "Qtde de registros (VPA): " + cursor.getCount());
            Log.e("businessRGN", "SQL =>>> "+queryConfigurada);
            Log.e("businessRGN", "MESES MIN E MAX: "+dataNascMax+", "+dataNascMin);
            // The cursor is returned open, and the caller must close it.
            operationResult.withResult(cursor);
        } catch (Throwable e) {
            e.printStackTrace();
            operationResult.withError(e);
            Log.i("bussinessRGN", "Erro ao buscar dados: " + e.getMessage());
        }
        return operationResult;
    }
}
