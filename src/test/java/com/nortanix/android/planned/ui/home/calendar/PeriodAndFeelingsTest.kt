/*
 * Drives the calendar's period editor and the feelings screen through Robolectric after
 * onboardPill has set up a pill user, then checks the results against what the Koin-held
 * repositories store. openEditPeriod starts HomeActivity on its calendar and clicks the header's
 * edit button. It then builds CalendarEditPeriodActivity from the intent the home screen recorded
 * and returns that month's visible day cells, keyed by their day text. The first test keeps the
 * home controller in calendarTab so it can pause and resume the same screen after saving. Loads
 * finish later than a single looper idle, so every step that depends on them waits in idleUntil.
 */
package com.nortanix.android.planned.ui.home.calendar

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.android.material.tabs.TabLayout
import com.nortanix.android.planned.assertReadingOrder
import com.nortanix.android.planned.daysFromToday
import com.nortanix.android.planned.idleUntil
import com.nortanix.android.planned.onboardPill
import com.nortanix.android.planned.row
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.repository.CalendarRepository
import app.symptoms.data.SymptomRepository
import app.ui.extensions.formatDateFull
import com.nortanix.android.planned.ui.view.calendar.DayEventView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.nortanix.android.planned.ui.home.HomeActivity
import com.spotontracker.R
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.Date

/** Editing period days and logging feelings, after a pill onboarding, from the real app start. */
@RunWith(RobolectricTestRunner::class)
class PeriodAndFeelingsTest {

    /**
     * The Robolectric application, used for strings, intents, display metrics and system services
     * in every test.
     */
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stopApp() {
        // Clears the global Koin context after each test, so the next test's app start begins with
        // no context left over.
        stopKoin()
    }

    /**
     * Blocks on the CalendarRepository's Single for the current month and keeps only the date
     * strings as a set, so order and repeats don't matter when compared; the first test adds
     * formatDateFull(Date()) to it, so both must use the same date format.
     */
    private fun periodDays(): Set<String> = GlobalContext.get().get<CalendarRepository>().getMonthPeriods(Date()).blockingGet()
        .map { it.date }.toSet()

    /** The calendar tab that opens the edit screen. */
    private lateinit var calendarTab: ActivityController<HomeActivity>

