/*
 * Asks whether the user is currently in the pill break week. Options come from
 * BreakQuestionViewModel through cellOptions after loadBreakOptions. Tapping one marks it selected
 * and passes its index to saveBreakStatus. Any navigation target the view model then sets is
 * pushed through the listener.
 */
package com.nortanix.android.planned.ui.onboarding.pillpack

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

class BreakWeekFragment : BaseOnboardingFragment() {

    private val viewModel: BreakQuestionViewModel by viewModel()

    override val titleRes: Int
        get() = R.string.are_you_currently_in_your_break_week

    override val optionItems: List<CellOptionView>
        get() = options

    /**
     * The index given to saveBreakStatus is the tapped cell's position in the options list.
     */
    override val optionClickListener: Function1<Int, Unit>
        get() = {
            selectOption(it)
            viewModel.saveBreakStatus(it)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AmplitudeTracker.trackEvent(AnalyticsEvent.viewPillBreakWeek())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Marks this screen as the second of three steps in the progress indicator.
        setIndicatorState(IndicatorCustomView.PointCount.THREE_POINTS, IndicatorCustomView.FillState.TWO_FULL)
        // Observers are attached before loadBreakOptions so the options it publishes are shown.
        observeViewModel()
        viewModel.loadBreakOptions()
    }

    private fun observeViewModel() {
        viewModel.cellOptions.observe(this.viewLifecycleOwner, Observer { setOptions(it) })
        viewModel.activityTarget.observe(this.viewLifecycleOwner, Observer { listener?.pushFragment(it) })
    }
}
