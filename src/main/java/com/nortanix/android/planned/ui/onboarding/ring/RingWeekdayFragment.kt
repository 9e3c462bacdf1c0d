/*
 * Asks on which weekday the ring is changed, with the options supplied by RingDayViewModel. The
 * view model is observed before the options are requested, so the loaded list reaches the
 * observer. A tap marks the option on this screen and reports it to the view model, whose
 * activityTarget value is pushed as the next fragment.
 */
package com.nortanix.android.planned.ui.onboarding.ring

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.BaseOnboardingFragment
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class RingWeekdayFragment : BaseOnboardingFragment() {
    private val viewModel: RingDayViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AmplitudeTracker.instance.trackEvent(AnalyticsEvent.viewRingDayOfWeek())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        viewModel.loadDayOptions()
    }

    @get:StringRes
    override val titleRes get() = R.string.onboarding_on_which_day_do_you_change_your_ring

    override val optionItems: List<CellOptionView> get() {
        return options
    }

    override val optionClickListener: (Int) -> Unit get() {
        return {
            // selectOption marks the tapped row at once, without waiting for any LiveData update.
            selectOption(it)
            viewModel.onDaySelected(it)
        }
    }

    private fun observeViewModel() {
        viewModel.activityTarget.observe(viewLifecycleOwner) {
            listener?.pushFragment(it)
        }
        viewModel.cellOptions.observe(viewLifecycleOwner) {
            // The shared options list is refilled in place rather than reassigned, and
            // refreshOptions then redraws from it.
            options.clear()
            options.addAll(it)
            refreshOptions()
        }
    }
}
