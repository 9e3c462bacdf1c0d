/*
 * Hosts the sign-up navigation graph and decides what Back does based on where the user came from.
 * createIntent stores a StartFrom value under the "start_from" extra. startFrom reads it back
 * lazily on first use, and onBackPressed branches on it.
 */
package com.nortanix.android.planned.ui.navigation.account

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.navigation.fragment.NavHostFragment
import app.base.BaseNavActivity
import com.spotontracker.R
import kotlinx.parcelize.Parcelize

class SignUpNavigationHost : BaseNavActivity() {

    /**
     * Null when the activity was started without the extra, and Back then keeps its default
     * behaviour. No synchronisation is used; the value is read from onBackPressed.
     */
    private val startFrom: StartFrom? by lazy(LazyThreadSafetyMode.NONE) { intent.getParcelableExtra("start_from") }

    override fun onNavHostReady(navHostFragment: NavHostFragment) {
        navHostFragment.navController.setGraph(R.navigation.nav_graph_signup)
    }

    override fun onBackPressed() {
        // OnBoarding and WelcomeBack leave through the home screen instead of popping this
        // activity. MyAccount, ProfileAnonymousHeader and a missing extra take the default back
        // behaviour.
        when(startFrom){
            StartFrom.OnBoarding -> {
                navigator.openHome(this, true)
            }
            StartFrom.MyAccount -> {
                super.onBackPressed()
            }
            StartFrom.WelcomeBack -> {
                navigator.openHome(this, true)
            }
            StartFrom.ProfileAnonymousHeader -> {
                super.onBackPressed()
            }
            else -> super.onBackPressed()
        }
    }

    /**
     * Parcelable so a case can travel as an intent extra; each case is a stateless object.
     */
    sealed class StartFrom : Parcelable {
        @Parcelize
        object OnBoarding : StartFrom()
        @Parcelize
        object MyAccount : StartFrom()
        @Parcelize
        object WelcomeBack : StartFrom()
        @Parcelize
        object ProfileAnonymousHeader : StartFrom()
    }

    companion object {
        fun createIntent(context: Context, startFrom: StartFrom): Intent {
            return Intent(context, SignUpNavigationHost::class.java)
                    .apply {
                        putExtra("start_from", startFrom)
                    }
        }
    }
}
