package com.nortanix.android.planned.ui.home.calendar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.HowAreYouFeelingAdapterBinding
import app.ui.binding.LayoutHowAreYouFeelingHeaderAdapterBinding
import app.ui.binding.LayoutHowAreYouFeelingLogButtonAdapterBinding
import app.ui.extensions.setBackgroundRes
import app.ui.extensions.setEmojiText
import app.ui.extensions.setTextSizeRes
import com.nortanix.android.planned.model.symptom.SymptomModel
import com.nortanix.android.planned.model.view.calendar.EmojiType
import com.nortanix.android.planned.ui.home.dashboard.HomeDashboardViewModel
import com.spotontracker.R

/**
 * RecyclerView adapter for displaying "Feelings" cells.
 */
class CalendarAdapter(
    private val context: Context,
    private var list: List<FeelingItem>,
    private val hasHeader: Boolean,
    private var remainingCount: Int,
    private val listener: FeelingListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Without a remaining count the add button shows its icon instead of a count.
     */
    constructor(context: Context, list: List<FeelingItem>, hasHeader: Boolean, listener: FeelingListener) : this(context, list, hasHeader, 0, listener)

    /**
     * Interface for listening to clicks for items in the adapter.
     */
    interface FeelingListener {
        fun onItemClicked(position: Int)
        fun onHeaderClicked()
        fun onAddClicked()
    }

    /**
     * ViewHolder for header items.
     */
    class HeaderViewHolder(val binding: LayoutHowAreYouFeelingHeaderAdapterBinding) : RecyclerView.ViewHolder(binding.root)

    class AddViewHolder(val binding: LayoutHowAreYouFeelingLogButtonAdapterBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * ViewHolder for a feeling cell in the adapter.
     */
    class CellViewHolder(val binding: HowAreYouFeelingAdapterBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Enum representing what header a cell belongs to in the adapter.
     */
    enum class ItemKind {
        MY_BC,
        MY_EMOJI,
        BODY,
        MOOD,
        ACTIVITY,
        PERIOD
    }

    /**
     * Enum representing the view type in the adapter.
     */
    enum class ViewType(val value: Int) {
        HEADER(0),
        CELL(1)
    }

    /**
     * Enum representing possible circle states in the adapter.
     */
    enum class CircleColor {
        RED,
        BRIGHT_BLUE,
        BLUE
    }

    /**
     * Class representing a cell or section header for the adapter.
     */
    class FeelingItem(
        /**
         * View type for the item in the list.
         */
        val type: ViewType,

        /**
         * Label resource for a header.
         */
        val labelRes: Int? = null,

        /**
         * Whether or not the cell is checked or not.
         */
        var isChecked: Boolean = false,

        /**
         * Circle color for selected cells.
         */
        val color: CircleColor = CircleColor.RED,

        /**
         * Header description of the adapter item.
         */
        val kind: ItemKind? = null,

        /**
         * Optional section the item belongs to.
         */
        val extra: EmojiSection? = null,

        /**
         * Symptom model representing cell data.
         */
        val symptom: SymptomModel? = null
    )

    /**
     * Function that gets the emoji text size according to emoji type.
     */
    @DimenRes
    private fun getEmojiTextSizeRes(emoji: String): Int {
        return when (emoji) {
            EmojiType.LIGHT.emoji -> R.dimen.emoji_text_size_small
            EmojiType.MEDIUM.emoji -> R.dimen.emoji_text_size_medium
            else -> R.dimen.emoji_text_size
        }
    }

    /**
     * Function that shows the AddViewHolder
     */
    private fun bindAddHolder(holder: AddViewHolder) {
        with(holder.binding) {
            // A positive count replaces the icon with the count text; INVISIBLE keeps the icon's
            // space so the button does not resize.
            if (remainingCount > 0) {
                icon.visibility = View.INVISIBLE
                remaining.text = holder.itemView.context.getString(R.string.quick_log_plus_remaining_count, remainingCount)
                remaining.visibility = View.VISIBLE
            } else {
                icon.visibility = View.VISIBLE
                remaining.visibility = View.GONE
            }
        }
    }

    /**
     * Function that shows the CellViewHolder.
     */
    private fun bindCellHolder(holder: CellViewHolder, position: Int) {
        // The position here is already a data index from toDataIndex, not an adapter position.
        return bindCell(holder, list[position], position)
    }

    /**
     * Function that shows the HeaderViewHolder.
     */
    private fun bindHeaderHolder(holder: HeaderViewHolder, position: Int) {
        return bindHeaderItem(holder, list[position])
    }

    private fun createAddHolder(viewGroup: ViewGroup): AddViewHolder {
        val inflater = LayoutInflater.from(context)
        val binding = LayoutHowAreYouFeelingLogButtonAdapterBinding.inflate(inflater, viewGroup, false)
        // A tap on the add button is reported as onHeaderClicked, not onAddClicked.
        binding.root.setOnClickListener {
            listener.onHeaderClicked()
        }
        return AddViewHolder(binding)
    }

    @ColorRes
    private fun getCircleColorRes(color: CircleColor): Int = when (color) {
        CircleColor.RED -> R.color.spoton_red
        CircleColor.BLUE -> R.color.spoton_blue
        CircleColor.BRIGHT_BLUE -> R.color.bright_blue
    }

    @DrawableRes
    private fun getBorderDrawableRes(color: CircleColor): Int = when (color) {
        CircleColor.RED -> R.drawable.circle_border_red
        CircleColor.BLUE -> R.drawable.circle_border_blue
        CircleColor.BRIGHT_BLUE -> R.drawable.circle_border_bright_blue
    }

    @DrawableRes
    private fun getCircleDrawableRes(color: CircleColor): Int = when (color) {
        CircleColor.RED -> R.drawable.circle_red
        CircleColor.BLUE -> R.drawable.circle_blue
        CircleColor.BRIGHT_BLUE -> R.drawable.circle_bright_blue
    }

    private fun toDataIndex(position: Int): Int {
        // With a header, adapter position 0 is the add button, so data index = position - 1; for
        // example, position 3 maps to list[2].
        return if (hasHeader) position - 1 else position
    }

    /**
     * Function that shows the CellViewHolder.
     */
    private fun bindCell(holder: CellViewHolder, item: FeelingItem, position: Int) {
        // Holders are recycled, so both branches must set every view they touch. Selected and
        // unselected cells set different fields, and the unselected branch leaves the circle
        // drawables as they were and only hides them.
        if (item.isChecked) {
            bindSelectedCell(holder, item)
        } else {
            bindUnselectedCell(holder)
        }

        holder.binding.apply {
            // Missing symptom fields leave the previous holder's label, emoji or size in place,
            // since nothing is reset.
            item.symptom?.label?.let { text.text = it }
            item.symptom?.emoji?.let { emoji.setEmojiText(it) }
            // The size is chosen by comparing the symptom key with EmojiType emoji values. A key
            // that matches neither falls back to the default size.
            item.symptom?.key?.let { emoji.setTextSizeRes(getEmojiTextSizeRes(it)) }

            circleContainer.setOnClickListener {
                // The captured position goes stale if items move without a rebind; it is the data
                // index, not the adapter position.
                listener.onItemClicked(position)
            }
        }
    }

    /**
     * Function that shows the selected state in CellViewHolder.
     */
    private fun bindSelectedCell(holder: CellViewHolder, item: FeelingItem) {
        setCheckState(holder, getCircleDrawableRes(item.color), getBorderDrawableRes(item.color))
        setCheckVisibility(holder, View.VISIBLE)

        setLabelStyle(holder, R.font.avenir_next_demi_bold, getCircleColorRes(item.color))
    }

    private fun bindHeaderItem(holder: HeaderViewHolder, headerItem: FeelingItem) {
        headerItem.labelRes?.let {
            holder.binding.title.text = context.getString(it)
        }

        // Only the MY_EMOJI header shows the link. Others hide it with GONE, but a listener set
        // earlier on a recycled view stays attached.
        if (headerItem.kind != null && headerItem.kind == ItemKind.MY_EMOJI) {
            holder.binding.link.visibility = View.VISIBLE
            holder.binding.link.setOnClickListener {
                listener.onAddClicked()
            }
        } else {
            holder.binding.link.visibility = View.GONE
        }
    }

    /**
     * Function that shows the unselected state in CellViewHolder.
     */
    private fun bindUnselectedCell(holder: CellViewHolder) {
        setCheckVisibility(holder, View.GONE)

        setLabelStyle(holder, R.font.avenir_next_medium, R.color.medium_gray)
    }

    /**
     * Function that sets the style of the item label.
     */
    private fun setLabelStyle(holder: CellViewHolder, fontFamilyRes: Int, colorRes: Int?) {
        holder.binding.text.typeface = ResourcesCompat.getFont(context, fontFamilyRes)
        colorRes?.let {
            holder.binding.text.setTextColor(ContextCompat.getColor(context, it))
        }
    }

    /**
     * Function that sets the state of the checked circle.
     */
    private fun setCheckState(
        holder: CellViewHolder,
        @DrawableRes inner: Int?,
        @DrawableRes border: Int?
    ) {
        inner?.let {
            holder.binding.checkContainer.setBackgroundRes(it)
        }

        border?.let {
            holder.binding.circleBorder.setBackgroundRes(it)
        }
    }

    /**
     * Function that sets the visibility of the check mark.
     *
     * @param holder The ViewHolder to update
     * @param visibility One of:
     * [View.GONE] [View.INVISIBLE] [View.VISIBLE]
     */
    private fun setCheckVisibility(holder: CellViewHolder, visibility: Int) {
        holder.binding.checkContainer.visibility = visibility
        holder.binding.circleBorder.visibility = visibility
    }

    /**
     * Function that handles a log button action.
     */
    fun onLogButtonAction(state: HomeDashboardViewModel.LogButtonState) {
        // Without a header there is no add button to update, so the count stays unchanged.
        if (hasHeader) {
            when (state) {
                // LOG_BUTTON_REMOVE has no lower bound, so the count can go negative. Any value of
                // zero or below shows the icon.
                HomeDashboardViewModel.LogButtonState.LOG_BUTTON_ADD -> remainingCount++
                HomeDashboardViewModel.LogButtonState.LOG_BUTTON_REMOVE -> remainingCount--
                else -> Unit
            }
            // The add button showing the remaining count sits at position 0
            val position = 0
            notifyItemChanged(position)
        }
    }

    /**
     * Function that gets the number of items in the adapter.
     */
    override fun getItemCount(): Int {
        // The extra slot is the add button at position 0.
        return if (hasHeader) { list.size + 1 } else list.size
    }

    /**
     * Function that gets the view type in the adapter.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            // -3892 is the view type of the add button
            hasHeader && position == 0 -> -3892
            else -> list[toDataIndex(position)].type.value
        }
    }

    /**
     * Function that binds a view holder in the adapter.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            // getItemViewType is evaluated again for each branch; the casts rely on
            // onCreateViewHolder having made the matching holder type for that view type.
            getItemViewType(position) == -3892 -> bindAddHolder(holder as AddViewHolder)
            getItemViewType(position) == ViewType.HEADER.value -> bindHeaderHolder(holder as HeaderViewHolder, toDataIndex(position))
            getItemViewType(position) == ViewType.CELL.value -> bindCellHolder(holder as CellViewHolder, toDataIndex(position))
        }
    }

    /**
     * Function that creates a view holder in the adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder = when {
            viewType == -3892 -> {
                createAddHolder(parent)
            }
            viewType == ViewType.HEADER.value -> {
                val binding = LayoutHowAreYouFeelingHeaderAdapterBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
                HeaderViewHolder(
                    binding
                )
            }
            viewType == ViewType.CELL.value -> {
                val binding = HowAreYouFeelingAdapterBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
                CellViewHolder(
                    binding
                )
            }
            else -> throw IllegalStateException("Unknown view type $viewType")
        }
        return viewHolder
    }

    /**
     * Function that sets the items in the adapter.
     */
    fun setItems(list: MutableList<FeelingItem>) {
        // No notify call is made here; callers must refresh the adapter themselves, or the
        // RecyclerView shows stale or inconsistent rows.
        this.list = list
    }
}
