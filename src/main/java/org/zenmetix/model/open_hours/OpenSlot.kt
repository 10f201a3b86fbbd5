/*
 * Holds one opening interval as fractional hours of the day, tests a time against it with both
 * ends inclusive, and formats it on a 12-hour clock.
 */
package org.zenmetix.model.open_hours

import org.threeten.bp.ZonedDateTime

data class OpenSlot(
    val open: Double,
    val close: Double,
) {

    fun isWithinSlot(dateTime: ZonedDateTime): Boolean {
        // 14:30 becomes 14.5; seconds are ignored.
        val now = dateTime.hour + (dateTime.minute / 60.0)
        return now in open..close
    }

    override fun toString(): String {
        return "${toTimeStr(open)} - ${toTimeStr(close)}"
    }

    /**
     * For example 17.5 gives "5:30 PM", 0 and 24 both give "12:00 AM", and anything above 24 gives
     * an empty string.
     */
    private fun toTimeStr(hours: Double): String {
        return if (hours > 24)
            ""
        else {
            val hr = hours.toInt()
            val minutesInt = ((hours - hr) * 60).toInt()
            val minute = if (minutesInt < 10) "0${minutesInt}" else "$minutesInt"
            var displayHour: Int
            val amPm: String
            if (hr > 12) {
                // 24 is midnight at the close of the day.
                amPm = if (hr == 24) "AM" else "PM"
                displayHour = hr - 12
            } else {
                amPm = if (hr == 12) "PM" else "AM"
                displayHour = if (hr == 0) 12 else hr
            }
            return "$displayHour:$minute $amPm"
        }
    }
}
