/*
 * Declares the navigation calls that screens make, in two groups: activity-to-activity transitions
 * and fragment graph actions. Callers depend on this contract rather than on AppNavigator.
 */
package app.navigation

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import java.util.Date

interface Navigator {

    // Activity → UI
    fun openSignin(activity: Activity)
    fun openLoginLoading(activity: Activity)
    fun openOnboarding(activity: Activity, finish: Boolean)
    fun openHome(activity: Activity, finish: Boolean)
    /**
     * Because result and transition default to null, finish(activity) reports an empty RESULT_OK
     * and keeps the default exit animation.
     */
    fun finish(
        activity: Activity,
        result: Bundle? = null,
        transition: Int? = null
    )

    // Fragment → UI
    fun navigateToCreatePassword(fragment: Fragment)
    fun navigateToForgotPassword(fragment: Fragment)
    fun navigateToForgotPasswordConfirmation(fragment: Fragment)
    fun navigateToWhatBrandIsYour(fragment: Fragment)
    /**
     * In AppNavigator, a true answer means an entry has already been popped.
     */
    fun canNavigateBack(fragment: Fragment): Boolean
    fun showAccountCreated(activity: Activity)

    fun openDashboardForResult(activity: Activity, date: Date, requestCode: Int)
    fun openDashboardForResultFromFragment(fragment: Fragment, date: Date, requestCode: Int)
    fun openUrl(activity: Activity, url: String)
    fun openNotificationsDebug(context: Context)
}
