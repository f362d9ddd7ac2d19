/*
 * Writes log lines at four levels under one fixed tag, formatting each message with String.format
 * first.
 */
package logging

import android.util.Log

/**
 * The app's log: each message is formatted with String.format and written under one tag.
 */
object Logger {
    private const val TAG = "BangladeshAirport"

    fun debug(format: String, vararg args: Any?) {
        // The format runs before Log is called, so a format and args that don't match throw
        // instead of logging.
        Log.d(TAG, String.format(format, *args))
    }

    fun info(format: String, vararg args: Any?) {
        Log.i(TAG, String.format(format, *args))
    }

    fun warn(format: String, vararg args: Any?) {
        Log.w(TAG, String.format(format, *args))
    }

    fun error(format: String, vararg args: Any?) {
        Log.e(TAG, String.format(format, *args))
    }

    fun error(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
    }
}
