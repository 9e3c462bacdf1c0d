/*
 * Declares the calendar operations the app can call, each returned as an RxJava stream:
 * Completable for writes, Single for a value, and Maybe where a lookup can finish empty.
 */
package app.data.repository

import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.view.calendar.CalendarDateView
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.Date

interface CalendarRepository {

    fun becomePeriodOnly(date: Date): Completable

    fun getCalendarDateViews(): Single<List<CalendarDateView>>

    /**
     * Each key is a day as text and each value is the event that day should end up with; the
     * implementation turns the keys into dates.
     */
    fun updatePeriodEvents(eventsMap: HashMap<String, CalendarDayEvent>): Completable

    fun createSymptomEvents(date: Date, selectedEmojis: List<String>): Completable

    fun getMonthEventsWithPriority(date: Date): Single<Map<String, CalendarDayEvent>>

    fun getMonthPeriods(date: Date): Single<List<CalendarInfo>>

    fun getCalendarInfoByDate(date: Date): Maybe<List<CalendarInfo>>

    fun isCurrentOnboarding(date: Date): Single<Boolean>

    fun getOnboardingStartDate(): Maybe<Date>

    fun getEditCalendarDateViews(): Single<List<CalendarDateView>>

    fun getEyebrowText(date: Date?): Maybe<String>

    fun actionDoublePill(date: Date): Completable

}
