/*
 * Hosts the sign-in navigation graph, set once the nav host is ready, and ignores system Back
 * presses.
 */
package com.nortanix.android.planned.ui.navigation.account

import androidx.navigation.fragment.NavHostFragment
import app.base.BaseNavActivity
import com.spotontracker.R

class SigninNavigationHost : BaseNavActivity() {

    override fun onNavHostReady(navHostFragment: NavHostFragment) {
        navHostFragment.navController.setGraph(R.navigation.nav_graph_signin)
    }

    override fun onBackPressed() {
        // Do not allow back pressed.
    }
}
