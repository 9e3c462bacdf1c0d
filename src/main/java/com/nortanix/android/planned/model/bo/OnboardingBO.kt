/*
 * Manages onboarding records for birth-control and period-only tracking: it closes the previous
 * onboarding when the user switches method, builds calendar events and reminders after onboarding,
 * and deletes records whose end date falls on a day before their start. The class keeps no state
 * beyond its injected DAO, repository, calendar, period and reminder collaborators, and reads and
 * writes all data through them. changeBc and becomePeriodOnly both run finishOnboarding first,
 * then date validation, then repository flags. createEventsBasedOnOnboarding chains the
 * method-specific Completable with period events, reminders, start-date recalculation, scheduling,
 * app-start recording and date validation, in that order.
 */
package com.nortanix.android.planned.model.bo

import app.ui.extensions.addDays
import app.ui.extensions.countDaysDifference
import app.ui.extensions.isSameDay
import app.ui.extensions.startOfDay
import app.ui.extensions.toCalendar
import app.storage.OnboardingRepository
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.trackFentaViaNone
import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.CalendarDayEventCategory
import com.nortanix.android.planned.model.dao.OnboardingDao
import com.nortanix.android.planned.model.onboarding.General
import com.nortanix.android.planned.model.onboarding.Onboarding
import com.nortanix.android.planned.model.onboarding.PeriodQuestion
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.realm.extensions.save
import com.nortanix.android.planned.utils.alarm.ReminderScheduler
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Calendar
import java.util.Date

