/*
 * Shows the resources page in a web view, loading the online page when the network is available
 * and the bundled asset copy otherwise. The title is set once in onCreate, while each onStart
 * reads the intent extras, may send an analytics event, then loads the URL and sets the web view
 * client.
 */
package org.zenmetix.web

import android.os.Bundle
import android.webkit.WebView
import org.zenmetix.R
import org.zenmetix.donationscreen.HtmlActivity
import org.zenmetix.kutils.AnalyticsHelper
import org.koin.android.ext.android.inject

/**
 * ResourceHtmlActivity:
 * Display resources screen; if we have an internet connection, attempt to connect
 * to the online content, otherwise load a local copy of the data
 */
@Deprecated("Please use ResourceHtmlFragment")
class ResourceHtmlActivity : HtmlActivity() {

    private val analytics: AnalyticsHelper by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.resources)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // Null when the caller put no RESOURCE_NAME extra; the value is passed on unchecked.
        val resourceName = intent.getStringExtra(RESOURCE_NAME)
        // The event is sent only when the caller sets this flag to true; a missing extra counts as
        // false.
        if (intent.getBooleanExtra(SHOULD_SEND_RESOURCE_ANALYTICS, false)) {
            analytics.sendEvent(resourceName, "", "")
        }
        // getUrl is called on every start, so connectivity is checked again each time the screen
        // becomes visible.
        findViewById<WebView>(R.id.webview).loadUrl(getUrl())
        setWebViewClient()
    }

    public override fun getUrl(): String {
        return if (isNetworkAvailable()) "https://app-site.example/mobile/resources.php"
        else "file:///android_asset/Resources.html"
    }

    /**
     * Intent extra keys that callers use to start this screen.
     */
    companion object {
        const val RESOURCE_NAME = "RESOURCE_NAME"
        const val SHOULD_SEND_RESOURCE_ANALYTICS = "SHOULD_SEND_RESOURCE_ANALYTICS"
    }
}
