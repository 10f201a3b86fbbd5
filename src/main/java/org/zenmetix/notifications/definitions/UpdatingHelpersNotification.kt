/*
 * Describes the notification shown while helpers are being updated. It opens DonateHtmlActivity on
 * tap, posts to the silent channel and makes NotificationController add an indeterminate progress
 * bar.
 */
package org.zenmetix.notifications.definitions

import android.app.PendingIntent
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.content.Context
import android.content.Intent
import java.lang.System.currentTimeMillis
import org.zenmetix.R
import org.zenmetix.donationscreen.DonateHtmlActivity

class UpdatingHelpersNotification(context: Context) : DefaultNotification(context) {
    override fun fullMessage(): String {
        return context.getString(R.string.notification_updating_helpers)
    }

    override fun shortMessage(): String {
        return context.getString(R.string.notification_updating_helpers)
    }

    override fun pendingIntent(): PendingIntent {
        val intent = Intent(context, DonateHtmlActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // As in the other definitions, the truncated clock value gives each PendingIntent its own
        // request code.
        val requestID = currentTimeMillis().toInt()
        return PendingIntent.getActivity(
            context,
            requestID,
            intent,
            FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Overrides the default channel so this notification makes no sound. The ID must match the one
     * registered by createSilentChannel.
     */
    override fun channelID(): String {
        return context.getString(R.string.notification_channel_silent_id)
    }

    /**
     * Returning true makes build add an indeterminate progress bar.
     */
    override fun hasProgressBar(): Boolean {
        return true
    }
}
