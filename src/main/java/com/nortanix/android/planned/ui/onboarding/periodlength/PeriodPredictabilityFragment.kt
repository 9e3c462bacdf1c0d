/*
 * Asks whether periods come regularly, using BaseOnboardingFragment to render the title, options
 * and indicator. On creation it registers a lifecycle observer for a viewed analytics event. Once
 * the view exists, it observes the view model and asks it to load options. A tap marks the option
 * and hands its position to the view model, whose activity target is then pushed through the
 * onboarding listener.
 */
package com.nortanix.android.planned.ui.onboarding.periodlength

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.ui.extensions.addLifecycleObserver
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.analytics.AnalyticsViewedEventLifecycleObserver
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.BaseOnboardingFragment
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class PeriodPredictabilityFragment: BaseOnboardingFragment() {

    override val titleRes: Int get() {
        return R.string.onboarding_do_you_get_your_period_regularly
    }

    private val viewModel: PeriodPredictabilityViewModel by viewModel()

    /**
     * This returns the shared options list, which the cellOptions observer refills in place.
     */
    override val optionItems: List<CellOptionView> get() {
        return options
    }

    override val optionClickListener: (Int) -> Unit get() {
        // selectOption runs first, so the tap is marked even when the view model finds no flag for
        // the position.
        return { position ->
            selectOption(position)
            viewModel.onOptionSelected(position)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addLifecycleObserver(this,
            AnalyticsViewedEventLifecycleObserver(
                AnalyticsEvent.viewPeriodRegularity()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModel()
        viewModel.loadOptions()

        // The indicator depends on tracking state: two points, both full, when the repository
        // reports period tracking, and three otherwise.
        setIndicatorState(
                pointCount = viewModel.getIndicatorStyle(),
                fillState = viewModel.getIndicatorFull()
        )
        setSecondaryText(R.string.onboarding_a_regular_period_means_same_number)
        setSecondaryVisibility(View.VISIBLE)
    }

    private fun observeViewModel() {
        viewModel.activityTarget.observe(viewLifecycleOwner, Observer {
            listener?.pushFragment(it)
        })

        viewModel.cellOptions.observe(viewLifecycleOwner, Observer {
            // Clearing before adding keeps the shared list equal to the latest emission, with no
            // leftover or duplicated options.
            options.clear()
            options.addAll(it)
            refreshOptions()
        })
    }
}
