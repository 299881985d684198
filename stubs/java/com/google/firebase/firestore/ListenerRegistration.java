// Part of the in-memory Cloud Firestore replacement (see FirebaseFirestore.java).
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
