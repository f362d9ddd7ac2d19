/*
 * Builds a context that uses a chosen locale and wraps it in this class; the receiver's own base
 * context is not used.
 */
package util

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import java.util.Locale

class LocaleContextWrapper(base: Context?) : ContextWrapper(base) {

    /**
     * A context whose configuration, and so its resources, use the given locale; the locale also
     * becomes the default for formatting.
     */
    fun wrap(context: Context?, locale: Locale): Context {
        // This changes the process-wide default, which TimeFormatter, DateUtils and Schedule's
        // date text also read.
        Locale.setDefault(locale)
        val config = Configuration(context!!.resources.configuration)
        config.setLocale(locale)
        return LocaleContextWrapper(context.createConfigurationContext(config))
    }
}
