/*
 * Declares the contract for a persistent queue of pending create, update and delete requests for
 * calendars, cycles, onboardings and reminders. Callers enqueue domain objects, read back the
 * pending request models for sending, and cancel entries by id once handled. The getters return
 * nullable lists.
 */
package app.queue

import com.nortanix.android.planned.model.calendar.CalendarCycleInfo
import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.onboarding.Onboarding
import com.nortanix.android.planned.model.request.NotificationRequest
import com.nortanix.android.planned.model.request.calendar.CalendarRequest
import com.nortanix.android.planned.model.request.calendar.CycleRequest
import com.nortanix.android.planned.model.request.onboarding.OnboardingRequest

import java.util.Date

interface RequestQueue {
    fun enqueueCalendarCreate(calendar: CalendarInfo)

    // returns List<CalendarRequest>
    fun getCreateCalendars(): List<CalendarRequest>?

    fun cancelCreate(id: String)

    fun enqueueOnboardingDelete(onboarding: Onboarding)

    // returns List<String>
    fun getDeletedCalendarIds(): List<String>?

    fun enqueueCalendarCreates(calendars: List<CalendarInfo>)

    // returns List<OnboardingRequest>
    fun getCreateOnboardings(): List<OnboardingRequest>?

    fun cancelDelete(id: String)

    /**
     * In RoomRequestQueue, a pending create for the same calendar id is cancelled instead of
     * queueing a delete.
     */
    fun enqueueCalendarDelete(calendar: CalendarInfo)

    // -- requestDao.getAllUpdateCycle()
    fun getUpdateCycles(): List<CycleRequest>?

    fun updateCycle(cycle: CalendarCycleInfo)

    fun enqueueCycleCreate(cycle: CalendarCycleInfo)

    fun getDeletedCycleIds(): List<String>?

    fun enqueueOnboardingCreates(onboardings: List<Onboarding>)

    /**
     * Removes a pending UPDATE request with this id.
     */
    fun cancelUpdate(id: String)

    // returns List<CycleRequest>
    fun getCreateCycles(): List<CycleRequest>?

    fun enqueueReminders(date: Date, reminders: Map<String, Boolean>)

    // returns NotificationRequest
    fun getNextUpdateReminder(): NotificationRequest?
}
