/*
 * Runs the profile screens in the app as it really starts, after onboarding helpers have stored a
 * ring or pill method. It checks layout, navigation and what the switches store. Most checks wait
 * with idleUntil, because the profile fills its views asynchronously after the activity is set up.
 * Stored values are read back through the storage class resolved from the global Koin context.
 * switchAt, profileTab and inCell locate views the same way in every test. stopKoin after each
 * test lets the next test's app start Koin again.
 */
package app.profile.viewmodel

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.data.onboarding.OnboardingRepository
import app.data.repository.CalendarRepository
import app.ui.extensions.formatDateFull
import app.ui.extensions.formatDayMonthShort
import app.ui.extensions.formatMonthYear
import com.nortanix.android.planned.assertReadingOrder
import com.nortanix.android.planned.await
import com.nortanix.android.planned.daysFromToday
import com.nortanix.android.planned.finishOnboarding
import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.model.onboarding.Patch
import com.nortanix.android.planned.model.onboarding.PeriodQuestion
import com.nortanix.android.planned.firstRun
import com.nortanix.android.planned.idleUntil
import com.nortanix.android.planned.model.onboarding.General
import com.nortanix.android.planned.model.reminder.ReminderType
import com.nortanix.android.planned.onboardPill
import com.nortanix.android.planned.onboardRing
import com.nortanix.android.planned.shownTexts
import com.nortanix.android.planned.ui.home.HomeActivity
import com.nortanix.android.planned.ui.profile.birth.ProfileMyFentaViaActivity
import com.nortanix.android.planned.ui.profile.period.ProfilePeriodActivity
import com.nortanix.android.planned.ui.profile.reminders.ProfileRemindersAndNotificationsActivity
import com.spotontracker.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import app.storage.OnboardingRepository as OnboardingStorage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The profile tab's jobs from the real app start, after a ring onboarding (or a pill one, whose reminders are more). */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    /** The switch of the reminders list's row at [position] (3: the ring's new-ring-day reminder, 1: the pill's daily one). */
    private fun switchAt(activity: Activity, position: Int): CompoundButton {
        val list = activity.requireViewById<RecyclerView>(R.id.activity_profile_reminders_and_notifications_recycler)
        // The adapter is set only once the list's data has loaded.
        idleUntil { list.adapter != null }
        // A RecyclerView keeps view holders only for rows that are laid out. The row is therefore
        // scrolled into view and the main looper idled to lay it out before
        // findViewHolderForAdapterPosition can return it.
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView.requireViewById(R.id.custom_view_cell_default_switch)
    }

    /** Home, on the profile tab once its module has loaded. */
    private fun profileTab(): HomeActivity {
        // setup() takes the activity through create, start, resume and visible.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Setting selectedItemId goes through the same selection listener as a tap on the tab.
        home.requireViewById<BottomNavigationView>(R.id.activity_home_bottom_navigation).selectedItemId = R.id.nav_profile
        // findViewById is used null-safely because the profile fragment may not be attached yet;
        // the wait ends only once the module view exists and is visible.
        idleUntil { home.findViewById<View>(R.id.fragment_profile_module)?.visibility == View.VISIBLE }
        return home
    }

    /** The view [id] inside the profile cell [cell]. */
    private fun inCell(home: Activity, cell: Int, id: Int): View = home.requireViewById<View>(cell).requireViewById(id)

    @Test
    fun `after a ring onboarding the profile shows the ring module`() {
        onboardRing()
        val home = profileTab()
        val card = home.requireViewById<View>(R.id.fragment_profile_module)
        assertEquals(View.VISIBLE, card.visibility)
        // The module's texts are filled in after it shows.
        idleUntil { shownTexts(card).contains(home.getString(R.string.profile_ring_weekly_text1)) }
        assertTrue(shownTexts(card).contains(home.getString(R.string.profile_ring_weekly_text1)))
    }

    @Test
    fun `the profile shows its header first, then its cells each with its label and what its type shows`() {
        onboardRing()
        val home = profileTab()
        val cells = listOf(R.id.fragment_profile_cell_my_birth_control_edit, R.id.fragment_profile_cell_my_profile_edit,
            R.id.fragment_profile_prevention_advice, R.id.fragment_profile_cell_reminders, R.id.fragment_profile_contact_support)
        // The header, track switcher and module come before the five cells, with the terms link
        // last, in reading order.
        assertReadingOrder(*(listOf(R.id.fragment_profile_header, R.id.fragment_profile_cell_change_track, R.id.fragment_profile_module) + cells + R.id.fragment_profile_terms)
            .map { home.requireViewById<View>(it) }.toTypedArray())
        // The advice cell's second text is empty, and the reminders and support cells show only
        // their label.
        assertEquals(listOf(listOf("My birth control", "Edit"), listOf("My period", "Edit"), listOf("Advice on how to avoid pregnancy", ""),
            listOf("Reminders and notifications"), listOf("Contact support")), cells.map { shownTexts(home.requireViewById(it)) })
        val shows = { cell: Int, id: Int -> inCell(home, cell, id).isShown }
        // Only the advice cell shows a switch; the reminders cell shows an arrow in its place.
        assertTrue(shows(R.id.fragment_profile_prevention_advice, R.id.custom_view_cell_default_switch))
        assertFalse(shows(R.id.fragment_profile_cell_reminders, R.id.custom_view_cell_default_switch))
        assertTrue(shows(R.id.fragment_profile_cell_reminders, R.id.custom_view_cell_default_arrow))
        assertEquals(home.getString(R.string.profile_terms_and_conditions), home.requireViewById<TextView>(R.id.fragment_profile_terms).text.toString())
    }

    @Test
    fun `my birth control and my period open from their cells`() {
        onboardRing()
        val home = profileTab()
        inCell(home, R.id.fragment_profile_cell_my_birth_control_edit, R.id.custom_view_cell_default_text_link).performClick()
        // nextStartedActivity removes the intent it returns, so each check sees only the activity
        // its own click started.
        assertEquals(ProfileMyFentaViaActivity::class.java.name, shadowOf(home).nextStartedActivity?.component?.className)
        inCell(home, R.id.fragment_profile_cell_my_profile_edit, R.id.custom_view_cell_default_text_link).performClick()
        assertEquals(ProfilePeriodActivity::class.java.name, shadowOf(home).nextStartedActivity?.component?.className)
    }

    @Test
    fun `the pregnancy advice switch stores its value`() {
        onboardRing()
        val home = profileTab()
        val storage: OnboardingStorage = GlobalContext.get().get()
        val switch = inCell(home, R.id.fragment_profile_prevention_advice, R.id.custom_view_cell_default_switch) as CompoundButton
        // The advice switch starts on after a ring onboarding.
        assertTrue(switch.isChecked)
        switch.performClick()
        // Turning advice off is stored, and the REM_RING_MM1 reminder is stored as off with it.
        assertFalse(storage.isAdvice())
        assertEquals(false, storage.getReminders()[ReminderType.REM_RING_MM1.type])
    }

    @Test
    fun `the profile's pill day is the dashboard's`() {
        onboardPill()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The dashboard header text, which stays empty until the home screen has filled it.
        val info = { home.findViewById<TextView>(R.id.layout_home_header_text_info)?.text?.toString().orEmpty() }
        idleUntil { info().isNotEmpty() }
        val dashboardDay = info()
        // Switches tabs on the same home activity, so both texts come from one running app.
        home.requireViewById<BottomNavigationView>(R.id.activity_home_bottom_navigation).selectedItemId = R.id.nav_profile
        val profileDay = { home.findViewById<TextView>(R.id.custom_view_profile_module_container_module_text_2)?.text?.toString().orEmpty() }
        idleUntil { profileDay().isNotEmpty() }
        assertEquals(dashboardDay, profileDay())
    }

    @Test
    fun `a reminder turned off stays off when the screen is opened again`() {
        onboardRing()
        val screen = Robolectric.buildActivity(ProfileRemindersAndNotificationsActivity::class.java).setup()
        // Row 3 starts on, and the click turns it off.
        assertTrue(switchAt(screen.get(), 3).isChecked)
        switchAt(screen.get(), 3).performClick()
        // The first screen is torn down fully before a fresh instance is built, so the second
        // screen has to read the value back from storage rather than from the old views.
        screen.pause().stop().destroy()

        val again = Robolectric.buildActivity(ProfileRemindersAndNotificationsActivity::class.java).setup().get()
        assertFalse(switchAt(again, 3).isChecked)
    }

    @Test
    fun `scrolling the reminders list changes no reminder stored`() {
        // The pill's list is longer than this small screen, so scrolling reuses its rows.
        onboardPill()
        val storage: OnboardingStorage = GlobalContext.get().get()
        val screen = Robolectric.buildActivity(ProfileRemindersAndNotificationsActivity::class.java).setup().get()
        // One reminder off among ones on, so that a row bound with another's value would change it.
        switchAt(screen, 1).performClick()
        val list = screen.requireViewById<RecyclerView>(R.id.activity_profile_reminders_and_notifications_recycler)
        // A copy taken after the click, so the later comparison is against these values and not
        // against the same map object.
        val stored = HashMap(storage.getReminders())
        assertTrue(stored.containsValue(false))
        // Down to the end and back, a finger's swipe at a time.
        for (step in List(20) { 100 } + List(20) { -100 }) {
            // Idling after each step lets recycled rows be rebound before the next scroll.
            list.scrollBy(0, step)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(stored, storage.getReminders())
    }

    @Test
    fun `stopping the method turns the user to period only`() {
        onboardRing()
        val screen = Robolectric.buildActivity(ProfileMyFentaViaActivity::class.java).setup().get()
        // This button opens a confirmation dialog whose negative button is the period-only choice,
        // as the result checks below show.
        screen.requireViewById<View>(R.id.activity_profile_went_off_birth_control_button).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Waits until the screen finishes; its result intent is read after that.
        idleUntil { screen.isFinishing }
        // The result tells the caller that the user now tracks only the period.
        assertEquals(true, shadowOf(screen).resultIntent?.getBooleanExtra("period only", false))
        val storage: OnboardingStorage = GlobalContext.get().get()
        // No birth-control type stays stored, and the onboarding's current method becomes
        // period-only.
        assertNull(storage.getFentaViaType())
        assertEquals(General.TO_TRACK_PERIOD, storage.getOnboardingForDate().general?.currentMethod)
    }

    @Test
    fun `the profile follows the latest period logged and shows the nearest predicted one`() {
        // The first run, then a patch changed today, the second of three, before a patch-free week; a
        // regular 4-day period 19 days ago.
        firstRun()
        // This is the answers repository from app.data.onboarding, not the storage class imported
        // as OnboardingStorage.
        val repository = GlobalContext.get().get<OnboardingRepository>()
        repository.saveGeneral(General(General.TO_TRACK_BIRTH_CONTROL_AND_PERIOD, true, BcType.PATCH.type))
        // The change day is today's weekday in lowercase English, so today is a change day. With
        // currentlyOn = 2 and the week off, today's patch and the third one take 2 × 7 = 14 days
        // before the break.
        repository.savePatch(Patch(SimpleDateFormat("EEEE", Locale.US).format(Date()).lowercase(), wearingPatch = true,
            currentlyOn = 2, takeWeekOffBreak = true))
        repository.savePeriodQuestion(PeriodQuestion(predictability = PeriodQuestion.PREDICATABLE, experiencePeriod = PeriodQuestion.YES_REGULARLY,
            periodsLastDays = 4, startDate = daysFromToday(-19), endDate = daysFromToday(-16)))
        // Onboarding is finished before the later period is logged on top of it.
        await(repository.finishOnboarding())
        // A second, later period of two days, as the edit screen's Save logs it.
        await(GlobalContext.get().get<CalendarRepository>().updatePeriodEvents(hashMapOf(
            daysFromToday(-2).formatDateFull() to CalendarDayEvent.PERIOD_RANGE, daysFromToday(-1).formatDateFull() to CalendarDayEvent.PERIOD_RANGE)))

        val home = profileTab()
        val text = { id: Int -> home.findViewById<TextView>(id)?.text?.toString().orEmpty() }
        idleUntil { text(R.id.custom_view_profile_info_period_and_cycle_next_period).isNotEmpty() }
        // The last period shown is the two-day one logged after onboarding, which started two days
        // ago, not the onboarding's own period.
        assertEquals(formatDayMonthShort(daysFromToday(-2)), text(R.id.custom_view_profile_info_period_and_cycle_last_period))
        // The patch-free week in 14 days, the first of the predicted periods.
        assertEquals(formatDayMonthShort(daysFromToday(14)), text(R.id.custom_view_profile_info_period_and_cycle_next_period))

        val myPeriod = Robolectric.buildActivity(ProfilePeriodActivity::class.java).setup().get()
        val list = myPeriod.requireViewById<RecyclerView>(R.id.activity_profile_period_recycler)
        idleUntil { shownTexts(list).contains(formatMonthYear(daysFromToday(-2))) }
        // The period screen lists the later period under its month, with a length of 2 days.
        assertTrue(shownTexts(list).containsAll(listOf(formatMonthYear(daysFromToday(-2)), "2 days")))
    }
}
