/*
 * Collects whether the app helped, a description and extra text, then on submit sends a plain-text
 * ACTION_SEND email to the feedback address and closes the screen. getFormattedFeedback builds the
 * body from the form fields plus version, database date and update text from ApplicationContext.
 * Location details and the user-action text, which arrives through the USER_ACTIONS extra from
 * BaseActivity.onFeedbackClick, are added only when the user picks the log option.
 */
package org.zenmetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import org.zenmetix.ApplicationContext;
import org.zenmetix.Config;
import org.zenmetix.R;

/**
 * Feedback activity, for sending email feedback from the user.
 */

@Deprecated
public class FeedbackActivity extends BaseActivity {

    /**
     * Null when the activity is started without the extra; appending a null String writes the text
     * "null".
     */
    private String mUserActions;

    private String getFormattedFeedback() {
        StringBuffer buf = new StringBuffer();
        RadioGroup rg = findViewById(R.id.helpful);
        // An unanswered group returns -1, which matches neither id and falls through to the
        // unspecified text.
        if (rg.getCheckedRadioButtonId() == R.id.helpful_yes) {
            buf.append(Config.feedback.FEEDBACK_HELPFUL);
        } else if (rg.getCheckedRadioButtonId() == R.id.helpful_no) {
            buf.append(Config.feedback.FEEDBACK_NOT_HELPFUL);
        } else {
            buf.append(Config.feedback.FEEDBACK_UNSPECIFIED);
        }
        buf.append("\n");

        buf.append(Config.feedback.FEEDBACK_DESCRIPTION);
        buf.append("\n");
        TextInputEditText edt = findViewById(R.id.description);
        buf.append(edt.getText());
        buf.append("\n\n");

        buf.append(Config.feedback.FEEDBACK_ADDITIONAL);
        buf.append("\n");
        edt = findViewById(R.id.additional);
        buf.append(edt.getText());
        buf.append("\n\n");

        buf.append(ApplicationContext.getFormattedVersionInfo(this));

        rg = findViewById(R.id.log);
        // Location and actions are added only when the log option is chosen. The newline after
        // this block is appended in both cases, which keeps the spacing before the database line.
        if (rg.getCheckedRadioButtonId() == R.id.log_yes) {
            buf.append(ApplicationContext.getUserLocationBody());
            buf.append("\n");

            // add user actions
            buf.append(Config.feedback.FEEDBACK_USER_ACTION_HEADER);
            buf.append(mUserActions);
        }
        buf.append("\n");

        buf.append(Config.feedback.FEEDBACK_MOST_RECENT_RECORD);
        buf.append(ApplicationContext.getLastModifiedDate());
        buf.append("\n\n");

        buf.append(ApplicationContext.getFormattedUpdatesInfo(this));

        return buf.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so BaseActivity's onCreate finds this layout's
        // bottom navigation and donate button.
        setContentView(R.layout.activity_feedback);
        super.onCreate(savedInstanceState);
        setTitle(R.string.menu_feedback);

        ((TextView) findViewById(R.id.version_info))
                .setText(ApplicationContext.getFormattedVersionInfo(this));
        mUserActions = getIntent().getStringExtra(Config.extra.USER_ACTIONS);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks the fourth navigation item by position, so this depends on the order of the
        // menu's items.
        bottomNavigation.getMenu().getItem(3).setChecked(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    public void onSubmitClick(View view) {
        // build the email intent & fire, then close this screen
        Intent intent = new Intent();
        // No chooser is built; the system resolves which app receives the plain-text message. The
        // form closes as soon as the launch request is made.
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, Config.feedback.FEEDBACK_SUBJECT);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{Config.feedback.FEEDBACK_EMAIL});
        intent.putExtra(Intent.EXTRA_TEXT, getFormattedFeedback());
        startActivity(intent);
        finish();
    }
}
