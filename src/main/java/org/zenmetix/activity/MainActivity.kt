/*
 * Hosts the bottom-navigation screens around one navigation host and sends taps on the home list's
 * items to a results screen or the resources screen. onCreate ties the toolbar, bottom bar and
 * donate button to the navigation controller, and a destination listener switches the button,
 * toolbar icon and bottom bar. The home fragment registers itself through onHomeFragmentCreated,
 * and handleItemClick, showBranch and launchManualLocationSetter all read that stored reference,
 * so they must run only after that registration. Several paths also queue a donate notification
 * for a day later.
 */
package org.zenmetix.activity

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Toast
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import org.json.JSONException
import org.zenmetix.R
import org.zenmetix.database.NationalWildLifeTree
import org.zenmetix.homescreen.HomeFragment
import org.zenmetix.homescreen.HomeFragment.OnHomeFragmentCreatedListener
import org.zenmetix.kutils.AnalyticsHelper
import org.zenmetix.kutils.SharedPreferencesProvider
import org.zenmetix.model.enums.IncidentType
import org.zenmetix.notifications.work_manager.NotificationWorkRequester
import org.koin.android.ext.android.inject
import timber.log.Timber

class MainActivity : BaseActivity(), OnHomeFragmentCreatedListener, ManualLocationSetting {

    private lateinit var navView: BottomNavigationView
    /**
     * Carried across recreation only through onSaveInstanceState and onRestoreInstanceState below.
     */
    private var mManualLocationItem: String? = null

    private val analytics: AnalyticsHelper by inject()
    private val preferencesProvider: SharedPreferencesProvider by inject()

