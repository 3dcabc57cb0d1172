/*
 * Binds ListaInspecoesServicoRGNFragment's view fields (a recycler list, a floating action menu
 * with three buttons and an empty-state layout) to views in a given root. unbind nulls them all.
 * The binding keeps the fragment as target until unbind, which may run only once.
 */
package br.com.selmevel.puremobile.ui.servicos.rgn;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public class ListaInspecoesServicoRGNFragment_ViewBinding implements Unbinder {
  private ListaInspecoesServicoRGNFragment target;

  /**
   * There is no one-argument form, since a fragment has no window; the caller must pass the
   * fragment's inflated root view as source.
   */
  @UiThread
  public ListaInspecoesServicoRGNFragment_ViewBinding(ListaInspecoesServicoRGNFragment target,
      View source) {
    this.target = target;

    // Every lookup is required: a missing id or a wrong view type throws here rather than later at
    // use.
    target.rvListaAnimais = Utils.findRequiredViewAsType(source, R.id.rv_servicos_rgn_listaanimais, "field 'rvListaAnimais'", RecyclerView.class);
    target.fabMenuInspecoes = Utils.findRequiredViewAsType(source, R.id.fabmenu_servicos_rgn, "field 'fabMenuInspecoes'", FloatingActionMenu.class);
    target.fabResenhaAnimal = Utils.findRequiredViewAsType(source, R.id.fab_servicos_rgn_resenha_animal, "field 'fabResenhaAnimal'", FloatingActionButton.class);
    target.fabBaixarAnimal = Utils.findRequiredViewAsType(source, R.id.fab_servicos_rgn_baixar_animal, "field 'fabBaixarAnimal'", FloatingActionButton.class);
    target.fabResetarAnimal = Utils.findRequiredViewAsType(source, R.id.fab_servicos_rgn_resetar_animal, "field 'fabResetarAnimal'", FloatingActionButton.class);
    target.rlEmptyStateLayout = Utils.findRequiredViewAsType(source, R.id.empty_state_layout, "field 'rlEmptyStateLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListaInspecoesServicoRGNFragment target = this.target;
    // Guards against double unbinding; the state is cleared before the fields, so a second call
    // always throws.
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
