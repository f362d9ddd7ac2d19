/*
 * Shows one flight's details in a dialog fragment and lets the user set a reminder for it.
 * newInstance puts the Schedule in the arguments, onAttach requires the host to be an
 * AlarmListener, and onCreateView reads the Schedule back, fills the text views and wires the
 * reminder button. Confirming the picker hands the chosen Calendar and the same Schedule to the
 * host.
 */
package flight

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import datetime.picker.dateTimePicker
import model.Schedule
import org.valdator.bangladeshairport.R
import util.TimeFormatter
import java.util.Calendar

/**
 * Shows one flight of the list and lets the user pick the date and time of its reminder.
 */
class FlightFragment : DialogFragment() {

    /**
     * Set in onAttach from the host; it stays null before attach, and the safe call below then
     * drops the selection.
     */
    private var listener: AlarmListener? = null

    interface AlarmListener {
        fun onDateTimeSelected(calSet: Calendar, schedule: Schedule)
    }

    companion object {
        private const val ARG_SCHEDULE = "ARG_SCHEDULE"

        /**
         * Creating the fragment this way is required: onCreateView reads the Schedule with
         * requireArguments, which throws when no arguments were set.
         */
        fun newInstance(schedule: Schedule): FlightFragment {
            val fragment = FlightFragment()
            val args = Bundle()
            args.putSerializable(ARG_SCHEDULE, schedule)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host activity must implement AlarmListener; attaching to any other host throws.
        if (context is AlarmListener) {
            listener = context
        } else {
            // Thrown during attach, so a wrong host fails as soon as the fragment is added.
            throw RuntimeException("$context must implement AlarmListener")
        }
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.fragment_flight, viewGroup, false)
        @Suppress("DEPRECATION")
        val schedule = requireArguments().getSerializable(ARG_SCHEDULE) as Schedule

        view.findViewById<TextView>(R.id.tvFlight).text = schedule.flightNumber()
        view.findViewById<TextView>(R.id.tvCarrier).text = schedule.carrier()
        // Each line reads label: city (code), with the label taken from the app's string
        // resources.
        view.findViewById<TextView>(R.id.tvDeparture).text = String.format("%s: %s (%s)", getString(R.string.from), schedule.originCity(), schedule.originCode())
        view.findViewById<TextView>(R.id.tvArrival).text = String.format("%s: %s (%s)", getString(R.string.destination), schedule.destinationCity(), schedule.destinationCode())
        view.findViewById<TextView>(R.id.tvDepartureTime).text = String.format("%s: %s %s", getString(R.string.departures), schedule.date, schedule.time)
        // Arrival shows only HH:mm, with no date, while departure shows both.
        view.findViewById<TextView>(R.id.tvArrivalTime).text = String.format("%s: %s", getString(R.string.arrivals), TimeFormatter.format(schedule.arrivalTime()))
        view.findViewById<TextView>(R.id.tvStatus).text = schedule.status()

        view.findViewById<Button>(R.id.btnReminder).setOnClickListener { showReminderPicker(schedule) }
        return view
    }

    /**
     * No earlier than now, preselected at the scheduled departure; OK is enabled only for a future
     * date and time.
     */
    private fun showReminderPicker(schedule: Schedule) {
        val departure = Calendar.getInstance()
        departure.time = schedule.departureTime()

        MaterialDialog(requireContext()).show {
            // The min date is today, so earlier days can't be picked; with validate on, a time
            // earlier today still leaves OK disabled.
            dateTimePicker(calendar = Calendar.getInstance(), selectMax = departure, validate = true) { _, dateTime ->
                listener?.onDateTimeSelected(dateTime, schedule)
            }
        }
    }
}
