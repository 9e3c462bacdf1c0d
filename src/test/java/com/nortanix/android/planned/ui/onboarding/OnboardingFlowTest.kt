/*
 * Walks each onboarding flow through the real screens under Robolectric. The splash screen leads
 * to the hello screen, whose new-user button starts OnboardingBaseActivity, and that activity
 * shows one question fragment at a time in its container. Each answer names the fragment that must
 * be on screen and resumed, so a wrong turn fails with that screen's name.
 * answerPeriodAndBuildCycle answers the period questions, and buildCycle builds the cycle
 * activity, waits for it to start sign-up, and reads back the saved Onboarding and its calendar
 * events. waitFor idles the looper and also sleeps, so that work outside the main looper gets
 * time.
 */
package com.nortanix.android.planned.ui.onboarding

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.data.onboarding.OnboardingRepository
import com.nortanix.android.planned.model.DayOfWeek
import com.nortanix.android.planned.model.dao.CalendarDao
import com.nortanix.android.planned.model.onboarding.IUD
import com.nortanix.android.planned.model.onboarding.Onboarding
import com.nortanix.android.planned.model.onboarding.Patch
import com.nortanix.android.planned.model.onboarding.Ring
import com.nortanix.android.planned.assertReadingOrder
import com.nortanix.android.planned.ui.login.SplashActivity
import com.nortanix.android.planned.ui.navigation.account.SignUpNavigationHost
import com.nortanix.android.planned.ui.onboarding.cycleloading.OnboardingCycleActivity
import com.nortanix.android.planned.ui.onboarding.hello.OnboardingHelloActivity
import com.nortanix.android.planned.ui.onboarding.periodlength.LastPeriodFragment
import com.nortanix.android.planned.ui.onboarding.periodlength.PeriodDurationFragment
import com.nortanix.android.planned.ui.onboarding.periodlength.PeriodPredictabilityFragment
import com.nortanix.android.planned.ui.onboarding.periodlength.PeriodRegularityFragment
import com.nortanix.android.planned.ui.onboarding.implantdate.ImplantDateFragment
import com.nortanix.android.planned.ui.onboarding.iud.HormonalIudFragment
import com.nortanix.android.planned.ui.onboarding.iud.IudFragment
import com.nortanix.android.planned.ui.onboarding.iud.IudTypeFragment
import com.nortanix.android.planned.ui.onboarding.patch.PatchDayFragment
import com.nortanix.android.planned.ui.onboarding.patch.PatchWornFragment
import com.nortanix.android.planned.ui.onboarding.ring.RingFrequencyFragment
import com.nortanix.android.planned.ui.onboarding.ring.RingWearingFragment
import com.nortanix.android.planned.ui.onboarding.ring.RingWeekdayFragment
import com.nortanix.android.planned.ui.onboarding.shotdate.ShotDateFragment
import com.nortanix.android.planned.ui.onboarding.questions.FentaViaInfoFragment
import com.nortanix.android.planned.ui.onboarding.pillpack.PillBrandFragment
import com.nortanix.android.planned.ui.onboarding.pillpack.PillPackFragment
import com.nortanix.android.planned.ui.onboarding.pillpack.PillReminderTimeFragment
import com.nortanix.android.planned.ui.onboarding.pillpack.PillSummaryScreen
import com.nortanix.android.planned.ui.onboarding.pillpack.PlaceboScreen
import com.nortanix.android.planned.ui.onboarding.pillpack.SelectedPillFragment
import com.nortanix.android.planned.ui.onboarding.questions.FentaViaMethodFragment
import com.nortanix.android.planned.ui.onboarding.questions.HowToUseAppFragment
import com.nortanix.android.planned.ui.onboarding.questions.PregnancyAdviceFragment
import com.spotontracker.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer
import java.time.Duration
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.text.SimpleDateFormat

