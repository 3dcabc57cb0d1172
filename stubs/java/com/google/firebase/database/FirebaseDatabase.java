// Stand-in for Firebase Realtime Database (not served here): writes go to a tree kept in memory
// for the life of the process.
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** The database: nested maps from key to child node or value. */
    final Map<String, Object> raiz = new HashMap<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }
}
