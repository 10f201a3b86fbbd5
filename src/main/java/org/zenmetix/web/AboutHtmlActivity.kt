package org.zenmetix.web

import android.webkit.WebView
import org.zenmetix.R
import org.zenmetix.donationscreen.HtmlActivity
import org.zenmetix.kutils.AnalyticsHelper
import org.koin.android.ext.android.inject

/**
 * AboutHtmlActivity:
 * Display About screen; if we have an internet connection, attempt to connect
 * to the online content, otherwise load a local copy of the data
 */
@Deprecated("Please use AboutHtmlFragment")
class AboutHtmlActivity : HtmlActivity() {

    private val analytics: AnalyticsHelper by inject()

    override fun onStart() {
        super.onStart()
        analytics.sendEvent(getString(R.string.menu_about), "", "")
        // url comes from getUrl, so the network check runs on every start, and returning from the
        // background may switch between the online and local page.
        findViewById<WebView>(R.id.webview).loadUrl(getUrl())
        setWebViewClient()
    }

    override fun onResume() {
        super.onResume()
    }

    public override fun getUrl(): String {
        return if (isNetworkAvailable()) "https://app-site.example/mobile/about.php"
        else "file:///android_asset/About.html"
    }
}
