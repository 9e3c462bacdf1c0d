/*
 * Maps period-screen actions to the cell ids reported by list clicks.
 */
package com.nortanix.android.planned.ui.profile.period

enum class PeriodEditAction(val value: Int) {
    EDIT_LAST_PERIOD(1)
}
