/*
 * Backs the RF inspection screens of the current atendimento. It lists inspections with a
 * free-text filter, counts inspections by status and type, and totals animals by blood type. It
 * also validates and saves an animal with its inspection inside one transaction, then closes the
 * animal's open pendencias. The database handle and atendimento are captured in the constructor,
 * and each method creates the DAOs it needs. configuraQuery writes queryConfigurada and
 * parametrosQuery, and the two counting methods read them right after, so an instance should not
 * run those calls concurrently.
 */
package br.com.selmevel.puremobile.business;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.BusinessAbstract;
import br.com.selmevel.puremobile.core.helpers.types.CustomDate;
import br.com.selmevel.puremobile.entity.Animal;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.entity.Inspecao;
import br.com.selmevel.puremobile.entity.Pendencia;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.entity.TipoInspecao;
import br.com.selmevel.puremobile.entity.TipoSangue;
import br.com.selmevel.puremobile.exceptions.RfException;
import br.com.selmevel.puremobile.repository.database.dao.AnimalDao;
import br.com.selmevel.puremobile.repository.database.dao.InspecaoDao;
import br.com.selmevel.puremobile.repository.database.dao.PendenciaDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InspecaoRFBusiness extends BusinessAbstract
{

    public interface Query {
        /**
         * Takes 16 bind arguments in this order: the atendimento id, two tipo ids, then 13 LIKE
         * patterns starting with idStatus. animalResenhado is 1 only when cgdAnimal has at least
         * five characters, and the ORDER BY puts those animals first. The LEFT JOIN on Pendencia
         * can repeat an inspection once per pendencia, and DISTINCT merges those rows because no
         * Pendencia column is selected.
         */
        String QUERY_LISTA_INSPECOES_RF = "SELECT DISTINCT Inspecao.*, Inspecao.id AS idInspecao, Animal.*, Animal.id AS idAnimal, StatusInspecao.*, StatusInspecao.id AS idStatusInspecao, " +
                "(CASE WHEN cgdAnimal IS NULL OR LENGTH (cgdAnimal) < 5 THEN 0 ELSE 1 END) AS animalResenhado " +
                "FROM Inspecao " +
                "INNER JOIN StatusInspecao ON Inspecao.idStatus = StatusInspecao.id " +
                "INNER JOIN Animal ON Inspecao.idAnimal = Animal.id " +
                "LEFT JOIN Pendencia ON Animal.id = Pendencia.idAnimalConsulta " +
                "WHERE Inspecao.idAtendimento = ? " +
                "AND Inspecao.idTipo IN (?, ?) " +
                "AND (Inspecao.idStatus LIKE ? " +
                "OR Animal.nomeAnimal LIKE ? " +
                "OR Animal.cgnAnimal LIKE ? " +
                "OR Animal.cgdAnimal LIKE ? " +
                "OR Animal.sexoAnimal LIKE ? " +
                "OR Animal.receptoraAnimal LIKE ? " +
                " OR Animal.numeroParticularAnimal LIKE ? " +
                "OR Animal.nomePai LIKE ? " +
                "OR Animal.registroPai LIKE ? " +
                "OR Animal.numeroParticularPai LIKE ? " +
                "OR Animal.nomeMae LIKE ? " +
                "OR Animal.registroMae LIKE ? " +
                "OR Animal.numeroParticularMae LIKE ?) " +
                "ORDER BY animalResenhado DESC";

        /**
         * Open pendencias have statusPendencia 1, and baixarPendencias moves them to 2, so they
         * stop matching this query.
         */
        String QUERY_LISTA_PENDENCIAS =
                "SELECT Pendencia.*, Pendencia.id AS idPendencia " +
                        "FROM Pendencia " +
                        "WHERE Pendencia.idAnimalPendencia = ? " +
                        "AND Pendencia.statusPendencia = 1";

        /**
         * Template for configuraQuery, which replaces :BINDINGWHERESTATUS with an optional status
         * filter and :BINDINGTIPOINSPECAO with the placeholders. COUNT(*) without GROUP BY always
         * yields exactly one row, even when nothing matches.
         */
        String QUERY_TOTAL_INSPECOES_TIPO = "SELECT Inspecao.*, Inspecao.id AS idInspecao, COUNT(*) AS totalInspecoesPorStatus " +
                        "FROM Inspecao " +
                        "WHERE Inspecao.idAtendimento = ?:BINDINGWHERESTATUS " +
                        "AND Inspecao.idTipo IN (:BINDINGTIPOINSPECAO)";

        /**
         * Template filled the same way as the one above. It gives one row per blood type.
         * COUNT(Animal.idTipoSangue) skips NULLs, so the HAVING clause drops the group of animals
         * with no blood type.
         */
        String QUERY_TOTAL_TIPO_SANGUE = "SELECT Animal.idTipoSangue, COUNT(*) AS totaisAnimaisTipoSangueAC " +
                "FROM Animal " +
                "INNER JOIN Inspecao ON Inspecao.idAnimal = Animal.id " +
                "WHERE Inspecao.idAtendimento = ?:BINDINGWHERESTATUS " +
                "AND Inspecao.idTipo IN (:BINDINGTIPOINSPECAO) " +
                "GROUP BY Animal.idTipoSangue " +
                "HAVING COUNT(Animal.idTipoSangue) > 0";

        /**
         * Finds other animals whose cgn or cgd equals the typed tag; the caller binds the same tag
         * to both columns.
         */
        String QUERY_VERIFICAR_EXISTENCIA_BRINCO = "SELECT Animal.*, Animal.id AS idAnimal " +
                        "FROM Animal " +
                        "WHERE Animal.id != ? AND " +
                        "(Animal.cgnAnimal = ? OR " +
                        "Animal.cgdAnimal = ?)";

        /**
         * Finds other animals with the same name that have an inspection in any atendimento of the
         * given fazenda.
         */
        String QUERY_VERIFICAR_EXISTENCIA_NOME =
                "SELECT Animal.*, Animal.id AS idAnimal, Inspecao.*, Inspecao.id AS idInspecao, Atendimento.*, Atendimento.id AS idAtendimento " +
                        "FROM Animal " +
                        "INNER JOIN Inspecao ON Inspecao.idAnimal = Animal.id " +
                        "INNER JOIN Atendimento ON Atendimento.id = Inspecao.idAtendimento " +
                        "WHERE Atendimento.idFazenda = ? AND Animal.id != ? AND Animal.nomeAnimal = ?";
    }

    /**
     * Taken from DatabaseBusiness once; every DAO made here wraps it, so they all share the
     * transaction opened in atualizaDadosInspecao.
     */
    private SQLiteDatabase database;
    private DeviceBusiness deviceBusiness;
    private InspecaoDao inspecaoDao;
    private PendenciaDao pendenciaDao;
    private AnimalDao animalDao;
    /**
     * Captured at construction, so atualizaDadosInspecao uses this atendimento even if the session
     * changes later. The other queries read the session again on each call.
     */
    private Atendimento atendimento;

    /**
     * SQL with both tokens replaced, written only by configuraQuery.
     */
    private String queryConfigurada;
    /**
     * Bind values in the same order as the ? marks in queryConfigurada.
     */
    private List<String> parametrosQuery;

    public InspecaoRFBusiness(Context context) {
        super(context);
        database = DatabaseBusiness.getDatabase();
        atendimento = SessionSingletonBusiness.getAtendimento();
    }

    /**
     * Returns an open cursor that the caller must close. The term is wrapped in %, so "12" matches
     * any of the 13 columns containing "12". An empty term becomes "%%", which matches any
     * non-null value. A null term becomes "%null%" through string concatenation. Errors are caught
     * and placed on the result.
     */
    public OperationResult<Cursor> buscaInspecoesRF(String dadoBusca)
    {
        OperationResult<Cursor> operationResult = new OperationResult<>();
        String dadoBuscaCorrigido = "%" + dadoBusca + "%";

        inspecaoDao = new InspecaoDao(database);
        try {
            Log.i("cursorRF", "Query RF: " + InspecaoRFBusiness.Query.QUERY_LISTA_INSPECOES_RF);

            Cursor cursor = inspecaoDao.rawQuery(
                            InspecaoRFBusiness.Query.QUERY_LISTA_INSPECOES_RF,
                            new String[]{
                                    String.valueOf(SessionSingletonBusiness.getAtendimento().getId()),
                                    String.valueOf(TipoInspecao.Values.RF),
                                    String.valueOf(TipoInspecao.Values.RFURGENTE),
                                    dadoBuscaCorrigido,
                                    dadoBuscaCorrigido,
                                    dadoBuscaCorrigido,
                                    dadoBuscaCorrigido,
                                    dadoBuscaCorrigido,
                                    dadoBuscaCorrigido,
                                    dadoBuscaCorrigido,
                                    dadoBuscaCorrigido,
                                    dadoBuscaCorrigido,
                                    dadoBuscaCorrigido,
                                    dadoBuscaCorrigido,
                                    dadoBuscaCorrigido,
                                    dadoBuscaCorrigido}
            );
            // getCount runs the query, so failures also land in the catch below.
            Log.i("cursorRF", "Qtde de registros: " + cursor.getCount());
            operationResult.withResult(cursor);
        } catch (Throwable exception) {
            exception.printStackTrace();
            operationResult.withError(exception);
            Log.i("cursorRF", "Erro ao buscar dados: " + exception.getMessage());
        }
        return operationResult;
    }

    /**
     * Counts inspections of this atendimento with the given types. A null status counts every
     * status, and otherwise only that status is counted.
     */
    public OperationResult<Integer> buscaInspecoesTipo(StatusInspecao statusInspecao, List<TipoInspecao> tipoInspecao)
    {
        OperationResult<Integer> operationResult = new OperationResult<>();
        Cursor cursor = null;

        inspecaoDao = new InspecaoDao(database);

        String nomeColuna = "totalInspecoesPorStatus";

        // Must run before the try, because the loop below and rawQuery read the fields it sets.
        configuraQuery(Query.QUERY_TOTAL_INSPECOES_TIPO, statusInspecao, tipoInspecao);


        try {
            Log.i("cursorInspecoesRF", "Query: " + queryConfigurada);
            for (int i = 0; i < parametrosQuery.size(); i++){
                Log.i("cursorInspecoesRF", "Parametros: " + parametrosQuery.get(i));
            }

            cursor = inspecaoDao.rawQuery(queryConfigurada, parametrosQuery.toArray(new String[0]));

            // The aggregate query always returns one row, so moveToFirst lands on a row even when
            // the count is 0.
            cursor.moveToFirst();

            int totalInspecoesAC = cursor.getInt(cursor.getColumnIndex(nomeColuna));

            if (statusInspecao == null)
                Log.i("cursorInspecoesRF", "Total de Inspeções disponíveis: " + totalInspecoesAC);
            else
                Log.i("cursorInspecoesRF", "Total de Inspeções AC: " + totalInspecoesAC);

            operationResult.withResult(totalInspecoesAC);

        } catch (Throwable exception){
            exception.printStackTrace();
            operationResult.withError(exception);

        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return operationResult;

    }

    /**
     * Builds a map from the idTipoSangue string to the number of animals with that blood type
     * among the matching inspections.
     */
    public OperationResult<HashMap<String, Integer>> buscaInspecoesGS(StatusInspecao statusInspecao, List<TipoInspecao> tipoInspecao)
    {
        OperationResult<HashMap<String, Integer>> operationResult = new OperationResult<>();
        Cursor cursor = null;

        inspecaoDao = new InspecaoDao(database);
        HashMap<String, Integer> totaisPorTipoSangue = new HashMap<>();

        configuraQuery(Query.QUERY_TOTAL_TIPO_SANGUE, statusInspecao, tipoInspecao);

        Log.i("cursorInspecoesRF", "Query: " + queryConfigurada);
        try {

            cursor = inspecaoDao.rawQuery(queryConfigurada, parametrosQuery.toArray(new String[0]));
            Log.i("cursorInspecoesRF","Total cursor: " + cursor.getCount());

            // On an empty cursor, moveToFirst fails and isAfterLast is already true, so the loop
            // is skipped and an empty map is returned.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()){

                String nomeColuna = "idTipoSangue";
                String tipoSangue = cursor.getString(cursor.getColumnIndex(nomeColuna));

                int totalAnimaisTipoSangue = cursor.getInt(cursor.getColumnIndex("totaisAnimaisTipoSangueAC"));
                totaisPorTipoSangue.put(tipoSangue, totalAnimaisTipoSangue);
                Log.i("cursorInspecoesRF", "Total Tipo Sangue: " + cursor.getString(cursor.getColumnIndex(nomeColuna)) +
                        ": " + cursor.getInt(cursor.getColumnIndex("totaisAnimaisTipoSangueAC")));

                cursor.moveToNext();
            }
            Log.i("cursorInspecoesRF", "Total de Inspeções GS: " + totaisPorTipoSangue);
            operationResult.withResult(totaisPorTipoSangue);


        } catch (Throwable exception){
            exception.printStackTrace();
            operationResult.withError(exception);

        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return operationResult;

    }

    /**
     * Validates the animal in a fixed order and throws RfException with a user-facing message at
     * the first failure. It inserts new records, closes open pendencias, and updates both rows.
     * Any exception, or an error from baixarPendencias, skips setTransactionSuccessful, so
     * endTransaction rolls back every insert and update made here.
     */
    public OperationResult<String> atualizaDadosInspecao(Inspecao inspecao) {
        animalDao = new AnimalDao(database);
        inspecaoDao = new InspecaoDao(database);
        OperationResult<String> operationResult = new OperationResult<>();
        Animal animal = inspecao.getAnimal();
        try {
            database.beginTransaction();

            //Verificando a composição racial
            if (animal.getIdTipoSangue() != null && (!animal.getIdTipoSangue().equals(TipoSangue.Values.GS_GIR.getIdSangue()) && !animal.getIdTipoSangue().equals(TipoSangue.Values.GS_HOL.getIdSangue()))) {
                throw new RfException("Animais do Rebanho de Fundação devem ter composição racial GIR ou HOL. Selecione uma delas!");
            }

            //Certificando-se que o brinco não está em branco
            if (animal.getCgdAnimal() == null || animal.getCgdAnimal().equals("null") || animal.getCgdAnimal().equals("")) {
                throw new RfException("Digite um número de Brinco");

            //Certificando-se que o brinco comece com pelo menos 1 letra
            } else if (!animal.getCgdAnimal().matches("^[A-Za-z]+[^A-Za-z]*")) {
                throw new RfException("O brinco deve começar com pelo menos 1 letra");

            //Certificando-se que o brinco termine com 4 números
            } else if (!animal.getCgdAnimal().matches("^[A-Za-z]+[^A-Za-z]*[0-9]{4}$")) {
                throw new RfException("O brinco deve conter pelo menos 4 números");

            }
            //Verificando se já existe outro animal com o mesmo brinco
            String queryExistenciaBrinco = Query.QUERY_VERIFICAR_EXISTENCIA_BRINCO;
            // A new animal has no id and is bound as "", so every stored animal is compared
            // against it.
            Cursor cursorBrincos = animalDao.rawQuery(queryExistenciaBrinco, new String[]{
                    animal.getId() == null ? "" : animal.getId(),
                    animal.getCgdAnimal(), //cgnAnimal
                    animal.getCgdAnimal() //cgdAnimal
            });

            Log.i("cursorRF","Animais com brincos iguais: " + cursorBrincos.getCount());

            int totalBrincos = cursorBrincos.getCount();
            // The count is read and the cursor closed before the throw, so rejecting a duplicate
            // does not leave the cursor open.
            cursorBrincos.close();
            if (totalBrincos > 0)
                throw new RfException("O brinco digitado já existe. Digite um número de brinco diferente!");

            if (animal.getNomeAnimal() == null || animal.getNomeAnimal().equals("null") || animal.getNomeAnimal().equals("")) {
                throw new RfException("Digite um nome para o animal");
            }
            String queryExistenciaNome = Query.QUERY_VERIFICAR_EXISTENCIA_NOME;
            // Needs the captured atendimento to have a fazenda, so names are unique per farm and
            // not across all farms.
            Cursor cursorNome = animalDao.rawQuery(queryExistenciaNome, new String[]{
                    String.valueOf(atendimento.getFazenda().getId()),
                    animal.getId() == null ? "" : animal.getId(),
                    animal.getNomeAnimal() //nomeAnimal
            });

            Log.i("cursorRF","Animais com nomes iguais: " + cursorNome.getCount());

            int totalNomes = cursorNome.getCount();
            cursorNome.close();
            if (totalNomes > 0)
                throw new RfException("O nome digitado já existe na fazenda " + atendimento.getFazenda().getNomeFazenda());


            // A time of 0 is treated as an unset date.
            if (animal.getDataNascimentoAnimal() == null || animal.getDataNascimentoAnimal().getTime() == 0)
                throw new RfException("Informe a data de nascimento do animal");

            Log.i("confereDataRF", "Data de Nascimento: " + animal.getDataNascimentoAnimal().getDateStringWithFormat(CustomDate.Format.BRL) +
                        "\nData de Inspeção: " + inspecao.getDataInspecao().getDateStringWithFormat(CustomDate.Format.BRL));

            if (animal.getDataNascimentoAnimal().getTime() > inspecao.getDataInspecao().getTime())
                throw new RfException("Data inconsistente!");

            // Together with the next check, ages from 12 to 360 months inclusive are accepted. For
            // example, 11 is rejected, 360 passes and 361 is rejected.
            if (Integer.valueOf(animal.getDataNascimentoAnimal().getMonthsBetween()) < 12)
                throw new RfException("Mínimo de 12 meses de nascimento para registro");

            if (Integer.valueOf(animal.getDataNascimentoAnimal().getMonthsBetween()) > 360)
                throw new RfException("Máximo de 30 anos de nascimento para registro");

            // Along with the earlier GIR/HOL check, this leaves only GIR or HOL: null, "null", ""
            // and SRD are all rejected here.
            if (animal.getIdTipoSangue() == null || animal.getIdTipoSangue().equals("null") || animal.getIdTipoSangue().equals("") || animal.getIdTipoSangue().equals(TipoSangue.Values.GS_SRD.getIdSangue())) {
                throw new RfException("Selecione a composição racial do animal");
            }

            if (animal.getId() == null){
                animalDao.insert(animal);
                Log.i("cursorRF", "ID Animal Novo: " + animal.getId());
                inspecao.setIdAnimal(animal.getId());
                inspecao.setId(inspecaoDao.insert(inspecao)).setIdAtendimento(atendimento.getId()).setMultiplicadorInspecao(1);
                Log.i("cursorRF", "ID Inspeção Nova: " + inspecao.getId());
            }

            // Runs on the same database inside the open transaction, so a later failure also rolls
            // back the closed pendencias. Returning here skips setTransactionSuccessful, and
            // finally rolls back.
            OperationResult<String> pendenciasOperationResult = baixarPendencias(animal);
            if (pendenciasOperationResult.getError() != null){
                operationResult.withError(pendenciasOperationResult.getError());
                return operationResult;
            }
            Log.i("cursorRF", "Mensagem Pendências: " + pendenciasOperationResult.getResult());

            animalDao.update(animal, "Animal.id = ?", new String[]{String.valueOf(animal.getId())});
            inspecaoDao.update(inspecao, "Inspecao.id = ?", new String[]{String.valueOf(inspecao.getId())});

            // The pendencias message begins with " e", so the two strings join into one sentence.
            operationResult.withResult("Dados atualizados com sucesso" + pendenciasOperationResult.getResult());
            database.setTransactionSuccessful();
        } catch (Throwable exception) {
            exception.printStackTrace();
            operationResult.withError(exception);
            Log.i("cursorRF", "Erro ao salvar dados do animal");
        } finally {

            database.endTransaction();
        }
        return operationResult;
    }

    /**
     * Sets every open pendencia (status 1) whose idAnimalPendencia is this animal to status 2. It
     * returns a message suffix for the caller to append. It opens no transaction of its own, so it
     * is atomic only when called from atualizaDadosInspecao.
     */
    public OperationResult<String> baixarPendencias(Animal animal){
        OperationResult<String> operationResult = new OperationResult<>();

        pendenciaDao = new PendenciaDao(database);
        Cursor cursorPendencias = null;

        try {
            String queryListaPendencias = InspecaoRFBusiness.Query.QUERY_LISTA_PENDENCIAS;
            cursorPendencias = pendenciaDao.rawQuery(queryListaPendencias, new String[]{
                            animal.getId()
                    }
            );

            Log.i("cursorRGDGD", "Quantidade de pendências abertas para " + animal.getId() + " " +  animal.getNomeAnimal() + ": " + cursorPendencias.getCount());

            if (cursorPendencias.getCount() > 0) {

                cursorPendencias.moveToFirst();

                while (!cursorPendencias.isAfterLast()) {

                    // The id is set from the idPendencia alias so the update below targets this
                    // exact row.
                    Pendencia pendencia = new Pendencia(cursorPendencias).setId(cursorPendencias.getLong(cursorPendencias.getColumnIndex("idPendencia")));
                    Log.i("cursorRGDGC", "ANTES - Animal " + animal.getId() + " com pendência de " + pendencia.getTipoPendencia() + " e status " + pendencia.getStatusPendencia() + "\nid Animal Consulta: " + pendencia.getIdAnimalConsulta() + " - id Animal Pendência: " + pendencia.getIdAnimalPendencia());

                    pendencia.setStatusPendencia(2);

                    pendenciaDao.update(pendencia, "Pendencia.id = ?", new String[]{String.valueOf(pendencia.getId())});

                    Log.i("cursorRGDGC", "DEPOIS - Animal " + animal.getId() + " com pendência de " + pendencia.getTipoPendencia() + " e status " + pendencia.getStatusPendencia() + "\nid Animal Consulta: " + pendencia.getIdAnimalConsulta() + " - id Animal Pendência: " + pendencia.getIdAnimalPendencia());



                    cursorPendencias.moveToNext();
                }
                operationResult.withResult(" e animal com pendências baixadas!");
            } else {
                operationResult.withResult(" e animal sem pendências!");
            }

        } catch (Throwable exception) {
            exception.printStackTrace();
            operationResult.withError(exception);
            Log.i("cursorRF", "Erro ao baixar pendências");
        } finally {
            if (cursorPendencias != null){
                cursorPendencias.close();
            }
        }
        return operationResult;
    }

    /**
     * Fills queryConfigurada and parametrosQuery. The parameters are added in the order their ?
     * marks appear: atendimento id, optional status, then the types. For example, a status plus
     * two types gives "idAtendimento = ? AND Inspecao.idStatus = ? AND idTipo IN (?,?)" with
     * [atendimento, status, type1, type2].
     */
    private void configuraQuery(String queryPadrao, StatusInspecao statusInspecao, List<TipoInspecao> tipoInspecao){
        StringBuilder placeholders = new StringBuilder();
        parametrosQuery = new ArrayList<>();
        parametrosQuery.add(String.valueOf(SessionSingletonBusiness.getAtendimento().getId()));

        String parametrosBuscaTipoInspecao = "";
        if (tipoInspecao != null){
            for (int i = 0; i < tipoInspecao.size(); i++){
                placeholders.append("?,");
            }
            // Removes the trailing comma left by the loop, so "?,?," becomes "?,?".
            placeholders.delete(placeholders.length() - 1, placeholders.length());

            parametrosBuscaTipoInspecao = placeholders.toString();
        }

        // The status is added before the types because its ? comes before the IN list in both
        // templates.
        if (statusInspecao != null) {
            parametrosQuery.add(statusInspecao.getId());

            queryConfigurada = queryPadrao.replace(":BINDINGTIPOINSPECAO", parametrosBuscaTipoInspecao)
                    .replace(":BINDINGWHERESTATUS", " AND Inspecao.idStatus = ?");

        } else {
            queryConfigurada = queryPadrao.replace(":BINDINGTIPOINSPECAO", parametrosBuscaTipoInspecao)
                    .replace(":BINDINGWHERESTATUS", "");
        }

        if (tipoInspecao != null){
            for (int i = 0; i < tipoInspecao.size(); i++){
                parametrosQuery.add(tipoInspecao.get(i).getId());
            }

        }
    }
}
