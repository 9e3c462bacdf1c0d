/*
 * Screen for the daily reminder time: it shows the view model's time in 12-hour form, opens a time
 * picker on tap, and hands Next or the opt-out to PillReminderTimeViewModel. Navigation comes back
 * as activityTarget and is pushed through the OnboardingCallbacks listener, which the host
 * supplies through onOnboardingReady.
 */
package com.nortanix.android.planned.ui.onboarding.pillpack

import android.app.TimePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.base.BaseFragment
import app.ui.binding.PillSetReminderBinding
import app.ui.extensions.toCalendar
import app.util.date.DateFormats
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.ui.onboarding.OnboardingCallback
import com.nortanix.android.planned.ui.onboarding.OnboardingCallbacks
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar

/**
 * Asks at what time of day the pill reminder should come, or turns it off.
 */
class PillReminderTimeFragment : BaseFragment(), OnboardingCallback {

    private val viewModel: PillReminderTimeViewModel by viewModel()

    private lateinit var binding: PillSetReminderBinding
    /**
     * Stays null until onOnboardingReady runs; a target observed before then is not pushed.
     */
    private var listener: OnboardingCallbacks? = null

    override fun onOnboardingReady(listener: OnboardingCallbacks) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tracked in onCreate, so it fires once per fragment instance and not each time the view
        // is rebuilt.
        AmplitudeTracker.trackEvent(AnalyticsEvent.viewReminderScreen())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // binding is lateinit and set only here, so it must not be touched before onCreateView.
        binding = PillSetReminderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.fragmentPillSetReminderContainerTime.setOnClickListener { showTimePicker() }
        binding.fragmentPillSetReminderBtNext.setOnClickListener { viewModel.saveReminderTime() }
        binding.fragmentPillSetReminderdontSendMeReminders.setOnClickListener { viewModel.turnRemindersOff() }

        // Fires with the 09:00 default from the view model's init and again after each picked
        // time.
        viewModel.reminderTime.observe(viewLifecycleOwner, Observer {
            binding.fragmentPillSetReminderTime.text = DateFormats.format(it, DateFormats.time12hPattern)
            // "a" is the AM/PM marker in Java date patterns, shown beside the 12-hour time.
            binding.fragmentPillSetReminderTimeAmOrPm.text = DateFormats.format(it, "a")
        })
        viewModel.activityTarget.observe(viewLifecycleOwner, Observer { listener?.pushFragment(it) })
    }

    private fun showTimePicker() {
        // reminderTime is set in the view model's init, so the early return only guards against a
        // missing value.
        val time = viewModel.reminderTime.value?.toCalendar() ?: return
        // The picker opens on the current reminder time; false selects a 12-hour picker, matching
        // the 12-hour display.
        TimePickerDialog(requireContext(), { _, hourOfDay, minute -> viewModel.setTime(hourOfDay, minute) },
            time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), false).show()
    }
}
