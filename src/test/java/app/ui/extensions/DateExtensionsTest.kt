/*
 * Checks the date extensions that count, compare, truncate and format days, with the default time
 * zone set to New York for each test and put back afterwards. Every date is built by the local
 * helper at a local wall-clock time, so each expected count depends on local calendar days and not
 * on elapsed milliseconds.
 */
package app.ui.extensions

import app.util.date.DateFormats
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/** The day rules that the calendar, dashboard and DAO queries rest on, in a zone with daylight saving. */
class DateExtensionsTest {

    /**
     * The default zone from before the test, kept so that tearDown can restore it for the rest of
     * the JVM's tests.
     */
    private lateinit var zone: TimeZone

    @Before
    fun setUp() {
        zone = TimeZone.getDefault()
        // New York moves its clocks forward on 10 March 2024, so that local day has 23 hours and a
        // count by 24-hour blocks would fall short.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
    }

    @After
    fun tearDown() = TimeZone.setDefault(zone)

    /**
     * Calendar months start at 0, hence month - 1; clear() zeroes the milliseconds, so two calls
     * with the same arguments give equal Dates.
     */
    private fun date(year: Int, month: Int, day: Int, hour: Int = 0, minute: Int = 0, second: Int = 0): Date =
        Calendar.getInstance().apply { clear(); set(year, month - 1, day, hour, minute, second) }.time

    @Test
    fun countUnitsBetweenCountsDaysWithItsOptions() {
        val lateToday = date(2024, 3, 4, 23)
        val earlyTomorrow = date(2024, 3, 5, 1)
        assertEquals(1, lateToday.countUnitsBetween(earlyTomorrow))
        assertEquals(1, earlyTomorrow.countUnitsBetween(lateToday))
        // includeToday adds the starting day: 1 day apart becomes 2, and a date against itself
        // becomes 1.
        assertEquals(2, lateToday.countUnitsBetween(earlyTomorrow, includeToday = true))
        assertEquals(1, lateToday.countUnitsBetween(lateToday, includeToday = true))
        // The profile's pill day: a pack's third day, counted from its first, is day 3.
        assertEquals(3, date(2024, 3, 3).countUnitsBetween(date(2024, 3, 1), unit = 1))
        // 9 to 11 March holds the spring-forward night, and 31 December to 1 January a new year.
        assertEquals(2, countUnitsBetween(date(2024, 3, 9), date(2024, 3, 11)))
        // 31 December to 1 January is 20 hours apart and spans a change of year, and the expected
        // result is still 1.
        assertEquals(1, countUnitsBetween(date(2023, 12, 31, 12), date(2024, 1, 1, 8)))
        // By elapsed time a started day counts: Monday 15:00 to Wednesday 00:00 is 2 days.
        val monday = date(2024, 3, 4, 15)
        val wednesday = date(2024, 3, 6)
        // The arguments are passed in reverse order by name. Monday 15:00 to Wednesday 00:00 is 33
        // hours, or 1.375 days, and the partly started second day counts, giving 2.
        assertEquals(2, countUnitsBetween(date1 = wednesday, date2 = monday, useDayOfYear = false, exclusive = true))
        // Only 5 hours in one day still counts as one started day.
        assertEquals(1, countUnitsBetween(monday, date(2024, 3, 4, 20), useDayOfYear = false))
        // Counting by calendar day, 4 to 6 March is 2; with exclusive = false both ends count,
        // giving 3.
        assertEquals(3, countUnitsBetween(monday, wednesday, exclusive = false))
        // This result is signed: a receiver one day earlier than its argument gives -1.
        assertEquals(-1, lateToday.countDaysDifference(earlyTomorrow))
    }

    @Test
    fun profileSpansCountWholeMonthsAndWeeks() {
        // 5 Jan 2023 to 10 Mar 2024 is 1 year, then 2 months to 5 March, then 5 days; the later
        // time of day on the earlier date doesn't cost a day.
        assertEquals(Triple(1, 2, 5), date(2024, 3, 10, 9).diffYearMonthDay(date(2023, 1, 5, 18)))
        // 31 January to 29 February counts as one whole month, even though February has no 31st.
        assertEquals(Triple(0, 1, 0), date(2024, 1, 31).diffYearMonthDay(date(2024, 2, 29)))
        // 1 to 29 February is 28 days, which is short of a month.
        assertEquals(Triple(0, 0, 28), date(2024, 2, 1).diffYearMonthDay(date(2024, 2, 29)))
        // 1 to 11 March is 10 days, one week and three days, and the pair holds 3 then 1.
        assertEquals(Pair(3, 1), date(2024, 3, 1).weekAndDayOffset(date(2024, 3, 11)))
    }

    @Test
    fun startOfDayIsLocalMidnight() {
        // 10 March is the spring-forward day, but its gap is at 02:00, so local midnight still
        // exists.
        val start = date(2024, 3, 10, 15, 45, 30).startOfDay()
        assertEquals(date(2024, 3, 10), start)
        assertEquals(0, start.toCalendar().get(Calendar.MILLISECOND))
        // Only the seconds are dropped: 15:45:30 becomes 15:45.
        assertEquals(date(2024, 3, 10, 15, 45), date(2024, 3, 10, 15, 45, 30).truncateSeconds())
    }

    @Test
    fun dayComparisonsTurnAtMidnight() {
        val beforeMidnight = date(2024, 3, 4, 23, 59, 59)
        val midnight = date(2024, 3, 5)
        // The comparisons go by local calendar day, so one second before midnight is already a
        // different day from the midnight that follows.
        assertFalse(beforeMidnight isSameDay midnight)
        assertTrue(beforeMidnight isSameDay date(2024, 3, 4))
        assertTrue(beforeMidnight.isOnOrBeforeDay(midnight))
        assertFalse(midnight.isOnOrBeforeDay(beforeMidnight))
        assertTrue(midnight.isOnOrBeforeDay(date(2024, 3, 5, 23)))
        assertTrue(beforeMidnight.isBeforeDay(midnight))
        // 01:00 and 23:59:59 on the same day aren't "before" by day, although they are by time.
        assertFalse(date(2024, 3, 4, 1).isBeforeDay(beforeMidnight))
        assertTrue(midnight.isOnOrAfterDay(beforeMidnight))
        assertTrue(compareDays(beforeMidnight, midnight) < 0)
    }

    @Test
    fun formatDateFullRoundTripsThroughTheDatabaseParser() {
        val evening = date(2024, 1, 5, 21, 30)
        // The formatted text holds the date only, so the time of 21:30 is lost.
        assertEquals("2024-01-05", evening.formatDateFull())
        // Parsing that text with the database pattern gives local midnight of that day, which is
        // equal to startOfDay.
        assertEquals(evening.startOfDay(), DateFormats.parse(evening.formatDateFull(), DateFormats.dbDatePattern))
    }
}
