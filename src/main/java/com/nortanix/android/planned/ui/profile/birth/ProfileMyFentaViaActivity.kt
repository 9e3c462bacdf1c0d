/*
 * Shows the current birth-control method as a list and lets the user stop or switch methods.
 * onCreate wires the buttons and LiveData observers; onStart asks the view model to reload the
 * list each time the screen becomes visible. Stop and switch both go through a confirmation dialog
 * before reaching the view model. When the view model reports PERIOD_ONLY or CHANGE_BC, the
 * activity finishes with RESULT_OK. Reminder switch changes are forwarded to the view model, which
 * emits positions back through state to refresh single rows.
 */
package com.nortanix.android.planned.ui.profile.birth

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.ActivityProfileMyFentaViaBinding
import app.ui.extensions.setStatusBarColorRes
import app.base.BaseActivity
import app.base.ConfirmationDialog
import app.profile.viewmodel.ProfileViewModel
import app.profile.viewmodel.ReminderListAdapter
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.model.reminder.ReminderType
import com.nortanix.android.planned.ui.view.HeaderCustomView
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfileMyFentaViaActivity : BaseActivity<ActivityProfileMyFentaViaBinding>() {
    private val viewModel: FentaViaViewModel by viewModel()
    private var adapter: ReminderListAdapter? = null

    override val binding: ActivityProfileMyFentaViaBinding by lazy {
        ActivityProfileMyFentaViaBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColorRes(R.color.care_blue)
        setupListeners()
        observeViewModel()
        // Logged in onCreate, so the view event fires once per activity creation, not on every
        // return to the screen.
        viewModel.logEditFentaViaViewed()
    }

    override fun onStart() {
        super.onStart()
        // Reloading in onStart refreshes the list after coming back from another screen, not only
        // on first creation.
        viewModel.loadFentaViaList()
    }

    private fun setupListeners() {
        binding.header.setHeaderListener(createHeaderListener())
        binding.wentOffButton.setOnClickListener {
            onStopMethod()
        }
        binding.switchMethodButton.setOnClickListener {
            onSwitchMethod()
        }
    }

    /**
     * The observers are bound to this activity's lifecycle, so no updates arrive after it is
     * destroyed.
     */
    private fun observeViewModel() {
        viewModel.fentaViaList.observe(this, { data ->
            setupMethodList(data)
        })
        viewModel.state.observe(this, { data ->
            notifyItemChanged(data)
        })
        viewModel.stateLiveData.observe(this, { data ->
            handleResultState(data)
        })
    }

    /**
     * Other update types are ignored and the activity stays open.
     */
    private fun handleResultState(state: ProfileViewModel.ProfileUpdateType) {
        when (state) {
            ProfileViewModel.ProfileUpdateType.PERIOD_ONLY -> {
                finishWithResult("period only")
            }
            ProfileViewModel.ProfileUpdateType.CHANGE_BC -> {
                finishWithResult("change bc")
            }
            else -> {
            }
        }
    }

    /**
     * The chosen string is used as the extra's key with the value true, so the caller tells the
     * outcomes apart by which key is present.
     */
    private fun finishWithResult(extra: String) {
        val returnIntent = Intent()
        returnIntent.putExtra(extra, true)
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    /**
     * Before the first list emission the adapter is null and this call does nothing.
     */
    private fun notifyItemChanged(position: Int) {
        adapter?.notifyItemChanged(position)
    }

    private fun onStopMethod() {
        presenter.showChangeBc {
            viewModel.selectPeriodOnly()
        }
    }

    /**
     * Only the switch path records an analytics event, and it does so before the dialog appears.
     */
    private fun onSwitchMethod() {
        AmplitudeTracker.instance.trackEvent(AnalyticsEvent.viewWarning("Switch Method"))
        presenter.showChangeBc {
            viewModel.selectChangeBc()
        }
    }

    private fun createHeaderListener(): HeaderCustomView.HeaderListener {
        return object : HeaderCustomView.HeaderListener {
            override fun onHeaderClick() {
                onBackPressed()
            }
        }
    }

    /**
     * Every list emission builds a new layout manager and adapter, so positions later sent through
     * state refer to the most recently shown list.
     */
    private fun setupMethodList(list: List<ReminderListAdapter.ProfileMenuModel>) {
        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.isNestedScrollingEnabled = true
        adapter = ReminderListAdapter(this, list, createReminderListener())
        binding.recycler.adapter = adapter
    }

    /**
     * Lazy, so the dialog is only created the first time the stop or switch button is used.
     */
    private val presenter: ConfirmationDialog by lazy {
        ConfirmationDialog(this@ProfileMyFentaViaActivity)
    }

    private fun createReminderListener() = object : ReminderListAdapter.CellListener {
        // Taps on underline cells are intentionally left without an effect.
        override fun onUnderlineClicked(position: Int, iconType: ReminderType?) {

        }

        // The view model decides what changes and reports the affected position back through
        // state, which then calls notifyItemChanged.
        override fun onSwitchChanged(position: Int, iconType: ReminderType?, index: Int, isChecked: Boolean) {
            viewModel.onReminderChanged(position, iconType, index, isChecked)
        }
    }
}
