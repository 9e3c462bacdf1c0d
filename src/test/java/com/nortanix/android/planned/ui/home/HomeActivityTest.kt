/*
 * Runs the home screen end to end after onboardPill has saved a pill onboarding and sent it. Each
 * test launches HomeActivity through one of its intents, waits with idleUntil for loads that
 * finish on other threads, then checks what is shown, the layout order, touch sizes and the stored
 * calendar events. drawerOn opens the calendar's day drawer on a date and reads its texts, and
 * tapText clicks by label inside the missed-pill dialog. Koin is stopped after each test because
 * every test starts the whole app again.
 */
package com.nortanix.android.planned.ui.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.nortanix.android.planned.assertReadingOrder
import com.nortanix.android.planned.daysFromToday
import com.nortanix.android.planned.idleUntil
import com.nortanix.android.planned.onboardPill
import com.nortanix.android.planned.row
import org.robolectric.RuntimeEnvironment
import java.util.Date
import android.widget.GridView
import android.widget.ImageView
import com.nortanix.android.planned.assertReadingOrder
import java.util.Calendar
import android.widget.TextView
import app.data.repository.CalendarRepository
import com.nortanix.android.planned.ui.home.calendar.CalendarTabFragment
import com.nortanix.android.planned.ui.home.dashboard.CalendarFragment
import com.nortanix.android.planned.ui.home.resources.ResourcesFragment
import app.profile.viewmodel.ProfileFragment
import garvitra.ui.CtaMissedType
import garvitra.ui.MissedDialog
import com.spotontracker.R
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import app.dashboard.DashboardRepository
import app.util.date.DateFormats
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue

