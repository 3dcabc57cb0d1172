// Stand-in for the data-binding runtime (not served here): the base of the generated bindings,
// with the members they call. Views are found by id; there are no binding expressions to run.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
    }

    /** Included layouts of a binding (none are used here). */
    public static class IncludedLayouts {
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    protected void requestRebind() {
        executeBindings();
    }

    protected void setRootTag(View view) {
        view.setTag(this);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToRoot, Object bindingComponent) {
        View view = inflater.inflate(layoutId, parent, attachToRoot);
        if (attachToRoot && parent != null) {
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return (T) bind(bindingComponent, view, layoutId);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    /**
     * Slot 0 holds root; each view whose id is a key of viewsWithIds goes in the slot it maps to.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        if (viewsWithIds != null) {
            procurar(root, bindings, viewsWithIds);
        }
        return bindings;
    }

    private static void procurar(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        int indice = view.getId() == View.NO_ID ? -1 : viewsWithIds.get(view.getId(), -1);
        if (indice > 0 && indice < bindings.length && bindings[indice] == null) {
            bindings[indice] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup grupo = (ViewGroup) view;
            for (int i = 0; i < grupo.getChildCount(); i++) {
                procurar(grupo.getChildAt(i), bindings, viewsWithIds);
            }
        }
    }
}
