/*
 * Screen for choosing how the user feels on one date, shown as a three-column grid of cells
 * grouped under headers that are mirrored as tabs. SymptomCalendarViewModel drives it through
 * LiveData: the first item list builds the adapter, and later lists, clicks and header changes
 * only refresh it. Scrolling reports the first visible item so the matching tab gets selected, and
 * picking a tab scrolls the grid; tabChangeIgnored stops a programmatic selection from echoing
 * back to the view model. Saving may go through a confirmation dialog first, and the save state
 * then shows or hides a snackbar and closes the screen once the save finishes. Coming back from
 * EditEmojiActivity drops the adapter so the next load rebuilds grid and tabs.
 */
package com.nortanix.android.planned.ui.home.calendar

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.HowAreYouFeelingActivityBinding
import app.base.BaseActivity
import app.base.ConfirmationDialog
import garvitra.ui.CtaMissedType
import garvitra.ui.MissedDialog
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsEvent
import com.spotontracker.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Date

class HowAreYouFeelingActivity : BaseActivity<HowAreYouFeelingActivityBinding>() {

    private val viewModel: SymptomCalendarViewModel by viewModel()

    private var adapter: CalendarAdapter? = null

    private val actionHandler: ConfirmationDialog by lazy { ConfirmationDialog(this) }

    /**
     * Set just before a programmatic tab.select() and cleared by the next onTabSelected, which
     * then skips calling viewModel.selectTab.
     */
    private var tabChangeIgnored = false

    private var snackbar: Snackbar? = null

    override val binding: HowAreYouFeelingActivityBinding by lazy {
            HowAreYouFeelingActivityBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // If DAY_EVENT is missing, Bundle.getLong returns 0, so the date becomes the epoch.
        if (intent.extras != null) {

            val buttonSource = intent.extras?.get("CTA_EVENT").toString()

            viewModel.setDate(if (intent.extras != null) Date(intent.extras!!.getLong("DAY_EVENT")) else null)
        }

        observeViewModel()

        setupCloseButton()

        setupTabs()

        setupSaveButton()

        // Only creates the snackbar; it appears when the save state becomes SAVING.
        showSavingSnackbar()
    }

    override fun onResume() {

        super.onResume()

        AmplitudeTracker.trackEvent(AnalyticsEvent.ViewActions)
    }

    private fun observeViewModel() {
        // The first list builds the adapter; later emissions only call notifyDataSetChanged on the
        // existing one.
        viewModel.getHowAreYouFeelingLiveData().observe(this) { onItemsLoaded(it) }

        viewModel.getScrollPositionLiveData().observe(this) { adapter?.notifyDataSetChanged() }

        viewModel.getClickedPositionLiveData().observe(this) { onItemChanged(it.toInt()) }

        viewModel.getTabLiveData().observe(this) { scrollToPosition(it.toInt()) }

        // The value is written straight into View.visibility, so it has to be one of the View
        // visibility constants.
        viewModel.getButtonVisibilityLiveData().observe(this) { setSavingVisibility(it.toInt()) }

        viewModel.getHeaderPositionLiveData().observe(this) { selectTab(it.toInt()) }

        viewModel.stateLiveData.observe(this, ::onSaveStateChanged)

        // The dialog appears only if the date LiveData already holds a value, and either answer
        // closes the screen.
        viewModel.getSaveStateLiveData().observe(this) { showMissedDialog(supportFragmentManager, it) }
    }

    private fun createAdapterListener(): CalendarAdapter.FeelingListener {
        return object : CalendarAdapter.FeelingListener {

            override fun onHeaderClicked() {
                // Do nothing
            }

            override fun onItemClicked(position: Int) {
                viewModel.toggleSymptom(position)
            }

            override fun onAddClicked() {
                openEditEmojiActivity()
            }
        }
    }

    private fun setupSaveButton() {

        binding.saveButton.setOnClickListener { onSaveClicked(it) }
    }

