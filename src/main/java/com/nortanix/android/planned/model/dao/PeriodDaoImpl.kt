/*
 * Keeps per-day calendar rows in Realm for logged periods, period-ended markers and
 * upcoming-period predictions, and passes inserts and deletes on to a request queue. Each
 * operation uses the Realm configured for the row class, or the default instance if there is none.
 * It runs its query and copies results out with copyFromRealm, so callers hold detached objects
 * after the instance is closed. Deletes always read the matching rows and enqueue them first, then
 * remove them in a write transaction. Inserts skip days that already hold a row of the same kind,
 * take cycle and onboarding ids from calendarBO, and are written locally before their creation is
 * queued. Days are matched either by the string formatDateFull produces in the date field or by
 * the dateDate timestamp, which new rows store at the start of the day.
 */
package com.nortanix.android.planned.model.dao

import app.queue.RequestQueue
import app.ui.extensions.addDays
import app.ui.extensions.formatDateFull
import app.ui.extensions.isSameDay
import app.ui.extensions.startOfDay
import app.ui.extensions.toCalendar
import app.ui.extensions.toDate
import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.CalendarDayEventCategory
import com.nortanix.android.planned.model.bo.CalendarBO
import com.nortanix.android.planned.model.calendar.CalendarCycleInfo
import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.model.view.calendar.EmojiType
import com.nortanix.android.planned.realm.extensions.RealmConfigStore
import com.nortanix.android.planned.realm.extensions.hasPrimaryKey
import com.nortanix.android.planned.realm.extensions.initPk
import com.nortanix.android.planned.realm.extensions.isAutoIncrementPK
import com.nortanix.android.planned.realm.extensions.realm
import com.nortanix.android.planned.realm.extensions.save
import com.nortanix.android.planned.realm.extensions.transaction
import io.realm.Realm
import io.realm.RealmObject
import io.realm.Sort
import java.util.Date
import java.util.UUID

/**
 * Implements PeriodDao over Realm. requestManager gets a create or delete request for each row
 * this class writes or removes, and calendarBO supplies the cycle and onboarding ids stamped on
 * new rows.
 */
