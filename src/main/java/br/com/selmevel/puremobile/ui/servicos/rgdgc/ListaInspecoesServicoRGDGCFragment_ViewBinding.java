/*
 * Connects the fragment's annotated view fields to views in the inflated layout and later releases
 * them. The constructor looks up each id in source and assigns it, and ButterKnife fails if a view
 * is absent or of another type. unbind nulls the same six fields.
 */
package br.com.selmevel.puremobile.ui.servicos.rgdgc;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public class ListaInspecoesServicoRGDGCFragment_ViewBinding implements Unbinder {
    private ListaInspecoesServicoRGDGCFragment target;

    /**
     * Each lookup carries the field name, so a failure message says which field could not be
     * bound.
     */
    public ListaInspecoesServicoRGDGCFragment_ViewBinding(ListaInspecoesServicoRGDGCFragment target, View source) {
        this.target = target;

        target.rvListaAnimais = Utils.findRequiredViewAsType(source, R.id.rv_servicos_rgdgc_listaanimais, "field 'rvListaAnimais'", RecyclerView.class);
        target.fabMenuInspecoes = Utils.findRequiredViewAsType(source, R.id.fabmenu_servicos_rgdgc, "field 'fabMenuInspecoes'", FloatingActionMenu.class);
        target.fabResenhaAnimal = Utils.findRequiredViewAsType(source, R.id.fab_servicos_rgdgc_atualizar_registro, "field 'fabResenhaAnimal'", FloatingActionButton.class);
        target.fabBaixaAnimal = Utils.findRequiredViewAsType(source, R.id.fab_servicos_rgdgc_baixar_animal, "field 'fabBaixaAnimal'", FloatingActionButton.class);
        target.fabResetarAnimal = Utils.findRequiredViewAsType(source, R.id.fab_servicos_rgdgc_resetar_animal, "field 'fabResetarAnimal'", FloatingActionButton.class);
        target.rlEmptyStateLayout = Utils.findRequiredViewAsType(source, R.id.empty_state_layout, "field 'rlEmptyStateLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ListaInspecoesServicoRGDGCFragment target = this.target;
        // The target is cleared first, so a second unbind call throws instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvListaAnimais = null;
        target.fabMenuInspecoes = null;
        target.fabResenhaAnimal = null;
        target.fabBaixaAnimal = null;
        target.fabResetarAnimal = null;
        target.rlEmptyStateLayout = null;
    }
}
