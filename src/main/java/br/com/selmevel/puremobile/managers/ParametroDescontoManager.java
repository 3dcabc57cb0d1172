/*
 * Computes a discount for an attendance and its chosen inspection types. It runs
 * ParametroDescontoBusiness.calcularDesconto in a callback handed to runViaSyncLoader under loader
 * id 315 and reports a Double to the listener.
 */
package br.com.selmevel.puremobile.managers;

import android.content.Context;

import br.com.selmevel.puremobile.business.ParametroDescontoBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.ManagerAbstract;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.entity.TipoInspecao;

import java.util.List;

public class ParametroDescontoManager extends ManagerAbstract {
    private static final int LOADER_CALCULAR_DESCONTO = 315;
    private final ParametroDescontoBusiness parametroDescontoBusiness;

    public ParametroDescontoManager(Context context){
        super(context);
        parametroDescontoBusiness = new ParametroDescontoBusiness(context);
    }

    /**
     * The attendance and the type list go to the business layer unchanged. When the business
     * result carries an error, that error is copied instead of the value, so the listener receives
     * either the discount or the error.
     */
    public void calcularDesconto(final Atendimento atendimento, final List<TipoInspecao> inspecao, OperationListener<Double> listener) {
        runViaSyncLoader(LOADER_CALCULAR_DESCONTO, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult result) {
                OperationResult resultado = parametroDescontoBusiness.calcularDesconto(atendimento,inspecao);
                if (resultado.getError() != null){
                    result.withError(resultado.getError());
                } else {
                    result.withResult(resultado.getResult());
                }
            }
        }, listener);
    }
}
