/*
 * Gives the current date-time in the system default time zone, read again on each access.
 */
package org.zenmetix.kutils

import org.threeten.bp.ZonedDateTime

class TimeUtil {
    val currentZonedTime: ZonedDateTime get() {
        return ZonedDateTime.now()
    }
}
