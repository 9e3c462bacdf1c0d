/*
 * Shows the yes/no question about taking a break to get a period, for the patch flow. Observers
 * are registered, then PeriodBreakViewModel loads the two rows, which replace the base class's
 * option list. A tap marks the row and hands its position to the view model. navigationTarget has
 * two observers, onFinishRequested and onRefreshRequested, and both run for each emission in the
 * order they were registered.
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

class PeriodBreakFragment : BaseOnboardingFragment() {

    override val optionItems: List<CellOptionView> get() {
        return options
    }

    /**
     * it is the tapped row position.
     */
    override val optionClickListener: (Int) -> Unit = {
        selectOption(it)
        viewModel.onOptionSelected(it)
    }

    private val viewModel: PeriodBreakViewModel by viewModel()

    override val titleRes: Int get() {
        return R.string.onboarding_do_you_take_a_break_to_get_your_period
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        viewModel.loadOptions()
        setIndicatorState(IndicatorCustomView.PointCount.THREE_POINTS, IndicatorCustomView.FillState.TWO_FULL)
    }

    private fun observeViewModel() {
        viewModel.activityTarget.observe(viewLifecycleOwner, Observer(::onNavigationTargetChanged))
        viewModel.navigationTarget.observe(viewLifecycleOwner, Observer(::onFinishRequested))
        viewModel.cellOptions.observe(viewLifecycleOwner, Observer(::onOptionsLoaded))
        viewModel.navigationTarget.observe(viewLifecycleOwner, Observer(::onRefreshRequested))
    }

    private fun onNavigationTargetChanged(target: Class<*>) {
        listener?.pushFragment(target)
    }

    private fun onFinishRequested(target: Class<*>) {
        // The host activity finishes after opening the target, so it leaves the back stack.
        openActivity(target)
        activity?.finish()
    }

    private fun onOptionsLoaded(options: List<CellOptionView>) {
        // Clears and refills the base class list in place, so optionItems, which returns that same
        // list, shows the new rows after refreshOptions.
        this.options.clear()
        this.options.addAll(options)
        refreshOptions()
    }

    private fun onRefreshRequested(target: Class<*>) {
        finishOnboarding()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged once per fragment creation.
        AmplitudeTracker.instance.trackEvent(AnalyticsEvent.viewPatchBreak())
    }
}
