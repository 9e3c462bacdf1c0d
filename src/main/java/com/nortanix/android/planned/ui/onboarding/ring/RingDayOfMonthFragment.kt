/*
 * Asks on which day of the month the ring is changed, using DayOfMonthViewModel. A tap on the
 * single option opens a picker bounded by 1 and 31, and its choice goes to setDayOfMonth. The view
 * model's LiveData then refreshes the option text and whether Continue is enabled. Continue calls
 * onNextClicked, whose activityTarget value is pushed as the next fragment.
 */
package com.nortanix.android.planned.ui.onboarding.ring

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.BaseOnboardingFragment
import com.nortanix.android.planned.ui.view.picker.PickerDialogBuilder
import com.spotontracker.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class RingDayOfMonthFragment : BaseOnboardingFragment() {
    private val dayPickerDialog: PickerDialogBuilder by inject()
    private val viewModel: DayOfMonthViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AmplitudeTracker.instance.trackEvent(AnalyticsEvent.viewRingDate())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        buttonClickListener = createContinueClickListener()
        setPrimaryVisibility(View.VISIBLE)
    }

    @get:StringRes
    override val titleRes get() = R.string.onboarding_on_wich_date_do_you_change_your_ring

    override val optionItems: List<CellOptionView> get() {
        return options
    }

    override val optionClickListener: (Int) -> Unit get() {
        return {
            context?.run { showDayPicker(this) }
        }
    }

    private fun showDayPicker(context: Context) {
        // The current day is preselected only when one is set, and a new dialog is built on every
        // tap.
        viewModel.dayOfMonth?.run { dayPickerDialog.setSelectedValue(this) }
        dayPickerDialog.buildDialog(context, 1, 31, null, createDayClickListener()).create().show()
    }

    private fun createDayClickListener(): DialogInterface.OnClickListener {
        // The which argument is passed unchanged as the day. The choice stays in memory and is
        // saved only when Continue is pressed.
        return DialogInterface.OnClickListener { _, which -> viewModel.setDayOfMonth(which) }
    }

    private fun createContinueClickListener(): View.OnClickListener {
        return View.OnClickListener { viewModel.onNextClicked() }
    }

    /**
     * Observers bound to viewLifecycleOwner receive the latest values the view model set in its
     * init, so the first option and the button state appear without a separate load call.
     */
    private fun observeViewModel() {
        viewModel.activityTarget.observe(viewLifecycleOwner) {
            listener?.pushFragment(it)
        }
        viewModel.cellOptions.observe(viewLifecycleOwner) {
            setOptions(it)
        }
        viewModel.getHasDayOfMonthLiveData().observe(viewLifecycleOwner) {
            setNextEnabled(it)
        }
    }
}
