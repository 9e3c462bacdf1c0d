/*
 * Runs the onboarding question that asks which hormonal IUD brand the user has. It logs a view
 * event when the fragment is created and shows a progress indicator until the view model publishes
 * the brand options, which it then passes to the base fragment's option list. A tap marks the
 * option as selected and sends its index to the view model. The view model saves the chosen brand
 * and emits the next screen's class, which this fragment forwards to the listener to push.
 */
package com.nortanix.android.planned.ui.onboarding.iud

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.BaseOnboardingFragment
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class HormonalIudFragment : BaseOnboardingFragment() {

    override val titleRes: Int
        get() = R.string.onboarding_what_type_of_hormonal_iud_is_it

    private val viewModel by viewModel<HormonalIudViewModel>()

    override val optionItems: List<CellOptionView> get() {
        return options
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The event is sent from onCreate, so it fires once per fragment instance, not each time
        // the view is rebuilt from the back stack.
        AmplitudeTracker.trackEvent(AnalyticsEvent.viewIudBrand())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showProgress()

        observeViewModel()
    }

    private fun observeViewModel() {
        // Observers are bound to viewLifecycleOwner, so they detach when the view is destroyed and
        // are registered again on the next onViewCreated without piling up.
        viewModel.activityTarget.observe(viewLifecycleOwner, Observer { onNavigate(it) })
        viewModel.cellOptions.observe(viewLifecycleOwner, Observer { onOptionsLoaded(it) })
    }

    private fun onNavigate(it: Class<*>) {
        listener?.pushFragment(it)
    }

    private fun onOptionsLoaded(cellOptionViews: List<CellOptionView>) {
        hideProgress()
        setOptions(cellOptionViews)
    }

    override val optionClickListener: (Int) -> Unit get() {
        return {
            this@HormonalIudFragment.selectOption(it)
            // Only the list position is passed; the view model turns it back into a brand name
            // through the option's flag text.
            viewModel.selectBrand(it)
        }
    }
}
