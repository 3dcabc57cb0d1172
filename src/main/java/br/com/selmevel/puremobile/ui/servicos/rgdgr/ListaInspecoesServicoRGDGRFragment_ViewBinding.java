/*
 * Binds the fragment's animal list, empty-state layout, floating action menu and its three buttons
 * to the fragment's fields from an inflated view, then clears them on unbind. The constructor
 * needs the inflated view that holds all six ids, and unbind can run only once per binding.
 */
package br.com.selmevel.puremobile.ui.servicos.rgdgr;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public class ListaInspecoesServicoRGDGRFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields get filled in. Unbind sets this to null, which marks the bindings as
     * cleared.
     */
    private ListaInspecoesServicoRGDGRFragment target;

    /**
     * Each lookup throws an exception naming the field if source lacks the id or the view there
     * has another type.
     */
    public ListaInspecoesServicoRGDGRFragment_ViewBinding(ListaInspecoesServicoRGDGRFragment target, View source) {
        this.target = target;

        target.rvListaAnimais = Utils.findRequiredViewAsType(source, R.id.rv_servicos_rgdgr_listaanimais, "field 'rvListaAnimais'", RecyclerView.class);
        target.fabMenuInspecoes = Utils.findRequiredViewAsType(source, R.id.fabmenu_servicos_rgdgr, "field 'fabMenuInspecoes'", FloatingActionMenu.class);
        target.fabResenhaAnimal = Utils.findRequiredViewAsType(source, R.id.fab_servicos_rgdgr_atualizar_registro, "field 'fabResenhaAnimal'", FloatingActionButton.class);
        target.fabBaixaAnimal = Utils.findRequiredViewAsType(source, R.id.fab_servicos_rgdgr_baixar_animal, "field 'fabBaixaAnimal'", FloatingActionButton.class);
        target.fabResetarAnimal = Utils.findRequiredViewAsType(source, R.id.fab_servicos_rgdgr_resetar_animal, "field 'fabResetarAnimal'", FloatingActionButton.class);
        target.rlEmptyStateLayout = Utils.findRequiredViewAsType(source, R.id.empty_state_layout, "field 'rlEmptyStateLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ListaInspecoesServicoRGDGRFragment target = this.target;
        // A second unbind throws instead of clearing again. Target is nulled first, so the binding
        // no longer holds the fragment.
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
