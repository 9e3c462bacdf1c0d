/*
 * Declares the single call that turns a possibly null BcType into a DashboardBO.
 */
package com.nortanix.android.planned.model.bo.dashboard

import com.nortanix.android.planned.model.BcType

interface DashboardFactory {
    fun getDashboard(type: BcType?): DashboardBO
}
