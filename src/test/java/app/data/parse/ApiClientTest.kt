/*
 * Runs ApiClient end to end against StubServer, which the companion starts once for the whole
 * class. Each test checks a call by reading the result back through another call. AuthPrefs is the
 * session state the tests share with the client: it sits on a private SharedPreferences file, and
 * the tokens saved there decide which credentials the next request carries. Helpers create a fresh
 * account with a random email and sign it in, so no test depends on another test's server data.
 * Calls are awaited with blockingGet, blockingAwait or test().await().
 */
package app.data.parse

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import app.core.client.ApiClientProvider
import app.core.client.NoOpClientProvider
import app.network.error.NoConnectionException
import app.storage.SharedPrefsStore
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.nortanix.android.planned.model.request.NotificationRequest
import com.nortanix.android.planned.model.request.ReminderRequest
import com.nortanix.android.planned.model.request.account.ClaimRequest
import com.nortanix.android.planned.model.request.account.ResetPasswordRequest
import com.nortanix.android.planned.model.request.calendar.CalendarDeleteRequest
import com.nortanix.android.planned.model.request.calendar.CalendarRequest
import com.nortanix.android.planned.model.request.calendar.CycleRequest
import com.nortanix.android.planned.model.request.onboarding.GeneralRequest
import com.nortanix.android.planned.model.request.onboarding.OnboardingRequest
import com.nortanix.android.planned.user.UserApi
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.HttpException
import stubs.server.StubServer
import java.util.UUID

