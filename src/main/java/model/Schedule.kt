/*
 * Holds one flight's values, fixed at construction, and exposes them through accessor functions
 * under shorter names. The departure's day and time text is derived from the scheduled departure.
 * Both text values, and the arrival time in toString, are formatted afresh on each read with the
 * default locale, so a change of locale changes them.
 */
package model

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import util.TimeFormatter

/**
 * One flight of the schedule, in the order toSchedule reads the Firestore fields. Serializable so
 * that FlightFragment can keep it in its arguments.
 */
class Schedule(
    val id: String,
    private val flight: String,
    private val carrier: String,
    private val status: String,
    private val departureIata: String,
    private val departureAirport: String,
    private val departureScheduled: Date,
    private val departureActual: Date,
    private val arrivalIata: String,
    private val arrivalAirport: String,
    private val arrivalScheduled: Date,
    private val arrivalActual: Date,
    private val insertDate: Date
) : Serializable {

    /**
     * The scheduled departure's day and time as text, e.g. "2024-05-01" and "10:30".
     */
    val date: String
        get() = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(departureScheduled)
    val time: String
        get() = TimeFormatter.format(departureScheduled)

    fun flightNumber() = flight
    fun carrier() = carrier
    fun status() = status
    fun originCode() = departureIata
    fun originCity() = departureAirport
    fun destinationCode() = arrivalIata
    fun destinationCity() = arrivalAirport
    fun departureTime() = departureScheduled
    fun arrivalTime() = arrivalScheduled

    /**
     * Shape: flight carrier city (code) date time -> city (code) HH:mm: status, with the arrival
     * shown by time only.
     */
    override fun toString() =
        "$flight $carrier $departureAirport ($departureIata) $date $time -> $arrivalAirport ($arrivalIata) ${TimeFormatter.format(arrivalScheduled)}: $status"
}
