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
    
    // Check if there are missed methods
    fun hasMissedMethods(): Single<Boolean>
    
    // Get missed method question for a date
    fun getGarviTraQuestion(date: Date): Maybe<GarviTraQuestion>
    
    /**
     * Returns a list that may be empty instead of signalling absence.
     */
    fun getMissedMethodsForDate(date: Date): Single<List<GarviTra>>

    // Mark the days since the last renewal as unprotected
    fun confirmGarviTra(date: Date): Completable

    // Get missed method question
    fun getQuestionForDate(date: Date?): Single<GarviTraQuestion>
    
    // Get question answer
    fun getQuestionAnswer(date: Date): Single<GarviTraQuestion>
    
    // Set birth control type
    fun setBcType(date: Date, bcType: BcType): Completable
    
    // Set emoji symptom
    fun setEmojiSymptom(date: Date, symptom: EmojiType): Completable
    
    // Get missed days
    fun getMissedDayEvents(): Single<List<GarviTra>>
    
    // Remove missed day
    fun removeMissedDay(date: Date): Completable
    
    // Get pill 2A questions
    fun getPill2aQuestions(): Single<List<GarviTra>>
    
    // Get ring 2B questions
    fun getRing2bQuestions(): Single<List<GarviTra>>
    
    // Get missed BC types
    fun getMissedBcTypes(): Single<List<GarviTra>>
    
    // Get patch 2A questions
    fun getPatch2aB10Questions(): Single<List<GarviTra>>
    
    // Clear missed day
    fun clearMissedDay(date: Date): Completable
    
        
    // Reset missed day
    fun resetMissedDay(date: Date): Completable
        
    /**
     * Add and remove take the same date and emoji pair, so removing undoes a single addition.
     */
    fun addEmojiEvent(date: Date, emojiType: EmojiType?): Completable
    
    fun removeEmojiSymptom(date: Date, symptom: EmojiType): Completable
    
    /**
     * The remaining count is stored against the given date.
     */
    fun updatePillCount(date: Date, remainingCount: Int): Completable

    /**
     * Each getAllMissed query returns an empty list, never an error, when nothing is recorded.
     */
    fun getAllMissedPills(): Single<List<GarviTra>>
    fun getAllMissedInjections(): Single<List<GarviTra>>
    fun getAllMissedImplants(): Single<List<GarviTra>>
    fun getAllMissedIuds(): Single<List<GarviTra>>
    fun getAllMissedPatches(): Single<List<GarviTra>>
    fun getAllMissedRings(): Single<List<GarviTra>>
    fun getAllMissedCondoms(): Single<List<GarviTra>>
    fun getAllMissedSpermicides(): Single<List<GarviTra>>
    fun getAllMissedDiaphragms(): Single<List<GarviTra>>
    fun getAllMissedCervicalCaps(): Single<List<GarviTra>>
    fun getAllMissedSponges(): Single<List<GarviTra>>
    fun getAllMissedVaginalRings(): Single<List<GarviTra>>

    /**
     * Grouped queries over categories of methods rather than single method types.
     */
    fun getAllMissedNaturalMethods(): Single<List<GarviTra>>
    fun getAllMissedBarrierMethods(): Single<List<GarviTra>>
    fun getAllMissedMethods(): Single<List<GarviTra>>

    /**
     * Each clear targets one method type on the given date only.
     */
    fun clearMissedInjection(date: Date): Completable
    fun clearMissedImplant(date: Date): Completable
    fun clearMissedIud(date: Date): Completable
    fun clearMissedPatch(date: Date): Completable
    fun clearMissedRing(date: Date): Completable
    fun clearMissedPeriod(date: Date): Completable

    /**
     * Each schedule marks the days after the given taken date.
     */
    fun scheduleSevenDaysUnprotectedAfterTaken(date: Date): Completable
    fun scheduleTwoDaysUnprotectedAfterTaken(date: Date): Completable

    // State Checking
    fun isDayEventMissed(date: Date, event: CalendarDayEvent): Single<Boolean>

    /**
     * Single, not Maybe, so callers always receive true or false.
     */
    fun hasGarviTraOnDate(date: Date): Single<Boolean>

    /**
     * turnedOn switches the reminder of the given type on or off for the date.
     */
    fun setReminder(
        reminderType: ReminderType,
        date: Date,
        turnedOn: Boolean
    ): Completable

    /**
     * Sets the method for one day only, unlike setBcType.
     */
    fun setBcTypeForDay(date: Date, bctype: BcType)
            : Completable

    /**
     * Completes empty when the date has no missed-method call to action.
     */
    fun getGarviTraDetail(date: Date): Maybe<CtaMissedType>
    fun markMissedDay(date: Date): Completable
    fun getMissedMethodsOnDay(date: Date): Single<List<GarviTra>>
    /**
     * Single means a missing date arrives as an error, not as an empty result.
     */
    fun getLastMissedDate(): Single<Date>

    fun getGarviTraHistory(): Single<List<GarviTra>>
    fun getMissedMethodsSummary(): Single<List<GarviTra>>

    /**
     * Completes empty when no question is waiting for the date.
     */
    fun getPendingMissedQuestion(date: Date): Maybe<GarviTraQuestion>
    
    fun getActiveMissedMethods(): Single<List<GarviTra>>
    
    fun getMissedMethodsBeforeDate(date: Date): Single<List<GarviTra>>
    
    fun getMissedPills(): Single<List<GarviTra>>
    /**
     * Declared alongside removeMissedDay, clearMissedDay and resetMissedDay as its own operation.
     */
    fun deleteMissedDay(date: Date): Completable
    fun addEmojiSymptom(date: Date, emoji: EmojiType?): Completable
    fun scheduleVirtualMissedAfterTaken(date: Date): Completable
    /**
     * A Maybe counterpart of getQuestionForDate, which returns a Single.
     */
    fun getMissedQuestion(date: Date?): Maybe<GarviTraQuestion>
}
