/*
 * Declares the Retrofit endpoints for account, token, calendar, cycle, onboarding, notification
 * and reference-content calls, with each path and HTTP verb fixed by its annotation. Retrofit
 * generates the implementation, and a converter turns request objects into JSON bodies and replies
 * into the listed model types. Most calls return RxJava Single or Completable, which start the
 * request on subscription and report a non-2xx status as an error. createAccount wraps its body in
 * Response so the status and error body stay readable, and refreshTokenCall returns a plain Call
 * for use outside Rx.
 */
package app.data.parse

import com.google.gson.JsonObject
import com.nortanix.android.planned.model.dashboard.resources.Article
import com.nortanix.android.planned.model.dashboard.resources.FAQ
import com.nortanix.android.planned.model.dashboard.resources.Resource
import com.nortanix.android.planned.model.dashboard.resources.WordsToKnow
import com.nortanix.android.planned.model.request.CreateAccountRequest
import com.nortanix.android.planned.model.request.NotificationRequest
import com.nortanix.android.planned.model.request.SignInRequest
import com.nortanix.android.planned.model.request.account.ClaimRequest
import com.nortanix.android.planned.model.request.account.RefreshTokenRequest
import com.nortanix.android.planned.model.request.account.ResetPasswordRequest
import com.nortanix.android.planned.model.request.account.RevokeTokenRequest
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
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

@JvmSuppressWildcards // Annotate the interface to suppress wildcards everywhere
interface ApiService {

    /**
     * The Response wrapper means a 4xx reply reaches the subscriber as a value rather than as an
     * error, so the caller can branch on isSuccessful and read errorBody.
     */
    @Headers("Content-Type: application/json")
    @POST("/rest-auth/registration/")
    fun createAccount(@Body request: CreateAccountRequest): Single<Response<CreateAccountResponse>>

    /**
     * Shares /o/token/ with refreshTokenCall and signIn; only the request body type differs
     * between the three.
     */
    @Headers("Content-Type: application/json")
    @POST("/o/token/")
    fun refreshToken(@Body request: RefreshTokenRequest): Single<SignInResponse>

    /**
     * Returns an unstarted Call that the caller runs with execute() for a blocking result or
     * enqueue() for a callback, with no Rx scheduling involved.
     */
    @Headers("Content-Type: application/json")
    @POST("/o/token/")
    fun refreshTokenCall(@Body request: RefreshTokenRequest): Call<SignInResponse>

    @Headers("Content-Type: application/json")
    @POST("/o/token/")
    fun signIn(@Body request: SignInRequest): Single<SignInResponse>

    /**
     * The Completable completes on any 2xx reply and ignores the body.
     */
    @Headers("Content-Type: application/json")
    @POST("/o/revoke_token/")
    fun revokeToken(@Body request: RevokeTokenRequest): Completable

    @POST("/api/v1/accounts")
    fun getAccount(): Single<TokenAccountResponse>

    /**
     * The given JsonObject is serialized as it is. Single<Any> receives whatever the converter
     * builds from the reply, so callers only learn success or failure.
     */
    @POST("/api/v1/accounts/me/import")
    fun importAccountData(@Body jsonObject: JsonObject): Single<Any>

    @GET("/api/v1/accounts/me/import")
    fun getMigrationStatus(): Single<MigrationStatus>

    @GET("/api/v1/accounts/me/")
    fun getAllUserData(): Single<AllUserData>

    @Headers("Content-Type: application/json")
    @PUT("/api/v1/accounts/{anonymous}")
    fun claimAccount(@Path("anonymous") anonymous: String, @Body request: ClaimRequest): Single<Any>

    @POST("/rest-auth/password/reset/")
    fun resetPassword(@Body request: ResetPasswordRequest): Single<ResetPasswordResponse>

    /**
     * full_return is a query flag with no value, kept inside the path string.
     */
    @POST("/api/v1/calendar/records?full_return")
    fun postCalendarRecords(@Body calendarRequests: List<CalendarRequest>): Single<Any>

    /**
     * With no leading slash, this path resolves relative to the base URL's path, while the
     * leading-slash paths here replace that path.
     */
    @POST("api/v1/cycle/records")
    fun postCycleRecords(@Body cycleRequests: List<CycleRequest>): Single<Any>

    @POST("/api/v1/onboardings/records")
    fun postOnboardingRecords(@Body onboardingRequests: List<OnboardingRequest>): Single<Any>

    /**
     * Removal goes through PATCH with ignore=true and a CalendarDeleteRequest body;
     * deleteCycleRecords uses the same request type on the cycle path.
     */
    @PATCH("/api/v1/calendar/records?ignore=true")
    fun deleteCalendarRecords(@Body request: CalendarDeleteRequest): Single<DeleteResponse>

    @PATCH("/api/v1/cycle/records?ignore=true")
    fun deleteCycleRecords(@Body request: CalendarDeleteRequest): Single<DeleteResponse>

    /**
     * Onboarding records are removed one at a time by the id in the path, unlike the bulk PATCH
     * deletes above.
     */
    @DELETE("/api/v1/onboardings/records/{id}")
    fun deleteOnboardingRecord(@Path("id") id: String): Completable

    @PUT("/api/v1/notification/records")
    fun updateNotificationRecords(@Body request: NotificationRequest): Single<Any>

    @GET("/api/v1/resources")
    fun getResources(): Single<List<Resource>>

    @GET("/api/v1/articles")
    fun getArticles(): Single<List<Article>>

    @GET("/api/v1/faq")
    fun getFaq(): Single<List<FAQ>>

    @GET("/api/v1/words")
    fun getWords(): Single<ArrayList<WordsToKnow>>

    @GET("/api/v1/calendar/symptoms")
    fun getSymptoms(): Single<List<SymptomResponse>>

    @GET("/api/v1/methods/pills")
    fun getPillMethods(): Single<List<PillListResponse>>

    @GET("/api/v1/methods/iuds")
    fun getIuds(): Single<List<IudListResponse>>
}
