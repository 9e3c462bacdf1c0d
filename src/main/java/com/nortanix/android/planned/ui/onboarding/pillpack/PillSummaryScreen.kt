/*
 * Shows the rows PillPackSummaryViewModel builds from the stored pill, with the progress indicator
 * at two of three points and a Next button that routes to the reminder time screen.
 */
package com.nortanix.android.planned.ui.onboarding.pillpack

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.BaseOnboardingFragment
import com.nortanix.android.planned.ui.view.onboarding.IndicatorCustomView
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Shows the pill schedule built from the answers before the reminder time is asked.
 */
class PillSummaryScreen : BaseOnboardingFragment() {

    private val viewModel by viewModel<PillPackSummaryViewModel>()

    override val optionItems: List<CellOptionView>
        get() = options

    /**
     * The rows only sum up the answers; tapping one does nothing.
     */
    override val optionClickListener: (Int) -> Unit
        get() = {}

    override val titleRes: Int
        get() = R.string.onboarding_heres_your_pill_schedule

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Two of three points filled marks this step's place in the indicator.
        setIndicatorState(IndicatorCustomView.PointCount.THREE_POINTS, IndicatorCustomView.FillState.TWO_FULL)
        setPrimaryVisibility(View.VISIBLE)
        setPrimaryText(R.string.next)
        buttonClickListener = View.OnClickListener { viewModel.onNextClicked() }

        viewModel.cellOptions.observe(viewLifecycleOwner, Observer { setOptions(it) })
        viewModel.activityTarget.observe(viewLifecycleOwner, Observer { listener?.pushFragment(it) })
        // Runs after the observers are set and on every view creation, so returning to the screen
        // shows the pill as it is stored at that moment.
        viewModel.loadSummary()
    }
}
