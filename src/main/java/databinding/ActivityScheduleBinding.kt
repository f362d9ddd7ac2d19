/*
 * Hand-written binding for activity_schedule that only looks up three views by id when it is
 * built; with no variables or observed fields, every binding hook returns false or does nothing.
 */
package databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import org.valdator.bangladeshairport.R

/**
 * Binding of activity_schedule: its views by id; the layout has no variables.
 */
class ActivityScheduleBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    /**
     * The fields are declared non-null, so a root missing any of these ids fails construction with
     * a null-pointer error.
     */
    val appBar: View = root.findViewById(R.id.app_bar)
    val drawerLayout: DrawerLayout = root.findViewById(R.id.drawer_layout)
    val navView: NavigationView = root.findViewById(R.id.nav_view)

    init {
        setRootTag(root)
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    override fun setVariable(variableId: Int, value: Any?) = false
    override fun executeBindings() {}
    override fun invalidateAll() {}
    override fun hasPendingBindings() = false
}
