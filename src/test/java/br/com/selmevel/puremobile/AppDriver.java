package br.com.selmevel.puremobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import com.google.android.material.navigation.NavigationView;
import com.soundcloud.android.crop.CropImageActivity;

import br.com.selmevel.puremobile.business.DatabaseBusiness;
import br.com.selmevel.puremobile.business.SessionSingletonBusiness;
import br.com.selmevel.puremobile.ui.atendimento.FormAtendimentoActivity;
import br.com.selmevel.puremobile.ui.componentes.fazenda.ListaFazendaActivity;
import br.com.selmevel.puremobile.ui.componentes.graudesangue.ListaGraudeSangueActivity;
import br.com.selmevel.puremobile.ui.login.LoginActivity;
import br.com.selmevel.puremobile.ui.main.MainActivity;
import br.com.selmevel.puremobile.ui.servicos.rgn.FormResenhaActivity;
import br.com.selmevel.puremobile.ui.splash.SplashScreenActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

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
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /**
     * A fresh process on each start: the statics that outlive a test in this JVM are dropped (the
     * app's open database and session, the libraries' singletons bound to the old application),
     * and the external storage holds an empty public Downloads folder as on a device, at one path
     * for the whole JVM (FileProvider keeps its roots in a static cache).
     */
    private static void freshDevice() throws Exception {
        Field helper = DatabaseBusiness.class.getDeclaredField("databaseHelper");
        helper.setAccessible(true);
        if (helper.get(null) != null) {
            ((SQLiteOpenHelper) helper.get(null)).close();
        }
        helper.set(null, null);
        SessionSingletonBusiness.setUsuario(null);
        Object[][] statics = {{SessionSingletonBusiness.class, "atendimento"},
                {SessionSingletonBusiness.class, "atendimentoAlteradoListener"},
                {AppInitializer.class, "sInstance"}, {WorkManagerImpl.class, "sDefaultInstance"},
                {WorkManagerImpl.class, "sDelegatedInstance"}, {LocalBroadcastManager.class, "mInstance"}};
        for (Object[] s : statics) {
            Field field = ((Class<?>) s[0]).getDeclaredField((String) s[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        Path storage = Paths.get("target/device-storage").toAbsolutePath();
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        for (File f : downloads.listFiles()) {
            f.delete();
        }
    }

    /** The splash screen, the database set-up, then the login screen. */
    public static LoginActivity start() throws Exception {
        freshDevice();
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

    /** Taps a list row as a finger does (down and up on it); the row must be laid out. */
    public static void tapRow(RecyclerView list, int position) {
        pressRow(list, position, 50);
    }

    /** Presses a list row past the long-press timeout, then lifts. */
    public static void longPressRow(RecyclerView list, int position) {
        pressRow(list, position, ViewConfiguration.getLongPressTimeout() + 100);
    }

    /** A finger down on the row's centre, held for holdMillis of the main looper's clock, then up. */
    private static void pressRow(RecyclerView list, int position, long holdMillis) {
        waitUntil(() -> list.getLayoutManager().findViewByPosition(position) != null);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + holdMillis, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The position of the first row showing the text, scrolling through the list. */
    public static int rowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.getLayoutManager().findViewByPosition(i);
            if (row != null && showsText(row, text)) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The device's GPS: enabled, allowed, with a fix. */
    public static void gpsFix() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-19.92);
        fix.setLongitude(-43.94);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Clicks the positive button of the dialog on screen. */
    public static void confirmDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a farm in ListaFazendaActivity, opened by the given activity, and hands the result back. */
    public static void pickFarm(Activity caller, String nomeFazenda) {
        ListaFazendaActivity lista = nextActivity(ListaFazendaActivity.class);
        RecyclerView rv = lista.findViewById(R.id.componentes_fazenda_listafazenda_recyclerview);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        tapRow(rv, rowWithText(rv, nomeFazenda));
        lista.findViewById(R.id.componentes_fazenda_listafazenda_fabselectitem).performClick();
        shadowOf(caller).receiveResult(lista.getIntent(), shadowOf(lista).getResultCode(), shadowOf(lista).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** On the attendance list: Novo, pick the farm, save (with a GPS fix), confirm. */
    public static void newAttendance(MainActivity main, String nomeFazenda) {
        gpsFix();
        main.findViewById(R.id.atendimento_listatendimento_fabnovo).performClick();
        FormAtendimentoActivity form = nextActivity(FormAtendimentoActivity.class);
        form.findViewById(R.id.atendimento_formatendimento_btn_fazenda).performClick();
        pickFarm(form, nomeFazenda);
        form.findViewById(R.id.atendimento_formatendimento_btn_save).performClick();
        assertEquals(form.getString(R.string.ui_atendimento_msg_saveok), dialogMessage());
        confirmDialog();
        assertTrue(form.isFinishing());
        shadowOf(main).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** On the attendance list: taps the attendance at the position and Selecionar. */
    public static void selectAttendance(MainActivity main, int position) {
        RecyclerView rv = main.findViewById(R.id.atendimento_listatendimento_recyclerview);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position);
        tapRow(rv, position);
        main.findViewById(R.id.atendimento_listatendimento_fabselecionar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the start: logs in, creates an attendance for the farm and selects it. */
    public static MainActivity startWithAttendance(String nomeFazenda) throws Exception {
        MainActivity main = startLoggedIn();
        newAttendance(main, nomeFazenda);
        selectAttendance(main, 0);
        assertNotNull(SessionSingletonBusiness.getAtendimento());
        return main;
    }

    /** Photo through the picker and the cropper; waits until the form stored the cropped copy. */
    public static void takePhoto(Activity form, int botao, String arquivoSalvo) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        form.findViewById(botao).performClick();
        ShadowActivity.IntentForResult escolha = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(9162, escolha.requestCode);
        shadowOf(form).receiveResult(escolha.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg("foto.jpg"))));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult recorte = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), recorte.intent.getComponent().getClassName());
        shadowOf(form).receiveResult(recorte.intent, Activity.RESULT_OK,
                new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(jpeg("recorte.jpg"))));
        File raiz = RuntimeEnvironment.getApplication().getExternalFilesDir(null).getParentFile();
        waitUntil(() -> exists(raiz, arquivoSalvo));
    }

    private static boolean exists(File dir, String nome) {
        File[] filhos = dir.listFiles();
        if (filhos != null) {
            for (File f : filhos) {
                if (f.getName().equals(nome) || f.isDirectory() && exists(f, nome)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A small real JPEG, as a camera or gallery would hand back. */
    private static File jpeg(String nome) throws Exception {
        BufferedImage img = new BufferedImage(20, 12, BufferedImage.TYPE_INT_RGB);
        img.setRGB(5, 5, 0x3366cc);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), nome);
        ImageIO.write(img, "jpg", f);
        return f;
    }

    /** In ListaGraudeSangueActivity, opened by the form: picks the grade, hands the result back and returns the grade list. */
    public static RecyclerView pickBloodGrade(Activity form, String descricao) {
        ListaGraudeSangueActivity gs = nextActivity(ListaGraudeSangueActivity.class);
        RecyclerView rv = gs.findViewById(R.id.componentes_graudesangue_listagraudesangue_recyclerview);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        tapRow(rv, rowWithText(rv, descricao));
        gs.findViewById(R.id.componentes_graudesangue_listagraudesangue_fabselectitem).performClick();
        shadowOf(form).receiveResult(gs.getIntent(), shadowOf(gs).getResultCode(), shadowOf(gs).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return rv;
    }

    /** RGN list: taps the animal, Resenha, types the ear tag, saves (inspection AC). */
    public static void reviewRgn(MainActivity main, String nomeAnimal, String brinco) {
        openDrawerItem(main, R.id.main_navigationview_menuitem_servico_rgn);
        RecyclerView rv = main.findViewById(R.id.rv_servicos_rgn_listaanimais);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        tapRow(rv, rowWithText(rv, nomeAnimal));
        main.findViewById(R.id.fab_servicos_rgn_resenha_animal).performClick();
        FormResenhaActivity form = nextActivity(FormResenhaActivity.class);
        ((TextView) form.findViewById(R.id.tiet_servicos_rgn_formregistro_brinco)).setText(brinco);
        form.findViewById(R.id.bt_servicos_rgn_formregistro_salvar).performClick();
        waitUntil(form::isFinishing);
        shadowOf(main).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
