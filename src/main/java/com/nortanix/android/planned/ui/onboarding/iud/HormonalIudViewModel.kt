/*
 * Loads the cached IUD list as soon as the view model is created and keeps the full list. It
 * publishes options for only the hormonal entries, with the brand name as both label and flag
 * text. When a brand is picked, the view model maps the index back to that name and finds the
 * brand in the full list. It logs the choice, copies the brand's length, name and id into the
 * stored IUD, and clears the implant date. Only then does it set IudFragment as the next screen.
 */
package com.nortanix.android.planned.ui.onboarding.iud

import androidx.lifecycle.MutableLiveData
import app.analytics.events.OnboardingEvent
import app.analytics.events.TrackingProperty
import app.data.onboarding.OnboardingRepository
import app.network.error.NoConnectionException
import app.spot.ResourceProvider
import app.ui.extensions.async
import com.nortanix.android.planned.model.response.IudListResponse
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel

class HormonalIudViewModel(
    private val repository: OnboardingRepository,
    stringUtils: ResourceProvider
) : FentaViaViewModel(repository, stringUtils) {
    /**
     * Holds the unfiltered list; selectBrand searches this by name rather than the published
     * options.
     */
    private var iudListBrands = MutableLiveData<List<IudListResponse>>()

    init {
        // The request starts in init, so it is issued once per view model instance and is not
        // repeated when the fragment's view is recreated.
        loadBrands()
    }

    fun selectBrand(brandIndex: Int) {
        // Each early return leaves navigation untouched. This happens when the index has no flag
        // text, when the list has not loaded yet, or when no brand has that name.
        val brandName = getOptionTextFlag(brandIndex) ?: return
        val allBrands = iudListBrands.value ?: return
        // If several brands share a name, the first one in list order is used.
        val brand = allBrands.firstOrNull { it.name == brandName } ?: return // selected brand not found
        trackBrandViewed(brandName)

        val iud = onboardingRepository.getIUD()
        iud.length = brand.length
        iud.name = brand.name
        iud.id = brand.id
        // Clearing the date means IudDateViewModel, which reads the same repository IUD, starts
        // from its placeholder options rather than a date kept from an earlier choice.
        iud.implantedDate = null
        onboardingRepository.saveIud(iud)
        onboardingRepository.saveIud(iud)

        mutableActivityTarget.value = IudFragment::class.java
    }

    /**
     * We're filter out any IUD models that are not hormonal
     */
    private fun notifyUI() {
        val optionViews = mutableListOf<CellOptionView>()
        // A null list yields an empty option list, which is still published so the fragment hides
        // its progress indicator.
        iudListBrands.value?.forEach { brand ->
            if (brand.isHormonal) {
                optionViews.add(CellOptionView(
                        text = brand.name,
                        actionFlagText = brand.name
                ))
            }
        }

        mutableCellOptions.value = optionViews
    }

    private fun trackBrandViewed(brandName: String) {
        logOnboardingEvent(OnboardingEvent.IUD_BRAND_VIEWED, TrackingProperty.IUD_BRAND, brandName)
    }

    private fun loadBrands() {
        val disposable = repository.getCachedIudList()
            .async()
            .subscribe(
                { onBrandsLoaded(it) },
                { onBrandsLoadFailed(it) }
            )
        // Registering the subscription with the base view model ties it to that object's cleanup
        // rather than to the fragment.
        addDisposable(disposable)
    }

    private fun onBrandsLoaded(it: List<IudListResponse>?) {
        // The result is stored before notifyUI runs, because notifyUI reads the list back from
        // this field.
        iudListBrands.value = it
        notifyUI()
    }

    private fun onBrandsLoadFailed(it: Throwable?) {
        // Only NoConnectionException failures reach the UI; any other error is dropped and the
        // spinner stays up.
        if (it is NoConnectionException) {
            mutableStatusText.setValue(it.errorMessage)
        }
    }
}
