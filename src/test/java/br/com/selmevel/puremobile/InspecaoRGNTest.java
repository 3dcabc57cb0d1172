/*
 * Exercises the RGN inspection list of one farm's attendance. The tests cover baixa of an animal,
 * a review with ear tag, blood grade and photo, refusal of a malformed ear tag, reset, VPA
 * transfer, and the refusals once the attendance is sent. Each test opens the list through the
 * drawer, selects rows by animal name and drives the forms as separate activities. devolve hands
 * each finished activity's result back to its caller by hand and drains the main looper. The row
 * helpers poll until the row view exists, then read the status badge colour, texts or photo
 * bitmap. The MediaStore bitmap shadow is installed for the photo steps.
 */
package br.com.selmevel.puremobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.business.AnimalBusiness;
import br.com.selmevel.puremobile.business.SessionSingletonBusiness;
import br.com.selmevel.puremobile.entity.Atendimento;
import br.com.selmevel.puremobile.entity.StatusInspecao;
import br.com.selmevel.puremobile.ui.main.MainActivity;
import br.com.selmevel.puremobile.ui.servicos.rgn.FormBaixaActivity;
import br.com.selmevel.puremobile.ui.servicos.rgn.FormResenhaActivity;
import br.com.selmevel.puremobile.ui.servicos.rgn.FotoVisualizacaoActivity;
import br.com.selmevel.puremobile.ui.servicos.rgn.InspecoesInfoActivity;
import br.com.selmevel.puremobile.ui.servicos.rgn.ListaInspecoesTrocaVpaActivity;
import br.com.selmevel.puremobile.ui.servicos.rgn.ListaStatusInspecaoAdapter;

import com.makeramen.roundedimageview.RoundedDrawable;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The RGN list of an attendance of FAZENDA BOA VISTA (BV PRINCESA with a VPA, BV TROVAO, BV LUA). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceMediaStore.Media.class)
public class InspecaoRGNTest {

