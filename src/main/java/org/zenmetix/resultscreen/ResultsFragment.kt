/*
 * Shows the helpers returned for one animal case and lets the user filter, open, map and share
 * them. onViewCreated copies the location state from ApplicationContext and reads the branch JSON
 * and category from the navigation arguments. It then builds the animal spinner, registers the
 * results observer, and only after that asks the view model for results. Each result emission is
 * sorted by distance and filtered by mFilter. The results are then split into a top group and an
 * additional group and handed to a fresh list adapter, along with resource links. mTopResults,
 * mAllResults and mShareResults keep the last split for the map and share actions, and
 * mIsRefreshing blocks new requests while one is pending.
 */
package org.zenmetix.resultscreen

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.location.Address
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ExpandableListView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

import kotlin.comparisons.compareValues

import org.zenmetix.ApplicationContext
import org.zenmetix.Config
import org.zenmetix.R
import org.zenmetix.activity.ManualLocationSetting
import org.zenmetix.activity.WebviewActivity
import org.zenmetix.donationscreen.DonateHtmlActivity
import org.zenmetix.kutils.AnalyticsHelper
import org.zenmetix.locationdata.LocationTracker
import org.zenmetix.mapscreen.MapsActivity
import org.zenmetix.model.enums.AnimalCategory
import org.zenmetix.network.NetworkInfoProvider
import org.zenmetix.repository.room.entities.AnimalHelper
import org.zenmetix.util.ResourceEntry
import org.zenmetix.util.isDistanceBased
import org.zenmetix.util.kt.makeSharedHelperListString
import org.json.JSONException
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent

import timber.log.Timber

/**
 * Needs navigation arguments carrying a branch JSON string and a category name, and an activity
 * that implements ManualLocationSetting when the location isn't user-set.
 */
class ResultsFragment : Fragment() {

    /**
     * Assigned from the view in onViewCreated; adapters, intents and dialogs read it, so touching
     * it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var fragmentContext: Context

    private val viewModel: ResultsViewModel by inject()

    /**
     * Used as the analytics event category for animal selections and helper taps.
     */
    lateinit var categoryName: String
    /**
     * The three location fields below are copied once at view creation and are not re-read from
     * ApplicationContext afterwards.
     */
    private var mCurrentLocation: Location? = null
    private var mAddress: Address? = null
    /**
     * Only created when the location isn't user-set; getLocation then asks it for the best
     * location.
     */
    private var mLocationTracker: LocationTracker? = null
    private var mIsLocationSetByUser: Boolean = false

    /**
     * Holds only the top group of the last split.
     */
    val mTopResults = ArrayList<AnimalHelper>()
    /**
     * Top group followed by the additional group; this combined list is what the map screen
     * receives.
     */
    val mAllResults = ArrayList<AnimalHelper>()

    /**
     * Raw branch JSON from the navigation arguments; passed on unchanged to the details screen.
     */
    private lateinit var branchData: String

    var mListView: ExpandableListView? = null

    /**
     * Categories picked in the spinner; DEFAULT means show every helper, and an empty list lets no
     * helper through.
     */
    val mFilter: MutableList<AnimalCategory> = ArrayList()

    /**
     * Replaced with a new list on each result emission, so any earlier list handed out is left as
     * it was.
     */
    var mShareResults = ArrayList<AnimalHelper>()
    /**
     * Spinner label that is passed into the shared text.
     */
    private var mSpinnerFilterString = "ALL ANIMALS"

    /**
     * True from the moment a request goes out until the observer receives results.
     */
    var mIsRefreshing = false

    val analytics: AnalyticsHelper = KoinJavaComponent.get(AnalyticsHelper::class.java)


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.activity_results, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mListView = view.findViewById(R.id.list)

        fragmentContext = view.context

        branchData = args.branch
        categoryName = args.category

        mAddress = ApplicationContext.address
        mCurrentLocation = ApplicationContext.location
        mIsLocationSetByUser = ApplicationContext.isLocationSetByUser

