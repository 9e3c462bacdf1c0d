/*
 * Shows the completion screen while the view model finishes onboarding, then leaves for the home
 * screen or sign-up. It starts completion only when the view model has no state yet, then observes
 * the state. On SUCCESS it tracks the event and waits 3.5 seconds on a Timer before navigating; on
 * ERROR it shows an indefinite snackbar whose action navigates anyway. The timer is cancelled in
 * onDestroy, so a task still waiting does not run after the screen is gone.
 */
package com.nortanix.android.planned.ui.onboarding.cycleloading

import android.os.Bundle
import androidx.core.content.ContextCompat
import app.ui.binding.ActivityOnboardingCycleBinding
import app.ui.extensions.startActivityForClass
import app.base.BaseActivity
import com.google.android.material.snackbar.Snackbar
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.nortanix.android.planned.ui.home.HomeActivity
import com.nortanix.android.planned.ui.navigation.account.SignUpNavigationHost
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Timer
import java.util.TimerTask

class OnboardingCycleActivity : BaseActivity<ActivityOnboardingCycleBinding>() {

	private val viewModel: CycleLoadingViewModel by viewModel()

	/**
	 * Kept so that a later SUCCESS or onDestroy can cancel the previous schedule; it is null when
	 * nothing has been scheduled or after destroy.
	 */
	private var navigationTimer: Timer? = null

	override val binding by lazy {
		ActivityOnboardingCycleBinding.inflate(layoutInflater)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Completion starts before observing; LiveData still hands over the latest state once
		// observed. A re-created screen keeps its view model, whose completion has already started.
		if (viewModel.stateLiveData.value == null) viewModel.startCompletion()
		viewModel.stateLiveData.observe(this, { state ->
			handleState(state)
		})
	}

	override fun onDestroy() {
		navigationTimer?.cancel()
		navigationTimer = null
		super.onDestroy()
	}

	private fun startDelayedNavigation() {
		AmplitudeTracker.trackEvent(AnalyticsEvent.completeOnboarding())

		// Cancels any earlier timer first, so a repeated SUCCESS delivery leaves only one pending
		// navigation.
		navigationTimer?.cancel()
		navigationTimer = Timer()
		navigationTimer?.schedule(object : TimerTask() {

			override fun run() {
				// A TimerTask runs on the Timer's own thread, so the navigation is posted back to
				// the UI thread before it starts activities.
				runOnUiThread {
					onOnboardingComplete()
				}
			}
		}, 3500L)
	}

	//region State handling
	private fun handleState(state: CycleLoadingViewModel.State?) {
		when (state) {
			CycleLoadingViewModel.State.ERROR -> {
				// The snackbar stays until the user acts, and its action navigates the same way as
				// the success path, so an error never traps the user here.
				Snackbar.make(binding.root, "Error while saving data", Snackbar.LENGTH_INDEFINITE).apply {
					setAction("Continue anyway") { onOnboardingComplete() }
					setBackgroundTint(ContextCompat.getColor(this@OnboardingCycleActivity, R.color.white))
					setTextColor(ContextCompat.getColor(this@OnboardingCycleActivity, R.color.black))
					setActionTextColor(ContextCompat.getColor(this@OnboardingCycleActivity, R.color.spoton_blue))
				}.show()
			}
			CycleLoadingViewModel.State.SUCCESS -> {
				startDelayedNavigation()
			}
			else -> {}
		}
	}
	//endregion

	private fun onOnboardingComplete() {
		// Logged-in users go to home, and others go to sign-up starting from onboarding. Both
		// paths finish this activity, so back does not return to the loading screen.
		if (viewModel.isSessionActive()) {
			startActivityForClass(HomeActivity::class.java)
			finish()
		} else {
			startActivity(SignUpNavigationHost.createIntent(this, SignUpNavigationHost.StartFrom.OnBoarding))
			finish()
		}
	}


}
