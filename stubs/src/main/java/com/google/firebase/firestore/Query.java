// Stand-in for Firestore's Query: equality filters, one sort field and a limit, run on the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final String collection;
    private final Map<String, Object> filters;
    private final String orderField;
    private final Direction direction;
    private final long limit;

    Query(String collection, Map<String, Object> filters, String orderField, Direction direction, long limit) {
        this.collection = collection;
        this.filters = filters;
        this.orderField = orderField;
        this.direction = direction;
        this.limit = limit;
    }

    public Query whereEqualTo(String field, Object value) {
        Map<String, Object> more = new HashMap<>(filters);
        more.put(field, DocumentReference.toStored(value));
        return new Query(collection, more, orderField, direction, limit);
    }

    public Query orderBy(String field, Direction direction) {
        return new Query(collection, filters, field, direction, limit);
    }

    /**
     * Any limit is taken; Firestore rejects zero or less, while here a negative one makes get()
     * throw from subList.
     */
    public Query limit(long limit) {
        return new Query(collection, filters, orderField, direction, limit);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> found = new ArrayList<>();
        synchronized (FirebaseFirestore.STORE) {
            FirebaseFirestore.documents(collection).forEach((id, data) -> {
                boolean match = orderField == null || data.containsKey(orderField);
                for (Map.Entry<String, Object> filter : filters.entrySet()) {
                    // Uses Objects.equals, so a Long 1 fails to match a Double 1.0, which
                    // Firestore counts as equal.
                    match &= data.containsKey(filter.getKey()) && Objects.equals(data.get(filter.getKey()), filter.getValue());
                }
                if (match) {
                    found.add(new QueryDocumentSnapshot(id, new HashMap<>(data)));
                }
            });
        }
        if (orderField != null) {
            // Two values of different non-number types make compareTo throw, where Firestore
            // orders them by type.
            Comparator<Object> values = (a, b) -> a instanceof Number && b instanceof Number
                    ? Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue())
                    : ((Comparable) a).compareTo(b);
            Comparator<QueryDocumentSnapshot> order = Comparator.comparing(d -> d.get(orderField), Comparator.nullsFirst(values));
            found.sort(direction == Direction.DESCENDING ? order.reversed() : order);
        }
        return new Task<>(new QuerySnapshot(found.subList(0, (int) Math.min(limit, found.size()))), null);
    }
}