        // The first results therefore show all animals until the spinner narrows them.
        mFilter.add(AnimalCategory.DEFAULT)

        // Without a location, setup stops here: there is no spinner, no observer, no back handler
        // and no request, so the list stays empty.
        if (mCurrentLocation == null) {
            Toast.makeText(
                context, R.string.location_unavailable, Toast.LENGTH_SHORT
            ).show()
            return
        }

        if (!mIsLocationSetByUser) {
            mLocationTracker = LocationTracker(requireActivity(), requireActivity() as ManualLocationSetting)
        }


        // Tied to viewLifecycleOwner, so the handler is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, buttonBackCallback)

        val donateButton: ExtendedFloatingActionButton? = view.findViewById(R.id.donate_floating_button)

        // A lazy Koin delegate; the provider is looked up on the first call below.
        val networkInfoProvider: NetworkInfoProvider by inject()


        if (donateButton != null) {
            // Network state is checked once at view creation; the button does not follow later
            // changes.
            if (!networkInfoProvider.isNetworkAvailable()) {
                donateButton.visibility = View.INVISIBLE
            } else {
                donateButton.visibility = View.VISIBLE
            }
            // Collapses the extended button to its icon-only form.
            donateButton.shrink()
            donateButton.setOnClickListener { onDonateClick(fragmentContext) }
        }

