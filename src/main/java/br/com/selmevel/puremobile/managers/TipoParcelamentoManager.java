/*
 * Reads TipoParcelamento entries from TipoParcelamentoBusiness: the full list, or the single entry
 * available for an attendance given a discount value. Each call runs its business method in a
 * callback handed to runViaSyncLoader under its own loader id, 40 or 41. The callback copies the
 * business error or result into the OperationResult it receives.
 */
package br.com.selmevel.puremobile.managers;

import android.content.Context;

import br.com.selmevel.puremobile.business.TipoParcelamentoBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.ManagerAbstract;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.entity.TipoParcelamento;

import java.util.List;

public class TipoParcelamentoManager extends ManagerAbstract {

    public static final int LOADER_GETALL = 40;

    private TipoParcelamentoBusiness tipoParcelamentoBusiness;

    /**
     * A separate id from LOADER_GETALL, so the list and the per-attendance lookup use different
     * loaders.
     */
    public static final int LOADER_GETFORATENDIMENTO = 41;

    public TipoParcelamentoManager(Context context) {
        super(context);
        tipoParcelamentoBusiness = new TipoParcelamentoBusiness(context);
    }

    /**
     * Takes no arguments and passes the business list or its error through to the listener.
     */
    public void getAll(OperationListener<List<TipoParcelamento>> listener) {
        runViaSyncLoader(LOADER_GETALL, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult result) {
                OperationResult resultado = tipoParcelamentoBusiness.getAll();
                if (resultado.getError() != null) {
                    result.withError(resultado.getError());
                } else {
                    result.withResult(resultado.getResult());
                }
            }
        }, listener);
    }

    /**
     * valorDesconto is a primitive double, so it can never be null, and callers pass 0.0 for no
     * discount. Both values go to the business layer unchanged, which yields a single
     * TipoParcelamento.
     */
    public void getParcelamentoDisponivel(final Atendimento atendimento, final double valorDesconto, OperationListener<TipoParcelamento> listener) {
        runViaSyncLoader(LOADER_GETFORATENDIMENTO, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult result) {
                OperationResult resultado = tipoParcelamentoBusiness.getParcelamentoDisponivel(atendimento, valorDesconto);
                if (resultado.getError() != null) {
                    result.withError(resultado.getError());
                } else {
                    result.withResult(resultado.getResult());
                }
            }
        }, listener);
    }
}
