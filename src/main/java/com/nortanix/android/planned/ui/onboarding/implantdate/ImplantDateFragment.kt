/*
 * Runs the onboarding step that asks when the implant was put in. It turns the view model's two
 * option cells into a month/year date picker and a day-of-month picker. Each pick goes to
 * ImplantDateViewModel, whose LiveData streams send back the cell labels, the Next button state
 * and the navigation targets. On Next, the view model compares the date with an earlier start
 * date. A prior date makes the user confirm replacing the method before anything is saved.
 */
package com.nortanix.android.planned.ui.onboarding.implantdate

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import app.base.ConfirmationDialog
import app.ui.extensions.addLifecycleObserver
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.analytics.AnalyticsViewedEventLifecycleObserver
import com.nortanix.android.planned.ui.onboarding.BaseOnboardingFragment
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import com.nortanix.android.planned.ui.view.calendar.CalendarMonthList
import com.nortanix.android.planned.ui.view.onboarding.IndicatorCustomView
import com.nortanix.android.planned.ui.view.picker.PickerDialogBuilder
import com.spotontracker.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Date

class ImplantDateFragment : BaseOnboardingFragment() {

    private val datePickerHelper by inject<CalendarMonthList>()
    private val viewModel by viewModel<ImplantDateViewModel>()
    private val dialogHelper by inject<PickerDialogBuilder>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs in onCreate, which happens once per fragment instance, so the viewed-event
        // observer is not added again each time the view is recreated.
        addLifecycleObserver(AnalyticsViewedEventLifecycleObserver(AnalyticsEvent.viewImplantDate()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers bind to viewLifecycleOwner, so registering here once per view ties them to
        // the current view.
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Disable the next button until a month is selected
        setNextEnabled(viewModel.periodQuestionFlag.value ?: false)
        // The indicator, buttons and Next listener are applied again on every resume, so coming
        // back to this step restores them.
        setIndicatorState(IndicatorCustomView.PointCount.THREE_POINTS, IndicatorCustomView.FillState.TWO_FULL)
        setPrimaryVisibility(View.VISIBLE)
        setSecondaryVisibility(View.VISIBLE)
        setSecondaryText(R.string.onboarding_if_no_worries_if)
        buttonClickListener = createNextClickListener()
    }

    override val titleRes = R.string.onboarding_when_did_you_get_your_implant

    override val optionItems = options

    /**
     * The indexes follow the order of the cells that the view model's setOptions builds: 0 is the
     * month/year cell and 1 is the day cell.
     */
    override val optionClickListener: (Int) -> Unit = {
        when (it) {
            0 -> showDatePickerDialog()
            1 -> refreshDayPicker()
        }
    }

    private fun refreshDayPicker() {
        // updateDayRange sets dayOptions synchronously, so the value read next is already the new
        // day count. With no month chosen, that count is 1.
        viewModel.updateDayRange()
        viewModel.dayOptions.value?.let {
            showDayDialog(it)
        }
    }

    private fun observeViewModel() = with(viewModel) {
        activityTarget.observe(viewLifecycleOwner) {
            listener?.pushFragment(it)
        }
        cellOptions.observe(viewLifecycleOwner) {
            setOptions(it)
        }
        periodQuestionFlag.observe(viewLifecycleOwner) {
            setNextEnabled(it)
        }
        // Any emitted value ends onboarding, and the value itself is ignored.
        navigationTarget.observe(viewLifecycleOwner) {
            finishOnboarding()
        }
    }

    private fun createNextClickListener(): View.OnClickListener = View.OnClickListener {
        // The result comes back through this callback. Both branches run checkMethodSwitch before
        // saveAndNavigate, and the confirm path first deletes the old onboardings.
        viewModel.checkIsPriorStartDate(viewModel.implantDate, object : FentaViaViewModel.StartDateListener {
            override fun onPriorStartDate(isPrior: Boolean) {
                with(viewModel) {
                    if (isPrior) {
                        // With no context attached, no dialog is shown, so nothing is saved on
                        // that click.
                        context?.let {
                            AmplitudeTracker.trackEvent(AnalyticsEvent.viewWarning("Method Switch"))
                            ConfirmationDialog(it).showReplaceBcMethod {
                                viewModel.deleteOldOnboardings()
                                checkMethodSwitch()
                                saveAndNavigate()
                            }
                        }
                    } else {
                        checkMethodSwitch()
                        saveAndNavigate()
                    }
                }
            }
        })
    }

    private fun showDatePickerDialog() {
        activity?.let { activity ->
            viewModel.dateRange.value?.let {
                val dialog = datePickerHelper.createTodayMonthPicker(activity, object : CalendarMonthList.DateSelectedListener {
                    override fun onDateSelected(date: Date) {
                        viewModel.setSelectedMonth(date)
                    }
                })
                // The picker is bounded from Implant.DURATION_YEARS years back up to the moment
                // the view model was created.
                dialog.datePicker.minDate = it.first.time
                dialog.datePicker.maxDate = it.second.time
                // This keeps the picker's child fields from taking focus, so they can't be typed
                // into.
                dialog.datePicker.descendantFocusability = DatePicker.FOCUS_BLOCK_DESCENDANTS
                dialog.show()
            }

        }

    }

    /**
     * Shows the day-of-month picker and stores the chosen day.
     */
    private fun showDayDialog(days: Int) {

        context?.let {
            // Whatever the builder reports as i is stored unchanged as the day of month. The
            // labels then refresh through cellOptions.
            dialogHelper.buildDialog(it, 1, days, null, DialogInterface.OnClickListener { dialogInterface, i ->
                dialogInterface.dismiss()
                viewModel.setDayOfMonth(i)
            }).create().show()
        }

    }

}
