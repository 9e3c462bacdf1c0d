/*
 * Provides the support functions that the Robolectric job tests use to drive the app. idleUntil
 * pumps the main looper while real threads do the background work, and await and firstRun use it.
 * row, shownTexts and assertReadingOrder read and check views. The onboard functions save an
 * onboarding through OnboardingRepository and then finish it, in the same order of calls the app
 * uses. The stub server must be started before anything makes a request, so every entry point
 * starts it first.
 */
package com.nortanix.android.planned

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.onboarding.OnboardingRepository
import app.queue.RequestQueue
import app.ui.extensions.async
import app.ui.extensions.startOfDay
import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.onboarding.General
import com.nortanix.android.planned.model.onboarding.PeriodQuestion
import com.nortanix.android.planned.model.onboarding.Pill
import com.nortanix.android.planned.model.onboarding.PillToday
import com.nortanix.android.planned.model.onboarding.Placebo
import com.nortanix.android.planned.model.onboarding.Ring
import com.nortanix.android.planned.ui.login.SplashActivity
import com.squareup.picasso.PicassoProvider
import io.reactivex.Completable
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.time.Duration
import java.util.Calendar
import java.util.Date

// What the job tests share: waiting on the app's background work, and the onboardings they start
// from, saved with the calls that the onboarding screens and CycleLoadingViewModel make.

/**
 * Idles the main looper, moving its clock on by [step] each round, while the app's background work
 * runs, until [done] holds (at most 100 rounds).
 */
fun idleUntil(step: Duration = Duration.ofMillis(500), done: () -> Boolean) {
    // At most 100 rounds of 500 ms move the looper clock about 50 s forward, in about 5 s of real
    // time. If done never holds, the function simply returns, and the caller's next assertion is
    // what fails.
    repeat(100) {
        if (done()) return
        // Runs the main-looper tasks that fall due within the step, including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(step)
        // Idling moves only the looper's fake clock, so this real sleep is what gives the io
        // threads time to get their work done.
        Thread.sleep(50)
    }
}

/** A list's row at a position, bound by its own adapter. */
fun RecyclerView.row(position: Int): View {
    // Needs an adapter to be set, or else it throws.
    val adapter = adapter!!
    // The holder is new and isn't one of the list's children, so its view is bound but never laid
    // out: read its contents and click it, but don't measure it.
    val holder = adapter.createViewHolder(this, adapter.getItemViewType(position))
    adapter.bindViewHolder(holder, position)
    return holder.itemView
}

/** The texts that [view] and the views in it show, in order; hidden ones are left out. */
fun shownTexts(view: View): List<String> = when {
    // A hidden group hides its whole subtree, even the children that are themselves VISIBLE.
    view.visibility != View.VISIBLE -> emptyList()
    // Buttons are TextViews, so their labels are collected as well.
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Asserts that [views] are laid out in this reading order, as a user sees them: each has a size, and
 * each lies below the one before it, or beside it to its right on the same line.
 */
fun assertReadingOrder(vararg views: View) {
    // Each view's screen rectangle is taken from its on-screen top-left corner plus its width and
    // height.
    val rects = views.map { view ->
        IntArray(2).also { view.getLocationOnScreen(it) }.let { Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) }
    }
    // Failure messages name a view by its resource entry name, or by its class when it has no id.
    val name = { i: Int -> views[i].run { if (id == View.NO_ID) javaClass.simpleName else resources.getResourceEntryName(id) } }
    rects.forEachIndexed { i, rect ->
        assertTrue("${name(i)} has no size: $rect", !rect.isEmpty)
        if (i > 0) {
            val before = rects[i - 1]
            // A view passes if it starts at or below the previous bottom, or if it starts at or
            // right of the previous right edge while its top is above that bottom. Example: with a
            // previous view spanning 0–100 across and 0–40 down, a view at left 120 and top 10
            // passes as beside it, and one at left 50 and top 50 passes as below it.
            assertTrue("${name(i)} $rect is not after ${name(i - 1)} $before",
                rect.top >= before.bottom || rect.left >= before.right && rect.top < before.bottom)
        }
    }
}

