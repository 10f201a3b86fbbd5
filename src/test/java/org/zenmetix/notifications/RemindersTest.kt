/*
 * Robolectric tests of the reminder work: a topic tap or a direct NotificationWorkRequester call
 * enqueues a worker with a one-day initial delay, and the tests run that worker at once to check
 * its notification and a shared-preferences flag. The works helper lists the work under the donate
 * tag, and the feedback reminder is listed there too. The spec helper reads a work's stored spec
 * from WorkManager's database. The flag, keyed by the donate tag, is set while a reminder waits
 * and cleared once one has run. Koin is stopped after each test so the next app start can start it
 * again.
 */
package org.zenmetix.notifications

import android.app.NotificationManager
import android.content.Context
import android.widget.ListView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.zenmetix.R
import org.zenmetix.TestSupport
import org.zenmetix.TestSupport.app
import org.zenmetix.notifications.work_manager.NotificationWorkRequester
import org.zenmetix.notifications.work_manager.NotifyDonateWorker
import org.zenmetix.notifications.work_manager.NotifyFeedbackWorker
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RemindersTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    private fun works(): List<WorkInfo> =
        WorkManager.getInstance(app).getWorkInfosByTag(NotifyDonateWorker.TAG).get()

    private fun flag() = app.getSharedPreferences("zenmetixPrefs", Context.MODE_PRIVATE)
        .getBoolean(NotifyDonateWorker.TAG, false)

    /**
     * The query runs on a new single-thread executor, off the test's main thread, and get() blocks
     * until the stored row comes back.
     */
    private fun spec(id: UUID) = Executors.newSingleThreadExecutor().submit(Callable {
        WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().getWorkSpec(id.toString())
    }).get()

    /** Runs the work as WorkManager does once its delay has passed, and waits for its end. */
    private fun runWork(id: UUID) {
        // Starts the work now, skipping its one-day delay, then waits until the work's state reads
        // SUCCEEDED.
        WorkManagerImpl.getInstance(app).startWork(id.toString())
        TestSupport.idleUntil {
            WorkManager.getInstance(app).getWorkInfoById(id).get().state == WorkInfo.State.SUCCEEDED
        }
    }

    @Test
    fun topicTapSchedulesTheDonateReminderThatPostsItsNotification() {
        val activity = TestSupport.startMainActivity().get()
        val list = activity.findViewById<ListView>(R.id.option_list)
        shadowOf(list).performItemClick(2)
        // Enqueueing does not finish within the click, so the test waits until the work appears.
        TestSupport.idleUntil { works().isNotEmpty() }
        val work = works().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        val spec = spec(work.id)
        assertEquals(NotifyDonateWorker::class.java.name, spec.workerClassName)
        // One day is 86,400,000 ms.
        assertEquals(TimeUnit.DAYS.toMillis(1), spec.initialDelay)
        assertTrue(flag())

        runWork(work.id)
        val nm = shadowOf(app.getSystemService(NotificationManager::class.java))
        // "android.text" is the key of the notification's body text, and 2 is the id the donate
        // notification is posted under.
        assertEquals(app.getString(R.string.scheduled_notification_donate),
            nm.getNotification(2).extras.getString("android.text"))
        assertFalse(flag())
    }

    @Test
    fun onlyOneReminderWaitsAtATime() {
        TestSupport.startMainActivity()
        NotificationWorkRequester.scheduleFeedbackNotificationInADay(app)
        // A second feedback request and then a donate request while one reminder waits leave a
        // single enqueued item, the first feedback one.
        NotificationWorkRequester.scheduleFeedbackNotificationInADay(app)
        NotificationWorkRequester.scheduleDonateNotificationInADay(app)
        val feedback = works().single()
        val spec = spec(feedback.id)
        assertEquals(NotifyFeedbackWorker::class.java.name, spec.workerClassName)
        assertEquals(TimeUnit.DAYS.toMillis(1), spec.initialDelay)

        runWork(feedback.id)
        // Running the feedback worker clears the same flag the donate reminder sets.
        assertFalse(flag())
        NotificationWorkRequester.scheduleDonateNotificationInADay(app)
        // The succeeded feedback item stays listed beside the new donate item, so the count is 2.
        assertEquals(2, works().size)
        assertTrue(flag())
    }
}
