/*
 * Collapses a per-day map of open slots into ordered ranges of consecutive days that share equal
 * slots, then prints one range per line. The constructor walks the days of daysMap and closes a
 * range wherever a day's slots differ from the next day's, or at the last day.
 */
package org.zenmetix.model.open_hours

import org.threeten.bp.DayOfWeek

class DayRanges() : LinkedHashMap<DayRange, OpenSlots>() {

    // Groups consecutive days that share the same open slots into day ranges
    constructor(openHours: Map<DayOfWeek, OpenSlots?>) : this() {
        // Sorting follows DayOfWeek enum order, so the walk runs Monday to Sunday whatever order
        // daysMap holds.
        val days = daysMap.values.sorted()

        var dayRange = DayRange()

        for (i in days.indices) {
            val currentDay: DayOfWeek = days[i]
            // The last day is compared with itself, so it always takes the equal branch.
            val nextDay = if (i < days.size - 1) days[i + 1] else days[i]

            if (openHours[currentDay] == openHours[nextDay]) {
                if (dayRange.hasStartDay()) {
                    dayRange.endDay = nextDay
                } else {
                    dayRange.startDay = currentDay
                    dayRange.endDay = nextDay
                }

                // A run of equal days that reaches Sunday is stored there.
                if (currentDay == days.last()) {
                    openHours[currentDay]?.let {
                        put(dayRange, it)
                    }
                    dayRange = DayRange()
                }

            } else if (openHours[currentDay] != openHours[nextDay]) {

                if (!dayRange.hasStartDay()) {
                    dayRange.startDay = currentDay
                }

                dayRange.endDay = currentDay

                // Days with null slots are never stored: Mon–Fri A, Sat B, Sun null gives only the
                // entries Mon–Fri and Sat.
                openHours[currentDay]?.let {
                    put(dayRange, it)
                }

                // A new key is needed because stored keys are mutable data classes, and editing
                // one would change its hash inside the map.
                dayRange = DayRange()
            }
        }
    }

    override fun toString(): String {
        val stringBuilder = StringBuilder()
        // An empty map gives ""; entries are newline-separated with no trailing newline.
        val lastKey = keys.lastOrNull()

        for ((key, value) in entries) {
            stringBuilder.append("$key $value")

            if (key != lastKey) {
                stringBuilder.append("\n")
            }
        }

        return stringBuilder.toString()
    }
}

val daysMap = linkedMapOf(
    'M' to DayOfWeek.MONDAY,
    'T' to DayOfWeek.TUESDAY,
    'W' to DayOfWeek.WEDNESDAY,
    'R' to DayOfWeek.THURSDAY,
    'F' to DayOfWeek.FRIDAY,
    'S' to DayOfWeek.SATURDAY,
    'U' to DayOfWeek.SUNDAY,
)
