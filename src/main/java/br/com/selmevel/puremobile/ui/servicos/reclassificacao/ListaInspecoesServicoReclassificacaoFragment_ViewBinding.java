/*
 * Fills the fragment's five annotated view fields with views looked up by id in a given root view,
 * and clears them again on unbind. The constructor has to run before the fragment uses any of
 * those fields, and unbind can succeed only once per binding.
 */
package br.com.selmevel.puremobile.ui.servicos.reclassificacao;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public class ListaInspecoesServicoReclassificacaoFragment_ViewBinding implements Unbinder {
  private ListaInspecoesServicoReclassificacaoFragment target;

  public ListaInspecoesServicoReclassificacaoFragment_ViewBinding(
      ListaInspecoesServicoReclassificacaoFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent from the root view or the view has another type, and
    // the quoted field name is used in that failure message.
    target.rlEmptyStateLayout = Utils.findRequiredViewAsType(source, R.id.empty_state_layout, "field 'rlEmptyStateLayout'", RelativeLayout.class);
    target.rvListaAnimais = Utils.findRequiredViewAsType(source, R.id.rv_servicos_reclassificacao_listaanimais, "field 'rvListaAnimais'", RecyclerView.class);
    target.fabMenuInspecoes = Utils.findRequiredViewAsType(source, R.id.fabmenu_servicos_reclassificacao, "field 'fabMenuInspecoes'", FloatingActionMenu.class);
    target.fabReclassificacaoAnimal = Utils.findRequiredViewAsType(source, R.id.servicos_reclassificacao_fab_edit, "field 'fabReclassificacaoAnimal'", FloatingActionButton.class);
    target.fabResetarInspecao = Utils.findRequiredViewAsType(source, R.id.servicos_reclassificacao_resetar_inspecao, "field 'fabResetarInspecao'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    ListaInspecoesServicoReclassificacaoFragment target = this.target;
    // A second unbind finds the target already cleared and throws instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlEmptyStateLayout = null;
    target.rvListaAnimais = null;
    target.fabMenuInspecoes = null;
    target.fabReclassificacaoAnimal = null;
    target.fabResetarInspecao = null;
  }
}
