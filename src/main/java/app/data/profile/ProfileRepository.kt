/*
 * Declares the read and change operations behind the profile screens: method summaries,
 * elapsed-time breakdowns from a selected date, period statistics and menu items, and two method
 * changes. Every member is asynchronous; a Maybe result may complete with no value, while a Single
 * result emits one value or fails.
 */
package app.data.profile

import com.nortanix.android.planned.model.onboarding.IUD
import com.nortanix.android.planned.model.onboarding.Pill
import com.nortanix.android.planned.model.profile.ProfileModule

import app.profile.viewmodel.ReminderListAdapter

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

import java.util.Date

interface ProfileRepository {
    fun getProfileModule(): Maybe<ProfileModule>
    fun getProfileModulePillCustomContPack(): Single<Pair<Int, Int>>
    fun changeBc(changeTo: Date): Completable
    fun getIudInfo(iud: IUD? = null): Single<String>
    /**
     * pill has a default but isProfile does not, so a caller that omits pill must pass isProfile
     * by name.
     */
    fun getPillInfo(pill: Pill? = null, isProfile: Boolean): Single<String>
    fun getBreakInfo(): Single<String>
    fun getEmailUserLogged():Single<String>
    fun hasUserLogged():Single<Boolean>
    fun getListMenuRemindersAndNotifications(): Single<List<ReminderListAdapter.ProfileMenuModel>>
    fun becomePeriodOnly(becomePeriodDate: Date): Completable
    fun getDaysWeeksAndTotalWeeks(selectedEventDate: Date):Single<Triple<Int, Int, Int>>
    fun getUsedPatchesCount(selectedEventDate: Date): Single<Int>
    fun getDurationFormat(): Single<String>
    fun getPeriodRegularity(): Single<String>
    fun getListMenuPeriods():Single<List<ReminderListAdapter.ProfileMenuModel>>
    /**
     * These Maybe results can complete empty, so subscribers need an onComplete path for the case
     * with no date.
     */
    fun getNextPredictionPeriod(): Maybe<Date>
    fun getAvgCycle(): Single<String>
    fun getYearsMonthsAndDays(selectedEventDate: Date):Single<Triple<Int, Int, Int>>
    fun getWeeksAndDays(selectedEventDate: Date):Single<Pair<Int, Int>>
    fun getLastTakenDate(): Maybe<Date>
    fun getWeekAndDaysForPillUsers(selectedEventDate: Date):Single<Pair<Int, Int>>
    fun getFirstDayLastPeriod(): Maybe<Date>

}
