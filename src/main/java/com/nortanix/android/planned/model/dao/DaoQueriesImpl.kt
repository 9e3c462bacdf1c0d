/*
 * Stores and queries calendar day entries (CalendarInfo) and cycles (CalendarCycleInfo) in Realm,
 * and mirrors most creates, updates and deletes into the RequestQueue. Every Realm access opens
 * the instance that RealmConfigStore holds for the model class, or the default Realm when none is
 * stored. Reads return unmanaged copies made with copyFromRealm, so results stay usable after
 * `use` closes the instance. Deletes follow one order: query and copy the matching rows, enqueue
 * one delete request per copy, then delete the same rows in a transaction. Most queries are scoped
 * to an onboarding id from OnboardingRepository, either for a given date or from the no-argument
 * getOnboardingId(); some span all onboardings.
 */
package com.nortanix.android.planned.model.dao

import app.ui.extensions.formatDateFull
import app.ui.extensions.startOfDay
import app.ui.extensions.toDate
import app.queue.RequestQueue
import app.storage.OnboardingRepository
import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.CalendarDayEventCategory
import com.nortanix.android.planned.model.calendar.CalendarCycleInfo
import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.realm.extensions.RealmConfigStore
import com.nortanix.android.planned.realm.extensions.realm
import com.nortanix.android.planned.realm.extensions.save
import com.nortanix.android.planned.realm.extensions.transaction
import io.reactivex.Completable
import io.realm.Realm
import io.realm.RealmObject
import io.realm.Sort
import java.util.Date
import java.util.UUID

/**
 * storageInfoBC supplies onboarding ids and the current birth-control type for new cycles.
 * requestManager receives a request for each local change that must be sent on; the local Realm
 * write and the enqueue are separate steps with no shared transaction.
 */
