/*
 * Turns a reminder type string into on-screen reminder content and maps the view's primary,
 * secondary and tertiary buttons to repository work and navigation for that reminder.
 * setReminderType must run first: it fills the content LiveData, and each action handler reads
 * that stored content to decide what to do. Handlers either set a navigation state through
 * updateState, or push a one-off check-in or notification value that the view observes. Repository
 * work is chained as RxJava Completables, and navigation follows only when the chain completes.
 * Dates come from a timestamp captured when the ViewModel is built, except for period-only
 * conversion and day counts, which read the clock at call time.
 */
package com.nortanix.android.planned.ui.reminder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.ApptentiveEngager
import app.analytics.AnalyticsEvent.PeriodConfirmEvent
import app.data.repository.GarviTraRepository
import app.cycle.actions.CycleActions
import app.ui.extensions.addHours
import app.ui.extensions.addMinutes
import app.ui.extensions.applyCompletableSchedulers
import app.ui.extensions.applyMaybeSchedulers
import app.ui.extensions.applySingleSchedulers
import app.ui.extensions.isSameDay
import app.ui.extensions.messageOrEmpty
import app.ui.extensions.toCalendar
import app.ui.extensions.toReminderType
import app.base.StateViewModel
import garvitra.ui.CtaMissedType
import garvitra.ui.CtaMissedType.*
import app.spot.ResourceProvider
import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.reminder.CheckinType
import com.nortanix.android.planned.model.reminder.CheckinType.*
import com.nortanix.android.planned.model.reminder.ReminderDaysDynamic.*
import com.nortanix.android.planned.model.reminder.ReminderType
import com.nortanix.android.planned.model.reminder.ReminderType.*
import com.nortanix.android.planned.ui.reminder.BaseReminderActivity.ReminderContent
import com.spotontracker.R
import io.reactivex.Completable
import io.reactivex.Maybe
import timber.log.Timber
import java.util.Calendar
import java.util.Date

/**
 * Reminder screen logic. It combines reminder and cycle actions (CycleActions), cycle data
 * (GarviTraRepository), string lookup and analytics engagement, and reports navigation through the
 * ReminderNavigation state.
 */
