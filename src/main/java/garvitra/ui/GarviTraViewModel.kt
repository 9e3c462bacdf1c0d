/*
 * Runs a missed-method questionnaire: startMissedFlowPublic stores the date and type, loads the
 * first question list from the repository and publishes it through questionsSequence and
 * currentQuestion. Each answer enters submitAnswer, which either asks the repository to pick the
 * next question or passes the answer to handleAnswer. handleAnswer moves to the next card, loads a
 * follow-up list through prepareNewQuestion, or calls an answer method that chains repository
 * writes, schedules reminders through scheduleNotification and emits a NavigationTarget with
 * updateState. Answer methods read currentDate when they run, so startMissedFlowPublic must come
 * first; daysMissed carries the PILL_4_A1 answer to the later PILL_4_F1 answer. Each subscription
 * is handed to addDisposable.
 */
package garvitra.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.events.Analytics
import app.analytics.events.MethodMissedEvent
import app.analytics.events.MissedEvent
import app.analytics.events.ScreenName
import app.base.StateViewModel
import app.data.repository.GarviTraRepository
import app.ui.extensions.addDays
import app.ui.extensions.applyCompletableSchedulers
import app.ui.extensions.applyMaybeSchedulers
import app.ui.extensions.applySingleSchedulers
import app.ui.extensions.startOfDay
import app.ui.extensions.toCalendar
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.model.dao.GarviTra
import com.nortanix.android.planned.model.dao.GarviTraAnswer
import com.nortanix.android.planned.model.dao.GarviTraQuestion
import com.nortanix.android.planned.model.reminder.ReminderType
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.model.view.calendar.EmojiType
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.rxkotlin.zipWith
import timber.log.Timber
import java.util.Calendar
import java.util.Date

/**
 * The state type of StateViewModel is NavigationTarget, so updateState here can only emit one of
 * its five values.
 */
