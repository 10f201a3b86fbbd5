/*
 * Builds the navigation action from the results screen to the details screen and packs branch,
 * category and helperId into its arguments Bundle; callers can only get it through the companion
 * factory.
 */
package org.zenmetix.resultscreen

import android.os.Bundle
import androidx.navigation.NavDirections
import org.zenmetix.R

class ResultsFragmentDirections private constructor() {
  private data class ResultsToDetailsDirection(val branch: String?, val category: String?,
      val helperId: Long = 0) : NavDirections {
    override fun getActionId(): Int = R.id.results_to_details_direction

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Null branch or category values go in unchanged under their keys, and helperId is 0 when
      // the caller leaves it out.
      result.putString("branch", this.branch)
      result.putString("category", this.category)
      result.putLong("helperId", this.helperId)
      return result
    }
  }

  companion object {
    fun resultsToDetailsDirection(
      branch: String?,
      category: String?,
      helperId: Long = 0
    ): NavDirections = ResultsToDetailsDirection(branch, category, helperId)
  }
}
