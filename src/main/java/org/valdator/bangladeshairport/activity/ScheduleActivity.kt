/*
 * Sets up the app's main screen and routes it through a language, connectivity and sign-in
 * sequence before showing any content. The base context is wrapped in a locale chosen from a
 * stored preference. With no network, a blocking dialog ends the activity. Otherwise Firebase, App
 * Check, analytics and Remote Config start first. Then either navigation is built directly or an
 * email sign-in flow runs whose result stores a user id. That id, together with a remote flag,
 * picks the start destination and whether the airport menu item is shown. A launch counter in
 * private preferences drives a rating request, and a banner ad loads once the Mobile Ads SDK
 * reports ready. The activity also serves as listener for the schedule list and flight fragments:
 * it opens a flight dialog for a chosen schedule and sets a wake-up alarm for a chosen time.
 */
package org.valdator.bangladeshairport.activity

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import androidx.preference.PreferenceManager
import com.afollestad.materialdialogs.MaterialDialog
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.FirebaseAuthUIActivityResultContract
import com.firebase.ui.auth.IdpResponse
import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest.Builder
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.appcheck.safetynet.SafetyNetAppCheckProviderFactory
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import databinding.ActivityScheduleBinding
import flight.FlightFragment
import logging.Logger
import model.Schedule
import org.valdator.bangladeshairport.R
import org.valdator.bangladeshairport.fragment.ScheduleListFragment
import org.valdator.bangladeshairport.receiver.AlarmReceiver
import util.LocaleContextWrapper
import util.PreferenceHelper
import java.util.Calendar
import java.util.Locale

