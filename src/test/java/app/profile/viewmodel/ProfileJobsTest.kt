package app.profile.viewmodel

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.nortanix.android.planned.idleUntil
import com.nortanix.android.planned.model.onboarding.General
import com.nortanix.android.planned.onboardRing
import com.nortanix.android.planned.shownTexts
import com.nortanix.android.planned.ui.home.HomeActivity
import com.nortanix.android.planned.ui.profile.birth.ProfileMyFentaViaActivity
import com.nortanix.android.planned.ui.profile.reminders.ProfileRemindersAndNotificationsActivity
import com.spotontracker.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import app.storage.OnboardingRepository as StorageInfoBC

/** The profile tab's jobs from the real app start, after a ring onboarding. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {

    @Before
    fun ringOnboarding() {
        onboardRing()
    }

    @After
    fun stopApp() {
        stopKoin()
    }

    /** The switch of the reminders list's row at [position] (3: the ring's new-ring-day reminder). */
    private fun switchAt(activity: Activity, position: Int): CompoundButton {
        val list = activity.requireViewById<RecyclerView>(R.id.activity_profile_reminders_and_notifications_recycler)
        idleUntil { list.adapter != null }
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView.requireViewById(R.id.custom_view_cell_default_switch)
    }

    @Test
    fun `after a ring onboarding the profile shows the ring module`() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.requireViewById<BottomNavigationView>(R.id.activity_home_bottom_navigation).selectedItemId = R.id.nav_profile
        idleUntil { home.findViewById<View>(R.id.fragment_profile_module)?.visibility == View.VISIBLE }
        val card = home.requireViewById<View>(R.id.fragment_profile_module)
        assertEquals(View.VISIBLE, card.visibility)
        assertTrue(shownTexts(card).contains(home.getString(R.string.profile_ring_weekly_text1)))
    }

    @Test
    fun `a reminder turned off stays off when the screen is opened again`() {
        val screen = Robolectric.buildActivity(ProfileRemindersAndNotificationsActivity::class.java).setup()
        assertTrue(switchAt(screen.get(), 3).isChecked)
        switchAt(screen.get(), 3).performClick()
        screen.pause().stop().destroy()

        val again = Robolectric.buildActivity(ProfileRemindersAndNotificationsActivity::class.java).setup().get()
        assertFalse(switchAt(again, 3).isChecked)
    }

    @Test
    fun `stopping the method turns the user to period only`() {
        val screen = Robolectric.buildActivity(ProfileMyFentaViaActivity::class.java).setup().get()
        screen.requireViewById<View>(R.id.activity_profile_went_off_birth_control_button).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idleUntil { screen.isFinishing }
        assertEquals(true, shadowOf(screen).resultIntent?.getBooleanExtra("period only", false))
        val storage: StorageInfoBC = GlobalContext.get().get()
        assertNull(storage.getFentaViaType())
        assertEquals(General.TO_TRACK_PERIOD, storage.getOnboardingForDate().general?.currentMethod)
    }
}
