/*
 * Shared base for the app's screens. onCreate makes sure the process-wide user-action list exists
 * and turns on the action-bar up arrow. If the layout holds them, onCreate also wires the bottom
 * navigation to the home, resources, feedback and about handlers, and the donate button to
 * onDonateClick. Those views are looked up by id inside onCreate, so a subclass's layout is seen
 * only if setContentView runs before super.onCreate. The resources and about handlers record taps
 * in sUserActions, and onFeedbackClick passes that list as text to FeedbackActivity. The three
 * dialog helpers all funnel into one builder method.
 */
package org.zenmetix.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.util.ArrayList;
import java.util.Objects;

import org.zenmetix.ApplicationContext;
import org.zenmetix.Config;
import org.zenmetix.R;
import org.zenmetix.donationscreen.DonateHtmlActivity;
import org.zenmetix.web.AboutHtmlActivity;
import org.zenmetix.web.ResourceHtmlActivity;

/**
 * Base Activity that keeps the user's actions and location, and wires up the bottom navigation,
 * the donate button and simple message dialogs.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public static final String TAG = "BaseActivity";
    public static final String CATEGORY_NAME = "CATEGORY_NAME";
    public static final String INTERMEDIATE_DONATE_PAGE = "INTERMEDIATE_DONATE_PAGE";
    /**
     * Static, so one list is shared by every screen in the process and outlives any single
     * activity. It is created lazily in onCreate, so the methods that add to it assume some
     * BaseActivity has already run onCreate.
     */
    public static ArrayList<String> sUserActions;
    public Address mAddress;
    public Location mCurrentLocation;
    protected BottomNavigationView bottomNavigation;
    protected ExtendedFloatingActionButton fab;
    // True if the location was set by the user.
    protected boolean mIsLocationSetByUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // guarantee the user action array list exists, so it can allways be written to
        if (null == sUserActions) {
            sUserActions = new ArrayList<>();
        }

        // make the action bar's home icon clickable
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // Null when the current layout has no such view, or when no content view has been set yet;
        // the null checks let layouts without navigation or a donate button reuse this class.
        bottomNavigation = findViewById(R.id.bottom_navigation);
        if(bottomNavigation != null) {
            bottomNavigation.setOnNavigationItemSelectedListener(
                    item -> {
                        // Every path returns true, including ids not listed, so whichever item is
                        // tapped is shown as selected.
                        switch (item.getItemId()) {
                            case R.id.menu_home:
                                onHomeClick();
                                return true;
                            case R.id.menu_resources:
                                onResourcesClick(true);
                                return true;
                            case R.id.menu_feedback:
                                onFeedbackClick();
                                return true;
                            case R.id.menu_about:
                                onAboutClick();
                                return true;
                        }
                        return true;
                    });
        }
        fab = findViewById(R.id.fab_donate);
        if (fab != null) {
            // Network state is checked only once, at creation. INVISIBLE hides the button but
            // keeps its layout space.
            if(!isNetworkAvailable()) {
                fab.setVisibility(View.INVISIBLE);
            } else {
                fab.setVisibility(View.VISIBLE);
            }
            // Collapses the extended button to its icon-only form.
            fab.shrink();
            fab.setOnClickListener(view -> onDonateClick(true, this));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // respond to menu item selection
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public void onFeedbackClick() {
        Intent intent = new Intent(this, FeedbackActivity.class);
        // Falls back to the app-wide location and address only when this screen has none. These
        // values stay on this activity; the intent carries only the user-action text.
        if (null == mCurrentLocation)
            mCurrentLocation = ApplicationContext.getLocation();
        if (null == mAddress)
            mAddress = ApplicationContext.getAddress();
        // ArrayList.toString gives bracketed, comma-separated text, for example "[Resources
        // tapped, About tapped]".
        intent.putExtra(Config.extra.USER_ACTIONS, sUserActions.toString());
        // With CLEAR_TOP alone, an existing FeedbackActivity in the task is closed and recreated,
        // so the new instance reads the current action text.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void onHomeClick() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP closes the screens above an existing MainActivity and hands it
        // the intent instead of recreating it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    public void onMainClick() {
        // Builds the same intent as onHomeClick.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * The intent is built with the given context but started from this activity. The flag travels
     * under INTERMEDIATE_DONATE_PAGE; the donate button always passes true.
     */
    public void onDonateClick(boolean isInterMediatePage, Context context) {
        Intent intent = new Intent(context, DonateHtmlActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(BaseActivity.INTERMEDIATE_DONATE_PAGE, isInterMediatePage);
        startActivity(intent);
    }

    /**
     * analyticFlag is forwarded as SHOULD_SEND_RESOURCE_ANALYTICS; the bottom navigation passes
     * true. The tap is recorded after the launch request.
     */
    public void onResourcesClick(boolean analyticFlag) {
        Intent intent = new Intent(this, ResourceHtmlActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("RESOURCE_NAME", getString(R.string.resources_analytics));
        intent.putExtra("SHOULD_SEND_RESOURCE_ANALYTICS", analyticFlag);
        startActivity(intent);
        sUserActions.add(Config.feedback.FEEDBACK_RESOURCES_TAPPED);
    }

    public void onAboutClick() {
        Intent intent = new Intent(this, AboutHtmlActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        sUserActions.add(Config.feedback.FEEDBACK_ABOUT_TAPPED);
    }

    protected boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; a connection still being
        // set up also counts as available.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * A titleId of 0 means no title. 0 is never a valid resource id, so getString(0) would throw.
     */
    protected void showSimpleMessageDialog(int titleId, int messageId) {
        if (titleId == 0) {
            showSimpleMessageDialog(null, getString(messageId), null, null);
        } else {
            showSimpleMessageDialog(getString(titleId), getString(messageId), null, null);
        }
    }

    /**
     * This public form never closes the activity.
     */
    public void showSimpleMessageDialog(CharSequence title, CharSequence message,
            @Nullable DialogInterface.OnDismissListener onDismiss,
            @Nullable DialogInterface.OnClickListener listener) {
        showSimpleMessageDialog(title, message, false, onDismiss, listener);
    }


    /**
     * When finish is true, both the OK button and any dismissal close the activity and onDismiss
     * is not installed. When finish is false, onDismiss is used as given.
     */
    protected void showSimpleMessageDialog(CharSequence title, CharSequence message,
            boolean finish,
            @Nullable DialogInterface.OnDismissListener onDismiss,
            @Nullable DialogInterface.OnClickListener listener) {

        // initialize the builder
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this,
                R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog_Centered);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        // The caller's listener runs before finish(), so it still sees a live activity.
        builder.setPositiveButton(R.string.ok, (dialog, id) -> {
            if (listener != null) {
                listener.onClick(dialog, id);
            }
            if (finish) {
                finish();
            }
        });
        Dialog dialog = builder.create();
        if (finish) {
            dialog.setOnDismissListener(dialog1 -> finish());
        } else {
            dialog.setOnDismissListener(onDismiss);
        }
        // The message TextView is looked up only after show(). requireNonNull throws if the dialog
        // layout has no android.R.id.message. LinkMovementMethod then makes links in a spanned
        // message tappable.
        dialog.show();

        // make the message's links actually work
        Objects.requireNonNull((TextView) dialog.findViewById(android.R.id.message))
                .setMovementMethod(LinkMovementMethod.getInstance());
    }
}
