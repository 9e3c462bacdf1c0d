/*
 * Shows a list of PillInfoView rows in a RecyclerView, inflating one option row per holder and
 * handing every holder the same click callback. Callers replace the whole list through setItems,
 * which redraws every row.
 */
package com.nortanix.android.planned.ui.view.onboarding

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.nortanix.android.planned.model.view.cell.PillInfoView

import app.ui.binding.LayoutPillInfoOptionRecyclerBinding

class PillInfoAdapter(private val listener: (position: Int?) -> Unit) : RecyclerView.Adapter<PillInfoViewHolder>() {
    private var items: List<PillInfoView> = emptyList()

    override fun onBindViewHolder(holder: PillInfoViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PillInfoViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = LayoutPillInfoOptionRecyclerBinding.inflate(inflater, parent, false)

        return PillInfoViewHolder(binding, listener)
    }

    /**
     * Keeps the given list reference and redraws all rows, because no per-item change is reported
     * to the RecyclerView.
     */
    fun setItems(value: List<PillInfoView>) {
        items = value
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size
}
