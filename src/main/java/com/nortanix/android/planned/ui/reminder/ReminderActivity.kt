/*
 * Shows one reminder page, chosen by the reminder type string passed in the launch intent, and
 * turns the ViewModel's outputs into navigation. The base class first wires the buttons to the
 * ViewModel's primary, tertiary and secondary actions. onCreate then attaches four LiveData
 * observers and hands the type to the ViewModel. The resulting ReminderContent is rendered, while
 * navigation, missed-status and check-in events each start another screen. A launch without the
 * type extra finishes at once, and a confirmed onboarding result leads to a celebration screen
 * whose confirmation returns home.
 */
package com.nortanix.android.planned.ui.reminder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.extensions.startActivityForClass
import app.ui.extensions.startActivityMaybeFinish
import com.nortanix.android.planned.model.reminder.CheckinType
import com.nortanix.android.planned.model.reminder.ReminderType
import com.nortanix.android.planned.ui.home.HomeActivity
import com.nortanix.android.planned.ui.home.checkins.CheckinActivity
import com.nortanix.android.planned.ui.onboarding.OnboardingBaseActivity
import com.nortanix.android.planned.ui.reminder.celebratory.BaseReminderCelebratoryActivity
import garvitra.ui.CtaMissedType
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar

class ReminderActivity : BaseReminderActivity() {

    companion object ReminderIntents {
        private const val REMINDER_TYPE_EXTRA_ID = "reminder_type_intent_extra"
        private const val REMINDER_CELEBRATORY_RESULT_CODE = 125
        private const val ONBOARDING_BASE_RESULT_CODE = 221

        /**
         * The intent carries only the type string. FLAG_ACTIVITY_CLEAR_TOP clears any activities
         * above an existing instance of this activity in the task.
         */
        fun createIntent(context: Context, reminderType: ReminderType): Intent {
            val intent = Intent(context, ReminderActivity::class.java).apply {
                putExtra(REMINDER_TYPE_EXTRA_ID, reminderType.type)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            return intent
        }
    }
    private val viewModel: ReminderViewModel by viewModel()

    override var state: ReminderContent? = null

    /**
     * The first button triggers the primary action. The underline link, not the second button,
     * triggers the secondary one.
     */
    override val firstButtonListener: View.OnClickListener
        get() = View.OnClickListener { viewModel.onPrimaryAction() }

    override val secondButtonListener: View.OnClickListener
        get() = View.OnClickListener { viewModel.onTertiaryAction() }

    override val underlineListener: View.OnClickListener
        get() = View.OnClickListener { viewModel.onSecondaryAction() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeState()
        readReminderType()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored, and so are request codes that are not matched
        // below.
        if (resultCode != Activity.RESULT_OK) return

        when(requestCode) {
            ONBOARDING_BASE_RESULT_CODE -> {
                // The celebration screen is started for a result, so its OK answer reaches the
                // branch below and opens home.
                showCelebration(11)
            }
            REMINDER_CELEBRATORY_RESULT_CODE -> {
                openHome()
            }
        }
    }

    private fun showCelebration(celebration: Int) {
        startActivityForResult(BaseReminderCelebratoryActivity.launcher.createIntent(
            this,
            celebration, Calendar.getInstance().time),
            REMINDER_CELEBRATORY_RESULT_CODE)
    }

    private fun applyState(reminderState: ReminderContent) {
        state = reminderState
        render()
    }

    private fun readReminderType() {
        // Without the type extra there is nothing to show, so the activity closes.
        if (intent.hasExtra(REMINDER_TYPE_EXTRA_ID)) {
            val type = intent.getStringExtra(REMINDER_TYPE_EXTRA_ID)
            viewModel.setReminderType(type)
        } else {
            finish()
        }
    }

    private fun observeState() {
        viewModel.reminderTypeLiveData.observe(this) {
            applyState(it)
        }

        viewModel.getNotificationLiveData().observe(this) {
            openHomeWithStatus(it)
        }

        viewModel.stateLiveData.observe(this) {
            handleAction(it)
        }

        viewModel.getCheckinTypeLiveData().observe(this) {
            openCheckin(it)
        }
    }

    /**
     * GO_TO_HOME and FINISH both open home; any other value leaves the screen as it is.
     */
    private fun handleAction(action: ReminderViewModel.ReminderNavigation) {
        when(action) {
            ReminderViewModel.ReminderNavigation.GO_TO_ACTION_PANEL -> openActionPanel()
            ReminderViewModel.ReminderNavigation.GO_TO_ON_BOARDING -> openOnboarding()
            ReminderViewModel.ReminderNavigation.GO_TO_HOME   -> openHome()
            ReminderViewModel.ReminderNavigation.FINISH       -> openHome()
            else -> {}
        }
    }

    private fun openOnboarding() {
        startActivity(OnboardingBaseActivity.createIntent(this))
    }

    private fun openActionPanel() {
        // The action panel opens for the current moment, passed as epoch milliseconds.
        startActivityMaybeFinish(
            HomeActivity.dayEventIntent(
                this,
                Calendar.getInstance().time.time), true)
    }

    private fun openHome() {
        startActivityForClass(HomeActivity::class.java, true)
    }

    private fun openHomeWithStatus(status: CtaMissedType) {
        startActivityMaybeFinish(HomeActivity.missedTypeIntent(this, status),
            true)
    }

    private fun openCheckin(checkinType: CheckinType) {
        startActivityMaybeFinish(CheckinActivity.intentFactory.createIntent(this, checkinType),
            true)
    }
}
