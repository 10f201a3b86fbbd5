/*
 * Shows a Google map with a marker for each helper passed in the intent whose displayAddress is
 * set, and lets the user open that helper's details or get directions to it. onCreate requests the
 * map asynchronously and reads an optional location from the intent. When onMapReady fires, it
 * checks the fine-location permission, centres the camera on that location at zoom 10, registers
 * this activity for marker clicks and adds the markers. Each marker's tag is the helper's index in
 * the helpers list, which openDialog uses to find the helper again when the marker is tapped.
 */
package org.zenmetix.mapscreen

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import org.zenmetix.R
import org.zenmetix.detailscreen.DetailActivity
import org.zenmetix.repository.room.entities.AnimalHelper

import timber.log.Timber

class MapsActivity : FragmentActivity(), OnMapReadyCallback, GoogleMap.OnMarkerClickListener {
    private var googleMap: GoogleMap? = null
    /**
     * Built from the intent's location extra; null when none was given, and then the camera is not
     * moved. It is also the start point for directions.
     */
    private var resultLocation: LatLng? = null
    /**
     * Filled by processHelpers; marker tags are indexes into this list.
     */
    private var helpers: MutableList<AnimalHelper> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maps)

        val mapFragment = getSupportFragmentManager().findFragmentById(R.id.map) as SupportMapFragment?

        mapFragment?.getMapAsync(this)

        val location = intent.getParcelableExtra<Location?>("org.zenmetix.extra.location")
        resultLocation = if (location != null) LatLng(location.latitude, location.longitude) else null
    }

    private fun processHelpers(googleMap: GoogleMap) {
        // Helpers from the intent are appended, not replaced, so the list grows with each call.
        val relatedHelpers = intent.getParcelableArrayListExtra<AnimalHelper?>("org.zenmetix.extra.helpers")
        if (relatedHelpers != null) {
            helpers.addAll(relatedHelpers)
        }

        for (i in helpers.indices) {
            val helper = helpers[i]
            val location = helper.location

            // Helpers without displayAddress get no marker but keep their slot, so tag i still
            // matches helpers[i].
            if (helper.displayAddress) {
                Timber.i("processHelpers:  + " + location.latitude + "  longitude: " + location.longitude)
                val helperLocation = LatLng(location.latitude, location.longitude)
                var iconDescriptor: BitmapDescriptor? = null
                // Helpers with displayInTop get the main pointer icon, the rest get the additional
                // one.
                if (!helper.displayInTop) {
                    iconDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_pointer_additional)
                } else {
                    iconDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_pointer)
                }
                val marker = googleMap.addMarker(MarkerOptions().position(helperLocation).title((helper).name)
                    .icon(iconDescriptor))
                // This tag is the index that openDialog reads back.
                marker!!.setTag(i)
            }
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        Timber.i("onMapReady: ")
        this.googleMap = googleMap
        // Check location permission
        checkPermission(googleMap)
        // Move the camera to the result location, when the intent gave one
        resultLocation?.let { googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(it, 10f)) }
        googleMap.setOnMarkerClickListener(this)
        processHelpers(googleMap)
    }

    /**
     * When the permission is granted, the my-location layer is turned on. When a rationale should
     * be shown, only a log entry is written and nothing is requested. Otherwise the permission is
     * requested, and the answer arrives in onRequestPermissionsResult.
     */
    private fun checkPermission(googleMap: GoogleMap) {
        // Check if permission is granted
        val permissionStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
            Timber.i("onMapReady: PERMISSION_GRANTED")
            //Permission is granted
            //Show user location
            googleMap.isMyLocationEnabled = true
        } else if (showPermissionRationale()) {
            Timber.i("onMapReady: shouldShowRequestPermissionRationale")
        } else {
            ActivityCompat.requestPermissions(this, arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_REQUEST_CODE)
            Timber.i("onMapReady: requestPermissions")
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        if (requestCode == LOCATION_REQUEST_CODE) {
            // An empty grantResults, as when the request is interrupted, counts as denied.
            // googleMap is already set here because the request is only started from onMapReady.
            if (grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Timber.i("onRequestPermissionsResult: PERMISSION_GRANTED")
                googleMap?.isMyLocationEnabled = true
            } else {
                //Permission denied
                Timber.e("onRequestPermissionsResult: Permission was denied")
            }
        }
    }

    private fun showPermissionRationale(): Boolean {
        // Use shouldShowRequestPermissionRationale after request has been made
        return ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    public override fun onMarkerClick(marker: Marker): Boolean {
        //open dialog
        openDialog(marker)
        // Returning true consumes the tap, so the map's default marker handling, such as the info
        // window and camera move, does not run.
        return true
    }

    private fun openDialog(marker: Marker) {
        val builder = MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme)
        builder.setTitle(marker.title)
        // The tag set in processHelpers maps the tapped marker back to its helper.
        val helperIndex = marker.getTag() as Int
        val helper = helpers[helperIndex]
        builder.setNegativeButton(R.string.view) { dialog: DialogInterface?, which: Int ->
            dialog!!.dismiss()
            //go to detail activity with a selected helper
            val intent = Intent(this@MapsActivity, DetailActivity::class.java)
            // Only the helper's id is passed, under the detail extra.
            intent.putExtra("org.zenmetix.extra.detail", helpers[helperIndex].id)
            startActivity(intent)
        }
        builder.setPositiveButton(R.string.get_directions) { dialog: DialogInterface?, which: Int ->
            dialog!!.dismiss()
            // Directions run from resultLocation to the helper's location through the maps URL,
            // opened by whichever app handles ACTION_VIEW for it.
            val uri = Uri.parse(String.format("http://maps.google.com/maps?saddr=%s,%s&daddr=%s,%s",
                resultLocation?.latitude, resultLocation?.longitude, helper.location.latitude,
                helper.location.longitude))

            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
        builder.create().show()
    }

    companion object {
        /**
         * Pairs the request made in checkPermission with its answer in onRequestPermissionsResult.
         */
        private const val LOCATION_REQUEST_CODE = 1001
    }
}
