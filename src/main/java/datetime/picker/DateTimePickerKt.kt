package datetime.picker

import android.widget.TimePicker
import androidx.viewpager.widget.ViewPager
import com.afollestad.date.DatePicker
import com.afollestad.viewpagerdots.DotsIndicator
import java.util.Calendar
import k2.c_2
import k2.m_2
import w2.e_2

/**
 * Set up a dialog where you can choose a date and time by navigating between 2 pages.
 *
 * @param calendar The min date to allow selecting. No min date is set if you don't define one.
 * @param selectMax The date that is selected by default. Its hour and minute are also preset in the
 * time picker.
 * @param validate Set to `true` to keep the positive button disabled while the selected date and
 * time do not pass validation.
 * @param jumpToTimeOnChange Set to `true` to automatically go to the TimePicker page when the user chooses
 * another day.
 * @param is24HourView Set to `true` to use a 24-hour time format. Disabled by default.
 * @param onSelected Use this to be notified when date and time are selected by the user and you can do
 * something with them.
 */
fun c_2.dateTimePicker(
  calendar: Calendar? = null,
  selectMax: Calendar? = null,
  validate: Boolean = false,
  is24HourView: Boolean = false,
  jumpToTimeOnChange: Boolean = true,
  onSelected: ((dialog: c_2, date: Calendar) -> Unit)? = null
): c_2 {
  // Set the dialog's custom view
  o2.a_2.b(this, p2.c_2.a, null, false, true, false, e_2.a.g(f()), 22, null)
  // The pager for switching between pickers
  val pager: ViewPager = r2.b_2.c(this)
  pager.adapter = q2.a_2()
  // Connect the dots with the pager to show current page
  val indicator: DotsIndicator? = r2.b_2.b(this)
  indicator?.run {
    e(pager)
    // Set the dot color to the primary text color
    setDotTint(e_2.k(e_2.a, this@dateTimePicker.f(), null, android.R.attr.textColorPrimary, null, 10, null))
  }
  // The date picker
  val datePicker: DatePicker = r2.b_2.a(this)
  // With a null calendar there is no lower bound on selectable dates.
  if (calendar != null) {
    // Set the min date
    datePicker.setMinDate(calendar)
  }

  // Only the date is applied here; the hour and minute from selectMax are applied to the time
  // picker below.
  if (selectMax != null) {
    // Select the date received in param
    DatePicker.f(datePicker, selectMax, false, 2, null)
  }
  // Validity depends on date and time together, so a date change alone re-checks the OK button.
  datePicker.c { previous, date ->
    // Enable/disable ok button based on the dates picked
    val dateSelected: DatePicker = r2.b_2.a(this)
    val timeSelected: TimePicker = r2.b_2.d(this)
    val isDateValid: Boolean = r2.a_2.a(dateSelected,
                                        timeSelected)
    // With validate false, the button is always enabled.
    l2.a_2.b(this, m_2.POSITIVE, !validate ||
        isDateValid)

    // previous is null on the first selection, so only a later change to another day jumps to the
    // time page.
    if (jumpToTimeOnChange && isDayChanged(previous, date)) {
      r2.b_2.c(this)
          .setCurrentItem(1)
    }
  }
  // The time picker
  val timePicker: TimePicker = r2.b_2.d(this)
  timePicker.setIs24HourView(is24HourView)
  // Without selectMax the time starts at 12:00. HOUR_OF_DAY is 0–23 whatever the 24-hour setting,
  // e.g. 18 shows as 6 PM in 12-hour view.
  r2.b_2.f(timePicker, selectMax?.get(Calendar.HOUR_OF_DAY) ?: 12)
  r2.b_2.i(timePicker, selectMax?.get(Calendar.MINUTE) ?: 0)
  // A time change alone can flip the combined date and time between valid and invalid.
  timePicker.setOnTimeChangedListener { _, _, _ ->
    // Enable/disable ok button based on the dates & time picked
    val dateSelected: DatePicker = r2.b_2.a(this)
    val timeSelected: TimePicker = timePicker
    val isDateValid: Boolean = r2.a_2.a(dateSelected,
                                        timeSelected)
    // Conditionally enable/disable ok button
    l2.a_2.b(this, m_2.POSITIVE, !validate ||
        isDateValid)
  }
  c_2.p(this, android.R.string.ok, null, { dialog: c_2 ->
    // Date selected
    val dateSelected: DatePicker = r2.b_2.a(this)
    val timeSelected: TimePicker = r2.b_2.d(this)
    // onSelected receives only this combined Calendar, built from both pickers when OK is pressed.
    val finalDate: Calendar = r2.a_2.b(dateSelected,
                                       timeSelected)
    onSelected?.invoke(dialog, finalDate)
  }, 2, null)
  // Cancel has no callback, so onSelected is never called on cancel.
  c_2.m(this, android.R.string.cancel, null, null, 6, null)

  // Track time changes to keep the ok button state in sync
  if (validate) {
    val timeBinder = q2.b_2(f(),
                            r2.b_2.d(this)) { time: TimePicker ->
      // Enable/disable ok button based on the date & time picked
      val chosenDate: DatePicker = r2.b_2.a(this)
      val validFuture: Boolean = r2.a_2.a(chosenDate,
                                          time)
      l2.a_2.b(this, m_2.POSITIVE, !validate ||
          validFuture)
    }

    m2.a_2.b(this) {
      timeBinder.g()
    }
  }
  return this
}

/**
 * Determines if the day was changed in datePicker to enable timePicker
 *
 * @param previous The previously selected date
 * @param date The newly selected date
 * @return Determined flag, `false` when there is no previous date
 */
private fun isDayChanged(previous: Calendar?, date: Calendar): Boolean {
  // No earlier selection means there is nothing to compare, so it never counts as a day change.
  if (previous == null) {
    return false
  }
  return b2.a_2.b(previous) != b2.a_2.b(date)
}