/** The app's ApiClient, built as serviceModule builds it, against the stand-in server on the loopback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiClientTest {

    private val context = RuntimeEnvironment.getApplication()
    private val authPrefs = AuthPrefs(SharedPrefsStore(context.getSharedPreferences("api_client_test", Context.MODE_PRIVATE)))
    /**
     * Only the recorder adds to this list, in the order requests reach the network, so an index
     * picks out one request; tests that use apiClient leave it empty.
     */
    private val sent = ArrayList<Request>()
    /**
     * Only the header test builds an ApiClient on this provider; apiClient itself uses
     * NoOpClientProvider.
     */
    private val recorder = object : ApiClientProvider {
        // A network interceptor sees each request with the headers added by application
        // interceptors, so the recorded headers are the ones sent; a retried or redirected request
        // would add one more entry.
        override val httpClient = OkHttpClient.Builder()
            .addNetworkInterceptor(Interceptor { chain -> sent.add(chain.request()); chain.proceed(chain.request()) })
            .build()
        override fun initialize(context: Context) = Unit
    }
    private val apiClient = ApiClient(authPrefs, context, NoOpClientProvider)

    @Before
    fun resultsOnTheCallingThread() {
        // Work handed to the main-thread scheduler runs on the subscribing thread instead, so
        // blocking calls return without the test driving the main looper.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun reset() = RxAndroidPlugins.reset()

    /**
     * A random UUID keeps each email unused on a server that stays up for the whole class.
     */
    private fun newEmail() = "user-${UUID.randomUUID()}@example.com"

    /**
     * The account is always created through apiClient and only the sign-in goes through client, so
     * the header test records the sign-in but not the creation.
     */
    private fun signIn(email: String, client: ApiClient = apiClient) {
        apiClient.createAccount(email, "secret-1", "secret-1").blockingGet()
        // The session must be stored before returning, because later calls read their token from
        // authPrefs.
        authPrefs.createSignInSession(email, client.signIn(email, "secret-1").blockingGet()).blockingAwait()
    }

    /**
     * Only the id varies between records; the date and the two type strings are fixed.
     */
    private fun calendarRecord(id: String) = CalendarRequest(id, "", "", "2024-03-01", "period", "period_start")

    private fun onboardingRecord(id: String) =
        OnboardingRequest(id, "2024-03-01", createdAt = "2024-03-01T09:00:00.000+0000", general = GeneralRequest("track_period", false, false))

    @Test
    fun anonymousRecordsAreClaimedBySignedInUser() {
        // The anonymous token is saved before posting, so the first calendar record belongs to the
        // anonymous identity.
        val anonymous = apiClient.getAccount().blockingGet().token
        authPrefs.saveAnonymousToken(anonymous)
        apiClient.postCalendarRecords(listOf(calendarRecord("anon-day"))).blockingGet()

        val email = newEmail()
        signIn(email)
        // signIn has already replaced the credentials, so claimAccount runs as the signed-in user
        // and the read back must list exactly "anon-day".
        apiClient.claimAccount(ClaimRequest()).blockingGet()

        // UserApi is created on the client's own Retrofit, so this lookup carries the signed-in
        // credentials: user must be the email and auth the saved token.
        val me = apiClient.getRetrofit().create(UserApi::class.java).getUserInfo().blockingGet()
        assertEquals(email, me.user)
        assertEquals(authPrefs.getUserLoggedToken(), me.auth)
        assertEquals(listOf("anon-day"), apiClient.getAccountData().blockingGet().calendar!!.map { it.id })
    }

    @Test
    fun registrationErrorsAreParsedFromTheErrorBody() {
        val email = newEmail()
        assertTrue(apiClient.createAccount(email, "secret-1", "secret-1").blockingGet().isSuccess())

        // The same email a second time, with a confirmation that differs, comes back as a failed
        // result rather than an error, with one message each under email and confirmPassword.
        val refused = apiClient.createAccount(email, "secret-1", "secret-2").blockingGet()
        assertFalse(refused.isSuccess())
        assertEquals(1, refused.email!!.size)
        assertEquals(1, refused.confirmPassword!!.size)
    }

    @Test
    fun recordsAndRemindersAreStoredAndDeleted() {
        signIn(newEmail())
        // Traced through the deletes: of two onboardings, onboarding-1 goes and onboarding-2
        // stays; of two days, day-1 goes and day-2 stays; the single cycle goes, leaving an empty
        // list.
        apiClient.postOnboardingRecords(listOf(onboardingRecord("onboarding-1"), onboardingRecord("onboarding-2"))).blockingGet()
        apiClient.deleteOnboardingRecord("onboarding-1").blockingAwait()
        apiClient.postCalendarRecords(listOf(calendarRecord("day-1"), calendarRecord("day-2"))).blockingGet()
        apiClient.postCycleRecords(listOf(CycleRequest("cycle-1", "", "2024-03-01"))).blockingGet()
        apiClient.updateNotificationRecords(NotificationRequest("09:00:00", listOf(ReminderRequest("REM_PILL", true, 1)))).blockingGet()

        val deleted = apiClient.deleteCalendarRecords(CalendarDeleteRequest(records = listOf("day-1"))).blockingGet()
        apiClient.deleteCycleRecords(CalendarDeleteRequest(records = listOf("cycle-1"))).blockingGet()

        // deleted lists the ids the server removed, here only "day-1".
        assertEquals(listOf("day-1"), deleted.deleted)
        val data = apiClient.getAccountData().blockingGet()
        assertEquals(listOf("onboarding-2"), data.onboardings!!.map { it.id })
        assertEquals(listOf("day-2"), data.calendar!!.map { it.id })
        assertTrue(data.cycle!!.isEmpty())
        // globalReminder comes back as a Date; formatted as HH:mm:ss, it must give back the time
        // sent.
        assertEquals("09:00:00", java.text.SimpleDateFormat("HH:mm:ss").format(data.reminders!!.globalReminder!!))
    }

    @Test
    fun importedDataBecomesTheAccountsRecordsOnceItsStatusIsDone() {
        signIn(newEmail())
        // The export is one object whose "calendar" array holds a single record, turned by Gson
        // into JSON with CalendarRequest's field names.
        val export = JsonObject().apply { add("calendar", JsonArray().apply { add(Gson().toJsonTree(calendarRecord("imported-day"))) }) }

        apiClient.importAccountData(export).blockingGet()

        // Once the import completes, the status must read done and the imported day must be the
        // account's only calendar record.
        assertTrue(apiClient.getMigrationStatus().blockingGet().isDone)
        assertEquals(listOf("imported-day"), apiClient.getAccountData().blockingGet().calendar!!.map { it.id })
    }

    @Test
    fun listsAndPasswordResetComeFromTheServer() {
        val resources = apiClient.getResources().blockingGet()
        assertTrue(resources.resources.isNotEmpty())
        // Comparing against a copy sorted by name checks that the FAQs already arrive in that
        // order, not only which ones arrive.
        assertEquals(resources.faqs.sortedBy { it.name }, resources.faqs)
        assertTrue(apiClient.getArticles().blockingGet().isNotEmpty())
        assertTrue(apiClient.getSymptoms().blockingGet().isNotEmpty())
        assertTrue(apiClient.getPillMethods().blockingGet().isNotEmpty())
        assertTrue(apiClient.getIuds().blockingGet().isNotEmpty())
        // A reset for an email that has no account still answers with a non-empty detail.
        assertTrue(apiClient.resetPassword(ResetPasswordRequest(newEmail())).blockingGet().detail!!.isNotEmpty())
    }

    @Test
    fun expiredAccessTokenIsRefreshedAndTheRequestRetried() {
        signIn(newEmail())
        val refreshToken = authPrefs.getRefreshToken()
        // The access token becomes unusable while the refresh token is kept. getAccountData must
        // still succeed, and afterwards both stored tokens must have changed.
        authPrefs.saveTokenUserLogged("expired")

        apiClient.getAccountData().blockingGet()

        assertNotEquals("expired", authPrefs.getUserLoggedToken())
        assertNotEquals(refreshToken, authPrefs.getRefreshToken())
    }

    @Test
    fun aRevokedSessionCanNotBeRefreshed() {
        signIn(newEmail())
        // Once its refresh token is revoked, the session cannot be refreshed with that same token.
        // test().await() waits for the call to end, so assertError sees the HttpException.
        apiClient.revokeToken(authPrefs.getRefreshToken()).blockingAwait()

        apiClient.refreshToken(authPrefs.getRefreshToken()).test().await().assertError(HttpException::class.java)
    }

    @Test
    fun requestsCarryTheAppHeadersAndTheCredentialsOfTheSession() {
        // Traced through the recorder: sent[0] is getAccount, sent[1] the anonymous getArticles,
        // sent[2] the sign-in and sent[3] the signed-in getArticles.
        val client = ApiClient(authPrefs, context, recorder)
        authPrefs.saveAnonymousToken(client.getAccount().blockingGet().token)
        client.getArticles().blockingGet()
        signIn(newEmail(), client)
        client.getArticles().blockingGet()

        val (anonymous, signIn, signedIn) = listOf(sent[1], sent[2], sent[3])
        assertEquals("3.12.0", anonymous.header("X-Application-Version"))
        assertEquals("1596", anonymous.header("X-Application-Build-Number"))
        assertEquals("Android", anonymous.header("X-Application-Platform"))
        assertEquals("en", anonymous.header("Accept-Language"))
        // Anonymous calls carry the stored anonymous token after "TAT", the sign-in carries Basic
        // credentials, and calls made after it carry the Bearer access token.
        assertEquals("TAT ${authPrefs.getAnonymousToken()}", anonymous.header("Authorization"))
        assertTrue(signIn.header("Authorization")!!.startsWith("Basic "))
        assertEquals("Bearer ${authPrefs.getUserLoggedToken()}", signedIn.header("Authorization"))
    }

    @Test
    fun aSignInKeepsItsCredentialsWhenAnotherCallIsBuiltBeforeItRuns() {
        val email = newEmail()
        apiClient.createAccount(email, "secret-1", "secret-1").blockingGet()
        // The sign-in Single is built but not subscribed. Building getArticles in between must not
        // change the credentials it captured, so it must still return a non-empty token.
        val signIn = apiClient.signIn(email, "secret-1")
        apiClient.getArticles()

        assertTrue(signIn.blockingGet().accessToken!!.isNotEmpty())
    }

    @Test
    fun noConnectionRaisesNoConnectionException() {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        // With null capabilities for its active network, the device reads as offline, and the call
        // must fail with NoConnectionException.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, null)

        apiClient.getArticles().test().await().assertError(NoConnectionException::class.java)
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // One server for the whole class; random emails keep each test's data apart.
            StubServer.start()
        }
    }
}
