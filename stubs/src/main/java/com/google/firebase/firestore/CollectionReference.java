// Stand-in for Firestore's CollectionReference: a Query over a whole collection that can add documents.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Map;
import java.util.UUID;

public class CollectionReference extends Query {
    CollectionReference(String collection) {
        super(collection, Map.of(), null, null, Long.MAX_VALUE);
    }

    public Task<DocumentReference> add(Map<String, Object> data) {
        DocumentReference document = document(UUID.randomUUID().toString().replace("-", "").substring(0, 20));
        document.set(data);
        return new Task<>(document, null);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(collection, id);
    }
}
