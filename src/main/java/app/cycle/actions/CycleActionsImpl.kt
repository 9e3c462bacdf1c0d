/*
 * Implements CycleActions by wrapping each delegate call in Single.fromCallable or
 * Completable.fromCallable, so nothing runs until subscription and the work runs on the scheduler
 * the subscriber chooses. An exception thrown by a business object or the scheduler reaches the
 * subscriber as onError. The class holds no state of its own beyond the injected collaborators, so
 * its methods need no particular call order.
 */
package app.cycle.actions

import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.bo.BcBOFactory
import com.nortanix.android.planned.model.bo.FentaViaBO
import com.nortanix.android.planned.model.bo.CalendarBO
import com.nortanix.android.planned.model.bo.OnboardingBO
import com.nortanix.android.planned.model.bo.PeriodAndFertileWindowBO
import com.nortanix.android.planned.model.bo.PillBO
import com.nortanix.android.planned.model.reminder.ReminderType
import com.nortanix.android.planned.utils.alarm.ReminderScheduler
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Date
import kotlin.math.ceil

class CycleActionsImpl(
    private val pillBO: PillBO,
    private val periodBO: PeriodAndFertileWindowBO,
    private val calendarBO: CalendarBO,
    private val onboardingBO: OnboardingBO,
    private val fentaViaBO: FentaViaBO,
    private val reminderController: ReminderScheduler,
    private val bcBOFactory: BcBOFactory
): CycleActions {

    /**
     * Emits the calendar's day count unchanged; the weeks variant below calls the same method and
     * converts its result.
     */
    override fun getDaysLeftToEndCycle(date: Date) = Single.fromCallable {
        calendarBO.daysLeftToEndCycle(date)
    }

    // Rounds the remaining days up to whole weeks, never reporting less than one week.
    override fun getWeeksLeftToEndCycle(date: Date): Single<Int> = Single.fromCallable {
        val daysLeftToEndCycleFromPeriod = calendarBO.daysLeftToEndCycle(date)
        // Divides as a Double before ceil, so partial weeks round up: 10 days gives 10/7 ≈ 1.43,
        // which becomes 2; 14 gives exactly 2; 15 gives 3.
        val weeks = ceil(daysLeftToEndCycleFromPeriod.toDouble() / 7).toInt()
        // A zero result, as from 0 days left, is reported as 1.
        if(weeks == 0) 1 else weeks
    }

    override fun getDaysUnprotected(date: Date): Single<Int> = Single.fromCallable {
        fentaViaBO.daysUnprotectedInSequence(date)
    }

    override fun isCombination(): Single<Boolean> = Single.fromCallable{
        pillBO.isCombination()
    }

    /**
     * The factory picks which business object handles the given BcType, and that object records
     * the intake on the date.
     */
    override fun takeBc(bcType: BcType, date: Date): Completable = Completable.fromCallable {
        val bcBO = bcBOFactory.getBO(bcType)
        bcBO.taken(date = date)
    }

    /**
     * Cancels by type alone, so no date is needed.
     */
    override fun removeReminders(reminderType: ReminderType): Completable = Completable.fromCallable {
        reminderController.cancelReminder(reminderType)
    }

    override fun becomePeriodOnly(date: Date): Completable = Completable.fromCallable {
        onboardingBO.becomePeriodOnly(date)
    }

    override fun changeBc(date: Date): Completable = Completable.fromCallable {
        onboardingBO.changeBc(date)
    }

    /**
     * The scheduler takes the type first and the date second, the reverse of this method's
     * parameter order.
     */
    override fun createReminder(date: Date, reminderType: ReminderType): Completable = Completable.fromCallable {
        reminderController.createReminder(reminderType, date)
    }

    override fun createPeriodEvent(date: Date): Completable = Completable.fromCallable {
        periodBO.createPeriodEvent(date)
    }
}
