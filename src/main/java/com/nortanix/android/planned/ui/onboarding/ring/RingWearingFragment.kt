/*
 * Asks whether the user is wearing a ring right now, showing the yes and no options built by
 * RingWearingViewModel and sending taps back to it. It observes three streams. activityTarget
 * pushes the next fragment through the listener, cellOptions hands the list to the base fragment,
 * and navigationTarget ends onboarding. The view event is tracked directly in onCreate, and the
 * progress indicator is set to two of three points after the options are requested.
 */
package com.nortanix.android.planned.ui.onboarding.ring

import android.os.Bundle
import android.view.View
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.BaseOnboardingFragment
import com.nortanix.android.planned.ui.view.onboarding.IndicatorCustomView
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class RingWearingFragment : BaseOnboardingFragment() {

    private val viewModel: RingWearingViewModel by viewModel()

    override val titleRes get() = R.string.onboarding_are_you_wearing_a_ring_right_now

    override val optionClickListener: (Int) -> Unit
        get() = { index ->
            selectOption(index)
            viewModel.onOptionSelected(index)
        }

    override val optionItems: List<CellOptionView>
        get() = options

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fires once per fragment creation, unlike the view setup below, which runs again whenever
        // the view is recreated.
        AmplitudeTracker.trackEvent(AnalyticsEvent.viewRingWorn())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        viewModel.loadOptions()
        // Same indicator state as WeekOffFragment: three points, two of them filled.
        setIndicatorState(IndicatorCustomView.PointCount.THREE_POINTS, IndicatorCustomView.FillState.TWO_FULL)
    }

    private fun observeViewModel() {
        viewModel.activityTarget.observe(viewLifecycleOwner) { target -> onNavigate(target) }
        viewModel.cellOptions.observe(viewLifecycleOwner) { options -> onOptionsChanged(options) }
        // Any value posted here ends onboarding; the class it carries is not used.
        viewModel.navigationTarget.observe(viewLifecycleOwner) { target -> onFinished(target) }
    }

    private fun onNavigate(target: Class<*>) {
        // Dropped silently when no listener is attached.
        listener?.pushFragment(target)
    }

    private fun onOptionsChanged(options: List<CellOptionView>) {
        setOptions(options)
    }

    private fun onFinished(target: Class<*>) {
        // target is ignored; where the user lands is left to finishOnboarding.
        finishOnboarding()
    }
}
