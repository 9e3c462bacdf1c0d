/*
 * Feeds a list of CellOptionView rows to a RecyclerView. setItems replaces the whole list, and
 * every holder gets the same click listener, which receives the tapped row's adapter position.
 */
package com.nortanix.android.planned.ui.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CellOptionRecyclerBinding
import com.nortanix.android.planned.model.view.cell.CellOptionView

class CellOptionAdapter(
    private val listener: (position: Int) -> Unit
) : RecyclerView.Adapter<CellOptionViewHolder>() {

    private var items: List<CellOptionView> = emptyList()

    override fun onBindViewHolder(holder: CellOptionViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellOptionViewHolder {
        val binding = CellOptionRecyclerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CellOptionViewHolder(binding, listener)
    }

    fun setItems(value: List<CellOptionView>) {
        items = value
        // The list is swapped wholesale with no diffing, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

}