    private fun onSaveClicked(it: View) {
        when {
            // Checked in order: pending unsaved changes first, then a removed implant or IUD, and
            // only when neither applies does the save run without a dialog.
            viewModel.hasUnsavedChanges() -> {
                AmplitudeTracker.trackEvent(AnalyticsEvent.custom("Undone How Are You Feeling"))
                actionHandler.showDefaultConfirmation(::validateAndSave)
            }

            viewModel.hasRemovedImplantOrIud() -> {
                AmplitudeTracker.trackEvent(AnalyticsEvent.custom("Update How Are You Feeling"))
                actionHandler.showChangeBc(::validateAndSave)
            }

            else -> validateAndSave()
        }
    }

    private fun setupCloseButton() {

        binding.closeImage.setOnClickListener { onCloseClicked(it) }
    }

    private fun onCloseClicked(it: View) {
        val action: () -> Unit = { finish() }
        // A visible save button means there are edits, so the not-saved dialog gets finish as its
        // action; otherwise the screen closes at once. onBackPressed follows the same rule.
        if (viewModel.isButtonVisible()) showDeleteDialog(action) else action()
    }

    private fun createMissedDialogListener(): MissedDialog.Listener {
        return object : MissedDialog.Listener {

            override fun onConfirmed() {
                finish()
            }

            override fun onDismissed() {
                finish()
            }
        }
    }

