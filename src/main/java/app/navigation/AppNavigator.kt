/*
 * Routes screen changes. Activity-level methods start an explicit Intent, set only an enter
 * animation with overridePendingTransition and often finish the caller. Fragment-level methods
 * find the fragment's NavController and run a graph action, mostly through navigateFromFragment
 * into navigateWithAnimations. The forgot-password confirmation builds its own vertical
 * animations. Results return either through finish, which sets RESULT_OK, or through the dashboard
 * methods' request codes.
 */
package app.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.nortanix.android.planned.ui.account.signup.AccountCreatedCelebrationActivity
import com.nortanix.android.planned.ui.home.HomeActivity
import com.nortanix.android.planned.ui.login.LoginLoadingActivity
import com.nortanix.android.planned.ui.navigation.account.SigninNavigationHost
import com.nortanix.android.planned.ui.navigation.dashboard.IUDDashboardNavigationHost
import com.nortanix.android.planned.ui.onboarding.OnboardingBaseActivity
import com.nortanix.android.planned.ui.profile.reminders.debug.NotificationsDebugActivity
import com.spotontracker.R
import java.util.Date

class AppNavigator : app.navigation.Navigator {

    /**
     * popBackStack returns true only after it has removed a destination, so a true answer means
     * the back step has already happened.
     */
    private fun canPop(nav: NavController): Boolean {
        return nav.popBackStack()
    }

    private fun navigateFromFragment(
        fragment: Fragment,
        destinationId: Int,
        args: Bundle? = null,
        builder: NavOptions.Builder? = null
    ) {
        // findNavController walks up from the fragment to its NavHostFragment, so the fragment
        // must sit inside a navigation host.
        val nav = NavHostFragment.findNavController(fragment)
        navigateWithAnimations(nav, destinationId, args, builder)
    }

    private fun navigateWithAnimations(
        nav: NavController,
        destinationId: Int,
        args: Bundle?,
        builder: NavOptions.Builder?
    ) {
        // The default slide transitions replace any animations set on the given builder
        val b = builder ?: NavOptions.Builder()
        // The caller's builder is changed in place, and any non-animation options it already
        // holds, such as pop-up targets, carry into the built NavOptions.
        b.setEnterAnim(R.anim.slide_right_to_left)
        b.setExitAnim(R.anim.sink)
        b.setPopEnterAnim(R.anim.rise)
        b.setPopExitAnim(R.anim.slide_left_to_right_out)
        val options = b.build()
        nav.navigate(destinationId, args, options)
    }

    // Activity → UI
    override fun openSignin(activity: Activity) {
        // An exit animation of 0 leaves the outgoing screen unanimated, and finishing it keeps
        // back from returning to it.
        activity.startActivity(Intent(activity, SigninNavigationHost::class.java))
        activity.overridePendingTransition(R.anim.slide_right_to_left, 0)
        activity.finish()
    }

    override fun openLoginLoading(activity: Activity) {
        activity.startActivity(Intent(activity, LoginLoadingActivity::class.java))
        activity.overridePendingTransition(R.anim.slide_right_to_left, 0)
        activity.finish()
    }

    override fun openOnboarding(activity: Activity, finish: Boolean) {
        val intent = Intent(activity, OnboardingBaseActivity::class.java)
        intent.putExtra("reg_onboarding", true)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_right_to_left, 0)
        // When finish is false, the caller stays on the stack beneath onboarding.
        if (finish) {
            activity.finish()
        }
    }

    override fun openHome(activity: Activity, finish: Boolean) {
        val intent = Intent(activity, HomeActivity::class.java)
        // REORDER_TO_FRONT raises an existing HomeActivity in the task instead of creating another
        // one. startActivityIfNeeded starts nothing when the caller itself would handle the
        // intent, and its returned flag is ignored.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        activity.startActivityIfNeeded(intent, 0)
        activity.overridePendingTransition(R.anim.slide_right_to_left, 0)
        if (finish) {
            activity.finish()
        }
    }

    override fun finish(
        activity: Activity,
        result: Bundle?,
        transition: Int?
    ) {
        val intent = Intent()
        result?.let { intent.putExtras(it) }
        // RESULT_OK is reported even for a null result, which returns an Intent with no extras.
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
        // Applied after finish, this sets no incoming animation and uses the given one for the
        // leaving screen; a null transition keeps the system default.
        transition?.let { activity.overridePendingTransition(0, it) }
    }

    // Fragment → UI
    override fun navigateToCreatePassword(fragment: Fragment) {
        navigateFromFragment(fragment, R.id.action_goToCreatePassword)
    }

    override fun navigateToForgotPassword(fragment: Fragment) {
        navigateFromFragment(fragment, R.id.action_goToForgotPassword)
    }

    override fun navigateToForgotPasswordConfirmation(fragment: Fragment) {
        val nav = NavHostFragment.findNavController(fragment)
        val b = NavOptions.Builder()
        // These slide up on entry and down on pop, unlike the horizontal slides in
        // navigateWithAnimations.
        b.setEnterAnim(R.anim.slide_in_up)
        b.setExitAnim(R.anim.sink)
        b.setPopEnterAnim(R.anim.rise)
        b.setPopExitAnim(R.anim.slide_out_down)
        val options = b.build()
        nav.navigate(R.id.action_goToForgotPasswordConfirmation, null, options)
    }

    override fun navigateToWhatBrandIsYour(fragment: Fragment) {
        navigateFromFragment(fragment, R.id.action_goToWhatBrandIsYour)
    }

    override fun canNavigateBack(fragment: Fragment): Boolean {
        val nav = NavHostFragment.findNavController(fragment)
        return canPop(nav)
    }

    override fun showAccountCreated(activity: Activity) {
        activity.startActivity(Intent(activity, AccountCreatedCelebrationActivity::class.java))
        activity.overridePendingTransition(R.anim.slide_right_to_left, 0)
    }

    override fun openDashboardForResult(activity: Activity, date: Date, requestCode: Int) {
        val intent = Intent(activity, IUDDashboardNavigationHost::class.java)
        // The date travels as epoch milliseconds under "ARG_DATE", and the result returns to
        // onActivityResult with requestCode.
        intent.putExtra("ARG_DATE", date.time)
        activity.startActivityForResult(intent, requestCode)
        activity.overridePendingTransition(R.anim.slide_right_to_left, 0)
    }

    override fun openDashboardForResultFromFragment(fragment: Fragment, date: Date, requestCode: Int) {
        val intent = Intent(fragment.context, IUDDashboardNavigationHost::class.java)
        intent.putExtra("ARG_DATE", date.time)
        // Starting through the fragment delivers the result to the fragment's own
        // onActivityResult, and the animation is skipped when the fragment has no activity.
        fragment.startActivityForResult(intent, requestCode)
        fragment.activity?.overridePendingTransition(R.anim.slide_right_to_left, 0)
    }

    override fun openUrl(activity: Activity, url: String) {
        // If no app handles ACTION_VIEW for the parsed Uri, starting it throws
        // ActivityNotFoundException.
        ContextCompat.startActivity(activity, Intent(Intent.ACTION_VIEW, Uri.parse(url)), null)
    }

    override fun openNotificationsDebug(context: Context) {
        context.startActivity(Intent(context, NotificationsDebugActivity::class.java))
    }
}
