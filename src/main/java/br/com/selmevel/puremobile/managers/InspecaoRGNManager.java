/*
 * Connects the screens to InspecaoRGNBusiness for RGN inspections. It lists inspections, lists
 * inspections by VPA age range, updates inspection data and status, and lists the available
 * statuses, all through runViaSyncLoader. In each of these, an inner onSuccess calls the business
 * layer and copies either its error or its value into the OperationResult the loader supplies, and
 * the caller's listener goes to runViaSyncLoader. The count, the GS map, hasVARMae and hasFPM run
 * synchronously and call the listener before returning. getParametroFromId is the only method that
 * queries the database directly, returning a Parametro or null.
 */
package br.com.selmevel.puremobile.managers;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import br.com.selmevel.puremobile.business.DatabaseBusiness;
import br.com.selmevel.puremobile.business.InspecaoRGNBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.ManagerAbstract;
import br.com.selmevel.puremobile.entity.Animal;
import br.com.selmevel.puremobile.entity.Inspecao;
import br.com.selmevel.puremobile.entity.Parametro;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.entity.TipoInspecao;

import java.util.HashMap;
import java.util.List;

public class InspecaoRGNManager extends ManagerAbstract {

    /**
     * Loader IDs 120 to 123. Both the plain RGN search and the VPA-range search use 120, so the
     * two share one loader ID. The other three operations each have their own ID.
     */
    private static int  LOADER_GET_LISTAINSPECOES           = 120, // Lista Inspeções.
            LOADER_ATUALIZA_DADOS_ANIMAL        = 121, // Atualiza dados do animal.
            LOADER_ATUALIZA_STATUS_ANIMAL       = 122, // Atualiza status do animal.
            LOADER_LISTA_STATUS_INSPECAO        = 123; // Lista Status Inspeção.

    private InspecaoRGNBusiness inspecaoRGNBusiness;
    private Context contexto;

    /**
     * Holds the SQL for getParametroFromId. It selects every column of the Parametro row whose id
     * matches the single bound argument.
     */
    public interface Queries {
        String SELECT_TEMPO_MINIMO_DEFINITIVO="SELECT * FROM Parametro WHERE id == ?";
    }

    public InspecaoRGNManager(Context contexto){
        super(contexto);
        this.contexto = contexto;
        this.inspecaoRGNBusiness = new InspecaoRGNBusiness(this.contexto);
    }

    /**
     * Both arguments are final because the anonymous listener captures them. The Boolean filter is
     * passed to the business layer unchanged, null included.
     */
    public void buscaInspecoesRGN(final String queryPesquisa, final Boolean animaisACSemFoto, OperationListener<Cursor> listener){
        runViaSyncLoader(LOADER_GET_LISTAINSPECOES, new OperationListener<OperationResult>() {

            @Override
            public void onSuccess(OperationResult result) {

                OperationResult<Cursor> resultado = inspecaoRGNBusiness.buscaInspecoesRGN(queryPesquisa, animaisACSemFoto);

                // If an error is present, only the error is copied. Otherwise, the cursor becomes
                // the loader result.
                if(resultado.getError() != null){
                    result.withError(resultado.getError());
                }
                else {
                    result.withResult(resultado.getResult());
                }
            }
        }, listener);
    }

    /**
     * Runs on the calling thread without a loader, and calls back exactly once before returning.
     */
    public void buscaInspecoesTipo(StatusInspecao statusInspecao, List<TipoInspecao> listaTipoInspecao, OperationListener<Integer> listener){
        OperationResult<Integer> resultado = inspecaoRGNBusiness.buscaInspecoesTipo(statusInspecao, listaTipoInspecao);
        if (resultado.getError() != null) {
            listener.onError(resultado.getError());
        }
        else {
            listener.onSuccess(resultado.getResult());
        }
    }

    /**
     * Same synchronous path, and the value delivered is a map from string keys to integer counts.
     */
    public void buscaInspecoesGS(StatusInspecao statusInspecao, List<TipoInspecao> listaTipoInspecao, OperationListener<HashMap<String, Integer>> listener) {
        OperationResult<HashMap<String, Integer>> resultado = inspecaoRGNBusiness.buscaInspecoesGS(statusInspecao, listaTipoInspecao);
        if (resultado.getError() != null) {
            listener.onError(resultado.getError());
        }
        else {
            listener.onSuccess(resultado.getResult());
        }
    }

