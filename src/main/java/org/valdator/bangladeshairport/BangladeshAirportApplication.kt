/*
 * Application class whose launch step does nothing of its own: continueLaunch ignores the activity
 * and calls the callback's onContinue at once, on the caller's thread.
 */
package org.valdator.bangladeshairport

import android.app.Activity
import android.app.Application

class BangladeshAirportApplication : Application() {

    /**
     * Told when the launch step is done, so the caller can go on.
     */
    interface LaunchCallback {
        fun onContinue()
    }

    /**
     * Finishes the launch step for the activity by handing on to the callback.
     */
    fun continueLaunch(activity: Activity, callback: LaunchCallback) {
        callback.onContinue()
    }
}
