// Stand-in for Firebase Realtime Database references (not served here): a path in the in-memory
// tree of FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class DatabaseReference {

    private static final String CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Paths are not checked here, whereas Firebase throws for keys containing . # $ [ or ].
     */
    public DatabaseReference child(String pathString) {
        String filho = pathString.replaceAll("^/+|/+$", "");
        return new DatabaseReference(database, path.isEmpty() ? filho : path + "/" + filho);
    }

    /** A child under a new key that sorts after the keys made before it. */
    public DatabaseReference push() {
        StringBuilder key = new StringBuilder();
        long agora = System.currentTimeMillis();
        for (int i = 0; i < 8; i++) {
            key.insert(0, CHARS.charAt((int) (agora % 64)));
            agora /= 64;
        }
        // These are drawn fresh on each call, whereas Firebase increments the previous key's
        // random part within one millisecond, so keys pushed in the same millisecond may sort out
        // of order here.
        for (int i = 0; i < 12; i++) {
            key.append(CHARS.charAt(RANDOM.nextInt(64)));
        }
        return child(key.toString());
    }

    /** The last part of the path; null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Replaces the node at this path with value (maps become child nodes); null removes it. */
    @SuppressWarnings("unchecked")
    public Task<Void> setValue(Object value) {
        synchronized (database.raiz) {
            if (path.isEmpty()) {
                database.raiz.clear();
                if (value instanceof Map) {
                    database.raiz.putAll((Map<String, Object>) copiar(value));
                }
                return Tasks.forResult(null);
            }
            String[] partes = path.split("/");
            Map<String, Object> no = database.raiz;
            for (int i = 0; i < partes.length - 1; i++) {
                Object filho = no.get(partes[i]);
                if (!(filho instanceof Map)) {
                    filho = new HashMap<String, Object>();
                    no.put(partes[i], filho);
                }
                no = (Map<String, Object>) filho;
            }
            if (value == null) {
                // Emptied parent maps stay in the tree, whereas Firebase drops nodes left without
                // children.
                no.remove(partes[partes.length - 1]);
            } else {
                no.put(partes[partes.length - 1], copiar(value));
            }
        }
        return Tasks.forResult(null);
    }

    private static Object copiar(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> copia = new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            copia.put(String.valueOf(e.getKey()), copiar(e.getValue()));
        }
        return copia;
    }
}
