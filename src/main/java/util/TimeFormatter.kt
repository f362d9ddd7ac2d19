/*
 * Formats a Date as 24-hour hour and minute, using the default locale at the moment of the call.
 */
package util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeFormatter {
    /**
     * Hour and minute on the 24-hour clock, e.g. "18:05".
     */
    fun format(date: Date): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)
}
