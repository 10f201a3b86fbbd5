// Stand-in for Google Maps' GoogleMap (the map renderer is not available here): keeps the markers and shows each as a tappable label in the map fragment's list.
package com.google.android.gms.maps;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The "map" is a vertical list: a first line with the camera's centre and zoom, then one label per
 * marker (its title, its icon on the left). Tapping a label calls the marker click listener; a tap
 * the listener does not consume centres the camera on the marker.
 */
public class GoogleMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final List<BitmapDescriptor> icons = new ArrayList<>();
    private OnMarkerClickListener markerClickListener;
    private boolean myLocationEnabled;
    private LatLng cameraTarget;
    private float cameraZoom;

    private LinearLayout list;
    private TextView cameraLine;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        icons.add(options.getIcon());
        if (list != null) {
            list.addView(label(marker, options.getIcon()));
        }
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        cameraZoom = update.zoom;
        showCamera();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        showCamera();
    }

    /** Shows this map in the fragment's list (again after the fragment's view was rebuilt). */
    void attach(LinearLayout list) {
        this.list = list;
        cameraLine = new TextView(list.getContext());
        pad(cameraLine);
        list.addView(cameraLine);
        showCamera();
        for (int i = 0; i < markers.size(); i++) {
            list.addView(label(markers.get(i), icons.get(i)));
        }
    }

    void detach() {
        list = null;
        cameraLine = null;
    }

    private TextView label(final Marker marker, BitmapDescriptor icon) {
        Context context = list.getContext();
        TextView label = new TextView(context);
        label.setText(marker.getTitle());
        pad(label);
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (icon != null) {
            label.setCompoundDrawablesWithIntrinsicBounds(icon.getResourceId(), 0, 0, 0);
            label.setCompoundDrawablePadding(dp(context, 8));
        }
        label.setClickable(true);
        label.setOnClickListener(v -> {
            OnMarkerClickListener listener = markerClickListener;
            boolean consumed = listener != null && listener.onMarkerClick(marker);
            if (!consumed && marker.getPosition() != null) {
                cameraTarget = marker.getPosition();
                showCamera();
            }
        });
        return label;
    }

    private void showCamera() {
        if (cameraLine == null) {
            return;
        }
        String centre = cameraTarget == null
                ? "Map centre not set"
                : String.format(Locale.US, "Map centre %.5f, %.5f, zoom %.0f",
                        cameraTarget.latitude, cameraTarget.longitude, cameraZoom);
        cameraLine.setText(myLocationEnabled ? centre + " (my location shown)" : centre);
    }

    private static void pad(TextView view) {
        int p = dp(view.getContext(), 12);
        view.setPadding(p, p, p, p);
    }

    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
