/*
 * Hands mailto and tel links that a WebView would load off to the mail chooser or the dialer, and
 * passes page start and finish events to an optional listener. Both launchers catch
 * ActivityNotFoundException and show a short toast instead of crashing. All other URLs load in the
 * WebView as usual.
 */
package org.zenmetix.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.util.Objects;

public class WebClient extends WebViewClient {

    private static final String TAG = "WebClient";
    private PageListener mPageListener;

    /**
     * Set through setPageListener. It receives page events only while one is set.
     */
    public interface PageListener{
        void onPageFinished(WebView view, String url);
        void onPageStarted(WebView view, String url);
    }

    private void launchMailActivity(Context context, String email) {

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        // EXTRA_EMAIL expects a String array, so the single address is wrapped in one.
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        try {
            context.startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(
                    context,
                    "Unable to send email - have you configured an email account?",
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    private void launchPhoneActivity(Context context, Uri tel) {
        try {
            // ACTION_VIEW on a tel Uri opens the dialer with the number filled in, without placing
            // the call.
            Intent phoneIntent = new Intent(Intent.ACTION_VIEW, tel);
            context.startActivity(phoneIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(
                    context,
                    "Unable to dial the number provided.",
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url){
        // With no listener set, the page events are dropped.
        if(mPageListener != null){
            mPageListener.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon){
        if(mPageListener != null){
            // The favicon is not passed on to the listener.
            mPageListener.onPageStarted(view, url);
        }
    }

    public void setPageListener(PageListener listener){
        this.mPageListener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);

        // Objects.equals allows a null scheme, which Uri returns for relative URLs.
        if (Objects.equals(uri.getScheme(), "mailto")) {
            // The scheme-specific part is the text after "mailto:", passed on as the recipient.
            launchMailActivity(view.getContext(), uri.getSchemeSpecificPart());
            return true;
        } else {
            if ("tel".equals(uri.getScheme())) {
                launchPhoneActivity(view.getContext(), uri);
                // The dialer takes the tel link, so the WebView does not load it.
                return true;
            }
            // Returning false leaves loading to the WebView.
            return false;
        }

    }
}
