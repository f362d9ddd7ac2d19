package app.dialog.ext

import androidx.recyclerview.widget.RecyclerView
import app.dialog.AppDialog

/**
 * Null when the content layout has no recycler view or no adapter is set.
 */
fun AppDialog.getListAdapter(): RecyclerView.Adapter<*>? =
    view.contentLayout.recyclerView?.getAdapter()
