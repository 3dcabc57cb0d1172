/*
 * Binds the fragment's six view fields to views looked up by id in the inflated layout, and clears
 * them again on unbind. The constructor sets every field at once, and unbind nulls them together
 * with the stored target.
 */
package br.com.selmevel.puremobile.ui.servicos.rf;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ListaInspecoesServicoRFFragment_ViewBinding implements Unbinder {
  private ListaInspecoesServicoRFFragment target;

  public ListaInspecoesServicoRFFragment_ViewBinding(ListaInspecoesServicoRFFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // field name goes into that failure message.
    target.rvListaAnimais = Utils.findRequiredViewAsType(source, R.id.rv_servicos_rf_listaanimais, "field 'rvListaAnimais'", RecyclerView.class);
    target.fabMenuInspecoes = Utils.findRequiredViewAsType(source, R.id.fabmenu_servicos_rf, "field 'fabMenuInspecoes'", FloatingActionMenu.class);
    target.fabResenhaAnimal = Utils.findRequiredViewAsType(source, R.id.fab_servicos_rf_resenha_animal, "field 'fabResenhaAnimal'", FloatingActionButton.class);
    target.fabBaixarAnimal = Utils.findRequiredViewAsType(source, R.id.fab_servicos_rf_baixar_animal, "field 'fabBaixarAnimal'", FloatingActionButton.class);
    target.fabResetarAnimal = Utils.findRequiredViewAsType(source, R.id.fab_servicos_rf_resetar_animal, "field 'fabResetarAnimal'", FloatingActionButton.class);
    target.rlEmptyStateLayout = Utils.findRequiredViewAsType(source, R.id.empty_state_layout, "field 'rlEmptyStateLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ListaInspecoesServicoRFFragment target = this.target;
    // The target is nulled before the fields, so a second unbind call throws instead of clearing
    // twice.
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
