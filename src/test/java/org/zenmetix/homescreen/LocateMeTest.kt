/*
 * Robolectric tests of MainActivity's location permission flow. Each test answers the activity's
 * permission requests through Activity.dispatchRequestPermissionsResult, then checks the views,
 * dialogs, preferences and ApplicationContext fields that follow. A test starts the activity
 * through TestSupport, feeds a result with answer, and runs the main looper with idle or tap so
 * posted work has happened before each assert. It reads the newest dialog through ShadowDialog.
 * The FakeGeocoder shadow supplies the reverse-geocoded address. tearDown stops Koin, restores the
 * default locale and resets FakeGeocoder, so no state carries into the next test.
 */
package org.zenmetix.homescreen

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import org.zenmetix.ApplicationContext
import org.zenmetix.FakeGeocoder
import org.zenmetix.R
import org.zenmetix.TestSupport
import org.zenmetix.activity.MainActivity
import org.zenmetix.kutils.SharedPreferencesProvider

/** Locate me, and the dialogs after a denial. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FakeGeocoder::class])
class LocateMeTest {
    /**
     * Captured when the test instance is built, before any test changes it, so tearDown can put
     * back the locale the JVM had. JUnit builds a fresh instance for each test.
     */
    private val defaultLocale = Locale.getDefault()

    @After
    fun tearDown() {
        // Koin's global context outlives the test; stopping it lets the next test's application
        // start its own.
        stopKoin()
        Locale.setDefault(defaultLocale)
        FakeGeocoder.reset()
    }

    /**
     * Runs the tasks queued on the main looper now, so work posted by clicks and callbacks has
     * happened before the next assert.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Answers the pending permission request as Android does: [result] for each permission, or
     * nothing when the user dismissed the request.
     */
    private fun answer(activity: MainActivity, result: Int?) {
        // lastRequestedPermission is the newest request the activity made. The assert checks that
        // fine and coarse location were asked in that order, since the results below are matched
        // to them by position.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION), request.requestedPermissions.toList())
        // Granting in the shadow application is what makes later permission checks pass. The
        // result extras alone only inform the callback.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(TestSupport.app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        }
        // A null result leaves data null, which Activity turns into empty permission and result
        // arrays, as for a dismissed request. Otherwise both entries get the same value, e.g.
        // intArrayOf(-1, -1) for a denial.
        val data = result?.let {
            Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(it, it))
        }
        // dispatchRequestPermissionsResult is a hidden Activity method, so it is reached by
        // reflection. It delivers the result for the request code along the path the system itself
        // uses.
        ReflectionHelpers.callInstanceMethod<Unit>(Activity::class.java, activity, "dispatchRequestPermissionsResult",
            ClassParameter.from(Int::class.javaPrimitiveType, request.requestCode), ClassParameter.from(Intent::class.java, data))
        idle()
    }

    private fun tap(view: View) {
        view.performClick()
        idle()
    }

    /**
     * The cast fails the test if no dialog was shown or the newest one is not an androidx
     * AlertDialog.
     */
    private fun latestDialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * !! fails loudly when the dialog has no standard message view.
     */
    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun locateMeShowsTheAddressOfTheFixAndItsAccuracy() {
        // A phone set to German, whose number format writes decimal commas.
        Locale.setDefault(Locale.GERMANY)
        val activity = TestSupport.startMainActivity().get()
        // The last known GPS fix the activity reads once permission is granted. Its coordinates
        // are what the geocoder must be asked for, and its 20 m accuracy is what the accuracy
        // field reports.
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 40.015
            longitude = -105.2705
            accuracy = 20f
            time = System.currentTimeMillis()
        }
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        // The list FakeGeocoder hands back for reverse lookups. Its address line is what the
        // location field must show, and its locality is what ApplicationContext.address must keep.
        FakeGeocoder.reverse = listOf(Address(Locale.US).apply {
            setAddressLine(0, "100 Aspen Way, Boulder, CO 80301, USA")
            locality = "Boulder"
            adminArea = "Colorado"
            subAdminArea = "Boulder County"
            countryCode = "US"
        })

        // The start asks; the user dismisses it, then taps the location button and allows it.
        answer(activity, null)
        // A dismissal shows no dialog, unlike the denials in the next test.
        assertNull(ShadowDialog.getLatestDialog())
        tap(activity.findViewById(R.id.location_button))
        answer(activity, PackageManager.PERMISSION_GRANTED)

        val field = activity.findViewById<TextView>(R.id.location_field)
        // The address arrives after the grant, so the test keeps idling until the field shows it
        // instead of asserting at once.
        TestSupport.idleUntil { field.text.toString() == "100 Aspen Way, Boulder, CO 80301, USA" }
        // FakeGeocoder.asked records the coordinates of the lookup, proving the fix itself was
        // geocoded.
        assertEquals(Pair(40.015, -105.2705), FakeGeocoder.asked)
        // 20 m is 21.87 yards, shown truncated.
        assertEquals("Accurate to 21 yards", activity.findViewById<TextView>(R.id.accuracy_field).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.location_progress).visibility)
        assertEquals(40.015, ApplicationContext.location!!.latitude, 0.0)
        assertEquals("Boulder", ApplicationContext.address!!.locality)
        // A located fix is not a hand-set location; ManualLocationTest expects true for a chosen
        // city.
        assertFalse(ApplicationContext.isLocationSetByUser)
    }

    @Test
    fun aDenialShowsTheRationaleAndASecondTheNeverAskDialog() {
        val activity = TestSupport.startMainActivity().get()
        val packageManager = shadowOf(activity.packageManager)
        // The preferences the app gets from Koin, read here for the never-ask flag it stores.
        val preferences = KoinContextHandler.get().get<SharedPreferencesProvider>()

        // The start asks, and the user denies it.
        packageManager.setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true)
        answer(activity, PackageManager.PERMISSION_DENIED)
        val rationale = latestDialog()
        assertEquals(activity.getString(R.string.permission_rationale_string), rationale.message())
        assertEquals("Try again", rationale.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
        assertEquals("I'm sure", rationale.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        assertFalse(preferences.isLocationPermissionDeniedForever())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.location_progress).visibility)

        // Try again, and the second denial: Android will not ask again.
        packageManager.setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, false)
        // Try again must issue a new request, which answer below then checks and denies.
        tap(rationale.getButton(DialogInterface.BUTTON_NEGATIVE))
        answer(activity, PackageManager.PERMISSION_DENIED)
        val neverAsk = latestDialog()
        assertEquals(activity.getString(R.string.permission_rationale_string_never_ask), neverAsk.message())
        assertTrue(preferences.isLocationPermissionDeniedForever())

        // Open settings: the app's details page.
        tap(neverAsk.getButton(DialogInterface.BUTTON_NEGATIVE))
        // nextStartedActivity takes the intent the settings button started.
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // package: followed by the application id opens this app's own details page.
        assertEquals("package:org.zenmetix", settings.dataString)

        // The location button asks again and Android answers at once; Set by hand: the manual
        // location's warning comes first.
        tap(activity.findViewById(R.id.location_button))
        answer(activity, PackageManager.PERMISSION_DENIED)
        tap(latestDialog().getButton(DialogInterface.BUTTON_POSITIVE))
        assertEquals(activity.getString(R.string.location_warning), latestDialog().message())
    }
}
