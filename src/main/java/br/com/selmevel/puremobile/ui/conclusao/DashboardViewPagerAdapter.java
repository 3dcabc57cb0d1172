/*
 * Pages one card fragment per inspection type of the session's current attendance, preceded by a
 * summary card. Both constructors ask the manager for the list asynchronously; until onSuccess
 * stores it and calls notifyDataSetChanged, getItemCount returns 0, so no page is created. Page 0
 * is built from totals over the list, and page n shows the list element at n-1.
 */
package br.com.selmevel.puremobile.ui.conclusao;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import br.com.selmevel.puremobile.R;
import br.com.selmevel.puremobile.business.SessionSingletonBusiness;
import br.com.selmevel.puremobile.core.OperationListener;
import br.com.selmevel.puremobile.entity.TipoInspecao;
import br.com.selmevel.puremobile.managers.AtendimentoManager;

import java.util.List;

public class DashboardViewPagerAdapter extends FragmentStateAdapter {

    protected AtendimentoManager tipoInspecaoManager;
    /**
     * Null until the manager's callback delivers the list; despite the name it is a List, indexed
     * by page position minus one.
     */
    protected List<TipoInspecao> inspecaoMap;

    public DashboardViewPagerAdapter(FragmentActivity fragmentActivity, AtendimentoManager tipoInspecaoManager) {
        super(fragmentActivity);
        this.tipoInspecaoManager = tipoInspecaoManager;
        // The fetch starts inside the constructor, so the adapter can be attached right away and
        // fills in when the result arrives.
        this.tipoInspecaoManager.getProdutosAtendimento(SessionSingletonBusiness.getAtendimento(), new OperationListener<List<TipoInspecao>>() {
            @Override
            public void onSuccess(List<TipoInspecao> inspecaoMap) {
                DashboardViewPagerAdapter.this.inspecaoMap = inspecaoMap;
                DashboardViewPagerAdapter.this.notifyDataSetChanged();
            }
        });

    }

    public DashboardViewPagerAdapter(Fragment fragment, AtendimentoManager tipoInspecaoManager) {
        super(fragment);
        this.tipoInspecaoManager = tipoInspecaoManager;
        this.tipoInspecaoManager.getProdutosAtendimento(SessionSingletonBusiness.getAtendimento(), new OperationListener<List<TipoInspecao>>() {
            @Override
            public void onSuccess(List<TipoInspecao> inspecaoMap) {
                DashboardViewPagerAdapter.this.inspecaoMap = inspecaoMap;
                DashboardViewPagerAdapter.this.notifyDataSetChanged();
            }
        });

    }


    @Override
    public Fragment createFragment(int position) {
        CardServicoFragment cardServicoFragment = (CardServicoFragment)
                CardServicoFragment.instantiate( tipoInspecaoManager.getContext(),
                        CardServicoFragment.class.getName());

        // The first page shows the totals over all inspection types
        TipoInspecao tipoInspecao = null;
        // Example: two types with associado values 10 and 15 and non-associado values 4 and 6 give
        // a summary card holding 25 and 10.
        if(position == 0){
            tipoInspecao = new TipoInspecao();
            double totalValorAssociado = 0;
            double totalValorNAssociado = 0;
            for(TipoInspecao item : inspecaoMap){
                totalValorAssociado += item.getValorAssociadoTipoInspecao();
                totalValorNAssociado += item.getValorNAssociadoTipoInspecao();
            }

            // The same localized title serves as both id and description of this synthetic summary
            // entry, which exists in no list.
            tipoInspecao.setId(tipoInspecaoManager.getContext().getString(R.string.ui_conclusao_cardtitle_total))
                    .setDescTipoInspecao(tipoInspecaoManager.getContext().getString(R.string.ui_conclusao_cardtitle_total))
                            .setValorAssociadoTipoInspecao(totalValorAssociado)
            .setValorNAssociadoTipoInspecao(totalValorNAssociado);

        }
        // A null here means a real type page: position 3 shows inspecaoMap.get(2).
        cardServicoFragment.setTipoInspecao( tipoInspecao == null ? inspecaoMap.get(position-1) : tipoInspecao);
        return cardServicoFragment;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the summary page: three types yield four pages, and an empty list
        // still yields one page of zero totals.
        return inspecaoMap == null ? 0 : (inspecaoMap.size()+1);
    }
}
