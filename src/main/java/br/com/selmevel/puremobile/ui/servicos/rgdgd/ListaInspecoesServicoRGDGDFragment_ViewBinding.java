/*
 * Looks up six views inside a fragment's inflated layout by resource id and stores them in that
 * fragment's fields, then sets those fields back to null on unbind. The constructor must get a
 * view that already holds every listed id. Unbind can succeed only once for each binding object.
 */
package br.com.selmevel.puremobile.ui.servicos.rgdgd;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public class ListaInspecoesServicoRGDGDFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind, and is the only record of whether the bindings
   * are still live.
   */
  private ListaInspecoesServicoRGDGDFragment target;

  public ListaInspecoesServicoRGDGDFragment_ViewBinding(ListaInspecoesServicoRGDGDFragment target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent from source or the view is not of the
    // requested class. The quoted text names the field in that failure message.
    target.rvListaAnimais = Utils.findRequiredViewAsType(source, R.id.rv_servicos_rgdgd_listaanimais, "field 'rvListaAnimais'", RecyclerView.class);
    target.fabMenuInspecoes = Utils.findRequiredViewAsType(source, R.id.fabmenu_servicos_rgdgd, "field 'fabMenuInspecoes'", FloatingActionMenu.class);
    // These buttons are of the menu library's FloatingActionButton class, not the Material one
    // used elsewhere, so the fragment's field types must match it.
    target.fabResenhaAnimal = Utils.findRequiredViewAsType(source, R.id.fab_servicos_rgdgd_resenha_animal, "field 'fabResenhaAnimal'", FloatingActionButton.class);
    target.fabBaixarAnimal = Utils.findRequiredViewAsType(source, R.id.fab_servicos_rgdgd_baixar_animal, "field 'fabBaixarAnimal'", FloatingActionButton.class);
    target.fabResetarAnimal = Utils.findRequiredViewAsType(source, R.id.fab_servicos_rgdgd_resetar_animal, "field 'fabResetarAnimal'", FloatingActionButton.class);
    target.rlEmptyStateLayout = Utils.findRequiredViewAsType(source, R.id.empty_state_layout, "field 'rlEmptyStateLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ListaInspecoesServicoRGDGDFragment target = this.target;
    // Because target is cleared before the fields are nulled, a second unbind reaches this check
    // and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvListaAnimais = null;
    target.fabMenuInspecoes = null;
    target.fabResenhaAnimal = null;
    target.fabBaixarAnimal = null;
    target.fabResetarAnimal = null;
    target.rlEmptyStateLayout = null;
  }
}
