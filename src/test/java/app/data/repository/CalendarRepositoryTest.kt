/*
 * Drives the calendar data layer through repositories and DAOs resolved from Koin, over a freshly
 * emptied Realm. First a period-only onboarding is completed, with a regular four-day period that
 * started ten days ago, and the month, day and cycle queries are checked against it. The same
 * stored data is then edited the way the calendar screens edit it: symptoms replaced, a period day
 * turned normal, predictions overwritten by logged periods. Finally the onboarding is deleted and
 * looked up again through its DAO.
 */
package app.data.repository

import app.data.onboarding.OnboardingRepository
import app.symptoms.data.SymptomRepository
import app.ui.extensions.addDays
import app.ui.extensions.formatDateFull
import app.ui.extensions.startOfDay
import com.nortanix.android.planned.model.dao.CalendarDao
import com.nortanix.android.planned.model.dao.OnboardingDao
import com.nortanix.android.planned.model.dao.PeriodDao
import com.nortanix.android.planned.model.onboarding.General
import com.nortanix.android.planned.model.onboarding.PeriodQuestion
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.util.Date

/**
 * What a period-only onboarding stored, read back by the calendar screens' month, day and cycle
 * queries; symptoms and period days changed and removed as the calendar screens change them.
 */
@RunWith(RobolectricTestRunner::class)
class CalendarRepositoryTest {

    /**
     * Midnight today, so dates built from it match stored days by their full formatted date.
     */
    private val today = Date().startOfDay()
    private val periodStart = today.addDays(-10)
    /**
     * A getter, so each use reads the current global Koin context, which stopKoin clears after
     * every test.
     */
    private val koin get() = GlobalContext.get()

    @After
    fun stopApp() {
        // Stopping Koin here means a later start of it doesn't find one already running.
        stopKoin()
    }

    @Test
    fun storedDaysAreFoundByTheCalendarQueriesThenUpdatedAndDeleted() {
        // Starts from an empty default Realm, so only this test's onboarding is stored.
        Realm.deleteRealm(Realm.getDefaultConfiguration())
        val onboarding = koin.get<OnboardingRepository>()
        onboarding.saveGeneral(General(General.TO_TRACK_PERIOD))
        // Predictable and regular, four days long: periodStart through periodStart + 3.
        onboarding.savePeriodQuestion(PeriodQuestion(PeriodQuestion.PREDICATABLE, PeriodQuestion.YES_REGULARLY, 4, periodStart, periodStart.addDays(3)))
        onboarding.createEventsAndCompleteOnboarding().blockingAwait()
        val calendar = koin.get<CalendarRepository>()
        val symptoms = koin.get<SymptomRepository>()
        val dayEvents = { date: Date -> calendar.getCalendarInfoByDate(date).blockingGet().map { it.event } }

        val month = calendar.getMonthEventsWithPriority(periodStart).blockingGet()
        assertEquals(CalendarDayEvent.PERIOD_RANGE, month[periodStart.formatDateFull()])
        // Twenty-eight days after the start, the month query reports the predicted next period.
        assertEquals(CalendarDayEvent.UPCOMING_PERIOD, calendar.getMonthEventsWithPriority(periodStart.addDays(28)).blockingGet()[periodStart.addDays(28).formatDateFull()])
        assertEquals(listOf(CalendarDayEvent.PERIOD_RANGE.event), dayEvents(periodStart.addDays(1)))
        // A day twenty days in still belongs to the cycle that began on periodStart.
        assertEquals(periodStart, koin.get<CalendarDao>().getCycle(periodStart.addDays(20))!!.startDate)

        calendar.createSymptomEvents(today, listOf("cramps", "headache")).blockingAwait()
        // The second call replaces the day's symptoms instead of adding to them, so cramps is gone
        // and only headache remains.
        calendar.createSymptomEvents(today, listOf("headache")).blockingAwait()
        assertEquals(listOf("headache"), symptoms.getAllEventsEmojiSpecificDate(today).blockingGet().map { it.event })

        // Saving the fourth period day as NORMAL_DAY drops it from the period.
        calendar.updatePeriodEvents(hashMapOf(periodStart.addDays(3).formatDateFull() to CalendarDayEvent.NORMAL_DAY)).blockingAwait()
        assertEquals(emptyList<String>(), dayEvents(periodStart.addDays(3)).filter { it == CalendarDayEvent.PERIOD_RANGE.event })
        val monthPeriods = calendar.getMonthPeriods(periodStart).blockingGet().filter { it.event == CalendarDayEvent.PERIOD_RANGE.event }.map { it.date }
        assertEquals(listOf(true, false), listOf(periodStart, periodStart.addDays(3)).map { monthPeriods.contains(it.formatDateFull()) })

        // Period days stored over predicted ones, earliest or latest first, keep no prediction.
        val periodDao = koin.get<PeriodDao>()
        listOf((40..42).map(today::addDays), (50..52).map(today::addDays).reversed()).forEach { days ->
            days.forEach { periodDao.createPredictionEvent(date = it) }
            periodDao.createPeriodEvents(dates = days)
            assertEquals(listOf(null, null, null), days.map(periodDao::getPredictionEvent))
        }

        // The onboarding's own id, read before the delete so the DAO can be asked for it
        // afterwards.
        val id = onboarding.getOnboarding()!!.id!!
        onboarding.deleteOnboardingFromDb(id).blockingAwait()
        // The deletion reaches the database, not only the repository.
        assertNull(koin.get<OnboardingDao>().getOnBoardingById(id))
    }
}
