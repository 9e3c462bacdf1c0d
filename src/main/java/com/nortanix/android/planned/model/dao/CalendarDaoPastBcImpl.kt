/*
 * Works out one display event per calendar day from stored CalendarInfo rows. Rows are read from
 * Realm and copied out before the Realm closes. Each row is mapped to a CalendarDayEvent, and
 * getCalendarEventPriority picks the day's winner from a fixed precedence chain. For a month, rows
 * are grouped by their date string and each group is ranked. The winner is then upgraded to its
 * _LOGGED variant when a non-birth-control symptom was logged that day. Only the previous-day
 * check for the unprotected range goes through DaoQueries.
 */
package com.nortanix.android.planned.model.dao

import com.nortanix.android.planned.model.CalendarDayEventCategory
import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.model.view.calendar.EmojiType
import com.nortanix.android.planned.realm.extensions.RealmConfigStore
import com.nortanix.android.planned.realm.extensions.realm
import app.ui.extensions.addDays
import app.ui.extensions.formatDateFull
import app.ui.extensions.startOfDay
import app.ui.extensions.toCalendar
import io.realm.Realm
import java.util.Calendar
import java.util.Date

/**
 * dao is used only by hasThisEvent, for the previous-day lookup; every other read opens Realm
 * directly.
 */
class CalendarDaoPastBcImpl(private val dao: DaoQueries) : CalendarDaoPastBc {

    /**
     * The event string is tried against CalendarDayEvent first. Failing that, the row counts only
     * if its eventType names a known category, and it then becomes PERIOD_SPOTING or SYMPTOM. A
     * row whose event and category are both unknown yields null, and callers drop it.
     */
    private fun getEvent(info: CalendarInfo): CalendarDayEvent? {
        var result = CalendarDayEvent.fromValue(info.event)
        // Nếu result không có -> check
        if (result == null) {
            CalendarDayEventCategory.fromValue(info.eventType) ?: return null
            // Any known category lands here, not only symptoms: a row whose event string is not a
            // CalendarDayEvent value but whose eventType is a known category returns SYMPTOM
            // unless its event is the spotting emoji.
            result = getEventFromSymptom(info.event)
        }
        return result
    }

    private fun getEventFromSymptom(event: String): CalendarDayEvent {
        return if (event == EmojiType.SPOTTING.emoji) {
            CalendarDayEvent.PERIOD_SPOTING
        } else CalendarDayEvent.SYMPTOM
    }

    /**
     * Converts rows in order and skips the ones getEvent rejects. Duplicates may remain, which is
     * harmless because the priority check only tests membership.
     */
    private fun getEvent(eventList: List<CalendarInfo>): List<CalendarDayEvent> {
        val result = mutableListOf<CalendarDayEvent>()
        eventList.map {
            val event = getEvent(it) ?: return@map
            result.add(event)
        }
        return result
    }

    /**
     * Only seven events have a _LOGGED variant. For example, PERIOD_RANGE plus a symptoms-category
     * row whose emoji is outside the birth-control list gives PERIOD_RANGE_LOGGED, while MISSED
     * stays MISSED either way.
     */
    private fun getEventWithSymptomLogged(
        eventList: List<CalendarInfo>,
        currentEvent: CalendarDayEvent
    ): CalendarDayEvent {
        val isSymptomLogged = hasSymptomLogged(eventList)
        var result = currentEvent
        if (isSymptomLogged) {
            when (currentEvent) {
                CalendarDayEvent.TAKEN -> {
                    result = CalendarDayEvent.TAKEN_LOGGED
                }
                CalendarDayEvent.UPCOMING_EVENT -> {
                    result = CalendarDayEvent.UPCOMING_EVENT_LOGGED
                }
                CalendarDayEvent.BC_WINDOW -> {
                    result = CalendarDayEvent.BC_WINDOW_LOGGED
                }
                CalendarDayEvent.UPCOMING_FERTILE_WINDOW -> {
                    result = CalendarDayEvent.UPCOMING_FERTILE_WINDOW_LOGGED
                }
                CalendarDayEvent.PERIOD_RANGE -> {
                    result = CalendarDayEvent.PERIOD_RANGE_LOGGED
                }
                CalendarDayEvent.UPCOMING_PERIOD -> {
                    result = CalendarDayEvent.UPCOMING_PERIOD_LOGGED
                }
                CalendarDayEvent.PERIOD_ONLY_USER_FERTILE_RANGE -> {
                    result = CalendarDayEvent.PERIOD_ONLY_USER_FERTILE_RANGE_LOGGED
                }
                else -> {
                    result = currentEvent
                }
            }
        }
        return result
    }

