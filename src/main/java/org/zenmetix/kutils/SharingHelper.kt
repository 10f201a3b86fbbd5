/*
 * Builds Android share intents for email, SMS and a photo text message, and starts them through
 * the stored Context. shareByEmail and shareBySMS return true once an activity was started and
 * false when no app resolves the intent. sendPhotoByText returns false when starting the chooser
 * throws. getEmailToHelperIntent only builds the intent and returns it for the caller to start.
 */
package org.zenmetix.kutils

import android.content.Context
import android.content.Intent
import android.net.Uri

class SharingHelper(private val context: Context) {
    fun shareByEmail(cc: Array<String>, subject: String, body: String) : Boolean {
        val email = Intent(Intent.ACTION_SEND)
        email.apply {
            // Starting an activity from a Context that is not an Activity requires NEW_TASK.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            type = "application/text"
            setType("text/plain")
            putExtra(Intent.EXTRA_CC, cc)
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, body)
        }
        // Checking resolveActivity first avoids an ActivityNotFoundException when no app can
        // handle the intent.
        return if (email.resolveActivity(context.packageManager) != null) {
            context.startActivity(email)
            true
        } else {
            false
        }
    }

    fun shareBySMS(body: String): Boolean {
        val smsIntent = Intent(Intent.ACTION_VIEW)
        smsIntent.apply {
            // An empty smsto: URI opens the messaging app with no recipient filled in.
            data = Uri.parse("smsto:")
            putExtra("sms_body", body)
        }
        return if(smsIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(smsIntent)
            true
        } else {
            false
        }

    }

    fun getEmailToHelperIntent(recipients: Array<String>, cc: Array<String>, subject: String, body: String, photoUri: Uri? = null): Intent {
        val email = Intent(Intent.ACTION_SEND)
        email.type = TYPE
        email.putExtra(Intent.EXTRA_EMAIL, recipients)
        email.putExtra(Intent.EXTRA_CC, cc)
        email.putExtra(Intent.EXTRA_TEXT, body)
        email.putExtra(Intent.EXTRA_SUBJECT, subject)
        email.putExtra(Intent.EXTRA_STREAM, photoUri)

        // With an attachment the intent opens as a new document, and without one as a new task.
        if (photoUri != null) {
            email.putExtra(Intent.EXTRA_STREAM, photoUri)
            email.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        } else {
            email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        return email
    }

    fun sendPhotoByText(photoUri: Uri, phoneTo: String, body: String): Boolean {
        val sendPhotoIntent =  Intent(Intent.ACTION_SEND)
        sendPhotoIntent.putExtra(Intent.EXTRA_STREAM, photoUri)
        sendPhotoIntent.putExtra("sms_body", body)
        sendPhotoIntent.type = "image/png"
        sendPhotoIntent.putExtra("address", phoneTo)
        sendPhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return try {
            // A chooser lets the user pick the app, and any exception is reported as false.
            context.startActivity(Intent.createChooser(sendPhotoIntent, "Animal Photo"))
            true
        } catch (e: Exception) {
            false
        }
    }

    companion object {
        const val TYPE = "message/rfc822"
    }
}
