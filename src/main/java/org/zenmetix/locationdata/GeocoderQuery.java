/*
 * Resolves free text into at most five addresses on a background thread and reports back through a
 * Handler to a GeocoderListener. execute records the text and binds a Handler to the calling
 * thread. The worker then tries to read the text as a latitude/longitude pair: a parsed, in-range
 * pair is reverse geocoded, and anything else is looked up by name. onPostExecute posts either the
 * results or an error to the listener on the Handler's thread. mLocation, mResults and mHandler
 * are shared by the caller and the worker, so one instance serves one query at a time.
 */
package org.zenmetix.locationdata;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeocoderQuery {
    private static final String TAG = "GeocoderQuery";
    private static final String DOUBLE_RE = "([+-]?\\d+(?:\\.\\d+)?)";
    /**
     * Matches two numbers separated by a comma or whitespace, each with an optional hemisphere
     * letter in any case; "40.7 N, 74.0 W" gives groups "40.7", "N", "74.0" and "W".
     */
    private static final Pattern LAT_LONG_PATTERN =
            Pattern.compile(String.format("^%s(?:\\s*([NS]))?[,\\s]\\s*%s(?:\\s*([EW]))?$", DOUBLE_RE, DOUBLE_RE), Pattern.CASE_INSENSITIVE);
    private final Geocoder mGeocoder;
    private final GeocoderListener mListener;
    private String mLocation;
    private List<Address> mResults;
    private Handler mHandler;

    public GeocoderQuery(Context context, GeocoderListener listener) {
        mGeocoder = new Geocoder(context);
        mListener = listener;
    }

    private Boolean isValidLatLong(Point latLong) {
        return -90 <= latLong.mLatitude && 90 >= latLong.mLatitude &&
                -180 <= latLong.mLongitude && 180 >= latLong.mLongitude;
    }

    public static synchronized Point getPointFromLocation(String location) {
        Matcher matcher = LAT_LONG_PATTERN.matcher(location);
        if (matcher.matches()) {
            String latD = matcher.group(2);
            String lonD = matcher.group(4);
            // A missing letter counts as N or E, which keeps the number's own sign. "40.7, -74"
            // yields 40.7 and -74, while "33.9 S 151.2 E" yields -33.9 and 151.2.
            if (TextUtils.isEmpty(latD)) {
                latD = "N";
            }
            if (TextUtils.isEmpty(lonD)) {
                lonD = "E";
            }

            Point res = new Point();
            res.mLatitude = Double.parseDouble(matcher.group(1));
            res.mLongitude = Double.parseDouble(matcher.group(3));

            if (latD.equalsIgnoreCase("S")) {
                res.mLatitude *= -1;
            }
            if (lonD.equalsIgnoreCase("W")) {
                res.mLongitude *= -1;
            }
            return res;
        }
        return null;
    }

    public void execute(String location) {
        mLocation = location;
        // The no-argument Handler binds to the calling thread's Looper, so execute must run on a
        // thread that has one.
        mHandler = new Handler();
        Thread querier = new Thread(() -> {
            try {
                List<Address> addresses;
                Point latLong = getPointFromLocation(mLocation);
                if (latLong != null && isValidLatLong(latLong)) {
                    addresses = mGeocoder.getFromLocation(latLong.mLatitude, latLong.mLongitude, 5);
                } else {
                    addresses = mGeocoder.getFromLocationName(mLocation, 5);
                }
                // A null answer becomes an empty list, so an unmatched query reaches
                // onGeocodeResults rather than onGeocodeError.
                if (addresses == null) {
                    mResults = new ArrayList<>();
                } else {
                    mResults = addresses;
                }
                onPostExecute(0);
            } catch (IOException e) {
                mResults = null;
                e.printStackTrace();
                onPostExecute(-1);
            }
        });
        querier.start();
    }

    protected void onPostExecute(int response) {
        if (mResults != null) {
            // The listener gets its own copy of the list.
            final List<Address> results = new ArrayList<>(mResults);
            mHandler.post(() -> mListener.onGeocodeResults(mLocation, results));
        } else {
            mHandler.post(() -> mListener.onGeocodeError(mLocation, new Exception(String.format("Unable to geocode '%s'", mLocation))));
        }
    }

    public interface GeocoderListener {
        void onGeocodeError(String location, Exception e);

        void onGeocodeResults(String location, List<Address> results);
    }

    public static final class Point {
        public double mLatitude;
        public double mLongitude;
    }
}
