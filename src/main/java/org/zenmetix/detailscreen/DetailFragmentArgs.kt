/*
 * Navigation arguments for the detail screen, stored in a Bundle under the keys branch, category
 * and helperId. toBundle writes all three keys. fromBundle reads them back, throwing
 * IllegalArgumentException if branch or category is absent.
 */
package org.zenmetix.detailscreen

import android.os.Bundle
import androidx.navigation.NavArgs

data class DetailFragmentArgs(
    val branch: String?,
    val category: String?,
    val helperId: Long = 0
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("branch", this.branch)
        result.putString("category", this.category)
        result.putLong("helperId", this.helperId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DetailFragmentArgs {
            bundle.classLoader = DetailFragmentArgs::class.java.classLoader
            val __branch : String?
            if (bundle.containsKey("branch")) {
                __branch = bundle.getString("branch")
            } else {
                throw IllegalArgumentException("Required argument \"branch\" is missing and does not have an android:defaultValue")
            }
            val __category : String?
            if (bundle.containsKey("category")) {
                __category = bundle.getString("category")
            } else {
                throw IllegalArgumentException("Required argument \"category\" is missing and does not have an android:defaultValue")
            }
            val __helperId : Long
            // helperId is optional: a missing key gives 0, the same as the constructor default.
            if (bundle.containsKey("helperId")) {
                __helperId = bundle.getLong("helperId")
            } else {
                __helperId = 0L
            }
            return DetailFragmentArgs(__branch, __category, __helperId)
        }
    }

}
