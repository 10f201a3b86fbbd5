/*
 * Builds the NavDirections for action_feedback_sent and puts a feedbackSent boolean into its
 * argument bundle. The private constructor leaves the companion factory as the only way to get it.
 */
package org.zenmetix.feedbackscreen

import android.os.Bundle
import androidx.navigation.NavDirections
import org.zenmetix.R

class FeedBackFragmentDirections private constructor() {
    private data class ActionFeedbackSent(val feedbackSent: Boolean = false) : NavDirections {
        override fun getActionId(): Int = R.id.action_feedback_sent

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putBoolean("feedbackSent", this.feedbackSent)
            return result
        }
    }

    companion object {
        fun actionFeedbackSent(feedbackSent: Boolean = false): NavDirections =
            ActionFeedbackSent(feedbackSent)
    }
}