/** Runs [work] as the app's view models do (io, then main) while the main looper idles. */
fun await(work: Completable) {
    var failure: Throwable? = null
    var ended = false
    // Both callbacks set ended, so the wait also stops on an error.
    work.async().subscribe({ ended = true }, { failure = it; ended = true })
    idleUntil { ended }
    // The stream's own error is rethrown, so the test reports it instead of a plain timeout.
    failure?.let { throw it }
    // Still false here means idleUntil ran out of rounds before the work ended.
    assertTrue(ended)
}

/**
 * The stand-in server, and Picasso's provider: Android creates the manifest's providers at start,
 * Robolectric does not, and the home screen's cards use Picasso.
 */
fun startServerAndPicasso() {
    StubServer.start()
    // Robolectric has to register the provider by hand under an authority so that Picasso can set
    // itself up.
    Robolectric.setupContentProvider(PicassoProvider::class.java, "com.spotontracker.com.squareup.picasso")
}

/** The first run: the stand-in server, then the splash, which gets the anonymous token that the sync needs. */
fun firstRun() {
    startServerAndPicasso()
    // setup() takes the splash through create, start and resume.
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    // The splash starting another activity is the sign that its startup work, the token included,
    // is done.
    idleUntil { shadowOf(splash).nextStartedActivity != null }
}

/** CycleLoadingViewModel's first calls: the onboarding's events made, the onboardings queued for the server. */
fun OnboardingRepository.generateEvents(): Completable = createEventsAndCompleteOnboarding().andThen(getOnboardingsAndQueueUploads()).ignoreElement()

/** Then its last call, which sends the current onboarding. */
fun OnboardingRepository.finishOnboarding(): Completable = generateEvents().andThen(Completable.defer { uploadCurrentOnboarding() })

/**
 * Adds days to the current time, which rolls over month ends, then cuts to local midnight; for
 * example, -3 gives midnight three days ago.
 */
fun daysFromToday(days: Int): Date = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, days) }.time.startOfDay()

/** A combination pill of 28 with 7 placebos, on its third day, and a regular period that ended yesterday. */
fun onboardPill() {
    startServerAndPicasso()
    val repository = GlobalContext.get().get<OnboardingRepository>()
    repository.saveGeneral(General().apply { currentMethod = "birth_control_track_period" })
    // Reads the saved General back and changes a single field, so that the currentMethod from the
    // first save is kept.
    repository.saveGeneral(repository.getGeneral().also { it.fentaViaMethod = "pill" })
    repository.savePill(Pill(pillInPack = 28, placeboInPack = 7, kind = Pill.COMBINATION,
        placebo = Placebo(Placebo.YES), pillToday = PillToday(1, 3)))
    repository.savePeriodQuestion(PeriodQuestion(predictability = PeriodQuestion.PREDICATABLE,
        experiencePeriod = PeriodQuestion.YES_REGULARLY, periodsLastDays = 3,
        startDate = daysFromToday(-3), endDate = daysFromToday(-1)))
    // Runs on the test thread, so it needs no looper pumping, unlike onboardRing's await.
    repository.finishOnboarding().blockingAwait()
}

/**
 * The first run, whose splash gets the anonymous token, then a ring placed 10 days ago, until
 * RequestWorker has sent the queued onboarding to the stand-in server.
 */
fun onboardRing() {
    firstRun()
    val repository = GlobalContext.get().get<OnboardingRepository>()
    repository.saveGeneral(General(General.TO_TRACK_BIRTH_CONTROL_AND_PERIOD, true, BcType.RING.type))
    // Unlike daysFromToday, this keeps the current time of day.
    val placed = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -10) }.time
    repository.saveRing(Ring(Ring.WEEKS_4, currentlyWearing = true, dateCurrentPlaced = placed, weekOffGetPeriod = true))
    // Goes through await, because the finish runs io then main, and the splash's app is live.
    await(repository.finishOnboarding())
    val queue = GlobalContext.get().get<RequestQueue>()
    // The queue of onboardings to create is null once the worker has sent them.
    idleUntil { queue.getCreateOnboardings() == null }
}
