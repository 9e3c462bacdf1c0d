/*
 * Binds one PillInfoView into an option row and reports taps on that row as the holder's current
 * adapter position.
 */
package com.nortanix.android.planned.ui.view.onboarding

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.nortanix.android.planned.model.view.cell.PillInfoView

import app.ui.binding.LayoutPillInfoOptionRecyclerBinding

class PillInfoViewHolder(private val binding: LayoutPillInfoOptionRecyclerBinding, listener: (position: Int?) -> Unit) : RecyclerView.ViewHolder(binding.root) {
    init {
        // Registered once per holder, but the position is read at click time, so a recycled holder
        // reports its current row, or -1 if it has none.
        itemView.setOnClickListener { onItemClicked(listener, this@PillInfoViewHolder, it) }
    }

    private fun onItemClicked(listener: (position: Int?) -> Unit, holder: PillInfoViewHolder, view: View?) {
        listener.invoke(holder.adapterPosition)
    }

    fun bind(item: PillInfoView) {
        binding.type.text = item.type
        binding.quantity.text = item.value.toString()
    }
}
