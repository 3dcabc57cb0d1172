/*
 * Binds InspecoesInfoActivity's title text, content container and two total text views to its
 * fields, and nulls them on unbind.
 */
package br.com.selmevel.puremobile.ui.servicos.rgn;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.selmevel.puremobile.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InspecoesInfoActivity_ViewBinding implements Unbinder {
  private InspecoesInfoActivity target;

  @UiThread
  public InspecoesInfoActivity_ViewBinding(InspecoesInfoActivity target) {
    // The decor view makes the whole activity window the search root for the four ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InspecoesInfoActivity_ViewBinding(InspecoesInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so layout mismatches
    // fail at bind time.
    target.tbTextTitulo = Utils.findRequiredViewAsType(source, R.id.servicos_rgn_info_text_toolbar, "field 'tbTextTitulo'", TextView.class);
    target.lnRGNInfoConteudo = Utils.findRequiredViewAsType(source, R.id.ln_servicos_rgn_info_conteudo, "field 'lnRGNInfoConteudo'", LinearLayout.class);
    target.tvTotalInspecoes = Utils.findRequiredViewAsType(source, R.id.servicos_rgn_info_total_inspecoes, "field 'tvTotalInspecoes'", TextView.class);
    target.tvTotalInspecoesAC = Utils.findRequiredViewAsType(source, R.id.servicos_rgn_info_total_controlado, "field 'tvTotalInspecoesAC'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InspecoesInfoActivity target = this.target;
    // A second unbind throws; target is cleared first, so the binding holds no reference to the
    // activity afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbTextTitulo = null;
    target.lnRGNInfoConteudo = null;
    target.tvTotalInspecoes = null;
    target.tvTotalInspecoesAC = null;
  }
}
