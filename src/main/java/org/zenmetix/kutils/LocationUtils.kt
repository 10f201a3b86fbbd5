/*
 * Computes distances on a sphere of radius RADIUS_MILES and bounding boxes around a location.
 * Distances use the haversine formula on raw coordinates or on Location objects. A box is built by
 * projecting four points north, east, south and west with calculateDerivedPosition, over a radius
 * enlarged by 10%. The box comes back either as condition text on Latitude and Longitude columns
 * or as a MapFence.
 */
package org.zenmetix.kutils

import android.graphics.PointF
import android.location.Location
import java.util.Locale

import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

import org.zenmetix.model.MapFence

private const val RADIUS_MILES = 3958.75

fun getDistanceConstraints(location: Location, maxDistanceMiles: Double) : String {
    val loc = PointF(location.latitude.toFloat(), location.longitude.toFloat())

    // The radius is widened by 10%, so 10 miles gives an 11-mile box.
    val max = maxDistanceMiles * 1.1
    val top = calculateDerivedPosition(loc, max, 0.0)
    val right = calculateDerivedPosition(loc, max, 90.0)
    val bottom = calculateDerivedPosition(loc, max, 180.0)
    val left = calculateDerivedPosition(loc, max, 270.0)
    // Min and max are taken instead of assuming north is larger, so each range stays ordered;
    // PointF holds latitude in x and longitude in y.
    val latRange = "Latitude > " + top.x.coerceAtMost(bottom.x) + " AND Latitude < " + top.x.coerceAtLeast(bottom.x)
    val lngRange = " AND Longitude > " + right.y.coerceAtMost(left.y) + " AND Longitude < " + right.y.coerceAtLeast(left.y)
    return latRange + lngRange
}

// haversine
fun getDistance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat1)
    val dLon = Math.toRadians(lng2 - lng1)
    val a =
        Math.sin(dLat / 2).pow(2.0) + Math.sin(dLon / 2).pow(2.0) * Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
    // The result is in miles, from 0 up to half the circumference, about 12,437 for opposite
    // points.
    val c = 2 * atan2(sqrt(a), sqrt(1 - a))
    return RADIUS_MILES * c
}

fun getDistance(location1: Location?, location2: Location?): Double {
    return if (location1 != null && location2 != null) {
        val dLat = Math.toRadians(location2.latitude - location1.latitude)
        val dLon = Math.toRadians(location2.longitude - location1.longitude)
        val a = Math.sin(dLat / 2).pow(2.0) +
                Math.sin(dLon / 2).pow(2.0) *
                Math.cos(Math.toRadians(location1.latitude)) *
                Math.cos(Math.toRadians(location2.latitude))
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))
        RADIUS_MILES * c
    } else {
        // A missing location yields Double.MAX_VALUE, which compares as farther than any real
        // distance.
        Double.MAX_VALUE
    }
}

private fun calculateDerivedPosition(pointA: PointF,
                             range: Double,
                             bearing: Double): PointF {
    val earthRadius = RADIUS_MILES

    val latA = Math.toRadians(pointA.x.toDouble())
    val lonA = Math.toRadians(pointA.y.toDouble())
    // Miles divided by the radius give the central angle in radians, e.g. 11 / 3958.75 ≈ 0.00278.
    val angularDistance = range / earthRadius
    val trueCourse = Math.toRadians(bearing)
    val lat = asin(
        sin(latA) * cos(angularDistance) + cos(latA) * sin(angularDistance) * cos(trueCourse))
    val dlon = atan2(
        sin(trueCourse) * sin(angularDistance) * cos(latA),
        cos(angularDistance) - sin(latA) * sin(lat))
    // Shifts by π, takes the remainder of a full turn and shifts back, so a point past +180° wraps
    // to the negative side, e.g. 179.9° + 0.2° becomes -179.9°.
    val lon = (lonA + dlon + Math.PI) % (Math.PI * 2) - Math.PI
    return PointF(Math.toDegrees(lat).toFloat(), Math.toDegrees(lon).toFloat())
}

fun getDistanceFence(location: Location, maxDistanceMiles: Double) : MapFence {
    val loc = PointF(location.latitude.toFloat(), location.longitude.toFloat())

    val max = maxDistanceMiles * 1.1
    val top = calculateDerivedPosition(loc, max, 0.0)
    val right = calculateDerivedPosition(loc, max, 90.0)
    val bottom = calculateDerivedPosition(loc, max, 180.0)
    val left = calculateDerivedPosition(loc, max, 270.0)
    val latMin = top.x.coerceAtMost(bottom.x).toDouble()
    val latMax = top.x.coerceAtLeast(bottom.x).toDouble()
    val lngMin = right.y.coerceAtMost(left.y).toDouble()
    val lngMax = right.y.coerceAtLeast(left.y).toDouble()
    return MapFence(latMin, latMax, lngMin, lngMax)
}

fun getLocationHash(location: Location) : String{
    // Six decimals with a dot in any locale, e.g. "51.500000,-0.120000".
    return String.format(Locale.US, "%f,%f", location.latitude, location.longitude)
}