    /**
     * Loads every row whose dateDate lies between the two bounds, both inclusive. realm.use closes
     * the instance when the block ends, so results are copied with copyFromRealm into detached
     * objects that stay readable afterwards.
     */
    private fun getEventsInMonth(startDate: Date, endDate: Date): List<CalendarInfo> {
        val realmConfiguration = RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)
        // When RealmConfigStore holds no configuration for CalendarInfo, the default Realm
        // instance is opened instead.
        val realm = realmConfiguration?.let { config -> config.realm() } ?: Realm.getDefaultInstance()
        realm.use {
            val query = it.where(CalendarInfo::class.java)
            query.greaterThanOrEqualTo("dateDate", startDate)
            query.lessThanOrEqualTo("dateDate", endDate)
            return it.copyFromRealm(query.findAll())
        }
    }

    // A symptom counts as logged when it is not one of the birth-control emojis
    private fun hasSymptomLogged(eventList: List<CalendarInfo>): Boolean {
        // Only rows in the symptoms category take part, and the first one outside the list returns
        // true at once. A day whose only symptoms-category row is MISSED_PILL therefore returns
        // false.
        val symptoms = eventList.filter { it.eventType == CalendarDayEventCategory.SYMPTOMS.category }
        symptoms.forEach { symptom ->
            if (!(symptom.event == EmojiType.DOUBLE_PILL.emoji ||
                symptom.event == EmojiType.MISSED_PILL.emoji ||
                symptom.event == EmojiType.NEW_PILL_PACK.emoji ||
                symptom.event == EmojiType.NEW_RING.emoji ||
                symptom.event == EmojiType.NO_RING.emoji ||
                symptom.event == EmojiType.NEW_PATCH.emoji ||
                symptom.event == EmojiType.NO_PATCH.emoji ||
                symptom.event == EmojiType.NEW_RING.emoji ||
                symptom.event == EmojiType.NO_RING.emoji ||
                symptom.event == EmojiType.NEW_SHOT.emoji ||
                symptom.event == EmojiType.NEW_IUD.emoji ||
                symptom.event == EmojiType.REMOVED_IUD.emoji ||
                symptom.event == EmojiType.NEW_IMPLANT.emoji ||
                symptom.event == EmojiType.REMOVED_IMPLANT.emoji)
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Ranks each date group on its own. The key stays the date string the rows were grouped by,
     * and the first row's dateDate stands for the whole group in the previous-day check. A group
     * whose first row has no dateDate is left out, so that day gets no entry in the map.
     */
    private fun sortEventsByPriority(eventsMap: Map<String, List<CalendarInfo>>): HashMap<String, CalendarDayEvent> {
        val result = HashMap<String, CalendarDayEvent>()
        eventsMap.forEach { (eventDate, eventsList) ->
            val firstEvent = eventsList.firstOrNull() ?: return@forEach
            val eventDateDate = firstEvent.dateDate ?: return@forEach
            val event = getCalendarEventPriority(getEvent(eventsList), eventDateDate)
            result[eventDate] = getEventWithSymptomLogged(eventsList, event)
        }
        return result
    }

    /**
     * Matches on the string field date, formatted by formatDateFull, rather than on dateDate, so
     * it finds the rows stored with that day's string. Results are copied out for the same reason
     * as in getEventsInMonth.
     */
    override fun getAllEvents(date: Date): List<CalendarInfo> {
        val realmConfiguration = RealmConfigStore.fetchConfiguration(CalendarInfo::class.java)
        val realm = realmConfiguration?.let { config -> config.realm() } ?: Realm.getDefaultInstance()
        realm.use {
            val query = it.where(CalendarInfo::class.java)
            query.equalTo("date", formatDateFull(date))
            return it.copyFromRealm(query.findAll())
        }
    }

    /**
     * Unlike the month path, the single-day variant applies no _LOGGED upgrade. The same day can
     * therefore return TAKEN here and TAKEN_LOGGED from getMonthEventsWithPriority.
     */
    override fun getCalendarEventPriority(date: Date): CalendarDayEvent {
        // Lấy tất cả event của ngày đó và tìm event ưu tiên.
        val eventList = getAllEvents(date).mapNotNull { getEvent(it) }
        return getCalendarEventPriority(eventList, date)
    }

    /**
     * The whole month is fetched in one query. Rows are then grouped by their date string with
     * getOrPut, so each day's rows share one list before ranking.
     */
    override fun getMonthEventsWithPriority(date: Date): Map<String, CalendarDayEvent> {
        val startDate = date.toCalendar()
        val endDate = date.toCalendar()

        // getMinimum(DAY_OF_MONTH) is 1, so the lower bound is the first day of the month of date,
        // taken at start of day below.
        startDate.set(Calendar.DAY_OF_MONTH, startDate.getMinimum(Calendar.DAY_OF_MONTH))
        endDate.set(Calendar.DAY_OF_MONTH, endDate.getMaximum(Calendar.DAY_OF_MONTH))

        val eventsInMonth = getEventsInMonth(startDate.time.startOfDay(), endDate.time.startOfDay())

        val eventsMap = mutableMapOf<String, MutableList<CalendarInfo>>()

        eventsInMonth.forEach {
            eventsMap.getOrPut(it.date) { mutableListOf() }.add(it)
        }

        return sortEventsByPriority(eventsMap)
    }

    /**
     * Returns at the first matching branch, so the order of the branches is the priority, and
     * several branches merge two events into one. With events [TAKEN, BC_USER_UNPROTECTED_RANGE]
     * and no unprotected range yesterday, the second branch returns BC_USER_UNPROTECTED_RANGE; if
     * yesterday had it, the chain falls through to TAKEN. An empty list returns NORMAL_DAY.
     */
    override fun getCalendarEventPriority(events: List<CalendarDayEvent>, date: Date): CalendarDayEvent {
        when {
            // !Event with the 1st priority!
            events.contains(CalendarDayEvent.MISSED) -> {
                if (events.contains(CalendarDayEvent.UPCOMING_EVENT)) {
                    return CalendarDayEvent.UPCOMING_WITH_MISSED
                }
                return CalendarDayEvent.MISSED
            }
            // Only the first day of an unprotected range outranks everything below MISSED. Because
            // of &&, the previous-day lookup through dao runs only when today has the range. Later
            // days of the range fall through to the lower branches.
            events.contains(CalendarDayEvent.BC_USER_UNPROTECTED_RANGE) &&
                !hasThisEventYesterday(date, CalendarDayEvent.BC_USER_UNPROTECTED_RANGE) -> {
                if (events.contains(CalendarDayEvent.UPCOMING_EVENT)) {
                    return CalendarDayEvent.UPCOMING_FERTILE_WINDOW
                }
                return CalendarDayEvent.BC_USER_UNPROTECTED_RANGE
            }
            events.contains(CalendarDayEvent.CHANGE_DIFFERENT_BC) -> {
                if (events.contains(CalendarDayEvent.TAKEN)) {
                    return CalendarDayEvent.CHANGE_BC_AND_TAKEN
                } else {
                    return CalendarDayEvent.CHANGE_DIFFERENT_BC
                }
            }
            // !Event with the 2nd priority!
            events.contains(CalendarDayEvent.UPCOMING_EVENT) -> {
                // This is reached with the range present only when the range began before today,
                // because a first day with UPCOMING_EVENT already returned UPCOMING_FERTILE_WINDOW
                // above.
                if (events.contains(CalendarDayEvent.BC_USER_UNPROTECTED_RANGE)) {
                    return CalendarDayEvent.UPCOMING_FERTILE_WINDOW
                }
                return CalendarDayEvent.UPCOMING_EVENT
            }
            // !Event with the 3rd priority!
            events.contains(CalendarDayEvent.BC_WINDOW) -> {
                return CalendarDayEvent.BC_WINDOW
            }
            // !Event with the 4th priority!
            events.contains(CalendarDayEvent.TAKEN) -> {
                return CalendarDayEvent.TAKEN
            }
            // !Event with the 5th priority!
            events.contains(CalendarDayEvent.PERIOD_RANGE) -> {
                // An unprotected range is tested before NO_BLEEDING, so a period day with both
                // shows PERIOD_FERTILE rather than NORMAL_DAY.
                when {
                    events.contains(CalendarDayEvent.BC_USER_UNPROTECTED_RANGE) -> {
                        return CalendarDayEvent.PERIOD_FERTILE
                    }
                    events.contains(CalendarDayEvent.NO_BLEEDING) -> {
                        return CalendarDayEvent.NORMAL_DAY
                    }
                    else -> {
                        return CalendarDayEvent.PERIOD_RANGE
                    }
                }
            }
            // !Event with the 6th priority!
            events.contains(CalendarDayEvent.UPCOMING_PERIOD) -> {
                // Follows the period branch, but PERIOD_ONLY_USER_FERTILE_RANGE also counts as
                // fertile here.
                when {
                    events.contains(CalendarDayEvent.BC_USER_UNPROTECTED_RANGE) ||
                        events.contains(CalendarDayEvent.PERIOD_ONLY_USER_FERTILE_RANGE) -> {
                        return CalendarDayEvent.UPCOMING_PERIOD_FERTILE
                    }
                    events.contains(CalendarDayEvent.NO_BLEEDING) -> {
                        return CalendarDayEvent.NORMAL_DAY
                    }
                    else -> {
                        return CalendarDayEvent.UPCOMING_PERIOD
                    }
                }
            }
            // !Event with the 7th priority!
            events.contains(CalendarDayEvent.BLEEDING_OUTSIDE_PERIOD_RANGE) -> {
                return CalendarDayEvent.BLEEDING_OUTSIDE_PERIOD_RANGE
            }
            // !Event with the 8th priority!
            // Hiển thị symptom là spotting
            events.contains(CalendarDayEvent.PERIOD_SPOTING) -> {
                // PERIOD_SPOTING comes from getEventFromSymptom, so a symptom row with the
                // spotting emoji ends up in this branch.
                if (events.contains(CalendarDayEvent.PERIOD_ONLY_USER_FERTILE_RANGE)) {
                    return CalendarDayEvent.PERIOD_FERTILE_SYMPTOM
                } else return CalendarDayEvent.PERIOD_SPOTING
            }
            // !Event with the 9th priority!
            events.contains(CalendarDayEvent.NO_BLEEDING) -> {
                // Gives the same PERIOD_FERTILE_SYMPTOM as the spotting branch when the user
                // fertile range is present.
                if (events.contains(CalendarDayEvent.PERIOD_ONLY_USER_FERTILE_RANGE)) {
                    return CalendarDayEvent.PERIOD_FERTILE_SYMPTOM
                } else return CalendarDayEvent.NO_BLEEDING
            }
            // !Event with the 10th priority!
            events.contains(CalendarDayEvent.BC_USER_UNPROTECTED_RANGE) -> {
                // Reached on later days of an unprotected range when no higher branch matched.
                return CalendarDayEvent.BC_USER_UNPROTECTED_RANGE
            }
            // !Event with the 11th priority!
            events.contains(CalendarDayEvent.PERIOD_ONLY_USER_FERTILE_RANGE) -> {
                return CalendarDayEvent.PERIOD_ONLY_USER_FERTILE_RANGE
            }
            // !Event with the 12th priority!
            events.contains(CalendarDayEvent.SYMPTOM) -> {
                // getEvent yields SYMPTOM for any known-category row whose event is not a
                // CalendarDayEvent value, so it wins only when none of the branches above matched.
                return CalendarDayEvent.SYMPTOM
            }
            else -> {
                return CalendarDayEvent.NORMAL_DAY
            }
        }
    }

    override fun hasThisEvent(date: Date, event: CalendarDayEvent): Boolean {
        return dao.hasThisEvent(date, event)
    }

    /**
     * Moves the date back one day with addDays(-1) and asks dao about that day. The answer follows
     * however DaoQueries matches a Date to stored rows.
     */
    override fun hasThisEventYesterday(date: Date, event: CalendarDayEvent): Boolean {
        val calendar = date.toCalendar()
        calendar.addDays(-1)
        val yesterday = calendar.time
        return hasThisEvent(yesterday, event)
    }
}
