/*
 * Registers the two notification channels that the notification definitions post to: one with
 * sound and one silent. The channel IDs come from the same string resources that
 * DefaultNotification and UpdatingHelpersNotification return from channelID(), so both sides must
 * keep naming the same resource. On Android 8.0 and later, both methods should run before anything
 * is posted.
 */
package org.zenmetix.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import org.zenmetix.R

object AhnNotificationChannels {
    fun createDefaultChannel(context: Context) {
        // Channels exist only from API 26. On older versions this does nothing, and notifications
        // ignore the channel ID.
        if (SDK_INT >= Build.VERSION_CODES.O) {
            val description = context.getString(R.string.channel_description)
            val channelId = context.getString(R.string.notification_channel_id)

            val channelName = context.getString(R.string.notification_channel_id)

            //make sound when receiving notification
            val channelImportance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(
                channelId,
                channelName,
                channelImportance
            )
            channel.description = description
            val notificationManager = context.getSystemService(
                NotificationManager::class.java
            )
            // If getSystemService returns null, no channel is registered. Creating a channel again
            // with an existing ID keeps the importance it already has.
            notificationManager?.createNotificationChannel(channel)
        }
    }

    fun createSilentChannel(context: Context) {
        if (SDK_INT >= Build.VERSION_CODES.O) {
            val description = context.getString(R.string.channel_description)
            val channelId = context.getString(R.string.notification_channel_silent_id)
            val channelName = context.getString(R.string.notification_channel_silent_id)

            //silent when receiving notification
            val importance = NotificationManager.IMPORTANCE_MIN
            // IMPORTANCE_MIN posts without sound or a heads-up display.
            val channel = NotificationChannel(channelId, channelName, importance)
            channel.description = description
            // Vibration is also turned off explicitly on the silent channel.
            channel.enableVibration(false)
            val notificationManager = context.getSystemService(
                NotificationManager::class.java
            )
            notificationManager?.createNotificationChannel(channel)
        }
    }
}
