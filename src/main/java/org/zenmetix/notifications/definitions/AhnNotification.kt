/*
 * Describes one notification as its text, icon, channel, tap action and progress-bar flag, which
 * NotificationController assembles.
 */
package org.zenmetix.notifications.definitions

import android.app.PendingIntent

interface AhnNotification {
    fun title(): String
    fun fullMessage(): String
    fun shortMessage(): String
    fun pendingIntent(): PendingIntent
    fun icon(): Int
    fun channelID(): String
    fun hasProgressBar(): Boolean
}
