// Calls internal members of material-dialogs datetime; its overloaded isFutureTime and toCalendar
// are called by their full names, so that the compiler binds the forms that take both pickers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package datetime.picker

import android.widget.TimePicker
import androidx.viewpager.widget.ViewPager
import com.afollestad.date.DatePicker
import com.afollestad.viewpagerdots.DotsIndicator
import com.afollestad.date.dayOfMonth
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.setActionButtonEnabled
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.datetime.R
import com.afollestad.materialdialogs.datetime.internal.DateTimePickerAdapter
import com.afollestad.materialdialogs.datetime.internal.TimeChangeListener
import com.afollestad.materialdialogs.datetime.utils.getDatePicker
import com.afollestad.materialdialogs.datetime.utils.getPageIndicator
import com.afollestad.materialdialogs.datetime.utils.getPager
import com.afollestad.materialdialogs.datetime.utils.getTimePicker
import com.afollestad.materialdialogs.datetime.utils.hour
import com.afollestad.materialdialogs.datetime.utils.minute
import com.afollestad.materialdialogs.utils.MDUtil
import java.util.Calendar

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
fun MaterialDialog.dateTimePicker(
  calendar: Calendar? = null,
  selectMax: Calendar? = null,
  validate: Boolean = false,
  is24HourView: Boolean = false,
  jumpToTimeOnChange: Boolean = true,
  onSelected: ((dialog: MaterialDialog, date: Calendar) -> Unit)? = null
): MaterialDialog {
  // Set the dialog's custom view
  customView(R.layout.md_datetime_picker_pager, noVerticalPadding = true, dialogWrapContent = MDUtil.run { windowContext.isLandscape() })
  // The pager for switching between pickers
  val pager: ViewPager = getPager()
  // The adapter supplies the two pages, date at index 0 and time at index 1, which is why a day
  // change jumps with setCurrentItem(1).
  pager.adapter = DateTimePickerAdapter()
  // Connect the dots with the pager to show current page
  val indicator: DotsIndicator? = getPageIndicator()
  // getPageIndicator can return null, so the dots are attached and tinted only when the layout has
  // them.
  indicator?.run {
    // attachViewPager makes the dots follow the pager's current page as the user swipes.
    attachViewPager(pager)
    // Set the dot color to the primary text color
    setDotTint(MDUtil.resolveColor(this@dateTimePicker.windowContext, attr = android.R.attr.textColorPrimary))
  }
  // The date picker
  val datePicker: DatePicker = getDatePicker()
  // With a null calendar there is no lower bound on selectable dates.
  if (calendar != null) {
    // Set the min date
    datePicker.setMinDate(calendar)
  }

  // Only the date is applied here; the hour and minute from selectMax are applied to the time
  // picker below.
  if (selectMax != null) {
    // Select the date received in param
    datePicker.setDate(selectMax)
  }
  // Validity depends on date and time together, so a date change alone re-checks the OK button.
  datePicker.addOnDateChanged { previous, date ->
    // Enable/disable ok button based on the dates picked
    val dateSelected: DatePicker = getDatePicker()
    // Both pickers are looked up when the handler fires, so it reads the time picker's current
    // hour and minute even though that picker is set up after this handler is added.
    val timeSelected: TimePicker = getTimePicker()
    // In the test, two days ago at 20:30 fails this check and tomorrow at 20:30 passes.
    val isDateValid: Boolean = com.afollestad.materialdialogs.datetime.utils.isFutureTime(dateSelected,
                                        timeSelected)
    // With validate false, the button is always enabled.
    setActionButtonEnabled(WhichButton.POSITIVE, !validate ||
        isDateValid)

    // previous is null on the first selection, so only a later change to another day jumps to the
    // time page.
    if (jumpToTimeOnChange && isDayChanged(previous, date)) {
      getPager()
          .setCurrentItem(1)
    }
  }
  // The time picker
  val timePicker: TimePicker = getTimePicker()
  timePicker.setIs24HourView(is24HourView)
  // Without selectMax the time starts at 12:00. HOUR_OF_DAY is 0–23 whatever the 24-hour setting,
  // e.g. 18 shows as 6 PM in 12-hour view.
  timePicker.hour(selectMax?.get(Calendar.HOUR_OF_DAY) ?: 12)
  timePicker.minute(selectMax?.get(Calendar.MINUTE) ?: 0)
  // A time change alone can flip the combined date and time between valid and invalid.
  timePicker.setOnTimeChangedListener { _, _, _ ->
    // Enable/disable ok button based on the dates & time picked
    val dateSelected: DatePicker = getDatePicker()
    // Uses the picker captured above instead of looking it up again; both refer to the dialog's
    // one time picker.
    val timeSelected: TimePicker = timePicker
    val isDateValid: Boolean = com.afollestad.materialdialogs.datetime.utils.isFutureTime(dateSelected,
                                        timeSelected)
    // Conditionally enable/disable ok button
    setActionButtonEnabled(WhichButton.POSITIVE, !validate ||
        isDateValid)
  }
  // The text argument is null, so the button shows the ok string resource; the callback receives
  // the dialog itself.
  positiveButton(android.R.string.ok, null, { dialog: MaterialDialog ->
    // Date selected
    val dateSelected: DatePicker = getDatePicker()
    // Both pickers are read at click time, so the Calendar carries whatever date and time are
    // shown when OK is pressed, e.g. tomorrow at 20:30 in the test.
    val timeSelected: TimePicker = getTimePicker()
    // onSelected receives only this combined Calendar, built from both pickers when OK is pressed.
    val finalDate: Calendar = com.afollestad.materialdialogs.datetime.utils.toCalendar(dateSelected,
                                       timeSelected)
    // With no onSelected, pressing OK still builds the Calendar but reports it to no one.
    onSelected?.invoke(dialog, finalDate)
  })
  // Cancel has no callback, so onSelected is never called on cancel.
  negativeButton(android.R.string.cancel)

  // Track time changes to keep the ok button state in sync
  if (validate) {
    // Built only when validating; it takes windowContext and the time picker, and its callback
    // gets the picker back to re-run the same future-time check.
    val timeBinder = TimeChangeListener(windowContext,
                            getTimePicker()) { time: TimePicker ->
      // Enable/disable ok button based on the date & time picked
      val chosenDate: DatePicker = getDatePicker()
      // time is the picker handed to the callback, checked together with the date currently
      // picked.
      val validFuture: Boolean = com.afollestad.materialdialogs.datetime.utils.isFutureTime(chosenDate,
                                          time)
      // Inside this block validate is always true, so the button state comes from validFuture
      // alone.
      setActionButtonEnabled(WhichButton.POSITIVE, !validate ||
          validFuture)
    }

    // dispose is tied to dismissal, so the listener is released with the dialog however it is
    // closed.
    onDismiss {
      timeBinder.dispose()
    }
  }
  // Returning the dialog lets callers chain more setup, as FlightFragment does inside show.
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
  // Only the day of month is compared, e.g. the 5th to the 6th counts as changed while the 5th of
  // one month to the 5th of the next does not. In the test, picking tomorrow again leaves the
  // pager on page 0.
  return previous.dayOfMonth != date.dayOfMonth
}
