/*
 * Presents the break-for-period question as an option list driven by BreakScheduleViewModel. The
 * view model fills cellOptions, which go to setOptions. A tap marks the row and passes its
 * position to saveBreakSchedule. That call stores the answer and posts a fragment class on
 * activityTarget, which is pushed through listener.
 */
package com.nortanix.android.planned.ui.onboarding.pillpack

import android.os.Bundle
import android.view.View
import app.ui.extensions.addLifecycleObserver
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.analytics.AnalyticsViewedEventLifecycleObserver
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.BaseOptionListFragment
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Asks whether the user takes a break for period (Do you take a break to get your period?).
 *
 * Flow:
 * 1) User answers Yes/No/Sometimes
 * 2) Navigation occurs based on answer
 */
open class BreakPeriodFragment : BaseOptionListFragment() {

    /**
     * Koin scopes this view model to the fragment, so loaded options and a posted target survive
     * configuration changes.
     */
    private val viewModel: BreakScheduleViewModel by viewModel()

    override val titleRes: Int = R.string.onboarding_do_you_take_a_break_to_get_period

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate rather than onViewCreated, so it is added once per fragment
        // instance and not again for each recreated view.
        addLifecycleObserver(this, AnalyticsViewedEventLifecycleObserver(AnalyticsEvent.viewPillCustomContinuousBreak()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        viewModel.loadScheduleOptions()
    }

    private fun observeViewModel() {
        // Both observers use viewLifecycleOwner, so they are removed with the view and are not
        // stacked when the view is recreated.
        viewModel.cellOptions.observe(viewLifecycleOwner) { options ->
            setOptions(options)
        }
        viewModel.activityTarget.observe(viewLifecycleOwner) { nextScreen ->
            showNextScreen(nextScreen)
        }
    }

    private fun showNextScreen(nextScreen: Class<*>) {
        // With no listener attached the navigation request is dropped without error.
        listener?.pushFragment(nextScreen)
    }

    override val optionItems: List<CellOptionView> get() {
        // Options loaded in ViewModel.loadScheduleOptions()
        return options
    }

    /**
     * The tapped position is passed unchanged as the option number, so it must match the order in
     * which loadScheduleOptions built the list.
     */
    override val optionClickListener: (Int) -> Unit = { position ->
        selectOption(position)
        viewModel.saveBreakSchedule(position)
    }
}
