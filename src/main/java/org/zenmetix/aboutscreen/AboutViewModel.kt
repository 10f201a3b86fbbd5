/*
 * Chooses the About page address once, when the view model is created: the web page if a network
 * is available, otherwise the bundled asset page, and exposes it read-only as LiveData.
 */
package org.zenmetix.aboutscreen

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.zenmetix.network.NetworkInfoProvider

class AboutViewModel(private val networkInfo: NetworkInfoProvider):ViewModel() {
    private val _urlString = MutableLiveData<String>()
    val aboutUrl: LiveData<String> = _urlString

    init {
        _urlString.value =
            if (networkInfo.isNetworkAvailable())
                "https://zenmetix.org/mobile/about.php"
            else
                "file:///android_asset/About.html"
    }


}
