/*
 * Asks whether the user takes a week off to get their period, showing the yes and no options from
 * WeekOffViewModel and forwarding taps to it. It observes three streams. activityTarget pushes the
 * next fragment through the listener, navigationTarget opens the given class as an activity and
 * finishes the current one, and cellOptions replaces the shown list. The view event is tracked
 * once in onCreate, and the progress indicator is set each time the view is created.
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

class WeekOffFragment : BaseOnboardingFragment() {

    private val viewModel: WeekOffViewModel by viewModel()

    override val titleRes get() = R.string.onboarding_do_you_take_a_week_off_to_get_your_period

    override val optionClickListener: (Int) -> Unit
        get() = { index ->
            selectOption(index)
            viewModel.onOptionSelected(index)
        }

    override val optionItems: List<CellOptionView>
        get() = options

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sent once per fragment creation, not on each view recreation.
        AmplitudeTracker.trackEvent(AnalyticsEvent.viewRingBreak())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        viewModel.loadOptions()
        setIndicatorState(IndicatorCustomView.PointCount.THREE_POINTS, IndicatorCustomView.FillState.TWO_FULL)
    }

    private fun observeViewModel() {
        viewModel.activityTarget.observe(viewLifecycleOwner) { target -> onNavigate(target) }
        // Unlike activityTarget, a value here leaves the onboarding flow instead of pushing a
        // fragment.
        viewModel.navigationTarget.observe(viewLifecycleOwner) { target -> onAnswerChosen(target) }
        viewModel.cellOptions.observe(viewLifecycleOwner) { options -> onOptionsChanged(options) }
    }

    private fun onNavigate(target: Class<*>) {
        listener?.pushFragment(target)
    }

    private fun onAnswerChosen(target: Class<*>) {
        // The current activity is finished after the target opens, so Back does not return to this
        // onboarding screen.
        openActivity(target)
        // activity is null once the fragment is detached, and then the finish is skipped.
        activity?.finish()
    }

    private fun onOptionsChanged(options: List<CellOptionView>) {
        // Clearing first keeps a reload from duplicating the yes and no rows.
        this.options.clear()
        this.options.addAll(options)
        refreshOptions()
    }
}
