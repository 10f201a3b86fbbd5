/*
 * Robolectric test of NotificationController. notifyDonate and notifyFeedback post notifications,
 * and getUpdatingHelpersNotification builds one. check compares each with the expected channel,
 * title, short and expanded texts, progress mode, auto-cancel and the activity its tap opens.
 */
package org.zenmetix.notifications

import android.app.Notification
import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.zenmetix.R
import org.zenmetix.TestSupport.app
import org.zenmetix.activity.FeedbackActivity
import org.zenmetix.donationscreen.DonateHtmlActivity

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Expected texts are given as resource ids and resolved through the app. progress stands for
     * EXTRA_PROGRESS_INDETERMINATE, true only for the updating notification.
     */
    private fun check(n: Notification, channel: Int, text: Int, full: Int, opens: Class<*>, progress: Boolean) {
        assertEquals(app.getString(channel), n.channelId)
        assertEquals(app.getString(R.string.notification_title), n.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals(app.getString(text), n.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())
        assertEquals(app.getString(full), n.extras.getCharSequence(NotificationCompat.EXTRA_BIG_TEXT).toString())
        assertEquals(progress, n.extras.getBoolean(NotificationCompat.EXTRA_PROGRESS_INDETERMINATE))
        // Auto-cancel removes the notification when it is tapped.
        assertTrue(n.flags and Notification.FLAG_AUTO_CANCEL != 0)
        // The content intent's saved intent names the activity a tap opens.
        assertEquals(opens.name, shadowOf(n.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun notificationsCarryTheirChannelTextsAndScreen() {
        val controller = NotificationController(app)
        controller.notifyDonate()
        controller.notifyFeedback()
        val nm = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The channels the application made at its start.
        assertEquals(2, nm.notificationChannels.size)
        // Ids 2 and 3 are where the test expects the donate and feedback notifications.
        check(nm.getNotification(2), R.string.notification_channel_id, R.string.scheduled_notification_donate,
            R.string.scheduled_notification_donate, DonateHtmlActivity::class.java, false)
        check(nm.getNotification(3), R.string.notification_channel_id, R.string.scheduled_notification_feedback_short,
            R.string.scheduled_notification_feedback_full, FeedbackActivity::class.java, false)
        // The updating notification is only built, not posted, so it is checked directly; it uses
        // the silent channel.
        check(controller.getUpdatingHelpersNotification(), R.string.notification_channel_silent_id,
            R.string.notification_updating_helpers, R.string.notification_updating_helpers,
            DonateHtmlActivity::class.java, true)
    }
}
