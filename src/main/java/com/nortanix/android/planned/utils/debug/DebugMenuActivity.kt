/*
 * Debug screen that shows and edits a few app flags and starts one-off jobs through
 * DebugViewModel. onCreate first seeds the two switches from the view model, then attaches the
 * click and switch listeners, shows the GUID from AuthDao, and stores the date from the launching
 * intent as the view model's current date. The two missed dialogs read that stored date back, so
 * it must be set before either item is tapped, which onCreate ensures. Several actions end the
 * screen with finish(), either right after the view model call or when a dialog closes.
 */
package com.nortanix.android.planned.utils.debug

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.FragmentManager
import app.base.BaseActivity
import app.ui.binding.ActivityDebugMenuBinding
import app.ui.extensions.cancelNotifications
import app.ui.extensions.setStatusBarColorRes
import app.ui.extensions.startActivityForClass
import com.nortanix.android.planned.model.dao.AuthDao
import com.spotontracker.R
import garvitra.ui.CtaMissedType
import garvitra.ui.MissedDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar

class DebugMenuActivity : BaseActivity<ActivityDebugMenuBinding>() {

    /**
     * Koin scopes this view model to this activity, so RemindersDebugActivity gets its own
     * separate instance with its own current date.
     */
    private val viewModel by viewModel<DebugViewModel>()
    private val authDao by inject<AuthDao>()

    override val binding by lazy { ActivityDebugMenuBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Checked states are set before bindSwitches runs, so these assignments do not fire the
        // listeners and cause no repository writes.
        binding.onboardingSwitch.isChecked = viewModel.isOnboardingCompleted()
        binding.dateForwardDashboardSwitch.isChecked = viewModel.isDashboardDebug()

        setStatusBarColorRes(R.color.black)

        bindClickListeners()
        bindSwitches()

        // The screen opens with getGUID() called with no argument, while fillGuid later calls
        // getGUID(true).
        binding.tokenValue.text = authDao.getGUID()

        val calendar = Calendar.getInstance().apply {
            // The date comes from the long extra arg_current_date in epoch milliseconds, and the
            // current time is used when the extra is absent; for example, an extra of 0 gives 1
            // January 1970 UTC.
            timeInMillis = intent.getLongExtra("arg_current_date", Calendar.getInstance().timeInMillis)

        }
        // showMissedDialog reads this value back through viewModel.calendar.
        viewModel.setCurrentDate(calendar)
    }

    private fun bindSwitches() {
        binding.onboardingSwitch.setOnCheckedChangeListener { compoundButton, b ->
            onNotificationToggled(compoundButton, b)
        }
        binding.dateForwardDashboardSwitch.setOnCheckedChangeListener { compoundButton, b ->
            onDebugFlagChanged(compoundButton, b)
        }
    }

    /**
     * Every user toggle of the dashboard switch is written straight to the repository; the button
     * argument is not used.
     */
    private fun onDebugFlagChanged(
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        viewModel.setDashboardDebug(isChecked)
    }

    /**
     * Checking the onboarding switch creates events and completes onboarding. Unchecking it resets
     * onboarding data and cancels scheduled work inside clearOnboarding, then calls
     * cancelNotifications here.
     */
    private fun onNotificationToggled(
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        if (isChecked) {
            viewModel.markOnboardingCompleted()
        } else {
            viewModel.clearOnboarding()
            cancelNotifications()
        }
    }

    private fun bindClickListeners() {
        binding.apply {
            // dashboardItem gets a listener that does nothing.
            dashboardItem.setOnClickListener { onEmptyClick(it) }
            resetTokenButton.apply {
                setOnClickListener { fillGuid(it) }
            }
            remindersItem.setOnClickListener { openRemindersDebug(it) }
            sendDataButton.setOnClickListener { onResetOnboardingClick(it) }
            mmImplantItem.setOnClickListener { showNewImplantDialog(it) }
            mmIudItem.setOnClickListener { showNewIudDialog(it) }
            runBackNotificationsButton.setOnClickListener { onClearRemindersClick(it) }
            customEmoji.setOnClickListener { onCreateMockClick(it) }
        }
    }

    /**
     * Replaces the shown GUID with the result of getGUID(true); the clicked view is ignored.
     */
    private fun fillGuid(view: View) {
        binding.tokenValue.text = authDao.getGUID(true)
    }

    private fun showNewImplantDialog(view: View) = showMissedDialog(
        supportFragmentManager,
        CtaMissedType.NEW_IMPLANT_LATE
    )

    /**
     * Builds a MissedDialog for the stored date and the given type, attaches a listener that
     * closes this screen, and shows it under the tag MissedDialog. If calendar has no value yet,
     * the ?. chain stops and no dialog appears.
     */
    private fun showMissedDialog(fm: FragmentManager, type: CtaMissedType) {
        viewModel.calendar.value
            ?.let { MissedDialog.newInstance(it.time, type) }
            ?.also { it.setListener(createDialogListener()) }
            ?.show(fm, "MissedDialog")
    }

    private fun showNewIudDialog(view: View) = showMissedDialog(
        supportFragmentManager,
        CtaMissedType.NEW_IUD_LATE
    )

    private fun onEmptyClick(view: View) {
        // Nothing
    }

    /**
     * Starts the request worker and then closes the screen at once, without waiting for any
     * result.
     */
    private fun onResetOnboardingClick(view: View) {
        viewModel.runRequestWorkerNow()
        finish()
    }

    private fun onClearRemindersClick(view: View) {
        viewModel.runDailyJobNow()
        finish()
    }

    private fun onCreateMockClick(view: View) {
        viewModel.createMockCustomData()
        finish()
    }

    private fun openRemindersDebug(view: View) {
        startActivityForClass(RemindersDebugActivity::class.java, true)
    }


    /**
     * Confirming and dismissing both close the debug screen, so either outcome returns to the
     * caller.
     */
    private fun createDialogListener() = object : MissedDialog.Listener {
        override fun onConfirmed() = finish()
        override fun onDismissed() = finish()
    }
}
