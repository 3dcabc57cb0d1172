/*
 * Shows two inspection totals in a dialog-style screen without a title bar. The totals arrive as
 * Integer extras under the two public key constants, and the toolbar text is set from a fixed
 * string resource.
 */
package br.com.selmevel.puremobile.ui.servicos.reclassificacao;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.selmevel.puremobile.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class InspecoesInfoActivityReclassificacao extends AppCompatActivity {
    @BindView(R.id.servicos_reclassificacao_info_total_inspecoes_LI)
    protected TextView tvTotalInspecoesAC;
    @BindView(R.id.servicos_reclassificacao_info_total_animais_reclassificados)
    protected TextView tvTotalBrincos;
    @BindView(R.id.servicos_reclassificacao_info_text_toolbar)
    protected TextView tvTextView;
    public static final String CHAVE_INTENT_TOTALINSPECOESLI = "totalInspecoesLiberadas";
    public static final String CHAVE_INTENT_TOTALRECLASSIFICADOS= "totalAnimaisReclassificados";
    private int totalInspecoesLiberadas;
    private int totalAnimaisReclassificados;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is added, so this call comes
        // ahead of super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.servicos_reclassificacao_custom_dialog_info);
        // Binding must follow setContentView because the bound ids only exist once the layout is
        // inflated.
        ButterKnife.bind(this);
        tvTextView.setText(R.string.st_servicos_reclassificacao_info_title);
        // Both extras must be present as Integer: a missing extra unboxes null and throws
        // NullPointerException, and a missing extras bundle fails the same way.
        totalInspecoesLiberadas = (Integer) getIntent().getExtras().get(CHAVE_INTENT_TOTALINSPECOESLI);
        totalAnimaisReclassificados = (Integer) getIntent().getExtras().get(CHAVE_INTENT_TOTALRECLASSIFICADOS);
        // The counts are shown as plain decimal text, so an extra of 12 displays "12".
        tvTotalInspecoesAC.setText(String.valueOf(totalInspecoesLiberadas));
        tvTotalBrincos.setText(String.valueOf(totalAnimaisReclassificados));

    }
}
