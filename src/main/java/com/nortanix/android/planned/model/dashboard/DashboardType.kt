/*
 * Holds what one dashboard state shows: an integer kind, up to two optional string resource ids, a
 * message, a date string and two HomeAlertType values. The companion factories each return a fixed
 * preset with empty message and date and both alert types NONE. Every field but type is var, so a
 * caller can fill in a preset afterwards.
 */
package com.nortanix.android.planned.model.dashboard

import com.nortanix.android.planned.ui.home.dashboard.HomeAlertType
import com.spotontracker.R
import java.io.Serializable

class DashboardType(val type: Int,
                    var btInfoOne: Int?,
                    var btInfoTwo: Int?,
                    var msg: String,
                    var infoDate: String,
                    var btCtaOne: HomeAlertType,
                    var btCtaTwo: HomeAlertType
): Serializable {
    //Show normal dashboard
    companion object {
        fun buildNormalDay(): DashboardType {
            // Kind 0 sets only the first resource id (missed_pill) and leaves the second null.
            return DashboardType(0, R.string.missed_pill, null, "", "", HomeAlertType.NONE,
                HomeAlertType.NONE
            )
        }

        fun buildPlacebo(): DashboardType {
            // Kind 1 is the only preset that fills both resource ids.
            return DashboardType(
                1, R.string.skipped_placebo, R.string.period_started, "",
                "",
                HomeAlertType.NONE,
                HomeAlertType.NONE
            )
        }

        fun buildPeriod(): DashboardType {
            return DashboardType(2, R.string.period_ended, null, "", "", HomeAlertType.NONE,
                HomeAlertType.NONE
            )
        }

        fun buildFertile(): DashboardType {
            return DashboardType(3, R.string.log_symptoms, null, "", "", HomeAlertType.NONE,
                HomeAlertType.NONE
            )
        }
    }
}
