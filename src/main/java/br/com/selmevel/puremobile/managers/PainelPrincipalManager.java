/*
 * Loads figures for a main panel from PainelPrincipalBusiness: attendance information and two
 * counts of inspections without photos. Each method hands its own loader id, a callback and the
 * caller's Cursor listener to runViaSyncLoader. The callback first calls the default onSuccess of
 * OperationListener. It then fills the given OperationResult with the business error or its
 * Cursor. The two count methods call the same business method and differ only in loader id and in
 * the list of inspection types the caller supplies.
 */
package br.com.selmevel.puremobile.managers;

import android.content.Context;
import android.database.Cursor;

import androidx.fragment.app.FragmentActivity;

import br.com.selmevel.puremobile.business.PainelPrincipalBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.ManagerAbstract;

import java.util.List;

public class PainelPrincipalManager extends ManagerAbstract {

    /**
     * Ids 120 to 122 give each of the three panel requests its own loader.
     */
    private static final int COD_CHAMADA_ASSSINCRONA_INFOATENDIMENTO = 120;
    private static final int COD_CHAMADA_ASSSINCRONA_INSPECOESRGN = 121;
    private static final int COD_CHAMADA_ASSSINCRONA_INSPECOESRGDGD = 122;

    private PainelPrincipalBusiness painelPrincipalBusiness;
    private Context contexto;

    public PainelPrincipalManager(FragmentActivity context) {
        super(context);
        this.contexto = context;
        painelPrincipalBusiness = new PainelPrincipalBusiness(contexto);
    }

    public void buscaInfoAtendimentos(OperationListener<Cursor> listener){
        runViaSyncLoader(COD_CHAMADA_ASSSINCRONA_INFOATENDIMENTO, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult result) {
                super.onSuccess(result);
                OperationResult resultado = painelPrincipalBusiness.buscaInfoAtendimento();
                if (resultado.getError() != null){
                    result.withError(resultado.getError());
                } else {
                    result.withResult(resultado.getResult());
                }
            }
        }, listener);
    }

    /**
     * The caller's list of inspection types decides what is counted. This method and
     * buscaTotalInspecoesSemFotoRGDGD run the same business query and differ only in loader id 121
     * versus 122.
     */
    public void buscaTotalInspecoesSemFotoRGN(final List<String> listaTipoInspecao, OperationListener<Cursor> listener){
        runViaSyncLoader(COD_CHAMADA_ASSSINCRONA_INSPECOESRGN, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult result) {
                super.onSuccess(result);
                OperationResult resultado = painelPrincipalBusiness.buscaTotalInspecoesSemFoto(listaTipoInspecao);
                if (resultado.getError() != null){
                    result.withError(resultado.getError());
                } else {
                    result.withResult(resultado.getResult());
                }
            }
        },listener);
    }

    /**
     * Same query as buscaTotalInspecoesSemFotoRGN under loader id 122, so both counts can be
     * requested side by side.
     */
    public void buscaTotalInspecoesSemFotoRGDGD(final List<String> listaTipoInspecao, OperationListener<Cursor> listener){
        runViaSyncLoader(COD_CHAMADA_ASSSINCRONA_INSPECOESRGDGD, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult result) {
                super.onSuccess(result);
                OperationResult resultado = painelPrincipalBusiness.buscaTotalInspecoesSemFoto(listaTipoInspecao);
                if (resultado.getError() != null){
                    result.withError(resultado.getError());
                } else {
                    result.withResult(resultado.getResult());
                }
            }
        },listener);
    }
}
