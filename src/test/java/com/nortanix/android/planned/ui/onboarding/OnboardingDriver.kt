package com.nortanix.android.planned.ui.onboarding

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.GridView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.nortanix.android.planned.ui.onboarding.hello.OnboardingHelloActivity
import com.spotontracker.R
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/**
 * Walks the onboarding as a user does: from the hello screen's "new user" button through the
 * screens of OnboardingBaseActivity, tapping options, pickers and buttons.
 */
class OnboardingDriver(intent: Intent? = null) {

    val activity: OnboardingBaseActivity = Robolectric.buildActivity(
        OnboardingBaseActivity::class.java, intent ?: startFromHello()
    ).setup().get()

    val screen: Fragment
        get() {
            idle()
            return activity.supportFragmentManager.findFragmentById(R.id.activity_onboarding_container)!!
        }

    private fun view(id: Int): View = screen.requireView().findViewById(id)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Taps the option row at [index] of a question screen. */
    fun tapOption(index: Int, recyclerId: Int = R.id.fragment_onboarding_question_base_recycler) {
        val recycler = view(recyclerId) as RecyclerView
        recycler.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        idle()
    }

    /** Taps the centred value of a snapping number list, e.g. the patch or the break day. */
    fun tapCentredValue() {
        val recycler = view(R.id.fragment_pick_base_recyclerview) as RecyclerView
        val centred = (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .map { it.findViewById<TextView>(R.id.layout_list_picker_adapter_recycler_text) }
            .first { it.visibility == View.VISIBLE && it.currentTextColor == screen.resources.getColor(R.color.spoton_blue, null) }
        centred.performClick()
        idle()
    }

    fun tap(id: Int) {
        val button = view(id)
        assertTrue("${screen.javaClass.simpleName} has ${button.javaClass.simpleName} disabled", button.isEnabled)
        button.performClick()
        idle()
    }

    fun tapNext() = tap(R.id.fragment_onboarding_question_base_button_next)

    /** Picks [value] in the number picker dialog that the last tap opened. */
    fun pickNumber(value: Int) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        val picker = findPicker(shadowOf(dialog).view)!!
        picker.value = value
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun findPicker(view: View): NumberPicker? = when (view) {
        is NumberPicker -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findPicker(view.getChildAt(it)) }
        else -> null
    }

    /** Picks the day [daysAgo] days before today in the date picker that the last tap opened. */
    fun pickDate(daysAgo: Int) {
        val date = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -daysAgo) }
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH))
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** Taps a day of the current month on the last-period calendar. */
    fun tapCalendarDay(day: Int) {
        val grid = screen.requireView().rootView.findViewById<GridView>(R.id.fragment_custom_calendar_content_grid)
        grid.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        grid.layout(0, 0, 700, grid.measuredHeight)
        val cell = (0 until grid.childCount).map { grid.getChildAt(it) }.first {
            val text = it.findViewById<TextView>(R.id.layout_custom_calendar_onboarding_grid_day)
            text.text == day.toString() && text.visibility == View.VISIBLE
        }
        cell.performClick()
        idle()
    }

    /** The activity the onboarding opened last, once it has finished. */
    fun nextStartedActivity(): Intent = shadowOf(activity).nextStartedActivity

    companion object {
        /** Opens the hello screen, taps "new user" and returns the onboarding intent it starts. */
        fun startFromHello(): Intent {
            val hello = Robolectric.buildActivity(OnboardingHelloActivity::class.java).setup().get()
            hello.findViewById<View>(R.id.activity_onboarding_new_user).performClick()
            return shadowOf(hello).nextStartedActivity
        }
    }
}
