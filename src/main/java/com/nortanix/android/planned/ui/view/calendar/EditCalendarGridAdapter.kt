/*
 * Draws the day cells of one month for editing. A cell with no item, or whose position does not
 * fit the item's weekday, is hidden and leaves that item for the next cell. Otherwise the cell is
 * reset to the default style and given its day number, empty types are filled from request for
 * that date, today is made bold, earlier days are greyed, and the click handler is attached only
 * to days that are not greyed. A red circle is drawn when the first type is PERIOD_RANGE. Each
 * drawn day calls markPositionBound so the base adapter moves on to the next item.
 */
package com.nortanix.android.planned.ui.view.calendar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.ui.binding.LayoutCalendarGridBinding
import app.ui.extensions.isBeforeToday
import app.ui.extensions.isToday
import app.ui.extensions.setBackgroundRes
import app.ui.extensions.withDayOfMonth
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.model.view.calendar.CalendarDayView
import com.spotontracker.R
import java.util.Date
import kotlin.collections.firstOrNull

class EditCalendarGridAdapter(
        context: Context,
        list: List<CalendarDayView>,
        private val mDate: Date,
        private val request: (Date) -> CalendarDayEvent
) : BaseCalendarGridAdapter<CalendarDayView, LayoutCalendarGridBinding>(context, list) {

    override fun createBinding(inflater: LayoutInflater): LayoutCalendarGridBinding {
        return LayoutCalendarGridBinding.inflate(inflater, null, false)
    }

    /**
     * Clears every background, image and font that the styling below can set, so a reused cell
     * keeps nothing from the cell it showed before.
     */
    private fun resetDayStyle(binding: LayoutCalendarGridBinding, textColor: Int = R.color.dark_gray) {
        binding.numberContainer.background = null
        binding.gridImage.setImageDrawable(null)
        binding.numberBackground.background = null
        binding.numberSelected.background = null
        binding.gridText.setTypeface(ResourcesCompat.getFont(context, R.font.avenir_next_regular))
        binding.gridText.setTextColor(ContextCompat.getColor(context, textColor))
    }

    private fun applyMediumGrayText(binding: LayoutCalendarGridBinding) {
        val textColor = ContextCompat.getColor(context, R.color.medium_gray)
        binding.gridText.setTextColor(textColor)
    }

    private fun applyCircleStyle(binding: LayoutCalendarGridBinding, resId: Int, textColor: Int = R.color.white) {
        binding.numberBackground.setBackgroundRes(resId)
        binding.gridText.setTextColor(ContextCompat.getColor(context, textColor))
        binding.gridText.setTypeface(ResourcesCompat.getFont(context, R.font.avenir_next_demi_bold))
    }

    private fun applyRedCircleStyle(binding: LayoutCalendarGridBinding) {
        applyCircleStyle(binding, R.drawable.circle_red)
    }

    private fun applyBoldFont(binding: LayoutCalendarGridBinding) {
        binding.gridText.setTypeface(ResourcesCompat.getFont(context, R.font.avenir_next_bold))
    }

    /**
     * Greys the text and returns true when isBeforeToday(mDate) holds; drawView uses the result to
     * decide whether the cell can be clicked.
     */
    private fun applyTodayStyle(binding: LayoutCalendarGridBinding, item: CalendarDayView): Boolean {
        if (item.isBeforeToday(mDate)) {
            applyMediumGrayText(binding)
            return true
        }
        return false
    }

    private fun applyBoldIfMatched(binding: LayoutCalendarGridBinding, item: CalendarDayView) {
        if (item.isToday(mDate)) {
            applyBoldFont(binding)
        }
    }

    override fun setViewsVisibility(binding: LayoutCalendarGridBinding, visibility: Int) {
        binding.gridText.visibility = visibility
        binding.gridText.visibility = visibility
        binding.numberContainer.visibility = visibility
        binding.gridImage.visibility = visibility
        binding.numberBackground.visibility = visibility
        binding.numberSelected.visibility = visibility
    }

    override fun drawView(binding: LayoutCalendarGridBinding, item: CalendarDayView?, position: Int) {
        // Returning here skips markPositionBound; if cell 0 does not match the first day's
        // weekday, cell 1 is offered the same day.
        if (item == null || !isDayInSet(position, item.dayOfTheWeek)) {
            hideView(binding)
            return
        }

        setViewsVisibility(binding, View.VISIBLE)

        //set default style
        resetDayStyle(binding)

        //set day
        binding.gridText.text = item.day.toString()

        // Only empty types are filled from request, so states set by clicks in EditCalendarAdapter
        // are not overwritten when the grid redraws.
        if (item.types.isEmpty()) {
            val calendar = item.withDayOfMonth(mDate)
            val type = request(calendar)
            if (type != null) {
                item.types.add(type)
            }
        }

        // Only the first type decides the extra styling below.
        val type = item.types.firstOrNull()

        //check if today
        applyBoldIfMatched(binding, item)
        val appliedTodayStyle = applyTodayStyle(binding, item)

        // No click handler is attached here for days before today.
        if (!appliedTodayStyle) {
            //bind click listener only if future date or today
            binding.root.setOnClickListener {
                dayClickListener?.onDayClick(item, position)
            }
        }

        // Past days are marked as well, so they still use up their item even though they cannot be
        // clicked.
        markPositionBound(position)

        //other styling
        when (type) {
            // Only PERIOD_RANGE gets extra styling; every other type keeps the default style.
            CalendarDayEvent.PERIOD_RANGE -> applyRedCircleStyle(binding)
            else -> {}
        }
    }
}
