/*
 * Walks the foundation-herd (RF) service from opening it in the drawer to a saved record. It
 * filters the animal list through the toolbar search, then fills the registration form, checking
 * the toast of each refused save before a valid one. Once the form finishes, its result is
 * delivered to MainActivity by hand so the list reloads, and the info screen then shows the
 * totals. toastAfter ties each click to the toast it produces.
 */
package br.com.selmevel.puremobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import br.com.selmevel.puremobile.ui.main.MainActivity;
import br.com.selmevel.puremobile.ui.servicos.rf.FormResenhaActivity;
import br.com.selmevel.puremobile.ui.servicos.rgn.InspecoesInfoActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Foundation herd (RF) at FAZENDA VALE VERDE: the sync of /rgd/get turns the GD animal A4102, of
 * blood GIR, into an RF inspection.
 */
@RunWith(RobolectricTestRunner.class)
public class RFTest {

    @Test
    public void reviewsAFoundationAnimalAfterItsRefusals() throws Exception {
        MainActivity main = AppDriver.startWithAttendance("FAZENDA VALE VERDE");
        NavigationView nav = main.findViewById(R.id.nv_main_navigation);
        assertTrue(nav.getMenu().findItem(R.id.main_navigationview_menuitem_servico_rf).isVisible());
        AppDriver.openDrawerItem(main, R.id.main_navigationview_menuitem_servico_rf);
        RecyclerView rv = main.findViewById(R.id.rv_servicos_rf_listaanimais);
        // The adapter is set asynchronously, so the wait checks for null before counting the
        // single expected row.
        AppDriver.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        AppDriver.rowWithText(rv, "VV FUNDADORA");
        Toolbar bar = main.findViewById(R.id.toolbar_main);
        SearchView search = (SearchView) bar.getMenu().findItem(R.id.menu_servicos_rf_pesquisar).getActionView();
        // "NADA" matches nothing and empties the list; "FUNDADORA" brings the one animal back.
        search.setQuery("NADA", true);
        AppDriver.waitUntil(() -> rv.getAdapter().getItemCount() == 0);
        search.setQuery("FUNDADORA", true);
        AppDriver.waitUntil(() -> rv.getAdapter().getItemCount() == 1);

        AppDriver.tapRow(rv, 0);
        main.findViewById(R.id.fab_servicos_rf_resenha_animal).performClick();
        FormResenhaActivity form = AppDriver.nextActivity(FormResenhaActivity.class);
        View salvar = form.findViewById(R.id.bt_servicos_rf_formregistro_salvar);
        EditText brinco = form.findViewById(R.id.tiet_servicos_rf_formregistro_brinco);
        EditText nascimento = form.findViewById(R.id.tiet_servicos_rf_formregistro_datanascimento);
        // Each bad ear tag breaks a single rule: "4102" has no letter, "VV 41" has only two
        // digits, and "CGN 4101" belongs to another animal.
        assertEquals("Preencha e/ou atualize as informações necessárias", toastAfter(salvar));
        brinco.setText("4102");
        assertEquals("O brinco deve começar com pelo menos 1 letra", toastAfter(salvar));
        brinco.setText("VV 41");
        assertEquals("O brinco deve conter pelo menos 4 números", toastAfter(salvar));
        brinco.setText("CGN 4101"); // VV BRISA's number
        assertEquals("O brinco digitado já existe. Digite um número de brinco diferente!", toastAfter(salvar));
        brinco.setText("VV 4102");
        // The date is computed from today, so it always falls two months back and fails the
        // 12-month minimum.
        nascimento.setText(LocalDate.now().minusMonths(2).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        assertEquals("Mínimo de 12 meses de nascimento para registro", toastAfter(salvar));
        // A fixed date far enough in the past passes the age rule, and the save then succeeds.
        nascimento.setText("10/05/2023");
        assertEquals("Dados atualizados com sucesso e animal sem pendências!", toastAfter(salvar));
        AppDriver.waitUntil(form::isFinishing);
        // Keeps the current adapter so the wait below can see the list rebuilt with a new one.
        RecyclerView.Adapter<?> lista = rv.getAdapter();
        // Hands the form's result code and intent to MainActivity, as a return from the form
        // would, which triggers the reload.
        shadowOf(main).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        AppDriver.waitUntil(() -> rv.getAdapter() != lista);
        AppDriver.rowWithText(rv, "VV 4102");

        bar.getMenu().performIdentifierAction(R.id.menu_servicos_rf_info, 0);
        InspecoesInfoActivity info = AppDriver.nextActivity(InspecoesInfoActivity.class);
        // The totals are shown with a leading space, so the expected text is " 1", not "1".
        assertEquals(" 1", ((TextView) info.findViewById(R.id.servicos_rgn_info_total_inspecoes)).getText().toString());
        assertEquals(" 1", ((TextView) info.findViewById(R.id.servicos_rgn_info_total_controlado)).getText().toString());
    }

    /**
     * Records the toast count before clicking and waits for it to grow, so an older toast with the
     * same text cannot pass. It then returns the latest toast's text.
     */
    private static String toastAfter(View button) {
        int antes = ShadowToast.shownToastCount();
        button.performClick();
        AppDriver.waitUntil(() -> ShadowToast.shownToastCount() > antes);
        return ShadowToast.getTextOfLatestToast();
    }
}
