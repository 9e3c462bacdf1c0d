/*
 * Implements RequestQueue by serializing each request to JSON with Gson and storing it through
 * RequestObjectDao as a row tagged with an id, a class type and a request type. Every save goes
 * through saveRequest or saveRequests, which then call RequestScheduler.requestIfDue so the worker
 * may be scheduled; removals do not notify. Readers pull rows from type-specific DAO queries and
 * parse them back into the request class. An empty result becomes null rather than an empty list.
 * Deleting a calendar first tries to cancel its still-pending create, so a never-sent calendar
 * yields no delete request.
 */
package app.queue

import com.google.gson.Gson
import com.nortanix.android.planned.model.calendar.CalendarCycleInfo
import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.dao.RequestObjectDao
import com.nortanix.android.planned.model.onboarding.Onboarding
import com.nortanix.android.planned.model.request.NotificationRequest
import com.nortanix.android.planned.model.request.ReminderRequest
import com.nortanix.android.planned.model.request.background.RequestClassType
import com.nortanix.android.planned.model.request.background.RequestObject
import com.nortanix.android.planned.model.request.background.RequestType
import com.nortanix.android.planned.model.request.calendar.CalendarRequest
import com.nortanix.android.planned.model.request.calendar.CycleRequest
import com.nortanix.android.planned.model.request.onboarding.OnboardingRequest
import com.nortanix.android.planned.system.toCalendarRequest
import com.nortanix.android.planned.system.toCycleRequest
import com.nortanix.android.planned.system.toOnboardingRequest

import app.ui.extensions.formatDateCleaned
import app.util.date.DateFormats

import java.util.Calendar
import java.util.Date

