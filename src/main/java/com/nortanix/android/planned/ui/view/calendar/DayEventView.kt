/*
 * Renders one row for a calendar day event: a colored mark and a text line inside an inflated
 * layout. bind picks the mark drawable from the event and the backup flag, and hides the mark when
 * no drawable applies. It uses the supplied text when given and otherwise a string resource chosen
 * from the event. The binding is created once during construction, so bind can be called
 * repeatedly on the same instance.
 */
package com.nortanix.android.planned.ui.view.calendar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.ui.binding.CustomViewLineInfoBottomDrawerBinding
import app.ui.extensions.setDrawableFromResource
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.spotontracker.R

/**
 * View for displaying day events.
 */
class DayEventView @JvmOverloads constructor(context: Context) : LinearLayout(context) {
    /**
     * Assigned by initView from init, so it exists before any bind call.
     */
    private lateinit var binding: CustomViewLineInfoBottomDrawerBinding

    init {
        initView()
    }

    /**
     * Determines background drawable for a given event.
     */
    @DrawableRes
    private fun resolveBackground(event: CalendarDayEvent, todayUsesBackup: Boolean): Int? {
        // Only the unprotected-range and upcoming-fertile-window events depend on todayUsesBackup:
        // orange when true, bright blue otherwise. Any unlisted event returns null, which bind
        // turns into a hidden mark.
        return when (event) {
            CalendarDayEvent.BC_USER_UNPROTECTED_RANGE,
            CalendarDayEvent.UPCOMING_FERTILE_WINDOW -> if (todayUsesBackup) {
                R.drawable.calendar_pill_info_rectangle_radius_orange
            } else {
                R.drawable.calendar_pill_info_rectangle_radius_bright_blue
            }
            CalendarDayEvent.BREAK_WEEK,
            CalendarDayEvent.PLACEBO,
            CalendarDayEvent.MISSED,
            CalendarDayEvent.TAKEN,
            CalendarDayEvent.BC_WINDOW,
            CalendarDayEvent.UPCOMING_EVENT -> R.drawable.calendar_pill_info_rectangle_radius_bright_blue
            CalendarDayEvent.PERIOD_ONLY_USER_FERTILE_RANGE -> R.drawable.calendar_pill_info_rectangle_radius_orange
            CalendarDayEvent.PERIOD_RANGE,
            CalendarDayEvent.UPCOMING_PERIOD -> R.drawable.calendar_pill_info_rectangle_radius
            CalendarDayEvent.NORMAL_DAY -> R.drawable.calendar_pill_info_rectangle_radius_gray
            else -> null
        }
    }

    /**
     * Determines text for a given event.
     */
    @StringRes
    private fun resolveLabel(event: CalendarDayEvent): Int {
        // Events without their own label, such as TAKEN, BC_WINDOW and UPCOMING_EVENT, fall
        // through to R.string.empty unless bind receives textString.
        return when (event) {
            CalendarDayEvent.PERIOD_RANGE -> R.string.period_today
            CalendarDayEvent.UPCOMING_PERIOD -> R.string.upcoming_period_today
            CalendarDayEvent.PERIOD_ONLY_USER_FERTILE_RANGE -> R.string.fertile_day
            CalendarDayEvent.UPCOMING_FERTILE_WINDOW -> R.string.upcoming_fertile_period
            CalendarDayEvent.NORMAL_DAY -> R.string.normal_day_how_are_you_doing
            CalendarDayEvent.BC_USER_UNPROTECTED_RANGE -> R.string.unprotected_use_backup
            CalendarDayEvent.PLACEBO -> R.string.placebo_day
            CalendarDayEvent.BREAK_WEEK -> R.string.break_day
            CalendarDayEvent.MISSED -> R.string.missed
            else -> R.string.empty
        }
    }

    fun initView() {
        val inflater = LayoutInflater.from(context)
        // Passing this as the parent places the inflated views inside this LinearLayout, which is
        // then laid out vertically.
        binding =
            CustomViewLineInfoBottomDrawerBinding.inflate(inflater, this)
        orientation = VERTICAL
    }

    fun bind(event: CalendarDayEvent, textString: String?, todayUsesBackup: Boolean) {
        // Reset to GONE first so that a mark from an earlier bind does not stay visible when this
        // event has no drawable.
        binding.customViewLineInfoBottomDrawerMark.visibility = View.GONE
        val backgroundRes = resolveBackground(event = event, todayUsesBackup = todayUsesBackup)
        if (backgroundRes != null) {
            binding.customViewLineInfoBottomDrawerMark.visibility = View.VISIBLE
            binding.customViewLineInfoBottomDrawerMark.setDrawableFromResource(backgroundRes)
        }

        // A non-null textString, even an empty one, takes priority over the event's label; only
        // null falls back to resolveLabel.
        textString?.let{
            binding.customViewLineInfoBottomDrawerText.text = it
        } ?: run{
            binding.customViewLineInfoBottomDrawerText.text = context.getString(resolveLabel(event))
        }

    }
}
