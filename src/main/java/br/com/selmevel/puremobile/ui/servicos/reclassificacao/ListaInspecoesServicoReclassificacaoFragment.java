package br.com.selmevel.puremobile.ui.servicos.reclassificacao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.business.SessionSingletonBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.helpers.CustomDialog;
import br.com.selmevel.puremobile.core.helpers.types.CustomDate;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.entity.Inspecao;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.managers.AnimalManager;
import br.com.selmevel.puremobile.managers.InspecaoReclassificacaoManager;
import br.com.selmevel.puremobile.ui.utils.InterfaceUtil;
import br.com.selmevel.puremobile.ui.utils.RecyclerItemClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

/**
 * Lists the inspections available for reclassification. The selected id, the last search text and
 * the scroll position live in fields, so each rebuild of the adapter can restore them.
 */
public class ListaInspecoesServicoReclassificacaoFragment extends Fragment
{

    /**
     * Variável para identificação do código que voltará da Activity no onActivityResult()
     */
    private static final int CODIGO_RETORNO_ACTIVITY = 20;

    /**
     * Layout exibido quando a lista de Inspeções está vazia.
     */
    @BindView(R.id.empty_state_layout)
    protected RelativeLayout rlEmptyStateLayout;

    /**
     * RecyclerView onde ficará a Lista de Inspeções disponíveis para Reclassificação dos animais.
     */
    @BindView(R.id.rv_servicos_reclassificacao_listaanimais)
    protected RecyclerView rvListaAnimais;

    /**
     * FloatingActionsMenu com as opções de ações disponíveis para a Inspeção selecionada.
     * I. Reclassificação de Animais
     */
    @BindView(R.id.fabmenu_servicos_reclassificacao)
    protected FloatingActionMenu fabMenuInspecoes;

    /**
     * FloatingActionsMenu com as opções de ações disponíveis para a Inspeção selecionada.
     * Reclassificação de Animais
     */
    @BindView(R.id.servicos_reclassificacao_fab_edit)
    protected FloatingActionButton fabReclassificacaoAnimal;

    /**
     * FloatingActionsMenu com as opções de ações disponíveis para a Inspeção selecionada.
     * Resetar Inspeção
     */
    @BindView(R.id.servicos_reclassificacao_resetar_inspecao)
    protected FloatingActionButton fabResetarInspecao;

    /**
     * Alert Dialog usado para confirmar o reset de uma Inspeção
     */
    private AlertDialog.Builder alerta;

    /**
     * Alert Dialog indefinido para indicar ao usuário que uma operação vem sendo realiza pelo app
     */
    private AlertDialog progressDialog;

    /**
     * Structure Tools
     */
    private AnimalManager animalManager;

    /**
     * Structure Tools
     */
    private InspecaoReclassificacaoManager inspecaoReclassificacaoManager;

    /**
     * Adaptador personalizado que será setado no RecyclerView.
     * Ele é responsavel por carregar a informação que será expibida na Lista de Inspeções,
     * bem como a View Seelecionada.
     */
    private ListaInspecoesServicoReclassificacaoAdapter adaptador;

    /**
     * Gerenciador de layout da RecyclerView
     */
    private GridLayoutManager gridLayoutManager;

    /**
     * O ID da Inspeção selecionada pelo usuário.
     * Serve para identificar, sempre que houver alguma mudança na linst, qual será a Inspeção que
     * deverá apresentar-se "Selecionada".
     * Dessa forma, é possível evitar que uma view Selecionada "seja perdida" quando outra tenha sido
     * selecionada e o usuário tenha permanecido apenas com o FABMenu aberto.
     */
    private long idInspecaoSelecionada = -1;

    /**
     * Armazena a última pesqisa efetuada pelo usuário.
     * Serve para que o filtro seja sempre aplicado em atualizações da view
     */
    private String ultimaPesquisa = "";

    /**
     * Mantem a última possição que o usuário tenha rolado até.
     * Assim a lista sempre irá reposicionar o usuário no mesmo lugar.
     */
    private int posicaoParaRolagem = 0;

