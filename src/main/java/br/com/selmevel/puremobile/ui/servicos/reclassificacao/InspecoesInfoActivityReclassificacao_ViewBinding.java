/*
 * Binds and releases the three TextView fields of InspecoesInfoActivityReclassificacao. Each view
 * is found by layout id under the decor view, or under a given root, and any id that is missing or
 * has the wrong type fails at once. unbind nulls the target first, so calling it a second time
 * throws.
 */
package br.com.selmevel.puremobile.ui.servicos.reclassificacao;

import android.view.View;
import android.widget.TextView;

import br.com.selmevel.puremobile.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InspecoesInfoActivityReclassificacao_ViewBinding implements Unbinder {
    private InspecoesInfoActivityReclassificacao target;

    /**
     * The decor view only contains the layout after setContentView, so this must run after the
     * content is set.
     */
    public InspecoesInfoActivityReclassificacao_ViewBinding(InspecoesInfoActivityReclassificacao target) {
        this(target, target.getWindow().getDecorView());
    }

    public InspecoesInfoActivityReclassificacao_ViewBinding(InspecoesInfoActivityReclassificacao target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the quoted field if the view is absent
        // under source or is not a TextView.
        target.tvTotalInspecoesAC = Utils.findRequiredViewAsType(source, R.id.servicos_reclassificacao_info_total_inspecoes_LI, "field 'tvTotalInspecoesAC'", TextView.class);
        target.tvTotalBrincos = Utils.findRequiredViewAsType(source, R.id.servicos_reclassificacao_info_total_animais_reclassificados, "field 'tvTotalBrincos'", TextView.class);
        target.tvTextView = Utils.findRequiredViewAsType(source, R.id.servicos_reclassificacao_info_text_toolbar, "field 'tvTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        InspecoesInfoActivityReclassificacao target = this.target;
        // A null target means unbind already ran; the throw stops the fields from being cleared
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTotalInspecoesAC = null;
        target.tvTotalBrincos = null;
        target.tvTextView = null;
    }
}
