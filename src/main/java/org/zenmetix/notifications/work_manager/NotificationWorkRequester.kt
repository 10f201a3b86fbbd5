/*
 * Schedules a donate or a feedback notification worker to run once after a 24-hour delay. Each
 * entry point builds a tagged one-time request and enqueues it only when a boolean preferences
 * flag, keyed by the donate tag, is false, setting that flag first. The workers clear the same
 * flag after posting, so the two kinds share one gate and at most one is pending.
 */
package org.zenmetix.notifications.work_manager

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import org.zenmetix.kutils.SharedPreferencesProvider
import org.koin.core.KoinComponent
import org.koin.core.inject

object NotificationWorkRequester : KoinComponent {
    private val preferencesProvider: SharedPreferencesProvider by inject()

    fun scheduleDonateNotificationInADay(context: Context) {
        scheduleDonateNotificationInHours(context, 24)
    }

    private fun scheduleDonateNotificationInHours(context: Context, hours: Int) {
        // Example: 24 hours becomes 86,400,000 ms of initial delay.
        val request = OneTimeWorkRequest.Builder(NotifyDonateWorker::class.java)
            .setInitialDelay(TimeUnit.HOURS.toMillis(hours.toLong()), TimeUnit.MILLISECONDS)
            .addTag(NotifyDonateWorker.TAG)
            .build()
        // A call while a request is pending is dropped, not rescheduled, so the pending delay is
        // never reset.
        if (!isPreviousWorkAwaiting(NotifyDonateWorker.TAG)) {
            saveWorkAwaiting()
            WorkManager.getInstance(context).enqueue(request)
        }
    }

    fun scheduleFeedbackNotificationInADay(context: Context) {
        scheduleFeedbackNotificationInHours(context, 24)
    }

    private fun scheduleFeedbackNotificationInHours(context: Context, hours: Int) {
        val request = OneTimeWorkRequest.Builder(NotifyFeedbackWorker::class.java)
            .setInitialDelay(TimeUnit.HOURS.toMillis(hours.toLong()), TimeUnit.MILLISECONDS)
            .addTag(NotifyDonateWorker.TAG)
            .build()
        if (!isPreviousWorkAwaiting(NotifyDonateWorker.TAG)) {
            saveWorkAwaiting()
            WorkManager.getInstance(context).enqueue(request)
        }
    }

    /**
     * A missing key reads as false, so the first call on a fresh install enqueues.
     */
    private fun isPreviousWorkAwaiting(tag: String): Boolean {
        return preferencesProvider.preferences.getBoolean(tag, false)
    }

    private fun saveWorkAwaiting() {
        preferencesProvider.editor.apply {
            putBoolean(NotifyDonateWorker.TAG, true)
            apply()
        }
    }
}
