package org.zenmetix.model.open_hours

import java.util.Locale

import org.threeten.bp.DayOfWeek
import org.threeten.bp.format.TextStyle

data class DayRange(var startDay: DayOfWeek? = null, var endDay: DayOfWeek? = null) {
    /**
     * Tells whether a range has begun; endDay may still be null until it is set.
     */
    fun hasStartDay(): Boolean {
        return startDay != null
    }

    override fun toString(): String {
        val startDayDisplay = startDay?.getDisplayName(TextStyle.SHORT, Locale.getDefault())
        val endDayDisplay = endDay?.getDisplayName(TextStyle.SHORT, Locale.getDefault())

        // A one-day range prints its day once; both forms end with a comma, such as "Mon - Fri,".
        return if (startDay != endDay) {
            "$startDayDisplay - $endDayDisplay,"
        } else {
            "$startDayDisplay,"
        }
    }
}