class ReminderViewModel(
    private val engageEvent: ApptentiveEngager,
    private val reminderRepository: CycleActions,
    private val garviTraRepository: GarviTraRepository,
    private val stringUtils: ResourceProvider
) : StateViewModel<ReminderViewModel.ReminderNavigation>() {
    /**
     * Navigation targets the view reacts to; each private helper below sets exactly one of them.
     */
    enum class ReminderNavigation : StateViewModel.ViewModelState {
        GO_TO_HOME, FINISH, GO_TO_ON_BOARDING, GO_TO_ACTION_PANEL
    }

    /**
     * Content for the current reminder; its type field is what all three action handlers switch
     * on, so actions do nothing until this is set.
     */
    private val _reminderTypeLiveData = MutableLiveData<ReminderContent>()
    /**
     * Captured once at construction, so a screen left open across midnight still schedules, takes
     * and marks against the original moment.
     */
    private val today = Calendar.getInstance().time

    /**
     * One-off signal to show a missed or late notification flow for the given type.
     */
    private val _notificationLiveData = MutableLiveData<CtaMissedType>()
    /**
     * One-off signal to open a check-in flow of the given type.
     */
    private val _checkinTypeLiveData = MutableLiveData<CheckinType>()
    fun getCheckinTypeLiveData(): LiveData<CheckinType> {
        return _checkinTypeLiveData
    }

    fun getNotificationLiveData(): LiveData<CtaMissedType> {
        return _notificationLiveData
    }

    val reminderTypeLiveData: LiveData<ReminderContent>
        get() = _reminderTypeLiveData

    /**
     * Does nothing if no content is loaded yet or its type string does not map back to a
     * ReminderType; unlisted types are ignored.
     */
    fun onPrimaryAction() {
        _reminderTypeLiveData.value?.let {
            it.type.toReminderType()?.let { type ->
                when (type) {
                    REM_PILL_C2, REM_PATCH_C2, REM_RING_C2, REM_SHOT_C2 -> goToActionPanel()
                    REM_IMPLANT_E1 -> markImplantTaken(type)
                    REM_IUD_E1 -> markIudTaken(type)
                    // These end-of-cycle reminders all remove the reminder and log a period start,
                    // as one shared flow.
                    REM_IMPLANT_E2, REM_IUD_E2, REM_PATCH_E3, REM_PERIOD_E1, REM_PILL_E5, REM_RING_E3, REM_SHOT_E2 -> cancelAndStartPeriod(type)
                    REM_PATCH_E1 -> markPatchTaken(type)
                    REM_PATCH_E2, REM_PILL_E2, REM_PILL_E3, REM_PILL_E4, REM_RING_E2 -> setStateHome()
                    REM_PILL_E6 -> cancelPillReminders()
                    REM_PILL_E1 -> markPillTaken(type)
                    REM_RING_E1 -> markRingTaken(type)
                    REM_SHOT_E1 -> markShotTaken(type)
                    REM_IMPLANT_W1, REM_IUD_W1, REM_IMPLANT_H1, REM_IUD_H1, REM_SHOT_W1, REM_SHOT_H1 -> setStateHome()
                    REM_IMPLANT_MM1 -> markImplantTaken(type)
                    REM_IUD_MM1 -> markIudTaken(type)
                    REM_PILL_MM1, REM_PATCH_MM1, REM_RING_MM1 -> setStateFinish()
                    REM_PILL_MM3 -> setStateHome()
                    REM_PILL_MM2 -> markPillUnprotected(type)
                    REM_PATCH_MM2, REM_PATCH_MM3 -> markPatchTaken(type)
                    REM_RING_MM2 -> markRingTaken(type)
                    REM_RING_MM3 -> markRingUnprotected(type)
                    // Passing the constant here is equivalent to passing type, since this branch
                    // only matches REM_SHOT_MM1.
                    REM_SHOT_MM1 -> markShotTaken(REM_SHOT_MM1)
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Unlike the other two handlers, any mapped type not listed here finishes the screen instead
     * of being ignored.
     */
    fun onSecondaryAction() {
        _reminderTypeLiveData.value?.let {
            it.type.toReminderType()?.let { type ->
                when (type) {
                    REM_SHOT_C2 -> changeBcToOnboarding()
                    REM_IMPLANT_E1, REM_IMPLANT_H1 -> setCheckinType(CHECK_IN_REM_IMPLANT_C2_CHECKIN)
                    REM_IUD_E1, REM_IUD_H1 -> setCheckinType(CHECK_IN_REM_IUD_C2_CHECKIN)
                    REM_PATCH_E2, REM_RING_E2 -> removeWeekOffAndAddUpcoming()
                    REM_SHOT_E1 -> remindLaterHours(type, 1)
                    REM_PATCH_MM2 -> cancelReminderAndFinish(type)
                    REM_PATCH_MM3 -> cancelReminderAndFinish(type)
                    REM_PILL_MM2 -> cancelReminderAndFinish(type)
                    REM_RING_MM2 -> cancelReminderAndFinish(type)
                    REM_RING_MM3 -> cancelReminderAndFinish(type)
                    REM_IUD_C2 -> changeBcToOnboarding()
                    else -> setStateFinish()
                }
            }
        }
    }

    /**
     * Mostly routes to notification or check-in flows, or snoozes; unlisted types are ignored.
     */
    fun onTertiaryAction() {
        _reminderTypeLiveData.value?.let {
            it.type.toReminderType()?.let { type ->
                when (type) {
                    REM_PILL_C2 -> setCheckinType(CHECK_IN_REM_PILL_C2)
                    REM_PATCH_C2 -> setCheckinType(CHECK_IN_REM_PATCH_C2)
                    REM_RING_C2 -> setCheckinType(CHECK_IN_REM_RING_C2)
                    REM_SHOT_C2 -> confirmPeriodOnly()
                    REM_IMPLANT_E1 -> setNotificationType(NEW_IMPLANT_LATE)
                    REM_IMPLANT_E2 -> setStateHome()
                    REM_IUD_E1 -> setNotificationType(NEW_IUD_LATE)
                    REM_IUD_E2 -> setStateHome()
                    // Snoozes by one hour from the construction-time timestamp, not from the
                    // moment of the tap.
                    REM_PATCH_E1, REM_RING_E1, REM_PILL_E1, REM_PATCH_E2, REM_RING_E2, REM_PILL_E2 -> remindLaterHours(type, 1)
                    REM_PATCH_E3, REM_RING_E3, REM_PERIOD_E1 -> setStateHome()
                    REM_PILL_E3, REM_PILL_E4 -> removeWeekOffAndAddUpcoming()
                    REM_PILL_E5 -> setStateHome()
                    REM_PILL_E6 -> checkGlobalTimeAndRemind(type)
                    REM_SHOT_E1 -> setNotificationType(SHOT)
                    REM_SHOT_E2 -> setStateHome()
                    REM_SHOT_W1, REM_SHOT_H1 -> markShotTaken(type)
                    REM_IMPLANT_W1, REM_IMPLANT_H1 -> markImplantTaken(type)
                    REM_IUD_W1, REM_IUD_H1 -> markIudTaken(type)
                    REM_IMPLANT_MM1 -> setNotificationType(NEW_IMPLANT_LATE)
                    REM_IUD_MM1 -> setNotificationType(NEW_IUD_LATE)
                    REM_SHOT_MM1 -> setNotificationType(SHOT)
                    REM_PILL_MM2 -> setNotificationType(NEW_PILL_LATE)
                    REM_PILL_MM3 -> setNotificationType(PILL_MISSED)
                    REM_PATCH_MM2 -> setNotificationType(NEW_PATCH_LATE)
                    REM_PATCH_MM3 -> setNotificationType(PATCH_FELL_OFF)
                    REM_RING_MM2 -> setNotificationType(RING_LATE_3B)
                    REM_RING_MM3 -> setNotificationType(RING_LATE_3A)
                    else -> {
                    }
                }
            }
        }
    }

    private fun setStateHome() {
        updateState(ReminderNavigation.GO_TO_HOME)
    }

    private fun goToActionPanel() {
        updateState(ReminderNavigation.GO_TO_ACTION_PANEL)
    }

    private fun setStateFinish() {
        updateState(ReminderNavigation.FINISH)
    }

    private fun goToOnBoarding() {
        updateState(ReminderNavigation.GO_TO_ON_BOARDING)
    }

    /**
     * Uses the current clock rather than today, so the conversion date is the moment of the call.
     */
    private fun becomePeriodOnly(): Completable {
        return reminderRepository.becomePeriodOnly(Calendar.getInstance().time)
    }

    private fun removeReminders(reminderType: ReminderType): Completable {
        return reminderRepository.removeReminders(reminderType)
    }

    private fun setNotificationType(ctaMissedType: CtaMissedType) {
        _notificationLiveData.value = ctaMissedType
    }

    private fun setCheckinType(checkinType: CheckinType) {
        _checkinTypeLiveData.value = checkinType
    }

    /**
     * A null string, or one that does not map to a ReminderType, finishes the screen at once. A
     * load error or an empty result is only logged, leaving the content unset and the buttons
     * inert. The catch covers IllegalStateException thrown while the chain is built or subscribed
     * on this thread.
     */
    fun setReminderType(reminderTypeString: String?) {
        try {
            reminderTypeString
                ?.toReminderType()
                ?.let { type ->
                    addDisposable(
                        createReminderContent(type)
                            .applyMaybeSchedulers()
                            .subscribe(
                                { reminder -> _reminderTypeLiveData.value = reminder },
                                { Timber.d("empty") },
                                { Timber.d("empty") }
                            )
                    )
                } ?: run {
                setStateFinish()
            }
        } catch (cause: IllegalStateException) {
            Timber.e(cause, "Failed to set reminder type")
        }
    }

    /**
     * Removes the reminder, then finishes; on failure nothing is emitted and the screen stays
     * open.
     */
    private fun cancelReminderAndFinish(reminderType: ReminderType) {
        addDisposable(
            removeReminders(reminderType)
                .applyCompletableSchedulers()
                .subscribe({ setStateFinish() }, {})
        )
    }

    /**
     * Creates a reminder of the same type at the given date, then goes home; on failure the screen
     * stays open.
     */
    private fun scheduleReminderAt(reminderType: ReminderType, date: Date) {
        addDisposable(
            reminderRepository
                .createReminder(date, reminderType)
                .applyCompletableSchedulers()
                .subscribe({ setStateHome() }, {})
        )
    }

    /**
     * Example: with today at 14:20, hours = 1 schedules 15:20 on the same calendar.
     */
    private fun remindLaterHours(reminderType: ReminderType, hours: Int) {
        val remindLaterDate = toCalendar(today)
            .apply { addHours(hours) }
            .time
        scheduleReminderAt(reminderType, remindLaterDate)
    }

    /**
     * Same as remindLaterHours, but in minutes; checkGlobalTimeAndRemind uses 30.
     */
    private fun remindLaterMinutes(reminderType: ReminderType, minutes: Int) {
        val remindLaterDate = toCalendar(today)
            .apply { addMinutes(minutes) }
            .time
        scheduleReminderAt(reminderType, remindLaterDate)
    }

    // Reminds again in 30 minutes if the current hour is still before the global time plus three hours on the same day
    private fun checkGlobalTimeAndRemind(reminderType: ReminderType) {
        // Gets today at the global reminder time and converts it to a Calendar so hours can be
        // added before comparing; errors are swallowed, leaving the screen unchanged.
        addDisposable(garviTraRepository
            .getTodayAtGlobalReminderTime()
            .map { toCalendar(it) }
            .applySingleSchedulers()
            .subscribe({ time ->
                time.apply { addHours(3) }

                val currentCal = Calendar.getInstance()
                // Compares whole hours only: with a global reminder time of 20:40, the +3h mark is
                // 23:40, so 22:59 (hour 22 < 23) re-reminds but 23:10 does not; a mark that rolls
                // past midnight fails the same-day check and goes home.
                if (time.time.isSameDay(currentCal.time) &&
                    currentCal.get(Calendar.HOUR_OF_DAY) < time.get(Calendar.HOUR_OF_DAY)
                ) {
                    remindLaterMinutes(reminderType, 30)
                } else {
                    setStateHome()
                }
            }, {}))
    }

    /**
     * Changes the birth control setting as of today, then sends the user to onboarding to choose
     * again.
     */
    private fun changeBcToOnboarding() {
        addDisposable(reminderRepository
            .changeBc(today)
            .applyCompletableSchedulers()
            .subscribe({
                goToOnBoarding()
            }, {})
        )
    }

    /**
     * Drops the week-off entry for today and adds the upcoming one, then goes home.
     */
    private fun removeWeekOffAndAddUpcoming() {
        addDisposable(garviTraRepository
            .removeWeekOffAndAddUpcoming(today)
            .applyCompletableSchedulers()
            .subscribe({
                setStateHome()
            }, {}))
    }

    /**
     * Removing the reminder happens before the shot is recorded, so a removal failure stops the
     * whole chain and nothing is recorded.
     */
    private fun markShotTaken(reminderType: ReminderType) {
        val takeShotSingle = removeReminders(reminderType)
            .andThen(reminderRepository.takeBc(BcType.SHOT, today))
        addDisposable(takeShotSingle
            .applyCompletableSchedulers()
            .subscribe({ setStateHome() }, {}))
    }

    private fun markPillTaken(reminderType: ReminderType) {
        val takeBcSingle = removeReminders(reminderType)
            .andThen(reminderRepository.takeBc(BcType.PILL, today))
        addDisposable(takeBcSingle
            .applyCompletableSchedulers()
            .subscribe({ setStateHome() }, {}))
    }

    /**
     * Records the pill, then asks whether it is a combination pill, and marks unprotected days
     * depending on the answer. Failures anywhere in the chain are logged and skip navigation home.
     */
    private fun markPillUnprotected(reminderType: ReminderType) {
        val takeBcSingle = removeReminders(reminderType)
            .andThen(reminderRepository.takeBc(BcType.PILL, today))
            .andThen(reminderRepository.isCombination())
            .flatMapCompletable { isCombination ->
                if (isCombination) {
                    garviTraRepository.markSevenDaysAsUnprotected(today)
                } else {
                    // For non-combination pills three days from today are marked unprotected; for
                    // combination pills seven days are.
                    garviTraRepository.markManyDaysAsUnprotected(today, 3)
                }
            }
        addDisposable(takeBcSingle
            .applyCompletableSchedulers()
            .subscribe({ setStateHome() }, { Timber.d(it.messageOrEmpty()) }))
    }

    /**
     * Clears both pill reminder types in sequence, MM3 first, then E6, and goes home only after
     * both succeed.
     */
    private fun cancelPillReminders() {
        addDisposable(
            removeReminders(REM_PILL_MM3)
                .andThen(removeReminders(REM_PILL_E6))
                .subscribe({ setStateHome() }, {})
        )
    }

    private fun markPatchTaken(reminderType: ReminderType) {
        val takeBcSingle = removeReminders(reminderType)
            .andThen(reminderRepository.takeBc(BcType.PATCH, today))
        addDisposable(takeBcSingle
            .applyCompletableSchedulers()
            .subscribe({ setStateHome() }, {}))
    }

    /**
     * Order matters: the ring is recorded and set as the birth control type for today before the
     * days after it are marked unprotected.
     */
    private fun markRingUnprotected(reminderType: ReminderType) {
        val takeBcSingle = removeReminders(reminderType)
            .andThen(reminderRepository.takeBc(BcType.RING, today))
            .andThen(garviTraRepository.setBcType(today, BcType.RING))
            .andThen(garviTraRepository.markDaysAfterTakenAsUnprotected(today, BcType.RING))
        addDisposable(takeBcSingle
            .applyCompletableSchedulers()
            .subscribe({ setStateHome() }, { Timber.d(it.messageOrEmpty()) }))
    }

    private fun markRingTaken(reminderType: ReminderType) {
        val takeBcSingle = removeReminders(reminderType)
            .andThen(reminderRepository.takeBc(BcType.RING, today))
        addDisposable(takeBcSingle
            .applyCompletableSchedulers()
            .subscribe({ setStateHome() }, {}))
    }

    private fun markIudTaken(reminderType: ReminderType) {
        val takeBcSingle = removeReminders(reminderType)
            .andThen(reminderRepository.takeBc(BcType.IUD, today))
        addDisposable(takeBcSingle
            .applyCompletableSchedulers()
            .subscribe({ setStateHome() }, {}))
    }

    /**
     * Same shape as the other take helpers: remove this reminder, record the implant for today, go
     * home on success.
     */
    private fun markImplantTaken(reminderType: ReminderType) {
        val takeBcSingle = removeReminders(reminderType)
            .andThen(reminderRepository.takeBc(BcType.IMPLANT, today))
        addDisposable(takeBcSingle
            .applyCompletableSchedulers()
            .subscribe({ setStateHome() }, {}))
    }

    /**
     * The period-confirm engagement event fires only after the reminder is removed and the period
     * event is created, so a failed write sends no event.
     */
    private fun cancelAndStartPeriod(reminderType: ReminderType) {
        val cancelAndStartPeriodCompletable = removeReminders(reminderType)
            .andThen(reminderRepository.createPeriodEvent(today))
        addDisposable(cancelAndStartPeriodCompletable
            .applyCompletableSchedulers()
            .subscribe({
                engageEvent.engage(PeriodConfirmEvent.ConfirmPeriodEvent)
                setStateHome()
            }, {}))
    }

    /**
     * After switching to period-only tracking, opens the shot check-in flow instead of navigating.
     */
    private fun confirmPeriodOnly() {
        addDisposable(becomePeriodOnly()
            .applyCompletableSchedulers()
            .subscribe({ setCheckinType(CHECK_IN_REM_SHOT_C2) }, {}))
    }

    /**
     * Builds the view content from the type's string resource ids. The dynamic days text always
     * lands in titleSubtitle, even when it came from the body, and defaultIfEmpty makes it "" when
     * no count applies. Example: a type with only bodyReminderDaysDynamic gets
     * titleSubtitleEnabled false and textInfoEnabled true, while its formatted body is placed in
     * titleSubtitle.
     */
    private fun createReminderContent(reminderType: ReminderType): Maybe<ReminderContent> {
        return createReminderDaysDynamicText(reminderType)
            .defaultIfEmpty("")
            .map { reminderDaysDynamicText ->
                ReminderContent(reminderType.type).apply {
                    reminderType.title?.let { title = stringUtils.getStringById(it) }
                    titleSubtitleEnabled = reminderType.titleReminderDaysDynamic != null
                    reminderType.body?.let { textInfo = stringUtils.getStringById(it) }
                    textInfoEnabled = reminderType.bodyReminderDaysDynamic != null
                    reminderType.cta1?.let { firstButtonText = stringUtils.getStringById(it) }
                    reminderType.cta2?.let { secondButtonText = stringUtils.getStringById(it) }
                    reminderType.link?.let { underlineText = stringUtils.getStringById(it) }
                    iconRes = reminderType.img
                    titleSubtitle = reminderDaysDynamicText
                }
            }
    }

    /**
     * Title dynamics take priority: when both title and body carry a kind, only the title's kind
     * chooses the text. Types with neither kind give an empty Maybe.
     */
    private fun createReminderDaysDynamicText(reminderType: ReminderType): Maybe<String> {
        return if (reminderType.titleReminderDaysDynamic == null &&
            reminderType.bodyReminderDaysDynamic == null
        ) {
            Maybe.empty()
        } else {
            // GOOD_DAYS is counted in weeks, not days.
            when (reminderType.titleReminderDaysDynamic ?: reminderType.bodyReminderDaysDynamic) {
                UNPROTECTED_DAYS -> daysUnprotectedText(reminderType)
                DAYS_LEFT -> daysLeftText(reminderType)
                GOOD_DAYS -> weeksLeftText(reminderType)
                else -> Maybe.empty()
            }
        }
    }

    /**
     * Formats the title, or the body when only the body is dynamic, with a pluralized count.
     * Example: days = 3 produces the days plural for 3, which is inserted into that resource. If
     * the chosen resource is null, the callable returns null and the Maybe completes empty.
     */
    private fun createDaysText(reminderType: ReminderType, days: Int): Maybe<String> {
        return Maybe.fromCallable {
            val title = stringUtils.getPluralString(R.plurals.days, days, days)
            (if (reminderType.titleReminderDaysDynamic != null) reminderType.title else reminderType.body)
                ?.let { stringUtils.getFormattedString(it, title) }
        }
    }

    /**
     * Counts unprotected days as of the current clock, not the construction-time today.
     */
    private fun daysUnprotectedText(reminderType: ReminderType): Maybe<String> {
        return reminderRepository
            .getDaysUnprotected(Calendar.getInstance().time)
            .flatMapMaybe { days -> createDaysText(reminderType, days) }
    }

    /**
     * Days remaining to the end of the cycle, as of the current clock.
     */
    private fun daysLeftText(reminderType: ReminderType): Maybe<String> {
        return reminderRepository
            .getDaysLeftToEndCycle(Calendar.getInstance().time)
            .flatMapMaybe { days -> createDaysText(reminderType, days) }
    }

    /**
     * Same formatting rule as createDaysText, but with the weeks plural and the count of weeks
     * left in the cycle.
     */
    private fun weeksLeftText(reminderType: ReminderType): Maybe<String> {
        return reminderRepository
            .getWeeksLeftToEndCycle(Calendar.getInstance().time)
            .flatMapMaybe { weeks ->
                Maybe.fromCallable {
                    val title = stringUtils.getPluralString(R.plurals.weeks, weeks, weeks)
                    (if (reminderType.titleReminderDaysDynamic != null) reminderType.title else reminderType.body)
                        ?.let { stringUtils.getFormattedString(it, title) }
                }
            }
    }
}
