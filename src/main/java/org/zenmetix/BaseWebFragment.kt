/*
 * Provides a base fragment that hosts a WebView and handles its back navigation and link clicks.
 * onCreateView inflates the layout and configures the WebView's settings. onViewCreated then ties
 * a back-press callback to the view's lifecycle. setWebViewClient reads the view through
 * requireView, so it can run only after onCreateView has returned a view. It installs a client
 * that decides, per link, whether to block it while offline, open feedback, start PdfViewActivity
 * or wrap PDFs in Google's document viewer. When a page finishes loading, the client hides the
 * progress bar.
 */
package org.zenmetix

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import org.zenmetix.activity.PdfViewActivity
import org.zenmetix.network.NetworkInfoProvider
import org.koin.android.ext.android.inject

open class BaseWebFragment : Fragment() {
    /**
     * Empty by default; subclasses override it to supply their page.
     */
    open fun getUrl(): String {
        return ""
    }
    /**
     * Null until setWebViewClient runs; keeps a reference to the installed client.
     */
    private var mWebViewClient: WebViewClient? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.activity_html, container, false)
        val webView = view.findViewById<WebView>(R.id.webview)
        val webSettings = webView.settings
        webSettings.builtInZoomControls = true
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.domStorageEnabled = true
        webSettings.allowFileAccessFromFileURLs = true
        webSettings.mediaPlaybackRequiresUserGesture = false
        // Pages are always fetched from the network, never from the cache.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback is tied to viewLifecycleOwner, so it is removed when the view is destroyed.
        // Because it is created enabled, it takes every back press while the view exists.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, buttonBackCallback)
    }

    private val buttonBackCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Handle back button logic here
            if(requireView().findViewById<WebView>(R.id.webview).canGoBack()) {
                requireView().findViewById<WebView>(R.id.webview).goBack()
            } else {
                view?.let { Navigation.findNavController(it).navigate(R.id.menu_home) }
            }

        }
    }

    /**
     * requireView throws if the fragment has no view yet, so call this only after onCreateView.
     */
    internal fun setWebViewClient() {
        mWebViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Resolved from Koin each time a link is clicked.
                val networkInfoProvider by inject<NetworkInfoProvider>()
                if (!networkInfoProvider.isNetworkAvailable()) {
                    // Offline, an http or https link is cancelled by returning true and a toast is
                    // shown. An "zenmetix:" link opens feedback, and the WebView does not load it.
                    if (url.startsWith("http")) {
                        // Ah, an external link!
                        showOfflineToast(view)
                        return true
                    } else if (url.startsWith("zenmetix:")) {
                        findNavController().navigate(R.id.menu_feedback)
                        return true
                    }
                }
                // A separate check through the overridable isNetworkAvailable, which asks
                // ConnectivityManager. A link ending in ".pdf" is handed to PdfViewActivity as the
                // "pdf_url" extra.
                if (!isNetworkAvailable() && url.endsWith(".pdf")) {
                    val intent = Intent(context, PdfViewActivity::class.java)
                        .setType("application/pdf")
                    intent.putExtra("pdf_url", url)
                    startActivity(intent)
                    return false
                }
                if (url.contains(".pdf") && !url.contains(".google")) {
                    val googleDocsUrl =
                        "https://docs.google.com/gview?embedded=true&url=$url"
                    view.settings.javaScriptEnabled = true
                    view.loadUrl(googleDocsUrl)
                    // The viewer replaces the link, so the WebView does not load the link itself.
                    return true
                }
                return false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Hidden with INVISIBLE, so the progress bar keeps its layout space. A page that
                // finishes after the fragment's view is gone has nothing to hide.
                if(this@BaseWebFragment.view?.findViewById<ProgressBar>(R.id.progress_webview) != null) {
                    this@BaseWebFragment.requireView().findViewById<ProgressBar>(R.id.progress_webview).visibility = View.INVISIBLE
                }
            }
        }

        requireView().findViewById<WebView>(R.id.webview).setWebViewClient(mWebViewClient)
    }

    internal fun showOfflineToast(view: View) {
        val toast = Toast.makeText(view.context, R.string.offline, Toast.LENGTH_LONG)
        // A text toast has no view of its own from Android 11 (R) on, so it keeps the system look.
        toast.view?.let { toastView ->
            toastView.background.setColorFilter(resources.getColor(R.color.dark_grey), PorterDuff.Mode.SRC_IN)

            val text = toastView.findViewById<TextView>(android.R.id.message)
            text.setTextColor(resources.getColor(R.color.white))
        }

        toast.show()
    }

    protected open fun isNetworkAvailable(): Boolean {
        // Needs an attached activity. With activity null, the cast to the non-null
        // ConnectivityManager throws.
        val cm = activity
            ?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = cm.activeNetworkInfo
        // A network that is still connecting counts as available.
        return networkInfo != null && networkInfo.isConnectedOrConnecting
    }
    companion object{
        val TAG = BaseWebFragment::class.java.simpleName
    }
}
