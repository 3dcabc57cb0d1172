/*
 * Shows a small dialog-style summary with two totals passed in the Intent: released inspections
 * and replaced identifiers. onCreate binds the views, sets the title, reads both counts from the
 * extras and writes them as text. Callers must put Integer extras under the two public keys.
 */
package br.com.selmevel.puremobile.ui.servicos.reposicao;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.selmevel.puremobile.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class InspecoesInfoActivityReposicao extends AppCompatActivity {

    private int totalInspecoesLiberadas;
    private int totalBrincosRepostos;

    public static final String CHAVE_INTENT_TOTALINSPECOESLI = "totalInspecoesLiberadas";
    public static final String CHAVE_INTENT_TOTALREPOSICOES = "totalBrincosRepostos";

    @BindView(R.id.servicos_reposicao_info_total_inspecoes_LI)
    protected TextView tvTotalInspecoesAC;

    @BindView(R.id.servicos_reposicao_info_total_brincos_repostos)
    protected TextView tvTotalBrincos;

    @BindView(R.id.servicos_reposicao_info_text_toolbar)
    protected TextView tvTextView;

    @Override
    protected void onCreate(Bundle savedInstaceState){
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstaceState);
        setContentView(R.layout.servicos_reposicao_custom_dialog_info);
        ButterKnife.bind(this);
        tvTextView.setText(R.string.st_servicos_reposicao_info_title);

        // Casting the raw extra to int unboxes an Integer, so a missing key or a value of another
        // type throws and the screen does not open.
        totalInspecoesLiberadas = (int) getIntent().getExtras().get(CHAVE_INTENT_TOTALINSPECOESLI);
        totalBrincosRepostos = (int) getIntent().getExtras().get(CHAVE_INTENT_TOTALREPOSICOES);
        // The log line joins both totals with a newline, e.g. 5 and 3 are logged as two lines.
        Log.i("info", "Total de Inspeções Liberadas: " + totalInspecoesLiberadas + "\nTotal de Brincos Repostos: " + totalBrincosRepostos);
        tvTotalInspecoesAC.setText(String.valueOf(totalInspecoesLiberadas));
        tvTotalBrincos.setText(String.valueOf(totalBrincosRepostos));
    }
}
