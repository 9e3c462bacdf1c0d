/*
 * Asks when the ring now being worn was placed. A tap on the option opens a date picker limited to
 * the view model's date range, and the picked date goes to setPlacedDate, which refreshes the
 * option and the Continue state. Continue first asks checkIsPriorStartDate about the placed date.
 * A true answer shows a confirmation dialog that deletes old onboardings before the method-switch
 * check and the save, and otherwise those two steps run directly. After saving, the view model
 * either pushes a fragment or names an activity to open.
 */
package com.nortanix.android.planned.ui.onboarding.ring

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import app.base.ConfirmationDialog
import app.ui.extensions.addLifecycleObserver
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.analytics.AnalyticsViewedEventLifecycleObserver
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.BaseOnboardingFragment
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import com.nortanix.android.planned.ui.view.calendar.CalendarMonthList
import com.spotontracker.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Date

class RingPlacedDateFragment : BaseOnboardingFragment() {
    private val viewModel: RingPlacedDateViewModel by viewModel()
    private val datePickerBuilder: CalendarMonthList by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addLifecycleObserver(this, AnalyticsViewedEventLifecycleObserver((AnalyticsEvent.viewCurrentRingDate())))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPrimaryVisibility(View.VISIBLE)
        // Continue stays disabled until hasDate gets its first value, which only happens once
        // showCurrentDate runs below.
        setNextEnabled(false)
        observeViewModel()
        viewModel.showCurrentDate()
        buttonClickListener = createContinueClickListener()
    }

    @get:StringRes
    override val titleRes get() = R.string.onboarding_when_did_you_put_the_ring_you_are_wearing

    override val optionItems: List<CellOptionView> get() {
        return options
    }

    override val optionClickListener: (Int) -> Unit get() {
        return {
            context?.run { showDatePicker(this) }
        }
    }

    private fun observeViewModel() {
        viewModel.activityTarget.observe(viewLifecycleOwner) {
            listener?.pushFragment(it)
        }
        // The hosting activity is finished right after the launch, so pressing Back does not
        // return to it.
        viewModel.navigationTarget.observe(viewLifecycleOwner) {
            openActivity(it)
            activity?.finish()
        }
        viewModel.cellOptions.observe(viewLifecycleOwner) {
            setOptions(it)
        }
        viewModel.getHasDateLiveData().observe(viewLifecycleOwner) {
            setNextEnabled(it)
        }
    }

    private fun createContinueClickListener(): View.OnClickListener {
        return View.OnClickListener {
            // getPlacedDate may be null here. The listener is told only what the base view model
            // decided for that value.
            viewModel.checkIsPriorStartDate(viewModel.getPlacedDate(), object : FentaViaViewModel.StartDateListener {
                override fun onPriorStartDate(priorStartDate: Boolean) {
                    if (priorStartDate) {
                        // Without a context no dialog can be shown, so nothing is saved and the
                        // tap has no effect.
                        val context = context ?: return
                        AmplitudeTracker.instance.trackEvent(
                                AnalyticsEvent.viewWarning("Method Switch")
                        )
                        val dialog = ConfirmationDialog(context)
                        dialog.showReplaceBcMethod({
                            viewModel.deleteOldOnboardings()
                            // These are the same switch check and save as in the else branch,
                            // preceded by the deletion, all inside the callback handed to the
                            // dialog.
                            viewModel.checkMethodSwitch()
                            viewModel.saveRing()
                        })
                    } else {
                        viewModel.checkMethodSwitch()
                        viewModel.saveRing()
                    }
                }
            })
        }
    }

    private fun createDateListener(): CalendarMonthList.DateSelectedListener {
        return object : CalendarMonthList.DateSelectedListener {
            override fun onDateSelected(date: Date) {
                viewModel.setPlacedDate(date)
            }
        }
    }

    private fun showDatePicker(context: Context) {
        // The range is set in the view model's init, so a value is normally present. If it were
        // null, the tap would open nothing.
        viewModel.getDateRangeLiveData().value?.let {
            val picker = datePickerBuilder.createTodayDatePicker(context,
                createDateListener()
            )
            // Both bounds are in epoch milliseconds and fixed when the view model was created, so
            // a picker opened later still ends at that creation time.
            picker.datePicker.minDate = it.first.time
            picker.datePicker.maxDate = it.second.time
            // keep the keyboard from opening on the picker's text fields
            picker.datePicker.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            picker.show()
        }
    }
}
