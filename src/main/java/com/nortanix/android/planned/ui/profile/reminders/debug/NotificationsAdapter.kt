package com.nortanix.android.planned.ui.profile.reminders.debug

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CustomViewNotificationItemBinding
import com.nortanix.android.planned.ui.profile.reminders.debug.state.DebugNotification
import com.spotontracker.R

/**
 * Adapter used to show debugging information for scheduled notifications.
 */
class NotificationsAdapter : RecyclerView.Adapter<NotificationsAdapter.NotificationViewHolder>() {

    private var notifications: List<DebugNotification> = emptyList()

    override fun getItemCount(): Int {
        return notifications.size
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        holder.bind(notifications[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = CustomViewNotificationItemBinding.inflate(inflater, parent, false)
        return NotificationViewHolder(binding)
    }

    fun submitNotifications(value: List<DebugNotification>) {
        notifications = value
        // A full refresh, because the new list may differ from the old one in any position or
        // length.
        notifyDataSetChanged()
    }

    inner class NotificationViewHolder(private val binding: CustomViewNotificationItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(notification: DebugNotification) {
            binding.notificationIdentifier.text = notification.identifier
            binding.notificationName.text = notification.name
            // Shows the date's own toString form, with no locale formatting.
            binding.notificationDate.text = notification.date.toString()
            // A check icon marks a recurring notification, an X a one-time one.
            binding.recurringIcon.applyRecurringIcon(notification.recurring)
        }
    }

    private fun ImageView.applyRecurringIcon(recurring: Boolean) {
        setImageResource(if (recurring) R.drawable.ic_check else R.drawable.ic_x)
    }

}
