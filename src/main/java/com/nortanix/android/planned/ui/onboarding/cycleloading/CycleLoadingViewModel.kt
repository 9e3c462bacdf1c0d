/*
 * Runs the last onboarding step as a chain. startCompletion sets LOADING, then generateEvents
 * creates events, completes onboarding and queues uploads. On success it logs completion, starts
 * the reminder work and calls finalizeEvents, which uploads the current onboarding and then sets
 * SUCCESS. A failure at either stage is logged and sets ERROR, so observers see SUCCESS only after
 * both stages finish, and each subscription is handed to addDisposable.
 */
package com.nortanix.android.planned.ui.onboarding.cycleloading

import app.analytics.ApptentiveEngager
import app.analytics.AnalyticsEvent.ProfileEvent
import app.util.async.invokeResult
import app.data.onboarding.OnboardingRepository
import app.ui.extensions.async
import app.data.parse.AuthPrefs
import app.base.StateViewModel
import app.analytics.events.OnboardingEvent
import app.analytics.events.TrackingProperty
import com.nortanix.android.planned.user.SendFentaViaMethodToAnalytics
import com.nortanix.android.planned.utils.alarm.ReminderScheduler
import timber.log.Timber

class CycleLoadingViewModel(
		private val engageEvent: ApptentiveEngager,
		private val sendFentaViaMethodToAnalytics: SendFentaViaMethodToAnalytics,
		private val onBoardingRepository: OnboardingRepository,
		private val reminderController: ReminderScheduler,
		private val storageSession: AuthPrefs) : StateViewModel<CycleLoadingViewModel.State>() {

	enum class State : StateViewModel.ViewModelState {
		LOADING,
		SUCCESS,
		ERROR
	}

	/**
	 * Engages the profile event only when the repository still returns an onboarding; a null
	 * result skips it without any error.
	 */
	private fun sendEventIfNeeded() {
		if (onBoardingRepository.getOnboarding() != null) {
			engageEvent.engage(ProfileEvent.UpdateBcMethodEvent)
		}
	}

	private fun finalizeEvents() {
		sendEventIfNeeded()
		addDisposable(onBoardingRepository
				.uploadCurrentOnboarding()
				.async()
				.subscribe(
						{ setState(State.SUCCESS) },
						{
							Timber.e(it, "Failed to finalize events")
							setState(State.ERROR)
						}
				))
	}


	private fun generateEvents() {
		// andThen starts queuing uploads only after the first completable finishes, so an error
		// there skips every success step below.
		addDisposable(onBoardingRepository
				.createEventsAndCompleteOnboarding()
				.andThen(onBoardingRepository.getOnboardingsAndQueueUploads())
				.async()
				.subscribe(
						{
							logOnboardingEvent(OnboardingEvent.ONBOARD_COMPLETE, TrackingProperty.ONBOARD_FINISHED, true)
							reminderController.runRequestWorkerNow()
							reminderController.schedulePeriodicSync()
							finalizeEvents()
						},
						{
							Timber.e(it, "Failed to generate events")
							setState(State.ERROR)
						}
				))
	}

	fun isSessionActive() : Boolean {
		return storageSession.isLoggedIn()
	}

	fun startCompletion() {
		// LOADING is set before any work starts; the analytics call runs right after the
		// subscription is made, and its result is not used here.
		setState(State.LOADING)
		generateEvents()
		sendFentaViaMethodToAnalytics.invokeResult()
	}

}
