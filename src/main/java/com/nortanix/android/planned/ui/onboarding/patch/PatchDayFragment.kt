/*
 * Onboarding screen that asks which weekday the patch goes on and passes each tap to
 * PatchScheduleViewModel. Each cellOptions emission replaces the local option list and redraws it.
 * A tap marks the option here, then the view model saves the day and publishes the next screen on
 * activityTarget. This fragment pushes that screen through listener, and nothing is pushed while
 * listener is null.
 */
package com.nortanix.android.planned.ui.onboarding.patch

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.BaseOnboardingFragment
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class PatchDayFragment : BaseOnboardingFragment() {

  private val viewModel: PatchScheduleViewModel by viewModel()

  override val optionItems: List<CellOptionView>
    get() = options

  override val titleRes: Int
    get() = R.string.onboarding_usually_put_your_patch

  override val optionClickListener: (Int) -> Unit
    get() = { index ->
      selectOption(index)
      viewModel.selectDay(index)
    }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    AmplitudeTracker.trackEvent(AnalyticsEvent.viewPatchSchedule())
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    observeViewModel()
    viewModel.loadDayOptions()
  }

  private fun observeViewModel() {
    viewModel.run {
      activityTarget.observe(viewLifecycleOwner, Observer { listener?.pushFragment(it) })
      cellOptions.observe(viewLifecycleOwner, Observer {
        // Clearing first keeps a repeated emission, such as a second loadDayOptions call, from
        // appending another set of seven days.
        options.clear()
        options.addAll(it)
        refreshOptions()
      })
    }
  }
}
