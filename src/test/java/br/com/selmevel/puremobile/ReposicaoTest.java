/*
 * Runs the ear-tag replacement service for one animal of FAZENDA BOA VISTA under Robolectric, with
 * DeviceMediaStore installed and shadowed so the animal's photo can be loaded and opened in the
 * viewer. The main test searches the list, opens the form, is refused when saving with no tag
 * selected, saves after picking one, and then resets the inspection. A finished form's result is
 * handed back to MainActivity by hand, and each reload is detected when the list holds a new
 * adapter object. The info helper opens the counts screen from the toolbar and reads both totals
 * as one string.
 */
package br.com.selmevel.puremobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.ui.main.MainActivity;
import br.com.selmevel.puremobile.ui.servicos.reposicao.FormReposicaoBrincoActivity;
import br.com.selmevel.puremobile.ui.servicos.reposicao.InspecoesInfoActivityReposicao;
import br.com.selmevel.puremobile.ui.servicos.rgn.FotoVisualizacaoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Ear-tag replacement at FAZENDA BOA VISTA: A1401 with tags 0180A and 0180B. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceMediaStore.Media.class)
public class ReposicaoTest {

    @Test
    public void replacesATagAndResets() throws Exception {
        // Installed before the app starts, so the photo saved at the sync can be read back through
        // the MediaStore.
        DeviceMediaStore.install();
        MainActivity main = AppDriver.startWithAttendance("FAZENDA BOA VISTA");
        AppDriver.openDrawerItem(main, R.id.main_navigationview_menuitem_servico_reposicao);
        RecyclerView rv = main.findViewById(R.id.rv_servicos_reposicao_listaanimais);
        AppDriver.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        AppDriver.rowWithText(rv, "BV ALEGRIA");
        Toolbar bar = main.findViewById(R.id.toolbar_main);
        SearchView search = (SearchView) bar.getMenu().findItem(R.id.menu_servicos_reposicao_pesquisar).getActionView();
        search.setQuery("NADA", true);
        // A query that matches no animal leaves zero rows, and the empty-state layout must then be
        // visible.
        AppDriver.waitUntil(() -> rv.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_state_layout).getVisibility());
        search.setQuery("ALEGRIA", true);
        AppDriver.waitUntil(() -> rv.getAdapter().getItemCount() == 1);

        // The FAB edits the selected row, so the row is tapped first.
        AppDriver.tapRow(rv, 0);
        main.findViewById(R.id.servicos_reposicao_fab_edit).performClick();
        FormReposicaoBrincoActivity form = AppDriver.nextActivity(FormReposicaoBrincoActivity.class);
        // The stand-in's 64x64 photo, saved at the sync, replaces the 96x96 placeholder.
        ImageView foto = form.findViewById(R.id.riv_servicos_reposicao_formeditanimal_fotoanimal);
        // The photo loads after the form opens, so the test waits until the drawable width changes
        // from the placeholder's 96 to 64.
        AppDriver.waitUntil(() -> foto.getDrawable().getIntrinsicWidth() == 64);
        // Tapped, the photo opens in the viewer through the device's MediaStore.
        foto.performClick();
        FotoVisualizacaoActivity viewer = AppDriver.nextActivity(FotoVisualizacaoActivity.class);
        ImageView ampliada = viewer.findViewById(R.id.servicos_reposicao_iv_fotoanimal_visualizacao);
        assertEquals(64, ampliada.getDrawable().getIntrinsicWidth());
        // Closing the viewer returns the test to the form, whose tag list is checked next.
        viewer.finish();
        RecyclerView tags = form.findViewById(R.id.rv_servicos_reposicao_identificador_lista);
        // Two rows, one for each of the animal's tags.
        AppDriver.waitUntil(() -> tags.getAdapter() != null && tags.getAdapter().getItemCount() == 2);
        form.findViewById(R.id.bt_servicos_reposicao_identificador_btnSalvar).performClick();
        // Saving with no tag selected is refused with a toast and the form stays open.
        assertEquals("Selecione um brinco!", ShadowToast.getTextOfLatestToast());
        // rowWithText finds the position of the row showing 0180A, and tapRow selects it.
        AppDriver.tapRow(tags, AppDriver.rowWithText(tags, "0180A"));
        form.findViewById(R.id.bt_servicos_reposicao_identificador_btnSalvar).performClick();
        AppDriver.waitUntil(form::isFinishing);
        // Kept so the reload can be told apart: the list is taken as refreshed once it holds a
        // different adapter object.
        RecyclerView.Adapter<?> lista = rv.getAdapter();
        // Robolectric does not deliver the finished form's result by itself, so it is handed to
        // MainActivity here.
        shadowOf(main).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        AppDriver.waitUntil(() -> rv.getAdapter() != lista);
        assertEquals("Resposição concluída com sucesso!", ShadowToast.getTextOfLatestToast());
        // One inspection with one tag replaced; after the reset below the same counts read one and
        // zero.
        assertEquals("1 inspections, 1 tags replaced", info(bar));

        // The saved row stays selected; Resetar puts it back to LI with no tag replaced.
        main.findViewById(R.id.servicos_reposicao_resetar_inspecao).performClick();
        assertEquals(main.getString(R.string.st_servicos_reposicao_mensagem_resetar), AppDriver.dialogMessage());
        // Captured before confirming, so the wait below sees the reload that the reset causes.
        RecyclerView.Adapter<?> salva = rv.getAdapter();
        AppDriver.confirmDialog();
        AppDriver.waitUntil(() -> rv.getAdapter() != salva);
        assertEquals("Situação do animal atualizada com sucesso!", ShadowToast.getTextOfLatestToast());
        assertEquals("1 inspections, 0 tags replaced", info(bar));
    }

    @Test
    public void longPressOpensThePressedAnimal() throws Exception {
        MainActivity main = AppDriver.startWithAttendance("FAZENDA BOA VISTA");
        AppDriver.openDrawerItem(main, R.id.main_navigationview_menuitem_servico_reposicao);
        RecyclerView rv = main.findViewById(R.id.rv_servicos_reposicao_listaanimais);
        AppDriver.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        AppDriver.longPressRow(rv, 0);
        FormReposicaoBrincoActivity form = AppDriver.nextActivity(FormReposicaoBrincoActivity.class);
        assertEquals("BV ALEGRIA", ((TextView) form.findViewById(R.id.tv_servicos_reposicao_formeditanimal_nomeanimal)).getText().toString());
    }

    private static String info(Toolbar bar) {
        // Fires the toolbar's info item as if tapped, which starts InspecoesInfoActivityReposicao.
        bar.getMenu().performIdentifierAction(R.id.menu_servicos_reposicao_info, 0);
        InspecoesInfoActivityReposicao info = AppDriver.nextActivity(InspecoesInfoActivityReposicao.class);
        // finish only marks the activity as finishing, so its text views can still be read after
        // this call.
        info.finish();
        return ((TextView) info.findViewById(R.id.servicos_reposicao_info_total_inspecoes_LI)).getText() + " inspections, "
                + ((TextView) info.findViewById(R.id.servicos_reposicao_info_total_brincos_repostos)).getText() + " tags replaced";
    }
}