class RoomRequestQueue(private val requestDao: RequestObjectDao,
                       private val queueManager: RequestScheduler) : RequestQueue {

    private fun <T> toJson(obj: T): String {
        return Gson().toJson(obj)
    }

    /**
     * Rows whose JSON parses to null are skipped, and a malformed row makes Gson throw out of the
     * loop. Returns null when nothing parsed, including for an empty input list.
     */
    private fun <T> parseRequestObjects(list: List<RequestObject>, clazz: Class<T>): List<T>? {
        val requests = mutableListOf<T>()

        list.forEach {
            val obj = Gson().fromJson(it.obj, clazz)
            if (obj != null) {
                requests.add(obj)
            }
        }

        return if (requests.isEmpty()) {
            null
        } else {
            requests
        }
    }

    /**
     * Removal is keyed only by id and request type, so any CREATE row with this id is removed,
     * whatever its class type. Nothing is notified here.
     */
    private fun cancelCreateIfPresent(id: String): Boolean {
        if (requestDao.has(id, RequestClassType.CALENDAR_REQUEST, RequestType.CREATE)) {
            removeRequest(id, RequestType.CREATE)
            return true
        }

        return false
    }

    private fun removeRequest(requestId: String, requestType: RequestType) {
        this.requestDao.remove(requestId, requestType)
    }

    /**
     * The time stored with the row is the moment of saving, and each single save triggers one
     * requestIfDue.
     */
    private fun <T> saveRequest(requestId: String, request: T, requestClassType: RequestClassType, requestType: RequestType) {
        val json = toJson(request)
        val time = Calendar.getInstance().time

        requestDao.saveRequestObject(requestId, requestClassType, time, json, requestType)

        notifyQueueChanged()
    }

    private fun saveRequests(requests: List<RequestObject>) {
        requestDao.saveRequestObjects(requests)

        notifyQueueChanged()
    }

    private fun notifyQueueChanged() {
        queueManager.requestIfDue()
    }

    /**
     * Returns the first parsed row in the order the DAO query yields them; null when no update
     * reminder row parses.
     */
    override fun getNextUpdateReminder(): NotificationRequest? {
        val requests = parseRequestObjects(requestDao.getAllUpdateReminder(), NotificationRequest::class.java)
        if (requests == null) {
            return null
        } else {
            return requests.first()
        }
    }

    override fun cancelUpdate(id: String) {
        removeRequest(id, RequestType.UPDATE)
    }

    override fun enqueueCalendarCreate(calendar: CalendarInfo) {
        saveRequest(calendar.id,
                calendar.toCalendarRequest(),
                RequestClassType.CALENDAR_REQUEST,
                RequestType.CREATE)
    }

    override fun getDeletedCalendarIds(): List<String>? {
        val calendars = parseRequestObjects(requestDao.getAllDeleteCalendar(), CalendarRequest::class.java)
        if (calendars == null) {
            return null
        } else {
            return calendars.map { it.id }
        }
    }

    /**
     * Builds every row first and stores them in one DAO call, so the scheduler is notified once
     * for the whole list. Each row gets its own timestamp taken while mapping.
     */
    override fun enqueueCalendarCreates(calendars: List<CalendarInfo>) {
        val list = calendars.map {
            RequestObject(it.id, RequestClassType.CALENDAR_REQUEST.type, Calendar.getInstance().time,
                    toJson(it.toCalendarRequest()),
                    RequestType.CREATE.type)
        }

        saveRequests(list)
    }

    override fun cancelCreate(id: String) {
        removeRequest(id, RequestType.CREATE)
    }

    /**
     * For example, if calendar "a" has a queued CREATE that was never sent, deleting it just
     * removes that row and the server never hears of it. Otherwise a DELETE row carrying the
     * calendar's request is saved.
     */
    override fun enqueueCalendarDelete(calendar: CalendarInfo) {
        val removed = cancelCreateIfPresent(calendar.id)
        if (!removed) {
            // no pending create was cancelled, so the delete has to be queued
            saveRequest(calendar.id,
                    calendar.toCalendarRequest(),
                    RequestClassType.CALENDAR_REQUEST,
                    RequestType.DELETE)
        }
    }

    override fun getCreateOnboardings(): List<OnboardingRequest>? {
        return parseRequestObjects(requestDao.getAllCreateOnboarding(), OnboardingRequest::class.java)
    }

    override fun cancelDelete(id: String) {
        removeRequest(id, RequestType.DELETE)
    }

    /**
     * If toOnboardingRequest yields null, nothing is saved and the scheduler is not notified.
     */
    override fun enqueueOnboardingDelete(onboarding: Onboarding) {
        val request = onboarding.toOnboardingRequest()
        if (request != null) {
            saveRequest(request.id, request, RequestClassType.ONBOARDING_REQUEST, RequestType.DELETE)
        }
    }

    override fun getCreateCalendars(): List<CalendarRequest>? {
        return parseRequestObjects(requestDao.getAllCreateCalendar(), CalendarRequest::class.java)
    }

    /**
     * Each map entry becomes one ReminderRequest, keyed by its time-of-day string with its enabled
     * flag, and all share reminderId 1. The whole set is saved as one UPDATE row under the fixed
     * id "reminder_id", with the date rendered using the HH:mm:ss pattern.
     */
    override fun enqueueReminders(date: Date, reminders: Map<String, Boolean>) {
        val list = mutableListOf<ReminderRequest>()

        reminders.forEach {
            list.add(ReminderRequest(timeOfDay = it.key, enabled = it.value, reminderId = 1))
        }

        saveRequest("reminder_id", NotificationRequest(formatDateCleaned(date, DateFormats.time24hPattern), list),
                RequestClassType.NOTIFICATION_REQUEST, RequestType.UPDATE)
    }

    /**
     * Unlike enqueueCalendarCreates, each item is saved separately, so requestIfDue runs once per
     * converted onboarding. Its throttle limits how many of these calls actually schedule the
     * worker.
     */
    override fun enqueueOnboardingCreates(onboardings: List<Onboarding>) {
        onboardings.forEach {
            val request = it.toOnboardingRequest()

            if (request != null) {
                saveRequest(request.id, request, RequestClassType.ONBOARDING_REQUEST, RequestType.CREATE)
            }
        }
    }

    override fun getCreateCycles(): List<CycleRequest>? {
        return parseRequestObjects(requestDao.getAllCreateCycle(), CycleRequest::class.java)
    }

    /**
     * Reads the queued cycle DELETE rows and keeps only their ids; null when none parse.
     */
    override fun getDeletedCycleIds(): List<String>? {
        val cycles = parseRequestObjects(requestDao.getAllDeleteCycle(), CycleRequest::class.java)
        return if (cycles == null) {
            null
        } else {
            cycles.map { it.id }
        }
    }

    override fun enqueueCycleCreate(cycle: CalendarCycleInfo) {
        val request = cycle.toCycleRequest()

        if (request != null) {
            saveRequest(request.id, request, RequestClassType.CYCLE_REQUEST, RequestType.CREATE)
        }
    }

    override fun getUpdateCycles(): List<CycleRequest>? {
        return parseRequestObjects(requestDao.getAllUpdateCycle(), CycleRequest::class.java)
    }

    /**
     * Stores the cycle as an UPDATE row under its request id; a null conversion saves nothing.
     */
    override fun updateCycle(cycle: CalendarCycleInfo) {
        val request = cycle.toCycleRequest()

        if (request != null) {
            saveRequest(request.id, request, RequestClassType.CYCLE_REQUEST, RequestType.UPDATE)
        }
    }
}
