package com.nortanix.android.planned.ui.profile.reminders

import androidx.lifecycle.MutableLiveData
import app.analytics.events.ScreenViewEvent
import app.analytics.events.SettingProperty
import app.data.profile.ProfileRepository
import app.profile.viewmodel.ProfileViewModel
import app.profile.viewmodel.ReminderListAdapter
import app.storage.OnboardingRepository
import app.ui.extensions.async
import app.ui.extensions.toCalendar
import com.nortanix.android.planned.model.reminder.ReminderType
import com.nortanix.android.planned.utils.alarm.ReminderScheduler
import java.util.Calendar
import timber.log.Timber

/**
 * Drives the reminders screen: loads the list, toggles individual reminders and stores the shared
 * reminder time.
 */
class ProfileRemindersViewModel(
    private val storageInfoBC: OnboardingRepository,
    private val reminderController: ReminderScheduler,
    profRepository: ProfileRepository
) : ProfileViewModel(profRepository) {

    override fun loadReminders() {
        // Replaces the whole list on success; on failure it only logs, so the screen keeps
        // whatever list it had.
        profileRepository.getListMenuRemindersAndNotifications().async().subscribe({ items ->
            this.items.value = ArrayList(items)
        }, { Timber.e(it, "Failed to get reminders and notifications") }).apply {
            addDisposable(this)
        }
    }

    fun getGlobalTimeOfDay(): Pair<Int, Int> {
        // Returns (hourOfDay, minute) in 24-hour form, e.g. a stored time of 6:30 PM gives (18,
        // 30).
        return storageInfoBC.globalReminderTime.toCalendar().let { calendar ->
            calendar.get(Calendar.HOUR_OF_DAY) to calendar.get(Calendar.MINUTE)
        }
    }

    fun getChangedItemLiveData(): MutableLiveData<Int> {
        return selectedIndex
    }

    fun getRemindersLiveData(): MutableLiveData<ArrayList<ReminderListAdapter.ProfileMenuModel>> {
        return items
    }

    fun saveTime(hour: Int, minute: Int) {
        // Only hour and minute are set; date, seconds and milliseconds come from the moment of
        // saving.
        storageInfoBC.setGlobalReminder(
            Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, minute)
            }.time
        )

        // Reloading after saving lets rows that display the time pick up the new value.
        loadReminders()

        rescheduleReminders()
    }

    override fun updateReminder(vtPos: Int, type: ReminderType?, vtIndex: Int, value: Boolean) {
        // A null type still updates the row state and analytics, but nothing is written to
        // storage.
        type?.let { storageInfoBC.setReminder(it, value) }
        setItemEnabled(vtIndex, value)
        logSettingEvent(ScreenViewEvent.EDIT_REMINDERS_VIEWED, SettingProperty.VALUE_UPDATED, value)
    }

    private fun rescheduleReminders() {
        reminderController.scheduleDailyJobAt(storageInfoBC.globalReminderTime)
    }
}
