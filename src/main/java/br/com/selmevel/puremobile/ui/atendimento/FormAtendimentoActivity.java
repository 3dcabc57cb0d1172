/*
 * Screen that starts a new atendimento for a chosen fazenda. Tapping the farm button or either
 * name field opens ListaFazendaActivity for a result, and the returned Fazenda and Criador are
 * kept in fields and shown in the two text fields. Save requires a fazenda, shows a progress
 * dialog and hands the fazenda to AtendimentoManager.novoAtendimento. Its callback dismisses the
 * dialog and maps the outcome to a message. A GPS error leads to a location permission request,
 * whose answer onRequestPermissionsResult reports.
 */
package br.com.selmevel.puremobile.ui.atendimento;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.exceptions.FailedToConnectServerException;
import br.com.selmevel.puremobile.core.exceptions.GpsNotEnabledException;
import br.com.selmevel.puremobile.core.helpers.CustomDialog;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.entity.Criador;
import br.com.selmevel.puremobile.entity.Fazenda;
import br.com.selmevel.puremobile.exceptions.AtendimentoException;
import br.com.selmevel.puremobile.managers.AtendimentoManager;
import br.com.selmevel.puremobile.ui.componentes.fazenda.ListaFazendaActivity;
import br.com.selmevel.puremobile.ui.utils.InterfaceUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Formulário de informações para novo atendimento.
 */
public class FormAtendimentoActivity extends AppCompatActivity {

    /**
     * Request codes that tell the farm-list result and the location permission answer apart in
     * their callbacks.
     */
    public static final int REQUEST_FAZENDA = 20;
    public static final int REQUEST_PERMISSION_GPS = 21;

    @BindView(R.id.atendimento_formatendimento_et_nomefazenda) protected TextInputEditText vEtNomeFazenda;
    @BindView(R.id.atendimento_formatendimento_et_nomecriador) protected TextInputEditText vEtNomeCriador;

    @BindView(R.id.atendimento_formatendimento_btn_fazenda) protected Button vButtonFazenda;

    /**
     * Creates the atendimento; it is built in onCreate, so it is null before that runs.
     */
    protected AtendimentoManager tipoInspecaoManager;

    /**
     * Selection returned by the farm list; mFazenda gates saving, while mCriador is only
     * displayed.
     */
    protected Fazenda mFazenda;
    protected Criador mCriador;

    /**
     * Kept in a field so the asynchronous callbacks can dismiss the dialog that the save click
     * opened.
     */
    protected ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before the content view is set, so this call comes
        // before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.atendimento_formatendimento_activity);

        tipoInspecaoManager = new AtendimentoManager(this);

        Toolbar toolbar = this.findViewById(R.id.atendimento_formatendimento_toolbar);
        this.setSupportActionBar(toolbar);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Binding happens here rather than in onCreate, so the bound fields and click handlers are
        // unavailable until onPostCreate has run.
        ButterKnife.bind( this);

        final ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Tablets get the full title, other devices the abbreviated string.
            actionBar.setTitle(InterfaceUtil.isTablet(this)? R.string.ui_atendimento_formcreate_title: R.string.ui_atendimento_formcreate_title_abrev);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick returns early and leaves any earlier selection in place.
        if (resultCode != Activity.RESULT_OK)
            return;

