/*
 * Adapts a fixed list of DebugReminder entries to a RecyclerView using the platform two-line list
 * item. Each bind fills both lines, falling back to the type's own strings. It also sets a click
 * that reports that row's type to the Listener.
 */
package com.nortanix.android.planned.utils.debug

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nortanix.android.planned.model.reminder.ReminderType

/**
 * Lists reminder types on the reminders debug screen; tapping a row hands its type to the
 * listener.
 */
class DebugReminders(
    private val context: Context,
    private val reminders: List<DebugReminder>,
    private val listener: Listener
) : RecyclerView.Adapter<DebugReminders.ViewHolder>() {

    /**
     * One reminder type to list. A null title or description shows the type's own names instead.
     */
    data class DebugReminder(val type: ReminderType, val title: String?, val description: String?)

    interface Listener {
        fun onReminderSelected(reminderType: ReminderType)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * simple_list_item_2 provides text1 and text2, so these lookups resolve in the layout
         * inflated below.
         */
        val title: TextView = view.findViewById(android.R.id.text1)!!
        val description: TextView = view.findViewById(android.R.id.text2)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false)
    )

    override fun getItemCount() = reminders.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val reminder = reminders[position]
        // Fallback order for the title is title, then namingIdentifier, then type. Example: no
        // title and a null namingIdentifier shows type.
        holder.title.text = reminder.title ?: reminder.type.namingIdentifier ?: reminder.type.type
        holder.description.text = reminder.description ?: reminder.type.type
        // The click listener is replaced on every bind, so a recycled row reports the type at its
        // current position.
        holder.itemView.setOnClickListener { listener.onReminderSelected(reminder.type) }
    }
}
