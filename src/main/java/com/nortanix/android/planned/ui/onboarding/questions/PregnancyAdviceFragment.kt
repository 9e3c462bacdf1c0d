/*
 * Asks whether the user wants fertility-related advice. PregnancyAdviceViewModel chooses both the
 * question and a secondary line from the stored current method. The tapped index goes to the view
 * model, which saves the answer and may publish the next screen class for pushFragment.
 */
package com.nortanix.android.planned.ui.onboarding.questions

import android.os.Bundle
import android.view.View
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.BaseOnboardingFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class PregnancyAdviceFragment : BaseOnboardingFragment() {

    private val viewModel: PregnancyAdviceViewModel by viewModel()

    override val titleRes: Int get() {

        // The title uses getSubtitleRes, which holds the question string. getTitleRes supplies the
        // secondary text set in onViewCreated.
        return viewModel.getSubtitleRes()
    }

    override val optionItems: MutableList<CellOptionView> get() {
        return options
    }

    override val optionClickListener: (d: Int) -> Unit get() {
        return {
            selectOption(it)
            viewModel.onOptionSelected(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        viewModel.populateOptions()
        setSecondaryText(viewModel.getTitleRes())
        setSecondaryVisibility(View.VISIBLE)
    }

    private fun observeViewModel() {
        viewModel.activityTarget.observe(viewLifecycleOwner) { target ->
            listener?.pushFragment(target)
        }
        viewModel.cellOptions.observe(viewLifecycleOwner) { cellOptions ->
            options.clear()
            options.addAll(cellOptions)
            refreshOptions()
        }
    }
}