    public override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AnimalHelpNowThemeNoToolbar)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        setSupportActionBar(findViewById(R.id.toolbar))

        navView = findViewById(R.id.bottom_navigation)

        val navController = findNavController(R.id.nav_host_fragment)
        // These four destinations count as top level, so the action bar shows no Up arrow on them;
        // no drawer is attached, and the fallback listener returns false, so an Up press the
        // controller cannot handle is reported as not handled.
        val appBarConfiguration = AppBarConfiguration.Builder(
            setOf(
                R.id.menu_home, R.id.menu_resources, R.id.menu_about, R.id.menu_feedback
            )
        )
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()
        navView.setupWithNavController(navController)

        setupActionBarWithNavController(navController, appBarConfiguration)

        // Logs the donate event before the inherited donate handling runs.
        findViewById<ExtendedFloatingActionButton>(R.id.fab_donate_button).setOnClickListener {
            analytics.sendEvent(getString(R.string.donate_analytics))
            onDonateClick(true, applicationContext)
        }

        //Hide or show the bottom nav based on the place we are in the graph
        //Show or shrink the FAB in the home page based on whether we are in the home page or not
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id != R.id.menu_home) {
                findViewById<ExtendedFloatingActionButton>(R.id.fab_donate_button).shrink()
                supportActionBar?.setIcon(android.R.color.transparent)
            } else {
                findViewById<ExtendedFloatingActionButton>(R.id.fab_donate_button).extend()
                supportActionBar?.setIcon(R.drawable.ic_zenmetix)
            }
            // Bottom bar is hidden only on detailFragment and resultsFragment; for example,
            // arriving at resultsFragment makes the outer check true and the inner check false, so
            // hideBottomNav runs, while any other destination shows it.
            when (destination.id != R.id.detailFragment) {
                true -> when (destination.id != R.id.resultsFragment) {
                    true -> showBottomNav()
                    else -> hideBottomNav()
                }
                else -> hideBottomNav()
            }

        }

        // Replaces the item listener set by setupWithNavController, so navigation has to be done
        // explicitly at the end; returning the result of onNavDestinationSelected marks the item
        // selected only when navigation succeeded. Feedback and about only log an event, while
        // resources also queues the donate notification.
        navView.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.menu_feedback -> analytics.sendEvent(getString(R.string.menu_feedback))
                R.id.menu_about -> analytics.sendEvent(getString(R.string.menu_about))
                R.id.menu_resources -> {
                    analytics.sendEvent(getString(R.string.resources_analytics))
                    NotificationWorkRequester.scheduleDonateNotificationInADay(this)
                }
            }
            NavigationUI.onNavDestinationSelected(item, navController)
        }

    }

    private fun showBottomNav() {
        navView.visibility = View.VISIBLE
    }

    private fun hideBottomNav() {
        navView.visibility = View.GONE
    }

    /**
     * mIsLocationSetByUser is inherited state; both values go into the bundle so a recreated
     * activity gets them back in onRestoreInstanceState.
     */
    public override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // Save variables that we don't want to lose during major Android events, like rotation!
        savedInstanceState.putBoolean(SAVE_IS_LOCATION_SET_BY_USER, mIsLocationSetByUser)
        savedInstanceState.putString(SAVE_MANUAL_LOCATION, mManualLocationItem)
    }

    /**
     * A missing key reads back as false for the boolean and null for the string.
     */
    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Always call the super method too.
        // Restore variables saved before major Android events, like rotation!
        mIsLocationSetByUser = savedInstanceState.getBoolean(SAVE_IS_LOCATION_SET_BY_USER)
        mManualLocationItem = savedInstanceState.getString(SAVE_MANUAL_LOCATION)
    }

    /**
     * Queues the donate notification before the inherited resources handling runs.
     */
    override fun onResourcesClick(shouldSendAnalytics: Boolean) {
        NotificationWorkRequester.scheduleDonateNotificationInADay(this@MainActivity)
        super.onResourcesClick(shouldSendAnalytics)
    }

    /**
     * Set only by onHomeFragmentCreated; reading it earlier throws
     * UninitializedPropertyAccessException, which handleItemClick does not catch.
     */
    private lateinit var homeFragment: HomeFragment

    fun getHomeFragmentListener(): OnHomeFragmentCreatedListener = this

    override fun onHomeFragmentCreated(fragment: HomeFragment) {
        homeFragment = fragment
    }

    override fun launchManualLocationSetter() = homeFragment.launchManualLocationSetter()

    /**
     * The position picks both the branch from items and the path taken, using the companion
     * constants. Example: position 0 with an address set and an empty warning calls showBranch,
     * then logs the WILDLIFE_EMERGENCY code with "locality, adminArea". Position 2 skips the
     * address check and opens resources. A position outside items throws
     * IndexOutOfBoundsException, which is not caught here.
     */
    fun handleItemClick(position: Int, items: List<NationalWildLifeTree>) {
        NotificationWorkRequester.scheduleDonateNotificationInADay(applicationContext)

        try {
            val branch = items[position]

            // Only the other-issue entry works without an address; the others throw, and the catch
            // below turns that into a short toast.
            if (homeFragment.mAddress == null && position != OTHER_WILDLIFE_ISSUE)
                throw AddressNotSetException()
            // If a warning exists (e.g. invasive species) tell the user before continuing.
            // If there is a warning but the user has already seen it for this branch, skip.
            if (branch.warning.isNotEmpty()) {
                // On the first view of a branch's warning, the rest of the flow runs inside the
                // dialog's button listener and the method returns; a branch already seen falls
                // through to the position switch. In the dialog path every position, including
                // other-issue, goes through showBranch.
                if (!homeFragment.hasUserSeenWarning(branch)) {
                    val warningMessage = Html.fromHtml(branch.warning)
                    val title = Html.fromHtml(branch.warningTitle)

                    // The warning is marked seen before showing the branch, so a later tap on the
                    // same branch skips the dialog; this path logs branch.caseFlow as the event
                    // category instead of the incident code.
                    showSimpleMessageDialog(title, warningMessage, null) { _, _ ->
                        homeFragment.setUserHasSeenWarning(branch)
                        showBranch(branch)
                        analytics.sendEvent(
                            branch.caseFlow,
                            getString(R.string.location_analytics),
                            "${homeFragment.mAddress?.locality}, ${homeFragment.mAddress?.adminArea}"
                        )
                    }
                    // Return because we don't want to show the branch right away
                    return
                }
            }

            // Start the next conversation.
            when (position) {
                WILDLIFE_CONFLICT, WILDLIFE_EMERGENCY -> {
                    showBranch(branch)
                    val caseCategory =
                        if (position == WILDLIFE_EMERGENCY) IncidentType.WILDLIFE_EMERGENCY.code else IncidentType.WILDLIFE_CONFLICT.code

                    //Analytics Events
                    analytics.sendEvent(
                        caseCategory,
                        getString(R.string.location_analytics),
                        "${homeFragment.mAddress?.locality}, ${homeFragment.mAddress?.adminArea}"
                    )
                }
                OTHER_WILDLIFE_ISSUE -> {
                    //Analytics Event
                    analytics.sendEvent(items[position].title, "", "")
                    // Logs the item title with empty extra fields, then jumps to the resources
                    // destination.
                    findNavController(R.id.nav_host_fragment).navigate(R.id.menu_resources)
                }
            }

        } catch (e: JSONException) {
            // JSON errors are only logged; the user is shown nothing.
            Timber.e(e, "onItemClick: ")

        } catch (e: AddressNotSetException) {
            Toast.makeText(this, R.string.location_not_enabled, Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * A branch with an empty caseFlow is ignored: nothing is recorded and no navigation happens.
     * Otherwise its caseFlow is appended to the inherited sUserActions before moving to results.
     */
    private fun showBranch(branch: NationalWildLifeTree) {
        if (branch.caseFlow.isNotEmpty()) {
            Timber.d("showBranch: ${branch.caseFlow}")
            sUserActions.add(branch.caseFlow)

            // Start the next conversation.
            // If there was no warning message, then this happens immediately.
            // If the warning was not seen yet, then this is run by the dialog's listener.
            homeFragment.navigateToResultsFragment(branch.caseFlow, branch.result)
        }
    }

    /**
     * WILDLIFE_EMERGENCY, WILDLIFE_CONFLICT and OTHER_WILDLIFE_ISSUE are list positions compared
     * in handleItemClick, so the order of the items passed in must match them.
     */
    companion object {
        const val WARNING_TITLE = "Location"
        const val WILDLIFE_EMERGENCY = 0
        const val WILDLIFE_CONFLICT = 1
        const val OTHER_WILDLIFE_ISSUE = 2
        private const val SAVE_IS_LOCATION_SET_BY_USER = "is_location_set_by_user"
        private const val SAVE_MANUAL_LOCATION = "manual_location"

        const val MY_PERMISSIONS_REQUEST_LOCATION = 99
    }

    /**
     * Each time the activity is destroyed, the request-permission flag is set back to true before
     * the superclass cleanup.
     */
    override fun onDestroy() {
        preferencesProvider.setRequestPermission(true)
        super.onDestroy()
    }

}
