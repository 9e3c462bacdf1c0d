/*
 * Hosts four bottom-navigation tabs, swapping one fragment at a time into a single container, and
 * shows a sign-up snackbar. Launch intents may carry a missed type, a day-event time or a calendar
 * flag. On a fresh start only, handleInitialNavigation checks them in that order. Setting
 * bottomNavigation.selectedItemId fires the selection listener, so selectCalendarTab and
 * selectProfileTab follow the same path as a tap: record selectedItemId, update the prompt state,
 * then show the fragment. The snackbar follows the view model's prompt LiveData but stays hidden
 * while the profile tab is selected.
 */
package com.nortanix.android.planned.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.base.BaseActivity
import app.base.BaseFragment
import app.profile.viewmodel.ProfileFragment
import app.ui.binding.HomeActivityBinding
import app.ui.extensions.toValueType
import com.nortanix.android.planned.ui.home.calendar.CalendarTabFragment
import com.nortanix.android.planned.ui.home.dashboard.CalendarFragment
import com.nortanix.android.planned.ui.home.resources.ResourcesFragment
import com.nortanix.android.planned.ui.view.CustomSnackbarView
import com.spotontracker.R
import garvitra.ui.CtaMissedType
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeActivity : BaseActivity<HomeActivityBinding>(), CalendarTabSelector {

    /**
     * Null until a tab is chosen through the listener. The missed-type and default launch paths
     * show a fragment without setting it.
     */
    private var selectedItemId: Int? = null
    /**
     * Held only until the calendar tab is next shown, then cleared so the date is applied once;
     * later calendar visits open without a preset date.
     */
    private var pendingDayEvent: Long? = null
    private val viewModel: HomeViewModel by viewModel()

    override val binding by lazy { HomeActivityBinding.inflate(layoutInflater) }

    companion object {
        private const val DAY_EVENT = "DAY_EVENT"
        private const val EXTRA_CALENDAR = "extra_calendar"
        private const val EXTRA_MISSED_TYPE = "missed_type"
        private const val KEY_SELECTED_ITEM = "selected_item_id"

        fun missedTypeIntent(context: Context, missedType: CtaMissedType): Intent {
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra(EXTRA_MISSED_TYPE, missedType.value)
            return intent
        }

        /**
         * Note: will pass along an optional updated date that the calendar should display as a one-
         * time event.
         */
        fun dayEventIntent(context: Context, dayEvent: Long): Intent {
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra(DAY_EVENT, dayEvent)
            return intent
        }

        fun calendarIntent(context: Context): Intent {
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra(EXTRA_CALENDAR, true)
            return intent
        }
    }

    override fun selectCalendarTab() {
        binding.bottomNavigation.selectedItemId = R.id.nav_calendar
    }

    private fun setupSnackbar() {
        // The session count is set up before the first prompt check, because updatePromptState
        // shows the prompt only when the count equals 1.
        viewModel.initializeSessionCount()
        viewModel.updatePromptState()
        binding.signUpToast.setListener(object : CustomSnackbarView.SnackbarListener {
            override fun onSignUp() {
                selectProfileTab()
            }

            override fun onDismiss() {
                // Passing true forces the prompt hidden. The snooze date and dismiss count then
                // decide when it may come back.
                viewModel.updatePromptState(true)
                viewModel.snoozePrompt()
                viewModel.dismissPrompt()
            }
        })
    }

    private fun showSelectedFragment() {
        when (selectedItemId) {
            R.id.nav_home -> replaceFragment(CalendarFragment())
            R.id.nav_profile -> replaceFragment(ProfileFragment())
            R.id.nav_resources -> replaceFragment(ResourcesFragment())
            R.id.nav_calendar -> {
                replaceFragment(CalendarTabFragment.newInstance(pendingDayEvent))
                pendingDayEvent = null
            }
        }
    }

    private fun replaceFragment(fragment: BaseFragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.activity_home_container, fragment)
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupNavigation()
        // A recreated screen keeps its restored fragment and the tab that was selected.
        if (savedInstanceState == null) handleInitialNavigation()
        else selectedItemId = savedInstanceState.getInt(KEY_SELECTED_ITEM, 0).takeIf { it != 0 }
        setupSnackbar()
        // A null tint list lets the icon drawables keep their own colors, since the profile icon
        // swaps between two selectors.
        binding.bottomNavigation.itemIconTintList = null

        // Login state picks the profile icon, and prompt state drives the snackbar's visibility.
        viewModel.getLoggedInState().observe(this, { updateProfileIcon(it) })
        viewModel.getPromptState().observe(this, { setSnackbarVisible(it) })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved only when set. On restore, 0 means unset, because getInt falls back to it.
        selectedItemId?.let { outState.putInt(KEY_SELECTED_ITEM, it) }
    }

    private fun getDayEventExtra(): Long? {
        // getLongExtra needs a default, so hasExtra tells a real 0 apart from an absent extra.
        return if (intent.hasExtra(DAY_EVENT)) intent.getLongExtra(DAY_EVENT, 0L) else null
    }

    private fun getMissedTypeExtra(): CtaMissedType? {
        if (!intent.hasExtra(EXTRA_MISSED_TYPE)) return null
        val missedType = intent.getStringExtra(EXTRA_MISSED_TYPE)
        return missedType?.let {
            it.toValueType()
        }
    }

    private fun isCalendarRequested(): Boolean {
        return if (intent.hasExtra(EXTRA_CALENDAR)) intent.getBooleanExtra(EXTRA_CALENDAR, false)
        else false
    }

    override fun onResume() {
        super.onResume()
        // While the profile tab is selected, its fragment is rebuilt on every resume; other tabs
        // keep their current fragment.
        if (selectedItemId == R.id.nav_profile) showSelectedFragment()
    }

    private fun updateProfileIcon(profileLoggedIn: Boolean) {
        val profileIcon = if (profileLoggedIn) R.drawable.ic_nav_profile_selector
        else R.drawable.ic_nav_profile_anonymous_selector
        binding.bottomNavigation.menu.findItem(R.id.nav_profile).setIcon(profileIcon)
    }

    private fun setSnackbarVisible(isUiVisible: Boolean) {
        binding.signUpToast.visibility = if (isUiVisible && selectedItemId != R.id.nav_profile) View.VISIBLE
        else View.INVISIBLE
    }

    private fun setupNavigation() {
        binding.bottomNavigation.setOnNavigationItemSelectedListener {
            // Reselecting the current tab does nothing, but returning true still marks it as
            // selected.
            if (selectedItemId != it.itemId) {
                setMenuEnabled(false) // keep first to prevent rapid actions

                selectedItemId = it.itemId
                // Passing whether profile is the new tab hides the prompt there and checks it
                // again on the other tabs.
                viewModel.updatePromptState(it.itemId == R.id.nav_profile)

                showSelectedFragment()
                setMenuEnabled(true)
            }
            true
        }
    }

    /**
     * Supports rapidly toggling through menu items locked until display is ready.
     */
    private fun setMenuEnabled(enabled: Boolean) {
        val size = binding.bottomNavigation.menu.size()
        if (size <= 0) return
        // All items are toggled together, so no other tab can be picked while a selection is being
        // handled.
        for (i in 0 until size) binding.bottomNavigation.menu.getItem(i).isEnabled = enabled
    }

    private fun handleInitialNavigation() {
        val missedType = getMissedTypeExtra()
        if (missedType != null) {
            replaceFragment(CalendarFragment.newInstance(missedType))
        } else {
            val dayEvent = getDayEventExtra()
            if (dayEvent != null) {
                // Stored before the tab is selected, because the listener's showSelectedFragment
                // reads it synchronously.
                pendingDayEvent = dayEvent
                selectCalendarTab()
            } else {
                if (isCalendarRequested()) selectCalendarTab()
                else replaceFragment(CalendarFragment())
            }
        }
    }

    fun selectProfileTab() {
        binding.bottomNavigation.selectedItemId = R.id.nav_profile
    }
}
