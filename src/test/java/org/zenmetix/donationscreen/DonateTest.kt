/*
 * Follows the donate button from MainActivity into DonateHtmlActivity twice, first as the asking
 * page with its picture and yes button, then as the donation page that loads its URL in a WebView.
 * Robolectric does not start activities by itself, so each intent the app starts is read from the
 * shadow application and passed to Robolectric.buildActivity.
 */
package org.zenmetix.donationscreen

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.zenmetix.R
import org.zenmetix.TestSupport
import org.zenmetix.TestSupport.app

@RunWith(RobolectricTestRunner::class)
class DonateTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun donateButtonOpensTheAskingPageThenTheDonationPage() {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        val main = TestSupport.startMainActivity().get()
        main.findViewById<View>(R.id.fab_donate_button).performClick()
        val ask = shadowOf(app).nextStartedActivity
        assertEquals(DonateHtmlActivity::class.java.name, ask.component!!.className)
        val page = Robolectric.buildActivity(DonateHtmlActivity::class.java, ask).setup().get()
        assertTrue(page.findViewById<View>(R.id.donate_image).isShown)

        // Offline, yes shows the network error.
        while (shadowOf(app).nextStartedActivity != null) continue
        page.findViewById<View>(R.id.yes_button).performClick()
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(app).nextStartedActivity)

        // Online, the picture opens the donation page.
        TestSupport.setNetwork(true)
        page.findViewById<View>(R.id.donate_image).performClick()
        val open = shadowOf(app).nextStartedActivity
        // The extra's default here is true, so this passes only when the intent sets it to false,
        // which is what opens the donation page instead of the asking page.
        assertFalse(open.getBooleanExtra("INTERMEDIATE_DONATE_PAGE", true))
        val donation = Robolectric.buildActivity(DonateHtmlActivity::class.java, open).setup().get()
        // The WebView shadow records the last URL the page loaded.
        assertEquals("https://donate.example/donate.php",
            shadowOf(donation.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }
}
