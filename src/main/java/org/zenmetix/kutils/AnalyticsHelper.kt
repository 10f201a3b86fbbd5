/*
 * Logs an event's category, action and label to logcat and, when BuildConfig.GAF is set, sends
 * them to Firebase Analytics as one pipe-joined string under a single fixed event name.
 */
package org.zenmetix.kutils

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import com.google.firebase.analytics.FirebaseAnalytics

import org.zenmetix.BuildConfig

class AnalyticsHelper(context: Context) {
    private val tag = this::class.simpleName
    private var firebase: FirebaseAnalytics


    init {
        firebase = FirebaseAnalytics.getInstance(context)
    }


    fun sendEvent(category: String, action: String = "", label: String = "") {
        Log.d(tag, "sendEvent category: $category")
        Log.d(tag, "sendEvent action: $action")
        Log.d(tag, "sendEvent label: $label")

        if (BuildConfig.GAF) {
            val bundle = Bundle()
            // Empty defaults are kept, so sendEvent("share") sends "share||" and the string always
            // holds three fields.
            val fields = arrayOf(category, action, label)
            val joined = TextUtils.join("|", fields)
            Log.d(tag, "sending analytics event: $joined")
            bundle.putString("ZenmeTixAnalyticsData", joined)
            firebase.logEvent("ZenmeTixAnalyticsEvent", bundle)
        }

    }

}
