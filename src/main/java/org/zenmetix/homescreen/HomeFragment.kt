package org.zenmetix.homescreen

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.location.Address
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import java.security.NoSuchAlgorithmException
import java.util.Locale

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import org.zenmetix.ApplicationContext
import org.zenmetix.Config
import org.zenmetix.R
import org.zenmetix.activity.BaseActivity
import org.zenmetix.activity.MainActivity
import org.zenmetix.database.NationalWildLifeTree
import org.zenmetix.kutils.SharedPreferencesProvider
import org.zenmetix.locationdata.GeocoderQuery
import org.zenmetix.locationsetterscreen.LocationSetterActivity
import org.zenmetix.services.DataLoaderService
import org.zenmetix.util.AHNFileUtil
import org.zenmetix.util.Utils
import org.json.JSONException
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import timber.log.Timber

/**
 * Home screen: shows the topic list and the current location, and blocks input while
 * DataLoaderService loads data. It also shows the location permission dialogs and the manual
 * location warning.
 */
class HomeFragment : Fragment(), CoroutineScope {

    private var mCurrentLocation: Location? = null

    private var mIsLocationSetByUser = false

    var mAddress: Address? = null

    private var mUserSetLocationName: String? = null

    private var mManualLocationItem: String? = null

    lateinit var mService: DataLoaderService

