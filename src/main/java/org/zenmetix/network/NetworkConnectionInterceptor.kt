/*
 * Checks connectivity before each OkHttp request and throws NoConnectivityException when there is
 * no network. Because that exception is an IOException, OkHttp reports it as an ordinary call
 * failure. Otherwise the request is sent unchanged.
 */
package org.zenmetix.network

import okhttp3.Interceptor
import okhttp3.Response

class NetworkConnectionInterceptor(private val networkInfoProvider: NetworkInfoProvider): Interceptor{

    @Throws(NoConnectivityException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!networkInfoProvider.isNetworkAvailable()) {
            throw NoConnectivityException()
        }

        val request = chain.request()
        val builder = request.newBuilder()

        return chain.proceed(builder.build())
    }

}
