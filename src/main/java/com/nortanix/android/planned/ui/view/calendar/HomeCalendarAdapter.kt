/*
 * Month list for the home screen that keeps one selected day across all months. selectedDay and
 * selectedGridAdapter remember the last click, and a new click removes SELECTED_DAY from that day
 * and redraws its grid before it marks the new day. prependDatesToCurrent adds earlier months to
 * the front of the list.
 */
package com.nortanix.android.planned.ui.view.calendar

import android.content.Context
import app.ui.binding.LayoutCalendarGridBinding
import app.spot.Callback
import com.nortanix.android.planned.model.view.calendar.CalendarDateView
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.model.view.calendar.CalendarDayView
import java.util.Date
import kotlin.reflect.KFunction2

class HomeCalendarAdapter(context: Context,
                          list: MutableList<CalendarDateView>,
                          listener: CalendarListener,
                          request: (Date) -> CalendarDayEvent,
                          requestMonth: KFunction2<Date, Callback, Unit>)
    : CalendarAdapter(context, list, listener, CalendarType.HOME_CALENDAR, true, request, requestMonth) {
    private var selectedDay: CalendarDayView? = null
    private var selectedGridAdapter: CalendarDayAdapter? = null

    private fun removeSelectedDay() {
        //if user selected a day, remove selection in other dates too
        if (selectedDay?.types?.contains(CalendarDayEvent.SELECTED_DAY) == true) {
            selectedDay?.types?.remove(CalendarDayEvent.SELECTED_DAY)
            selectedGridAdapter?.notifyDataSetChanged()
        }
    }

    override fun createClickListener(calendarDateView: CalendarDateView, adapter: BaseCalendarGridAdapter<CalendarDayView, LayoutCalendarGridBinding>): DaySelectionListener {
        return object : DaySelectionListener {
            override fun onDayClick(item: CalendarDayView, position: Int) {
                removeSelectedDay()

                item.types.add(CalendarDayEvent.SELECTED_DAY)
                adapter.notifyDataSetInvalidated()

                adapter.notifyDataSetChanged()

                selectedDay = item
                // Only a CalendarDayAdapter is remembered; for any other grid type, the previously
                // stored adapter stays.
                if (adapter is CalendarDayAdapter) {
                    selectedGridAdapter = adapter
                }

                listener.onDayClick(calendarDateView, item, position)
            }
        }
    }

    /**
     * Finds the current first month in newDates by exact time and puts every entry before it at
     * the front of list, keeping newDates order. For newDates [Jan, Feb, Mar] with list starting
     * at Mar, it adds Feb and then Jan, giving [Jan, Feb, Mar, …], and returns 2. If there is no
     * match, the index stays 0, nothing is added and 0 is returned. An empty list fails on
     * list[0].
     */
    fun prependDatesToCurrent(newDates: List<CalendarDateView>): Int {
        val selectedDate = list[0].calendar
        var currentDateIndex = 0

        for (view in newDates) {
            if (selectedDate.time == view.calendar.time) {
                currentDateIndex = newDates.indexOf(view)
                break
            }
        }

        // Inserting from the highest index down to 0 at position 0 leaves the new months in their
        // original order.
        for (i in (currentDateIndex - 1) downTo 0) {
            val calendarView: CalendarDateView = newDates[i]
            //add the new dates to current array
            list.add(0, calendarView)
        }

        return currentDateIndex
    }
}