        // The observer must be registered before loadResults so that the first emission is
        // received.
        setSpinnerAdapter(branchData)
        setOnNewResultsLoaded(branchData)
        loadResults(branchData)
    }

    /**
     * Starts the donate activity with CLEAR_TOP and a true flag extra asking it to show its
     * intermediate page first.
     */
    private fun onDonateClick(context:Context) {
        //Tell donateActivity to show the interstitial donate screen prior to loading form
        val intent = Intent(context, DonateHtmlActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("INTERMEDIATE_DONATE_PAGE", true)
        startActivity(intent)

    }

    /**
     * Fills the animal spinner from R.array.animal_types and rebuilds mFilter on each selection;
     * the branchData parameter goes unused because the listener reads the field.
     */
    private fun setSpinnerAdapter(branchData: String) {
        val categories = this.resources.getStringArray(R.array.animal_types)

        // Initializing an ArrayAdapter
        val spinnerArrayAdapter =
            object : ArrayAdapter<String?>(
                fragmentContext, R.layout.filter_animal_type_spinner_item, categories
            ) {
                // Position 0 is a hint, so it can't be picked from the drop-down.
                override fun isEnabled(position: Int): Boolean {
                    return if (position == 0) {
                        // Disable the first item from Spinner
                        // First item will be use for hint
                        false
                    } else {
                        true
                    }
                }
                override fun getDropDownView(
                    position: Int,
                    convertView: View?,
                    parent: ViewGroup,
                ): View {
                    val view: View = super.getDropDownView(position, convertView, parent)
                    // Every drop-down row gets the grey background; only row 0 gets white text.
                    view.setBackgroundColor(ContextCompat.getColor(context, R.color.real_mid_grey))
                    // The spinner item layout's root view must be a TextView, or this cast throws.
                    val mTV = view as TextView

                    //Set the disable item text color
                    if (position == 0) {
                        mTV.setTextColor(Color.WHITE)
                    }

                    return view
                }

            }

        // If the fragment has no view yet, there is no spinner and nothing is wired.
        val spinner: Spinner? = view?.findViewById(R.id.animal_filter)
        spinner?.adapter = spinnerArrayAdapter

        spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(
                parent: AdapterView<*>, view: View?, position: Int, id: Long
            ) {
                // Stored before matching, so the shared text names whatever label was chosen, even
                // one that matches no category.
                mSpinnerFilterString = parent.getItemAtPosition(position).toString()
                var keepGoing = true
                // Cleared first; a label that matches no branch below leaves mFilter empty, and
                // the next results then show no helpers at all.
                mFilter.clear()
                // The hint entry falls back to all animals but sends no analytics; it still
                // triggers a load.
                if (parent.getItemAtPosition(position).toString() == getString(R.string.search_by_animal)) {
                    mFilter.add(AnimalCategory.DEFAULT)
                    keepGoing = false
                } else if (parent.getItemAtPosition(position).toString() == "ALL ANIMALS") {
                    mFilter.add(AnimalCategory.DEFAULT)
                } else if (parent.getItemAtPosition(position).toString() == "Bird") {
                    mFilter.add(AnimalCategory.PASSERINE)
                    mFilter.add(AnimalCategory.WATERFOWL)
                    mFilter.add(AnimalCategory.RAPTOR)
                } else if (parent.getItemAtPosition(position).toString() == "Bat") {
                    mFilter.add(AnimalCategory.BAT)
                } else if (parent.getItemAtPosition(position).toString() == "Skunk") {
                    mFilter.add(AnimalCategory.SKUNK)
                } else if (parent.getItemAtPosition(position).toString() == "Adult Deer") {
                    mFilter.add(AnimalCategory.DEER)
                } else if (parent.getItemAtPosition(position).toString() == "Fawn") {
                    mFilter.add(AnimalCategory.FAWN)
                } else if (parent.getItemAtPosition(position).toString().startsWith("Small Mammal")) {
                    mFilter.add(AnimalCategory.SMALL_MAMMAL)
                    mFilter.add(AnimalCategory.MEDIUM_MAMMAL)
                    mFilter.add(AnimalCategory.SKUNK)
                    mFilter.add(AnimalCategory.BAT)
                } else if (parent.getItemAtPosition(position).toString().startsWith("Large Mammal")) {
                    mFilter.add(AnimalCategory.LARGE_MAMMAL)
                    mFilter.add(AnimalCategory.MEDIUM_MAMMAL)
                    mFilter.add(AnimalCategory.DEER)
                } else if (parent.getItemAtPosition(position).toString().startsWith("Marine Animal")) {
                    mFilter.add(AnimalCategory.MARINE_MAMMAL)
                    mFilter.add(AnimalCategory.SEA_TURTLE)
                } else if (parent.getItemAtPosition(position).toString().startsWith("Reptile")) {
                    mFilter.add(AnimalCategory.REPTILES)
                } else if (parent.getItemAtPosition(position).toString().startsWith("Amphibian")) {
                    mFilter.add(AnimalCategory.AMPHIBIANS)
                } else if (parent.getItemAtPosition(position).toString().startsWith("RVS")) {
                    mFilter.add(AnimalCategory.RABIES_SPECIES_VECTOR)
                }

                Timber.d("onItemSelected: $mFilter $keepGoing")
                if (keepGoing) {
                    // Looks the label up again by position in the same array, which gives the same
                    // string as the selected item.
                    sendAnalytics(this@ResultsFragment.resources.getStringArray(R.array.animal_types)[position])
                }

                // If a request is still pending this call is skipped, but the observer reads
                // mFilter when the results arrive, so the new filter still applies to those
                // results.
                loadResults(branchData)

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                //Another interface callback
            }
        }
    }

    private fun sendAnalytics(label: String) {
        Timber.d("sendAnalytics: $label")
        analytics.sendEvent(categoryName, getString(R.string.animal_selected), label)
    }

    /**
     * Lazily read; first used in onViewCreated.
     */
    private val args: ResultsFragmentArgs by navArgs()

    private fun loadResults(branchData: String?) {
        try {
            // A null branch becomes an empty string, which JSONObject rejects with a
            // JSONException; that is logged and no request is sent.
            val mainJson = JSONObject(branchData ?: "")

            // This skips a new request while one is pending. mIsRefreshing is cleared when results
            // arrive in the observer, or at once when mAddress is null and no request goes out.
            if (!mIsRefreshing) {
                refreshResults(mainJson, Config.search.MAX_SEARCH_RADIUS_MI)
            }
        } catch (e: JSONException) {
            Timber.e(e, "loadResults:")
        }
    }

    /**
     * Parses the branch JSON once for the observer; unlike loadResults, a JSONException here is
     * not caught and propagates out of onViewCreated.
     */
    private fun setOnNewResultsLoaded(branchData: String) {

        val mainJson = JSONObject(branchData)

        // Bound to the view lifecycle; every emission rebuilds the whole list from scratch.
        viewModel.displayAnimalHelperResults.observe(viewLifecycleOwner) { helpers ->

            activity?.runOnUiThread(Runnable {
                // Clearing the flag lets the next spinner selection send a request again.
                mIsRefreshing = false
                activity?.invalidateOptionsMenu()
                val progressBar = activity?.findViewById<View>(R.id.progress_all)
                progressBar?.visibility = View.GONE

                val adapter = ResultsAnimalHelperListAdapter(fragmentContext)


                // Show animal types only for case flows 12 to 15
                val caseFlow = mainJson.optInt("case_flow", 0)
                // A missing case_flow reads as 0 and hides animal types; 13 shows them, and 16
                // hides them.
                if (12 > caseFlow || 15 < caseFlow) {
                    adapter.setShowAnimalTypes(false)
                } else {
                    adapter.setShowAnimalTypes(true)
                }

                val topResults = ArrayList<AnimalHelper>()
                val finalResults = ArrayList<AnimalHelper>()
                val additionalResults = ArrayList<AnimalHelper>()

                // Sorts ascending by distance from getLocation(); when that is null both keys are
                // null, compareValues returns 0, and the stable sort keeps the view model's order.
                for (helper in helpers.sortedWith { helper, otherHelper ->
                    compareValues(
                        getLocation()?.distanceTo((helper.location)),
                        getLocation()?.distanceTo((otherHelper.location))
                    )
                }) {
                    // Check if animal category is in the selected spinner filter
                    val animalMatches = HashSet(helper.filterTypes)
                    // The intersection of the helper's categories with the selected ones; a size
                    // above zero means the helper passes the filter.
                    animalMatches.retainAll(HashSet(mFilter))
                    //check if the filter only contains default ie (All animals option is selected) or that the helper filter is in the mFilter list
                    if (mFilter.contains(AnimalCategory.DEFAULT) || 0 < animalMatches.size) {
                        //If the helper is not displayed in the top portion of the list, it goes to the
                        // additional results while under the result limit, and is dropped after.
                        if (!helper.displayInTop) {
                            if (additionalResults.size < ADDITIONAL_RESULTS_LIMIT) additionalResults.add(helper)
                        } else if (helper.isDistanceBased() && !helper.isOpenNow && !helper.hasAfterHoursPhone() && additionalResults.size < ADDITIONAL_RESULTS_LIMIT) {
                            // Distance based helpers that are closed and have no after hours phone
                            // go to the additional results.
                            additionalResults.add(helper)
                        } else if (helper.isDistanceBased()
                        ) {
                            // The top group takes at most 5 distance-based helpers in distance
                            // order; for example, the sixth goes to the additional group if it
                            // holds fewer than 20 helpers, and is dropped otherwise.
                            if (topResults.size < DISTANCE_BASED_TOP_RESULT_LIMIT) {
                                topResults.add(helper)
                            } else if (additionalResults.size < ADDITIONAL_RESULTS_LIMIT) {
                                additionalResults.add(helper)
                            }
                        } else {
                            // Top helpers that are not distance-based have no count limit.
                            finalResults.add(helper)
                        }
                    }
                }

                if (topResults.isNotEmpty()) {
                    // Puts the nearest distance-based helpers ahead of the others, which are
                    // themselves already in distance order.
                    finalResults.addAll(0, topResults)
                }

                // If nothing qualified for the top group, for example when every helper is closed,
                // the additional helpers are moved up so the top group isn't empty.
                if (finalResults.isEmpty()) {
                    if (additionalResults.isNotEmpty()) {
                        //Nothing is in the top results so pull from additionalResults
                        finalResults.addAll(0, additionalResults)
                        additionalResults.clear()
                    }
                }

                // Cleared and refilled so that the map and share actions see only this emission's
                // split.
                if (mTopResults.isNotEmpty()) {
                    mTopResults.clear()
                }
                mAllResults.clear()

                mTopResults.addAll(finalResults)
                mAllResults.addAll(finalResults)
                mAllResults.addAll(additionalResults)

                adapter.addDataToGroup(ResultsAnimalHelperListAdapter.TOP_GROUP, finalResults)
                adapter.addDataToGroup(ResultsAnimalHelperListAdapter.ADDITIONAL_GROUP, additionalResults)

                mShareResults = ArrayList()
                mShareResults.addAll(finalResults)
                mShareResults.addAll(additionalResults)

                val resourceEntrys = ArrayList<ResourceEntry>()

                // The specific link is RESOURCE_URL followed by the link field; a missing title or
                // link throws, and that entry is skipped while the general resources link below is
                // still added.
                if (mainJson.has("resource")) {
                    try {
                        val jsonObject = mainJson.getJSONObject("resource")
                        val link = String.format(
                            "%s%s",
                            Config.urls.RESOURCE_URL, jsonObject.getString("link")
                        )
                        val uri = Uri.parse(link)
                        resourceEntrys.add(
                            ResourceEntry(
                                jsonObject.getString("title"), uri
                            )
                        )

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                // Add link to all resources
                val uri = Uri.parse(Config.urls.RESOURCE_URL)
                // Because this entry is always added, the resources group holds at least one
                // entry.
                resourceEntrys.add(ResourceEntry(getString(R.string.resources), uri))

                adapter.setResourceData(resourceEntrys)


                // The adapter and child-click listener are replaced on each emission, so clicks
                // always read from the current adapter.
                mListView?.setAdapter(adapter)
                mListView?.invalidateViews()
                mListView?.setOnChildClickListener(ExpandableListView.OnChildClickListener { parentView, v, groupPosition, childPosition, id ->
                    // Start WebView if a resource item is tapped
                    if (groupPosition == ResultsAnimalHelperListAdapter.RESOURCES_GROUP) {
                        val webIntent = Intent(fragmentContext, WebviewActivity::class.java)
                        val item =
                            adapter.getChild(groupPosition, childPosition) as ResourceEntry
                        webIntent.setData(item.mLink)
                        analytics.sendEvent(
                            getString(R.string.more_resources_analytics),
                            "", ""
                        )
                        startActivity(webIntent)
                        return@OnChildClickListener true
                    }


                    // Every other group holds AnimalHelper children; the details screen receives
                    // the branch JSON, the category and the helper id.
                    val helper = adapter.getChild(groupPosition, childPosition) as AnimalHelper
                    val directions = ResultsFragmentDirections.resultsToDetailsDirection(
                        branchData, categoryName, helper.id
                    )

                    analytics.sendEvent(
                        categoryName, getString(R.string.helper_analytics), helper.id.toString()
                    )

                    findNavController().navigate(directions)
                    true
                })

                // Expand all groups
                for (i in 0 until adapter.groupCount) {
                    mListView?.expandGroup(i)
                }

            })

        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.results, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_map -> {
                this.onMapClick()
                true
            }

            R.id.menu_share -> {
                analytics.sendEvent(
                    getString(R.string.share_results_list_analytics), "", ""
                )
                this.openShareDialog()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }


    private fun onMapClick() {
        Timber.d( "onMapClick: ")
        // The location may be null; it is passed on as is.
        val location = getLocation()
        val i: Intent = Intent(fragmentContext, MapsActivity::class.java).apply {
            putParcelableArrayListExtra("org.zenmetix.extra.helpers", mAllResults)
            putExtra("org.zenmetix.extra.address", mAddress)
            putExtra("org.zenmetix.extra.location", location)
        }
        startActivity(i)
    }

    /**
     * Uses the location set by the user, otherwise the tracker's best location.
     */
    internal fun getLocation(): Location? {
        // A user-set location is the one copied at view creation; otherwise the tracker is asked
        // again on every call, including inside the sort comparator.
        return if (mIsLocationSetByUser) mCurrentLocation else mLocationTracker?.getBestLocation()
    }

    private fun openShareDialog() {
        val builder =
            MaterialAlertDialogBuilder(fragmentContext )
        builder.setTitle(getString(R.string.phone_options_choose))
            .setItems(
                R.array.share_options
            ) { _: DialogInterface?, which: Int ->
                if (which == 0) {
                    this.shareByEmail()
                } else {
                    shareBySMS()
                }
            }
            .setNegativeButton(
                R.string.cancel
            ) { _: DialogInterface?, _: Int -> }
        builder.show()
    }

    private fun shareByEmail() {
        val intent = Intent(Intent.ACTION_SEND)
        // Lets the chooser or send screen open as its own task-list entry.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)

        intent.type = "text/plain"

        val emailSubject = getString(R.string.email_helper_list_contact_info_subject)

        // Reads ApplicationContext.address at share time rather than the copy taken at view
        // creation.
        val shareResults = makeSharedHelperListString(mShareResults, ApplicationContext.address, mSpinnerFilterString, fragmentContext)

        intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject)
        intent.putExtra(Intent.EXTRA_TEXT, shareResults)
        // If no app can handle the intent, a toast is shown instead of starting it.
        if (intent.resolveActivity(fragmentContext.packageManager) != null) {
            startActivity(intent)
        } else {
            Toast.makeText(
                fragmentContext, R.string.share_error, Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun shareBySMS() {
        val intent = Intent(Intent.ACTION_VIEW)

        val emailSubjectCommon = resources.getString(R.string.email_helper_list_contact_info_subject)

        // This overload receives the subject text as an extra first argument, unlike the email
        // call.
        val shareResults = makeSharedHelperListString(emailSubjectCommon, mShareResults, ApplicationContext.address, mSpinnerFilterString, fragmentContext)

        // smsto: with no number, so the messaging app asks for a recipient; the text goes in the
        // sms_body extra.
        intent.data = Uri.parse("smsto:")
        intent.putExtra("sms_body", shareResults)
        if (intent.resolveActivity(fragmentContext.packageManager) != null) {
            startActivity(intent)
        } else {
            Toast.makeText(
                fragmentContext, R.string.share_error, Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun onPause() {
        super.onPause()
        // The tracker is null when the location is user-set, so these pause and resume calls then
        // do nothing.
        mLocationTracker?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mLocationTracker?.onResume()
    }

    override fun onDestroy() {
        // Removes the tracker's dialog before the fragment is torn down.
        mLocationTracker?.removeDialog()
        super.onDestroy()
    }

    private fun refreshResults(mainJson: JSONObject, maxDistanceMiles: Double) {
        // The flag and progress bar are set before the request, and the observer clears both when
        // results come back.
        mIsRefreshing = true
        activity?.findViewById<View>(R.id.progress_all)?.visibility = View.VISIBLE
        val location = getLocation()
        val address = mAddress
        // A request needs an address; without one the flag and progress bar are reset here, since
        // no results will arrive to reset them.
        if (address != null) {
            viewModel.refreshAnimalHelperResults(location, address, mainJson, maxDistanceMiles)
        } else {
            // No request goes out, so no results will clear the flag and the progress bar.
            mIsRefreshing = false
            activity?.findViewById<View>(R.id.progress_all)?.visibility = View.GONE
        }

        // Asks the activity to rebuild its options menu after each request attempt.
        activity?.invalidateOptionsMenu()
    }

    private val buttonBackCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Back always goes to the home destination instead of popping to the previous screen.
            findNavController().navigate(R.id.menu_home)
        }
    }

    companion object {

        /**
         * Cap on the additional group; helpers beyond it are dropped from the results.
         */
        private const val ADDITIONAL_RESULTS_LIMIT = 20
        /**
         * Cap on distance-based helpers in the top group.
         */
        private const val DISTANCE_BASED_TOP_RESULT_LIMIT = 5

        val TAG: String = ResultsFragment::class.java.simpleName
    }
}
