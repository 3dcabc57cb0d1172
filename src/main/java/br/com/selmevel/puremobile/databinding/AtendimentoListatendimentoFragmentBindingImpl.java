/*
 * Concrete binding that locates the layout's views by id in one pass and hands them to the base
 * class. No bound variables are stored, so the dirty-flag cycle only sets and clears a single bit
 * and never updates a view.
 */
package br.com.selmevel.puremobile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import br.com.selmevel.puremobile.R;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public class AtendimentoListatendimentoFragmentBindingImpl extends AtendimentoListatendimentoFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 holds the root view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.atendimento_listatendimento_recyclerview, 1);
        sViewsWithIds.put(R.id.atendimento_listatendimento_fabmenu, 2);
        sViewsWithIds.put(R.id.atendimento_listatendimento_fabselecionar, 3);
        sViewsWithIds.put(R.id.atendimento_listatendimento_fabenviar, 4);
        sViewsWithIds.put(R.id.atendimento_listatendimento_fabdebito, 5);
        sViewsWithIds.put(R.id.atendimento_listatendimento_fabliberaratendimento, 6);
        sViewsWithIds.put(R.id.atendimento_listatendimento_fabatualizar, 7);
        sViewsWithIds.put(R.id.atendimento_listatendimento_fabexcluir, 8);
        sViewsWithIds.put(R.id.atendimento_listatendimento_fabnovo, 9);
    }
    // views
    @NonNull
    private final CoordinatorLayout boundRootView;

    public AtendimentoListatendimentoFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root plus the nine id-mapped views; changing the layout's ids means
        // updating this count, the map and the indices below together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private AtendimentoListatendimentoFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must match the number put in sViewsWithIds, e.g. slot 7 is the fabatualizar
        // button; a mismatch gives a ClassCastException or the wrong view.
        super(bindingComponent, root, 0
            , (FloatingActionButton) bindings[7]
            , (FloatingActionButton) bindings[5]
            , (FloatingActionButton) bindings[4]
            , (FloatingActionButton) bindings[8]
            , (FloatingActionButton) bindings[6]
            , (FloatingActionMenu) bindings[2]
            , (FloatingActionButton) bindings[9]
            , (FloatingActionButton) bindings[3]
            , (RecyclerView) bindings[1]
            );
        this.boundRootView = (CoordinatorLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on it, so the binding can
        // later be found from the root.
        this.boundRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 marks the whole layout dirty; requestRebind then schedules
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored; true is returned for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing to bind, so a pass only resets the flags, making hasPendingBindings false
            // until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
