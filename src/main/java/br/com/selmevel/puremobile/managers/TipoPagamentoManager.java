/*
 * Lists payment types from TipoPagamentoBusiness. It runs the business getAll in a callback handed
 * to runViaSyncLoader under loader id 30 and delivers the list or the business error to the
 * listener.
 */
package br.com.selmevel.puremobile.managers;

import android.content.Context;

import br.com.selmevel.puremobile.business.TipoPagamentoBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.ManagerAbstract;
import br.com.selmevel.puremobile.entity.TipoPagamento;

import java.util.List;

public class TipoPagamentoManager extends ManagerAbstract {
    public static final int LOADER_GETALL = 30;

    private TipoPagamentoBusiness tipoPagamentoBusiness;

    public TipoPagamentoManager(Context context) {
        super(context);
        tipoPagamentoBusiness = new TipoPagamentoBusiness(getContext());
    }

    public void getAll(final Boolean todosTiposPagamento, OperationListener<List<TipoPagamento>> listener) {
        runViaSyncLoader(LOADER_GETALL, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult result) {
               OperationResult resultado = tipoPagamentoBusiness.getAll(todosTiposPagamento);

                if (resultado.getError() != null) {
                    result.withError(resultado.getError());
                } else {
                    result.withResult(resultado.getResult());
                }
            }
        }, listener);
    }
}
