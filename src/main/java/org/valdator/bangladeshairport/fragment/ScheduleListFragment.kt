/*
 * Shows a paged list of Firestore flight schedules for DAC within a three-hour window of the
 * current day, switches between departures and arrivals, and narrows the list by flight number.
 * The mode flag and the two range timestamps are shared state. The time spinner, the takeoff menu
 * item and the search view each change that state and call applyFilter. applyFilter rebuilds the
 * query from the state and gives the adapter new paging options. The host must implement
 * FragmentListener, or onAttach throws. onCreateView must run before any applyFilter call, because
 * it creates the lateinit binding and adapter that applyFilter uses.
 */
package org.valdator.bangladeshairport.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.SearchView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.paging.PagedList
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.firebase.ui.firestore.paging.FirestorePagingOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

import databinding.FragmentScheduleListBinding

import model.Schedule

import logging.Logger

import util.DateUtils

import org.valdator.bangladeshairport.R

import java.util.Calendar
import java.util.Date
import java.util.Locale

import unnamed.ScheduleRecyclerViewAdapter

class ScheduleListFragment : Fragment() {

    private lateinit var binding: FragmentScheduleListBinding
    private var listener: FragmentListener? = null

    /**
     * True queries and titles by departure fields, false by arrival fields; every applyFilter call
     * reads it.
     */
    private var isDepartureMode: Boolean = true

    /**
     * Start and end of the half-open window [rangeStart, rangeEnd) that every query filters on;
     * they begin at 00:00 to 03:00 of the day the fragment is created.
     */
    private var rangeStart: com.google.firebase.Timestamp = timestampAtHour(0)
    private var rangeEnd: com.google.firebase.Timestamp = timestampAtHour(3)

    private lateinit var firestoreAdapter: ScheduleRecyclerViewAdapter
    private var pagingOptions: FirestorePagingOptions<Schedule>? = null

    private val firestore: FirebaseFirestore = Firebase.firestore

    private val scheduleCollection: CollectionReference =
        firestore.collection("schedules")

    /**
     * Holds the first query built in onCreateView with the window at that moment; later queries
     * are built fresh in applyFilter.
     */
    private lateinit var baseQuery: Query

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    companion object {

        /**
         * Maps a document to Schedule by position, so argument order must match the Schedule
         * constructor; a missing string field becomes "" and a missing timestamp becomes Date(0),
         * the epoch.
         */
        private fun toSchedule(document: DocumentSnapshot): Schedule {
            return Schedule(
                document.id,
                document.getString("flight") ?: "",
                document.getString("carrier") ?: "",
                document.getString("status") ?: "",
                document.getString("departure_iata") ?: "",
                document.getString("departure_airport") ?: "",
                document.getTimestamp("departure_schedule")?.toDate() ?: Date(0),
                document.getTimestamp("departure_actual")?.toDate() ?: Date(0),
                document.getString("arrival_iata") ?: "",
                document.getString("arrival_airport") ?: "",
                document.getTimestamp("arrival_schedule")?.toDate() ?: Date(0),
                document.getTimestamp("arrival_actual")?.toDate() ?: Date(0),
                document.getTimestamp("insert_date")?.toDate() ?: Date(0)
            )
        }

        /**
         * Loads pages of ten items and fetches the next page when the list is within two items of
         * the loaded end; no placeholder rows are shown.
         */
        private val PAGING_CONFIG = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPrefetchDistance(2)
            .setPageSize(10)
            .build()
    }

    private fun buildPagingOptions(
        query: Query,
        config: PagedList.Config
    ): FirestorePagingOptions<Schedule> {
        // With the fragment's view as lifecycle owner, the FirebaseUI adapter starts and stops
        // listening with the view that shows it.
        return FirestorePagingOptions.Builder<Schedule>()
            .setLifecycleOwner(viewLifecycleOwner)
            .setQuery(query, config) { document -> toSchedule(document) }
            .build()
    }

    /**
     * Keeps today's date and sets the hour, with minute, second and millisecond at zero, so every
     * range lies on the day of the call in the device's time zone.
     */
    private fun timestampAtHour(hour: Int): com.google.firebase.Timestamp {
        // The Calendar is lenient by default, so hour 24 rolls over: timestampAtHour(24) gives
        // 00:00 of the next day, which makes the 21–24 window end at midnight.
        val cal = Calendar.getInstance()
        cal.set(Calendar.HOUR_OF_DAY, hour)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        return com.google.firebase.Timestamp(cal.time)
    }

