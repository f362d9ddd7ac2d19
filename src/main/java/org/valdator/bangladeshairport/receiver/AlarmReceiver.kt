/*
 * Shows a reminder notification when a broadcast arrives. onReceive makes sure the notification
 * channel exists, builds a tap action that opens ScheduleActivity in a fresh task, then posts the
 * notification under a fixed ID with the alarm time in its text and logs an analytics event. The
 * channel is set up on every receive, before notify, because on API 26+ a notification posted to a
 * missing channel is not shown.
 */
package org.valdator.bangladeshairport.receiver

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.analytics.FirebaseAnalytics
import org.valdator.bangladeshairport.R
import org.valdator.bangladeshairport.activity.ScheduleActivity
import util.AlarmUtils

class AlarmReceiver : BroadcastReceiver() {

  private fun createChannel(context: Context) {
    // Create the NotificationChannel, but only on API 26+
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val channelName = context.getString(R.string.app_name)
      val channelDescription = context.getString(R.string.channel_description)
      val importance = NotificationManager.IMPORTANCE_DEFAULT
      // Uses the same ID as the builder below; creating a channel that already exists only updates
      // its name and description.
      val channel = NotificationChannel(NOTIFICATION_CHANNEL_ID,
                                        channelName, importance)
      channel.description = channelDescription
      // Register the channel with the system
      val notificationManager = context.getSystemService(
          Context.NOTIFICATION_SERVICE) as NotificationManager
      notificationManager.createNotificationChannel(channel)
    }
  }

  override fun onReceive(context: Context?, intent: Intent?) {
    // A null context ends the call with nothing shown or logged.
    if (context != null) {
      // Create the notification channel (API 26+ only)
      createChannel(context)

      val scheduleIntent = Intent(context, ScheduleActivity::class.java)
      // CLEAR_TASK only works together with NEW_TASK, so a tap replaces any existing task with a
      // fresh ScheduleActivity.
      scheduleIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
      val pendingIntent: PendingIntent =
        PendingIntent.getActivity(context, 0, scheduleIntent, PendingIntent.FLAG_IMMUTABLE)

      val builder =
          NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
              .setSmallIcon(R.drawable.ic_launcher)
              .setContentTitle(context.getString(R.string.app_name_full))
              .setContentText(context.getString(R.string.alarm_started,
                                                AlarmUtils.getAlarmTime(context)))
              .setPriority(NotificationCompat.PRIORITY_HIGH)
              .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
              .setContentIntent(pendingIntent)
              .setAutoCancel(true)

      val notificationManager = NotificationManagerCompat.from(context)
      // The fixed ID means a new reminder replaces one still showing instead of stacking.
      notificationManager.notify(NOTIFICATION_ID, builder.build())

      // Log the analytics
      FirebaseAnalytics.getInstance(context).apply {
        logEvent("reminder_displayed", null)
      }
    }
  }

  companion object {
    /**
     * Changing this ID creates a new channel, so settings users made on the old channel would no
     * longer apply.
     */
    private const val NOTIFICATION_CHANNEL_ID = "Bangladesh Airport Notification"
    private const val NOTIFICATION_ID = 50
  }
}