    /** The edit screen, opened from the calendar tab's edit button, with its month cells for today's month. */
    private fun openEditPeriod(): Pair<CalendarEditPeriodActivity, Map<String, View>> {
        // Assigning calendarTab here lets the first test come back to this same home screen later;
        // reading calendarTab before openEditPeriod has run throws
        // UninitializedPropertyAccessException.
        calendarTab = Robolectric.buildActivity(HomeActivity::class.java, HomeActivity.calendarIntent(app)).setup()
        val home = calendarTab.get()
        // The header's edit button exists only once the calendar fragment is attached, so the
        // click waits for it.
        idleUntil { home.findViewById<View>(R.id.fragment_home_calendar_header_edit_period) != null }
        home.requireViewById<View>(R.id.fragment_home_calendar_header_edit_period).performClick()
        // The click only records the intent on the home screen's shadow; building the editor from
        // that recorded intent gives it the same extras the app would pass.
        val edit = Robolectric.buildActivity(CalendarEditPeriodActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val months = edit.requireViewById<RecyclerView>(R.id.activity_calendar_edit_period_recycler)
        var grid: GridView? = null
        // Before layout, findFirstVisibleItemPosition gives -1 and the holder lookup gives null,
        // so the loop keeps idling until the first visible month's grid has an adapter.
        idleUntil {
            val month = (months.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: -1
            grid = months.findViewHolderForAdapterPosition(month)?.itemView?.findViewById<GridView>(R.id.layout_calendar_recycler)
            grid?.adapter != null
        }
        // Asks the grid's adapter for fresh cells at positions 0 to 41, drops those whose day text
        // isn't VISIBLE, and keys the rest by that text, so cell "15" is the 15th; associateBy
        // keeps the last cell when two share a text.
        val cells = (0 until 42).map { grid!!.adapter.getView(it, null, grid!!) }
            .filter { it.requireViewById<TextView>(R.id.layout_calendar_grid_text).visibility == View.VISIBLE }
            .associateBy { it.requireViewById<TextView>(R.id.layout_calendar_grid_text).text.toString() }
        return edit to cells
    }

    /**
     * Joins every TextView's text depth-first with no separator, and anything neither TextView nor
     * ViewGroup gives ""; a line showing "Period day" then "3" reads "Period day3", which is why
     * the checks use startsWith.
     */
    private fun textOf(view: View): String = if (view is TextView) view.text.toString()
        else (0 until ((view as? ViewGroup)?.childCount ?: 0)).joinToString("") { textOf((view as ViewGroup).getChildAt(it)) }

    /**
     * Gives the day of the month without padding in the default time zone, such as "7" rather than
     * "07", matching the cell keys from openEditPeriod.
     */
    private fun dayOfMonth(date: Date) = Calendar.getInstance().apply { time = date }.get(Calendar.DAY_OF_MONTH).toString()

    @Test
    fun `period days marked and saved are what storage holds and the calendar shows`() {
        // Onboarding runs before the first read, so before holds the periods that onboarding
        // already stored.
        onboardPill()
        val before = periodDays()
        val (edit, cells) = openEditPeriod()
        // The header, the days of the week and the months, then Cancel and Save side by side with their words.
        val cancel = edit.requireViewById<TextView>(R.id.activity_calendar_edit_period_bt_cancel)
        val save = edit.requireViewById<TextView>(R.id.activity_calendar_edit_period_bt_save)
        assertReadingOrder(edit.requireViewById(R.id.activity_calendar_edit_period_container_header),
            edit.requireViewById(R.id.activity_calendar_edit_period_container_days_of_week),
            edit.requireViewById(R.id.activity_calendar_edit_period_recycler), cancel, save)
        assertEquals(listOf(app.getString(R.string.cancel), app.getString(R.string.save)),
            listOf(cancel.text.toString(), save.text.toString()))
        // getValue throws if today's cell isn't among the visible cells, which fails the test
        // before anything is saved.
        cells.getValue(dayOfMonth(Date())).performClick()
        save.performClick()
        // The storage read only happens once the editor has finished, so it sees what Save wrote.
        idleUntil { edit.isFinishing }
        // Storage holds one more period day, today, and the calendar tab that the user comes back to
        // shows it in its month.
        assertEquals(before + formatDateFull(Date()), periodDays())
        // Pausing and resuming the kept home screen is what it goes through when the editor closes
        // over it.
        calendarTab.pause().resume()
        val months = calendarTab.get().requireViewById<RecyclerView>(R.id.fragment_home_calendar_recycler)
        // Looks in the first visible month for the laid-out cell whose shown day text is today's,
        // and returns the drawable resource its number background was created from; a missing
        // grid, cell or background gives null, so the wait below keeps going.
        val todayMark = {
            val month = (months.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            val grid = months.findViewHolderForAdapterPosition(month)?.itemView?.findViewById<GridView>(R.id.layout_calendar_recycler)
            val cell = (0 until (grid?.childCount ?: 0)).map { grid!!.getChildAt(it) }.firstOrNull {
                it.requireViewById<TextView>(R.id.layout_calendar_grid_text).let { day -> day.isShown && day.text == dayOfMonth(Date()) } }
            cell?.findViewById<View>(R.id.layout_calendar_grid_container_number_background)?.background?.let { shadowOf(it).createdFromResId }
        }
        // The mark can be drawn after the resume returns, so the wait runs until the background is
        // circle_red.
        idleUntil { todayMark() == R.drawable.circle_red }
        assertEquals(R.drawable.circle_red, todayMark())
        // A second HomeActivity, opened on today's day event, fills the day drawer's info lines;
        // one line must read as a period day.
        val home = Robolectric.buildActivity(HomeActivity::class.java, HomeActivity.dayEventIntent(app, Date().time)).setup().get()
        val lines = home.requireViewById<ViewGroup>(R.id.layout_calendar_drawer_view_info_day_container_info_line)
        // Only DayEventView children count, each flattened with textOf.
        idleUntil { (0 until lines.childCount).any { (lines.getChildAt(it) as? DayEventView)?.let(::textOf)?.startsWith("Period day") == true } }
        assertTrue((0 until lines.childCount).any { (lines.getChildAt(it) as? DayEventView)?.let(::textOf)?.startsWith("Period day") == true })
    }

    @Test
    fun `saving with nothing changed leaves storage as it was`() {
        onboardPill()
        // Yesterday's stored events in the repository's order, read after onboarding so the two
        // taps below start from that state.
        val before = GlobalContext.get().get<CalendarRepository>().getCalendarInfoByDate(daysFromToday(-1)).blockingGet().map { it.event }
        val (edit, cells) = openEditPeriod()
        // A period day tapped off and on again.
        cells.getValue(dayOfMonth(daysFromToday(-1))).performClick()
        cells.getValue(dayOfMonth(daysFromToday(-1))).performClick()
        edit.requireViewById<View>(R.id.activity_calendar_edit_period_bt_save).performClick()
        idleUntil { edit.isFinishing }
        val after = GlobalContext.get().get<CalendarRepository>().getCalendarInfoByDate(daysFromToday(-1)).blockingGet().map { it.event }
        assertTrue(edit.isFinishing)
        // A tap off then on must cancel out, so yesterday's event list must match in both content
        // and order.
        assertEquals(before, after)
    }

    @Test
    fun `feelings saved for a day are found for that day`() {
        onboardPill()
        val day = daysFromToday(-1)
        // DAY_EVENT carries the day as epoch milliseconds, and CTA_EVENT names the calendar as the
        // place the screen was opened from.
        val feelings = Robolectric.buildActivity(HowAreYouFeelingActivity::class.java, Intent(app, HowAreYouFeelingActivity::class.java)
            .putExtra("DAY_EVENT", day.time).putExtra("CTA_EVENT", "Calendar")).setup().get()
        val list = feelings.requireViewById<RecyclerView>(R.id.activity_how_are_you_feeling_recycler)
        // More than one laid-out child means the first header and at least one feeling row both
        // exist before the layout checks.
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 && list.childCount > 1 }
        // The close icon and title, the tabs, the list, then Save with its word; under the first
        // header, shorter than the list, a feeling is on screen.
        val close = feelings.requireViewById<View>(R.id.activity_how_are_you_feeling_img_close)
        val save = feelings.requireViewById<TextView>(R.id.activity_how_are_you_felling_bt_save)
        assertReadingOrder(close, feelings.requireViewById(R.id.activity_how_are_you_feeling_title),
            feelings.requireViewById(R.id.activity_how_are_you_feeling_tablayout), list, save)
        // 48 density-independent pixels converted to pixels, for example 48 × 2.0 = 96 px at a
        // density of 2.0.
        assertTrue(close.height >= 48 * app.resources.displayMetrics.density)
        assertEquals(app.getString(R.string.save), save.text.toString())
        // The header is shorter than the list, and the second child is a feeling cell starting
        // above the list's bottom edge, so a feeling shows under the first header.
        assertTrue(list.getChildAt(0).height < list.height)
        assertTrue(list.getChildAt(1).findViewById<View>(R.id.layout_how_are_you_feeling_adapter_container_circle) != null && list.getChildAt(1).top < list.height)
        val rows = (0 until list.adapter!!.itemCount).map { list.row(it) }
        // If no header has the mood title, indexOfFirst gives -1 and rows[0] becomes the cell
        // checked below.
        val mood = rows.indexOfFirst { it.findViewById<TextView>(R.id.layout_how_are_you_feeling_header_adapter_title)?.text == app.getString(R.string.action_panel_header_mood_mind) }
        val cell = rows[mood + 1]
        assertEquals("Happy", cell.requireViewById<TextView>(R.id.layout_how_are_you_feeling_adapter_container_text).text.toString())
        cell.requireViewById<View>(R.id.layout_how_are_you_feeling_adapter_container_circle).performClick()
        // Idling applies the selection on the main looper before Save is pressed.
        shadowOf(Looper.getMainLooper()).idle()
        feelings.requireViewById<View>(R.id.activity_how_are_you_felling_bt_save).performClick()
        idleUntil { feelings.isFinishing }
        // The stored event key is lowercase "happy", while the cell shows "Happy".
        val stored = GlobalContext.get().get<SymptomRepository>().getAllEventsEmojiSpecificDate(day).blockingGet().map { it.event }
        assertEquals(listOf("happy"), stored)
    }

    /** The labels of the feeling cells the screen's list now offers. */
    private fun RecyclerView.labels() = (0 until adapter!!.itemCount).map { row(it) }
        .mapNotNull { it.findViewById<TextView>(R.id.layout_how_are_you_feeling_adapter_container_text)?.text?.toString() }

    @Test
    fun `a custom emoji hidden no longer shows on the feelings screen`() {
        onboardPill()
        // The debug menu's three custom emojis.
        GlobalContext.get().get<SymptomRepository>().createMockCustom().blockingAwait()
        // Offline, the feelings screen offers the stored symptoms, the custom ones among them.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // An empty NetworkCapabilities object has no internet capability, which is what makes the
        // active network read as offline.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        val feelings = Robolectric.buildActivity(HowAreYouFeelingActivity::class.java, Intent(app, HowAreYouFeelingActivity::class.java)
            .putExtra("DAY_EVENT", Date().time)).setup().get()
        val list = feelings.requireViewById<RecyclerView>(R.id.activity_how_are_you_feeling_recycler)
        idleUntil { list.adapter != null }
        // The three names are the ones createMockCustom stored just above.
        assertTrue(list.labels().containsAll(listOf("Red Acne", "Bad Language", "Song Fezes")))
        // The first row whose header link is visible is the section that opens the emoji editor.
        val header = (0 until list.adapter!!.itemCount).map { list.row(it) }
            .first { it.findViewById<View>(R.id.layout_how_are_you_feeling_header_adapter_link)?.visibility == View.VISIBLE }
        val tabs = feelings.requireViewById<TabLayout>(R.id.activity_how_are_you_feeling_tablayout)
        // The tab count before the edit, compared once the screen has reloaded.
        val tabCount = tabs.tabCount
        header.requireViewById<View>(R.id.layout_how_are_you_feeling_header_adapter_link).performClick()
        // The recorded intent and request code are kept so that the same request can be answered
        // through receiveResult later.
        val editIntent = shadowOf(feelings).nextStartedActivityForResult

        val edit = Robolectric.buildActivity(EditEmojiActivity::class.java, editIntent.intent).setup().get()
        val emojis = edit.requireViewById<RecyclerView>(R.id.activity_edit_emoji_recycler)
        // All three custom emojis must be both in the adapter and laid out before rows are read by
        // child index.
        idleUntil { (emojis.adapter?.itemCount ?: 0) == 3 && emojis.childCount == 3 }
        // The back arrow and title above the list; a row shows the emoji, its name, then Delete.
        val arrow = edit.requireViewById<View>(R.id.layout_header_small_container_ic_arrow)
        assertReadingOrder(arrow, edit.requireViewById(R.id.layout_header_small_text), emojis)
        assertTrue(arrow.height >= 48 * app.resources.displayMetrics.density)
        val delete = emojis.getChildAt(0).requireViewById<TextView>(R.id.layout_edit_emoji_recycler_bt_delete)
        assertReadingOrder(emojis.getChildAt(0).requireViewById(R.id.layout_edit_emoji_recycler_emoji),
            emojis.getChildAt(0).requireViewById(R.id.layout_edit_emoji_recycler_text_name), delete)
        assertEquals(app.getString(R.string.delete), delete.text.toString())
        val hidden = emojis.row(0).requireViewById<TextView>(R.id.layout_edit_emoji_recycler_text_name).text.toString()
        // Delete asks for confirmation in a MaterialDialog, so the latest dialog's positive button
        // completes the removal.
        emojis.row(0).requireViewById<View>(R.id.layout_edit_emoji_recycler_bt_delete).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        // The list drops from three rows to two once the removal is applied.
        idleUntil { emojis.adapter!!.itemCount == 2 }

        // Answers the editor request with RESULT_OK, matched by its intent, the way the feelings
        // screen is told the editor has closed; its list is then read again.
        shadowOf(feelings).receiveResult(editIntent.intent, Activity.RESULT_OK, null)
        idleUntil { !list.labels().contains(hidden) }
        // The list difference keeps the other two, so hiding "Red Acne" still requires "Bad
        // Language" and "Song Fezes".
        assertTrue(list.labels().containsAll(listOf("Red Acne", "Bad Language", "Song Fezes") - hidden))
        assertFalse(list.labels().contains(hidden))
        // The sections' tabs are there once, as before.
        assertEquals(tabCount, tabs.tabCount)
    }
}
