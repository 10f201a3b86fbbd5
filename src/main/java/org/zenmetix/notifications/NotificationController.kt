/*
 * Turns AhnNotification definitions into platform notifications. The feedback and donate
 * notifications are posted at once under fixed IDs. The updating-helpers notification is only
 * built and returned for the caller to use. All three go through build, which reads the title,
 * text, icon, channel, tap action and progress flag from the definition.
 */
package org.zenmetix.notifications

import android.app.Notification
import android.content.Context
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import org.zenmetix.R
import org.zenmetix.notifications.definitions.AhnNotification
import org.zenmetix.notifications.definitions.DonateNotification
import org.zenmetix.notifications.definitions.FeedbackNotification
import org.zenmetix.notifications.definitions.UpdatingHelpersNotification

class NotificationController(private val context: Context) {
    private val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)

    fun notifyFeedback() {
        val feedbackNotification: AhnNotification = FeedbackNotification(context)
        // Because ID 3 is fixed, a second feedback notification replaces the first instead of
        // stacking. Donate uses 2, which keeps the two notifications apart.
        notificationManager.notify(3, build(context, feedbackNotification))
    }

    fun notifyDonate() {
        val donateNotification: AhnNotification = DonateNotification(context)
        notificationManager.notify(2, build(context, donateNotification))
    }

    /**
     * Nothing is posted here; the caller decides how to show the returned Notification.
     */
    fun getUpdatingHelpersNotification(): Notification {
        val updatingHelpersNotification = UpdatingHelpersNotification(context)
        return build(context, updatingHelpersNotification)
    }

    private fun build(
        context: Context,
        item: AhnNotification
    ): Notification {
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(
            context,
            item.channelID()
        )
            .setColor(ContextCompat.getColor(context, R.color.zenmetix_red))
            .setSmallIcon(item.icon())
            .setContentTitle(item.title())
            .setContentText(item.shortMessage())
            .setStyle(NotificationCompat.BigTextStyle().bigText(item.fullMessage()))
            .setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_ALL)
            .setContentIntent(item.pendingIntent())
        if (item.hasProgressBar()) {
            // The third argument makes the bar indeterminate, so 100 and 0 do not show as a
            // percentage.
            builder.setProgress(100, 0, true)
        }
        builder.build().flags = builder.build().flags or Notification.FLAG_AUTO_CANCEL
        if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Public visibility shows the full content on the lock screen.
            builder.setVisibility(Notification.VISIBILITY_PUBLIC)
        }
        // The builder keeps every earlier setting, so this final build includes both the
        // visibility and the progress bar.
        return builder.build()
    }
}
