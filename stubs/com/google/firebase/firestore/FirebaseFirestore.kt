// Stands in for Cloud Firestore's FirebaseFirestore: an in-memory database of collections of documents.
package com.google.firebase.firestore

class FirebaseFirestore private constructor() {
    /**
     * In-memory only: nothing persists or syncs, unlike Cloud Firestore.
     */
    private val collections = HashMap<String, MutableMap<String, Map<String, Any?>>>()

    fun collection(collectionPath: String): CollectionReference =
        synchronized(collections) { CollectionReference(collections.getOrPut(collectionPath) { LinkedHashMap() }) }

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}
