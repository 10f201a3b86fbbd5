/*
 * Tracks the best device location across all enabled providers and forwards each improvement to a
 * single listener. The constructor requests location permission and starts tracking.
 * initLocationTracking does one of two things. It either shows a one-time warning when no usable
 * provider is on, or, with fine-location permission, subscribes to every enabled provider and
 * seeds mBestLocation from their cached fixes. onLocationChanged keeps only fixes LocationUtil
 * ranks higher and stops updates once accuracy is within Config.location.LOCATION_ACCURACY_M.
 * Stopping clears mIsTracking, so a later getBestLocation or onResume subscribes again.
 */
package org.zenmetix.locationdata;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.List;

import org.zenmetix.ApplicationContext;
import org.zenmetix.Config;
import org.zenmetix.R;
import org.zenmetix.activity.MainActivity;
import org.zenmetix.activity.ManualLocationSetting;
import org.zenmetix.util.LocationUtil;

import timber.log.Timber;

public class LocationTracker implements LocationListener {
    private final ManualLocationSetting mManualLocationSetting;
    private final Activity mActivity;
    private AlertDialog mLocationDialog;
    private LocationManager mLocationManager;
    /**
     * Lets the provider warning show at most once per tracker; after that, setup goes straight to
     * subscribing.
     */
    private boolean mShowWarningDialog = true;
    private Location mBestLocation;
    private LocationTrackerListener mListener;
    /**
     * True while updates are assumed active; getBestLocation restarts tracking only when this is
     * false.
     */
    private boolean mIsTracking;

    public LocationTracker(@NonNull Activity activity, @NonNull ManualLocationSetting manualLocationSetting) {
        mManualLocationSetting = manualLocationSetting;
        mActivity = activity;
        // The permission answer reaches the activity asynchronously under
        // MainActivity.MY_PERMISSIONS_REQUEST_LOCATION. The initLocationTracking call that follows
        // may therefore still lack permission and subscribe to nothing.
        checkLocationPermission();
        initLocationTracking();
    }

    public void removeDialog() {
        if (mLocationDialog != null) {
            mLocationDialog.dismiss();
        }
    }

    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
            ActivityCompat.requestPermissions(mActivity, permissions, MainActivity.MY_PERMISSIONS_REQUEST_LOCATION);
        }
    }

    /**
     * Returns the stored fix at once, possibly null; a restarted subscription can only improve it
     * on later callbacks.
     */
    public synchronized Location getBestLocation() {
        if (!mIsTracking) {
            initLocationTracking();
        }
        return mBestLocation;
    }

    protected void initLocationTracking() {
        mLocationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = mLocationManager.getProviders(true);
        // The warning needs three conditions: it has not been shown yet, the user has not set a
        // location by hand, and both GPS and network providers are off. While it is up, nothing is
        // subscribed and mIsTracking stays false.
        if (mShowWarningDialog && !ApplicationContext.isLocationSetByUser() &&
                (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        && !mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
            // notify user
            final MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(mActivity);
            dialog.setTitle(mActivity.getString(R.string.location_not_enabled));
            dialog.setMessage(mActivity.getResources().getString(R.string.location_not_enabled_msg));
            dialog.setPositiveButton(mActivity.getResources().getString(R.string.location_enable_settings),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // this goes to Android location setting
                            dialogInterface.dismiss();
                            Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // The settings screen's result returns to the activity under
                            // Config.activity.ENABLE_LOCATION_ACTIVITY_ID.
                            mActivity.startActivityForResult(myIntent, Config.activity.ENABLE_LOCATION_ACTIVITY_ID);
                        }
                    });
            dialog.setNegativeButton(mActivity.getResources().getString(R.string.location_settings_manual),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            mManualLocationSetting.launchManualLocationSetter();
                        }
                    });
            mLocationDialog = dialog.create();
            mLocationDialog.show();
            mShowWarningDialog = false;
        } else {
            // Without fine-location permission no provider is subscribed, yet mIsTracking still
            // becomes true. The next attempt then comes from onResume or onProviderDisabled.
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                for (String provider : providers) {
                    mLocationManager.requestLocationUpdates(provider,
                            Config.location.MIN_LOCATION_TIME_MS, Config.location.MIN_LOCATION_DISTANCE_M, this);
                    Location location = mLocationManager.getLastKnownLocation(provider);
                    // Seeds the best fix from each provider's cached location, keeping whichever
                    // one LocationUtil ranks higher.
                    if (LocationUtil.isBestLocationSoFar(location, mBestLocation)) {
                        mBestLocation = location;
                    }
                }
            }
            mIsTracking = true;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes LocationUtil does not rank above the current best are dropped without notifying
        // the listener.
        if (!LocationUtil.isBestLocationSoFar(location, mBestLocation)) {
            return;
        }
        mBestLocation = location;
        if (mListener != null) {
            mListener.onLocationUpdate(location);
        }
        // Fixes that carry no accuracy value never stop the updates.
        if (location.hasAccuracy() && location.getAccuracy() <= Config.location.LOCATION_ACCURACY_M) {
            // Accuracy is better than 96 meters; good enough.  Put the location manager to sleep until needed.
            Timber.d("Location is accurate enough; putting the location manager to sleep");
            mLocationManager.removeUpdates(this);
            mIsTracking = false;
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Leaves mIsTracking untouched, so getBestLocation does not resubscribe while paused; onResume
     * does.
     */
    public void onPause() {
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Re-runs setup, which can raise the warning if it has not been shown yet and both main
        // providers are off.
        initLocationTracking();
    }

    public void onResume() {
        initLocationTracking();
    }

    public void registerForUpdates(LocationTrackerListener listener) {
        mListener = listener;
    }

    public void unregisterForUpdates(LocationTrackerListener listener) {
        // Clears the single listener whatever the argument is.
        mListener = null;
    }

    public interface LocationTrackerListener {
        void onLocationUpdate(android.location.Location loc);
    }
}
