/*
 * Maps layout ids to hand-written binding classes for the two layouts that have one. Every other
 * lookup answers null or 0, so nothing else can be found through this mapper.
 */
package org.valdator.bangladeshairport

import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import databinding.ActivityScheduleBinding
import databinding.FragmentScheduleListBinding

/**
 * The app's layouts that have a binding class, by layout id.
 */
class DataBinderMapperImpl : DataBinderMapper() {
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        when (layoutId) {
            R.layout.activity_schedule -> ActivityScheduleBinding(component, view)
            R.layout.fragment_schedule_list -> FragmentScheduleListBinding(component, view)
            else -> null
        }

    /**
     * Layouts with several root views get no binding here.
     */
    override fun getDataBinder(component: DataBindingComponent?, views: Array<View>, layoutId: Int): ViewDataBinding? = null

    override fun getLayoutId(tag: String?): Int = 0

    override fun convertBrIdToString(id: Int): String? = null
}
