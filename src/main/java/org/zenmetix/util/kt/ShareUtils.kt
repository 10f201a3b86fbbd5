/*
 * Builds plain-text share messages describing AnimalHelper records, either for one helper or for a
 * list. Both entry points start with sharedPreamble (disclaimers, date, time, the user's address
 * and an optional filter), then append sharedHelperInfo for each helper. They also compare the
 * state resolved from the address's adminArea with each helper's state to add out-of-state
 * warnings. All labels come from string resources, so the wording follows the active locale.
 */
package org.zenmetix.util.kt

import android.content.Context
import android.location.Address
import android.text.TextUtils
import org.zenmetix.R
import org.zenmetix.locationdata.State
import org.zenmetix.repository.room.entities.AnimalHelper
import org.zenmetix.util.Utils
import org.zenmetix.util.buildContactNameString
import org.zenmetix.util.nullSafe

/**
 * The single-helper message uses a null filter, so the preamble has no animal-type line. The
 * other-state warning at the end is added for any helper whose state differs, agencies included,
 * unlike in the list version.
 */
fun makeSharedHelperString(helper: AnimalHelper,
                           address: Address?,
                           context: Context): String {
    val resources = context.resources

    val sb = StringBuilder()

    val currentState = State.valueOfName(address?.adminArea)


    // Preamble
    sb.append(sharedPreamble(address, null, context    ))
    sb.append(sharedHelperInfo(helper, context))

    if (currentState.abbreviation != helper.state) {
        sb.append(resources.getString(R.string.share_other_state_warn))
    }

    return sb.toString()
}

/**
 * Emits one labelled line for each field that has content, each ending in a newline. Empty fields
 * are skipped, except location and hours, which always produce a line.
 */
private fun sharedHelperInfo(helper: AnimalHelper,
                             context: Context): String {
    val sb = StringBuilder()
    val resources = context.resources

    // Name
    if (!TextUtils.isEmpty(helper.name)) {
        sb.append(resources.getString(R.string.share_name))
        sb.append(helper.name)
        sb.append("\n")
    }

    // Contact
    if (helper.displayContactName && (!TextUtils.isEmpty(helper.contactFirst) || !TextUtils.isEmpty(helper.contactLast))) {
        sb.append(resources.getString(R.string.share_contact))
        sb.append(helper.buildContactNameString())
        sb.append("\n")
    }

    // Type
    if (!TextUtils.isEmpty(helper.getHelperTypeName(context))) {
        sb.append(resources.getString(R.string.share_type))
        sb.append(helper.getHelperTypeName(context))
        sb.append("\n")
    }

    // Location
    if (helper.displayAddress && !TextUtils.isEmpty(helper.formattedAddress)) {
        sb.append(resources.getString(R.string.share_location))
        sb.append(helper.formattedAddress)
        sb.append("\n")
    } else {
        if (helper.isAgency) {
            sb.append(resources.getString(R.string.share_location_jurisdiction))
        } else {
            sb.append(resources.getString(R.string.share_location))
        }
        sb.append(helper.getCityCountyStateCountry(context))
        sb.append("\n")
    }

    //Preferred contact
    if (!TextUtils.isEmpty(helper.preferredContact)) {
        sb.append(resources.getString(R.string.shared_preferred_contact))
        sb.append(resources.getString(R.string.share_prefer_blurb))
        sb.append(helper.preferredContact)
        sb.append("\n")
    }

    // Phone
    if (!TextUtils.isEmpty(helper.phone)) {
        sb.append(resources.getString(R.string.share_phone))
        sb.append(helper.phone)
        if (helper.phoneAcceptsText) sb.append(resources.getString(R.string.share_accepts_texts))
        sb.append("\n")
    }
    if (!TextUtils.isEmpty(helper.alterPhone)) {
        sb.append(resources.getString(R.string.share_secondary_phone))
        sb.append(helper.alterPhone)
        if (helper.alterPhoneAcceptsText) sb.append(resources.getString(R.string.share_accepts_texts))
        sb.append("\n")
    }
    if (!TextUtils.isEmpty(helper.afterHoursPhone)) {
        sb.append(resources.getString(R.string.share_after_hours_phone))
        sb.append(helper.afterHoursPhone)
        if (helper.afterHoursPhoneAcceptsText) sb.append(resources.getString(R.string.share_accepts_texts))
        sb.append("\n")
    }

    // Email
    if (!TextUtils.isEmpty(helper.email)) {
        sb.append(resources.getString(R.string.share_email))
        sb.append(helper.email)
        sb.append("\n")
    }

    // Website
    if (!TextUtils.isEmpty(helper.website)) {
        sb.append(resources.getString(R.string.share_website))
        sb.append(helper.website)
        sb.append("\n")
    }

    // Facebook
    if (!TextUtils.isEmpty(helper.facebook)) {
        sb.append(resources.getString(R.string.share_facebook))
        sb.append(helper.facebook)
        sb.append("\n")
    }

    // Hours
    if (helper.hoursKnown) {
        sb.append(resources.getString(R.string.share_hours))
        sb.append(helper.openHours.toString())
        sb.append("\n")
    } else {
        sb.append(resources.getString(R.string.share_unknown_hours))
        sb.append("\n")
    }

    // Notes
    if (!TextUtils.isEmpty(helper.notes)) {
        sb.append(resources.getString(R.string.share_notes))
        sb.append(helper.notes)
        sb.append("\n")
    }
    // Presence is tested on animalType, but the text written is animalTypesString, followed by a
    // period and two spaces.
    if (!TextUtils.isEmpty(helper.animalType)) {
        sb.append(resources.getString(R.string.share_animal_info))
        sb.append(helper.animalTypesString)
        sb.append(".  ")
        sb.append("\n")
    }
    if (!TextUtils.isEmpty(helper.animalNotes)) {
        sb.append(helper.animalNotes)
        sb.append("\n")
    }
    return sb.toString()
}

