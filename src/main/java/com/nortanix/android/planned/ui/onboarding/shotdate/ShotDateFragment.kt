/*
 * Drives the onboarding step that asks when the last shot was given. Tapping the date cell opens a
 * date picker bounded by the view model's date range. A picked date is stored in the view model
 * and written into the first option cell, and the primary button runs the save flow. Otherwise the
 * fragment only reacts to view model LiveData: new cell options replace the list, an
 * ENABLE_NEXT_BUTTON state turns Next on, an activity target is pushed as the next fragment, and a
 * navigation target finishes onboarding. Observers are tied to the view lifecycle, so they stop
 * when the view is destroyed.
 */
package com.nortanix.android.planned.ui.onboarding.shotdate

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.base.ConfirmationDialog
import app.ui.extensions.addLifecycleObserver
import app.util.date.DateFormats
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.analytics.AnalyticsViewedEventLifecycleObserver
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.BaseOnboardingFragment
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import com.nortanix.android.planned.ui.view.calendar.CalendarMonthList
import com.nortanix.android.planned.ui.view.onboarding.IndicatorCustomView
import com.spotontracker.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Date

class ShotDateFragment : BaseOnboardingFragment() {
    private val shotViewModel: ShotDateViewModel by viewModel()

    private val datePickerHelper by inject<CalendarMonthList>()

    /**
     * Rebuilt on each read, and the tapped position is not used. Nothing happens when the fragment
     * has no activity or the date range has no value yet.
     */
    override val optionClickListener: (position: Int) -> Unit
        get() = {
            activity?.let {
                shotViewModel.getDateRange().value?.let { dateRange ->
                    val datePickerDialog = datePickerHelper.createTodayDatePicker(it, createDateListener())
                    // The range pair's first value is the earliest allowed day and its second is
                    // today, so the picker cannot go before the range start or past the present
                    // moment.
                    datePickerDialog.datePicker.minDate = dateRange.first.time
                    datePickerDialog.datePicker.maxDate = dateRange.second.time
                    // Blocking descendant focus keeps the picker's inner fields from taking focus,
                    // so the date is picked through the calendar controls rather than typed.
                    datePickerDialog.datePicker.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS

                    datePickerDialog.show()
                }
            }
        }

    override val optionItems: List<CellOptionView>
        get() = options

    override val titleRes: Int
        get() = R.string.onboarding_when_did_you_get_your_shot

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, so the viewed event follows the fragment lifecycle rather than
        // the view's.
        addLifecycleObserver(AnalyticsViewedEventLifecycleObserver(AnalyticsEvent.viewShotDate()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Next is disabled before the observers attach. When observing starts, LiveData replays
        // any stored ENABLE_NEXT_BUTTON state, which can turn Next back on.
        setNextEnabled(false)
        observeViewModel()
        setupView()
    }

    private fun observeViewModel() {
        shotViewModel.activityTarget.observe(viewLifecycleOwner, Observer {
            listener?.pushFragment(it)
        })

        shotViewModel.cellOptions.observe(viewLifecycleOwner, Observer {
            setOptions(it)
        })

        shotViewModel.navigationTarget.observe(viewLifecycleOwner, Observer { finishOnboarding() })

        shotViewModel.stateLiveData.observe(viewLifecycleOwner, Observer { this.handleNextButtonEvent(it) })
    }

    /**
     * Only ENABLE_NEXT_BUTTON is acted on. Any other action, or null, leaves the button unchanged,
     * so this handler never disables it.
     */
    private fun handleNextButtonEvent(action: FentaViaViewModel.OnboardingAction?) {
        if (action === FentaViaViewModel.OnboardingAction.ENABLE_NEXT_BUTTON) {
            setNextEnabled(true)
        }
    }

    private fun setupView() {
        setIndicatorState(IndicatorCustomView.PointCount.THREE_POINTS, IndicatorCustomView.FillState.TWO_FULL)
        setPrimaryVisibility(View.VISIBLE)
        // Replaces the primary button's click handling with the save flow below.
        buttonClickListener = createClickListener()
    }

    /**
     * A new listener is made for each dialog. The date goes to the view model first, which enables
     * Next, and the cell text then uses the same US pattern that refreshDateCell uses.
     */
    private fun createDateListener(): CalendarMonthList.DateSelectedListener {
        return object : CalendarMonthList.DateSelectedListener {
            override fun onDateSelected(date: Date) {
               shotViewModel.setShotDate(date)
                setDateCellText(DateFormats.format(date, DateFormats.usDatePattern))
            }
        }
    }

    private fun createClickListener(): View.OnClickListener {
        return View.OnClickListener { v: View? ->
            shotViewModel.checkIsPriorStartDate(shotViewModel.currentShot.shotDate , object : FentaViaViewModel.StartDateListener {
                override fun onPriorStartDate(hasPriorStartDate: Boolean) {
                    // When one exists, a warning is tracked and the user is asked to confirm
                    // replacing the method. Only the confirm callback deletes old onboardings,
                    // then checks the method switch, then saves the date.
                    if (hasPriorStartDate) {
                        context?.let {
                            AmplitudeTracker.trackEvent(AnalyticsEvent.viewWarning("Method Switch"))
                            ConfirmationDialog(it).showReplaceBcMethod {
                                shotViewModel.deleteOldOnboardings()
                                shotViewModel.checkMethodSwitch()
                                shotViewModel.saveShotDate()
                            }
                        }
                    } else {
                        // With no prior start date, the same check-then-save order runs and
                        // nothing is deleted.
                        shotViewModel.checkMethodSwitch()
                        shotViewModel.saveShotDate()
                    }
                }
            })
        }
    }

     /**
      * Guarded because the options list can be empty before the view model first emits. Index 0 is
      * the single date cell.
      */
     private fun setDateCellText(dateText: String) {
         if (options.isEmpty() ==false) {
             options[0].text = dateText
             refreshOptions()
         }
     }
}
