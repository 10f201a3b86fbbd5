/*
 * Fills a wildlife-helper detail screen from one AnimalHelper record. Construction runs
 * displayHelper straight away, and it calls a fixed series of display steps. Each step finds a
 * view inside detailView, makes it visible when the helper has the matching data, sets its text
 * and attaches click listeners. Those listeners log an analytics event under the given category,
 * then either start an activity (map, browser) or hand the action to the IDetailActivity callback
 * (calling, email, camera, contacts). detailView must already hold every referenced view id before
 * construction. Views are only ever set to VISIBLE here, so rows with no data keep the visibility
 * the layout gives them.
 */
package org.zenmetix.detailscreen

import android.content.Intent
import android.net.Uri
import android.provider.Telephony
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import org.zenmetix.ApplicationContext
import org.zenmetix.R
import org.zenmetix.kutils.AnalyticsHelper
import org.zenmetix.locationdata.State
import org.zenmetix.repository.room.entities.AnimalHelper
import org.zenmetix.util.buildContactNameString
import org.zenmetix.util.geoFormat
import org.zenmetix.util.nullSafe
import org.zenmetix.util.kt.isNotNullOrEmpty
import org.zenmetix.util.kt.punctuateAsSentence
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * category is the analytics category passed to every sendEvent call; callback receives the actions
 * that need the hosting screen, such as dialing, email, camera selection and adding a contact.
 */
