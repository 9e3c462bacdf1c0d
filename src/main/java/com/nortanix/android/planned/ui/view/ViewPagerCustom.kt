/*
 * A ViewPager whose swiping can be switched off through disableSwipe, and whose page-change
 * animation length can be fixed with setScrollerAnimation.
 */
package com.nortanix.android.planned.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class ViewPagerCustom(context: Context, attributeSet: AttributeSet?) : ViewPager(context,
    attributeSet
) {

    var disableSwipe = false

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // While disableSwipe is true, both touch methods return false, so the pager neither
        // intercepts nor handles drags. Page changes made in code do not pass through these
        // methods.
        return if (disableSwipe) {
            false
        } else {
            super.onInterceptTouchEvent(event)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (disableSwipe) {
            false
        } else {
            super.onTouchEvent(event)
        }
    }

    fun setScrollerAnimation(duration: Int) {
        // Replaces ViewPager's private scroller with one that uses a fixed duration
        val scrollerField = ViewPager::class.java.getDeclaredField("mScroller")
        scrollerField.isAccessible = true
        scrollerField.set(this, FixedDurationScroller(context, duration))
    }

}
