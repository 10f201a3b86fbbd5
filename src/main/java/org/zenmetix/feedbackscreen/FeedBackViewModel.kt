/*
 * Exposes the feedback page URL as read-only LiveData. The URL is chosen once at construction: a
 * remote about page when the network is available, otherwise a bundled asset. It is not
 * re-evaluated when connectivity changes.
 */
package org.zenmetix.feedbackscreen

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.zenmetix.network.NetworkInfoProvider

class FeedBackViewModel(private val networkInfo: NetworkInfoProvider) : ViewModel() {
    private val _urlString: MutableLiveData<String>

    val feedBackUrl: LiveData<String>
        get() = _urlString

    init {
        _urlString = MutableLiveData<String>().apply {
            value = if (networkInfo.isNetworkAvailable()) {
                "https://app.example/mobile/about.php"
            } else {
                "file:///android_asset/About.html"
            }
        }
    }
}
