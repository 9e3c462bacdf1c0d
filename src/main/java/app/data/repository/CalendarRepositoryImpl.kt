/*
 * Implements the calendar repository by wrapping each business-object call in a lazy RxJava
 * source, so no work runs until something subscribes, and it runs on whatever scheduler the caller
 * picks. Most methods forward one call to the onboarding, period, past-cycle, drawer or calendar
 * object. updatePeriodEvents splits an edit map into days to add and days to remove, and
 * getEyebrowText loads the current onboarding first and then passes it on. Month lists come from
 * the injected month list helper.
 */
package app.data.repository

import app.storage.SharedPrefsStore
import app.ui.extensions.toDate
import com.nortanix.android.planned.model.bo.FentaViaBO
import com.nortanix.android.planned.model.bo.CalendarBO
import com.nortanix.android.planned.model.bo.DrawerBO
import com.nortanix.android.planned.model.bo.OnboardingBO
import com.nortanix.android.planned.model.bo.PastBcBO
import com.nortanix.android.planned.model.bo.PeriodAndFertileWindowBO
import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.onboarding.Onboarding
import com.nortanix.android.planned.model.view.calendar.CalendarDateView
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.ui.view.calendar.CalendarMonthList
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.Date

class CalendarRepositoryImpl(
    mSharedPref: SharedPrefsStore,
    private val onboardingBO: OnboardingBO,

    private val periodBO: PeriodAndFertileWindowBO,
    fentaViaBO: FentaViaBO,
    private val pastBcBO: PastBcBO,
    private val drawerBO: DrawerBO,
    private val calendarBO: CalendarBO,

    private val calendarUtils: CalendarMonthList ):
    CalendarRepository {

    override fun becomePeriodOnly(date: Date): Completable {
        // fromCallable holds the call back until subscription, and Completable discards whatever
        // it returns.
        return Completable.fromCallable {
            onboardingBO.becomePeriodOnly(date)
        }
    }

    /**
     * Not part of the interface; getEyebrowText uses it to load the current onboarding.
     */
    fun getOnboardingInformation(): Single<Onboarding> {
        return Single.fromCallable {
            onboardingBO.getCurrentOnboarding()
        }
    }

    override fun getCalendarDateViews(): Single<List<CalendarDateView>> {
        return Single.fromCallable { calendarUtils.allMonths }
    }

    override fun updatePeriodEvents(eventsMap: HashMap<String, CalendarDayEvent>): Completable {
        return Completable.fromCallable {
            val periodDaysAddList: MutableList<Date> = mutableListOf()
            val periodDaysRemoveList: MutableList<Date> = mutableListOf()

            // Only PERIOD_RANGE and NORMAL_DAY entries are collected; any other event is skipped,
            // and so is any key whose toDate gives null.
            eventsMap.iterator().forEach {
                when {
                    it.value == CalendarDayEvent.PERIOD_RANGE -> it.key.toDate()?.let { date ->
                        periodDaysAddList.add(date) }
                    it.value == CalendarDayEvent.NORMAL_DAY -> it.key.toDate()?.let { date ->
                        periodDaysRemoveList.add(date)
                    }
                }
            }


            // Both lists are sorted, and additions go in before removals. For example, a map with
            // day A as PERIOD_RANGE and day B as NORMAL_DAY leads to addPeriod([A]) and then
            // removePeriod([B]).
            periodBO.addPeriod(periodDaysAddList.sorted())
            periodBO.removePeriod(periodDaysRemoveList.sorted())
        }
    }
    override fun createSymptomEvents(date: Date, selectedEmojis: List<String>): Completable {
        return Completable.fromCallable {
            drawerBO.createSymptomEventsByEmojiType(date, selectedEmojis)

        }
    }

    override fun getMonthEventsWithPriority(date: Date): Single<Map<String, CalendarDayEvent>> {
        return Single.fromCallable {
            pastBcBO.getMonthsEventsWithPriority(date)
        }
    }

    override fun getMonthPeriods(date: Date): Single<List<CalendarInfo>> {
        return Single.fromCallable {
            periodBO.getMonthPeriod(date)
        }
    }

    override fun getCalendarInfoByDate(date: Date): Maybe<List<CalendarInfo>> {
        // Maybe.fromCallable completes empty, not with an error, when the call returns null.
        return Maybe.fromCallable {
            drawerBO.getCalendarInfoByDate(date)
        }
    }

    override fun isCurrentOnboarding(date: Date): Single<Boolean> {
        return Single.fromCallable {
            onboardingBO.isCurrentOnboarding(date)
        }
    }

    override fun getOnboardingStartDate(): Maybe<Date> {
        return Maybe.fromCallable {
            onboardingBO.getOnboardingStartDate()
        }
    }

    override fun getEditCalendarDateViews(): Single<List<CalendarDateView>> {
        // Reads visibleMonths, where getCalendarDateViews reads allMonths.
        return Single.fromCallable { calendarUtils.visibleMonths }
    }

    override fun getEyebrowText(date: Date?): Maybe<String> {
        // The onboarding is read first and handed to the drawer object along with the date, which
        // may be null; a null text makes the result empty.
        return getOnboardingInformation()
            .flatMapMaybe { onBoarding ->
                Maybe.fromCallable {
                    drawerBO.getEyebrowTextForDate(onBoarding, date)
                }
            }
    }

    override fun actionDoublePill(date: Date): Completable {
        return Completable.fromCallable {
            calendarBO.actionDoublePill(date)
        }
    }

}
