/*
 * Parses a semicolon-separated text of "days hours" entries into a map from DayOfWeek to that
 * day's open slots, and answers whether a given moment falls inside one of them. The constructor
 * parses once; the exact text "M-U 0-24" only sets is24x7 and leaves the map empty, so isOpen and
 * toString check that flag first. isOpen and getHoursForToday default to the current time from the
 * injected TimeUtil. toString is computed on first call and cached, so later changes to the map
 * are not reflected.
 */
package org.zenmetix.model.open_hours

import org.zenmetix.kutils.TimeUtil
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.threeten.bp.DayOfWeek
import org.threeten.bp.ZonedDateTime

class OpenHours(rawOpenHours:String?):
    LinkedHashMap<DayOfWeek, OpenSlots>(),
    KoinComponent
{

    // Null input becomes blank, which parses to no entries.
    private val rawHours = rawOpenHours ?: ""
    private val timeUtil by inject<TimeUtil>()

    var is24x7: Boolean = false

    init {
        parseRawHours(rawHours)
    }

    private fun parseRawHours(rawOpenHours: String) {
        if (rawOpenHours.isBlank())
            return

        if ("M-U 0-24" == rawOpenHours) {
            is24x7 = true
            return
        }

        // For example "M-F 9-17; S 10-14;" gives two entries; the empty piece after the trailing
        // ';' is dropped.
        val ranges = rawOpenHours
            .split(';')
            .filter { it.isNotBlank() }
        for(range in ranges) {
            val trimmedRange = range.trim()

            val days = generateDayListFromRange(trimmedRange.substringBefore(' '))
            val hours = trimmedRange.substringAfter(' ')
            val openHour = hours
                .substringBefore('-')
                .toDouble()
            val closeHour = hours
                .substringAfter('-')
                .toDouble()
            val slot = OpenSlot(
                open = openHour,
                close = closeHour,
            )
            for(day in days) {
                // Day letters with no daysMap entry are skipped without error.
                daysMap[day]?.also {
                    val existingSlots = get(it)
                    if (existingSlots == null || existingSlots.isEmpty())
                        put(it, OpenSlots(slot))
                    else {
                        // A later entry for a day already present appends a copy of its slot to a
                        // new list rather than replacing the earlier one.
                        val newSlots = OpenSlots().apply {
                            addAll(existingSlots)
                            add(slot.copy())
                        }
                        put(it, newSlots)
                    }
                }
            }
        }
    }

    // Expands a day range such as "M-F" into the day letters it covers
    private fun generateDayListFromRange(range: String): String {
        // Walks daysMap keys in their order, starting at the start letter and stopping after the
        // end letter; if the end letter comes first in that order, only the end letter is
        // returned.
        return if (range.contains('-')) {
            val startDay = range
                .substringBefore('-')
                .get(0)
                .uppercaseChar()
            val endDay = range
                .substringAfter('-')
                .get(0)
                .uppercaseChar()

            var str = ""
            for (next in daysMap.keys.toList()) {
                when (next) {
                    startDay -> {
                        str += next
                    }
                    endDay -> {
                        str += next
                        break
                    }
                    else -> {
                        if (str.isNotBlank()) {
                            str += next
                        }
                    }
                }
            }
            str
        }
        else range
    }

    fun isOpen(dateTime:ZonedDateTime=timeUtil.currentZonedTime):Boolean {
        if (is24x7)
            return true

        // A day with no entry yields null, which makes the result false.
        val hoursForDay = this[dateTime.dayOfWeek]
        return hoursForDay
            ?.any { it.isWithinSlot(dateTime) } == true
    }

    // Joins the day's slots with ", ", giving an empty string when the day has none.
    fun getHoursForToday(dateTime:ZonedDateTime=timeUtil.currentZonedTime): String {
        return buildString {
            val hoursForDay = this@OpenHours[dateTime.dayOfWeek]
            hoursForDay?.forEach { openSlot ->
                append(openSlot.toString())
                if (openSlot != hoursForDay.last()) {
                    append(", ")
                }
            }
        }
    }

    override fun toString(): String {
        if (!::toStringCache.isInitialized) {
            toStringCache = if (is24x7)
                "24 hours a day, 7 days a week"
            else
                DayRanges(this).toString()
        }
        return toStringCache
    }
    private lateinit var toStringCache: String
}
