// Working replacement for Cloud Firestore's client (a server that can't be had here): one in-memory
// document store per process. A listener hears a document's current state at once, then every
// change that set or delete makes; numbers are kept as Firestore keeps them (whole as Long,
// fractional as Double). Only the members that this project, its example and its tests call.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {

    private static FirebaseFirestore sInstance;

    final Map<String, Map<String, Object>> documents = new HashMap<>();
    final Map<String, List<EventListener<DocumentSnapshot>>> listeners = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseFirestore();
        }
        return sInstance;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(this, name);
    }

    void write(String path, Map<String, Object> data) {
        if (data == null) {
            documents.remove(path);
        } else {
            documents.put(path, data);
        }
        for (EventListener<DocumentSnapshot> listener : new ArrayList<>(listeners.getOrDefault(path, new ArrayList<>()))) {
            deliver(path, listener);
        }
    }

    void deliver(String path, EventListener<DocumentSnapshot> listener) {
        Map<String, Object> data = documents.get(path);
        listener.onEvent(new DocumentSnapshot(data == null ? null : new HashMap<>(data)), null);
    }
}
