/*
 * Shows donation content in one of two modes, picked by the INTERMEDIATE_DONATE_PAGE extra, which
 * defaults to false. When it is set, a confirmation layout appears, and its image and yes button
 * both log the same analytics event and then try to open the donation page; otherwise the donation
 * URL is loaded straight into the WebView.
 */
package org.zenmetix.donationscreen

import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import org.zenmetix.R
import org.zenmetix.kutils.AnalyticsHelper
import org.zenmetix.network.NetworkInfoProvider
import org.zenmetix.util.toast
import org.koin.android.ext.android.inject

class DonateHtmlActivity : HtmlActivity() {
  companion object {
    val TAG: String = DonateHtmlActivity::class.java.simpleName
  }

  private val networkInfo : NetworkInfoProvider by inject()
  private val analytics : AnalyticsHelper by inject()

  override fun onCreate(savedInstanceState: Bundle?) {
    // The theme is applied before super.onCreate so it takes effect for the views created
    // afterward.
    setTheme(R.style.AnimalHelpNowTheme)
    super.onCreate(savedInstanceState);
    // Show the intermediate confirmation screen instead of loading the donation page directly
    if (intent.getBooleanExtra("INTERMEDIATE_DONATE_PAGE", false)){
      setContentView(R.layout.activity_donate)
      Glide.with(this).load(R.drawable.bunnies_large).centerCrop().into(findViewById<ImageView>(R.id.donate_image))
      findViewById<ImageView>(R.id.donate_image).setOnClickListener {
        analytics.sendEvent(getString(R.string.donate_intention_confirmed_analytics))
        openDonationPage()
      }
      findViewById<AppCompatTextView>(R.id.yes_button).setOnClickListener {
        analytics.sendEvent(getString(R.string.donate_intention_confirmed_analytics))
        openDonationPage()
      }
    } else {
      findViewById<WebView>(R.id.webview).loadUrl(getUrl())
      setWebViewClient()
    }
    setTitle(R.string.menu_donate)
  }

  private fun openDonationPage() {
    // Offline taps show a long toast and open nothing.
    if (networkInfo.isNetworkAvailable())
      onDonateClick(false, applicationContext)
    else
      toast(R.string.network_error, true)
  }

  /**
   * Uses the inherited network check; when offline it returns an empty URL instead of the donation
   * address.
   */
  override fun getUrl(): String {
    return if (isNetworkAvailable()) {
      "https://donate.example/donate.php"
    } else {
      ""
    }
  }
}
