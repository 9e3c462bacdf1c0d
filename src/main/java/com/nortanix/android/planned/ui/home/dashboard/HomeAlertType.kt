/*
 * The dashboard fragment turns each tapped value into the missed-method dialog, a method change, a
 * period-end log or the feelings screen.
 */
package com.nortanix.android.planned.ui.home.dashboard

/**
 * What a dashboard button reports when tapped; NONE is a button with no action.
 */
enum class HomeAlertType {
    NONE,
    BC_TAKEN,
    BC_TAKEN_UNPROTECTED,
    BC_MISSED,
    BC_SKIPPED,
    DOUBLE_PILL,
    NEW_PILL_LATE,
    NEW_PATCH_LATE,
    PATCH_FELL_OFF,
    RING_LATE,
    REMOVE_IT,
    PERIOD_STARTED,
    PERIOD_ENDED
}
