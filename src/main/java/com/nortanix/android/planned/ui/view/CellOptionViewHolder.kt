/*
 * Draws one option row. bind sets the label, an optional emoji and an optional arrow, then picks
 * the selected or unselected frame and text color from the row's state. The click listener is set
 * once per holder in init and reads the current adapter position at tap time, so it still reports
 * the right row after the holder is reused.
 */
package com.nortanix.android.planned.ui.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.emoji.widget.EmojiTextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CellOptionRecyclerBinding
import app.ui.extensions.setEmojiTextColored
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.model.view.cell.CellOptionView.State
import com.spotontracker.R

class CellOptionViewHolder(
    private val binding: CellOptionRecyclerBinding,
    listener: (position: Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    init {
        itemView.setOnClickListener {
            // adapterPosition is negative (NO_POSITION) while the row is being removed or is not
            // yet laid out, so taps in that window are dropped.
            if (adapterPosition >= 0) {
                listener(adapterPosition)
            }
        }
    }

    private fun setArrowVisible(view: ImageView, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setEmoji(view: EmojiTextView, emoji: String?) {
        // A null emoji hides the view. Any non-null string, even an empty one, is shown.
        if (emoji != null) {
            view.visibility = View.VISIBLE
            view.setEmojiTextColored(emoji)
        } else {
            view.visibility = View.GONE
        }
    }

    private fun setUnselectedStyle(layout: ConstraintLayout, view: TextView) {
        layout.background = ContextCompat.getDrawable(itemView.context, R.drawable.cell_option_border_gray)
        view.setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_gray))
    }

    private fun setSelectedStyle(layout: ConstraintLayout, view: TextView) {
        layout.background = ContextCompat.getDrawable(itemView.context, R.drawable.cell_option_select)
        view.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
    }

    fun bind(item: CellOptionView) {
        with(binding) {
            // A null text is shown as an empty label, so a reused row does not keep its old text.
            text.text = item.text ?: ""
            setEmoji(emoji, item.emoji)
            setArrowVisible(iconArrow, item.arrow)
            // A row given no state is drawn as an unselected one, so it is framed like the others.
            when(item.state) {
                State.SELECT -> setSelectedStyle(border, text)
                else -> setUnselectedStyle(border, text)
            }
        }
    }

}
