package com.nortanix.android.planned.ui.view.onboarding

/**
 * Base for onboarding pages that pick one number from the snapping list of [BaseOnboardingFragment];
 * the centred value is the one the subclass saves.
 */
abstract class BaseOnboardingPagerFragment : BaseOnboardingFragment()
