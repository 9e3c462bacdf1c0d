/*
 * Shows the yes/no question about whether a patch is currently worn. onViewCreated registers
 * observers, then asks PatchWornViewModel to load the two rows, which arrive through cellOptions
 * and go to setOptions. A tap marks the row and passes its position to the view model, which saves
 * the answer and emits a target. activityTarget pushes the next fragment through the listener, and
 * navigationTarget ends onboarding.
 */
package com.nortanix.android.planned.ui.onboarding.patch

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.BaseOnboardingFragment
import com.nortanix.android.planned.ui.view.onboarding.IndicatorCustomView
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class PatchWornFragment : BaseOnboardingFragment() {

    override val optionItems: List<CellOptionView> get() {
        return options
    }

    /**
     * selectOption marks the tapped row before the view model saves and navigates.
     */
    override val optionClickListener: (Int) -> Unit = { position: Int ->
        selectOption(position)
        viewModel.onOptionSelected(position)
    }

    /**
     * Declared after the click lambda, but the lambda only reads it on a tap, by which time the
     * lazy delegate can resolve it.
     */
    private val viewModel: PatchWornViewModel by viewModel()

    override val titleRes: Int get() {
        return R.string.onboarding_are_you_currently_wearing_a_patch
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        viewModel.loadOptions()
        // Three indicator points, two of them filled.
        setIndicatorState(IndicatorCustomView.PointCount.THREE_POINTS, IndicatorCustomView.FillState.TWO_FULL)
    }

    private fun observeViewModel() {
        // actions
        viewModel.activityTarget.observe(viewLifecycleOwner, Observer(::onNavigationTargetChanged))
        viewModel.cellOptions.observe(viewLifecycleOwner, Observer(::onOptionsChanged))
        viewModel.navigationTarget.observe(viewLifecycleOwner, Observer(::onRefreshRequested))
    }

    private fun onNavigationTargetChanged(target: Class<*>) {
        listener?.pushFragment(target)
    }

    private fun onOptionsChanged(options: List<CellOptionView>) {
        setOptions(options)
    }

    private fun onRefreshRequested(target: Class<*>) {
        finishOnboarding()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged once per fragment creation.
        AmplitudeTracker.instance.trackEvent(AnalyticsEvent.viewPatchWorn())
    }

}
