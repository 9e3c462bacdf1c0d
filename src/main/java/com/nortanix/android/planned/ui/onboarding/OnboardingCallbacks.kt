/*
 * Lets onboarding screens drive their host: go back, push the next screen by class, toggle the
 * back control, and store or redraw the progress indicator.
 */
package com.nortanix.android.planned.ui.onboarding

import com.nortanix.android.planned.ui.view.onboarding.IndicatorCustomView

interface OnboardingCallbacks {
    fun goBack()
    fun setIndicator(indicatorType: IndicatorCustomView.PointCount, indicatorState: IndicatorCustomView.FillState)
    fun pushFragment(fragmentClass: Class<*>)
    fun setBackVisibility(visibility: Int)
    fun saveIndicator(indicatorType: IndicatorCustomView.PointCount, indicatorState: IndicatorCustomView.FillState)
}
