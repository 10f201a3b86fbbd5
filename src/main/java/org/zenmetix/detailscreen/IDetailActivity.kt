package org.zenmetix.detailscreen

import android.net.Uri

/**
 * Interface that works to communicate actions
 * to the detail activity
 */
interface IDetailActivity {
    fun sendTxtToHelper(phone: String)
    fun openPhoneDialer(phone: String)
    fun openPhoneDialog(phone: String)
    fun checkAndAddContact()
    fun prepareEmailToHelper(email: Array<String>)
    /**
     * photo is nullable, so implementations must handle a call that has no image.
     */
    fun prepareEmailToHelperWithPhoto(
        email: Array<String>,
        photo: Uri?
    )

    fun onSendPhotoMethodChange(picker: Int)
    fun showCameraSelector()
}
