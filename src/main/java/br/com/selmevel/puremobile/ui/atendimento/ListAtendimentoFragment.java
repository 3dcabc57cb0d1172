/*
 * Shows the list of atendimentos and runs the actions on the selected one through a floating
 * action menu. initialize builds an AtendimentoManager and a ListAtendimentoAdapter over it. The
 * menu button then picks which sub-buttons to show from the selected atendimento's closing date
 * and its criador's debt and counter-key. The sub-button handlers read
 * adaptador.getAtendimentoSelecionado(), and most show the shared progressDialog and pass the work
 * to atendimentoManager with an OperationListener that dismisses it. Sending runs in
 * AttendanceIntentService and reports back by local broadcast, which attendenceReceiver routes to
 * onSuccess or onFailed.
 */
package br.com.selmevel.puremobile.ui.atendimento;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.business.AtendimentoBusiness;
import br.com.selmevel.puremobile.business.SessionSingletonBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.exceptions.FailedToConnectServerException;
import br.com.selmevel.puremobile.core.helpers.CustomDialog;
import br.com.selmevel.puremobile.core.helpers.types.CustomDate;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.entity.Criador;
import br.com.selmevel.puremobile.managers.AtendimentoManager;
import br.com.selmevel.puremobile.ui.main.MainActivity;
import br.com.selmevel.puremobile.ui.relatorios.RelatorioPendenciaPdfFragment;
import br.com.selmevel.puremobile.ui.utils.InterfaceUtil;
import br.com.selmevel.puremobile.ui.utils.RecyclerItemClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crccalc.Crc32;
import com.crccalc.CrcCalculator;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.textfield.TextInputEditText;

import org.json.JSONException;

public class ListAtendimentoFragment extends Fragment {

    // widgets
    @BindView(R.id.atendimento_listatendimento_recyclerview)
    protected RecyclerView vRecyclerView;
    /**
     * Menu whose open/close click handler, set in initialize, controls which of the sub-buttons
     * below are visible.
     */
    @BindView(R.id.atendimento_listatendimento_fabmenu)
    protected FloatingActionMenu vFabMenu;
    @BindView(R.id.atendimento_listatendimento_fabenviar)
    protected FloatingActionButton vFabEnviar;
    @BindView(R.id.atendimento_listatendimento_fabatualizar)
    protected FloatingActionButton vFabAtualizar;
    @BindView(R.id.atendimento_listatendimento_fabdebito)
    protected FloatingActionButton vFabDebito;
    @BindView(R.id.atendimento_listatendimento_fabexcluir)
    protected FloatingActionButton vFabExcluir;
    @BindView(R.id.atendimento_listatendimento_fabselecionar)
    protected FloatingActionButton vFabSelecionar;
    @BindView(R.id.atendimento_listatendimento_fabliberaratendimento)
    protected FloatingActionButton vFabLiberarAtendimento;

    // business
    private AtendimentoBusiness atendimentoBusiness;

    // adaptador
    private ListAtendimentoAdapter adaptador;

    // managers
    protected AtendimentoManager atendimentoManager;

    // dialog
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.atendimento_listatendimento_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before any use of the @BindView fields, since initialize and the menu
        // listener read them straight away.
        ButterKnife.bind(this, view);

        getActivity().setTitle(R.string.ui_atendimento_listatendimento_title);

        vRecyclerView.setHasFixedSize(true);
        view.refreshDrawableState();

