/*
 * Describes the feedback notification. It has a short text for the collapsed view and a longer one
 * for the expanded big-text style, and it opens FeedbackActivity on tap. Everything else is
 * inherited from DefaultNotification.
 */
package org.zenmetix.notifications.definitions

import android.app.PendingIntent
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.content.Context
import android.content.Intent
import java.lang.System.currentTimeMillis
import org.zenmetix.R
import org.zenmetix.activity.FeedbackActivity

class FeedbackNotification(context: Context) : DefaultNotification(context) {
    override fun fullMessage(): String {
        return context.getString(R.string.scheduled_notification_feedback_full)
    }

    override fun shortMessage(): String {
        return context.getString(R.string.scheduled_notification_feedback_short)
    }

    override fun pendingIntent(): PendingIntent {
        //create an intent to launch Feedback Activity
        val intent = Intent(context, FeedbackActivity::class.java)
        //set flags starting a new task and clearing any existing one
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // The request code comes from the clock so that each notification's PendingIntent differs
        // from earlier ones. With an equal code and an equal intent, Android returns the existing
        // PendingIntent, which FLAG_UPDATE_CURRENT then refreshes.
        val requestID = currentTimeMillis().toInt()
        return PendingIntent.getActivity(
            context,
            requestID,
            intent,
            FLAG_UPDATE_CURRENT
        )
    }
}
