/*
 * Builds the account screens with Robolectric inside the app's application and Koin graph, and
 * follows each flow screen by screen. It types into the two shared inputs, taps the shared button
 * and catches the next started Activity before building that one. Session state in AuthPrefs and
 * onboarding data in OnboardingRepository are fetched from Koin to check what a flow left behind.
 * A lost connection is made by clearing the active network's capabilities, and screens are turned
 * with recreate to check what survives. Koin is stopped after each test so the next test's
 * application can start it again.
 */
package com.nortanix.android.planned.ui.navigation.account

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.data.onboarding.OnboardingRepository
import app.data.parse.AuthPrefs
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.textfield.TextInputLayout
import com.nortanix.android.planned.assertReadingOrder
import com.nortanix.android.planned.await
import com.nortanix.android.planned.idleUntil
import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.onboardRing
import com.nortanix.android.planned.shownTexts
import com.nortanix.android.planned.ui.account.signup.AccountCreatedCelebrationActivity
import com.nortanix.android.planned.ui.home.HomeActivity
import com.nortanix.android.planned.ui.login.LoginLoadingActivity
import com.nortanix.android.planned.ui.login.SplashActivity
import com.nortanix.android.planned.ui.onboarding.hello.OnboardingHelloActivity
import com.nortanix.android.planned.ui.profile.myaccount.ProfileMyAccountActivity
import com.spotontracker.R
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer
import java.util.UUID

