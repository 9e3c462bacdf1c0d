/*
 * Asks how the app will be used, with the back control hidden, and passes the chosen index to
 * TrackPeriodViewModel. The option list and the next screen come back through the view model's
 * LiveData, which is observed before loadOptions is called. A tap also switches the progress
 * indicator between three and two points, always with the first point filled.
 */
package com.nortanix.android.planned.ui.onboarding.questions

import android.os.Bundle
import android.view.View
import app.ui.extensions.addLifecycleObserver
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.analytics.AnalyticsViewedEventLifecycleObserver
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.BaseOnboardingFragment
import com.nortanix.android.planned.ui.view.onboarding.IndicatorCustomView
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class HowToUseAppFragment : BaseOnboardingFragment() {

    private val viewModel: TrackPeriodViewModel by viewModel()

    override val titleRes: Int get() {
        return R.string.onboarding_how_do_you_want_to_use_this_app
    }

    override val optionItems: MutableList<CellOptionView> get() {
        return options
    }

    override val optionClickListener: (d: Int) -> Unit get() {
        return {
            selectOption(it)
            // Index 1 keeps three points, while any other index, including 0, shrinks the
            // indicator to two. For example, tapping the second option gives THREE_POINTS with
            // ONE_FULL, and tapping the first gives TWO_POINTS with ONE_FULL.
            if (it == 1) {
                updateIndicatorState(IndicatorCustomView.PointCount.THREE_POINTS, IndicatorCustomView.FillState.ONE_FULL)
            } else {
                updateIndicatorState(IndicatorCustomView.PointCount.TWO_POINTS, IndicatorCustomView.FillState.ONE_FULL)
            }
            viewModel.onOptionSelected(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addLifecycleObserver(AnalyticsViewedEventLifecycleObserver(AnalyticsEvent.viewGoals()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned before super.onViewCreated runs, so the value is already INVISIBLE for anything
        // the base class does with it during that call.
        backVisibility = View.INVISIBLE
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        viewModel.loadOptions()

        // The starting indicator matches the state after choosing index 1. It is set once per view
        // creation here, whereas FentaViaInfoFragment sets its indicator on every onResume.
        setIndicatorState(IndicatorCustomView.PointCount.THREE_POINTS, IndicatorCustomView.FillState.ONE_FULL)
    }

    private fun observeViewModel() {
        viewModel.activityTarget.observe(viewLifecycleOwner) { target ->
            listener?.pushFragment(target)
        }
        viewModel.cellOptions.observe(viewLifecycleOwner) { cellOptions ->
            options.clear()
            options.addAll(cellOptions)
            refreshOptions()
        }
    }
}
