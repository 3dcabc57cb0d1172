/*
 * Covers sending a concluded attendance and the daily file cleanup under Robolectric. The send
 * tests conclude an attendance on the conclusion screen and tap a send button. They then run the
 * started AttendanceIntentService themselves, because Robolectric only records started services.
 * Afterwards they check the dialog, the notification, the list status, and what the backend stub
 * stored or refused. The cleanup test backdates one old and one recent file, reopens the login
 * screen to schedule the periodic job, and runs the worker once through a one-time request.
 */
package br.com.selmevel.puremobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import br.com.selmevel.puremobile.business.SessionSingletonBusiness;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.ui.atendimento.AttendanceIntentService;
import br.com.selmevel.puremobile.ui.main.MainActivity;
import br.com.selmevel.puremobile.workers.FileCleanupWorker;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.File;
import java.nio.file.Files;
import java.time.Instant;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sending a concluded attendance (list and painel) and the daily file cleanup. */
@RunWith(RobolectricTestRunner.class)
public class EnvioAtendimentoTest {

    @Test
    public void sendsAConcludedAttendanceFromTheList() throws Exception {
        MainActivity main = AppDriver.startWithAttendance("FAZENDA BOA VISTA");
        long id = SessionSingletonBusiness.getAtendimento().getId();
        AppDriver.reviewRgn(main, "BV LUA", "0203A");
        conclude(main);
        // Received packages are looked for in the ipr folder of the directory named by the same
        // stub.dir property that BackendStubProcess uses.
        File ipr = new File(System.getProperty("stub.dir", "target/stub"), "ipr");
        // Files already present are recorded, so only the package from this send is matched below.
        List<String> antes = Arrays.asList(ipr.list());

        menuEnviar(main, openList(main)).performClick();
        // The click only started the service, so it is run here before any result can show.
        AttendanceIntentService service = runStartedService();

        assertEquals(main.getString(R.string.ui_atendimento_msg_sendok), AppDriver.dialogMessage());
        // The service left the foreground and shows the result.
        assertTrue(shadowOf(service).isForegroundStopped());
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().stream().anyMatch(n ->
                "Atendimento enviado com sucesso!".equals(n.extras.getString(Notification.EXTRA_TITLE))));
        // The list the app opens again shows it sent.
        RecyclerView rv = openList(AppDriver.nextActivity(MainActivity.class));
        // The list is read from the newly started MainActivity and polled until its first row
        // shows the success status.
        AppDriver.waitUntil(() -> Atendimento.StatusAtendimento.SUCESSO.getStatus().equals(status(rv, 0)));
        // The stand-in checked the hash and kept the package, with the attendance's package.json.
        File[] novos = ipr.listFiles((d, n) -> n.startsWith(id + "_user9001_") && n.endsWith(".zip") && !antes.contains(n));
        assertEquals(1, novos.length);
        try (ZipFile zip = new ZipFile(novos[0])) {
            // The archive keeps package.json under a folder named by the attendance id.
            assertNotNull(zip.getEntry(id + "/package.json"));
        }
    }

    @Test
    public void aRefusedSendShowsItsMessageAndCanBeSentAgain() throws Exception {
        // The stand-in refuses packages of this farm (data.json envioRecusado).
        MainActivity main = AppDriver.startWithAttendance("SITIO SANTA LUZIA");
        // An animal is reviewed because the conclusion refuses to save with nothing inspected.
        AppDriver.reviewRgn(main, "SL AURORA", "0021A");
        conclude(main);
        // This time the send starts from the painel.
        AppDriver.openDrawerItem(main, R.id.main_navigationview_menuitem_padrao_painel);
        assertEquals(View.VISIBLE, main.findViewById(R.id.cl_main_painel_principal_enviaratendimento).getVisibility());

        main.findViewById(R.id.fab_main_painel_principal_enviaratendimento).performClick();
        // The returned service is not needed here, only the dialog it leaves.
        runStartedService();

        assertEquals(main.getString(R.string.ui_atendimento_err_servidor_rejeitou), AppDriver.dialogMessage());
        AppDriver.confirmDialog();
        RecyclerView rv = openList(main);
        // After a refusal the row shows the failure status, and the send button stays visible so
        // the attendance can be sent again.
        AppDriver.waitUntil(() -> Atendimento.StatusAtendimento.FALHA.getStatus().equals(status(rv, 0)));
        assertEquals(View.VISIBLE, menuEnviar(main, rv).getVisibility());
    }

    @Test
    public void theDailyCleanupDeletesFilesOlderThanSixtyDays() throws Exception {
        // Each opening of the login screen schedules the daily cleanup: one periodic job stays.
        AppDriver.start();
        Application app = RuntimeEnvironment.getApplication();
        File pasta = new File(app.getExternalFilesDir(null), "PureM/Atendimentos/7");
        // At 61 days this file is past the sixty-day limit, while the 59-day file stays under it.
        File velho = arquivo(pasta, "7_user9001_20261001_100000.zip", 61);
        File recente = arquivo(pasta, "package.json", 59);
        // Opening the login screen again must not add a second job, since the tag query must still
        // return one.
        AppDriver.start();
        WorkManager wm = WorkManager.getInstance(app);
        List<WorkInfo> diaria = wm.getWorkInfosByTag(FileCleanupWorker.class.getName()).get();
        assertEquals(1, diaria.size());
        // An unfinished state means the periodic job is still scheduled.
        assertFalse(diaria.get(0).getState().isFinished());

        // WorkManager runs the worker (its period is a day, so here it is asked for one run now).
        OneTimeWorkRequest agora = OneTimeWorkRequest.from(FileCleanupWorker.class);
        wm.enqueue(agora);
        // Polls the one-time request's state until it reports success.
        AppDriver.waitUntil(() -> estado(wm, agora) == WorkInfo.State.SUCCEEDED);
        assertFalse(velho.exists());
        assertTrue(recente.exists());
    }

    private static WorkInfo.State estado(WorkManager wm, OneTimeWorkRequest request) {
        try {
            WorkInfo info = wm.getWorkInfoById(request.getId()).get();
            // Null while WorkManager holds no info for the id.
            return info == null ? null : info.getState();
        } catch (Exception e) {
            // get() throws checked exceptions, and wrapping them lets estado be called inside the
            // waitUntil lambda.
            throw new AssertionError(e);
        }
    }

    private static File arquivo(File pasta, String nome, int diasAtras) throws Exception {
        pasta.mkdirs();
        File f = new File(pasta, nome);
        Files.write(f.toPath(), new byte[] {1, 2, 3});
        // Backdates the file by the given number of days, and the setup fails if the file system
        // refuses the new time.
        assertTrue(f.setLastModified(Instant.now().toEpochMilli() - TimeUnit.DAYS.toMillis(diasAtras)));
        return f;
    }

    /** Conclusion screen: type, responsible, boleto in one installment, save. */
    static void conclude(MainActivity main) {
        // A GPS fix is set first, because the save is refused when GPS is off.
        AppDriver.gpsFix();
        AppDriver.openDrawerItem(main, R.id.main_navigationview_menuitem_padrao_concluir);
        ((Spinner) main.findViewById(R.id.conclusao_dashboardconclusao_ms_tipoatendimento)).setSelection(1);
        ((TextView) main.findViewById(R.id.conclusao_dashboardconclusao_tv_nomeresponsavel)).setText("JOAO DA SILVA");
        ((TextView) main.findViewById(R.id.conclusao_dashboardconclusao_tv_documentoresponsavel)).setText("12345678900");
        Spinner forma = main.findViewById(R.id.conclusao_dashboardconclusao_sp_formapagamento);
        Spinner parcelas = main.findViewById(R.id.conclusao_dashboardconclusao_sp_parcelamento);
        // The screen loads its lists in steps, replacing the installments list a few times: wait until it settles.
        Object[] ultima = {null};
        int[] estavel = {0};
        AppDriver.waitUntil(() -> {
            Object lista = parcelas.getAdapter();
            // Counts consecutive polls that see the same installments adapter, and any replacement
            // resets the count to zero.
            estavel[0] = lista != null && lista == ultima[0] ? estavel[0] + 1 : 0;
            ultima[0] = lista;
            // Both spinners need a real row beyond the hint, and the installments adapter must
            // stay the same for 20 polls in a row.
            return forma.getAdapter() != null && forma.getAdapter().getCount() > 1
                    && lista != null && parcelas.getAdapter().getCount() > 1 && estavel[0] >= 20;
        });
        // Row 1 is the first real option of each spinner: the payment form and the single
        // instalment.
        forma.setSelection(1);
        parcelas.setSelection(1);
        // Drains the looper so both selections are delivered before saving.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.conclusao_dashboardconclusao_btn_save).performClick();
        assertEquals(main.getString(R.string.ui_conclusao_msg_saveok), AppDriver.dialogMessage());
        AppDriver.confirmDialog();
    }

    static RecyclerView openList(MainActivity main) {
        AppDriver.openDrawerItem(main, R.id.main_navigationview_menuitem_padrao_todos);
        RecyclerView rv = main.findViewById(R.id.atendimento_listatendimento_recyclerview);
        // Waits until at least one attendance row is bound.
        AppDriver.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    static String status(RecyclerView rv, int position) {
        // Null while the row has no view, so a poll on this status just keeps waiting.
        View row = rv.getLayoutManager().findViewByPosition(position);
        return row == null ? null : ((TextView) row.findViewById(R.id.atendimento_listatendimento_et_status)).getText().toString();
    }

    /** On the list: taps the attendance and opens the action menu; returns its Enviar button. */
    static View menuEnviar(MainActivity main, RecyclerView rv) {
        // Taps the first row to select the attendance before opening its menu.
        AppDriver.tapRow(rv, 0);
        FloatingActionMenu menu = main.findViewById(R.id.atendimento_listatendimento_fabmenu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            // the menu's own button is the one without an id
            if (child instanceof FloatingActionButton && child.getId() == View.NO_ID) {
                child.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.atendimento_listatendimento_fabenviar);
    }

    /** Runs the service the app started as the device does: its worker thread handles the intent. */
    static AttendanceIntentService runStartedService() {
        // Takes the next started-service intent recorded by Robolectric, and null means the click
        // started nothing.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        assertEquals(AttendanceIntentService.class.getName(), started.getComponent().getClassName());
        // startCommand's flags 0 and start id 1 stand for a first start, and get returns the
        // service for the shadow checks.
        return Robolectric.buildIntentService(AttendanceIntentService.class, started).create().startCommand(0, 1).get();
    }
}
