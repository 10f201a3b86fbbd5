package org.zenmetix

import android.content.ComponentName
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkInfo
import org.zenmetix.activity.MainActivity
import org.zenmetix.services.DataLoaderService

/** The host's part that Robolectric leaves to a test, and waits on the app's background work. */
object TestSupport {
    val app: ApplicationContext get() = RuntimeEnvironment.getApplication() as ApplicationContext

    /** Android binds the app's own service; Robolectric needs to be told which binder it hands out. */
    fun registerDataLoaderService(): DataLoaderService {
        val service = Robolectric.buildService(DataLoaderService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, DataLoaderService::class.java), service.onBind(null))
        return service
    }

    fun setNetwork(available: Boolean) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(if (available) ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
            NetworkInfo.State.CONNECTED) else null)
    }

    /** Runs the main looper until [done] holds, while Room and the IO dispatcher work on their threads. */
    fun idleUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            assertTrue("timed out waiting", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /** Starts the app as the launcher does, offline unless [online], with the data loaded. */
    fun startMainActivity(online: Boolean = false): ActivityController<MainActivity> {
        AppProcess.startProviders()
        setNetwork(online)
        val service = registerDataLoaderService()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil { service.dataLoaderState.value == DataLoaderService.DataLoadingState.DONE }
        return controller
    }
}
