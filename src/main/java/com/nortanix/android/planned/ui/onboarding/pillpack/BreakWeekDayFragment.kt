/*
 * Pager screen that lists break days 1 to 7, shows the tapped day and hands it to
 * BreakWeekViewModel, whose navigation target is pushed through the onboarding listener. The base
 * class collects the pager items through addContentItems and reads the title and click listener
 * from the overrides here.
 */
package com.nortanix.android.planned.ui.onboarding.pillpack

import android.os.Bundle
import android.view.View
import com.nortanix.android.planned.ui.view.onboarding.BaseOnboardingPagerFragment
import com.nortanix.android.planned.ui.view.onboarding.PageIndicatorAdapter
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Asks which day of the break week it is, offering days 1 through 7.
 */
class BreakWeekDayFragment : BaseOnboardingPagerFragment() {

    private val viewModel: BreakWeekViewModel by viewModel()

    override val titleResId: Int = R.string.which_day_is_it_in_your_break_week

    /**
     * A new listener object is built on each read of this property.
     */
    override val itemClickListener: PageIndicatorAdapter.OnItemClickListener
        get() = object : PageIndicatorAdapter.OnItemClickListener {
            // The day value, not the position, is saved; both come from the tapped item.
            override fun onItemClick(position: Int, day: Int) {
                showCount(day)
                viewModel.saveBreakDay(day)
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing is tied to the view's lifecycle, so a new view that observes again is handed
        // the latest target LiveData holds.
        observeViewModel()
    }

    /**
     * One item is appended per day, and its value comes back as day in onItemClick.
     */
    override fun addContentItems() {
        (1..7).forEach {
            items.add(PageIndicatorAdapter.Item(it))
        }
    }

    private fun observeViewModel() {
        viewModel.getNavigationTarget().observe(viewLifecycleOwner) {
            // listener can be null; when it is not set, the target is dropped without navigating.
            listener?.pushFragment(it)
        }
    }
}
