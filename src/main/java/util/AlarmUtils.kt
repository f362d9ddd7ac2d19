/*
 * Reads the reminder date and time back from the default shared preferences, under the key
 * PreferenceHelper writes.
 */
package util

import android.content.Context
import androidx.preference.PreferenceManager

object AlarmUtils {
    /**
     * The flight's date and time that PreferenceHelper.setAlarmDateTime stored, or "" if none.
     */
    fun getAlarmTime(context: Context): String =
        PreferenceManager.getDefaultSharedPreferences(context)
            .getString(PreferenceHelper.KEY_ALARM_DATE_TIME, "") ?: ""
}
