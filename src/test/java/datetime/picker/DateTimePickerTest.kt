/*
 * Opens the date-time picker in a Robolectric activity and drives its pickers to check the min
 * date, the presets, OK-button validation, the jump to the time page and when the callback runs.
 * Days are compared by year and day of year, so the clock time inside each Calendar does not
 * matter.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package datetime.picker

import androidx.appcompat.app.AppCompatActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton.NEGATIVE
import com.afollestad.materialdialogs.WhichButton.POSITIVE
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.datetime.utils.*
import java.util.Calendar
import java.util.Calendar.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DateTimePickerTest {
    /**
     * Now plus n days, keeping the current clock time.
     */
    private fun day(n: Int) = getInstance().apply { add(DAY_OF_MONTH, n) }
    private fun same(a: Calendar, b: Calendar) = assertEquals(listOf(a[YEAR], a[DAY_OF_YEAR]), listOf(b[YEAR], b[DAY_OF_YEAR]))

    // Min date, preset date and time, validation, jump to the time page, OK only on OK.
    @Test fun pickDateTime() {
        val a = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val pre = day(1).apply { set(HOUR_OF_DAY, 18); set(MINUTE, 30) }
        var got: Calendar? = null
        val d = MaterialDialog(a).show { dateTimePicker(day(-3), pre, validate = true, is24HourView = true) { _, c -> got = c } }
        val date = d.getDatePicker()
        val time = d.getTimePicker()
        same(day(-3), date.getMinDate()!!)
        same(day(1), date.getDate()!!)
        assertEquals(listOf(18, 30, true, 2, 0), listOf(time.hour(), time.minute(), time.is24HourView, d.getPager().adapter!!.count, d.getPager().currentItem))
        // Two days ago is after the min date, so it can be picked, but it is in the past; the day
        // change also moves the pager to page 1.
        date.setDate(day(-2))
        assertFalse(d.getActionButton(POSITIVE).isEnabled)
        assertEquals(1, d.getPager().currentItem)
        // Two days ago at 20:30 is still in the past, so OK stays disabled.
        time.hour(20)
        assertFalse(d.getActionButton(POSITIVE).isEnabled)
        date.setDate(day(1))
        assertTrue(d.getActionButton(POSITIVE).isEnabled)
        d.getPager().currentItem = 0
        // The same day again is no day change, so the pager stays on page 0.
        date.setDate(day(1))
        assertEquals(0, d.getPager().currentItem)
        d.getActionButton(NEGATIVE).performClick()
        assertNull(got)
        d.getActionButton(POSITIVE).performClick()
        same(day(1), got!!)
        assertEquals(listOf(20, 30), listOf(got!![HOUR_OF_DAY], got!![MINUTE]))
    }
}
