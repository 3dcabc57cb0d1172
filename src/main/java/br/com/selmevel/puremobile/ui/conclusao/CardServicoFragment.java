/*
 * Shows one service of the conclusion pager from a TipoInspecao: its description and both money
 * values, then two horizontal lists built by RecyclerViewSangueAdapter, one for males and one for
 * females. The service arrives through setTipoInspecao, which has to be called before the view is
 * created. It is also stored in the arguments, and onViewCreated reads it back from there when the
 * field is empty.
 */
package br.com.selmevel.puremobile.ui.conclusao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.core.enums.Sexo;
import br.com.selmevel.puremobile.core.helpers.types.MoneyFormat;
import br.com.selmevel.puremobile.entity.TipoInspecao;
import br.com.selmevel.puremobile.managers.TipoInspecaoManager;

/**
 * One page of the conclusion pager: a service of the atendimento (or, at position 0, the totals
 * built by DashboardViewPagerAdapter) with its name, the counts by blood grade for each sex and
 * the associate / non-associate values.
 */
public class CardServicoFragment extends Fragment {

    private static final String ARG_TIPOINSPECAO = "tipoInspecao";

    private TipoInspecao tipoInspecao;

    /**
     * The empty constructor lets the system recreate the fragment; the service then comes from the
     * arguments.
     */
    public CardServicoFragment() {
    }

    public void setTipoInspecao(TipoInspecao tipoInspecao) {
        this.tipoInspecao = tipoInspecao;
        // Also kept in the arguments, so a card recreated by the system still has its service.
        Bundle args = new Bundle();
        args.putSerializable(ARG_TIPOINSPECAO, tipoInspecao);
        setArguments(args);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.conclusao_dashboardconclusao_cardservico, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh instance made by the system has a null field but keeps its arguments, so the
        // service is read back from there.
        if (tipoInspecao == null && getArguments() != null) {
            tipoInspecao = (TipoInspecao) getArguments().getSerializable(ARG_TIPOINSPECAO);
        }
        // With no service at all, the inflated layout keeps its default texts and no lists are
        // built.
        if (tipoInspecao == null) {
            return;
        }

        ((TextView) view.findViewById(R.id.conclusao_cardservico_tv_titulo))
                .setText(tipoInspecao.getDescTipoInspecao());
        ((TextView) view.findViewById(R.id.conclusao_cardservico_tv_valorassociado))
                .setText(new MoneyFormat(tipoInspecao.getValorAssociadoTipoInspecao()).toString());
        ((TextView) view.findViewById(R.id.conclusao_cardservico_tv_valornassociado))
                .setText(new MoneyFormat(tipoInspecao.getValorNAssociadoTipoInspecao()).toString());

        carregarLista((RecyclerView) view.findViewById(R.id.conclusao_cardservico_rv_machos), Sexo.MACHO);
        carregarLista((RecyclerView) view.findViewById(R.id.conclusao_cardservico_rv_femeas), Sexo.FEMEA);
    }

    /**
     * Each list scrolls sideways and gets its own adapter and manager, filtered by the given sex.
     */
    private void carregarLista(RecyclerView lista, Sexo sexo) {
        lista.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        lista.setAdapter(new RecyclerViewSangueAdapter(tipoInspecao, new TipoInspecaoManager(getActivity()), sexo));
    }
}
