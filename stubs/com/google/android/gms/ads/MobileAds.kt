// Stands in for the Mobile Ads SDK entry point: initialization reports the SDK itself, with no ad network behind it.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    /** Reports on the main looper; the latency is the time from this call to the report. */
    @JvmStatic
    fun initialize(@Suppress("UNUSED_PARAMETER") context: Context, listener: OnInitializationCompleteListener) {
        val start = SystemClock.uptimeMillis()
        // Starts no adapters and ignores the context, while the SDK initializes each mediation
        // adapter.
        Handler(Looper.getMainLooper()).post {
            val latency = (SystemClock.uptimeMillis() - start).toInt()
            val status = AdapterStatus("No ad network reachable", latency)
            listener.onInitializationComplete(InitializationStatus(mapOf(MobileAds::class.java.name to status)))
        }
    }
}
