package com.nortanix.android.planned.ui.home.home.iud

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.StateViewModel
import app.data.onboarding.OnboardingRepository
import app.network.error.NoConnectionException
import app.ui.extensions.async
import app.spot.ResourceProvider
import com.nortanix.android.planned.model.onboarding.IUD
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.spotontracker.R
import java.util.Date

/**
 * Holds the IUD choices across both screens: implant date, kind, brand name and length, saved
 * together at the end.
 */
class IudViewModel(private val stringUtils: ResourceProvider,
                   private val repository: OnboardingRepository,
                   private val onBoardingRepository: OnboardingRepository)
    : StateViewModel<IudViewModel.State>() {

    enum class State : StateViewModel.ViewModelState {
        NO_STATE,
        LOADING,
        SUCCESS,
        ERROR,
        COPPER_SUCCESS,
        HORMONAL_SUCCESS
    }

    // Data
    private var implantedDate: Date? = null
    /**
     * Kind comes from the kind screen, name from the brand screen; length is written by whichever
     * step runs last.
     */
    private var kind: String? = null
    private var name: String? = null
    private var length: Int? = null

    // Data sources
    private val brandOptions = MutableLiveData<List<CellOptionView>>()
    private val kindOptions = MutableLiveData<List<CellOptionView>>()

    // Getters
    val brands: LiveData<List<CellOptionView>> get() = brandOptions
    val kinds: LiveData<List<CellOptionView>> get() = kindOptions

    /**
     * Clear state
     */
    fun clearState() {
        updateState(State.NO_STATE)
    }

    /**
     * Set implant date.
     */
    fun setImplantDate(implantDate: Long) {
        // Clear any previous state
        clearState()

        // Handle date value
        this.implantedDate = Date(implantDate)
    }

    /**
     * Load brands
     */
    fun loadBrands() {

        // Update state
        updateState(State.LOADING)

        // Load brands
        val subscribe = repository.getCachedIudList()
            .async()
            .subscribe({ list ->

                // Data
                brandOptions.value = list?.filter { iud ->
                    iud.isHormonal
                }?.map { iud ->
                    // Convert
                    CellOptionView(
                        text = iud.name,
                        actionFlagText = iud.name,
                        actionFlagNumber = iud.length
                    )
                }

                // Update state
                updateState(State.SUCCESS)

            }, { exception ->
                if (exception is NoConnectionException) {
                    // Only a connection failure sets ERROR; other failures leave the state at
                    // LOADING.
                    updateState(State.ERROR)
                }
            })

        // Save disposable
        addDisposable(subscribe)
    }

    /**
     * Load kinds
     */
    fun loadKinds() {

        // Update state
        updateState(State.LOADING)

        // Create IUD kinds
        val iudKinds = arrayListOf(
            CellOptionView(
                text = stringUtils.getStringById(R.string.onboarding_copper_paragard),
                actionFlagText = IUD.COPPER,
                actionFlagNumber = 12
            ),
            CellOptionView(
                text = stringUtils.getStringById(R.string.onboarding_hormonal),
                actionFlagText = IUD.HORMONAL
            ))

        // Create kinds
        kindOptions.value = iudKinds

        // Update state
        updateState(State.SUCCESS)
    }

    /**
     * On brand selected.
     */
    fun onBrandSelected(position: Int) {
        // Select brand
        selectBrand(position)

        // Pull 'name' and 'length' out of data
        getActionFlagPair(brandOptions.value, position)?.let {

            // Set data
            name = it.first
            // The brand's length replaces any earlier value set by the kind step.
            length = it.second

            // Update state
            updateState(State.HORMONAL_SUCCESS)
        }
    }

    /**
     * On kind selected.
     */
    fun onKindSelected(position: Int) {

        // Select kind
        selectKind(position)

        // Pull 'kind' and 'length' out of data
        getActionFlagPair(kindOptions.value, position)?.let {

            // Set data
            kind = it.first

            // A kind other than COPPER or HORMONAL stores the kind but changes neither length nor
            // state.
            if (kind == IUD.COPPER) {
                // Copper carries a fixed length of 12 from loadKinds and no brand name.
                length = it.second
                name = null
                updateState(State.COPPER_SUCCESS)
            } else if (kind == IUD.HORMONAL) {
                // Hormonal length is cleared here and later filled by the chosen brand.
                length = null
                updateState(State.HORMONAL_SUCCESS)
            }
        }
    }

    /**
     * Save selection
     */
    fun saveSelection() {

        // Nothing is saved without an implant date, even if kind and brand are set.
        implantedDate?.let {
            saveIud(it, kind, name, length)
        }
    }

    /**
     * Get action flag pair.
     */
    private fun getActionFlagPair(dataset: List<CellOptionView>?, position: Int): Pair<String?, Int?>? {
        // Make sure we are within our data bounds
        if (dataset?.size ?: 0 <= position) {
            // Returns null for a missing list or out of range position, e.g. size 2 with position
            // 2, so callers skip the state update.
            return null
        }

        // Return action flag pair
        return dataset!![position].run {
            // Returns the label flag and number; the number is null for kinds created without one.
            return Pair(actionFlagText, actionFlagNumber)
        }
    }

    /**
     * Save IUD
     */
    private fun saveIud(date: Date?, kind: String?, name: String?, length: Int?) {
        onBoardingRepository.saveIud(
                IUD().apply {
                    implantedDate = date
                    this.kind = kind
                    this.name = name
                    this.length = length
                })
    }

    /**
     * Select brand
     */
    private fun selectBrand(position: Int) {
        // Deselects the previous cell, selects the new one and reposts the same list so observers
        // refresh; this runs before the bounds check, so an out of range position throws here.
        brandOptions.value?.run {
            find { cellOptionView ->
                // Return selected cell
                cellOptionView.state == CellOptionView.State.SELECT
            }?.run {
                // Unselect
                setStateUnSelect()
            }

            // Select
            get(position).setStateSelect()

            // Update
            brandOptions.value = this
        }
    }

    /**
     * Select kind
     */
    private fun selectKind(position: Int) {
        // Same select and repost as selectBrand; an out of range position throws before the bounds
        // check.
        kindOptions.value?.run {
            find { cellOptionView ->
                // Return selected cell
                cellOptionView.state == CellOptionView.State.SELECT
            }?.run {
                // Unselect
                setStateUnSelect()
            }

            // Select
            get(position).setStateSelect()

            // Update
            kindOptions.value = this
        }
    }
}
