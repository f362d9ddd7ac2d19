package app.dialog.util

import android.content.Context
import app.dialog.AppDialog
import com.afollestad.materialdialogs.utils.MDUtil

object DialogUtils {
    /**
     * The float that the theme attribute res holds, or defaultValue if the theme sets none.
     */
    fun getDimension(context: Context, res: Int, defaultValue: Float): Float =
        MDUtil.resolveFloat(context, res, defaultValue)

    /**
     * The string resource's text, parsed as HTML when htmlEnabled; null for a null resId.
     */
    fun resolveString(dialog: AppDialog, resId: Int?, htmlEnabled: Boolean): CharSequence? =
        MDUtil.resolveString(dialog, resId, html = htmlEnabled)
}
