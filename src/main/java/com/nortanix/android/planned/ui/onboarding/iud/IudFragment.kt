/*
 * Runs the onboarding step that asks when the IUD was put in. Row 0 of the option list opens a
 * calendar picker limited to the view model's date range, and row 1 opens a single-choice dialog
 * of days. Choices go into IudDateViewModel, whose LiveData supply the rows, a flag that turns
 * Next on, and navigation targets. Next stays disabled until that flag is true. On Next, the view
 * model checks the implanted date against an existing start date. If that date is earlier, a
 * confirmation dialog comes before any old onboarding data is deleted.
 */
package com.nortanix.android.planned.ui.onboarding.iud

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.base.ConfirmationDialog
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.BaseOnboardingFragment
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import com.nortanix.android.planned.ui.view.calendar.CalendarMonthList
import com.nortanix.android.planned.ui.view.onboarding.IndicatorCustomView
import com.nortanix.android.planned.ui.view.picker.PickerDialogBuilder
import com.spotontracker.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Date

class IudFragment : BaseOnboardingFragment() {

    /**
     * Fragment-scoped view model that holds the chosen implanted date and every LiveData observed
     * below.
     */
    private val viewModel: IudDateViewModel by viewModel()
    private val datePickerHelper: CalendarMonthList by inject()
    private val optionDialogFactory: PickerDialogBuilder by inject()

    /**
     * Returns the list held by the base class, which setOptions refills whenever cellOptions
     * emits.
     */
    override val optionItems: List<CellOptionView> get() {
        return options
    }

    // position 0 opens the date picker, position 1 opens the option dialog
    override val optionClickListener: (Int) -> Unit = { position: Int ->
        when (position) {
            0 -> showDatePicker()
            1 -> showSelectedOptionDialog()
        }
    }

    override val titleRes: Int get() {
        return R.string.onboarding_when_did_you_have_your_iud_put_in
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // onToggleChanged passes periodQuestionFlag straight to setNextEnabled, so Next only turns
        // on once that flag emits true.
        setNextEnabled(false)
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the indicator, secondary text and Next listener are set again
        // each time the screen becomes visible, not only when its view is created.
        setIndicatorState(IndicatorCustomView.PointCount.THREE_POINTS, IndicatorCustomView.FillState.TWO_FULL)
        setPrimaryVisibility(View.VISIBLE)
        setSecondaryVisibility(View.VISIBLE)
        setSecondaryText(R.string.onboarding_no_worries_if)
        buttonClickListener = createNextClickListener()
    }

    private fun observeViewModel() {
        // actions
        viewModel.activityTarget.observe(viewLifecycleOwner, Observer(::onNavigationTargetChanged))
        // The observers are tied to viewLifecycleOwner, so they detach when the view is destroyed
        // and are registered again on the next onViewCreated.
        viewModel.cellOptions.observe(viewLifecycleOwner, Observer(::onOptionsChanged))
        viewModel.periodQuestionFlag.observe(viewLifecycleOwner, Observer(::onToggleChanged))
        viewModel.navigationTarget.observe(viewLifecycleOwner, Observer(::onRefreshRequested))
    }

    private fun onNavigationTargetChanged(target: Class<*>) {
        // If no listener is attached, the target is not pushed.
        listener?.pushFragment(target)
    }

    private fun onOptionsChanged(options: List<CellOptionView>) {
        setOptions(options)
    }

    private fun onToggleChanged(toggleSelected: Boolean) {
        setNextEnabled(toggleSelected)
    }

    private fun onRefreshRequested(target: Class<*>) {
        finishOnboarding()
    }

    private fun createNextClickListener(): View.OnClickListener {
        return View.OnClickListener {
            // Checks the date last stored through setImplantedDate, and the answer comes back
            // asynchronously through StartDateListener.
            viewModel.checkIsPriorStartDate(viewModel.iud.implantedDate, object : FentaViaViewModel.StartDateListener {
                override fun onPriorStartDate(isInThePast: Boolean) {
                    if (isInThePast) {
                        context?.let {
                            // The warning event is only tracked when a context exists to show the
                            // dialog.
                            AmplitudeTracker.instance.trackEvent(AnalyticsEvent.viewWarning("Method Switch"))
                            // The confirm lambda runs deleteOldOnboardings first, then the same
                            // checkMethodSwitch and prepareDatePicker pair as the else branch.
                            ConfirmationDialog(it).showReplaceBcMethod {
                                viewModel.deleteOldOnboardings()
                                viewModel.checkMethodSwitch()
                                viewModel.prepareDatePicker()
                            }
                        }
                    } else {
                        viewModel.checkMethodSwitch()
                        viewModel.prepareDatePicker()
                    }
                }
            })
        }
    }

    private fun showSelectedOptionDialog() {
        // updateDays runs before getSelectedDay is read, so the dialog opens on the current day
        // index. If that value is null, no dialog is shown.
        viewModel.updateDays()
        viewModel.getSelectedDay().value?.let {
            showOptionDialog(it)
        }
    }
    private fun showDatePicker() {
        val act = activity
        if (act != null) {
            // If the view model has not yet published a date range, no picker is shown.
            val range = viewModel.getDateRange().value
            range?.let { dateRange ->
                val dialog = datePickerHelper.createTodayMonthPicker(act, object : CalendarMonthList.DateSelectedListener {
                    override fun onDateSelected(date: Date) {
                        // Date was just selected from the calendar
                        viewModel.setImplantedDate(date)
                    }
                })
                val minDate = dateRange.first
                val maxDate = dateRange.second
                // DatePicker bounds take epoch milliseconds, so the range's first and second Dates
                // are converted through time.
                dialog.datePicker.minDate = minDate.time
                dialog.datePicker.maxDate = maxDate.time
                // Blocks focus for the picker's child views, so its fields cannot take focus for
                // typed input.
                dialog.datePicker.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                dialog.show()
            }
        }
    }

    private fun showOptionDialog(position: Int) {
        context?.let {
            // Passes the day index read from getSelectedDay. The index the user picks is handled
            // by onOptionSelected.
            optionDialogFactory.buildDialog(it, 1, position, null, DialogInterface.OnClickListener { dialog, pos ->
                onOptionSelected(dialog, pos)
            }).create().show()
        }
    }

    private fun onOptionSelected(dialog: DialogInterface, position: Int) {
        // Dismissed before selectDay, so the dialog closes whatever the view model then emits.
        dialog.dismiss()
        viewModel.selectDay(position)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tracked in onCreate, so the view event is logged once per fragment instance, not each
        // time the view is rebuilt.
        AmplitudeTracker.instance.trackEvent(AnalyticsEvent.viewIudDate())
    }
}
