/*
 * Supplies the six method options and turns a chosen one into the next onboarding screen. On
 * creation it clears earlier method and period answers in the repository. loadFentaViaOptions
 * publishes the option cells, each carrying a BcType type value. onMethodChosen gets the flag for
 * the tapped position, logs it, stores it on the general record and publishes the matching
 * destination fragment for the fragment to push.
 */
package com.nortanix.android.planned.ui.onboarding.questions

import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import app.analytics.events.OnboardingEvent
import app.analytics.events.TrackingProperty
import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import com.nortanix.android.planned.ui.onboarding.implantdate.ImplantDateFragment
import com.nortanix.android.planned.ui.onboarding.iud.IudTypeFragment
import com.nortanix.android.planned.ui.onboarding.patch.PatchDayFragment
import com.nortanix.android.planned.ui.onboarding.pillpack.PillBrandFragment
import com.nortanix.android.planned.ui.onboarding.ring.RingFrequencyFragment
import com.nortanix.android.planned.ui.onboarding.shotdate.ShotDateFragment
import com.spotontracker.R

class FentaViaMethodViewModel(repository: OnboardingRepository,
		stringUtils: ResourceProvider) :
		FentaViaViewModel(repository, stringUtils) {

	init {
		// Runs once per view model instance, before any option can be chosen.
		onboardingRepository.cleanBc()
		onboardingRepository.cleanPeriodQuestion()
	}

	fun loadFentaViaOptions() {
		mutableCellOptions.value = mutableListOf<CellOptionView>().apply {

			// List order fixes the positions the fragment reports, so pill is position 0 and
			// implant is position 5.
			add(CellOptionView(stringUtils.getStringById(R.string.pill), null, "\ud83d\udc8a", false, BcType.PILL.type))
			add(CellOptionView(stringUtils.getStringById(R.string.patch), null, "\ud83d\udd37", false, BcType.PATCH.type))
			add(CellOptionView(stringUtils.getStringById(R.string.ring), null, "\ud83d\udc8d", false, BcType.RING.type))
			add(CellOptionView(stringUtils.getStringById(R.string.shot), null, "\ud83c\udfaf", false, BcType.SHOT.type))
			add(CellOptionView(stringUtils.getStringById(R.string.iud), null, "\ud83d\udd11", false, BcType.IUD.type))
			add(CellOptionView(stringUtils.getStringById(R.string.implant), null, "\ud83d\udcaa", false, BcType.IMPLANT.type))
		}
	}

	fun onMethodChosen(position: Int) {
		// A position without a flag does nothing: no event, no save and no navigation. A flag that
		// BcType does not match is still saved but leaves the destination unset.
		getOptionTextFlag(position)?.let { flag ->
			logOnboardingEvent(OnboardingEvent.BIRTH_CONTROL_VIEWED, TrackingProperty.BIRTH_CONTROL_TYPE, flag)

			onboardingRepository.run {
				// Reads the stored general record, sets the method on it and writes it back, so
				// this edits the existing record instead of building a new one.
				getGeneral().also {
					it.fentaViaMethod = flag
					saveGeneral(it)
				}
			}

			// Every option in loadFentaViaOptions has a branch here, so adding a BcType option
			// also needs a destination.
			when (BcType.fromValue(flag)) {
				BcType.RING -> mutableActivityTarget.value = RingFrequencyFragment::class.java
				BcType.PILL -> mutableActivityTarget.value = PillBrandFragment::class.java
				BcType.PATCH -> mutableActivityTarget.value = PatchDayFragment::class.java
				BcType.IUD -> mutableActivityTarget.value = IudTypeFragment::class.java
				BcType.SHOT -> mutableActivityTarget.value = ShotDateFragment::class.java
				BcType.IMPLANT -> mutableActivityTarget.value = ImplantDateFragment::class.java
				else -> {}
			}
		}
	}

}
