/*
 * Describes the donation notification. Its short and full text are the same string, and a tap
 * opens DonateHtmlActivity in a fresh task. The icon, title and channel with sound come from
 * DefaultNotification.
 */
package org.zenmetix.notifications.definitions

import android.app.PendingIntent
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.content.Context
import android.content.Intent
import java.lang.System.currentTimeMillis
import org.zenmetix.R
import org.zenmetix.donationscreen.DonateHtmlActivity

class DonateNotification(context: Context) : DefaultNotification(context) {
    override fun fullMessage(): String {
        return context.getString(R.string.scheduled_notification_donate)
    }

    override fun shortMessage(): String {
        return context.getString(R.string.scheduled_notification_donate)
    }

    override fun pendingIntent(): PendingIntent {
        val intent = Intent(context, DonateHtmlActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // toInt keeps the low 32 bits of the millisecond clock. Calls in different milliseconds
        // therefore get different request codes and distinct PendingIntents. Two calls in the same
        // millisecond share one PendingIntent, which FLAG_UPDATE_CURRENT updates.
        val requestID = currentTimeMillis().toInt()
        return PendingIntent.getActivity(
            context,
            requestID,
            intent,
            FLAG_UPDATE_CURRENT
        )
    }
}
