/*
 * Asks whether periods still come, offering three answers. It has the same shape as the
 * predictability screen: it observes the view model, loads options, and forwards taps with their
 * position. It also observes navigationTarget. A value there opens that activity and finishes the
 * host, leaving onboarding, while an activity target pushes the next fragment.
 */
package com.nortanix.android.planned.ui.onboarding.periodlength

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.BaseOnboardingFragment
import com.nortanix.android.planned.ui.view.onboarding.IndicatorCustomView
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class PeriodRegularityFragment: BaseOnboardingFragment() {

    override val titleRes: Int get() {
        return R.string.onboarding_do_you_still_get_your_period
    }

    private val viewModel: PeriodRegularityViewModel by viewModel()

    override val optionItems: List<CellOptionView> get() {
        return options
    }

    override val optionClickListener: (Int) -> Unit get() {
        return { position ->
            selectOption(position)
            viewModel.onOptionSelected(position)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModel()
        viewModel.loadOptions()

        // This screen always uses three points, all full, unlike the tracking-dependent indicator
        // on the predictability screen.
        setIndicatorState(
            pointCount = IndicatorCustomView.PointCount.THREE_POINTS,
            fillState = IndicatorCustomView.FillState.THREE_FULL
        )
        setSecondaryText(R.string.onboarding_some_people_get_regular_periods)
        setSecondaryVisibility(View.VISIBLE)
    }

    private fun observeViewModel() {
        viewModel.activityTarget.observe(viewLifecycleOwner, Observer {
            listener?.pushFragment(it)
        })

        viewModel.navigationTarget.observe(viewLifecycleOwner, Observer {
            openActivity(it)
            // Finishing the host after opening the target removes onboarding from the back stack.
            activity?.finish()
        })

        viewModel.cellOptions.observe(viewLifecycleOwner, Observer {
            // Clearing before adding keeps the shared list equal to the latest emission.
            options.clear()
            options.addAll(it)
            refreshOptions()
        })
    }
}