class ScheduleActivity : AppCompatActivity(),
    FlightFragment.AlarmListener, ScheduleListFragment.FragmentListener{

    /**
     * Runs before onCreate, so every resource this activity loads afterwards uses the wrapped
     * locale. Only a stored value equal to the Bangla preference string gives "bn". Any other
     * value gives "en", including a missing one that falls back to the English default.
     */
    override fun attachBaseContext(newBase: Context?) {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(newBase)
        val langKey = newBase?.getString(R.string.pref_key_language)
        val defaultLang = newBase?.getString(R.string.pref_val_english)
        val languagePref = sharedPrefs.getString(langKey, defaultLang)
        val languageChoice = if (TextUtils.equals(languagePref,newBase?.getString(R.string.pref_val_bangla))) "bn" else "en"

        val language: Locale = Locale(languageChoice)
        val localizedBase = LocaleContextWrapper(newBase).wrap(newBase, language)
        super.attachBaseContext(localizedBase)
    }

    /**
     * The binding is assigned in onCreate before any other member reads it.
     */
    private lateinit var binding: ActivityScheduleBinding
    /**
     * navController and appBarConfiguration are assigned only inside setupNavigation, so the
     * offline path never sets them.
     */
    private lateinit var navController:NavController
    private lateinit var appBarConfiguration: AppBarConfiguration

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var mFirebaseRemoteConfig: FirebaseRemoteConfig
    /**
     * Assigned only when the remote flag enables banners, which is why onDestroy and the failure
     * listener check isInitialized first.
     */
    private lateinit var admobBanner: AdView
    private lateinit var adContainer: FrameLayout

    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires. Because of this, a sign-in result that returns after
     * recreation still reaches onSignInResult on the new instance.
     */
    private val signInLauncher = registerForActivityResult(FirebaseAuthUIActivityResultContract()) { res: FirebaseAuthUIAuthenticationResult ->
        onSignInResult(res)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before the toolbar lookup and the flAdBanner lookup, which both need the
        // inflated layout.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_schedule)
        setSupportActionBar(binding.appBar.findViewById<Toolbar>(R.id.toolbar))
        adContainer = findViewById<FrameLayout>(R.id.flAdBanner)

        // Firebase is initialized before App Check is installed and before analytics is read,
        // since both use the default app.
        FirebaseApp.initializeApp(this)

        // Install App Check with the SafetyNet provider
        val firebaseAppCheck = FirebaseAppCheck.getInstance()
        firebaseAppCheck.installAppCheckProviderFactory(SafetyNetAppCheckProviderFactory.getInstance())

        firebaseAnalytics = Firebase.analytics

        // Runs before the launch branch because that branch reads the Remote Config flag. Fetching
        // is asynchronous, so the values read later in this onCreate may be earlier activated
        // values or defaults rather than this fetch.
        initRemoteConfig()

        if (isNetworkAvailable()) {
            val sharedPrefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE)
            // Read here only to detect the very first launch; showRatingRequestIfDue increments it
            // afterwards. For example, a counter of 0 sends a fresh launch to sign-in.
            val launchCounter = sharedPrefs.getInt(PREF_LAUNCH_COUNTER, 0)

            // Navigation is built only here or after the sign-in result, so setupNavigation runs
            // once per onCreate on the online path, and again if a sign-in begun before a rotation
            // returns.
            if (savedInstanceState != null) {
                // A recreated activity, e.g. after a rotation, is no new launch: it keeps the
                // stored sign-in result and is not counted again.
                setupNavigation()
            }
            else if(launchCounter == 0){
                // It's first launch, so let's do auth check
                startSignIn()
            }
            else{
                // Skip auth when web based schedules are used
                if (!mFirebaseRemoteConfig.getBoolean(getString(R.string.use_aviation_stack))) {
                    // Reached when the remote flag is false. Navigation is built with whatever
                    // user id is already stored, which with the flag off always leads to the web
                    // schedule start.
                    setupNavigation()

                    val bundle = Bundle()
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "web_view_schedules")
                    firebaseAnalytics.logEvent("displayed", bundle)
                }
                else{
                    // With the flag on, every fresh online launch after the first repeats the
                    // sign-in flow, and navigation waits for its result.
                    startSignIn()
                }
            }

            // The launch counter only advances on launches with a network, so offline launches and
            // recreations are not counted.
            if (savedInstanceState == null) showRatingRequestIfDue()
            // Runs on every online onCreate, recreations included, so a new banner is built each
            // time the activity is recreated.
            initializeAds()
        } else {
            // Offline launches build no navigation, load no ads and leave the launch counter
            // unchanged.
            showNoInternetDialog()
        }
    }

    /**
     * Email is the only provider offered. The result arrives asynchronously through
     * signInLauncher, then goes to onSignInResult and finally to setupNavigation.
     */
    private fun startSignIn() {
        val providers = arrayListOf(
            AuthUI.IdpConfig.EmailBuilder().build()
        )

        val signInIntent = AuthUI.getInstance()
            .createSignInIntentBuilder()
            .setAvailableProviders(providers)
            .setLogo(R.drawable.ic_launcher)
            .build()

        signInLauncher.launch(signInIntent)
    }

    /**
     * Both outcomes end in setupNavigation, so the screen is built whether sign-in succeeds, fails
     * or is cancelled. The stored user id is what tells the two outcomes apart later.
     */
    private fun onSignInResult(res: FirebaseAuthUIAuthenticationResult) {
        val response: IdpResponse? = res.getIdpResponse()
        if (res.getResultCode() == RESULT_OK) {
            // Successfully signed in
            Logger.debug("Firebase authentication successful")

            val user = FirebaseAuth.getInstance().currentUser
            // If currentUser is null despite RESULT_OK, no id is written, and the value
            // PreferenceHelper already holds stays in effect.
            @Suppress("KotlinConstantConditions")
            user?.let {
                // Keep the user id; aviation schedules are only offered when it is set
                PreferenceHelper.setUserId(this, it.uid)

                val bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "aviation_stack_schedules")
                firebaseAnalytics.logEvent("displayed", bundle)
            }
        } else {
            // Sign in failed. If response is null, the user canceled the sign-in flow using the back button. Otherwise check
            // response.getError().getErrorCode() and the error's message for more details.
            val errCode = response?.error?.errorCode
            // Both values are null when the user backed out of sign-in, since response itself is
            // then null.
            val errMsg = response?.error?.message
            Logger.error("Firebase authentication failed with error code %d msg %s", errCode, errMsg)

            // Anonymous schedule access, so don't use user id
            PreferenceHelper.setUserId(this, "")
        }

        setupNavigation()
    }

    /**
     * The start destination is set on the inflated graph before the graph is assigned, because
     * assigning the graph navigates to its start. Returning false from the fallback listener lets
     * onSupportNavigateUp fall through to super.
     */
    private fun setupNavigation() {
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        val topLevelDestinationIds = setOf(
            R.id.nav_airport,
            R.id.nav_web_schedule,
            R.id.nav_settings,
            R.id.nav_privacy
        )

        // Keep an instance of drawer layout
        val drawerLayout = binding.drawerLayout

        // Configure navigation parameters
        appBarConfiguration = AppBarConfiguration.Builder(topLevelDestinationIds)
            .setOpenableLayout(drawerLayout) // Top level fragment will display drawer icon
            .setFallbackOnNavigateUpListener { false }
            .build()

        // Setup navigation drawer
        // Setup does two jobs.
        // #1 Setup App Bar by hooking the toolbar with Nav Controller
        // #2 Setup Navigation View handler
        navController = findNavController(R.id.nav_host_fragment)

        // Inflate navigation graph from xml
        val navGraph = navController.navInflater.inflate(R.navigation.nav_graph)

        // Determine start destination based on aviation api availability
        val userId = PreferenceHelper.getUserId(this)
        // Example: id "abc" with the flag true starts at nav_airport. An empty id, or the flag
        // false, starts at nav_web_schedule.
        if(!TextUtils.isEmpty(userId) && mFirebaseRemoteConfig.getBoolean(getString(R.string.use_aviation_stack))){
            navGraph.setStartDestination(R.id.nav_airport)
        }
        else{
            navGraph.setStartDestination(R.id.nav_web_schedule)
        }

        // Set the graph to nav controller
        navController.graph = navGraph

        setupActionBarWithNavController(navController, appBarConfiguration)

        binding.navView.setupWithNavController(navController)

        // Hide protected menu items if authentication failed
        if(TextUtils.isEmpty(PreferenceHelper.getUserId(this)) || !mFirebaseRemoteConfig.getBoolean(getString(R.string.use_aviation_stack))){
            // This condition is the exact complement of the start-destination check, so the
            // airport item is hidden in precisely the cases where the graph starts at web
            // schedules.
            binding.navView.menu.findItem(R.id.nav_airport).isVisible = false
        }

        // Returning true from this listener consumes the click, so the NavigationView handler
        // installed above does not also navigate to nav_privacy.
        binding.navView.menu.findItem(R.id.nav_privacy).setOnMenuItemClickListener {
            onPrivacyMenuClick(this, it)
        }
    }

    /**
     * Opens the privacy PDF through a web viewer URL, so a browser handles it. The analytics event
     * is logged even when no browser exists and only the toast appears. The drawer is closed only
     * if it is currently open.
     */
    private fun onPrivacyMenuClick(activity: ScheduleActivity, item: MenuItem): Boolean {
        val url = "https://docs.google.com/viewerng/viewer?url=https://storage.example/privacy_policy.pdf"
        val browseIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Forcing PDF file to be opened in web browser
        // If there's no browser installed, show an error
        try {
            activity.startActivity(browseIntent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, R.string.toast_enable_browser, Toast.LENGTH_LONG).show()
        }

        // Track menu click event in firebase
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "browse_privacy_policy")
        activity.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, bundle)

        // Close drawer when the item is tapped
        val drawerLayout: DrawerLayout = activity.binding.drawerLayout
        if(drawerLayout.isDrawerOpen(GravityCompat.START)){
            drawerLayout.closeDrawer(GravityCompat.START)
        }

        return true
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap; its only button finishes the
     * activity.
     */
    private fun showNoInternetDialog() {
        MaterialDialog(this).show {
            title(R.string.app_name)
            message(R.string.alert_wifi_message)
            cancelable(false)
            positiveButton(R.string.ok) {
                finish()
            }
        }

        // Track how many times the dialog was displayed to user
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "internet_dialog")
        firebaseAnalytics.logEvent("displayed", bundle)
    }

    /**
     * The dialog appears only when the stored count is exactly 20, and the count is incremented
     * and saved on every call. Example: 19 shows nothing and stores 20; the next counted launch
     * shows the dialog and stores 21, so no later launch matches again.
     */
    private fun showRatingRequestIfDue() {
        val sharedPrefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE)
        val editor = sharedPrefs.edit()

        // Get launch counter number
        var launchCounter = sharedPrefs.getInt(PREF_LAUNCH_COUNTER, 0)

        // Show a rating request after app being opened for certain number of times
        if(launchCounter == 20){
            MaterialDialog(this).show {
                title(R.string.app_name)
                message(R.string.request_rating)
                positiveButton(R.string.btn_sure) {
                    val bundle = Bundle()
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "accept_rating_req")
                    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, bundle)

                    openAppStore()
                }
            }

            // Track how many times the dialog was displayed to user
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "rating_req")
            firebaseAnalytics.logEvent("displayed", bundle)
        }

        launchCounter++
        editor.putInt(PREF_LAUNCH_COUNTER, launchCounter)
        // apply writes asynchronously; the in-memory preferences already hold the new count for
        // later reads.
        editor.apply()
    }

    /**
     * The callback runs after SDK initialization finishes, so the banner is requested only once
     * the SDK is ready.
     */
    private fun initializeAds(){
        // Initializing the Mobile Ads SDK.
        MobileAds.initialize(this) { initializationStatus ->
            val statusMap: Map<String, AdapterStatus> = initializationStatus.adapterStatusMap
            for (adapterClass in statusMap.keys) {
                val status = statusMap[adapterClass]
                // The double-bang assumes each key in the status map has a value.
                Logger.debug("Adapter name: %s, Description: %s, Latency: %d", adapterClass, status!!.description, status.latency)
            }

            loadAdmobBanner()
        }
    }

    private fun loadAdmobBanner() {
        // Read when the SDK callback fires, which may be after Remote Config has activated newly
        // fetched values.
        val isAdmobEnabled = mFirebaseRemoteConfig.getBoolean(getString(R.string.is_admob_enabled))

        if(isAdmobEnabled) {
            // Invoke Admob banner
            admobBanner = AdView(this)
            // The unit id comes from Remote Config, not from resources, so it can change without a
            // new build.
            admobBanner.adUnitId = mFirebaseRemoteConfig.getString(getString(
                R.string.id_admob_banner)
            )
            // The size is computed from adContainer, which is why the container is looked up in
            // onCreate before ads start.
            admobBanner.adSize = adSize
            admobBanner.adListener = (object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    Logger.debug("Admob onAdClosed")
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    Logger.warn("Admob onAdFailedToLoad errorCode: %d", loadAdError.code)

                    // Remove the Admob banner from its holding view
                    if(::adContainer.isInitialized && ::admobBanner.isInitialized) adContainer.removeView(admobBanner)
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    Logger.debug("Admob banner onAdLoaded. Adapter name: %s", admobBanner.responseInfo.mediationAdapterClassName)
                }

                override fun onAdOpened() {
                    super.onAdOpened()
                    Logger.debug("Admob onAdOpened")
                }
            })

            // The banner is added to the container before the request, so a loaded ad appears
            // without any further layout step.
            adContainer.addView(admobBanner)
            val adRequest = Builder().build()
            admobBanner.loadAd(adRequest)
        }
    }

    /**
     * Returns an anchored adaptive size for a width in dp. That width is the container's pixel
     * width, or the screen width if the container is not yet measured, divided by density.
     * Example: width 0, screen 1080 px, density 2.75 gives 392.7, which truncates to 392.
     */
    private val adSize: AdSize
        get() {
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val density = outMetrics.density
            var adWidthPixels = adContainer.width.toFloat()
            if (adWidthPixels == 0f) {
                adWidthPixels = outMetrics.widthPixels.toFloat()
            }
            val adWidth = (adWidthPixels / density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        }

    /**
     * Reports true whenever the system lists an active network. Whether that network actually
     * reaches the internet is not tested.
     */
    private fun isNetworkAvailable(): Boolean {
        val cm = this.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = cm.activeNetworkInfo

        return activeNetworkInfo != null
    }

    private fun initRemoteConfig() {
        // Get Remote Config instance.
        mFirebaseRemoteConfig = Firebase.remoteConfig

        // Fetch at most once an hour
        val configSettings = remoteConfigSettings {
            // Within an hour of a successful fetch, fetchAndActivate reuses cached values instead
            // of contacting the server.
            minimumFetchIntervalInSeconds = 3600
        }
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)

        // Set default Remote Config values.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        // Fetch and activate remote config
        mFirebaseRemoteConfig.fetchAndActivate()
            .addOnCompleteListener(this) { task: Task<Boolean?> ->
                if (task.isSuccessful) {
                    Logger.debug("Firebase remote config onComplete successful")
                    Logger.info(
                        "Admob banner id: %s",
                        mFirebaseRemoteConfig.getString(getString(R.string.id_admob_banner))
                    )
                    Logger.info(
                        "Admob interstitial id: %s",
                        mFirebaseRemoteConfig.getString(getString(R.string.id_admob_interstitial))
                    )

                    val bundle = Bundle()
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "remote_config")
                    firebaseAnalytics.logEvent("succeeded", bundle)
                } else {
                    Logger.error("Firebase remote config onComplete failed")
                    val bundle = Bundle()
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "remote_config")
                    firebaseAnalytics.logEvent("failed", bundle)
                }
            }
    }

    /**
     * Called by the fragment listener interface. It does nothing when no support action bar is
     * set.
     */
    override fun showTitles(title: String, subtitle: String) {
        supportActionBar?.title = title
        supportActionBar?.subtitle = subtitle
    }

    private fun openAppStore() {
        val appUrl = getString(R.string.app_url)
        // The store address comes from a string resource, opened with a plain view intent.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)))

        // Track event
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "app_rating")
        firebaseAnalytics.logEvent("succeeded", bundle)
    }

    /**
     * The banner exists only when ads were enabled and loaded, so it is destroyed only after the
     * isInitialized check.
     */
    override fun onDestroy() {
        if(::admobBanner.isInitialized)
            admobBanner.destroy()

        super.onDestroy()
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment)
        // At a top-level destination navigateUp opens the drawer; otherwise it pops the back
        // stack. When it returns false, super handles the press.
        return NavigationUI.navigateUp(navController, appBarConfiguration)
                || super.onSupportNavigateUp()
    }

    /**
     * The flight fragment is shown as a dialog under the tag "FRAG_FLIGHT"; its time choice comes
     * back through onDateTimeSelected.
     */
    override fun onScheduleSelected(schedule: Schedule) {
        Logger.debug("onScheduleSelected %s", schedule.toString())

        val newInst = FlightFragment.newInstance(schedule)
        newInst.show(supportFragmentManager, "FRAG_FLIGHT")
    }

    /**
     * The schedule's date and time are stored joined by one space. The alarm reuses a fixed
     * request code and an equal intent, so AlarmManager replaces any earlier alarm from this
     * screen rather than adding a second one. The alarm fires at calSet's wall-clock time and
     * wakes the device.
     */
    override fun onDateTimeSelected(calSet: Calendar, schedule: Schedule) {
        val msg = getString(R.string.alert_set, calSet.time.toString())
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()

        // Store alarm date time
        PreferenceHelper.setAlarmDateTime(this, schedule.date + STR_SPACE + schedule.time)
        val intent = Intent(this, AlarmReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(
            this,
            ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager: AlarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.set(AlarmManager.RTC_WAKEUP, calSet.timeInMillis, pendingIntent)

        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "schedule_reminder")
        firebaseAnalytics.logEvent("succeeded", bundle)
    }

    /**
     * PREF_NAME names the private preferences file that holds the launch counter. This file is
     * separate from the default preferences used for the language setting.
     */
    companion object {
        private const val PREF_NAME = "PREFERENCE_BANGLA_AIRPORT"
        private const val PREF_LAUNCH_COUNTER = "PREF_LAUNCH_COUNTER"
        private const val STR_SPACE = " "
        private const val ALARM_REQUEST_CODE = 1001
    }
}
