/*
 * Base for the logic of each birth control method. Subclasses supply the average cycle, the
 * reminder map, the onboarding completion step, the eyebrow text types and the handling of taken,
 * missed and skipped days. The base class stores reminders through the onboarding repository.
 * buildReminders overwrites the saved reminders with a fresh map. validateReminders carries the
 * saved on or off values over into a fresh map, but only when the reminder count has changed.
 */
package com.nortanix.android.planned.model.bo

import com.nortanix.android.planned.model.calendar.CalendarDrawerEyebrowType
import com.nortanix.android.planned.model.onboarding.Onboarding

import app.storage.OnboardingRepository

import io.reactivex.Completable

import java.util.Date

abstract class BaseBcBO(val storageInfoBC: OnboardingRepository) {
    abstract fun getAvgCycle(): Int?
    abstract fun getMapReminders(): HashMap<String, Boolean>

    abstract fun afterOnboarding(vararg value: Any?): Completable
    abstract fun getEyebrowTextTypeForDate(
            date: Date?,
            onboarding: Onboarding?
    ): CalendarDrawerEyebrowType

    /**
     * Defaults to an already completed Completable, so subclasses with no future events need not
     * override it.
     */
    open fun refreshFutureEvents(vararg value: Any?): Completable = Completable.complete()

    abstract fun taken(date: Date)
    abstract fun missed(date: Date)
    abstract fun skipped(date: Date)

    abstract fun cycleDaysAsContinuous(): Boolean

    private fun getSavedReminders(): HashMap<String, Boolean> {

        return storageInfoBC.getReminders()
    }

    private fun saveReminders(reminders: HashMap<String, Boolean>) {
        storageInfoBC.saveReminders(reminders)
    }

    fun buildReminders() {
        val reminders = getMapReminders()
        saveReminders(reminders)
    }

    // Keeps the saved values of reminders that still exist when the set of reminders changed
    fun validateReminders() {
        val localReminders = getMapReminders()
        val oldReminders = getSavedReminders()
        // The merge runs only when the counts differ. Example: saved {a=false, b=true} and fresh
        // {a, b, c} keep a=false and b=true, and c takes its fresh value. A change of keys that
        // leaves the count the same saves nothing.
        if (localReminders.size != oldReminders.size) {
            for (oldReminder in oldReminders) {
                if (localReminders.containsKey(oldReminder.key)) {
                    localReminders[oldReminder.key] = oldReminder.value
                }
            }

            saveReminders(localReminders)
        }
    }

}
