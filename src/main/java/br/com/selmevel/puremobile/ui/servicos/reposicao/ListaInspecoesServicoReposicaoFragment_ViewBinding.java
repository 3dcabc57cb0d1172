/*
 * Connects the fragment's annotated view fields to views in the inflated layout and clears them
 * again. The constructor looks up each of the five ids in source and stores the view on the
 * target; unbind nulls the same fields and drops the target reference, so the fragment must not
 * touch those views afterwards.
 */
package br.com.selmevel.puremobile.ui.servicos.reposicao;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public class ListaInspecoesServicoReposicaoFragment_ViewBinding implements Unbinder {
  private ListaInspecoesServicoReposicaoFragment target;

  public ListaInspecoesServicoReposicaoFragment_ViewBinding(ListaInspecoesServicoReposicaoFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or of another type; the quoted text names
    // the field in that error.
    target.rvListaAnimais = Utils.findRequiredViewAsType(source, R.id.rv_servicos_reposicao_listaanimais, "field 'rvListaAnimais'", RecyclerView.class);
    target.fabMenuInspecoes = Utils.findRequiredViewAsType(source, R.id.fabmenu_servicos_reposicao, "field 'fabMenuInspecoes'", FloatingActionMenu.class);
    target.fabReposicaoAnimal = Utils.findRequiredViewAsType(source, R.id.servicos_reposicao_fab_edit, "field 'fabReposicaoAnimal'", FloatingActionButton.class);
    target.fabResetarInspecao = Utils.findRequiredViewAsType(source, R.id.servicos_reposicao_resetar_inspecao, "field 'fabResetarInspecao'", FloatingActionButton.class);
    target.rlEmptyStateLayout = Utils.findRequiredViewAsType(source, R.id.empty_state_layout, "field 'rlEmptyStateLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ListaInspecoesServicoReposicaoFragment target = this.target;
    // A second unbind call throws because the target reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvListaAnimais = null;
    target.fabMenuInspecoes = null;
    target.fabReposicaoAnimal = null;
    target.fabResetarInspecao = null;
    target.rlEmptyStateLayout = null;
  }
}
