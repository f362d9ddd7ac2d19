// Stands in for Firestore's com.google.firebase.Timestamp: a point in time, ordered by time.
package com.google.firebase

import java.util.Date

class Timestamp(private val date: Date) : Comparable<Timestamp> {
    fun toDate(): Date = Date(date.time)
    override fun compareTo(other: Timestamp): Int = date.compareTo(other.date)
    override fun equals(other: Any?): Boolean = other is Timestamp && other.date == date
    override fun hashCode(): Int = date.hashCode()
    /**
     * Prints a Date, while Firestore's prints seconds and nanoseconds.
     */
    override fun toString(): String = "Timestamp($date)"
}
