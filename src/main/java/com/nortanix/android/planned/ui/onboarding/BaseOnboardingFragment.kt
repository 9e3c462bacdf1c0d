/*
 * Base for onboarding question screens that share one layout: a title, an option list, a next
 * button, info texts, an action link, an image, a progress view and a close container. Subclasses
 * supply the title, the initial options and the option click handler, then shape the layout
 * through the protected setters. The hosting activity passes in its OnboardingCallbacks through
 * onOnboardingReady. The indicator and back-visibility helpers forward to that listener and do
 * nothing while it is null. Helpers that touch binding need onCreateView to have run first,
 * because the lateinit binding throws until then.
 */
package com.nortanix.android.planned.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.FragmentOnboardingQuestionBaseBinding
import app.base.BaseFragment
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.cycleloading.OnboardingCycleActivity
import com.nortanix.android.planned.ui.view.CellOptionAdapter
import com.nortanix.android.planned.ui.view.onboarding.IndicatorCustomView

abstract class BaseOnboardingFragment : BaseFragment(), OnboardingCallback {

    //region Fields
    protected var listener: OnboardingCallbacks? = null
    /**
     * Created in setupRecycler; until then refreshOptions, setOptions and selectOption do not
     * update the list on screen.
     */
    private var optionAdapter: CellOptionAdapter? = null
    /**
     * Read when the next button is clicked, not when visibility is set, so it can be assigned or
     * replaced after setPrimaryVisibility.
     */
    protected var buttonClickListener: View.OnClickListener? = null
    /**
     * Passed to the listener in onViewCreated, so it has to be set before the view is created to
     * have any effect.
     */
    protected var backVisibility = View.VISIBLE

    protected lateinit var binding: FragmentOnboardingQuestionBaseBinding
    //endregion

    //region Abstract
    @get:StringRes
    abstract val titleRes: Int
    /**
     * Shown by setupRecycler when the view is created; these items are not copied into options.
     */
    abstract val optionItems: List<CellOptionView>
    /**
     * Handed to the CellOptionAdapter when the recycler is set up.
     */
    abstract val optionClickListener: (Int) -> Unit
    //endregion

    //region Indicators
    protected fun setIndicatorState(pointCount: IndicatorCustomView.PointCount, fillState: IndicatorCustomView.FillState) {
        // Goes to the activity's setIndicator, which stores the state and redraws the indicator at
        // once.
        listener?.setIndicator(indicatorType = pointCount, indicatorState = fillState)
    }

    protected fun updateIndicatorState(indicatorType: IndicatorCustomView.PointCount, indicatorState: IndicatorCustomView.FillState) {
        // Only stores the state in the activity. The indicator shows it at the next setIndicator
        // call, which pushFragment makes after each screen change.
        listener?.saveIndicator(indicatorType = indicatorType, indicatorState = indicatorState)
    }
    //endregion

    //region Options
    protected val options = ArrayList<CellOptionView>()

    protected fun setOptions(newList: List<CellOptionView>) {
        // Copies the elements into options, so later changes to newList do not affect what the
        // adapter is given.
        options.clear()
        options.addAll(newList)
        refreshOptions()
    }
    protected fun refreshOptions() {
        // Does nothing before setupRecycler has created the adapter.
        optionAdapter?.setItems(options)
    }

    protected fun selectOption(index: Int) {
        // Throws IndexOutOfBoundsException when index is outside options. This happens, for
        // example, while options is still empty after setupRecycler and before any setOptions
        // call.
        options[index].setStateSelect()
        refreshOptions()
    }
    //endregion

    //region Texts
    protected fun setActionText(@StringRes textRes: Int) {
        binding.textUnderlineTop.setText(textRes)
    }

    protected fun setSecondaryText(@StringRes textRes: Int) {
        binding.textInfo.setText(getString(textRes))
    }

    protected fun setTertiaryText(@StringRes textRes: Int) {
        binding.infoTop.setText(getString(textRes))
    }

    protected fun setPrimaryText(@StringRes textRes: Int) {
        binding.nextButton.setText(getString(textRes))
    }
    //endregion

    //region Visibilities
    protected fun setActionVisibility(visibility: Int) {
        binding.textUnderlineTop.visibility = visibility
    }

    protected fun setOptionsVisibility(visibility: Int) {
        binding.recycler.visibility = visibility
    }

    protected fun setImageVisibility(visibility: Int) {
        binding.image.visibility = visibility
    }

    protected fun setTertiaryVisibility(visibility: Int) {
        binding.infoTop.visibility = visibility
    }

    protected fun showProgress() {
        binding.progress.visibility = View.VISIBLE
    }

    protected fun hideProgress() {
        binding.progress.visibility = View.GONE
    }

    protected fun setSecondaryVisibility(visibility: Int) {
        binding.textInfo.visibility = visibility
    }

    protected fun setPrimaryVisibility(visibility: Int) {
        binding.nextButton.visibility = visibility
        if (visibility == View.VISIBLE) {
            // The click is routed through buttonClickListener at click time. Hiding the button
            // leaves any earlier click handler attached.
            binding.nextButton.setOnClickListener { buttonClickListener?.onClick(it) }
        }
    }

    protected fun setNextEnabled(enabled: Boolean) {
        binding.nextButton.isEnabled = enabled
    }

    protected fun setCloseVisibility(visibility: Int) {
        binding.containerCellSearch.visibility = visibility
    }
    //endregion

    //region Clicks
    protected fun setActionClickListener(listener: View.OnClickListener) {
        binding.textUnderlineTop.setOnClickListener { listener.onClick(it) }
    }
    //endregion

    //region Images
    protected fun setImageResource(@DrawableRes resId: Int) {
        // Skipped when the fragment has no context, since one is needed to resolve the drawable.
        context?.also { binding.image.setImageDrawable(ContextCompat.getDrawable(it, resId)) }
    }
    //endregion

    protected fun finishOnboarding() {
        // Starts OnboardingCycleActivity, then finishes the hosting activity so the onboarding
        // host does not stay behind it.
        openActivity(OnboardingCycleActivity::class.java)
        activity?.finish()
    }

    override fun onOnboardingReady(listener: OnboardingCallbacks) {
        // OnboardingBaseActivity calls this while building the screen, before it is shown, so
        // listener is already set when onViewCreated runs.
        this.listener = listener
    }

    //region Lifecycle
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = FragmentOnboardingQuestionBaseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Needs binding from onCreateView. applyBackVisibility relies on listener having been set
        // before the view was created.
        applyTitle()
        setupRecycler()
        applyBackVisibility()
    }
    //endregion

    private fun applyTitle() {
        binding.title.setText(getString(titleRes))
    }

    private fun setupRecycler() {
        // Without a context, the recycler gets no adapter and the option helpers stay inert.
        val lifecycleContext = context ?: return
        binding.recycler.layoutManager = LinearLayoutManager(lifecycleContext)
        optionAdapter = CellOptionAdapter(optionClickListener).also {
            binding.recycler.adapter = it
        }
        // options is emptied while the adapter shows optionItems instead, so options stays empty
        // until setOptions is called.
        options.clear()
        optionAdapter?.setItems(optionItems)
    }

    private fun applyBackVisibility() {
        listener?.setBackVisibility(backVisibility)
    }
}
