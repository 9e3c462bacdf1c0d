/*
 * Shows the method choice question of onboarding. On creation it tracks a view event; once the
 * view exists it observes the view model, asks it to load the options and sets the indicator to
 * one of three points. A tap selects the row and passes its position to the view model. Each
 * destination fragment the view model then sets is pushed to the listener after the indicator
 * moves to two points full.
 */
package com.nortanix.android.planned.ui.onboarding.questions

import android.os.Bundle
import android.view.View
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.BaseOnboardingFragment
import com.nortanix.android.planned.ui.view.onboarding.IndicatorCustomView
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class FentaViaMethodFragment : BaseOnboardingFragment() {

    private val viewModel: FentaViaMethodViewModel by viewModel()

    override val titleRes: Int
        get() = R.string.onboarding_which_birth_control_method_are_you_on

    override val optionClickListener: (position: Int) -> Unit
        get() = {
            selectOption(it)
            viewModel.onMethodChosen(it)
        }
    override val optionItems: MutableList<CellOptionView>
        get() = options

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AmplitudeTracker.trackEvent(AnalyticsEvent.viewFentaViaSelection())

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModel()
        viewModel.loadFentaViaOptions()
        setIndicatorState(IndicatorCustomView.PointCount.THREE_POINTS, IndicatorCustomView.FillState.ONE_FULL)
    }

    private fun observeViewModel() {
        // Runs for each destination the view model publishes; viewLifecycleOwner stops delivery
        // once this fragment's view is destroyed.
        viewModel.activityTarget.observe(viewLifecycleOwner, {
            updateIndicatorState(IndicatorCustomView.PointCount.THREE_POINTS, IndicatorCustomView.FillState.TWO_FULL)
            listener?.pushFragment(it)
        })
        viewModel.cellOptions.observe(viewLifecycleOwner, {
            setOptions(it)
        })
    }


}
