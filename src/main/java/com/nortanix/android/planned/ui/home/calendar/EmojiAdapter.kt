/*
 * Shows each FeelingItem as a row with its symptom's label and emoji, and passes delete taps to
 * the listener. Rows come from EditEmojiRecyclerBinding inflated with the given context, and the
 * list is read directly, so its size sets the row count.
 */
package com.nortanix.android.planned.ui.home.calendar

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.EditEmojiRecyclerBinding
import app.ui.extensions.setEmojiText

class EmojiAdapter(
    private val mContext: Context,
    private val mList: List<CalendarAdapter.FeelingItem>,
    private val mListener: SymptomClickListener
) : RecyclerView.Adapter<EmojiAdapter.SymptomViewHolder>() {

    override fun onBindViewHolder(holder: SymptomViewHolder, position: Int) {
        val item = mList[position]
        // A null symptom, label or emoji skips that assignment, so the view keeps the content it
        // last showed.
        item.symptom?.label?.let { holder.binding.nameText.text = it }
        item.symptom?.emoji?.let { holder.binding.emojiText.setEmojiText(it) }

        holder.binding.deleteButton.setOnClickListener {
            // Gives the listener both the bind-time position and the item itself.
            mListener.onSymptomClick(position, item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SymptomViewHolder {
        // attachToParent is false because RecyclerView adds the row view to the parent itself.
        val binding = EditEmojiRecyclerBinding.inflate(
            LayoutInflater.from(mContext), parent, false
        )
        return SymptomViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    interface SymptomClickListener {
        fun onSymptomClick(position: Int, item: CalendarAdapter.FeelingItem)
    }

    class SymptomViewHolder(
        val binding: EditEmojiRecyclerBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
