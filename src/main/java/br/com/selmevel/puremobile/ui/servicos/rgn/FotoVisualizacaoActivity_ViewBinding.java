/*
 * Binds the four views FotoVisualizacaoActivity reads (image, toolbar, title text and back button)
 * to its fields, and clears them on unbind.
 */
package br.com.selmevel.puremobile.ui.servicos.rgn;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import br.com.selmevel.puremobile.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FotoVisualizacaoActivity_ViewBinding implements Unbinder {
  private FotoVisualizacaoActivity target;

  @UiThread
  public FotoVisualizacaoActivity_ViewBinding(FotoVisualizacaoActivity target) {
    // Uses the window's decor view as the root, so the views are looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FotoVisualizacaoActivity_ViewBinding(FotoVisualizacaoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout change fails here at bind time.
    target.ivFotoAnimalVisualizacao = Utils.findRequiredViewAsType(source, R.id.servicos_reposicao_iv_fotoanimal_visualizacao, "field 'ivFotoAnimalVisualizacao'", ImageView.class);
    target.tbToolbarCustomizada = Utils.findRequiredViewAsType(source, R.id.toolbar_fotoanimal_reposicao_visualizacao, "field 'tbToolbarCustomizada'", Toolbar.class);
    target.tvTextoToolbar = Utils.findRequiredViewAsType(source, R.id.tv_fotoanimal_reposicao_visualizacao, "field 'tvTextoToolbar'", TextView.class);
    target.ibBotaoVoltar = Utils.findRequiredViewAsType(source, R.id.ib_fotoanimal_reposicao_visualizacao, "field 'ibBotaoVoltar'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FotoVisualizacaoActivity target = this.target;
    // unbind may run only once; a second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFotoAnimalVisualizacao = null;
    target.tbToolbarCustomizada = null;
    target.tvTextoToolbar = null;
    target.ibBotaoVoltar = null;
  }
}
