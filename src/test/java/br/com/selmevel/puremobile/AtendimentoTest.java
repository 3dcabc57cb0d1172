/*
 * Robolectric tests that drive attendance screens end to end by clicking views, answering dialogs
 * and filling fields, then check both the screens and the database tables read through
 * DatabaseBusiness.getDatabase(). Each test starts from AppDriver.startLoggedIn or
 * startWithAttendance and moves through the FAB menu, the attendance form, the farm list and the
 * RGN screens. Child activity results are never routed automatically, so each test passes them
 * back by hand with receiveResult. The private helpers must be called in order: openForm, then
 * searchAndPickFarm, then save. The count and inspecoesPorTipo helpers read table state directly
 * and do not go through the UI.
 */
package br.com.selmevel.puremobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.business.DatabaseBusiness;
import br.com.selmevel.puremobile.business.SessionSingletonBusiness;
import br.com.selmevel.puremobile.ui.atendimento.FormAtendimentoActivity;
import br.com.selmevel.puremobile.ui.componentes.fazenda.ListaFazendaActivity;
import br.com.selmevel.puremobile.ui.dashboard.PainelPrincipalFragment;
import br.com.selmevel.puremobile.ui.main.MainActivity;
import br.com.selmevel.puremobile.ui.servicos.rgn.FormResenhaActivity;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.navigation.NavigationView;

