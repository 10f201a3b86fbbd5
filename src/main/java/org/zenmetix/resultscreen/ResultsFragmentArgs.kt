/*
 * Carries the two required string arguments for the results screen, branch and category. toBundle
 * writes them under their own names, and fromBundle reads them back. fromBundle rejects a bundle
 * in which either key is missing or holds null, checking branch first.
 */
package org.zenmetix.resultscreen

import android.os.Bundle
import androidx.navigation.NavArgs

data class ResultsFragmentArgs(
        val branch: String,
        val category: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("branch", this.branch)
        result.putString("category", this.category)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ResultsFragmentArgs {
            // Sets the class loader before any read, so a bundle that has been parcelled unpacks
            // with this app's classes.
            bundle.classLoader = ResultsFragmentArgs::class.java.classLoader
            val __branch : String?
            if (bundle.containsKey("branch")) {
                // A key that is present but holds null gets its own error, separate from the one
                // for a missing key.
                __branch = bundle.getString("branch")
                if (__branch == null) {
                    throw IllegalArgumentException("Argument \"branch\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"branch\" is missing and does not have an android:defaultValue")
            }
            val __category : String?
            if (bundle.containsKey("category")) {
                __category = bundle.getString("category")
                if (__category == null) {
                    throw IllegalArgumentException("Argument \"category\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"category\" is missing and does not have an android:defaultValue")
            }
            return ResultsFragmentArgs(__branch, __category)
        }
    }
}