/**
 * The filter adds an animal-type line only when it is non-empty. The final extra newline leaves a
 * blank line before the first helper block.
 */
fun sharedPreamble(address: Address?,
           filter: String?,
           context: Context): String {
    val sb = StringBuilder()
    val resources = context.resources
    sb.append(resources.getString(R.string.share_time_specific_disclaimer))
    sb.append("\n\n")
    sb.append(resources.getString(R.string.share_snapshot_disclaimer))
    sb.append("\n\n")
    sb.append(resources.getString(R.string.share_date))
    sb.append(Utils.getTodaysDate())
    sb.append("\n")
    sb.append(resources.getString(R.string.share_time))
    sb.append(Utils.getTimeOfDay())
    sb.append("\n")
    sb.append(resources.getString(R.string.share_location))
    sb.append(Utils.joinAddressLines(address, ","))
    sb.append("\n")
    if (!TextUtils.isEmpty(filter)) {
        sb.append(resources.getString(R.string.share_animal_type))
        sb.append(filter)
        sb.append("\n")
    }
    sb.append("\n")
    return sb.toString()
}

fun makeSharedHelperListString(helpers: List<AnimalHelper>,
                               address: Address?,
                               filter: String?,
                               context: Context): String {
    // An empty preInitialText makes the other overload skip the leading text.
    return makeSharedHelperListString("", helpers, address, filter, context)

}

fun makeSharedHelperListString(preInitialText: String?,
                               helpers: List<AnimalHelper>,
                               address: Address?,
                               filter: String?,
                               context: Context): String {
    val sb = StringBuilder()
    val resources = context.resources

    // Leading text, when present, is separated from the preamble by a blank line; null and empty
    // both skip it.
    if(preInitialText.nullSafe().isNotEmpty()) {
        sb.append(preInitialText)
        sb.append("\n\n")
    }

    // Prefix message
    sb.append(sharedPreamble(address, filter, context))

    val currentState = State.valueOfName(address?.adminArea ?: "")

    // Look for locations not in current state
    val seenStates = hashSetOf<String?>()
    // seenStates collects the distinct helper states, null included; the HashSet drops duplicates
    // on its own.
    for (helper in helpers) {
        if (seenStates.isEmpty() || !seenStates.contains(helper.state)) {
            seenStates.add(helper.state)
        }
    }
    // The notice appears when helpers span several states or when their single state differs from
    // the current one. Helpers in states A, A with current state A give one matching entry, so
    // there is no notice; helpers in A, B give a set of size 2, so the notice shows. An empty list
    // leaves the set empty, which also triggers it.
    if (seenStates.size > 1 || !seenStates.contains(currentState.abbreviation)) {
        sb.append(resources.getString(R.string.share_other_state_notice))
    }

    // List of helpers
    for (helper in helpers) {
        // Each helper block, the last one included, ends with a dashed divider after any warning.
        sb.append(sharedHelperInfo(helper, context))
        // The per-helper warning is skipped for agencies, even when their state differs from the
        // user's.
        if (currentState.abbreviation != helper.state && !helper.isAgency) {
            sb.append("\n")
            sb.append(resources.getString(R.string.share_other_state_warn))
            sb.append("\n")
        }

        // Divider
        sb.append("\n------------------\n\n")
    }

    return sb.toString()
}

/*
    String utilities
 */
fun String.punctuateAsSentence(): String {

    // An empty string has no last character and becomes "."; a string ending in '.', '?' or '!'
    // comes back unchanged.
    return when (lastOrNull()) {
        '.', '?', '!' -> this
        else -> "$this."
    }
}

fun String?.isNotNullOrEmpty() = !this.isNullOrEmpty()

/**
 * Tests the length directly, so it returns true for any string of at least one character.
 */
fun String.isNotEmpty() = this.length != 0