class AnimalHelperDetailAdapter(
    val helper: AnimalHelper,
    val category: String,
    private val detailView: View,
    val callback: IDetailActivity
) : KoinComponent {

    /**
     * Taken from detailView and used for resource strings, the package-manager lookup in
     * displayPhoneInfo and starting activities.
     */
    private val context = detailView.context

    /**
     * Koin's inject() delegate is lazy, so the AnalyticsHelper is resolved on the first click that
     * logs an event, not during init.
     */
    internal val analytics: AnalyticsHelper by inject()

    /**
     * Re-evaluated on every read; it is true only when the device has a default SMS app, which
     * decides whether the send-by-text photo row can appear.
     */
    private val isTextingAvailable: Boolean
        get() = Telephony.Sms.getDefaultSmsPackage(context) != null

    /**
     * Selects the value given to callback.onSendPhotoMethodChange: EMAIL passes 0 and TEXT passes
     * 1.
     */
    internal enum class SendMethod {
        TEXT, EMAIL
    }

    /**
     * All rendering happens during construction, so building the adapter is enough to populate the
     * screen.
     */
    init {
        displayHelper()
    }

    /**
     * Each step writes only to its own views, except that the phone rows and the closed-now notice
     * both depend on helper.isOpenNow.
     */
    private fun displayHelper() {
        detailView.findViewById<TextView>(R.id.detail_helper_title).text = helper.name

        displayAgencyNotice()
        displayContactName()
        displayAnimalType()
        displayContactPreference()
        displayPhoneNumbers()
        displayAddress()
        // displays send camera photo lines
        displayCamera()
        // The displayed link is parsed from helper.website, with nullSafe applied before it is
        // passed in.
        displayWebsiteLine(detailView.findViewById(R.id.website_view), helper.website.nullSafe())
        displayFacebookLine(detailView.findViewById(R.id.facebook_view))
        displayEmailLine()
        displayUseAfterHoursPhone()
        displayHours()
        displayHelperType()
        displayHelperNotes()
        displayMayTransport()
        displayRehabberSolicitation()
        displayOutOfStateWarning()
        displayAddContact()
        displayShowMyLocation()
    }

    /**
     * The confirmation notice appears only for helpers that are not agencies; agency listings
     * leave the view as the layout defines it.
     */
    private fun displayAgencyNotice() {
        if(!helper.isAgency) {
            detailView.findViewById<TextView>(R.id.confirmation).apply {
                setText(R.string.helper_confirmation)
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Needs the displayContactName flag plus at least one non-empty name part; for example, first
     * "Ann" with a null last name still shows the row.
     */
    private fun displayContactName() {
        if (helper.displayContactName &&
            ((helper.contactFirst.nullSafe().isNotEmpty()) || (helper.contactLast.nullSafe().isNotEmpty()))
        ) {
            detailView.findViewById<TextView>(R.id.contact_name).apply {
                visibility = View.VISIBLE
                text = context.getString(
                    R.string.contact_helper,
                    helper.buildContactNameString()
                )
            }
        }
    }

    private fun displayAnimalType() {
        // The check is on animalType, but the text is built from animalTypesString.
        if (helper.animalType.isNotNullOrEmpty()) {
            detailView.findViewById<TextView>(R.id.animal_types).apply {
                visibility = View.VISIBLE
                // When animal notes exist, a second format appends them as a limitation, and both
                // parts are punctuated as sentences; otherwise only the types are shown.
                text = if (helper.animalNotes.isNotNullOrEmpty()) {
                    context.getString(
                        R.string.animal_type_format_with_limitation,
                        helper.animalTypesString.punctuateAsSentence(),
                        helper.animalNotes!!.punctuateAsSentence()
                    )
                } else {
                    context.getString(
                        R.string.animal_type_format,
                        helper.animalTypesString.punctuateAsSentence()
                    )
                }
            }
        }
    }

    private fun displayContactPreference() {
        if (helper.preferredContact.nullSafe().isNotEmpty()) {
            detailView.findViewById<TextView>(R.id.preferred_contact).apply {
                visibility = View.VISIBLE
                // The preferred_contact resource is used as a format pattern, with
                // helper.preferredContact filling its placeholder.
                text = String.format(
                    context.getString(R.string.preferred_contact),
                    helper.preferredContact
                )
            }
        }
    }

    private fun displayPhoneNumbers() {
        // Traced cases: open with an after-hours phone shows only the primary phone; open or
        // closed with a blank after-hours phone shows the primary phone, plus the alternate phone
        // when it is non-blank; closed with a non-blank after-hours phone shows only the
        // after-hours phone.
        if (helper.isOpenNow || helper.afterHoursPhone.isNullOrBlank()) {
            // Show the primary phone (helper is open or there is no afterhours phone)...
            displayPhoneInfo(
                detailView.findViewById(R.id.phone_view),
                helper.phone.nullSafe(), R.string.primary_phone,
                helper.phoneAcceptsText
            )

            // Show generic alter phone if there is no afterhours phone
            if (helper.afterHoursPhone.isNullOrBlank() && !helper.alterPhone.isNullOrBlank()) {
                displayPhoneInfo(
                    detailView.findViewById(R.id.alter_phone_view),
                    helper.alterPhone, R.string.secondary_phone,
                    helper.alterPhoneAcceptsText
                )
            }
        } else if (helper.afterHoursPhone.isNotEmpty()) {
            // Helper is closed for the day and there is an afterhours phone
            displayPhoneInfo(
                detailView.findViewById(R.id.after_phone_view),
                helper.afterHoursPhone, R.string.after_hours_phone,
                helper.afterHoursPhoneAcceptsText
            )
        }
    }

    /**
     * Whichever string is chosen is also passed to displayAddressInfo, where it feeds the map
     * query when the full address is shown.
     */
    private fun displayAddress() {
        // With displayAddress set, the whole address is shown. Otherwise only the city, county,
        // state and country line is shown.
        val address = if (helper.displayAddress) helper.formattedAddress.trim() else
            helper.getCityCountyStateCountry(context)

        displayAddressInfo(detailView.findViewById(R.id.address_view), address)
    }

    /**
     * With displayAddress set, the address is underlined and both the title and the icon open a
     * map. Otherwise it is plain black text with no click listeners, although the icon is still
     * shown.
     */
    private fun displayAddressInfo(view: View, address: String) {
        view.visibility = View.VISIBLE
        val titleTextView = view.findViewById<TextView>(R.id.detail_list_item_title)

        if (helper.displayAddress) {
            titleTextView.text = HtmlCompat.fromHtml(
                "<u>$address</u>",
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            // The event is logged under the show_my_location_analytics label even though this
            // opens the helper's address, not the user's location.
            titleTextView.setOnClickListener {
                analytics.sendEvent(
                    category,
                    titleTextView.context.getString(R.string.show_my_location_analytics), ""
                )

                titleTextView.context.startActivity(createMapIntent(address))
            }
        } else {
            titleTextView.text = address
            titleTextView.setTextColor(
                ContextCompat.getColor(
                    titleTextView.context,
                    android.R.color.black
                )
            )
        }

        val imageView = view.findViewById<ImageView>(R.id.detail_list_item_image)
        imageView.visibility = View.VISIBLE
        imageView.setImageResource(R.drawable.address_icon)
        if (helper.displayAddress) {
            imageView.setOnClickListener {
                analytics.sendEvent(
                    category,
                    imageView.context.getString(R.string.show_my_location_analytics), ""
                )
                imageView.context.startActivity(createMapIntent(address))
            }
        }
    }

    /**
     * Builds the geo URI by filling the address_format resource with the helper's stored latitude
     * and longitude and the geoFormat-ed address, then wraps it in an ACTION_VIEW intent for a map
     * app.
     */
    internal fun createMapIntent(address: String): Intent {
        val geoUri = context.getString(
            R.string.address_format,
            helper.location.latitude.toString(),
            helper.location.longitude.toString(),
            address.geoFormat()
        )

        return Intent(Intent.ACTION_VIEW).setData(Uri.parse(geoUri))
    }

    private fun displayCamera() {
        // The email photo row depends only on acceptsPhotos. The text row also needs an SMS app
        // and texting on the primary or alternate phone; afterHoursPhoneAcceptsText is not
        // considered here.
        if (helper.acceptsPhotos()) {
            displaySendPhotoLine(detailView.findViewById(R.id.email_photo_view), R.string.send_photo_email, SendMethod.EMAIL)

            if (isTextingAvailable && (helper.phoneAcceptsText || helper.alterPhoneAcceptsText)) {
                displaySendPhotoLine(detailView.findViewById(R.id.text_photo_view), R.string.send_photo_text, SendMethod.TEXT)
            }
        }
    }

    private fun displaySendPhotoLine(view: View, titleId: Int, sendMethod: SendMethod) {
        view.visibility = View.VISIBLE
        val titleTextView = view.findViewById<TextView>(R.id.detail_list_item_title)
        titleTextView.text = HtmlCompat.fromHtml(
            titleTextView.context.getString(titleId),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        // Each click records the send method through onSendPhotoMethodChange before
        // callback.showCameraSelector is called.
        titleTextView.setOnClickListener {
            when (sendMethod) {
                // On the title, the EMAIL choice logs no analytics event, while the icon listener
                // below logs one for both methods.
                SendMethod.EMAIL -> callback.onSendPhotoMethodChange(0)

                SendMethod.TEXT -> {
                    analytics.sendEvent(
                        category,
                        titleTextView.context.getString(R.string.send_photo_by_text_analytics), ""
                    )

                    callback.onSendPhotoMethodChange(1)
                }
            }

            callback.showCameraSelector()
        }

        val imageView = view.findViewById<ImageView>(R.id.detail_list_item_image)
        imageView.visibility = View.VISIBLE
        imageView.setImageResource(R.drawable.camera_icon)
        imageView.setOnClickListener {
            when (sendMethod) {
                SendMethod.EMAIL -> {
                    analytics.sendEvent(
                        category,
                        imageView.context.getString(R.string.send_photo_by_email_analytics), ""
                    )

                    callback.onSendPhotoMethodChange(0)
                }

                SendMethod.TEXT -> {
                    analytics.sendEvent(
                        category,
                        imageView.context.getString(R.string.send_photo_by_text_analytics), ""
                    )

                    callback.onSendPhotoMethodChange(1)
                }
            }

            callback.showCameraSelector()
        }
    }

    private fun displayEmailLine() {
        // Both the title and the icon pass a one-element array holding the helper's email to
        // prepareEmailToHelper, and each logs the send_photo_by_email_analytics label.
        if (helper.email.nullSafe().isNotEmpty()) {
            val view = detailView.findViewById<View>(R.id.email_view)
            val sendEmailText = context.getString(R.string.email_helper)

            view.visibility = View.VISIBLE
            val titleTextView = view.findViewById<TextView>(R.id.detail_list_item_title)
            titleTextView.text = HtmlCompat.fromHtml(sendEmailText, HtmlCompat.FROM_HTML_MODE_LEGACY)
            titleTextView.setOnClickListener {
                analytics.sendEvent(
                    category,
                    titleTextView.context.getString(R.string.send_photo_by_email_analytics), ""
                )

                callback.prepareEmailToHelper(arrayOf(helper.email.nullSafe()))
            }

            val imageView = view.findViewById<ImageView>(R.id.detail_list_item_image)
            imageView.visibility = View.VISIBLE
            imageView.setImageResource(R.drawable.mail_icon)
            imageView.setOnClickListener {
                analytics.sendEvent(
                    category,
                    imageView.context.getString(R.string.send_photo_by_email_analytics), ""
                )

                callback.prepareEmailToHelper(arrayOf(helper.email.nullSafe()))
            }
        }
    }

    /**
     * The listing is gated on helper.website, but the link is parsed from url. One intent
     * is built and shared by both click handlers.
     */
    private fun displayWebsiteLine(view: View, url: String) {
        if (helper.website.nullSafe().isNotEmpty()) {
            view.visibility = View.VISIBLE
            val website = Intent(Intent.ACTION_VIEW)
            website.data = Uri.parse(url)

            val titleTextView = view.findViewById<TextView>(R.id.detail_list_item_title)
            titleTextView.text = renderHtml(R.string.visit_website)
            titleTextView.setOnClickListener {
                // Website clicks log the literal label "Website" instead of a string resource.
                analytics.sendEvent(category, "Website", "")
                titleTextView.context.startActivity(website)
            }

            val imageView = view.findViewById<ImageView>(R.id.detail_list_item_image)
            imageView.visibility = View.VISIBLE
            imageView.setImageResource(R.drawable.web_icon)
            imageView.setOnClickListener {
                analytics.sendEvent(category, "Website", "")
                imageView.context.startActivity(website)
            }
        }
    }

    private fun displayFacebookLine(view: View) {
        // The intent data is parsed straight from helper.facebook, which is known to be non-empty
        // at this point.
        if (helper.facebook.nullSafe().isNotEmpty()) {
            view.visibility = View.VISIBLE
            val facebook = Intent(Intent.ACTION_VIEW)
            facebook.data = Uri.parse(helper.facebook)

            val titleTextView = view.findViewById<TextView>(R.id.detail_list_item_title)
            titleTextView.text = renderHtml(R.string.facebook_format)
            titleTextView.setOnClickListener {
                analytics.sendEvent(category, "Facebook", "")
                titleTextView.context.startActivity(facebook)
            }

            val imageView = view.findViewById<ImageView>(R.id.detail_list_item_image)
            imageView.visibility = View.VISIBLE
            imageView.setImageResource(R.drawable.facebook_icon)
            imageView.setOnClickListener {
                analytics.sendEvent(category, "Facebook", "")
                imageView.context.startActivity(facebook)
            }
        }
    }

    private fun displayUseAfterHoursPhone() {
        // The closed-now view is shown whenever the helper is not open. Its text is replaced with
        // use_afterhours_phone only when an after-hours phone exists; otherwise it keeps the
        // layout's own text.
        if (!helper.isOpenNow) {
            detailView.findViewById<TextView>(R.id.closed_now_text_view).apply {
                visibility = View.VISIBLE
                if (helper.hasAfterHoursPhone()) {
                    text = context.getString(R.string.use_afterhours_phone)
                }
            }
        }
    }

    private fun displayHours() {
        // Always sets the hours text and never changes visibility, falling back to unknown_hours
        // when hoursKnown is false.
        detailView.findViewById<AppCompatTextView>(R.id.hours_of_operation_text).text =
            if (helper.hoursKnown) {
                helper.formattedHours
            } else {
                context.getString(R.string.unknown_hours)
            }
    }

    private fun displayHelperType() {
        // getHelperTypeName is called twice, once for the emptiness check and once for the text.
        if (helper.getHelperTypeName(context).isNotEmpty()) {
            detailView.findViewById<TextView>(R.id.helper_type_view).apply {
                visibility = View.VISIBLE
                text = helper.getHelperTypeName(context)
            }
        }
    }

    private fun displayHelperNotes() {
        if (helper.notes.nullSafe().isNotEmpty()) {
            detailView.findViewById<TextView>(R.id.helper_notes_view).apply {
                visibility = View.VISIBLE
                text = helper.notes
            }
        }
    }

    private fun displayMayTransport() {
        if (helper.mayTransport) {
            detailView.findViewById<TextView>(R.id.helper_may_transport).apply {
                visibility = View.VISIBLE
            }
        }
    }

    private fun displayRehabberSolicitation() {
        // The rehabber type is detected by comparing the localized type name with the
        // type_rehabber string, so both must come from the same resources.
        if (helper.getHelperTypeName(context) == context.getString(R.string.type_rehabber)) {
            detailView.findViewById<TextView>(R.id.helper_rehabber).apply {
                visibility = View.VISIBLE
            }
        }
    }

    private fun displayOutOfStateWarning() {

        // The user's state comes from the admin area of ApplicationContext.address and is compared
        // by abbreviation with helper.state; any mismatch for a non-agency helper shows the
        // warning.
        val state = State.valueOfName(ApplicationContext.address?.adminArea)
        if (state.abbreviation != helper.state && !helper.isAgency) {
            detailView.findViewById<TextView>(R.id.out_of_state).apply {
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Always rendered; adding the contact is left to callback.checkAndAddContact.
     */
    private fun displayAddContact() {
        val addToContactsText = renderHtml(R.string.add_to_contacts)
        detailView.findViewById<TextView>(R.id.contact_view).apply {
            text = addToContactsText
        }
        detailView.findViewById<TextView>(R.id.contact_view).setOnClickListener {
            callback.checkAndAddContact()
        }
    }

    /**
     * Always rendered; a click runs showLocation, which does nothing while no current location is
     * known.
     */
    private fun displayShowMyLocation() {
        val showMyLocationText = renderHtml(R.string.show_my_location)
        detailView.findViewById<TextView>(R.id.location_view).apply {
            text = showMyLocationText
        }
        detailView.findViewById<TextView>(R.id.location_view).setOnClickListener {
            showLocation()
        }
    }

    /**
     * There are three outcomes. An empty number shows phone_unavailable with no listeners. A
     * number that some app can dial is underlined and clickable. Any other number is plain black
     * text with no listeners. The subtitle is made visible in every case.
     */
    private fun displayPhoneInfo(
        view: View, phoneNumber: String,
        subtitleId: Int, acceptsText: Boolean
    ) {
        view.visibility = View.VISIBLE
        view.findViewById<ImageView>(R.id.detail_list_item_image).apply {
            setImageResource(R.drawable.phone_icon)
            visibility = View.VISIBLE
        }
        view.findViewById<TextView>(R.id.detail_list_item_subtitle).visibility =
            View.VISIBLE


        if (phoneNumber.isEmpty()) {
            view.findViewById<TextView>(R.id.detail_list_item_title).setText(R.string.phone_unavailable)
        } else if (Intent(Intent.ACTION_DIAL, Uri.parse("tel: $phoneNumber"))
                .resolveActivity(context.packageManager) != null
        ) {
            view.findViewById<TextView>(R.id.detail_list_item_title).text =
                HtmlCompat.fromHtml(
                    "<u>$phoneNumber</u>",
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )

            // A number that accepts texts goes to callback.openPhoneDialog; any other number goes
            // to callback.openPhoneDialer.
            if (acceptsText) {
                // The subtitle wraps the phone's own label, for example primary_phone, inside the
                // accepts_texts format.
                view.findViewById<TextView>(R.id.detail_list_item_subtitle).text =
                    context.getString(
                        R.string.accepts_texts,
                        context.getString(subtitleId)
                    )
                view.findViewById<TextView>(R.id.detail_list_item_title).setOnClickListener {
                    analytics.sendEvent(category, "Phone", "")
                    callback.openPhoneDialog(phoneNumber)
                }
                view.findViewById<ImageView>(R.id.detail_list_item_image).setOnClickListener {
                    analytics.sendEvent(category, "Phone", "")
                    callback.openPhoneDialog(phoneNumber)
                }
            } else {
                view.findViewById<TextView>(R.id.detail_list_item_subtitle).text =
                    context.getString(subtitleId)
                view.findViewById<TextView>(R.id.detail_list_item_title).setOnClickListener {
                    analytics.sendEvent(category, "Phone", "")
                    callback.openPhoneDialer(phoneNumber)
                }
                view.findViewById<ImageView>(R.id.detail_list_item_image).setOnClickListener {
                    analytics.sendEvent(category, "Phone", "")
                    callback.openPhoneDialer(phoneNumber)
                }
            }
        } else {
            view.findViewById<TextView>(R.id.detail_list_item_title).text = phoneNumber
            view.findViewById<TextView>(R.id.detail_list_item_title).setTextColor(
                ContextCompat.getColor(
                    context,
                    android.R.color.black
                )
            )
            view.findViewById<TextView>(R.id.detail_list_item_subtitle).text =
                context.getString(subtitleId)
        }
    }

    /**
     * Opens a map at the user's current location. It requires ApplicationContext.address to be
     * non-null whenever a location is set, because of the non-null assertion.
     */
    private fun showLocation() {
        ApplicationContext.location?.let {
            val latitude = it.latitude.toString()
            val longitude = it.longitude.toString()
            // maxAddressLineIndex greater than 1 means at least three address lines (indices 0 to
            // 2), and in that case the formatted address is used as the map query.
            val geoUri = if (ApplicationContext.address!!.maxAddressLineIndex > 1) {
                context.getString(
                    R.string.address_format,
                    latitude,
                    longitude,
                    ApplicationContext.formattedAddress?.geoFormat()

                )
            } else {
                // Otherwise the coordinates serve as both the point and the query; for example,
                // 40.5 and -74.2 give "geo:40.5,-74.2?q=40.5,-74.2".
                String.format("geo:%1\$s,%2\$s?q=%1\$s,%2\$s", latitude, longitude)
            }

            val uri = Uri.parse(geoUri)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // FLAG_ACTIVITY_NEW_TASK is added only for this launch; the other intents in this
            // class start without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Loads a string resource and parses its HTML with the legacy mode, as the link rows do for
     * their titles.
     */
    private fun renderHtml(res: Int): Spanned {
        return HtmlCompat.fromHtml(
            context.getString(res),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
    }
}
