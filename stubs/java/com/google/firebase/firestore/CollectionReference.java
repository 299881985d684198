// Part of the in-memory Cloud Firestore replacement (see FirebaseFirestore.java).
package com.google.firebase.firestore;

public class CollectionReference {

    private final FirebaseFirestore mStore;
    private final String mName;

    CollectionReference(FirebaseFirestore store, String name) {
        mStore = store;
        mName = name;
    }

    public DocumentReference document(String id) {
        return new DocumentReference(mStore, mName + "/" + id);
    }
}
