/*
 * Runs the onboarding question that asks whether the IUD is copper or hormonal. Creating the
 * fragment attaches a lifecycle observer for the viewed event. Each time the view is created, the
 * fragment shows progress, starts observing, and asks the view model to load the two types. Loaded
 * options replace the progress indicator. A tap selects the option and passes its index to the
 * view model, which saves the type and emits either IudFragment or HormonalIudFragment for the
 * listener to push.
 */
package com.nortanix.android.planned.ui.onboarding.iud

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.ui.extensions.addLifecycleObserver
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.analytics.AnalyticsViewedEventLifecycleObserver
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.BaseOnboardingFragment
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class IudTypeFragment : BaseOnboardingFragment() {

    override val titleRes: Int
        get() = R.string.onboarding_which_kind_of_iud_do_you_have

    private val viewModel by viewModel<IudTypeViewModel>()

    override val optionItems: List<CellOptionView> get() {
        return options
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Viewed tracking is delegated to an observer attached once per fragment instance; when it
        // reports depends on that observer.
        addLifecycleObserver(AnalyticsViewedEventLifecycleObserver(
            AnalyticsEvent.viewIudType()
        ))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showProgress()
        observeViewModel()
        // Loading is requested on every view creation, so returning to this screen builds the
        // option list again.
        viewModel.loadIudTypes()
    }

    private fun observeViewModel() {
        viewModel.activityTarget.observe(viewLifecycleOwner, Observer { onNavigate(it) })
        // Observers use viewLifecycleOwner, so they detach with the view and are attached again on
        // the next onViewCreated.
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
            this@IudTypeFragment.selectOption(it)
            // The index matches the order of the options published by
            // IudTypeViewModel.loadOptions.
            viewModel.selectType(it)
        }
    }
}
