/*
 * Runs once the scheduled delay has passed, posts the donate notification, then clears the
 * preferences flag that the requester set so that a later call can schedule again; it always
 * reports success.
 */
package org.zenmetix.notifications.work_manager

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import org.zenmetix.kutils.SharedPreferencesProvider
import org.zenmetix.notifications.NotificationController
import org.koin.core.KoinComponent
import org.koin.core.inject

class NotifyDonateWorker(context: Context, params: WorkerParameters)
    : Worker(context, params), Traceable, KoinComponent {
    companion object {
        const val TAG = "DONATE_NOTIFICATION_WORK"
    }

    private val preferencesProvider: SharedPreferencesProvider by inject()

    override fun doWork(): Result {
        NotificationController(applicationContext).notifyDonate()
        // Runs after the notification call, so if that call throws, the flag stays set and further
        // scheduling stays blocked.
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
