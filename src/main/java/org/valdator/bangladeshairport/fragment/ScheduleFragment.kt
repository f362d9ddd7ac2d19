/*
 * Shows the schedule web page in a WebView and keeps the user on that one page. onAttach reads the
 * page URL from Firebase Remote Config into webUrl, and onCreateView needs that value to load the
 * page. This works because the fragment lifecycle always runs onAttach first. The WebViewClient
 * lets only that exact URL load and logs an analytics event when a page finishes while the
 * fragment is attached. onStart blanks the host's action bar title.
 */
package org.valdator.bangladeshairport.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.LinkedHashMap
import logging.Logger
import org.valdator.bangladeshairport.R

class ScheduleFragment : Fragment() {
  private lateinit var webUrl: String
  var viewCache: MutableMap<Int, View> = LinkedHashMap()

  @SuppressLint("SetJavaScriptEnabled")
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view = inflater.inflate(R.layout.fragment_schedule, container, false)
    val webView = view.findViewById<WebView>(R.id.wvSchedule)
    webView.webViewClient = object : WebViewClient() {
      override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        // requireContext throws when the fragment is detached, so the event is skipped if the page
        // finishes after the fragment has left its activity.
        if (activity != null) {
          FirebaseAnalytics.getInstance(requireContext()).logEvent("v1_schedule_loaded", null)
        }
      }

      override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
      }

      override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // Only the schedule page itself may load; every other link is blocked
        var result = true
        Logger.debug("shouldOverrideUrlLoading url %s webUrl %s", url.toString(), webUrl)
        // This is an exact string match, so a URL that differs only by a trailing slash or a query
        // is blocked. A null url is compared as the text "null".
        if (TextUtils.equals(url.toString(), webUrl)) {
          Logger.debug("url match")
          // The default WebViewClient returns false here, so the WebView loads the page itself.
          result = super.shouldOverrideUrlLoading(view, url)
        } else {
          Logger.warn("url does not match. Do not load outside link")
        }
        return result
      }
    }
    val settings = webView.settings
    settings.javaScriptEnabled = true
    settings.builtInZoomControls = true
    webView.loadUrl(webUrl)
    return view
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    this.setHasOptionsMenu(true)

    FirebaseRemoteConfig.getInstance()
        .getString(getString(R.string.url_schedule))
        .apply {
          webUrl = this
        }
  }

  override fun onStart() {
    super.onStart()
    // This cast throws ClassCastException if the host is not an AppCompatActivity.
    val activity = this.activity as AppCompatActivity
    val actionBar = activity.supportActionBar
    if (actionBar != null) {
      actionBar.title = ""
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    clearViewCache()
  }

  fun clearViewCache() {
    viewCache.clear()
  }
}
