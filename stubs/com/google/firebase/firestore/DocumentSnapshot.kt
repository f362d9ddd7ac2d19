// Stands in for Cloud Firestore's DocumentSnapshot and QuerySnapshot: documents read from the in-memory store.
package com.google.firebase.firestore

import com.google.firebase.Timestamp

class DocumentSnapshot internal constructor(val id: String, internal val data: Map<String, Any?>) {
    fun getString(field: String): String? = data[field] as String?
    fun getTimestamp(field: String): Timestamp? = data[field] as Timestamp?

    /** Fills a new [valueType] (no-argument constructor) field by field from the document. */
    fun <T> toObject(valueType: Class<T>): T? = valueType.getDeclaredConstructor().newInstance().also { obj ->
        for (f in valueType.declaredFields) if (f.name in data) {
            f.isAccessible = true
            // Sets raw values, while Firestore's mapper converts, e.g. Long to int, Timestamp to
            // Date.
            f.set(obj, data[f.name])
        }
    }
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>)
