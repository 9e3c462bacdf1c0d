/*
 * Loads the pill list from the repository, keeps it sorted by name, and turns it into option cells
 * for the brand picker, optionally filtered by a case-insensitive name prefix. Each publish sets
 * empty-state and list visibility together with the cells, so the two visibilities are always
 * opposite. A selected position is mapped back through the cell's actionFlagNumber to a pill id;
 * the matching response is saved as a Pill and SelectedPillFragment is targeted. Adding a custom
 * pill saves a default Pill and targets CustomPillFragment.
 */
package com.nortanix.android.planned.ui.onboarding.pillpack

import android.view.View
import androidx.lifecycle.MutableLiveData
import app.data.onboarding.OnboardingRepository
import app.network.error.NoConnectionException
import app.spot.ResourceProvider
import app.ui.extensions.applySingleSchedulers
import com.nortanix.android.planned.model.onboarding.Pill
import com.nortanix.android.planned.model.response.PillListResponse
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel

class PillBrandViewModel(
    private val repository: OnboardingRepository,
    stringUtils: ResourceProvider
) : FentaViaViewModel(repository, stringUtils) {

    private val pillListLiveData = MutableLiveData<List<PillListResponse>>()
    /**
     * Aliases the inherited mutableCellOptions, so getActionFlagAt reads the same list the
     * fragment is showing.
     */
    private val cellOptionsLiveData get() = mutableCellOptions
    private val emptyStateVisibility = MutableLiveData<Int>()
    private val listVisibility = MutableLiveData<Int>()

    private fun buildUnfilteredCells(): MutableList<CellOptionView> {
        val cells = mutableListOf<CellOptionView>()
        // Responses without an id are skipped, because the id is the only link selectPill uses to
        // find the pill again.
        pillListLiveData.value?.forEach { response ->
            val pillId = response.id
            if (pillId != null) {
                cells.add(
                    CellOptionView(
                        response.name,
                        actionFlagNumber = pillId
                    )
                )
            }
        }
        return cells
    }

    fun loadPills() {
        addDisposable(
            repository.getPillList()
                .applySingleSchedulers()
                .subscribe(::onPillsLoaded, ::onLoadError)
        )
    }

    private fun onPillsLoaded(pills: List<PillListResponse>) {
        // compareValues puts null names first and compares strings case-sensitively. For example,
        // names null, "a", "B" sort as null, "B", "a".
        pillListLiveData.value = pills.sortedWith { p1, p2 -> compareValues(p1.name, p2.name) }
        publishCells(buildUnfilteredCells())
    }

    private fun onLoadError(e: Throwable) {
        // Only NoConnectionException produces a status message; any other error is dropped, and no
        // cells are published.
        if (e is NoConnectionException) {
            mutableStatusText.value = e.errorMessage
        }
    }

    private fun publishCells(cells: List<CellOptionView>) {
        // With no cells, the empty state becomes VISIBLE and the list GONE; any non-empty list
        // gives the reverse.
        emptyStateVisibility.value = if (cells.isEmpty()) View.VISIBLE else View.GONE
        listVisibility.value = if (cells.isEmpty()) View.GONE else View.VISIBLE
        cellOptionsLiveData.value = cells
    }

    private fun emitPillFromResponse(response: PillListResponse) {
        val pill = Pill()
        pill.pillInPack = response.pillsInPack
        pill.placeboInPack = response.placebos
        pill.kind = response.type
        pill.id = response.id
        pill.name = response.name
        repository.savePill(pill)
    }

    private fun filterCells(query: String): MutableList<CellOptionView> {
        val cells = mutableListOf<CellOptionView>()
        pillListLiveData.value?.forEach { response ->
            val name = response.name
            // Matching is by prefix with case ignored: query "ab" matches "Abc" but not "Cab".
            // Null names never match.
            if (name != null && name.startsWith(query, true)) {
                val pillId = response.id
                if (pillId != null) {
                    cells.add(
                        CellOptionView(
                            response.name,
                            actionFlagNumber = pillId
                        )
                    )
                }
            }
        }
        return cells
    }

    private fun getActionFlagAt(pos: Int): Int? {
        return cellOptionsLiveData.value?.let { options ->
            if (options.size > pos) options[pos].actionFlagNumber else null
        }
    }

    fun getEmptyStateVisibility() = emptyStateVisibility

    fun getListVisibility() = listVisibility

    fun navigateToNextStep() {
        mutableActivityTarget.value = SelectedPillFragment::class.java
    }

    fun selectPill(pos: Int) {
        getActionFlagAt(pos)?.let { pillId ->
            pillListLiveData.value?.let { list ->
                val pillResponse = list.find { it.id == pillId } ?: return
                emitPillFromResponse(pillResponse)
                navigateToNextStep()
            }
        }
    }

    fun addCustomPill() {
        val pill = Pill()
        // A default-constructed Pill is saved before CustomPillFragment is targeted.
        repository.savePill(pill)
        mutableActivityTarget.value = CustomPillFragment::class.java
    }

    fun onSearchTextChanged(query: String) {
        // A whitespace-only query such as "  " counts as blank and restores the full list.
        if (query.isEmpty() || query.isBlank()) {
            // Go back to unfiltered list
            publishCells(buildUnfilteredCells())
        } else {
            val result = filterCells(query)
            publishCells(result)
        }
    }
}
