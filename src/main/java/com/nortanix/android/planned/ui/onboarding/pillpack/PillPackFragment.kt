/*
 * Collects where the user is in the pill pack. Option 0 opens a week picker and option 1 a
 * pill-count picker bounded by maxActiveDays. Each pick goes to
 * PillWeekDayViewModel.applySelection with the cell index, then through validation. The view model
 * publishes options, the Next state through periodQuestionFlag, an optional hint and a navigation
 * target. The primary button checks for an earlier start date and, if found, asks for confirmation
 * and deletes old onboardings first; both paths then call checkMethodSwitch followed by savePill.
 */
package com.nortanix.android.planned.ui.onboarding.pillpack

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.base.ConfirmationDialog
import app.ui.extensions.addLifecycleObserver
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.analytics.AnalyticsViewedEventLifecycleObserver
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.BaseOnboardingFragment
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import com.nortanix.android.planned.ui.view.picker.PickerDialogBuilder
import com.spotontracker.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

open class PillPackFragment : BaseOnboardingFragment() {
    private val viewModel: PillWeekDayViewModel by viewModel()

    // constructs pill count picker dialog
    private val dialogBuilder: PickerDialogBuilder by inject()

    // constructs day picker dialog
    private val dayDialogBuilder: PickerDialogBuilder by inject()

    override val titleRes: Int
        get() = R.string.onboarding_which_day_is_it_in_your_pill_pack

    override val optionItems: List<CellOptionView>
        get() = options

    /**
     * Indices follow cell order: 0 is the week cell and 1 the pill-count cell. Other indices do
     * nothing.
     */
    override val optionClickListener: Function1<Int, Unit>
        get() = {
            if (it == 0) {
                showDayDialog()
            } else if (it == 1) {
                showPillCountDialog()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The viewed event is sent through a lifecycle observer attached to this fragment rather
        // than tracked directly.
        addLifecycleObserver(AnalyticsViewedEventLifecycleObserver(AnalyticsEvent.viewPillDayInPillPack()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPrimaryVisibility(View.VISIBLE)
        buttonClickListener = createMethodSwitchListener()
        observeViewModel()
        // Observers are registered before loadOptions so its first published values are rendered.
        viewModel.loadOptions()
    }

    /**
     * Shows hint text under options
     * @param message to be displayed under pill pack options
     */
    private fun onPillCountChanged(message: Int?) {
        // Null or 0 both hide the hint, so 0 is treated as no string resource.
        if (message != null && message != 0) {
            setSecondaryText(message)
            setSecondaryVisibility(View.VISIBLE)
        } else {
            setSecondaryVisibility(View.GONE)
        }
    }

    private fun observeViewModel() {
        viewModel.cellOptions.observe(this.viewLifecycleOwner, Observer { setOptions(it) })
        // Next is enabled exactly when the view model's flag is true.
        viewModel.periodQuestionFlag.observe(this.viewLifecycleOwner, Observer { setNextEnabled(it) })
        viewModel.activityTarget.observe(this.viewLifecycleOwner, Observer { listener?.pushFragment(it) })
        viewModel.messageLiveData.observe(this.viewLifecycleOwner, Observer { onPillCountChanged(it) })
    }

    private fun createMethodSwitchListener(): View.OnClickListener = View.OnClickListener {
        // When an earlier start date exists but the context is gone, nothing is saved.
        viewModel.checkIsPriorStartDate(viewModel.startDate, object : FentaViaViewModel.StartDateListener {
            override fun onPriorStartDate(hasPrior: Boolean) {
                if (hasPrior) {
                    context?.let {
                        AmplitudeTracker.trackEvent(AnalyticsEvent.viewWarning("Method Switch"))
                        // The delete, switch check and save run only if the user confirms the
                        // dialog.
                        ConfirmationDialog(it).showReplaceBcMethod {
                            viewModel.deleteOldOnboardings()
                            viewModel.checkMethodSwitch()
                            viewModel.savePill()
                        }
                    }
                } else {
                    viewModel.checkMethodSwitch()
                    viewModel.savePill()
                }
            }
        })
    }

    private fun showPillCountDialog() {
        // The count picker spans 1 to maxActiveDays with nothing preselected. Index 1 in
        // applySelection targets the pill-count cell.
        dialogBuilder.buildDialog(requireContext(), 1, viewModel.maxActiveDays, null, DialogInterface.OnClickListener { _, count ->
            viewModel.applySelection(count, 1)
            viewModel.validateSelection()
        })
            .create()
            .show()
    }

    private fun showDayDialog() {
        // Preselects the previously chosen week when there is one, so reopening the picker starts
        // from it.
        viewModel.selectedWeek?.let { dayDialogBuilder.setSelectedValue(it) }
        dayDialogBuilder.buildDialog(requireContext(), 1, viewModel.weekCount, null, DialogInterface.OnClickListener { _, week ->
            viewModel.applySelection(week, 0)
            // Runs after applySelection and before validateSelection, so validation sees the state
            // after stale values are cleared.
            viewModel.clearInvalidSelection()
            viewModel.validateSelection()
        })
            .create()
            .show()
    }
}
