// Stands in for the Mobile Ads SDK's initialization status, its adapters' states and the completion listener.
package com.google.android.gms.ads.initialization

/**
 * Lacks the SDK's initialization state getter.
 */
class AdapterStatus(val description: String, val latency: Int)

class InitializationStatus(val adapterStatusMap: Map<String, AdapterStatus>)

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(initializationStatus: InitializationStatus)
}
