/*
 * Runs the whole onboarding save path for each birth-control method under Robolectric, using the
 * app's Koin graph and default Realm. It checks which calendar events result. Each onboard call
 * wipes the Realm and saves the general, period and method answers through OnboardingRepository.
 * It then runs generateEvents and groups the stored CalendarInfo rows by event into date lists.
 * Dates are offsets from today's start of day, so expectations move with the run date. The second
 * test switches a pill user to period-only tracking and checks what remains. Koin is stopped after
 * each test.
 */
package app.data.onboarding

import app.data.repository.CalendarRepository
import app.ui.extensions.addDays
import app.ui.extensions.startOfDay
import app.ui.extensions.toCalendar
import com.nortanix.android.planned.generateEvents
import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.dao.CalendarDao
import com.nortanix.android.planned.model.dao.OnboardingDao
import com.nortanix.android.planned.model.onboarding.General
import com.nortanix.android.planned.model.onboarding.IUD
import com.nortanix.android.planned.model.onboarding.Implant
import com.nortanix.android.planned.model.onboarding.Patch
import com.nortanix.android.planned.model.onboarding.PeriodQuestion
import com.nortanix.android.planned.model.onboarding.Pill
import com.nortanix.android.planned.model.onboarding.PillToday
import com.nortanix.android.planned.model.onboarding.Placebo
import com.nortanix.android.planned.model.onboarding.Ring
import com.nortanix.android.planned.model.onboarding.Shot
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * An onboarding saved through the app's repository for each method, finished as the cycle loading
 * screen finishes it (events generated, onboarding queued for the sync), builds the method's events.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingEventsTest {

    /**
     * Midnight today; every expected date is an offset from it.
     */
    private val today = Date().startOfDay()
    /**
     * Ten days back, the period start in every onboarding; with five days, the period ends on
     * lastPeriodStart plus 4.
     */
    private val lastPeriodStart = today.addDays(-10)

    @After
    fun stopApp() {
        stopKoin()
    }

    @Test
    fun eachMethodBuildsTheEventsOfItsAnswers() {
        val pillStart = today.addDays(-9)
        val ringPlaced = today.addDays(-9)
        val shotDate = today.addDays(-20)
        val iudDate = today.addDays(-30)
        val implantDate = today.addDays(-40)
        // Lower-case English weekday name, such as "monday", the form used for the patch and ring
        // day answers.
        val weekday = { date: Date -> SimpleDateFormat("EEEE", Locale.US).format(date).lowercase() }

        // These answers put the pack start at pillStart, nine days ago. That gives one taken day
        // there, placebo days from day 21 of the 28-day pack, and the next pack on day 28.
        val pill = onboard("pill") {
            savePill(Pill(pillInPack = 28, placeboInPack = 7, kind = Pill.COMBINATION, placebo = Placebo(Placebo.YES), pillToday = PillToday(2, 3)))
        }
        assertEquals(listOf(pillStart), pill["taken"])
        // The placebo list runs past one pack, so only its first seven days are compared.
        assertEquals(days(pillStart.addDays(21), 7), pill["placebo"]!!.take(7))
        assertEquals(pillStart.addDays(28), pill["upcoming_event"]!!.first())

        val patch = onboard("patch") {
            savePatch(Patch(weekday(today), wearingPatch = true, currentlyOn = 2, takeWeekOffBreak = true))
        }
        // A patch changed today in its second week gives taken days a week apart, the next change
        // in seven days, and a break week from day fourteen.
        assertEquals(listOf(today.addDays(-7), today), patch["taken"])
        assertEquals(today.addDays(7), patch["upcoming_event"]!!.first())
        assertEquals(days(today.addDays(14), 7), patch["break_week"]!!.take(7))

        val ring = onboard("ring") {
            saveRing(Ring(Ring.WEEKS_4, weekday(ringPlaced), currentlyWearing = true, dateCurrentPlaced = ringPlaced, weekOffGetPeriod = true))
        }
        // For a four-week ring placed nine days ago, the break runs from days 21 to 27 after
        // placement, and the next ring is due on day 28.
        assertEquals(listOf(ringPlaced), ring["taken"])
        assertEquals(days(ringPlaced.addDays(21), 7), ring["break_week"])
        assertEquals(listOf(ringPlaced.addDays(28)), ring["upcoming_event"])

        val shot = onboard("shot") { saveShot(Shot(shotDate)) }
        assertEquals(listOf(shotDate), shot["taken"])
        // For a shot 20 days ago, the 35-day window opens 70 days after it, and the period
        // forecast starts 28 days after lastPeriodStart and lasts five days.
        assertEquals(days(shotDate.addDays(70), 35), shot["bc_window"])
        assertEquals(days(lastPeriodStart.addDays(28), 5), shot["upcoming_period"])

        val iud = onboard("iud") { saveIud(IUD(IUD.HORMONAL, iudDate, "Brand", 1, length = 5)) }
        assertEquals(listOf(iudDate), iud["taken"])
        // Example with fifth anniversary X: the 35 days run from X minus 34 through X, so the
        // window ends on the anniversary itself.
        assertEquals(days(iudDate.years(5).addDays(-34), 35), iud["bc_window"])

        val implant = onboard("implant") { saveImplant(Implant(implantDate)) }
        assertEquals(listOf(implantDate), implant["taken"])
        assertEquals(days(implantDate.years(5).addDays(-34), 35), implant["bc_window"])

        // A null method means period-only tracking; the empty block saves no method.
        val periodOnly = onboard(null) { }
        assertEquals(days(lastPeriodStart.addDays(28), 5), periodOnly["upcoming_period"])
        // Fertile days begin on cycle day 7, and only the first twelve are compared.
        assertEquals(days(lastPeriodStart.addDays(7), 12), periodOnly["fertile"]!!.take(12))
        // The cycle containing today covers 28 days, from lastPeriodStart through its day 27.
        val cycle = GlobalContext.get().get<CalendarDao>().getCycle(today)!!
        assertEquals(listOf(lastPeriodStart, lastPeriodStart.addDays(27)), listOf(cycle.startDate, cycle.endDate))

        // Every method keeps the last period of the answers, closed on its last day.
        listOf(pill, patch, ring, shot, iud, implant, periodOnly).forEach { events ->
            assertEquals(days(lastPeriodStart, 5), events["period_range"])
            assertEquals(listOf(lastPeriodStart.addDays(4)), events["period_ended"])
        }
    }

    @Test
    fun becomingPeriodOnlyClosesThePillOnboardingYesterdayAndDropsItsFutureDays() {
        onboard("pill") {
            savePill(Pill(pillInPack = 28, placeboInPack = 7, kind = Pill.COMBINATION, placebo = Placebo(Placebo.YES), pillToday = PillToday(2, 3)))
        }
        val repository = GlobalContext.get().get<OnboardingRepository>()
        // Keeps the pill onboarding's id, because after the switch getOnboarding returns the new
        // period-only onboarding.
        val pillOnboarding = repository.getOnboarding()!!.id!!

        // blockingAwait finishes the switch on this thread before anything is checked.
        GlobalContext.get().get<CalendarRepository>().becomePeriodOnly(today).blockingAwait()

        val current = repository.getOnboarding()!!
        assertEquals(General.TO_TRACK_PERIOD, current.general!!.currentMethod)
        // The old pill onboarding, found by id, must end yesterday, compared at day precision.
        assertEquals(today.addDays(-1), GlobalContext.get().get<OnboardingDao>().getOnBoardingById(pillOnboarding)!!.endDate!!.startOfDay())
        val left = Realm.getDefaultInstance().use { it.copyFromRealm(it.where(CalendarInfo::class.java).findAll()) }
        // No pill event may remain on or after today; the taken day nine days back survives, as
        // the next check shows.
        assertEquals(emptyList<CalendarInfo>(), left.filter { it.bcType == "pill" && !it.dateDate!!.before(today) })
        assertEquals(listOf(today.addDays(-9)), left.filter { it.event == "taken" }.map { it.dateDate })
    }

    /**
     * Answers the method's questions and the period questions (a regular 5-day period that began 10
     * days ago), then finishes as CycleLoadingViewModel does. Returns the stored events' days by kind.
     */
    private fun onboard(method: String?, saveMethod: OnboardingRepository.() -> Unit): Map<String, List<Date>> {
        // Deleting the default Realm first means rows from an earlier onboard call in the same
        // test never mix in.
        Realm.deleteRealm(Realm.getDefaultConfiguration())
        val repository = GlobalContext.get().get<OnboardingRepository>()
        // A null method saves period-only tracking with adviceAvoidPregnancy; any other value
        // saves birth control plus period with that method.
        repository.saveGeneral(
            if (method == null) General(General.TO_TRACK_PERIOD, adviceAvoidPregnancy = true)
            else General(General.TO_TRACK_BIRTH_CONTROL_AND_PERIOD, fentaViaMethod = method)
        )
        // A predictable, regular five-day period from lastPeriodStart to lastPeriodStart plus 4,
        // the same for every method.
        repository.savePeriodQuestion(
            PeriodQuestion(PeriodQuestion.PREDICATABLE, PeriodQuestion.YES_REGULARLY, 5, lastPeriodStart, lastPeriodStart.addDays(4))
        )
        repository.saveMethod()
        // Generation is awaited so every row is stored before the Realm is read.
        repository.generateEvents().blockingAwait()

        val events = Realm.getDefaultInstance().use { it.copyFromRealm(it.where(CalendarInfo::class.java).findAll()) }
        // Sorting before grouping keeps each kind's dates in ascending order, because groupBy
        // keeps the order it meets items in.
        return events.sortedBy { it.date }.groupBy({ it.event }, { it.dateDate!! })
    }

    /**
     * Consecutive days from first; days(d, 3) gives d, d plus 1 and d plus 2.
     */
    private fun days(first: Date, count: Int) = (0 until count).map { first.addDays(it) }

    /**
     * Adds calendar years through Calendar, so leap days count correctly rather than as 365-day
     * steps.
     */
    private fun Date.years(years: Int) = toCalendar().apply { add(Calendar.YEAR, years) }.time
}
