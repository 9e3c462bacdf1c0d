/*
 * Defines the app-facing network contract that subclasses implement. It takes plain values such as
 * email and password where ApiService takes request objects, and it returns already unwrapped
 * types. The three protected extensions give a call a time limit, run the subscription on the io
 * scheduler and deliver results on the Android main thread, so subclasses can apply one of them to
 * each ApiService call before returning it.
 */
package app.data.parse

import com.google.gson.JsonObject
import com.nortanix.android.planned.model.dashboard.resources.Article
import com.nortanix.android.planned.model.dashboard.resources.ListResourcesResponse
import com.nortanix.android.planned.model.request.NotificationRequest
import com.nortanix.android.planned.model.request.account.ClaimRequest
import com.nortanix.android.planned.model.request.account.ResetPasswordRequest
import com.nortanix.android.planned.model.request.calendar.CalendarDeleteRequest
import com.nortanix.android.planned.model.request.calendar.CalendarRequest
import com.nortanix.android.planned.model.request.calendar.CycleRequest
import com.nortanix.android.planned.model.request.onboarding.OnboardingRequest
import com.nortanix.android.planned.model.response.AllUserData
import com.nortanix.android.planned.model.response.CreateAccountResponse
import com.nortanix.android.planned.model.response.DeleteResponse
import com.nortanix.android.planned.model.response.IudListResponse
import com.nortanix.android.planned.model.response.PillListResponse
import com.nortanix.android.planned.model.response.ResetPasswordResponse
import com.nortanix.android.planned.model.response.SignInResponse
import com.nortanix.android.planned.model.response.TokenAccountResponse
import com.nortanix.android.planned.model.response.migration.MigrationStatus
import com.nortanix.android.planned.model.response.symptom.SymptomResponse
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

@JvmSuppressWildcards
abstract class BaseApiService {

    /**
     * Returns the bare CreateAccountResponse, so an implementation has to unwrap ApiService's
     * Response wrapper itself and decide how a non-2xx reply becomes an error.
     */
    abstract fun createAccount(email: String, password: String, passwordConfirmation:String): Single<CreateAccountResponse>

    abstract fun refreshToken(token: String): Single<SignInResponse>

    abstract fun signIn(username: String, password: String): Single<SignInResponse>

    abstract fun revokeToken(token: String): Completable

    abstract fun getAccount(): Single<TokenAccountResponse>

    abstract fun importAccountData(jsonObject: JsonObject): Single<Any>

    abstract fun getMigrationStatus(): Single<MigrationStatus>

    abstract fun getAccountData(): Single<AllUserData>

    /**
     * Unlike ApiService.claimAccount, this takes no anonymous path argument, so an implementation
     * supplies that value itself.
     */
    abstract fun claimAccount(request: ClaimRequest): Single<Any>
    
    abstract fun resetPassword(request: ResetPasswordRequest): Single<ResetPasswordResponse>

    abstract fun getSymptoms(): Single<List<SymptomResponse>>

    abstract fun postCalendarRecords(calendarRequests: List<CalendarRequest>): Single<Any>

    abstract fun postCycleRecords(cycleRequests: List<CycleRequest>): Single<Any>

    abstract fun postOnboardingRecords(onboardingRequests: List<OnboardingRequest>): Single<Any>

    abstract fun deleteCalendarRecords(request: CalendarDeleteRequest): Single<DeleteResponse>

    abstract fun deleteCycleRecords(request: CalendarDeleteRequest): Single<DeleteResponse>

    abstract fun deleteOnboardingRecord(id: String): Completable

    abstract fun updateNotificationRecords(request: NotificationRequest): Single<Any>

    /**
     * Returns ListResourcesResponse, whereas ApiService.getResources yields List<Resource>, so an
     * implementation converts between them.
     */
    abstract fun getResources(): Single<ListResourcesResponse>

    abstract fun getArticles(): Single<List<Article>>

    abstract fun getPillMethods(): Single<List<PillListResponse>>

    abstract fun getIuds(): Single<List<IudListResponse>>

    /**
     * There is no matching endpoint in ApiService: the token is stored locally, not sent.
     */
    abstract fun saveAnonymousToken(token: String): Completable

    /**
     * The limit runs from subscription. If no value arrives within 30 seconds, the subscriber gets
     * a TimeoutException and the upstream is disposed, so a reply at 31 s is dropped. subscribeOn
     * makes the request start on an io thread, and observeOn delivers success or error on the main
     * thread, where subscribers can touch views but must not block.
     */
    protected fun <T> Single<T>.applyTimeout(): Single<T> {
        return this
            .timeout(30, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Uses the same scheduling as applyTimeout for calls with no result, such as revokeToken or
     * deleteOnboardingRecord; completion must arrive within 30 seconds.
     */
    protected fun Completable.applyCompletableTimeout(): Completable {
        return this
            .timeout(30, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Allows 90 seconds instead of 30 before the TimeoutException, for calls that may run longer;
     * threading is the same as in applyTimeout.
     */
    protected fun <T> Single<T>.applyLongTimeout(): Single<T> {
        return this
            .timeout(90, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    }

}
