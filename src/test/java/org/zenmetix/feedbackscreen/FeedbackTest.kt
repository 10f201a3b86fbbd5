/*
 * Checks both feedback paths: the Feedback tab in MainActivity, whose form is mailed through a
 * chooser wrapping a SENDTO intent, and the older FeedbackActivity opened from a notification,
 * which sends with ACTION_SEND and then finishes. sendForm fills and submits the tab's form and
 * returns the chooser. The tests then read the mail body, whose location and user-action block
 * appears only when log consent is given, or act out the chooser's pick and the return to the app.
 * ApplicationContext and BaseActivity hold static state that the tests set, so tearDown clears the
 * location.
 */
package org.zenmetix.feedbackscreen

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentSender
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.location.Location
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.navigation.findNavController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboIntentSender
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.zenmetix.ApplicationContext
import org.zenmetix.R
import org.zenmetix.TestSupport
import org.zenmetix.TestSupport.app
import org.zenmetix.activity.BaseActivity
import org.zenmetix.activity.FeedbackActivity
import org.zenmetix.activity.MainActivity
import org.zenmetix.notifications.NotificationController

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    @After
    fun tearDown() {
        // The location is static and one test sets it, so it is cleared before the next test can
        // read it.
        ApplicationContext.location = null
        stopKoin()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the Feedback tab with a mail app installed, fills the form and sends it. */
    private fun sendForm(activity: MainActivity, consent: Boolean): Intent {
        // Registers a mail app for a mailto SENDTO intent, so that intent resolves while the form
        // is sent.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail.example"; name = "Compose" } })
        activity.findViewById<View>(R.id.menu_feedback).performClick()
        idle()
        activity.findViewById<RadioButton>(R.id.helpful_yes).performClick()
        activity.findViewById<TextView>(R.id.description_field).text = "A fawn alone"
        activity.findViewById<TextView>(R.id.improve_field).text = "More maps"
        if (consent) activity.findViewById<RadioButton>(R.id.log_yes).performClick()
        activity.findViewById<View>(R.id.submit_button).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser
    }

    @Test
    fun feedbackTabMailsTheFormAndReturnsHomeWithThanks() {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val controller = TestSupport.startMainActivity()
        val activity = controller.get()
        val chooser = sendForm(activity, consent = false)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(listOf("feedback@mail.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Animal Help Now was helpful.\n"))

        // A mail app is picked in the chooser, which reports it to the receiver the manifest
        // declares (Robolectric registers no manifest receivers from the resources apk), then the
        // user comes back.
        val sender = chooser.getParcelableExtra<IntentSender>(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER)
        // The chooser reports the pick through a PendingIntent, and its saved intent names the
        // receiver component.
        val picked = shadowOf((sender as RoboIntentSender).pendingIntent).savedIntent
        val receiver = app.packageManager.getReceiverInfo(picked.component!!, 0)
        (Class.forName(receiver.name).newInstance() as BroadcastReceiver).onReceive(app, picked)
        // Pausing and resuming acts out leaving for the mail app and coming back; after the resume
        // the app is expected to be on the home tab with the thanks dialog shown.
        controller.pause().resume()
        idle()
        assertEquals(R.id.menu_home, activity.findNavController(R.id.nav_host_fragment).currentDestination!!.id)
        val thanks = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.feedback_thanks_alert_message),
            thanks.findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun feedbackBodyCarriesLocationAndActionsOnlyWithConsent() {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = TestSupport.startMainActivity().get()
        val version = ApplicationContext.getFormattedVersionInfo(app)
        val tail = "\nMost recent DB info: null\n\n" + ApplicationContext.getFormattedUpdatesInfo(app)
        // Without consent the body is the helpful answer, both fields and the version line,
        // followed by tail.
        val form = "Animal Help Now was helpful.\nDescription:\nA fawn alone\n\nAdditional Information:\nMore maps\n\n$version"
        var body = sendForm(activity, consent = false).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            .getStringExtra(Intent.EXTRA_TEXT)
        assertEquals(form + tail, body)

        // Static state read while the body is built: no address and a GPS fix not set by the user,
        // so the location line uses the raw coordinates.
        ApplicationContext.address = null
        ApplicationContext.isLocationSetByUser = false
        ApplicationContext.location = Location("gps").apply { latitude = 39.5; longitude = -105.25 }
        // sUserActions is a shared static collection, and the body embeds its string form as is.
        BaseActivity.sUserActions.add("Resources tapped")
        body = sendForm(activity, consent = true).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            .getStringExtra(Intent.EXTRA_TEXT)
        assertEquals(form + "\n---------------------------\nPlease retain the information below in your email." +
            "\nLocation: lat(39.5), long(-105.25)\nLocation Set By User: false\nUser Actions: " +
            BaseActivity.sUserActions + tail, body)
    }

    @Test
    fun feedbackNotificationOpensTheOlderFormThatSendsItself() {
        // Posts the feedback notification, which is then read back under id 3 to get its content
        // intent.
        NotificationController(app).notifyFeedback()
        val nm = shadowOf(app.getSystemService(android.app.NotificationManager::class.java))
        val open = shadowOf(nm.getNotification(3).contentIntent).savedIntent
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java, open).setup().get()
        activity.findViewById<RadioButton>(R.id.helpful_no).performClick()
        activity.findViewById<TextView>(R.id.description).text = "Late at night"
        activity.findViewById<RadioButton>(R.id.log_yes).performClick()
        // Walks the view tree depth first for a Button whose text is the send string; the first
        // match wins, and null means none was found.
        fun find(v: View): Button? = if (v is Button && v.text == app.getString(R.string.feedback_send)) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(activity.window.decorView)!!.performClick()

        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, mail.action)
        // The older form mails a different address and names the app differently in the body.
        assertEquals(listOf("feedback@critteraid.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(body.startsWith("Critter Aid was not helpful.\nDescription:\nLate at night\n"))
        assertTrue(activity.isFinishing)
    }
}
