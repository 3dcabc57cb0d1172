/*
 * Drives the attendance conclusion screen under Robolectric in three tests. One test checks the
 * per-service cards, fills in the form, saves, and reads back the stored Atendimento and Desconto
 * rows. One presses save repeatedly and checks each refusal in turn, then checks that nothing was
 * written. One checks that the amounts follow the quantity discount and the promotion band for
 * instalments and for cash. The package-visible static helpers open screens through AppDriver and
 * poll with waitUntil until background loading settles. They read values back from views and from
 * the database as flat strings, so each assertion compares one string.
 */
package br.com.selmevel.puremobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import br.com.selmevel.puremobile.business.DatabaseBusiness;
import br.com.selmevel.puremobile.business.SessionSingletonBusiness;
import br.com.selmevel.puremobile.ui.main.MainActivity;
import br.com.selmevel.puremobile.ui.servicos.reposicao.FormReposicaoBrincoActivity;
import br.com.selmevel.puremobile.widgets.textdrawable.TextDrawable;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Concluding an attendance from the drawer's "concluir" item. */
@RunWith(RobolectricTestRunner.class)
public class ConclusaoTest {

    @Test
    public void concluiComParcelamento() throws Exception {
        MainActivity main = AppDriver.startWithAttendance("FAZENDA VALE VERDE");
        // Without this reposition the pager holds a single card, as in recusasNaoGravam, so
        // abrirConclusao waits for two here.
        reporBrinco(main);
        Fragment conclusao = abrirConclusao(main, 2);

        // Card 0 is the TOTAL card, with the associated and non-associated prices side by side.
        View total = card(conclusao, 0);
        assertEquals("TOTAL", text(total, R.id.conclusao_cardservico_tv_titulo));
        assertEquals("R$ 15,00", text(total, R.id.conclusao_cardservico_tv_valorassociado));
        assertEquals("R$ 30,00", text(total, R.id.conclusao_cardservico_tv_valornassociado));
        // sangues renders each row as grade=count, so this is one female of grade 1/2H and no
        // males.
        assertEquals("1/2H=1", sangues(total, R.id.conclusao_cardservico_rv_femeas));
        assertEquals("", sangues(total, R.id.conclusao_cardservico_rv_machos));
        View reposicao = card(conclusao, 1);
        assertEquals(main.getString(R.string.model_tipoinspecao_reposicaodesc), text(reposicao, R.id.conclusao_cardservico_tv_titulo));
        assertEquals("1/2H=1", sangues(reposicao, R.id.conclusao_cardservico_rv_femeas));

        // Tapping the farm name opens the farm picker, and picking the same farm must leave the
        // name as it was.
        main.findViewById(R.id.conclusao_dashboardconclusao_tv_nomefazenda).performClick();
        AppDriver.pickFarm(main, "FAZENDA VALE VERDE");
        assertEquals("FAZENDA VALE VERDE", text(main, R.id.conclusao_dashboardconclusao_tv_nomefazenda));

        // Position 1 is the first real row of the type spinner, stored as "Na propriedade" in the
        // row checked below.
        pick(main, R.id.conclusao_dashboardconclusao_ms_tipoatendimento, 1);
        type(main, R.id.conclusao_dashboardconclusao_tv_nomeresponsavel, "JOAO DA SILVA");
        type(main, R.id.conclusao_dashboardconclusao_tv_documentoresponsavel, "12345678900");
        type(main, R.id.conclusao_dashboardconclusao_tv_observacao, "SEM OBS");
        pickText(main, R.id.conclusao_dashboardconclusao_sp_formapagamento, "BOLETO BANCARIO");
        // 15,00 falls in the plan of a single instalment: the hint row, then "1x".
        Spinner parcelas = main.findViewById(R.id.conclusao_dashboardconclusao_sp_parcelamento);
        assertEquals(2, parcelas.getAdapter().getCount());
        pickText(main, R.id.conclusao_dashboardconclusao_sp_parcelamento, "1x");
        // No discount applies here, so with one instalment the final amount equals the gross
        // 15,00.
        assertValores(main, "R$ 15,00 - R$ 0,00 = R$ 15,00");

        main.findViewById(R.id.conclusao_dashboardconclusao_btn_save).performClick();
        assertEquals(main.getString(R.string.ui_conclusao_msg_saveok), AppDriver.dialogMessage());
        // The session still holds the attendance just saved, and its id keys both queries.
        String id = SessionSingletonBusiness.getAtendimento().getId().toString();
        // query joins columns with | and ends each row with ;, so the single ; means exactly one
        // row.
        assertEquals("AGUARDANDO ENVIO DO ATENDIMENTO|Na propriedade|JOAO DA SILVA|12345678900|SEM OBS|1|-19.92|-43.94;",
                query("SELECT status, tipoAtendimento, nomeResponsavelAtendimento, documentoResponsavelAtendimento, obsAtendimento,"
                        + " idTipoPagamento, latEncerramentoAtendimento, lonEncerramentoAtendimento FROM Atendimento WHERE id = ?", id));
        // A Desconto row is written even when the discount is zero, carrying the instalment count.
        assertEquals("0|Desconto nos produtos|1;", query("SELECT valorDesconto, descDesconto, quantidadeParcelas FROM Desconto WHERE idAtendimento = ?", id));
        AppDriver.confirmDialog();

        // The painel (shown after saving) and the attendance list offer sending.
        assertEquals(View.VISIBLE, main.findViewById(R.id.cl_main_painel_principal_enviaratendimento).getVisibility());
        AppDriver.openDrawerItem(main, R.id.main_navigationview_menuitem_padrao_todos);
        RecyclerView lista = main.findViewById(R.id.atendimento_listatendimento_recyclerview);
        // Only the attendance just concluded is expected in the list.
        AppDriver.waitUntil(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == 1);
        AppDriver.tapRow(lista, 0);
        // The send button sits inside the floating menu and is checked after the menu is opened.
        abrirMenu(main.findViewById(R.id.atendimento_listatendimento_fabmenu));
        assertEquals(View.VISIBLE, main.findViewById(R.id.atendimento_listatendimento_fabenviar).getVisibility());
    }

