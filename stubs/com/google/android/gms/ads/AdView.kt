// Stands in for the Mobile Ads SDK's AdView, AdListener, LoadAdError and ResponseInfo: a real view whose loads fail (no ad network).
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout

open class AdListener {
    open fun onAdClosed() {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
    open fun onAdLoaded() {}
    open fun onAdOpened() {}
}

class LoadAdError(val code: Int, val message: String)

class ResponseInfo(val mediationAdapterClassName: String?)

class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String = ""
    var adSize: AdSize? = null
    var adListener: AdListener = AdListener()
    /**
     * Never null here, while the SDK gives null until an ad response arrives.
     */
    val responseInfo = ResponseInfo(null)
    private var destroyed = false

    /** Reports the failure to [adListener] on the main looper after a second's wait for the network, unless the view is destroyed first. */
    fun loadAd(@Suppress("UNUSED_PARAMETER") adRequest: AdRequest) {
        Handler(Looper.getMainLooper()).postDelayed({
            if (!destroyed) adListener.onAdFailedToLoad(LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR, "No ad network reachable"))
        }, 1000)
    }

    fun destroy() {
        destroyed = true
        removeAllViews()
    }
}
