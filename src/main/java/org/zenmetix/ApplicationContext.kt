/*
 * Sets up process-wide services at app start and holds app-wide location and address state. When
 * the process is created, onCreate registers this Application with the process lifecycle,
 * initializes Stetho, creates two notification channels, starts Koin with seven modules and then
 * initializes ThreeTen. The companion object's location, address and isLocationSetByUser are
 * mutable statics that other code writes. userLocationBody and formattedAddress read them each
 * time they are accessed to build text. The companion's two other helpers format version and
 * update strings from string resources.
 */
package org.zenmetix

import android.app.Application
import android.content.Context
import android.location.Address
import android.location.Location
import android.os.Build
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.facebook.stetho.Stetho
import com.jakewharton.threetenabp.AndroidThreeTen
import org.zenmetix.di.zenmeTixModule
import org.zenmetix.di.commonNetworkModule
import org.zenmetix.di.databaseModule
import org.zenmetix.di.locationModule
import org.zenmetix.di.networkZenmetixRemoteConfigsModule
import org.zenmetix.di.persistenceModuleV2
import org.zenmetix.di.repositoryModule
import org.zenmetix.notifications.AhnNotificationChannels
import org.zenmetix.util.Utils
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class ApplicationContext : Application(), LifecycleObserver {

    override fun onCreate() {
        super.onCreate()

        // Observes the whole process's lifecycle, not a single activity's.
        ProcessLifecycleOwner.get()
                .lifecycle
                .addObserver(this)

        Stetho.initializeWithDefaults(this)
        AhnNotificationChannels.createDefaultChannel(this)
        AhnNotificationChannels.createSilentChannel(this)

        // Koin can be started only once per process, so anything injected through Koin is
        // available only after this call returns.
        startKoin {
            androidContext(this@ApplicationContext)
            modules(
                    zenmeTixModule,
                    repositoryModule,
                    databaseModule,
                    locationModule,
                    commonNetworkModule,
                    networkZenmetixRemoteConfigsModule,
                    persistenceModuleV2
            )
        }
        // Loads time-zone data, which must happen before any ThreeTen date or time call.
        AndroidThreeTen.init(this)
    }

    companion object {
        const val TAG_WORKER_OUTPUT = "DatabaseWorker"
        private const val mTotalUpdatedDBRecords = 0
        private const val DASH_ROW = "\n---------------------------\n"
        private const val ADDRESS_HEADER = "\nAddress: "
        private const val LOCATION_HEADER = "\nLocation: "
        private const val LOCATION_SET_BY_USER_HEADER = "\nLocation Set By User: "

        /**
         * Shared, unsynchronized process state; it is lost when the process dies, and any code can
         * overwrite it.
         */
        @JvmStatic
        var location: Location? = null
        @JvmStatic
        var isLocationSetByUser = false
        @JvmStatic
        var address: Address? = null
        /**
         * Recomputed from the current address on every read, joining its lines with ", "; null
         * while no address is known.
         */
        val formattedAddress: String? get() = address?.let { Utils.joinAddressLines(it, ", ") }
        @JvmStatic
        val lastModifiedDate: String? = null


        @JvmStatic
        fun getFormattedVersionInfo(context: Context): String {
            val appVersion = Utils.getAppVersionName(context)
            val androidVersion = Build.VERSION.RELEASE
            val appName = context.getString(R.string.app_name)

            // The format takes its arguments in the order app name, app version and Android
            // release.
            return context.getString(R.string.version_format, appName, appVersion, androidVersion)
        }

        @JvmStatic
        fun getFormattedUpdatesInfo(context: Context): String {
            return context.getString(R.string.updated_records, mTotalUpdatedDBRecords)
        }

        /**
         * Rebuilt on every read. With address lines "1 Main St" and "Town", lat 1.5, long 2.5 and
         * the flag false, the result is the dash row, the prompt, "\nAddress: 1 Main St,
         * Town\nLocation: lat(1.5), long(2.5)\nLocation Set By User: false".
         */
        @JvmStatic
        val userLocationBody: String
            get() {
                val result = StringBuilder()
                result.append(DASH_ROW)
                result.append("Please retain the information below in your email.")

                // formattedAddress is a getter, so each read here joins the address lines again.
                formattedAddress?.let {
                    result.append(ADDRESS_HEADER)
                    result.append(formattedAddress)
                }

                location?.let {
                    result.append(LOCATION_HEADER)
                    result.append("lat(${it.latitude})")
                    result.append(", ")
                    result.append("long(${it.longitude})")
                }

                if (formattedAddress == null && location == null) {
                    result.append(LOCATION_HEADER)
                    result.append(location)
                }

                // Always appended, as "true" or "false".
                result.append(LOCATION_SET_BY_USER_HEADER)
                result.append(isLocationSetByUser)
                return result.toString()
            }
    }
}
