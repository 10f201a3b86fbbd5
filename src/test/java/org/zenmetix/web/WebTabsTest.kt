/*
 * Robolectric tests of the Resources and About tabs and of the older page screens reached from
 * FeedbackActivity. Without a network they load bundled asset pages; with one, About loads its
 * online page. The WebViewClient handles each link in one of several ways: an offline toast,
 * PdfViewActivity, an online PDF viewer, navigation to another tab, or loading the link in place.
 * start grants location before the app starts, and openTab taps a nav item and runs the main
 * looper until the matching destination is current. Back first walks the WebView's history and
 * then returns to the home tab.
 */
package org.zenmetix.web

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.navigation.findNavController
import androidx.work.WorkManager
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
import org.zenmetix.activity.FeedbackActivity
import org.zenmetix.activity.MainActivity
import org.zenmetix.activity.PdfViewActivity
import org.zenmetix.notifications.work_manager.NotifyDonateWorker

@RunWith(RobolectricTestRunner::class)
class WebTabsTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Runs everything queued on the main looper, which the navigation changes need before they can
     * be checked.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Starts the app with location granted earlier, so the home screen asks for nothing. */
    private fun start(): MainActivity {
        // Only fine location is granted, and that is enough for the home screen to ask for
        // nothing.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = TestSupport.startMainActivity().get()
        return activity
    }

    private fun openTab(activity: MainActivity, id: Int): WebView {
        activity.findViewById<View>(id).performClick()
        idle()
        // Each bottom-nav item shares its id with the navigation destination it opens.
        assertEquals(id, activity.findNavController(R.id.nav_host_fragment).currentDestination!!.id)
        return activity.findViewById(R.id.webview)
    }

    /**
     * Each call takes one started activity off the queue and returns null once the queue is empty,
     * so the while loops drain it.
     */
    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    @Test
    fun resourcesTabOfflineShowsTheBundledPageAndGoesBackHome() {
        val activity = start()
        val web = openTab(activity, R.id.menu_resources)
        // No network was set, so the tab loads its bundled page.
        assertEquals("file:///android_asset/Resources.html", shadowOf(web).lastLoadedUrl)
        // The tap also scheduled the donate reminder.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag(NotifyDonateWorker.TAG).get().size)

        val client = shadowOf(web).webViewClient
        // An outside link while offline is consumed and only shows the offline toast.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.example.org/wildlife-help"))
        assertEquals(app.getString(R.string.offline), ShadowToast.getTextOfLatestToast())
        // Older starts are drained so the next one read is the PDF viewer.
        while (nextStarted() != null) continue
        client.shouldOverrideUrlLoading(web, "file:///android_asset/images/wildlife_first_aid.pdf")
        val pdf = nextStarted()!!
        assertEquals(PdfViewActivity::class.java.name, pdf.component!!.className)
        // A bundled PDF opens in PdfViewActivity, with the URL passed in "pdf_url".
        assertEquals("file:///android_asset/images/wildlife_first_aid.pdf", pdf.getStringExtra("pdf_url"))

        // Back walks the page history (the page, then a link on it, as the WebView records
        // them), then goes home.
        shadowOf(web).pushEntryToHistory("file:///android_asset/Resources.html")
        shadowOf(web).pushEntryToHistory("file:///android_asset/Resources.html#evac")
        activity.onBackPressed()
        // The first back goes back once in the WebView and leaves the tab in place.
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertEquals(R.id.menu_resources, activity.findNavController(R.id.nav_host_fragment).currentDestination!!.id)
        activity.onBackPressed()
        idle()
        // The second back leaves the tab for home; the looper has to run before the destination
        // changes.
        assertEquals(R.id.menu_home, activity.findNavController(R.id.nav_host_fragment).currentDestination!!.id)
    }

    @Test
    fun aboutTabOnlineShowsTheOnlinePage() {
        val activity = start()
        // The network is set before the tab opens, so the online URL is chosen.
        TestSupport.setNetwork(true)
        val web = openTab(activity, R.id.menu_about)
        assertEquals("https://zenmetix.org/mobile/about.php", shadowOf(web).lastLoadedUrl)
        // A PDF link opens in the online viewer in its place.
        val client = shadowOf(web).webViewClient
        assertTrue(client.shouldOverrideUrlLoading(web, "https://example.org/first_aid.pdf"))
        // The link is rewritten into the online viewer's URL, with embedded=true and the PDF's
        // address as url, and loaded in the same WebView.
        assertEquals("https://docs.google.com/gview?embedded=true&url=https://example.org/first_aid.pdf", shadowOf(web).lastLoadedUrl)
        // The page may finish after the user has left the tab.
        activity.findViewById<View>(R.id.menu_home).performClick()
        idle()
        // The test passes when this late callback does not throw.
        client.onPageFinished(web, "https://zenmetix.org/mobile/about.php")
    }

    @Test
    fun offlineLinksOnThePagesAndTheOlderPageScreens() {
        // On the About tab the feedback link opens the Feedback tab.
        val activity = start()
        val web = openTab(activity, R.id.menu_about)
        assertEquals("file:///android_asset/About.html", shadowOf(web).lastLoadedUrl)
        // The app's own feedback link navigates to the Feedback tab.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "zenmetix:feedback")
        idle()
        assertEquals(R.id.menu_feedback, activity.findNavController(R.id.nav_host_fragment).currentDestination!!.id)

        // The older screens, opened from the older feedback screen's tabs, show the same bundled
        // pages and hand their links on alike.
        val older = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // Each pair maps a tab of the older feedback screen to the asset page its screen must
        // load.
        for ((tab, page) in listOf(R.id.menu_about to "About.html", R.id.menu_resources to "Resources.html")) {
            while (nextStarted() != null) continue
            older.findViewById<View>(tab).performClick()
            val open = nextStarted()!!
            val screen = Robolectric.buildActivity(
                Class.forName(open.component!!.className) as Class<out Activity>, open).setup().get()
            val view = screen.findViewById<WebView>(R.id.webview)
            assertEquals("file:///android_asset/$page", shadowOf(view).lastLoadedUrl)
            assertEquals(if (tab == R.id.menu_about) AboutHtmlActivity::class.java else ResourceHtmlActivity::class.java,
                screen.javaClass)
            // Toasts are cleared so the offline toast checked belongs to this screen.
            ShadowToast.reset()
            assertTrue(shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, "https://www.example.org/about"))
            assertEquals(app.getString(R.string.offline), ShadowToast.getTextOfLatestToast())
            while (nextStarted() != null) continue
            // On these screens the PDF link returns false, yet PdfViewActivity is still started.
            assertFalse(shadowOf(view).webViewClient.shouldOverrideUrlLoading(view,
                "file:///android_asset/images/wildlife_first_aid.pdf"))
            assertEquals(PdfViewActivity::class.java.name, nextStarted()!!.component!!.className)
        }
    }
}
