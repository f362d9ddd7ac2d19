/*
 * Two unrelated helpers: today's date as text, and hiding the soft keyboard for a view's window.
 */
package util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    /**
     * Today's date in the current language, e.g. "01 May 2024".
     */
    fun currentDateText(): String = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Date())

    fun hideKeyboard(activity: Activity, view: View) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 hides the keyboard however it was opened.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
