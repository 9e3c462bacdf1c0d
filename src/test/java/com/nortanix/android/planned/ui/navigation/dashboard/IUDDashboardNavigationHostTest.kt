/*
 * Walks the IUD confirmation from its check-in. The check-in's first button starts
 * IUDDashboardNavigationHost for a result, and the host's list screens choose the kind and then
 * the brand. Done saves the IUD through OnboardingRepository and returns RESULT_OK, and the
 * check-in, once handed that result, starts the celebration. pick finds list rows by adapter
 * position and polls until they are bound. A second host, built from the same Intent, checks that
 * going back from the brand list and choosing copper drops the brand.
 */
package com.nortanix.android.planned.ui.navigation.dashboard

import android.app.Activity
import android.os.Looper
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.data.onboarding.OnboardingRepository
import com.nortanix.android.planned.assertReadingOrder
import com.nortanix.android.planned.model.onboarding.IUD
import com.nortanix.android.planned.model.reminder.CheckinType
import com.nortanix.android.planned.shownTexts
import com.nortanix.android.planned.ui.home.checkins.CheckinActivity
import com.nortanix.android.planned.ui.reminder.celebratory.BaseReminderCelebratoryActivity
import com.spotontracker.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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

/** The IUD confirmation: from the IUD check-in, through kind and brand, to the saved IUD and the celebration. */
@RunWith(RobolectricTestRunner::class)
class IUDDashboardNavigationHostTest {

    @After
    fun stopApp() {
        // Stops the global Koin context after the test.
        stopKoin()
    }

    @Test
    fun `a hormonal IUD confirmed from its check-in is saved with its brand and celebrated`() {
        // The server is started before the check-in activity is built.
        StubServer.start()
        val context = RuntimeEnvironment.getApplication()
        // The check-in type picks the IUD check-in whose first button leads to the confirmation.
        val checkin = Robolectric.buildActivity(CheckinActivity::class.java,
            CheckinActivity.intentFactory.createIntent(context, CheckinType.CHECK_IN_REM_IUD_C2)).setup().get()
        checkin.requireViewById<Button>(R.id.checkin_first_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The confirmation is started for a result, so it is read from the for-result queue; the
        // request kept there is handed back through receiveResult later.
        val confirmation = shadowOf(checkin).nextStartedActivityForResult
        assertEquals(IUDDashboardNavigationHost::class.java.name, confirmation.intent.component?.className)

        val host = Robolectric.buildActivity(IUDDashboardNavigationHost::class.java, confirmation.intent).setup().get()
        // Position 1 on the kind list, then position 0 on the brand list that follows; the
        // assertions below show this saves IUD.HORMONAL with a brand.
        pick(host, 1)
        pick(host, 0)
        // The brand list under its title, each row as wide as the list with its label, then Done
        val list = host.requireViewById<RecyclerView>(R.id.iud_dashboard_recycler)
        // Rows exist only once the list is laid out, which pick has already waited for.
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        val done = host.requireViewById<Button>(R.id.iud_dashboard_action_button)
        assertEquals(context.getString(R.string.done), done.text)
        // Each row must fill the list's width.
        assertEquals(list.width, row.width)
        assertTrue(shownTexts(row).any { it.isNotBlank() })
        // The title, the first two rows and then Done must come in that reading order.
        assertReadingOrder(host.requireViewById(R.id.iud_dashboard_title), row, list.findViewHolderForAdapterPosition(1)!!.itemView, done)
        done.performClick()

        // Done must set RESULT_OK on the host.
        assertEquals(Activity.RESULT_OK, shadowOf(host).resultCode)
        val iud = GlobalContext.get().get<OnboardingRepository>().getIUD()
        assertEquals(IUD.HORMONAL, iud.kind)
        assertNotNull(iud.name)
        assertNotNull(iud.implantedDate)
        // Hands the host's result back to the check-in, which Robolectric does not do on its own;
        // the check-in then starts the celebration.
        shadowOf(checkin).receiveResult(confirmation.intent, Activity.RESULT_OK, shadowOf(host).resultIntent)
        assertEquals(BaseReminderCelebratoryActivity::class.java.name, shadowOf(checkin).nextStartedActivity.component?.className)

        // A brand picked, then back for a copper IUD: the copper one is saved with no brand.
        val again = Robolectric.buildActivity(IUDDashboardNavigationHost::class.java, confirmation.intent).setup().get()
        pick(again, 1)
        pick(again, 0)
        again.onBackPressed()
        pick(again, 0)
        again.requireViewById<Button>(R.id.iud_dashboard_action_button).performClick()
        val copper = GlobalContext.get().get<OnboardingRepository>().getIUD()
        assertEquals(IUD.COPPER, copper.kind)
        // The brand picked before going back must not be kept.
        assertNull(copper.name)
    }

    /** Taps a row of the list that the host's current screen shows, once it is laid out. */
    private fun pick(host: Activity, position: Int) {
        // Up to 100 tries 50 ms apart, about five seconds in all, for the row to be bound.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            val row = host.requireViewById<RecyclerView>(R.id.iud_dashboard_recycler).findViewHolderForAdapterPosition(position)
            // let on performClick's result only chains the idle after the click before returning.
            if (row != null) return row.itemView.performClick().let { shadowOf(Looper.getMainLooper()).idle() }
            // The sleep gives work outside the main looper time to go on between idles.
            Thread.sleep(50)
        }
        // The row was still not bound after every try.
        throw AssertionError("row $position never showed")
    }
}
