package org.zenmetix.di

import android.content.Context
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.zenmetix.kutils.SharedPreferencesProvider
import org.zenmetix.network.HelpersDataService
import org.zenmetix.network.NetworkConnectionInterceptor
import org.zenmetix.network.NetworkInfoProvider
import org.zenmetix.network.configs.provideZenmetixRemoteConfigsApi
import org.zenmetix.network.configs.provideConfigsRetrofit
import org.zenmetix.network.configs.provideLoggingInterceptor
import org.zenmetix.network.configs.provideNetworkInterceptor
import org.zenmetix.network.configs.provideOkHttpClient
import org.zenmetix.network.configs.ZenmetixRemoteConfigsService
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * File Description: The modules of all network related components across the entire application
 */

/**
 * Network related components
 * @see NetworkInfoProvider
 * @see provideLoggingInterceptor
 * @see provideNetworkInterceptor
 * */
val commonNetworkModule = module {

    // Kept as a single so the whole application shares one provider.
    single { NetworkInfoProvider(get<Context>()) }

    factory { provideLoggingInterceptor() }

    factory { provideNetworkInterceptor(get<NetworkInfoProvider>()) }

    factory {
        HelpersDataService(
            get<SharedPreferencesProvider>(),
            get<Context>()
        )
    }
}

/**
 * Network components for fetching Remote Configs
 * @see provideOkHttpClient
 * @see provideConfigsRetrofit
 * @see provideZenmetixRemoteConfigsApi
 * */
val networkZenmetixRemoteConfigsModule = module {
    factory {
        // Both interceptors are resolved by type, so a module defining them must be loaded with
        // this one, or Koin fails when the client is first requested.
        provideOkHttpClient(get<NetworkConnectionInterceptor>(), get<HttpLoggingInterceptor>())
    }

    // The base URL can be pointed elsewhere (e.g. the stand-in in stubs/server) with the Java
    // system property zenmetix.configs.url; it must end with "/".
    factory { provideConfigsRetrofit(get<OkHttpClient>(), System.getProperty("zenmetix.configs.url", "https://remote-configs.example/")) }

    // Every resolution of this service builds a new OkHttpClient, Retrofit and API instance, since
    // none of them is a single.
    factory<ZenmetixRemoteConfigsService> { provideZenmetixRemoteConfigsApi(get<Retrofit>()) }
}
