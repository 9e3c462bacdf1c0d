/*
 * Shows a scrolling list with one row per month, where each row holds a day grid for that month.
 * When a row is bound, it passes the month to requestMonth, and only when that callback answers
 * does it build a new grid adapter over the month's days, attach a day click listener from the
 * subclass and set the month title. The type value decides which grid adapter class is used.
 * clearDayTypes decides whether each day's types are wiped before the request and whether,
 * afterwards, every month is reduced to its selection marks.
 */
package com.nortanix.android.planned.ui.view.calendar

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LayoutCalendarGridBinding
import app.ui.binding.LayoutCalendarRecyclerBinding
import app.spot.Callback
import app.util.date.DateFormats
import com.nortanix.android.planned.model.view.calendar.CalendarDateView
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.model.view.calendar.CalendarDayView
import java.util.Date
import kotlin.text.capitalize
import kotlin.reflect.KFunction2

abstract class CalendarAdapter(
        protected val context: Context,
        protected var list: MutableList<CalendarDateView>,
        protected val listener: CalendarListener,
        private val type: CalendarType,
        private val clearDayTypes: Boolean,
        private val request: (Date) -> CalendarDayEvent,
        private val requestMonth: KFunction2<Date, Callback, Unit>
) : RecyclerView.Adapter<CalendarAdapter.ViewHolder>() {

    var recyclerView: RecyclerView? = null
        private set

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    interface CalendarListener {
        fun onDayClick(monthDateView: CalendarDateView, dayView: CalendarDayView, position: Int)
    }

    enum class CalendarType {
        EDIT_CALENDAR, HOME_CALENDAR
    }

    class ViewHolder(binding: LayoutCalendarRecyclerBinding) : RecyclerView.ViewHolder(binding.root) {
        val binding: LayoutCalendarRecyclerBinding = binding
    }

    /**
     * The when covers both CalendarType values, so each row always gets a grid adapter.
     */
    private fun newGridAdapter(days: List<CalendarDayView>, date: Date): BaseCalendarGridAdapter<CalendarDayView, LayoutCalendarGridBinding> {
        return when (type) {
            CalendarType.HOME_CALENDAR -> CalendarDayAdapter(context, days, date, request)
            CalendarType.EDIT_CALENDAR -> EditCalendarGridAdapter(context, days, date, request)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val dateView = list[position]

        // This empties every type on this month's days, SELECTED_DAY included, on each bind.
        if (clearDayTypes) {
            dateView.days.forEach { it.types.clear() }
        }

        //set day events
        requestMonth(dateView.calendar, object : Callback {
            // The result is ignored and the call only marks the month as ready; until it comes, a
            // recycled holder still shows the grid it held before.
            override fun <T> accept(result: T) {
                val binding = holder.binding
                val recycler = binding.recycler
                // A new grid adapter on each bind starts its bound-cell count at zero for this
                // month.
                val gridAdapter = newGridAdapter(dateView.days, dateView.calendar)
                gridAdapter.setDayClickListener(createClickListener(dateView, gridAdapter))
                recycler.adapter = gridAdapter

                if (clearDayTypes) {
                    preserveSelectedDay()
                }

                recyclerView?.adapter?.notifyDataSetChanged()
                // The month title is capitalized after formatting with the month-year pattern.
                binding.monthName1.text = DateFormats.format(dateView.calendar, DateFormats.monthYearPattern).capitalize()
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = LayoutCalendarRecyclerBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    abstract fun createClickListener(calendarDateView: CalendarDateView, adapter: BaseCalendarGridAdapter<CalendarDayView, LayoutCalendarGridBinding>): DaySelectionListener

    /**
     * Walks every day of every month and drops all types except SELECTED_DAY, so {PERIOD_RANGE,
     * SELECTED_DAY} becomes {SELECTED_DAY} and {PERIOD_RANGE} becomes empty.
     */
    fun preserveSelectedDay() {
        for (date in list) {
            for (day in date.days) {
                val selected = day.types.contains(CalendarDayEvent.SELECTED_DAY)
                day.types.clear()

                if (selected)
                    day.types.add(CalendarDayEvent.SELECTED_DAY)
            }
        }
    }
}
