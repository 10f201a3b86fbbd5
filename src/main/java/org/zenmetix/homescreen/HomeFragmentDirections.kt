/*
 * Builds a NavDirections for the home_screen_to_results_direction action, packing the branch and
 * category strings into its argument bundle under those same key names.
 */
package org.zenmetix.homescreen

import android.os.Bundle
import androidx.navigation.NavDirections
import org.zenmetix.R

class HomeFragmentDirections private constructor() {
    private data class HomeScreenToResultsDirection(val branch: String, val category: String) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("branch", this.branch)
            result.putString("category", this.category)
            return result
        }

        override fun getActionId(): Int = R.id.home_screen_to_results_direction
    }

    companion object {
        /**
         * Returns the private data class typed as NavDirections, so callers see only the action id
         * and the bundle.
         */
        fun homeScreenToResultsDirection(branch: String, category: String): NavDirections =
                HomeScreenToResultsDirection(branch, category)
    }
}
