/*
 * Exposes each Atendimento operation of AtendimentoBusiness, such as novoAtendimento,
 * concluirAtendimento, enviarAtendimento, excluirAtendimento and liberarAtendimento, plus product,
 * value and dataset queries, through runViaSyncLoader. Each operation has its own loader id
 * between 60 and 69. Every inner listener calls AtendimentoBusiness and fills the OperationResult
 * it is given with a result or an error. Errors get there in two ways: some methods copy
 * getError() from a business OperationResult, while others catch exceptions thrown by the business
 * call.
 */
package br.com.selmevel.puremobile.managers;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import br.com.selmevel.puremobile.business.AtendimentoBusiness;
import br.com.selmevel.puremobile.business.SincronizacaoBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.OperationResult;
import br.com.selmevel.puremobile.core.abstracts.ManagerAbstract;
import br.com.selmevel.puremobile.core.exceptions.GpsNotEnabledException;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.entity.Fazenda;
import br.com.selmevel.puremobile.entity.TipoInspecao;
import br.com.selmevel.puremobile.exceptions.AtendimentoException;

import java.util.List;

public class AtendimentoManager extends ManagerAbstract {

    private AtendimentoBusiness atendimentoBusiness;
    private SincronizacaoBusiness sincronizacaoBusiness;

    /**
     * Every method uses a different id, and the values do not follow method order: 61 belongs to
     * concluirAtendimento and 62 to getProdutosAtendimento.
     */
    private static final int LOADER_NOVOATENDIMENTO = 60;
    private static final int LOADER_PRODUTOSATENDIMENTOATUAL = 62;
    private static final int LOADER_FECHAMENTOIPR = 61;
    private static final int LOADER_ENVIOIPR = 63;
    private static final int LOADER_DOWNLOAD_DADOS_ATENDIMENTO = 64;
    private static final int LOADER_UPDATE_CRIADOR = 65;
    private static final int LOADER_DELETE_ATENDIMENTO = 66;
    private static final int LOADER_LIBERAR_ATENDIMENTO = 67;
    private static final int LOADER_DATASET = 68;
    private static final int LOADER_TOTAL = 69;

    /**
     * Both business objects share the manager's context and are created once per instance.
     */
    public AtendimentoManager(Context context) {
        super(context);
        atendimentoBusiness = new AtendimentoBusiness(context);
        sincronizacaoBusiness = new SincronizacaoBusiness(context);
    }

