package org.zenmetix.network

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells whether the device has a network connection, the same way BaseActivity checks it.
 */
class NetworkInfoProvider(private val context: Context) {

    fun isNetworkAvailable(): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = cm.activeNetworkInfo
        // A connection that is still being set up counts as available.
        return networkInfo != null && networkInfo.isConnectedOrConnecting
    }
}
