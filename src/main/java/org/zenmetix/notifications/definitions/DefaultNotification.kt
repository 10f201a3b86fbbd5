/*
 * Supplies the parts shared by every definition: the icon, the title, the channel with sound and
 * no progress bar. Subclasses provide the text and the tap action.
 */
package org.zenmetix.notifications.definitions

import android.content.Context
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import org.zenmetix.R

abstract class DefaultNotification(protected var context: Context) : AhnNotification {

    override fun icon(): Int {
        // From API 21 the notification drawable is used; on earlier versions ic_zenmetix is used.
        return if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            R.drawable.notification
        } else {
            R.drawable.ic_zenmetix
        }
    }

    override fun title(): String {
        return context.getString(R.string.notification_title)
    }

    override fun channelID(): String {
        return context.getString(R.string.notification_channel_id)
    }

    override fun hasProgressBar(): Boolean {
        return false
    }
}
