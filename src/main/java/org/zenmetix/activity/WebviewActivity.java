/*
 * Shows the page named by the starting intent's data in a WebView with JavaScript and zoom
 * controls, and WebClient's start and finish callbacks toggle the progress bar. Online, the URL
 * loads directly. Offline, only the four known resources URLs are mapped to anchors in the bundled
 * Resources.html, loaded by a Timer after 250 ms; any other URL loads nothing. loadUrl always
 * posts to the WebView, so calls from the timer thread run on the UI thread. The timer is
 * cancelled in onDestroy.
 */
package org.zenmetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Timer;
import java.util.TimerTask;

import org.zenmetix.Config;
import org.zenmetix.R;
import org.zenmetix.widget.WebClient;

/**
 * Webview activity that shows the page from the starting intent, falling back to bundled
 * resource pages when offline.
 */
public class WebviewActivity extends BaseActivity implements WebClient.PageListener {

    private static final String TAG = "WebviewActivity";

    protected WebView mWebView;
    // Cancelled when the screen is destroyed, so its thread does not outlive the screen.
    private Timer mTimer;

    protected boolean hasProgressBar() {
        return findViewById(R.id.progress_bar) != null;
    }

    protected void hideProgressBar() {
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        mWebView = findViewById(R.id.web_site);
        WebClient client = new WebClient();
        client.setPageListener(this);

        mWebView.setWebViewClient(client);
        WebSettings wvSettings = mWebView.getSettings();
        wvSettings.setJavaScriptEnabled(true);

        wvSettings.setBuiltInZoomControls(true);

        // Starts hidden; onPageStarted shows it again once a load begins.
        findViewById(R.id.progress_bar).setVisibility(View.GONE);

        mTimer = new Timer();
        final Intent startingIntent = getIntent();
        // With no data URI nothing is loaded and the page stays blank.
        if (startingIntent.getData() != null) {
            String url = startingIntent.getData().toString();
            if (isNetworkAvailable()) {
                loadUrl(url);
            } else if (url.equals(Config.urls.OUTSIDECOLO_WEB_URL)) {
                // TimerTask.run executes on the Timer's background thread, which is why loadUrl
                // hands the work to the WebView.
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        loadUrl(Config.urls.OUTSIDECOLO_LOCAL_URL);
                    }
                }, 250);
            } else if (url.equals(Config.urls.EVAC_WEB_URL)) {
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        loadUrl(Config.urls.EVAC_LOCAL_URL);
                    }
                }, 250);
            } else if (url.equals(Config.urls.WILDLIFE_CONFLICT_WEB_URL)) {
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        loadUrl(Config.urls.WILDLIFE_CONFLICT_LOCAL_URL);
                    }
                }, 250);
            } else if (url.equals(Config.urls.WILDLIFE_EMERGENCY_WEB_URL)) {
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        loadUrl(Config.urls.WILDLIFE_EMERGENCY_LOCAL_URL);

                    }
                }, 250);
            }
        }

        // report a desktop Safari user agent
        wvSettings.setUserAgentString(
                "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_3; en-us) AppleWebKit/533.16 "
                        + "(KHTML, like Gecko) Version/5.0 Safari/533.16");
    }

    private void loadUrl(final String url) {
        // A WebView must be driven from the thread that created it; posting moves both the
        // immediate and the timer-driven loads onto the UI thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(url);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Cancelling drops any fallback load still pending, so its background thread does not
        // outlive the screen.
        mTimer.cancel();
        super.onDestroy();
    }

    // listener for back key press
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's own history; only when there is none does normal
        // back handling close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // The check lets subclasses whose layout lacks a progress bar use these callbacks
        // unchanged.
        if (hasProgressBar()) {
            hideProgressBar();
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url) {
        if (hasProgressBar()) {
            showProgressBar();
        }
    }

    protected void showProgressBar() {
        findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
    }
}
