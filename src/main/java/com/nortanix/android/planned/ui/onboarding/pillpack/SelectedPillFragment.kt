/*
 * Displays the pill pack of the chosen brand from PillPackIntroViewModel and passes the user's yes
 * or no back to it. onViewCreated wires the list and both buttons. It observes pillInfo into the
 * adapter and activityTarget into the onboarding host's pushFragment. It calls loadPillInfo last,
 * after both observers are attached. Navigation depends on the host having called
 * onOnboardingReady: while listener is null, an emitted target does nothing.
 */
package com.nortanix.android.planned.ui.onboarding.pillpack

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.ui.binding.FragmentPillInfoBinding
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.ui.onboarding.OnboardingCallback
import com.nortanix.android.planned.ui.onboarding.OnboardingCallbacks
import com.nortanix.android.planned.ui.view.onboarding.PillInfoAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Shows the pack of the picked brand, its active and placebo pills, and asks whether it is the
 * user's pill.
 */
class SelectedPillFragment : BaseFragment(), OnboardingCallback {

    private val viewModel: PillPackIntroViewModel by viewModel()

    private lateinit var binding: FragmentPillInfoBinding
    /**
     * Set by the onboarding host through onOnboardingReady; stays null until then.
     */
    private var listener: OnboardingCallbacks? = null
    // The rows only show the pack; tapping one does nothing.
    private val adapter = PillInfoAdapter { }

    override fun onOnboardingReady(listener: OnboardingCallbacks) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tracked in onCreate, so it runs once per fragment instance rather than each time the
        // view is rebuilt.
        AmplitudeTracker.trackEvent(AnalyticsEvent.viewPillBrand())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPillInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        binding.subtitle.text = viewModel.subtitle
        binding.yesButton.setOnClickListener { viewModel.confirmPill() }
        binding.noButton.setOnClickListener { viewModel.rejectPill() }

        // Both observers are tied to viewLifecycleOwner, so they stop delivering once the view is
        // destroyed.
        viewModel.pillInfo.observe(viewLifecycleOwner, Observer { adapter.setItems(it) })
        viewModel.activityTarget.observe(viewLifecycleOwner, Observer { listener?.pushFragment(it) })
        viewModel.loadPillInfo()
    }
}
