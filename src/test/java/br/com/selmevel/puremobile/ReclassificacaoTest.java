/*
 * Runs the reclassification service at one farm, from list and search to resetting the animal
 * afterwards. It opens the form with its photo, rejects a save with no new grade, saves 3/4
 * HOLANDES and then resets the grade. info opens the totals screen, reads its two counters and
 * closes it, so the totals can be checked before the edit, after it and after the reset. Each list
 * refresh is detected by the adapter being replaced, so the old adapter is kept before each change
 * is triggered.
 */
package br.com.selmevel.puremobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import br.com.selmevel.puremobile.ui.main.MainActivity;
import br.com.selmevel.puremobile.ui.servicos.reclassificacao.FormReclassificacaoActivity;
import br.com.selmevel.puremobile.ui.servicos.reclassificacao.InspecoesInfoActivityReclassificacao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Reclassification at FAZENDA BOA VISTA: A1501, 7/8H, with a photo at the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReclassificacaoTest {

    @Test
    public void reclassifiesAnAnimal() throws Exception {
        MainActivity main = AppDriver.startWithAttendance("FAZENDA BOA VISTA");
        NavigationView nav = main.findViewById(R.id.nv_main_navigation);
        assertTrue(nav.getMenu().findItem(R.id.main_navigationview_menuitem_servico_reclassificacao).isVisible());
        AppDriver.openDrawerItem(main, R.id.main_navigationview_menuitem_servico_reclassificacao);
        RecyclerView rv = main.findViewById(R.id.rv_servicos_reclassificacao_listaanimais);
        AppDriver.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        AppDriver.rowWithText(rv, "BV ESPERANCA");
        Toolbar bar = main.findViewById(R.id.toolbar_main);
        SearchView search = (SearchView) bar.getMenu().findItem(R.id.menu_servicos_reclassificacao_pesquisar).getActionView();
        search.setQuery("NADA", true);
        AppDriver.waitUntil(() -> rv.getAdapter().getItemCount() == 0);
        search.setQuery("ESPERANCA", true);
        AppDriver.waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        // Before any edit the animal counts under LI and nothing is reclassified.
        assertEquals("1 LI, 0 reclassified", info(bar));

        AppDriver.tapRow(rv, 0);
        main.findViewById(R.id.servicos_reclassificacao_fab_edit).performClick();
        FormReclassificacaoActivity form = AppDriver.nextActivity(FormReclassificacaoActivity.class);
        ImageView foto = form.findViewById(R.id.iv_servicos_reclassificacao_formregistro_fotoanimal);
        // Waits until the loaded drawable is 64 pixels wide, so the photo is in place before the
        // form is used.
        AppDriver.waitUntil(() -> foto.getDrawable().getIntrinsicWidth() == 64);
        // No new blood grade picked yet.
        form.findViewById(R.id.bt_servicos_reclassificacao_formregistro_salvar).performClick();
        // The toast is read right after the click, with no wait.
        assertEquals("Preencha e/ou atualize as informações necessárias", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.tiet_servicos_reclassificacao_formregistro_composicaoracial).performClick();
        // Tapping the field opens the grade picker, and pickBloodGrade chooses the new grade
        // there.
        AppDriver.pickBloodGrade(form, "3/4 HOLANDES");
        form.findViewById(R.id.bt_servicos_reclassificacao_formregistro_salvar).performClick();
        AppDriver.waitUntil(form::isFinishing);
        RecyclerView.Adapter<?> lista = rv.getAdapter();
        // Delivers the form's result to MainActivity so the list reloads with the saved grade.
        shadowOf(main).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        AppDriver.waitUntil(() -> rv.getAdapter() != lista);
        AppDriver.rowWithText(rv, "3/4H");
        // The edit moves the animal from LI to reclassified: 1 and 0 become 0 and 1.
        assertEquals("0 LI, 1 reclassified", info(bar));

        // Resetar gives the animal its former grade back.
        main.findViewById(R.id.servicos_reclassificacao_resetar_inspecao).performClick();
        assertEquals(main.getString(R.string.st_servicos_reclassificacao_mensagem_resetar), AppDriver.dialogMessage());
        // Kept before confirming, because confirming starts the rebuild the next wait detects.
        RecyclerView.Adapter<?> salva = rv.getAdapter();
        AppDriver.confirmDialog();
        AppDriver.waitUntil(() -> rv.getAdapter() != salva);
        assertEquals("Situação do animal atualizada com sucesso!", ShadowToast.getTextOfLatestToast());
        AppDriver.rowWithText(rv, "7/8H");
        // After the reset the totals are back to their starting values.
        assertEquals("1 LI, 0 reclassified", info(bar));
    }

    /**
     * Finishes the info screen before reading its views, so each call leaves no extra screen open.
     * The counters are joined into one string, e.g. "1" and "0" give "1 LI, 0 reclassified".
     */
    private static String info(Toolbar bar) {
        bar.getMenu().performIdentifierAction(R.id.menu_servicos_reclassificacao_info, 0);
        InspecoesInfoActivityReclassificacao info = AppDriver.nextActivity(InspecoesInfoActivityReclassificacao.class);
        info.finish();
        return ((TextView) info.findViewById(R.id.servicos_reclassificacao_info_total_inspecoes_LI)).getText() + " LI, "
                + ((TextView) info.findViewById(R.id.servicos_reclassificacao_info_total_animais_reclassificados)).getText() + " reclassified";
    }
}
