package org.zenmetix.resourcescreen

import android.webkit.WebView
import androidx.lifecycle.Observer
import org.zenmetix.BaseWebFragment
import org.zenmetix.R
import org.koin.android.ext.android.inject

class ResourcesFragment : BaseWebFragment() {
    private val resourcesViewModel : ResourcesViewModel by inject()

    override fun onStart() {
        super.onStart()
        // Observing with viewLifecycleOwner delivers only while the view lifecycle is active,
        // which the view!! lookup relies on.
        // Observed once per view, so coming back to the app does not reload the page.
        if (!resourcesViewModel.resourcesUrl.hasObservers()) resourcesViewModel.resourcesUrl.observe(viewLifecycleOwner, Observer<String> {
            view!!.findViewById<WebView>(R.id.webview).loadUrl(it)
        })
        setWebViewClient()
    }

    /**
     * The online page and the bundled asset fallback match the choice in ResourcesViewModel.
     */
    override fun getUrl(): String = if (isNetworkAvailable()) "https://zenmetix.org/mobile/resources.php"
        else "file:///android_asset/Resources.html"
}
