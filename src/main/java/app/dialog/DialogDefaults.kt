package app.dialog

import com.afollestad.materialdialogs.R

object DialogDefaults {
    /**
     * The theme attribute that holds the message's line spacing multiplier.
     */
    val lineSpacingRes: Int = R.attr.md_line_spacing_body
}