class OnboardingBO(
    private val bcBOFactory: BcBOFactory,
    private val calendarBO: CalendarBO,
    private val periodBO: PeriodAndFertileWindowBO,
    private val onboardingDao: OnboardingDao,
    private val storageInfoBC: OnboardingRepository,
    private val reminderController: ReminderScheduler
) {

    /**
     * Writes a CHANGE_DIFFERENT_BC marker only when lastOnboarding is true and the repository
     * reports a method type, so nothing is written for period-only users. Callers pass
     * hasMultipleOnboardings here, so a lone onboarding gets no marker.
     */
    private fun createEventChangeBc(startDate: Date, lastOnboarding: Boolean) {
        if (lastOnboarding && storageInfoBC.getFentaViaType() != null) {
            calendarBO.createEvent(
                null,
                startDate,
                CalendarDayEvent.CHANGE_DIFFERENT_BC,
                CalendarDayEventCategory.BC,
                null
            )
        }
    }

    /**
     * Picks the onboarding to close and trims its calendar data from changingBCDate onward. With
     * zero or one stored record, that list is taken whole. Otherwise only open records (general
     * set, no endDate) qualify, and the current one counts only when changingBCForDifferentMethod
     * is true. If nothing qualifies, the method returns before touching the calendar.
     */
    private fun finishOnboarding(changingBCDate: Date, changingBCForDifferentMethod: Boolean) {
        val allBeforeOnboarding = onboardingDao.getAllOnBoardings()

        val currentOnboarding = onboardingDao.getCurrentOnboarding()

        val isNew = ArrayList<Onboarding>()
        // A single stored onboarding is picked even when it is already closed or has no general.
        if (allBeforeOnboarding.size <= 1) {
            isNew.addAll(allBeforeOnboarding)
        } else {
            for (onboarding in allBeforeOnboarding) {
                if (onboarding.general != null && onboarding.endDate == null) {
                    // A null current id makes this compare to null rather than true, so the record
                    // is then treated as an ordinary open one.
                    if (currentOnboarding?.id?.equals(onboarding.id ?: "") == true) {
                        if (changingBCForDifferentMethod) {
                            isNew.add(onboarding)
                        }
                        continue
                    }
                    isNew.add(onboarding)
                }
            }
        }

        if (isNew.isEmpty()) {
            return
        }

        // The last qualifying record in DAO order is the one closed.
        val oldOnBoarding = isNew.last()

        val oldId = oldOnBoarding.id ?: ""

        calendarBO.removeAllUnprotectedEventsFlagAfterTaken()
        calendarBO.removeAllBcWindows()
        calendarBO.removeFutureCycles(changingBCDate, oldId)
        calendarBO.removeFutureEventsSpeficOnboarding(changingBCDate, oldOnBoarding.id ?: "")

        val yesterday = getYesterday()

        // If the record started today, closing it at yesterday would put its end on an earlier day
        // than its start, and validateIfOnboardingDateIsValid would delete it. Moving the start to
        // yesterday as well keeps the record.
        if (oldOnBoarding.startDate?.isSameDay(Date()) == true) {
            oldOnBoarding.startDate = yesterday
            oldOnBoarding.endDate = yesterday

            oldOnBoarding.save()
        }

        val yesterdayCycle = calendarBO.getCycle(yesterday)

        // The cycle is cut and revalidated only when one covers yesterday.
        yesterdayCycle?.id?.let {
            calendarBO.changeCycleEndDate(it, yesterday)
            calendarBO.validateCycle(it, oldId)
        }

        // The end date is yesterday whatever changingBCDate is. For example, a change dated three
        // days ahead still ends the old onboarding yesterday.
        storageInfoBC.saveEndDate(yesterday, oldId)
    }

    /**
     * Returns the sub-record named by general.fentaViaMethod, for example onboarding.pill for the
     * PILL type. It returns null for an unmatched type, a null onboarding or a missing general.
     */
    private fun getBcFromOnboarding(onboarding: Onboarding?): Any? {
        val general = onboarding?.general
        val bcType =
            if (onboarding == null || general == null) null else general.fentaViaMethod ?: null

        if (bcType == BcType.PILL.type) {
            return onboarding?.pill
        } else if (bcType == BcType.IMPLANT.type) {
            return onboarding?.implant
        } else if (bcType == BcType.PATCH.type) {
            return onboarding?.patch
        } else if (bcType == BcType.RING.type) {
            return onboarding?.ring
        } else if (bcType == BcType.SHOT.type) {
            return onboarding?.shot
        } else if (bcType == BcType.IUD.type) {
            return onboarding?.iud
        }

        return null
    }

    /**
     * Returns the current moment moved back one day through the toCalendar and addDays extensions.
     */
    private fun getYesterday(): Date {
        val yesterday = Date().toCalendar()
        yesterday.addDays(-1)

        return yesterday.time
    }

    /**
     * Returns null when either date is missing and true only when the end lies on an earlier
     * calendar day than the start. An end at 09:00 on the same day as a start at 18:00 gives
     * false.
     */
    private fun isInvalidOnBoardingDate(startDate: Date?, endDate: Date?): Boolean? {
        if (startDate == null) {
            return null
        }

        if (endDate == null) {
            return null
        }

        if (endDate.before(startDate) && !endDate.isSameDay(startDate)) {
            return true
        }

        return false
    }

    /**
     * Sets the repository start date from the earliest onboarding event, clamped to the start of
     * today. If that event lies on an earlier day and several onboardings exist, the previous one
     * is first closed at that date, with the current record excluded. An event two days ago
     * becomes the start date, while an event tomorrow yields today. With no event, nothing changes
     * and the Completable still completes.
     */
    private fun reCalculateOnBoardingSizeAfterChangeBc(): Completable {
        // The body runs on each subscription, not here; an exception inside ends the chain with an
        // error instead of onComplete.
        return Completable.create { emitter ->
            val todayDate = Calendar.getInstance().time.startOfDay()

            val firstEventInOnboarding = calendarBO.getFirstEventInOnboarding()
            val hasManyOnboarding = storageInfoBC.hasMultipleOnboardings()

            if (firstEventInOnboarding != null) {
                if (firstEventInOnboarding.before(todayDate) && !firstEventInOnboarding.isSameDay(todayDate) && hasManyOnboarding) {
                    finishOnboarding(firstEventInOnboarding, false)
                }

                if (firstEventInOnboarding.before(todayDate)) {
                    storageInfoBC.setStartDate(firstEventInOnboarding)

                    createEventChangeBc(firstEventInOnboarding, hasManyOnboarding)
                } else {
                    storageInfoBC.setStartDate(todayDate)

                    createEventChangeBc(todayDate, hasManyOnboarding)
                }
            }

            emitter.onComplete()
        }
    }

    private fun saveDateUserStartedUsingApp(): Completable {
        return Completable.create { emitter ->
            storageInfoBC.saveAppStartDate()

            emitter.onComplete()
        }
    }

    /**
     * The reminder time is read when the chain reaches this step, not when the Completable is
     * built.
     */
    private fun scheduleReminders(): Completable {
        return Completable.create { emitter ->
            reminderController.scheduleDailyJobAt(storageInfoBC.globalReminderTime)

            emitter.onComplete()
        }
    }

    /**
     * Deletes every record that isInvalidOnBoardingDate marks true. Records without an id, or with
     * either date missing, are kept.
     */
    private fun validateIfOnboardingDateIsValid() {
        onboardingDao.getAllOnBoardings()
            .forEach { onboarding ->
                onboarding.id?.let { id ->
                    val isInvalid = isInvalidOnBoardingDate(onboarding.startDate, onboarding.endDate)

                    if (isInvalid == true) {
                        onboardingDao.deleteOnBoarding(id)
                    }
                }
            }
    }

    private fun validateIfOnboardingDatesIsValidCompletable(): Completable {
        return Completable.create { emitter ->
            validateIfOnboardingDateIsValid()

            emitter.onComplete()
        }
    }

    /**
     * Closes the open onboarding, including the current one, then prunes invalid records and
     * switches the repository to period-only. Predictions are then rebuilt from date, with old
     * predictions removed before new ones are generated.
     */
    fun becomePeriodOnly(date: Date) {
        AmplitudeTracker.instance.trackFentaViaNone()

        finishOnboarding(date, true)

        validateIfOnboardingDateIsValid()

        storageInfoBC.startPeriodOnlyOnboarding()

        date.toCalendar().addDays(-1)

        periodBO.removeAllPredictionPeriod()
        periodBO.generatePredictionPeriodFromDate(date)

        storageInfoBC.markOnboardingsRequested()
    }

    /**
     * Unlike becomePeriodOnly, this clears predictions before closing the onboarding and generates
     * none. It then marks onboarding incomplete and starts a method change in the repository.
     */
    fun changeBc(date: Date) {
        periodBO.removeAllPredictionPeriod()
        finishOnboarding(date, true)

        validateIfOnboardingDateIsValid()

        storageInfoBC.setOnboardingCompleted(false)
        storageInfoBC.startFentaViaChange()
        storageInfoBC.markOnboardingsRequested()
    }

    /**
     * The method-specific step runs only when general has a method that BcType.fromValue
     * recognises. Its args are the method's sub-record plus, for PILL only, whether the period
     * question reports regular periods (false when that question is missing). getBO,
     * buildReminders and afterOnboarding are called right away, while the private steps below wait
     * for subscription.
     */
    fun createEventsBasedOnOnboarding(): Completable {
        val currentOnboarding = storageInfoBC.getOnboardingForDate()

        var eventsCompletable: Completable? = null

        val general = currentOnboarding.general
        val fentaViaMethod = general?.fentaViaMethod
        if (fentaViaMethod != null) {
            val bcTypeAsEnum = BcType.fromValue(fentaViaMethod)

            if (bcTypeAsEnum != null) {
                val args = arrayListOf<Any?>(getBcFromOnboarding(currentOnboarding))

                if (bcTypeAsEnum == BcType.PILL) {
                    val question = currentOnboarding.periodQuestion

                    args.add(question?.isRegular() ?: false)
                }

                val bc = bcBOFactory.getBO(bcTypeAsEnum)

                bc.buildReminders()

                eventsCompletable = bc.afterOnboarding(*args.toTypedArray())
            }
        }

        // Period-only users get an already-completed Completable, so the remaining steps still
        // run.
        eventsCompletable = eventsCompletable ?: Completable.complete()

        // andThen subscribes each step only after the previous one completes, so an error in any
        // step skips all later steps.
        return eventsCompletable
            .andThen(periodBO.createEventsBasedOnPeriodQuestion(currentOnboarding.periodQuestion))
            .andThen(periodBO.buildReminders())
            .andThen(reCalculateOnBoardingSizeAfterChangeBc())
            .andThen(scheduleReminders())
            .andThen(saveDateUserStartedUsingApp())
            .andThen(validateIfOnboardingDatesIsValidCompletable())
    }

    fun getCurrentOnboarding(): Onboarding {
        return onboardingDao.getCurrentOnboarding()
    }

    fun getFirstEventInOnboarding(): Date? {
        return calendarBO.getFirstEventInOnboarding()
    }

    fun getGeneral(): General? {
        return onboardingDao.getGeneral()
    }

    /**
     * Returns null when the DAO's current onboarding has no start date.
     */
    fun getOnboardingStartDate(): Date? {
        return getCurrentOnboarding().startDate
    }

    /**
     * True when date is not before the start. The isSameDay check also accepts an earlier time on
     * the start day, so 08:00 counts for a start at 12:00. With no start date the result is false.
     */
    fun isCurrentOnboarding(date: Date): Boolean {
        val startDate = getCurrentOnboarding().startDate ?: return false

        return (!date.before(startDate) || date.isSameDay(startDate))
    }

    fun removeEventsAfterMethodSwitch(): Completable {
        return calendarBO.removeEventsAfterMethodSwitch()
    }

    /**
     * With no stored method, reminders are revalidated by the period BO; otherwise the BO for that
     * method does it.
     */
    fun validadeRemindersAfterMigration() {
        val bcType = storageInfoBC.getFentaViaType()

        if (bcType == null) {
            periodBO.validateReminders()
        } else {
            bcBOFactory.getBO(bcType).validateReminders()
        }
    }

    /**
     * fromCallable defers the deletion until subscription.
     */
    fun deleteOnboardingFromDB(id: String): Completable {
        return Completable.fromCallable {
            onboardingDao.deleteOnBoarding(id)
        }
    }

    /**
     * Builds a PeriodQuestion from recorded period dates and returns null when any input is
     * missing. It also returns null when today is more than 30 days past the last-period date, or
     * when the span between the two dates is zero or negative. Experience and predictability are
     * copied from the previous onboarding's period question, and the result is flagged
     * isBaseOnOldData.
     */
    fun createPeriodQuestionBaseOldData(): PeriodQuestion? {
        val firstSelfDate = periodBO.getFirstDayLastPeriod() ?: return null
        val lastPeriodbeforSelfDate = periodBO.getLastPeriod() ?: return null

        val today = Calendar.getInstance().time
        val periodsLastDaysTooBigBetweenNow = today.countDaysDifference(lastPeriodbeforSelfDate)
        if (periodsLastDaysTooBigBetweenNow > 30) { //last period was more than 30 days ago
            return null
        }

        val periodsLastDays = lastPeriodbeforSelfDate.countDaysDifference(firstSelfDate)
        if (periodsLastDays <= 0) {
            return null
        }

        val previousOnboarding = onboardingDao.getPreviousOnboarding() ?: return null

        val previousPeriodQuestion = previousOnboarding.periodQuestion ?: return null

        val periodQuestionWithOldData = PeriodQuestion()
        periodQuestionWithOldData.startDate = firstSelfDate
        periodQuestionWithOldData.endDate = lastPeriodbeforSelfDate
        periodQuestionWithOldData.experiencePeriod =
                previousPeriodQuestion.experiencePeriod
        periodQuestionWithOldData.predictability =
                previousPeriodQuestion.predictability
        periodQuestionWithOldData.periodsLastDays = periodsLastDays
        periodQuestionWithOldData.isBaseOnOldData = true

        return periodQuestionWithOldData
    }

    fun getAllOnboardingExceptIds(previousId: String, currentId: String): Single<List<Onboarding>> {
        return onboardingDao.getAllOnboardingExceptIds(previousId, currentId)
    }
}
