/*
 * Shows three period and cycle texts in a vertical layout inflated into this view, or hides the
 * whole view when no data is given.
 */
package com.nortanix.android.planned.ui.view.profile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.view.isVisible

import app.ui.binding.CustomViewProfileInfoPeriodAndCycleBinding

class ProfileInfoPeriodAndCycleCustomView @JvmOverloads constructor(context: Context, attrs: AttributeSet?): LinearLayout(context, attrs) {
    private lateinit var binding: CustomViewProfileInfoPeriodAndCycleBinding

    init {
        initBinding()
    }

    private fun initBinding() {
        binding = CustomViewProfileInfoPeriodAndCycleBinding.inflate(LayoutInflater.from(context), this)
        orientation = VERTICAL
    }

    private fun setAvgCycle(value: String) {
        binding.avgCycle.text = value
    }

    private fun setLastPeriod(value: String) {
        binding.lastPeriod.text = value
    }

    private fun setNextPeriod(value: String) {
        binding.nextPeriod.text = value
    }

    /**
     * The triple is read as last period, next period and average cycle, in that order. Null hides
     * the view but keeps the old texts, which stay until a later non-null call overwrites them.
     */
    fun setup(values: Triple<String, String, String>?) {
        if (values == null) {
            isVisible = false
        }
        else {
            setLastPeriod(values.first)
            setNextPeriod(values.second)
            setAvgCycle(values.third)

            isVisible = true
        }
    }
}
