/*
 * Maps the atendimento list fragment layout to its generated binding class for the data-binding
 * runtime. One static table turns the R.layout id into a positive local index, and another turns
 * the view's tag string back into that layout id. Both must agree with the tag string tested in
 * getDataBinder. Other layouts get null or 0.
 */
package br.com.selmevel.puremobile;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import br.com.selmevel.puremobile.databinding.AtendimentoListatendimentoFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Must stay positive: SparseIntArray.get returns 0 for absent keys, which getDataBinder treats
     * as an unknown layout.
     */
    private static final int LAYOUT_ATENDIMENTOLISTATENDIMENTOFRAGMENT = 1;
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(1);

        static {
            sKeys.put(0, "_all");
        }
    }

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.atendimento_listatendimento_fragment, 1);
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // A missing tag throws before the tag string is compared.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            if (localizedLayoutId != 1) {
                return null;
            }
            // The tag must equal the generated string exactly; any other tag throws
            // IllegalArgumentException.
            if ("layout/atendimento_listatendimento_fragment_0".equals(tag)) {
                return new AtendimentoListatendimentoFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for atendimento_listatendimento_fragment is invalid. Received: " + tag);
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Returns null for no views, an unknown layout or a tagged first view; it throws only when
        // a known layout's first view lacks a tag.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // Null or unknown tags give 0.
        if (tag == null || (tmpVal = InnerLayoutIdLookup.sKeys.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    /**
     * Returns "_all" for id 0 and null for any other id.
     */
    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        // Adds the library's base-adapters mapper as a dependency of this one.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(1);

        static {
            sKeys.put("layout/atendimento_listatendimento_fragment_0", R.layout.atendimento_listatendimento_fragment);
        }
    }
}
