/*
 * Lists combination and progestin-only pills from PillPackTypeViewModel; a tap marks the row and
 * hands its index to the view model, whose navigation target is pushed through the onboarding
 * listener.
 */
package com.nortanix.android.planned.ui.onboarding.pillpack

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.BaseOnboardingFragment
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Asks whether the pill is a combination or a progestin-only pill.
 */
class PillTypeFragment : BaseOnboardingFragment() {

    private val viewModel by viewModel<PillPackTypeViewModel>()

    override val optionItems: List<CellOptionView>
        get() = options

    /**
     * The row is marked as selected before the view model saves the kind and navigates.
     */
    override val optionClickListener: (Int) -> Unit
        get() = { index ->
            selectOption(index)
            viewModel.onOptionSelected(index)
        }

    override val titleRes: Int
        get() = R.string.onboarding_what_type_of_pill_do_you_take

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.cellOptions.observe(viewLifecycleOwner, Observer { setOptions(it) })
        viewModel.activityTarget.observe(viewLifecycleOwner, Observer { listener?.pushFragment(it) })
        // Called after the observers are set, each time the view is created.
        viewModel.loadOptions()
    }
}
