/*
 * Collects the pack's total pill count and its placebo count through two picker dialogs opened
 * from a two-row list, then saves both through PillCountViewModel when Next is pressed. The rows
 * come from the view model's cell list. Each pick goes back to the view model, which rewrites the
 * row and works out again whether Next is enabled. The view model's state can block the placebo
 * picker after a 21 or 91 pick, and its navigation target decides which screen follows the save.
 */
package com.nortanix.android.planned.ui.onboarding.pillpack

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.ui.extensions.addLifecycleObserver
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.analytics.AnalyticsViewedEventLifecycleObserver
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.BaseOnboardingFragment
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import com.nortanix.android.planned.ui.view.picker.PickerDialogBuilder
import com.spotontracker.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Screen for selecting the total number of pills in the pack
 * and how many of those are placebo (or inactive) pills.
 */
open class PillCountScreen : BaseOnboardingFragment() {

    private val viewModel by viewModel<PillCountViewModel>()

    private val pillCountDialogBuilder by inject<PickerDialogBuilder>()
    private val placeboDialogBuilder by inject<PickerDialogBuilder>()

    override val optionItems: List<CellOptionView>
        get() = options

    /**
     * Positions follow the order built by PillCountViewModel.loadOptions: 0 is the total-pills row
     * and 1 is the placebo row. Any other index is ignored.
     */
    override val optionClickListener: (Int) -> Unit
        get() = { index ->
            when (index) {
                0 -> {
                    showPillCountDialog()
                }

                1 -> {
                    showPlaceboDialog()
                }
            }
        }

    override val titleRes: Int
        get() = R.string.onboarding_tell_us_about_your_pill_pack

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is registered in onCreate, so it is attached once per fragment instance.
        addLifecycleObserver(AnalyticsViewedEventLifecycleObserver(AnalyticsEvent.viewPillCustom()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This shows the Next button and the placebo explanation; whether Next is enabled is left
        // to the periodQuestionFlag observer below.
        setPrimaryVisibility(View.VISIBLE)
        buttonClickListener = createNextClickListener()
        setSecondaryVisibility(View.VISIBLE)
        setSecondaryText(R.string.onboarding_placebo_pills_or_inactive_pills)

        observeViewModel()
        viewModel.loadOptions()
    }

    /**
     * Next does not navigate by itself: savePillCounts stores the counts and posts the following
     * screen to activityTarget, whose observer pushes it.
     */
    private fun createNextClickListener() =
        View.OnClickListener { viewModel.savePillCounts() }

    private fun showPillCountDialog() {
        // If no context is attached, the tap opens nothing.
        context?.let { ctx ->
            val dialog = pillCountDialogBuilder
                .buildDialog(
                    ctx, 0, 0,
                    viewModel.getPillCountOptions(),
                    DialogInterface.OnClickListener { _, i ->
                        viewModel.onPillCountSelected(i)
                    })
            dialog.create().show()
        }
    }

    private fun showPlaceboDialog() {
        // After a 21 or 91 pick, the view model has already fixed the placebo count at 0 or 7 and
        // set this state, so the tap is ignored.
        val action = viewModel.stateLiveData.value
        if (action == FentaViaViewModel.OnboardingAction.DISABLE_PILL_PLACEBO_SELECTION) {
            return
        }
        context?.let { ctx ->
            val dialog = placeboDialogBuilder.buildDialog(
                ctx, 0, 7, null,
                DialogInterface.OnClickListener { _, i ->
                    viewModel.onPlaceboCountSelected(i)
                })
            dialog.create().show()
        }
    }

    private fun observeViewModel() {
        viewModel.cellOptions.observe(viewLifecycleOwner, Observer { options ->
            setOptions(options)
        })

        viewModel.activityTarget.observe(viewLifecycleOwner, Observer { activity ->
            listener?.pushFragment(activity)
        })

        // This is true only when both rows hold a value, as computed in
        // PillCountViewModel.updateNextEnabled.
        viewModel.periodQuestionFlag.observe(viewLifecycleOwner, Observer { isValid ->
            setNextEnabled(isValid)
        })
    }
}
