package com.nortanix.android.planned.ui.onboarding

/**
 * Base for onboarding screens that answer one question from an option list; the title, the list
 * and the option clicks come from the subclass as in [BaseOnboardingFragment], whose layout it
 * shares.
 */
abstract class BaseOptionListFragment : BaseOnboardingFragment()
