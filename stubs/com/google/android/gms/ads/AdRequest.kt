// Stands in for the Mobile Ads SDK's AdRequest and AdSize (the anchored adaptive banner size).
package com.google.android.gms.ads

import android.content.Context

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }

    companion object {
        const val ERROR_CODE_NETWORK_ERROR = 2
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        /** The given width in dp; the height 15% of the screen's, kept within 50 to 90 dp. */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int): AdSize =
            AdSize(width, (context.resources.configuration.screenHeightDp * 15 / 100).coerceIn(50, 90))
    }
}
