/*
 * Adds a helper to the device's contacts as a single ContentProvider batch. The batch first
 * inserts a raw contact, then data rows for the name, each phone that is not blank, and the
 * e-mail; each data row points back to the raw contact through `dataRow`. The result is reported
 * as a Boolean instead of an exception.
 */
package org.zenmetix.kutils

import android.content.ContentProviderOperation
import android.content.Context
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import org.zenmetix.R
import org.zenmetix.repository.room.entities.AnimalHelper
import timber.log.Timber

/**
 * Writes helpers into the device's contacts. The caller must hold WRITE_CONTACTS.
 */
class PhoneContactsHelper(private val context: Context) {

    /**
     * Inserts one contact with the helper's name, its non-blank phones and its e-mail. Returns
     * false when the contacts provider refuses the batch.
     */
    fun addContact(helper: AnimalHelper): Boolean {
        // This raw contact must stay at index 0, because every data row back-references that
        // position for its RAW_CONTACT_ID. It is created with no account.
        val ops = arrayListOf(
            ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build(),
            dataRow(StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DISPLAY_NAME, helper.name)
                .build()
        )
        // Blank or null numbers are skipped. For example, with a phone and an after-hours phone
        // but a blank alternate, two phone rows are added. Only the after-hours row gets a label,
        // because it uses TYPE_CUSTOM.
        listOf(
            Triple(helper.phone, Phone.TYPE_WORK, null),
            Triple(helper.alterPhone, Phone.TYPE_OTHER, null),
            Triple(helper.afterHoursPhone, Phone.TYPE_CUSTOM, context.getString(R.string.after_hours_phone))
        ).filter { !it.first.isNullOrBlank() }.forEach { (number, type, label) ->
            ops.add(
                dataRow(Phone.CONTENT_ITEM_TYPE)
                    .withValue(Phone.NUMBER, number)
                    .withValue(Phone.TYPE, type)
                    .withValue(Phone.LABEL, label)
                    .build()
            )
        }
        // No e-mail row is written when the address is null or blank.
        if (!helper.email.isNullOrBlank()) {
            ops.add(
                dataRow(Email.CONTENT_ITEM_TYPE)
                    .withValue(Email.ADDRESS, helper.email)
                    .withValue(Email.TYPE, Email.TYPE_WORK)
                    .build()
            )
        }

        // Any exception from applyBatch is logged and turned into false.
        return try {
            context.contentResolver.applyBatch(ContactsContract.AUTHORITY, ops)
            true
        } catch (e: Exception) {
            Timber.e(e, "addContact: ")
            false
        }
    }

    // A data row of the raw contact inserted first in the batch.
    private fun dataRow(mimeType: String) =
        ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
            .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
            .withValue(ContactsContract.Data.MIMETYPE, mimeType)
}
