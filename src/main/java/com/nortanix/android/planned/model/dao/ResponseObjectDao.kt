/*
 * Declares bulk saves for calendar entries, onboarding records and cycles, each passed in as a
 * list, with one method per model type.
 */
package com.nortanix.android.planned.model.dao

import com.nortanix.android.planned.model.calendar.CalendarCycleInfo
import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.onboarding.Onboarding

/**
 * Dao to save response objects
 */
interface ResponseObjectDao
{
    fun saveCalendarList(list: List<CalendarInfo>)
    fun saveOnBoardingList(list: List<Onboarding>)
    fun saveCyclesList(list: List<CalendarCycleInfo>)
}
