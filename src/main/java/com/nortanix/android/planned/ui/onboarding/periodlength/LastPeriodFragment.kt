/*
 * Runs the last-period step of onboarding. It logs a view event when created, inflates its layout
 * and wires two buttons to LastPeriodViewModel. When the view model publishes the period length,
 * the fragment places a calendar in a container. Picking a date in that calendar switches which
 * button shows and passes the date to the view model. An activity target from the view model is
 * pushed through the onboarding callbacks, while a navigation target opens that activity and
 * finishes the host.
 */
package com.nortanix.android.planned.ui.onboarding.periodlength

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.base.BaseFragment
import app.ui.binding.LastPeriodBinding
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.ui.onboarding.OnboardingCallback
import com.nortanix.android.planned.ui.onboarding.OnboardingCallbacks
import com.nortanix.android.planned.ui.view.calendar.CalendarOnboardingFragment
import com.nortanix.android.planned.ui.view.calendar.DateSelectionListener
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Date

class LastPeriodFragment : BaseFragment(), OnboardingCallback {

    private val viewModel: LastPeriodViewModel by viewModel()

    private lateinit var binding: LastPeriodBinding
    /**
     * Set only through onOnboardingReady. Until then it is null, and the safe call in the
     * activityTarget observer drops any push.
     */
    private var listener: OnboardingCallbacks? = null

    /**
     * This is a getter, so each read builds a new listener object. The calendar keeps whichever
     * instance showCalendar handed it.
     */
    private val dateListener
        get() = object : DateSelectionListener {
            override fun onDateSelected(date: Date) {
                showMainContent()
                viewModel.setDate(date)
            }
        }

    override fun onOnboardingReady(listener: OnboardingCallbacks) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AmplitudeTracker.trackEvent(
            AnalyticsEvent.viewPeriodLastStart()
        )
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // binding is lateinit, so it must be assigned here before onViewCreated or any observer
        // reads it.
        binding = LastPeriodBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.seeCycleButton.text = getString(R.string.see_my_cycle)
        binding.seeCycleButton.setOnClickListener {
            // Disabling the clicked button stops later taps from reaching the view model again
            // while this view exists. A second tap would otherwise save and navigate twice.
            it.isEnabled = false
            viewModel.onDateKnownSeeCycle()
        }

        binding.notSureButton.setOnClickListener {
            it.isEnabled = false
            viewModel.onDateUnknownSeeCycle()
        }

        observeViewModel()
    }

    private fun showCalendar(range: Int) {
        // The period length published by the view model is passed to the calendar as its range.
        val calendar = CalendarOnboardingFragment.newInstance(range)
        calendar.setDateListener(dateListener)

        addCalendarFragment(calendar)
    }

    private fun addCalendarFragment(calendar: CalendarOnboardingFragment) {
        // This uses the activity's fragment manager with replace, so a repeated emission swaps out
        // the old calendar instead of stacking a second one. If the fragment is detached, activity
        // is null and nothing is committed.
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(
                R.id.fragment_period_did_your_last_start_container_custom_calendar,
                calendar
            )
            ?.commit()
    }

    // Once a date is picked, the see-my-cycle button replaces the not-sure button
    private fun showMainContent() {
        binding.seeCycleButton.visibility = View.VISIBLE
        binding.notSureButton.visibility = View.GONE
    }

    private fun navigateTo(clazz: Class<*>) {
        openActivity(clazz)
        // Finishing the host activity removes it from the back stack, so going back does not
        // return here.
        activity?.finish()
    }

    private fun observeViewModel() {
        viewModel.activityTarget.observe(viewLifecycleOwner, Observer {
            listener?.pushFragment(it)
        })

        // LiveData delivers its latest value to each new observer, so every time the view is
        // created this builds and inserts a fresh calendar.
        viewModel.periodsLastDaysLiveData.observe(viewLifecycleOwner, Observer {
            showCalendar(it)
        })

        viewModel.navigationTarget.observe(viewLifecycleOwner, Observer {
            navigateTo(it)
        })
    }
}
