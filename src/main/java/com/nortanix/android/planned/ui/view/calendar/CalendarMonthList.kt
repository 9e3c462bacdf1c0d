/*
 * Builds the month list the calendar shows and creates the date and month pickers that report a
 * chosen Date. rebuildMonths runs at construction and again on refresh, counting months from a
 * fixed start month up to the current one. allMonths spans that range plus six later months, while
 * visibleMonths stops at the current month. Each entry pairs a month's Date with the day list that
 * CalendarDayView.buildListDays builds for it. The picker factories wrap platform
 * DatePickerDialogs in the holo light theme and turn the picked fields into a Date before calling
 * DateSelectedListener.
 */
package com.nortanix.android.planned.ui.view.calendar

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.nortanix.android.planned.model.view.calendar.CalendarDateView
import com.nortanix.android.planned.model.view.calendar.CalendarDayView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

class CalendarMonthList {

    /**
     * Both lists are cleared and refilled in place, so anyone holding these list objects sees the
     * new months after refresh.
     */
    val allMonths = ArrayList<CalendarDateView>()
    val visibleMonths = ArrayList<CalendarDateView>()

    init {
        rebuildMonths(Calendar.getInstance().time)
    }

    /**
     * Example: if monthsBetween returns 10, the calendar starts 10 months back and the loop runs
     * indices 0..16. allMonths then gets 17 months (10 past, the current one, 6 ahead), and
     * visibleMonths gets the 11 at indices 0..10. Visible entries are separate CalendarDateView
     * objects, built by a second buildListDays call rather than shared with allMonths.
     */
    private fun rebuildMonths(date: Date) {
        allMonths.clear()
        visibleMonths.clear()
        val calendar = Calendar.getInstance()
        calendar.time = date
        val monthsBetween = CalendarHelper.monthsBetween()
        // monthsBetween measures from the start month to now, not to date; the two agree because
        // both callers pass the current time.
        calendar.add(Calendar.MONTH, -monthsBetween)

        for (index in 0..monthsBetween + 6) {
            allMonths.add(
                CalendarDateView(
                    calendar.time,
                    CalendarDayView.buildListDays(calendar.time)
                ))

            if (index <= monthsBetween) {
                visibleMonths.add(CalendarDateView(
                    calendar.time,
                    CalendarDayView.buildListDays(calendar.time)
                ))
            }
            calendar.add(Calendar.MONTH, 1)
        }
    }

    fun refresh() {
        rebuildMonths(Calendar.getInstance().time)
    }

    interface DateSelectedListener {
        fun onDateSelected(date: Date)
    }

    companion object CalendarHelper {

        /**
         * Returns the six indices of one column in a 7-column, 6-row grid, with weekDay counted
         * from 1. For example, 3 gives 2, 9, 16, 23, 30 and 37, and any value outside 1..7 gives
         * null.
         */
        fun calculateWeekPosition(weekDay: Int): Array<Int>? {
            if (weekDay !in 1..7) {
                return null
            }

            return arrayOf(0, 1, 2, 3, 4, 5).map { it * 7 + (weekDay - 1) }.toTypedArray()
        }

        /**
         * Parsed with an English locale so the month name parses on any device locale; the throw
         * fires only if parse returns null.
         */
        private fun baseCalendar(): Calendar {

            val dateFormatter = SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH)
            val calendar = GregorianCalendar()
            calendar.time = dateFormatter.parse("March 1, 2015") ?: throw IllegalStateException()
            return calendar

        }

        /**
         * Counts month boundaries only and ignores days, using 0-based Calendar.MONTH. For
         * example, March of one year to January two years later gives 2*12 + 0 - 2 = 22. The
         * result goes negative when the end is before the start.
         */
        fun monthsBetween(
            startCalendar: Calendar = baseCalendar(),
            endCalendar: Calendar = Calendar.getInstance()
        ): Int {
            return (endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR)) * 12 + endCalendar.get(Calendar.MONTH) - startCalendar.get(
                Calendar.MONTH)
        }
    }


    @SuppressLint("ValidFragment")
    class FullDatePickerDialog(
        context: Context,
        year: Int,
        monthOfYear: Int,
        dayOfMonth: Int,
        listener: DatePickerDialog.OnDateSetListener
    ) : DatePickerDialog(
        context,
        THEME_HOLO_LIGHT,
        listener,
        year,
        monthOfYear,
        dayOfMonth
    )

    /**
     * The day is fixed at 1, so a month pick always reports the first of the month.
     */
    @SuppressLint("ValidFragment")
    class DayHiddenDatePickerDialog(
        private val context: Context,
        year: Int,
        monthOfYear: Int,
        listener: DatePickerDialog.OnDateSetListener,
    ) : DatePickerDialog(
        context,
        THEME_HOLO_LIGHT,
        listener,
        year,
        monthOfYear,
        1
    ) {
        override fun onCreate(savedInstanceState: Bundle?) {
            // A null saved state is replaced by an empty Bundle before it reaches the platform
            // onCreate.
            super.onCreate(savedInstanceState ?: Bundle())
            // Hide the day spinner so only month and year can be picked
            datePicker.findViewById<View?>(context.resources.getIdentifier("day", "id", "android"))?.let {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Starts from the current moment, so the time of day of now is kept in the result. monthOfYear
     * is 0-based, as DatePickerDialog reports it.
     */
    private fun buildDate(year: Int, monthOfYear: Int, dayOfMonth: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, monthOfYear)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        return calendar.time
    }

    fun createDatePicker(
        context: Context,
        year: Int,
        monthOfYear: Int,
        dayOfMonth: Int,
        listener: DateSelectedListener
    ): DatePickerDialog {

        // The listener's second and third arguments arrive in DatePickerDialog's order (month,
        // then day) and pass straight through to buildDate's monthOfYear and dayOfMonth.
        val dpd = FullDatePickerDialog(context, year, monthOfYear, dayOfMonth, DatePickerDialog.OnDateSetListener { datePicker, y, d, m ->

            listener.onDateSelected(buildDate(y, d, m))
        })
        return dpd
    }

    fun createMonthPicker(
        context: Context,
        year: Int,
        monthOfYear: Int,
        listener: DateSelectedListener
    ): DatePickerDialog {
        val dpd = DayHiddenDatePickerDialog(context, year, monthOfYear, DatePickerDialog.OnDateSetListener { datePicker, y, d, m ->

            listener.onDateSelected(buildDate(y, d, m))
        })

        return dpd
    }

    /**
     * Opens on today's year, month and day.
     */
    fun createTodayDatePicker(
        context: Context,
        listener: DateSelectedListener
    ): DatePickerDialog {

        val now = Calendar.getInstance()
        return createDatePicker(
            context, now.get(Calendar.YEAR),
            now.get(Calendar.MONTH),
            now.get(Calendar.DAY_OF_MONTH),
            listener
        )
    }

    /**
     * Opens on the current month and year; the picked date is always the first of the month.
     */
    fun createTodayMonthPicker(
        context: Context,
        listener: DateSelectedListener
    ): DatePickerDialog {

        val now = Calendar.getInstance()
        return createMonthPicker(
            context,
            now.get(Calendar.YEAR),
            now.get(Calendar.MONTH),
            listener
        )
    }
}
