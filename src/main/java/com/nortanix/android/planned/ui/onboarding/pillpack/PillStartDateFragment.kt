/*
 * Screen with one row showing the chosen start date; a tap opens a date picker limited to the view
 * model's dateRange, and the picked date goes back through setStartDate. The view model answers
 * with new row text and periodQuestionFlag, which turns Next on, and Next calls saveStartDate,
 * whose navigation target is pushed through the onboarding listener.
 */
package com.nortanix.android.planned.ui.onboarding.pillpack

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.BaseOnboardingFragment
import com.nortanix.android.planned.ui.view.calendar.CalendarMonthList
import com.spotontracker.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Date

/**
 * Asks on which date the current pack was started; Next waits for a date.
 */
class PillStartDateFragment : BaseOnboardingFragment() {

    private val viewModel by viewModel<PillStartDateViewModel>()
    private val datePickerHelper by inject<CalendarMonthList>()

    override val optionItems: List<CellOptionView>
        get() = options

    /**
     * The screen's only row opens the picker, so the tapped index is ignored.
     */
    override val optionClickListener: (Int) -> Unit
        get() = { showDatePicker() }

    override val titleRes: Int
        get() = R.string.onboarding_when_did_you_start_this_pack

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPrimaryVisibility(View.VISIBLE)
        // Next starts off and is turned on only by periodQuestionFlag once a date has been set.
        setNextEnabled(false)
        buttonClickListener = View.OnClickListener { viewModel.saveStartDate() }

        viewModel.cellOptions.observe(viewLifecycleOwner, Observer { setOptions(it) })
        // Here periodQuestionFlag means a date has been chosen; the view model's showDate sets it.
        viewModel.periodQuestionFlag.observe(viewLifecycleOwner, Observer { setNextEnabled(it) })
        viewModel.activityTarget.observe(viewLifecycleOwner, Observer { listener?.pushFragment(it) })
    }

    private fun showDatePicker() {
        val context = context ?: return
        // Returns without a dialog when the fragment is detached or the range is unset; the view
        // model sets the range in its init.
        val range = viewModel.dateRange.value ?: return
        val dialog = datePickerHelper.createTodayDatePicker(context, object : CalendarMonthList.DateSelectedListener {
            override fun onDateSelected(date: Date) {
                viewModel.setStartDate(date)
            }
        })
        // Bounds the picker from one pack length ago through today, so a future date cannot be
        // chosen.
        dialog.datePicker.minDate = range.first.time
        dialog.datePicker.maxDate = range.second.time
        // Blocks focus from the picker's child views, so its fields cannot be edited from the
        // keyboard.
        dialog.datePicker.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        dialog.show()
    }
}