    /**
     * Variável que armazenará a posição da inspeção selecionada.
     * Inicia com "-1", para que seja incializado como se nada estivesse selecionado.
     */
    private int posicaoParaSelecionar = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.servicos_reclassificacao_listaanimais, container,false);

        // Binding must come before any use of the five bound views below; they are null until this
        // call.
        ButterKnife.bind(this, view);

        // Atualiza o Título da activity
        getActivity().setTitle
        (
                InterfaceUtil.isTablet(getActivity())
                        ? R.string.st_servicos_reclassificacao_listainspecoes_title
                        : R.string.st_servicos_reclassificacao_listainspecoes_title_celular
        );

        // Define que a RecyclerView tem tamanho fixo, o que melhora a performance
        rvListaAnimais.setHasFixedSize(true);

        // Atualiza o estado dos drawables da view
        view.refreshDrawableState();

        // Permite que o menu seja modificado
        setHasOptionsMenu(true);

        // Inicializa os managers utilizados no adapter
        inspecaoReclassificacaoManager = new InspecaoReclassificacaoManager(getActivity());

        // Inicializa o manager que será utilizado pelo Adapter
        animalManager = new AnimalManager(getActivity());

        // Configura o Layout/Adapter da RecyclerView
        configuraLayoutAndAdapter();

        // Adiciona o evento de clique simples e clique longo para itens da RecyclerView
        rvListaAnimais.addOnItemTouchListener
        (
            new RecyclerItemClickListener(getActivity(), rvListaAnimais, new RecyclerItemClickListener.OnItemClickListener()
            {
                // Tapping the item at the clicked position again clears the selection (-1).
                // Tapping any other item selects it.
                @Override
                public void onItemClick(View view, int posicao)
                {
                    // Verifica se o Item clicado é o mesmo já selecioando.
                    // Como o Layout com item selecionado é diferente, ao realizar "notifyDataSetChanged",
                    // o objeto vindo da lista é diferente do objeto originalmente clicado devido ao "recycling".
                    // Portanto, é necessário realizar uma comparação posicional (o Adapter possui
                    // um getter para retornar a posição do item clicado).
                    if(posicao == adaptador.getPosicaoClicada())
                    {
                        // -1 is the "nothing selected" marker shared with posicaoParaSelecionar's
                        // initial value and the search reset.
                        posicaoParaSelecionar = -1;
                    }
                    else
                    {
                        // Armazena a posição do animal selecionado na lista do Adapter
                        posicaoParaSelecionar = posicao;
                    }

                    // Executa o clique
                    idInspecaoSelecionada = adaptador.getItemId(posicaoParaSelecionar);
                    // Atualiza Adapter e itens visíveis da view para o Layout não selecionado
                    configuraItemSelecionado();
                }

                // A long press selects the pressed inspection and opens its form, unless the
                // service was already sent.
                @Override
                public void onLongItemClick(View view, int posicao)
                {
                    // Efetua validação para não deixar alterar uma inspeção após o envio do atendimento
                    if(SessionSingletonBusiness.getAtendimento().getStatus().equals(Atendimento.StatusAtendimento.SUCESSO.getStatus()))
                    {
                        mensagemAtendimentoEnviado();
                        return;
                    }

                    // Seleciona o item pressionado antes de abrir a tela
                    posicaoParaSelecionar = posicao;
                    idInspecaoSelecionada = adaptador.getItemId(posicao);
                    configuraItemSelecionado();

                    // Ao clicar e segurar em um item da lista abre a tela de Reclassificação
                    abrirTelaDeReclassificacao();
                }
            })
        );

        // Ao realizar o scroll pela view
        rvListaAnimais.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            // Any vertical movement collapses the expanded menu. dy is 0 for purely horizontal
            // scrolling.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // dy > 0 - Para baixo (Aumenta a posição da lista)
                // dy < 0 - Para cima (Diminuite a posição da lista)
                if (dy != 0 && fabMenuInspecoes.isShown())
                {
                    // Fecha o Menu quando o usuário rolar a lista
                    fabMenuInspecoes.close(true);
                }

                super.onScrolled(recyclerView, dx, dy);
            }

            // At each stop this records the first fully visible item, so the next reload scrolls
            // back to it. RecyclerView returns NO_POSITION (-1) when no item is fully visible, and
            // the >= 0 check in the reload skips that value.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                // Executado após cada parada do scroll
                if(newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    // Após a parada do scroll, exibe novamente o botão do menu para que possa ser expandido pelo usuário
                    fabMenuInspecoes.showMenuButton(true);

                    // Armazena a poção para a qual o usuário rolou a view antes de ela ser atualizada
                    // OBS: Isso poderá quebrar o app ao tentar atualizar a List em uma posição maior que a quantidade de itens na Tabela,
                    // por esse motivo, no momento de utilizar esse valor, ele é checado.
                    posicaoParaRolagem = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                }

                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // RecyclerView calls every registered scroll listener. During a scroll the first one
        // collapses the menu and this one hides its button, and both show the button again when
        // scrolling stops.
        rvListaAnimais.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    // Após a parada do scroll, exibe novamente o botão do menu para que possa ser expandido pelo usuário
                    fabMenuInspecoes.showMenuButton(true);
                }

                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // dy > 0 - Para baixo (Aumenta a posição da lista)
                // dy < 0 - Para cima (Diminuite a posição da lista)
                if(dy != 0 && fabMenuInspecoes.isShown())
                {
                    // Esconde o Menu quando o usuário rolar a lista
                    fabMenuInspecoes.hideMenuButton(true);
                }

                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Adiciona evento para o Botão do Menu - Reclassificação
        fabReclassificacaoAnimal.setOnClickListener(new View.OnClickListener()
        {
            // Changes are refused once the service status equals the SUCESSO status, that is,
            // after it has been sent.
            @Override
            public void onClick(View view)
            {
                // Efetua validação para não deixar alterar uma inspeção após o envio do atendimento
                if(SessionSingletonBusiness.getAtendimento().getStatus().equals(Atendimento.StatusAtendimento.SUCESSO.getStatus()))
                {
                    mensagemAtendimentoEnviado();
                }
                else
                {
                    // Executa a abertura da tela de Reclassificação do animal
                    abrirTelaDeReclassificacao();
                }
            }
        });

        // Adiciona evento para o Botão do Menu - Resetar Inspeção do Animal
        fabResetarInspecao.setOnClickListener(new View.OnClickListener()
        {
            // This uses the same sent-service check as the reclassification button, before any
            // confirmation is asked.
            @Override
            public void onClick(View view)
            {
                // Efetua validação para não deixar alterar uma inspeção após o envio do atendimento
                if(SessionSingletonBusiness.getAtendimento().getStatus().equals(Atendimento.StatusAtendimento.SUCESSO.getStatus()))
                {
                    mensagemAtendimentoEnviado();
                }
                else
                {

                    alerta = new AlertDialog.Builder(getActivity());
                    alerta.setTitle(getString(R.string.st_servicos_reclassificacao_titulo_alerta))
                    .setMessage(getString(R.string.st_servicos_reclassificacao_mensagem_resetar))
                    .setPositiveButton(getString(R.string.st_servicos_reclassificacao_alerta_sim), new DialogInterface.OnClickListener()
                    {
                        // Reset only acts on inspections in status AC and moves them back to LI.
                        // Any other status shows a toast and returns without saving.
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Inspeção que terá a situação resetada
                            Inspecao inspecao;
                            // Estabelece a obj inspecao como sendo a selecionada no Adapter
                            inspecao = adaptador.getInspecaoSelecionada();

                            StatusInspecao newStatusInspecao;
                            // Checa se a inspeção possui como situação atual "Animais Reclassificados"
                            if(inspecao.getStatusInspecao().getId().equals(String.valueOf(StatusInspecao.Values.AC)))
                            {
                                newStatusInspecao = new StatusInspecao().setId(String.valueOf(StatusInspecao.Values.LI));
                            }
                            else
                            {
                                // Exibe uma meensagem na tela infomando que não houveram alterações nos dados da inspeção
                                Toast.makeText(getActivity(), "A situação do animal não foi alterada!", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // The status object and the status id are both set so they stay
                            // consistent. The inspection date becomes now and the observation is
                            // emptied.
                            inspecao.setStatusInspecao(newStatusInspecao)
                                    .setIdStatus(newStatusInspecao.getId())
                                    .setDataInspecao(new CustomDate())
                                    .setObsInspecao("");

                            // On success the whole list is rebuilt so the new status is shown.
                            new InspecaoReclassificacaoManager(getActivity()).atualizaStatusInspecao(inspecao, new OperationListener<Void>()
                            {
                                @Override
                                public void onSuccess(Void value)
                                {
                                    // Recarrega a List
                                    configuraLayoutAndAdapter();
                                    Toast.makeText(getActivity(), "Situação do animal atualizada com sucesso!", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onError(Throwable throwable)
                                {
                                    // The listener may report an error without a throwable, so a
                                    // fixed message is shown instead.
                                    if (throwable == null)
                                    {
                                        Toast.makeText(getActivity(), "Erro ao resetar situação do animal!", Toast.LENGTH_SHORT).show();
                                    }
                                    else
                                    {
                                        Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                        }
                    })
                    .setNegativeButton(getString(R.string.st_servicos_reclassificacao_alerta_nao), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.cancel();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .create()
                    .show();

                }

            }
        });

        // Retorna a view criada
        return view;
    }

    /**
     * These are filled from the adapter each time the info item is pressed and are only used as
     * extras.
     */
    private int totalInspecoesLI;
    private int totalAnimaisReclassificados;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.menu_servicos_reclassificacao_lista_toolbar, menu);

        super.onCreateOptionsMenu(menu, inflater);

        // Adiciona o evento para implementar a pesquisa customizada
        MenuItem pesquisa = menu.findItem(R.id.menu_servicos_reclassificacao_pesquisar);
        MenuItem info =  menu.findItem(R.id.menu_servicos_reclassificacao_info);

        // The menu item's action view must be the androidx SearchView; any other type makes this
        // cast throw ClassCastException.
        SearchView searchView = (SearchView)pesquisa.getActionView();

        // Evento executado quando o SearchView obtem ou perde o foco
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Focusing the search field collapses the FAB menu so it does not cover the
                // keyboard area.
                if (hasFocus && fabMenuInspecoes.isShown())
                {
                    // Fecha o FABMenu ao clicar no botão de Pesquisa
                    fabMenuInspecoes.close(true);
                }
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            // A new filter resets scroll position, selected position and selected id, because
            // positions from the previous result do not apply to the filtered list. Returning
            // false lets SearchView run its default submit action.
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // Executa a atualização da lista
                ultimaPesquisa = query;
                posicaoParaRolagem = 0;
                posicaoParaSelecionar = -1;
                idInspecaoSelecionada = -1;
                configuraLayoutAndAdapter();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                // Only an empty text triggers a reload: clearing the field reruns the search with
                // "" and the toast is shown at the same time. Other keystrokes do nothing until
                // submit.
                if (newText.length() == 0 || newText.equals(""))
                {
                    Toast.makeText(getActivity(), "Digite algo para buscar", Toast.LENGTH_SHORT).show();
                    onQueryTextSubmit(newText);
                }

                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener()
        {
            @Override
            public boolean onClose()
            {
                // atualizaView dismisses this dialog. Closing the search does not rebuild the
                // adapter, so ultimaPesquisa keeps its last value.
                exibirProgressDialog();

                if (fabMenuInspecoes.isShown())
                {
                    // Fecha o FABMenu ao clicar no botão Fechar da Pesquisa
                    fabMenuInspecoes.close(true);
                }

                // Atualiza a exibição da lista
                atualizaView();
                return false;
            }
        });

        info.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                // Atualiza os totais antes de abrir a tela de informações
                totalInspecoesLI = adaptador.retornoTotalInspecoesLI();
                // The extra "totalAnimaisReclassificados" carries the adapter's count of AC
                // inspections.
                totalAnimaisReclassificados = adaptador.retornoTotalInspecoesAC();

                // Executa a nova activity
                Intent intent = new Intent(getActivity(), InspecoesInfoActivityReclassificacao.class);
                // The extra keys must match the names InspecoesInfoActivityReclassificacao reads.
                intent.putExtra("totalInspecoesLiberadas", totalInspecoesLI);
                intent.putExtra("totalAnimaisReclassificados", totalAnimaisReclassificados);
                startActivity(intent);

                // Retorna falso para continuar processando o Menu vindo por padrão do Android
                return false;
            }
        });
    }

    /**
     * Evento chamado quando a configuração do dispositivo é alterada.
     * Reconfigura o layout da lista para a nova configuração.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // The list is rebuilt so the column count is recomputed for the new configuration. Android
        // calls this only when the host activity handles the change itself instead of being
        // recreated.
        configuraLayoutAndAdapter();

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Inicia a Activity que contém as informações de Reclassificação do Animal
     */
    private void abrirTelaDeReclassificacao()
    {
        // Executa a abertura da tela de Resenha
        Intent intent = new Intent(getActivity(), FormReclassificacaoActivity.class);
        // The inspection is sent under "inspecaoResenha", and the result returns to
        // onActivityResult with request code 20. putExtra requires Inspecao to be Serializable or
        // Parcelable.
        intent.putExtra("inspecaoResenha", adaptador.getInspecaoSelecionada());
        startActivityForResult(intent, CODIGO_RETORNO_ACTIVITY);
    }

    /**
     * Configura o item Selecionado da Lista, exibindo ou fechando o Menu quando necessário.
     */
    private void configuraItemSelecionado()
    {
        // Verifica o status atual da Inspeção em relação a seleção do usuário.
        // Caso o Item quizesse selecionar seja diferente do já selecionado, mudar a view desse e fechar a opção anterior
        // Pois o novo item pode ser que seja o mesmo que foi selecionado anteriormente (Fecha ou abre o menu)

        // Atualiza o Adapter com base na Inspeção selecionada
        if(adaptador.getInspecaoSelecionada() == null)
        {
            // Executa apenas se o index atual for valido
            if(idInspecaoSelecionada >= 0)
            {
                // Indica que algum item foi selecionado
                fabMenuInspecoes.showMenu(true);
                // showMenu makes the menu visible, and open then expands it so the action buttons
                // appear.
                fabMenuInspecoes.open(true);
                // Efetua a alteração na lista
                adaptador.procuraInspecao(idInspecaoSelecionada);
            }
            else
            {
                // Esconde o menu apenas se estiver presente (bugs)
                if (fabMenuInspecoes.isShown())
                {
                    // Indica que algum item foi deselcionado
                    fabMenuInspecoes.hideMenu(true);
                }
            }
        }
        else
        {
            // Efetua a alteração na lista
            adaptador.procuraInspecao(idInspecaoSelecionada);

            // If no inspection is selected after the lookup, the menu is hidden.
            if(adaptador.getInspecaoSelecionada() == null)
            {
                // Indica que algum item foi deselcionado
                fabMenuInspecoes.hideMenu(true);
            }
        }

        // Atualiza a lista (Demora um pouco para ser atualizada em listas extensas ou aparelhos com baixo processamento)
        adaptador.notifyDataSetChanged();
    }

    /**
     * Configura o ProgressDialog utilizado na classe
     */
    private void exibirProgressDialog()
    {
        // Exibe um progressDialog indefinido na tela
        CustomDialog cd = new CustomDialog(getActivity());
        // Each call creates a new dialog and overwrites this field. atualizaView dismisses only
        // the dialog referenced here.
        progressDialog = cd.progress();
        progressDialog.setMessage(getString(R.string.st_servicos_rgn_progressdialog));
        progressDialog.show();
    }

    /**
     * Exibe um alerta ao usuário indicando que o Atendimento já foi enviado e por tanto não pode
     * mais ser modificado.
     */
    private void mensagemAtendimentoEnviado()
    {

        new AlertDialog.Builder(getActivity())
            .setTitle(getString(R.string.st_servicos_reclassificacao_titulo_alerta))
            .setMessage(getString(R.string.st_servicos_reclassificacao_mensagem_atendimentoenviado))
            .setPositiveButton(getString(R.string.core_customdialog_defaultOkButton), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.cancel();
                    dialog.dismiss();
                }
            })
            .setIcon(android.R.drawable.ic_dialog_alert)
            .create()
            .show();
    }

    /**
     * Inicia o componente que configura o layout da lista e o seu Adapter.
     */
    private void configuraLayoutAndAdapter()
    {
        // Exibe o progresso enquanto a lista é carregada
        exibirProgressDialog();


        // Cria o gerenciador de layouts para implementação das colunas dinâmicas
        gridLayoutManager = new GridLayoutManager(getActivity(), InterfaceUtil.getCountColumnForRecyclerView(getActivity()));
        // Every reload attaches a new manager with the current column count. The scroll position
        // is not carried over; it is restored from posicaoParaRolagem.
        rvListaAnimais.setLayoutManager(gridLayoutManager);

        // The field points to the new adapter at once, but the RecyclerView only receives it in
        // onSuccess. The adapter's contents are filtered by ultimaPesquisa.
        adaptador = new ListaInspecoesServicoReclassificacaoAdapter(getActivity(), inspecaoReclassificacaoManager, ultimaPesquisa, animalManager, new OperationListener<Void>()
        {
            @Override
            public void onSuccess(Void value)
            {
                // Executa a atualização da RecyclerView
                rvListaAnimais.setAdapter(adaptador);

                // Controla a forma de navegação ao clicar em um item da lista.
                if(posicaoParaSelecionar != adaptador.getPosicaoClicada())
                {
                    // When the pending selection differs from the adapter's clicked position, the
                    // list scrolls to the clicked item instead of the saved scroll position.
                    posicaoParaRolagem = adaptador.getPosicaoClicada();
                }

                // Verifica a posição armazenada e posiciona área visivel para o usuário até que este proprio realize a ação
                if (posicaoParaRolagem >= 0)
                {
                    // Negative values (-1 from NO_POSITION or from no click) skip the scroll.
                    gridLayoutManager.scrollToPosition(posicaoParaRolagem);
                }

                // Configura o layout selecionado
                configuraItemSelecionado();
                atualizaView();
            }

            @Override
            public void onError(Throwable throwable)
            {
                throwable.printStackTrace();
                // The view is still refreshed on failure, so the progress dialog closes and the
                // empty state shows if the adapter has no items.
                atualizaView();
                Toast.makeText(getActivity(), "Erro ao carregar lista!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Atualiza os componentes View presentes na UI.
     * Altera a exibição das views de acordo com o conteúdo atual.
     */
    private void atualizaView()
    {
        // Exibe a lista ou o estado vazio conforme a quantidade de itens
        if(adaptador.getItemCount() > 0) // VISIBLE = 0, INVISIBLE = 4, GONE = 8
        {
            // INVISIBLE keeps the hidden view's layout space, whereas GONE would release it.
            rvListaAnimais.setVisibility(View.VISIBLE);
            rlEmptyStateLayout.setVisibility(View.INVISIBLE);
        }
        else
        {
            rlEmptyStateLayout.setVisibility(View.VISIBLE);
            rvListaAnimais.setVisibility(View.INVISIBLE);
            // With no items nothing can be selected, so the action menu is hidden.
            fabMenuInspecoes.hideMenu(true);
        }

        // This guards against a dialog that was never shown or was already dismissed.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Valida o código de retorno
        if (requestCode == CODIGO_RETORNO_ACTIVITY)
        {
            // Valida o resultado da operação
            if (resultCode == Activity.RESULT_OK)
            {
                // The list reloads only when the form returns RESULT_OK with "retornoResenha"
                // equal to "resenha".
                String dadosRetorno = data.getStringExtra("retornoResenha");
                if (dadosRetorno.equals("resenha"))
                {
                    // Recarrega a List
                    configuraLayoutAndAdapter();
                    Toast.makeText(getActivity(), "Resposição concluída com sucesso!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
