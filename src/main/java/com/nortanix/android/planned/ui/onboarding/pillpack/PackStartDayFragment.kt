package com.nortanix.android.planned.ui.onboarding.pillpack

/**
 * Asks which week and day of the pack today is, which dates the start of the pack, as on
 * [PillPackFragment].
 */
class PackStartDayFragment : PillPackFragment()
