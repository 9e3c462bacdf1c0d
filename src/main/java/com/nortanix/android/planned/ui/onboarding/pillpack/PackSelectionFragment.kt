/*
 * Lets the user pick which pack they are on from indicator items supplied by
 * PackSelectionViewModel. A viewed event is tracked on creation. Once the view exists, the
 * fragment subscribes to options and nextScreen, then asks the view model to load options. A tap
 * shows the tapped count and saves it as the pack number. The view model then posts the next
 * fragment, which is pushed through listener.
 */
package com.nortanix.android.planned.ui.onboarding.pillpack

import android.os.Bundle
import android.view.View
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.ui.view.onboarding.BaseOnboardingFragment
import com.nortanix.android.planned.ui.view.onboarding.PageIndicatorAdapter
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Shows the pack numbers offered by [PackSelectionViewModel]; selecting one saves it
 * and moves on to the next onboarding step.
 */
class PackSelectionFragment : BaseOnboardingFragment() {

    /**
     * Koin scopes this view model to the fragment, so the pill snapshot it holds outlives view
     * recreation.
     */
    private val viewModel: PackSelectionViewModel by viewModel()

    override val titleResId: Int
        get() = R.string.onboarding_which_pack_are_you_taking_now

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tracked directly in onCreate, so it is sent once per fragment instance, not per view.
        AmplitudeTracker.trackEvent(AnalyticsEvent.viewPillCurrentPack())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        viewModel.loadOptions()
    }

    private fun observeViewModel() {
        // viewLifecycleOwner ties both observers to the view, so they are dropped when it is
        // destroyed.
        viewModel.getOptions().observe(viewLifecycleOwner) { items ->
            setItems(items)
        }
        viewModel.getNextScreen().observe(viewLifecycleOwner) { nextScreen ->
            showNextScreen(nextScreen)
        }
    }

    private fun showNextScreen(nextScreen: Class<*>) {
        listener?.pushFragment(nextScreen)
    }

    /**
     * Left empty on purpose; items arrive through setItems from the options observer.
     */
    override fun addContentItems() {
        // Items will come from ViewModel
    }

    /**
     * The getter builds a new listener object on each read.
     */
    override val itemClickListener: PageIndicatorAdapter.OnItemClickListener get() {
        return object : PageIndicatorAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, count: Int) {
                // The adapter's count value, not the position, is what gets stored as the pack
                // number.
                showCount(count)
                viewModel.savePackNumber(count)
            }
        }
    }
}
