// Stand-in for the Kotlin Android Extensions plugin's synthetic views of activity_html (the plugin
// cannot run in this build): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_html

import android.app.Activity
import android.webkit.WebView
import android.widget.ProgressBar
import org.zenmetix.R

val Activity.webview: WebView get() = findViewById(R.id.webview)
val Activity.progress_webview: ProgressBar get() = findViewById(R.id.progress_webview)
