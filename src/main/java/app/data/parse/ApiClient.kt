/*
 * Wraps a Retrofit service behind the BaseApiService operations and returns each one as an RxJava
 * stream. Two ApiService instances are built in init from the same Retrofit setup. The token
 * client authorizes with the stored user or anonymous token. The basic client sends the app's
 * basic credentials and serves sign-in, token refresh and revoke. Every request passes through an
 * OkHttp chain that, on a 401, refreshes the token through the basic client, saves the new tokens
 * and repeats the request; then comes a connectivity check, then header injection. Responses are
 * parsed by Gson with custom deserializers, after empty bodies are turned into null.
 */
package app.data.parse

import android.content.Context
import android.os.Build
import app.network.error.ConnectivityInterceptor
import app.core.client.ApiClientProvider
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.nortanix.android.planned.model.dashboard.resources.Article
import com.nortanix.android.planned.model.dashboard.resources.FAQ
import com.nortanix.android.planned.model.dashboard.resources.ListResourcesResponse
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
import com.nortanix.android.planned.model.response.calendar.CalendarEventResponse
import com.nortanix.android.planned.model.response.calendar.CalendarResponse
import com.nortanix.android.planned.model.response.cycle.CycleResponse
import com.nortanix.android.planned.model.response.migration.MigrationStatus
import com.nortanix.android.planned.model.response.onboarding.CustomPillResponse
import com.nortanix.android.planned.model.response.onboarding.IUDResponse
import com.nortanix.android.planned.model.response.onboarding.ImplantResponse
import com.nortanix.android.planned.model.response.onboarding.OnboardingGeneralResponse
import com.nortanix.android.planned.model.response.onboarding.OnboardingPeriodResponse
import com.nortanix.android.planned.model.response.onboarding.OnboardingResponse
import com.nortanix.android.planned.model.response.onboarding.PatchResponse
import com.nortanix.android.planned.model.response.onboarding.PillBreakDetailsResponse
import com.nortanix.android.planned.model.response.onboarding.PillPlaceboResponse
import com.nortanix.android.planned.model.response.onboarding.PillResponse
import com.nortanix.android.planned.model.response.onboarding.PillTodayResponse
import com.nortanix.android.planned.model.response.onboarding.RingResponse
import com.nortanix.android.planned.model.response.onboarding.ShotResponse
import com.nortanix.android.planned.model.response.symptom.SymptomResponse
import com.spotontracker.R

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function3

import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import timber.log.Timber

import java.lang.reflect.Type
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * storageSession holds the tokens that buildHeaders reads and the refresh interceptor writes, so
 * the stored tokens, not this instance, decide which Authorization header the next request gets.
 */
