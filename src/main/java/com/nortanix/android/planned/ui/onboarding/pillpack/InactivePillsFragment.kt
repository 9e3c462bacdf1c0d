package com.nortanix.android.planned.ui.onboarding.pillpack

/**
 * Asks whether the inactive (placebo) pills are taken, as on [PlaceboScreen].
 */
class InactivePillsFragment : PlaceboScreen()
