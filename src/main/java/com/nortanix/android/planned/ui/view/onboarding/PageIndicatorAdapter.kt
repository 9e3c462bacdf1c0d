/*
 * Binds the picker's number list, showing each Item's position as text. A position of 0 marks a
 * padding row that is laid out but invisible. CENTER rows are blue and pass clicks to
 * OnItemClickListener, while other rows are gray and ignore clicks. The items list is the caller's
 * own instance, so the caller changes it and then notifies the adapter.
 */
package com.nortanix.android.planned.ui.view.onboarding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LayoutListPickerAdapterRecyclerBinding
import app.ui.extensions.setTextColorRes
import com.spotontracker.R

class PageIndicatorAdapter constructor(
        private val context: Context,
        private val items: ArrayList<Item>,
        private val listener: OnItemClickListener) : RecyclerView.Adapter<PageIndicatorAdapter.ViewHolder>() {

    interface OnItemClickListener {
        /**
         * position is the adapter row and listPosition the Item's displayed number; row 2 of
         * [0,1,2,3,0] gives (2, 2).
         */
        fun onItemClick(position: Int, listPosition: Int)
    }

    class Item(val position: Int, var alignment: Alignment = Alignment.NO_CENTER)

    enum class Alignment {
        CENTER,

        NO_CENTER
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val hidden = updateVisibility(item, holder.binding.text)
        // A padding row returns before its text, color and click listener are set.
        if (hidden) return
        holder.binding.text.text = item.position.toString()

        when (item.alignment) {
            Alignment.CENTER -> setTextColor(holder.binding.text, R.color.spoton_blue);

            Alignment.NO_CENTER -> setTextColor(holder.binding.text, R.color.gray);
        }
        holder.binding.text.setOnClickListener {
            // Alignment is read at click time from the captured Item, so a row that is no longer
            // CENTER ignores the click.
            if (item.alignment == Alignment.CENTER) {
                listener.onItemClick(position, item.position);
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutListPickerAdapterRecyclerBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return items.size;
    }

    private fun updateVisibility(item: Item, view: TextView?): Boolean {
        val hidden = item.position == 0;
        // INVISIBLE rather than GONE keeps the row's height, so the padding rows still take up
        // space.
        if (hidden) view?.visibility = View.INVISIBLE
        else view?.visibility = View.VISIBLE
        return hidden;
    }

    private fun setTextColor(view: TextView?, color: Int) {
        view?.setTextColorRes(color);
    }

    class ViewHolder(val binding: LayoutListPickerAdapterRecyclerBinding) :
            RecyclerView.ViewHolder(binding.root)
}