class DaoQueriesImpl(private val storageInfoBC: OnboardingRepository, private val requestManager : RequestQueue) :
    DaoQueries {

    companion object {

        /**
         * Event keys matched with an `in` filter on the `event` column by
         * removeEventsAfterMethodSwitch and removeTodayAndFutureEventsSpeficOnboarding. Any key
         * not listed here, such as UPCOMING_PERIOD, survives those deletes.
         */
        val nonPeriodEvents  = listOf<String>(
            CalendarDayEvent.TAKEN.event,
            CalendarDayEvent.TAKEN_LOGGED.event,
            CalendarDayEvent.UPCOMING_EVENT.event,
            CalendarDayEvent.UPCOMING_EVENT_LOGGED.event,
            CalendarDayEvent.MISSED.event,
            CalendarDayEvent.CHANGE_DIFFERENT_BC.event,
            CalendarDayEvent.CHANGE_BC_AND_TAKEN.event,
            CalendarDayEvent.BC_WINDOW.event,
            CalendarDayEvent.BC_WINDOW_LOGGED.event,
            CalendarDayEvent.UPCOMING_FERTILE_WINDOW.event,
            CalendarDayEvent.UPCOMING_FERTILE_WINDOW_LOGGED.event,
            CalendarDayEvent.UPCOMING_WITH_MISSED.event,
            CalendarDayEvent.ACTIVE_DOUBLE_PILL.event,
            CalendarDayEvent.BC_USER_UNPROTECTED_RANGE.event,
            CalendarDayEvent.PLACEBO.event,
            CalendarDayEvent.BREAK_WEEK.event,
            CalendarDayEvent.UNPROTECTED_TWO_DAYS.event,
            CalendarDayEvent.UNPROTECTED_SEVEN_DAYS.event,
            CalendarDayEvent.VIRTUAL_MISSED.event,
            CalendarDayEvent.SKIP_BREAK.event,
            CalendarDayEvent.UNPROTECTED_TWO_DAYS.event,
            CalendarDayEvent.UNPROTECTED_TWO_DAYS.event,
            CalendarDayEvent.UNPROTECTED_TWO_DAYS.event
        )
    }

    /**
     * Enqueues one delete request per entry, in list order; an empty list enqueues nothing.
     * Callers pass detached copies taken before the rows are deleted, because a managed Realm
     * object is no longer valid once its row is gone.
     */
    private  fun saveRequestDelete(events : List<CalendarInfo>){
        events.forEach{ event ->
            requestManager.enqueueCalendarDelete(event)
        }
    }


    /**
     * Matches the day by the formatted `date` string rather than dateDate, and uses the onboarding
     * that getOnboardingId(date) maps this date to. A day can hold several entries, so every match
     * is returned as a detached copy.
     */
    override fun getEventsByDate(date: Date): MutableList<CalendarInfo> {
        return (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarInfo::class.java)
                .equalTo("date", date.formatDateFull())
                .equalTo("onboardingId", getOnboardingId(date))
                .findAll()
                .let { allEvents ->
                    realm.copyFromRealm(allEvents)
                }
        }
    }

    /**
     * Same date and onboarding scope as getEventsByDate, narrowed to entries whose eventType is
     * the SYMPTOMS category.
     */
    override fun getAllEventsEmojiSpecificDate(date : Date): List<CalendarInfo> {
        return (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarInfo::class.java)
                .equalTo("date", date.formatDateFull())
                .equalTo("onboardingId",getOnboardingId(date))
                .equalTo("eventType", CalendarDayEventCategory.SYMPTOMS.category)
                .findAll()
                .let { allEvents ->
                    realm.copyFromRealm(allEvents)
                }
        }
    }


    /**
     * Symptom entries for one formatted date with no onboarding filter, so entries from every
     * onboarding on that day are included.
     */
    override fun getAllEmojis(date: Date): List<CalendarInfo> {
        return (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarInfo::class.java)
                .equalTo("eventType", CalendarDayEventCategory.SYMPTOMS.category)
                .equalTo("date",date.formatDateFull())
                .findAll()
                .let { allEvents ->
                    realm.copyFromRealm(allEvents)
                }
        }
    }

    /**
     * Removes every entry with this date string and event key under the no-argument onboarding id.
     * The first query only gathers copies for the delete requests; the transaction below runs the
     * same filter again to delete the stored rows.
     */
    override fun removeLog(date: Date, key: String) {
        val list = (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarInfo::class.java)
                .equalTo("date", date.formatDateFull())
                .equalTo("event", key)
                .equalTo("onboardingId", getOnboardingId())
                .findAll()
                .let { allEvents ->
                    realm.copyFromRealm(allEvents)
                }
        }
        // Requests are enqueued before the local delete, so the copies still hold the data of the
        // rows that are about to go.
        saveRequestDelete(list)
        (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).transaction {
            it.where(CalendarInfo::class.java)
                .equalTo("date", date.formatDateFull())
                .equalTo("event", key)
                .equalTo("onboardingId", getOnboardingId())
                .findAll()
                .deleteAllFromRealm()
        }
    }

    /**
     * Deletes symptom entries for one day whose key is in removedEmojis, across all onboardings.
     */
    override fun removeEmojis(date: Date, removedEmojis: List<String>) {
        // Realm's `in` filter takes an array, so the list is converted once and reused by both
        // queries.
        val emojis = removedEmojis.toTypedArray()
        val list = (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarInfo::class.java)
                .`in`("event", emojis)
                .equalTo("eventType", CalendarDayEventCategory.SYMPTOMS.category)
                .equalTo("date",date.formatDateFull() )
                .findAll()
                .let { allEvents ->
                    realm.copyFromRealm(allEvents)
                }
        }
        // Enqueue first, then delete with the identical filter, so the requests and the deleted
        // rows cover the same set unless the data changes in between.
        saveRequestDelete(list)
        (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).transaction {
            it.where(CalendarInfo::class.java)
                .`in`("event", emojis)
                .equalTo("eventType", CalendarDayEventCategory.SYMPTOMS.category)
                .equalTo("date",date.formatDateFull() )
                .findAll()
                .deleteAllFromRealm()
        }
    }

    /**
     * Returns the distinct symptom events of the onboarding, ordered by how often each one was logged.
     */
    override fun getAllDistinctEventsOrderByCount(date: Date): List<CalendarInfo> {
        // Each pair holds one distinct symptom entry and the number of stored rows carrying its
        // key.
        val events  = mutableListOf<Pair<CalendarInfo,Long>>()
        // distinct("event") keeps one row per symptom key for the date's onboarding; which row of
        // a repeated key is kept is not chosen by this code, so only its key is reliable.
        val distinctEvents = (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarInfo::class.java)
                .equalTo("onboardingId", getOnboardingId(date))
                .equalTo("eventType", CalendarDayEventCategory.SYMPTOMS.category)
                .distinct("event")
                .findAll()
                .let {
                    // Copied so the representative rows stay readable after this Realm is closed
                    // and while the counts below are taken.
                    realm.copyFromRealm(it)
                }
        }
        // Opens a Realm and runs one count query per distinct key, so the cost grows with the
        // number of distinct symptoms. Example: headache logged 3 times and cramps 5 times gives
        // pairs (headache, 3) and (cramps, 5).
        distinctEvents.forEach { event ->
            val count = (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
                realm.where(CalendarInfo::class.java)
                    .equalTo("onboardingId", getOnboardingId(date))
                    .equalTo("eventType", CalendarDayEventCategory.SYMPTOMS.category)
                    .equalTo("event",event.event)
                    .count()
            }
            // count() returns a Long, so no rows are loaded to get it.
            events.add(Pair(event,count))
        }
        val finalList = mutableListOf<CalendarInfo>()
        // sortedByDescending is stable: keys with equal counts keep the order returned by the
        // distinct query. With the example above the result is cramps, then headache.
        events.sortedByDescending { it.second }.forEach {
            finalList.add(it.first)
        }
        return finalList
    }


    /**
     * Every symptom entry of the onboarding that getOnboardingId(date) returns, with no date
     * restriction.
     */
    override fun getAllEventsWithEmoji(date : Date): MutableList<CalendarInfo> {
        return (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarInfo::class.java)
                .equalTo("onboardingId", getOnboardingId(date))
                .equalTo("eventType",CalendarDayEventCategory.SYMPTOMS.category)
                .findAll()
                .let { allEvents ->
                    realm.copyFromRealm(allEvents)
                }
        }
    }
    //region Event

    override fun createEvent(cycleId: String?,date: Date, event: CalendarDayEvent, category: CalendarDayEventCategory,bcType: BcType?) {
        // The entry gets a fresh UUID, the formatted date string and a start-of-day dateDate, so
        // both the string and the date filters used elsewhere match it. bcType stays null when
        // none is given.
        val newEvent = CalendarInfo(
            id = generateId(),
            date = date.formatDateFull(),
            event = event.event,
            eventType = category.category,
            bcType = bcType?.type,
            cycleId = cycleId,
            onboardingId = getOnboardingId(),
            dateDate = date.startOfDay()
        )

        //Transaction
        newEvent.save()

        //Request
        requestManager.enqueueCalendarCreate(newEvent)
    }

    /**
     * Stores a batch locally only when `local` is false and the list is not empty;
     * copyToRealmOrUpdate inserts new rows and overwrites rows whose primary key already exists.
     */
    override fun createEvents(events: List<CalendarInfo>, local: Boolean) {
        // With `local` true, or with an empty list, no Realm write happens at all.
        if (!local && events.size >0) {
            (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).transaction {
                it.copyToRealmOrUpdate(events)
            }
        }
        // The batch is enqueued in every case, including when `local` is true and when the list is
        // empty.
        requestManager.enqueueCalendarCreates(events)
    }

    /**
     * Returns the first match in Realm's result order, or null when there is none. The validity
     * check guards copyFromRealm, which only accepts valid managed objects.
     */
    override fun getEvent(date: Date, event: CalendarDayEvent): CalendarInfo? {
        return (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarInfo::class.java)
                .equalTo("date", date.formatDateFull())
                .equalTo("event", event.event)
                .equalTo("onboardingId", getOnboardingId())
                .findFirst()
                .let { found ->
                    if (found != null && RealmObject.isValid(found)) realm.copyFromRealm(found) else null
                }
        }
    }

    /**
     * Same as the date-based getEvent but over all dates of the onboarding; with several matches,
     * which one comes first is not defined by any sort here.
     */
    override fun getEvent(event: CalendarDayEvent): CalendarInfo? {
        return (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarInfo::class.java)
                .equalTo("event", event.event)
                .equalTo("onboardingId", getOnboardingId())
                .findFirst()
                .let { found ->
                    if (found != null && RealmObject.isValid(found)) realm.copyFromRealm(found) else null
                }
        }
    }

    /**
     * Counts instead of loading rows. The onboarding comes from getOnboardingId(date), so an entry
     * for the same day under another onboarding does not count.
     */
    override fun hasThisEvent(date: Date, event: CalendarDayEvent): Boolean {
        return (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarInfo::class.java)
                .equalTo("date", date.formatDateFull())
                .equalTo("event", event.event)
                .equalTo("onboardingId", getOnboardingId(date))
                .count()
                .let { count ->
                    count > 0
                }
        }
    }

    /**
     * Like hasThisEvent but takes a raw key, so symptom keys can be checked, and scopes to the
     * no-argument onboarding id.
     */
    override fun hasThisLog(date: Date, key: String): Boolean {
        return (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarInfo::class.java)
                .equalTo("date", date.formatDateFull())
                .equalTo("event", key)
                .equalTo("onboardingId", getOnboardingId())
                .count()
                .let { count ->
                    count > 0
                }
        }
    }

    /**
     * True when any entry with this event lies strictly before the start of the given day, under
     * any onboarding. Example: for a date of Mar 10 14:00, an entry dated Mar 9 counts and one
     * dated Mar 10 does not. The match is copied only to test it against null.
     */
    override fun hasThisEventInThePast(date: Date, event: CalendarDayEvent): Boolean {
        return (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarInfo::class.java)
                .equalTo("event", event.event)
                .lessThan("dateDate", date.startOfDay())
                .findFirst()
                .let { found ->
                    if (found != null && RealmObject.isValid(found)) realm.copyFromRealm(found) else null
                }
        } != null
    }

    /**
     * Deletes by formatted date, event and the no-argument onboarding id, enqueueing a delete
     * request for each row first.
     */
    override fun removeEvent(date: Date, event: CalendarDayEvent) {
        val list = (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarInfo::class.java)
                .equalTo("date", date.formatDateFull())
                .equalTo("event", event.event)
                .equalTo("onboardingId", getOnboardingId())
                .findAll()
                .let { allEvents ->
                    realm.copyFromRealm(allEvents)
                }
        }
        saveRequestDelete(list)
        (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).transaction {
            it.where(CalendarInfo::class.java)
                .equalTo("date", date.formatDateFull())
                .equalTo("event", event.event)
                .equalTo("onboardingId", getOnboardingId())
                .findAll()
                .deleteAllFromRealm()
        }
    }

    /**
     * Deletes every entry of this event in the current onboarding, whatever its date.
     */
    override fun removeEvents(event: CalendarDayEvent) {
        val list = (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarInfo::class.java)
                .equalTo("event", event.event)
                .equalTo("onboardingId", getOnboardingId())
                .findAll()
                .let { allEvents ->
                    realm.copyFromRealm(allEvents)
                }
        }
        saveRequestDelete(list)
        (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).transaction {
            it.where(CalendarInfo::class.java)
                .equalTo("event", event.event)
                .equalTo("onboardingId", getOnboardingId())
                .findAll()
                .deleteAllFromRealm()
        }

    }

    /**
     * Targets entries of this event on or before the given day in the onboarding for that date.
     * The gathering query compares against the start of the day.
     */
    override fun removePastEventsByEvent(date: Date, event: CalendarDayEvent) {
        val list = (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarInfo::class.java)
                .equalTo("onboardingId", getOnboardingId(date))
                .equalTo("event", event.event)
                .lessThanOrEqualTo("dateDate", date.startOfDay())
                .findAll()
                .let { allEvents ->
                    realm.copyFromRealm(allEvents)
                }
        }
        // The copies gathered above define which deletes are sent; the transaction below deletes
        // by its own filter.
        saveRequestDelete(list)
        (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).transaction {
            it.where(CalendarInfo::class.java)
                .equalTo("onboardingId", getOnboardingId(date))
                .equalTo("event", event.event)
                .lessThanOrEqualTo("dateDate", date)
                .findAll()
                .deleteAllFromRealm()
        }
    }

    /**
     * Returns a copy of the last row in the unsorted result order, or null when there are no
     * matches. No sort is applied, so "last" depends on Realm's result order and not on dateDate.
     */
    override fun getLastEvent(event: CalendarDayEvent): CalendarInfo? {
        return (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarInfo::class.java)
                .equalTo("event", event.event)
                .equalTo("onboardingId", getOnboardingId())
                .findAll()
                .let { events ->
                     if (!events.isEmpty()) realm.copyFromRealm(events.last()) else null
                }
        }
    }

    /**
     * All entries of this event under the no-argument onboarding id, over every date.
     */
    override fun getAllEvents(event: CalendarDayEvent): MutableList<CalendarInfo> {
        return (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->

            realm.where(CalendarInfo::class.java)
                .equalTo("event", event.event)
                .equalTo("onboardingId", getOnboardingId())
                .findAll()
                .let { events ->
                    realm.copyFromRealm(events)
                }
        }
    }

    /**
     * Same as the other getAllEvents overload, except the onboarding is the one the given date
     * maps to; the date does not filter the entries themselves.
     */
    override fun getAllEvents(date: Date,event: CalendarDayEvent): MutableList<CalendarInfo> {
        return (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->

            realm.where(CalendarInfo::class.java)
                .equalTo("event", event.event)
                .equalTo("onboardingId", getOnboardingId(date))
                .findAll()
                .let { events ->
                    realm.copyFromRealm(events)
                }
        }
    }

    // Return true if this cycle has this event
    override fun hasThisEventInCycle(cycleId: String, event: CalendarDayEvent): Boolean {

        // A cycle check counts rows linked by cycleId that carry this event; any count above zero
        // means true.
        return (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarInfo::class.java)
                .equalTo("cycleId", cycleId)
                .equalTo("event", event.event)
                .equalTo("onboardingId", getOnboardingId())
                .count()
                .let { count ->
                    count > 0
                }
        }
    }

    /**
     * All entries linked to the cycle under the no-argument onboarding id, of any event.
     */
    override fun getEventInCycle(cycleId: String): MutableList<CalendarInfo> {
        return (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarInfo::class.java)
                .equalTo("cycleId", cycleId)
                .equalTo("onboardingId", getOnboardingId())
                .findAll()
                .let { events ->
                    realm.copyFromRealm(events)
                }
        }
    }

    /**
     * Deletes every entry linked to the cycle, sending a delete request for each first. The cycle
     * row itself stays; removeCycle handles that separately.
     */
    override fun removeAllEventsByCycleId(cycleId: String) {
        val list = (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarInfo::class.java)
                .equalTo("cycleId", cycleId)
                .equalTo("onboardingId", getOnboardingId())
                .findAll()
                .let { events ->
                    realm.copyFromRealm(events)
                }
        }
        saveRequestDelete(list)

        (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).transaction {
            it.where(CalendarInfo::class.java)
                .equalTo("cycleId", cycleId)
                .equalTo("onboardingId", getOnboardingId())
                .findAll()
                .deleteAllFromRealm()
        }
    }

    /**
     * Like removeAllEventsByCycleId but only for one event, so other entries of the cycle survive.
     */
    override fun removeAllEventsInCycle(cycleId: String, event: CalendarDayEvent) {
        val list = (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarInfo::class.java)
                .equalTo("cycleId", cycleId)
                .equalTo("event", event.event)
                .equalTo("onboardingId", getOnboardingId())
                .findAll()
                .let { events ->
                    realm.copyFromRealm(events)
                }
        }
        saveRequestDelete(list)
        (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).transaction {
            it.where(CalendarInfo::class.java)
                .equalTo("cycleId", cycleId)
                .equalTo("event", event.event)
                .equalTo("onboardingId", getOnboardingId())
                .findAll()
                .deleteAllFromRealm()
        }
    }
    //endregion


    override fun getNextCycle(date: Date): CalendarCycleInfo? {
        // First cycle, in result order, whose start is on or after the start of the given day.
        // There is no onboarding filter and no sort, so with several later cycles the nearest one
        // is not guaranteed.
        return (RealmConfigStore.fetchConfiguration(CalendarCycleInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarCycleInfo::class.java)
                .greaterThanOrEqualTo("startDate", date.startOfDay())
                .findFirst()
                .let { cycle ->
                    if (cycle != null && RealmObject.isValid(cycle)) realm.copyFromRealm(cycle) else null
                }
        }
    }

    /**
     * All cycles starting on or after the start of the given day, across all onboardings, in
     * Realm's result order.
     */
    override fun getNextCycles(date: Date): MutableList<CalendarCycleInfo> {
        return (RealmConfigStore.fetchConfiguration(CalendarCycleInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarCycleInfo::class.java)
                .greaterThanOrEqualTo("startDate", date.startOfDay())
                .findAll()
                .let { cycles ->
                    realm.copyFromRealm(cycles)
                }
        }
    }

    /**
     * Writes the cycle locally through save(), then passes it to the queue for sending.
     */
    override fun updateCycle(cycle : CalendarCycleInfo) {
        //Transaction
        cycle.save()

        //Push changes
        requestManager.updateCycle(cycle)

    }

    /**
     * Deletes the cycle row locally only; unlike the event removals, no request is enqueued here.
     * Entries linked by cycleId are not touched.
     */
    override fun removeCycle(cycleId: String) {
        (RealmConfigStore.fetchConfiguration(CalendarCycleInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).transaction {
            it.where(CalendarCycleInfo::class.java)
                .equalTo("id", cycleId)
                .equalTo("onboardingId", getOnboardingId())
                .findAll()
                .deleteAllFromRealm()
        }
    }

    /**
     * Every cycle of the no-argument onboarding id, open or closed.
     */
    override fun getAllCycles(): MutableList<CalendarCycleInfo> {
        return (RealmConfigStore.fetchConfiguration(CalendarCycleInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarCycleInfo::class.java)
                .equalTo("onboardingId", getOnboardingId())
                .findAll()
                .let { cycles ->
                    realm.copyFromRealm(cycles)
                }
        }
    }
    /**
     * Closed cycles only: a cycle counts as finalized when its endDate is set.
     */
    override fun getAllCyclesFinalized(): MutableList<CalendarCycleInfo> {
        return (RealmConfigStore.fetchConfiguration(CalendarCycleInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarCycleInfo::class.java)
                .isNotNull("endDate")
                .equalTo("onboardingId", getOnboardingId())
                .findAll()
                .let { cycles ->
                    realm.copyFromRealm(cycles)
                }
        }
    }

    /**
     * Finds the cycle containing a day. It first looks for a closed cycle whose start and end
     * bracket the start of that day, inclusive at both ends.
     */
    override fun getCycle(date: Date): CalendarCycleInfo? {
        val startOfDay = date.startOfDay()
        var currentCycle = (RealmConfigStore.fetchConfiguration(CalendarCycleInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarCycleInfo::class.java)
                .equalTo("onboardingId", getOnboardingId())
                .lessThanOrEqualTo("startDate", startOfDay)
                .greaterThanOrEqualTo("endDate", startOfDay)
                .findFirst()
                .let { cycle ->
                    if (cycle != null && RealmObject.isValid(cycle)) realm.copyFromRealm(cycle) else null
                }
        }

        // With no closed cycle matching, it falls back to an open cycle (null endDate) that
        // started before the given date. Example: for Mar 10, a cycle Mar 1 to Mar 28 wins; with
        // only an open cycle started Mar 5, that one is returned. Null means no cycle applies.
        if (currentCycle == null) {
            currentCycle = (RealmConfigStore.fetchConfiguration(CalendarCycleInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
                realm.where(CalendarCycleInfo::class.java)
                    .equalTo("onboardingId", getOnboardingId())
                    .lessThan("startDate", date)
                    .isNull("endDate")
                    .findFirst()
                    .let { cycle ->
                        if (cycle != null && RealmObject.isValid(cycle)) realm.copyFromRealm(cycle) else null
                    }
            }
        }
        return currentCycle
    }

    /**
     * Delegates with the no-argument onboarding id, so a cycle of another onboarding is not found.
     */
    override fun getCycleById(cycleId: String): CalendarCycleInfo? {
        return getCycleById(cycleId = cycleId, onboardingId = getOnboardingId())
    }

    /**
     * A null onboardingId is passed straight to equalTo, so only rows whose onboardingId matches
     * it are returned.
     */
    override  fun  getCycleById(cycleId: String, onboardingId: String?): CalendarCycleInfo? {
        return (RealmConfigStore.fetchConfiguration(CalendarCycleInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarCycleInfo::class.java)
                .equalTo("id", cycleId)
                .equalTo("onboardingId", onboardingId)
                .findFirst()
                .let { cycle ->
                    if (cycle != null && RealmObject.isValid(cycle)) realm.copyFromRealm(cycle) else null
                }
        }
    }
    /**
     * Latest pill TAKEN entry by dateDate across all onboardings. All matches are sorted
     * descending and copied, and the first copy is returned, or null when none exist.
     */
    override fun getLastPillTakenEvent(): CalendarInfo? {
        return (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarInfo::class.java)
                .equalTo("event", CalendarDayEvent.TAKEN.event)
                .equalTo("bcType", BcType.PILL.type)
                .findAll()
                .sort("dateDate", Sort.DESCENDING)
                .let { events ->
                    realm.copyFromRealm(events)
                }
        }.firstOrNull()
    }
    /**
     * Earliest entry of this event within the cycle, by ascending dateDate; every match is copied
     * before the first is taken.
     */
    override fun getFirstEventInCycle(cycleId : String, event: CalendarDayEvent): CalendarInfo? {
         return (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
             realm.where(CalendarInfo::class.java)
                 .equalTo("cycleId", cycleId)
                 .equalTo("event", event.event)
                 .equalTo("onboardingId", getOnboardingId())
                 .findAll()
                 .sort("dateDate", Sort.ASCENDING)
                 .let { events ->
                     realm.copyFromRealm(events)
                 }
         }.firstOrNull()
    }

    /**
     * Date of the earliest entry in the onboarding for the given date, converted through toDate();
     * null when that onboarding has no entries.
     */
    override fun getFirstEventInOnboarding(date: Date): Date? {
        return (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarInfo::class.java)
                .equalTo("onboardingId", getOnboardingId(date))
                .findAll()
                .sort("dateDate", Sort.ASCENDING)
                .let { events ->
                    realm.copyFromRealm(events)
                }
        }.firstOrNull()?.toDate()
    }

    /**
     * Entries of this event from the start of the given day onward, so the day itself is included.
     */
    override fun getListOfFutureEvents(date : Date,event: CalendarDayEvent): MutableList<CalendarInfo> {
        return (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarInfo::class.java)
                .equalTo("onboardingId", getOnboardingId(date))
                .equalTo("event", event.event)
                .greaterThanOrEqualTo("dateDate",date.startOfDay())
                .findAll()
                .let { events ->
                    realm.copyFromRealm(events)
                }
        }
    }

    /**
     * Entries of this event up to and including the start of the given day, in the onboarding for
     * that date.
     */
    override fun getListOfPastEvents(date : Date,event: CalendarDayEvent): MutableList<CalendarInfo> {
        return (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarInfo::class.java)
                .equalTo("onboardingId", getOnboardingId(date))
                .equalTo("event", event.event)
                .lessThanOrEqualTo("dateDate",date.startOfDay())
                .findAll()
                .let { events ->
                    realm.copyFromRealm(events)
                }
        }
    }

    /**
     * Clears upcoming-event, upcoming-period and break-week entries from today on, across every
     * onboarding, each through its own query, request batch and transaction.
     */
    override fun removePatchRelatedFutureEvents(date : Date) {
        removeTodayAndFutureSpecificEventsWithoutOnboardingId(date = date,
            event = CalendarDayEvent.UPCOMING_EVENT)
        removeTodayAndFutureSpecificEventsWithoutOnboardingId(date = date,
            event = CalendarDayEvent.UPCOMING_PERIOD)
        removeTodayAndFutureSpecificEventsWithoutOnboardingId(date = date,
            event = CalendarDayEvent.BREAK_WEEK)
    }

    /**
     * Same as the patch variant plus PLACEBO entries; four separate delete passes run in sequence.
     */
    override fun removePillRelatedFutureEvents(date : Date) {
        removeTodayAndFutureSpecificEventsWithoutOnboardingId(date = date,
            event = CalendarDayEvent.UPCOMING_EVENT)
        removeTodayAndFutureSpecificEventsWithoutOnboardingId(date = date,
            event = CalendarDayEvent.UPCOMING_PERIOD)
        removeTodayAndFutureSpecificEventsWithoutOnboardingId(date = date,
            event =  CalendarDayEvent.BREAK_WEEK)
        removeTodayAndFutureSpecificEventsWithoutOnboardingId(date = date,
            event =  CalendarDayEvent.PLACEBO)
    }

    /**
     * Deletes one event kind from the start of the given day onward with no onboarding filter,
     * after enqueueing a delete for each affected row.
     */
    override fun removeTodayAndFutureSpecificEventsWithoutOnboardingId(date : Date, event: CalendarDayEvent) {
        val calendarEvents = (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarInfo::class.java)
                .greaterThanOrEqualTo("dateDate",date.startOfDay())
                .equalTo("event",event.event)
                .findAll()
                .let { events ->
                    realm.copyFromRealm(events)
                }
        }
        // The copies come from a query with the same date and event filter as the delete below.
        saveRequestDelete(calendarEvents)
        (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).transaction {
            it.where(CalendarInfo::class.java)
                .greaterThanOrEqualTo("dateDate",date.startOfDay())
                .equalTo("event",event.event)
                .findAll()
                .deleteAllFromRealm()
        }
    }


    /**
     * Deferred: nothing runs until the Completable is subscribed, and then it runs on the
     * subscribing thread. An exception thrown inside create is delivered to the subscriber as an
     * error instead of completion.
     */
    override fun removeEventsAfterMethodSwitch(): Completable {
        return Completable.create { emitter ->
            val allBCEvents = (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
                realm.where(CalendarInfo::class.java)
                    .`in`("event", nonPeriodEvents.toTypedArray())
                    .and()
                    .notEqualTo("onboardingId", getOnboardingId())
                    .findAll()
                    .let { events ->
                        realm.copyFromRealm(events)
                    }
            }
            // Second set: rows whose eventType equals the SYMPTOM event string and whose key
            // contains "new_", again only in onboardings other than the no-argument one.
            val allSymptoms = (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
                realm.where(CalendarInfo::class.java)
                    .equalTo("eventType", CalendarDayEvent.SYMPTOM.event)
                    .and()
                    .contains("event", "new_")
                    .and()
                    .notEqualTo("onboardingId", getOnboardingId())
                    .findAll()
                    .let { events ->
                        realm.copyFromRealm(events)
                    }
            }
            // Both sets are joined so all delete requests are enqueued before either local delete;
            // a row matched by both queries is enqueued twice.
            val list = mutableListOf<CalendarInfo>()
            list.addAll(allBCEvents)
            list.addAll(allSymptoms)

            //Request
            saveRequestDelete(list)

            //Transaction
            (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).transaction {
                // Two separate transactions repeat the two filters, so the first delete is already
                // committed if the second one fails.
                it.where(CalendarInfo::class.java)
                    .`in`("event", nonPeriodEvents.toTypedArray())
                    .and()
                    .notEqualTo("onboardingId", getOnboardingId())
                    .findAll()
                    .deleteAllFromRealm()
            }
            (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).transaction {
                it.where(CalendarInfo::class.java)
                    .equalTo("eventType", CalendarDayEvent.SYMPTOM.event)
                    .and()
                    .contains("event", "new_")
                    .and()
                    .notEqualTo("onboardingId", getOnboardingId())
                    .findAll()
                    .deleteAllFromRealm()
            }

            // Reached only when every step above finishes without throwing.
            emitter.onComplete()
        }
    }

    /**
     * Counts upcoming-event entries from the start of the given day onward in the no-argument
     * onboarding.
     */
    override fun getUpcomingEventsCount(date : Date): Long {
        return (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarInfo::class.java)
                .equalTo("event",CalendarDayEvent.UPCOMING_EVENT.event)
                .greaterThanOrEqualTo("dateDate",date.startOfDay())
                .equalTo("onboardingId",getOnboardingId())
                .count()
        }
    }

    /**
     * Stores a symptom entry for a raw key, with the same id, date string and start-of-day rules
     * as createEvent, then enqueues it for creation.
     */
    override fun createLog(date: Date, key: String,cycleId : String?) {
        val newEvent = CalendarInfo(
            id = generateId(),
            date = date.formatDateFull(),
            event = key,
            eventType = CalendarDayEventCategory.SYMPTOMS.category ,
            cycleId = cycleId,
            onboardingId = getOnboardingId(),
            dateDate = date.startOfDay()
        )
        //Transaction
        newEvent.save()

        //Request
        requestManager.enqueueCalendarCreate(newEvent)
    }

    /**
     * Creates and stores a cycle, then enqueues it, returning the new id so callers can link
     * entries through cycleId.
     */
    override fun createCycle(startDate: Date, endDate : Date?): String {
        val cycleId = generateId()
        // The cycle's bcType is taken from the repository at creation time; a null result leaves
        // bcType null.
        val bc = storageInfoBC.getFentaViaType()

        val calendarCycleInfo = CalendarCycleInfo(
            id = cycleId,
            bcType = bc?.type,
            startDate = startDate.startOfDay(),
            endDate = endDate?.startOfDay(),
            onboardingId = getOnboardingId(),
        )
        // Both dates are stored as start of day; a null endDate marks an open cycle, which
        // getCycle's fallback can find.
        calendarCycleInfo.save()
        requestManager.enqueueCycleCreate(calendarCycleInfo)
        return cycleId
    }

    /**
     * Random UUID string used as primary id for entries and cycles.
     */
    override fun generateId() : String {
        return UUID.randomUUID().toString()
    }
    /**
     * Maps a date to an onboarding id through the repository; null is passed straight into queries
     * that use it.
     */
    override fun getOnboardingId(date: Date): String? {
        return storageInfoBC.getOnboardingIdForDate(date)
    }

    /**
     * From the start of the given day on, deletes only the event kinds in nonPeriodEvents for the
     * named onboarding; other keys survive.
     */
    override fun removeTodayAndFutureEventsSpeficOnboarding(date : Date,onboardingId: String) {
        val list = (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarInfo::class.java)
                .equalTo("onboardingId",onboardingId)
                .`in`("event", nonPeriodEvents.toTypedArray())
                .greaterThanOrEqualTo("dateDate",date.startOfDay())
                .findAll()
                .let { events ->
                    realm.copyFromRealm(events)
                }
        }
        saveRequestDelete(list)
        //Transaction
        (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).transaction {
            it.where(CalendarInfo::class.java)
                .equalTo("onboardingId",onboardingId)
                .`in`("event", nonPeriodEvents.toTypedArray())
                .greaterThanOrEqualTo("dateDate",date.startOfDay())
                .findAll()
                .deleteAllFromRealm()
        }
    }

    /**
     * Same as removeEvent(date, event) but for an onboarding chosen by the caller, not the
     * no-argument one.
     */
    override fun removeEvent(date: Date, event: CalendarDayEvent, onBoardingId: String) {

        val list = (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarInfo::class.java)
                .equalTo("date", date.formatDateFull())
                .equalTo("event", event.event)
                .equalTo("onboardingId", onBoardingId)
                .findAll()
                .let { events ->
                    realm.copyFromRealm(events)
                }
        }

        saveRequestDelete(list)

        (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).transaction {
            it.where(CalendarInfo::class.java)
                .equalTo("date", date.formatDateFull())
                .equalTo("event", event.event)
                .equalTo("onboardingId", onBoardingId)
                .findAll()
                .deleteAllFromRealm()
        }
    }

    /**
     * Entries from both days inclusive, compared at start of day, across all onboardings. Example:
     * Mar 3 18:00 to Mar 5 09:00 covers start-of-day dates Mar 3 through Mar 5.
     */
    override fun getEventsInRange(startDate: Date, endDate: Date): MutableList<CalendarInfo> {
        return (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(CalendarInfo::class.java)
                .greaterThanOrEqualTo("dateDate", startDate.startOfDay())
                .lessThanOrEqualTo("dateDate", endDate.startOfDay() )
                .findAll()
                .let { events ->
                    realm.copyFromRealm(events)
                }
        }
    }

    /**
     * Symptom entries for one formatted date within the onboarding that date maps to.
     */
    override fun getEventsByDateWithEmoji(date: Date): List<CalendarInfo> {
         return (RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
             realm.where(CalendarInfo::class.java)
                 .equalTo("date", date.formatDateFull() )
                 .equalTo("onboardingId",getOnboardingId(date) )
                 .equalTo("eventType", CalendarDayEventCategory.SYMPTOMS.category)
                 .findAll()
                 .let { events ->
                     realm.copyFromRealm(events)
                 }
         }
    }
}
