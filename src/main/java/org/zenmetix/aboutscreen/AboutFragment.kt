package org.zenmetix.aboutscreen

import android.webkit.WebView
import androidx.lifecycle.Observer
import org.zenmetix.BaseWebFragment
import org.zenmetix.R
import org.koin.android.ext.android.inject

class AboutFragment : BaseWebFragment() {
    private val aboutViewModel: AboutViewModel by inject()
    override fun onStart() {
        super.onStart()
        // LiveData hands over its current value once the view is started, so the page loads at
        // once.
        // Observed once per view, so coming back to the app does not reload the page.
        if (!aboutViewModel.aboutUrl.hasObservers()) aboutViewModel.aboutUrl.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<WebView>(R.id.webview).loadUrl(it)
        })
        setWebViewClient()
    }
}
