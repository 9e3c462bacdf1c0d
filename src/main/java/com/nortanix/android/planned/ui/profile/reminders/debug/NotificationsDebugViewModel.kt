/*
 * Builds a debug preview of the daily reminders the app would fire over the coming month, and
 * publishes it with the logged-in user as a screen state. Construction calls loadNotifications.
 * That computes the list through getNextReminders, pairs it with the stored email, and posts
 * Loading, then Success or Error, to the notifications LiveData, which getNotifications exposes
 * read-only.
 */
package com.nortanix.android.planned.ui.profile.reminders.debug

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.DisposableViewModel
import app.data.parse.AuthPrefs
import app.ui.extensions.addDays
import app.ui.extensions.addHours
import app.ui.extensions.async
import app.storage.OnboardingRepository
import com.nortanix.android.planned.model.bo.reminder.ReminderDailyBO
import com.nortanix.android.planned.model.reminder.ReminderType
import com.nortanix.android.planned.ui.profile.reminders.debug.state.DebugNotification
import com.nortanix.android.planned.ui.profile.reminders.debug.state.DebugUser
import io.reactivex.Observable
import io.reactivex.rxkotlin.zipWith
import java.util.Calendar
import java.util.Date

class NotificationsDebugViewModel(private val reminderDailyBO: ReminderDailyBO,
                                  private val storageInfoBC: OnboardingRepository,
                                  private val storageSession: AuthPrefs) : DisposableViewModel() {

    private val notifications: MutableLiveData<NotificationsDebugState> = MutableLiveData()

    init {
        loadNotifications()
    }

    fun getNotifications(): LiveData<NotificationsDebugState> = notifications

    private fun loadNotifications() {
        // Observable.just takes a value that is already computed, so getNextReminders runs here,
        // synchronously inside the constructor, before any subscription.
        val debugNotifications = Observable.just(getNextReminders())
        val user = Observable.just(storageSession.getEmailUserLogged())
        // Each source emits a single value, so zipWith yields one pair. A blank email becomes
        // DebugUser.Anonymous and any other email becomes Authenticated.
        val disposable = debugNotifications.zipWith(user)
            .map { (notifications, user) ->
                NotificationsDebugState.Success(user.takeIf(String::isNotBlank)
                    ?.let(DebugUser::Authenticated)
                    ?: DebugUser.Anonymous,
                    notifications)
            }
            .async()
            .doOnSubscribe { notifications.value = NotificationsDebugState.Loading }
            .subscribe(
                {
                    notifications.value = it
                },
                {
                    it.printStackTrace()
                    notifications.value = NotificationsDebugState.Error
                }
            )
        // Registered with the base class so that the subscription is tied to this ViewModel's
        // disposal.
        addDisposable(disposable)
    }

    /**
     * Simulates 32 consecutive days (offsets 0 to 31). For each day it asks reminderDailyBO which
     * reminders apply when "now" is 01:xx on that day, then stamps them with that day's global
     * reminder time. Example: if now is the 10th at 14:25 and the reminder time is 09:30, then i =
     * 2 gives a fake now of the 12th at 01:25 and a notification time of the 12th at 09:30.
     */
    private fun getNextReminders(): List<DebugNotification> {
        val listDates: MutableList<DebugNotification> = arrayListOf()
        for (i in 0..31) {

            var someTimeStartReminder = Calendar.getInstance()
            // Only the hour is replaced, so the minutes and seconds keep the current clock's
            // values.
            someTimeStartReminder.set(Calendar.HOUR_OF_DAY, 1)
            someTimeStartReminder.addDays(i)

            var someTime = Calendar.getInstance()
            val reminder = Calendar.getInstance()
            reminder.time = storageInfoBC.globalReminderTime
            someTime.set(Calendar.HOUR_OF_DAY, reminder[Calendar.HOUR_OF_DAY])
            someTime.set(Calendar.MINUTE, reminder[Calendar.MINUTE])
            someTime.set(Calendar.SECOND, reminder[Calendar.SECOND])
            someTime.set(Calendar.MILLISECOND, reminder[Calendar.MILLISECOND])
            someTime.addDays(i)

            // Cloned so that the 3-hour shift for the advice reminder leaves someTime unchanged.
            var someTimeForAdvice = someTime.clone() as Calendar
            someTimeForAdvice.addHours(3)

            val nowFake = someTimeStartReminder.time
            // Now we need to call Reminder and customize it
            val reminders = reminderDailyBO.executeLogic(nowFake).toMutableList()

            // REM_PILL_MM3 is added next to REM_PILL_E6 only when advice is enabled; the contains
            // check keeps it from appearing twice.
            if (reminders.contains(ReminderType.REM_PILL_E6) && !reminders.contains(ReminderType.REM_PILL_MM3)
                && storageInfoBC.isAdvice()) {
                reminders.add(ReminderType.REM_PILL_MM3)
            }

            // Sorted by date, then by the identifier's first letter, then by the whole identifier
            val listTmp: List<DebugNotification> = reminders
                .map {
                    // MM3 entries are dated three hours after the reminder time, for example 12:30
                    // for 09:30. namingIdentifier must be non-null or this throws, and recurring
                    // is always false.
                    if (it == ReminderType.REM_PILL_MM3) DebugNotification(it.type, it.namingIdentifier!!,
                            someTimeForAdvice.time, false)
                    else DebugNotification(it.type, it.namingIdentifier!!, someTime.time, false)
                }
                .sortedWith { ity, ror ->

                    val compareTime = compareValues(ity.date.time, ror.date.time)

                    if (compareTime == 0) {
                        val compareFirstLetter = compareValues(ity.identifier.first(),
                                ror.identifier.first())

                        if (compareFirstLetter == 0) compareValues(ity.identifier, ror.identifier)
                        else compareFirstLetter
                    }
                    else compareTime
                }
            listDates.addAll(listTmp)
        }

        val now = Date()
        // Keeps only entries strictly after the current time, so today's reminders that have
        // already passed (09:30 when it is 14:25) are dropped.
        return listDates
            .filter { it.date.after(now) }
    }
}
