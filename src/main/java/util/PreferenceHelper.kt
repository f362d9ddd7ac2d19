/*
 * Stores the user id and the reminder date and time in the default shared preferences; AlarmUtils
 * reads the reminder back through the shared key.
 */
package util

import android.content.Context
import androidx.preference.PreferenceManager

/**
 * Values kept in the default shared preferences.
 */
object PreferenceHelper {
    private const val KEY_USER_ID = "user_id"
    internal const val KEY_ALARM_DATE_TIME = "alarm_date_time"

    fun setUserId(context: Context, userId: String) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_USER_ID, userId).apply()
    }

    /**
     * Returns "" when no id was stored, as the sign-in test expects after a cancel.
     */
    fun getUserId(context: Context): String? =
        PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_USER_ID, "")

    fun setAlarmDateTime(context: Context, dateTime: String) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_ALARM_DATE_TIME, dateTime).apply()
    }
}
