package br.com.selmevel.puremobile.ui.utils;

import android.content.Context;
import android.content.res.Configuration;

import br.com.selmevel.puremobile.R;

/**
 * Class para utilidades relacionados a interface do aplicativo
 */
public class InterfaceUtil {

    /**
     * Tablets use 1 column in portrait and 2 in landscape; phones always use 1.
     */
    private static int NRO_COLUMN_LIST_SMARTPHONE        = 1;
    private static int NRO_COLUMN_LIST_TABLET_LANDSCAPE  = 2;
    private static int NRO_COLUMN_LIST_TABLET_PORTRAIT   = 1;

    /**
     * Verifica se é executado em um Smartphone ou Tablet
     * @return - Retorna 'true' se for Tablet e 'false' para Smartphones.
     */
    public static boolean isTablet(Context context) {

        // Comes from a boolean resource, so the answer follows the resource qualifiers that match
        // the device.
        return context.getResources().getBoolean(R.bool.isTablet);

    }

    /**
     * Verifica a quantidade de Colunas
     * @return - Quantidade de colunas que deve ser usada no RECYCLER VIEW.
     */
    public static int getCountColumnForRecyclerView (Context context) {

        if( isTablet(context) ) {
            if ( isPortrait(context) ) {
                return NRO_COLUMN_LIST_TABLET_PORTRAIT;
            }
            else {
                return NRO_COLUMN_LIST_TABLET_LANDSCAPE;
            }
        }

        return NRO_COLUMN_LIST_SMARTPHONE;
    }

    public static boolean isPortrait(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        // Any orientation other than portrait, including undefined, counts as landscape for the
        // column count.
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
