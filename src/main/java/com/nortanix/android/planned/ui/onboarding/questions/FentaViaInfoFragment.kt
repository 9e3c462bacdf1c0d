/*
 * Shows a yes/no question on a two-point indicator with the first point filled, and forwards the
 * answer to FentaViaInfoViewModel. Once the view exists, it subscribes to the view model's option
 * list and navigation target, then asks the view model to populate the options. A tap marks the
 * cell as selected and passes its index on. The view model may then publish a class, which is
 * pushed as the next screen.
 */
package com.nortanix.android.planned.ui.onboarding.questions

import android.os.Bundle
import android.view.View
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.BaseOnboardingFragment
import com.nortanix.android.planned.ui.view.onboarding.IndicatorCustomView
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class FentaViaInfoFragment : BaseOnboardingFragment() {

    private val viewModel: FentaViaInfoViewModel by viewModel()

    override val titleRes: Int get() {
        return R.string.onboarding_interested_in_learning_about_different_birth_control_options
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged in onCreate, so it is sent once per fragment instance and not again when only the
        // view is recreated.
        AmplitudeTracker.trackEvent(AnalyticsEvent.viewLearningAboutFentaVia())
    }

    override fun onResume() {
        super.onResume()
        // Set in onResume, so the indicator is restored each time the screen returns to the
        // foreground.
        setIndicatorState(IndicatorCustomView.PointCount.TWO_POINTS, IndicatorCustomView.FillState.ONE_FULL)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both subscriptions are tied to viewLifecycleOwner, so they end when this view is
        // destroyed and are made again on the next onViewCreated.
        observeViewModel()
        viewModel.populateOptions()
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
