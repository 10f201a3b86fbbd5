/*
 * Robolectric tests of the home screen's topic list. Tapping a topic does one of three things. It
 * toasts when no location is set, shows the topic's warning before navigating to the results, or
 * opens the resources tab. A seen warning is remembered per topic for 14 days and tied to the
 * warning's text. HomeTestKit does the taps, the hand-set location and the waiting, while
 * destination and resultsArgs read where the NavController is and which arguments ResultsFragment
 * got. setUp resets FakeGeocoder and tearDown stops Koin, so each test starts from a fresh app.
 */
package org.zenmetix.homescreen

import android.Manifest
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.findNavController
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.zenmetix.FakeGeocoder
import org.zenmetix.HomeTestKit
import org.zenmetix.HomeTestKit.waitFor
import org.zenmetix.R
import org.zenmetix.TestSupport
import org.zenmetix.activity.MainActivity
import org.zenmetix.database.NationalWildLifeTree
import org.zenmetix.kutils.SharedPreferencesProvider
import org.zenmetix.resultscreen.ResultsFragmentArgs
import org.koin.core.context.KoinContextHandler

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FakeGeocoder::class])
class TopicTest {
    @Before
    fun setUp() = FakeGeocoder.reset()

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * !! fails the test if the graph has no current destination yet.
     */
    private fun destination(activity: MainActivity) =
        activity.findNavController(R.id.nav_host_fragment).currentDestination!!.id

    /**
     * Reads the Safe Args of the fragment now shown, which after a topic tap is ResultsFragment.
     */
    private fun resultsArgs(activity: MainActivity) =
        ResultsFragmentArgs.fromBundle(HomeTestKit.currentFragment(activity).requireArguments())

    /**
     * Waits until the home screen is back and has an address again, so the next topic tap is not
     * taken as having no location.
     */
    private fun backHome(activity: MainActivity) {
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { destination(activity) == R.id.menu_home && HomeTestKit.home(activity).mAddress != null }
    }

    @Test
    fun topicsOpenTheirResultsAfterTheWarningOrTheResourcesTab() {
        // Granted, so the home screen that Back brings keeps the location set by hand.
        shadowOf(TestSupport.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION)
        // Boulder answers any reverse lookup the home screen makes after the location is set.
        FakeGeocoder.reverse = listOf(HomeTestKit.boulder)
        val activity = TestSupport.startMainActivity().get()

        // Before any location is set, the first topic only toasts and stays on the home screen.
        HomeTestKit.tapTopic(activity, 0)
        assertEquals(activity.getString(R.string.location_not_enabled), ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.menu_home, destination(activity))

        HomeTestKit.setLocationByHand(activity)
        // acceptWarning = false leaves the warning open so the test can inspect it.
        HomeTestKit.tapTopic(activity, 0, acceptWarning = false)
        val warning = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(warning.isShowing)
        assertTrue(warning.findViewById<TextView>(android.R.id.message)!!.text.startsWith("Do not touch"))
        assertEquals(R.id.menu_home, destination(activity))
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { destination(activity) == R.id.resultsFragment }
        assertEquals("WE", resultsArgs(activity).category)
        // branch carries the chosen topic node as a JSON string; its case_flow matches the
        // category.
        assertEquals("WE", JSONObject(resultsArgs(activity).branch).getString("case_flow"))

        // The warning is remembered: the second time the results open at once.
        backHome(activity)
        // Counting shown dialogs before the tap proves no new one appears, since getLatestDialog
        // would still return the old warning.
        val dialogs = ShadowDialog.getShownDialogs().size
        HomeTestKit.tapTopic(activity, 0, acceptWarning = false)
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        assertEquals(R.id.resultsFragment, destination(activity))

        // Wildlife conflict has no warning.
        backHome(activity)
        HomeTestKit.tapTopic(activity, 1, acceptWarning = false)
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        assertEquals(R.id.resultsFragment, destination(activity))
        assertEquals("WC", resultsArgs(activity).category)

        // Popped back to (as Back does where no screen takes it), the same home screen lists its
        // topics again.
        activity.findNavController(R.id.nav_host_fragment).popBackStack()
        waitFor { destination(activity) == R.id.menu_home }
        // The third topic goes to the resources tab rather than to results.
        HomeTestKit.tapTopic(activity, 2)
        assertEquals(R.id.menu_resources, destination(activity))
    }

    @Test
    fun aSeenWarningIsRememberedByItsTextFor14Days() {
        // hasUserSeenWarning and setUserHasSeenWarning are called on the home fragment directly,
        // with no taps.
        val home = HomeTestKit.home(TestSupport.startMainActivity().get())
        val prefs = KoinContextHandler.get().get<SharedPreferencesProvider>().preferences
        // The later branches omit the WE code yet still match, so the code plays no part in the
        // lookup.
        val branch = NationalWildLifeTree("Wildlife Emergency", "WE", warning = "Keep away.")
        assertFalse(home.hasUserSeenWarning(branch))
        home.setUserHasSeenWarning(branch)
        assertTrue(home.hasUserSeenWarning(branch))
        // Blanks at the ends do not change the text; other words do.
        assertTrue(home.hasUserSeenWarning(NationalWildLifeTree("Wildlife Emergency", warning = " Keep away.\n")))
        assertFalse(home.hasUserSeenWarning(NationalWildLifeTree("Wildlife Emergency", warning = "Keep back.")))
        // Another topic keeps its own memory.
        assertFalse(home.hasUserSeenWarning(NationalWildLifeTree("Wildlife Conflict", warning = "Keep away.")))

        // One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
        val day = 24 * 3600 * 1000L
        // Overwriting the topic's stored time moves the seen moment back. One minute inside 14
        // days still counts, and one minute past it does not. commit writes at once, so the next
        // read sees it.
        prefs.edit().putLong("Wildlife Emergency", System.currentTimeMillis() - 14 * day + 60000).commit()
        assertTrue(home.hasUserSeenWarning(branch))
        prefs.edit().putLong("Wildlife Emergency", System.currentTimeMillis() - 14 * day - 60000).commit()
        assertFalse(home.hasUserSeenWarning(branch))
    }
}
