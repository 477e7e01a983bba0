// Stand-in for Firestore's DocumentReference: writes a whole document, storing values as the server
// returns them (whole numbers as Long, Date as Timestamp).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final String collection;
    private final String id;

    DocumentReference(String collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    public Task<Void> set(Map<String, Object> data) {
        Map<String, Object> stored = new HashMap<>();
        data.forEach((field, value) -> stored.put(field, toStored(value)));
        synchronized (FirebaseFirestore.STORE) {
            FirebaseFirestore.documents(collection).put(id, stored);
        }
        return new Task<>(null, null);
    }

    static Object toStored(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        return value instanceof Date ? new Timestamp((Date) value) : value;
    }
}
