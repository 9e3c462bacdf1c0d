package com.nortanix.android.planned.ui.navigation.account

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.data.onboarding.OnboardingRepository
import app.data.parse.AuthPrefs
import app.ui.extensions.async
import com.nortanix.android.planned.ui.onboarding.hello.OnboardingHelloActivity
import com.nortanix.android.planned.ui.profile.myaccount.ProfileMyAccountActivity
import com.spotontracker.R
import io.reactivex.Completable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.time.Duration
import java.util.UUID

/** The account jobs from the real app start, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    private val password = "Secret-123"

    @After
    fun stopApp() {
        stopKoin()
    }

    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /** Idles the main looper while background Rx work runs, until [done] holds (at most ~10 s). */
    private fun idleUntil(done: () -> Boolean) {
        repeat(100) {
            if (done()) return
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
    }

    /** Runs [work] as the app's view models do (io, then main) while the main looper idles. */
    private fun await(work: Completable) {
        var done: Throwable? = null
        var ended = false
        work.async().subscribe({ ended = true }, { done = it; ended = true })
        idleUntil { ended }
        done?.let { throw it }
        assertTrue(ended)
    }

    /** The next screen [activity] started, once it has started one. */
    private fun nextScreen(activity: Activity): Intent {
        var next: Intent? = null
        idleUntil { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        return next ?: error("${activity.javaClass.simpleName} started no screen")
    }

    private fun type(activity: Activity, one: String, two: String) {
        activity.requireViewById<EditText>(R.id.input_one).setText(one)
        activity.requireViewById<EditText>(R.id.input_two).setText(two)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun tapButton(activity: Activity) {
        activity.requireViewById<TextView>(R.id.button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun errorShown(activity: Activity): String = activity.requireViewById<TextView>(R.id.error_message).text.toString()

    @Test
    fun `an empty or malformed email and a wrong password show the messages the code gives`() {
        StubServer.start()
        val email = "known-${UUID.randomUUID()}@example.com"
        await(koin<OnboardingRepository>().createAccount(email, password, password).ignoreElement())
        val signIn = Robolectric.buildActivity(SigninNavigationHost::class.java).setup().get()
        // An empty field leaves the button off.
        type(signIn, "", password)
        assertFalse(signIn.requireViewById<TextView>(R.id.button).isEnabled)
        val emailError = signIn.getString(R.string.account_email_invalid)
        type(signIn, "known.example.com", password)
        tapButton(signIn)
        assertEquals(emailError, errorShown(signIn))
        type(signIn, email, "not-$password")
        tapButton(signIn)
        val signInError = signIn.getString(R.string.account_signin_error)
        idleUntil { errorShown(signIn) == signInError }
        assertEquals(signInError, errorShown(signIn))
        assertFalse(koin<AuthPrefs>().isLoggedIn())
    }

    @Test
    fun `forgot password reaches its confirmation and goes back to the hello screen`() {
        StubServer.start()
        val signIn = Robolectric.buildActivity(SigninNavigationHost::class.java).setup().get()
        signIn.requireViewById<View>(R.id.link).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        signIn.requireViewById<EditText>(R.id.input_one).setText("forgot@example.com")
        tapButton(signIn)
        idleUntil { signIn.findViewById<TextView>(R.id.confirmation_button) != null }
        signIn.requireViewById<TextView>(R.id.confirmation_button).performClick()
        assertEquals(OnboardingHelloActivity::class.java.name, nextScreen(signIn).component?.className)
        assertTrue(signIn.isFinishing)
    }

    @Test
    fun `my account shows the create-account button to an anonymous user and the email once signed in`() {
        StubServer.start()
        val anonymous = Robolectric.buildActivity(ProfileMyAccountActivity::class.java).setup().get()
        val button = anonymous.requireViewById<TextView>(R.id.activity_profile_my_account_logged_out_button)
        idleUntil { anonymous.requireViewById<View>(R.id.activity_profile_my_account_logged_out_layout).visibility == View.VISIBLE }
        button.performClick()
        assertEquals(SignUpNavigationHost::class.java.name, nextScreen(anonymous).component?.className)

        val email = "account-${UUID.randomUUID()}@example.com"
        val repository = koin<OnboardingRepository>()
        await(repository.createAccount(email, password, password).ignoreElement().andThen(repository.updateCredentials(email, password)))
        val signedIn = Robolectric.buildActivity(ProfileMyAccountActivity::class.java).setup().get()
        val rows = signedIn.requireViewById<ViewGroup>(R.id.activity_profile_my_account_logged_in_layout)
        idleUntil { rows.visibility == View.VISIBLE }
        assertEquals(View.GONE, signedIn.requireViewById<View>(R.id.activity_profile_my_account_logged_out_layout).visibility)
        assertTrue(shownTexts(rows).contains(email))
    }

    private fun shownTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