class GarviTraViewModel(
        private val garviTraRepository: GarviTraRepository
) : StateViewModel<GarviTraViewModel.NavigationTarget>() {

    /**
     * GO_TO_CALENDAR, NEXT_CARD and DISMISS_DIALOG are emitted by the answer methods. The two CTA
     * targets are emitted only from handleCtaAction.
     */
    enum class NavigationTarget : StateViewModel.ViewModelState {
        GO_TO_CALENDAR,
        NEXT_CARD,
        GO_TO_CHAT_WITH_HEALTH_EDUCATOR,
        GO_BOOK_AN_APPOINTMENT,
        DISMISS_DIALOG
    }

    /**
     * Set only by answerPill4A1 from the PILL_4_A1 answers (1 or 2, else 0) and read later by
     * answerPill4F1. It must be set before the F1 answer arrives, or the default of 0 takes the
     * one-day branch.
     */
    private var daysMissed: Int = 0

    /**
     * Written by onMissedMethodsLoaded and prepareNewQuestion, and set to null by
     * clearQuestionOnError when the first load fails, so observers can receive null.
     */
    private val questionsSequence = MutableLiveData<List<GarviTra>>()

    /**
     * Holds the first question of the latest list. onMissedMethodsLoaded keeps the old value when
     * the list is empty, while prepareNewQuestion sets it to null.
     */
    private val currentQuestion = MutableLiveData<GarviTra?>()

    /**
     * Set only in startMissedFlowPublic. Nearly every answer method reads it when it runs, and
     * skips its repository writes when it is null.
     */
    private val currentDate = MutableLiveData<Date>()

    private val currentMissedType = MutableLiveData<CtaMissedType>()

    /**
     * Exposed as read-only LiveData so only this class can publish a new list.
     */
    fun getQuestionsSequence(): LiveData<List<GarviTra>> = questionsSequence

    /**
     * The date and type are stored before the load starts because later answers read currentDate,
     * not the argument. Assigning LiveData.value requires the main thread, so this must be called
     * from it.
     */
    fun startMissedFlowPublic(date: Date, cta: CtaMissedType) {
        currentDate.value = date
        currentMissedType.value = cta
        loadMissedQuestions(date, cta)
    }

    // Expose CTA actions to external callers
    fun handleCtaAction(action: CtaAction) {
        // Any other CtaAction is ignored and emits no state.
        when (action) {
            CtaAction.CHAT_WITH_EDUCATOR -> updateState(NavigationTarget.GO_TO_CHAT_WITH_HEALTH_EDUCATOR)
            CtaAction.BOOK_APPOINTMENT -> updateState(NavigationTarget.GO_BOOK_AN_APPOINTMENT)
            else -> {}
        }
    }

    /**
     * These two answers need repository data for the current date to choose the next question, so
     * they go through a Maybe. All others are dispatched synchronously by handleAnswer.
     */
    fun submitAnswer(answer: GarviTraAnswer) {
        when (answer) {
            // The inner when yields a Maybe for either answer. An empty Maybe loads nothing, and
            // an error is only printed.
            GarviTraAnswer.RING3_C2_TO_RING_4, GarviTraAnswer.PILL_1_A1_TO_PILL_1B -> {
                when (answer) {
                    GarviTraAnswer.RING3_C2_TO_RING_4 -> {
                        // Converted with toMaybe so this branch has the same type as the pill
                        // branch.
                        garviTraRepository.decideRing4Question(currentDate.value).toMaybe()
                    }
                    GarviTraAnswer.PILL_1_A1_TO_PILL_1B -> {
                        // Logs false for the branch that leads to PILL_1B. The PILL_1A branch in
                        // handleAnswer logs true.
                        AmplitudeTracker.instance.trackEvent(AnalyticsEvent.submitMissedPill(false))
                        garviTraRepository.decidePill1bQuestion(currentDate.value)
                    }
                    else -> Maybe.empty()
                }.subscribe(
                    { newQuestion -> prepareNewQuestion(newQuestion) },
                    Throwable::printStackTrace
                ).let { addDisposable(it) }
            }
            else -> {
                // Completable.fromCallable with no scheduler runs handleAnswer on the caller's
                // thread at subscribe time. Any exception it throws reaches ignoreAnswerError and
                // is dropped, so a failed dispatch gives no navigation and no log.
                Completable.fromCallable {
                    handleAnswer(
                        answer,
                        this
                    )
                }
                    .subscribe({ onAnswerDone() }, { ignoreAnswerError(it) })
                    .let { addDisposable(it) }
            }
        }
    }

    /**
     * Helpers here take the view model as a parameter because companion functions have no
     * instance. Being in the same class, they can still reach its private members.
     */
    companion object {

        /**
         * Day offset added to currentDate by scheduleNotification. Passing daysToStart gives the
         * next day, and daysToStart + 2 gives three days later. Example: a date of the 10th gives
         * reminders on the 11th and the 13th.
         */
        private const val daysToStart = 1

        /**
         * Success callback used after the NO_PATCH mark in answerPatchFellOff0B.
         */
        private fun runScheduleMissedAllDays(vm: GarviTraViewModel, date: Date) {
            vm.scheduleMissedAllDaysBeforeTaken(date)
        }

        private fun logRing3aError(e: Throwable) {
            Timber.e(e, "Failed to answerRing3aF1")
        }

        /**
         * The list is copied into a new mutable list before it is published, so observers never
         * hold the repository's instance.
         */
        private fun onMissedMethodsLoaded(vm: GarviTraViewModel, list: List<GarviTra>) {
            list.firstOrNull()?.let { vm.currentQuestion.value = it }
            vm.questionsSequence.value = list.toMutableList()
        }

        /**
         * Only questionsSequence is cleared. currentQuestion keeps whatever it held before.
         */
        private fun clearQuestionOnError(vm: GarviTraViewModel, e: Throwable) {
            vm.questionsSequence.value = null
        }

        private fun logPatch0bError(e: Throwable) {
            Timber.e(e, "Failed to answerPatch0bB11")
        }

        private fun logRing4AError(e: Throwable) {
            Timber.e(e, "Failed to answerRing4af1")
        }

        private fun onMarkSinceUpcomingDone() {}

        /**
         * MM1, three days ahead, is scheduled only when the user is opted in. MM3 for tomorrow is
         * always scheduled, and navigation follows in both cases.
         */
        private fun onPatchOptedResult(vm: GarviTraViewModel, isOpted: Boolean) {
            if (isOpted) {
                vm.scheduleNotification(ReminderType.REM_PATCH_MM1, daysToStart + 2, false)
            }
            vm.scheduleNotificationForTomorrow(ReminderType.REM_PATCH_MM3, true)
            vm.goToCalendar()
        }

        private fun logMissedSinceUpcomingError(e: Throwable) {
            Timber.e(e, "Failed to markAsMissedSinceLastUpcoming")
        }

        private fun logPatchFellOff2AError(e: Throwable) {
            Timber.e(e, "Failed to answerPatchFellOff2AF1")
        }

        private fun onRingMarkDone() {}

        private fun logRingLate6Error(e: Throwable) {
            Timber.e(e, "Failed to answerRingLate6B7")
        }

        private fun onPillMarkDone() {}

        private fun logPatch2BError(e: Throwable) {
            Timber.e(e, "Failed to answerPatchFellOff2BF1")
        }

        /**
         * Used by answerPatchFellOff2BF1. The body matches onPatchOptedResult and schedules the
         * same two REM_PATCH reminders before going to the calendar.
         */
        private fun onRingOptedResult(vm: GarviTraViewModel, isOpted: Boolean) {
            if (isOpted) {
                vm.scheduleNotification(ReminderType.REM_PATCH_MM1, daysToStart + 2, false)
            }
            vm.scheduleNotificationForTomorrow(ReminderType.REM_PATCH_MM3, true)
            vm.goToCalendar()
        }

        /**
         * Started only after the shot's unprotected marks complete.
         */
        private fun scheduleUnprotectedSevenDaysForShot(vm: GarviTraViewModel, date: Date) {
            vm.scheduleUnprotectedSevenDaysUntilTaken(date)
        }

        private fun logPillMarkError(e: Throwable) {
            Timber.e(e, "Failed to pillMarkAsMissedAndGoToCalendar")
        }

        private fun logShot0Error(e: Throwable) {
            Timber.e(e, "Failed to answerShot0Unprotected")
        }

        private fun logPrepareQuestionError(e: Throwable) {
            Timber.e(e, "Failed to prepareNewQuestion")
        }

        private fun logPatchA8Error(e: Throwable) {
            Timber.e(e, "Failed to answerPatchFellOffA8ToPatch0a")
        }

        /**
         * Advances the Calendar it is given in place, so each recursive check sees the day after
         * the previous one.
         */
        private fun advanceDateAndCheck(date: Calendar, vm: GarviTraViewModel) {
            date.addDays(1)
            vm.checkWhileCondition(date)
        }

        /**
         * Completion callback for an empty Maybe in answerPatchFellOffA8ToPatch0A, so an empty
         * result still closes the dialog.
         */
        private fun dismissOnEmpty(vm: GarviTraViewModel) {
            vm.dismissDialog()
        }

        private fun onCheckWhileDone() {}

        private fun logCheckWhileError(e: Throwable) {
            Timber.e(e, "Failed to checkWhileCondition")
        }

        private fun onAnswerDone() {}

        /**
         * Errors from handleAnswer are swallowed here with no log.
         */
        private fun ignoreAnswerError(t: Throwable) {
            // ignore
        }

        private fun logPill1AError(e: Throwable) {
            Timber.e(e, "Failed to answerPill1A")
        }

        private fun onPill1ADone() {}

        /**
         * The MM1 reminder is scheduled only when the user has opted in and it is their first time
         * in the missed flow on the date. first is isOpted and second is isFirstTimeInMissedFlow, in zip order.
         */
        private fun onRingReminderConditions(vm: GarviTraViewModel, pair: Pair<Boolean, Boolean>) {
            if (pair.first && pair.second) {
                vm.scheduleNotification(ReminderType.REM_RING_MM1, daysToStart + 2, false)
            }
        }

        private fun logRingReminderError(e: Throwable) {
            Timber.e(e, "Failed to ringScheduleReminderMM1")
        }

        private fun logPill2AError(e: Throwable) {
            Timber.e(e, "Failed to answerPill2AF1")
        }

        private fun onPill2ADone() {}

        private fun onScheduleMissedDone() {}

        private fun logScheduleMissedError(e: Throwable) {
            Timber.e(e, "Failed to scheduleMissedAllDaysBeforeTaken")
        }

        /**
         * Success callback of answerPill3AF1, started only after its three writes complete.
         */
        private fun scheduleUnprotectedSevenDaysForPill3A(vm: GarviTraViewModel, date: Date) {
            vm.scheduleUnprotectedSevenDaysUntilTaken(date)
        }

        private fun logPill3AError(e: Throwable) {
            Timber.e(e, "Failed to answerPill3AF1")
        }

        // Returns null when there is no current date; the chain then fails and the error is logged.
        private fun buildReminderCompletable(
            vm: GarviTraViewModel,
            days: Int,
            reminder: ReminderType,
            once: Boolean,
            cal: Calendar
        ): Completable? {
            val d = vm.currentDate.value ?: return null
            // The day comes from currentDate plus days, while the hour and minute come from cal.
            // Example: currentDate the 10th, days 3 and a reminder time of 08:15 give the 13th at
            // 08:15.
            val dayCal = d.startOfDay().toCalendar().apply {
                addDays(days)
                set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY))
                set(Calendar.MINUTE, cal.get(Calendar.MINUTE))
            }
            // The once flag passes through unchanged to setReminder.
            return vm.garviTraRepository.setReminder(
                reminder,
                dayCal.time,
                once
            )
        }

        private fun onScheduleNotificationDone() {}

        private fun logScheduleNotificationError(e: Throwable) {
            Timber.e(e, "Failed to scheduleNotification")
        }

        private fun logPill3BError(e: Throwable) {
            Timber.e(e, "Failed to answerPill3BF1")
        }

        /**
         * Success callback of answerPill3BF1, started after both unprotected writes complete.
         */
        private fun scheduleUnprotectedSevenDaysForPill3B(vm: GarviTraViewModel, date: Date) {
            vm.scheduleUnprotectedSevenDaysUntilTaken(date)
        }

        private fun onPill3C1Done() {}

        private fun logPill3C1Error(e: Throwable) {
            Timber.e(e, "Failed to answerPill3C1")
        }

        private fun onUnprotectedScheduleDone() {}

        private fun logUnprotectedSevenDaysError(e: Throwable) {
            Timber.e(e, "Failed to scheduleUnprotectedSevenDaysUntilTaken")
        }

        private fun onPill4F1Done() {}

        private fun logPill4F1Error(e: Throwable) {
            Timber.e(e, "Failed to answerPill4F1")
        }

        private fun onTwoDaysDone() {}

        private fun logTwoDaysError(e: Throwable) {
            Timber.e(e, "Failed to scheduleUnprotectedTwoDaysUntilTaken")
        }

        /**
         * Receives the question chosen by decideNewPatchLate1Question.
         */
        private fun prepareQuestionFromPatchLate(vm: GarviTraViewModel, q: GarviTraQuestion) {
            vm.prepareNewQuestion(q)
        }

        private fun prepareQuestionFromRing0A(vm: GarviTraViewModel, q: GarviTraQuestion) {
            vm.prepareNewQuestion(q)
        }

        private fun logNewPatchLate0A9Error(e: Throwable) {
            Timber.e(e, "Failed to answerNewPatchLate0A9")
        }

        private fun logRing0AError(e: Throwable) {
            Timber.e(e, "Failed to answerRing0A")
        }

        /**
         * Both schedules start together, only after the NO_PATCH mark and the seven-day write in
         * answerNewPatchLate2F1 succeed.
         */
        private fun scheduleUnprotectedAndMissedForLate(vm: GarviTraViewModel, date: Date) {
            vm.scheduleUnprotectedSevenDaysUntilTaken(date)
            vm.scheduleMissedAllDaysBeforeTaken(date)
        }

        private fun logNewPatchLate2Error(e: Throwable) {
            Timber.e(e, "Failed to answerNewPatchLate2F1")
        }

        private fun logRing0BAError(e: Throwable) {
            Timber.e(e, "Failed to answerRing0BA")
        }

        private fun onNewPatchLate4Done() {}

        private fun ignoreRingAnswerError(t: Throwable) {
            // ignore
        }

        private fun logNewPatchLate4Error(e: Throwable) {
            Timber.e(e, "Failed to answerNewPatchLate4B11")
        }

        private fun scheduleUnprotectedSevenDaysForPill1A(vm: GarviTraViewModel, date: Date) {
            vm.scheduleUnprotectedSevenDaysUntilTaken(date)
        }

        /**
         * Used by answerNewPill1AF1 once its two writes succeed; the two schedules run
         * independently of each other.
         */
        private fun scheduleUnprotectedAndMissedForPill(vm: GarviTraViewModel, date: Date) {
            vm.scheduleUnprotectedSevenDaysUntilTaken(date)
            vm.scheduleMissedAllDaysBeforeTaken(date)
        }

        private fun logNewPill1AError(e: Throwable) {
            Timber.e(e, "Failed to answerNewPill1AF1")
        }

        private fun scheduleUnprotectedSevenDaysForRing2B(vm: GarviTraViewModel, date: Date) {
            vm.scheduleUnprotectedSevenDaysUntilTaken(date)
        }

        private fun logRing2BError(e: Throwable) {
            Timber.e(e, "Failed to answerRing2BF1")
        }

        private fun logNewPill3F1Error(e: Throwable) {
            Timber.e(e, "Failed to answerNewPill3F1")
        }

        /**
         * Used by answerNewPill3F1: a two-day window instead of the seven-day one, plus the missed
         * schedule.
         */
        private fun scheduleTwoDaysAndMissed(vm: GarviTraViewModel, date: Date) {
            vm.scheduleTwoDaysUnprotected(date)
            vm.scheduleMissedAllDaysBeforeTaken(date)
        }

        private fun scheduleUnprotectedSevenDaysForRing3A(vm: GarviTraViewModel, date: Date) {
            vm.scheduleUnprotectedSevenDaysUntilTaken(date)
        }

        /**
         * Only RING_LATE_NEW, PILL_MISSED and NEW_PILL_LATE pass the date to the repository. Any
         * type not listed, including MISSED_DEFAULT if the repository returns it, gives an empty
         * list. That empty list is then published while currentQuestion keeps its old value.
         */
        private fun fetchQuestionsForType(
            vm: GarviTraViewModel,
            date: Date,
            type: CtaMissedType
        ): Single<List<GarviTra>> {
            return when (type) {
                CtaMissedType.SHOT ->
                    vm.garviTraRepository.getShotQuestions()

                CtaMissedType.RING_FELL_OUT ->
                    vm.garviTraRepository.getRingFellOutQuestions()

                CtaMissedType.RING_LATE_NEW ->
                    vm.garviTraRepository.getRingLate0Questions(date)

                CtaMissedType.PILL_MISSED ->
                    vm.garviTraRepository.getMissedMethodsOnDay(date)

                CtaMissedType.NEW_PILL_LATE ->
                    vm.garviTraRepository.getMissedMethodsBeforeDate(date)

                CtaMissedType.PATCH_FELL_OFF ->
                    vm.garviTraRepository.getPatch0Questions()

                CtaMissedType.NEW_PATCH_LATE ->
                    vm.garviTraRepository.getNewPatchLate0Questions()

                CtaMissedType.RING_LATE_3A ->
                    vm.garviTraRepository.getRingLate3aQuestions()

                CtaMissedType.RING_LATE_3B ->
                    vm.garviTraRepository.getRingLate3bQuestions()

                CtaMissedType.NEW_IMPLANT_LATE ->
                    vm.garviTraRepository.getNewImplantLate0Questions()

                CtaMissedType.NEW_IUD_LATE ->
                    vm.garviTraRepository.getNewIudLate0Questions()
                else ->
                    Single.just(mutableListOf())
            }
        }

        /**
         * Maps each answer to one of three actions: goToNextCard moves within the current list,
         * prepareNewQuestion(answer.nextQuestion) loads another list, and an answer method
         * performs writes and navigation. Answers not listed do nothing, including the two that
         * submitAnswer handles before calling here.
         */
        private fun handleAnswer(answer: GarviTraAnswer, vm: GarviTraViewModel) {
            when (answer) {
                // The action runs before the analytics event. The 0A path logs true and the 0B
                // path logs false.
                GarviTraAnswer.RING_0_A5_TO_RING0A -> {
                    vm.answerRing0A()
                    AmplitudeTracker.instance.trackEvent(
                            AnalyticsEvent.submitMissedRing(
                                    true
                            )
                    )
                }
                GarviTraAnswer.RING_0_A5_TO_RING0B -> {
                    vm.goToNextCard()
                    AmplitudeTracker.instance.trackEvent(
                            AnalyticsEvent.submitMissedRing(
                                    false
                            )
                    )
                }

                GarviTraAnswer.RING_0B_A -> vm.answerRing0BA()
                GarviTraAnswer.RING2A_B6 -> vm.answerRing2AB6()
                GarviTraAnswer.RING2B_B6 -> vm.goToNextCard()
                GarviTraAnswer.RING2B_F1 -> vm.answerRing2BF1()

                // The follow-up question comes from the answer enum itself rather than from the
                // repository.
                GarviTraAnswer.RING3_C2_TO_RING3A ->
                    vm.prepareNewQuestion(answer.nextQuestion)

                GarviTraAnswer.RING3A_D2 -> vm.goToNextCard()
                GarviTraAnswer.RING3A_F1 -> vm.answerRing3AF1()
                GarviTraAnswer.RING_4A_D3 -> vm.goToNextCard()
                GarviTraAnswer.RING_4A_F1 -> vm.answerRing4AF1()
                GarviTraAnswer.RING_4B_D4 -> vm.goToNextCard()
                GarviTraAnswer.RING_4B_F1 -> vm.answerRing4BF1()

                GarviTraAnswer.SHOT_0 -> vm.goToNextCard()
                GarviTraAnswer.SHOT_0_UNPROTECTED -> vm.answerShot0Unprotected()

                // Both pill answers share one handler that marks the pill missed and leaves for
                // the calendar.
                GarviTraAnswer.PILL_0C -> vm.pillMarkAsMissedAndGoToCalendar()
                GarviTraAnswer.PILL_0B_A2 -> vm.pillMarkAsMissedAndGoToCalendar()

                GarviTraAnswer.PILL_1_A1_TO_PILL_1A -> {
                    vm.prepareNewQuestion(answer.nextQuestion)
                    AmplitudeTracker.instance.trackEvent(
                            AnalyticsEvent.submitMissedPill(
                                    true
                            )
                    )
                }

                GarviTraAnswer.PILL_1A -> vm.answerPill1A()

                // answerPill4A1 stores the day count before the next card loads. The one-day
                // answer logs true and the two-day answer logs false.
                GarviTraAnswer.PILL_4_A1_1 -> {
                    vm.answerPill4A1(answer)
                    AmplitudeTracker.instance.trackEvent(
                            AnalyticsEvent.submitMissedPill(
                                    true
                            )
                    )
                }
                GarviTraAnswer.PILL_4_A1_2 -> {
                    vm.answerPill4A1(answer)
                    AmplitudeTracker.instance.trackEvent(
                            AnalyticsEvent.submitMissedPill(
                                    false
                            )
                    )
                }
                GarviTraAnswer.PILL_4_B2 -> vm.goToNextCard()
                GarviTraAnswer.PILL_4_C1 -> vm.goToNextCard()
                // Reads the daysMissed value stored by the earlier PILL_4_A1 answer.
                GarviTraAnswer.PILL_4_F1 -> vm.answerPill4F1()

                GarviTraAnswer.PILL_2A_B1 -> vm.goToNextCard()
                GarviTraAnswer.PILL_2A_C1 -> vm.goToNextCard()
                GarviTraAnswer.PILL_2A_F1 -> vm.answerPill2AF1()

                GarviTraAnswer.PILL_3_B1 -> vm.goToNextCard()
                GarviTraAnswer.PILL_3_C1 -> vm.answerPill3C1()
                GarviTraAnswer.PILL_3_D1_3A -> vm.prepareNewQuestion(answer.nextQuestion)
                GarviTraAnswer.PILL_3_D1_3B -> vm.prepareNewQuestion(answer.nextQuestion)
                GarviTraAnswer.PILL_3A_E1 -> vm.goToNextCard()
                GarviTraAnswer.PILL_3A_F1 -> vm.answerPill3AF1()
                GarviTraAnswer.PILL_3B_E2 -> vm.goToNextCard()
                GarviTraAnswer.PILL_3B_F1 -> vm.answerPill3BF1()

                GarviTraAnswer.PILL_LATE_1A_A4 -> vm.goToNextCard()
                GarviTraAnswer.PILL_LATE_3_A4 -> vm.answerNewPillLate3A4()
                GarviTraAnswer.PILL_LATE_1A_B4 -> vm.goToNextCard()
                GarviTraAnswer.PILL_LATE_3_B4 -> vm.goToNextCard()
                GarviTraAnswer.PILL_LATE_1A_F1 -> vm.answerNewPill1AF1()
                GarviTraAnswer.PILL_LATE_3_F1 -> vm.answerNewPill3F1()
                GarviTraAnswer.PILL_LATE_1B_A4 -> vm.goToNextCard()
                GarviTraAnswer.PILL_LATE_1B_B3 -> vm.answerNewPill1BB3()

                // The 0B answer loads its list directly and logs false. The 0A answer asks the
                // repository which question to load and logs true.
                GarviTraAnswer.PATCH_FELL_OFF_0_A8_TO_PATCH_0B -> {
                    vm.prepareNewQuestion(answer.nextQuestion)
                    AmplitudeTracker.instance.trackEvent(
                            AnalyticsEvent.submitMissedPatch(
                                    false
                            )
                    )
                }
                GarviTraAnswer.PATCH_FELL_OFF_0_A8_TO_PATCH_0A -> {
                    vm.answerPatchFellOffA8ToPatch0A()
                    AmplitudeTracker.instance.trackEvent(
                            AnalyticsEvent.submitMissedPatch(
                                    true
                            )
                    )
                }
                GarviTraAnswer.PATCH_FELL_OFF_0B_B11 -> vm.answerPatchFellOff0B()
                GarviTraAnswer.PATCH_FELL_OFF_2A_B10 -> vm.goToNextCard()
                GarviTraAnswer.PATCH_FELL_OFF_2A_F1 -> vm.answerPatchFellOff2AF1()
                GarviTraAnswer.PATCH_FELL_OFF_2B_B10 -> vm.goToNextCard()
                GarviTraAnswer.PATCH_FELL_OFF_2B_C3 -> vm.goToNextCard()
                GarviTraAnswer.PATCH_FELL_OFF_2B_F1 -> vm.answerPatchFellOff2BF1()

                // The repository decides the follow-up question; with no date the dialog is
                // dismissed instead.
                GarviTraAnswer.PATCH_LATE_0_A9 -> {
                    vm.answerNewPatchLate0A9()
                }
                GarviTraAnswer.PATCH_LATE_4_B11 -> {
                    vm.answerNewPatchLate4B11()
                }
                GarviTraAnswer.PATCH_LATE_2_B12 -> vm.goToNextCard()
                GarviTraAnswer.PATCH_LATE_2_F1 -> vm.answerNewPatchLate2F1()

                GarviTraAnswer.RING_LATE_6_A6 -> vm.goToNextCard()
                GarviTraAnswer.RING_LATE_6_B7 -> vm.answerRingLate6B7()

                GarviTraAnswer.RING_LATE_2_A7_TO_3A -> vm.prepareNewQuestion(answer.nextQuestion)
                GarviTraAnswer.RING_LATE_2_A7_TO_3B -> vm.prepareNewQuestion(answer.nextQuestion)
                // Ends the flow without writes: one reminder for tomorrow, then the dialog closes.
                GarviTraAnswer.RING_LATE_3B_B9 -> vm.answerRingLate3B()
                GarviTraAnswer.RING_LATE_3A_B8 -> vm.goToNextCard()
                GarviTraAnswer.RING_LATE_3A_F1 -> vm.answerRingLate3AF1()
                GarviTraAnswer.RING_LATE_4_A6 -> vm.prepareNewQuestion(answer.nextQuestion)

                GarviTraAnswer.IMPLANT_LATE_0 -> vm.goToNextCard()
                // The implant and IUD answers below share the same pattern: the while-check, a
                // seven-day schedule, a one-time reminder, then the calendar.
                GarviTraAnswer.IMPLANT_LATE_0_UNPROTECTED -> vm.answerNewImplantLate0Unprotected()

                GarviTraAnswer.IUD_LATE_0 -> vm.goToNextCard()
                GarviTraAnswer.IUD_LATE_0_UNPROTECTED -> vm.answerNewIUDLate0Unprotected()

                else -> Unit
            }
        }

        /**
         * While the day carries a BC_WINDOW event, the check moves to the next day and runs again.
         * The first day without one gets seven days marked unprotected and is marked unprotected
         * since the last renewal. Example: events on days 1 and 2 but not 3 lead to three lookups and
         * writes on day 3.
         */
        private fun buildWhileConditionCompletable(vm: GarviTraViewModel, date: Calendar, hasEvent: Boolean): Completable {
            // The step only subscribes to a new checkWhileCondition chain. This Completable
            // finishes once that chain is started, not once it ends, so onCheckWhileDone runs once
            // per day checked. The loop has no upper bound beyond the repository returning false.
            return if (hasEvent) {
                Completable.fromCallable { advanceDateAndCheck(date, vm) }
            } else {
                // The renewal mark starts only after the seven-day write completes. An error in
                // either one reaches logCheckWhileError.
                vm.garviTraRepository.markSevenDaysAsUnprotected(date.time)
                        .andThen(vm.garviTraRepository.markAsUnprotectedSinceLastRenewal(date.time))
            }
        }

        private fun onRing0BADone() {
            // no-op
        }
    }

    /**
     * The missed-all-days schedule waits for the NO_PATCH mark. The reminder and the navigation
     * run at once, even when currentDate is null.
     */
    private fun answerPatchFellOff0B() {
        currentDate.value?.let { date ->
            garviTraRepository.markAsMissed(date, EmojiType.NO_PATCH)
                .applyCompletableSchedulers()
                .subscribe(
                    { runScheduleMissedAllDays(this, date) },
                    { e -> logPatch0bError(e) }
                ).let { addDisposable(it) }
        }
        scheduleNotificationForTomorrow(ReminderType.REM_PATCH_MM3, true)
        goToCalendar()
    }

    private fun answerRingLate3B() {
        // Passes false for once, unlike the MM3 reminders elsewhere, which pass true.
        scheduleNotificationForTomorrow(ReminderType.REM_RING_MM2, false)
        dismissDialog()
    }

    /**
     * The write runs in the background, and the calendar is shown without waiting for it.
     */
    private fun answerRing4AF1() {
        currentDate.value?.let { date ->
            garviTraRepository.markPillUnprotectedAndMissedSinceUpcoming(date)
                .applyCompletableSchedulers()
                .subscribe({}, { e -> logRing4AError(e) }).let { addDisposable(it) }
        }
        goToCalendar()
    }

    private fun answerRing4BF1() {
        goToCalendar()
    }

    /**
     * The location event is always logged. A per-method flag is added only for the ring, pill and
     * patch fell-off types.
     */
    private fun recordMissedAnalytics(type: CtaMissedType) {
        Analytics.logFlowEvent(MethodMissedEvent.METHOD_MISSED, MissedEvent.LOCATION_OF_METHOD_MISSED, ScreenName.HOME_PAGE.eventName)
        when (type) {
            CtaMissedType.RING_FELL_OUT -> Analytics.logFlowEvent(MethodMissedEvent.METHOD_MISSED, MissedEvent.RING_MISSED, true)
            CtaMissedType.PILL_MISSED -> Analytics.logFlowEvent(MethodMissedEvent.METHOD_MISSED, MissedEvent.PILL_MISSED, true)
            CtaMissedType.PATCH_FELL_OFF -> Analytics.logFlowEvent(MethodMissedEvent.METHOD_MISSED, MissedEvent.PATCH_MISSED, true)
            else -> {}
        }
    }

    /**
     * Order matters: the calendar marks complete before the unprotected and missed schedules
     * start, and the opt-in check runs last so its reminders follow those writes. Navigation waits
     * for this whole chain, so a failure leaves the dialog open.
     */
    private fun answerPatchFellOff2AF1() {
        currentDate.value?.let { date ->
            garviTraRepository.markTodayAndYesterdayMissed(date, EmojiType.NO_PATCH)
                .andThen(garviTraRepository.markTodayAndYesterdayUnprotected(date))
                .andThen(garviTraRepository.markSevenDaysAsUnprotected(date))
                .andThen(Completable.fromCallable {
                    // These two calls only start separate chains, so the opt-in check below starts
                    // before they finish.
                    scheduleUnprotectedSevenDaysUntilTaken(date)
                    scheduleMissedAllDaysBeforeTaken(date)
                    })
                .andThen(garviTraRepository.isOptedIn())
                .applySingleSchedulers()
                .subscribe(
                    { isOpted -> onPatchOptedResult(this, isOpted) },
                    { e -> logPatchFellOff2AError(e) }
                ).let { addDisposable(it) }
        }
    }

    /**
     * Only used by answerNewPill1BB3, which starts its other schedules without waiting for this
     * write.
     */
    private fun markAsMissedSinceLastUpcoming(date: Date, emoji: EmojiType) {
        garviTraRepository.markAsMissedSinceLastUpcoming(date, emoji)
            .applyCompletableSchedulers()
            .subscribe(
                { onMarkSinceUpcomingDone() },
                { e -> logMissedSinceUpcomingError(e) }
            )
            .let { addDisposable(it) }
    }

    /**
     * No schedulers are applied to this write, unlike answerRing0BA; navigation does not wait for
     * it.
     */
    private fun answerRingLate6B7() {
        currentDate.value?.let { date ->
            garviTraRepository.createRingMissedEvent(date)
                .subscribe({ onRingMarkDone() }, { e -> logRingLate6Error(e) }).let { addDisposable(it) }
        }
        // Emits the same state as goToCalendar.
        updateState(NavigationTarget.GO_TO_CALENDAR)
    }

    /**
     * Does nothing when currentDate is null, so no day is checked.
     */
    private fun startWhileConditionCheck() {
        currentDate.value?.toCalendar()?.let { checkWhileCondition(it) }
    }

    /**
     * The writes chain and the opt-in check below run concurrently. Navigation comes from
     * onRingOptedResult after isOptedIn, not after the writes. When currentDate is null the writes
     * are skipped, but the reminders and navigation still follow.
     */
    private fun answerPatchFellOff2BF1() {
            currentDate.value?.let { date ->
                garviTraRepository.skipBreakWeekAndRemoveFutureCycle(date)
                    .andThen(garviTraRepository.markTodayAndYesterdayMissed(date, EmojiType.NO_PATCH))
                    .andThen(garviTraRepository.markTodayAndYesterdayUnprotected(date))
                    .andThen(garviTraRepository.markSevenDaysAsUnprotected(date))
                    .applyCompletableSchedulers()
                    .subscribe({ scheduleUnprotectedForPatch(this, date) },
                            { e -> logPatch2BError(e) }).let { addDisposable(it) }
            }
        // An isOptedIn error is swallowed, and then no reminder or navigation happens.
        garviTraRepository.isOptedIn()
            .applySingleSchedulers()
            .subscribe({ isOpted -> onRingOptedResult(this, isOpted) }, { }).let { addDisposable(it) }
    }

    private fun goToNextCard() {
        updateState(NavigationTarget.NEXT_CARD)
    }

    /**
     * An instance method that still takes the view model as an argument; it is called with this
     * once the four patch writes succeed.
     */
    private fun scheduleUnprotectedForPatch(vm: GarviTraViewModel, date: Date) {
        vm.scheduleUnprotectedSevenDaysUntilTaken(date)
        vm.scheduleMissedAllDaysBeforeTaken(date)
    }

    /**
     * Navigation is emitted without waiting for the write; answerPill1A depends on this call
     * returning before the write ends.
     */
    private fun pillMarkAsMissedAndGoToCalendar() {
        currentDate.value?.let { date ->
            garviTraRepository.markPillAsMissed(date)
                .applyCompletableSchedulers()
                .subscribe({ onPillMarkDone() }, { e -> logPillMarkError(e) }).let { addDisposable(it) }
        }
        updateState(NavigationTarget.GO_TO_CALENDAR)
    }

    /**
     * The renewal mark runs first and the seven-day mark second. The seven-day schedule starts
     * only after both succeed, while the reminder and navigation do not wait.
     */
    private fun answerShot0Unprotected() {
        currentDate.value?.let { date ->
            garviTraRepository.markAsUnprotectedSinceLastRenewal(date)
                .andThen(garviTraRepository.markSevenDaysAsUnprotected(date))
                .applyCompletableSchedulers()
                .subscribe({ scheduleUnprotectedSevenDaysForShot(this, date) },
                        { e -> logShot0Error(e) }).let { addDisposable(it) }
        }
        scheduleNotificationForTomorrow(ReminderType.REM_SHOT_MM1, true)
        goToCalendar()
    }

    private fun goToCalendar() {
        updateState(NavigationTarget.GO_TO_CALENDAR)
    }

    /**
     * A null or unlisted question gives an empty list, which sets currentQuestion to null and
     * publishes an empty sequence. Both values are set together in the success callback. Example:
     * RING3A_D2 loads getRing3aQuestions, and its first item becomes currentQuestion.
     */
    private fun prepareNewQuestion(question: GarviTraQuestion?) {
        when (question) {
            GarviTraQuestion.PILL_1A -> garviTraRepository.getPill1aQuestions()
            GarviTraQuestion.PILL_4_B2 -> garviTraRepository.getPill4Questions()
            GarviTraQuestion.PILL_2A_B1 -> garviTraRepository.getPill2aQuestions()
            GarviTraQuestion.PILL_3_B1 -> garviTraRepository.getPill3Questions()
            GarviTraQuestion.PILL_3A_E1 -> garviTraRepository.getPill3aQuestions()
            GarviTraQuestion.PILL_3B_E2 -> garviTraRepository.getPill3bQuestions()
            GarviTraQuestion.PATCH_FELL_OFF_0B_B11 -> garviTraRepository.getPatch0bQuestions()
            GarviTraQuestion.PATCH_FELL_OFF_2A_B10 -> garviTraRepository.getPatch2aB10Questions()
            GarviTraQuestion.PATCH_FELL_OFF_2B_B10 -> garviTraRepository.getPatch2bB10Questions()
            GarviTraQuestion.PATCH_LATE_4_B11 -> garviTraRepository.getNewPatchLate4Questions()
            GarviTraQuestion.PATCH_LATE_2_B12 -> garviTraRepository.getNewPatchLate2Questions()
            GarviTraQuestion.RING2A_B6 -> garviTraRepository.getRing2aQuestions()
            GarviTraQuestion.RING2B_B6 -> garviTraRepository.getRing2bQuestions()
            GarviTraQuestion.RING3A_D2 -> garviTraRepository.getRing3aQuestions()
            GarviTraQuestion.RING_4A_D3 -> garviTraRepository.getRing4aQuestions()
            GarviTraQuestion.RING_4B_D4 -> garviTraRepository.getRing4bQuestions()
            // These two reuse the same getters that fetchQuestionsForType uses for RING_LATE_3A
            // and RING_LATE_3B.
            GarviTraQuestion.RING_LATE_3A_B8 -> garviTraRepository.getRingLate3aQuestions()
            GarviTraQuestion.RING_LATE_3B_B9 -> garviTraRepository.getRingLate3bQuestions()
            else -> Single.just(mutableListOf())
        }.applySingleSchedulers()
            .subscribe({ questions ->
                currentQuestion.value = questions.firstOrNull()
                questionsSequence.value = questions
            }, { e -> logPrepareQuestionError(e) })
            .let { addDisposable(it) }
    }

    /**
     * Each call queries one day. buildWhileConditionCompletable either starts the check for the
     * next day or writes the unprotected marks on this day.
     */
    private fun checkWhileCondition(date: Calendar) {
        garviTraRepository.hasEvent(date.time, CalendarDayEvent.BC_WINDOW)
            .flatMapCompletable { hasEvent -> buildWhileConditionCompletable(this, date, hasEvent) }
            .applyCompletableSchedulers()
            .subscribe({ onCheckWhileDone() }, { e -> logCheckWhileError(e) }).let { addDisposable(it) }
    }

    /**
     * A question loads its list, and an empty result dismisses the dialog. An error is only
     * logged, which leaves the dialog open. With no date, nothing happens.
     */
    private fun answerPatchFellOffA8ToPatch0A() {
        currentDate.value?.let { date ->
            garviTraRepository.getPatchFellOffQuestion(date)
                .applyMaybeSchedulers()
                .subscribe(
                    { question ->
                        question?.let { prepareNewQuestion(it) } ?: dismissDialog()
                    },
                    { e -> logPatchA8Error(e) },
                    { dismissOnEmpty(this) }
                ).let { addDisposable(it) }
        }
    }

    /**
     * The pill mark and navigation come first. The double-pill write is a separate chain, so the
     * two writes are not ordered against each other.
     */
    private fun answerPill1A() {
        pillMarkAsMissedAndGoToCalendar()
        currentDate.value?.let { date ->
            garviTraRepository.markDoublePillActive(date)
                .applyCompletableSchedulers()
                .subscribe({ onPill1ADone() }, { e -> logPill1AError(e) }).let { addDisposable(it) }
        }
    }

    private fun dismissDialog() {
        updateState(NavigationTarget.DISMISS_DIALOG)
    }

    /**
     * zipWith waits for both Singles. If either fails, the error is logged and no ring reminder is
     * scheduled.
     */
    private fun scheduleRingReminder(date: Date) {
        garviTraRepository.isOptedIn()
            .zipWith(garviTraRepository.isFirstTimeInMissedFlow(date))
            .applySingleSchedulers()
            .subscribe({ pair -> onRingReminderConditions(this, pair) }, { e -> logRingReminderError(e) })
            .let { addDisposable(it) }
    }

    /**
     * The reminder chain starts before the writes, and neither waits for the other. The calendar
     * is shown at once, even when currentDate is null.
     */
    private fun answerPill2AF1() {
        currentDate.value?.let { date ->
            scheduleNotification(ReminderType.REM_PILL_MM1, daysToStart, false)
            garviTraRepository.markTodayAndYesterdayMissed(date, EmojiType.MISSED_PILL)
                .andThen(garviTraRepository.markTodayAndYesterdayUnprotected(date))
                .andThen(garviTraRepository.markSevenDaysAsUnprotected(date))
                .andThen(garviTraRepository.markDoublePillActive(date))
                .applyCompletableSchedulers()
                .subscribe({ onPill2ADone() }, { e -> logPill2AError(e) }).let { addDisposable(it) }
        }
        goToCalendar()
    }

    /**
     * Delegates to scheduleVirtualMissedAfterTaken. Its success and failure only reach the
     * companion callbacks.
     */
    private fun scheduleMissedAllDaysBeforeTaken(date: Date) {
        garviTraRepository.scheduleVirtualMissedAfterTaken(date)
            .applyCompletableSchedulers()
            .subscribe({ onScheduleMissedDone() }, { e -> logScheduleMissedError(e) }).let { addDisposable(it) }
    }

    /**
     * removeWeekOffAndAddUpcoming must finish before the unprotected marks start. The seven-day
     * schedule runs only after all three writes succeed.
     */
    private fun answerPill3AF1() {
        currentDate.value?.let { date ->
            garviTraRepository.removeWeekOffAndAddUpcoming(date)
                .andThen(garviTraRepository.markTodayAndYesterdayUnprotected(date))
                .andThen(garviTraRepository.markSevenDaysAsUnprotected(date))
                .applyCompletableSchedulers()
                .subscribe({ scheduleUnprotectedSevenDaysForPill3A(this, date) },
                        { e -> logPill3AError(e) }).let { addDisposable(it) }
        }
        goToCalendar()
    }

    /**
     * Takes today's global reminder time, converts it to a Calendar, and builds the reminder for
     * currentDate plus days at that hour and minute. Any failure, including a null currentDate, is
     * logged.
     */
    private fun scheduleNotification(reminder: ReminderType, days: Int, once: Boolean) {
        garviTraRepository.getTodayAtGlobalReminderTime()
            .map(Date::toCalendar)
            .flatMapCompletable { cal -> buildReminderCompletable(this, days, reminder, once, cal) }
            .applyCompletableSchedulers()
            .subscribe({ onScheduleNotificationDone() },
                    { e -> logScheduleNotificationError(e) }).let { addDisposable(it) }
    }

    private fun scheduleNotificationForTomorrow(reminder: ReminderType, once: Boolean) {
        scheduleNotification(reminder, daysToStart, once)
    }

    /**
     * The same writes as answerPill3AF1 without the week-off change. The schedule waits for both
     * marks.
     */
    private fun answerPill3BF1() {
        currentDate.value?.let { date ->
            garviTraRepository.markTodayAndYesterdayUnprotected(date)
                .andThen(garviTraRepository.markSevenDaysAsUnprotected(date))
                .applyCompletableSchedulers()
                .subscribe({ scheduleUnprotectedSevenDaysForPill3B(this, date) },
                        { e -> logPill3BError(e) }).let { addDisposable(it) }
        }
        goToCalendar()
    }

    /**
     * Unlike most F1-style answers, this one moves to the next card instead of the calendar. The
     * reminder is scheduled without waiting for the writes.
     */
    private fun answerPill3C1() {
        currentDate.value?.let { date ->
            garviTraRepository.markTodayAndYesterdayMissed(date, EmojiType.MISSED_PILL)
                .andThen(
                    garviTraRepository.markDoublePillActive(
                        date
                    )
                )
                .applyCompletableSchedulers()
                .subscribe({ onPill3C1Done() }, { e -> logPill3C1Error(e) }).let { addDisposable(it) }
        }
        scheduleNotification(ReminderType.REM_PILL_MM1, daysToStart, false)
        goToNextCard()
    }

    /**
     * Delegates to scheduleSevenDaysUnprotectedAfterTaken. Callers start it either directly or
     * from a success callback.
     */
    private fun scheduleUnprotectedSevenDaysUntilTaken(date: Date) {
        garviTraRepository.scheduleSevenDaysUnprotectedAfterTaken(date)
            .applyCompletableSchedulers()
            .subscribe(
                    { onUnprotectedScheduleDone() },
                    { e -> logUnprotectedSevenDaysError(e) }
            ).let { addDisposable(it) }
    }

    /**
     * Both A1 answers load the same nextQuestion; only the stored count differs.
     */
    private fun answerPill4A1(answer: GarviTraAnswer) {
        daysMissed = when (answer) {
            GarviTraAnswer.PILL_4_A1_1 -> 1
            GarviTraAnswer.PILL_4_A1_2 -> 2
            else -> 0
        }
        prepareNewQuestion(answer.nextQuestion)
    }

    /**
     * Two missed days mark today and yesterday missed and unprotected. Any other count marks the
     * date missed, with the emoji, and unprotected. Both then mark a double pill active.
     */
    private fun answerPill4F1() {
        currentDate.value?.let { date ->
            (if (daysMissed == 2) {
                garviTraRepository.markTodayAndYesterdayMissed(date, EmojiType.MISSED_PILL)
                    .andThen(garviTraRepository.markTodayAndYesterdayUnprotected(date))
            } else {
                garviTraRepository.markAsMissed(date, EmojiType.MISSED_PILL)
                    .andThen(garviTraRepository.markAsUnprotected(date))
            })
                .andThen(garviTraRepository.markDoublePillActive(date))
                .applyCompletableSchedulers()
                .subscribe({ onPill4F1Done() }, { e -> logPill4F1Error(e) }).let { addDisposable(it) }
            // The reminder and two-day schedule start right after the writes are subscribed, not
            // after they finish. They run only when currentDate is set, while navigation below
            // always runs.
            scheduleNotificationForTomorrow(ReminderType.REM_PILL_MM1, false)
            scheduleTwoDaysUnprotected(date)
        }
        goToCalendar()
    }

    /**
     * Used by answerPill4F1, answerNewPillLate3A4 and scheduleTwoDaysAndMissed.
     */
    private fun scheduleTwoDaysUnprotected(date: Date) {
        garviTraRepository.scheduleTwoDaysUnprotectedAfterTaken(date)
            .applyCompletableSchedulers()
            .subscribe({ onTwoDaysDone() }, { e -> logTwoDaysError(e) }).let { addDisposable(it) }
    }

    /**
     * The while-check and the seven-day schedule start independently. Navigation does not wait for
     * either, and neither runs without a date.
     */
    private fun answerNewIUDLate0Unprotected() {
        startWhileConditionCheck()
        currentDate.value?.let { date ->
            scheduleUnprotectedSevenDaysUntilTaken(date)
        }
        scheduleNotificationForTomorrow(ReminderType.REM_IUD_MM1, true)
        updateState(NavigationTarget.GO_TO_CALENDAR)
    }

    private fun answerNewImplantLate0Unprotected() {
        startWhileConditionCheck()
        currentDate.value?.let { date ->
            scheduleUnprotectedSevenDaysUntilTaken(date)
        }
        scheduleNotificationForTomorrow(ReminderType.REM_IMPLANT_MM1, true)
        updateState(NavigationTarget.GO_TO_CALENDAR)
    }

    /**
     * A null date dismisses at once. An empty Maybe calls neither lambda, so nothing happens and
     * the dialog stays.
     */
    private fun answerNewPatchLate0A9() {
        currentDate.value?.let { date ->
            garviTraRepository.decideNewPatchLate1Question(date)
                .applyMaybeSchedulers()
                .subscribe({ question ->
                    prepareQuestionFromPatchLate(this, question)
                }, { e ->
                    logNewPatchLate0A9Error(e)
                }).let { addDisposable(it) }
        } ?: dismissDialog()
    }

    /**
     * A null date does nothing, and an error is only logged. Either way no navigation is emitted.
     */
    private fun answerRing0A() {
        currentDate.value?.let { date ->
            garviTraRepository.decideRing1Question(date)
                .applySingleSchedulers()
                .subscribe({ question ->
                    prepareQuestionFromRing0A(this, question)
                }, { e ->
                    logRing0AError(e)
                }).let { addDisposable(it) }
        }
    }

    /**
     * The reminders use the current date at subscribe time inside scheduleNotification, and run
     * even if the date is null, in which case they log an error.
     */
    private fun answerNewPatchLate2F1() {
        currentDate.value?.let { date ->
            garviTraRepository.markAsUnprotectedAndMissedSinceLastUpcoming(date, EmojiType.NO_PATCH)
                .andThen(garviTraRepository.markSevenDaysAsUnprotected(date))
                .applyCompletableSchedulers()
                .subscribe({ scheduleUnprotectedAndMissedForLate(this, date) },
                    { e -> logNewPatchLate2Error(e) }
                ).let { addDisposable(it) }
        }
        // MM1 lands three days after currentDate, and MM2 is once-only for the next day.
        scheduleNotification(ReminderType.REM_PATCH_MM1, daysToStart + 2, false)
        scheduleNotificationForTomorrow(ReminderType.REM_PATCH_MM2, true)
        goToCalendar()
    }

    /**
     * The same write as answerRingLate6B7, but with schedulers applied. Navigation still does not
     * wait for it.
     */
    private fun answerRing0BA() {
        currentDate.value?.let { date ->
            garviTraRepository.createRingMissedEvent(date)
                .applyCompletableSchedulers()
                .subscribe({ onRing0BADone() }, { e -> logRing0BAError(e) }).let { addDisposable(it) }
        }
        updateState(NavigationTarget.GO_TO_CALENDAR)
    }

    /**
     * Marks only the current date with NO_PATCH, then leaves for the calendar without waiting.
     */
    private fun answerNewPatchLate4B11() {
        currentDate.value?.let { date ->
            garviTraRepository.markAsMissed(date, EmojiType.NO_PATCH)
                .applyCompletableSchedulers()
                .subscribe(
                    { onNewPatchLate4Done() },
                    { e -> logNewPatchLate4Error(e) }
                ).let { addDisposable(it) }
        }
        goToCalendar()
    }

    /**
     * The ring reminder check and the writes run as separate chains. A write error is dropped
     * silently, and this path moves to the next card instead of the calendar.
     */
    private fun answerRing2AB6() {
        currentDate.value?.let { date ->
            scheduleRingReminder(date)
            garviTraRepository.markTodayAndYesterdayMissed(date, EmojiType.NO_RING)
                .andThen(garviTraRepository.markTodayAndYesterdayUnprotected(date))
                .andThen(garviTraRepository.markSevenDaysAsUnprotected(date))
                .applyCompletableSchedulers()
                .subscribe(
                    { scheduleUnprotectedSevenDaysForPill1A(this, date) },
                    { e -> ignoreRingAnswerError(e) }
                ).let { addDisposable(it) }
        }
        goToNextCard()
    }

    /**
     * The two schedules wait for both marks. The two reminders for tomorrow do not wait: MM2 is
     * once-only and MM1 is not.
     */
    private fun answerNewPill1AF1() {
        currentDate.value?.let { date ->
            garviTraRepository.markPillUnprotectedAndMissedSinceUpcoming(date)
                .andThen(garviTraRepository.markSevenDaysAsUnprotected(date))
                .applyCompletableSchedulers()
                .subscribe({ scheduleUnprotectedAndMissedForPill(this, date) },
                        { e -> logNewPill1AError(e) }).let { addDisposable(it) }
        }
        scheduleNotificationForTomorrow(ReminderType.REM_PILL_MM2, true)
        scheduleNotificationForTomorrow(ReminderType.REM_PILL_MM1, false)
        goToCalendar()
    }

    /**
     * The same ring writes as answerRing2AB6, but failures are logged and the flow ends on the
     * calendar.
     */
    private fun answerRing2BF1() {
        currentDate.value?.let { date ->
            scheduleRingReminder(date)
            garviTraRepository.markTodayAndYesterdayMissed(date, EmojiType.NO_RING)
                .andThen(garviTraRepository.markTodayAndYesterdayUnprotected(date))
                .andThen(garviTraRepository.markSevenDaysAsUnprotected(date))
                .applyCompletableSchedulers()
                .subscribe({ scheduleUnprotectedSevenDaysForRing2B(this, date) },
                        { e -> logRing2BError(e) }).let { addDisposable(it) }
        }
        goToCalendar()
    }

    /**
     * All three chains start together without waiting on one another, unlike answerNewPill1AF1,
     * whose schedules wait for its marks.
     */
    private fun answerNewPill1BB3() {
        currentDate.value?.let { date ->
            markAsMissedSinceLastUpcoming(date, EmojiType.MISSED_PILL)
            scheduleUnprotectedSevenDaysUntilTaken(date)
            scheduleMissedAllDaysBeforeTaken(date)
        }
        scheduleNotificationForTomorrow(ReminderType.REM_PILL_MM2, true)
        goToCalendar()
    }

    /**
     * No schedulers are applied and both outcomes are ignored. The calendar is shown without
     * waiting.
     */
    private fun answerRing3AF1() {
        currentDate.value?.let { date ->
            garviTraRepository.removeWeekOffAndAddUpcoming(date)
                .subscribe({ }, { })
                .let { addDisposable(it) }
        }
        goToCalendar()
    }

    /**
     * The two-day and missed schedules start only after both writes succeed. The reminder does not
     * wait.
     */
    private fun answerNewPill3F1() {
        currentDate.value?.let { date ->
            garviTraRepository.markPillUnprotectedAndMissedSinceUpcoming(date)
                .andThen(garviTraRepository.markDoublePillActive(date))
                .applyCompletableSchedulers()
                .subscribe({ scheduleTwoDaysAndMissed(this, date) }, { e -> logNewPill3F1Error(e) }).let { addDisposable(it) }
        }
        scheduleNotificationForTomorrow(ReminderType.REM_PILL_MM1, false)
        goToCalendar()
    }

    /**
     * Analytics are always recorded. For MISSED_DEFAULT the repository picks the concrete type for
     * the date, and if that Maybe is empty nothing is emitted; any other type loads its own list.
     */
    private fun loadMissedQuestions(date: Date, type: CtaMissedType) {
        // Logged before the load, even if the load later fails.
        recordMissedAnalytics(type)
        if (type == CtaMissedType.MISSED_DEFAULT) {
            // The Maybe yields the concrete type for the date. fetchQuestionsForType then turns
            // that type into its question list.
            garviTraRepository.getGarviTraDetail(date)
                .flatMapSingle { ctaType -> fetchQuestionsForType(this, date, ctaType) }
                .subscribe(
                    { list -> onMissedMethodsLoaded(this, list) },
                    { e -> clearQuestionOnError(this, e) }
                ).let { addDisposable(it) }
        } else {
            fetchQuestionsForType(this, date, type)
                .subscribe(
                    { list -> onMissedMethodsLoaded(this, list) },
                    { e -> clearQuestionOnError(this, e) }
                ).let { addDisposable(it) }
        }
    }

    /**
     * The reminder is scheduled even without a date, while the two-day schedule is not. This
     * answer then advances to the next card.
     */
    private fun answerNewPillLate3A4() {
        scheduleNotificationForTomorrow(ReminderType.REM_PILL_MM2, true)
        currentDate.value?.let { date ->
            scheduleTwoDaysUnprotected(date)
        }
        goToNextCard()
    }

    /**
     * The ring reminder check and the writes run as separate chains. The seven-day schedule waits
     * for both writes, while the MM3 reminder and navigation do not.
     */
    private fun answerRingLate3AF1() {
        currentDate.value?.let { date ->
            scheduleRingReminder(date)
            garviTraRepository.markAsUnprotectedAndMissedSinceLastUpcoming(date, EmojiType.NO_RING)
                .andThen(garviTraRepository.markSevenDaysAsUnprotected(date))
                .applyCompletableSchedulers()
                .subscribe({ scheduleUnprotectedSevenDaysForRing3A(this, date) },
                        { e -> logRing3aError(e) }).let { addDisposable(it) }
        }
        scheduleNotificationForTomorrow(ReminderType.REM_RING_MM3, true)
        goToCalendar()
    }
}
