/*
 * Declares the Koin modules that build the app's object graph: helpers, a shared repository and
 * the screen view models; the Room database and its decision-tree DAO; a fused location client;
 * and the home repository. Each definition pulls its dependencies from the container with get(),
 * so the modules work only when they are loaded together. For example, the HomeViewModel
 * definition needs HomeRepository from repositoryModule and the location client from
 * locationModule, and HomeRepository in turn needs the DAO that databaseModule provides.
 */
package org.zenmetix.di

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import org.zenmetix.aboutscreen.AboutViewModel
import org.zenmetix.database.AnimalHelpDatabase
import org.zenmetix.database.DecisionTreeDao
import org.zenmetix.database.DecisionTreeParser
import org.zenmetix.detailscreen.HelperDetailViewModel
import org.zenmetix.feedbackscreen.FeedBackViewModel
import org.zenmetix.homescreen.HomeRepository
import org.zenmetix.homescreen.HomeViewModel
import org.zenmetix.kutils.AnalyticsHelper
import org.zenmetix.kutils.PhoneContactsHelper
import org.zenmetix.kutils.SharedPreferencesProvider
import org.zenmetix.kutils.SharingHelper
import org.zenmetix.kutils.TimeUtil
import org.zenmetix.network.HelpersDataService
import org.zenmetix.network.NetworkInfoProvider
import org.zenmetix.network.configs.ZenmetixRemoteConfigsService
import org.zenmetix.repository.HelperDataRepository
import org.zenmetix.repository.room.AnimalHelperDao
import org.zenmetix.repository.room.StatesDao
import org.zenmetix.resourcescreen.ResourcesViewModel
import org.zenmetix.resultscreen.ResultsViewModel
import org.zenmetix.util.AHNFileUtil
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import timber.log.Timber

val zenmeTixModule = module {
    // A factory builds a new helper on each injection, with the Context resolved from the
    // container.
    factory { PhoneContactsHelper(get<Context>()) }
    factory { AHNFileUtil(get<Context>()) }

    factory { DecisionTreeParser() }
    // The context is passed in as a definition parameter by the caller
    factory { (context: Context) -> SharingHelper(context) }

    // Singles are created once, on first request, and that one instance is shared by every
    // consumer afterwards.
    single { TimeUtil() }
    single { AnalyticsHelper(get<Context>()) }
    // The single definition means every view model that asks for this repository gets the same
    // instance. Resolution fails on first use if any of its seven dependencies is not registered.
    single { HelperDataRepository(
        get<SharedPreferencesProvider>(),
        get<ZenmetixRemoteConfigsService>(),
        get<HelpersDataService>(),
        get<AnimalHelperDao>(),
        get<StatesDao>(),
        get<DecisionTreeDao>(),
        get<NetworkInfoProvider>(),
    ) }

    viewModel {
        ResultsViewModel(
            get<HelperDataRepository>(),
        )
    }

    viewModel {
        // The named argument lets get() take its type from the constructor parameter.
        HelperDetailViewModel(
            repository = get(),
        )
    }

    viewModel {
        AboutViewModel(
            get<NetworkInfoProvider>(),
        )
    }

    viewModel {
        FeedBackViewModel(
            get<NetworkInfoProvider>(),
        )
    }

    viewModel {
        ResourcesViewModel(
            get<NetworkInfoProvider>(),
        )
    }

    viewModel {
        HomeViewModel(
            get<HomeRepository>(),
            get<FusedLocationProviderClient>(),
        )
    }
}


val databaseModule = module {
    // One database instance is kept for the app's lifetime and stored in the file "newdatabase".
    single {
        Room.databaseBuilder(
            androidApplication(),
            AnimalHelpDatabase::class.java,
            "newdatabase",
        )
            .addMigrations(object : Migration(1, 2) {
                // Runs only on an upgrade from version 1 to 2. IF NOT EXISTS keeps the statement
                // from failing when the table is already present.
                override fun migrate(database: SupportSQLiteDatabase) {
                    Timber.i("migrate "+database.version)
                    database.execSQL("CREATE TABLE IF NOT EXISTS `nationalwildlifetree` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `caseFlow` TEXT NOT NULL, `subTitle` TEXT NOT NULL, `icon` TEXT NOT NULL, `warningTitle` TEXT NOT NULL, `warning` TEXT NOT NULL, `result` TEXT NOT NULL)")
                }
            })
            .fallbackToDestructiveMigration()
            .build()
    }

    // The DAO comes from the single database, so all of its consumers share one connection pool.
    single { get<AnimalHelpDatabase>().decisionTreeDao() }
}

val locationModule = module {
    // The explicit type argument binds this client to FusedLocationProviderClient, so
    // get<FusedLocationProviderClient>() resolves to it.
    single<FusedLocationProviderClient> {
        LocationServices.getFusedLocationProviderClient(androidApplication())
    }
}

val repositoryModule = module {
    single { HomeRepository(decisionTreeDao = get()) }
}
