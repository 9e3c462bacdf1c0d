/*
 * Onboarding screen asking which of three patches is worn now, shown as page-indicator items
 * numbered 1 to 3. A tap shows the count for that position. It then asks the view model whether
 * the date computed for the position comes before an existing start date, and saves the choice
 * either at once or after a confirmation. WearingPatchViewModel announces the next screen on
 * activityTarget, and the fragment pushes it through listener.
 */
package com.nortanix.android.planned.ui.onboarding.patch

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.base.ConfirmationDialog
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import com.nortanix.android.planned.ui.view.onboarding.BaseOnboardingFragment
import com.nortanix.android.planned.ui.view.onboarding.PageIndicatorAdapter
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class WearingPatchFragment : BaseOnboardingFragment() {

  private val viewModel: WearingPatchViewModel by viewModel()

  override val titleResId: Int
    get() = R.string.onboarding_which_patch_are_you_wearing_now

  override val itemClickListener: PageIndicatorAdapter.OnItemClickListener
    get() = object : PageIndicatorAdapter.OnItemClickListener {
      override fun onItemClick(index: Int, position: Int) {
        showCount(position)
        viewModel.checkIsPriorStartDate(viewModel.dateForWeek(position), object : FentaViaViewModel.StartDateListener {
          override fun onPriorStartDate(shouldPrompt: Boolean) {
            // When a prompt is needed, the save happens only if the user confirms the replace
            // dialog, and old onboardings are deleted before checkMethodSwitch and the save run.
            // With no context, nothing is tracked, shown or saved.
            if (shouldPrompt) {
              context?.let {
                AmplitudeTracker.trackEvent(AnalyticsEvent.viewWarning("Method Switch"))
                ConfirmationDialog(it).showReplaceBcMethod {
                  viewModel.deleteOldOnboardings()
                  viewModel.checkMethodSwitch()
                  viewModel.saveWearingPatch(position)
                }
              }
            } else {
              // With no earlier start date, these are the same steps as the confirmed path, with
              // no deletion.
              viewModel.checkMethodSwitch()
              viewModel.saveWearingPatch(position)
            }
          }
        })
      }
    }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    AmplitudeTracker.trackEvent(AnalyticsEvent.viewPatchCurrentNumber())
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    observeViewModel()
  }

  override fun addContentItems() {
    items += (1..3).map { PageIndicatorAdapter.Item(it) }
  }

  private fun observeViewModel() {
    viewModel.run {
      activityTarget.observe(viewLifecycleOwner, Observer { listener?.pushFragment(it) })
    }
  }
}
