// Stand-in for Google Play services' location callback (a device service not available here): receives the fused location stand-in's results.
package com.google.android.gms.location;

public abstract class LocationCallback {
    /** Called on the request's looper with each new fix; the result is never null from the stand-in. */
    public void onLocationResult(LocationResult result) {
    }
}
