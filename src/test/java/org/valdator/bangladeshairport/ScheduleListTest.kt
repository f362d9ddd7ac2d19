/*
 * Robolectric tests of the flight list. openList seeds the schedules collection, signs in uid-1
 * and calls launch, which sets the activity and list fields that every test shares. The rows
 * helper polls the adapter's item count, calling idle, until the count matches. The text helper
 * lays the list out so a row has a view holder before its text is read. All seeded times fall on
 * today's date, built by at.
 */
package org.valdator.bangladeshairport

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.widget.SearchView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.date.DatePicker
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import flight.FlightFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import util.AlarmUtils
import util.DateUtils
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ScheduleListTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Today at hour:minute with seconds zeroed. Calendar is lenient, so a minute past 59 rolls
     * over: at(6, 75) gives 07:15.
     */
    private fun at(hour: Int, minute: Int) = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }

    /**
     * Writes one document keyed by flight number, so reusing a number replaces it; arrival is
     * always departure plus 50 minutes.
     */
    private fun put(flight: String, from: String, to: String, departure: Calendar, status: String = "scheduled") {
        val arrival = (departure.clone() as Calendar).apply { add(Calendar.MINUTE, 50) }
        FirebaseFirestore.getInstance().collection("schedules").document(flight).set(mapOf(
            "flight" to flight, "carrier" to "Biman", "status" to status,
            "departure_iata" to from, "departure_airport" to "Airport $from", "departure_schedule" to Timestamp(departure.time),
            "arrival_iata" to to, "arrival_airport" to "Airport $to", "arrival_schedule" to Timestamp(arrival.time)))
    }

    private lateinit var activity: AppCompatActivity
    private lateinit var list: RecyclerView

    /** 31 departures from DAC between 06:00 and 08:30, one at 09:00, one from CGP and one arrival to DAC. */
    @Before
    fun openList() {
        resetServices()
        // Departures come every five minutes, from i=0 at 06:00 (BG100, landed) to i=30 at 08:30
        // (BG130); all but BG100 are delayed.
        for (i in 0..30) put("BG${100 + i}", "DAC", "CXB", at(6, i * 5), if (i == 0) "landed" else "delayed")
        put("BG900", "DAC", "CXB", at(9, 0))
        // Neither CG500, leaving CGP, nor AR700, arriving at DAC, is a DAC departure.
        put("CG500", "CGP", "DAC", at(7, 0))
        put("AR700", "CXB", "DAC", at(4, 30))
        FirebaseAuth.getInstance().signIn("uid-1")
        activity = launch(1, mapOf("use_aviation_stack" to true), Activity.RESULT_OK)
        list = activity.findViewById(R.id.recyclerView)
    }

    /**
     * Makes up to 500 tries 10 ms apart and returns at the first match, else the last count, so a
     * failed assertEquals shows the number actually listed.
     */
    private fun rows(count: Int): Int {
        repeat(500) {
            idle()
            if (list.adapter!!.itemCount == count) return count
            Thread.sleep(10)
        }
        return list.adapter!!.itemCount
    }

    private fun text(position: Int, id: Int): CharSequence {
        // The fixed 480 by 4000 pixel layout binds only rows that fit; other rows give a null view
        // holder and the !! throws.
        list.measure(0, 0)
        list.layout(0, 0, 480, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id).text
    }

    private fun toolbar() = activity.findViewById<Toolbar>(R.id.toolbar)

    @Test
    fun listShowsTodaysDeparturesFromDacInTimeOrderTenAtATime() {
        // 30 rows show at first, though more departures are seeded; BG100 at 06:00 coming before
        // BG101 at 06:05 shows time order.
        assertEquals(30, rows(30))
        assertEquals("BG100", text(0, R.id.tvFlight))
        assertEquals("BG101", text(1, R.id.tvFlight))
        assertEquals(ContextCompat.getColor(app, R.color.colorLanded), (list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvStatus)).currentTextColor)
        assertEquals(ContextCompat.getColor(app, R.color.colorDelay), (list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tvStatus)).currentTextColor)
        assertEquals(app.getString(R.string.airport_dac), toolbar().title)
        assertEquals("${app.getString(R.string.departures)}: ${DateUtils.currentDateText()}", toolbar().subtitle)
        // text binds row 29 after the scroll, and the count then grows to 31.
        list.scrollToPosition(29)
        text(29, R.id.tvFlight)
        assertEquals(31, rows(31))
    }

    @Test
    fun timeRangeModeAndSearchRequery() {
        rows(30)
        activity.findViewById<Spinner>(R.id.timeRangeSpinner).setSelection(1)
        // Position 1 leaves only BG900, the 09:00 flight; position 7 leaves no row.
        assertEquals(1, rows(1))
        assertEquals("BG900", text(0, R.id.tvFlight))
        activity.findViewById<Spinner>(R.id.timeRangeSpinner).setSelection(7)
        assertEquals(0, rows(0))

        // Arrivals list AR700 alone, not CG500, which also lands at DAC; the menu item's title
        // then offers departures.
        toolbar().menu.performIdentifierAction(R.id.menu_takeoff, 0)
        assertEquals(1, rows(1))
        assertEquals("AR700", text(0, R.id.tvFlight))
        assertEquals(app.getString(R.string.departures), toolbar().menu.findItem(R.id.menu_takeoff).title)
        assertEquals("${app.getString(R.string.arrivals)}: ${DateUtils.currentDateText()}", toolbar().subtitle)
        toolbar().menu.performIdentifierAction(R.id.menu_takeoff, 0)
        activity.findViewById<Spinner>(R.id.timeRangeSpinner).setSelection(0)
        assertEquals(30, rows(30))

        val search = toolbar().menu.findItem(R.id.action_search)
        search.expandActionView()
        val view = search.actionView as SearchView
        // ' bg 10 7' matches BG107 alone, so spaces and letter case are ignored.
        view.setQuery(" bg 10 7", false)
        assertEquals(1, rows(1))
        assertEquals("BG107", text(0, R.id.tvFlight))
        view.setQuery("", false)
        assertEquals(30, rows(30))
        view.setQuery("bg108", true)
        assertEquals(1, rows(1))
        assertFalse(search.isActionViewExpanded)
    }

    @Test
    fun rowOpensFlightWhoseReminderSetsAnAlarmThatNotifies() {
        rows(30)
        // Row 2 is BG102 at 06:10; text binds it before the click.
        text(2, R.id.tvFlight)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle()
        val flight = activity.supportFragmentManager.findFragmentByTag("FRAG_FLIGHT") as FlightFragment
        assertEquals("BG102", flight.requireView().findViewById<TextView>(R.id.tvFlight).text)

        flight.requireView().findViewById<TextView>(R.id.btnReminder).performClick()
        val picker = ShadowDialog.getLatestDialog() as MaterialDialog
        val time = picker.findViewById<android.widget.TimePicker>(com.afollestad.materialdialogs.datetime.R.id.datetimeTimePicker)
        val date = picker.findViewById<DatePicker>(com.afollestad.materialdialogs.datetime.R.id.datetimeDatePicker)
        // Tomorrow at 07:45, with which the positive button is asserted enabled.
        val tomorrow = at(7, 45).apply { add(Calendar.DATE, 1) }
        date.setDate(tomorrow.clone() as Calendar)
        time.hour = 7
        time.minute = 45
        assertTrue(picker.getActionButton(WhichButton.POSITIVE).isEnabled)
        picker.getActionButton(WhichButton.POSITIVE).performClick()

        // An empty argument plus trim leaves the message's fixed start, so only that prefix is
        // compared.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.alert_set, "").trim()))
        val departure = at(6, 10)
        // The stored alarm time is BG102's departure, today at 06:10, not the picked reminder
        // time.
        assertEquals(String.format("%tF %<tR", departure), AlarmUtils.getAlarmTime(app))
        val alarm = shadowOf(activity.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        // The alarm itself is set for the picked time, compared in whole minutes.
        assertEquals(tomorrow.timeInMillis / 60000, alarm.triggerAtTime / 60000)

        // The shadow AlarmManager only records alarms, so its PendingIntent is sent by hand.
        alarm.operation!!.send()
        idle()
        // single fails unless exactly one notification was posted.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(app.getString(R.string.alarm_started, String.format("%tF %<tR", departure)), shadowOf(notification).contentText)
        assertEquals(activity.javaClass.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }
}
