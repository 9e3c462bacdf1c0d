/*
 * Lets a caller switch the host screen to its calendar tab.
 */
package com.nortanix.android.planned.ui.home

interface CalendarTabSelector {
    fun selectCalendarTab()
}
