/*
 * Serves the profile screens by wrapping synchronous business-object calls in RxJava sources built
 * with fromCallable. Each call therefore runs only when subscribed, on whatever scheduler the
 * subscriber chooses, and a thrown exception reaches onError. Stored method state comes from the
 * onboarding repository and session state from AuthPrefs. Summary text comes from the FentaVia
 * formatter, time breakdowns from the module BO, period statistics from the period BO and method
 * changes from the onboarding BO. Nothing is cached: every subscription recomputes its result.
 */
package app.data.profile

import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.bo.OnboardingBO
import com.nortanix.android.planned.model.bo.PeriodAndFertileWindowBO
import com.nortanix.android.planned.model.bo.profile.ProfileModuleBO
import com.nortanix.android.planned.model.bo.profile.period.ProfilePeriodBO
import com.nortanix.android.planned.model.onboarding.IUD
import com.nortanix.android.planned.model.onboarding.Pill
import com.nortanix.android.planned.model.profile.ProfileModule
import com.nortanix.android.planned.ui.profile.birth.FentaViaDisplayFormatter

import app.assets.ReminderItemBuilder
import app.data.onboarding.OnboardingRepository
import app.data.parse.AuthPrefs
import app.profile.viewmodel.ReminderListAdapter

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

import java.util.Date

class ProfileRepositoryImpl(
    private val profileData: ReminderItemBuilder,
    private val storageInfoBC: OnboardingRepository,
    private val profileMyFentaViaBO: FentaViaDisplayFormatter,
    periodBO: PeriodAndFertileWindowBO,
    private val profilePeriodBO: ProfilePeriodBO,
    private val moduleBO: ProfileModuleBO,
    private val onBoardingBO: OnboardingBO,
    private val storageSession: AuthPrefs
) :
    ProfileRepository {
    /**
     * Reads method type, pill and ring fresh at each subscription; if moduleBO returns null the
     * Maybe completes without a value instead of failing.
     */
    override fun getProfileModule(): Maybe<ProfileModule> {
        return Maybe.fromCallable({ moduleBO.getProfileModule(storageInfoBC.getBcType(),storageInfoBC.getPill(),storageInfoBC.getRing()) })
    }

    override fun getProfileModulePillCustomContPack(): Single<Pair<Int, Int>> {
        return Single.fromCallable({

            moduleBO.getProfileModulePillCustomContPack(
                storageInfoBC.getBcType(), storageInfoBC.getPill()
            )
        })
    }

    /**
     * Completable.fromCallable discards whatever changeBc returns; the Completable completes once
     * the call returns and errors if it throws. becomePeriodOnly follows the same pattern.
     */
    override fun changeBc(date: Date): Completable {
        return Completable.fromCallable { onBoardingBO.changeBc(date) }
    }

    /**
     * pastIud may be null, as the interface defaults it, and is passed unchanged to the formatter.
     */
    override fun getIudInfo(pastIud: IUD?): Single<String> {
        return Single.fromCallable { profileMyFentaViaBO.getIudBrand(pastIud) }
    }

    /**
     * withType receives the value the interface names isProfile.
     */
    override fun getPillInfo(pill: Pill?, withType:Boolean): Single<String> {
        return Single.fromCallable { profileMyFentaViaBO.getPillSummary(pill,withType) }
    }

    /**
     * The method type is looked up at each subscription, so a change made after this Single is
     * built but before it is subscribed is seen. Example: getBcType returns null, the else branch
     * runs and the Single emits an empty string rather than an error.
     */
    override fun getBreakInfo(): Single<String> {
        return Single.fromCallable {
            when (storageInfoBC.getBcType()) {
                BcType.PILL -> profileMyFentaViaBO.getPillDetail()
                BcType.PATCH -> profileMyFentaViaBO.getPatchDetail()
                BcType.RING -> profileMyFentaViaBO.getRingDetail()
                BcType.SHOT -> profileMyFentaViaBO.getShotDetail()
                BcType.IMPLANT -> profileMyFentaViaBO.getImplantDetail()
                BcType.IUD -> profileMyFentaViaBO.getIudDetail()
                else -> ""
            }
        }
    }

    /**
     * Single.fromCallable treats a null return as an error, so a null email from AuthPrefs would
     * surface through onError rather than as a value.
     */
    override fun getEmailUserLogged(): Single<String> {
        return Single.fromCallable { storageSession.getEmailUserLogged() }
    }

    override fun hasUserLogged(): Single<Boolean> {
        return Single.fromCallable({ storageSession.isLoggedIn() })
    }



    override fun getListMenuRemindersAndNotifications(): Single<List<ReminderListAdapter.ProfileMenuModel>> {
        return Single.fromCallable{profileData.buildItems()}
    }

    override fun becomePeriodOnly(date: Date): Completable {
        return Completable.fromCallable { onBoardingBO.becomePeriodOnly(date) }
    }

    override fun getDaysWeeksAndTotalWeeks(date: Date): Single<Triple<Int, Int, Int>> {
        return Single.fromCallable{moduleBO.getDaysWeeksAndTotalWeeks(date)}
    }

    override fun getUsedPatchesCount(date: Date): Single<Int> {
        return Single.fromCallable{moduleBO.getUsedPatches(date)}
    }

    override fun getDurationFormat(): Single<String> {
        return Single.fromCallable{profilePeriodBO.getDurationFormatProfileMyPeriod()}
    }

    override fun getPeriodRegularity(): Single<String> {
        return Single.fromCallable{profilePeriodBO.getPeriodRegularity()}
    }

    override fun getListMenuPeriods(): Single<List<ReminderListAdapter.ProfileMenuModel>> {
        return Single.fromCallable{profilePeriodBO.getListMenuPeriods()}
    }

    /**
     * A null from profilePeriodBO makes the Maybe complete empty rather than fail;
     * getLastTakenDate and getFirstDayLastPeriod behave the same way.
     */
    override fun getNextPredictionPeriod(): Maybe<Date> {
        return Maybe.fromCallable{profilePeriodBO.getNextPredictionPeriod()}
    }

    override fun getAvgCycle(): Single<String> {
        return Single.fromCallable{profilePeriodBO.getAvgCycle()}
    }

    override fun getYearsMonthsAndDays(date: Date): Single<Triple<Int, Int, Int>> {
        return Single.fromCallable{moduleBO.getYearsMonthsAndDays(date)}
    }

    /**
     * Separate from getWeekAndDaysForPillUsers, which calls a distinct moduleBO method for pill
     * users with the same date argument.
     */
    override fun getWeeksAndDays(date: Date): Single<Pair<Int, Int>> {
        return Single.fromCallable{moduleBO.getWeeksAndDays(date)}
    }

    override fun getLastTakenDate(): Maybe<Date> {
        return Maybe.fromCallable({ moduleBO.getLastTakenDate() })
    }

    override fun getWeekAndDaysForPillUsers(date: Date): Single<Pair<Int, Int>> {
        return Single.fromCallable{moduleBO.getWeekAndDaysForPillUsers(date)}
    }

    override fun getFirstDayLastPeriod(): Maybe<Date> {
        return Maybe.fromCallable{profilePeriodBO.getFirstDayLastPeriodDate()}
    }


}
