/*
 * Holds SimpleDateFormat pattern strings behind read-only properties, plus helpers that format,
 * parse, compare months and choose an ordinal suffix resource. The helpers absorb failures instead
 * of throwing. format returns an empty string for a null date or an unusable pattern, and parse
 * returns null on a ParseException.
 */
package app.util.date

import android.annotation.SuppressLint

import com.spotontracker.R

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateFormats private constructor() {

    companion object {

        val isoDatePattern: String
            get() = ISO_DATE_PATTERN

        val isoDateTimePattern: String
            get() = ISO_DATE_TIME_PATTERN

        val dbDatePattern: String
            get() = DB_DATE_PATTERN

        val dayPattern: String
            get() = DAY_PATTERN

        val time12hPattern: String
            get() = TIME_12H_PATTERN

        val time12hAmPmPattern: String
            get() = TIME_12H_AMPM_PATTERN

        val time24hPattern: String
            get() = TIME_24H_PATTERN

        val usDatePattern: String
            get() = US_DATE_PATTERN

        val monthDayPattern: String
            get() = MONTH_DAY_PATTERN

        val monthDayYearPattern: String
            get() = MONTH_DAY_YEAR_PATTERN

        val monthYearSlashPattern: String
            get() = MONTH_YEAR_SLASH_PATTERN

        val monthYearPattern: String
            get() = MONTH_YEAR_PATTERN

        val dateTimePattern: String
            get() = DATE_TIME_PATTERN

        val abbrMonthDayYearPattern: String
            get() = ABBR_MONTH_DAY_YEAR_PATTERN

        /**
         * The ISO date and DB date patterns are identical, so both properties produce the same
         * text.
         */
        private val ISO_DATE_PATTERN = "yyyy-MM-dd"
        /**
         * SSS adds milliseconds and Z an RFC 822 offset such as +0000, giving a local time with
         * its offset.
         */
        private val ISO_DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
        private val DB_DATE_PATTERN = "yyyy-MM-dd"
        private val DAY_PATTERN = "dd"

        private val US_DATE_PATTERN = "MM/dd/yyyy"
        /**
         * hh is the 1-12 hour with no AM/PM marker, so 13:30 formats as "01:30"; use the AM/PM
         * pattern when the half of day matters.
         */
        private val TIME_12H_PATTERN = "hh:mm"
        private val MONTH_YEAR_PATTERN = "MMM yyyy"
        /**
         * MMMM gives the full month name, then a slash and the four-digit year.
         */
        private val MONTH_YEAR_SLASH_PATTERN = "MMMM/yyyy"
        private val MONTH_DAY_PATTERN = "MMM dd"
        private val MONTH_DAY_YEAR_PATTERN = "MMM dd, yyyy"
        private val TIME_12H_AMPM_PATTERN = "hh:mm a"
        /**
         * Here MM is the month and mm the minutes; HH is the 0-23 hour.
         */
        private val DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"
        /**
         * The quoted '.' is a literal dot placed after the abbreviated month name.
         */
        private val ABBR_MONTH_DAY_YEAR_PATTERN = "MMM'.' dd yyyy"
        private val TIME_24H_PATTERN = "HH:mm:ss"

        @SuppressLint("SimpleDateFormat")
        fun format(date: Date?, pattern: String): String {
            var newDate = ""
            if (date == null) return ""
            try {
                // Uses the default locale; an illegal pattern throws IllegalArgumentException,
                // which is caught so the empty string is returned. A new formatter is built on
                // each call, so no formatter instance is shared between calls.
                val sdf = SimpleDateFormat(pattern)
                newDate = sdf.format(date)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return newDate
        }

        /**
         * Takes value mod 100 before the last digit so teens get "th". For example, 1 gives st, 11
         * gives th, 21 gives st, 112 gives th and 23 gives rd. Negative values fall through to th
         * because their remainders are negative.
         */
        fun getOrdinalSuffixRes(value: Int): Int {
            // 11th, 12th and 13th take "th" despite their last digit
            if (value % 100 in 11..13) return R.string.pattern_th
            return when (value % 10) {
                1 -> R.string.pattern_st
                2 -> R.string.pattern_nd
                3 -> R.string.pattern_rd
                else -> R.string.pattern_th
            }
        }

        /**
         * Both calendars use the default time zone, and both the year and the month must match.
         * The same month in two different years returns false.
         */
        fun isSameMonth(date1: Date, date2: Date): Boolean {
            val calendar = Calendar.getInstance()
            val calendar2 = Calendar.getInstance()
            calendar.time = date1
            calendar2.time = date2

            return calendar.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
        }

        fun parse(dateString: String, pattern: String): Date? {
            // The formatter is lenient by default, so out-of-range fields roll over instead of
            // failing. Only text that cannot be read at all gives null.
            val sdf = SimpleDateFormat(pattern, Locale.getDefault())
            val result: Date

            try {
                result = sdf.parse(dateString)
            } catch (e: ParseException) {
                e.printStackTrace()
                return null
            }

            return result
        }
    }
}
