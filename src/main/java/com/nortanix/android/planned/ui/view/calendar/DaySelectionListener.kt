/*
 * Callback contract for a tapped calendar day and its list position.
 */
package com.nortanix.android.planned.ui.view.calendar

import com.nortanix.android.planned.model.view.calendar.CalendarDayView

interface DaySelectionListener {
    fun onDayClick(view: CalendarDayView, position: Int)
}
