package org.zenmetix.util;

import android.location.Location;

import org.zenmetix.Config;

import timber.log.Timber;

public class LocationUtil {

    @SuppressWarnings("checkstyle:innerassignment")
    public static boolean isBestLocationSoFar(Location location, Location currentBestLocation) {

        if (location == null) {
            // A null location is never better than a non null current location
            return false;
        }

        if (currentBestLocation == null) {
            // A new location is always better than no location
            return true;
        }

        // Check whether the new location fix is newer or older

        long timeDelta = location.getTime() - currentBestLocation.getTime();
        // 300000 ms is five minutes. A fix that much newer wins regardless of accuracy, and one
        // that much older always loses.
        boolean isSignificantlyNewer = timeDelta > Config.location.BEST_LOCATION_TIME_DELTA_MS;
        boolean isSignificantlyOlder = timeDelta < -Config.location.BEST_LOCATION_TIME_DELTA_MS;
        boolean isNewer = timeDelta > 0;

        if (isSignificantlyNewer) {
            Timber.d("New location is significantly newer than old (%s)", timeDelta);
            return true;
        } else if (isSignificantlyOlder) {
            Timber.d("New location is significantly older than old (%s)", timeDelta);
            return false;
        }

        // Check whether the new location fix is more or less accurate

        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());

        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        // True only when the new fix is more than 48 metres worse.
        boolean isSignificantlyLessAccurate = accuracyDelta > Config.location.ACCURACY_DELTA_SIGNIFICANCE_M;

        // Check if the old and new location are from the same provider

        boolean isFromSameProvider = isSameProvider(location.getProvider(),
                currentBestLocation.getProvider());

        // Determine location quality using a combination of timeliness and accuracy

        if (isMoreAccurate) {
            Timber.d("New location is more accurate than old (%s)", accuracyDelta);
            return true;
        }
        if (isNewer && !isLessAccurate) {
            Timber.d("New location is newer and not less accurate than old (%s)", accuracyDelta);
            return true;
        } else if (isNewer
                && !isSignificantlyLessAccurate
                && isFromSameProvider
        ) {
            Timber.d("New location is newer, not significantly less accurate, and from the same provider");
            return true;
        }
        Timber.d("New location is worse than old");

        return false;
    }

    /**
     * Two null providers count as the same provider.
     */
    private static boolean isSameProvider(String provider1, String provider2) {

        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }
}
