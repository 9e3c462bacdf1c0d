/*
 * Shows a celebration screen with a short date and fireworks, and reports RESULT_OK to its caller
 * when closed through either of its buttons. Callers build the Intent through the companion
 * launcher, which stores the celebration kind and the date as epoch milliseconds. onCreate reads
 * only the date back.
 */
package com.nortanix.android.planned.ui.reminder.celebratory

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.ui.binding.ActivityBaseReminderCelebratoryBinding
import app.ui.extensions.formatDayMonthShort
import com.spotontracker.R
import java.util.Date

/**
 * Celebrates a finished reminder or check-in step with fireworks. Closing it returns RESULT_OK, so
 * the screen that started it moves on.
 */
class BaseReminderCelebratoryActivity : BaseActivity<ActivityBaseReminderCelebratoryBinding>() {

    companion object {
        /**
         * One shared Launcher; its internal constructor keeps code outside this module from
         * creating another.
         */
        val launcher = Launcher()
    }

    override val binding: ActivityBaseReminderCelebratoryBinding by lazy {
        ActivityBaseReminderCelebratoryBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing date extra falls back to the current time, so the info line then shows today's
        // day and month.
        val date = Date(intent.getLongExtra(Launcher.ARG_DATE, Date().time))
        with(binding) {
            activityBaseReminderCelebratoryEmoji.setText(R.string.reminder_celebratory_emoji)
            activityBaseReminderCelebratoryTitleWithEmoji.setText(R.string.reminder_celebratory_title)
            activityBaseReminderCelebratoryInfoWithEmoji.text =
                getString(R.string.reminder_celebratory_info, formatDayMonthShort(date))
            activityBaseReminderCelebratoryBt.setText(R.string.done)
            activityBaseReminderCelebratoryBt.setOnClickListener { finishCelebration() }
            activityBaseReminderCelebratoryImgClose.setOnClickListener { finishCelebration() }
            activityBaseReminderCelebratoryLottieFireworks.playAnimation()
        }
    }

    /**
     * Both the done button and the close icon end here, so either button returns RESULT_OK before
     * the activity finishes.
     */
    private fun finishCelebration() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * The constructor is internal, so callers use BaseReminderCelebratoryActivity.launcher.
     */
    class Launcher internal constructor() {
        fun createIntent(context: Context, celebration: Int, date: Date): Intent {
            return Intent(context, BaseReminderCelebratoryActivity::class.java).apply {
                putExtra(ARG_CELEBRATION, celebration)
                // Stored as a long of epoch milliseconds; onCreate rebuilds the Date from it.
                putExtra(ARG_DATE, date.time)
            }
        }

        companion object {
            const val ARG_CELEBRATION = "arg_celebration"
            const val ARG_DATE = "arg_date"
        }
    }
}
