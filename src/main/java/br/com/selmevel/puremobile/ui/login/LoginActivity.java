/*
 * Login screen. On creation it binds its views, pre-fills the last used login, schedules a
 * periodic cleanup job and shows the app version. Pressing enter rejects empty fields, shows a
 * progress dialog and passes the credentials to OutrosLoginApiService and then to
 * LoginManager.login. A success opens MainActivity and closes this screen. A failure shows a
 * message chosen by the exception type.
 */
package br.com.selmevel.puremobile.ui.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.exceptions.AccessDeniedException;
import br.com.selmevel.puremobile.core.exceptions.FailedToConnectServerException;
import br.com.selmevel.puremobile.core.exceptions.InvalidLoginException;
import br.com.selmevel.puremobile.core.helpers.CustomDialog;
import br.com.selmevel.puremobile.entity.Usuario;
import br.com.selmevel.puremobile.managers.LoginManager;
import br.com.selmevel.puremobile.services.OutrosLoginApiService;
import br.com.selmevel.puremobile.ui.main.MainActivity;
import br.com.selmevel.puremobile.workers.WorkManagerConfig;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class LoginActivity extends AppCompatActivity {

  /**
   * Its checked state goes to LoginManager.login as the third argument on each attempt.
   */
  @BindView(R.id.login_login_loginactivity_cb_atualizarcriadores)
  protected CheckBox mcbAtualizarCriadores;

  @BindView(R.id.login_login_loginactivity_tv_login)
  protected TextView mtvLogin;

  @BindView(R.id.login_login_loginactivity_tv_password)
  protected TextView mtvPassword;

  @BindView(R.id.tv_main_actvity_versaoapp)
  protected TextView tvMainActivityVersaoApp;

  private LoginManager loginManager;
  /**
   * Replaced on each login attempt and dismissed by whichever callback ends that attempt.
   */
  private ProgressDialog progressDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.login_login_loginactivity);
    // Must exist before verificarUltimoAcesso runs below, which calls it.
    loginManager = new LoginManager(this);
    // Binding comes before verificarUltimoAcesso because its success callback writes into
    // mtvLogin.
    ButterKnife.bind(this);

    verificarUltimoAcesso();
    // Runs every time this screen is created, not only once per install.
    WorkManagerConfig.Companion.configurarLimpezaRegular(this);

    //Seta a versão do app na tela de login
    try {
      // Reads this app's own package info. For example, versionName "1.2" yields the label "Versão
      // do aplicativo: 1.2". If the lookup fails, the label keeps its layout text.
      String versionName = getPackageManager()
              .getPackageInfo(getPackageName(), 0).versionName;
      tvMainActivityVersaoApp.setText("Versão do aplicativo: " + versionName);
    }
    catch (PackageManager.NameNotFoundException ex) {
      ex.printStackTrace();
    }
  }

  @OnClick(R.id.login_login_loginactivity_bt_enter)
  public void onClickLogin() {
    // Uses isEmpty, so a field with only spaces passes. An empty field stops here before any
    // dialog or network work starts.
    if (mtvLogin.getText().toString().isEmpty() || mtvPassword.getText().toString().isEmpty()) {
      new CustomDialog(this)
              .setMessage(R.string.ui_login_err_campos_em_branco, 0)
              .withOkButton(null)
              .show();
      return;
    }

    // Shown before the asynchronous login. Each of the three callbacks dismisses it first.
    progressDialog = new CustomDialog(this).progress();
    progressDialog.show();

    Log.e("dados", "dados an activity: "+ mtvLogin.getText().toString());

    OutrosLoginApiService.Companion.setUsuarioApiServ(mtvLogin.getText().toString(), mtvPassword.getText().toString());

    // Success, error and cancel are reported through this listener.
    loginManager.login(mtvLogin.getText().toString(), mtvPassword.getText().toString(), mcbAtualizarCriadores.isChecked(), new OperationListener<Usuario>() {
      @Override
      public void onSuccess(Usuario usuario) {
        progressDialog.dismiss();

        //Vai para a tela principal no login bem sucedido
        Intent mainAppIntent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(mainAppIntent);
        // Removing this activity means Back from MainActivity does not return to the login form.
        finish(); //Finaliza a LoginActivity
      }

      @Override
      public void onError(Throwable throwable) {
        progressDialog.dismiss();

        // A null error closes the progress dialog without showing any message.
        if (throwable == null) return;

        // Handled before printStackTrace, so wrong credentials are not printed. The remaining
        // checks run in the order written, and the first match picks the message.
        if (throwable instanceof InvalidLoginException) {
          new CustomDialog(LoginActivity.this)
                  .setMessage(R.string.ui_login_sub_credenciaiserradas, 0)
                  .withOkButton(null)
                  .show();
          return;
        }

        throwable.printStackTrace();

        if (throwable instanceof FailedToConnectServerException) {
          new CustomDialog(LoginActivity.this)
                  .setMessage(R.string.ui_login_err_serverdown, 0)
                  .withOkButton(null)
                  .show();
          return;
        }

        if (throwable instanceof AccessDeniedException) {
          new CustomDialog(LoginActivity.this)
                  .setMessage(R.string.ui_login_err_accessdenied, 0)
                  .withOkButton(null)
                  .show();
          return;
        }

        // Any other error type falls through to the general message.
        new CustomDialog(LoginActivity.this)
                .setMessage(R.string.ui_login_err_general, 0)
                .withOkButton(null)
                .show();
      }

      @Override
      public void onCancel() {
        // Cancelling only closes the progress dialog, and the form stays as it was.
        progressDialog.dismiss();
      }
    });

  }

  // Esse método coloca o usuário que logou por último automaticamente no EditText de login
  private void verificarUltimoAcesso() {
    // A null result leaves the field unchanged. Otherwise it is lowercased, so "ABC" becomes
    // "abc".
    loginManager.buscarUltimoLogin(new OperationListener<String>() {
      @Override
      public void onSuccess(String login) {
        if (login != null) {
          Log.i("ultimoLogin", "Último login encontrado com sucesso\nLogin: "+ login);
          mtvLogin.setText(login.toLowerCase());
        }
      }

      @Override
      public void onError(Throwable error) {
        // Errors are only logged, and the login field keeps whatever the layout put there.
        error.printStackTrace();
        Log.i("ultimoLogin", "Erro ao buscar último login: "+ error.getMessage());
      }
    });
  }

}
