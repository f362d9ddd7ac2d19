/*
 * Shows a splash screen for two seconds in the user's chosen language, then opens the schedule
 * screen. attachBaseContext wraps the base context in a Bangla or English locale before any
 * resources load, and onCreate starts a CountDownTimer. The timer's onFinish chooses how to
 * continue: it opens ScheduleActivity directly, or, once the stored launch counter passes 10, it
 * calls the application's continueLaunch with a NavigateCallback that opens the schedule when told
 * to continue. The timer is kept in a field so onDestroy can cancel it.
 */
package org.valdator.bangladeshairport.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.Locale
import util.LocaleContextWrapper
import logging.Logger
import org.valdator.bangladeshairport.BangladeshAirportApplication
import org.valdator.bangladeshairport.R

class SplashActivity : AppCompatActivity() {
	private var secondsRemaining: Long = 0
	private var countdown: CountDownTimer? = null

	override fun attachBaseContext(newBase: Context?) {
		val prefs = PreferenceManager.getDefaultSharedPreferences(newBase)
		val localeName = prefs.getString(
				newBase?.getString(R.string.pref_key_language),
				newBase?.getString(R.string.pref_val_english)
		)

		// Any stored value other than the Bangla one falls back to English, including a missing
		// key or a null context.
		val locale = if (TextUtils.equals(localeName, newBase?.getString(R.string.pref_val_bangla))) "bn" else "en"

		super.attachBaseContext(LocaleContextWrapper(newBase).wrap(newBase, Locale(locale)))
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_splash)

		FirebaseRemoteConfig.getInstance()

		startCountdown(2L)
	}

	override fun onDestroy() {
		// A splash that is closed or recreated must not open the schedule when its timer ends.
		countdown?.cancel()
		super.onDestroy()
	}

	fun openScheduleScreen() {
		val intent = Intent(this, ScheduleActivity::class.java)
		startActivity(intent)
	}

	private fun startCountdown(timeInSeconds: Long) {
		val loadingTimer: TextView = findViewById(R.id.timer)
		// startCountdown(2L) gives 2000 ms in total, with one tick per second.
		countdown = object : CountDownTimer(timeInSeconds * 1000, 1000) {
			override fun onTick(millisUntilFinished: Long) {
				// The count rounds up: with 1500 ms left, 1500 / 1000 + 1 gives 2 seconds.
				secondsRemaining = millisUntilFinished / 1000 + 1
				loadingTimer.text = getString(R.string.loading_schedules)
			}

			override fun onFinish() {
				secondsRemaining = 0
				loadingTimer.text = getString(R.string.loading_schedules_completed)

				val app = application as? BangladeshAirportApplication
				if (app == null) {
					Logger.error("Failed to cast application to Bangla Radio.")
					openScheduleScreen()
					return
				}

				val appPref = getSharedPreferences("PREFERENCE_BANGLA_AIRPORT", Context.MODE_PRIVATE)
				val launchCount = appPref.getInt("PREF_LAUNCH_COUNTER", 0)

				Logger.debug("counter: %d", launchCount)
				// Only launch counts of 11 and above hand navigation to the application. Counts
				// from 0 to 10 open the schedule directly.
				if (launchCount > 10) {
					app.continueLaunch(this@SplashActivity, NavigateCallback(this@SplashActivity))
					return
				}

				openScheduleScreen()
			}
		}.start()
	}

	class NavigateCallback(private val activity: SplashActivity) : BangladeshAirportApplication.LaunchCallback {
		override fun onContinue() {
			activity.openScheduleScreen()
		}
	}
}
