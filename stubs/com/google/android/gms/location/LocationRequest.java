// Stand-in for Google Play services' location request (a device service not available here): the priority and intervals the fused location stand-in passes to LocationManager.
package com.google.android.gms.location;

public final class LocationRequest {
    /** Asks for the most accurate fix: the stand-in then listens to GPS as well. */
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private static final int PRIORITY_BALANCED = 102;
    private static final long DEFAULT_INTERVAL_MS = 60L * 60L * 1000L;

    private int priority = PRIORITY_BALANCED;
    private long intervalMs = DEFAULT_INTERVAL_MS;
    private long fastestIntervalMs = -1L;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("interval < 0: " + millis);
        }
        intervalMs = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("fastest interval < 0: " + millis);
        }
        fastestIntervalMs = millis;
        return this;
    }

    boolean wantsHighAccuracy() {
        return priority == PRIORITY_HIGH_ACCURACY;
    }

    /** The shortest time between two updates the caller accepts, for LocationManager's minTime. */
    long minUpdateTimeMs() {
        return fastestIntervalMs >= 0 ? Math.min(fastestIntervalMs, intervalMs) : intervalMs;
    }
}
