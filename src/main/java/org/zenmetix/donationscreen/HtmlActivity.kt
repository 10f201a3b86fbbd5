/*
 * An abstract activity that hosts a WebView and steers its navigation by connectivity and file
 * type. onCreate sets the layout before calling super, then turns on zoom, JavaScript, DOM storage
 * and file access, and turns off the cache. setWebViewClient installs a client that blocks offline
 * http links with a styled toast, opens offline PDF links in PdfViewActivity, and sends other PDF
 * links through the Google Docs viewer. Back presses and the toolbar home item walk the WebView
 * history before leaving the activity.
 */
package org.zenmetix.donationscreen

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast
import kotlinx.android.synthetic.main.activity_html.*
import org.zenmetix.R
import org.zenmetix.activity.BaseActivity
import org.zenmetix.activity.PdfViewActivity

abstract class HtmlActivity : BaseActivity() {
    private var mWebViewClient: WebViewClient? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_html)
        super.onCreate(savedInstanceState)
        webview.settings.builtInZoomControls = true
        webview.settings.javaScriptEnabled = true
        webview.settings.javaScriptCanOpenWindowsAutomatically = true
        webview.settings.domStorageEnabled = true
        webview.settings.allowFileAccessFromFileURLs = true
        webview.settings.mediaPlaybackRequiresUserGesture = false
        // Every load goes to the source instead of a stored copy.
        webview.settings.cacheMode = WebSettings.LOAD_NO_CACHE
    }

    /**
     * Returns an empty string unless a subclass overrides it.
     */
    open fun getUrl(): String {
        return ""
    }

    /**
     * Uses the synthetic webview, so it can only run after onCreate has set the layout.
     */
    internal fun setWebViewClient() {
        mWebViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (!isNetworkAvailable && url.startsWith("http")) {
                    showOfflineToast(view)
                    return true
                }

                // The http check above runs first, so only links that are not http, such as file:
                // URLs ending in .pdf, get this far; returning false also lets the WebView try the
                // link itself.
                if (!isNetworkAvailable && url.endsWith(".pdf")) {
                    val intent = Intent(applicationContext, PdfViewActivity::class.java)
                        .setType(MIME_TYPE_PDF)
                    intent.putExtra(PDF_URL, url)
                    startActivity(intent)
                    return false
                }

                // Online PDFs are shown through the Google Docs viewer
                if (url.contains(".pdf") && !url.contains(".google")) {
                    val googleDocs = "https://docs.google.com/gview?embedded=true&url=$url"
                    view.settings.javaScriptEnabled = true
                    view.loadUrl(googleDocs)
                    // The viewer replaces the link, so the WebView does not load the link itself.
                    return true
                }

                return false
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // The progress view may be absent from the layout, so it is checked for null
                // before it is hidden.
                if (progress_webview != null) {
                    progress_webview.visibility = View.INVISIBLE
                }
            }
        }

        webview.webViewClient = mWebViewClient
    }

    private fun showOfflineToast(view: View) {
        val toast = Toast.makeText(view.context, R.string.offline, Toast.LENGTH_LONG)

        // A text toast has no view of its own from Android 11 (R) on, so it keeps the system look.
        toast.view?.let { toastView ->
            toastView.background.setColorFilter(
                resources.getColor(R.color.dark_grey),
                PorterDuff.Mode.SRC_IN
            )
            val text = toastView.findViewById<TextView>(android.R.id.message)
            text.setTextColor(resources.getColor(R.color.white))
        }

        toast.show()
    }


    override fun onBackPressed() {
        // Logs under DonateHtmlActivity's tag, not this class's.
        Log.d(DonateHtmlActivity.TAG, "onBackPressed " + webview.canGoBack())
        if (webview.canGoBack()) {
            webview.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item counts as handled; other items take the superclass result.
        var result = true
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            else -> result = super.onOptionsItemSelected(item)
        }
        return result
    }

    companion object {
        val TAG: String = HtmlActivity::class.java.simpleName

        /**
         * Extra key for the PDF URL on the PdfViewActivity intent.
         */
        const val PDF_URL = "pdf_url"
        const val MIME_TYPE_PDF = "application/pdf"
    }
}
