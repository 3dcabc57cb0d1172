/*
 * Hosts ListaInspecoesServicoRGNFragment in VPA mode. It passes the fragment a behavior flag set
 * to true plus two strings taken from the launching intent: the months value and the original
 * animal code. The constants double as both the intent extra keys and the fragment argument keys,
 * and RESULT_INSPECAO names a result key.
 */
package br.com.selmevel.puremobile.ui.servicos.rgn;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import br.com.selmevel.puremobile.R;

public class ListaInspecoesTrocaVpaActivity extends AppCompatActivity {
    public static final String RESULT_INSPECAO = "listainspecoesservicorgnresultinspecao";
    public static final String EXTRA_MESES_ANIMAL = "listainspecoestrocavpaExtraMesesAnimal";
    public static final String EXTRA_CODIGO_ANIMAL_ORIGINAL = "LISTAINSPECOESTROCAVPAeXTRAiDaNIMAL";

    protected ConstraintLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.servicos_rgn_lista_inspecoes_troca_vpa_activity);

        container = findViewById(R.id.cl_servicos_rgn_lista_inspecoes_vpa_container);
        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate.
        if (savedInstanceState != null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Bundle argumentos = new Bundle();
        argumentos.putBoolean("listainspecoesservicorgnfragmentBehaviorVpa", true);

        // argumentos passados para a listagem de inspeções de VPA
        argumentos.putString(EXTRA_MESES_ANIMAL, getIntent().getStringExtra(EXTRA_MESES_ANIMAL));
        argumentos.putString(EXTRA_CODIGO_ANIMAL_ORIGINAL, getIntent().getStringExtra(EXTRA_CODIGO_ANIMAL_ORIGINAL));

        Fragment listaFragment = Fragment.instantiate(this, ListaInspecoesServicoRGNFragment.class.getName());
        listaFragment.setArguments(argumentos);
        // The fragment instance is kept across configuration changes, so its list state survives
        // rotation.
        listaFragment.setRetainInstance(true);

        transaction.replace(R.id.cl_servicos_rgn_lista_inspecoes_vpa_container, listaFragment);
        transaction.commit();
    }
}
