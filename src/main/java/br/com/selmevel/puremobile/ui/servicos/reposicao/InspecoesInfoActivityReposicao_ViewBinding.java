/*
 * Binds the three text views of InspecoesInfoActivityReposicao from the given root, or from the
 * decor view by default, and fails when an ID is missing or has another type. unbind clears the
 * target and every field, and a second call throws IllegalStateException.
 */
package br.com.selmevel.puremobile.ui.servicos.reposicao;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.selmevel.puremobile.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InspecoesInfoActivityReposicao_ViewBinding implements Unbinder {
  private InspecoesInfoActivityReposicao target;

  @UiThread
  public InspecoesInfoActivityReposicao_ViewBinding(InspecoesInfoActivityReposicao target) {
    // The decor view only holds these views after setContentView, which onCreate calls before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InspecoesInfoActivityReposicao_ViewBinding(InspecoesInfoActivityReposicao target, View source) {
    this.target = target;

    target.tvTotalInspecoesAC = Utils.findRequiredViewAsType(source, R.id.servicos_reposicao_info_total_inspecoes_LI, "field 'tvTotalInspecoesAC'", TextView.class);
    target.tvTotalBrincos = Utils.findRequiredViewAsType(source, R.id.servicos_reposicao_info_total_brincos_repostos, "field 'tvTotalBrincos'", TextView.class);
    target.tvTextView = Utils.findRequiredViewAsType(source, R.id.servicos_reposicao_info_text_toolbar, "field 'tvTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InspecoesInfoActivityReposicao target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotalInspecoesAC = null;
    target.tvTotalBrincos = null;
    target.tvTextView = null;
  }
}
