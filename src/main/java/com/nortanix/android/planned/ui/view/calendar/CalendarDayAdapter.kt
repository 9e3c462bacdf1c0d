/*
 * Draws each day cell of a month grid. drawView resets the cell to a plain look, then picks one
 * CalendarDayEvent for the day and maps it to a background circle, text colour, font and small
 * icon, and finally adds the bold today font and the selected border on top. The event comes from
 * the cell's own types list, or from the request callback when that list is empty or the day is
 * selected. The result is written back into cell.types, so later draws reuse it. The style helpers
 * set only the parts they change, so without resetCell running first, a second drawView on the
 * same binding would keep the previous day's circle, icon or border.
 */
package com.nortanix.android.planned.ui.view.calendar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.ui.binding.LayoutCalendarGridBinding
import app.ui.extensions.isToday
import app.ui.extensions.setBackgroundRes
import app.ui.extensions.setDrawableFromResource
import app.ui.extensions.setFontRes
import app.ui.extensions.withDayOfMonth
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.model.view.calendar.CalendarDayView
import com.spotontracker.R
import androidx.core.content.res.ResourcesCompat
import java.util.Date
import kotlin.collections.firstOrNull

/**
 * mDate is the reference date handed to withDayOfMonth and isToday. request maps a date to its
 * event, or returns null for none.
 */
