/*
 * Runs the daily reminder job through ReminderScheduler after a pill onboarding. It picks the
 * posted notification by its reminder_type_intent_extra, builds ReminderActivity from that
 * notification's content intent and drives the card. The first test taps done on the new-pack card
 * and expects HomeActivity and a TAKEN event today. The second waits for the queued REM_PILL_MM3
 * follow-up, then posts it by hand: its stored date goes to ReminderDailyBO, and each result goes
 * to AlarmNotifier. completePillOnboarding at the end is shared by the package's other tests.
 */
package com.nortanix.android.planned.utils.alarm

import android.app.NotificationManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.data.onboarding.OnboardingRepository
import com.nortanix.android.planned.assertReadingOrder
import com.nortanix.android.planned.generateEvents
import com.nortanix.android.planned.idleUntil
import com.nortanix.android.planned.model.bo.CalendarBO
import com.nortanix.android.planned.model.bo.reminder.ReminderDailyBO
import com.nortanix.android.planned.model.dao.ReminderDao
import com.nortanix.android.planned.model.onboarding.General
import com.nortanix.android.planned.model.onboarding.Pill
import com.nortanix.android.planned.model.onboarding.PillToday
import com.nortanix.android.planned.model.reminder.ReminderType
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.ui.home.HomeActivity
import com.nortanix.android.planned.ui.reminder.ReminderActivity
import com.spotontracker.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.time.Duration
import java.util.Calendar
import java.util.Date

/** The daily reminder job, from the real app start: its notifications and the reminder card they open. */
@RunWith(RobolectricTestRunner::class)
class AlarmWorkerTest {

    private val context = RuntimeEnvironment.getApplication()

    @After
    fun stopApp() {
        stopKoin()
    }

    @Test
    fun `the daily job posts the new pack reminder, whose card marks the pack taken`() {
        StubServer.start()
        completePillOnboarding()

        // The debug menu's way to run the daily job now, through the app's WorkManager
        koin<ReminderScheduler>().runDailyJobNow()
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        idleUntil(Duration.ZERO) { notifications.allNotifications.isNotEmpty() }

        // Each content intent is a PendingIntent, and savedIntent is the Intent it would send.
        // single fails on none or on more than one, so exactly one REM_PILL_E1 notification must
        // be posted.
        val opened = notifications.allNotifications
            .map { shadowOf(it.contentIntent).savedIntent }
            .single { it.getStringExtra("reminder_type_intent_extra") == ReminderType.REM_PILL_E1.type }
        assertEquals(ReminderActivity::class.java.name, opened.component?.className)
        val reminder = Robolectric.buildActivity(ReminderActivity::class.java, opened).setup().get()
        val done = reminder.requireViewById<Button>(R.id.activity_base_reminder_first_button)
        // The click waits until the label reads done, so it does not land before the card has
        // filled its button.
        idleUntil(Duration.ZERO) { done.text == context.getString(R.string.done) }
        done.performClick()
        idleUntil(Duration.ZERO) { shadowOf(reminder).peekNextStartedActivity() != null }

        assertEquals(HomeActivity::class.java.name, shadowOf(reminder).nextStartedActivity.component?.className)
        // Date() is now, so the TAKEN event must fall on today's date.
        assertTrue(koin<CalendarBO>().hasSpecificEvent(Date(), CalendarDayEvent.TAKEN))
    }

    @Test
    fun `the daily pill reminder queues its follow-up, which posts its own card three hours later`() {
        StubServer.start()
        // A day inside the pack instead of the default PillToday(5, 1), which the helper's comment
        // reads as the new-pack day.
        completePillOnboarding(PillToday(2, 3))

        koin<ReminderScheduler>().runDailyJobNow()
        // Holds until the daily job has queued the follow-up.
        idleUntil(Duration.ZERO) { koin<ReminderScheduler>().isReminderActive(ReminderType.REM_PILL_MM3) }
        // The follow-up's own job runs three hours on, and posts what the daily logic returns then
        val followUp = koin<ReminderDao>().getReminderByType(ReminderType.REM_PILL_MM3).single().date!!
        // executeLogic at the follow-up's date returns what is due then, and showReminder posts
        // each item, which the lookup below then finds.
        koin<ReminderDailyBO>().executeLogic(followUp).forEach(koin<AlarmNotifier>()::showReminder)

        val opened = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
            .map { shadowOf(it.contentIntent).savedIntent }
            .single { it.getStringExtra("reminder_type_intent_extra") == ReminderType.REM_PILL_MM3.type }
        val card = Robolectric.buildActivity(ReminderActivity::class.java, opened).setup().get()
        val title = card.requireViewById<TextView>(R.id.activity_base_reminder_title)
        idleUntil(Duration.ZERO) { title.text == context.getString(R.string.reminder_pill_mm3_title) }
        val done = card.requireViewById<Button>(R.id.activity_base_reminder_first_button)
        val missed = card.requireViewById<Button>(R.id.activity_base_reminder_second_button)
        assertEquals(context.getString(R.string.done), done.text)
        assertEquals(context.getString(R.string.reminder_cta_missed), missed.text)
        val close = card.requireViewById<ImageView>(R.id.activity_base_reminder_close_button)
        // 48 dp in pixels: density 1.0 needs 48 px and density 2.0 needs 96 px, and the close icon
        // must also have a drawable.
        assertTrue(close.drawable != null && close.height >= 48 * context.resources.displayMetrics.density)
        assertReadingOrder(title, card.requireViewById<View>(R.id.activity_base_reminder_text_info), done, missed)
    }

    /**
     * Resolves T from Koin's global context. reified lets each call name only the type.
     */
    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()
}

/**
 * A progestin pack of 28 on [today] (by default its fifth week's first day: the new pack is due
 * today), with the reminder at midnight (always reached), saved and finished through the
 * repository calls that the pill screens and CycleLoadingViewModel make.
 */
internal fun completePillOnboarding(today: PillToday = PillToday(5, 1)) {
    val repository = GlobalContext.get().get<OnboardingRepository>()
    // The second save reads the saved General back and sets fentaViaMethod on it, so the first
    // save's fields are kept.
    repository.saveGeneral(General(currentMethod = General.TO_TRACK_BIRTH_CONTROL_AND_PERIOD, adviceAvoidPregnancy = true))
    repository.saveGeneral(repository.getGeneral().apply { fentaViaMethod = "pill" })
    repository.savePill(Pill(pillInPack = 28, placeboInPack = 0, kind = Pill.PROGRESTION, pillToday = today))
    // Only hour and minute are set, so the time is today at 00:00 with the current seconds and
    // milliseconds.
    repository.setGlobalReminder(Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0) }.time)
    // blockingAwait holds the test thread until event generation completes and rethrows its error.
    repository.generateEvents().blockingAwait()
}
