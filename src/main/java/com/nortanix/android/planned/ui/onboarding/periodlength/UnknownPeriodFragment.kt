/*
 * Shows the onboarding screen for users who don't know their period details: a title, explanatory
 * secondary text, an image and a see-my-cycle button. Option taps are ignored. The button opens
 * OnboardingCycleActivity and finishes the hosting activity.
 */
package com.nortanix.android.planned.ui.onboarding.periodlength

import android.os.Bundle
import android.view.View
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.BaseOnboardingFragment
import com.nortanix.android.planned.ui.onboarding.cycleloading.OnboardingCycleActivity
import com.spotontracker.R

class UnknownPeriodFragment : BaseOnboardingFragment() {

    override val optionItems: List<CellOptionView>
        get() = options

    override val titleRes: Int
        get() = R.string.onboarding_thats_okay_just_make

    override val optionClickListener: Function1<Int, Unit>
        get() = {}

    private fun createNextListener(): View.OnClickListener = View.OnClickListener { button ->
        button.isEnabled = false
        openActivity(OnboardingCycleActivity::class.java)
        // Skipped when the fragment is detached and activity is null.
        activity?.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPrimaryVisibility(View.VISIBLE)
        setPrimaryText(R.string.see_my_cycle)
        buttonClickListener = createNextListener()
        setSecondaryVisibility(View.VISIBLE)
        setSecondaryText(R.string.onboarding_you_can_also_log_past)
        setImageVisibility(View.VISIBLE)
        setImageResource(R.drawable.onboarding_dontknow)
    }
}
