/*
 * Checks that AnalyticsHelper.sendEvent logs each event under its tag as category, action and
 * label joined by pipes, with missing parts left empty, as "Map||" shows. The test reads the lines
 * back through ShadowLog and keeps those starting with "sending".
 */
package org.zenmetix.kutils

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.zenmetix.TestSupport.app

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun eventIsSentAsCategoryActionLabel() {
        val analytics = AnalyticsHelper(app)
        analytics.sendEvent("Map")
        analytics.sendEvent("Helper", "Phone", "Wild Care")
        val sent = ShadowLog.getLogsForTag("AnalyticsHelper").map { it.msg }.filter { it.startsWith("sending") }
        assertEquals(listOf("sending analytics event: Map||", "sending analytics event: Helper|Phone|Wild Care"), sent)
    }
}
