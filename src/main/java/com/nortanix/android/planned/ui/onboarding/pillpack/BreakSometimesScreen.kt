/*
 * Shows the break-frequency onboarding question as a list of option rows supplied by
 * BreakSometimesViewModel, and sends taps back to that view model. When the fragment is created it
 * logs an analytics event. Once its view exists, it subscribes to the view model's row list and
 * navigation target, then asks the view model to load the rows. Any screen class the view model
 * later posts is pushed through the attached listener.
 */
package com.nortanix.android.planned.ui.onboarding.pillpack

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.BaseOnboardingFragment
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Screen asking how often the user takes a break.
 */
class BreakSometimesScreen : BaseOnboardingFragment() {

    private val viewModel by viewModel<BreakSometimesViewModel>()

    override val optionItems: List<CellOptionView>
        get() = options

    /**
     * Highlights the tapped row locally, then passes the same position to the view model.
     */
    override val optionClickListener: (Int) -> Unit
        get() = { index ->
            selectOption(index)
            viewModel.onOptionSelected(index)
        }

    override val titleRes: Int
        get() = R.string.onboarding_how_often_do_you_take_a_break

    /**
     * The event is sent from onCreate, so it fires once per fragment instance, not each time the
     * view is rebuilt.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AmplitudeTracker.trackEvent(AnalyticsEvent.onboardingBreakFrequency())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModel()
        viewModel.loadOptions()
    }

    private fun observeViewModel() {
        // Observers are bound to viewLifecycleOwner, so they are dropped when the view is
        // destroyed and added again on the next onViewCreated without stacking.
        viewModel.cellOptions.observe(viewLifecycleOwner, Observer { options ->
            setOptions(options)
        })

        // If no listener is attached, the posted screen is not shown.
        viewModel.activityTarget.observe(viewLifecycleOwner, Observer { activity ->
            listener?.pushFragment(activity)
        })
    }
}
