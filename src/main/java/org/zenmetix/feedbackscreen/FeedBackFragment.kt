/*
 * A feedback screen that turns the form into an email and returns to a confirmation destination
 * after the user has sent it. On API 22 and above, onSubmitClick shows a chooser whose
 * IntentSender broadcasts to ShareBroadcastReceiver once a target is picked, and the receiver sets
 * the shared isSendingFeedback flag. On older versions the flag is set directly before the mail
 * app starts. When the user comes back, onResume clears the flag and navigates with
 * actionFeedbackSent(true). The flag lives in the companion object so the static receiver can
 * reach it.
 */
package org.zenmetix.feedbackscreen

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import org.zenmetix.ApplicationContext
import org.zenmetix.R
import org.zenmetix.activity.BaseActivity
import org.koin.android.ext.android.inject

class FeedBackFragment : Fragment() {
    private val feedBackViewModel: FeedBackViewModel by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_feedback, container, false)

        val footerText = root.findViewById<TextView>(R.id.version_info_feedback)
        footerText.text = ApplicationContext.getFormattedVersionInfo(requireContext())

        root.findViewById<MaterialButton>(R.id.submit_button).setOnClickListener { onSubmitClick() }

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering with viewLifecycleOwner removes the callback when the view is destroyed, so
        // a stale fragment never handles back.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, buttonBackCallback)
    }

    /**
     * Enabled from the start, so while registered it replaces the default pop and always goes to
     * the home menu destination.
     */
    private val buttonBackCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            view?.let {
                Navigation.findNavController(it).navigate(R.id.menu_home)
            }
        }
    }

    private fun onSubmitClick() {
        val intent = Intent()
        intent.action = Intent.ACTION_SENDTO
        intent.type = "text/plain"
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback/Comments Submitted via ZenmeTix Android App")
        intent.putExtra(Intent.EXTRA_TEXT, formattedFeedback)
        context?.let {
            // With no app able to handle mailto, the click does nothing.
            if (intent.resolveActivity(it.packageManager) != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    val shareIntent = Intent(context, ShareBroadcastReceiver::class.java)
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one broadcast PendingIntent
                    // across submits.
                    val pendingIntent = PendingIntent.getBroadcast(context, 0, shareIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                    startActivity(Intent.createChooser(intent, "choose", pendingIntent.intentSender))
                } else {
                    isSendingFeedback = true
                    startActivity(intent)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before navigating, so a later resume does not navigate a second
        // time.
        if (isSendingFeedback) {
            isSendingFeedback = false
            navigateAfterFeedbackSubmit()
        }
    }

    private fun navigateAfterFeedbackSubmit() {
        val action = FeedBackFragmentDirections.actionFeedbackSent(true)
        findNavController().navigate(action)
    }

    // Marks the feedback as sent once a target is picked in the chooser
    class ShareBroadcastReceiver : BroadcastReceiver() {
        /**
         * Both arguments are ignored, because only the fact that a target was chosen matters.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            isSendingFeedback = true
        }
    }

    /**
     * Dereferences view with !!, so it must only be read while the view exists, as it is from the
     * submit click.
     */
    private val formattedFeedback: String
        get() {
            val sb = StringBuilder()

            val rGroup = view!!.findViewById<RadioGroup>(R.id.helpful_group)
            // When no button is checked, the id is -1 and the else branch records "Not answered".
            when (rGroup.checkedRadioButtonId) {
                R.id.helpful_yes -> sb.append("Animal Help Now was helpful.")
                R.id.helpful_no -> sb.append("Animal Help Now was not helpful.")
                else -> sb.append("Animal Help Now was helpful: Not answered.")
            }
            sb.append("\n")

            sb.append("Description:").append("\n")
            val description = view!!.findViewById<TextInputEditText>(R.id.description_field)
            sb.append(description.text).append("\n\n")

            sb.append("Additional Information:").append("\n")
            val improve = view!!.findViewById<TextInputEditText>(R.id.improve_field)
            sb.append(improve.text).append("\n\n")

            sb.append(ApplicationContext.getFormattedVersionInfo(requireContext()))

            val logGroup = view!!.findViewById<RadioGroup>(R.id.log_group)
            // Location and user actions go into the body only when log_yes is checked.
            if (logGroup.checkedRadioButtonId == R.id.log_yes) {
                sb.append(ApplicationContext.userLocationBody)
                sb.append("\n")
                sb.append("User Actions: ").append(BaseActivity.sUserActions.toString())
            }
            sb.append("\n").append("Most recent DB info: ").append(ApplicationContext.lastModifiedDate).append("\n\n")

            sb.append(ApplicationContext.getFormattedUpdatesInfo(requireContext()))
            return sb.toString()
        }

    companion object {
        /**
         * Static, so the value outlives fragment recreation and is shared by every instance and by
         * the receiver.
         */
        private var isSendingFeedback = false
    }
}
