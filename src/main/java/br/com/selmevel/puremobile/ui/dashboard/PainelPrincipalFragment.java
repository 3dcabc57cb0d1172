/*
 * Shows the main dashboard for the attendance held in the session and lets the user send it to the
 * server. On view creation it picks the tablet or phone layout and checks the session attendance.
 * When there is none, or it was already sent, only a message card is shown. Otherwise it asks
 * PainelPrincipalManager for the attendance details and for two counts of inspections without
 * photos, and fills the fields and badges from the returned cursors. The counts decide whether
 * tapping a card opens the matching inspection list. The send button starts
 * AttendanceIntentService; a local broadcast with its result reaches attendenceReceiver, which
 * calls onSuccess or onFailed to close the progress dialog opened by the tap and report the
 * outcome.
 */
package br.com.selmevel.puremobile.ui.dashboard;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.business.SessionSingletonBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.exceptions.FailedToConnectServerException;
import br.com.selmevel.puremobile.core.helpers.CustomDialog;
import br.com.selmevel.puremobile.core.helpers.types.CustomDate;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.entity.Criador;
import br.com.selmevel.puremobile.entity.Fazenda;
import br.com.selmevel.puremobile.entity.TipoInspecao;
import br.com.selmevel.puremobile.managers.AtendimentoManager;
import br.com.selmevel.puremobile.managers.PainelPrincipalManager;
import br.com.selmevel.puremobile.ui.atendimento.AttendanceIntentService;
import br.com.selmevel.puremobile.ui.atendimento.AttendanceModel;
import br.com.selmevel.puremobile.ui.servicos.rgdgd.ListaInspecoesServicoRGDGDFragment;
import br.com.selmevel.puremobile.ui.servicos.rgn.ListaInspecoesServicoRGNFragment;
import br.com.selmevel.puremobile.ui.utils.InterfaceUtil;
import br.com.selmevel.puremobile.widgets.textdrawable.TextDrawable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PainelPrincipalFragment extends Fragment {

    /**
     * Created in onCreateView and used there for the three dashboard queries.
     */
    private PainelPrincipalManager painelPrincipalManager;
    /**
     * Created in onCreateView along with painelPrincipalManager.
     */
    private AtendimentoManager atendimentoManager;

    @BindView(R.id.tiet_main_painel_principal_idatendimento)
    protected TextInputEditText tietPainelIdAtendimento;
    @BindView(R.id.tiet_main_painel_principal_dataabertura)
    protected TextInputEditText tietPainelDataAbertura;
    @BindView(R.id.tiet_main_painel_principal_nomecriador)
    protected TextInputEditText tietPainelNomeCriador;
    @BindView(R.id.tiet_main_painel_principal_fazendacriador)
    protected TextInputEditText tietPainelFazendaCriador;
    @BindView(R.id.tiet_main_painel_principal_desctipocriador)
    protected TextInputEditText tietPainelTipoCriador;
    @BindView(R.id.tiet_main_painel_principal_afixofazenda)
    protected TextInputEditText tietPainelAfixoFazenda;
    @BindView(R.id.cv_main_painel_principal_info_atendimento)
    protected CardView cvPainelInfoAtendimento;
    @BindView(R.id.cv_main_painel_principal_info_sematendimento)
    protected CardView cvPainelSemAtendimento;
    @BindView(R.id.cv_main_painel_principal_info_rgn)
    protected CardView cvPainelACRGNSemFoto;
    @BindView(R.id.cv_main_painel_principal_info_rgdgd)
    protected CardView cvPainelACRGDGDSemFoto;

    @BindView(R.id.iv_main_painel_principal_dadosinforgdgd)
    protected ImageView ivPainelACRGDGDSemFoto;
    @BindView(R.id.iv_main_painel_principal_dadosinforgn)
    protected ImageView ivPainelACRGNSemFoto;

    @BindView(R.id.tv_main_painel_principal_textinto_sematendimento)
    protected TextView tvPainelSemAtendimento;

    @BindView(R.id.fab_main_painel_principal_enviaratendimento)
    protected FloatingActionButton fabPainelEnviarAtendimento;

    @BindView(R.id.cl_main_painel_principal_enviaratendimento)
    protected ConstraintLayout clPainelEnviarAtendimento;

    /**
     * Filled from the first row of the attendance-info cursor and read only to fill the text
     * fields and the log.
     */
    private Atendimento atendimentoInfo;
    /**
     * Written by the count-query callbacks and read by the card click listeners, which navigate
     * only while the matching total is above 0.
     */
    private int totalInspecoesACRGNSemFoto, totalInspecoesACRGDGDSemFoto;
    /**
     * Inspection type names, as String.valueOf of TipoInspecao.Values, that limit each count query
     * to its own group of types.
     */
    private List<String> listaTiposInspecaoRGN, listaTipoSInspecaoRGDGD;

    /**
     * Created when the send button is tapped; onSuccess and onFailed dismiss it when the service
     * result arrives.
     */
    private ProgressDialog progressDialog;
    /**
     * Argument key that the opened inspection list fragments receive as true, so they list only
     * inspections without photos.
     */
    public static final String CHAVE_INSPECAO_SEMFOTO = "inspecaoSemFoto";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate((InterfaceUtil.isTablet(getActivity())) ?
                R.layout.main_painel_principal : R.layout.main_painel_principal_celular, container, false);

        getActivity().setTitle((InterfaceUtil.isTablet(getActivity())) ? R.string.ui_main_painel_principal_titulo
                : R.string.ui_main_painel_principal_titulo_celular);

        // Binding must come before configuraViewAdequada and the listeners below, because they all
        // use the bound views.
        ButterKnife.bind(this, view);
        view.refreshDrawableState();

        painelPrincipalManager = new PainelPrincipalManager(getActivity());
        atendimentoManager = new AtendimentoManager(getActivity());

        //returns true when there is no open attendance to show
        if(configuraViewAdequada(InterfaceUtil.isTablet(getActivity()))) {
            return view;
        }



        // configuraViewAdequada returned false, so the session attendance is non-null here. A
        // closing date means the attendance is finished, so the send button container is shown.
        if(SessionSingletonBusiness.getAtendimento().getDataFechamentoAtendimento() != null) {
            clPainelEnviarAtendimento.setVisibility(View.VISIBLE);
        }

        painelPrincipalManager.buscaInfoAtendimentos(new OperationListener<Cursor>() {
            @Override
            public void onSuccess(Cursor cursor) {
                // The count is checked after moving, so an empty result leaves every field with
                // its layout default.
                cursor.moveToFirst();

                if (cursor.getCount() > 0) {
                    atendimentoInfo = new Atendimento(cursor).setId(cursor.getLong(cursor.getColumnIndex("idAtendimento")))
                            .setCriador(new Criador(cursor).setId(cursor.getLong(cursor.getColumnIndex("idCriador"))))
                            .setFazenda(new Fazenda(cursor).setId(cursor.getLong(cursor.getColumnIndex("idFazenda"))));
                    // For id 42 this shows "ATENDIMENTO 42"; a null id shows " - ".
                    tietPainelIdAtendimento.setText((atendimentoInfo.getId() == null
                            || String.valueOf(atendimentoInfo.getId()).equals("null")) ?
                            " - " :"ATENDIMENTO " +  atendimentoInfo.getId());
                    // The literal text "null" is treated the same as a missing value and shown as
                    // " - ".
                    tietPainelNomeCriador.setText((atendimentoInfo.getCriador() == null
                            || atendimentoInfo.getCriador().getNomeCriador().equals("null")) ?
                            " - " : atendimentoInfo.getCriador().getNomeCriador());
                    tietPainelFazendaCriador.setText((atendimentoInfo.getFazenda() == null
                            || atendimentoInfo.getFazenda().getNomeFazenda().equals("null")) ?
                            " - " :atendimentoInfo.getFazenda().getNomeFazenda());
                    // The null check comes first because getTipoCriadorDesc switches on its
                    // argument, and a switch on a null String throws NullPointerException.
                    tietPainelTipoCriador.setText((atendimentoInfo.getCriador() == null
                            || atendimentoInfo.getCriador().getTipoAssociadoDesc() == null) ?
                            " - " : getTipoCriadorDesc(atendimentoInfo.getCriador().getTipoAssociadoDesc()));
                    tietPainelAfixoFazenda.setText((atendimentoInfo.getCriador() == null
                            || atendimentoInfo.getCriador().getAfixoFazenda() == null) ?
                            " - " : atendimentoInfo.getCriador().getAfixoFazenda());
                    // Formats the opening date with CustomDate's BRL format, or shows " - " when
                    // there is no date.
                    tietPainelDataAbertura.setText((atendimentoInfo.getDataAtendimento() != null) ?
                            new CustomDate(atendimentoInfo.getDataAtendimento()).getDateStringWithFormat(CustomDate.Format.BRL): " - ");
                    Log.i("painelFragment", "---->Painel principal<----" + "\n" +
                            "id do Atendimento: " + atendimentoInfo.getId() + "\n" +
                            "Criador: " + atendimentoInfo.getCriador() + "\n" +
                            "Fazenda: " + atendimentoInfo.getFazenda() + "\n" +
                            "Data de Abertura: " + new CustomDate(atendimentoInfo.getDataAtendimento()).getDateStringWithFormat(CustomDate.Format.BRL));
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                t.printStackTrace();
                Log.i("painelFragment", "Erro: " + t.getMessage());
            }
        });

        // The RGN group has six types: plain and urgent RGN, and the combined male and female
        // RGN+RGD and CGN+CGD variants.
        listaTiposInspecaoRGN = new ArrayList<>();
        listaTiposInspecaoRGN.add(String.valueOf(TipoInspecao.Values.RGN));
        listaTiposInspecaoRGN.add(String.valueOf(TipoInspecao.Values.RGNURGENTE));

        listaTiposInspecaoRGN.add(String.valueOf(TipoInspecao.Values.RGNmaisRGD_Macho));
        listaTiposInspecaoRGN.add(String.valueOf(TipoInspecao.Values.CGNmaisCGD_Macho));

        listaTiposInspecaoRGN.add(String.valueOf(TipoInspecao.Values.RGNmaisRGD_Femea));
        listaTiposInspecaoRGN.add(String.valueOf(TipoInspecao.Values.CGNmaisCGD_Femea));

        painelPrincipalManager.buscaTotalInspecoesSemFotoRGN(listaTiposInspecaoRGN, new OperationListener<Cursor>() {
            @Override
            public void onSuccess(Cursor cursor) {
                cursor.moveToFirst();
                // The query returns the total in column "totalInspecoesACSemFoto" of the first
                // row.
                totalInspecoesACRGNSemFoto = cursor.getInt(cursor.getColumnIndex("totalInspecoesACSemFoto"));
                Log.i("painelFragment", "Total Inspeções AC RGN sem foto: " + totalInspecoesACRGNSemFoto);
                // The badge shows the total as text on a round shape. It uses the primary color
                // for 0 and the danger color for anything above, so a total of 3 shows "3" in the
                // danger color.
                ivPainelACRGNSemFoto.setImageDrawable(totalInspecoesACRGNSemFoto == 0 ? TextDrawable
                        .builder().round().build(String.valueOf(totalInspecoesACRGNSemFoto),
                        getResources().getColor(R.color.colorPrimary))
                        : TextDrawable
                        .builder().round().build(String.valueOf(totalInspecoesACRGNSemFoto),
                                getResources().getColor(R.color.colorDanger))
                );


                //Log
                Log.d("CursorResult", "Total rows: " + cursor.getCount());
                // Logs the same column for every row the cursor holds.
                if (cursor.moveToFirst()) {
                    do {
                        // Extrair e registrar valores específicos
                        int totalInspecoes = cursor.getInt(cursor
                                .getColumnIndex("totalInspecoesACSemFoto"));
                        Log.d("CursorResult", "Total Inspecoes RGN Sem Foto: " + totalInspecoes);
                    } while (cursor.moveToNext());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                throwable.printStackTrace();
                // On failure the badge shows "0" but the total field is left as it was, so the
                // card click still follows that field.
                ivPainelACRGNSemFoto.setImageDrawable(TextDrawable
                        .builder().round().build("0",
                                getResources().getColor(R.color.colorPrimary))
                );

                Log.i("painelFragment", "Erro: " + throwable.getMessage());
            }
        });

        // The RGDGD group has two types, the plain and the urgent variant.
        listaTipoSInspecaoRGDGD = new ArrayList<>();
        listaTipoSInspecaoRGDGD.add(String.valueOf(TipoInspecao.Values.RGDGD));
        listaTipoSInspecaoRGDGD.add(String.valueOf(TipoInspecao.Values.RGDGDURGENTE));

        painelPrincipalManager.buscaTotalInspecoesSemFotoRGDGD(listaTipoSInspecaoRGDGD, new OperationListener<Cursor>() {
            @Override
            public void onSuccess(Cursor cursor) {
                cursor.moveToFirst();
                // Read the same way as the RGN total, from column "totalInspecoesACSemFoto" of the
                // first row.
                totalInspecoesACRGDGDSemFoto = cursor.getInt(cursor.getColumnIndex("totalInspecoesACSemFoto"));
                Log.i("painelFragment", "Total Inspeções AC RGDGD sem foto: " + totalInspecoesACRGDGDSemFoto);
                // Same coloring rule as the RGN badge: primary for 0, danger for any positive
                // total.
                ivPainelACRGDGDSemFoto.setImageDrawable(totalInspecoesACRGDGDSemFoto == 0 ? TextDrawable
                        .builder().round().build(String.valueOf(totalInspecoesACRGDGDSemFoto),
                                getResources().getColor(R.color.colorPrimary))
                        : TextDrawable
                                .builder().round().build(String.valueOf(totalInspecoesACRGDGDSemFoto),
                                        getResources().getColor(R.color.colorDanger))
                );

                Log.d("InspecoesRGN", "Total Inspecoes RGN Sem Foto: " + totalInspecoesACRGNSemFoto);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                throwable.printStackTrace();
                // As in the RGN error case, only the badge is reset to "0" and the total field
                // keeps its value.
                ivPainelACRGDGDSemFoto.setImageDrawable(TextDrawable.builder().round().build("0",
                        getResources().getColor(R.color.colorPrimary))
                );
                Log.d("InspecoesRGN", "Total Inspecoes RGN Sem Foto: " + totalInspecoesACRGNSemFoto);

                Log.i("painelFragment", "Erro: " + throwable.getMessage());
            }
        });

        cvPainelACRGNSemFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no inspections missing photos the tap does nothing.
                if(totalInspecoesACRGNSemFoto > 0) {
                    Bundle extras = new Bundle();
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                    Fragment fragment = Fragment.instantiate(getActivity(), ListaInspecoesServicoRGNFragment.class.getName());
                    // The flag tells the RGN list to show only inspections without photos.
                    extras.putBoolean(CHAVE_INSPECAO_SEMFOTO, true);
                    fragment.setRetainInstance(false);
                    fragment.setArguments(extras);
                    // Replacing the main container and adding to the back stack lets Back return
                    // to this dashboard.
                    ft.replace(R.id.main_fragment_container, fragment).addToBackStack(fragment.toString());
                    ft.commit();
                }

            }
        });

        cvPainelACRGDGDSemFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the RGN card, using the RGDGD total.
                if(totalInspecoesACRGDGDSemFoto > 0) {
                    Bundle extras = new Bundle();
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                    Fragment fragment = Fragment.instantiate(getActivity(), ListaInspecoesServicoRGDGDFragment.class.getName());
                    // The RGDGD list gets the same flag under the same key.
                    extras.putBoolean(CHAVE_INSPECAO_SEMFOTO, true);
                    fragment.setRetainInstance(false);
                    fragment.setArguments(extras);
                    ft.replace(R.id.main_fragment_container, fragment).addToBackStack(fragment.toString());
                    ft.commit();
                }
            }
        });

        fabPainelEnviarAtendimento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = new CustomDialog(getContext()).progress();
                progressDialog.show();

                // Unregistering before registering keeps a repeated tap from registering the
                // receiver twice, which would run the result handling twice for one broadcast.
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(attendenceReceiver);
                LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                        attendenceReceiver,
                        new IntentFilter(AttendanceIntentService.ACTION));

                Intent intent = new Intent(getActivity(), AttendanceIntentService.class);

                // The service gets the session attendance id. attendenceReceiver later acts only
                // on a result whose id matches the session attendance.
                intent.putExtra("attendanceId", SessionSingletonBusiness.getAtendimento().getId());

                PendingIntent pIntent = PendingIntent.getService(getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);

                //Android 8.0+ requires starting the service as a foreground service

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getContext().startForegroundService(intent);
                } else {
                    getContext().startService(intent);
                }
            }
        });



        return view;
    }

    /**
     * Overridden without calling super, so this fragment puts nothing into the saved state bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {

    }

    @Override
    public void onDestroyView() {
        // The receiver is registered only by the send button, so it is removed here to keep late
        // broadcasts from reaching views that no longer exist.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(attendenceReceiver);
        super.onDestroyView();
    }

    @NonNull
    private String getDescricaoTipoCriador(final String tipoAssociado) {
        switch (tipoAssociado) {
            case "RBCOL":
                return "REBANHO COLABORADOR";
            case "ASSOCHON":
                return "ASSOCIADO HONORÁRIO";
            case "ASSOC":
                return "ASSOCIADO";
            case "NASSOC":
                return "NÃO ASSOCIADO";

        }
        return " - ";
    }

    @NonNull
    private String getTipoCriadorDesc(final String dominio) {
        switch (dominio) {
            case "RBCOL":
                return "REBANHO COLABORADOR";
            case "assochon":
                return "ASSOCIADO HONORÁRIO";
            case "assoc":
                return "ASSOCIADO";
            case "nassoc":
                return "NÃO ASSOCIADO";
            case "nassocgenet":
                return "NÃO ASSOCIADO MAIS GENETICA";
            case "nassocnuc":
                return "NÃO ASSOCIADO VINCULADO A NÚCLEO";
            case "assocfed":
                return "INSTITUTO FEDERAL";
        }
        return " - ";
    }

    /**
     * Returns true when the dashboard should show only the message card: when there is no session
     * attendance, or when its status equals the SUCESSO status. In both cases it hides the info
     * card and both inspection cards. Tablets get the full message text and phones the abbreviated
     * one. It returns false when an open attendance should be shown.
     */
    private boolean configuraViewAdequada(final boolean isTablet) {
        Atendimento atendimento = SessionSingletonBusiness.getAtendimento();

        if (atendimento == null) {
            cvPainelSemAtendimento.setVisibility(View.VISIBLE);
            tvPainelSemAtendimento.setText(isTablet ? getString(R.string.ui_main_painel_principal_mensagemsematendimento)
                    : getString(R.string.ui_main_painel_principal_mensagemsematendimento_abrev));
            cvPainelInfoAtendimento.setVisibility(View.GONE);
            cvPainelACRGNSemFoto.setVisibility(View.GONE);
            cvPainelACRGDGDSemFoto.setVisibility(View.GONE);
            return true;
        } else if (atendimento.getStatus().equals(Atendimento.StatusAtendimento.SUCESSO.getStatus())) {
            cvPainelSemAtendimento.setVisibility(View.VISIBLE);
            tvPainelSemAtendimento.setText(isTablet ? getString(R.string.ui_main_painel_principal_mensagematendimentoenviado)
                    : getString(R.string.ui_main_painel_principal_mensagematendimentoenviado_abrev));
            cvPainelInfoAtendimento.setVisibility(View.GONE);
            cvPainelACRGNSemFoto.setVisibility(View.GONE);
            cvPainelACRGDGDSemFoto.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    private BroadcastReceiver attendenceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                //execute after server responds.
                int resultCode = intent.getIntExtra("resultCode", 0);
                if (resultCode == Activity.RESULT_OK) {
                    // A missing "resultValue" gives 0, which will not match a stored attendance
                    // id, so the broadcast is ignored.
                    Long id = (Long) intent.getLongExtra("resultValue", 0);

                    // If the session attendance was already cleared, getId throws
                    // NullPointerException, and the catch below only logs it.
                    if (id.equals(SessionSingletonBusiness.getAtendimento().getId())) {
                        // Reloads the attendance from the local database by id, so onSuccess
                        // checks the send date the service stored there.
                        AttendanceModel model = new AttendanceModel(getContext());
                        model.setId(id);
                        model.getDatabaseData();

                        boolean isDiscountValueChanged = intent.getBooleanExtra("discountValueChanged", false);

                        onSuccess(model, isDiscountValueChanged);
                    }

                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        // The service passes its failure as a serializable "exception" extra. If
                        // it is absent, ex is null and onFailed shows the internal error message.
                        Throwable ex = (Throwable) bundle.getSerializable("exception");
                        onFailed(ex);
                    }
                }
            } catch (NullPointerException exception) {
                exception.printStackTrace();
            }
        }
    };

    /**
     * A send date with a time above 0 means the attendance was sent. In that case the session
     * attendance is cleared and the send button is hidden, and the message changes when the server
     * changed the discount value. Any other send date gives the internal error dialog. An
     * IllegalArgumentException in this work is logged instead of propagating.
     */
    private void onSuccess(AttendanceModel model, boolean isDiscountValueChanged) {
        try {
            progressDialog.dismiss();

            if (model.getDataEnvioAtendimento().getTime() > 0) {
                SessionSingletonBusiness.setAtendimento(null);

                String msg = isDiscountValueChanged ? getString(R.string.ui_atendimento_msg_sendok_desconto) :
                        getString(R.string.ui_atendimento_msg_sendok);

                new CustomDialog(getContext())
                        .setMessage(msg, Toast.LENGTH_LONG)
                        .withOkButton(null)
                        .show();

                clPainelEnviarAtendimento.setVisibility(View.GONE);
            } else {
                new CustomDialog(getContext())
                        .setMessage(R.string.ui_atendimento_err_internal, Toast.LENGTH_SHORT)
                        .withOkButton(null)
                        .show();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the message by exception type: FailedToConnectServerException gives the connection
     * message, JSONException gives the server-rejected message, and anything else, including null,
     * gives the internal error. Like onSuccess, it dismisses the progress dialog first and logs an
     * IllegalArgumentException.
     */
    private void onFailed(Throwable t) {
        try {
            progressDialog.dismiss();

            if (t instanceof FailedToConnectServerException) {
                new CustomDialog(getContext())
                        .setMessage(R.string.ui_atendimento_err_enviar_servidor, Toast.LENGTH_SHORT)
                        .withOkButton(null).show();
            } else if (t instanceof JSONException) {
                new CustomDialog(getActivity())
                        .setMessage(R.string.ui_atendimento_err_servidor_rejeitou, Toast.LENGTH_SHORT)
                        .withOkButton(null).show();
            } else {
                new CustomDialog(getContext())
                        .setMessage(R.string.ui_atendimento_err_internal, Toast.LENGTH_SHORT)
                        .withOkButton(null)
                        .show();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
