/*
 * Small helpers shared across the app: toasts shown from a Context or a Fragment, trimming
 * AnimalHelper lists by distance, normalising URL and other strings, and building contact text for
 * helpers. The functions are independent, except that the Int toast overloads resolve a string
 * resource and pass it to the CharSequence overloads.
 */
package org.zenmetix.util

import android.content.Context
import android.location.Location
import android.widget.Toast
import androidx.fragment.app.Fragment
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale
import org.zenmetix.kutils.getDistance
import org.zenmetix.repository.room.entities.AnimalHelper

internal fun Context.toast(message: CharSequence, isLengthLong: Boolean = false) =
    Toast.makeText(this, message, if(isLengthLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()

internal fun Context.toast(message: Int, isLengthLong: Boolean = false) =
    toast(getString(message), isLengthLong)

internal fun Fragment.toast(message: CharSequence, isLengthLong: Boolean = false) =
    Toast.makeText(context, message, if(isLengthLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()

internal  fun Fragment.toast(message: Int, isLengthLong: Boolean = false) =
    toast(getString(message), isLengthLong)

internal fun List<AnimalHelper>.filterDistantFromLocation(location: Location?, maxDistance: Double): List<AnimalHelper> {

    // A null location counts as distance 0.0, so every helper is kept whenever maxDistance is at
    // least zero; otherwise a helper stays only if getDistance returns at most maxDistance.
    return this.filter { helper -> (location?.let { getDistance(it, helper.location) } ?: 0.0) <= maxDistance }

}

internal fun String?.checkUrl() : String {

    var url = this ?: ""

    return if (url.isEmpty())
        ""
    else {
        try {
            // Text already starting with "http", including "https", is left as is. The URL
            // constructor only validates, and a MalformedURLException yields an empty string.
            if (!url.startsWith("http")) url = "http://$url"
            URL(url)
            url
        } catch (e: MalformedURLException) {
            ""
        }
    }
}

internal fun String.toUpperCase(): String = this.toUpperCase(Locale.getDefault())

internal fun String.geoFormat() = this.replace(" ", "+")

// Animal Helpers which are reported by distance
private val DISTANCE_BASED_HELPERS = hashSetOf("VetE", "VetM", "Rehabber")

// Contact first and last name, blank parts left empty
internal fun AnimalHelper.buildContactNameString() = "%s %s".format(
    if(contactFirst.isNullOrBlank()) "" else contactFirst,
    if(contactLast.isNullOrBlank()) "" else contactLast)

internal fun AnimalHelper.isDistanceBased() = this.helperTypePub in DISTANCE_BASED_HELPERS

internal fun String?.nullSafe() = this ?: ""
