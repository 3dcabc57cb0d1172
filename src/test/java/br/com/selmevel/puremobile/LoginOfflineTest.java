package br.com.selmevel.puremobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import br.com.selmevel.puremobile.business.SessionSingletonBusiness;
import br.com.selmevel.puremobile.ui.login.LoginActivity;
import br.com.selmevel.puremobile.ui.main.MainActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/**
 * Runs in its own JVM (pom.xml, offline-test) whose hosts file is written here: the app's names at
 * the stand-in (online), at an address where nothing answers (server down), or absent (offline).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginOfflineTest {

    private static void rede(String endereco) throws Exception {
        String nomes = "";
        if (endereco != null) {
            for (String linha : Files.readAllLines(Paths.get("stubs/backend/hosts"))) {
                if (linha.startsWith("127.0.0.1 ")) {
                    nomes = linha.replace("127.0.0.1 ", endereco + " ") + "\n";
                }
            }
        }
        // If jdk.net.hosts.file is not set, Paths.get receives null and the test fails here.
        // createDirectories lets the write succeed when the parent folder does not exist yet.
        Path hosts = Paths.get(System.getProperty("jdk.net.hosts.file"));
        Files.createDirectories(hosts.getParent());
        Files.writeString(hosts, nomes);
    }

    @Test
    public void logoutThenOfflineLoginWithTheLastLoginPrefilled() throws Exception {
        // Logs in online first so the user and the stored password reach the local database, and
        // keeps the token for the final comparison.
        rede("127.0.0.1");
        MainActivity main = AppDriver.startLoggedIn();
        String token = SessionSingletonBusiness.getUsuario().getTokenUsuario();

        NavigationView nav = main.findViewById(R.id.nv_main_navigation);
        nav.getMenu().performIdentifierAction(R.id.main_navigationview_menuitem_logout, 0);
        // Logout asks first; only after confirmDialog does MainActivity finish and the session
        // user become null.
        assertEquals(main.getString(R.string.ui_login_mensagem_alerta_logout), AppDriver.dialogMessage());
        AppDriver.confirmDialog();
        assertTrue(main.isFinishing());
        assertNull(SessionSingletonBusiness.getUsuario());
        AppDriver.nextActivity(LoginActivity.class);

        // The network is gone; the app starts again (dropping the permission request MainActivity left).
        rede(null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        LoginActivity login = AppDriver.start();
        TextView campo = login.findViewById(R.id.login_login_loginactivity_tv_login);
        // The login field is filled asynchronously, so the test polls until it shows the last user
        // instead of reading it at once.
        AppDriver.waitUntil(() -> AppDriver.USER.equals(campo.getText().toString()));

        // A wrong password is refused offline as well, so the local login still checks the
        // password against what was stored.
        AppDriver.typeLogin(login, AppDriver.USER, "errada", false);
        assertEquals(login.getString(R.string.ui_login_sub_credenciaiserradas), AppDriver.dialogMessage());
        AppDriver.confirmDialog();

        AppDriver.typeLogin(login, AppDriver.USER, AppDriver.PASSWORD, false);
        main = AppDriver.nextActivity(MainActivity.class);
        assertEquals("JOAO TECNICO", LoginTest.text(main.findViewById(R.id.nv_main_navigation), R.id.main_textview_username));
        // No /auth went out (it gives a new token): the user came from the local database.
        assertEquals(token, SessionSingletonBusiness.getUsuario().getTokenUsuario());
    }

    @Test
    public void serverDownIsReported() throws Exception {
        // Names now resolve to an address that gives no answer: the app reports the server as down
        // and writes no user row.
        rede("127.0.0.2");
        LoginActivity login = AppDriver.start();
        AppDriver.typeLogin(login, AppDriver.USER, AppDriver.PASSWORD, false);
        assertEquals(login.getString(R.string.ui_login_err_serverdown), AppDriver.dialogMessage());
        assertEquals(0, LoginTest.count("SELECT COUNT(*) FROM Usuario"));
    }
}