    @Test
    public void recusasNaoGravam() throws Exception {
        MainActivity main = AppDriver.startWithAttendance("SITIO SANTA LUZIA");
        // A single card, as no reposition was made on this attendance.
        abrirConclusao(main, 1);
        // Each save is refused with the message for the first missing field, and filling that
        // field moves the refusal to the next one, so these steps follow the order of the save's
        // checks.
        assertEquals(main.getString(R.string.ui_conclusao_msg_err_tipoatendimentoembranco), recusa(main));
        pick(main, R.id.conclusao_dashboardconclusao_ms_tipoatendimento, 2);
        assertEquals(main.getString(R.string.ui_conclusao_msg_err_nomeresponsavelembranco), recusa(main));
        type(main, R.id.conclusao_dashboardconclusao_tv_nomeresponsavel, "MARIA");
        assertEquals(main.getString(R.string.ui_conclusao_msg_err_documentoresponsavelembranco), recusa(main));
        type(main, R.id.conclusao_dashboardconclusao_tv_documentoresponsavel, "MG123");
        assertEquals(main.getString(R.string.ui_conclusao_msg_err_formapagamentoembranco), recusa(main));
        pickText(main, R.id.conclusao_dashboardconclusao_sp_formapagamento, "BOLETO BANCARIO");
        assertEquals(main.getString(R.string.ui_conclusao_msg_err_parcelamentoembranco), recusa(main));
        // Switching to cash brings its own payment spinner, not yet chosen, so the payment-method
        // refusal comes back.
        main.findViewById(R.id.opcaoAVista).performClick();
        assertEquals(main.getString(R.string.ui_conclusao_msg_err_formapagamentoembranco), recusa(main));
        pickText(main, R.id.conclusao_dashboardconclusao_sp_formapagamentoAvista, "DEPOSITO");
        // Nothing is inspected here, yet once the GPS provider is off the GPS refusal shows
        // instead, so the GPS check runs before the check for inspected animals.
        assertEquals("Nenhum animal foi inspecionado", recusa(main));
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertEquals(main.getString(R.string.ui_conclusao_msg_err_gps), recusa(main));

        String id = SessionSingletonBusiness.getAtendimento().getId().toString();
        // Status still awaits conclusion, and type and closing date are still null, so no refusal
        // wrote to Atendimento.
        assertEquals("AGUARDANDO CONCLUSÃO DO ATENDIMENTO|null|null;",
                query("SELECT status, tipoAtendimento, dataFechamentoAtendimento FROM Atendimento WHERE id = ?", id));
        // An empty string means no Desconto row at all.
        assertEquals("", query("SELECT * FROM Desconto WHERE idAtendimento = ?", id));
    }

