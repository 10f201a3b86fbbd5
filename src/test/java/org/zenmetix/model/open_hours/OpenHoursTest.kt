/*
 * Plain JUnit tests of OpenHours. It parses strings such as "M-F 9-12; S 10-14", made of day
 * letters and ranges of decimal hours, and formats them, merging days with equal slots. It also
 * answers isOpen for a time and lists today's hours. The default locale is set to US before each
 * test and restored after, since the formatted times depend on it.
 */
package org.zenmetix.model.open_hours

import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime

class OpenHoursTest {
    private val locale = Locale.getDefault()

    @Before
    fun english() = Locale.setDefault(Locale.US)

    @After
    fun restore() = Locale.setDefault(locale)

    // 2024-06-05 is a Wednesday.
    private fun at(day: Int, hour: Int, minute: Int = 0) = ZonedDateTime.of(2024, 6, day, hour, minute, 0, 0, ZoneOffset.UTC)

    @Test
    fun parsesTheDaysAndSlotsIntoRangesOfEqualDays() {
        assertEquals("Mon - Fri, 9:00 AM - 12:00 PM & 1:00 PM - 5:00 PM\nSat, 10:00 AM - 2:00 PM",
            OpenHours("M-F 9-12; M-F 13-17; S 10-14").toString())
        assertEquals("Tue - Sat, 9:30 AM - 5:15 PM", OpenHours("T-S 9.5-17.25").toString())
        // The order of the entries does not matter, and Sunday's own range is kept.
        assertEquals("Mon - Sat, 8:00 AM - 5:00 PM\nSun, 10:00 AM - 2:00 PM", OpenHours("U 10-14; M-S 8-17").toString())
        assertEquals("Mon - Fri, 5:00 PM - 11:00 PM\nSat - Sun, 8:00 AM - 8:00 PM", OpenHours("S-U 8-20; M-F 17-23").toString())
        // Hour 24 is midnight.
        assertEquals("Mon - Fri, 12:00 AM - 12:00 AM", OpenHours("M-F 0-24").toString())
    }

    @Test
    fun openNowTodaysHoursAnd24x7() {
        val hours = OpenHours("M-F 9-12; M-F 13-17; S 10-14")
        assertTrue(hours.isOpen(at(5, 9)))
        // Both ends of a slot count as open: 9:00 and 17:00 are open, but 17:01 is not.
        assertTrue(hours.isOpen(at(5, 17)))
        // 12:30 falls in the gap between the two weekday slots.
        assertFalse(hours.isOpen(at(5, 12, 30)))
        assertFalse(hours.isOpen(at(5, 17, 1)))
        assertTrue(hours.isOpen(at(8, 11)))
        assertFalse(hours.isOpen(at(9, 11)))
        assertEquals("9:00 AM - 12:00 PM, 1:00 PM - 5:00 PM", hours.getHoursForToday(at(5, 8)))
        // Sunday has no hours, giving an empty string.
        assertEquals("", hours.getHoursForToday(at(9, 8)))
        assertFalse(hours.is24x7)

        val always = OpenHours("M-U 0-24")
        assertTrue(always.is24x7)
        assertTrue(always.isOpen(at(9, 3)))
        assertEquals("24 hours a day, 7 days a week", always.toString())
        assertFalse(OpenHours("").isOpen(at(5, 10)))
        // Hours not given print as nothing.
        assertEquals("", OpenHours(null).toString())
    }
}
