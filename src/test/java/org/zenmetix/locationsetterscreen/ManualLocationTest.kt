/*
 * Robolectric tests of setting a location by hand. The location field shows a one-time warning and
 * then starts LocationSetterActivity. That screen has an expandable list of states and cities,
 * filtered by city, zip, state or geocoded place. The chosen city returns as an activity result
 * that sets ApplicationContext's location and address. The first test follows the whole round trip
 * through MainActivity, the second feeds a result straight into the home fragment while geocoding
 * fails, and the third drives StateAndCityAdapter's filter alone. shown turns an adapter into a
 * map from group header to city names for comparison.
 */
package org.zenmetix.locationsetterscreen

import android.Manifest
import android.app.Activity
import android.widget.EditText
import android.widget.ExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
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
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.zenmetix.ApplicationContext
import org.zenmetix.FakeGeocoder
import org.zenmetix.HomeTestKit
import org.zenmetix.HomeTestKit.waitFor
import org.zenmetix.R
import org.zenmetix.TestSupport

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FakeGeocoder::class])
class ManualLocationTest {
    @Before
    fun setUp() = FakeGeocoder.reset()

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Builds each group's header view to read its text1 label, and reads each child's city from
     * its JSONObject. list may be null, as in the adapter-only test.
     */
    private fun shown(adapter: ExpandableListAdapter, list: ExpandableListView?) =
        (0 until adapter.groupCount).associate { g ->
            adapter.getGroupView(g, false, null, list).findViewById<TextView>(android.R.id.text1).text.toString() to
                (0 until adapter.getChildrenCount(g)).map { (adapter.getChild(g, it) as JSONObject).getString("city") }
        }

