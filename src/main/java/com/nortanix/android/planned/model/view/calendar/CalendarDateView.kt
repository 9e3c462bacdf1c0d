/*
 * Serializable holder pairing a month's Date with that month's day entries.
 */
package com.nortanix.android.planned.model.view.calendar

import java.io.Serializable
import java.util.Date

data class CalendarDateView (
    val calendar: Date,
    val days: List<CalendarDayView>,
) : Serializable
