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
import g.b.b
import g.b.u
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

    override fun getDaysLeftToEndCycle(date: Date) = u.m {
        calendarBO.daysLeftToEndCycle(date)
    }

    // Rounds the remaining days up to whole weeks, never reporting less than one week.
    override fun getWeeksLeftToEndCycle(date: Date): u<Int> = u.m {
        val daysLeftToEndCycleFromPeriod = calendarBO.daysLeftToEndCycle(date)
        // Example: 8 days gives ceil(8 / 7) = 2 weeks, and 0 days gives 0, which is then reported
        // as 1.
        val weeks = ceil(daysLeftToEndCycleFromPeriod.toDouble() / 7).toInt()
        if(weeks == 0) 1 else weeks
    }

    override fun getDaysUnprotected(date: Date): u<Int> = u.m {
        fentaViaBO.daysUnprotectedInSequence(date)
    }

    override fun isCombination(): u<Boolean> = u.m{
        pillBO.isCombination()
    }

    /**
     * The business object handling the taken event is chosen by the birth control type.
     */
    override fun takeBc(bcType: BcType, date: Date): b = b.m {
        val bcBO = bcBOFactory.getBO(bcType)
        bcBO.taken(date = date)
    }

    override fun removeReminders(reminderType: ReminderType): b = b.m {
        reminderController.showReminder(reminderType)
    }

    override fun becomePeriodOnly(date: Date): b = b.m {
        onboardingBO.becomePeriodOnly(date)
    }

    override fun changeBc(date: Date): b = b.m {
        onboardingBO.changeBc(date)
    }

    override fun createReminder(date: Date, reminderType: ReminderType): b = b.m {
        reminderController.createReminder(reminderType, date)
    }

    override fun createPeriodEvent(date: Date): b = b.m {
        periodBO.createPeriodEvent(date)
    }
}
