/*
 * Connects the list screen's annotated fields and its click handler to the actual views. The
 * constructor looks up the button and the recycler view under the given root and stores them on
 * the target. It also routes button clicks to onClickFabSelect through a debouncing listener.
 * unbind reverses all of this, clearing both fields and the listener.
 */
package br.com.selmevel.puremobile.ui.componentes.graudesangue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ListaGraudeSangueActivity_ViewBinding implements Unbinder {
    private ListaGraudeSangueActivity target;

    private View fabSelectItemView;

    public ListaGraudeSangueActivity_ViewBinding(ListaGraudeSangueActivity target) {
        // When only the activity is given, its window's decor view serves as the root to search.
        this(target, target.getWindow().getDecorView());
    }

    public ListaGraudeSangueActivity_ViewBinding(final ListaGraudeSangueActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.componentes_graudesangue_listagraudesangue_fabselectitem, "field 'fabSelectItem' and method 'onClickFabSelect'");
        target.fabSelectItem = Utils.castView(view, R.id.componentes_graudesangue_listagraudesangue_fabselectitem, "field 'fabSelectItem'", FloatingActionButton.class);
        // Kept so that unbind can detach the click listener later.
        fabSelectItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickFabSelect(clickedView);
            }
        });
        target.vRecyclerView = Utils.findRequiredViewAsType(source, R.id.componentes_graudesangue_listagraudesangue_recyclerview, "field 'vRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ListaGraudeSangueActivity target = this.target;
        // A second unbind throws, because target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fabSelectItem = null;
        target.vRecyclerView = null;

        fabSelectItemView.setOnClickListener(null);
        fabSelectItemView = null;
    }
}
