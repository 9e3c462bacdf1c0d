package app.cycle.actions

import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.reminder.ReminderType
import g.b.b
import g.b.u
import java.util.Date

/**
 * Cycle operations exposed as deferred reactive calls that run only on subscription.
 */
interface CycleActions {
    fun getDaysLeftToEndCycle(date: Date): u<Int>
     fun getWeeksLeftToEndCycle(date: Date): u<Int>
     fun getDaysUnprotected(date: Date): u<Int>
     fun isCombination(): u<Boolean>
     fun takeBc(bcType: BcType, date: Date): b
     fun becomePeriodOnly(date: Date): b
     fun changeBc(date: Date): b
     fun createReminder(date: Date, reminderType: ReminderType): b
     fun createPeriodEvent(date: Date): b
     fun removeReminders(reminderType: ReminderType): b
}
