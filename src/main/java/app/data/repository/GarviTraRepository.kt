package app.data.repository

import garvitra.ui.CtaMissedType
import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.dao.GarviTra
import com.nortanix.android.planned.model.dao.GarviTraQuestion
import com.nortanix.android.planned.model.reminder.ReminderType
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.model.view.calendar.EmojiType
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.Date

// Repository interface for missed birth control method-related operations

interface GarviTraRepository {
    
    // Whether the user opted in, as stored at onboarding
    fun isOptedIn(): Single<Boolean>
    
    // The patch fell-off 2A or 2B question for a date
    fun getPatchFellOffQuestion(date: Date): Maybe<GarviTraQuestion>
    
    /**
     * The ring late 6, 2 or 4 questions, chosen from the calendar state on the date.
     */
    fun getRingLate0Questions(date: Date): Single<List<GarviTra>>

    // Mark the days since the last renewal as unprotected
    fun markAsUnprotectedSinceLastRenewal(date: Date): Completable

    // The ring 4A or 4B question for a date
    fun decideRing4Question(date: Date?): Single<GarviTraQuestion>
    
    // The ring 2A or 2B question for a date
    fun decideRing1Question(date: Date): Single<GarviTraQuestion>
    
    // Set birth control type
    fun setBcType(date: Date, bcType: BcType): Completable
    
    // Marks every day since the last upcoming event as unprotected and missed
    fun markAsUnprotectedAndMissedSinceLastUpcoming(date: Date, symptom: EmojiType): Completable
    
    // Get ring fell-out questions
    fun getRingFellOutQuestions(): Single<List<GarviTra>>
    
    // Marks the pill days from the recent upcoming event through the date unprotected and missed
    fun markPillUnprotectedAndMissedSinceUpcoming(date: Date): Completable
    
    // Get pill 2A questions
    fun getPill2aQuestions(): Single<List<GarviTra>>
    
    // Get ring 2B questions
    fun getRing2bQuestions(): Single<List<GarviTra>>
    
    // Get new IUD late 0 questions
    fun getNewIudLate0Questions(): Single<List<GarviTra>>
    
    // Get patch 2A questions
    fun getPatch2aB10Questions(): Single<List<GarviTra>>
    
    // Skips the break week and removes the next cycle
    fun skipBreakWeekAndRemoveFutureCycle(date: Date): Completable
    
        
    // Marks the date as unprotected
    fun markAsUnprotected(date: Date): Completable
        
    /**
     * The emoji is not used: the date and the day before get a missed event only.
     */
    fun markTodayAndYesterdayMissed(date: Date, emojiType: EmojiType?): Completable
    
    fun markAsMissedSinceLastUpcoming(date: Date, symptom: EmojiType): Completable
    
    /**
     * Marks dayCount days from the date, the date included, as unprotected.
     */
    fun markManyDaysAsUnprotected(date: Date, dayCount: Int): Completable

    /**
     * Each returns the question cards of one step of the missed-method flow.
     */
    fun getRing2aQuestions(): Single<List<GarviTra>>
    fun getNewPatchLate4Questions(): Single<List<GarviTra>>
    fun getNewPatchLate0Questions(): Single<List<GarviTra>>
    fun getPill4Questions(): Single<List<GarviTra>>
    fun getRing4aQuestions(): Single<List<GarviTra>>
    fun getPill3Questions(): Single<List<GarviTra>>
    fun getRing4bQuestions(): Single<List<GarviTra>>
    fun getPill3aQuestions(): Single<List<GarviTra>>
    fun getPatch0bQuestions(): Single<List<GarviTra>>
    fun getNewPatchLate2Questions(): Single<List<GarviTra>>
    fun getRing3aQuestions(): Single<List<GarviTra>>
    fun getPatch2bB10Questions(): Single<List<GarviTra>>

    fun getPill3bQuestions(): Single<List<GarviTra>>
    fun getRingLate3aQuestions(): Single<List<GarviTra>>
    fun getShotQuestions(): Single<List<GarviTra>>

    /**
     * Calendar writes around the given date.
     */
    fun markPillAsMissed(date: Date): Completable
    fun createRingMissedEvent(date: Date): Completable
    fun markTodayAndYesterdayUnprotected(date: Date): Completable
    fun markSevenDaysAsUnprotected(date: Date): Completable
    fun markDoublePillActive(date: Date): Completable
    fun markTwoDaysAsUnprotected(date: Date): Completable

    /**
     * Each schedule marks the days after the given taken date.
     */
    fun scheduleSevenDaysUnprotectedAfterTaken(date: Date): Completable
    fun scheduleTwoDaysUnprotectedAfterTaken(date: Date): Completable

    // State Checking
    fun hasEvent(date: Date, event: CalendarDayEvent): Single<Boolean>

    /**
     * Single, not Maybe, so callers always receive true or false.
     */
    fun isFirstTimeInMissedFlow(date: Date): Single<Boolean>

    /**
     * Schedules the reminder of the given type at the date; recurrent is stored as its recurrent flag.
     */
    fun setReminder(
        reminderType: ReminderType,
        date: Date,
        recurrent: Boolean
    ): Completable

    /**
     * Rebuilds the unprotected days from the date when a two- or seven-day mark is scheduled.
     */
    fun markDaysAfterTakenAsUnprotected(date: Date, bctype: BcType)
            : Completable

    /**
     * Completes empty when the date has no missed-method call to action.
     */
    fun getGarviTraDetail(date: Date): Maybe<CtaMissedType>
    fun removeBreakWeekOff(date: Date): Completable
    fun getMissedMethodsOnDay(date: Date): Single<List<GarviTra>>
    /**
     * Single means a missing date arrives as an error, not as an empty result.
     */
    fun getTodayAtGlobalReminderTime(): Single<Date>

    fun getPill1aQuestions(): Single<List<GarviTra>>
    fun getPatch0Questions(): Single<List<GarviTra>>

    /**
     * The patch late 4 or 2 question for a date.
     */
    fun decideNewPatchLate1Question(date: Date): Maybe<GarviTraQuestion>
    
    fun getNewImplantLate0Questions(): Single<List<GarviTra>>
    
    fun getMissedMethodsBeforeDate(date: Date): Single<List<GarviTra>>
    
    fun getRingLate3bQuestions(): Single<List<GarviTra>>
    /**
     * Removes the break week and moves or adds the next upcoming event to its first day.
     */
    fun removeWeekOffAndAddUpcoming(date: Date): Completable
    fun markAsMissed(date: Date, emoji: EmojiType?): Completable
    fun scheduleVirtualMissedAfterTaken(date: Date): Completable
    /**
     * The pill 3 or 2A question for a date; completes empty for a null date or with no pill stored.
     */
    fun decidePill1bQuestion(date: Date?): Maybe<GarviTraQuestion>
}
