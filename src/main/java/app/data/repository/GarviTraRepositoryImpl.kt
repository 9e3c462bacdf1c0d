/*
 * Adapts the missed-method business objects and the onboarding store to the repository's reactive
 * API. Each question list, decision and calendar write runs when a subscriber subscribes, not when
 * the method is called. Many calendar writes first read the current birth control type through
 * currentBcTypeAsync and pass it to missedBO, so they are skipped but still complete when no type
 * is read. The two pill notification routers choose their branch at call time and return one of
 * the notification properties at the bottom, whose lists are fetched only on subscription.
 */
package app.data.repository

import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.CalendarDayEventCategory
import com.nortanix.android.planned.model.bo.GarviTraBO
import com.nortanix.android.planned.model.bo.missed.PatchGarviTraBO
import com.nortanix.android.planned.model.bo.missed.PillGarviTraBO
import com.nortanix.android.planned.model.bo.missed.RingGarviTraBO
import com.nortanix.android.planned.model.dao.GarviTra
import com.nortanix.android.planned.model.dao.GarviTraQuestion
import com.nortanix.android.planned.model.reminder.ReminderType
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.model.view.calendar.EmojiType
import com.nortanix.android.planned.utils.alarm.ReminderScheduler
import app.ui.extensions.toCalendar
import app.ui.extensions.truncateSeconds
import app.storage.OnboardingRepository
import garvitra.ui.CtaMissedType
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.Calendar
import java.util.Date

/**
 * Implementation of [GarviTraRepository] that delegates to the missed-method
 * business objects and wraps each call in an Rx type.
 */