import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AtendimentoTest {

    @Test
    public void createsAndSelectsAnAttendance() throws Exception {
        MainActivity main = AppDriver.startLoggedIn();
        AppDriver.gpsFix();
        FormAtendimentoActivity form = openForm(main);
        searchAndPickFarm(form, "BOA VISTA", 2, "FAZENDA BOA VISTA");
        save(form);
        assertEquals(form.getString(R.string.ui_atendimento_msg_saveok), AppDriver.dialogMessage());
        AppDriver.confirmDialog();
        // Hands the form's result code and intent to MainActivity by hand, since the shadowed
        // activity does not deliver onActivityResult by itself.
        shadowOf(main).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

        // Compares per-type inspection counts written for the new attendance; the TreeMap from
        // inspecoesPorTipo sorts keys, so this string is stable across runs.
        assertEquals("{RECLASSIFICACAO=1, REPOSICAO=1, RGDFEMEA=1, RGDGD=2, RGDMACHO=1, RGN=3}", inspecoesPorTipo().toString());

        AppDriver.selectAttendance(main, 0);
        assertEquals("FAZENDA BOA VISTA", SessionSingletonBusiness.getAtendimento().getFazenda().getNomeFazenda());
        // Polls rather than asserting once, because the panel text is expected only after a wait;
        // the later checks on the same panel assume this one has passed.
        AppDriver.waitUntil(() -> "AGROPECUARIA BOA VISTA LTDA".equals(text(main, R.id.tiet_main_painel_principal_nomecriador)));
        assertEquals("FAZENDA BOA VISTA", text(main, R.id.tiet_main_painel_principal_fazendacriador));
        assertEquals("ASSOCIADO", text(main, R.id.tiet_main_painel_principal_desctipocriador));
        assertEquals(main.getString(R.string.global_nao), text(main, R.id.main_navheader_et_criadordebito));
        NavigationView nav = main.findViewById(R.id.nv_main_navigation);
        assertTrue(nav.getMenu().findItem(R.id.main_navigationview_menuitem_servico).isVisible());
        assertTrue(nav.getMenu().findItem(R.id.main_navigationview_menuitem_relatorios).isVisible());
        assertTrue(nav.getMenu().findItem(R.id.main_navigationview_menuitem_concluir).isVisible());
    }

    @Test
    public void refusesWithoutGpsWhenAlreadyOpenAndWhenTheServerFails() throws Exception {
        MainActivity main = AppDriver.startLoggedIn();
        Application app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is turned off before the form opens, so the first save must refuse with the GPS
        // error and write nothing.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        FormAtendimentoActivity form = openForm(main);
        searchAndPickFarm(form, "VALE VERDE", 1, "FAZENDA VALE VERDE");
        save(form);
        assertEquals(form.getString(R.string.ui_atendimento_err_gps), AppDriver.dialogMessage());
        AppDriver.confirmDialog();
        assertEquals(0, count("SELECT * FROM Atendimento"));
        // OK asks for the location permission; the user grants it and turns the GPS on.
        assertEquals(FormAtendimentoActivity.REQUEST_PERMISSION_GPS, shadowOf(form).getLastRequestedPermission().requestCode);
        AppDriver.gpsFix();
        // Two grant results of 0, which is PackageManager.PERMISSION_GRANTED, passed with the
        // permissions the form itself requested.
        form.onRequestPermissionsResult(FormAtendimentoActivity.REQUEST_PERMISSION_GPS,
                shadowOf(form).getLastRequestedPermission().requestedPermissions, new int[]{0, 0});
        assertEquals(form.getString(R.string.ui_atendimento_msg_gpspermissionok), AppDriver.dialogMessage());
        AppDriver.confirmDialog();

        // The same form, still holding the farm, saves now that a fix is available.
        save(form);
        assertEquals(form.getString(R.string.ui_atendimento_msg_saveok), AppDriver.dialogMessage());
        AppDriver.confirmDialog();

        // A second attendance for the same farm is refused as already in progress, so the table
        // still holds one row afterwards.
        form = openForm(main);
        searchAndPickFarm(form, "VALE VERDE", 1, "FAZENDA VALE VERDE");
        save(form);
        assertEquals(form.getString(R.string.ui_atendimento_err_andamento), AppDriver.dialogMessage());
        AppDriver.confirmDialog();
        assertEquals(1, count("SELECT * FROM Atendimento"));

        // Farm 507 is also listed under a second breeder; the portal refuses its reposicao data for that one.
        form = openForm(main);
        searchAndPickFarm(form, "DIVISA", 1, "FAZENDA DIVISA");
        save(form);
        assertEquals("Falha ao carregar dados de Reposição", AppDriver.dialogMessage());
        // The form stays open while the error dialog shows and only starts finishing once the
        // dialog is confirmed.
        assertFalse(form.isFinishing());
        AppDriver.confirmDialog();
        assertTrue(form.isFinishing());
    }

    @Test
    public void breederInDebtIsReleasedOnlyWithTheRightCounterKey() throws Exception {
        MainActivity main = AppDriver.startLoggedIn();
        AppDriver.newAttendance(main, "FAZENDA PEREIRA");
        RecyclerView rv = main.findViewById(R.id.atendimento_listatendimento_recyclerview);
        // Waits for the new attendance to reach the list before tapping it; tapping row 0 earlier
        // could miss it.
        AppDriver.waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        AppDriver.tapRow(rv, 0);

        openFabMenu(main);
        // For a breeder with debt the menu offers release and hides select; both are checked with
        // the menu open.
        assertEquals(View.VISIBLE, main.findViewById(R.id.atendimento_listatendimento_fabliberaratendimento).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.atendimento_listatendimento_fabselecionar).getVisibility());

        // The debt button only shows an informational dialog and leaves the attendance blocked.
        main.findViewById(R.id.atendimento_listatendimento_fabdebito).performClick();
        assertEquals(main.getString(R.string.ui_atendimento_msg_update_criadorcomdebito), AppDriver.dialogMessage());
        AppDriver.confirmDialog();

        openFabMenu(main);
        main.findViewById(R.id.atendimento_listatendimento_fabliberaratendimento).performClick();
        AlertDialog liberar = (AlertDialog) ShadowDialog.getLatestDialog();
        // Reads the key the release dialog generated; the counter key below is derived from
        // exactly this text.
        String chave = ((TextView) liberar.findViewById(R.id.tiet_atendimento_fab_liberaratendimento_idpessoa)).getText().toString();
        assertTrue(chave, chave.startsWith("1002."));
        TextView contraChave = liberar.findViewById(R.id.tiet_atendimento_fab_liberaratendimento_contrachave);
        // A counter key that the app refuses is tried first, and the dialog stays usable for the
        // second attempt.
        contraChave.setText("00000000");
        liberar.findViewById(R.id.bt_atendimento_fab_liberaratendimento_liberar).performClick();
        assertEquals("A contra-chave informada não confere", AppDriver.dialogMessage());
        AppDriver.confirmDialog();

        // The counter key is the CRC32 of the key's bytes in the default charset, formatted as
        // eight lowercase hex digits with leading zeros, so a CRC value of 0x1a2b becomes
        // "00001a2b".
        CRC32 crc = new CRC32();
        crc.update(chave.getBytes());
        contraChave.setText(String.format("%08x", crc.getValue()));
        liberar.findViewById(R.id.bt_atendimento_fab_liberaratendimento_liberar).performClick();
        AppDriver.waitUntil(() -> main.getString(R.string.ui_atendimento_msg_liberaratendimento_sucesso)
                .equals(ShadowToast.getTextOfLatestToast()));

        // The list is looked up again after release and must still show the single attendance.
        RecyclerView rv2 = main.findViewById(R.id.atendimento_listatendimento_recyclerview);
        AppDriver.waitUntil(() -> rv2.getAdapter().getItemCount() == 1);
        AppDriver.tapRow(rv2, 0);
        openFabMenu(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.atendimento_listatendimento_fabselecionar).getVisibility());
        // Snapshot of per-type inspection counts before syncing, so the sync can be shown to leave
        // them unchanged.
        String sincronizadas = inspecoesPorTipo().toString();
        main.findViewById(R.id.atendimento_listatendimento_fabatualizar).performClick();
        assertEquals(main.getString(R.string.ui_atendimento_msg_syncdataok), AppDriver.dialogMessage());
        AppDriver.confirmDialog();
        assertEquals(sincronizadas, inspecoesPorTipo().toString());

        main.findViewById(R.id.atendimento_listatendimento_fabselecionar).performClick();
        // After selection the panel shows the breeder type, and the header still reports debt, so
        // releasing does not clear the debt flag.
        AppDriver.waitUntil(() -> "NÃO ASSOCIADO".equals(text(main, R.id.tiet_main_painel_principal_desctipocriador)));
        assertEquals(main.getString(R.string.global_sim), text(main, R.id.main_navheader_et_criadordebito));
    }

    @Test
    public void deletesOnlyWhenExcluirIsTyped() throws Exception {
        MainActivity main = AppDriver.startLoggedIn();
        AppDriver.newAttendance(main, "SITIO SANTA LUZIA");
        RecyclerView rv = main.findViewById(R.id.atendimento_listatendimento_recyclerview);
        AppDriver.waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        // Creating an attendance also writes inspection rows; the delete below must remove those
        // too.
        assertTrue(count("SELECT * FROM Inspecao") > 0);
        AppDriver.tapRow(rv, 0);

        // A wrong confirmation word only shows a toast and leaves the row in place.
        excluir(main, "APAGAR");
        assertEquals("Digite o texto corretamente", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("SELECT * FROM Atendimento"));

        excluir(main, "EXCLUIR");
        AppDriver.waitUntil(() -> "Atendimento excluído com sucesso".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count("SELECT * FROM Atendimento"));
        assertEquals(0, count("SELECT * FROM Inspecao"));
        RecyclerView rv2 = main.findViewById(R.id.atendimento_listatendimento_recyclerview);
        AppDriver.waitUntil(() -> rv2.getAdapter().getItemCount() == 0);
    }

    @Test
    public void warnsOfAttendancesOpenTenDaysOrMore() throws Exception {
        MainActivity main = AppDriver.startLoggedIn();
        AppDriver.newAttendance(main, "FAZENDA BOA VISTA");
        AppDriver.openDrawerItem(main, R.id.main_navigationview_menuitem_padrao_todos);
        // A freshly created attendance raises no pending warning when the drawer item is opened.
        assertNull(pendingWarning());

        // Ten days plus one minute before now: 10 × 24 × 60 × 60 × 1000 = 864,000,000 ms, plus
        // 60,000 ms gives 864,060,000 ms. The extra minute keeps the date past the ten-day mark
        // even if the check runs a little later; the L suffix makes the whole product long
        // arithmetic.
        long dezDiasAtras = System.currentTimeMillis() - 10L * 24 * 60 * 60 * 1000 - 60_000;
        // The date is stored as the millisecond count in text form, and the update applies to
        // every attendance row.
        DatabaseBusiness.getDatabase().execSQL("UPDATE Atendimento SET dataAtendimento = ?",
                new Object[]{String.valueOf(dezDiasAtras)});
        // Opening the drawer item again reruns the check, which now sees the backdated row.
        AppDriver.openDrawerItem(main, R.id.main_navigationview_menuitem_padrao_todos);
        TextView aviso = pendingWarning();
        assertTrue(aviso != null && aviso.getText().toString().contains("AGROPECUARIA BOA VISTA LTDA - FAZENDA BOA VISTA"));
    }

    @Test
    public void painelBadgeOpensTheRgnListOfAcInspectionsWithoutPhoto() throws Exception {
        MainActivity main = AppDriver.startWithAttendance("FAZENDA BOA VISTA");
        AppDriver.openDrawerItem(main, R.id.main_navigationview_menuitem_servico_rgn);
        RecyclerView rv = main.findViewById(R.id.rv_servicos_rgn_listaanimais);
        // The RGN list starts with three animals; the filtered list at the end must show one.
        AppDriver.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        AppDriver.tapRow(rv, AppDriver.rowWithText(rv, "BV LUA"));
        main.findViewById(R.id.fab_servicos_rgn_resenha_animal).performClick();
        FormResenhaActivity resenha = AppDriver.nextActivity(FormResenhaActivity.class);
        ((TextView) resenha.findViewById(R.id.tiet_servicos_rgn_formregistro_brinco)).setText("0203A");
        resenha.findViewById(R.id.bt_servicos_rgn_formregistro_salvar).performClick();
        AppDriver.waitUntil(resenha::isFinishing);
        // As with the attendance form, the review result is passed back to MainActivity by hand.
        shadowOf(main).receiveResult(resenha.getIntent(), shadowOf(resenha).getResultCode(), shadowOf(resenha).getResultIntent());

        AppDriver.openDrawerItem(main, R.id.main_navigationview_menuitem_padrao_painel);
        AppDriver.waitUntil(() -> "FAZENDA BOA VISTA".equals(text(main, R.id.tiet_main_painel_principal_fazendacriador)));
        main.findViewById(R.id.cv_main_painel_principal_info_rgn).performClick();
        // Runs pending main-looper work so the fragment transaction started by the card click has
        // committed before the fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The panel card opens the RGN fragment with the no-photo flag set in its arguments, and
        // that flag is what narrows the list to one row.
        assertTrue(currentFragment(main).getArguments().getBoolean(PainelPrincipalFragment.CHAVE_INSPECAO_SEMFOTO));
        RecyclerView filtrada = main.findViewById(R.id.rv_servicos_rgn_listaanimais);
        AppDriver.waitUntil(() -> filtrada.getAdapter() != null && filtrada.getAdapter().getItemCount() == 1);
    }

    /**
     * Returns whatever fragment sits in the main container, or null if none is attached.
     */
    private static androidx.fragment.app.Fragment currentFragment(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    /**
     * Gives the pending-attendances text only while the latest dialog is showing; with no dialog,
     * or a dismissed one, it returns null.
     */
    private static TextView pendingWarning() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.findViewById(R.id.tvAtendimentosPendentes) : null;
    }

    /**
     * Deletion takes two dialogs: the first is confirmed, then the word is typed into the second
     * dialog and its button pressed.
     */
    private static void excluir(MainActivity main, String palavra) {
        openFabMenu(main);
        main.findViewById(R.id.atendimento_listatendimento_fabexcluir).performClick();
        AppDriver.confirmDialog();
        AlertDialog alerta = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) alerta.findViewById(R.id.tiet_atendimento_listeatendimento_atertaexclusao)).setText(palavra);
        alerta.findViewById(R.id.bt_atendimento_listatendimento_alertaexclusao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Also taps the farm button, so the next activity is the farm list, and searchAndPickFarm must
     * be called right after.
     */
    private static FormAtendimentoActivity openForm(MainActivity main) {
        main.findViewById(R.id.atendimento_listatendimento_fabnovo).performClick();
        FormAtendimentoActivity form = AppDriver.nextActivity(FormAtendimentoActivity.class);
        form.findViewById(R.id.atendimento_formatendimento_btn_fazenda).performClick();
        return form;
    }

    /**
     * Idles the main looper so the dialog the save posts is showing before the caller reads it.
     */
    private static void save(FormAtendimentoActivity form) {
        form.findViewById(R.id.atendimento_formatendimento_btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Searches the farm list by name, checks how many rows match, picks the farm. */
    private static void searchAndPickFarm(FormAtendimentoActivity form, String busca, int linhas, String nomeFazenda) {
        ListaFazendaActivity lista = AppDriver.nextActivity(ListaFazendaActivity.class);
        RecyclerView rv = lista.findViewById(R.id.componentes_fazenda_listafazenda_recyclerview);
        // Waits for more than the expected row count before filtering, so the search is shown to
        // narrow the list; if the unfiltered list never exceeds linhas, this wait is never
        // satisfied.
        AppDriver.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > linhas);
        SearchView search = find(lista.getWindow().getDecorView(), SearchView.class);
        // Passing true submits the query rather than only typing it.
        search.setQuery(busca, true);
        AppDriver.waitUntil(() -> rv.getAdapter().getItemCount() == linhas);
        AppDriver.tapRow(rv, AppDriver.rowWithText(rv, nomeFazenda));
        lista.findViewById(R.id.componentes_fazenda_listafazenda_fabselectitem).performClick();
        // Passes the chosen farm back to the form by hand; the name field is only filled after the
        // looper runs.
        shadowOf(form).receiveResult(lista.getIntent(), shadowOf(lista).getResultCode(), shadowOf(lista).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(nomeFazenda, text(form, R.id.atendimento_formatendimento_et_nomefazenda));
    }

    /** Taps the FAB menu's main button, as a user opens the menu (twice if it was open). */
    private static void openFabMenu(MainActivity main) {
        FloatingActionMenu menu = main.findViewById(R.id.atendimento_listatendimento_fabmenu);
        View botao = null;
        for (int i = 0; i < menu.getChildCount(); i++) {
            // The menu's own toggle is taken to be the FAB child without an id; the loop keeps the
            // last such child.
            if (menu.getChildAt(i) instanceof FloatingActionButton && menu.getChildAt(i).getId() == View.NO_ID) {
                botao = menu.getChildAt(i);
            }
        }
        // The first pass always clicks and a second click follows only if the menu is still
        // closed, so a menu that was already open is closed and then reopened.
        for (int vez = 0; vez < 2 && (vez == 0 || !menu.isOpened()); vez++) {
            botao.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(menu.isOpened());
    }

    /**
     * Depth-first search that checks each view before its children and returns the first match, or
     * null when no view of the type exists.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof check is part of the loop condition, so a leaf view skips the loop and
        // yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns null when the activity has no view with that id, so text assertions fail on the
     * value rather than throwing.
     */
    private static String text(android.app.Activity activity, int id) {
        TextView v = activity.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    /**
     * Counts the rows the query returns; try-with-resources closes the cursor even when getCount
     * throws.
     */
    private static int count(String sql) {
        try (Cursor c = DatabaseBusiness.getDatabase().rawQuery(sql, null)) {
            return c.getCount();
        }
    }

    /**
     * Reads idTipo as a string key and stores its row count, sorted by the TreeMap so equal table
     * states print the same string.
     */
    private static Map<String, Integer> inspecoesPorTipo() {
        Map<String, Integer> m = new TreeMap<>();
        try (Cursor c = DatabaseBusiness.getDatabase().rawQuery("SELECT idTipo, COUNT(*) FROM Inspecao GROUP BY idTipo", null)) {
            while (c.moveToNext()) {
                m.put(c.getString(0), c.getInt(1));
            }
        }
        return m;
    }
}
