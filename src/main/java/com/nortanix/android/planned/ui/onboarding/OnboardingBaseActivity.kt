/*
 * Runs the onboarding question flow in one container, keeping a stack of screen classes rather
 * than fragment instances. onCreate picks the first class from the "change_bc" extra.
 * currentFragment then builds a fresh fragment for the top class through OnboardingScreenFactory,
 * hands it this activity as its OnboardingCallbacks and syncs the toolbar back icon to the stack
 * depth. Screens move forward with pushFragment and back with goBack or the Back key. The
 * indicator state is kept here so it can be redrawn after each push. An analytics lifecycle
 * observer is attached in onCreate and removed in onDestroy.
 */
package com.nortanix.android.planned.ui.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.binding.ActivityOnboardingBinding
import app.ui.extensions.addLifecycleObserver
import app.ui.extensions.removeLifecycleObserver
import app.ui.extensions.replaceFragment
import app.base.BaseActivity
import app.base.BaseFragment
import com.nortanix.android.planned.analytics.AnalyticsEventLocationLifecycleObserver
import com.nortanix.android.planned.analytics.EventLocation.OnboardingCategory
import com.nortanix.android.planned.ui.onboarding.hello.OnboardingHelloActivity
import com.nortanix.android.planned.ui.onboarding.questions.FentaViaMethodFragment
import com.nortanix.android.planned.ui.onboarding.questions.HowToUseAppFragment
import com.nortanix.android.planned.ui.view.onboarding.IndicatorCustomView
import com.spotontracker.R

class OnboardingBaseActivity : BaseActivity<ActivityOnboardingBinding>(), OnboardingCallbacks {

