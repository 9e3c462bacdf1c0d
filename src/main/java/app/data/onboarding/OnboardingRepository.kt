/*
 * Declares the contract for onboarding state: the stored birth control method and its per-method
 * records (IUD, pill, patch, ring, shot, implant), period-question answers, general settings and
 * the global reminder time. It also covers account session, credentials, old-data migration, brand
 * lists and stored onboarding entries. Plain getters and savers return values directly. Calls
 * typed as RxJava Completable or Single hand their result and any error to the caller through
 * subscription. ProfileRepositoryImpl depends on this contract to read the current method type,
 * pill and ring.
 */
package app.data.onboarding

import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.onboarding.General
import com.nortanix.android.planned.model.onboarding.IUD
import com.nortanix.android.planned.model.onboarding.Implant
import com.nortanix.android.planned.model.onboarding.Onboarding
import com.nortanix.android.planned.model.onboarding.Patch
import com.nortanix.android.planned.model.onboarding.PeriodQuestion
import com.nortanix.android.planned.model.onboarding.Pill
import com.nortanix.android.planned.model.onboarding.Ring
import com.nortanix.android.planned.model.onboarding.Shot
import com.nortanix.android.planned.model.response.CreateAccountResponse
import com.nortanix.android.planned.model.response.IudListResponse
import com.nortanix.android.planned.model.response.PillListResponse
import com.nortanix.android.planned.model.response.ResetPasswordResponse
import com.nortanix.android.planned.model.response.TokenAccountResponse
import com.nortanix.android.planned.model.response.migration.MigrationStatus

import io.reactivex.Completable
import io.reactivex.Single

import java.util.Date

import org.json.JSONObject

interface OnboardingRepository {

    // Event
    fun getGlobalReminderTime(): Date
    fun clearSession()
    fun resetOnboardingData(): Completable

    // Methods
    fun getIUD(): IUD
    fun saveIud(iud: IUD)
    fun saveShot(shot: Shot)
    fun savePill(pill: Pill)
    fun savePatch(patch: Patch)
    fun saveNextRunAfterOnboard(step: Int)
    fun saveImplant(implant: Implant)
    fun saveRing(ring: Ring)

    // PeriodQuestion
    fun getPeriodQuestion(): PeriodQuestion
    fun savePeriodQuestion(periodQuestion: PeriodQuestion)
    /**
     * Unlike the other Completable members this return type is nullable, so a caller has to handle
     * a null before subscribing or chaining.
     */
    fun removeEventsAfterMethodSwitch(): Completable?

    // BC expose getters
    fun needsBrandUpdate(): Boolean
    fun downloadSymptoms(): Completable
    fun isRegularPeriod(): Boolean
    fun getImplant(): Implant
    fun isTrackingPeriod(): Boolean
    fun getPatch(): Patch
    fun getPill(): Pill
    fun getRing():Ring
    fun getShot(): Shot
    fun getGeneral() :General

    // Credentials
    fun createAccount(email: String, password: String, passwordConfirmation: String): Single<CreateAccountResponse>
    fun refreshToken(): Completable
    fun resetPassword(email: String): Single<ResetPasswordResponse>
    fun loginWithToken(): Single<TokenAccountResponse>
    fun updateCredentials(email: String, password: String): Completable
    fun getMigrationStatus(): Single<MigrationStatus>
    /**
     * The Single carries Any, so callers can use its success only as a completion signal, not as
     * typed data.
     */
    fun uploadOldData(oldData: JSONObject): Single<Any>
    fun getBundledIudList(): Single<List<IudListResponse>>
    fun deleteOnboardingRecord(id: String): Completable
    fun deleteOnboardingFromDb(id: String): Completable
    fun getCachedIudList(): Single<List<IudListResponse>>
    fun getPillList(): Single<List<PillListResponse>>
    fun downloadPillBrands() : Completable
    /**
     * A call with no argument passes false; a caller must pass true explicitly to ask for the
     * migration check.
     */
    fun saveNeedsToCheckIfMigration(needsToCheckMigration: Boolean = false)
    fun isOnboardingCompleted(): Boolean
    fun cleanBc()
    fun cleanPeriodQuestion()
    fun saveGeneral(general: General)
    fun setGlobalReminder(date: Date)
    fun isLoggedOut(): Boolean
    fun isPeriodQuestionSkipped(): Boolean
    fun createEventsAndCompleteOnboarding(): Completable
    fun downloadIudBrands(): Completable
    fun isPatchStarted(): Boolean
    fun removeOldDataJson()
    fun isLoggedIn(): Boolean
    fun hasAnonymousToken(): Boolean
    /**
     * The token parameter is nullable, so implementations have to accept null here.
     */
    fun saveAnonymouosToken(token: String?): Completable
    /**
     * May return null; ProfileRepositoryImpl.getBreakInfo sends null, like any type it does not
     * list, to its else branch and emits an empty string.
     */
    fun getBcType(): BcType?
    fun getLastOnboardingWithFentaVia(): Onboarding?
    /**
     * Returns the onboarding entries whose ids match neither argument.
     */
    fun getAllOnboardingExceptIds(previousId: String, currentId: String): Single<List<Onboarding>>
    fun saveAnonymousSession(token: String): Completable
    fun saveLoggedState(loggedOut: Boolean)
    fun uploadCurrentOnboarding(): Completable
    /**
     * Nullable, as are getPreviousOnboarding and getLastOnboardingWithFentaVia, so callers must
     * handle the case where no entry is returned.
     */
    fun getOnboarding():Onboarding?
    fun getOnboardingsAndQueueUploads(): Single<List<Onboarding>>
    fun getPreviousOnboarding(): Onboarding?
    fun getOldDataJson(): JSONObject?
    fun claimAccount(): Single<Any>
    fun downloadAccountData(): Completable
    fun incrementSignInCount(): Int
    fun uploadAllOnboardings(): Completable
    fun scheduleDailyJob()
    fun hasPeriodData(): Boolean
    fun isPeriodOnly(): Boolean
    fun incrementForgotPasswordCount(): Int
    fun setSkipPeriodQuestion(skip: Boolean)
    fun clearOnboardingAndCalendarTables(): Completable
}
