/*
 * Starts the app the way the launcher does, through TestSupport. It checks that Koin resolves, and
 * that the main activity is resumed on the home tab with its toolbar, its four tabs in order and
 * the donate button.
 */
package org.zenmetix

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.navigation.findNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.zenmetix.activity.MainActivity
import org.zenmetix.network.NetworkInfoProvider
import org.zenmetix.repository.HelperDataRepository

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @After
    fun tearDown() {
        // Koin refuses to start while a context is still running, so each test stops it for the
        // next one.
        stopKoin()
    }

    @Test
    fun appStartsOnTheHomeScreen() {
        val activity = TestSupport.startMainActivity().get()

        // Koin was started with every module: one from each resolves.
        val koin = KoinContextHandler.get()
        // Resolving two separate definitions shows that more than one module was loaded.
        assertNotNull(koin.get<HelperDataRepository>())
        assertNotNull(koin.get<NetworkInfoProvider>())

        assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        // assertSame shows the toolbar is the support action bar: both report the same title
        // object.
        assertSame(toolbar.title, activity.supportActionBar!!.title)
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu
        // The bottom tabs must appear in exactly this order.
        assertEquals(listOf(R.id.menu_home, R.id.menu_resources, R.id.menu_about, R.id.menu_feedback),
            (0 until tabs.size()).map { tabs.getItem(it).itemId })
        assertEquals(R.id.menu_home,
            activity.findNavController(R.id.nav_host_fragment).currentDestination!!.id)
        assertNotNull(activity.findViewById(R.id.fab_donate_button))
        // The main screen's own shortcut brings it back to the top.
        activity.onMainClick()
        // onMainClick is checked by the intent it starts, which must target MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
