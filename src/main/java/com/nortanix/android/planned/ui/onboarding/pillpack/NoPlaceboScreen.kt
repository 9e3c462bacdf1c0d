package com.nortanix.android.planned.ui.onboarding.pillpack

/**
 * A pack without placebo pills: asks whether a break is taken to get a period, as on
 * [BreakPeriodFragment].
 */
class NoPlaceboScreen : BreakPeriodFragment()
