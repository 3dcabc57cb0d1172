/*
 * Drives the app's report screens under Robolectric: the list of non-apt animals with its toolbar
 * search, and the pendency report, which writes a PDF into the public Downloads folder. The
 * pendency tests reach that report through openPendencyReport, then tick pendency checkboxes and
 * press the generate button. viewerIntent waits for the ACTION_VIEW intent the app starts, and
 * pdfText reads the page text back from the Downloads file that the intent's URI names. The toast
 * text in PDF_GERADO marks a successful save, and one test checks that this toast stays away when
 * the write fails.
 */
package br.com.selmevel.puremobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;


import br.com.selmevel.puremobile.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RelatoriosTest {

    /**
     * Must match the app's success toast exactly, since ShadowToast.showedToast compares the whole
     * text.
     */
    private static final String PDF_GERADO = "PDF gerado, salvo em downloads!";

    @Test
    public void listsTheFarmsNonAptAnimalsWithSearch() throws Exception {
        // startWithAttendance leaves an attendance for this farm selected, and the report lists
        // only that attendance's animals.
        MainActivity main = AppDriver.startWithAttendance("FAZENDA BOA VISTA");
        AppDriver.openDrawerItem(main, R.id.main_navigationview_menuitem_relatorios_naoaptos);
        RecyclerView rv = main.findViewById(R.id.rv_relatorio_lista_animaisnaoaptos);
        View vazio = main.findViewById(R.id.empty_state_layout);
        // The farm has exactly one non-apt animal, so a count of one is the loaded state.
        AppDriver.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        AppDriver.rowWithText(rv, "BV SEM NOME");

        Toolbar toolbar = main.findViewById(R.id.toolbar_main);
        // The search item is read only once it is in the toolbar menu; reading it earlier would
        // give a null MenuItem.
        AppDriver.waitUntil(() -> toolbar.getMenu().findItem(R.id.menu_relatorios_animaisnaoaptos_pesquisar) != null);
        SearchView busca = (SearchView) toolbar.getMenu().findItem(R.id.menu_relatorios_animaisnaoaptos_pesquisar).getActionView();
        // The search button expands the SearchView first; setQuery with true then submits each
        // query as if the user pressed search.
        busca.findViewById(androidx.appcompat.R.id.search_button).performClick();
        busca.setQuery("XYZ", true);
        // "XYZ" matches nothing, so the list empties and the empty-state layout shows in its
        // place.
        AppDriver.waitUntil(() -> vazio.getVisibility() == View.VISIBLE);
        busca.setQuery("SRG", true);
        // Both conditions are needed: the empty layout hides again and the single row returns.
        AppDriver.waitUntil(() -> vazio.getVisibility() == View.GONE && rv.getAdapter().getItemCount() == 1);
        AppDriver.rowWithText(rv, "MAE SEM REGISTRO");
    }

    @Test
    public void writesThePendencyPdfWithOneRowPerAnimalAndOffersToOpenIt() throws Exception {
        View tela = openPendencyReport("FAZENDA BOA VISTA");
        // Three ticked pendencies, each held by one animal of this breeder, should give three rows
        // in the PDF.
        for (int id : new int[]{R.id.checkboxPenVPA, R.id.checkboxPenVAR, R.id.checkboxPenFCT}) {
            ((CheckBox) tela.findViewById(id)).setChecked(true);
        }
        tela.findViewById(R.id.btnGerarPdfPendencia).performClick();

        // The app opens the PDF with an ACTION_VIEW intent that grants read permission on its URI,
        // so a viewer app can read the file.
        Intent abrir = viewerIntent();
        assertEquals("application/pdf", abrir.getType());
        assertTrue((abrir.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(ShadowToast.showedToast(PDF_GERADO));
        String texto = pdfText(abrir);
        assertTrue(texto, texto.startsWith("Relatorio Pendencia"));
        assertTrue(texto, texto.contains("BV PRINCESA 201 FÊMEA VPA"));
        assertTrue(texto, texto.contains("ESTRELA BOA VISTA 102 FÊMEA VAR"));
        assertTrue(texto, texto.contains("BV SERENA 170 FÊMEA FCT"));
        // Counts the farm name in the text: three matches split the text into four parts, so 4 - 1
        // = 3; String.split drops trailing empty parts, so a match at the very end would count one
        // less.
        assertEquals(texto, 3, texto.split("AGROPECUARIA BOA").length - 1);
    }

    @Test
    public void nothingTickedOrNothingFoundShowsTheMessage() throws Exception {
        View tela = openPendencyReport("FAZENDA BOA VISTA");
        tela.findViewById(R.id.btnGerarPdfPendencia).performClick();
        // Runs the main looper's queued tasks so the refusal toast has been shown before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Nenhuma sigla selecionada. Por favor, selecione uma sigla!", ShadowToast.getTextOfLatestToast());

        // No animal of the breeder has an AAV pendency: the PDF keeps its header alone.
        ((CheckBox) tela.findViewById(R.id.checkboxPenAAV)).setChecked(true);
        // This time a PDF is written, so viewerIntent finds a new ACTION_VIEW intent.
        tela.findViewById(R.id.btnGerarPdfPendencia).performClick();
        String texto = pdfText(viewerIntent());
        assertTrue(ShadowToast.showedToast(PDF_GERADO));
        assertTrue(texto, texto.contains("BOTTON"));
        assertFalse(texto, texto.contains("AGROPECUARIA"));
    }

    @Test
    public void aPdfThatCannotBeWrittenIsNotReportedAsSaved() throws Exception {
        View tela = openPendencyReport("FAZENDA BOA VISTA");
        // The same public Downloads folder that pdfText reads from.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // A plain file where the Downloads folder should be: the PDF cannot be written.
        downloads.delete();
        // createNewFile returns true only if it made the file, which proves a plain file now
        // stands where the folder was.
        assertTrue(downloads.createNewFile());
        try {
            ((CheckBox) tela.findViewById(R.id.checkboxPenVPA)).setChecked(true);
            tela.findViewById(R.id.btnGerarPdfPendencia).performClick();
            // No event signals a failed write, so the test lets up to four seconds pass before
            // asserting that the success toast never appeared.
            long fim = System.currentTimeMillis() + 4000;
            AppDriver.waitUntil(() -> System.currentTimeMillis() > fim);
            assertFalse(ShadowToast.showedToast(PDF_GERADO));
        } finally {
            // Restores Downloads as a folder so later tests can write their PDFs into it.
            downloads.delete();
            downloads.mkdirs();
        }
    }

    /**
     * From the start: logs in, creates the farm's attendance, then on the list taps it, opens the
     * FAB menu (which prepares the report's breeder) and Selecionar; then the drawer's report item.
     */
    private static View openPendencyReport(String nomeFazenda) throws Exception {
        MainActivity main = AppDriver.startLoggedIn();
        AppDriver.newAttendance(main, nomeFazenda);
        RecyclerView rv = main.findViewById(R.id.atendimento_listatendimento_recyclerview);
        AppDriver.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        AppDriver.tapRow(rv, 0);
        // The FAB menu is opened through its own button, found by menuButton, before its
        // Selecionar action is pressed.
        menuButton(main.findViewById(R.id.atendimento_listatendimento_fabmenu)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.atendimento_listatendimento_fabselecionar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppDriver.openDrawerItem(main, R.id.main_navigationview_menuitem_relatorios_pendencias);
        // The root view lets the caller find the report's checkboxes and button from one view.
        return main.findViewById(R.id.btnGerarPdfPendencia).getRootView();
    }

    /** The FAB menu's own button: the child FAB that has no id of the layout. */
    private static View menuButton(ViewGroup menu) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            View v = menu.getChildAt(i);
            // The layout gives ids to the action FABs only, so the one child FAB with NO_ID is the
            // menu's toggle; with no such child the test fails with an AssertionError.
            if (v instanceof FloatingActionButton && v.getId() == View.NO_ID) {
                return v;
            }
        }
        throw new AssertionError("no menu button");
    }

    /** Waits for the app to ask a viewer to open a PDF. */
    private static Intent viewerIntent() {
        Intent[] next = new Intent[1];
        // A lambda cannot assign a local variable, so the one-slot array carries the intent out;
        // each getNextStartedActivity call takes the next started intent off the queue, so intents
        // that are not ACTION_VIEW are passed over.
        AppDriver.waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(next[0].getAction()));
        return next[0];
    }

    /** The text of the PDF in Downloads that the viewer intent names; its first page shows the logo. */
    private static String pdfText(Intent abrir) throws Exception {
        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                abrir.getData().getLastPathSegment());
        PdfReader reader = new PdfReader(pdf.getPath());
        try {
            // A page whose resources lack an XObject dictionary fails here.
            assertNotNull(reader.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT));
            return PdfTextExtractor.getTextFromPage(reader, 1);
        } finally {
            reader.close();
        }
    }
}
