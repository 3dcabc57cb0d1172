/*
 * Exercises the online login flow against the backend and checks the drawer, the reference data
 * synced into the local SQLite database, permission prompts, refusals and the prefilled last user.
 * Two helpers are shared with LoginOfflineTest: text reads a TextView from the drawer header, and
 * count runs a scalar SQL query on DatabaseBusiness's database. Remote Config values come from the
 * static FirebaseRemoteConfig.PUBLICADOS map, so a test that changes it puts the old value back in
 * a finally block. The looper runs paused, so asynchronous UI results are awaited with
 * AppDriver.waitUntil rather than read at once.
 */
package br.com.selmevel.puremobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.DatabaseUtils;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import br.com.selmevel.puremobile.business.DatabaseBusiness;
import br.com.selmevel.puremobile.business.SessionSingletonBusiness;
import br.com.selmevel.puremobile.ui.atendimento.ListAtendimentoFragment;
import br.com.selmevel.puremobile.ui.login.LoginActivity;
import br.com.selmevel.puremobile.ui.main.MainActivity;
import br.com.selmevel.puremobile.ui.utils.ConfigManager;


import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginTest {

    @Test
    public void onlineLoginSyncsReferenceDataAndOpensMain() throws Exception {
        // startLoggedIn ends on MainActivity after an online login, so each count below reflects
        // what that one sync wrote.
        MainActivity main = AppDriver.startLoggedIn();

        NavigationView nav = main.findViewById(R.id.nv_main_navigation);
        assertEquals("JOAO TECNICO", text(nav, R.id.main_textview_username));
        assertEquals("TECNICO1", text(nav, R.id.main_textview_useremail));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof ListAtendimentoFragment);
        assertNotNull(main.findViewById(R.id.atendimento_listatendimento_recyclerview));
        // Published as true: the RGD/GR item shows.
        assertTrue(nav.getMenu().findItem(R.id.main_navigationview_menuitem_servico_rgdgr).isVisible());
        assertTrue(ConfigManager.isMenuOptionRGDGREnabled());

        // The password is kept only as a salted hash.
        assertEquals(1, count("SELECT COUNT(*) FROM Usuario WHERE loginUsuario = ? AND senhaUsuario LIKE '%:%'", "TECNICO1"));
        assertEquals(0, count("SELECT COUNT(*) FROM Usuario WHERE senhaUsuario LIKE ?", "%" + AppDriver.PASSWORD + "%"));
        // Each count is exact, so a missing table row or a row stored twice by the sync fails the
        // test.
        assertEquals(4, count("SELECT COUNT(*) FROM TipoPagamento"));
        assertEquals(3, count("SELECT COUNT(*) FROM TipoParcelamento"));
        assertEquals(4, count("SELECT COUNT(*) FROM Cidade"));
        assertEquals(4, count("SELECT COUNT(*) FROM TipoPelagem"));
        assertEquals(9, count("SELECT COUNT(*) FROM TipoSangue"));
        assertEquals(4, count("SELECT COUNT(*) FROM ParametroDesconto"));
        assertEquals(4, count("SELECT COUNT(*) FROM Faixa"));
        assertEquals(2, count("SELECT COUNT(*) FROM Promocao"));
        // "Atualizar criadores" ticked: every breeder, not only the user's, with their farms.
        assertEquals(5, count("SELECT COUNT(*) FROM Criador"));
        // Checks that a farm is tied to its breeder id, not only that farms were counted.
        assertEquals(1, count("SELECT COUNT(*) FROM Fazenda WHERE nomeFazenda = ? AND idCriador = ?", "CHACARA FERREIRA", "1004"));
        assertEquals(7, count("SELECT COUNT(*) FROM Fazenda"));
    }

    @Test
    public void mainAsksForTheMissingGrantsAndBackAsksBeforeLeaving() throws Exception {
        // Location is granted, the camera is not.
        AppDriver.gpsFix();
        // gpsFix runs before start, so location is already granted. The last permission request
        // must therefore include CAMERA.
        MainActivity main = AppDriver.startLoggedIn();
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));

        // The first back pops the list's entry and asks; with nothing left to pop, back still asks.
        main.onBackPressed();
        // Two presses reach the exit question whether or not a back-stack entry was left to pop.
        main.onBackPressed();
        assertEquals(main.getString(R.string.ui_main_msg_confirmexit), AppDriver.dialogMessage());
        // Showing the dialog does not finish the activity; only confirming it does.
        assertFalse(main.isFinishing());
        AppDriver.confirmDialog();
        assertTrue(main.isFinishing());
    }

    @Test
    public void refusalsShowTheirMessages() throws Exception {
        BackendStubProcess.start();
        LoginActivity login = AppDriver.start();

        // An empty password is refused with the blank-fields message.
        AppDriver.typeLogin(login, AppDriver.USER, "", false);
        assertEquals(login.getString(R.string.ui_login_err_campos_em_branco), AppDriver.dialogMessage());
        AppDriver.confirmDialog();

        AppDriver.typeLogin(login, AppDriver.USER, "errada", false);
        assertEquals(login.getString(R.string.ui_login_sub_credenciaiserradas), AppDriver.dialogMessage());
        AppDriver.confirmDialog();

        // The device check refuses it.
        AppDriver.typeLogin(login, "bloqueado", "senha789", false);
        assertEquals(login.getString(R.string.ui_login_err_accessdenied), AppDriver.dialogMessage());
        AppDriver.confirmDialog();

        // After the three refusals the login screen stays open, no activity was started and no
        // user row was written.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(0, count("SELECT COUNT(*) FROM Usuario"));
    }

    @Test
    public void theLastUserToLogInIsPrefilled() throws Exception {
        // Starts the backend itself instead of calling startLoggedIn, so two different users can
        // log in one after the other in the same activity chain.
        BackendStubProcess.start();
        LoginActivity login = AppDriver.start();
        AppDriver.typeLogin(login, AppDriver.USER, AppDriver.PASSWORD, false);
        login = logout(AppDriver.nextActivity(MainActivity.class));
        // logout returned the new LoginActivity, and the second user types into it.
        AppDriver.typeLogin(login, "tecnico2", "abc456", false);
        login = logout(AppDriver.nextActivity(MainActivity.class));
        TextView campo = login.findViewById(R.id.login_login_loginactivity_tv_login);
        // The prefill follows the most recent login, tecnico2, not the first user.
        AppDriver.waitUntil(() -> "tecnico2".equals(campo.getText().toString()));
    }

    /**
     * Taps the drawer's logout item, confirms the dialog and returns the LoginActivity that starts
     * next.
     */
    private static LoginActivity logout(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.nv_main_navigation)).getMenu()
                .performIdentifierAction(R.id.main_navigationview_menuitem_logout, 0);
        AppDriver.confirmDialog();
        return AppDriver.nextActivity(LoginActivity.class);
    }

    @Test
    public void drawerGroupsFollowTheAttendanceAndRemoteConfig() throws Exception {
        // PUBLICADOS is static and outlives this test, so the finally block restores "true", the
        // value onlineLoginSyncsReferenceDataAndOpensMain expects.
        FirebaseRemoteConfig.PUBLICADOS.put("menu_option_rgdgr_enabled", "false");
        try {
            BackendStubProcess.start();
            LoginActivity login = AppDriver.start();
            AppDriver.typeLogin(login, AppDriver.USER, AppDriver.PASSWORD, false);
            MainActivity main = AppDriver.nextActivity(MainActivity.class);
            // "Atualizar criadores" not ticked: only the user's breeders.
            assertEquals(3, count("SELECT COUNT(*) FROM Criador"));

            NavigationView nav = main.findViewById(R.id.nv_main_navigation);
            Menu menu = nav.getMenu();
            // grupos and itens are parallel: itens[g] lists the sub-menu items of grupos[g].
            // Before an attendance is chosen every group is hidden, yet each item already exists.
            int[] grupos = {R.id.main_navigationview_menuitem_servico, R.id.main_navigationview_menuitem_relatorios,
                    R.id.main_navigationview_menuitem_concluir};
            int[][] itens = {
                    {R.id.main_navigationview_menuitem_servico_rgn, R.id.main_navigationview_menuitem_servico_rgdgd,
                            R.id.main_navigationview_menuitem_servico_rgdgc, R.id.main_navigationview_menuitem_servico_reposicao,
                            R.id.main_navigationview_menuitem_servico_rgdgr, R.id.main_navigationview_menuitem_servico_reclassificacao,
                            R.id.main_navigationview_menuitem_servico_rf},
                    {R.id.main_navigationview_menuitem_relatorios_naoaptos, R.id.main_navigationview_menuitem_relatorios_pendencias},
                    {R.id.main_navigationview_menuitem_padrao_concluir}};
            assertTrue(menu.findItem(R.id.main_navigationview_menuitem_padrao_todos).isVisible());
            assertTrue(menu.findItem(R.id.main_navigationview_menuitem_padrao_painel).isVisible());
            assertTrue(menu.findItem(R.id.main_navigationview_menuitem_logout).isVisible());
            for (int g = 0; g < grupos.length; g++) {
                assertFalse(menu.findItem(grupos[g]).isVisible());
                for (int item : itens[g]) {
                    assertNotNull(menu.findItem(grupos[g]).getSubMenu().findItem(item));
                }
            }
            assertFalse(menu.findItem(R.id.main_navigationview_menuitem_servico_rgdgr).isVisible());
            assertFalse(ConfigManager.isMenuOptionRGDGREnabled());

            // Creating and selecting an attendance at FAZENDA BOA VISTA makes all three groups
            // visible. RGD/GR stays hidden because remote config published false.
            AppDriver.newAttendance(main, "FAZENDA BOA VISTA");
            AppDriver.selectAttendance(main, 0);
            for (int grupo : grupos) {
                assertTrue(menu.findItem(grupo).isVisible());
            }
            assertTrue(menu.findItem(R.id.main_navigationview_menuitem_servico_rgn).isVisible());
            assertFalse(menu.findItem(R.id.main_navigationview_menuitem_servico_rgdgr).isVisible());
            // With an attendance selected, the header's top part is gone and the header shows that
            // attendance's breeder, farm and debit flag.
            assertEquals(View.GONE, nav.getHeaderView(0).findViewById(R.id.main_navigationview_header_top).getVisibility());
            assertEquals("AGROPECUARIA BOA VISTA LTDA", text(nav, R.id.main_navheader_et_nomecriador));
            assertEquals("FAZENDA BOA VISTA", text(nav, R.id.main_navheader_et_nomefazenda));
            assertEquals(main.getString(R.string.global_nao), text(nav, R.id.main_navheader_et_criadordebito));
        } finally {
            FirebaseRemoteConfig.PUBLICADOS.put("menu_option_rgdgr_enabled", "true");
        }
    }

    /**
     * Searches only the first header view, so the id must belong to it and be a TextView, or the
     * cast fails.
     */
    static String text(NavigationView nav, int id) {
        return ((TextView) nav.getHeaderView(0).findViewById(id)).getText().toString();
    }

    /**
     * Returns the first column of the first row as a long. args bind to the ? placeholders in
     * order, e.g. count("... WHERE loginUsuario = ?", "TECNICO1").
     */
    static long count(String sql, String... args) {
        return DatabaseUtils.longForQuery(DatabaseBusiness.getDatabase(), sql, args);
    }
}
