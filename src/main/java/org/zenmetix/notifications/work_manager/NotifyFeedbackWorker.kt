/*
 * Runs once the scheduled delay has passed, posts the feedback notification, then clears the
 * awaiting flag and reports success.
 */
package org.zenmetix.notifications.work_manager

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import org.zenmetix.kutils.SharedPreferencesProvider
import org.zenmetix.notifications.NotificationController
import org.koin.core.KoinComponent
import org.koin.core.inject

class NotifyFeedbackWorker(context: Context, params: WorkerParameters)
    : Worker(context, params), Traceable, KoinComponent {
    
    /**
     * Same string as the donate worker's tag, so this release also reopens donate scheduling.
     */
    companion object { const val TAG = "DONATE_NOTIFICATION_WORK" }

    private val preferencesProvider: SharedPreferencesProvider by inject()

    override fun doWork(): Result {
        NotificationController(applicationContext).notifyFeedback()
        releaseWorkAwaiting()
        return Result.success()
    }

    override fun releaseWorkAwaiting() {
        preferencesProvider.editor.apply {
            putBoolean(TAG, false)
            apply()
        }
    }
}
