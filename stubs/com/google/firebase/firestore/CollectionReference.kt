// Stands in for Cloud Firestore's CollectionReference and DocumentReference: writes into the in-memory store.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class CollectionReference internal constructor(store: MutableMap<String, Map<String, Any?>>) : Query(store) {
    fun document(documentPath: String): DocumentReference = DocumentReference(store, documentPath)
}

class DocumentReference internal constructor(private val store: MutableMap<String, Map<String, Any?>>, val id: String) {
    /** Replaces the document with [data]; dates are kept as Timestamps and whole numbers as Longs. */
    fun set(data: Map<String, Any?>): Task<Void> {
        synchronized(store) { store[id] = data.mapValues { normalize(it.value) } }
        // Already complete, while Firestore's write task completes asynchronously.
        return Tasks.forResult(null)
    }
}