        if (requestCode == REQUEST_FAZENDA && data != null) {
            this.mFazenda = (Fazenda) data.getSerializableExtra("selectedFazenda");
            this.mCriador = (Criador) data.getSerializableExtra("selectedCriador");
            this.refreshFields();
        }
    }

    public void refreshFields() {
        // Needs both extras to have been present, since each getter is called without a null
        // check.
        this.vEtNomeCriador.setText(mCriador.getNomeCriador());
        this.vEtNomeFazenda.setText(mFazenda.getNomeFazenda());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow behaves exactly like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared by the farm button and both name fields, so tapping any of them opens the same list
     * under REQUEST_FAZENDA.
     */
    private void abrirListaCriadores() {
        Intent listIntent = new Intent(FormAtendimentoActivity.this, ListaFazendaActivity.class);
        FormAtendimentoActivity.this.startActivityForResult(listIntent, REQUEST_FAZENDA);
    }


    @OnClick(R.id.atendimento_formatendimento_btn_fazenda)
    public void onClickBtnFazenda(View view) {
        this.abrirListaCriadores();
    }
    @OnClick(R.id.atendimento_formatendimento_et_nomecriador)
    public void onClickFieldCriador(View view) {
        this.abrirListaCriadores();
    }
    @OnClick(R.id.atendimento_formatendimento_et_nomefazenda)
    public void onClickFieldFazenda(View view) {
        this.abrirListaCriadores();
    }

    @OnClick(R.id.atendimento_formatendimento_btn_save)
    public void onClickBtnSave(View view) {

        // Only the fazenda is checked; without one a message is shown and nothing is sent.
        if (this.mFazenda == null) {
            CustomDialog dialog = new CustomDialog(this);
            dialog.setMessage(R.string.ui_atendimento_err_selecionar_atendimento, 0);
            dialog.withOkButton(null).show();
            return;
        }
        
        // The progress dialog stays up until one of the callbacks below dismisses it.
        progressDialog = new CustomDialog(this).progress();
        progressDialog.show();

        // Only the fazenda is passed; mCriador is not sent with the request.
        this.tipoInspecaoManager.novoAtendimento(this.mFazenda, true, new OperationListener<Atendimento>() {
            @Override
            public void onSuccess(Atendimento result) {

                FormAtendimentoActivity.this.progressDialog.dismiss();

                new CustomDialog(FormAtendimentoActivity.this)
                        .setMessage(R.string.ui_atendimento_msg_saveok, 1)
                        .withOkButton(new OperationListener<Void>() {
                            @Override
                            public void onSuccess(Void _v) {
                                // RESULT_OK tells the opening screen that a new atendimento was
                                // saved; it is set only after the user confirms the success
                                // dialog.
                                FormAtendimentoActivity.this.setResult(Activity.RESULT_OK);
                                FormAtendimentoActivity.this.finish();

                            }
                        })
                        .show();
            }

            @Override
            public void onError(Throwable error) {

                FormAtendimentoActivity.this.progressDialog.dismiss();

                // Errors are matched in this order: GPS, server connection, AtendimentoException,
                // and anything else as an internal error.
                if (error instanceof GpsNotEnabledException) {
                    new CustomDialog(FormAtendimentoActivity.this)
                            .setMessage(R.string.ui_atendimento_err_gps, 0)
                            .withOkButton(new OperationListener<Void>() {
                                @Override
                                public void onSuccess(Void _v) {
                                    // Asks for both coarse and fine location, and the answer
                                    // arrives in onRequestPermissionsResult with
                                    // REQUEST_PERMISSION_GPS; the save is not retried, so the user
                                    // taps save again afterwards.
                                    ActivityCompat.requestPermissions(FormAtendimentoActivity.this, new String[]{
                                            Manifest.permission.ACCESS_COARSE_LOCATION,
                                            Manifest.permission.ACCESS_FINE_LOCATION
                                    }, REQUEST_PERMISSION_GPS);
                                }
                            })
                            .show();
                    return;
                }

                if (error instanceof FailedToConnectServerException) {
                    new CustomDialog(FormAtendimentoActivity.this)
                            .setMessage((error.getMessage()!=null) ? error.getMessage() : FormAtendimentoActivity.this.getString(R.string.ui_atendimento_err_server),
                                     0)
                            .withOkButton(new OperationListener<Void>() {
                                @Override
                                public void onSuccess(Void _v) {
                                    // The form closes once the message is read (finishing at once
                                    // would take the dialog down with it), without setting
                                    // RESULT_OK, so the caller gets a cancelled result.
                                    FormAtendimentoActivity.this.finish();
                                }
                            }).show();
                    return;
                }

                if (error instanceof AtendimentoException) {
                    // Shows the in-progress message and, unlike the server error, keeps the form
                    // open.
                    new CustomDialog(FormAtendimentoActivity.this)
                            .setMessage(FormAtendimentoActivity.this.getString(R.string.ui_atendimento_err_andamento),
                                    0)
                            .withOkButton(null).show();
                    return;
                }
                // Any other error type ends here with a generic message and leaves the form open.
                new CustomDialog(FormAtendimentoActivity.this)
                            .setMessage(R.string.ui_atendimento_err_internal, 0)
                            .withOkButton(null).show();

            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_PERMISSION_GPS) {
            // An empty result array, as with an interrupted request, shows no dialog; otherwise
            // only the first entry, coarse location, decides which message appears.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CustomDialog dialog = new CustomDialog(this);
                    dialog.setMessage(R.string.ui_atendimento_msg_gpspermissionok, 2);
                    // The listener does nothing, so this dialog only informs the user.
                    dialog.withOkButton(new OperationListener<Void>() {
                        @Override
                        public void onSuccess(Void _v) {
                        }}).show();
                } else {
                    //permissões negadas, não pode utilizar este recurso
                    CustomDialog dialog = new CustomDialog(this);
                    dialog.setMessage(R.string.ui_atendimento_msg_gpspermissionnotok, 0);
                    dialog.withOkButton(null).show();
                }
            }
        }

    }
}