/** The home screen after a pill onboarding, started by the real app. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @After
    fun stopApp() {
        // Without this, the next test's application can't start Koin.
        stopKoin()
    }

    /** The drawer's lines and logged emojis, as the user reads them. */
    private fun drawerText(home: HomeActivity): String {
        val lines = home.requireViewById<ViewGroup>(R.id.layout_calendar_drawer_view_info_day_container_info_line)
        val emojis = home.requireViewById<ViewGroup>(R.id.layout_calendar_drawer_view_info_day_your_log_emoji_container)
        // The line texts come first and the emoji texts last, joined with "|" into one string, so
        // a check with endsWith looks at the last logged emoji.
        return (lines.allTexts() + emojis.allTexts()).joinToString("|")
    }

    /**
     * Unlike shownTexts, this also collects the text of hidden views.
     */
    private fun View.allTexts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).allTexts() }
        else -> emptyList()
    }

    /** The day drawer of the calendar tab, opened on a day as the DAY_EVENT extra opens it. */
    private fun drawerOn(date: Date): String {
        // Every call builds a new activity, taken through resume.
        val home = Robolectric.buildActivity(HomeActivity::class.java, HomeActivity.dayEventIntent(RuntimeEnvironment.getApplication(), date.time)).setup().get()
        val title = DateFormats.format(date, DateFormats.abbrMonthDayYearPattern)
        // The drawer counts as ready only once its title shows the requested date and it holds
        // text, so text left over from a different day isn't read.
        idleUntil { home.findViewById<TextView>(R.id.layout_calendar_drawer_view_info_day_title)?.text?.toString() == title && drawerText(home).isNotEmpty() }
        return drawerText(home)
    }

    @Test
    fun `the calendar tab shows the month with the pill and period days`() {
        onboardPill()
        val home = Robolectric.buildActivity(HomeActivity::class.java, HomeActivity.calendarIntent(RuntimeEnvironment.getApplication())).setup().get()
        val months = home.requireViewById<RecyclerView>(R.id.fragment_home_calendar_recycler)
        // The month's name is set once its days are loaded.
        idleUntil { months.findViewHolderForAdapterPosition((months.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
            ?.itemView?.findViewById<TextView>(R.id.layout_calendar_recycler_month_name_1)?.text?.isNotEmpty() == true }
        val month = months.findViewHolderForAdapterPosition((months.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())!!.itemView
        // The month heading is the current month and year in that pattern, with its first letter
        // in upper case.
        assertEquals(DateFormats.format(Date(), DateFormats.monthYearPattern).capitalize(), month.requireViewById<TextView>(R.id.layout_calendar_recycler_month_name_1).text.toString())
        // A week a row, under the month's name.
        val grid = month.requireViewById<GridView>(R.id.layout_calendar_recycler)
        assertEquals(7, grid.numColumns)
        assertTrue(grid.top >= month.requireViewById<TextView>(R.id.layout_calendar_recycler_month_name_1).bottom)
        // Every day of the month, in cells of one height that the grid shows whole, each number over its marks.
        idleUntil { grid.childCount == 42 }
        val cells = (0 until grid.childCount).map { grid.getChildAt(it) }
        val days = cells.map { it.requireViewById<TextView>(R.id.layout_calendar_grid_text) }.filter { it.isShown }
        // Only the numbers that are shown are counted, so the padding cells must hide theirs,
        // leaving exactly 1 up to the month's last day.
        assertEquals((1..Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH)).map { "$it" }, days.map { it.text.toString() })
        assertEquals(1, cells.map { it.height }.toSet().size)
        // The last cell ends within the grid's height, so the whole month fits without scrolling.
        assertTrue(cells.last().bottom <= grid.height)
        // Matching on shown text skips padding cells that carry the same number from the next or
        // previous month.
        val today = cells.first { cell -> cell.requireViewById<TextView>(R.id.layout_calendar_grid_text)
            .let { it.isShown && it.text == "${Calendar.getInstance().get(Calendar.DAY_OF_MONTH)}" } }
        assertReadingOrder(today.requireViewById(R.id.layout_calendar_grid_container_number), today.requireViewById(R.id.layout_calendar_grid_img))

        // The onboarding's period began three days ago and ended yesterday, which makes those days
        // 1 and 3. Today is pill 3, so seven days later is pill 10, which falls in week 2.
        assertTrue(drawerOn(daysFromToday(-3)).contains("Period day 1"))
        assertTrue(drawerOn(daysFromToday(-1)).contains("Period day 3"))
        assertTrue(drawerOn(Date()).contains("Week 1, pill 3"))
        assertTrue(drawerOn(daysFromToday(7)).contains("Week 2, pill 10"))
    }

    /** Taps the view showing the text, wherever it is in the tree. */
    private fun View.tapText(label: String): Boolean = when {
        // Only a shown view is clicked, and performClick returns true only when a click listener
        // ran, so the caller's idleUntil keeps trying until the button is both shown and wired.
        this is TextView && text.toString() == label && isShown -> performClick()
        // any() stops at the first successful tap.
        this is ViewGroup -> (0 until childCount).any { getChildAt(it).tapText(label) }
        else -> false
    }

    @Test
    fun `the missed-pill guidance runs to its end and leaves the events it computes`() {
        onboardPill()
        val app = RuntimeEnvironment.getApplication()
        val home = Robolectric.buildActivity(HomeActivity::class.java, HomeActivity.missedTypeIntent(app, CtaMissedType.PILL_MISSED)).setup().get()
        // The dialog sits in the first fragment's child manager under that tag; the lambdas look
        // it up again each time, since it appears some time after the activity starts.
        val dialog = { home.supportFragmentManager.fragments.firstOrNull()?.childFragmentManager?.findFragmentByTag("MissedDialog") as MissedDialog? }
        val tap = { label: String -> dialog()?.dialog?.window?.decorView?.tapText(label) == true }
        // The first card: the emoji, the question, then its two answers one under the other, with their words.
        idleUntil { (dialog()?.dialog?.window?.decorView?.findViewById<View>(R.id.layout_missed_pager_adapter_button_2)?.height ?: 0) > 0 }
        val card = dialog()!!.dialog!!.window!!.decorView
        val answers = listOf(R.id.layout_missed_pager_adapter_button_1, R.id.layout_missed_pager_adapter_button_2).map { card.requireViewById<TextView>(it) }
        assertReadingOrder(card.requireViewById(R.id.layout_missed_pager_adapter_emoji), card.requireViewById(R.id.layout_missed_pager_adapter_title), *answers.toTypedArray())
        // The answers appear in the reverse order of their resource numbers: answer 2 above answer
        // 1.
        assertEquals(listOf(R.string.missed_method_pill_a1_answer_2, R.string.missed_method_pill_a1_answer_1).map(app::getString), answers.map { it.text.toString() })
        idleUntil { tap(app.getString(R.string.missed_method_pill_a1_answer_1)) }
        idleUntil { tap(app.getString(R.string.done)) }
        // After Done, the container holds the calendar tab.
        idleUntil { home.supportFragmentManager.findFragmentById(R.id.activity_home_container) is CalendarTabFragment }
        // Today's pill is marked missed, with its symptom, and tomorrow is a double-pill day.
        val calendar = GlobalContext.get().get<CalendarRepository>()
        // Today's events appear in this order; tomorrow gets a double-pill day.
        assertEquals(listOf("missed", "missed_pill"), calendar.getCalendarInfoByDate(Date()).blockingGet().map { it.event })
        assertEquals(listOf("active_double_pill"), calendar.getCalendarInfoByDate(daysFromToday(1)).blockingGet().map { it.event })
    }

    @Test
    fun `the four tabs each show their fragment`() {
        onboardPill()
        // The controller is kept so the activity can be recreated, and the lambdas look the views
        // up again because recreation brings a new activity instance.
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val tabs = { controller.get().requireViewById<BottomNavigationView>(R.id.activity_home_bottom_navigation) }
        val fragment = { controller.get().supportFragmentManager.findFragmentById(R.id.activity_home_container)!!.javaClass }
        val shown = listOf(R.id.nav_calendar, R.id.nav_resources, R.id.nav_profile, R.id.nav_home).map { tab ->
            tabs().selectedItemId = tab
            // Idling commits the tab's fragment transaction before its class is read.
            shadowOf(Looper.getMainLooper()).idle()
            fragment()
        }
        assertEquals(listOf(CalendarTabFragment::class.java, ResourcesFragment::class.java, ProfileFragment::class.java,
            CalendarFragment::class.java), shown)
        // Turned on the profile tab, the screen stays on the profile, with no sign-up prompt over it.
        tabs().selectedItemId = R.id.nav_profile
        shadowOf(Looper.getMainLooper()).idle()
        // Recreating the activity must restore the selected tab, with no sign-up prompt shown over
        // it.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.nav_profile, tabs().selectedItemId)
        assertEquals(ProfileFragment::class.java, fragment())
        assertEquals(View.INVISIBLE, controller.get().requireViewById<View>(R.id.home_sign_up_toast).visibility)
    }

    @Test
    fun `the dashboard shows today's pill status and the next days, and a feeling logged there shows in the day drawer`() {
        onboardPill()
        // The debug menu's switch that lets the dashboard step into the next days.
        GlobalContext.get().get<DashboardRepository>().setFutureDateEnabled(true)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val info = { home.findViewById<TextView>(R.id.layout_home_header_text_info)?.text?.toString().orEmpty() }
        idleUntil { info().isNotEmpty() }
        // Day 3 matches the onboarding's pill on its third day.
        assertEquals("Week 1, day 3", info())
        assertEquals(home.getString(R.string.pill_dashboard_missed_a_pill), home.requireViewById<TextView>(R.id.fragment_home_dashboard_main_bt_one).text.toString())
        // The date over its "Week N, day N" between arrows with a picture that a finger can tap, then
        // the day's message over its button, and an article's title over its "Read more".
        val fingertip = (48 * home.resources.displayMetrics.density).toInt()
        listOf(R.id.layout_home_header_name_container_arrow_back, R.id.layout_home_header_name_container_arrow_forward).forEach {
            val arrow = home.requireViewById<ViewGroup>(it)
            // Each arrow's first child must be an ImageView with a drawable.
            assertTrue(arrow.width >= fingertip && arrow.height >= fingertip && (arrow.getChildAt(0) as ImageView).drawable != null)
        }
        assertReadingOrder(home.requireViewById(R.id.layout_home_header_text_date), home.requireViewById(R.id.layout_home_header_text_info),
            home.requireViewById(R.id.fragment_home_dashboard_main_text), home.requireViewById(R.id.fragment_home_dashboard_main_bt_one))
        val articles = home.requireViewById<ViewGroup>(R.id.fragment_base_home_container_content)
        idleUntil { articles.childCount > 0 }
        val article = (0 until articles.childCount).map { articles.getChildAt(it) }
            .first { it.requireViewById<View>(R.id.custom_view_dashboard_content_article_read_more).isShown }
        assertReadingOrder(article.requireViewById(R.id.custom_view_dashboard_content_article_title), article.requireViewById(R.id.custom_view_dashboard_content_article_read_more))
        // No app here opens the article's link: Read more then opens nothing, and the app goes on.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        article.requireViewById<View>(R.id.custom_view_dashboard_content_article_read_more).performClick()
        home.requireViewById<View>(R.id.layout_home_header_name_container_arrow_forward).performClick()
        // Forward moves the dashboard one day on, to day 4, and the date header to tomorrow's
        // date; back returns to day 3.
        idleUntil { info() == "Week 1, day 4" }
        assertEquals(DateFormats.format(daysFromToday(1), DateFormats.abbrMonthDayYearPattern), home.requireViewById<TextView>(R.id.layout_home_header_text_date).text.toString())
        home.requireViewById<View>(R.id.layout_home_header_name_container_arrow_back).performClick()
        idleUntil { info() == "Week 1, day 3" }

        val feelings = home.requireViewById<RecyclerView>(R.id.fragment_base_home_recyclerview)
        // row() binds every position, even those off screen, and the first row with a circle is a
        // feeling cell; other rows don't have one.
        val cell = (0 until feelings.adapter!!.itemCount).map { feelings.row(it) }
            .first { it.findViewById<View>(R.id.layout_how_are_you_feeling_adapter_container_circle) != null }
        val emoji = cell.requireViewById<TextView>(R.id.layout_how_are_you_feeling_adapter_container_emoji).text.toString()
        // Each feeling shown is its emoji, a target a finger can tap, over its label.
        val shown = (0 until feelings.childCount).map { feelings.getChildAt(it) }
            .first { it.findViewById<View>(R.id.layout_how_are_you_feeling_adapter_container_circle) != null }
        assertTrue(shown.requireViewById<View>(R.id.layout_how_are_you_feeling_adapter_container_circle).height >= fingertip)
        assertReadingOrder(shown.requireViewById(R.id.layout_how_are_you_feeling_adapter_container_circle), shown.requireViewById(R.id.layout_how_are_you_feeling_adapter_container_text))
        // The bound row's listeners come from the list's own adapter, so this click logs the
        // feeling.
        cell.requireViewById<View>(R.id.layout_how_are_you_feeling_adapter_container_circle).performClick()
        // This never stops early: it runs all 100 rounds, about 5 s of real time, to give the
        // logging time to finish.
        idleUntil { false }
        // The emojis come last in the drawer text, so the logged feeling must be what it ends
        // with.
        assertTrue(drawerOn(Date()).endsWith(emoji))
    }

}