class PeriodDaoImpl(
    private val requestManager: RequestQueue,
    private val calendarDao: CalendarDao,
    private val calendarBO: CalendarBO
) : PeriodDao {
    /**
     * Each new row gets a fresh random UUID string as its id before it is written, so the queued
     * request carries the same id as the local row.
     */
    private fun generateId(): String = UUID.randomUUID().toString()

    /**
     * Finds the cycle that contains the given day and returns a detached copy, or null. The first
     * query needs a closed cycle whose startDate is strictly before the day's start and whose
     * endDate is on or after it. For a cycle running from day 1 to day 5, days 2 through 5 match
     * here and day 1 does not. The open-cycle query runs only when this finds nothing, and
     * findFirst picks one cycle without an explicit order if several match.
     */
    private fun getCycle(date: Date): CalendarCycleInfo? {
        val queryDate = date.startOfDay()
        // Uses the Realm configuration registered for CalendarCycleInfo and falls back to the
        // default instance. use closes the instance after the block, which is why the match is
        // copied out inside it.
        var calendarCycleInfo = (RealmConfigStore.fetchConfiguration(CalendarCycleInfo::class.java)?.realm()
            ?: Realm.getDefaultInstance()).use {
            it.where(CalendarCycleInfo::class.java)
                .lessThan("startDate", queryDate)
                .greaterThanOrEqualTo("endDate", queryDate)
                .findFirst()
                ?.let { cycleInfo -> if (RealmObject.isValid(cycleInfo)) it.copyFromRealm(cycleInfo) else null }
        }

        // Fall back to a cycle that is still open (no end date yet)
        if (calendarCycleInfo == null) {
            // This query compares startDate with the raw date rather than its start of day. A
            // cycle that starts on day 1 with no endDate therefore matches day 1 itself and every
            // later day.
            calendarCycleInfo = (RealmConfigStore.fetchConfiguration(CalendarCycleInfo::class.java)?.realm()
                ?: Realm.getDefaultInstance()).use {
                it.where(CalendarCycleInfo::class.java)
                    .lessThanOrEqualTo("startDate", date)
                    .isNull("endDate")
                    .findFirst()
                    ?.let { cycleInfo -> if (RealmObject.isValid(cycleInfo)) it.copyFromRealm(cycleInfo) else null }
            }
        }

        return calendarCycleInfo
    }

    /**
     * Returns every row of the given event sorted by dateDate ascending, and the detached copy
     * keeps that order. getAllPeriodEventsOrdered and getAllPredictionOrdered both use it.
     */
    private fun getSpecificEventOrdered(calendarDayEvent: CalendarDayEvent): List<CalendarInfo> {
        return (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
            ?: Realm.getDefaultInstance()).use {
            val allPredictionEvents = it.where(CalendarInfo::class.java)
                .equalTo("event", calendarDayEvent.event)
                .findAll()
                .sort("dateDate", Sort.ASCENDING)

            it.copyFromRealm(allPredictionEvents)
        }
    }

    /**
     * Removes the flow emoji rows for one day, meaning rows whose event holds the LIGHT, MEDIUM or
     * HEAVY emoji value. removePeriod calls it after the period row itself is gone.
     */
    private fun removeEmojisAboutPeriod(date: Date) {
        val emojisAboutPeriod = (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
            ?: Realm.getDefaultInstance()).use {
            // beginGroup and endGroup keep the three OR conditions together, so the date condition
            // applies to all of them.
            it.where(CalendarInfo::class.java)
                .equalTo("date", date.formatDateFull())
                .beginGroup()
                .equalTo("event", EmojiType.LIGHT.emoji)
                .or()
                .equalTo("event", EmojiType.MEDIUM.emoji)
                .or()
                .equalTo("event", EmojiType.HEAVY.emoji)
                .endGroup()
                .findAll()
                .let { results ->
                    it.copyFromRealm(results)
                }
        }
        // Delete requests are queued from the detached copies before the local rows are removed.
        // Once deleteAllFromRealm has run, the managed objects can no longer be read.
        saveRequestDelete(emojisAboutPeriod)

        (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
            ?: Realm.getDefaultInstance()).transaction {
            // The query runs again inside the write transaction instead of reusing the earlier
            // results, because those came from an instance that use has already closed.
            it.where(CalendarInfo::class.java)
                .equalTo("date", date.formatDateFull())
                .beginGroup()
                .equalTo("event", EmojiType.LIGHT.emoji)
                .or()
                .equalTo("event", EmojiType.MEDIUM.emoji)
                .or()
                .equalTo("event", EmojiType.HEAVY.emoji)
                .endGroup()
                .findAll()
                .deleteAllFromRealm()
        }
    }

    /**
     * Deletes every row of one event type on one day, matched by the formatted date string, after
     * queuing a delete request for each row. With no match, both steps act on an empty result.
     */
    private fun removeEvent(date: Date, event: CalendarDayEvent) {
        val eventsToDelete = (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
            ?: Realm.getDefaultInstance()).use {
            it.where(CalendarInfo::class.java)
                .equalTo("date", date.formatDateFull())
                .equalTo("event", event.event)
                .findAll()
                .let { results ->
                    it.copyFromRealm(results)
                }
        }
        saveRequestDelete(eventsToDelete)

        (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
            ?: Realm.getDefaultInstance()).transaction {
            it.where(CalendarInfo::class.java)
                .equalTo("date", date.formatDateFull())
                .equalTo("event", event.event)
                .findAll()
                .deleteAllFromRealm()
        }
    }

    /**
     * Uses the same two-step delete over the half-open span from startDate to endDate on dateDate:
     * rows at startDate are removed and rows at endDate are kept. With rows stored at the start of
     * the day, a span from day 1 to day 4 removes days 1, 2 and 3.
     */
    private fun removeEventsInRange(startDate: Date, endDate: Date, event: CalendarDayEvent) {
        val eventsToDelete = (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
            ?: Realm.getDefaultInstance()).use {
            it.where(CalendarInfo::class.java)
                .greaterThanOrEqualTo("dateDate", startDate)
                .lessThan("dateDate", endDate)
                .equalTo("event", event.event)
                .findAll()
                .let { results ->
                    it.copyFromRealm(results)
                }
        }
        saveRequestDelete(eventsToDelete)

        (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
            ?: Realm.getDefaultInstance()).transaction {
            it.where(CalendarInfo::class.java)
                .greaterThanOrEqualTo("dateDate", startDate)
                .lessThan("dateDate", endDate)
                .equalTo("event", event.event)
                .findAll()
                .deleteAllFromRealm()
        }
    }

    /**
     * Queues one delete request per row, in list order. An empty list queues nothing.
     */
    private fun saveRequestDelete(list: List<CalendarInfo>) {
        list.forEach { requestManager.enqueueCalendarDelete(it) }
    }

    /**
     * Adds a period-ended row for each given date that has none yet, writes them in one
     * transaction, then queues their creation as a batch.
     */
    override fun createPeriodEndedEvents(dates: List<Date>) {
        // A candidate survives the filter only if all three hold: its event maps back through
        // fromValue, its dateDate is set, and hasEvent finds no stored row of that event on the
        // day. Any null along that chain becomes false and drops the candidate. The check reads
        // only stored rows, so a date given twice produces two rows.
        val calendarList = dates.map {
            CalendarInfo(
                generateId(),
                it.formatDateFull(),
                CalendarDayEvent.PERIOD_ENDED.event,
                CalendarDayEventCategory.PERIOD.category,
                cycleId = calendarBO.getValidCycleId(date = it),
                onboardingId = calendarBO.getValidOnboardingId(date = it),
                dateDate = it.startOfDay()
            )
        }.filter { calendar ->
            CalendarDayEvent.fromValue(calendar.event)?.let { event ->
                calendar.dateDate?.toCalendar()?.let { date ->
                    !hasEvent(date.time, event)
                }
            } ?: false
        }

        // The transaction opens only when something is left to write. The batch enqueue below
        // still runs, and receives the empty list, when nothing is left.
        if (calendarList.isNotEmpty()) {
            (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
                ?: Realm.getDefaultInstance()).transaction {
                // Only the first row decides whether initPk runs for the whole list, since every
                // row in it is a CalendarInfo.
                if (calendarList.first().isAutoIncrementPK()) {
                    calendarList.initPk(it)
                }
                // copyToRealmOrUpdate needs a primary key on the class, so a row goes through
                // copyToRealm when hasPrimaryKey is false.
                calendarList.forEach { calendar ->
                    if (calendar.hasPrimaryKey(it)) {
                        it.copyToRealmOrUpdate(calendar)
                    } else {
                        it.copyToRealm(calendar)
                    }
                }
            }
        }

        // Queued after the transaction, using the same list of objects that was handed to the
        // write.
        requestManager.enqueueCalendarCreates(calendarList)
    }

    /**
     * Logs a period on one day. The day's prediction row is removed first, even when a period row
     * already exists and the method returns early, so after this call the day holds no
     * upcoming-period row.
     */
    override fun createPeriodEvent(onboardingId: String?, cycleId: String?, date: Date) {
        removeEvent(date, CalendarDayEvent.UPCOMING_PERIOD)

        if (hasPeriodEvent(date)) return

        // The given ids go through calendarBO together with the date, and its results are what
        // gets stored.
        val calendar = CalendarInfo(
            generateId(),
            date.formatDateFull(),
            CalendarDayEvent.PERIOD_RANGE.event,
            CalendarDayEventCategory.PERIOD.category,
            cycleId = calendarBO.getValidCycleId(cycleId, date),
            onboardingId = calendarBO.getValidOnboardingId(onboardingId, date),
            dateDate = date.startOfDay()
        )

        // save runs before the create request is queued, so the request describes a row already
        // written locally.
        calendar.save()

        requestManager.enqueueCalendarCreate(calendar)
    }

    /**
     * Logs a period on each given date, skips dates that already hold one, and writes all new rows
     * in one transaction before queuing them as a batch.
     */
    override fun createPeriodEvents(onboardingId: String?, cycleId: String?, dates: List<Date>) {
        // dates must not be empty, because min() throws on an empty list. They can come newest
        // first, so the range is taken from the earliest to the latest date. It is [first, last),
        // so the upcoming-period row on the last date is removed separately.
        val lastDate = dates.max()
        removeEventsInRange(dates.min(), lastDate, CalendarDayEvent.UPCOMING_PERIOD)
        removeEvent(lastDate, CalendarDayEvent.UPCOMING_PERIOD)
        // Prediction rows are cleared across the whole span between the earliest and latest date,
        // including days not in the list. Dates 1, 3 and 5 clear predictions on days 1 through 5,
        // but create period rows only on days 1, 3 and 5.
        val calendarList = dates.map {
            CalendarInfo(
                generateId(),
                it.formatDateFull(),
                CalendarDayEvent.PERIOD_RANGE.event,
                CalendarDayEventCategory.PERIOD.category,
                cycleId = calendarBO.getValidCycleId(cycleId, it),
                onboardingId = calendarBO.getValidOnboardingId(onboardingId, it),
                dateDate = it.startOfDay()
            )
        }.filter { calendar ->
            CalendarDayEvent.fromValue(calendar.event)?.let { event ->
                calendar.dateDate?.toCalendar()?.let { date ->
                    !hasEvent(date.time, event)
                }
            } ?: false
        }

        if (calendarList.isNotEmpty()) {
            (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
                ?: Realm.getDefaultInstance()).transaction {
                if (calendarList.first().isAutoIncrementPK()) {
                    calendarList.initPk(it)
                }
                calendarList.forEach { calendar ->
                    if (calendar.hasPrimaryKey(it)) {
                        it.copyToRealmOrUpdate(calendar)
                    } else {
                        it.copyToRealm(calendar)
                    }
                }
            }
        }

        requestManager.enqueueCalendarCreates(calendarList)
    }

    /**
     * Creates an upcoming-period row for every day from startDate through endDate inclusive,
     * looking up each day's cycle first. The loop goes on while the current day is before endDate
     * or on the same calendar day. That keeps the last day even when endDate's time of day is
     * earlier than the running Calendar's, so from day 1 to day 3 the body runs three times. If
     * endDate is before startDate and on another day, nothing is created.
     */
    override fun createPrediction(startDate: Date, endDate: Date, bcType: BcType) {
        var newStartDate = startDate.toCalendar()
        while (newStartDate.time.before(endDate) || newStartDate.time.isSameDay(endDate)) {
            // getCycle may return null, and that null id is then passed to
            // calendarBO.getValidCycleId inside createPredictionEvent.
            createPredictionEvent(getCycle(newStartDate.time)?.id, newStartDate.time)
            newStartDate.addDays(1)
        }
    }

    /**
     * Adds one upcoming-period row unless the day already holds a logged period or a prediction,
     * so predictions are neither stacked on one day nor placed over a logged period. Only the date
     * goes to getValidOnboardingId, since no onboarding id is passed in.
     */
    override fun createPredictionEvent(cycleId: String?, date: Date) {
        if (hasPeriodEvent(date)) return
        if (hasPredictionPeriodEvent(date)) return

        val calendar = CalendarInfo(
            generateId(),
            date.formatDateFull(),
            CalendarDayEvent.UPCOMING_PERIOD.event,
            CalendarDayEventCategory.PERIOD.category,
            cycleId = calendarBO.getValidCycleId(cycleId, date),
            onboardingId = calendarBO.getValidOnboardingId(date = date),
            dateDate = date.startOfDay()
        )

        calendar.save()

        requestManager.enqueueCalendarCreate(calendar)
    }

    override fun getAllPeriodEventsOrdered(): List<CalendarInfo> {
        return getSpecificEventOrdered(CalendarDayEvent.PERIOD_RANGE)
    }

    /**
     * Returns prediction dates strictly after the given day. The bound is the day's start and the
     * comparison is greaterThan, so a prediction stored on that same day is left out. Rows without
     * dateDate are skipped, and the list is sorted ascending in memory because the query applies
     * no order.
     */
    override fun getAllPredictionInFutureBasedOnDate(date: Date): List<Date> {
        val predictionList: MutableList<Date> = mutableListOf()
        val allPredictionEvents = (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
            ?: Realm.getDefaultInstance()).use {
            it.where(CalendarInfo::class.java)
                .equalTo("event", CalendarDayEvent.UPCOMING_PERIOD.event)
                .greaterThan("dateDate", date.startOfDay())
                .findAll()
                .let { results ->
                    it.copyFromRealm(results)
                }
        }
        allPredictionEvents.forEach { prediction ->
            prediction.dateDate?.let {
                predictionList.add(it)
            }
        }
        predictionList.sort()
        return predictionList
    }

    /**
     * Mirrors the future query, returning predictions strictly before the given day's start. The
     * given day itself belongs to neither list. The result is sorted oldest first.
     */
    override fun getAllPredictionInPastBasedOnDate(date: Date): List<Date> {
        val predictionList: MutableList<Date> = mutableListOf()
        val allPredictionEvents = (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
            ?: Realm.getDefaultInstance()).use {
            it.where(CalendarInfo::class.java)
                .equalTo("event", CalendarDayEvent.UPCOMING_PERIOD.event)
                .lessThan("dateDate", date.startOfDay())
                .findAll()
                .let { results ->
                    it.copyFromRealm(results)
                }
        }
        allPredictionEvents.forEach { prediction ->
            prediction.dateDate?.let {
                predictionList.add(it)
            }
        }
        predictionList.sort()
        return predictionList

    }

    override fun getAllPredictionOrdered(): List<CalendarInfo> {
        return getSpecificEventOrdered(CalendarDayEvent.UPCOMING_PERIOD)
    }

    /**
     * Returns a detached copy of one row of the event on the day, or null. A match that fails
     * RealmObject.isValid also gives null, and findFirst picks one row if several match.
     */
    override fun getEvent(date: Date, event: CalendarDayEvent): CalendarInfo? {
        return (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
            ?: Realm.getDefaultInstance()).use {
            it.where(CalendarInfo::class.java)
                .equalTo("date", date.formatDateFull())
                .equalTo("event", event.event)
                .findFirst()
                ?.let { results ->
                    if (RealmObject.isValid(results)) it.copyFromRealm(results) else null
                }
        }
    }

    /**
     * Half-open on dateDate, with the start included and the end excluded. No sort is applied
     * here, unlike getInRangeSorted.
     */
    override fun getInRange(
        startDate: Date,
        endDate: Date,
        event: CalendarDayEvent
    ): List<CalendarInfo> {
        return (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
            ?: Realm.getDefaultInstance()).use {
            it.where(CalendarInfo::class.java)
                .greaterThanOrEqualTo("dateDate", startDate)
                .lessThan("dateDate", endDate)
                .equalTo("event", event.event)
                .findAll()
                .let { results ->
                    it.copyFromRealm(results)
                }
        }
    }

    /**
     * Same filter as getInRange, with results sorted by dateDate ascending before they are copied.
     */
    override fun getInRangeSorted(
        startDate: Date,
        endDate: Date,
        event: CalendarDayEvent
    ): List<CalendarInfo> {
        return (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
            ?: Realm.getDefaultInstance()).use {
            val allRangeEvents = it.where(CalendarInfo::class.java)
                .greaterThanOrEqualTo("dateDate", startDate)
                .lessThan("dateDate", endDate)
                .equalTo("event", event.event)
                .findAll()
                .sort("dateDate", Sort.ASCENDING)

            it.copyFromRealm(allRangeEvents)
        }
    }

    /**
     * Sorts all predictions newest first and converts the first one through toDate, returning null
     * when none are stored. The whole set is copied out even though only the first row is used.
     */
    override fun getLastPredictedPeriodDay(): Date? {
        val allPredictions: MutableList<CalendarInfo> =
            (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
                ?: Realm.getDefaultInstance()).use { realmInstance ->
                val realmResult = realmInstance.where(CalendarInfo::class.java)
                    .equalTo("event", CalendarDayEvent.UPCOMING_PERIOD.event)
                    .findAll().sort("dateDate", Sort.DESCENDING)
                realmInstance.copyFromRealm(realmResult)
            }

        return allPredictions.firstOrNull()?.toDate()
    }

    /**
     * A logged period on the day takes precedence over a prediction. The return inside the first
     * let leaves the method as soon as a period row is found, so the prediction query runs only
     * when there is none. If fromValue cannot map the stored value, that early return still yields
     * null and no prediction is checked.
     */
    override fun getPeriodOrPredctionEvent(date: Date): CalendarDayEvent? {
        (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
            ?: Realm.getDefaultInstance()).use {
            it.where(CalendarInfo::class.java)
                .equalTo("event", CalendarDayEvent.PERIOD_RANGE.event)
                .equalTo("date", date.formatDateFull())
                .findFirst()
                ?.let { results ->
                    if (RealmObject.isValid(results)) it.copyFromRealm(results) else null
                }
        }?.event?.let { event ->
            return CalendarDayEvent.fromValue(event)
        }
        // Reached only when no period row exists for the day, and returns null if there is no
        // prediction either.
        return (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
            ?: Realm.getDefaultInstance()).use {
            it.where(CalendarInfo::class.java)
                .equalTo("event", CalendarDayEvent.UPCOMING_PERIOD.event)
                .equalTo("date", date.formatDateFull())
                .findFirst()
                ?.let { results ->
                    if (RealmObject.isValid(results)) it.copyFromRealm(results) else null
                }
        }?.event?.let { event ->
            CalendarDayEvent.fromValue(event)
        }
    }

    /**
     * The same lookup as getEvent, fixed to UPCOMING_PERIOD.
     */
    override fun getPredictionEvent(date: Date): CalendarInfo? {
        return (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
            ?: Realm.getDefaultInstance()).use {
            it.where(CalendarInfo::class.java)
                .equalTo("date", date.formatDateFull())
                .equalTo("event", CalendarDayEvent.UPCOMING_PERIOD.event)
                .findFirst()
                ?.let { results ->
                    if (RealmObject.isValid(results)) it.copyFromRealm(results) else null
                }
        }
    }

    /**
     * Counts rows instead of copying them, and matches the day by the formatted date string rather
     * than dateDate. Any two instants with the same formatDateFull string count as the same day.
     * The return inside use leaves the method only after use has closed the instance.
     */
    override fun hasEvent(date: Date, event: CalendarDayEvent): Boolean {
        (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
            ?: Realm.getDefaultInstance()).use {
            return it.where(CalendarInfo::class.java)
                .equalTo("event", event.event)
                .equalTo("date", date.formatDateFull())
                .count() > 0
        }
    }

    /**
     * Compares dateDate with the raw argument without taking its start of day. A row stored at the
     * start of a day is therefore not counted when the argument is noon on that same day.
     */
    override fun hasEventInFuture(date: Date, event: CalendarDayEvent): Boolean {
        (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
            ?: Realm.getDefaultInstance()).use {
            return it.where(CalendarInfo::class.java)
                .equalTo("event", event.event)
                .greaterThanOrEqualTo("dateDate", date)
                .count() > 0
        }
    }

    override fun hasPeriodEvent(date: Date): Boolean {
        return hasEvent(date, CalendarDayEvent.PERIOD_RANGE)
    }

    override fun hasPredictionPeriodEvent(date: Date): Boolean {
        return hasEvent(date, CalendarDayEvent.UPCOMING_PERIOD)
    }

    /**
     * Removes every row of one event type regardless of date, queuing a delete request for each
     * before deleting locally.
     */
    override fun removeAllEvents(event: CalendarDayEvent) {
        val eventsToDelete = (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
            ?: Realm.getDefaultInstance()).use {
            it.where(CalendarInfo::class.java)
                .equalTo("event", event.event)
                .findAll()
                .let { results ->
                    it.copyFromRealm(results)
                }
        }
        saveRequestDelete(eventsToDelete)

        (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
            ?: Realm.getDefaultInstance()).transaction {
            it.where(CalendarInfo::class.java)
                .equalTo("event", event.event)
                .findAll()
                .deleteAllFromRealm()
        }
    }

    /**
     * Follows the same start-included, end-excluded rule as removeEventsInRange, so rows on the
     * end day are kept.
     */
    override fun removeEventInRange(event: CalendarDayEvent, startDate: Date, endDate: Date) {
        val eventsToDelete = (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
            ?: Realm.getDefaultInstance()).use {
            it.where(CalendarInfo::class.java)
                .equalTo("event", event.event)
                .greaterThanOrEqualTo("dateDate", startDate)
                .lessThan("dateDate", endDate)
                .findAll()
                .let { results ->
                    it.copyFromRealm(results)
                }
        }
        saveRequestDelete(eventsToDelete)

        (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
            ?: Realm.getDefaultInstance()).transaction {
            it.where(CalendarInfo::class.java)
                .equalTo("event", event.event)
                .greaterThanOrEqualTo("dateDate", startDate)
                .lessThan("dateDate", endDate)
                .findAll()
                .deleteAllFromRealm()
        }
    }

    /**
     * Removes predictions whose dateDate is strictly before startDate. startDate is used as given,
     * so when it is a day's start, the predictions on that day remain.
     */
    override fun removePastPeriodPredictions(startDate: Date) {
        val eventsToDelete = (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
            ?: Realm.getDefaultInstance()).use {
            it.where(CalendarInfo::class.java)
                .lessThan("dateDate", startDate)
                .equalTo("event", CalendarDayEvent.UPCOMING_PERIOD.event)
                .findAll()
                .let { results ->
                    it.copyFromRealm(results)
                }
        }
        saveRequestDelete(eventsToDelete)

        (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
            ?: Realm.getDefaultInstance()).transaction {
            it.where(CalendarInfo::class.java)
                .lessThan("dateDate", startDate)
                .equalTo("event", CalendarDayEvent.UPCOMING_PERIOD.event)
                .findAll()
                .deleteAllFromRealm()
        }
    }

    /**
     * Clears a logged period for one day. The period row is deleted first and the day's flow emoji
     * rows afterwards through removeEmojisAboutPeriod, each set with its own delete requests. No
     * prediction is recreated for that day.
     */
    override fun removePeriod(date: Date) {
        val eventToDelete = (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
            ?: Realm.getDefaultInstance()).use {
            it.where(CalendarInfo::class.java)
                .equalTo("date", date.formatDateFull())
                .equalTo("event", CalendarDayEvent.PERIOD_RANGE.event)
                .findAll()
                .let { results ->
                    it.copyFromRealm(results)
                }
        }
        saveRequestDelete(eventToDelete)

        (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
            ?: Realm.getDefaultInstance()).transaction {
            it.where(CalendarInfo::class.java)
                .equalTo("date", date.formatDateFull())
                .equalTo("event", CalendarDayEvent.PERIOD_RANGE.event)
                .findAll()
                .deleteAllFromRealm()
        }
        removeEmojisAboutPeriod(date)
    }

    /**
     * Deletes the period-ended marker for one day, queuing its delete request before the local
     * removal.
     */
    override fun removePeriodEnded(date: Date) {
        val eventsToDelete = (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
            ?: Realm.getDefaultInstance()).use {
            it.where(CalendarInfo::class.java)
                .equalTo("date", date.formatDateFull())
                .equalTo("event", CalendarDayEvent.PERIOD_ENDED.event)
                .findAll()
                .let { results ->
                    it.copyFromRealm(results)
                }
        }
        saveRequestDelete(eventsToDelete)

        (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
            ?: Realm.getDefaultInstance()).transaction {
            it.where(CalendarInfo::class.java)
                .equalTo("date", date.formatDateFull())
                .equalTo("event", CalendarDayEvent.PERIOD_ENDED.event)
                .findAll()
                .deleteAllFromRealm()
        }
    }

    /**
     * Same as removeEventInRange fixed to UPCOMING_PERIOD: predictions from startDate up to, but
     * not including, endDate.
     */
    override fun removePeriodPredictionsInRange(startDate: Date, endDate: Date) {
        val eventsToDelete = (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
            ?: Realm.getDefaultInstance()).use {
            it.where(CalendarInfo::class.java)
                .equalTo("event", CalendarDayEvent.UPCOMING_PERIOD.event)
                .greaterThanOrEqualTo("dateDate", startDate)
                .lessThan("dateDate", endDate)
                .findAll()
                .let { results ->
                    it.copyFromRealm(results)
                }
        }
        saveRequestDelete(eventsToDelete)

        (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
            ?: Realm.getDefaultInstance()).transaction {
            it.where(CalendarInfo::class.java)
                .equalTo("event", CalendarDayEvent.UPCOMING_PERIOD.event)
                .greaterThanOrEqualTo("dateDate", startDate)
                .lessThan("dateDate", endDate)
                .findAll()
                .deleteAllFromRealm()
        }
    }

    /**
     * Removes every prediction tied to one cycle id, whatever its date. Rows of other event types
     * under that cycle are left in place.
     */
    override fun removePrediction(cycleId: String) {
        val eventsToDelete = (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
            ?: Realm.getDefaultInstance()).use {
            it.where(CalendarInfo::class.java)
                .equalTo("cycleId", cycleId)
                .equalTo("event", CalendarDayEvent.UPCOMING_PERIOD.event)
                .findAll()
                .let { results ->
                    it.copyFromRealm(results)
                }
        }
        saveRequestDelete(eventsToDelete)

        (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm()
            ?: Realm.getDefaultInstance()).transaction {
            it.where(CalendarInfo::class.java)
                .equalTo("cycleId", cycleId)
                .equalTo("event", CalendarDayEvent.UPCOMING_PERIOD.event)
                .findAll()
                .deleteAllFromRealm()
        }
    }
}
