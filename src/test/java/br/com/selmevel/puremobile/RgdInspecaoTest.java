/*
 * Exercises the three RGD inspection services, GD, GC and GR, under Robolectric with a paused main
 * looper, so tasks posted to the main thread run only when a test idles the looper or waits. Each
 * test opens a service list from the drawer with abrirLista, may filter it with pesquisar, selects
 * an animal and opens its review form with abrirForm, then saves or is refused. A saved form's
 * result is handed back to the list by devolver, and outcomes are checked straight in the app's
 * database through inspecao, which joins Inspecao to Animal for one animal id. The reset FABs are
 * also covered, as is the remote config flag that hides the GR menu item and the paternity
 * checkbox.
 */
package br.com.selmevel.puremobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.business.DatabaseBusiness;
import br.com.selmevel.puremobile.ui.main.MainActivity;
import br.com.selmevel.puremobile.ui.servicos.rgn.InspecoesInfoActivity;
import br.com.selmevel.puremobile.ui.utils.CaptureBrinco;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.zxing.client.android.Intents;
import com.makeramen.roundedimageview.RoundedDrawable;

import java.io.File;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** RGD inspections (GD, GC, GR): lists and review forms, from the drawer of a selected attendance. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RgdInspecaoTest {

    /**
     * Farm whose attendance holds the GD animal A1101, the GC animal A1201 and the GR animal A1301
     * used below.
     */
    private static final String FAZENDA = "FAZENDA BOA VISTA";

    @Test
    public void rgdgdSalvaComFotoBrincoLidoEGrauDeSangueEResetaDepois() throws Exception {
        MainActivity main = AppDriver.startWithAttendance(FAZENDA);
        RecyclerView lista = abrirLista(main, R.id.main_navigationview_menuitem_servico_rgdgd, R.id.rv_servicos_rgdgd_listaanimais);
        // A query that matches nothing leaves zero rows; the next query brings the single matching
        // animal back.
        pesquisar(main, R.id.menu_servicos_rgdgd_pesquisar, lista, "NADA DISSO");
        assertEquals(0, lista.getAdapter().getItemCount());
        pesquisar(main, R.id.menu_servicos_rgdgd_pesquisar, lista, "GRACIOSA");
        assertEquals(1, lista.getAdapter().getItemCount());
        Toolbar barra = main.findViewById(R.id.toolbar_main);
        // The info item starts InspecoesInfoActivity with its totals as extras; -1 as the default
        // tells a missing extra apart from a real zero.
        barra.getMenu().performIdentifierAction(R.id.menu_servicos_rgdgd_info, 0);
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(InspecoesInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(1, info.getIntExtra("totalInspecoes", -1));
        assertEquals(0, info.getIntExtra("totalInspecoesAC", -1));
        br.com.selmevel.puremobile.ui.servicos.rgdgd.FormResenhaActivity form = abrirForm(main, lista, "BV GRACIOSA",
                R.id.fab_servicos_rgdgd_resenha_animal, br.com.selmevel.puremobile.ui.servicos.rgdgd.FormResenhaActivity.class);
        // Visible because the remote config flag is enabled by default;
        // itemRgdgrSegueORemoteConfig shows it hidden when the flag is false.
        assertEquals(View.VISIBLE, form.findViewById(R.id.cb_servicos_rgdgd_formregistro_verificapaternidade).getVisibility());

        AppDriver.takePhoto(form, R.id.fab_servicos_rgdgd_formregistro_camera, "A1101_mini.jpg");
        form.findViewById(R.id.ib_servicos_rgdgd_formregistro_Brinco_picker).performClick();
        // The ear-tag picker starts CaptureBrinco for a result, which the test then answers with a
        // scan result as the scanner would.
        ShadowActivity.IntentForResult leitura = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(CaptureBrinco.class.getName(), leitura.intent.getComponent().getClassName());
        shadowOf(form).receiveResult(leitura.intent, Activity.RESULT_OK, new Intent(Intents.Scan.ACTION)
                .putExtra(Intents.Scan.RESULT, "1101-BV").putExtra(Intents.Scan.RESULT_FORMAT, "CODE_128"));
        form.findViewById(R.id.tiet_servicos_rgdgd_formregistro_composicaoracial).performClick();
        // The chosen grade "3/4 HOLANDES" is stored as idTipoSangue "3/4H".
        AppDriver.pickBloodGrade(form, "3/4 HOLANDES");
        ((EditText) form.findViewById(R.id.tiet_servicos_rgdgd_formregistro_datanascimento)).setText("10/01/2024");

        form.findViewById(R.id.bt_servicos_rgdgd_formregistro_salvar).performClick();
        AppDriver.waitUntil(form::isFinishing);
        // The list reloads only after the form's result is delivered, so the row assertions come
        // after this call.
        devolver(main, form, lista);
        AppDriver.rowWithText(lista, "1101BV");
        AppDriver.rowWithText(lista, "10/01/2024");
        // The SQL concatenation joins three columns with '|', giving one string to compare: status
        // AC, type RGDGD and grade 3/4H.
        assertEquals("AC|RGDGD|3/4H", inspecao("A1101", "Inspecao.idStatus || '|' || Inspecao.idTipo || '|' || Animal.idTipoSangue"));
        assertTrue(inspecao("A1101", "Animal.fotoAnimal").endsWith("A1101_mini.jpg"));

        // The row stays selected after the list reloads. The reset clears the CGD alone.
        String dados = "Animal.nomeAnimal || '|' || Animal.dataNascimentoAnimal || '|' || Animal.idTipoSangue || '|' || "
                + "ifnull(Animal.cgnAnimal, '') || '|' || Animal.sexoAnimal || '|' || Animal.idPai || '|' || Animal.idMae || '|' || "
                + "Animal.nomePai || '|' || Animal.nomeMae || '|' || Animal.fotoAnimal";
        // Snapshot of the animal's data before the reset, compared with the data after it to prove
        // the reset left it unchanged.
        String antes = inspecao("A1101", dados);
        main.findViewById(R.id.fab_servicos_rgdgd_resetar_animal).performClick();
        AppDriver.confirmDialog();
        // The reset finishes off the main thread's current step, so the database is polled until
        // the status returns to LI.
        AppDriver.waitUntil(() -> "LI".equals(inspecao("A1101", "Inspecao.idStatus")));
        assertEquals(antes, inspecao("A1101", dados));
        assertEquals("", inspecao("A1101", "Animal.cgdAnimal"));
    }

    @Test
    public void rgdgdRecusasMostramAMensagemENadaSalvam() throws Exception {
        MainActivity main = AppDriver.startWithAttendance(FAZENDA);
        RecyclerView lista = abrirLista(main, R.id.main_navigationview_menuitem_servico_rgdgd, R.id.rv_servicos_rgdgd_listaanimais);
        br.com.selmevel.puremobile.ui.servicos.rgdgd.FormResenhaActivity form = abrirForm(main, lista, "BV GRACIOSA",
                R.id.fab_servicos_rgdgd_resenha_animal, br.com.selmevel.puremobile.ui.servicos.rgdgd.FormResenhaActivity.class);
        EditText brinco = form.findViewById(R.id.tiet_servicos_rgdgd_formregistro_brinco);
        EditText nascimento = form.findViewById(R.id.tiet_servicos_rgdgd_formregistro_datanascimento);

        // Each refusal is fixed in turn: an empty tag, then "12345A" with five leading digits,
        // then "1234" with no letters; "1234AB" passes the tag checks, so the birth date, too
        // recent, is refused next.
        salvarRecusado(form, R.id.bt_servicos_rgdgd_formregistro_salvar, "Digite um número de brinco.");
        brinco.setText("12345A");
        salvarRecusado(form, R.id.bt_servicos_rgdgd_formregistro_salvar, "O brinco deve conter apenas 4 números iniciais.");
        brinco.setText("1234");
        salvarRecusado(form, R.id.bt_servicos_rgdgd_formregistro_salvar, "O brinco deve terminar com uma ou mais letras.");
        brinco.setText("1234AB");
        nascimento.setText("01/10/2026");
        salvarRecusado(form, R.id.bt_servicos_rgdgd_formregistro_salvar, "Mínimo de 06 meses de nascimento para registro.");
        // After four refused saves, nothing was written, so the inspection is still LI.
        assertEquals("LI", inspecao("A1101", "Inspecao.idStatus"));
    }

    @Test
    public void rgdgcSoSalvaComSolicitacaoMarcada() throws Exception {
        MainActivity main = AppDriver.startWithAttendance(FAZENDA);
        RecyclerView lista = abrirLista(main, R.id.main_navigationview_menuitem_servico_rgdgc, R.id.rv_servicos_rgdgc_listaanimais);
        pesquisar(main, R.id.menu_servicos_rgdgc_pesquisar, lista, "DIAMANTE");
        assertEquals(1, lista.getAdapter().getItemCount());
        br.com.selmevel.puremobile.ui.servicos.rgdgc.FormResenhaActivity form = abrirForm(main, lista, "BV DIAMANTE",
                R.id.fab_servicos_rgdgc_atualizar_registro, br.com.selmevel.puremobile.ui.servicos.rgdgc.FormResenhaActivity.class);
        ((EditText) form.findViewById(R.id.tiet_servicos_rgdgc_formregistro_observacao)).setText("ANIMAL CONFERIDO");

        // The observation alone is not enough; without the request checkbox the save is refused
        // and the status stays LI.
        salvarRecusado(form, R.id.bt_servicos_rgdgc_formregistro_salvar, "Caixa de solicitação do registro definitivo não foi marcada!");
        assertEquals("LI", inspecao("A1201", "Inspecao.idStatus"));

        // Ticking the request checkbox is the only change before the second save, which now
        // succeeds.
        form.findViewById(R.id.cb_servicos_rgdgc_formregistro_solicitacao_rgdgc).performClick();
        form.findViewById(R.id.bt_servicos_rgdgc_formregistro_salvar).performClick();
        AppDriver.waitUntil(form::isFinishing);
        devolver(main, form, lista);
        assertEquals("AC|ANIMAL CONFERIDO", inspecao("A1201", "Inspecao.idStatus || '|' || Inspecao.obsInspecao"));
        // The reprint box was left unchecked.
        assertEquals("0", inspecao("A1201", "Inspecao.reimpressaoInspecao"));

        main.findViewById(R.id.fab_servicos_rgdgc_resetar_animal).performClick();
        AppDriver.confirmDialog();
        AppDriver.waitUntil(() -> "LI".equals(inspecao("A1201", "Inspecao.idStatus")));
    }

    @Test
    public void rgdgcDeAnimalPSTrocaOGrauEntre58HEPS() throws Exception {
        // This farm's animal SL BRAVO is a PS animal, for which the grade field stays enabled.
        MainActivity main = AppDriver.startWithAttendance("SITIO SANTA LUZIA");
        RecyclerView lista = abrirLista(main, R.id.main_navigationview_menuitem_servico_rgdgc, R.id.rv_servicos_rgdgc_listaanimais);
        br.com.selmevel.puremobile.ui.servicos.rgdgc.FormResenhaActivity form = abrirForm(main, lista, "SL BRAVO",
                R.id.fab_servicos_rgdgc_atualizar_registro, br.com.selmevel.puremobile.ui.servicos.rgdgc.FormResenhaActivity.class);
        EditText grau = form.findViewById(R.id.tiet_servicos_rgdgc_formregistro_composicaoracial);
        assertTrue(grau.isEnabled());
        grau.performClick();
        RecyclerView graus = AppDriver.pickBloodGrade(form, "5/8 HOLANDES");
        // The picker offers just two grades for this animal, 5/8 HOLANDES and PURO SINTETICO;
        // picking the first puts "5/8H" in the field.
        assertEquals(2, graus.getAdapter().getItemCount());
        AppDriver.rowWithText(graus, "PURO SINTETICO");
        assertEquals("5/8H", grau.getText().toString());

        form.findViewById(R.id.cb_servicos_rgdgc_formregistro_solicitacao_rgdgc).performClick();
        form.findViewById(R.id.bt_servicos_rgdgc_formregistro_salvar).performClick();
        AppDriver.waitUntil(form::isFinishing);
        // Read straight after the form finishes, without devolver, since only the database is
        // checked here.
        assertEquals("AC|5/8H", inspecao("A2201", "Inspecao.idStatus || '|' || Animal.idTipoSangue"));
    }

    @Test
    public void rgdgrMostraAFotoBaixadaESalvaComVpsEFotoNova() throws Exception {
        MainActivity main = AppDriver.startWithAttendance(FAZENDA);
        // The attendance's data downloaded again (Atualizar) keeps the animal's photo.
        AppDriver.openDrawerItem(main, R.id.main_navigationview_menuitem_padrao_todos);
        AppDriver.tapRow(main.findViewById(R.id.atendimento_listatendimento_recyclerview), 0);
        // Atualizar downloads the attendance's data again; the photo path it saves must point to a
        // real file.
        main.findViewById(R.id.atendimento_listatendimento_fabatualizar).performClick();
        assertEquals(main.getString(R.string.ui_atendimento_msg_syncdataok), AppDriver.dialogMessage());
        AppDriver.confirmDialog();
        // Kept to show later that the new photo taken in the form replaces this downloaded one.
        String fotoBaixada = inspecao("A1301", "Animal.fotoAnimal");
        assertTrue(new File(fotoBaixada).isFile());

        NavigationView nav = main.findViewById(R.id.nv_main_navigation);
        // The GR item is visible here because the remote config flag holds its default value.
        assertTrue(nav.getMenu().findItem(R.id.main_navigationview_menuitem_servico_rgdgr).isVisible());
        RecyclerView lista = abrirLista(main, R.id.main_navigationview_menuitem_servico_rgdgr, R.id.rv_servicos_rgdgr_listaanimais);
        pesquisar(main, R.id.menu_servicos_rgdgr_pesquisar, lista, "SERENA");
        assertEquals(1, lista.getAdapter().getItemCount());
        br.com.selmevel.puremobile.ui.servicos.rgdgr.FormResenhaActivity form = abrirForm(main, lista, "BV SERENA",
                R.id.fab_servicos_rgdgr_atualizar_registro, br.com.selmevel.puremobile.ui.servicos.rgdgr.FormResenhaActivity.class);
        ImageView foto = form.findViewById(R.id.iv_servicos_rgdgr_formregistro_fotoanimal);
        // The stand-in serves a 64x64 picture.
        AppDriver.waitUntil(() -> ((RoundedDrawable) foto.getDrawable()).getSourceBitmap().getWidth() == 64);

        // Saving without the VPS checkbox and its data is refused and leaves the inspection as LI.
        salvarRecusado(form, R.id.bt_servicos_rgdgr_formregistro_salvar, "Selecione o checkbox de VPS coletado e informe os dados para prosseguir.");
        assertEquals("LI", inspecao("A1301", "Inspecao.idStatus"));

        AppDriver.takePhoto(form, R.id.fab_servicos_rgdgr_formregistro_camera, "A1301_mini.jpg");
        form.findViewById(R.id.cb_servicos_rgdgr_formregistro_verificapaternidade).performClick();
        // Ticking the paternity checkbox opens a dialog that must be confirmed before the father's
        // fields can be filled.
        AppDriver.confirmDialog();
        form.findViewById(R.id.cb_cd_servicos_rgdgr_vps_pai).performClick();
        digitar(form.findViewById(R.id.et_cd_servicos_rgdgr_vps_nome_pai), "TOURO BRAVO");
        digitar(form.findViewById(R.id.et_cd_servicos_rgdgr_vps_registro_pai), "RGD 555");
        ((Spinner) form.findViewById(R.id.sp_cd_servicos_rgdgr_pai)).setSelection(1);
        // Idling runs what the spinner selection posted on the paused looper before the save reads
        // the form.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.bt_servicos_rgdgr_formregistro_salvar).performClick();
        AppDriver.waitUntil(form::isFinishing);
        devolver(main, form, lista);

        // Status AC, type RGDGR and vpsColetadoAnimal 1 after the save with the father's VPS data.
        assertEquals("AC|RGDGR|1", inspecao("A1301", "Inspecao.idStatus || '|' || Inspecao.idTipo || '|' || Animal.vpsColetadoAnimal"));
        assertTrue(inspecao("A1301", "Inspecao.observacaoVps").contains("RGD 555"));
        String fotoNova = inspecao("A1301", "Animal.fotoAnimal");
        // The new photo gets its own path, different from the downloaded one, and the file must
        // exist.
        assertNotEquals(fotoBaixada, fotoNova);
        assertTrue(new File(fotoNova).isFile());

        main.findViewById(R.id.fab_servicos_rgdgr_resetar_animal).performClick();
        AppDriver.confirmDialog();
        AppDriver.waitUntil(() -> "LI".equals(inspecao("A1301", "Inspecao.idStatus")));
    }

    @Test
    public void itemRgdgrSegueORemoteConfig() throws Exception {
        // PUBLICADOS holds the values the app reads as its remote config; false hides the GR item
        // and the paternity checkbox.
        FirebaseRemoteConfig.PUBLICADOS.put("menu_option_rgdgr_enabled", "false");
        try {
            MainActivity main = AppDriver.startWithAttendance(FAZENDA);
            NavigationView nav = main.findViewById(R.id.nv_main_navigation);
            assertFalse(nav.getMenu().findItem(R.id.main_navigationview_menuitem_servico_rgdgr).isVisible());
            RecyclerView lista = abrirLista(main, R.id.main_navigationview_menuitem_servico_rgdgd, R.id.rv_servicos_rgdgd_listaanimais);
            Activity form = abrirForm(main, lista, "BV GRACIOSA",
                    R.id.fab_servicos_rgdgd_resenha_animal, br.com.selmevel.puremobile.ui.servicos.rgdgd.FormResenhaActivity.class);
            assertEquals(View.GONE, form.findViewById(R.id.cb_servicos_rgdgd_formregistro_verificapaternidade).getVisibility());
        } finally {
            // Puts the flag back in finally so the tests that expect the GR item see it enabled
            // even if this one fails.
            FirebaseRemoteConfig.PUBLICADOS.put("menu_option_rgdgr_enabled", "true");
        }
    }

    // region helpers

    private static RecyclerView abrirLista(MainActivity main, int item, int listaId) {
        AppDriver.openDrawerItem(main, item);
        RecyclerView lista = main.findViewById(listaId);
        // A non-empty list means the service's animals have loaded.
        AppDriver.waitUntil(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() > 0);
        return lista;
    }

    /** Types the text in the list's search field and submits it. */
    private static void pesquisar(MainActivity main, int menuItem, RecyclerView lista, String texto) {
        Toolbar barra = main.findViewById(R.id.toolbar_main);
        SearchView busca = (SearchView) barra.getMenu().findItem(menuItem).getActionView();
        // A search is taken as done once the list holds a different adapter object from the one
        // captured here.
        RecyclerView.Adapter<?> anterior = lista.getAdapter();
        busca.setQuery(texto, true);
        AppDriver.waitUntil(() -> lista.getAdapter() != anterior);
    }

    private static <T extends Activity> T abrirForm(MainActivity main, RecyclerView lista, String nome, int fab, Class<T> tipo) {
        // The row is found by its text, so the test does not depend on where the animal sits in
        // the list.
        AppDriver.tapRow(lista, AppDriver.rowWithText(lista, nome));
        main.findViewById(fab).performClick();
        return AppDriver.nextActivity(tipo);
    }

    /** Hands the finished form's result back to the list and waits until the list reloaded. */
    private static void devolver(MainActivity main, Activity form, RecyclerView lista) {
        RecyclerView.Adapter<?> anterior = lista.getAdapter();
        // Robolectric does not deliver results on its own; the form's result code and intent are
        // passed to MainActivity here.
        shadowOf(main).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        AppDriver.waitUntil(() -> lista.getAdapter() != anterior);
    }

    /** Types into a field as a user does: focus in, text, focus out. */
    private static void digitar(EditText campo, String texto) {
        campo.requestFocus();
        campo.setText(texto);
        campo.clearFocus();
        // Runs what the focus changes posted on the paused main looper before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void salvarRecusado(Activity form, int botao, String mensagem) {
        // Clears earlier toasts, so the toast waited for below is the one this click shows.
        ShadowToast.reset();
        form.findViewById(botao).performClick();
        AppDriver.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(mensagem, ShadowToast.getTextOfLatestToast());
        // A refused save must leave the form open.
        assertFalse(form.isFinishing());
    }

    /** A value of the animal's inspection in the selected attendance, read from the app's database. */
    private static String inspecao(String idAnimal, String expressao) {
        // The expression is placed into the SELECT text, while the animal id is bound as a
        // parameter; only the first column of the first row is returned.
        try (Cursor c = DatabaseBusiness.getDatabase().rawQuery("SELECT " + expressao + " FROM Inspecao"
                + " INNER JOIN Animal ON Animal.id = Inspecao.idAnimal WHERE Inspecao.idAnimal = ?", new String[]{idAnimal})) {
            // Fails the test when the animal has no inspection row in the database.
            assertTrue(c.moveToFirst());
            return c.getString(0);
        }
    }
    // endregion
}