class CalendarDayAdapter(
    context: Context,
    list: List<CalendarDayView>,
    private val mDate: Date,
    private val request: (Date) -> CalendarDayEvent?
) : BaseCalendarGridAdapter<CalendarDayView, LayoutCalendarGridBinding>(context, list) {

    /**
     * Sets all cell views at once; bindDayNumber calls it with VISIBLE so a binding hidden on an
     * earlier draw shows again.
     */
    override fun setViewsVisibility(binding: LayoutCalendarGridBinding, visibility: Int) {
        binding.gridText.visibility = visibility
        binding.gridText.visibility = visibility
        binding.numberContainer.visibility = visibility
        binding.gridImage.visibility = visibility
        binding.numberBackground.visibility = visibility
        binding.numberSelected.visibility = visibility
    }

    /**
     * Inflates with no parent and attachToRoot false, so the root is not added to any view here.
     */
    override fun createBinding(inflater: LayoutInflater): LayoutCalendarGridBinding {
        return LayoutCalendarGridBinding.inflate(inflater, null, false)
    }

    /**
     * Null cells, and cells whose weekday isDayInSet rejects for this position, are hidden and get
     * no click listener. For drawn cells the order matters: number and reset first, then the event
     * style, then the today and selected marks inside applyEventStyle, so each later step
     * overrides the earlier ones. markPositionBound runs only for drawn cells.
     */
    override fun drawView(binding: LayoutCalendarGridBinding, cell: CalendarDayView?, position: Int) {
        if (cell == null || !isDayInSet(position, cell.dayOfTheWeek)) {
           hideView(binding)
            return
        }
        bindDayNumber(binding, cell.day)
        applyEventStyle(binding, resolveDayEvent(cell), cell)
        binding.root.setOnClickListener { onCellClicked(cell, position, it) }
        markPositionBound(position)
    }

    private fun bindDayNumber(binding: LayoutCalendarGridBinding, day: Int) {
        setViewsVisibility(binding, View.VISIBLE)
        resetCell(binding, R.color.dark_gray)
        binding.gridText.text = day.toString()
    }

    /**
     * Chooses the one event that styles the cell and may change cell.types. For a selected day the
     * list is rebuilt on every draw as [requested event, SELECTED_DAY], so the first item is the
     * event; for example [PERIOD_RANGE, SELECTED_DAY] yields PERIOD_RANGE. With no event the
     * result is SELECTED_DAY itself, which hits applyEventStyle's else branch and keeps the plain
     * look.
     */
    private fun resolveDayEvent(cell: CalendarDayView): CalendarDayEvent? {
        if (cell.types.contains(CalendarDayEvent.SELECTED_DAY)) {
            // A day with no event keeps only SELECTED_DAY, so its selected border is still drawn.
            cell.types.clear()
            // Requested before SELECTED_DAY is added back, so the event lands at index 0.
            request(cell.withDayOfMonth(mDate))?.let { cell.types.add(it) }
            cell.types.add(CalendarDayEvent.SELECTED_DAY)
            return cell.types.firstOrNull()
        }

        // request runs only when the list is empty, so an event already stored wins. A null answer
        // leaves the list empty, so the next draw asks again.
        if (cell.types.isEmpty()) {
            val event = request(cell.withDayOfMonth(mDate))
            if (event != null) {
                cell.types.add(event)
            }
        }

        return cell.types.firstOrNull()
    }

    /**
     * Maps each event to one style helper; null, SELECTED_DAY and any other unlisted event keep
     * the reset look. The today and selected marks come after the when so they sit on top of any
     * event style. For example, a PERIOD_RANGE cell on today gets the red circle and white text,
     * and then the bold font replaces the demi-bold.
     */
    private fun applyEventStyle(binding: LayoutCalendarGridBinding, event: CalendarDayEvent?, cell: CalendarDayView) {
        when (event) {
            CalendarDayEvent.NO_BLEEDING -> setDotIcon(binding, R.drawable.circle_gray)
            CalendarDayEvent.CHANGE_BC_AND_TAKEN -> styleBcChangedBlue(binding)
            CalendarDayEvent.CHANGE_DIFFERENT_BC -> setChangedBcIcon(binding)
            CalendarDayEvent.PERIOD_RANGE -> styleRedCircleText(binding, false)
            CalendarDayEvent.PERIOD_RANGE_LOGGED -> styleRedCircleText(binding, true)
            CalendarDayEvent.PERIOD_ONLY_USER_FERTILE_RANGE_LOGGED -> styleDottedOrange(binding, true)
            CalendarDayEvent.BC_USER_UNPROTECTED_RANGE -> styleOrangeCircle(binding)
            CalendarDayEvent.PERIOD_ONLY_USER_FERTILE_RANGE -> styleDottedOrange(binding, false)
            CalendarDayEvent.PERIOD_SPOTING -> setRedTextColor(binding)
            CalendarDayEvent.BLEEDING_OUTSIDE_PERIOD_RANGE -> setRedTextPlain(binding)
            CalendarDayEvent.UPCOMING_PERIOD -> styleDottedRedText(binding, false)
            CalendarDayEvent.UPCOMING_PERIOD_LOGGED -> styleDottedRedText(binding, true)
            CalendarDayEvent.UPCOMING_PERIOD_FERTILE -> styleDottedRedBorder(binding)
            CalendarDayEvent.PERIOD_FERTILE -> styleRedCircle(binding)
            CalendarDayEvent.PERIOD_FERTILE_SYMPTOM -> styleDottedGray(binding)
            CalendarDayEvent.BC_WINDOW_LOGGED -> styleBlueText(binding, true)
            CalendarDayEvent.BC_WINDOW -> styleBlueText(binding, false)
            CalendarDayEvent.TAKEN -> styleBlueCircle(binding, false)
            CalendarDayEvent.TAKEN_LOGGED -> styleBlueCircle(binding, true)
            CalendarDayEvent.SYMPTOM -> setGrayDot(binding)
            CalendarDayEvent.UPCOMING_EVENT -> styleDottedBlueBorder(binding, false)
            CalendarDayEvent.UPCOMING_EVENT_LOGGED -> styleDottedBlueBorder(binding, true)
            CalendarDayEvent.UPCOMING_FERTILE_WINDOW -> styleDottedBlueOrange(binding, false)
            CalendarDayEvent.UPCOMING_FERTILE_WINDOW_LOGGED -> styleDottedBlueOrange(binding, true)
            CalendarDayEvent.UPCOMING_WITH_MISSED -> styleDottedBlueMissed(binding)
            CalendarDayEvent.MISSED -> setMissedIcon(binding)
            else -> {}
        }

        applyTodayStyle(binding, cell)
        applySelectedMark(binding, cell)
    }

    private fun applyTodayStyle(binding: LayoutCalendarGridBinding, cell: CalendarDayView) {
        if (cell.isToday(mDate)) {
            setBoldFont(binding)
        }
    }

    private fun applySelectedMark(binding: LayoutCalendarGridBinding, cell: CalendarDayView) {
        // Reads cell.types after resolveDayEvent has re-added SELECTED_DAY, so a selected day
        // keeps its border even when request returned an event.
        if (cell.types.hasSelectedEvent()) {
            showSelectedBorder(binding)
        }
    }

    private fun List<CalendarDayEvent>.hasSelectedEvent(): Boolean {
        return contains(CalendarDayEvent.SELECTED_DAY)
    }

    private fun styleRedCircle(binding: LayoutCalendarGridBinding) {
        setBackgroundCircle(binding, R.drawable.circle_red)
        setTextColor(binding, R.color.white)
        setNumberFont(binding, R.font.avenir_next_demi_bold)
        setDotIcon(binding, R.drawable.circle_orange)
    }

    /**
     * PERIOD_RANGE and PERIOD_RANGE_LOGGED share this helper; gray is true only for the logged
     * variant, which adds the gray dot.
     */
    private fun styleRedCircleText(binding: LayoutCalendarGridBinding, gray: Boolean) {
        setBackgroundCircle(binding, R.drawable.circle_red)
        setTextColor(binding, R.color.white)
        setNumberFont(binding, R.font.avenir_next_demi_bold)
        if (gray) setGrayDot(binding)
    }

    private fun styleBlueCircle(binding: LayoutCalendarGridBinding, gray: Boolean) {
        setBackgroundCircle(binding, R.drawable.circle_bright_blue)
        setTextColor(binding, R.color.white)
        setNumberFont(binding, R.font.avenir_next_demi_bold)
        if (gray) setGrayDot(binding)
    }

    /**
     * Same blue circle and white text as styleBlueCircle, but with the larger changed-BC icon in
     * place of a dot.
     */
    private fun styleBcChangedBlue(binding: LayoutCalendarGridBinding) {
        setBackgroundCircle(binding, R.drawable.circle_bright_blue)
        setTextColor(binding, R.color.white)
        setNumberFont(binding, R.font.avenir_next_demi_bold)
        setIconCellImage(binding, R.drawable.ic_changed_bc)
    }

    private fun styleBlueText(binding: LayoutCalendarGridBinding, gray: Boolean) {
        setTextColor(binding, R.color.bright_blue)
        if (gray) setGrayDot(binding)
    }

    private fun styleDottedRedText(binding: LayoutCalendarGridBinding, gray: Boolean) {
        setBackgroundCircle(binding, R.drawable.circle_border_dotted_red)
        setTextColor(binding, R.color.spoton_red)
        if (gray) setGrayDot(binding)
    }

    /**
     * The text keeps the dark gray from resetCell. When gray is true, the gray dot replaces the
     * orange one, because both go into gridImage and the later call wins.
     */
    private fun styleDottedBlueOrange(binding: LayoutCalendarGridBinding, gray: Boolean) {
        setBackgroundCircle(binding, R.drawable.circle_border_dotted_bright_blue)
        setDotIcon(binding, R.drawable.circle_orange_calendar)
        if (gray) setGrayDot(binding)
    }

    private fun styleDottedBlueBorder(binding: LayoutCalendarGridBinding, gray: Boolean) {
        setBackgroundCircle(binding, R.drawable.circle_border_dotted_bright_blue)
        setTextColor(binding, R.color.bright_blue)
        if (gray) setGrayDot(binding)
    }

    private fun styleDottedBlueMissed(binding: LayoutCalendarGridBinding) {
        setBackgroundCircle(binding, R.drawable.circle_border_dotted_bright_blue)
        setIconCellImage(binding, R.drawable.ic_missed)
    }

    private fun styleDottedRedBorder(binding: LayoutCalendarGridBinding) {
        setBackgroundCircle(binding, R.drawable.circle_border_dotted_red)
        setTextColor(binding, R.color.spoton_red)
        setDotIcon(binding, R.drawable.circle_orange)
    }

    private fun setRedTextColor(binding: LayoutCalendarGridBinding) {
        setTextColor(binding, R.color.spoton_red)
    }

    private fun setRedTextPlain(binding: LayoutCalendarGridBinding) {
        setTextColor(binding, R.color.spoton_red)
    }

    /**
     * Only the dotted orange background changes; the text stays dark gray and regular.
     */
    private fun styleDottedOrange(binding: LayoutCalendarGridBinding, gray: Boolean) {
        setBackgroundCircle(binding, R.drawable.circle_orange_dotted)
        if (gray) {
            setGrayDot(binding)
        }
    }

    /**
     * Adds only an orange dot; the background and text keep the reset look.
     */
    private fun styleOrangeCircle(binding: LayoutCalendarGridBinding) {
        setDotIcon(binding, R.drawable.circle_orange)
    }

    private fun styleDottedGray(binding: LayoutCalendarGridBinding) {
        setBackgroundCircle(binding, R.drawable.circle_orange_dotted)
        setDotIcon(binding, R.drawable.circle_gray)
    }

    private fun setGrayDot(binding: LayoutCalendarGridBinding) {
        setDotIcon(binding, R.drawable.circle_gray)
    }

    /**
     * Clears every background and the icon, and restores the regular font and the given colour;
     * drawView passes dark gray. The gridImage size is not reset here, because setDotIcon and
     * setIconCellImage set it each time they show an image.
     */
    private fun resetCell(binding: LayoutCalendarGridBinding, textColorRes: Int) {
        binding.numberContainer.background = null
        binding.gridImage.setImageDrawable(null)
        binding.numberBackground.background = null
        binding.numberSelected.background = null
        binding.gridText.typeface = ResourcesCompat.getFont(context, R.font.avenir_next_regular)
        binding.gridText.setTextColor(androidx.core.content.ContextCompat.getColor(context, textColorRes))
    }

    /**
     * Resizes gridImage before setting the drawable, so a binding that last showed a small dot
     * gets the icon size. getDimension returns pixels as a float and toInt truncates, for example
     * 22.75 becomes 22.
     */
    private fun setIconCellImage(binding: LayoutCalendarGridBinding, drawable: Int) {
        val iconCellNumberSize = context.resources.getDimension(R.dimen.calendar_icon_cell_number_size).toInt()
        binding.gridImage.layoutParams.width = iconCellNumberSize
        binding.gridImage.layoutParams.height = iconCellNumberSize
        binding.gridImage.setDrawableFromResource(drawable)
    }

    /**
     * Every dot in this adapter goes through here, sized by calendar_dot_cell_number_size rather
     * than the icon dimension.
     */
    private fun setDotIcon(binding: LayoutCalendarGridBinding, drawable: Int) {
        val dotCellNumberSize = context.resources.getDimension(R.dimen.calendar_dot_cell_number_size).toInt()
        binding.gridImage.layoutParams.width = dotCellNumberSize
        binding.gridImage.layoutParams.height = dotCellNumberSize
        binding.gridImage.setDrawableFromResource(drawable)
    }

    private fun setMissedIcon(binding: LayoutCalendarGridBinding) {
        setIconCellImage(binding, R.drawable.ic_missed)
    }

    private fun setChangedBcIcon(binding: LayoutCalendarGridBinding) {
        setIconCellImage(binding, R.drawable.ic_changed_bc)
    }

    private fun showSelectedBorder(binding: LayoutCalendarGridBinding) {
        binding.numberSelected.setBackgroundRes(R.drawable.calendar_circle_selected)
    }

    private fun setNumberFont(binding: LayoutCalendarGridBinding, font: Int) {
        binding.gridText.setFontRes(font)
    }

    /**
     * The event circle goes in numberBackground while the selected border goes in numberSelected,
     * so both can show at once.
     */
    private fun setBackgroundCircle(binding: LayoutCalendarGridBinding, drawable: Int) {
        binding.numberBackground.setBackgroundRes(drawable)
    }

    /**
     * Sets the typeface directly, overriding both the regular font from resetCell and any
     * demi-bold set by setNumberFont.
     */
    private fun setBoldFont(binding: LayoutCalendarGridBinding) {
        binding.gridText.typeface = ResourcesCompat.getFont(context, R.font.avenir_next_bold)
    }

    private fun setTextColor(binding: LayoutCalendarGridBinding, color: Int) {
        binding.gridText.setTextColor(androidx.core.content.ContextCompat.getColor(context, color))
    }

    /**
     * Forwards only the cell and position; nothing happens when dayClickListener is null.
     */
    private fun onCellClicked(cell: CalendarDayView, position: Int, view: View) {
        dayClickListener?.onDayClick(cell, position)
    }
}
