/*
 * Shows one helper's details and turns the actions on that screen into system intents: call, text,
 * e-mail, add to contacts, and take or pick a photo and send it. Its arguments are either
 * DetailActivity's intent extras or nav args. The view model loads the helper, and each LiveData
 * emission stores it in `helper` and builds an AnimalHelperDetailAdapter over the view, with this
 * fragment as its IDetailActivity. A photo goes from the camera or gallery into a preview dialog,
 * and its share button sends it by e-mail or by text, following `sendPhotoMethod`. `photoUri` and
 * `sendPhotoMethod` are saved and restored so they survive the fragment being recreated while
 * another app is in front.
 */
package org.zenmetix.detailscreen

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.zenmetix.ApplicationContext
import org.zenmetix.R
import org.zenmetix.kutils.PhoneContactsHelper
import org.zenmetix.kutils.SharingHelper
import org.zenmetix.repository.room.entities.AnimalHelper
import org.zenmetix.util.AHNFileUtil
import org.zenmetix.util.nullSafe
import org.zenmetix.util.toast
import timber.log.Timber

/**
 * The helper details screen. The nav graph's `detailFragment` gives it DetailFragmentArgs;
 * DetailActivity gives it its intent extras (`org.zenmetix.extra.detail`).
 */
class DetailFragment : Fragment(), IDetailActivity {

    /**
     * Koin resolves this lazily on first access, which happens in onViewCreated.
     */
    private val viewModel: HelperDetailViewModel by viewModel()
    /**
     * The context is passed as a Koin definition parameter, and `inject` is lazy. requireContext
     * therefore runs on first use and needs the fragment to be attached by then.
     */
    private val sharingHelper: SharingHelper by inject { parametersOf(requireContext()) }
    private val contactsHelper: PhoneContactsHelper by inject()
    private val fileUtil: AHNFileUtil by inject()

    /**
     * Stays null until the first LiveData emission. Until then addContact reports "not added" and
     * sendPhoto drops the photo.
     */
    private var helper: AnimalHelper? = null

    // 0 sends the photo by e-mail, 1 by text.
    private var sendPhotoMethod = 0

    // The file the camera writes to.
    private var photoUri: Uri? = null

