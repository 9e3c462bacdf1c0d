/*
 * Shows the period settings list and routes its interactions. Each resume asks the view model to
 * reload the rows, and every list it emits rebuilds the adapter. A position posted on the alert
 * LiveData refreshes only that row. Switch toggles go back to the view model, and tapping the row
 * whose cell id matches the edit-last-period action opens the calendar period editor.
 */
package com.nortanix.android.planned.ui.profile.period

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.profile.viewmodel.ReminderListAdapter
import app.ui.binding.ActivityProfilePeriodBinding
import app.ui.extensions.setStatusBarColorRes
import app.ui.extensions.startActivityForClass
import com.nortanix.android.planned.model.reminder.ReminderType
import com.nortanix.android.planned.ui.home.calendar.CalendarEditPeriodActivity
import com.nortanix.android.planned.ui.view.HeaderCustomView
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfilePeriodActivity : BaseActivity<ActivityProfilePeriodBinding>() {
    private val viewModel: PeriodViewModel by viewModel()
    /**
     * Stays null until the first list arrives, so refreshItem does nothing before then.
     */
    private var adapter: ReminderListAdapter? = null

    override val binding: ActivityProfilePeriodBinding by lazy {
        ActivityProfilePeriodBinding.inflate(layoutInflater)
    }

    /**
     * Runs on every list emission and replaces both the layout manager and the adapter, so each
     * reload rebuilds the whole list.
     */
    private fun setupList(items: List<ReminderListAdapter.ProfileMenuModel>) {
        binding.recycler.layoutManager = LinearLayoutManager(this)
        adapter = ReminderListAdapter(this, items, createAdapterListener())
        binding.recycler.adapter = adapter
    }

    private fun openCalendarEdit() {
        startActivityForClass(this, CalendarEditPeriodActivity::class.java)
    }

    private fun setupHeader() {
        binding.header.setHeaderListener(object : HeaderCustomView.HeaderListener {
                    override fun onHeaderClick() {
                        onBackPressed()
                    }
                }
        )
    }

    private fun observeData() {
        viewModel.periodsLiveData.observe(this, Observer(::setupList))
        // Alert values are treated as row positions and passed to notifyItemChanged.
        viewModel.alertLiveData.observe(this, Observer(::refreshItem))
    }

    private fun createAdapterListener(): ReminderListAdapter.CellListener {
        return object : ReminderListAdapter.CellListener {
            override fun onSwitchChanged(
                    position: Int,
                    reminderType: ReminderType?,
                    cellId: Int,
                    isChecked: Boolean
            ) {
                viewModel.updateReminder(position, reminderType, cellId, isChecked)
            }

            override fun onUnderlineClicked(cellId: Int, reminderType: ReminderType?) {
                // Only cell id 1 (EDIT_LAST_PERIOD) has an action; all other underline clicks are
                // ignored.
                if (cellId == PeriodEditAction.EDIT_LAST_PERIOD.value)
                    openCalendarEdit()
            }
        }
    }

    private fun refreshItem(position: Int) {
        adapter?.notifyItemChanged(position)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColorRes(R.color.care_blue)
        setupHeader()
        observeData()
    }

    override fun onResume() {
        super.onResume()
        // Loading here reloads the list each time the screen comes back to the foreground, for
        // example after the calendar editor closes. The observers are already registered in
        // onCreate, so the first result is delivered.
        viewModel.loadPeriods()
    }
}
