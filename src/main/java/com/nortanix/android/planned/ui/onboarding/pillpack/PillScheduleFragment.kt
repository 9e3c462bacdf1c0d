package com.nortanix.android.planned.ui.onboarding.pillpack

/**
 * Asks the pack schedule, a break every pack, sometimes or never, as on [BreakPeriodFragment].
 */
class PillScheduleFragment : BreakPeriodFragment()
