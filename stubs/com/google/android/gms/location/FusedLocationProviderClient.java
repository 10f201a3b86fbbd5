// Stand-in for Google Play services' fused location provider (a device service not available here): answers from the platform LocationManager.
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each callback gets one platform LocationListener, registered on every enabled provider the request
 * allows (GPS only for PRIORITY_HIGH_ACCURACY, then network and fused). A last known fix is handed
 * over at once (posted on the looper); each later platform update arrives as one LocationResult.
 */
public class FusedLocationProviderClient {
    private final Context context;
    private final LocationManager locationManager;
    private final Map<LocationCallback, Registration> registrations = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Starts updates for the callback, replacing its earlier request. A null looper means the
     * calling thread's looper (the main looper when the thread has none).
     *
     * @throws SecurityException without a location permission.
     */
    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        boolean fine = granted(Manifest.permission.ACCESS_FINE_LOCATION);
        if (!fine && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            throw new SecurityException("Location updates need ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        removeLocationUpdates(callback);

        Looper target = looper != null ? looper : Looper.myLooper();
        if (target == null) {
            target = Looper.getMainLooper();
        }
        Registration registration = new Registration(callback, new Handler(target));
        synchronized (registrations) {
            registrations.put(callback, registration);
        }

        Location lastKnown = null;
        for (String provider : providersFor(request, fine)) {
            locationManager.requestLocationUpdates(provider, request.minUpdateTimeMs(), 0f, registration, target);
            Location known = locationManager.getLastKnownLocation(provider);
            if (known != null && (lastKnown == null || known.getTime() > lastKnown.getTime())) {
                lastKnown = known;
            }
        }
        if (lastKnown != null) {
            final Location first = lastKnown;
            registration.handler.post(() -> registration.deliver(first));
        }
    }

    /** Stops the callback's updates; a fix already posted for it is dropped. */
    public void removeLocationUpdates(LocationCallback callback) {
        Registration registration;
        synchronized (registrations) {
            registration = registrations.remove(callback);
        }
        if (registration != null) {
            locationManager.removeUpdates(registration);
        }
    }

    private boolean granted(String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private List<String> providersFor(LocationRequest request, boolean fine) {
        List<String> wanted = new ArrayList<>();
        if (request.wantsHighAccuracy() && fine) {
            wanted.add(LocationManager.GPS_PROVIDER);
        }
        wanted.add(LocationManager.NETWORK_PROVIDER);
        wanted.add(LocationManager.FUSED_PROVIDER);
        wanted.retainAll(locationManager.getProviders(true));
        return wanted;
    }

    private final class Registration implements LocationListener {
        final LocationCallback callback;
        final Handler handler;

        Registration(LocationCallback callback, Handler handler) {
            this.callback = callback;
            this.handler = handler;
        }

        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        void deliver(Location location) {
            synchronized (registrations) {
                if (registrations.get(callback) != this) {
                    return;
                }
            }
            callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
        }
    }
}
