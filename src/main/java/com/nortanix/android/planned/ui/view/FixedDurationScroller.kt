/*
 * A Scroller that ignores the duration each caller asks for and always animates over the duration
 * given at construction.
 */
package com.nortanix.android.planned.ui.view

import android.content.Context
import android.widget.Scroller

class FixedDurationScroller(context: Context, private val duration: Int) : Scroller(context) {

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, this.duration)
    }

}
