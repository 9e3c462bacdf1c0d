package com.nortanix.android.planned.ui.onboarding.pillpack

/**
 * Asks how many pills, active and placebo, the pack holds, as on [PillCountScreen].
 */
class ActivePillsFragment : PillCountScreen()
