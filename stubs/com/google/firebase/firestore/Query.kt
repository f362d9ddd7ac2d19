// Stands in for Cloud Firestore's Query and Source: filters, orders and pages the in-memory store.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Timestamp
import java.util.Date

enum class Source { DEFAULT }

open class Query internal constructor(
    internal val store: MutableMap<String, Map<String, Any?>>,
    private val filters: List<(Map<String, Any?>) -> Boolean> = emptyList(),
    private val orders: List<Pair<String, Direction>> = emptyList(),
    private val max: Long = Long.MAX_VALUE,
    private val after: DocumentSnapshot? = null,
    private val before: DocumentSnapshot? = null
) {
    enum class Direction { ASCENDING, DESCENDING }

    private fun copy(
        filter: ((Map<String, Any?>) -> Boolean)? = null, order: Pair<String, Direction>? = null, max: Long = this.max,
        after: DocumentSnapshot? = this.after, before: DocumentSnapshot? = this.before
    ) = Query(store, filters + listOfNotNull(filter), orders + listOfNotNull(order), max, after, before)

    private fun where(field: String, value: Any?, test: (Int) -> Boolean) = copy(filter = { data ->
        val v = data[field]
        field in data && rank(v) == rank(normalize(value)) && test(compareValues(v, normalize(value)))
    })

    fun whereEqualTo(field: String, value: Any?): Query = where(field, value) { it == 0 }
    fun whereGreaterThanOrEqualTo(field: String, value: Any): Query = where(field, value) { it >= 0 }
    fun whereLessThan(field: String, value: Any): Query = where(field, value) { it < 0 }
    fun orderBy(field: String, direction: Direction = Direction.ASCENDING): Query = copy(order = field to direction)
    /**
     * Zero gives an empty result here, while Firestore rejects any limit below one.
     */
    fun limit(limit: Long): Query = copy(max = limit)
    fun startAfter(snapshot: DocumentSnapshot): Query = copy(after = snapshot)
    fun endBefore(snapshot: DocumentSnapshot): Query = copy(before = snapshot)

    /** Documents lacking an ordered field are left out; ties are ordered by document id. */
    private fun order(a: DocumentSnapshot, b: DocumentSnapshot): Int {
        for ((field, direction) in orders) {
            val c = compareValues(a.data[field], b.data[field])
            if (c != 0) return if (direction == Direction.ASCENDING) c else -c
        }
        return a.id.compareTo(b.id)
    }

    /**
     * Ignores the source and completes at once, while Firestore's get completes asynchronously.
     */
    fun get(source: Source = Source.DEFAULT): Task<QuerySnapshot> {
        val all = synchronized(store) { store.map { (id, data) -> DocumentSnapshot(id, data) } }
        val docs = all.filter { d -> orders.all { it.first in d.data } && filters.all { it(d.data) } }
            .sortedWith(::order)
            .filter { d -> (after == null || order(d, after) > 0) && (before == null || order(d, before) < 0) }
            .take(max.coerceAtMost(Int.MAX_VALUE.toLong()).toInt())
        return Tasks.forResult(QuerySnapshot(docs))
    }
}

internal fun normalize(value: Any?): Any? = when (value) {
    is Date -> Timestamp(value)
    is Int, is Short, is Byte -> (value as Number).toLong()
    is Float -> value.toDouble()
    else -> value
}

/** Firestore's order of types: null, booleans, numbers, timestamps, strings, the rest. */
private fun rank(value: Any?): Int = when (value) {
    null -> 0
    is Boolean -> 1
    is Number -> 2
    is Timestamp -> 3
    is String -> 4
    else -> 5
}

private fun compareValues(a: Any?, b: Any?): Int {
    val byType = rank(a).compareTo(rank(b))
    if (byType != 0) return byType
    // Other types compare equal here, while Firestore also orders bytes, references, geopoints,
    // arrays and maps.
    return when (a) {
        is Boolean -> a.compareTo(b as Boolean)
        is Number -> a.toDouble().compareTo((b as Number).toDouble())
        is Timestamp -> a.compareTo(b as Timestamp)
        is String -> a.compareTo(b as String)
        else -> 0
    }
}
