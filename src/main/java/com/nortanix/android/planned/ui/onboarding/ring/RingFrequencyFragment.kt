/*
 * Shows the question of how often the ring is changed as a list of options and forwards each tap
 * to RingFrequencyViewModel. When the view is created, it subscribes to the view model's option
 * list and navigation target and then asks it to load the options. Incoming options replace the
 * base fragment's list, and a target class is pushed as the next fragment through the listener. A
 * viewed analytics event is tied to the fragment lifecycle in onCreate.
 */
package com.nortanix.android.planned.ui.onboarding.ring

import android.os.Bundle
import android.view.View
import app.ui.extensions.addLifecycleObserver
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.analytics.AnalyticsViewedEventLifecycleObserver
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.BaseOnboardingFragment
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class RingFrequencyFragment : BaseOnboardingFragment() {

    private val viewModel: RingFrequencyViewModel by viewModel()

    override val titleRes get() = R.string.onboarding_how_often_do_you_change_your_ring

    /**
     * The getter builds a new lambda on each access; the row is marked selected before the view
     * model decides where to go.
     */
    override val optionClickListener: (Int) -> Unit
        get() = { index ->
            selectOption(index)
            viewModel.onFrequencySelected(index)
        }

    override val optionItems: List<CellOptionView>
        get() = options

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addLifecycleObserver(AnalyticsViewedEventLifecycleObserver(AnalyticsEvent.viewRingSchedule()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        // Runs every time the view is created, so the list is rebuilt when the fragment comes back
        // from the back stack.
        viewModel.loadFrequencyOptions()
    }

    private fun observeViewModel() {
        viewModel.activityTarget.observe(viewLifecycleOwner) { target -> onNavigate(target) }
        viewModel.cellOptions.observe(viewLifecycleOwner) { options -> onOptionsChanged(options) }
    }

    private fun onNavigate(target: Class<*>) {
        // listener is nullable; with no listener attached, the navigation request is dropped.
        listener?.pushFragment(target)
    }

    private fun onOptionsChanged(options: List<CellOptionView>) {
        // Clearing before adding replaces the list, so a reload does not show each frequency
        // twice.
        this.options.clear()
        this.options.addAll(options)
        refreshOptions()
    }
}
