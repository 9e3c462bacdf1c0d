/*
 * Lists the debug reminders from DebugViewModel in a RecyclerView and schedules a test reminder
 * for the type the user picks. The list is read once in onCreate and handed to the DebugReminders
 * adapter together with a listener. Picking an item shows a toast, schedules the reminder and
 * closes the screen.
 */
package com.nortanix.android.planned.utils.debug

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.ui.binding.ActivityRemindersDebugBinding
import app.ui.extensions.setStatusBarColorRes
import app.ui.extensions.showToast
import com.nortanix.android.planned.model.reminder.ReminderType
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class RemindersDebugActivity : BaseActivity<ActivityRemindersDebugBinding>() {

    /**
     * This is a separate view-model instance from the one in DebugMenuActivity, and its current
     * date is never set here.
     */
    private val viewModel by viewModel<DebugViewModel>()

    override val binding by lazy { ActivityRemindersDebugBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColorRes(R.color.screen_white_color)
        setupList(viewModel.getReminderList())
    }

    /**
     * The list is fixed once set up; nothing reloads it while the screen stays open.
     */
    private fun setupList(reminders: List<DebugReminders.DebugReminder>) {
        binding.recycler.apply {
            layoutManager = LinearLayoutManager(this@RemindersDebugActivity)
            adapter = DebugReminders(
                this@RemindersDebugActivity,
                reminders,
                createAdapterListener()
            )
        }
    }

    private fun createAdapterListener() = object : DebugReminders.Listener {
        // The toast is shown before scheduling is called, and the screen closes immediately after.
        override fun onReminderSelected(reminderType: ReminderType) {
            showToast("Reminder Scheduled")
            viewModel.scheduleTestReminder(reminderType)
            finish()
        }
    }
}
