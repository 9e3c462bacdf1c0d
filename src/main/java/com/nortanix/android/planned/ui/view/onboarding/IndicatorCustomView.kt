/*
 * Shows a two- or three-dot step indicator whose first one, two or three dots are filled. setState
 * stores a dot count and a fill level, and updateViews applies both together. For two points the
 * third dot is hidden, and each dot gets either the enabled or the disabled drawable loaded in
 * init. Before any setState call it shows three dots with only the first filled.
 */
package com.nortanix.android.planned.ui.view.onboarding

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.ui.binding.CustomViewIndicatorBinding
import com.spotontracker.R

class IndicatorCustomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Ready before the init block runs, because property initializers and init blocks execute in
     * declaration order.
     */
    private val binding: CustomViewIndicatorBinding = CustomViewIndicatorBinding.inflate(LayoutInflater.from(context), this)
    private var enabledBackground: Drawable? = null
    private var disabledBackground: Drawable? = null
    private var fillState: FillState = FillState.ONE_FULL
    private var pointCount: PointCount = PointCount.THREE_POINTS

    enum class PointCount{
        TWO_POINTS,
        THREE_POINTS,
    }

    enum class FillState {
        ONE_FULL,
        TWO_FULL,
        THREE_FULL,
    }

    /**
     * The drawables must be loaded before updateViews runs, or every dot would get a null
     * background.
     */
    init {
        orientation = VERTICAL
        // Load drawable resources
        enabledBackground = ContextCompat.getDrawable(context, R.drawable.button_background_full_enable)
        disabledBackground = ContextCompat.getDrawable(context, R.drawable.button_background_full_disable)

        updateViews()
    }

    private fun applyBackgrounds(one: Drawable?, two: Drawable?, three: Drawable?) {
        binding.customViewIndicatorOne.background = one
        binding.customViewIndicatorTwo.background = two
        binding.customViewIndicatorThree.background = three
    }

    /**
     * Visibility and fill are set independently; for example, TWO_POINTS with THREE_FULL hides the
     * third dot yet still gives it the enabled background.
     */
    private fun updateViews() {
        when(pointCount){
            PointCount.THREE_POINTS -> binding.customViewIndicatorThree.visibility = View.VISIBLE
            PointCount.TWO_POINTS -> binding.customViewIndicatorThree.visibility = View.GONE
        }

        when (fillState) {
            FillState.ONE_FULL -> applyBackgrounds(enabledBackground, disabledBackground, disabledBackground)
            FillState.TWO_FULL -> applyBackgrounds(enabledBackground, enabledBackground, disabledBackground)
            FillState.THREE_FULL -> applyBackgrounds(enabledBackground, enabledBackground, enabledBackground)
        }
    }

    fun setState(pointCount: PointCount, fillState: FillState) {
        this.pointCount = pointCount
        this.fillState = fillState
        updateViews()
    }
}