/**
 * Each onboarding flow as a new user walks it: from the hello screen's "new user" button, through
 * the screens OnboardingBaseActivity pushes, to OnboardingCycleActivity, which builds the cycle.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingFlowTest {

    /**
     * Set in startAsNewUser, which each flow test calls first; reading it any earlier throws, and
     * every helper that goes through onboarding depends on it.
     */
    private lateinit var onboardingController: ActivityController<OnboardingBaseActivity>
    /**
     * A getter, so each read returns the controller's current activity.
     */
    private val onboarding get() = onboardingController.get()

    @After
    fun stopApp() {
        // Stops the global Koin context after each test.
        org.koin.core.context.stopKoin()
    }

    @Test
    fun `the pill pack flow saves the pill and builds its events`() {
        startAsNewUser()
        answerGoals(birthControl = true)
        tapOption(FentaViaMethodFragment::class.java, 0)
        // The brand list comes from the server, sorted by name: Camila, Loestrin, Sprintec, Yaz.
        screen(PillBrandFragment::class.java).run {
            assertReadingOrder(requireViewById(R.id.layout_cell_search_edit), requireViewById(R.id.layout_cell_search_icon_search))
        }
        // Position 3 of that sorted list is Yaz, the name the saved pill is checked against.
        tapOption(PillBrandFragment::class.java, 3)
        // Confirms the selected pill.
        tap(SelectedPillFragment::class.java, R.id.fragment_pill_info_bt_yes)
        // The first placebo option; the saved placebo answer must be yes.
        tapOption(PlaceboScreen::class.java, 0)
        // Next stays off until the week and the day are both picked.
        assertNextDisabled(PillPackFragment::class.java)
        // Option 0 opens a number picker that is set to week 2, and option 1 opens one that is set
        // to day 3, matching pillToday below.
        tapOption(PillPackFragment::class.java, 0)
        pickNumber(2)
        tapOption(PillPackFragment::class.java, 1)
        pickNumber(3)
        tapNext(PillPackFragment::class.java)
        tapNext(PillSummaryScreen::class.java)
        tap(PillReminderTimeFragment::class.java, R.id.fragment_pill_set_reminder_bt_next)
        // In the pill flow the period questions start with predictability.
        val saved = answerPeriodAndBuildCycle(PeriodPredictabilityFragment::class.java)

        val pill = saved.pill!!
        assertEquals("Yaz", pill.name)
        assertEquals(2, pill.pillToday?.week)
        assertEquals(3, pill.pillToday?.day)
        assertEquals("yes", pill.placebo?.takeIt)
        // 5 comes from the period-duration picker in answerPeriodAndBuildCycle.
        assertEquals(5, saved.periodQuestion?.periodsLastDays)
    }

    @Test
    fun `the patch flow saves the patch day`() {
        startAsNewUser()
        answerGoals(birthControl = true)
        // Option 1 of the method list leads to the patch screens.
        tapOption(FentaViaMethodFragment::class.java, 1)
        // Option 1 on the day list saves Patch.MONDAY; option 1 on the worn question saves
        // wearingPatch as false.
        tapOption(PatchDayFragment::class.java, 1)
        tapOption(PatchWornFragment::class.java, 1)
        val saved = answerPeriodAndBuildCycle(PeriodPredictabilityFragment::class.java)

        assertEquals(Patch.MONDAY, saved.patch?.dayOfWeek)
        assertEquals(false, saved.patch?.wearingPatch)
    }

    @Test
    fun `the ring flow saves the ring schedule`() {
        startAsNewUser()
        answerGoals(birthControl = true)
        // Option 2 leads to the ring screens; option 1 on frequency and on weekday gives
        // Ring.WEEKS_4 and Monday.
        tapOption(FentaViaMethodFragment::class.java, 2)
        tapOption(RingFrequencyFragment::class.java, 1)
        tapOption(RingWeekdayFragment::class.java, 1)
        tapOption(RingWearingFragment::class.java, 1)
        val saved = answerPeriodAndBuildCycle(PeriodPredictabilityFragment::class.java)

        assertEquals(Ring.WEEKS_4, saved.ring?.oftenPut)
        assertEquals(DayOfWeek.MONDAY.day, saved.ring?.lastDayOfWeek)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun `the shot flow saves the shot date`() {
        startAsNewUser()
        answerGoals(birthControl = true)
        tapOption(FentaViaMethodFragment::class.java, 3)
        // Until a date is chosen, next is off and the box shows the select-date text.
        assertNextDisabled(ShotDateFragment::class.java)
        assertDateBox(ShotDateFragment::class.java, onboarding.getString(R.string.select_date))
        tapOption(ShotDateFragment::class.java, 0)
        // Today minus 7 days; the box must then show that date in US MM/dd/yyyy form.
        pickDate(daysAgo = 7)
        assertDateBox(ShotDateFragment::class.java, SimpleDateFormat("MM/dd/yyyy", Locale.US).format(
            Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -7) }.time))
        tapNext(ShotDateFragment::class.java)
        // After a shot, the period questions start with regularity instead of predictability.
        val saved = answerPeriodAndBuildCycle(PeriodRegularityFragment::class.java)

        // Compared as yyyy-MM-dd text, so the time of day stored with the date does not matter.
        assertEquals(day(daysAgo = 7), saved.shot?.shotDate?.let(::dayOf))
    }

    @Test
    fun `the IUD flow saves the hormonal IUD and its date`() {
        startAsNewUser()
        answerGoals(birthControl = true)
        tapOption(FentaViaMethodFragment::class.java, 4)
        // Option 1 of the IUD kinds is the hormonal one, as the saved kind shows.
        tapOption(IudTypeFragment::class.java, 1)
        // The hormonal brands from the server: Mirena, Kyleena, Skyla.
        tapOption(HormonalIudFragment::class.java, 0)
        // Next is off on the IUD date screen until a date is picked.
        assertNextDisabled(IudFragment::class.java)
        tapOption(IudFragment::class.java, 0)
        // 40 days ago; only the presence of the saved date is checked.
        pickDate(daysAgo = 40)
        tapNext(IudFragment::class.java)
        val saved = answerPeriodAndBuildCycle(PeriodRegularityFragment::class.java)

        assertEquals("Mirena", saved.iud?.name)
        assertEquals(IUD.HORMONAL, saved.iud?.kind)
        assertTrue(saved.iud?.implantedDate != null)
    }

    @Test
    fun `the implant flow saves the implant month`() {
        startAsNewUser()
        answerGoals(birthControl = true)
        tapOption(FentaViaMethodFragment::class.java, 5)
        assertNextDisabled(ImplantDateFragment::class.java)
        // Leaving the app and coming back; then the back key leads to the question before, once.
        onboardingController.pause().resume()
        tapOption(ImplantDateFragment::class.java, 0)
        pickDate(daysAgo = 40)
        tapNext(ImplantDateFragment::class.java)
        screen(PeriodRegularityFragment::class.java)
        // Back from the regularity question must return to the implant date screen, where the date
        // is asked again.
        onboarding.onBackPressed()
        tapOption(ImplantDateFragment::class.java, 0)
        pickDate(daysAgo = 40)
        tapNext(ImplantDateFragment::class.java)
        val saved = answerPeriodAndBuildCycle(PeriodRegularityFragment::class.java)

        // The date picked 40 days ago must be saved on the 1st, so only its month is kept.
        val implanted = Calendar.getInstance().apply { time = saved.implant!!.dateImplant!! }
        assertEquals(1, implanted.get(Calendar.DAY_OF_MONTH))
    }

    @Test
    fun `the period-only flow saves the period answers`() {
        startAsNewUser()
        answerGoals(birthControl = false)
        tapOption(FentaViaInfoFragment::class.java, 0)
        val saved = answerPeriodAndBuildCycle(PeriodPredictabilityFragment::class.java)

        // With no birth control, the method is saved as track_period.
        assertEquals("track_period", saved.general?.currentMethod)
        assertEquals("predictable", saved.periodQuestion?.predictability)
        assertEquals(5, saved.periodQuestion?.periodsLastDays)
        // The first 8 characters of today's yyyy-MM-dd are the year, the month and the dashes, so
        // adding 01 turns yyyy-MM-17 into yyyy-MM-01, the day that tapCalendarDay(1) picked.
        assertEquals(day(daysAgo = 0).substring(0, 8) + "01", saved.periodQuestion?.startDate?.let(::dayOf))
    }

    @Test
    fun `a returning user's Google sign-in opens Google's sign-in screen`() {
        // Opens the hello screen without the new-user step, so onboardingController is never set
        // in this test.
        val hello = openHello()
        hello.requireViewById<View>(R.id.activity_onboarding_existing_user).performClick()
        idle()
        // The dialog's confirming action, "Sign in with Google", sits in its negative button.
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        // Google's screen is started for a result and is not built; only its class name is
        // compared.
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity",
            shadowOf(hello).nextStartedActivityForResult.intent.component?.className)
    }

    //region Steps shared by the flows
    private fun openHello(): OnboardingHelloActivity {
        // Every flow needs the server up before the splash screen runs.
        StubServer.start()
        // The launcher screen first, as the app opens: it gets the anonymous token the sync needs.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash screen starts the hello screen only after its own work, so the started Intent
        // is polled.
        val helloIntent = waitFor("the hello screen") { shadowOf(splash).nextStartedActivity }
        assertEquals(OnboardingHelloActivity::class.java.name, helloIntent.component?.className)
        // Building from the recorded Intent keeps any extras the splash screen set.
        return Robolectric.buildActivity(OnboardingHelloActivity::class.java, helloIntent).setup().get()
    }

    private fun startAsNewUser() {
        val hello = openHello()
        // The new-user button starts the onboarding host, and its Intent is read at once with no
        // wait.
        hello.requireViewById<View>(R.id.activity_onboarding_new_user).performClick()
        val intent = shadowOf(hello).nextStartedActivity
        assertEquals(OnboardingBaseActivity::class.java.name, intent.component?.className)
        // setup() takes the activity through create, start and resume; the controller is kept so
        // tests can pause and resume it.
        onboardingController = Robolectric.buildActivity(OnboardingBaseActivity::class.java, intent).setup()
    }

    /** Tracking only the period, or birth control and period; yes to the pregnancy advice. */
    private fun answerGoals(birthControl: Boolean) {
        // Unanswered, the options are framed rows under the question.
        val goals = screen(HowToUseAppFragment::class.java)
        // Waits until the list holds exactly two rows, the two goals, before their order and
        // borders are checked.
        val rows = waitFor("the goals") { goals.requireViewById<RecyclerView>(R.id.fragment_onboarding_question_base_recycler).takeIf { it.childCount == 2 } }
        assertReadingOrder(goals.requireViewById(R.id.fragment_onboarding_question_base_title), rows.getChildAt(0), rows.getChildAt(1))
        (0..1).forEach { assertNotNull(rows.getChildAt(it).requireViewById<View>(R.id.layout_cell_option_recycler_border).background) }
        // Index 1 is birth control and period; index 0 is period only.
        tapOption(HowToUseAppFragment::class.java, if (birthControl) 1 else 0)
        // Index 0 of the pregnancy advice is the yes answer.
        tapOption(PregnancyAdviceFragment::class.java, 0)
    }

    /**
     * Regular periods (asked on [firstQuestion]) of 5 days, the last one started on the 1st of this month; then the cycle
     * screen, left to build the cycle, and the saved onboarding.
     */
    private fun answerPeriodAndBuildCycle(firstQuestion: Class<out Fragment>): Onboarding {
        // Option 0 on the first period question; the period-only flow shows that it saves
        // predictable.
        tapOption(firstQuestion, 0)
        // Next on the duration screen stays off until the picker sets a value.
        assertNextDisabled(PeriodDurationFragment::class.java)
        tapOption(PeriodDurationFragment::class.java, 0)
        // 5 days, read back later as periodsLastDays.
        pickNumber(5)
        tapNext(PeriodDurationFragment::class.java)
        // Day 1 of the month shown is the last period's start.
        tapCalendarDay(1)
        tap(LastPeriodFragment::class.java, R.id.fragment_period_did_your_last_start_bt_see_cycle)
        return buildCycle()
    }

    /** Opens the screen the onboarding started and waits for the cycle to be saved. */
    private fun buildCycle(): Onboarding {
        // The onboarding host starts the cycle screen after the last period answer, so the Intent
        // is polled.
        val intent = waitFor("the cycle screen to start") { shadowOf(onboarding).nextStartedActivity }
        assertEquals(OnboardingCycleActivity::class.java.name, intent.component?.className)
        val cycle = Robolectric.buildActivity(OnboardingCycleActivity::class.java, intent).setup().get()
        // Not signed in, so the built cycle is followed by the sign-up screens.
        val next = waitFor("the cycle screen to go on") { shadowOf(cycle).nextStartedActivity }
        assertEquals(SignUpNavigationHost::class.java.name, next.component?.className)

        // Read only after the cycle screen has moved on to sign-up.
        val koin = GlobalContext.get()
        val saved = koin.get<OnboardingRepository>().getOnboarding()!!
        // A window from a year back to a year ahead, wide enough for events around the answered
        // dates.
        val lastYear = Calendar.getInstance().apply { add(Calendar.YEAR, -1) }.time
        val nextYear = Calendar.getInstance().apply { add(Calendar.YEAR, 1) }.time
        val events = koin.get<CalendarDao>().getEventsInRange(lastYear, nextYear)
        // At least one event in that window must carry this onboarding's id.
        assertTrue("events of the onboarding", events.any { it.onboardingId == saved.id })
        return saved
    }
    //endregion

    //region Taps
    private fun idle() {
        // Runs the main looper's tasks due in the next 100 ms of its clock, so delayed posts move
        // forward as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** Idles the main looper, giving the background work time, until [probe] gives a value. */
    private fun <T> waitFor(what: String, probe: () -> T?): T {
        // 200 tries, each with a 50 ms real sleep, so about 10 seconds of real waiting at most.
        repeat(200) {
            idle()
            // The first non-null result of probe ends the wait and is returned.
            probe()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("Timed out waiting for $what")
    }

    /**
     * Waits until the container's fragment is exactly this class and resumed, so a fragment on its
     * way out is not taken for the next one; returns that fragment's view.
     */
    private fun screen(screen: Class<out Fragment>): View = waitFor(screen.simpleName) {
        onboarding.supportFragmentManager.findFragmentById(R.id.activity_onboarding_container)
            ?.takeIf { it.javaClass == screen && it.isResumed }?.view
    }

    private fun tapOption(screen: Class<out Fragment>, index: Int) {
        waitFor("option $index of ${screen.simpleName}") {
            val options = screen(screen).requireViewById<RecyclerView>(R.id.fragment_onboarding_question_base_recycler)
            // Scrolls first so an option past the visible rows gets bound; until it is,
            // findViewHolderForAdapterPosition gives null and the wait goes on.
            if ((options.adapter?.itemCount ?: 0) > index) options.scrollToPosition(index)
            options.findViewHolderForAdapterPosition(index)
        }.itemView.performClick()
        idle()
    }

    private fun tap(screen: Class<out Fragment>, id: Int) {
        val button = screen(screen).requireViewById<View>(id)
        // The button must be enabled before it is clicked, since a user could not tap it
        // otherwise.
        assertTrue("${screen.simpleName}: the button is enabled", button.isEnabled)
        button.performClick()
        idle()
    }

    private fun tapNext(screen: Class<out Fragment>) = tap(screen, R.id.fragment_onboarding_question_base_button_next)

    private fun assertNextDisabled(screen: Class<out Fragment>) {
        val next = screen(screen).requireViewById<View>(R.id.fragment_onboarding_question_base_button_next)
        assertFalse("${screen.simpleName}: next with no answer", next.isEnabled)
    }

    /** Sets [value] in the number picker dialog the last tap opened and confirms it. */
    private fun pickNumber(value: Int) {
        // Polls for the latest alert dialog; the as? cast keeps the wait going while a dialog of
        // another kind is the latest.
        val dialog = waitFor("a picker") { ShadowAlertDialog.getLatestAlertDialog() as? AlertDialog }
        // The picker sits somewhere in the dialog's view tree, so it is searched for depth first.
        findPicker(dialog.window!!.decorView)!!.value = value
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Forgets the dialogs shown so far, so the next pickNumber or pickDate cannot find this
        // one again.
        ShadowAlertDialog.reset()
        ShadowDialog.reset()
        idle()
    }

    /**
     * Depth-first search that returns the first NumberPicker found, or null when the tree has
     * none.
     */
    private fun findPicker(view: View): NumberPicker? = when (view) {
        is NumberPicker -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { i -> findPicker(view.getChildAt(i)) }
        else -> null
    }

    /** Sets the day [daysAgo] days before today in the date picker the last tap opened. */
    private fun pickDate(daysAgo: Int) {
        val dialog = waitFor("a date picker") { ShadowDialog.getLatestDialog() as? DatePickerDialog }
        // Today minus daysAgo days in the default time zone; Calendar.MONTH is zero-based, which
        // is also the form updateDate takes.
        val date = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -daysAgo) }
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Forgets this dialog for the same reason as in pickNumber.
        ShadowAlertDialog.reset()
        ShadowDialog.reset()
        idle()
    }

    /**
     * The date daysAgo days back, as yyyy-MM-dd text.
     */
    private fun day(daysAgo: Int) = dayOf(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -daysAgo) }.time)

    /**
     * Day-only text with a US locale, so the comparisons depend neither on the device locale nor
     * on the time of day.
     */
    private fun dayOf(date: Date) = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)

    /** Taps a day of the shown month on the last-period calendar; its mark is then a circle behind its number. */
    private fun tapCalendarDay(day: Int) {
        // The cell is clicked and then looked up again, in case the grid rebuilt its cells after
        // the tap.
        dayCell(day).performClick()
        idle()
        val cell = dayCell(day)
        val mark = cell.requireViewById<View>(R.id.layout_custom_calendar_onboarding_grid_mark)
        val number = cell.requireViewById<View>(R.id.layout_custom_calendar_onboarding_grid_day)
        assertNotNull(mark.background)
        // The mark must have a background, and its bounds must contain the centre of the number.
        assertTrue("the mark lies behind the number",
            Rect(mark.left, mark.top, mark.right, mark.bottom).contains((number.left + number.right) / 2, (number.top + number.bottom) / 2))
    }

    private fun dayCell(day: Int): View {
        // Waits until the calendar grid holds days.
        val grid = waitFor("the calendar") {
            onboarding.findViewById<GridView>(R.id.fragment_custom_calendar_content_grid)?.takeIf { it.count > 0 }
        }
        // Measured at 700 px wide and at most 2000 px tall, then laid out, so that its cells have
        // real bounds for the mark check.
        grid.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        grid.layout(0, 0, 700, grid.measuredHeight)
        // Takes the first cell whose number matches and is visible; a hidden cell with the same
        // number is skipped, and first throws if there is no match.
        return (0 until grid.childCount).map { grid.getChildAt(it) }.first {
            val text = it.requireViewById<TextView>(R.id.layout_custom_calendar_onboarding_grid_day)
            text.text == day.toString() && text.visibility == View.VISIBLE
        }
    }

    /** The date box, the screen's one option, shows [text] in a colour that its background (on the white screen) has not. */
    private fun assertDateBox(screen: Class<out Fragment>, text: String) {
        // The first child of the options list is the date box.
        val box = screen(screen).requireViewById<RecyclerView>(R.id.fragment_onboarding_question_base_recycler).getChildAt(0)
        val label = box.requireViewById<TextView>(R.id.layout_cell_option_recycler_text)
        assertEquals(text, label.text.toString())
        val border = box.requireViewById<View>(R.id.layout_cell_option_recycler_border)
        // A white bitmap the size of the border, like the white screen under it.
        val drawn = Bitmap.createBitmap(border.width, border.height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        // The background is drawn with bounds set to the border's size, so its centre pixel can be
        // compared with the text colour.
        border.background.apply { setBounds(0, 0, border.width, border.height) }.draw(Canvas(drawn))
        // Text drawn in the same colour as the middle of the box would not be seen.
        assertNotEquals(label.currentTextColor, drawn.getPixel(border.width / 2, border.height / 2))
    }
    //endregion
}