    private var job = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private val connection = object : ServiceConnection {

        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // Bound to the service, cast the IBinder and get the DataLoaderService instance.
            val binder = service as DataLoaderService.DataLoaderServiceBinder
            mService = binder.getService()
            mBound = true
            Timber.d("Service connected")
            // observe the progress bar state inside service
            mService.dataLoaderState.observe(this@HomeFragment.getViewLifecycleOwner(), Observer {
                // NONE and LOADING both block the list and the location field. Only DONE releases
                // them.
                when (it) {
                    DataLoaderService.DataLoadingState.DONE -> {
                        // service finished loading data -> hide progress bar
                        hideDBUpdateProgressSpinner()
                    }
                    DataLoaderService.DataLoadingState.NONE -> {
                        // service is not running yet -> show progress bar
                        showDBUpdateProgressSpinner()
                    }
                    DataLoaderService.DataLoadingState.LOADING -> {
                        // service is running already -> show progress bar
                        showDBUpdateProgressSpinner()
                    }
                    else -> {
                    }
                }
            })
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            mBound = false
            Timber.d("Service disconnected")
        }
    }
    private val args: HomeFragmentArgs by navArgs()
    private val preferencesProvider: SharedPreferencesProvider by inject()
    private val homeViewModel: HomeViewModel by sharedViewModel()
    var mBound = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            org.zenmetix.R.layout.fragment_home, container, false
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels coroutines launched in this scope. They run on Main and would otherwise outlive
        // the fragment.
        job.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets the activity keep a reference to this fragment, for calls such as
        // navigateToResultsFragment.
        mainActivity.getHomeFragmentListener().onHomeFragmentCreated(this)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, buttonBackCallback)
        mIsLocationSetByUser = homeViewModel.isManualLocation()
        // check if permission was previously denied forever
        if (preferencesProvider.isLocationPermissionDeniedForever() || !preferencesProvider.shouldRequestPermissions()) {
            setLocationProgressBar(View.GONE)
        } else {
            setLocation(homeViewModel.isManualLocation())
        }
        // The observer in onAttach is not called again for a list it already delivered, so a new
        // view (back from the results) takes the current list here.
        homeViewModel.mainListData.value?.let { setAdapter(it) }
        requireView().findViewById<TextView>(R.id.location_field).setOnClickListener { onLocationFieldClick() }
        requireView().findViewById<ImageButton>(R.id.location_button).setOnClickListener {
            setLocation(false)
            // permission for location dialogue should show now.
            preferencesProvider.setRequestPermission(true)
        }

        if (args.feedbackSent) {
            (activity as BaseActivity).showSimpleMessageDialog(
                getString(R.string.feedback_thanks_alert_title), getString(R.string.feedback_thanks_alert_message), null, null
            )
        }

        // Start and bind to the data loader service.
        Intent(context, DataLoaderService::class.java).also { intent ->
            context?.startService(intent)
            // Started as well as bound, so the service keeps running after unbindService in
            // onDestroyView. Binding alone would let it stop once this view goes away.
            context?.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Observed with the fragment as owner, so it survives view recreation; onViewCreated hands
        // the current list to each new view. LiveData delivers only once the fragment is started,
        // which is after onViewCreated, so requireView() in setAdapter has a view.
        homeViewModel.mainListData.observe(
            this,
            Observer<List<NationalWildLifeTree>> { items ->
                Timber.d("main list value $items")
                setAdapter(items)
            })
    }

    override fun onDestroyView() {
        // Pairs with the bind in onViewCreated. Binding happens once per view, so unbinding must
        // happen once per view.
        context?.unbindService(connection)
        super.onDestroyView()
    }

    /**
     * Handles the result of the location permission request.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        Timber.d("permission $permissions requestCode $requestCode")
        when (requestCode) {
            // An empty grantResults means the request was cancelled and is treated as a denial.
            MainActivity.MY_PERMISSIONS_REQUEST_LOCATION -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // If request is cancelled, the result arrays are empty.
                Timber.d("Location permission has been granted.")
                setLocation(homeViewModel.isManualLocation())
            } else {
                // After a denial, shouldShowRequestPermissionRationale is false only when the user
                // also chose not to be asked again. That branch records the permanent denial. Only
                // the first permission in the request decides this.
                if (permissions.isNotEmpty()) handleUserDenial(shouldShowRequestPermissionRationale(permissions[0]!!))
                setLocationProgressBar(View.GONE)
            }
            else -> {
            }
        }
    }

    private fun handleUserDenial(rationale: Boolean) {
        context?.let {
            val builder: AlertDialog.Builder = AlertDialog.Builder(it)
            // `rationale` is true after a first, plain denial. "Sure" stops future prompts through
            // setRequestPermission(false).
            if (rationale) { // user has denied once
                builder.setTitle(R.string.permission_denied_title_text)
                    .setMessage(R.string.permission_rationale_string)
                    .setNegativeButton(R.string.permission_denied_dialog_re_try,
                        DialogInterface.OnClickListener { _, _ -> checkforLocationPermissions() })
                    .setPositiveButton(R.string.permission_denied_dialog_sure,
                        DialogInterface.OnClickListener { _, _ ->
                            preferencesProvider.setRequestPermission(false)
                        })
            } else {
                // Persisted so that onViewCreated stops attempting location lookup on later
                // launches.
                preferencesProvider.setLocationPermissionDeniedForever() // update sharedpref
                builder.setTitle(R.string.permission_denied_title_text)
                    .setMessage(R.string.permission_rationale_string_never_ask)
                    .setNegativeButton(R.string.permission_denied_dialog_open_settings,
                        DialogInterface.OnClickListener { _, i ->
                            val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                            val uri = Uri.fromParts("package", activity?.packageName, null)
                            intent.data = uri
                            startActivityForResult(intent, 99)
                        })
                    .setPositiveButton(R.string.permission_denied_dialog_manual,
                        DialogInterface.OnClickListener { dialogInterface, i ->
                            onLocationFieldClick()
                        })
            }
            // Create the AlertDialog object and show it
            val dialog = builder.create()
            dialog.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code matches launchManualLocationSetter. The extra holds the JSON parsed by
        // setManualLocation.
        if (requestCode == Config.activity.LOCATION_SETTER_ACTIVITY_ID && resultCode == Activity.RESULT_OK) {
            setManualLocation(data?.getStringExtra("org.zenmetix.extra.manual_location"))
        }
    }

    /* region Location ViewModel Observer*/

    private fun setApplicationLocation(location: Location?, isLocationSetByUser: Boolean, locationOptions: String?) {
        Timber.d("setApplicationLocation: $location is set by user: $isLocationSetByUser Options: $locationOptions")
        mCurrentLocation = location
        mIsLocationSetByUser = isLocationSetByUser
        setLocationFields(location)
        // Mirrors the location into the app-wide ApplicationContext for use outside this fragment.
        ApplicationContext.location = location
        ApplicationContext.isLocationSetByUser = isLocationSetByUser
    }

    /**
     * Looks up the address of the location and sets the AccuracyField text view to its accuracy.
     */
    private fun setLocationFields(location: Location?) {
        if (location != null) {
            performAddressLookup(location)
            // Truncated, not rounded: 10.9 yards shows as 10. The integer also selects the plural
            // form on the next line.
            val accuracyInYards = Utils.metresToYards(location.accuracy.toDouble()).toInt()
            val quantity = resources.getQuantityString(R.plurals.yards, accuracyInYards)
            val accuracy = getString(R.string.location_footer_format, accuracyInYards, quantity)
            setAccuracyText(accuracy)
        }
    }

    /* endregion */

    private val mainActivity: MainActivity
        get() = activity as MainActivity

    /**
     * Sets up the HomeScreen Listview adapter with the list of main topics and
     * hooks up listeners.
     */
    private fun setAdapter(items: List<NationalWildLifeTree>) {
        context?.let {
            val adapter = HomeListArrayAdapter(it, items)
            val lv = requireView().findViewById<ListView>(R.id.option_list)
            lv.adapter = adapter
            lv.onItemClickListener = object : AdapterView.OnItemClickListener {

                override fun onItemClick(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                    // Passes the list the adapter was built with, so the position indexes the same
                    // items.
                    mainActivity.handleItemClick(i, items)
                }
            }
        }
    }

    /* region progress bar update UI*/
    internal fun hideDBUpdateProgressSpinner() {
        Timber.d("hideDBUpdateProgressSpinner")
        requireView().findViewById<ListView>(R.id.option_list).isEnabled = true
        requireView().findViewById<TextView>(R.id.location_field).isEnabled = true
        requireView().findViewById<View>(R.id.background_tint).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.home_progressbar).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.txt_soon).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.home_layout).visibility = View.VISIBLE
    }

    internal fun showDBUpdateProgressSpinner() {
        Timber.d("showDBUpdateProgressSpinner")
        requireView().findViewById<ListView>(R.id.option_list).isEnabled = false
        requireView().findViewById<TextView>(R.id.location_field).isEnabled = false
        requireView().findViewById<ConstraintLayout>(R.id.home_layout).visibility = View.INVISIBLE
        requireView().findViewById<View>(R.id.background_tint).visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.home_progressbar).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.txt_soon).visibility = View.VISIBLE
    }
    /* endregion */

    /* region setter methods */
    fun setLocationProgressBar(visibility: Int) {
        // requireView() throws if the view is gone, so call this only while the view exists.
        val locationProgress =  requireView().findViewById<ProgressBar>(R.id.location_progress)
        locationProgress?.visibility = visibility
    }

    private fun setAccuracyText(accuracy: String) {
        requireView().findViewById<TextView>(R.id.accuracy_field).text = accuracy
    }


    fun setLocationField(address: String?, style: Int?, color: Int?) {
        // Blank text keeps the previous text. A null style or colour leaves that attribute
        // unchanged.
        if (!address.isNullOrBlank()) {
            val locationField = requireView().findViewById<TextView>(R.id.location_field)
            locationField?.text = address
        }
        style?.let {
            val field = requireView().findViewById<TextView?>(R.id.location_field)
            field?.setTypeface(requireView().findViewById<TextView>(R.id.location_field).typeface, style)
        }
        color?.let {
            val field = requireView().findViewById<TextView?>(R.id.location_field)
            field?.setTextColor(color)
        }
    }
    /* endregion */

    /**
     * Construct the full address string.
     */
    private fun performAddressLookup(location: Location) {
        val geocoderQuery =
            GeocoderQuery(activity, object : GeocoderQuery.GeocoderListener {

                ///* region response listener*/
                override fun onGeocodeError(location: String, error: Exception) {
                    setLocationProgressBar(View.GONE)
                    Toast.makeText(activity, R.string.error_obtaining_address, Toast.LENGTH_LONG).show()
                    if (mUserSetLocationName != null) {
                        setLocationField(mUserSetLocationName, Typeface.NORMAL, null)
                    } else {
                        setLocationField(resources.getString(R.string.location_tap_to_retry), null, null)
                    }
                }

                override fun onGeocodeResults(q: String, results: List<Address>) {
                    if (!results.isEmpty()) {
                        mAddress = results[0]
                        // generate display address

                        var displayAddress: String? = null
                        // A manual location needs locality, admin area and country code. Otherwise
                        // the name the user chose is shown, or the retry prompt if there is none.
                        displayAddress = if (mIsLocationSetByUser) {
                            if (mAddress?.locality == null || mAddress?.adminArea == null || mAddress?.countryCode == null) {
                                mUserSetLocationName ?: resources.getString(R.string.location_tap_to_retry)
                            } else {
                                "${mAddress?.locality},${mAddress?.adminArea}, ${mAddress?.countryCode}"
                            }
                        } else {
                            // An automatic fix replaces any name the user chose earlier.
                            mUserSetLocationName = null
                            // Try to get the local authority
                            if (mAddress?.subAdminArea == null) {
                                // Fills a missing local authority from the other results. The loop
                                // does not stop early, so the last non-null subAdminArea wins. It
                                // is written into results[0] itself.
                                for (address in results) {
                                    if (address.subAdminArea != null) {
                                        mAddress?.subAdminArea = address.subAdminArea
                                    }
                                }
                            }
                            Utils.joinAddressLines(mAddress, ", ")
                        }

                        Timber.d("displayAddress $displayAddress")
                        ApplicationContext.address = mAddress

                        // getResources() throws IllegalStateException if the callback arrives
                        // after the fragment is detached.
                        try {
                            setLocationProgressBar(View.GONE)
                            setLocationField(displayAddress, Typeface.NORMAL, resources.getColor(R.color.location_normal))
                        } catch (e: IllegalStateException) {
                            Timber.e( "Fragment not attached to a context")
                        }
                    }
                }

                /* endregion */
            })
        // Six decimals with a dot in any locale (a German one would write commas, which
        // GeocoderQuery cannot read as a pair): 51.5, -0.12 becomes "51.500000,-0.120000".
        val latLong = String.format(Locale.US, "%f,%f", location.latitude, location.longitude)
        geocoderQuery.execute(latLong)
    }

    private fun performAddressLookup(displayAddress: String) {
        GeocoderQuery(activity, object : GeocoderQuery.GeocoderListener {

            //// region response listener
            override fun onGeocodeError(location: String, error: Exception) {
                setLocationProgressBar(View.GONE)
                Toast.makeText(activity, R.string.error_obtaining_address, Toast.LENGTH_LONG).show()
                if (mUserSetLocationName != "") {
                    setLocationField(mUserSetLocationName, Typeface.NORMAL, null)
                } else {
                    setLocationField(resources.getString(R.string.location_tap_to_retry), null, null)
                }
            }

            override fun onGeocodeResults(q: String, results: List<Address>) {
                if (!results.isEmpty()) {
                    mAddress = results[0]
                    ApplicationContext.address = mAddress
                    setLocationProgressBar(View.GONE)
                    val displayAddress = Utils.joinAddressLines(mAddress, ", ")
                    Timber.d("onGeocodeResults $displayAddress")
                    setLocationField(displayAddress, Typeface.NORMAL, getResources().getColor(R.color.location_normal))
                }
            }
        }).execute(displayAddress)
    }

    /**
     * This method gets called on click of Set Location button.
     */
    private fun setLocation(manualLocation: Boolean) {
        context?.let {
            // request the permission if it is missing, otherwise attempt to obtain location
            if (ContextCompat.checkSelfPermission(it, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                setLocationProgressBar(View.VISIBLE)
                Timber.d("permission not given")
                checkforLocationPermissions()
            } else {
                // A blank address leaves the current text unchanged. Only the italic style and the
                // pending colour are applied while the lookup runs.
                setLocationField("", Typeface.ITALIC, resources.getColor(R.color.location_pending))
                onSetLocationClick(manualLocation)
            }

        }
    }

    private fun onLocationFieldClick() {
        // A stored value of 0 sends the user through the warning check. showManualLocationWarning
        // still skips the dialog when the hash matches and the 14-day window holds.
        if (preferencesProvider.hasSeenLocationWarning() == 0L) {
            showManualLocationWarning()
        } else {
            launchManualLocationSetter()
        }
    }

    fun launchManualLocationSetter() {
        val intent = Intent(activity, LocationSetterActivity::class.java)
        // May be null before any fix has arrived.
        intent.putExtra("org.zenmetix.extra.location", mCurrentLocation)
        startActivityForResult(intent, Config.activity.LOCATION_SETTER_ACTIVITY_ID)
    }

    private fun showManualLocationWarning() {
        if (hasUserSeenWarning("Location", "locationWarning")) {
            launchManualLocationSetter()
            return
        }

        // Show the warning and only open location setter once it is dismissed.
        (activity as BaseActivity).showSimpleMessageDialog(
            null,
            getString(R.string.location_warning),
            null,
            DialogInterface.OnClickListener { _, _ ->
                // Once the user presses OK, save the fact that the user has seen this
                // and launch the next activity.
                setUserHasSeenWarning("Location", "locationWarning")
                // The setter opens only after OK, so the acknowledgement is recorded first.
                launchManualLocationSetter()
            }
        )
    }

    /**
     * Public entry point that swallows JSONException. hasUserSeenWarning(branch) passes it on to
     * the caller instead.
     */
    fun setUserHasSeenWarning(branch: NationalWildLifeTree) {
        try {
            setUserHasSeenWarning(branch.title, branch.warning)
        } catch (e: JSONException) {
            Timber.e(e,"setUserHasSeenWarning: ")
        }

    }

    private fun setUserHasSeenWarning(category: String, item: String) {
        val prefs = preferencesProvider.editor
        prefs.putLong(category, System.currentTimeMillis())
        try {
            // Trimming with `it <= ' '` strips spaces and control characters at both ends, so
            // whitespace-only edits at the edges keep the same hash. hasUserSeenWarning must trim
            // the same way or every check would mismatch.
            prefs.putString(String.format("%s:hash", category), AHNFileUtil.digest(item.trim { it <= ' ' }))
        } catch (e: NoSuchAlgorithmException) {
            Timber.e(e,"setUserHasSeenWarning: ")
        } finally {
            // Runs in finally so the timestamp is saved even when hashing fails. Without a hash,
            // hasUserSeenWarning still returns false and the warning keeps showing.
            prefs.apply()
        }
    }

    @Throws(JSONException::class)
    fun hasUserSeenWarning(branch: NationalWildLifeTree): Boolean {
        return hasUserSeenWarning(branch.title, branch.warning)
    }

    /**
     * Checks to see if we've seen this warning before.
     *
     * @param category The category of this item.
     * @param item     The item that we are checking.
     * @return True if we have seen this warning before.  False if we hvaen't.
     */
    private fun hasUserSeenWarning(category: String, item: String) : Boolean {
        val prefs = preferencesProvider.preferences
        val key = String.format("%s:hash", category)
        val previousHash = prefs.getString(key, null)

        // Two keys per category: "<category>:hash" holds the digest of the warning text and
        // "<category>" holds the time it was seen. With no stored hash, the warning counts as
        // unseen.
        if (previousHash != null) try {
            val currentHash: String = AHNFileUtil.digest(item.trim { it <= ' ' })
            // The warning text changed since it was acknowledged, so it is shown again whatever
            // the timestamp.
            if (previousHash != currentHash) {
                // The hashes don't match therefore this is a new warning.
                return false
            }

            // Check to see if this was viewed more than 14 days ago.  If so,
            // the warning will be shown again.
            return hasUserSeenSinceTime(
                preferencesProvider.preferences.getLong(category, 0),
                Config.misc.MILLIS_BETWEEN_BRANCH_WARNINGS
            )
        } catch (e1: NoSuchAlgorithmException) {
            e1.printStackTrace()
        }

        return false
    }

    /**
     * Determines whether the dialog was last seen within the given interval.
     *
     * @param lastTimeSeen    The last time the dialog was shown.
     * @param messageInterval The amount of time after which the dialog is shown again.
     * @return True if the dialog was seen within the interval, false otherwise.
     */
    private fun hasUserSeenSinceTime(lastTimeSeen: Long, messageInterval: Long): Boolean {
        // Inclusive window. With interval 1209600000 ms (14 × 24 × 3600 × 1000, i.e. 14 days),
        // seen at t and checked at t + 1209600000 gives true; one millisecond later gives false. A
        // lastTimeSeen of 0 (never stored) is always outside any realistic interval.
        return System.currentTimeMillis() - lastTimeSeen <= messageInterval
    }

    private fun onSetLocationClick(manualLocation: Boolean) {
        // If the location was not set manually, clear any user input location.
        if (!manualLocation) {
            // An automatic request discards any stored manual location before observing location
            // data.
            homeViewModel.setUserInputLocation(null, manualLocation)
        }

        homeViewModel.getLocationData().observe(viewLifecycleOwner, Observer { newLocation: Location? ->
            Timber.d("new location $newLocation")
            // Update ApplicationContext
            setApplicationLocation(newLocation, homeViewModel.isManualLocation(), null)
        })
    }

    private fun setManualLocation(item: String?) {
        mManualLocationItem = item
        try {
            val obj = JSONObject(item)
            val location = Location("gps")
            // A missing latitude or longitude becomes 0.0 rather than failing.
            location.latitude = obj.optDouble("latitude", 0.0)
            location.longitude = obj.optDouble("longitude", 0.0)
            // set address
            /* Pass location name along in form - City, Abbr */
            mUserSetLocationName = String.format("%s, %s", obj.getString("city"), obj.getString("stateAbbr"))
            val displayAddress = String.format(
                "%s, %s", obj.optString("city", "City"),
                obj.optString("stateAbbr", "State")
            )
            Timber.d("setApplicationLocation 3 $location")
            // Set permanently as user has manually changed location
            homeViewModel.setUserInputLocation(location, true)
            setApplicationLocation(location, true, displayAddress)
        } catch (e: JSONException) {
            Timber.e( e,"setManualLocation: ")
        }
    }

    /**
     * An enabled callback with an empty body consumes the back press, so Back neither pops nor
     * finishes from this screen.
     */
    private val buttonBackCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // dont handle back press here
        }
    }

    fun navigateToResultsFragment(category: String, branch: String) {
        // Directions take branch first, then category, the reverse of this method's parameter
        // order.
        val action = HomeFragmentDirections.homeScreenToResultsDirection(branch,category)
        findNavController().navigate(action)
    }

    /**
     * Requests the ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION permissions
     * if either of them has not been granted yet.
     */
    private fun checkforLocationPermissions() {
        // Requests both permissions if either is missing, although setLocation checks only the
        // fine one. Code 99 is matched in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // No explanation needed; request the permission
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                MainActivity.MY_PERMISSIONS_REQUEST_LOCATION
            )
        }
    }

    interface OnHomeFragmentCreatedListener {
        fun onHomeFragmentCreated(fragment: HomeFragment)
    }

    companion object {
        val TAG: String = HomeFragment::class.java.simpleName
    }
}
