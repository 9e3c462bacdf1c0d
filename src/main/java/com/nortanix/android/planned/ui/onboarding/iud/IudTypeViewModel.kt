/*
 * Offers a fixed pair of IUD types, copper and hormonal. It loads the bundled IUD list only to
 * find the copper entry, whose id, name and length are copied in when copper is chosen. Options
 * are published after the load either succeeds or fails. A failed load therefore only leaves the
 * copper details null. Selecting a type saves a fresh IUD with that kind and routes copper to
 * IudFragment and hormonal to HormonalIudFragment.
 */
package com.nortanix.android.planned.ui.onboarding.iud

import app.analytics.events.OnboardingEvent
import app.analytics.events.TrackingProperty
import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import app.ui.extensions.async
import com.nortanix.android.planned.model.onboarding.IUD
import com.nortanix.android.planned.model.response.IudListResponse
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import com.spotontracker.R
import timber.log.Timber

class IudTypeViewModel(
    repository: OnboardingRepository,
    stringUtils: ResourceProvider
) : FentaViaViewModel(repository, stringUtils) {

    /**
     * Stays null if the load fails, if no copper entry exists, or before the load finishes.
     */
    private var iudCopperResponse: IudListResponse? = null

    fun loadIudTypes() {
        loadCopperInfo()
    }

    private fun loadCopperInfo() {
        val disposable = onboardingRepository.getBundledIudList()
            .async()
            .subscribe(
                { onCopperListLoaded(it) },
                { onCopperLoadFailed(it) }
            )
        addDisposable(disposable)
    }

    private fun onCopperListLoaded(iuds: List<IudListResponse>) {
        // If several entries are copper, the first one in list order is used.
        iudCopperResponse = iuds.firstOrNull {
            it.type == IUD.COPPER
        }

        loadOptions()
    }

    private fun onCopperLoadFailed(it: Throwable) {
        Timber.e(it, "Failed to load IUD copper info")
        // Options are still shown after a failure, so the screen does not stay on its progress
        // indicator.
        loadOptions()
    }

    private fun loadOptions() {
        // Order matters: index 0 is copper and index 1 is hormonal, and selectType reads the flag
        // text by that index.
        val types = arrayListOf(
            CellOptionView(
                text = stringUtils.getStringById(R.string.onboarding_copper_paragard),
                actionFlagText = IUD.COPPER
            ),
            CellOptionView(
                text = stringUtils.getStringById(R.string.onboarding_hormonal),
                actionFlagText = IUD.HORMONAL
            )
        )

        mutableCellOptions.value = types
    }

    fun selectType(typeIndex: Int) {
        val iudType = getOptionTextFlag(typeIndex) ?: return
        logOnboardingEvent(OnboardingEvent.IUD_TYPE_VIEWED, TrackingProperty.IUD_SELECTED, iudType)
        saveIud(iudType)
        if (iudType == IUD.COPPER) {
            mutableActivityTarget.value = IudFragment::class.java
        } else if (iudType == IUD.HORMONAL) {
            mutableActivityTarget.value = HormonalIudFragment::class.java
        }
    }

    private fun saveIud(iudType: String) {
        // A new IUD replaces any earlier details. For hormonal only the kind is set here;
        // HormonalIudViewModel fills in id, name and length later.
        val iud = IUD()
        iud.kind = iudType
        if (iudType == IUD.COPPER) {
            // Options appear only after the load, so by the time a user taps, this field already
            // holds whatever the load found.
            iud.id = iudCopperResponse?.id
            iud.name = iudCopperResponse?.name
            iud.length = iudCopperResponse?.length
        }

        onboardingRepository.saveIud(iud)
    }
}
