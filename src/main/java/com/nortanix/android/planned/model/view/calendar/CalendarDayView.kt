/*
 * Describes one calendar day as its day of month, its weekday and the event markers attached to
 * it, and builds the day list for a whole month. buildListDays leaves every marker list empty; the
 * lists are mutable, so markers can be added afterwards.
 */
package com.nortanix.android.planned.model.view.calendar

import java.io.Serializable
import java.util.Calendar
import java.util.Date

data class CalendarDayView(
    val day: Int,
    val dayOfTheWeek: Int,
    val types: ArrayList<CalendarDayEvent> = arrayListOf(),
): Serializable {
    companion object {
        fun buildListDays(date: Date): List<CalendarDayView> {
            val cal =  Calendar.getInstance()
            cal.time = date

            val daysList = ArrayList<CalendarDayView>()

            // Moves to the first of the month, whatever day the input Date falls on.
            cal.set(Calendar.DAY_OF_MONTH, 1)
            cal.set(Calendar.HOUR, 1)
            val month = cal.get(Calendar.MONTH)
            // Stepping one day at a time until the month field changes gives one entry per day,
            // e.g. 29 entries for a leap-year February; dayOfTheWeek holds Calendar's constants, 1
            // for Sunday through 7 for Saturday.
            while (cal.get(Calendar.MONTH) == month) {
                val day = CalendarDayView(
                    day = cal.get(Calendar.DAY_OF_MONTH),
                    dayOfTheWeek = cal.get(Calendar.DAY_OF_WEEK)
                )
                daysList.add(day)
                cal.add(Calendar.DAY_OF_MONTH, 1)
            }

            return daysList
        }
    }
}
