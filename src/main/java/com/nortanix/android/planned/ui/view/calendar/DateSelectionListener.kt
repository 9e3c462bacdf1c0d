/*
 * Callback contract for handing a chosen calendar date back as a Date.
 */
package com.nortanix.android.planned.ui.view.calendar

import java.util.Date

interface DateSelectionListener {
    fun onDateSelected(date: Date)
}
