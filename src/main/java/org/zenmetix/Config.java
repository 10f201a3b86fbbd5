/*
 * Groups app-wide constants into nested static classes by concern: feedback email text, asset
 * filenames, location thresholds, search radii, web and bundled-asset URLs, analytics keys, intent
 * extra keys and activity request codes. Every value is a compile-time or simple constant
 * expression. Several web URLs are built from RESOURCE_URL, so changing that base moves every
 * resources anchor with it. BaseActivity and FeedbackActivity read the feedback strings and the
 * USER_ACTIONS extra key, and WebviewActivity compares incoming URLs against the *_WEB_URL values
 * to pick the matching *_LOCAL_URL when offline.
 */
package org.zenmetix;

import android.text.format.DateUtils;

/**
 * App-level configuration.
 */
public class Config {

    public static final class app {
        public static final String EMAIL = "info@critteraid.example";
    }

    public static final class feedback {
        public static final boolean ADD_FEEDBACK_FOOTER = true;
        /**
         * BaseActivity appends this and FEEDBACK_RESOURCES_TAPPED to its shared user-action list
         * when the About or Resources screens are opened, so they show up in the action list of a
         * feedback email.
         */
        public static final String FEEDBACK_ABOUT_TAPPED = "About tapped";
        public static final String FEEDBACK_ADDITIONAL = "Additional Information:";
        public static final String FEEDBACK_DESCRIPTION = "Description:";
        public static final String FEEDBACK_EMAIL = "feedback@critteraid.example";
        /**
         * FeedbackActivity writes exactly one of FEEDBACK_HELPFUL, FEEDBACK_NOT_HELPFUL or
         * FEEDBACK_UNSPECIFIED as the first line of the email body, chosen by the helpful radio
         * group.
         */
        public static final String FEEDBACK_HELPFUL = "Critter Aid was helpful.";
        public static final String FEEDBACK_LOG_INFO =
                "Please retain the information below in your email.";
        public static final String FEEDBACK_MOST_RECENT_RECORD = "Most recent DB info: ";
        public static final String FEEDBACK_NOT_HELPFUL = "Critter Aid was not helpful.";
        public static final String FEEDBACK_RESOURCES_TAPPED = "Resources tapped";
        public static final String FEEDBACK_SUBJECT = "Feedback/Comments Submitted via CritterAid Android App";
        public static final String FEEDBACK_UNSPECIFIED = "Critter Aid was helpful: Not answered.";
        public static final String FEEDBACK_USER_ACTION_HEADER = "User Actions: ";
    }

    public static final class filenames {
        @Deprecated
        public static final String DECISION_TREE = "Decision Tree.xml";
        public static final String WILDLIFE_DECISION_TREE = "National Wildlife Tree.xml";
    }

    public static final class hours {
        public static final String HOURS_24x7 = "M-U 0-24";
        public static final String OPEN_24x7 = "24 hours a day, 7 days a week";
    }

    public static final class image {
        public static final int MAX_LONG_DIMENSION = 1600;
    }

    public static final class location {

        public static final int LOCATION_ACCURACY_M = 96;

        /**
         * 30 * 1000 is 30,000 ms.
         */
        public static final int MIN_LOCATION_TIME_MS = 30 * 1000; // 30 seconds

        public static final int MIN_LOCATION_DISTANCE_M = 500;

        /**
         * Numerically half of LOCATION_ACCURACY_M (96 / 2 = 48).
         */
        public static final int ACCURACY_DELTA_SIGNIFICANCE_M = 48;

        /**
         * 5 minutes is 5 * 60,000 = 300,000 ms, a long because DateUtils.MINUTE_IN_MILLIS is a
         * long.
         */
        public static final long BEST_LOCATION_TIME_DELTA_MS = 5 * DateUtils.MINUTE_IN_MILLIS;
    }

    public static final class misc {
        /**
         * The product is computed as a long because DateUtils.DAY_IN_MILLIS is a long: 14 days is
         * 1,209,600,000 ms.
         */
        public static final long MILLIS_BETWEEN_BRANCH_WARNINGS = 14 * DateUtils.DAY_IN_MILLIS;
    }

    public static final class prefs {