    /** Two of the farm's three RGN animals reviewed: quantity discount and the running promotion's band. */
    @Test
    public void valoresSeguemDescontosEPromocao() throws Exception {
        MainActivity main = AppDriver.startWithAttendance("FAZENDA BOA VISTA");
        // Two of the three animals are reviewed, which is what earns the quantity discount for 2
        // RGN.
        AppDriver.reviewRgn(main, "BV LUA", "0203A");
        AppDriver.reviewRgn(main, "BV PRINCESA", "0201A");
        abrirConclusao(main, 2);

        // Parcelado: 2 x 45,00; 5% for 2 RGN (4,50) + the 50-79% band's 5% parcelado (4,50).
        pickText(main, R.id.conclusao_dashboardconclusao_sp_formapagamento, "BOLETO BANCARIO");
        pickText(main, R.id.conclusao_dashboardconclusao_sp_parcelamento, "1x");
        assertValores(main, "R$ 90,00 - R$ 9,00 = R$ 81,00");
        // The 9,00 above is the two 4,50 parts; this field shows only the promotion band's share.
        assertEquals("R$ 4,50", text(main, R.id.conclusao_dashboardconclusao_textfield_card_black_selmevel));

        // À vista by PIX: 4,50 + 5% à vista of 85,50 (4,275) + the band's 8% à vista (7,20).
        main.findViewById(R.id.opcaoAVista).performClick();
        pickText(main, R.id.conclusao_dashboardconclusao_sp_formapagamentoAvista, "PIX");
        // 4,50 + 4,275 + 7,20 = 15,975, shown as 15,98, while 90,00 - 15,975 = 74,025 shows as
        // 74,03, so the displayed final is not the displayed gross minus the displayed discount.
        assertValores(main, "R$ 90,00 - R$ 15,98 = R$ 74,03");
        assertEquals("R$ 7,20", text(main, R.id.conclusao_dashboardconclusao_textfield_card_black_selmevel));
        // The copy button puts the Pix key and the final amount on the clipboard, separated by a
        // newline.
        main.findViewById(R.id.conclusao_dashboardconclusao_copy_floatingbutton).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Chave Pix: 00.000.000/0000-00 \nR$ 74,03", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Reposição: select the animal, open the form, pick the first tag, save (status AC). */
    static void reporBrinco(MainActivity main) {
        AppDriver.openDrawerItem(main, R.id.main_navigationview_menuitem_servico_reposicao);
        RecyclerView rv = main.findViewById(R.id.rv_servicos_reposicao_listaanimais);
        // The animal list fills after the drawer item opens, so this polls until the adapter has
        // rows.
        AppDriver.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        AppDriver.tapRow(rv, 0);
        main.findViewById(R.id.servicos_reposicao_fab_edit).performClick();
        FormReposicaoBrincoActivity form = AppDriver.nextActivity(FormReposicaoBrincoActivity.class);
        RecyclerView brincos = form.findViewById(R.id.rv_servicos_reposicao_identificador_lista);
        AppDriver.waitUntil(() -> brincos.getAdapter() != null && brincos.getAdapter().getItemCount() > 0);
        AppDriver.tapRow(brincos, 0);
        form.findViewById(R.id.bt_servicos_reposicao_identificador_btnSalvar).performClick();
        // The form's result code and intent are only final once saving has finished it.
        AppDriver.waitUntil(form::isFinishing);
        // Robolectric does not hand results between activities, so the form's result goes to the
        // main activity by hand, and the looper is drained so its handling runs.
        shadowOf(main).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the conclusion and waits until the pager and the amounts are loaded. */
    static Fragment abrirConclusao(MainActivity main, int cards) {
        AppDriver.openDrawerItem(main, R.id.main_navigationview_menuitem_padrao_concluir);
        ViewPager2 pager = main.findViewById(R.id.conclusao_dashboardconclusao_viewpager);
        // cards counts the service cards including TOTAL, and waiting for the exact count avoids
        // reading a pager still being filled.
        AppDriver.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == cards);
        // The final amount stays empty until the amounts are computed.
        AppDriver.waitUntil(() -> !text(main, R.id.conclusao_dashboardconclusao_tv_valorfinalipr).isEmpty());
        // The conclusion fragment is whatever occupies the main container at this point.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    /** The pager's card at the position, brought on screen as a swipe does. */
    static View card(Fragment conclusao, int position) {
        ViewPager2 pager = conclusao.requireView().findViewById(R.id.conclusao_dashboardconclusao_viewpager);
        // false skips the smooth scroll, so the page is set at once.
        pager.setCurrentItem(position, false);
        // FragmentStateAdapter tags each page fragment "f" plus its item id, which is the position
        // with default ids, and the card view exists only once that page is created.
        AppDriver.waitUntil(() -> conclusao.getChildFragmentManager().findFragmentByTag("f" + position) != null
                && conclusao.getChildFragmentManager().findFragmentByTag("f" + position).getView() != null);
        return conclusao.getChildFragmentManager().findFragmentByTag("f" + position).getView();
    }

    /** "grade=count ..." as the card's list shows them (the count is the badge's text). */
    static String sangues(View card, int listId) throws Exception {
        RecyclerView rv = card.findViewById(listId);
        AppDriver.waitUntil(() -> rv.getAdapter() != null);
        // Draining the looper lets the list lay out its rows, since findViewByPosition returns
        // null for rows not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        // The count exists only on the badge drawable, so its private text field is read by
        // reflection.
        Field badge = TextDrawable.class.getDeclaredField("text");
        badge.setAccessible(true);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.getLayoutManager().findViewByPosition(i);
            sb.append(text(row, R.id.conclusao_dashboardconclusao_tv_idsangue)).append('=')
                    .append(badge.get(((ImageView) row.findViewById(R.id.conclusao_dashboardconclusao_iv_qtdgrausangue)).getDrawable())).append(' ');
        }
        // trim drops the trailing space, and an empty list gives an empty string.
        return sb.toString().trim();
    }

    /** Saves and returns the refusal's message, closing its dialog. */
    static String recusa(MainActivity main) {
        main.findViewById(R.id.conclusao_dashboardconclusao_btn_save).performClick();
        // The message is read before confirming, because confirming closes the dialog.
        String msg = AppDriver.dialogMessage();
        AppDriver.confirmDialog();
        return msg;
    }

    /** Clicks the menu's own button (the one without id), as a finger does. */
    static void abrirMenu(ViewGroup menu) {
        // Every FloatingActionButton child without an id is clicked, because the item buttons all
        // carry ids.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof com.github.clans.fab.FloatingActionButton && menu.getChildAt(i).getId() == View.NO_ID) {
                menu.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    static void pick(Activity a, int spinnerId, int position) {
        Spinner s = a.findViewById(spinnerId);
        // Spinner lists load late, so this waits until the adapter has a row at the position.
        AppDriver.waitUntil(() -> s.getAdapter() != null && s.getAdapter().getCount() > position);
        s.setSelection(position);
        // Spinner selection callbacks are posted, so draining the looper delivers them before the
        // next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the spinner row showing the text (row 0 is the hint). */
    static void pickText(Activity a, int spinnerId, String text) {
        Spinner s = a.findViewById(spinnerId);
        // A count above 1 means at least one real row beyond the hint.
        AppDriver.waitUntil(() -> s.getAdapter() != null && s.getAdapter().getCount() > 1);
        for (int i = 1; i < s.getAdapter().getCount(); i++) {
            // Each row view is built through the adapter to read its text, taking the view to be a
            // TextView.
            if (((TextView) s.getAdapter().getView(i, null, s)).getText().toString().equals(text)) {
                pick(a, spinnerId, i);
                return;
            }
        }
        // A missing row fails the test instead of leaving the selection unchanged.
        throw new AssertionError("no row " + text);
    }

    /** "gross - discounts = final" once the recalculation in the background settles there. */
    static void assertValores(Activity main, String esperado) {
        try {
            // If the wait ends in an AssertionError, assertEquals runs once more so the failure
            // reports the expected and actual strings.
            AppDriver.waitUntil(() -> valores(main).equals(esperado));
        } catch (AssertionError e) {
            assertEquals(esperado, valores(main));
        }
    }

    static String valores(Activity main) {
        // Joins the three amount fields in the "gross - discounts = final" form used by
        // assertValores.
        return text(main, R.id.conclusao_dashboardconclusao_tv_valoripr) + " - " + text(main, R.id.conclusao_dashboardconclusao_tv_valordescontos)
                + " = " + text(main, R.id.conclusao_dashboardconclusao_tv_valorfinalipr);
    }

    static String query(String sql, String... args) {
        // try-with-resources closes the cursor, and every column is read as a string, so SQL nulls
        // print as null.
        try (Cursor c = DatabaseBusiness.getDatabase().rawQuery(sql, args)) {
            StringBuilder sb = new StringBuilder();
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // The first column takes no separator and later ones take |, while a query
                    // matching nothing returns an empty string.
                    sb.append(i == 0 ? "" : "|").append(c.getString(i));
                }
                sb.append(';');
            }
            return sb.toString();
        }
    }
}
