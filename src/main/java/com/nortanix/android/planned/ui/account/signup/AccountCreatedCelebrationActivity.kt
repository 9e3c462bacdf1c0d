/*
 * Plays the fireworks animation twice after an account is created, then opens the home screen.
 * onStart attaches an end listener and starts playback. Each end calls advanceCelebration, which
 * replays once and then ends the celebration. Back skips straight to the end.
 */
package com.nortanix.android.planned.ui.account.signup

import android.animation.Animator
import app.ui.binding.ActivityAccountCreatedCelebrationBinding
import app.base.BaseActivity
import app.navigation.Navigator
import org.koin.android.ext.android.inject

internal class AccountCreatedCelebrationActivity : BaseActivity<ActivityAccountCreatedCelebrationBinding>() {
    /**
     * Number of completed plays: the first end makes it 1 and replays, and the second makes it 2
     * and finishes.
     */
    private var showCount = 0

    protected val analyticsTracker: Navigator by inject()

    override val binding: ActivityAccountCreatedCelebrationBinding by lazy {
        ActivityAccountCreatedCelebrationBinding.inflate(
            layoutInflater
        )
    }

    private fun createAnimatorListener(): Animator.AnimatorListener {
        return object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) = advanceCelebration()

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}
        }
    }

    /**
     * Cancelling fires onAnimationEnd too, so the listeners go first and the count is not advanced again.
     */
    private fun finishCelebration() {
        with(binding.fireworksAnimation) {
            removeAllAnimatorListeners()
            cancelAnimation()
        }

        trackCelebrationShown()
    }

    private fun trackCelebrationShown() {
        analyticsTracker.openHome(this@AccountCreatedCelebrationActivity, finish = true)
    }

    private fun advanceCelebration() {
        showCount += 1

        if (showCount > 1) {
            finishCelebration()
        } else {
            playAnimation()
        }
    }


    private fun startCelebration() {
        with(binding.fireworksAnimation) {
            addAnimatorListener(createAnimatorListener())
        }

        playAnimation()
    }

    private fun playAnimation() {
        with(binding.fireworksAnimation) {
            playAnimation()
        }
    }

    /**
     * Overridden without calling super, so back goes through finishCelebration and openHome
     * instead of simply closing the activity.
     */
    override fun onBackPressed() {
        finishCelebration()
    }

    override fun onStart() {
        super.onStart()
        startCelebration()
    }
}
