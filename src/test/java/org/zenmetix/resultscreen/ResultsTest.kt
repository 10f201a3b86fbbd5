/*
 * Robolectric UI tests of ResultsFragment. The open helper grants location, starts the app with
 * FakeGeocoder answering reverse lookups with Boulder, sets the location by hand and taps a topic.
 * It then polls until the fragment has an adapter and has stopped refreshing. The other helpers
 * read the ExpandableListView's adapter: group 0 holds the top helpers, group 1 the ResourceEntry
 * rows and group 2 the additional helpers. The tests cover grouping and its caps, the animal
 * filter spinner, sharing by email or SMS, the resource rows, and a results screen opened without
 * an address.
 */
package org.zenmetix.resultscreen

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.view.View
import android.webkit.WebView
import android.widget.ExpandableListView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import kotlin.concurrent.thread
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.zenmetix.ApplicationContext
import org.zenmetix.FakeGeocoder
import org.zenmetix.HomeTestKit
import org.zenmetix.HomeTestKit.waitFor
import org.zenmetix.R
import org.zenmetix.TestSupport
import org.zenmetix.activity.MainActivity
import org.zenmetix.activity.WebviewActivity
import org.zenmetix.kutils.getDistance
import org.zenmetix.repository.room.AnimalHelperDao
import org.zenmetix.repository.room.entities.AnimalHelper
import org.zenmetix.util.ResourceEntry
import org.zenmetix.web.ResourceHtmlActivity