    @Test
    fun locationFieldWarnsOnceThenTheChosenCityBecomesTheLocation() {
        // Granted, as a user answers the permission request before tapping the field.
        shadowOf(TestSupport.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION)
        FakeGeocoder.reverse = listOf(HomeTestKit.boulder)
        val activity = TestSupport.startMainActivity().get()
        val field = activity.findViewById<TextView>(R.id.location_field)

        field.performClick()
        // With an always-true condition, waitFor only lets pending work run before the dialog is
        // read.
        waitFor { true }
        val warning = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.location_warning),
            warning.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Nothing is started until the warning is accepted.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult())
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { true }
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LocationSetterActivity::class.java.name, started.intent.component!!.className)

        // The setter is built from the very intent MainActivity started, so it gets the same
        // extras as in the app.
        val setter = Robolectric.buildActivity(LocationSetterActivity::class.java, started.intent).setup().get()
        val list = setter.findViewById<ExpandableListView>(R.id.list)
        val adapter = list.expandableListAdapter
        // The list fills after loading, so the test waits for all three states.
        waitFor { adapter.groupCount == 3 }
        assertEquals(mapOf("Colorado" to listOf("Boulder", "Denver", "Fort Collins"),
            "New Mexico" to listOf("Albuquerque"), "Wyoming" to listOf("Casper", "Cheyenne")), shown(adapter, list))

        val filter = setter.findViewById<EditText>(R.id.filter_field)
        // Android filters run asynchronously, hence the wait for the group count to change.
        filter.setText("8020")
        waitFor { adapter.groupCount == 1 }
        assertEquals(mapOf("Colorado" to listOf("Denver")), shown(adapter, list))
        filter.setText("boul")
        // The test waits on the whole map, since the group count stays 1 between the two filters.
        waitFor { shown(adapter, list) == mapOf("Colorado" to listOf("Boulder")) }
        list.expandGroup(0)
        // The click needs the flat position of group 0, child 0, which exists only once the group
        // is expanded.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0)
        assertTrue(setter.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(setter).resultCode)

        // The setter's result intent is handed to MainActivity by hand, as the system would do on
        // return.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(setter).resultIntent)
        waitFor { HomeTestKit.home(activity).mAddress != null }
        assertEquals(40.015, ApplicationContext.location!!.latitude, 1e-9)
        assertEquals(-105.2705, ApplicationContext.location!!.longitude, 1e-9)
        assertTrue(ApplicationContext.isLocationSetByUser)
        assertEquals("Boulder", ApplicationContext.address!!.locality)
        // A complete geocoded address is shown in full.
        assertEquals("Boulder,Colorado, US", field.text.toString())

        // The warning was recorded: the next tap opens the setter at once.
        val dialogs = ShadowDialog.getShownDialogs().size
        // On the second tap the recorded warning skips the dialog, so the dialog count stays and
        // the setter starts directly.
        field.performClick()
        waitFor { true }
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        assertEquals(LocationSetterActivity::class.java.name,
            shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun withoutAGeocodedAddressTheChosenCityShowsAsCityAndState() {
        // With FakeGeocoder set to fail, the home screen gets no address and shows city and state
        // from the chosen entry instead.
        FakeGeocoder.fail = true
        val activity = TestSupport.startMainActivity().get()
        val home = HomeTestKit.home(activity)
        // Calls onActivityResult directly with the extra the setter returns, skipping the setter
        // screen.
        home.onActivityResult(10000, Activity.RESULT_OK,
            android.content.Intent().putExtra("org.zenmetix.extra.manual_location", HomeTestKit.BOULDER))
        val field = activity.findViewById<TextView>(R.id.location_field)
        waitFor { field.text.toString() == "Boulder, CO" }
        assertEquals(40.015, ApplicationContext.location!!.latitude, 1e-9)
        assertTrue(ApplicationContext.isLocationSetByUser)
    }

    @Test
    fun cityFilterMatchesCityZipStateAndGeocodedPlacesFromThreeLetters() {
        // A small data set of two states, so each filter's result can be told apart by city, zip
        // or state name.
        val colorado = JSONArray().put(city("Boulder", "80301")).put(city("Denver", "80202"))
        val wyoming = JSONArray().put(city("Cheyenne", "82001"))
        val byState = JSONObject().put("Colorado", colorado).put("Wyoming", wyoming)
        val states = JSONArray().put("Colorado").put("Wyoming")
        val adapter = StateAndCityAdapter(TestSupport.app, R.layout.state_header, byState, states)
        // Filter.filter publishes off the calling path and signals the listener when done; run
        // waits for that before reading the adapter.
        fun run(text: String): Map<String, List<String>> {
            var done = false
            adapter.filter.filter(text) { done = true }
            waitFor { done }
            return shown(adapter, null)
        }
        // Places the geocoder returns for name lookups. Loveland is in no state list, so it can
        // only come from here, while Boulder repeats a listed city.
        FakeGeocoder.byName = listOf(HomeTestKit.address("Loveland", "Colorado", null, 40.39, -105.07, "80537"),
            HomeTestKit.address("Boulder", "Colorado", null, 40.01, -105.27, "80302"))

        // Matching ignores case: BOU finds Boulder.
        assertEquals(mapOf("Colorado" to listOf("Boulder")), run("BOU"))
        assertEquals(mapOf("Colorado" to listOf("Denver")), run("802"))
        // Zips match from their start only: 0301 lies inside 80301 but finds nothing.
        assertEquals(emptyMap<String, List<String>>(), run("0301"))
        // A match on the state name keeps the whole state.
        assertEquals(mapOf("Wyoming" to listOf("Cheyenne")), run("wy"))
        // The geocoder's places join from the lookup that has finished, once the text has three letters.
        waitFor { run("love").isNotEmpty() }
        assertEquals(mapOf("Colorado" to listOf("Loveland")), run("love"))
        // Two letters are too few for a geocoder lookup, and nothing listed matches "nd".
        assertEquals(emptyMap<String, List<String>>(), run("nd"))
        // Boulder appears once, though the geocoder also returns a Boulder.
        assertEquals(mapOf("Colorado" to listOf("Boulder")), run("boul"))
        // Clearing the text brings every city back.
        assertEquals(mapOf("Colorado" to listOf("Boulder", "Denver"), "Wyoming" to listOf("Cheyenne")), run(""))
    }

    /**
     * stateAbbr gets a fixed value, since these tests never show it.
     */
    private fun city(name: String, zip: String) =
        JSONObject().put("city", name).put("zipcode", zip).put("stateAbbr", "XX")
}
