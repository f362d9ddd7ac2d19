/*
 * Fills a dialog's message text view and can render it as HTML. Body line spacing comes from the
 * theme unless it was set earlier.
 */
package app.dialog.message

import android.text.Html
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.R
import com.afollestad.materialdialogs.utils.MDUtil

class DialogMessageHelper(private val dialog: MaterialDialog, messageTextView: TextView) {
    private fun formatMessage(message: CharSequence?, html: Boolean): CharSequence? =
        when {
            message == null -> null
            else -> if (html) Html.fromHtml(message.toString()) else message
        }

    private var htmlEnabled: Boolean = false

    private val messageView: TextView = messageTextView
    private var lineSpacingSet: Boolean = false

    /**
     * Passes the value as the line spacing multiplier with no extra spacing, and marks spacing as
     * set so setMessage keeps it.
     */
    fun setLineSpacing(add: Float): DialogMessageHelper {
        lineSpacingSet = true
        messageView.setLineSpacing(0f, add)
        return this
    }

    fun setMessage(resId: Int?, message: CharSequence?) {
        val context = dialog.context

        if (!lineSpacingSet)
            setLineSpacing(MDUtil.resolveFloat(context, R.attr.md_line_spacing_body, 1.1F))

        // A given message wins, and only when it is null is the resource id resolved instead.
        messageView.text = formatMessage(message, htmlEnabled)
            ?: MDUtil.resolveString(dialog, resId, html = htmlEnabled)
    }
}
