// Stand-in for Firebase Remote Config (not served here): there is no console to fetch from, so the
// values published for the project are the map below; fetchAndActivate makes them the active
// ones. A key without a value reads as false, as in the real client.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static final Pattern VERDADEIRO = Pattern.compile("1|true|t|yes|y|on", Pattern.CASE_INSENSITIVE);

    /** The values published for the project, as the console would serve them. */
    public static final Map<String, String> PUBLICADOS = new HashMap<>();

    static {
        PUBLICADOS.put("menu_option_rgdgr_enabled", "true");
    }

    /** Active values by key. */
    final Map<String, String> valores = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** Activates the published values; true when that changed the active ones. */
    public Task<Boolean> fetchAndActivate() {
        synchronized (valores) {
            boolean mudou = !valores.equals(PUBLICADOS);
            valores.clear();
            valores.putAll(PUBLICADOS);
            return Tasks.forResult(mudou);
        }
    }

    public boolean getBoolean(String key) {
        String valor;
        synchronized (valores) {
            valor = valores.get(key);
        }
        return valor != null && VERDADEIRO.matcher(valor.trim()).matches();
    }
}
