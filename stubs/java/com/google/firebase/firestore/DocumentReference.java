// Part of the in-memory Cloud Firestore replacement (see FirebaseFirestore.java): set and delete
// are the writes that the game's server makes.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore mStore;
    private final String mPath;

    DocumentReference(FirebaseFirestore store, String path) {
        mStore = store;
        mPath = path;
    }

    /**
     * Delivers the first snapshot inside this call; the real client delivers snapshots
     * asynchronously, on the main thread by default.
     */
    public ListenerRegistration addSnapshotListener(final EventListener<DocumentSnapshot> listener) {
        mStore.listeners.computeIfAbsent(mPath, k -> new ArrayList<>()).add(listener);
        mStore.deliver(mPath, listener);
        return new ListenerRegistration() {
            @Override
            public void remove() {
                mStore.listeners.get(mPath).remove(listener);
            }
        };
    }

    /**
     * Stores at once and returns nothing; the real set returns a Task that completes later.
     */
    @SuppressWarnings("unchecked")
    public void set(Map<String, Object> data) {
        mStore.write(mPath, (Map<String, Object>) stored(data));
    }

    public void delete() {
        mStore.write(mPath, null);
    }

    /** Whole numbers become Long and fractional ones Double, in nested maps and lists too. */
    @SuppressWarnings("unchecked")
    private static Object stored(Object value) {
        Object result = value;
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            result = ((Number) value).longValue();
        } else if (value instanceof Float) {
            result = ((Float) value).doubleValue();
        } else if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                map.put(entry.getKey(), stored(entry.getValue()));
            }
            result = map;
        } else if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<Object>) value) {
                list.add(stored(item));
            }
            result = list;
        }
        return result;
    }
}