    /**
     * Result launchers must be registered while the fragment is being constructed, before it
     * starts. The target URI is read from `photoUri`, not captured, so a value restored in
     * onCreate after recreation is still used.
     */
    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        val uri = photoUri
        if (taken == true && uri != null) showPhotoPreview(uri)
    }

    /**
     * GetContent hands back null when the user cancels, and then no preview opens.
     */
    private val pickPicture = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri?.let { showPhotoPreview(it) }
    }

    /**
     * If permission is granted, the contact is added at once; if it is denied, only a toast is
     * shown.
     */
    private val requestContactsPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) addContact() else toast(R.string.detail_contacts_permission_denied)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // The camera may return after the fragment was recreated, so the target URI has to
            // come back from saved state.
            photoUri = it.getParcelable(KEY_PHOTO_URI)
            // getInt gives 0, the e-mail method, when the key is absent.
            sendPhotoMethod = it.getInt(KEY_SEND_PHOTO_METHOD)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // Intent extras carry the helper id under their own key; otherwise these are nav args.
        if (!viewModel.extractIntentData(args)) {
            // Runs only when extractIntentData found no intent-extra helper id.
            viewModel.extractDataFromArgs(DetailFragmentArgs.fromBundle(args))
        }

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed. Each
        // emission builds a new adapter over the same view.
        viewModel.helperLiveData.observe(viewLifecycleOwner) {
            helper = it
            AnimalHelperDetailAdapter(it, viewModel.categoryName, view, this)
        }
        // Starts the load after the observer is registered.
        viewModel.getHelperData()
        // A preview that the system restored with this screen gets its share action back.
        (childFragmentManager.findFragmentByTag(PHOTO_DIALOG_TAG) as? SharePhotoDialogFragment)?.let { setShareAction(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_PHOTO_URI, photoUri)
        outState.putInt(KEY_SEND_PHOTO_METHOD, sendPhotoMethod)
    }

    override fun sendTxtToHelper(phone: String) = tryStart {
        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(SMS_URI_SCHEME + phone)))
    }

    override fun openPhoneDialer(phone: String) = tryStart {
        // ACTION_DIAL only fills in the dialer and places no call, so no call permission is
        // needed.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    /**
     * For numbers that take texts: call or text.
     */
    override fun openPhoneDialog(phone: String) {
        // Item 0 calls and any other item texts, so the order of R.array.detail_call_or_text must
        // match.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(phone)
            .setItems(R.array.detail_call_or_text) { _, which ->
                if (which == 0) openPhoneDialer(phone) else sendTxtToHelper(phone)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    override fun checkAndAddContact() {
        // Checked each time the action runs, because the user can revoke the permission between
        // uses.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_CONTACTS)
            == PackageManager.PERMISSION_GRANTED
        ) {
            addContact()
        } else {
            requestContactsPermission.launch(Manifest.permission.WRITE_CONTACTS)
        }
    }

    private fun addContact() {
        // A missing helper counts as not added.
        val added = helper?.let { contactsHelper.addContact(it) } ?: false
        toast(if (added) R.string.detail_contact_added else R.string.detail_contact_not_added)
    }

    override fun prepareEmailToHelper(email: Array<String>) = prepareEmailToHelperWithPhoto(email, null)

    override fun prepareEmailToHelperWithPhoto(email: Array<String>, photo: Uri?) {
        val intent = sharingHelper.getEmailToHelperIntent(
            email, arrayOf(), getString(R.string.detail_email_subject), messageBody(), photo
        )
        // The photo is a content URI from FileProvider or the gallery, so the receiving app needs
        // this read grant to attach it.
        if (photo != null) intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        tryStart { startActivity(intent) }
    }

    override fun onSendPhotoMethodChange(picker: Int) {
        // 1 means text; sendPhoto treats every other value as e-mail.
        sendPhotoMethod = picker
    }

    override fun showCameraSelector() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.detail_photo_title)
            .setItems(R.array.detail_photo_sources) { _, which ->
                if (which == 0) takePhoto() else tryStart { pickPicture.launch("image/*") }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun takePhoto() {
        // Locale.US keeps the digits in the file name ASCII whatever the device locale is.
        val name = SimpleDateFormat(STANDARD_DATE_TIME_PATTERN, Locale.US).format(Date())
        val file = fileUtil.getAppFile(PHOTO_DIR, "IMG_$name.jpg")
        // For the package org.zenmetix, the authority is org.zenmetix.fileprovider.
        val uri = FileProvider.getUriForFile(requireContext(), requireContext().packageName + AUTHORITY_SUFFIX, file)
        // Stored before launch so the result callback and onSaveInstanceState both see it.
        photoUri = uri
        tryStart { takePicture.launch(uri) }
    }

    /**
     * Previews the photo; its share button sends it by the chosen method.
     */
    private fun showPhotoPreview(uri: Uri) {
        val dialog = SharePhotoDialogFragment(uri)
        // The share listener lives only on this instance, which is why onViewCreated sets it again
        // on a dialog restored by tag.
        setShareAction(dialog)
        dialog.show(childFragmentManager, PHOTO_DIALOG_TAG)
    }

    private fun setShareAction(dialog: SharePhotoDialogFragment) = dialog.setButtonOnClickListener {
        dialog.dismiss()
        sendPhoto(dialog.imageUri)
    }

    private fun sendPhoto(uri: Uri) {
        val helper = helper ?: return
        if (sendPhotoMethod == 1) {
            // Texts go to the main phone when it accepts texts; otherwise they go to the alternate
            // phone.
            val phone = if (helper.phoneAcceptsText) helper.phone else helper.alterPhone
            // A false return from sendPhotoByText is reported with the same toast as a missing
            // app.
            if (!sharingHelper.sendPhotoByText(uri, phone.nullSafe(), messageBody())) {
                toast(R.string.share_error)
            }
        } else {
            // The e-mail path sends to the helper's single address, with the photo attached.
            prepareEmailToHelperWithPhoto(arrayOf(helper.email.nullSafe()), uri)
        }
    }

    private fun messageBody() = getString(R.string.detail_message_body, ApplicationContext.formattedAddress.nullSafe())

    // A device without an app for the intent gets a toast instead of a crash.
    private inline fun tryStart(start: () -> Unit) {
        // Only ActivityNotFoundException is caught, so any other exception from start still
        // propagates.
        try {
            start()
        } catch (e: ActivityNotFoundException) {
            Timber.e(e, "tryStart: ")
            toast(R.string.share_error)
        }
    }

    companion object {
        // Must match the FileProvider authority in the manifest and res/xml/file_paths.xml.
        private const val AUTHORITY_SUFFIX = ".fileprovider"
        private const val PHOTO_DIR = "photos"
        /**
         * Used both to show the dialog and to find it again after recreation.
         */
        private const val PHOTO_DIALOG_TAG = "share_photo"
        /**
         * These keys are shared by onSaveInstanceState and onCreate.
         */
        private const val KEY_PHOTO_URI = "photo_uri"
        private const val KEY_SEND_PHOTO_METHOD = "send_photo_method"
    }
}