    public void novoAtendimento(final Fazenda fazenda, final Boolean atualizarDados, OperationListener<Atendimento> listener) {
        runViaSyncLoader(LOADER_NOVOATENDIMENTO, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult operationResult) {
                try {
                    // Steps run in a fixed order: create, update the creator on the new
                    // Atendimento, then optionally download its data; a throw in any step skips
                    // the rest, and withResult is never called.
                    OperationResult<Atendimento> result = atendimentoBusiness.novoAtendimento(fazenda);
                    atendimentoBusiness.atualizarCriador(result.getResult());
                    // atualizarDados is a Boolean unboxed here, so null throws
                    // NullPointerException after the first two steps have already run; it is
                    // caught below like any other failure.
                    if(atualizarDados)
                        atendimentoBusiness.atualizarDados(result.getResult());
                    operationResult.withResult(result.getResult());
                } catch (Exception e) {
                    e.printStackTrace();
                    // parseError, from ManagerAbstract, converts the exception first; for
                    // GpsNotEnabledException and AtendimentoException, withError is then called a
                    // second time with the original exception.
                    operationResult.withError(parseError(e));
                    if (e instanceof GpsNotEnabledException)
                        operationResult.withError(e);
                    if (e instanceof AtendimentoException)
                        operationResult.withError(e);
                }
            }
        }, listener);
    }

    /**
     * The query is forwarded unchanged to getListaAtendimentoDataset, and the Cursor from its
     * result is what gets stored.
     */
    public void carregarDataset(final String query, OperationListener<Cursor> listener){
        Log.e("aki", "chegou aki");
        runViaSyncLoader(LOADER_DATASET, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult operationResult) {
                operationResult.withResult(atendimentoBusiness.getListaAtendimentoDataset(query).getResult());
            }
        }, listener);
    }

    public void getProdutosAtendimento(final Atendimento atendimento, OperationListener<List<TipoInspecao>> listener) {
        runViaSyncLoader(LOADER_PRODUTOSATENDIMENTOATUAL, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult operationResult) {
                OperationResult<List<TipoInspecao>> result = atendimentoBusiness.getProdutosAtendimento(atendimento);
                operationResult.withResult(result.getResult());
            }
        }, listener);
    }

    public void getValorInspecoesAtendimento(final Atendimento atendimento, OperationListener<Double> listener){
        runViaSyncLoader(LOADER_TOTAL, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult operationResult) {
                try{
                    // getValorInspecoesAtendimento returns a plain Double and signals failure by
                    // throwing, hence the try.
                    Double valorInspecoes = atendimentoBusiness.getValorInspecoesAtendimento(atendimento);
                    operationResult.withResult(valorInspecoes);
                }catch (Exception e){
                    // The exception is stored as is, without going through parseError.
                    operationResult.withError(e);
                }
            }
        }, listener);
    }

    public void concluirAtendimento(final Atendimento atendimentoAtual, OperationListener<Atendimento> listener) {
        runViaSyncLoader(LOADER_FECHAMENTOIPR, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult operationResult) {
                Log.e("process", "Vou rodar o processo do business");
                // The business call returns an OperationResult rather than throwing, so its error
                // is copied across.
                OperationResult<Atendimento> result = atendimentoBusiness.concluirAtendimento(atendimentoAtual);
                if(result.getError() != null){
                    operationResult.withError(result.getError());
                }else{
                    operationResult.withResult(result.getResult());
                }
            }
        }, listener);
    }

    public void enviarAtendimento(final Atendimento atendimento, OperationListener<Atendimento> listener) {
        runViaSyncLoader(LOADER_ENVIOIPR, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult operationResult) {
                OperationResult<Atendimento> result = atendimentoBusiness.enviarAtendimento(atendimento);
                if(result.getError() != null)
                    operationResult.withError(result.getError());
                else
                    operationResult.withResult(result.getResult());
            }
        }, listener);
    }

    public void baixarDadosAtendimento(final Atendimento atendimento, OperationListener<Atendimento> listener) {
        runViaSyncLoader(LOADER_DOWNLOAD_DADOS_ATENDIMENTO, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult operationResult) {
                try {
                    // On success the reported result is null, not the Atendimento.
                    atendimentoBusiness.atualizarDados(atendimento);
                    operationResult.withResult(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    operationResult.withError(e);
                }
            }
        }, listener);
    }

    public void atualizarCriador(final Atendimento atendimentoSelecionado, OperationListener<Atendimento> listener) {
        runViaSyncLoader(LOADER_UPDATE_CRIADOR, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult operationResult) {
                try {
                    // The reported value is the Atendimento returned by atualizarCriador, not the
                    // argument.
                    Atendimento atendimento = atendimentoBusiness.atualizarCriador(atendimentoSelecionado);
                    operationResult.withResult(atendimento);
                } catch (Exception e) {
                    e.printStackTrace();
                    operationResult.withError(e);
                }
            }
        }, listener);
    }

    public void excluirAtendimento(final Atendimento atendimentoSelecionado, OperationListener<Void> listener) {
        runViaSyncLoader(LOADER_DELETE_ATENDIMENTO, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult operationResult) {
                // Void result: success carries no value, so listeners learn only whether the
                // deletion failed.
                OperationResult<Void> result = atendimentoBusiness.excluirAtendimento(atendimentoSelecionado);
                if(result.getError() != null)
                    operationResult.withError(result.getError());
                else
                    operationResult.withResult(result.getResult());
            }
        }, listener);
    }

    public void liberarAtendimento(final Atendimento atendimentoSelecionado, OperationListener<Void> listener) {
        runViaSyncLoader(LOADER_LIBERAR_ATENDIMENTO, new OperationListener<OperationResult>() {
            @Override
            public void onSuccess(OperationResult operationResult) {
                OperationResult<Void> result = atendimentoBusiness.liberarAtendimento(atendimentoSelecionado);
                if(result.getError() != null)
                    operationResult.withError(result.getError());
                else
                    operationResult.withResult(result.getResult());
            }
        }, listener);
    }
}
