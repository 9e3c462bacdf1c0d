/*
 * Hosts the IUD dashboard navigation graph, setting it on the nav host's controller once the base
 * activity reports that the host is ready.
 */
package com.nortanix.android.planned.ui.navigation.dashboard

import androidx.navigation.fragment.NavHostFragment
import app.base.BaseNavActivity
import com.spotontracker.R

class IUDDashboardNavigationHost : BaseNavActivity() {

    override fun onNavHostReady(navHostFragment: NavHostFragment) {
        navHostFragment.navController.setGraph(R.navigation.nav_graph_dashboard_iud)
    }
}
