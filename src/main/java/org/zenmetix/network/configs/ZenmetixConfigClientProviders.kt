/*
 * Builds the remote-config client as a chain of provider functions. Two interceptors go into an
 * OkHttp client, that client backs a Gson-converting Retrofit instance, and Retrofit generates the
 * ZenmetixRemoteConfigsService implementation. Each function takes the previous one's result as a
 * parameter, so callers must create them in that order.
 */
package org.zenmetix.network.configs

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.zenmetix.network.NetworkConnectionInterceptor
import org.zenmetix.network.NetworkInfoProvider
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The base URL must end with "/", or Retrofit throws. Relative paths in ZenmetixRemoteConfigsService
 * resolve against it.
 */
internal fun provideConfigsRetrofit(
    okHttpClient: OkHttpClient,
    baseUrl: String
): Retrofit {
    return Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

internal fun provideOkHttpClient(
    networkInterceptor: NetworkConnectionInterceptor,
    loggerInterceptor: HttpLoggingInterceptor,
): OkHttpClient {

    val builder = OkHttpClient().newBuilder()

    // OkHttp runs interceptors in the order they are added, so the connectivity check runs before
    // the logger; if it throws, the request is never logged.
    listOf(
        networkInterceptor,
        loggerInterceptor,
    ).forEach { interceptor ->
        builder.addInterceptor(interceptor)
    }
    return builder.build()
}

internal fun provideNetworkInterceptor(
    networkInfoProvider: NetworkInfoProvider
): NetworkConnectionInterceptor {
    return NetworkConnectionInterceptor(networkInfoProvider)
}

internal fun provideLoggingInterceptor(): HttpLoggingInterceptor {
    return HttpLoggingInterceptor().apply {
        // BODY logs headers and full request and response bodies.
        level = HttpLoggingInterceptor.Level.BODY
    }
}

internal fun provideZenmetixRemoteConfigsApi(retrofit: Retrofit): ZenmetixRemoteConfigsService {
    return retrofit.create(ZenmetixRemoteConfigsService::class.java)
}