/**
 * Geocoder calls go to FakeGeocoder, whose state setUp clears before every test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FakeGeocoder::class])
class ResultsTest {
    @Before
    fun setUp() = FakeGeocoder.reset()

    @After
    fun tearDown() {
        stopKoin()
    }

    /** Starts the app in Boulder (set by hand), runs [before], then taps the topic and waits for its results. */
    private fun open(topic: Int = 0, before: () -> Unit = {}): Pair<MainActivity, ResultsFragment> {
        // Granted, as a user answers the permission request before choosing a topic.
        shadowOf(TestSupport.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION)
        FakeGeocoder.reverse = listOf(HomeTestKit.boulder)
        val activity = TestSupport.startMainActivity().get()
        // Runs after the app has started but before the location is set and the topic tapped, so
        // data it writes is in place for the first load.
        before()
        HomeTestKit.setLocationByHand(activity)
        HomeTestKit.tapTopic(activity, topic)
        waitFor { (HomeTestKit.currentFragment(activity) as? ResultsFragment)?.let { loaded(it) } == true }
        return activity to HomeTestKit.currentFragment(activity) as ResultsFragment
    }

    /**
     * Ready means the adapter is attached and no refresh is running.
     */
    private fun loaded(results: ResultsFragment) = results.mListView?.expandableListAdapter != null && !results.mIsRefreshing

    private fun adapter(results: ResultsFragment) = results.mListView!!.expandableListAdapter

    /**
     * Casts every child to AnimalHelper, so it suits only groups 0 and 2.
     */
    private fun ids(results: ResultsFragment, group: Int) =
        (0 until adapter(results).getChildrenCount(group)).map { (adapter(results).getChild(group, it) as AnimalHelper).id }

    /**
     * Builds a new child view with no view to reuse, so it reflects the adapter's current data.
     */
    private fun row(results: ResultsFragment, group: Int, child: Int): View =
        adapter(results).getChildView(group, child, false, null, results.mListView)

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    private fun filterAnimals(results: ResultsFragment, label: String) {
        val before = adapter(results)
        val spinner = results.requireView().findViewById<Spinner>(R.id.animal_filter)
        // Picks the position whose label matches; first() throws when no item matches.
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == label })
        // A filter installs a new adapter, so the test waits for a different instance (identity
        // check) that has also finished loading.
        waitFor { adapter(results) !== before && loaded(results) }
    }

    @Test
    fun resultsListTheNearbyHelpersInGroupsAndTheAnimalFilterNarrowsThem() {
        val (activity, results) = open()
        // Cheyenne's rehabber has no after-hours phone: closed, it moves to the additional group.
        val cheyenneOpen = results.mAllResults.first { it.id == 2001L }.isOpenNow
        assertEquals(listOf(1001L, 1002L) + (if (cheyenneOpen) listOf(2001L) else listOf()), ids(results, 0))
        // When 2001 is open, group 0 is [1001, 1002, 2001] and group 2 is [1003, 2003]. When it is
        // closed, they are [1001, 1002] and [1003, 2001, 2003].
        assertEquals(listOf(1003L) + (if (cheyenneOpen) listOf() else listOf(2001L)) + 2003L, ids(results, 2))

        val vet = row(results, 0, 1)
        assertEquals("Mile High Animal Emergency Clinic", text(vet, R.id.primary_text))
        assertEquals(activity.getString(R.string.avail_24_7), text(vet, R.id.availability_text))
        val vetHelper = adapter(results).getChild(0, 1) as AnimalHelper
        // The expected distance uses the same getDistance and format string, from the helper's
        // location to the app's location.
        assertEquals(activity.getString(R.string.distance_format, getDistance(vetHelper.location, ApplicationContext.location)),
            text(vet, R.id.distance))
        assertEquals("Denver, CO", text(vet, R.id.location_text))
        // The songbird rescue hides its address, so no distance either.
        assertEquals(View.GONE, row(results, 2, 0).findViewById<View>(R.id.distance).visibility)
        // The last additional row is the out-of-state helper, whose location gets the warning on a
        // second line.
        val casper = row(results, 2, ids(results, 2).size - 1)
        assertEquals("Casper, WY\n" + activity.getString(R.string.share_other_state_warn_plain), text(casper, R.id.location_text))

        filterAnimals(results, "Bird")
        // Compared as a set across both groups, since 2001's group depends on the time of day.
        assertEquals(setOf(1001L, 2001L, 1003L), (ids(results, 0) + ids(results, 2)).toSet())
    }

    @Test
    fun groupsKeepFiveNearTopHelpersAndTwentyAdditionalAndPromoteWhenTheTopIsEmpty() {
        val (_, results) = open {
            // The rows are written on a separate thread, and join() makes them exist before the
            // location is set and the topic tapped.
            thread {
                val dao = KoinContextHandler.get().get<AnimalHelperDao>()
                val vet = dao.getHelpersByPk(1002) // open 24/7
                dao.upsert((1..6).map {
                    // Six copies of the 24/7 vet, each 0.001° of latitude further north, so they
                    // are ordered by distance 5001 to 5006.
                    vet.copy(id = 5000L + it, latitude = 40.015 + 0.001 * it, longitude = -105.2705)
                } + (1..20).map {
                    // Twenty more copies around 40.1° that are not shown on top and carry only the
                    // animal type the Bat filter selects later.
                    vet.copy(id = 6000L + it, latitude = 40.1 + 0.001 * it, longitude = -105.2705,
                        displayInTopResults = "False", animalTypeTrueArray = listOf(109))
                })
            }.join()
        }
        // The top group stops at five: 1001 and the four nearest copies. 5005, 5006 and farther
        // helpers such as 1002 are left out of it.
        assertEquals(listOf(1001L, 5001L, 5002L, 5003L, 5004L), ids(results, 0))
        // The additional group stops at twenty: 5005 and 5006 from the top overflow, then 6001 to
        // 6018. 6019, 6020 and the original additional helpers fall off.
        assertEquals(listOf(5005L, 5006L) + (6001L..6018L), ids(results, 2))

        // Only the bat helpers, all additional ones, match: they move up to the first group.
        filterAnimals(results, "Bat")
        assertEquals((6001L..6020L).toList(), ids(results, 0))
        assertEquals(listOf<Long>(), ids(results, 2))
    }

    @Test
    fun withoutAnAddressTheResultsStopWaiting() {
        val activity = TestSupport.startMainActivity().get()
        // The location fields are set directly instead of through setLocationByHand, leaving the
        // address null.
        ApplicationContext.location = Location("gps").apply { latitude = 40.015; longitude = -105.2705 }
        ApplicationContext.isLocationSetByUser = true
        ApplicationContext.address = null
        // Goes straight to the results with an empty top list, skipping the topic tap.
        HomeTestKit.home(activity).navigateToResultsFragment("WE", JSONObject().put("top", JSONArray()).toString())
        waitFor { HomeTestKit.currentFragment(activity) is ResultsFragment }
        // Even without an address to search by, the fragment must end its refresh and hide the
        // progress view.
        assertFalse((HomeTestKit.currentFragment(activity) as ResultsFragment).mIsRefreshing)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress_all).visibility)
    }

    @Test
    fun shareSendsTheListByEmailOrSmsOrSaysNoAppCanShare() {
        val (activity, results) = open()
        val subject = activity.getString(R.string.email_helper_list_contact_info_subject)
        // Opens the share menu, picks item which from the dialog (0 email, 1 SMS) and returns the
        // activity started, or null.
        fun share(which: Int): Intent? {
            shadowOf(activity).clickMenuItem(R.id.menu_share)
            waitFor { true }
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, which, which.toLong())
            waitFor { true }
            return shadowOf(activity).nextStartedActivity
        }
        fun assertList(text: String) {
            results.mShareResults.forEach { assertTrue(it.name, text.contains(it.name)) }
            assertEquals(5, results.mShareResults.size)
            // Counts the separators: five separators split the text into six pieces.
            assertEquals(5, text.split("------------------").size - 1)
        }

        assertNull(share(0))
        // With no app able to take either intent, nothing starts and an error toast shows.
        assertEquals(activity.getString(R.string.share_error), ShadowToast.getTextOfLatestToast())

        val pm = shadowOf(activity.packageManager)
        val mail = ComponentName("org.example.mail", "org.example.mail.Compose")
        val sms = ComponentName("org.example.sms", "org.example.sms.Compose")
        // Registers one app for ACTION_SEND of text/plain and another for ACTION_VIEW of smsto, so
        // each share choice can resolve.
        pm.addActivityIfNotPresent(mail)
        pm.addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SEND).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataType("text/plain") })
        pm.addActivityIfNotPresent(sms)
        pm.addIntentFilterForActivity(sms, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("smsto") })

        val email = share(0)!!
        assertEquals(Intent.ACTION_SEND, email.action)
        assertEquals(subject, email.getStringExtra(Intent.EXTRA_SUBJECT))
        assertList(email.getStringExtra(Intent.EXTRA_TEXT)!!)

        val text = share(1)!!
        // The SMS intent names no recipient, only the smsto scheme.
        assertEquals("smsto:", text.dataString)
        assertTrue(text.getStringExtra("sms_body")!!.startsWith(subject + "\n\n"))
        assertList(text.getStringExtra("sms_body")!!)
    }

    @Test
    fun resourceRowsOpenTheirPageOrTheResourcesScreen() {
        val (activity, results) = open()
        val adapter = adapter(results)
        assertEquals(listOf("What to do in a wildlife emergency", activity.getString(R.string.resources)),
            (0 until adapter.getChildrenCount(1)).map { (adapter.getChild(1, it) as ResourceEntry).mTitle })

        val list = results.mListView!!
        // performItemClick takes a flat position, so the packed position of group 1, child 0 is
        // converted first.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0)
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, page.component!!.className)
        assertEquals("https://critteraid.example/mobile/resources.php#maintocwildemerg", page.dataString)
        // Offline, the bundled page stands in.
        val web = Robolectric.buildActivity(WebviewActivity::class.java, page).setup().get()
        val view = web.findViewById<WebView>(R.id.web_site)
        waitFor { shadowOf(view).lastLoadedUrl != null }
        // Without a network the bundled asset loads, and the anchor of the online link is kept.
        assertEquals("file:///android_asset/Resources.html#maintocwildemerg", shadowOf(view).lastLoadedUrl)
        // The page's mail and phone links go to other apps; a relative link loads in place.
        val client = shadowOf(view).webViewClient
        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:help@example.org"))
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does.
        val mail = shadowOf(web).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals("text/plain", mail.type)
        assertEquals("help@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:303-555-0111"))
        assertEquals("tel:303-555-0111", shadowOf(web).nextStartedActivity.dataString)
        // false lets the WebView load the relative link itself.
        assertFalse(client.shouldOverrideUrlLoading(view, "evac.html"))
        client.onPageStarted(view, "file:///android_asset/evac.html", null)
        // Starting a page shows the progress bar.
        assertEquals(View.VISIBLE, web.findViewById<View>(R.id.progress_bar).visibility)

        row(results, 1, 1).performClick()
        // The second resource row opens the resources screen instead of a page.
        assertEquals(ResourceHtmlActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
