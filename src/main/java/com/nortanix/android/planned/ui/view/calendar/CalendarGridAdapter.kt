/*
 * Draws each day cell of a month grid from a CalendarDayView. It picks the font, text colour, mark
 * background and alpha from two things: whether the day lies after today, and the first of the
 * day's marks. The displayed month and year are fixed at construction, and today is the moment the
 * adapter was created, held in mCalendar. Hidden cells and days after today get no click handler
 * here. Other cells report their day number through OnDayClickListener, which the calendar
 * fragment uses to re-mark and redraw the grid.
 */
package com.nortanix.android.planned.ui.view.calendar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.model.view.calendar.CalendarDayView
import com.spotontracker.R
import app.ui.binding.CustomCalendarOnboardingGridBinding
import app.ui.extensions.day
import app.ui.extensions.month
import app.ui.extensions.year
import app.ui.extensions.setBackgroundRes
import app.ui.extensions.setFontRes
import app.ui.extensions.setTextColorRes
import java.util.Calendar

class CalendarGridAdapter(
    context: Context,
    list: List<CalendarDayView>,
    private val listener: OnDayClickListener,
    private val displayMonth: Int,
    private val displayYear: Int
) : BaseCalendarGridAdapter<CalendarDayView, CustomCalendarOnboardingGridBinding>(context, list) {

    /**
     * Read once, so every comparison with today uses the date on which this adapter was built.
     */
    private val mCalendar = Calendar.getInstance()

    /**
     * Alpha for days after today; setViewsVisibility sets full alpha again for every visible cell.
     */
    private val dimmedAlpha: Float = 0.3F

    interface OnDayClickListener {
        fun onDayClick(day: Int)
    }

    override fun createBinding(inflater: LayoutInflater): CustomCalendarOnboardingGridBinding {
        return CustomCalendarOnboardingGridBinding.inflate(inflater, null, false)
    }

    override fun drawView(binding: CustomCalendarOnboardingGridBinding, data: CalendarDayView?, pos: Int) {
        // Null entries and positions rejected by isDayInSet are hidden and skip all styling and
        // the click handler.
        if (data == null || !isDayInSet(pos, data.dayOfTheWeek)) {
            hideView(binding)
            return
        }
        setViewsVisibility(binding, View.VISIBLE)
        binding.day.text = data.day.toString()
        // Future days only show whether they are upcoming. A future day with only a PERIOD_RANGE
        // mark is drawn like an unmarked one: dimmed, grey and with no circle.
        if (isAfterToday(data.day)) {
            // Day after today
            if (data.types.contains(CalendarDayEvent.UPCOMING_PERIOD)) {
                bindDimmedUpcomingDay(binding)
            } else {
                bindOutOfMonth(binding)
            }
            markPositionBound(pos)
            return
        } else if (data.types.isEmpty()) {
            bindNormalDay(binding)
        }
        // Only the first mark in types decides the style. With no mark, the styling from
        // bindNormalDay stays.
        val mark = data.types.firstOrNull()
        when (mark) {
            CalendarDayEvent.PERIOD_RANGE -> bindPeriodDay(binding)
            CalendarDayEvent.UPCOMING_PERIOD -> bindUpcomingDay(binding)
            else -> {}
        }

        // Today keeps the colour and mark chosen above, with a bold font laid over them.
        if (isToday(data.day)) {
            setDayFont(binding, R.font.avenir_next_bold)
        }
        // The handler sends only the day number; the fragment adds the month, year and time of
        // day.
        binding.root.setOnClickListener { listener.onDayClick(data.day) }
        markPositionBound(pos)
    }

    override fun setViewsVisibility(binding: CustomCalendarOnboardingGridBinding, visibility: Int) {
        binding.day.visibility = visibility
        // Clears any dimmed alpha that earlier styling of the same binding left on the day text.
        setGridAlpha(binding, 1.0F)
    }

    private fun setGridAlpha(binding: CustomCalendarOnboardingGridBinding, alpha: Float) {
        binding.day.alpha = alpha
    }

    private fun bindOutOfMonth(binding: CustomCalendarOnboardingGridBinding) {
        // Hide the mark if bound previously
        binding.mark.background = null
        setDayFont(binding, R.font.avenir_next_regular)
        setDayTextColor(binding, R.color.dark_gray)
        setGridAlpha(binding, dimmedAlpha)
    }

    private fun bindNormalDay(binding: CustomCalendarOnboardingGridBinding) {
        setDayFont(binding, R.font.avenir_next_regular)
        setDayTextColor(binding, R.color.black)
        // Removing the background drops any period or upcoming circle set earlier on this binding.
        binding.mark.background = null
    }

    private fun bindPeriodDay(binding: CustomCalendarOnboardingGridBinding) {
        setDayFont(binding, R.font.avenir_next_demi_bold)
        setDayTextColor(binding, R.color.white)
        setMarkBackground(binding, R.drawable.circle_red)
    }

    private fun bindUpcomingDay(binding: CustomCalendarOnboardingGridBinding) {
        setDayFont(binding, R.font.avenir_next_medium)
        setDayTextColor(binding, R.color.spoton_red)
        setMarkBackground(binding, R.drawable.circle_border_dotted_red)
    }

    /**
     * Same look as bindUpcomingDay, only faded, so upcoming days after today read as less certain
     * than the ones up to today.
     */
    private fun bindDimmedUpcomingDay(binding: CustomCalendarOnboardingGridBinding) {
        setDayFont(binding, R.font.avenir_next_medium)
        setDayTextColor(binding, R.color.spoton_red)
        setMarkBackground(binding, R.drawable.circle_border_dotted_red)
        setGridAlpha(binding, dimmedAlpha)
    }

    /**
     * Compares year, then month, then day against mCalendar. Example: with today 15 June,
     * displaying June gives true for day 16 and false for day 15. Displaying July gives true for
     * every day, and displaying May gives false for every day.
     */
    private fun isAfterToday(day: Int): Boolean {
        if (displayYear > mCalendar.year) {
            return true
        } else if (displayYear < mCalendar.year) {
            return false
        }
        if (displayMonth > mCalendar.month) {
            return true
        } else if (displayMonth == mCalendar.month) {
            if (day > mCalendar.day) {
                return true
            }
        }
        return false
    }

    private fun isToday(day: Int): Boolean {
        // All three fields must match, so the same day number in another month or year is not
        // today.
        return mCalendar.get(Calendar.MONTH) == displayMonth
            && mCalendar.get(Calendar.DAY_OF_MONTH) == day
            && mCalendar.get(Calendar.YEAR) == displayYear
    }

    private fun setDayFont(binding: CustomCalendarOnboardingGridBinding, fontRes: Int) {
        binding.day.setFontRes(fontRes)
    }

    private fun setDayTextColor(binding: CustomCalendarOnboardingGridBinding, colorRes: Int) {
        binding.day.setTextColorRes(colorRes)
    }

    private fun setMarkBackground(binding: CustomCalendarOnboardingGridBinding, backgroundRes: Int) {
        binding.mark.setBackgroundRes(backgroundRes)
    }
}
