// Stand-in for the Firestore client and server: one in-memory store per process, collection name ->
// document id -> fields, guarded by its own lock.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    static final Map<String, Map<String, Map<String, Object>>> STORE = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(name);
    }

    static Map<String, Map<String, Object>> documents(String collection) {
        return STORE.computeIfAbsent(collection, k -> new TreeMap<>());
    }
}
