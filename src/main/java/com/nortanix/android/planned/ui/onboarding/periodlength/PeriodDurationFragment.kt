/*
 * Drives the onboarding step that asks how many days a period usually lasts. On view creation it
 * disables Next, subscribes to the view model's option list and navigation target, then asks the
 * view model to rebuild the options. When the list arrives it replaces the shared options and, if
 * a length is already stored, shows it in the first cell. Tapping an option opens a number picker,
 * and a pick writes the count into the first cell and into the view model and enables Next. The
 * primary button calls savePeriodLength, and the navigation target that follows is pushed through
 * the listener.
 */
package com.nortanix.android.planned.ui.onboarding.periodlength

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.BaseOnboardingFragment
import com.nortanix.android.planned.ui.view.picker.PickerDialogBuilder
import com.spotontracker.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class PeriodDurationFragment : BaseOnboardingFragment() {
    private val dialogBuilder: PickerDialogBuilder by inject()

    private val viewModel: PeriodLengthViewModel by viewModel()

    override val titleRes: Int
        get() = R.string.onboarding_how_long_do_your_periods_usually_last

    override val optionItems: List<CellOptionView>
        get() = options

    override val optionClickListener: Function1<Int, Unit>
        get() = {

            context?.let {
                // The picker spans 1 to 28 with no preselected value (null). If the fragment has
                // no context, no dialog is shown.
                dialogBuilder.buildDialog(it, 1, 28, null, createDurationClickListener())
                    .create()
                    .show()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tracked in onCreate, so the event fires once per fragment instance, not again when only
        // the view is recreated.
        AmplitudeTracker.trackEvent(AnalyticsEvent.viewPeriodDuration())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Next stays disabled until a length is picked in the dialog or a stored length is
        // restored through updateDaysSelection.
        setNextEnabled(false)
        // Observers are registered before refreshOptions so the list it publishes is rendered.
        observeViewModel()
        viewModel.refreshOptions()
        setPrimaryVisibility(View.VISIBLE)
        setSecondaryVisibility(View.VISIBLE)
        setSecondaryText(R.string.no_worries_you_can_estimate)
        buttonClickListener = createSaveClickListener()
    }

    private fun enableNext() {
        setNextEnabled(true)
    }

    private fun observeViewModel() {
        viewModel.activityTarget.observe(this.viewLifecycleOwner, Observer { listener?.pushFragment(it) })
        viewModel.cellOptions.observe(this.viewLifecycleOwner, Observer {
            options.clear()
            options.addAll(it)
            refreshOptions()
            // Zero means no stored length. For example, a stored 5 fills the first cell with the
            // plural text for 5 and enables Next.
            if (viewModel.periodLength > 0) {
                updateDaysSelection(viewModel.periodLength)
            }
        })
    }

    private fun createSaveClickListener(): View.OnClickListener = View.OnClickListener { viewModel.savePeriodLength() }

    private fun createDurationClickListener(): DialogInterface.OnClickListener = DialogInterface.OnClickListener { _, period ->
        setNextEnabled(true)
        updateDaysSelection(period)
    }

    /**
     * Does nothing while the option list is empty. Otherwise only the first cell's text changes,
     * using the plural quantity for days (1 picks the singular form). periodLength is kept in sync
     * so savePeriodLength stores this value.
     */
    private fun updateDaysSelection(days: Int) {
        if (options.isNotEmpty()) {
            options[0].text = resources.getQuantityString(R.plurals.day_days_pattern, days, days)
            viewModel.periodLength = days
        } else {
            return
        }
        refreshOptions()
        enableNext()
    }
}
