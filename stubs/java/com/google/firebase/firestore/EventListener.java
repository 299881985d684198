// Part of the in-memory Cloud Firestore replacement (see FirebaseFirestore.java).
package com.google.firebase.firestore;

import javax.annotation.Nullable;

public interface EventListener<T> {
    void onEvent(@Nullable T value, @Nullable FirebaseFirestoreException error);
}
