/*
 * Hand-written binding for fragment_schedule_list: it finds the spinner and recycler view when
 * built and keeps the fragment given to setFragment. Nothing is ever bound or observed, so the
 * hooks report no changes.
 */
package databinding

import android.view.View
import android.widget.Spinner
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import org.valdator.bangladeshairport.R
import org.valdator.bangladeshairport.fragment.ScheduleListFragment

/**
 * Binding of fragment_schedule_list: its views by id and its one variable, the fragment.
 */
class FragmentScheduleListBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    val timeRangeSpinner: Spinner = root.findViewById(R.id.timeRangeSpinner)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    /**
     * Null until setFragment is called; setVariable returns false for every id, so setFragment is
     * the only way to store it.
     */
    private var fragment: ScheduleListFragment? = null

    init {
        setRootTag(root)
    }

    fun setFragment(fragment: ScheduleListFragment?) {
        this.fragment = fragment
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    override fun setVariable(variableId: Int, value: Any?) = false
    override fun executeBindings() {}
    override fun invalidateAll() {}
    override fun hasPendingBindings() = false
}
