/*
 * Shows a title-less summary screen: two inspection totals plus one text row per entry of a
 * name-to-count map. All three values come from intent extras under the CHAVE_INTENT_* keys.
 * onCreate reads them and fills the two fixed text views. It then adds one horizontal row per map
 * entry to lnRGNInfoConteudo, built by criarLinearLayout and criarTextView.
 */
package br.com.selmevel.puremobile.ui.servicos.rgn;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.selmevel.puremobile.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;

/**
 *
 * activity responsavel por exibir os dados de controles resumidos
 *
 */
public class InspecoesInfoActivity extends AppCompatActivity {

    protected @BindView(R.id.servicos_rgn_info_text_toolbar) TextView tbTextTitulo;
    protected @BindView(R.id.ln_servicos_rgn_info_conteudo) LinearLayout lnRGNInfoConteudo;
    protected @BindView(R.id.servicos_rgn_info_total_inspecoes) TextView tvTotalInspecoes;
    protected @BindView(R.id.servicos_rgn_info_total_controlado) TextView tvTotalInspecoesAC;

    public static final String CHAVE_INTENT_TOTALINSPECOES = "totalInspecoes";
    public static final String CHAVE_INTENT_TOTALINSPECOESAC = "totalInspecoesAC";
    public static final String CHAVE_INTENT_TOTALINSPECOESGS = "totalInspecoesGS";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and setContentView, since window features cannot be
        // requested once content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.servicos_rgn_dialog_info);

        ButterKnife.bind(this);

        tbTextTitulo.setText(R.string.st_servicos_reposicao_info_title);

        // getInt yields 0 when the extra is absent. The map extra below must be present, because
        // its keySet is read without a null check.
        int contInspecoes = getIntent().getExtras().getInt(CHAVE_INTENT_TOTALINSPECOES);
        int contInspecoesAC = getIntent().getExtras().getInt(CHAVE_INTENT_TOTALINSPECOESAC);
        HashMap<String, Integer> totalInspecoesGS;
        totalInspecoesGS = (HashMap) getIntent().getExtras().get(CHAVE_INTENT_TOTALINSPECOESGS);

        Log.i("infoRGN", "Total de Inspeções: " + contInspecoes + "\n" +
                "Total de Inspeções AC: " + contInspecoesAC + "\n" +
                "Matriz de GS: " + totalInspecoesGS);

        // The leading space separates each number from the label before it in the layout; 12 is
        // shown as " 12".
        tvTotalInspecoes.setText(String.valueOf(" " + contInspecoes));
        tvTotalInspecoesAC.setText(String.valueOf(" " + contInspecoesAC));

        if (totalInspecoesGS.keySet().size() > 0) {
            // Rows follow HashMap iteration order, not insertion or sorted order.
            for (String key : totalInspecoesGS.keySet()) {
                int val = totalInspecoesGS.get(key);
                LinearLayout mLinear = criarLinearLayout();
                lnRGNInfoConteudo.addView(mLinear, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mLinear.addView(criarTextView(key, val));
                Log.i("infoRGN","Total de Animais " + key + " controlados (AC): " + val);
            }
        }

    }

    public LinearLayout criarLinearLayout() {
        LinearLayout mLinear = new LinearLayout(this);
        mLinear.setOrientation(LinearLayout.HORIZONTAL);
        mLinear.setGravity(Gravity.CENTER);
        mLinear.setPadding(0, 2, 0, 2);
        return mLinear;

    }

    public TextView criarTextView(String chave, int valor) {
        // A key "X" with value 3 gives the text "Total de Animais X controlados (AC): 3".
        String mensagem = "Total de Animais " + chave + " controlados (AC): " + valor;

        TextView mTextView = new TextView(this);
        mTextView.setTextAppearance(this, R.style.TextView_H3);
        mTextView.setText(mensagem);

        return mTextView;
    }

}
