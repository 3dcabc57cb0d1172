// Stand-in for the data-binding runtime (not served here): finds the binding of a layout through
// the app's generated mapper (br.com.selmevel.puremobile.DataBinderMapperImpl) and its
// dependencies.
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DataBindingUtil {

    private static final String APP_MAPPER = "br.com.selmevel.puremobile.DataBinderMapperImpl";
    private static List<DataBinderMapper> mappers;

    private DataBindingUtil() {
    }

    /**
     * Always null in this stub, which has no setDefaultComponent; in the data-binding library this
     * returns whatever default component was last set, and null only until one is set.
     */
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    static synchronized ViewDataBinding bind(DataBindingComponent component, View root, int layoutId) {
        if (mappers == null) {
            List<DataBinderMapper> lista = new ArrayList<>();
            try {
                adicionar(lista, (DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No data binding mapper: " + APP_MAPPER, e);
            }
            mappers = lista;
        }
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.getDataBinder(component, root, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }

    private static void adicionar(List<DataBinderMapper> lista, DataBinderMapper mapper) {
        lista.add(mapper);
        for (DataBinderMapper dependencia : mapper.collectDependencies()) {
            adicionar(lista, dependencia);
        }
    }
}
