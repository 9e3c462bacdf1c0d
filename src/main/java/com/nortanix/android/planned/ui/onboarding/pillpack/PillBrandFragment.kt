/*
 * Shows the onboarding pill brand picker, with a search field and an empty state that offers to
 * enter a custom pill. It forwards search text, row taps and the add action to PillBrandViewModel.
 * It then renders what that view model publishes: option cells, list and empty-state visibility,
 * toast messages and the next fragment to push. A progress indicator is shown in setupSearch and
 * hidden when cellOptions emits. Observers are attached per view in onViewCreated, while the pill
 * list is refetched on every onResume.
 */
package com.nortanix.android.planned.ui.onboarding.pillpack

import android.os.Bundle
import android.view.View
import app.ui.extensions.addLifecycleObserver
import app.ui.extensions.addTextChangedCallback
import app.ui.extensions.showToast
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.analytics.AnalyticsViewedEventLifecycleObserver
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.BaseOnboardingFragment
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class PillBrandFragment : BaseOnboardingFragment() {

    private val viewModel: PillBrandViewModel by viewModel()

    override val titleRes: Int = R.string.onboarding_whats_the_brand_of_your_pill
    override val optionItems: ArrayList<CellOptionView>
        get() = options
    /**
     * Marks the tapped row, then lets the view model resolve the position against the cell list
     * currently shown, filtered or not, and save that pill.
     */
    override val optionClickListener: (Int) -> Unit = {
        selectOption(it)
        viewModel.selectPill(it)
    }

    private val addPillClickListener: View.OnClickListener = View.OnClickListener {
        viewModel.addCustomPill()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate rather than per view, so it is added once for each fragment
        // instance.
        addLifecycleObserver(AnalyticsViewedEventLifecycleObserver(AnalyticsEvent.viewPillBrand()))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from a pushed step refetches the list and
        // republishes the unfiltered cells, whatever search text is in the field.
        viewModel.loadPills()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupSearch()
        observeViewModel()
    }

    private fun setupSearch() {
        showProgress()
        setCloseVisibility(View.VISIBLE)

        setTertiaryText(R.string.onboarding_sorry_we_couldnt_find_your_pill)

        setActionText(R.string.onboarding_but_you_can_enter_your_pill_info_here)
        setActionClickListener(addPillClickListener)

        binding.layoutCellSearch.search.addTextChangedCallback {
            viewModel.onSearchTextChanged(it)
        }
    }

    /**
     * The argument is the empty-state visibility value, View.VISIBLE or View.GONE, and it is
     * applied to both the tertiary text and the action.
     */
    private fun updateSelection(selectedCount: Int) {
        setTertiaryVisibility(selectedCount)
        setActionVisibility(selectedCount)
    }

    private fun observeViewModel() {
        // Each observer is bound to viewLifecycleOwner, so it stops receiving values when the view
        // is destroyed.
        viewModel.statusText.observe(viewLifecycleOwner) {
            activity?.showToast(it)
        }
        viewModel.activityTarget.observe(viewLifecycleOwner) {
            listener?.pushFragment(it)
        }
        viewModel.getListVisibility().observe(viewLifecycleOwner) {
            setOptionsVisibility(it)
        }
        viewModel.getEmptyStateVisibility().observe(viewLifecycleOwner) {
            updateSelection(it)
        }

        viewModel.cellOptions.observe(viewLifecycleOwner) {
            hideProgress()
            setOptions(it)
        }
    }
}
