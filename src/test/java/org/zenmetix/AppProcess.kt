package org.zenmetix

import android.content.ContentProvider
import android.content.pm.PackageManager
import androidx.core.content.FileProvider
import androidx.startup.AppInitializer
import androidx.work.impl.WorkManagerImpl
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.zenmetix.kutils.SharedPreferencesProvider
import org.zenmetix.notifications.work_manager.NotificationWorkRequester

/** The host's part of a new app process that Robolectric leaves to a test (see TestSupport). */
object AppProcess {
    /**
     * Android creates the manifest's content providers when the app's process starts, so
     * androidx.startup runs the initializers named in their meta-data (WorkManager's); Robolectric
     * 4.18.1 leaves this off. Each test is a new process for the app, so what the previous one kept
     * in static fields (and FileProvider's cached roots) is dropped first, and the requester object gets this process's preferences.
     */
    @Suppress("UNCHECKED_CAST")
    fun startProviders() {
        for ((type, fields) in listOf(
            WorkManagerImpl::class.java to listOf("sDelegatedInstance", "sDefaultInstance"),
            AppInitializer::class.java to listOf("sInstance"))) {
            for (field in fields) type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null)
            as MutableMap<*, *>).clear()
        val delegate = NotificationWorkRequester::class.java.getDeclaredField("preferencesProvider\$delegate")
            .apply { isAccessible = true }.get(null)
        delegate.javaClass.getDeclaredField("_value").apply { isAccessible = true }
            .set(delegate, KoinContextHandler.get().get<SharedPreferencesProvider>())

        val app = TestSupport.app
        val info = app.packageManager.getPackageInfo(app.packageName,
            PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA)
        for (provider in info.providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>)
                .create(provider)
        }
    }
}
