/*
 * Shows Firestore schedule documents, loaded page by page, as list rows with flight, carrier,
 * origin, destination, one time and a colored status. Paging, errors and loading states come from
 * the base adapter, and this class only logs them. Each bound row stores its schedule as the view
 * tag, and one shared click listener reads that tag to pass the selection to the fragment
 * listener. A flag chooses whether rows show arrival or departure time.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.firebase.ui.firestore.paging.FirestorePagingAdapter
import com.firebase.ui.firestore.paging.FirestorePagingOptions
import com.firebase.ui.firestore.paging.LoadingState
import model.Schedule
import logging.Logger
import org.valdator.bangladeshairport.R
import org.valdator.bangladeshairport.fragment.ScheduleListFragment
import util.TimeFormatter

/**
 * [RecyclerView.Adapter] that can display a [Schedule].
 */
class ScheduleRecyclerViewAdapter(private val context: Context, private val listener: ScheduleListFragment.FragmentListener?,
                                  options: FirestorePagingOptions<Schedule>) : FirestorePagingAdapter<Schedule, ScheduleRecyclerViewAdapter.ViewHolder>(options) {

    /**
     * Chooses arrival time (true, the default) or departure time for bound rows. A change affects
     * only rows bound after it, since nothing here asks for a rebind.
     */
    private var showArrivalTime = true

    /**
     * One listener is shared by all rows, and it finds the clicked schedule through the view's
     * tag.
     */
    private val onItemClickListener = View.OnClickListener { v: View -> onItemClick(v) }

    /**
     * Keeps the base handling and also logs the exception.
     */
    override fun onError(e: Exception) {
        super.onError(e)
        Logger.error(e)
    }

    /**
     * Only logs each paging state, and no UI reacts to them here.
     */
    override fun onLoadingStateChanged(state: LoadingState) {
        when (state) {
            LoadingState.LOADING_INITIAL -> Logger.debug("LoadingState.LOADING_INITIAL")
            LoadingState.LOADING_MORE -> Logger.debug("LoadingState.LOADING_MORE")
            LoadingState.LOADED -> Logger.debug("LoadingState.LOADED")
            LoadingState.ERROR -> Logger.debug("LoadingState.ERROR")
            LoadingState.FINISHED -> Logger.debug("LoadingState.FINISHED")
        }
    }

    /**
     * Called for each row; position is unused because the schedule item is handed in by the paging
     * base.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, schedule: Schedule) {
        holder.flightView.text = schedule.flightNumber()
        holder.carrierView.text = schedule.carrier()
        holder.departureView.text = String.format("%s: %s (%s)", context.getString(R.string.from), schedule.originCity(), schedule.originCode())
        holder.arrivalView.text = String.format("%s: %s (%s)", context.getString(R.string.destination), schedule.destinationCity(), schedule.destinationCode())

        if (showArrivalTime) {
            holder.timeView.text = TimeFormatter.format(schedule.arrivalTime())
        } else {
            holder.timeView.text = TimeFormatter.format(schedule.departureTime())
        }

        // Checks run in order, so a status containing several of these words takes the first
        // match's color; matching is case sensitive.
        if (schedule.status().contains("unknown")) {
            holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.colorLate))
        } else if (schedule.status().contains("landed")) {
            holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.colorLanded))
        } else if (schedule.status().contains("delay")) {
            holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.colorDelay))
        } else {
            holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.white80))
        }
        holder.statusView.text = schedule.status()

        // The tag must be set on every bind, because a recycled row would otherwise report the
        // schedule it showed before.
        with(holder.mView) {
            tag = schedule
            setOnClickListener(onItemClickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder((LayoutInflater.from(parent.context).inflate(R.layout.fragment_schedule_list_item, parent, false)))
    }

    fun setShowArrivalTime(showArrivalTime: Boolean) {
        this.showArrivalTime = showArrivalTime
    }

    /**
     * Clicks are ignored when no listener was given.
     */
    private fun onItemClick(view: View) {
        val schedule = view.tag as Schedule
        if (null != listener) {
            listener.onScheduleSelected(schedule)
        }
    }

    /**
     * Looks up each row's text views once, when the row is created.
     */
    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val flightView: TextView = itemView.findViewById(R.id.tvFlight)
        val carrierView: TextView = itemView.findViewById(R.id.tvCarrier)
        val arrivalView: TextView = itemView.findViewById(R.id.tvArrival)
        val departureView: TextView = itemView.findViewById(R.id.tvDeparture)
        val timeView: TextView = itemView.findViewById(R.id.tvTime)
        val statusView: TextView = itemView.findViewById(R.id.tvStatus)

        override fun toString(): String {
            return super.toString() + " '" + flightView.text + "'"
        }
    }
}
