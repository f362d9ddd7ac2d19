// Stands in for Firebase Remote Config: defaults from an XML resource, active values only from setActiveValues; no server.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor() {
    private val defaults = HashMap<String, String>()
    private var active: Map<String, String> = emptyMap()

    var configSettings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()
        private set

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        configSettings = settings
        return Tasks.forResult(null)
    }

    /** Reads `<defaultsMap><entry><key/><value/></entry>…</defaultsMap>` from the app's XML resource. */
    fun setDefaultsAsync(resourceId: Int): Task<Void> {
        val parser = FirebaseApp.getInstance().applicationContext.resources.getXml(resourceId)
        var tag: String? = null
        var key: String? = null
        var value = ""
        while (parser.next() != XmlPullParser.END_DOCUMENT) when (parser.eventType) {
            XmlPullParser.START_TAG -> tag = parser.name
            XmlPullParser.TEXT -> if (tag == "key") key = parser.text.trim() else if (tag == "value") value = parser.text
            XmlPullParser.END_TAG -> {
                if (parser.name == "entry") {
                    // Entries are added to the map that earlier calls filled, so old keys survive,
                    // unlike Firebase, where setDefaultsAsync replaces the whole set of defaults.
                    key?.let { defaults[it] = value }
                    key = null
                    value = ""
                }
                tag = null
            }
        }
        parser.close()
        return Tasks.forResult(null)
    }

    /** There is no server to fetch from, so nothing new is activated: completes with false. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    /** For tests: [values] become the active values, over the defaults (an empty map leaves only the defaults). */
    fun setActiveValues(values: Map<String, Any>) {
        active = values.mapValues { it.value.toString() }
    }

    fun getString(key: String): String = active[key] ?: defaults[key] ?: ""

    fun getBoolean(key: String): Boolean = getString(key).lowercase() in setOf("1", "true", "t", "yes", "y", "on")

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
