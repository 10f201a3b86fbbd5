package org.zenmetix

import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Looper
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import java.io.IOException
import java.time.Duration
import java.util.Locale
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter
import org.robolectric.shadows.ShadowDialog
import org.zenmetix.activity.MainActivity
import org.zenmetix.homescreen.HomeFragment

/**
 * The device's Geocoder for tests (Robolectric's answers per instance, and the app makes a new one
 * per lookup): every reverse lookup answers [reverse] and is kept in [asked], every name lookup
 * [byName].
 */
@Implements(Geocoder::class)
class FakeGeocoder {
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> {
        if (fail) throw IOException("no geocoder")
        asked = Pair(latitude, longitude)
        return reverse
    }

    @Implementation
    fun getFromLocationName(locationName: String, maxResults: Int): List<Address> = byName

    companion object {
        @Volatile var reverse: List<Address> = emptyList()
        @Volatile var byName: List<Address> = emptyList()
        @Volatile var fail = false
        @Volatile var asked: Pair<Double, Double>? = null

        @JvmStatic
        @Resetter
        fun reset() {
            reverse = emptyList(); byName = emptyList(); fail = false; asked = null
        }
    }
}

/** Test-side helpers for the home and results screens. */
object HomeTestKit {
    const val BOULDER = """{"stateAbbr":"CO","state":"Colorado","city":"Boulder","zipcode":"80301","latitude":40.015,"longitude":-105.2705}"""

    fun address(city: String, state: String, county: String?, lat: Double, lng: Double, zip: String = "") =
        Address(Locale.US).apply {
            locality = city; adminArea = state; subAdminArea = county; countryCode = "US"
            latitude = lat; longitude = lng; postalCode = zip
            setAddressLine(0, "$city, $state $zip")
        }

    val boulder get() = address("Boulder", "Colorado", "Boulder County", 40.015, -105.2705, "80301")

    /** Runs the main looper, letting its clock move on so posted and delayed work (layout) runs too. */
    fun waitFor(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            assertTrue("timed out waiting", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    fun currentFragment(activity: MainActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!

    fun home(activity: MainActivity) = currentFragment(activity) as HomeFragment

    /** Hands HomeFragment the city as LocationSetterActivity returns it, and waits for its address. */
    fun setLocationByHand(activity: MainActivity, cityJson: String = BOULDER) {
        val home = home(activity)
        home.onActivityResult(10000, Activity.RESULT_OK,
            Intent().putExtra("org.zenmetix.extra.manual_location", cityJson))
        waitFor { home.mAddress != null }
    }


    /** Taps a home topic and accepts its warning when one shows. */
    fun tapTopic(activity: MainActivity, position: Int, acceptWarning: Boolean = true) {
        val shown = ShadowDialog.getShownDialogs().size
        val list = activity.findViewById<ListView>(R.id.option_list)
        waitFor { (list.adapter?.count ?: 0) == 3 }
        list.performItemClick(list.getChildAt(position), position, position.toLong())
        waitFor { true }
        if (acceptWarning && ShadowDialog.getShownDialogs().size > shown) {
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            waitFor { true }
        }
    }
}
