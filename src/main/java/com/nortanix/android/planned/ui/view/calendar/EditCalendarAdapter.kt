/*
 * Month list for editing that keeps day types between binds, because clearDayTypes is passed as
 * false. Each day click moves that day's types one step through a fixed cycle, redraws that
 * month's grid and then reports the click to the listener.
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

class EditCalendarAdapter(
        context: Context,
        list: MutableList<CalendarDateView>,
        listener: CalendarListener,
        request: (Date) -> CalendarDayEvent,
        requestMonth: KFunction2<Date, Callback, Unit>
) : CalendarAdapter(context, list, listener, CalendarType.EDIT_CALENDAR, false, request, requestMonth) {

    private fun addDayEvent(day: CalendarDayView, event: CalendarDayEvent) {
        day.types.add(event)
    }

    /**
     * Returns whether the event was present, so cycle can tell which step the day is on.
     */
    private fun removeDayEvent(day: CalendarDayView, event: CalendarDayEvent): Boolean {
        if (day.types.contains(event)) {
            day.types.remove(event)
            return true
        }
        return false
    }

    override fun createClickListener(calendarDateView: CalendarDateView, adapter: BaseCalendarGridAdapter<CalendarDayView, LayoutCalendarGridBinding>): DaySelectionListener {
        return object : DaySelectionListener {
            override fun onDayClick(item: CalendarDayView, position: Int) {
                // The types are changed before the grid is redrawn and before the listener is
                // called, so both see the new state.
                cycle(item)

                adapter.notifyDataSetChanged()

                listener.onDayClick(calendarDateView, item, position)
            }
        }
    }

    // upcoming period -> period range -> normal day -> period range
    private fun cycle(day: CalendarDayView) {
        // {UPCOMING_PERIOD} becomes {PERIOD_RANGE}, {PERIOD_RANGE} becomes {NORMAL_DAY},
        // {PERIOD_RANGE, X} becomes {X}, and {NORMAL_DAY} or an empty set becomes {PERIOD_RANGE}.
        if (removeDayEvent(day, CalendarDayEvent.UPCOMING_PERIOD)) {
            addDayEvent(day, CalendarDayEvent.PERIOD_RANGE)
            return
        }

        if (removeDayEvent(day, CalendarDayEvent.PERIOD_RANGE)) {
            // NORMAL_DAY is added only when nothing else is left, so other types are kept without
            // an extra mark.
            if (day.types.isEmpty()) {
                addDayEvent(day, CalendarDayEvent.NORMAL_DAY)
            }

            return
        }

        // The result is ignored because PERIOD_RANGE is added whether or not NORMAL_DAY was there,
        // and any other types stay.
        removeDayEvent(day, CalendarDayEvent.NORMAL_DAY)
        addDayEvent(day, CalendarDayEvent.PERIOD_RANGE)
    }
}
