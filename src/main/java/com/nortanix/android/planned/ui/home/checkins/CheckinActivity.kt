/*
 * Shows a check-in screen whose emoji, texts and buttons come from the CheckinType named in the
 * launching intent. onStart subscribes to the view model's check-in type and action LiveData, then
 * reads the intent extra. Button clicks only notify the view model. The view model answers with an
 * action and type pair, which handleAction turns into a navigation step. Two result chains follow:
 * the dashboard flow opened with 221 leads, on RESULT_OK, to a celebratory screen opened with 125,
 * and that screen's RESULT_OK sends the user home.
 */
package com.nortanix.android.planned.ui.home.checkins

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import app.navigation.Navigator
import app.ui.extensions.shareSmsChat
import app.ui.extensions.startActivityForClass
import app.ui.extensions.startActivityMaybeFinish
import com.nortanix.android.planned.model.reminder.CheckinType
import com.nortanix.android.planned.ui.home.HomeActivity
import com.nortanix.android.planned.ui.home.calendar.CalendarEditPeriodActivity
import com.nortanix.android.planned.ui.home.checkins.CheckinViewModel.CheckinAction
import com.nortanix.android.planned.ui.onboarding.OnboardingBaseActivity
import com.nortanix.android.planned.ui.reminder.celebratory.BaseReminderCelebratoryActivity
import com.spotontracker.R
import org.koin.android.ext.android.getDefaultScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Date

class CheckinActivity : CheckinBaseActivity() {

    /**
     * Resolved from the Koin default scope on first use, not at construction, so the scope is only
     * touched once the activity is running.
     */
    private val calendarHelperLazy =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getDefaultScope().get<Navigator>(Navigator::class) }
    private val calendarHelper: Navigator by calendarHelperLazy

    /**
     * Created on first access, which is after onCreate has wired the listeners, because each
     * listener reads viewModel only when clicked.
     */
    private val viewModelLazy =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getViewModel(clazz = CheckinViewModel::class) }
    private val viewModel: CheckinViewModel by viewModelLazy

    /**
     * One shared factory, so other screens and openCheckIn build intents the same way.
     */
    companion object {
        val intentFactory = CheckinIntents()
    }

    override fun cta1Listener(): View.OnClickListener {
        return View.OnClickListener { viewModel.onPrimaryCtaClicked() }
    }

    override fun cta2Listener(): View.OnClickListener {
        return View.OnClickListener { viewModel.onLinkCtaClicked() }
    }

    override fun cta3Listener(): View.OnClickListener {
        return View.OnClickListener { viewModel.onBcChangeClicked() }
    }

    override fun linkCta1Listener(): View.OnClickListener {
        return View.OnClickListener { viewModel.openChatOrLink() }
    }

    override fun linkCta2Listener(): View.OnClickListener {
        return View.OnClickListener { viewModel.openAppointment() }
    }

    private fun openAppointmentLink() {
        val appointmentUrl = getString(R.string.link_book_an_appointment)
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appointmentUrl)))
    }

    /**
     * Opens the home screen's day-event view for the current time and finishes this screen.
     */
    private fun openActionPanel() {
        startActivityMaybeFinish(
            this,
            HomeActivity.dayEventIntent(this, Date().time),
            finish = true
        )
    }

    /**
     * A null type yields an intent without the extra, so the new instance finishes itself in
     * handleIntentExtras.
     */
    private fun openCheckIn(type: CheckinType?) {
        startActivityMaybeFinish(this, intentFactory.createIntent(this, type), finish = true)
    }

    private fun openCtaLink() {
        val ctaLink = Intent(Intent.ACTION_VIEW);
        ctaLink.data = Uri.parse(getString(R.string.cta_rem_posperoiod_c1))
        startActivity(ctaLink);
    }

    private fun openEditPeriod() {
        startActivityMaybeFinish(this, CalendarEditPeriodActivity.createIntent(this, true), true)
    }

    private fun goHome() {
        startActivityForClass(this, HomeActivity::class.java, true)
    }

    private fun openOnboarding() {
        startActivityMaybeFinish(this, OnboardingBaseActivity.createIntent(this), true)
    }

    /**
     * 221 is the request code that onActivityResult matches to start the celebratory screen.
     */
    private fun startIudFlow() {
        calendarHelper.openDashboardForResult(this, Date(), 221)
    }

    /**
     * Maps each action to one navigation step; NONE and any unlisted action do nothing.
     */
    private fun handleAction(action: CheckinAction, type: CheckinType?) {
        when (action) {
            CheckinAction.GO_TO_CHECK_IN -> openCheckIn(type)
            CheckinAction.GO_TO_CTA_LINK -> openCtaLink()
            CheckinAction.GO_TO_CHAT_WITH_HEALTH_EDUCATOR -> shareSmsChat()
            CheckinAction.GO_BOOK_AN_APPOINTMENT -> openAppointmentLink()
            CheckinAction.GO_HOME -> goHome()
            CheckinAction.GOT_IUD -> startIudFlow()
            CheckinAction.GO_TO_ONBOARDING -> openOnboarding()
            CheckinAction.GO_TO_ACTION_PANEL -> openActionPanel()
            CheckinAction.GO_TO_EDIT_PERIOD -> openEditPeriod()
            else -> {}
        }
        // Clearing is skipped for NONE, so clearing does not itself trigger another round through
        // this method.
        if (action != CheckinAction.NONE) {
            viewModel.clearAction()
        }
    }

    private fun observeViewModel() {
        viewModel.getCheckinType().observe(this, this::bindCheckinType)
        // A null pair is ignored; otherwise the pair is destructured into action and type.
        viewModel.getActionResult().observe(this, { it?.let { (action, checkinType) -> handleAction(action, checkinType) } })
    }

    /**
     * With no extra the screen closes at once. If the extra is present but fromType returns null,
     * no type is set and the screen stays open with whatever the view model already holds.
     */
    private fun handleIntentExtras() {
        if (intent.extras?.getString(CheckinIntents.ARG_CHECK_IN) != null) {
            CheckinType.fromType(intent.extras?.getString(CheckinIntents.ARG_CHECK_IN))
                ?.let {
                    viewModel.setCheckinType(it)
                }
        } else {
            finish()
        }
    }

    /**
     * Only RESULT_OK results are acted on; cancelled results and unknown request codes leave the
     * screen as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                221 -> startCelebratory()
                125 -> goHome()
            }
        }
    }

    private fun startCelebratory() {
        startActivityForResult(
            BaseReminderCelebratoryActivity.launcher.createIntent(
                this,
                11,
                Date()
            ), 125
        )
    }

    /**
     * Only this module can construct the factory, through the companion's intentFactory.
     */
    class CheckinIntents internal constructor() {
        fun createIntent(context: Context, checkinType: CheckinType?): Intent {
            return Intent(context, CheckinActivity::class.java).apply {
                // The extra carries the type's string, which handleIntentExtras turns back into a
                // CheckinType.
                checkinType?.let {
                    putExtra(ARG_CHECK_IN, it.type)
                }
                // CLEAR_TOP makes a CheckinActivity already in the task come to the top, removing
                // the activities stacked above it, rather than adding a second copy beneath them.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }

        companion object {
            const val ARG_CHECK_IN = "extra_check_in"
        }

    }

    /**
     * Observers are attached before the extra is read, so the type set by handleIntentExtras
     * reaches bindCheckinType.
     */
    override fun onStart() {
        super.onStart()
        observeViewModel()
        handleIntentExtras()
    }

}
