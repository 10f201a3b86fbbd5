/*
 * Holds the resources page URL as LiveData, chosen once at construction: the remote page when the
 * network is available, otherwise the bundled asset copy.
 */
package org.zenmetix.resourcescreen

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.zenmetix.network.NetworkInfoProvider

class ResourcesViewModel(networkInfo: NetworkInfoProvider) : ViewModel() {
    private val _urlString = MutableLiveData<String>()
    val resourcesUrl: LiveData<String> = _urlString
    init {
        _urlString.value = if (networkInfo.isNetworkAvailable()) "https://zenmetix.org/mobile/resources.php"
                else "file:///android_asset/Resources.html"
    }
}
