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
    fun getEventDate(): Date
    fun deleteLocalEvents()
    fun resetOnboardingData(): Completable

    // Methods
    fun getIUD(): IUD
    fun saveIud(iud: IUD)
    fun saveShot(shot: Shot)
    fun savePill(pill: Pill)
    fun savePatch(patch: Patch)
    fun setUsedPatches(patches: Int)
    fun saveImplant(implant: Implant)
    fun saveRing(ring: Ring)

    // PeriodQuestion
    fun getPeriodQuestion(): PeriodQuestion
    fun savePeriodQuestion(periodQuestion: PeriodQuestion)
    /**
     * May return null instead of a Completable, so chain it only after a null check.
     */
    fun removeEventsAfterMethodSwitch(): Completable?

    // BC expose getters
    fun isIudSet(): Boolean
    fun removeIud(): Completable
    fun isImplantSet(): Boolean
    fun getImplant(): Implant
    fun isPatchSet(): Boolean
    fun getPatch(): Patch
    fun getPill(): Pill
    fun getRing():Ring
    fun getShot(): Shot
    fun getGeneral() :General

    // Credentials
    fun createAccount(email: String, password: String, passwordConfirmation: String): Single<CreateAccountResponse>
    fun clearCache(): Completable
    fun resetPassword(email: String): Single<ResetPasswordResponse>
    fun loginWithToken(): Single<TokenAccountResponse>
    fun updateCredentials(email: String, password: String): Completable
    fun getMigrationStatus(): Single<MigrationStatus>
    fun uploadOldData(oldData: JSONObject): Single<Any>
    fun getIudListCached(): Single<List<IudListResponse>>
    fun logoutUser(email: String): Completable
    fun deleteAccountByEmail(email: String): Completable
    fun getIudList(): Single<List<IudListResponse>>
    fun getPillList(): Single<List<PillListResponse>>
    fun clearLocalData() : Completable
    /**
     * Called with no argument it stores false, clearing the migration check flag.
     */
    fun saveNeedsToCheckIfMigration(needsToCheckMigration: Boolean = false)
    fun needsToCheckIfMigration(): Boolean
    fun cleanBc()
    fun cleanPeriodQuestion()
    fun saveGeneral(general: General)
    fun saveFirstPeriodDate(dateEvent: Date)
    fun isPillStarted(): Boolean
    fun isPeriodQuestionAnswered(): Boolean
    fun clearTokenData(): Completable
    fun clearUserData(): Completable
    fun isPatchStarted(): Boolean
    fun clearPeriodData()
    fun hasBcInfo(): Boolean
    fun hasAnonymousToken(): Boolean
    fun saveAnonymouosToken(token: String?): Completable
    fun getBcType(): BcType?
    fun getLastOnboardingWithFentaVia(): Onboarding?
    /**
     * Returns the onboarding entries whose ids match neither argument.
     */
    fun getAllOnboardingExceptIds(newId: String, oldId: String): Single<List<Onboarding>>
    fun deleteOnboardingById(id: String): Completable
    fun saveLoggedState(isLogged: Boolean)
    fun clearBcInfo(): Completable
    /**
     * Nullable, unlike the other onboarding getters, so a missing onboarding must be handled here.
     */
    fun getOnboarding():Onboarding?
    fun getOnboardingList(): Single<List<Onboarding>>
    fun getPreviousOnboarding(): Onboarding?
    fun getOldDataJson(): JSONObject?
    fun syncOnboardingData(): Single<Any>
    fun deleteAll(): Completable
    fun getDaysSinceStart(): Int
    fun clearOnboardingCache(): Completable
    fun clearSession()
    fun hasPeriodData(): Boolean
    fun isPeriodOnly(): Boolean
    fun getPillCountLeft(): Int
    fun setRemindersEnabled(isEnable: Boolean)
    fun clearPillData(): Completable
}