        public static final String SEEN_LOCATION_WARNING = "locationWarning";
    }

    public static final class search {
        /**
         * Radii are in miles; the expanded radius of 500.0 is twice the normal 250.0.
         */
        public static final double MAX_SEARCH_RADIUS_MI = 250.0d;
        public static final double MAX_EXPANDED_SEARCH_RADIUS_MI = 500.0d;
    }

    public static final class urls {
        public static final String CONFIG_URL =
                "https://critteraid.example/config/config_android.json";
        public static final String SERVER_URL = "https://critteraid.example/iphone";
        public static final String RESOURCE_URL =
                "https://critteraid.example/mobile/resources.php";
        public static final String RESOURCE_LOCAL_URL =
                "file:///android_asset/Resources.html";
        /**
         * Equal to RESOURCE_URL with no anchor. When offline, WebviewActivity maps the bare
         * resources page to the #outsidecolo anchor of the bundled page.
         */
        public static final String OUTSIDECOLO_WEB_URL =
                RESOURCE_URL;
        public static final String OUTSIDECOLO_LOCAL_URL =
                "file:///android_asset/Resources.html#outsidecolo";
        /**
         * Each *_WEB_URL pairs with a *_LOCAL_URL carrying the same fragment on the bundled
         * Resources.html. WebviewActivity matches these by exact string equality, so both halves
         * of a pair must change together.
         */
        public static final String EVAC_WEB_URL =
                RESOURCE_URL + "#evac";
        public static final String EVAC_LOCAL_URL =
                "file:///android_asset/Resources.html#evac";
        public static final String WILDLIFE_CONFLICT_WEB_URL =
                RESOURCE_URL + "#wildlifeconflict";
        public static final String WILDLIFE_CONFLICT_LOCAL_URL =
                "file:///android_asset/Resources.html#wildlifeconflict";
        public static final String WILDLIFE_EMERGENCY_WEB_URL =
                RESOURCE_URL + "#maintocwildemerg";
        public static final String WILDLIFE_EMERGENCY_LOCAL_URL =
                "file:///android_asset/Resources.html#maintocwildemerg";

        public static final String ABOUT_URL =
                "https://critteraid.example/mobile/about.php";
        public static final String ABOUT_LOCAL_URL =
                "file:///android_asset/About.html";
        public static final String DONATE_URL =
                "https://critteraid.example/donate.php";

        /**
         * The target document URL is concatenated directly after the trailing url= parameter.
         */
        public static final String PDF_VIEWER_PREFIX_URL =
                "https://docs.google.com/gview?embedded=true&url=";
    }

    public static final class analytics {
        public static final class firebaseZenmeTix {
            public static final String ZENMETIX_DATA = "ZenmeTixAnalyticsData";
            public static final String ZENMETIX_EVENT = "ZenmeTixAnalyticsEvent";
        }
        public static final class action {
            public static final String PHONE_DIALED = "Phone";
            public static final String HELPER_FACEBOOK = "Facebook";
            public static final String HELPER_WEBSITE = "Website";
        }
    }

    public static final class extra {
        /**
         * Intent extra keys are namespaced under the app package. USER_ACTIONS carries the text of
         * BaseActivity.sUserActions to FeedbackActivity.
         */
        public static final String ADDRESS = "org.zenmetix.extra.address";
        public static final String BRANCH = "org.zenmetix.extra.branch";
        public static final String DETAIL = "org.zenmetix.extra.detail";
        public static final String HELPERS = "org.zenmetix.extra.helpers";
        public static final String LOCATION = "org.zenmetix.extra.location";
        public static final String MANUAL_LOCATION = "org.zenmetix.extra.manual_location";
        public static final String LOCATION_IS_SET_BY_USER =
                "org.zenmetix.extra.locationIsSetByUser";
        public static final String USER_ACTIONS = "org.zenmetix.extra.user_actions";
    }

    // activity request identifiers
    public static final class activity {
        /**
         * The two request codes are distinct, so a result handler can tell which launched screen
         * is answering.
         */
        public static final int LOCATION_SETTER_ACTIVITY_ID = 10000;
        public static final int ENABLE_LOCATION_ACTIVITY_ID = 10001;
    }
}
