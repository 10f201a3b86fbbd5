package org.zenmetix.notifications.work_manager

/**
 * Implemented by workers whose pending state is kept in shared preferences.
 */
interface Traceable {
    /** Clears the stored flag that marks this work as scheduled. */
    fun releaseWorkAwaiting()
}
