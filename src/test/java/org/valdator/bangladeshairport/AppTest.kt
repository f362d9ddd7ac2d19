/*
 * End-to-end Robolectric tests of the app's flows: splash, sign-in, offline dialog, drawer, rating
 * prompt, ad banner, web schedule and language setting. The top-level helpers seed the launch
 * counter and remote config flags, build ScheduleActivity, optionally answer its sign-in request,
 * then idle the main looper so posted work runs. Each test starts from resetServices and reads
 * results through Robolectric shadows: started activities, dialogs, toasts and log lines.
 */
package org.valdator.bangladeshairport

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.preference.ListPreference
import androidx.preference.PreferenceManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.android.gms.ads.AdView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.valdator.bangladeshairport.activity.ScheduleActivity
import org.valdator.bangladeshairport.activity.SplashActivity
import org.valdator.bangladeshairport.fragment.ScheduleFragment
import org.valdator.bangladeshairport.fragment.ScheduleListFragment
import org.valdator.bangladeshairport.fragment.SettingsFragment
import util.PreferenceHelper
import java.time.Duration
import java.util.Locale

/**
 * Runs main-looper tasks due within the given seconds; with 0 only tasks already due run, so
 * delayed steps need a larger value.
 */
fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

/**
 * LocaleContextWrapper.wrap changes the process default locale, so it is put back to US before
 * each test, with flags and sign-in cleared too.
 */
fun resetServices() {
    Locale.setDefault(Locale.US)
    FirebaseRemoteConfig.getInstance().setActiveValues(emptyMap())
    FirebaseAuth.getInstance().signOut()
}

/** Starts ScheduleActivity as the splash does, after [counter] online launches, answering sign-in with [result]. */
fun launch(counter: Int, flags: Map<String, Any> = emptyMap(), result: Int? = null): AppCompatActivity =
    start(counter, flags, result).get()

/** As [launch], keeping the activity's controller. */
fun start(counter: Int, flags: Map<String, Any> = emptyMap(), result: Int? = null): ActivityController<ScheduleActivity> {
    // The counter is written before the activity is built, so its first launch step sees this
    // value; counter 0 asks for sign-in and counter 1 does not, unless a flag asks for it.
    RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE_BANGLA_AIRPORT", Context.MODE_PRIVATE)
        .edit().putInt("PREF_LAUNCH_COUNTER", counter).commit()
    FirebaseRemoteConfig.getInstance().setActiveValues(flags)
    val controller = Robolectric.buildActivity(ScheduleActivity::class.java).setup()
    val activity = controller.get()
    // Answers the activity's latest started-for-result intent, the sign-in request; with no such
    // request the lookup is null and this throws, so pass result only when sign-in is expected.
    if (result != null) shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, result, null)
    idle()
    return controller
}

/**
 * The nav host's primary navigation fragment is the screen currently shown; the !! fails if the
 * layout has no nav host.
 */
fun screen(activity: AppCompatActivity): Fragment? =
    activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment

fun navMenu(activity: Activity) = activity.findViewById<NavigationView>(R.id.nav_view).menu

/**
 * Analytics events are seen as log lines under the FirebaseAnalytics tag, matched by message
 * prefix.
 */