class GarviTraRepositoryImpl(
    private val missedBO: GarviTraBO,
    private val pillMissedBO: PillGarviTraBO,
    private val ringGarviTraBO: RingGarviTraBO,
    private val patchGarviTraBO: PatchGarviTraBO,
    private val reminderController: ReminderScheduler,
    private val storageInfoBC: OnboardingRepository,
) : GarviTraRepository {

    /**
     * The ring object is not called until subscription. An exception it throws reaches the
     * subscriber as an error instead of escaping this method, and the same holds for every
     * fromCallable getter below.
     */
    override fun getRing2aQuestions(): Single<List<GarviTra>> {
        return Single.fromCallable { ringGarviTraBO.getRing2aQuestions() }
    }

    override fun getNewPatchLate4Questions(): Single<List<GarviTra>> {
        return Single.fromCallable { patchGarviTraBO.getListNewPatchLate4() }
    }

    override fun getNewPatchLate0Questions(): Single<List<GarviTra>> {
        return Single.fromCallable { patchGarviTraBO.getListNewPatchLate0() }
    }

    override fun getPill4Questions(): Single<List<GarviTra>> {
        return Single.fromCallable { pillMissedBO.getListPill4() }
    }

    override fun getRing4aQuestions(): Single<List<GarviTra>> {
        return Single.fromCallable { ringGarviTraBO.getRing4aQuestions() }
    }

    override fun getPill3Questions(): Single<List<GarviTra>> {
        return Single.fromCallable { pillMissedBO.getListPill3() }
    }

    override fun getRing4bQuestions(): Single<List<GarviTra>> {
        return Single.fromCallable { ringGarviTraBO.getRing4bQuestions() }
    }

    override fun getPill3aQuestions(): Single<List<GarviTra>> {
        return Single.fromCallable { pillMissedBO.getListPill3a() }
    }

    override fun getPatch0bQuestions(): Single<List<GarviTra>> {
        return Single.fromCallable { patchGarviTraBO.getListPatch0BQuestions() }
    }

    override fun getNewPatchLate2Questions(): Single<List<GarviTra>> {
        return Single.fromCallable { patchGarviTraBO.getListNewPatchLate2() }
    }

    override fun getRing3aQuestions(): Single<List<GarviTra>> {
        return Single.fromCallable { ringGarviTraBO.getRing3aQuestions() }
    }

    override fun getPatch2bB10Questions(): Single<List<GarviTra>> {
        return Single.fromCallable { patchGarviTraBO.getPatch2bB10() }
    }

    override fun getPill3bQuestions(): Single<List<GarviTra>> {
        return Single.fromCallable { pillMissedBO.getListPill3b() }
    }

    override fun getRingLate3aQuestions(): Single<List<GarviTra>> {
        return Single.fromCallable { ringGarviTraBO.getRingLate3AQuestion() }
    }

    override fun getPill2aQuestions(): Single<List<GarviTra>> {
        return Single.fromCallable { pillMissedBO.getListPill2a() }
    }

    override fun getRing2bQuestions(): Single<List<GarviTra>> {
        return Single.fromCallable { ringGarviTraBO.getRing2bQuestions() }
    }

    override fun getPatch2aB10Questions(): Single<List<GarviTra>> {
        return Single.fromCallable { patchGarviTraBO.getListPatch2aB10() }
    }

    /**
     * Returns the ring object's own Single unchanged, so ringLate0Decision decides when its work
     * runs; no fromCallable wrapper is added here.
     */
    override fun getRingLate0Questions(date: Date): Single<List<GarviTra>> {
        return ringGarviTraBO.ringLate0Decision(date)
    }

    /**
     * A null date goes straight to an empty Maybe without touching the pill object. Otherwise a
     * null decision also completes empty, because Maybe.fromCallable treats null as no value.
     */
    override fun decidePill1bQuestion(date: Date?): Maybe<GarviTraQuestion> {
        return if (date != null) {
            Maybe.fromCallable { pillMissedBO.pill1bDecision(date) }
        } else {
            Maybe.empty()
        }
    }

    /**
     * isCombination is checked now, on the caller's thread, and only the chosen list is deferred.
     * Combination pills go through upcomingNotification1B, and every other pill gets
     * notification3.
     */
    override fun getMissedMethodsBeforeDate(date: Date): Single<List<GarviTra>> {
        return if (pillMissedBO.isCombination()) {
            this.upcomingNotification1B(date)
        } else {
            this.notification3
        }
    }

    /**
     * The branches are tested in order and at call time, so the eight-days-ago case wins even over
     * the combination checks. For example, a combination pill on a placebo-week date that is not
     * eight days ago gets notification0B. A non-combination pill on that same date falls through
     * to notification4A1, because the placebo branch also requires combination.
     */
    override fun getMissedMethodsOnDay(date: Date): Single<List<GarviTra>> {
        return if (pillMissedBO.is8DaysAgo(date)) {
            this.notification0C
        } else if (pillMissedBO.isPlaceboWeek(date) && pillMissedBO.isCombination()) {
            this.notification0B
        } else if (pillMissedBO.isCombination()) {
            this.notification1
        } else {
            this.notification4A1
        }
    }

    override fun getPatch0Questions(): Single<List<GarviTra>> {
        return Single.fromCallable { patchGarviTraBO.getListPatch0Questions() }
    }

    /**
     * Never completes empty, since both branches yield a constant; isPatch2a is evaluated only on
     * subscription.
     */
    override fun getPatchFellOffQuestion(date: Date): Maybe<GarviTraQuestion> {
        return Maybe.fromCallable {
            if (patchGarviTraBO.isPatch2a(date)) {
                GarviTraQuestion.PATCH_FELL_OFF_2A_B10
            } else {
                GarviTraQuestion.PATCH_FELL_OFF_2B_B10
            }
        }
    }

    /**
     * If the patch object returns null, the Maybe completes empty rather than failing.
     */
    override fun decideNewPatchLate1Question(date: Date): Maybe<GarviTraQuestion> {
        return Maybe.fromCallable { patchGarviTraBO.newPatchLate1Decicion(date) }
    }

    /**
     * Reads the opt-in flag from the onboarding store again on each subscription, not from the
     * missed objects.
     */
    override fun isOptedIn(): Single<Boolean> {
        return Single.fromCallable { storageInfoBC.isOptedIn() }
    }

    override fun getShotQuestions(): Single<List<GarviTra>> {
        return Single.fromCallable { missedBO.getShotList() }
    }

    /**
     * If no current type is read, the Maybe is empty, map is skipped and the Completable still
     * completes, so dayCount days are marked only when a type exists. ignoreElement discards
     * whatever the business object returns.
     */
    override fun markManyDaysAsUnprotected(date: Date, dayCount: Int): Completable {
        return currentBcTypeAsync().map { bcType: BcType ->
            missedBO.markManyDaysAsUnprotected(date, bcType, dayCount)
        }.ignoreElement()
    }

    /**
     * Unlike the neighbouring marks, the type comes from the caller, so this runs even when no
     * current type is stored.
     */
    override fun markDaysAfterTakenAsUnprotected(date: Date, bcType: BcType): Completable {
        return Completable.fromCallable { missedBO.markDaysAfterTakenAsUnprotected(date, bcType) }
    }

    override fun removeBreakWeekOff(date: Date): Completable {
        return Completable.fromCallable { missedBO.removeBreakWeekOff(date) }
    }

    override fun markPillUnprotectedAndMissedSinceUpcoming(date: Date): Completable {
        return Completable.fromCallable { pillMissedBO.pillMarkAsUnprotectedAndMissedUpcomingUntilToday(date) }
    }

    /**
     * The type is looked up on subscription, and the emoji, which may be null, is passed through
     * beside it.
     */
    override fun markAsMissed(date: Date, emoji: EmojiType?): Completable {
        return currentBcTypeAsync().map { bcType: BcType ->
            missedBO.markAsMissed(date, bcType, emoji)
        }.ignoreElement()
    }

    override fun markAsMissedSinceLastUpcoming(date: Date, emoji: EmojiType): Completable {
        return currentBcTypeAsync().map { bcType: BcType ->
            missedBO.markAsMissedSinceLastUpcoming(date, emoji, bcType)
        }.ignoreElement()
    }

    override fun scheduleSevenDaysUnprotectedAfterTaken(date: Date): Completable {
        return currentBcTypeAsync().map { bcType: BcType ->
            missedBO.scheduleSevenDaysUnprotectedAfterTaken(date, bcType)
        }.ignoreElement()
    }

    override fun scheduleTwoDaysUnprotectedAfterTaken(date: Date): Completable {
        return currentBcTypeAsync().map { bcType: BcType ->
            missedBO.scheduleTwoDaysUnprotectedAfterTaken(date, bcType)
        }.ignoreElement()
    }

    override fun scheduleVirtualMissedAfterTaken(date: Date): Completable {
        return currentBcTypeAsync().map { bcType: BcType ->
            missedBO.scheduleVirtualMissedAfterTaken(date, bcType)
        }.ignoreElement()
    }

    override fun markAsUnprotectedSinceLastRenewal(date: Date): Completable {
        return currentBcTypeAsync().map { bcType: BcType ->
            missedBO.markAsUnprotectedSinceLastRenewal(date, bcType)
        }.ignoreElement()
    }

    override fun getNewIudLate0Questions(): Single<List<GarviTra>> {
        return Single.fromCallable { missedBO.getListNewIUDLate0() }
    }

    override fun getNewImplantLate0Questions(): Single<List<GarviTra>> {
        return Single.fromCallable { missedBO.getListNewImplantLate0() }
    }

    override fun getRingLate3bQuestions(): Single<List<GarviTra>> {
        return Single.fromCallable { ringGarviTraBO.getRingLate3BQuestions() }
    }

    override fun getRingFellOutQuestions(): Single<List<GarviTra>> {
        return Single.fromCallable { ringGarviTraBO.getRingFellOutList() }
    }

    /**
     * This is a Single, so a null decision ends in an error, unlike the Maybe-based decide methods
     * above, which complete empty.
     */
    override fun decideRing1Question(date: Date): Single<GarviTraQuestion> {
        return Single.fromCallable { ringGarviTraBO.decisionRing1(date) }
    }

    override fun removeWeekOffAndAddUpcoming(date: Date): Completable {
        return currentBcTypeAsync().map { bcType: BcType ->
            missedBO.removeWeekOffAndAddUpcoming(date, bcType)
        }.ignoreElement()
    }

    override fun markTodayAndYesterdayMissed(date: Date, emoji: EmojiType?): Completable {
        return currentBcTypeAsync().map { bcType: BcType ->
            missedBO.markTodayAndYesterdayAsSomeEvent(
                date, bcType, CalendarDayEvent.MISSED, CalendarDayEventCategory.BC
            )
        }.ignoreElement()
    }

    override fun getPill1aQuestions(): Single<List<GarviTra>> {
        return Single.fromCallable { pillMissedBO.getListPill1a() }
    }

    override fun getGarviTraDetail(date: Date): Maybe<CtaMissedType> {
        // An empty bc type ends empty.
        return this.currentBcTypeAsync().flatMap { bcType ->
            Maybe.just(missedBO.getMissedTypeByBcType(date, bcType))
        }
    }

    override fun setReminder(
        reminderType: ReminderType,
        date: Date,
        recurrent: Boolean,
    ): Completable {
        // Creating the reminder waits for subscription, and recurrent is passed to the scheduler
        // unchanged.
        return Completable.fromCallable { reminderController.createReminder(reminderType, date, recurrent) }
    }

    override fun skipBreakWeekAndRemoveFutureCycle(date: Date): Completable {
        return Completable.fromCallable { patchGarviTraBO.skipBreakWeekAndRemoveFutureCycle(date) }
    }

    /**
     * The result keeps today's date from the clock at subscription and swaps in the stored hour
     * and minute. For example, a stored reminder at 08:30 read at 14:12 yields today at 08:30,
     * already past; nothing rolls it to the next day.
     */
    override fun getTodayAtGlobalReminderTime(): Single<Date> {
        return Single.fromCallable {
            // The !! makes a missing global reminder throw inside the callable, so the Single
            // fails with a NullPointerException instead of emitting.
            val globalReminder = toCalendar(storageInfoBC.getGlobalReminder()!!)
            // Calendar.getInstance starts from the current instant in the default time zone. Only
            // hour and minute are overwritten, so seconds and milliseconds stay as read until the
            // truncateSeconds step.
            val cal = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, globalReminder.get(Calendar.HOUR_OF_DAY))
                set(Calendar.MINUTE, globalReminder.get(Calendar.MINUTE))
            }
            cal.time.truncateSeconds()
        }
    }

    override fun decideRing4Question(date: Date?): Single<GarviTraQuestion> {
        // A null date is forwarded as is, and decisionRing4 decides what null means. Unlike
        // getPatchFellOffQuestion, this returns a Single, so a null result ends in an error rather
        // than an empty completion.
        return Single.fromCallable { ringGarviTraBO.decisionRing4(date) }
    }

    override fun isFirstTimeInMissedFlow(date: Date): Single<Boolean> {
        return Single.fromCallable { ringGarviTraBO.isTheFirstTimeInMMFlow(date) }
    }

    override fun markAsUnprotected(date: Date): Completable {
        return currentBcTypeAsync().map { bcType: BcType ->
            missedBO.markAsUnprotected(date, bcType)
        }.ignoreElement()
    }

    override fun markAsUnprotectedAndMissedSinceLastUpcoming(date: Date, emoji: EmojiType): Completable {
        return currentBcTypeAsync().map { bcType: BcType ->
            missedBO.markAsUnprotectedAndMissedSinceLastUpcoming(date, emoji, bcType)
        }.ignoreElement()
    }

    override fun hasEvent(date: Date, event: CalendarDayEvent): Single<Boolean> {
        return Single.fromCallable { missedBO.hasThisEvent(date, event) }
    }

    // Emits the current birth control type, read when subscribed
    fun currentBcTypeAsync(): Maybe<BcType> {
        // Maybe.fromCallable completes empty when getCurrentBcType returns null. That is what
        // turns every map-based mark in this class into a step that does nothing and still
        // completes.
        return Maybe.fromCallable { missedBO.getCurrentBcType() }
    }

    override fun setBcType(date: Date, bcType: BcType): Completable {
        // The callable only builds another Completable from this same method; nothing else runs
        return Completable.fromCallable { setBcType(date, bcType) }
    }

    /**
     * Goes to the pill object directly and takes no type, unlike markAsMissed, which goes through
     * missedBO with the current type.
     */
    override fun markPillAsMissed(date: Date): Completable {
        return Completable.fromCallable { pillMissedBO.markAsMissed(date) }
    }

    override fun markDoublePillActive(date: Date): Completable {
        return Completable.fromCallable { pillMissedBO.pillMarkAsDoublePillActive(date) }
    }

    /**
     * Calls the business object only when a current type exists. The two-day span is set inside
     * markTwoDaysAsUnprotected, not here, and the same holds for the seven-day method below.
     */
    override fun markTwoDaysAsUnprotected(date: Date): Completable {
        return currentBcTypeAsync().map { bcType: BcType ->
            missedBO.markTwoDaysAsUnprotected(date, bcType)
        }.ignoreElement()
    }

    override fun markSevenDaysAsUnprotected(date: Date): Completable {
        return currentBcTypeAsync().map { bcType: BcType ->
            missedBO.markSevenDaysAsUnprotected(date, bcType)
        }.ignoreElement()
    }

    /**
     * Creates the ring's missed event without reading the current type, so it runs even when none
     * is stored.
     */
    override fun createRingMissedEvent(date: Date): Completable {
        return Completable.fromCallable { ringGarviTraBO.createMissedEvent(date) }
    }

    override fun markTodayAndYesterdayUnprotected(date: Date): Completable {
        // This uses the same marking call as markTodayAndYesterdayMissed but records an
        // unprotected-range event in the FERTILE category.
        return this.currentBcTypeAsync().map { bcType: BcType ->
            missedBO.markTodayAndYesterdayAsSomeEvent(
                date, bcType, CalendarDayEvent.BC_USER_UNPROTECTED_RANGE, CalendarDayEventCategory.FERTILE
            )
        }.ignoreElement()
    }

    /**
     * Called from getMissedMethodsBeforeDate. isNewPill1BQuestions is evaluated immediately, so
     * the date check happens at call time and only the list fetch is deferred.
     */
    fun upcomingNotification1B(date: Date): Single<List<GarviTra>> {
        return if (pillMissedBO.isNewPill1BQuestions(date)) {
            notification1B
        } else {
            notification1A
        }
    }

    /**
     * Each of these getters builds a fresh Single on every access. Nothing is cached, and the pill
     * object is queried again for each subscription.
     */
    val notification1A: Single<List<GarviTra>>
        get() = Single.fromCallable { pillMissedBO.getNewPillLate1A() }

    val notification1B: Single<List<GarviTra>>
        get() = Single.fromCallable { pillMissedBO.getNewPillLate1b() }

    val notification4A1: Single<List<GarviTra>>
        get() = Single.fromCallable { pillMissedBO.getListPill4A1() }

    val notification1: Single<List<GarviTra>>
        get() = Single.fromCallable { pillMissedBO.getListPill1() }

    val notification0B: Single<List<GarviTra>>
        get() = Single.fromCallable { pillMissedBO.getListPill0b() }

    /**
     * Selected first by getMissedMethodsOnDay whenever is8DaysAgo holds, whatever the pill kind.
     */
    val notification0C: Single<List<GarviTra>>
        get() = Single.fromCallable { pillMissedBO.getListPill0C() }

    /**
     * Used for every non-combination pill in getMissedMethodsBeforeDate.
     */
    val notification3: Single<List<GarviTra>>
        get() = Single.fromCallable { pillMissedBO.getNewPillLate3() }
}
