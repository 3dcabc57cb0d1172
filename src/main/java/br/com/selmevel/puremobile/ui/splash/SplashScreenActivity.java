/*
 * Picks a splash theme by checking whether the current date falls in a hard-coded period, then
 * initializes Firebase. After a 3000 ms delay it runs InitializerManager.initialize. On success it
 * opens LoginActivity and finishes itself. On failure it shows a CustomDialog whose content
 * depends on whether a Throwable was supplied.
 */
package br.com.selmevel.puremobile.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.core.helpers.CustomDialog;
import br.com.selmevel.puremobile.managers.EventManager;
import br.com.selmevel.puremobile.managers.InitializerManager;
import br.com.selmevel.puremobile.ui.login.LoginActivity;

import com.google.firebase.FirebaseApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SplashScreenActivity extends AppCompatActivity {

    protected EventManager eventManager;
    /**
     * Captured when the activity object is constructed, before onCreate, so the theme check
     * compares against that instant rather than the moment the check runs.
     */
    private Date dataAtual = new Date();

    /**
     * setTheme must come before super.onCreate so the chosen splash style applies to the window
     * the superclass sets up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //Configura o estilo de fundo da Splash Screen.
        if (defineTemaBlackSelmevel()) {
            setTheme(R.style.SplashScreenBlack);
        } else {
            setTheme(R.style.SplashScreen);
        }

        super.onCreate(savedInstanceState);

        // Inicializa um gerenciador de evento
        eventManager = new EventManager(getApplicationContext());

        // Força a inicialização do Firebase
        FirebaseApp.initializeApp(this);

        // Aguarda alguns segundos exibindo a Splash Activity
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Realiza a inicialização do aplicativo
                InitializerManager initializerManager = new InitializerManager(SplashScreenActivity.this);
                // Runs on the main thread, since the Handler is created on it in onCreate, so the
                // callbacks below can open activities and show dialogs directly.
                initializerManager.initialize(new OperationListener<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        // Fecha a splash screen e abre a activity de login
                        Intent intentUsuarios = new Intent(SplashScreenActivity.this, LoginActivity.class);
                        SplashScreenActivity.this.startActivity(intentUsuarios);
                        // Finishing removes the splash from the back stack, so Back on the login
                        // screen does not return here.
                        SplashScreenActivity.this.finish();
                    }

                    @Override
                    public void onError(Throwable ex) {
                        // When ex is null, the string concatenation prints "null" for both parts
                        // instead of throwing.
                        Log.i("versaoNova", "Erro: " + ex + " - Msg: " + (ex != null ? ex.getMessage() : null));
                        // A non-null error shows its message as the title and toString() as the
                        // body, with no OK handler, so the splash stays open. A null error shows a
                        // fixed resource message whose OK button finishes the activity.
                        if (ex != null) {
                            new CustomDialog(SplashScreenActivity.this)
                                    .setTitle(ex.getMessage())
                                    .setMessage(ex.toString())
                                    .show();
                        } else {
                            // Mostra a mensagem que houve um erro ao inicializar o APP
                            new CustomDialog(SplashScreenActivity.this)
                                    .setMessage(R.string.ui_splash_msgerro, 0)
                                    .withOkButton(new OperationListener<Void>() {
                                        @Override
                                        public void onSuccess(Void data) {
                                            // Encerra a splash screen
                                            SplashScreenActivity.this.finish();
                                        }
                                    }).show();
                        }
                    }
                });
            }
        }, 3000);
    }

    /**
     * Returns true only when dataAtual is strictly after the start date's midnight and strictly
     * before the end date's midnight, so no moment on the end day itself counts.
     */
    private boolean defineTemaBlackSelmevel() {
        String inicioBlackSelmevel = "01/11/2024";
        String fimBlackSelmevel = "30/11/2024";

        // The pattern is numeric, so the default locale does not change how these strings parse.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Date dataInicio = null, dataFim = null;

        try {
            // Faz o parsing das datas de início e fim do período
            dataInicio = sdf.parse(inicioBlackSelmevel);
            dataFim = sdf.parse(fimBlackSelmevel);

        } catch (ParseException e) {
            // If parsing fails, the dates stay null, the check below is skipped and the default
            // theme is used.
            e.printStackTrace();
        }

        // Verificar se a data atual está dentro do intervalo desejado
        if (dataAtual != null && dataInicio != null && dataFim != null) {
            if (dataAtual.after(dataInicio) && dataAtual.before(dataFim)) {
                return true;
            }
        }

        return false;
    }
}