fun analyticsLogged(event: String) = ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith(event) }

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun reset() = resetServices()

    @Test
    fun splashOpensScheduleInTheChosenLanguage() {
        var splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(app.getString(R.string.loading_schedules), splash.findViewById<TextView>(R.id.timer).text)
        // After one second nothing has started; by three seconds the splash has opened
        // ScheduleActivity.
        idle(1)
        assertNull(shadowOf(splash).nextStartedActivity)
        idle(2)
        assertEquals(ScheduleActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)

        // Past ten launches the application continues the launch; Bangla applies to both activities.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.pref_key_language), "bn").commit()
        splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        app.getSharedPreferences("PREFERENCE_BANGLA_AIRPORT", Context.MODE_PRIVATE).edit().putInt("PREF_LAUNCH_COUNTER", 11).commit()
        // Only a difference from the default label is required here.
        assertNotEquals(app.getString(R.string.loading_schedules), splash.findViewById<TextView>(R.id.timer).text)
        idle(3)
        assertEquals(ScheduleActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // The language of the activity's resources is checked, not the process default.
        assertEquals("bn", launch(11).resources.configuration.locales[0].language)

        // A splash closed or rotated before its two seconds end opens the schedule once, from the one shown.
        Robolectric.buildActivity(SplashActivity::class.java).setup().pause().stop().destroy()
        Robolectric.buildActivity(SplashActivity::class.java).setup().recreate()
        idle(3)
        // Each call takes the next started intent off the queue, so a null on the second call
        // shows there was just one start.
        assertNotNull(shadowOf(splash).nextStartedActivity)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun scheduleStartAsksSignInFirstAndOfflineOnlyLetsTheUserClose() {
        assertNotNull(shadowOf(launch(0)).nextStartedActivityForResult)
        var activity = launch(1)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertTrue(screen(activity) is ScheduleFragment)
        // The use_aviation_stack flag asks for sign-in even at counter 1.
        assertNotNull(shadowOf(launch(1, mapOf("use_aviation_stack" to true))).nextStartedActivityForResult)

        // With no active network the launch shows a dialog; the activity keeps running until its
        // positive button is pressed.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        activity = launch(1)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertFalse(activity.isFinishing)
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun signInResultChoosesTheStartScreen() {
        val flags = mapOf("use_aviation_stack" to true)
        // The user is signed in before launch, so an OK result stores this uid as the user id.
        FirebaseAuth.getInstance().signIn("uid-1")
        var activity = launch(0, flags, Activity.RESULT_OK)
        assertEquals("uid-1", PreferenceHelper.getUserId(activity))
        assertTrue(screen(activity) is ScheduleListFragment)
        assertTrue(navMenu(activity).findItem(R.id.nav_airport).isVisible)

        // A cancelled sign-in stores no id, so getUserId returns its default "", and the airport
        // menu item is hidden.
        activity = launch(0, flags, Activity.RESULT_CANCELED)
        assertEquals("", PreferenceHelper.getUserId(activity))
        assertTrue(screen(activity) is ScheduleFragment)
        assertFalse(navMenu(activity).findItem(R.id.nav_airport).isVisible)

        // A rotation is no new launch: sign-in is not asked again and the launch is counted once.
        val rotated = start(0, flags, Activity.RESULT_OK).recreate().get()
        idle()
        assertNull(shadowOf(rotated).nextStartedActivityForResult)
        assertTrue(screen(rotated) is ScheduleListFragment)
        assertEquals(1, rotated.getSharedPreferences("PREFERENCE_BANGLA_AIRPORT", Context.MODE_PRIVATE).getInt("PREF_LAUNCH_COUNTER", 0))
    }

    @Test
    fun drawerOpensSettingsAndThePrivacyPolicy() {
        val activity = launch(1)
        navMenu(activity).performIdentifierAction(R.id.nav_settings, 0)
        idle()
        assertTrue(screen(activity) is SettingsFragment)

        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // The drawer is opened without animation so the test can see the privacy item close it.
        drawer.openDrawer(GravityCompat.START, false)
        idle()
        navMenu(activity).performIdentifierAction(R.id.nav_privacy, 0)
        // idle(1) runs the delayed work that starts the browser.
        idle(1)
        val browse = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browse.action)
        assertTrue(browse.dataString!!.endsWith("privacy_policy.pdf"))
        // computeScroll steps the drawer's closing motion, so isDrawerOpen reflects the close the
        // privacy item asked for.
        drawer.computeScroll()
        idle()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertTrue(screen(activity) is SettingsFragment)

        // With activity checking on, an intent that no known activity handles fails to start, and
        // the app answers with the enable-browser toast.
        shadowOf(app).checkActivities(true)
        navMenu(activity).performIdentifierAction(R.id.nav_privacy, 0)
        assertEquals(app.getString(R.string.toast_enable_browser), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun ratingIsRequestedAtTheTwentiethLaunch() {
        launch(19)
        assertNull(ShadowDialog.getLatestDialog())
        val activity = launch(20)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        // The rating dialog's positive button opens the app_url address.
        assertEquals(app.getString(R.string.app_url), shadowOf(activity).nextStartedActivity.dataString)
        // The launch itself moves the counter from 20 to 21.
        assertEquals(21, activity.getSharedPreferences("PREFERENCE_BANGLA_AIRPORT", Context.MODE_PRIVATE).getInt("PREF_LAUNCH_COUNTER", 0))
    }

    @Test
    fun bannerIsAddedAndRemovedWhenItFailsToLoad() {
        var holder = launch(1).findViewById<FrameLayout>(R.id.flAdBanner)
        // A banner is added at once with a non-zero width; after a second the holder is empty
        // again, the failed-load case this test covers.
        assertTrue((holder.getChildAt(0) as AdView).adSize!!.width > 0)
        idle(1)
        assertEquals(0, holder.childCount)

        // With is_admob_enabled false no banner is added at all.
        holder = launch(1, mapOf("is_admob_enabled" to false)).findViewById(R.id.flAdBanner)
        assertEquals(0, holder.childCount)
    }

    @Test
    fun webScheduleLoadsOnlyTheConfiguredAddress() {
        val activity = launch(1)
        val web = activity.findViewById<WebView>(R.id.wvSchedule)
        // The address comes from remote config under the key named by the url_schedule string.
        val url = FirebaseRemoteConfig.getInstance().getString(app.getString(R.string.url_schedule))
        assertTrue(url.startsWith("https://"))
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        val client = shadowOf(web).webViewClient
        // Only the exact configured address loads in the WebView; anything else, even with a
        // trailing slash, is overridden.
        assertFalse(client.shouldOverrideUrlLoading(web, url))
        assertTrue(client.shouldOverrideUrlLoading(web, "$url/"))
        // Finishing the page logs v1_schedule_loaded and leaves the action bar title empty.
        client.onPageFinished(web, url)
        assertTrue(analyticsLogged("v1_schedule_loaded"))
        assertEquals("", activity.supportActionBar!!.title)
    }

    @Test
    fun languageChangeIsLoggedAndRestartsTheApp() {
        val activity = launch(1)
        navMenu(activity).performIdentifierAction(R.id.nav_settings, 0)
        idle()
        val settings = screen(activity) as SettingsFragment
        val language = settings.findPreference<ListPreference>(app.getString(R.string.pref_key_language))!!
        assertEquals(app.getString(R.string.selected_lang, "English"), language.summary)
        // Setting the value in code, without the preference dialog, is enough to log the change
        // and restart.
        language.value = "bn"
        assertTrue(analyticsLogged("lang_changed"))
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        // The restart goes to SplashActivity with CLEAR_TASK, so the old task is cleared.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }
}
