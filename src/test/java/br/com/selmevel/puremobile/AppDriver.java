package br.com.selmevel.puremobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.startup.InitializationProvider;

import com.google.android.material.navigation.NavigationView;

import br.com.selmevel.puremobile.ui.login.LoginActivity;
import br.com.selmevel.puremobile.ui.main.MainActivity;
import br.com.selmevel.puremobile.ui.splash.SplashScreenActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app as a user does: from the launcher activity, through the screens. */
public final class AppDriver {
    public static final String USER = "tecnico1";
    public static final String PASSWORD = "senha123";

    private AppDriver() {
    }

    /** Runs the main looper until the condition holds; background work runs meanwhile. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity that the app starts and brings it up. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T nextActivity(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** The splash screen, the database set-up, then the login screen. */
    public static LoginActivity start() {
        // The device creates the manifest's providers at start; Robolectric leaves this one to us.
        Robolectric.setupContentProvider(InitializationProvider.class, "br.com.selmevel.puremobile.androidx-startup");
        // A device has an ANDROID_ID; Robolectric's settings start without one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        return nextActivity(LoginActivity.class);
    }

    public static void typeLogin(LoginActivity login, String user, String password, boolean atualizarCriadores) {
        ((TextView) login.findViewById(R.id.login_login_loginactivity_tv_login)).setText(user);
        ((TextView) login.findViewById(R.id.login_login_loginactivity_tv_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.login_login_loginactivity_cb_atualizarcriadores)).setChecked(atualizarCriadores);
        login.findViewById(R.id.login_login_loginactivity_bt_enter).performClick();
    }

    /** From the start, logs in online against the backend stand-in and opens the main screen. */
    public static MainActivity startLoggedIn() throws Exception {
        BackendStubProcess.start();
        LoginActivity login = start();
        typeLogin(login, USER, PASSWORD, true);
        return nextActivity(MainActivity.class);
    }

    /** Waits for a shown dialog other than a progress dialog and returns its message text. */
    public static String dialogMessage() {
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog) && d.isShowing();
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertNotNull(message);
        return message.getText().toString();
    }

    public static void openDrawerItem(MainActivity main, int itemId) {
        NavigationView nav = main.findViewById(R.id.nv_main_navigation);
        MenuItem item = nav.getMenu().findItem(itemId);
        assertNotNull(item);
        assertEquals(true, nav.getMenu().performIdentifierAction(itemId, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