        initialize();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        atendimentoBusiness = new AtendimentoBusiness(getContext());
    }

    @Override
    public void onDestroy() {
        // The receiver is only registered by onClickBtnEnviar, so this removes it whether or not a
        // send was started.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(attendenceReceiver);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Creates the manager and adapter, wires the list and the menu button, and asks the business
     * layer to check pending atendimentos. Called from onViewCreated and again after a delete or
     * release is confirmed, each time building a fresh manager and adapter and adding another item
     * touch listener.
     */
    private void initialize() {
        atendimentoManager = new AtendimentoManager(getActivity());

        adaptador = new ListAtendimentoAdapter(atendimentoManager);

        vRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        vRecyclerView.setAdapter(adaptador);
        vRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), vRecyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A tap on the list closes an open menu, so the visible sub-buttons are
                        // worked out again for the new selection the next time it opens.
                        if (vFabMenu.isOpened()) {
                            vFabMenu.close(true);
                        }

                        // verifica se o atendimento clicado é o mesmo já selecionado
                        if (adaptador.getSelectedPosition() == position)
                            adaptador.setSelectedPosition(-1);
                        else
                            adaptador.setSelectedPosition(position);
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                }));

        atendimentoBusiness.verificarAtendimentosPendentes();

        // instancia o botao principal
        vFabMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vFabMenu.isOpened())
                    vFabMenu.close(true);
                else {

                    // Read from the adapter attached to the list, which after initialize is the
                    // same object as adaptador.
                    Atendimento atendimentoSelecionado = ((ListAtendimentoAdapter) vRecyclerView.getAdapter()).getAtendimentoSelecionado();

                    // Send is hidden up front and is shown again further down only for a closed
                    // atendimento, so it never stays visible from an earlier opening.
                    vFabEnviar.setVisibility(View.GONE);
                    // nenhum atendimento selecionado: esconde todas as opcoes
                    if (atendimentoSelecionado == null) {
                        // Opening the menu with no selection shows none of the sub-buttons.
                        vFabAtualizar.setVisibility(View.GONE);
                        vFabSelecionar.setVisibility(View.GONE);
                        vFabLiberarAtendimento.setVisibility(View.GONE);
                        vFabDebito.setVisibility(View.GONE);
                        vFabExcluir.setVisibility(View.GONE);
                        vFabEnviar.setVisibility(View.GONE);
                        vFabMenu.open(true);
                        return;
                    }

                    // Debt check and delete are offered for any selected atendimento, including a
                    // blocked one.
                    vFabDebito.setVisibility(View.VISIBLE);
                    vFabExcluir.setVisibility(View.VISIBLE);

                    Criador criadorAtendimentoSelecionado = atendimentoSelecionado.getCriador();

                    // caso o debito do criador esteja pendente, mostrar opcao para liberar o atendimento
                    if (criadorAtendimentoSelecionado.getDebitoCriador() == 1
                            && (criadorAtendimentoSelecionado.getContraChaveCriador() == null
                            || criadorAtendimentoSelecionado.getContraChaveCriador().equals("")
                            || criadorAtendimentoSelecionado.getContraChaveCriador().equals("null"))) {
                        vFabSelecionar.setVisibility(View.GONE);
                        vFabAtualizar.setVisibility(View.GONE);
                        vFabLiberarAtendimento.setVisibility(View.VISIBLE);
                        vFabMenu.open(true);
                        return;
                    }

                    // seta o nome do criador do atendimento selecionado para o relatorio em pdf
                    RelatorioPendenciaPdfFragment.Companion.setCriadorAtend(criadorAtendimentoSelecionado.getNomeCriador());

                    // A non-null closing date marks the atendimento as ready to send.
                    if (atendimentoSelecionado.getDataFechamentoAtendimento() != null) {
                        vFabEnviar.setVisibility(View.VISIBLE);
                    }

                    vFabSelecionar.setVisibility(View.VISIBLE);
                    vFabAtualizar.setVisibility(View.VISIBLE);
                    vFabLiberarAtendimento.setVisibility(View.GONE);

                    vFabMenu.open(true);
                }
            }
        });
    }

    @OnClick(R.id.atendimento_listatendimento_fabexcluir)
    public void onClickBtnExcluir(View v) {

        // Deleting takes two confirmations: this alert, then a second dialog where the user must
        // type a confirmation word.
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.ui_atendimento_titulo_alertaexclusao))
                .setMessage(getString(R.string.ui_atendimento_msg_certezaexclusao))
                .setPositiveButton(getString(R.string.ui_atendimento_botao_exclusao_continuar),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                CardView vista = (CardView) getLayoutInflater().inflate(R.layout.atendimento_listatendimento_alertaexclusao,
                                        null);
                                final TextInputEditText tietFormExcluirAtendimento = vista
                                        .findViewById(R.id.tiet_atendimento_listeatendimento_atertaexclusao);
                                Button btExcluir = vista.findViewById(R.id.bt_atendimento_listatendimento_alertaexclusao);
                                Button btCancelar = vista.findViewById(R.id.bt_atendimento_listatendimento_alertaexclusao_cancelar);

                                // AllCaps upper-cases letters as they are typed, so typing
                                // "excluir" becomes "EXCLUIR" and matches the check below.
                                tietFormExcluirAtendimento.setFilters(new InputFilter[] {new InputFilter.AllCaps()});

                                final AlertDialog alertaExclusao = new AlertDialog.Builder(getActivity()).setView(vista).create();
                                alertaExclusao.show();

                                //confirmar que deseja excluir o atendimento
                                btExcluir.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(tietFormExcluirAtendimento
                                                .getText()
                                                .toString()
                                                .equals("EXCLUIR")) {
                                            progressDialog = new CustomDialog(getActivity()).progress();
                                            progressDialog.setMessage(getString(R.string.ui_atendimento_exclusao_progressdialog));
                                            progressDialog.show();
                                            // The listener reads adaptador when it fires, so
                                            // atualizarDataset("") reloads the adapter built by
                                            // the initialize call just below.
                                            atendimentoManager.excluirAtendimento(adaptador.getAtendimentoSelecionado(),
                                                    new OperationListener<Void>() {
                                                        @Override
                                                        public void onSuccess(Void obj) {
                                                            progressDialog.dismiss();
                                                            Toast.makeText(getActivity(), "Atendimento excluído com sucesso", Toast.LENGTH_LONG).show();

                                                            adaptador.atualizarDataset("");
                                                        }

                                                        @Override
                                                        public void onError(Throwable err) {
                                                            super.onError(err);
                                                            progressDialog.dismiss();
                                                            Log.i("erroExcluirAt", "Erro ao excluir atendimento: " + err.getMessage());
                                                            Toast.makeText(getActivity(), "Erro ao excluir atendimento!", Toast.LENGTH_LONG).show();
                                                        }
                                                    });

                                            // Runs right after the delete request is made, without
                                            // waiting for its result, and rebuilds the manager and
                                            // adapter, which also clears the selection.
                                            initialize();

                                            vFabMenu.close(true);
                                            alertaExclusao.dismiss();
                                        } else {
                                            Toast.makeText(getActivity(), "Digite o texto corretamente", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                                //desiste de excluir o atendimento
                                btCancelar.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertaExclusao.dismiss();
                                    }
                                });
                            }
                        })
                .setNegativeButton(getString(R.string.ui_atendimento_botao_exclusao_cancelar), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .create()
                .show();
    }

    @OnClick(R.id.atendimento_listatendimento_fabdebito)
    public void onClickBtnDebito(View v) {
        progressDialog = new CustomDialog(getContext()).progress();
        progressDialog.show();
        // Asks the manager to refresh the selected atendimento's criador. The listener receives
        // the updated Atendimento, whose debt flag chooses the message shown.
        atendimentoManager.atualizarCriador(adaptador.getAtendimentoSelecionado(),
                new OperationListener<Atendimento>() {
                    @Override
                    public void onSuccess(Atendimento obj) {
                        progressDialog.dismiss();

                        int textId;
                        // se possui debito
                        if (obj.getCriador().getDebitoCriador() == ( 1 )) {
                            adaptador.notifyDataSetChanged();
                            textId = R.string.ui_atendimento_msg_update_criadorcomdebito;
                        } else {
                            textId = R.string.ui_atendimento_msg_update_criadorsemdebito;
                        }

                        vFabMenu.close(true);

                        new CustomDialog(getContext(), 0)
                                .setMessage(textId)
                                .setPositiveButton(R.string.core_customdialog_defaultOkButton, null)
                                .show();

                        adaptador.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable errorMessage) {
                        progressDialog.dismiss();
                        new CustomDialog(getContext(), 0)
                                .setMessage(R.string.ui_atendimento_msg_updateerror)
                                .show();
                    }
                });
    }

    @OnClick(R.id.atendimento_listatendimento_fabselecionar)
    public void onClickBtnSelecionar(View v) {
        // Stores the selection in the session singleton for use elsewhere in the app; the list is
        // refreshed so rows can redraw against the new session value.
        SessionSingletonBusiness.setAtendimento(adaptador.getAtendimentoSelecionado());
        adaptador.notifyDataSetChanged();
        vFabMenu.close(true);
    }

    @OnClick(R.id.atendimento_novofab)
    public void onClickBtnNovo(View v) {
        // The result comes back through onActivityResult, which reloads the list. The request goes
        // through the activity, so the result reaches this fragment only if the activity passes it
        // on.
        Intent intent = new Intent(getActivity(), FormAtendimentoActivity.class);
        getActivity().startActivityForResult(intent, 0);
        vFabMenu.close(false);
    }

    /**
     * The progress dialog opened here stays up until attendenceReceiver reports a result and
     * onSuccess or onFailed dismisses it.
     */
    @OnClick(R.id.atendimento_listatendimento_fabenviar)
    public void onClickBtnEnviar(View v) {
        progressDialog = new CustomDialog(getContext()).progress();
        progressDialog.show();

        // Unregistering before registering means pressing send again never leaves the receiver
        // registered twice, which would deliver each result twice.
        LocalBroadcastManager
                .getInstance(getContext())
                .unregisterReceiver(attendenceReceiver);
        LocalBroadcastManager
                .getInstance(getContext())
                .registerReceiver(attendenceReceiver, new IntentFilter(AttendanceIntentService.ACTION));

        Intent intent = new Intent(getActivity(), AttendanceIntentService.class);
        // The service learns which atendimento to send from this extra, and the receiver later
        // compares the returned id against the selection.
        intent.putExtra("attendanceId", adaptador.getAtendimentoSelecionado().getId());

        // From Android O on, a service started from the app uses startForegroundService; older
        // versions use plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PendingIntent.getBroadcast(getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
            getContext().startForegroundService(intent);
        } else {
            getContext().startService(intent);
        }
    }

    @OnClick(R.id.atendimento_listatendimento_fabliberaratendimento)
    public void onClickBtnLiberar(View v) {

        // The release key is the criador id, a dot and the first five characters of the current
        // time value. With criador id 42 and time 1234567890123 it becomes "42.12345".
        String chaveCriadorSC = String.valueOf(adaptador.getAtendimentoSelecionado().getCriador().getId());
        CustomDate dataAgora = new CustomDate();
        String tempo = String.valueOf(dataAgora.getTime()).substring(0,5);
        String idSC= chaveCriadorSC + "." + tempo;
        // The key is set only on the in-memory criador of the selected atendimento; the release
        // request below sends that same object.
        adaptador.getAtendimentoSelecionado().getCriador().setChaveCriador(idSC);
        // The counter-key is a CRC-32 of the key bytes, using the first parameter set from the
        // crccalc Crc32 table. Digits and a dot are single-byte characters, so idSC.length()
        // equals the byte count.
        long calcularCRC = new CrcCalculator(Crc32.Params[0]).Calc(idSC.getBytes(), 0, idSC.length());
        // Formatted as eight lowercase hex digits with leading zeros, so a CRC of 0x1a2b is
        // written "00001a2b".
        final String contraChave = String.format("%08x", calcularCRC);
        Log.e("contra", "chave inicial =>> " + idSC);

        final CardView vista = (CardView) getLayoutInflater().inflate(configuraVistaLiberarAtendimento(), null);
        final TextInputEditText tietFormLiberarIdPessoa = vista
                .findViewById(R.id.tiet_atendimento_fab_liberaratendimento_idpessoa);
        // The key is shown to the user, who must enter the matching counter-key to unlock the
        // atendimento.
        tietFormLiberarIdPessoa.setText(String.valueOf(idSC));
        final TextInputEditText tietFormLiberarContraChave = vista
                .findViewById(R.id.tiet_atendimento_fab_liberaratendimento_contrachave);
        Button btLiberar = vista.findViewById(R.id.bt_atendimento_fab_liberaratendimento_liberar);
        Button btCancelar = vista.findViewById(R.id.bt_atendimento_fab_liberaratendimento_cancelar);

        tietFormLiberarContraChave.setFilters(new InputFilter[] {new InputFilter.AllCaps()});

        final AlertDialog alertaLiberacao = new AlertDialog.Builder(getActivity()).setView(vista).create();
        alertaLiberacao.show();

        //confirmar que deseja liberar o atendimento
        btLiberar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both sides are upper-cased, so the lowercase hex from String.format and the
                // AllCaps input compare equal letter for letter.
                String contraChaveInformada = tietFormLiberarContraChave.getText().toString().toUpperCase();
                String contraChaveMaiuscula = contraChave.toUpperCase();

                if(!contraChaveInformada.equals(contraChaveMaiuscula)) {
                    new CustomDialog(getActivity(), 0)
                            .setMessage("A contra-chave informada não confere")
                            .setPositiveButton(R.string.core_customdialog_defaultOkButton, null)
                            .show();
                    return;
                }

                progressDialog = new CustomDialog(getActivity()).progress();
                progressDialog.setMessage(getString(R.string.ui_atendimento_msg_liberaratendimento_progressdialog));
                progressDialog.show();

                Atendimento atendimento = adaptador.getAtendimentoSelecionado();

                // The entered counter-key is stored on the criador. Once saved, this is the value
                // the menu checks to stop treating the criador as blocked.
                atendimento.getCriador().setContraChaveCriador(tietFormLiberarContraChave.getText().toString());
                atendimentoManager.liberarAtendimento(atendimento,
                        new OperationListener<Void>() {
                            @Override
                            public void onSuccess(Void obj) {
                                progressDialog.dismiss();
                                Toast.makeText(getActivity(), R.string.ui_atendimento_msg_liberaratendimento_sucesso, Toast.LENGTH_LONG).show();

                            }

                            @Override
                            public void onError(Throwable err) {
                                super.onError(err);
                                progressDialog.dismiss();
                                Log.i("erroExcluirAt", "Erro ao liberar atendimento: " + err.getMessage());
                                Toast.makeText(getActivity(), R.string.ui_atendimento_msg_liberaratendimento_erro, Toast.LENGTH_LONG).show();

                            }
                        });

                // As with delete, the list is rebuilt straight after the request starts, without
                // waiting for the listener.
                initialize();

                vFabMenu.close(true);
                alertaLiberacao.dismiss();
            }
        });

        //desiste de liberar o atendimento
        btCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertaLiberacao.dismiss();
            }
        });
    }

    @OnClick(R.id.atendimento_listatendimento_fabatualizar)
    public void onClickBtnAtualizar(View v) {
        progressDialog = new CustomDialog(getContext()).progress();
        progressDialog.show();

        Atendimento atendimento = adaptador.getAtendimentoSelecionado();

        // Downloads fresh data for the selected atendimento. Only a success or error dialog
        // follows; the list is not reloaded here.
        atendimentoManager.baixarDadosAtendimento(atendimento,
                new OperationListener<Atendimento>() {
                    @Override
                    public void onSuccess(Atendimento obj) {
                        progressDialog.dismiss();
                        new CustomDialog(getContext())
                                .setMessage(R.string.ui_atendimento_msg_syncdataok, 1)
                                .withOkButton(null)
                                .show();
                    }

                    @Override
                    public void onError(Throwable err) {
                        progressDialog.dismiss();
                        Log.i("erroBaixarDados", "Erro: " + err);
                        new CustomDialog(getContext())
                                .setMessage(R.string.ui_atendimento_msg_syncdataerror, 0)
                                .withOkButton(null)
                                .show();
                    }
                });
    }

    /**
     * Returns the layout for the release dialog: the tablet layout on tablets, the phone layout
     * otherwise.
     */
    private int configuraVistaLiberarAtendimento() {
        if(InterfaceUtil.isTablet(getActivity())) {
            return R.layout.atendimento_listatendimento_liberaratendimento;
        } else {
            return R.layout.atendimento_listatendimento_liberaratendimento_celular;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // vRecyclerView is null until ButterKnife binds the view, so a result that arrives before
        // onViewCreated is ignored.
        if (vRecyclerView != null) {
            adaptador.atualizarDataset("");
        }
    }

    /**
     * Handles the AttendanceIntentService result broadcast. It goes to onSuccess or onFailed only
     * while this fragment is registered, between a send and onDestroy.
     */
    private BroadcastReceiver attendenceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing resultCode defaults to 0, which equals Activity.RESULT_CANCELED, so it
            // takes the failure branch.
            int resultCode = intent.getIntExtra("resultCode", 0);

            if (resultCode == Activity.RESULT_OK) {
                Long attendanceId = intent.getLongExtra("resultValue", 0);

                // Results for any atendimento other than the current selection are ignored.
                if (attendanceId.equals(adaptador.getAtendimentoSelecionado().getId())) {

                    // The atendimento is reloaded from the local database so onSuccess sees the
                    // send date the service stored.
                    AttendanceModel model = new AttendanceModel(getContext());
                    model.setId(attendanceId);
                    model.getDatabaseData();

                    boolean discountValueChanged = intent.getBooleanExtra("discountValueChanged", false);

                    ListAtendimentoFragment.this.onSuccess(model, discountValueChanged);
                }

            } else if (resultCode == Activity.RESULT_CANCELED) {
                Bundle extras = intent.getExtras();

                // Failures with no extras do nothing here, so the progress dialog stays open.
                if (extras != null) {
                    Throwable exception = (Throwable) extras.getSerializable("exception");
                    ListAtendimentoFragment.this.onFailed(exception);
                }
            }
        }
    };

    /**
     * A send date above 0 counts as sent. The session's selected atendimento is then cleared, a
     * message is shown (one variant when the discount value changed), and MainActivity is started.
     * A date of 0 or less shows the internal-error dialog.
     */
    private void onSuccess(AttendanceModel attendance, boolean discountValueChanged) {

        // IllegalArgumentException, which the window manager throws when dismissing a dialog no
        // longer attached to a window, is caught and only printed, so the fragment does not crash.
        try {
            progressDialog.dismiss();
            adaptador.atualizarDataset("");

            if (attendance.getDataEnvioAtendimento().getTime() > 0) {
                vFabMenu.close(true);
                SessionSingletonBusiness.setAtendimento(null);

                String message = discountValueChanged ?
                        getString(R.string.ui_atendimento_msg_sendok_desconto) :
                        getString(R.string.ui_atendimento_msg_sendok);

                new CustomDialog(getContext())
                        .setMessage(message, 1)
                        .withOkButton(null)
                        .show();

                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
            } else {
                new CustomDialog(getContext()).setMessage(R.string.ui_atendimento_err_internal, 0)
                        .withOkButton(null)
                        .show();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the service's exception to a message: a connection failure, a JSON error reported as
     * rejected by the server, or anything else, including null, as an internal error. The list is
     * reloaded first in every case.
     */
    private void onFailed(Throwable throwable) {

        try {
            progressDialog.dismiss();
            adaptador.atualizarDataset("");

            if (throwable instanceof FailedToConnectServerException) {
                new CustomDialog(getContext()).setMessage(R.string.ui_atendimento_err_enviar_servidor, 0)
                        .withOkButton(null)
                        .show();
            } else if (throwable instanceof JSONException) {
                new CustomDialog(getActivity()).setMessage(R.string.ui_atendimento_err_servidor_rejeitou, 0)
                        .withOkButton(null)
                        .show();
            } else {
                new CustomDialog(getContext()).setMessage(R.string.ui_atendimento_err_internal, 0)
                        .withOkButton(null)
                        .show();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