    private fun createScrollListener(): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                (recyclerView.layoutManager as? GridLayoutManager)?.let { layoutManager ->
                    layoutManager.findFirstVisibleItemPosition().let { position ->
                        if (position >= 0) {
                            viewModel.updateHeaderPosition(position)
                        }
                    }
                }
            }
        }
    }

    private fun scrollToPosition(position: Int) {
        binding.recycler.layoutManager?.let { layoutManager ->
            if (layoutManager is GridLayoutManager) {
                // An offset of 0 puts the target item, such as a section header, at the top edge
                // of the grid.
                layoutManager.scrollToPositionWithOffset(position, 0)
            }
        }
    }

    private fun selectTab(position: Int) {
        // Without this guard, selecting the already selected tab would fire no onTabSelected, so
        // tabChangeIgnored would stay set and swallow the user's next tab tap.
        if (isDifferentTab(position)) {
            binding.tabLayout.getTabAt(position)?.let { tab ->
                tabChangeIgnored = true
                tab.select()
            }
        }
    }

    private fun showSavingSnackbar() {
        // LENGTH_INDEFINITE keeps the snackbar up until onSaveStateChanged dismisses it.
        snackbar = Snackbar.make(binding.saveContainer, "Saving..", Snackbar.LENGTH_INDEFINITE)
            .apply {
                view?.setBackgroundColor(ContextCompat.getColor(this@HowAreYouFeelingActivity, R.color.dark_transparent_69))
            }
    }

    private fun showDeleteDialog(action: () -> Unit) {
        actionHandler.showNotSaved(action)
    }

    private fun showMissedDialog(manager: FragmentManager, ctaType: CtaMissedType) {
        viewModel.getDateLiveData().value?.let { date ->
            MissedDialog.newInstance(date, ctaType)
                .apply { setListener(createMissedDialogListener()) }
                .show(manager, "MissedDialog")
        }
    }

    private fun setSnackbarVisible(isVisible: Boolean) {
        if (isVisible) {
            snackbar?.show()
        } else {
            snackbar?.dismiss()
        }
    }

    private fun onItemsLoaded(items: List<CalendarAdapter.FeelingItem>) {
        // A null adapter, at first load or after returning from EditEmojiActivity, leads to
        // setupAdapter.
        adapter?.let { adapter ->
            adapter.notifyDataSetChanged()
        } ?: setupAdapter(items)
    }

    private fun onItemChanged(position: Int) {
        adapter?.notifyItemChanged(position)
    }

    private fun validateAndSave() {
        viewModel.save()
    }

    private fun setSavingVisibility(visibility: Int) {
        binding.saveContainer.visibility = visibility
    }

    private fun setupAdapter(items: List<CalendarAdapter.FeelingItem>): Unit? {

        adapter = CalendarAdapter(
            this,
            items,
            false,
            createAdapterListener()
        )

        // Three spans per row; the span lookup widens header rows to all three.
        binding.recycler.layoutManager = GridLayoutManager(this,
                3).apply {
                    spanSizeLookup = createSpanSizeLookup() }

        binding.recycler.adapter = adapter

        // Clearing first keeps a rebuild from stacking a second scroll listener on the recycler.
        binding.recycler.clearOnScrollListeners()

        binding.recycler.addOnScrollListener(createScrollListener())

        // Tabs are recreated in header order, one for each header that has a label resource.
        binding.tabLayout.removeAllTabs()

        return items.filter { it.type == CalendarAdapter.ViewType.HEADER }
                .mapNotNull { it.labelRes }
                .map { title -> binding.tabLayout.newTab().apply {
                    setText(title) } }
                .forEach { tab ->
                    binding.tabLayout.addTab(tab) }
    }

    private fun setupTabs() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // This consumes the flag set in selectTab, so the selection came from the code and
                // is not reported back.
                if (tabChangeIgnored) {
                    tabChangeIgnored = false
                }else {
                    viewModel.selectTab(tab?.position)
                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    private fun isDifferentTab(position: Int): Boolean {
        return selectedTabPosition != position
    }

    private val selectedTabPosition get() = binding.tabLayout.selectedTabPosition

    private fun createSpanSizeLookup(): GridLayoutManager.SpanSizeLookup {
        return object : GridLayoutManager.SpanSizeLookup() {

            override fun getSpanSize(position: Int): Int {
                return when (adapter?.getItemViewType(position)) {
                    // A header spans all 3 columns and a cell spans 1; unknown types, or a null
                    // adapter, also get 1.
                    CalendarAdapter.ViewType.HEADER.value -> 3
                    CalendarAdapter.ViewType.CELL.value -> 1
                    else -> 1
                }
            }
        }
    }

    /**
     * Open [EditEmojiActivity] for result. When the control is returned, we want to refresh the custom symptoms.
     */
    private fun openEditEmojiActivity() {

        // Request code 22 is the one onActivityResult matches to refresh the custom symptoms.
        startActivityForResult(Intent(this, EditEmojiActivity::class.java), 22)
    }

    private fun onSaveStateChanged(state: SymptomCalendarViewModel.SaveState?) {
        when (state) {

            // SAVED hides the snackbar and closes the screen, SAVE_INTERRUPTED only hides it, and
            // null or other states change nothing.
            SymptomCalendarViewModel.SaveState.SAVED -> {
                setSnackbarVisible(isVisible = false)
                finish()
            }

            SymptomCalendarViewModel.SaveState.SAVE_INTERRUPTED -> {
                setSnackbarVisible(isVisible = false)
            }

            SymptomCalendarViewModel.SaveState.SAVING -> {
                setSnackbarVisible(isVisible = true)
            }

            else -> Unit
        }
    }

    // region Activity callbacks

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        // resultCode is not checked, so the refresh also runs when EditEmojiActivity is cancelled.
        return when (requestCode) {
            22 -> {
                // Clearing the adapter makes the next item load rebuild it through setupAdapter,
                // which replaces the scroll listener and the tabs.
                adapter = null
                viewModel.refreshCustomSymptoms()
            }

            else -> Unit
        }
    }

    override fun onBackPressed() {

        when {
            viewModel.isButtonVisible() -> {
                // super.onBackPressed is deferred into the dialog's action, so leaving happens
                // only through that action.
                showDeleteDialog { super.onBackPressed() }
            }

            else -> super.onBackPressed()
        }
    }

    // endregion
}
