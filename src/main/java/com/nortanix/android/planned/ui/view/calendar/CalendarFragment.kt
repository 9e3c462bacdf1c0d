/*
 * Shows one month of day cells and marks a period on them. setData, setPeriodStart,
 * setShowUpcoming and setListener must be called before the view is created, because onViewCreated
 * builds the grid adapter from selectedDate's month and year and then marks the cells. Marks live
 * in each CalendarDayView's types collection. Every redraw clears all of them, adds them again and
 * then notifies the adapter. A click on a day replaces the marks and reports the full date to the
 * listener.
 */
package com.nortanix.android.planned.ui.view.calendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.FragmentCustomCalendarContentBinding
import app.ui.extensions.addDays
import app.ui.extensions.day
import app.ui.extensions.month
import app.ui.extensions.year
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.model.view.calendar.CalendarDayView
import java.util.Calendar
import java.util.Date

class CalendarFragment : Fragment() {

    private var listener: DateSelectionListener? = null

    private lateinit var binding: FragmentCustomCalendarContentBinding

    private var showUpcoming: Boolean = false

    private var adapter: CalendarGridAdapter? = null

    /**
     * Passed to the grid adapter when it is built; setData refills this same list object rather
     * than swapping in a new one.
     */
    private val days = arrayListOf<CalendarDayView>()
    private var selectedDate: Calendar = Calendar.getInstance()
    /**
     * Number of days in a period; any value below 2 means no upcoming days are marked.
     */
    private var periodLength: Int = 1
    private var periodStart: Calendar? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCustomCalendarContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindAdapter()
        refresh()
    }

    private fun bindAdapter() {
        // Without a context no adapter is built, and the later adapter?.notifyDataSetChanged calls
        // then do nothing.
        val context = context ?: return
        adapter = CalendarGridAdapter(context, days, createDayListener(), selectedDate.month, selectedDate.year)
        binding.grid.adapter = adapter
    }

    private fun clearTypes() {
        for (day in days) {
            day.types.clear()
        }
    }

    private fun refresh() {
        // Clearing first keeps marks from earlier data or an earlier click from staying on the
        // cells.
        clearTypes()
        markCurrentPeriod()
        markUpcomingFromStart()
        adapter?.notifyDataSetChanged()
    }

    private fun createDayListener(): CalendarGridAdapter.OnDayClickListener {
        return object : CalendarGridAdapter.OnDayClickListener {
            override fun onDayClick(day: Int) {
                clearTypes()
                markPeriod(day)
                if (showUpcoming) {
                    // Upcoming days follow a clicked day only when this flag is on, while refresh
                    // marks the days after periodStart whatever the flag is.
                    markUpcoming(day, selectedDate.time)
                }
                adapter?.notifyDataSetChanged()
                notifyDaySelected(day, selectedDate.time)
            }
        }
    }

    private fun markPeriod(day: Int) {
        // Every cell whose day number matches is marked, so duplicate day numbers in the list are
        // all marked.
        days.filter { it.day == day }.forEach { it.types.add(CalendarDayEvent.PERIOD_RANGE) }
    }

    private fun markCurrentPeriod() {
        val periodStart = periodStart ?: return
        // The start day is marked only when it falls in the displayed month and year; a start in
        // any other month leaves no cell marked here.
        if (selectedDate.month == periodStart.month && selectedDate.year == periodStart.year) {
            days.filter { it.day == periodStart.day }.forEach { it.types.add(CalendarDayEvent.PERIOD_RANGE) }
        }
    }

    private fun markUpcomingFromStart() {
        val date = Calendar.getInstance()
        val start = periodStart?.time ?: return
        date.time = start
        markUpcoming(date.day, date.time)
    }

    private fun markUpcoming(day: Int, date: Date) {
        if (periodLength < 2) return
        val upcoming = Calendar.getInstance()
        upcoming.time = date
        // Month and year come from date, but the day comes from the argument, so the walk can
        // begin at any clicked day of the displayed month.
        upcoming.set(Calendar.DAY_OF_MONTH, day)
        upcoming.addDays(1)
        // The cursor starts one day after the given day and moves on once per pass, covering
        // periodLength - 1 days. Example: periodLength 5 from the 28th of a 30-day month visits
        // the 29th, 30th, 1st and 2nd; only the 29th and 30th match the displayed month and get
        // UPCOMING_PERIOD.
        for (counter in 2..periodLength) {
            if (upcoming.month == selectedDate.month && upcoming.year == selectedDate.year) {
                days.filter { it.day == upcoming.day }.forEach { it.types.add(CalendarDayEvent.UPCOMING_PERIOD) }
            }
            upcoming.addDays(1)
        }
    }

    fun setPeriodStart(periodStart: Calendar?) {
        this.periodStart = periodStart
    }

    fun setData(days: List<CalendarDayView>, selectedDate: Calendar, periodLength: Int) {
        this.days.clear()
        this.days.addAll(days)
        // Keeps the caller's Calendar object, whose month and year decide which month the grid
        // shows and which marks apply.
        this.selectedDate = selectedDate
        this.periodLength = periodLength
    }

    fun setShowUpcoming(showUpcoming: Boolean) {
        this.showUpcoming = showUpcoming
    }

    fun setListener(listener: DateSelectionListener) {
        this.listener = listener
    }

    private fun notifyDaySelected(day: Int, date: Date) {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Example: with a selectedDate of 10 March, a click on 25 reports 25 March, keeping the
        // year, month and time of day of selectedDate.
        calendar.set(Calendar.DAY_OF_MONTH, day)
        listener?.onDateSelected(calendar.time)
    }
}