class ApiClient(
        private val storageSession: AuthPrefs,
        private val mContext: Context,
        private val stethoWrapper: ApiClientProvider) : BaseApiService() {
    /**
     * Client whose requests authorize with the user's Bearer token or, when none is stored, the
     * anonymous TAT token; it is assigned once in init.
     */
    private var api: ApiService
    // Requests made through this one carry the API's basic credentials instead of the user's token
    private var basicApi: ApiService

    /**
     * Each call picks its client, so a request's credentials are fixed when it is built and don't
     * change with calls made at the same time.
     */
    private fun getApi(refreshed: Boolean = false): ApiService {
        return if (refreshed) basicApi else api
    }

    override fun getMigrationStatus(): Single<MigrationStatus> {
        // Token-client calls read their Authorization value from storageSession when the request
        // is sent, not when the Single is built.
        return getApi().getMigrationStatus().applyTimeout()

    }

    /**
     * Both values come from string resources, so every refresh, sign-in and revoke sends the same
     * fixed pair; Credentials.basic encodes them as a "Basic" header value.
     */
    private fun basicCredentials(): String {
        val username = mContext.getString(R.string.api_username)
        val password = mContext.getString(R.string.api_password)
        return Credentials.basic(username, password)
    }

    override fun claimAccount(claim: ClaimRequest): Single<Any> {
        // The anonymous token is passed as its own argument besides the Authorization header,
        // which carries the user token instead if one is stored.
        return getApi().claimAccount(
                anonymous = storageSession.getAnonymousToken(),
                request = claim
        ).applyTimeout()
    }

    override fun createAccount(email: String, password: String, passwordConfirmation: String): Single<CreateAccountResponse> {
        // The raw reply is converted by fromResponse before the timeout operator is applied.
        return getApi().createAccount(request = CreateAccountRequest(email, password, passwordConfirmation)).map {
            CreateAccountResponse.fromResponse(it)
        }.applyTimeout()
    }

    /**
     * Calendar and cycle deletes take the same request type and differ only in the service method
     * called.
     */
    override fun deleteCalendarRecords(calendarDelele: CalendarDeleteRequest): Single<DeleteResponse> {
        return getApi().deleteCalendarRecords(request = calendarDelele).applyTimeout()
    }

    override fun deleteCycleRecords(calendarDelele: CalendarDeleteRequest): Single<DeleteResponse> {
        return getApi().deleteCycleRecords(request = calendarDelele).applyTimeout()
    }

    /**
     * A Completable reports only whether the delete succeeded; no response body reaches the
     * caller.
     */
    override fun deleteOnboardingRecord(id: String): Completable {
        return getApi().deleteOnboardingRecord(id = id).applyCompletableTimeout()
    }

    override fun getAccountData(): Single<AllUserData> {
        // Like importAccountData, this uses applyLongTimeout instead of applyTimeout.
        return getApi().getAllUserData().applyLongTimeout()
    }

    /**
     * The lists are returned as the server sends them; unlike getResources, nothing is sorted
     * here.
     */
    override fun getIuds(): Single<List<IudListResponse>> {
        return getApi().getIuds().applyTimeout()
    }

    override fun getPillMethods(): Single<List<PillListResponse>> {
        return getApi().getPillMethods().applyTimeout()
    }

    override fun getSymptoms(): Single<List<SymptomResponse>> {
        return getApi().getSymptoms().applyTimeout()
    }

    /**
     * Application interceptors run in the order added. The retry interceptor wraps the
     * connectivity check, which wraps header injection, so each retried request passes through
     * both again. OkHttp's own connect, write and read limits are set to 20 minutes each.
     */
    private fun getOkHttp(refreshed: Boolean): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(20, TimeUnit.MINUTES)
        builder.writeTimeout(20, TimeUnit.MINUTES)
        builder.readTimeout(20, TimeUnit.MINUTES)
        // On 401, refreshes the access token and repeats the request
        builder.addInterceptor(Interceptor { chain: Interceptor.Chain ->
            var origResponse = chain.proceed(chain.request())
            // canRetry caps refreshes at two per request. For example: 401, refresh, 401, refresh,
            // 401 leaves retryCount at 2, so the third 401 is returned.
            var retryCount = 0
            while (canRetry(origResponse, retryCount)) {
                retryCount += 1
                Timber.d("Request is not successful retry-: " + chain.request().url)
                // The refresh runs synchronously on the interceptor thread with basic credentials.
                val response = refreshCall(storageSession.getRefreshToken()).execute()
                // A refresh that fails, or that returns an empty access token, ends the loop.
                if (response.isSuccessful && response.body()?.accessToken.orEmpty().isNotEmpty()) {
                    // Both tokens are stored before the retry, so buildHeaders, called through
                    // addHeaders, reads the new access token for the repeated request.
                    storageSession.saveTokenUserLogged(response.body()?.accessToken)
                    storageSession.saveRefreshToken(response.body()?.refreshToken)
                    Timber.d("with valid token " + chain.request().url)
                    // Headers are added on top of the original request here and again by the inner
                    // interceptor, so the retried request carries each header twice. OkHttp makes no
                    // new request while the refused response is open.
                    origResponse.close()
                    origResponse = chain.proceed(addHeaders(chain, refreshed))
                } else {
                    Timber.d("bad token " + chain.request().url)
                    // A count of 3 makes canRetry false, so the current 401 response is returned
                    // as is.
                    retryCount = 3
                }
            }
            Timber.d("out of retry " + chain.request().url)
            // The loop ends on a success, a non-401 error, or the last 401, and that response goes
            // back to Retrofit.
            return@Interceptor origResponse
        })
        // Because it is added after the retry interceptor, it runs inside it, once for the first
        // attempt and again for each retry.
        builder.addInterceptor(ConnectivityInterceptor(mContext))
        // Innermost application interceptor: headers are built at send time, so a token saved
        // after the Single was created is still used.
        builder.addInterceptor(Interceptor { chain: Interceptor.Chain ->
            val newRequest = addHeaders(chain, refreshed)
            chain.proceed(newRequest)
        })

        // Network interceptors from the provider are copied in; a null httpClient or interceptor
        // list adds none.
        stethoWrapper.httpClient?.networkInterceptors?.forEach {
            builder.addNetworkInterceptor(it)
        }

        return builder.build()
    }

    /**
     * addHeader appends rather than replaces, so any header already on chain.request() stays next
     * to the new value.
     */
    private fun addHeaders(chain: Interceptor.Chain, refreshed: Boolean): Request {
        val requestBuilder = chain.request().newBuilder()
        val headersMap = buildHeaders(refreshed)
        for ((key, value) in headersMap) {
            requestBuilder.addHeader(key, value)
        }
        // Only the language code of the default locale is sent, e.g. "en" for English with any
        // region.
        var language = Locale.getDefault().language

        requestBuilder.addHeader("Accept-Language", language)
        return requestBuilder.build()
    }

    private fun getRxJava2CallAdapterFactory(): RxJava2CallAdapterFactory {
        return RxJava2CallAdapterFactory.create()
    }

    private fun getGsonConverterFactory(): GsonConverterFactory {
        return GsonConverterFactory.create(createGson())
    }

    /**
     * The order of the checks sets the priority: basic credentials for the refresh client, then a
     * Bearer user token, then a TAT anonymous token; with all empty no Authorization header is
     * sent.
     */
    private fun buildHeaders(refreshed: Boolean): MutableMap<String, String> {
        val headers = mutableMapOf<String, String>()
        // The version and build values are fixed literals, sent unchanged by both clients on every
        // request.
        headers["X-Application-Version"] = "3.12.0"
        headers["X-Application-Build-Number"] = String.format("%d", 1596)
        headers["X-Application-Platform"] = "Android"
        // Build.VERSION.RELEASE is the device's user-visible Android version string.
        headers["X-Application-OS-Version"] = Build.VERSION.RELEASE

        if (refreshed) {
            headers["Authorization"] = basicCredentials()
        } else if (storageSession.getUserLoggedToken().isNotEmpty()) {
            headers["Authorization"] = "Bearer ${storageSession.getUserLoggedToken()}"
        } else if (storageSession.getAnonymousToken().isNotEmpty()) {
            headers["Authorization"] = "TAT ${storageSession.getAnonymousToken()}"
        }
        return headers
    }


    /**
     * The empty-body factory is added before Gson, so it is asked first for every response type.
     */
    fun getRetrofit(refreshed: Boolean = false): Retrofit {
        // The base URL comes from a string resource. Each call builds a new OkHttpClient, so init
        // creates two clients with separate connection pools and interceptor chains.
        return Retrofit.Builder()
                .baseUrl(mContext.resources.getString(R.string.base_api_url))
                .addConverterFactory(nullOnEmptyConverterFactory)
                .addConverterFactory(getGsonConverterFactory())
                .addCallAdapterFactory(getRxJava2CallAdapterFactory())
                .client(getOkHttp(refreshed))
                .build()
    }

    /**
     * Returns an unexecuted Call, so the retry interceptor can run it synchronously with
     * execute(); it goes through basicApi and so carries basic credentials.
     */
    fun refreshCall(refreshToken: String): Call<SignInResponse> = getApi(true).refreshTokenCall(request = RefreshTokenRequest(refreshToken = refreshToken))

    /**
     * True only for a 401 while a refresh token is stored and fewer than two refreshes have been
     * made for this request; other errors are returned without a retry.
     */
    private fun canRetry(response: Response, retryCount: Int): Boolean {
        return !response.isSuccessful
                && response.code == 401
                && storageSession.getRefreshToken().isNotEmpty()
                && retryCount < 2
    }

    override fun getAccount(): Single<TokenAccountResponse> {
        // clearSession runs when getAccount is called, not when the returned Single is subscribed;
        // the request then uses whatever tokens the store holds at send time.
        storageSession.clearSession()
        return getApi().getAccount().applyTimeout()
    }

    override fun importAccountData(data: JsonObject): Single<Any> {
        // Import, like the full data fetch, gets the long timeout.
        return getApi().importAccountData(data).applyLongTimeout()
    }

    override fun getArticles(): Single<List<Article>> {
        return getApi().getArticles().applyTimeout()
    }

    override fun getResources(): Single<ListResourcesResponse> {
        // zip emits only after all three requests succeed; an error from any one fails the whole
        // Single. FAQs are sorted by name and words by word, and compareValues puts null keys
        // first. Resources keep the server's order.
        return Single.zip(getApi().getResources().applyTimeout(),
                getApi().getFaq().applyTimeout(),
                getApi().getWords().applyTimeout(),
                Function3 { resources: List<Resource>, faqs: List<FAQ>, wordsToKnow: ArrayList<WordsToKnow> ->
                    return@Function3 ListResourcesResponse(resources, faqs.sortedWith(
                            Comparator { o1, o2 -> compareValues(o1.name, o2.name) }
                    ), ArrayList(wordsToKnow.sortedWith(Comparator { o1, o2 -> compareValues(o1.word, o2.word) })))
                })
    }

    override fun refreshToken(refreshToken: String): Single<SignInResponse> {
        // Goes through the basic client, so the refresh request carries basic credentials rather
        // than the expired user token.
        return getApi(true).refreshToken(request = RefreshTokenRequest(refreshToken = refreshToken)).applyTimeout()
    }

    override fun resetPassword(resetPassword: ResetPasswordRequest): Single<ResetPasswordResponse> {
        return getApi().resetPassword(request = resetPassword).applyTimeout()
    }

    override fun revokeToken(refreshToken: String): Completable {
        // Revoke also uses basic credentials and reports only completion or error.
        return getApi(true).revokeToken(request = RevokeTokenRequest(refreshToken = refreshToken)).applyCompletableTimeout()
    }

    override fun postCalendarRecords(events: List<CalendarRequest>): Single<Any> {
        // The whole list is sent in one request body, so the server accepts or rejects all the
        // events together.
        return getApi().postCalendarRecords(calendarRequests = events).applyTimeout()
    }

    override fun postCycleRecords(cycles: List<CycleRequest>): Single<Any> {
        return getApi().postCycleRecords(cycleRequests = cycles).applyTimeout()
    }

    override fun updateNotificationRecords(notificationRequest: NotificationRequest): Single<Any> {
        return getApi().updateNotificationRecords(request = notificationRequest).applyTimeout()
    }

    override fun postOnboardingRecords(onboardings: List<OnboardingRequest>): Single<Any> {
        return getApi().postOnboardingRecords(onboardingRequests = onboardings).applyTimeout()
    }

    override fun saveAnonymousToken(token: String): Completable {
        // fromCallable defers the save until subscription and completes once it returns; no
        // request is sent to the server.
        return Completable.fromCallable { storageSession.saveAnonymousToken(token) }
    }

    override fun signIn(email: String, password: String): Single<SignInResponse> {
        // Sign-in goes through basicApi, so the request carries basic credentials and no user or
        // anonymous token.
        return getApi(true).signIn(request = SignInRequest(email = email, password = password)).applyTimeout()
    }

    /**
     * The Retrofit clients are built once when ApiClient is created and shared by every call, so
     * headers and retry rules apply to all requests.
     */
    init {
        // Each getRetrofit call also creates a new Gson and reads the base URL, so the two clients
        // share no converter instances.
        api = getRetrofit().create(ApiService::class.java)
        basicApi = getRetrofit(true).create(ApiService::class.java)
    }


    /**
     * The companion's members are shared by every ApiClient, and createGson can be called without
     * an instance.
     */
    companion object {

        // Returns null for empty response bodies instead of failing to parse them
        private val nullOnEmptyConverterFactory: Converter.Factory = object : Converter.Factory() {

            // Returns the factory itself, so nextResponseBodyConverter can skip this factory and
            // reach the next one, which is Gson here.
            fun converterFactory() = this

            // The delegate is looked up once per converter. A body with contentLength 0 yields
            // null without Gson, while an unknown length (-1) still goes to Gson.
            override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit) = object : Converter<ResponseBody, Any> {
                private val nextResponseBodyConverter = retrofit.nextResponseBodyConverter<Any>(converterFactory(), type, annotations)

                override fun convert(value: ResponseBody) = if (value.contentLength() != 0L) nextResponseBodyConverter.convert(value) else null
            }
        }

        /**
         * Each call builds a new Gson with custom deserializers for dates, each onboarding method
         * response, and calendar and cycle records; other types use Gson's default reflective
         * mapping.
         */
        fun createGson(): Gson {
            return GsonBuilder()
                    .registerTypeAdapter(Date::class.java, DateDeserializer())
                    .registerTypeAdapter(OnboardingResponse::class.java, OnboardingResponseDeserializer())
                    .registerTypeAdapter(OnboardingGeneralResponse::class.java, OnboardingGeneralDeserializer())
                    .registerTypeAdapter(OnboardingPeriodResponse::class.java, OnboardingPeriodDeserializer())
                    .registerTypeAdapter(PillResponse::class.java, PillResponseDeserializer())
                    .registerTypeAdapter(CustomPillResponse::class.java, CustomPillDeserializer())
                    .registerTypeAdapter(PillPlaceboResponse::class.java, PillPlaceboDeserializer())
                    .registerTypeAdapter(PillBreakDetailsResponse::class.java, PillBreakDetailsDeserializer())
                    .registerTypeAdapter(PillTodayResponse::class.java, PillTodayDeserializer())
                    .registerTypeAdapter(ShotResponse::class.java, ShotResponseDeserializer())
                    .registerTypeAdapter(ImplantResponse::class.java, ImplantDeserializer())
                    .registerTypeAdapter(IUDResponse::class.java, IudDeserializer())
                    .registerTypeAdapter(RingResponse::class.java, RingResponseDeserializer())
                    .registerTypeAdapter(PatchResponse::class.java, PatchDeserializer())
                    .registerTypeAdapter(CalendarResponse::class.java, CalendarDeserializer())
                    .registerTypeAdapter(CalendarEventResponse::class.java, CalendarEventDeserializer())
                    .registerTypeAdapter(CycleResponse::class.java, CycleDeserializer())
                    .create()
        }
    }
}