    /**
     * Spinner positions 0 to 7 map to consecutive three-hour windows, starting at 06:00 and
     * wrapping past midnight to 03:00–06:00; a position outside 0–7 leaves the window unchanged.
     */
    private fun setupTimeRangeSpinner() {
        val adapter = ArrayAdapter.createFromResource(
            requireContext(),
            R.array.time_range_options,
            R.layout.spinner_item_time_range
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.timeRangeSpinner.adapter = adapter

        binding.timeRangeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                Logger.debug("onItemSelected %d", position)
                when (position) {
                    0 -> { rangeStart = timestampAtHour(6); rangeEnd = timestampAtHour(9) }
                    1 -> { rangeStart = timestampAtHour(9); rangeEnd = timestampAtHour(12) }
                    2 -> { rangeStart = timestampAtHour(12); rangeEnd = timestampAtHour(15) }
                    3 -> { rangeStart = timestampAtHour(15); rangeEnd = timestampAtHour(18) }
                    4 -> { rangeStart = timestampAtHour(18); rangeEnd = timestampAtHour(21) }
                    5 -> { rangeStart = timestampAtHour(21); rangeEnd = timestampAtHour(24) }
                    6 -> { rangeStart = timestampAtHour(0); rangeEnd = timestampAtHour(3) }
                    7 -> { rangeStart = timestampAtHour(3); rangeEnd = timestampAtHour(6) }
                }

                // Passing an empty string rebuilds the query for the new window without a flight
                // filter, so any text typed earlier no longer narrows the list.
                applyFilter("")

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    interface FragmentListener {
        fun showTitles(title: String, subtitle: String)

        fun onScheduleSelected(schedule: Schedule)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host activity receives titles and schedule taps; any other host stops attachment
        // with an exception.
        if (context is FragmentListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement FragmentListener")
        }

        // Without this, onCreateOptionsMenu would never be called and the search and mode items
        // would not appear.
        setHasOptionsMenu(true)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        firebaseAnalytics = Firebase.analytics

    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_schedule_list, menu)

        val item: MenuItem = menu.findItem(R.id.action_search)
        // The search setup runs only when the menu item has an action view, and that view is cast
        // to the framework SearchView.
        if (item.actionView != null) {
            val searchView: SearchView = item.actionView as SearchView
            searchView.queryHint = getString(R.string.search_schedule)
            searchView.setOnQueryTextListener(SearchQueryListener(item, this))
            // Opens the search field already expanded and asks for focus, so the user can type
            // straight away.
            searchView.isIconified = false
            searchView.isFocusable = true
            searchView.requestFocusFromTouch()
        }

        super.onCreateOptionsMenu(menu, menuInflater)
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.fragment_schedule_list,
            viewGroup, false
        )
        // Exposes the fragment to the layout's data-binding expressions.
        binding.setFragment(this@ScheduleListFragment)

        // The spinner is set up before the adapter exists. This works only if its selection
        // callback runs later, since applyFilter uses firestoreAdapter.
        setupTimeRangeSpinner()

        baseQuery = scheduleCollection
            .whereEqualTo("departure_iata", "DAC")
            .whereGreaterThanOrEqualTo("departure_schedule", rangeStart)
            .whereLessThan("departure_schedule", rangeEnd)
            .orderBy("departure_schedule", Query.Direction.ASCENDING)

        // The options tie listening to the view lifecycle. That is why this is built here and not
        // in onCreate.
        pagingOptions = buildPagingOptions(baseQuery, PAGING_CONFIG)
        firestoreAdapter = ScheduleRecyclerViewAdapter(
            requireActivity(), listener, pagingOptions!!
        )

        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
        binding.recyclerView.adapter = firestoreAdapter

        val dividerItemDecoration = DividerItemDecoration(
            requireContext(),
            LinearLayoutManager.VERTICAL
        )

        // The list keeps the default divider when the drawable cannot be loaded.
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.list_devider)
        if (drawable != null) {
            dividerItemDecoration.setDrawable(drawable)
        }

        binding.recyclerView.addItemDecoration(dividerItemDecoration)

