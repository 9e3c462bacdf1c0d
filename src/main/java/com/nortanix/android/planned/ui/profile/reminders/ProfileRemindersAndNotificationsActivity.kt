package com.nortanix.android.planned.ui.profile.reminders

import android.app.AlertDialog
import android.app.TimePickerDialog
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.ApptentiveEngager
import app.analytics.AnalyticsEvent.ProfileEvent
import app.base.BaseActivity
import app.profile.viewmodel.ReminderListAdapter
import app.ui.binding.ActivityProfileRemindersAndNotificationsBinding
import app.ui.extensions.setStatusBarColorRes
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.model.reminder.ReminderType
import com.nortanix.android.planned.ui.view.HeaderCustomView
import com.spotontracker.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Screen listing reminder and notification switches, plus one shared reminder time edited through
 * a time picker.
 */
class ProfileRemindersAndNotificationsActivity : BaseActivity<ActivityProfileRemindersAndNotificationsBinding>() {

    private val viewModel: ProfileRemindersViewModel by viewModel()

    private val eventTracker: ApptentiveEngager by inject()

    private var adapter: ReminderListAdapter? = null

    override val binding: ActivityProfileRemindersAndNotificationsBinding by lazy {
        ActivityProfileRemindersAndNotificationsBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStatusBarColorRes(R.color.care_blue)

        setupHeader()

        observeViewModel()

        viewModel.loadReminders()
    }

    override fun onResume() {
        super.onResume()

        // Tracked on every resume, so returning from another screen counts as another view.
        AmplitudeTracker.instance.trackEvent(AnalyticsEvent.ViewRemindersAndNotification)
    }

    private fun setupHeader() {
        binding.header.setHeaderListener(object: HeaderCustomView.HeaderListener {
            override fun onHeaderClick() {
                this@ProfileRemindersAndNotificationsActivity.onBackPressed()
            }
        })
    }

    private fun observeViewModel() {
        // Each emission builds a new adapter and layout manager, so the whole list is rebuilt
        // whenever the view model posts a fresh list.
        viewModel.getRemindersLiveData().observe(this) { reminders ->
            showReminders(reminders)
        }
        // Carries a single adapter position to redraw, so a toggle refreshes one row instead of
        // rebuilding the list.
        viewModel.getChangedItemLiveData().observe(this) { indexOfChangedItem ->
            refreshItem(indexOfChangedItem)
        }
    }

    private fun showReminders(reminders: List<ReminderListAdapter.ProfileMenuModel>) {
        binding.recycler.apply {
            this.layoutManager = LinearLayoutManager(this@ProfileRemindersAndNotificationsActivity)

            // Inside apply this assigns the RecyclerView's adapter, not the activity's adapter
            // field, which stays null, so refreshItem has nothing to notify.
            adapter = ReminderListAdapter(
                this@ProfileRemindersAndNotificationsActivity,
                reminders,
                createAdapterListener()
            )
        }
    }

    private fun createAdapterListener(): ReminderListAdapter.CellListener {
        return object : ReminderListAdapter.CellListener {
            override fun onSwitchChanged(vtPos: Int, type: ReminderType?, vtIndex: Int, isChecked: Boolean) {
                viewModel.updateReminder(vtPos, type, vtIndex, isChecked)
            }

            /**
             * Every underlined row opens the same picker; the row position and type are ignored
             * because the time is shared by all reminders.
             */
            override fun onUnderlineClicked(vtPos: Int, type: ReminderType?) {
                openTimePicker()
            }
        }
    }

    private fun openTimePicker() {
        val timeOfDay = viewModel.getGlobalTimeOfDay()

        // The final false selects a 12-hour clock with AM/PM; the picker starts at the stored hour
        // and minute.
        TimePickerDialog(
            this,
            AlertDialog.THEME_HOLO_LIGHT,
            createTimeSetListener(),
            timeOfDay.first,
            timeOfDay.second,
            false
        ).apply {
            this.create()
        }.show()

        AmplitudeTracker.instance.trackEvent(AnalyticsEvent.ViewReminderEdit)
    }

    private fun createTimeSetListener(): TimePickerDialog.OnTimeSetListener {
        // Runs only when the user confirms a time; cancelling the dialog saves and tracks nothing.
        return TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
            eventTracker.engage(ProfileEvent.SubmitNewReminderEvent)
            viewModel.saveTime(hourOfDay, minute)
            AmplitudeTracker.instance.trackEvent(AnalyticsEvent.SubmitReminderEdit)
        }
    }

    private fun refreshItem(vtPos: Int) {
        adapter?.notifyItemChanged(vtPos)
    }
}
