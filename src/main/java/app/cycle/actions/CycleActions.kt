/*
 * Declares the cycle operations a caller can run. Queries emit day or week counts, or whether the
 * pill is a combination, as a Single. Actions record birth control intake, onboarding changes,
 * reminders and period events as a Completable.
 */
package app.cycle.actions

import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.reminder.ReminderType
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Date

interface CycleActions {
    fun getDaysLeftToEndCycle(date: Date): Single<Int>
     fun getWeeksLeftToEndCycle(date: Date): Single<Int>
     fun getDaysUnprotected(date: Date): Single<Int>
     fun isCombination(): Single<Boolean>
     fun takeBc(bcType: BcType, date: Date): Completable
     fun becomePeriodOnly(date: Date): Completable
     fun changeBc(date: Date): Completable
     fun createReminder(date: Date, reminderType: ReminderType): Completable
     fun createPeriodEvent(date: Date): Completable
     fun removeReminders(reminderType: ReminderType): Completable
}