        // Sets the departure titles to match the initial departure mode.
        if (listener != null) {
            listener?.showTitles(
                getString(R.string.airport_dac),
                String.format(
                    "%s: %s",
                    getString(R.string.departures),
                    DateUtils.currentDateText()
                )
            )
        }

        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The item is labelled with the mode the next tap selects. When it reads Departures, the
        // tap selects departures and relabels it Arrivals, and the reverse. A title matching
        // neither string changes nothing, but the tap is still reported as handled.
        if (item.itemId == R.id.menu_takeoff) {

            // departure
            val menuItemDeparture = TextUtils.equals(item.title, getString(R.string.departures))
            if (menuItemDeparture) {
                Logger.debug("departure menu clicked")
                item.title = getString(R.string.arrivals)
                item.setIcon(R.drawable.ic_flight_arrival)
                isDepartureMode = true
                // Switching modes clears the flight filter and requeries the same time window on
                // the other set of fields.
                applyFilter("")

                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM) {
                    param(FirebaseAnalytics.Param.ITEM_NAME, "departures")
                }

            } else {
                // arrival
                val menuItemArrival = TextUtils.equals(item.title, getString(R.string.arrivals))
                if (menuItemArrival) {
                    Logger.debug("arrival menu clicked")
                    item.title = getString(R.string.departures)
                    item.setIcon(R.drawable.ic_flight_departure)
                    isDepartureMode = false
                    applyFilter("")

                    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM) {
                        param(FirebaseAnalytics.Param.ITEM_NAME, "arrivals")
                    }
                }
            }

            return true

        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Normalises the input, picks the departure or arrival fields from isDepartureMode, updates
     * the titles, adds an exact flight match when the text is not empty and swaps the adapter's
     * options. For example, " bg 147" becomes "BG147".
     */
    fun applyFilter(flightNumber: String) {
        Logger.debug("flightNumber %s", flightNumber)

        // Upper-casing follows the device locale, and all whitespace is removed, including
        // whitespace inside the text.
        val flightFiltered = flightNumber
            .uppercase(Locale.getDefault())
            .filterNot { it.isWhitespace() }

        var query: Query

        if (isDepartureMode) {
            query = scheduleCollection
                .whereEqualTo("departure_iata", "DAC")
                .whereGreaterThanOrEqualTo("departure_schedule", rangeStart)
                .whereLessThan("departure_schedule", rangeEnd)
                .orderBy("departure_schedule", Query.Direction.ASCENDING)

            if (listener != null) {
                listener?.showTitles(
                    getString(R.string.airport_dac),
                    String.format(
                        "%s: %s",
                        getString(R.string.departures),
                        DateUtils.currentDateText()
                    )
                )
            }

        } else {
            query = scheduleCollection
                .whereEqualTo("arrival_iata", "DAC")
                .whereGreaterThanOrEqualTo("arrival_schedule", rangeStart)
                .whereLessThan("arrival_schedule", rangeEnd)
                .orderBy("arrival_schedule", Query.Direction.ASCENDING)

            if (listener != null) {
                listener?.showTitles(
                    getString(R.string.airport_dac),
                    String.format(
                        "%s: %s",
                        getString(R.string.arrivals),
                        DateUtils.currentDateText()
                    )
                )
            }
        }

        // An input made only of whitespace becomes empty here, so it adds no flight condition.
        if (!TextUtils.isEmpty(flightFiltered)) {
            query = query.whereEqualTo("flight", flightFiltered)
        }

        // Tells the adapter the mode before the new options load; the flag is true in departure
        // mode.
        firestoreAdapter.setShowArrivalTime(isDepartureMode)
        firestoreAdapter.updateOptions(buildPagingOptions(query, PAGING_CONFIG))
    }

    /**
     * Forwards search text to the fragment. It is private and nested, so it can reach the
     * fragment's private analytics field.
     */
    private class SearchQueryListener(private val item: MenuItem,
                                      private val fragment: ScheduleListFragment
    ) : SearchView.OnQueryTextListener {

        /**
         * Requeries on every keystroke; null or empty text clears the flight filter.
         */
        override fun onQueryTextChange(s: String?): Boolean {
            Logger.info("Search query: %s", s)
            if (!TextUtils.isEmpty(s)) {
                fragment.applyFilter(s!!)
            } else {
                fragment.applyFilter("")
            }

            return true
        }

        /**
         * On submit, closes the search action view and calls DateUtils.hideKeyboard with the
         * fragment's view. That call throws if the view no longer exists. It then requeries and
         * logs the raw submitted text, not the normalised text.
         */
        override fun onQueryTextSubmit(s: String?): Boolean {
            item.collapseActionView()
            DateUtils.hideKeyboard(
                fragment.requireActivity(),
                fragment.requireView()
            )

            if (!TextUtils.isEmpty(s)) {
                fragment.applyFilter(s!!)

                fragment.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM) {
                    param(FirebaseAnalytics.Param.ITEM_NAME, "search_schedule")
                    param(FirebaseAnalytics.Param.VALUE, s)
                }

            } else {

                fragment.applyFilter("")

                fragment.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM) {
                    param(FirebaseAnalytics.Param.ITEM_NAME, "search_schedule")
                    param(FirebaseAnalytics.Param.VALUE, "")
                }

            }

            return true
        }
    }

}
