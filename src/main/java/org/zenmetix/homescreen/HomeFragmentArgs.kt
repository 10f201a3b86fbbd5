/*
 * Carries one navigation flag, feedbackSent, to the home screen: toBundle writes it under the
 * "feedbackSent" key and fromBundle reads it back.
 */
package org.zenmetix.homescreen

import android.os.Bundle
import androidx.navigation.NavArgs

data class HomeFragmentArgs(
        val feedbackSent: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("feedbackSent", this.feedbackSent)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): HomeFragmentArgs {
            bundle.classLoader = HomeFragmentArgs::class.java.classLoader
            val __feedbackSent : Boolean
            // A bundle without the key yields false, matching the constructor default.
            if (bundle.containsKey("feedbackSent")) {
                __feedbackSent = bundle.getBoolean("feedbackSent")
            } else {
                __feedbackSent = false
            }
            return HomeFragmentArgs(__feedbackSent)
        }
    }
}