    /**
     * Saves the inspection's data under loader 121. The business layer's String outcome or its
     * error fills the loader result.
     */
    public void atualizaDadosInspecao(final Inspecao inspecaoSelecionada, OperationListener<String> listener){
        runViaSyncLoader(LOADER_ATUALIZA_DADOS_ANIMAL, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult result) {

                OperationResult<String> resultado = inspecaoRGNBusiness.atualizaDadosInspecao(inspecaoSelecionada);

                if(resultado.getError() != null){
                    result.withError(resultado.getError());
                }
                else {
                    result.withResult(resultado.getResult());
                }
            }
        }, listener);
    }

    /**
     * Fetches the list of StatusInspecao values under loader 123. It takes no input, so nothing is
     * captured.
     */
    public void buscaStatusInspecao(OperationListener<List<StatusInspecao>> listener){
        runViaSyncLoader(LOADER_LISTA_STATUS_INSPECAO, new OperationListener<OperationResult>() {

            @Override
            public void onSuccess(OperationResult result) {

                OperationResult<List<StatusInspecao>> resultado = inspecaoRGNBusiness.buscaStatusInspecao();
                if(resultado.getError() != null){
                    result.withError(resultado.getError());
                }
                else {
                    result.withResult(resultado.getResult());
                }
            }
        }, listener);
    }

    /**
     * The result type is Void, so on success withResult receives whatever the business layer's
     * getResult returns, and only the error branch carries information.
     */
    public void atualizaStatusInspecao(final Inspecao inspecaoAModificar, OperationListener<Void> listener) {
        runViaSyncLoader(LOADER_ATUALIZA_STATUS_ANIMAL, new OperationListener<OperationResult>() {

            @Override
            public void onSuccess(OperationResult result) {
                OperationResult<Void> resultado = inspecaoRGNBusiness.atualizaStatusInspecao(inspecaoAModificar);
                if(resultado.getError() != null){
                    result.withError(resultado.getError());
                }
                else {
                    result.withResult(resultado.getResult());
                }
            }
        }, listener);
    }

    /**
     * Synchronous check on the given animal: the Boolean from the business layer, or its error,
     * reaches the listener before this method returns.
     */
    public void hasVARMae(Animal animal, OperationListener<Boolean> listener) {
        OperationResult<Boolean> resultado = inspecaoRGNBusiness.hasVARMae(animal);
        if (resultado.getError() != null) {
            listener.onError(resultado.getError());
        }
        else {
            listener.onSuccess(resultado.getResult());
        }
    }

    /**
     * Same synchronous pattern as hasVARMae, delegating to the business layer's hasFPM check for
     * the animal.
     */
    public void hasFPM(Animal animal, OperationListener<Boolean> listener) {
        OperationResult<Boolean> resultado = inspecaoRGNBusiness.hasFPM(animal);
        if (resultado.getError() != null) {
            listener.onError(resultado.getError());
        }
        else {
            listener.onSuccess(resultado.getResult());
        }
    }

    /**
     * Logs the age in months at error level before scheduling the query. It then runs
     * buscaInspecoesTrocaVpa under loader 120, the same ID used by buscaInspecoesRGN.
     */
    public void buscaInspecoesRGNFaixaVpa(final String queryPesquisa, final String mesesAnimal, OperationListener<Cursor> listener){
        Log.e("RGNMANAGER", "Meses animal =>>> " + mesesAnimal );
        runViaSyncLoader(LOADER_GET_LISTAINSPECOES, new OperationListener<OperationResult>() {

            @Override
            public void onSuccess(OperationResult result) {

                OperationResult<Cursor> resultado = inspecaoRGNBusiness.buscaInspecoesTrocaVpa(queryPesquisa, mesesAnimal);

                if(resultado.getError() != null){
                    result.withError(resultado.getError());
                }
                else {
                    result.withResult(resultado.getResult());
                }
            }
        }, listener);
    }

    /**
     * Reads one Parametro by id without going through the business layer or a loader, so it runs
     * synchronously on the caller's thread.
     */
    public Parametro getParametroFromId(String id ) {
        Cursor c = null;
        try{
            // A null id is replaced before binding, because the selection arguments of rawQuery
            // are bound as strings.
            c = DatabaseBusiness.getDatabase().rawQuery(Queries.SELECT_TEMPO_MINIMO_DEFINITIVO, new String[]{id == null ? "" : id});
            // The return value of moveToFirst is not checked. Parametro is built from whatever
            // position the cursor is on, and any exception this causes ends in the catch block.
            c.moveToFirst();

            // Parametro must copy the values it needs while it is being constructed, because the
            // finally block closes the cursor before the caller receives the object.
            return new Parametro(c);
        }
        catch (Exception e){
            // Every failure, in the query or in building the Parametro, is printed and becomes a
            // null return, so callers must handle null.
            e.printStackTrace();
            return null;
        }
        finally {
            // c stays null if rawQuery threw an exception, and this check prevents a second
            // exception inside finally.
            if (c != null) {
                c.close();
            }
        }
    }

}
