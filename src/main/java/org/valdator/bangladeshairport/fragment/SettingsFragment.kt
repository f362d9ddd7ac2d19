package org.valdator.bangladeshairport.fragment

import android.content.Context
import android.content.SharedPreferences
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.google.firebase.analytics.FirebaseAnalytics
import logging.Logger
import org.valdator.bangladeshairport.R

/**
 * Handles preference changes only while resumed. A change to the language key logs an event and
 * restarts the app; all other keys are ignored.
 */
class SettingsFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

  /**
   * Convert the preference value to its summary by fetching the list of values from the resource
   * array. If the title is empty, replace it with a default text.
   */
  private fun languageSummary(preference: ListPreference): CharSequence {
    // entry is the display text for the current value. It is null when no value is set or the
    // value matches no entry.
    val title = preference.entry

    // isEmpty covers both a null and a blank entry, so either one shows the "select language"
    // prompt.
    return if (!TextUtils.isEmpty(title)) {
      getString(R.string.selected_lang, title)
    } else {
      getString(R.string.select_language)
    }
  }

  private fun restartApp() {
    // Start a fresh activity
    try {
      val packageManager = requireActivity().packageManager
      val intent = packageManager.getLaunchIntentForPackage(requireActivity().packageName)
      // CLEAR_TASK removes every activity in the existing task, so the whole UI is rebuilt from
      // the launcher activity rather than resumed.
      intent!!.addFlags(
          Intent.FLAG_ACTIVITY_CLEAR_TOP or
              Intent.FLAG_ACTIVITY_CLEAR_TASK
      )

      FirebaseAnalytics.getInstance(requireContext()).logEvent("app_restarted", null)

      startActivity(intent)
    } catch (e: PackageManager.NameNotFoundException) {
      Logger.error(e)
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    setHasOptionsMenu(true)
  }

  override fun onPause() {
    super.onPause()
    // Unregister the listener whenever a key changes
    val sharedPreferences =
        preferenceManager.sharedPreferences
    // Paired with the registration in onResume, so changes are handled only while this screen is
    // in the foreground.
    sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
  }

  override fun onResume() {
    super.onResume()
    // Set up a listener whenever a key changes
    val sharedPreferences =
        preferenceManager.sharedPreferences
    sharedPreferences.registerOnSharedPreferenceChangeListener(this)
  }

  override fun onStart() {
    super.onStart()
    // Clear the action bar title
    (activity as AppCompatActivity).supportActionBar?.title = ""
  }

  override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    setPreferencesFromResource(R.xml.preferences, rootKey)

    val prefLanguage =
        findPreference<ListPreference>(getString(R.string.pref_key_language))

    // The summary is recomputed on each value change. If the key is absent from the XML,
    // findPreference returns null and no summary provider is set.
    prefLanguage?.summaryProvider =
        Preference.SummaryProvider<ListPreference> { preference -> languageSummary(preference) }
  }

  override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
    val bundle = Bundle()

    if (TextUtils.equals(key, getString(R.string.pref_key_language))) {
      // Clear the activity and show fresh new activity in selected language
      val defaultVal = getString(R.string.pref_val_english)

      // The default applies only when the key has no stored value.
      val lang = sharedPreferences.getString(key, defaultVal)

      Logger.debug("Pref lang value was updated to: %s", lang)

      bundle.putString("lang", lang)
      FirebaseAnalytics.getInstance(requireContext()).logEvent("lang_changed", bundle)

      // Restart the app
      restartApp()
    }
  }
}