/** The account jobs from the real app start, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    /**
     * sign-up accepts this password, both in signUp and in the direct createAccount calls; the
     * password-screen test types "short" to break the rule.
     */
    private val password = "Secret-123"

    @After
    fun stopApp() {
        // Koin's global context outlives the test, so it is stopped here before the next test's
        // application starts its own.
        stopKoin()
    }

    /**
     * Resolves T from the running Koin graph by its reified type.
     */
    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /** The next screen [activity] started, once it has started one. */
    private fun nextScreen(activity: Activity): Intent {
        // nextStartedActivity removes the intent it hands back, so it is kept in next as soon as
        // it appears; asking again would give null.
        var next: Intent? = null
        idleUntil { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        // Fails with the name of the screen that started nothing.
        return next ?: error("${activity.javaClass.simpleName} started no screen")
    }

    private fun type(activity: Activity, one: String, two: String) {
        activity.requireViewById<EditText>(R.id.input_one).setText(one)
        activity.requireViewById<EditText>(R.id.input_two).setText(two)
        // Idling the main looper runs the work posted in reply to the new text, such as enabling
        // the button, before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun tapButton(activity: Activity) {
        activity.requireViewById<TextView>(R.id.button).performClick()
        // After the click, the idle lets the screen handle it, along with any dialog or screen
        // change it posts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The underlined link shows [word] under the screen's button; it is then tapped. */
    private fun tapLinkUnderButton(activity: Activity, word: Int) {
        // Idles first so the link has its text before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val link = activity.requireViewById<TextView>(R.id.custom_view_text_underline_text)
        assertEquals(activity.getString(word), link.text.toString())
        // The link must come after the button in reading order.
        assertReadingOrder(activity.requireViewById(R.id.button), link)
        // The tap goes to the link's container, not to the text view checked above.
        activity.requireViewById<View>(R.id.link).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Every message in these screens shows in this one view, so each check reads it.
     */
    private fun errorShown(activity: Activity): String = activity.requireViewById<TextView>(R.id.error_message).text.toString()

    /** Sign-up from the end of onboarding, through the email and password screens and the celebration. */
    private fun signUp(email: String) {
        // Starts from onboarding, with an intent built from a Koin dependency.
        val host = Robolectric.buildActivity(
            SignUpNavigationHost::class.java,
            SignUpNavigationHost.createIntent(koin(), SignUpNavigationHost.StartFrom.OnBoarding)
        ).setup().get()
        // The email goes into both fields, then the password into both, and each step ends with a
        // tap.
        type(host, email, email)
        tapButton(host)
        type(host, password, password)
        tapButton(host)
        // The celebration is built from the very intent the host started it with.
        val celebration = nextScreen(host)
        assertEquals(AccountCreatedCelebrationActivity::class.java.name, celebration.component?.className)
        val celebrating = Robolectric.buildActivity(AccountCreatedCelebrationActivity::class.java, celebration).setup().get()
        // Robolectric's window manager never reports the window as shown, so Lottie holds the animation
        // until its drawable is visible; show it as a device's window would.
        val fireworks = celebrating.requireViewById<LottieAnimationView>(R.id.activity_account_created_lottie_fireworks)
        // The drawable can be shown only once Lottie has loaded the composition.
        idleUntil { fireworks.composition != null }
        fireworks.drawable.setVisible(true, false)
        // The animation plays twice, then Home is opened with startActivityIfNeeded (which Robolectric
        // does not record) and the celebration finishes.
        idleUntil { celebrating.isFinishing }
        assertTrue(celebrating.isFinishing)
    }

    @Test
    fun `a user who signed up logs out and signs in again to their onboarding`() {
        // BcType.RING must come back from the server after logout, so the ring onboarding made
        // here has to reach the account at sign-up.
        onboardRing()
        val email = "ring-${UUID.randomUUID()}@example.com"
        signUp(email)
        // Right after sign-up, the session is logged in under the new email.
        val session = koin<AuthPrefs>()
        assertTrue(session.isLoggedIn())
        assertEquals(email, session.getEmailUserLogged())

        // Log out from the profile tab's confirmation.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.requireViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.activity_home_bottom_navigation)
            .selectedItemId = R.id.nav_profile
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(home.getString(R.string.log_out), home.requireViewById<TextView>(R.id.fragment_profile_log_out).text.toString())
        home.requireViewById<View>(R.id.fragment_profile_log_out).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertEquals(SplashActivity::class.java.name, nextScreen(home).component?.className)
        // Logging out ends the session and clears the local onboarding, so getBcType reads null.
        assertFalse(session.isLoggedIn())
        assertEquals(null, koin<OnboardingRepository>().getBcType())

        // Sign in again: the onboarding comes back from the server.
        val signIn = Robolectric.buildActivity(SigninNavigationHost::class.java).setup().get()
        // Signing in passes through the loading screen, whose title is checked, on its way to
        // Home.
        type(signIn, email, password)
        tapButton(signIn)
        val loading = nextScreen(signIn)
        assertEquals(LoginLoadingActivity::class.java.name, loading.component?.className)
        val loginLoading = Robolectric.buildActivity(LoginLoadingActivity::class.java, loading).setup().get()
        assertEquals(loginLoading.getString(R.string.login_loading_title),
            loginLoading.requireViewById<TextView>(R.id.activity_login_loading_lottie_title).text.toString())
        assertEquals(HomeActivity::class.java.name, nextScreen(loginLoading).component?.className)
        // The bc type and the email are back as they were before logout, restored by the sign-in.
        assertEquals(BcType.RING, koin<OnboardingRepository>().getBcType())
        assertEquals(email, session.getEmailUserLogged())
    }

    @Test
    fun `the password screen marks the field at fault, shows the password, and once turned creates no account`() {
        StubServer.start()
        val screen = Robolectric.buildActivity(
            SignUpNavigationHost::class.java,
            SignUpNavigationHost.createIntent(koin(), SignUpNavigationHost.StartFrom.OnBoarding)
        ).setup()
        val host = screen.get()
        val email = "turned-${UUID.randomUUID()}@example.com"
        type(host, email, email)
        tapButton(host)
        // "short" in the first field and the valid password in the second. The error must name the
        // password rule, and focus must move to input_one.
        type(host, "short", password)
        tapButton(host)
        assertEquals(host.getString(R.string.account_password_invalid), errorShown(host))
        assertTrue(host.requireViewById<View>(R.id.input_one).isFocused)
        // The suffix text of input_one_layout works as the show/hide toggle; after one tap it
        // reads "hide".
        val toggle = host.requireViewById<TextInputLayout>(R.id.input_one_layout).suffixTextView
        assertTrue(toggle.isEnabled)
        toggle.performClick()
        assertEquals(host.getString(R.string.hide), toggle.text.toString())

        // Offline the sign-up fails; turning the screen once online again sends nothing.
        val connectivity = host.getSystemService(ConnectivityManager::class.java)!!
        // Kept so the connection can be restored after the offline attempt.
        val online = connectivity.getNetworkCapabilities(connectivity.activeNetwork)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, null)
        type(host, password, password)
        tapButton(host)
        // The error is waited for because it can arrive after the tap's own idle.
        idleUntil { errorShown(host) == host.getString(R.string.account_signup_error) }
        assertEquals(host.getString(R.string.account_signup_error), errorShown(host))
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        // With the connection back, the screen is rebuilt. The session must still be logged out
        // after idleUntil, so the turned screen does not send the failed sign-up again.
        screen.recreate()
        idleUntil { koin<AuthPrefs>().isLoggedIn() }
        assertFalse(koin<AuthPrefs>().isLoggedIn())
    }

    @Test
    fun `an empty or malformed email and a wrong password show the messages the code gives`() {
        StubServer.start()
        val email = "known-${UUID.randomUUID()}@example.com"
        // The account is made directly through the repository, so only the sign-in screen is put
        // to the test.
        await(koin<OnboardingRepository>().createAccount(email, password, password).ignoreElement())
        val signIn = Robolectric.buildActivity(SigninNavigationHost::class.java).setup().get()
        // An empty field leaves the button off.
        type(signIn, "", password)
        assertFalse(signIn.requireViewById<TextView>(R.id.button).isEnabled)
        val emailError = signIn.getString(R.string.account_email_invalid)
        // An email with no "@" shows account_email_invalid.
        type(signIn, "known.example.com", password)
        tapButton(signIn)
        assertEquals(emailError, errorShown(signIn))
        // The right email with a wrong password shows account_signin_error and leaves the session
        // logged out.
        type(signIn, email, "not-$password")
        tapButton(signIn)
        val signInError = signIn.getString(R.string.account_signin_error)
        idleUntil { errorShown(signIn) == signInError }
        assertEquals(signInError, errorShown(signIn))
        assertFalse(koin<AuthPrefs>().isLoggedIn())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text gets its real height, as on a device
    fun `forgot password reaches its confirmation and goes back to the hello screen`() {
        StubServer.start()
        val signIn = Robolectric.buildActivity(SigninNavigationHost::class.java).setup().get()
        // The forgot link sits under the button; the email and a tap follow.
        tapLinkUnderButton(signIn, R.string.account_forgot_link)
        signIn.requireViewById<EditText>(R.id.input_one).setText("forgot@example.com")
        tapButton(signIn)
        // findViewById, not requireViewById, because the confirmation view does not exist until
        // the flow reaches it.
        idleUntil { signIn.findViewById<TextView>(R.id.confirmation_button) != null }
        signIn.requireViewById<TextView>(R.id.confirmation_button).performClick()
        // The confirmation leads to the hello screen, and sign-in finishes.
        assertEquals(OnboardingHelloActivity::class.java.name, nextScreen(signIn).component?.className)
        assertTrue(signIn.isFinishing)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text gets its real height, as on a device
    fun `skip for now shows under the sign-up button and, after its warning, leaves sign-up, also once turned`() {
        StubServer.start()
        val screen = Robolectric.buildActivity(
            SignUpNavigationHost::class.java,
            SignUpNavigationHost.createIntent(koin(), SignUpNavigationHost.StartFrom.OnBoarding)
        ).setup()
        // Tapping the skip link opens its warning dialog.
        tapLinkUnderButton(screen.get(), R.string.account_skip_create)
        // Turned while the warning shows, the screen comes back with the warning closed.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // The latest dialog is the one shown before the turn; after recreate it must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        val host = screen.get()
        // In the rebuilt host the link is tapped again and the warning is accepted with its
        // positive button.
        tapLinkUnderButton(host, R.string.account_skip_create)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Home is opened with startActivityIfNeeded, which Robolectric does not record, and sign-up finishes.
        idleUntil { host.isFinishing }
        assertTrue(host.isFinishing)
    }

    @Test
    fun `my account shows the create-account button to an anonymous user and the email once signed in`() {
        StubServer.start()
        // Without a session the screen shows its logged-out layout, once it has loaded.
        val anonymous = Robolectric.buildActivity(ProfileMyAccountActivity::class.java).setup().get()
        val button = anonymous.requireViewById<TextView>(R.id.activity_profile_my_account_logged_out_button)
        idleUntil { anonymous.requireViewById<View>(R.id.activity_profile_my_account_logged_out_layout).visibility == View.VISIBLE }
        button.performClick()
        // The create-account button opens sign-up.
        assertEquals(SignUpNavigationHost::class.java.name, nextScreen(anonymous).component?.className)

        val email = "account-${UUID.randomUUID()}@example.com"
        val repository = koin<OnboardingRepository>()
        // The account is created, then its credentials are stored with updateCredentials. Chaining
        // them stores the credentials only after creation completes, so the next screen opens
        // signed in.
        await(repository.createAccount(email, password, password).ignoreElement().andThen(repository.updateCredentials(email, password)))
        val signedIn = Robolectric.buildActivity(ProfileMyAccountActivity::class.java).setup().get()
        val rows = signedIn.requireViewById<ViewGroup>(R.id.activity_profile_my_account_logged_in_layout)
        idleUntil { rows.visibility == View.VISIBLE }
        // Signed in, the logged-out layout is gone and one of the rows shows the email.
        assertEquals(View.GONE, signedIn.requireViewById<View>(R.id.activity_profile_my_account_logged_out_layout).visibility)
        assertTrue(shownTexts(rows).contains(email))
        // The header reads first, then each row in child order.
        assertReadingOrder(signedIn.requireViewById(R.id.activity_profile_my_account_header), *(0 until rows.childCount).map { rows.getChildAt(it) }.toTypedArray())
    }
}
