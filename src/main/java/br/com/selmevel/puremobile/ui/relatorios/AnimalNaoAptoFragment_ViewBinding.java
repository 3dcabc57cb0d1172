/*
 * Binds and clears the two view fields of AnimalNaoAptoFragment. The constructor looks up the
 * RecyclerView and the empty-state RelativeLayout in the given view by id and expected type, and
 * unbind sets both back to null. unbind can run only once per binding, because it clears target
 * and throws on a second call.
 */
package br.com.selmevel.puremobile.ui.relatorios;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AnimalNaoAptoFragment_ViewBinding implements Unbinder {
    private AnimalNaoAptoFragment target;

    public AnimalNaoAptoFragment_ViewBinding(AnimalNaoAptoFragment target, View source) {
        this.target = target;

        // The text argument names the field, so a missing id or wrong view type can be traced back
        // to it.
        target.rvRelatorioAnimaisNaoAptos = Utils.findRequiredViewAsType(source, R.id.rv_relatorio_lista_animaisnaoaptos, "field 'rvRelatorioAnimaisNaoAptos'", RecyclerView.class);
        target.rlEmptyStateLayout = Utils.findRequiredViewAsType(source, R.id.empty_state_layout, "field 'rlEmptyStateLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        AnimalNaoAptoFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first is what makes a second unbind call throw.
        this.target = null;

        target.rvRelatorioAnimaisNaoAptos = null;
        target.rlEmptyStateLayout = null;
    }
}