    companion object {
        /**
         * Makes the flow start at the second screen. FLAG_ACTIVITY_CLEAR_TOP clears any activities
         * above an existing instance of this one.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, OnboardingBaseActivity::class.java).apply {
                putExtra("change_bc", true)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
    }

    /**
     * True only when the intent carries change_bc set to true; this chooses FentaViaMethodFragment
     * as the first screen.
     */
    private var isChangeBc = false
    /**
     * Screen classes in order, newest last; its size decides whether back navigation is offered.
     */
    private val fragmentStack = ArrayList<Class<*>>()

    /**
     * Defaults until a screen saves or sets another state; pushFragment redraws the indicator from
     * these fields.
     */
    private var indicatorState: IndicatorCustomView.FillState = IndicatorCustomView.FillState.ONE_FULL
    private var indicatorType: IndicatorCustomView.PointCount = IndicatorCustomView.PointCount.THREE_POINTS

    /**
     * Kept in step with the stack depth by updateBackVisibility, and gates both setBackVisibility
     * and onBackPressed.
     */
    private var showBackButton = true

    private val analyticsObserver = AnalyticsEventLocationLifecycleObserver(OnboardingCategory)

    override val binding: ActivityOnboardingBinding by lazy {
        ActivityOnboardingBinding.inflate(layoutInflater)
    }

    /**
     * Records the class on the stack; showing it is left to the caller through currentFragment.
     */
    private fun addFragmentToStack(fragmentClass: Class<*>) {
        val fragment = HowToUseAppFragment()
        fragmentStack.add(fragmentClass)
        fragment.onOnboardingReady(this)
    }

    private fun currentFragment(): BaseFragment? {
        // The stack must not be empty, since last() throws. A new instance is built from the top
        // class on every call. The result is null when the factory returns none or the fragment
        // does not implement OnboardingCallback, and callers then show nothing.
        val fragment =  OnboardingScreenFactory.createFor(fragmentStack.last()) ?: return null
        if (fragment !is OnboardingCallback) { return null }
        fragment.onOnboardingReady(this)
        // Runs before the fragment's view exists, so the screen's later setBackVisibility call
        // only takes effect when the stack holds more than one class.
        updateBackVisibility()
        return fragment
    }

    private fun setupBackButton() {
        binding.toolbar.homeIcon.setOnClickListener {
            goBack()
        }
    }

    private fun readChangeBcExtra() {
        isChangeBc = intent.hasExtra("change_bc") && intent.getBooleanExtra("change_bc", false)
    }

    private fun showInitialFragment() {
        val initialCls = if (isChangeBc) getSecondFragmentClass() else getFirstFragmentClass()
        addFragmentToStack(initialCls)
    }

    private fun updateBackVisibility() {
        // With two classes, say HowToUseAppFragment then FentaViaMethodFragment, the icon shows;
        // once goBack leaves one class, it hides.
        if (fragmentStack.size > 1) {
            showBackButton = true
            binding.toolbar.homeIcon.visibility = View.VISIBLE
        } else {
            showBackButton = false
            binding.toolbar.homeIcon.visibility = View.GONE
        }
    }

    private fun ensureStartFragment() {
        if (fragmentStack.isEmpty()) {
            addFragmentToStack(HowToUseAppFragment::class.java)
        }
    }

    override fun goBack() {
        // With one class left nothing happens. remove drops the first equal entry, so if the top
        // class also appears lower in the stack, the lower entry is the one removed.
        if (fragmentStack.size > 1) {
            val removeCls = fragmentStack.last()
            fragmentStack.remove(removeCls)
            currentFragment()?.also {
                replaceFragment(R.id.activity_onboarding_container, it)
            }
        }
    }

    override fun setIndicator(indicatorType: IndicatorCustomView.PointCount, indicatorState: IndicatorCustomView.FillState) {
        // Stores first, then draws from the stored fields, so the visible indicator and the saved
        // state always match.
        saveIndicator(indicatorType, indicatorState)
        binding.indicator.setState(this.indicatorType, this.indicatorState)
    }

    override fun pushFragment(fragmentClass: Class<*>) {
        // Pushing the current top class again adds a second entry and builds a new instance of the
        // same screen.
        fragmentStack.add(fragmentClass)
        ensureStartFragment()
        val fragment = currentFragment() ?: return
        popFragment(R.id.activity_onboarding_container, fragment)
        // Redraws the indicator from the last saved state, which a screen can set beforehand with
        // saveIndicator.
        setIndicator(this@OnboardingBaseActivity.indicatorType, this@OnboardingBaseActivity.indicatorState)
    }

    override fun setBackVisibility(visibility: Int) {
        // Ignored while showBackButton is false, so a screen cannot reveal the icon while only one
        // class is on the stack.
        if (showBackButton){
            binding.toolbar.homeIcon.visibility = visibility
        }
    }

    override fun saveIndicator(indicatorType: IndicatorCustomView.PointCount, indicatorState: IndicatorCustomView.FillState) {
        this.indicatorType = indicatorType
        this.indicatorState = indicatorState
    }

    //region Lifecycle
    override fun onBackPressed() {
        // With back navigation available, this steps back one screen. Otherwise Back does nothing
        // unless the intent has reg_onboarding, which opens OnboardingHelloActivity and closes
        // this activity.
        if (showBackButton) {
            goBack()
        } else if (intent.hasExtra("reg_onboarding")) {
            startActivity(Intent(this, OnboardingHelloActivity::class.java))
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        addLifecycleObserver(analyticsObserver)

        // The extra must be read before showInitialFragment picks the first class, and the stack
        // must hold that class before currentFragment reads its top.
        readChangeBcExtra()
        showInitialFragment()
        currentFragment()?.let { popFragment(R.id.activity_onboarding_container, it) }
        setupBackButton()
    }

    override fun onDestroy() {
        super.onDestroy()

        removeLifecycleObserver(analyticsObserver)
    }
    //endregion

    private fun getFirstFragmentClass(): Class<HowToUseAppFragment> =
            HowToUseAppFragment::class.java

    private fun getSecondFragmentClass(): Class<FentaViaMethodFragment> =
            FentaViaMethodFragment::class.java

}
