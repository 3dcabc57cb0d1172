/*
 * Process-wide static flag for enabling a menu option, lost when the process dies.
 */
package br.com.selmevel.puremobile.ui.utils;

public class ConfigManager {

    private static boolean isMenuOptionRGDGREnabled;

    public static boolean isMenuOptionRGDGREnabled() {
        return isMenuOptionRGDGREnabled;
    }

    public static void setMenuOptionRGDGREnabled(boolean menuOptionRGDGREnabled) {
        isMenuOptionRGDGREnabled = menuOptionRGDGREnabled;
    }
}
