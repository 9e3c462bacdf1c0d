package com.nortanix.android.planned.ui.onboarding.pillpack

/**
 * Entry of a pill that is not in the brand list: the pack is described by its pill and placebo
 * counts, as on [PillCountScreen].
 */
class CustomPillFragment : PillCountScreen()
