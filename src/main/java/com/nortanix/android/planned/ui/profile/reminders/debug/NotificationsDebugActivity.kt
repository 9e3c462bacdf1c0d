package com.nortanix.android.planned.ui.profile.reminders.debug

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import app.ui.binding.ReminderNotificationsBinding
import com.google.android.material.snackbar.Snackbar
import com.nortanix.android.planned.ui.profile.reminders.debug.state.DebugNotification
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Show debugging information regarding notifications that should be scheduled
 * for the current user.
 */
class NotificationsDebugActivity : AppCompatActivity() {

    private val viewModel: NotificationsDebugViewModel by viewModel()

    private val binding by lazy {
        ReminderNotificationsBinding.inflate(layoutInflater)
    }

    /**
     * Touched only on the main thread, so no synchronisation is needed for the lazy value.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        NotificationsAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before observing, because rendering writes into the
        // binding's views.
        setContentView(binding.root)
        viewModel.getNotifications().observe(this) { render(it) }
        binding.notificationsNavigationIcon.setOnClickListener { finish() }

        binding.notificationItems.let { recyclerView ->
            recyclerView.adapter = adapter
            recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL))
        }
    }

    /**
     * The when must cover every state; adding a new subclass of the sealed state breaks this until
     * it is handled.
     */
    private fun render(state: NotificationsDebugState) = when (state) {
        NotificationsDebugState.Loading -> showLoading()
        is NotificationsDebugState.Success -> showSuccess(state)
        NotificationsDebugState.Error -> showError()
    }

    private fun showSuccess(state: NotificationsDebugState.Success) {
        // Destructures Success in declaration order: user first, then notifications.
        val (user, notifications) = state
        binding.notificationsUserEmail.text = user.identity
        showNotifications(notifications)
    }

    private fun hideProgress() {
        binding.notificationsLoadingIndicator.hide()
    }

    private fun showError() {
        // The message is fixed text; the error state carries no detail to show.
        Snackbar.make(binding.notificationItems.rootView, "Error", Snackbar.LENGTH_LONG).show()
        hideProgress()
    }

    private fun showLoading() {
        binding.notificationsLoadingIndicator.show()
    }

    private fun showNotifications(notifications: List<DebugNotification>) {
        adapter.submitNotifications(notifications)
        hideProgress()
    }
}