    @Test
    public void baixaAndReviewShowOnTheList() throws Exception {
        MainActivity main = AppDriver.startWithAttendance("FAZENDA BOA VISTA");
        RecyclerView rv = abreLista(main);

        // Selecting an animal with pendencies opens a dialog that lists the animal's pendencies,
        // then the mother's.
        AppDriver.tapRow(rv, AppDriver.rowWithText(rv, "BV PRINCESA"));
        AlertDialog pendencias = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) pendencias.findViewById(R.id.tv_servicos_rgn_dialog_pendencias_conteudo)).getText()
                .toString().startsWith("Pendências do animal:\nVPA\n\nPendências da mãe:\nNenhuma pendência."));
        // The dialog is closed through its own close view before the buttons are used.
        pendencias.findViewById(R.id.tv_servicos_rgn_dialog_pendencias_btnFechar).performClick();

        // Baixa acts on the animal still selected, BV PRINCESA.
        main.findViewById(R.id.fab_servicos_rgn_baixar_animal).performClick();
        FormBaixaActivity baixa = AppDriver.nextActivity(FormBaixaActivity.class);
        Spinner motivo = baixa.findViewById(R.id.sp_servicos_rgdgc_formbaixa_motivo);
        ListaStatusInspecaoAdapter status = (ListaStatusInspecaoAdapter) motivo.getAdapter();
        // Waits for more than the hint row.
        AppDriver.waitUntil(() -> status.getCount() > 1);
        List<StatusInspecao> lista = status.getListaStatusInspecao();
        // The adapter's list has no hint, so the spinner position of the AV status is its list
        // index plus one.
        for (int i = 0; i < lista.size(); i++) {
            if (lista.get(i).getId().equals("AV")) {
                motivo.setSelection(i + 1);
            }
        }
        ((EditText) baixa.findViewById(R.id.tiet_servicos_rgdgc_formbaixa_observacao)).setText("ANIMAL VENDIDO");
        baixa.findViewById(R.id.bt_servicos_rgdgc_formbaixa_salvar).performClick();
        AppDriver.waitUntil(baixa::isFinishing);
        devolve(main, baixa);
        // The badge turns to the AV colour once the list reloads after the result.
        AppDriver.waitUntil(() -> cor(rv, "BV PRINCESA") == StatusInspecao.Values.AV.getColorStatusInspecao());

        FormResenhaActivity form = abreResenha(main, rv, "BV LUA");
        assertEquals("BV LUA", texto(form, R.id.tv_servicos_rgn_formregistro_nomeanimal));
        assertEquals("MIMOSA BOA VISTA", texto(form, R.id.tv_servicos_rgn_formregistro_nomemae));
        ((EditText) form.findViewById(R.id.tiet_servicos_rgn_formregistro_brinco)).setText("1234A");
        // Tapping the composition field opens the grade picker, and the chosen grade is shown
        // abbreviated.
        form.findViewById(R.id.tiet_servicos_rgn_formregistro_composicaoracial).performClick();
        AppDriver.pickBloodGrade(form, "3/4 HOLANDES");
        assertEquals("3/4H", texto(form, R.id.tiet_servicos_rgn_formregistro_composicaoracial));
        AppDriver.takePhoto(form, R.id.fab_servicos_rgn_formregistro_camera, "A1003_mini.jpg");
        form.findViewById(R.id.bt_servicos_rgn_formregistro_salvar).performClick();
        AppDriver.waitUntil(form::isFinishing);
        devolve(main, form);

        // A saved review turns the status to AC and fills the row's ear tag, grade and service
        // label.
        AppDriver.waitUntil(() -> cor(rv, "BV LUA") == StatusInspecao.Values.AC.getColorStatusInspecao());
        assertEquals("1234A", texto(rv, "BV LUA", R.id.tv_servicos_rgn_animal_item_cgnanimal));
        assertEquals("3/4H", texto(rv, "BV LUA", R.id.tv_servicos_rgn_animal_item_gsanimal));
        assertEquals("RGN", texto(rv, "BV LUA", R.id.tv_servicos_rgn_animal_item_info_servico));
        // The row shows the default small icon until the stored photo loads, so a change of bitmap
        // identity marks the load.
        AppDriver.waitUntil(() -> foto(rv, "BV LUA") != AnimalBusiness.getIconeBitmapPequeno(main));
        // Opened again (BV LUA stays selected), the form shows the stored photo, and the viewer
        // opens it from its file.
        main.findViewById(R.id.fab_servicos_rgn_resenha_animal).performClick();
        FormResenhaActivity revista = AppDriver.nextActivity(FormResenhaActivity.class);
        ImageView fotoForm = revista.findViewById(R.id.iv_servicos_rgn_formregistro_fotoanimal);
        // The form's photo and the viewer's both report width 20, which shows they read the same
        // stored image.
        AppDriver.waitUntil(() -> fotoForm.getDrawable().getIntrinsicWidth() == 20);
        fotoForm.performClick();
        FotoVisualizacaoActivity viewer = AppDriver.nextActivity(FotoVisualizacaoActivity.class);
        assertEquals(20, ((ImageView) viewer.findViewById(R.id.servicos_reposicao_iv_fotoanimal_visualizacao)).getDrawable().getIntrinsicWidth());
        viewer.finish();
        revista.finish();

        // The info screen is opened through the toolbar menu's item action.
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar_main)).getMenu();
        menu.performIdentifierAction(R.id.menu_servicos_rgn_info, 0);
        InspecoesInfoActivity info = AppDriver.nextActivity(InspecoesInfoActivity.class);
        // The values keep the leading space the screen puts before them: three inspections in all,
        // one controlled.
        assertEquals(" 3", texto(info, R.id.servicos_rgn_info_total_inspecoes));
        assertEquals(" 1", texto(info, R.id.servicos_rgn_info_total_controlado));
        LinearLayout porSangue = info.findViewById(R.id.ln_servicos_rgn_info_conteudo);
        // The last group in the content holds the summary line for the reviewed grade as its first
        // child.
        View linha = ((LinearLayout) porSangue.getChildAt(porSangue.getChildCount() - 1)).getChildAt(0);
        assertEquals("Total de Animais 3/4H controlados (AC): 1", ((TextView) linha).getText().toString());
    }

    @Test
    public void malformedEarTagIsRefusedAndNothingSaved() throws Exception {
        MainActivity main = AppDriver.startWithAttendance("FAZENDA BOA VISTA");
        RecyclerView rv = abreLista(main);
        FormResenhaActivity form = abreResenha(main, rv, "BV LUA");
        ((EditText) form.findViewById(R.id.tiet_servicos_rgn_formregistro_brinco)).setText("123A");
        // An ear tag with only three leading digits is refused, and the form stays open.
        form.findViewById(R.id.bt_servicos_rgn_formregistro_salvar).performClick();
        assertEquals("O brinco deve conter apenas 4 números iniciais", AppDriver.dialogMessage());
        AppDriver.confirmDialog();
        assertFalse(form.isFinishing());

        // Going back asks to confirm leaving, and confirming finishes the form without saving.
        form.onBackPressed();
        assertEquals(form.getString(R.string.st_servicos_rgn_mensagem_voltar), AppDriver.dialogMessage());
        AppDriver.confirmDialog();
        assertTrue(form.isFinishing());
        // The result is still handed back so the list reacts as it does after any form.
        devolve(main, form);

        // The search reloads the list from the database.
        pesquisa(main, "LUA");
        // The search leaves only BV LUA, reloaded from the database with no ear tag and the LI
        // colour, so the refused save wrote nothing.
        AppDriver.waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(" - ", texto(rv, "BV LUA", R.id.tv_servicos_rgn_animal_item_cgnanimal));
        assertEquals((int) StatusInspecao.Values.LI.getColorStatusInspecao(), cor(rv, "BV LUA"));
    }

    @Test
    public void resetPutsTheInspectionBackToLiWithoutEarTagAndPhoto() throws Exception {
        MainActivity main = AppDriver.startWithAttendance("FAZENDA BOA VISTA");
        RecyclerView rv = abreLista(main);
        FormResenhaActivity form = abreResenha(main, rv, "BV LUA");
        ((EditText) form.findViewById(R.id.tiet_servicos_rgn_formregistro_brinco)).setText("4321C");
        AppDriver.takePhoto(form, R.id.fab_servicos_rgn_formregistro_camera, "A1003_mini.jpg");
        form.findViewById(R.id.bt_servicos_rgn_formregistro_salvar).performClick();
        AppDriver.waitUntil(form::isFinishing);
        devolve(main, form);
        AppDriver.waitUntil(() -> foto(rv, "BV LUA") != AnimalBusiness.getIconeBitmapPequeno(main));

        // BV LUA stays selected after the list reloads.
        main.findViewById(R.id.fab_servicos_rgn_resetar_animal).performClick();
        // Reset asks for confirmation first.
        assertEquals(main.getString(R.string.st_servicos_rgn_mensagem_resetar), AppDriver.dialogMessage());
        AppDriver.confirmDialog();
        AppDriver.waitUntil(() -> cor(rv, "BV LUA") == StatusInspecao.Values.LI.getColorStatusInspecao());
        assertEquals(" - ", texto(rv, "BV LUA", R.id.tv_servicos_rgn_animal_item_cgnanimal));
        // After a reset the row holds the very same default icon instance again.
        assertSame(AnimalBusiness.getIconeBitmapPequeno(main), foto(rv, "BV LUA"));
    }

    @Test
    public void vpaSwapAsksAndMovesTheVpaToTheChosenAnimal() throws Exception {
        MainActivity main = AppDriver.startWithAttendance("FAZENDA BOA VISTA");
        RecyclerView rv = abreLista(main);
        FormResenhaActivity form = abreResenha(main, rv, "BV PRINCESA");
        assertEquals("VPA em aberto", texto(form, R.id.tv_servicos_rgn_formregistro_pendencia_vpa));
        form.findViewById(R.id.bt_servicos_rgn_formregistro_trocavpa).performClick();

        ListaInspecoesTrocaVpaActivity troca = AppDriver.nextActivity(ListaInspecoesTrocaVpaActivity.class);
        RecyclerView candidatos = troca.findViewById(R.id.rv_servicos_rgn_listaanimais);
        // The candidates are the other two animals of the farm.
        AppDriver.waitUntil(() -> candidatos.getAdapter() != null && candidatos.getAdapter().getItemCount() == 2);
        AppDriver.tapRow(candidatos, AppDriver.rowWithText(candidatos, "BV LUA"));
        assertEquals("Deseja selecionar esse animal para receber o VPA?", AppDriver.dialogMessage());
        AppDriver.confirmDialog();
        // The success message comes in a new dialog after the confirmation, so the poll waits for
        // that dialog to show with that text.
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && "VPA trocada com sucesso.".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        AppDriver.confirmDialog();
        assertTrue(troca.isFinishing());
        // The swap list was started from the form, so the form is the one that receives the
        // result.
        devolve(form, troca);
        assertEquals("VPA transferida para BV LUA", texto(form, R.id.tv_servicos_rgn_formregistro_pendencia_vpa));

        // Going back asks to confirm, and confirming finishes the form.
        form.onBackPressed();
        AppDriver.confirmDialog();
        devolve(main, form);
        // The VPA marker moves to BV LUA's row, and BV PRINCESA's marker becomes invisible.
        AppDriver.waitUntil(() -> "VPA".equals(texto(rv, "BV LUA", R.id.tv_servicos_rgn_animal_item_pendencia_vpa)));
        assertEquals(View.INVISIBLE, linha(rv, "BV PRINCESA").findViewById(R.id.tv_servicos_rgn_animal_item_pendencia_vpa).getVisibility());
    }

    @Test
    public void sentAttendanceRefusesResetBaixaAndReview() throws Exception {
        MainActivity main = AppDriver.startWithAttendance("FAZENDA BOA VISTA");
        RecyclerView rv = abreLista(main);
        // BV LUA is selected so that each button has an animal to act on.
        AppDriver.tapRow(rv, AppDriver.rowWithText(rv, "BV LUA"));
        // As the send (AttendanceIntentService) leaves the selected attendance once the server took it.
        SessionSingletonBusiness.getAtendimento().setStatus(Atendimento.StatusAtendimento.SUCESSO.getStatus());
        // Each of the three buttons must answer with this same message.
        String enviado = main.getString(R.string.st_servicos_rgn_mensagem_atendimentoenviado);
        for (int fab : new int[]{R.id.fab_servicos_rgn_resetar_animal, R.id.fab_servicos_rgn_baixar_animal, R.id.fab_servicos_rgn_resenha_animal}) {
            main.findViewById(fab).performClick();
            assertEquals(enviado, AppDriver.dialogMessage());
            AppDriver.confirmDialog();
        }
        Intent iniciada;
        // Every activity start recorded so far must lack a component, so no explicit activity such
        // as a form was started.
        while ((iniciada = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertNull(iniciada.getComponent());
        }
    }

    private static RecyclerView abreLista(MainActivity main) {
        AppDriver.openDrawerItem(main, R.id.main_navigationview_menuitem_servico_rgn);
        RecyclerView rv = main.findViewById(R.id.rv_servicos_rgn_listaanimais);
        // Waits for all three animals of the farm.
        AppDriver.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        return rv;
    }

    /** Selects the animal (closing its pendencias, if shown) and taps Resenha. */
    private static FormResenhaActivity abreResenha(MainActivity main, RecyclerView rv, String nome) {
        AppDriver.tapRow(rv, AppDriver.rowWithText(rv, nome));
        // Only an animal with pendencies opens a dialog on selection, so it is closed only when
        // one is showing.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_servicos_rgn_dialog_pendencias_btnFechar).performClick();
        }
        main.findViewById(R.id.fab_servicos_rgn_resenha_animal).performClick();
        return AppDriver.nextActivity(FormResenhaActivity.class);
    }

    private static void pesquisa(MainActivity main, String texto) {
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar_main)).getMenu();
        ((SearchView) menu.findItem(R.id.menu_servicos_rgn_pesquisar).getActionView()).setQuery(texto, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void devolve(Activity chamador, Activity iniciada) {
        shadowOf(chamador).receiveResult(iniciada.getIntent(), shadowOf(iniciada).getResultCode(), shadowOf(iniciada).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View linha(RecyclerView rv, String nome) {
        View[] linha = new View[1];
        // The found view is stored during the poll so it can be returned, and null means the row
        // is not laid out yet.
        AppDriver.waitUntil(() -> (linha[0] = rv.getLayoutManager().findViewByPosition(AppDriver.rowWithText(rv, nome))) != null);
        return linha[0];
    }

    private static String texto(RecyclerView rv, String nome, int id) {
        return ((TextView) linha(rv, nome).findViewById(id)).getText().toString();
    }

    private static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The colour of the status badge, one per status. */
    private static int cor(RecyclerView rv, String nome) {
        // The badge is a ShapeDrawable background whose paint colour stands for the status.
        return ((ShapeDrawable) linha(rv, nome).findViewById(R.id.iv_servicos_rgn_animal_item_statusinspecao).getBackground()).getPaint().getColor();
    }

    private static Bitmap foto(RecyclerView rv, String nome) {
        RoundedDrawable d = (RoundedDrawable) ((ImageView) linha(rv, nome).findViewById(R.id.riv_servicos_rgn_animal_item_fotoanimal)).getDrawable();
        // Returning the source bitmap lets callers compare its identity with the default icon.
        return d.getSourceBitmap();
    }
}
