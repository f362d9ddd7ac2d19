/*
 * Returns the adapter of the dialog's content list, or null if there is none.
 */
package app.dialog.ext

import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog

fun MaterialDialog.getListAdapter(): RecyclerView.Adapter<*>? =
    view.contentLayout.recyclerView?.getAdapter()
