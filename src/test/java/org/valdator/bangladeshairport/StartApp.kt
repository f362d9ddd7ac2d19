/*
 * Drives the launch path by hand. The launcher activity is built and set up, and the main looper
 * is advanced three seconds. The activity it then started is built from the recorded intent. Any
 * activity started for a result is answered with RESULT_CANCELED, and the looper gets one more
 * second. The test then prints the action bar titles, the current navigation destination, the
 * visible drawer items and the shown texts, and draws the window to a PNG.
 */
package org.valdator.bangladeshairport

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import android.os.Looper
import java.io.File
import java.time.Duration

/**
 * The start example, not a test: does the host's part, as a launcher would, and prints what a user
 * then sees. Run by README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        println("Splash: " + splash.findViewById<TextView>(R.id.timer).text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Robolectric starts no activity by itself: the splash's startActivity is only recorded,
        // and a null here would fail at next.component.
        val next = shadowOf(splash).nextStartedActivity
        val activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get() as AppCompatActivity
        // First launch asks for sign-in; answer as a user who backs out.
        shadowOf(activity).nextStartedActivityForResult?.let {
            shadowOf(activity).receiveResult(it.intent, Activity.RESULT_CANCELED, null)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        println("Activity: " + activity.javaClass.simpleName)
        println("Title: " + activity.supportActionBar?.title + " | subtitle: " + activity.supportActionBar?.subtitle)
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        // The nav host's primary navigation fragment is its current destination.
        println("Screen: " + host?.childFragmentManager?.primaryNavigationFragment?.javaClass?.simpleName)
        val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
        println("Drawer: " + (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }.joinToString { it.title })
        val texts = mutableListOf<CharSequence>()
        fun walk(v: View) {
            // The walk is depth-first, so texts print in view-tree order; isShown drops views
            // hidden by any ancestor.
            if (v is TextView && v.isShown && v.text.isNotEmpty()) texts.add(v.text)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        val root = activity.window.decorView
        walk(root)
        println("Texts: " + texts.joinToString(" | "))
        // createBitmap throws on a zero size, which an unmeasured window could have.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory; outputStream throws if the target
        // directory is missing.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved: target/start.png")
    }
}
