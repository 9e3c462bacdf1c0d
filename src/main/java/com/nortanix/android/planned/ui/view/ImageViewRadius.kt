/*
 * Image view that clips its drawing to a rounded rectangle covering the whole view. The corner
 * radius comes from styled attribute 0, defaulting to the imageview_radius dimension, and
 * attribute 1 can make the bottom corners square; both are fixed at construction.
 */
package com.nortanix.android.planned.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.ui.attrs.StyleableAttrIds
import com.spotontracker.R

class ImageViewRadius(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    private var cornerRadius: Float
    private var squareBottom: Boolean
    private val cornerRadiiDP: FloatArray

    init {
        val res = context.resources
        cornerRadius = res.getDimension(R.dimen.imageview_radius)
        squareBottom = false
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                attrs, StyleableAttrIds.tertiaryAttrIds,
                0, 0
            )
            val path = typedArray.getDimension(0, res.getDimension(R.dimen.imageview_radius))
            cornerRadius = path
            squareBottom = typedArray.getBoolean(1, false)
            typedArray.recycle()
        }

        val bot = if (squareBottom) {
            0F
        } else {
            cornerRadius
        }
        // Path radii are x/y pairs for top-left, top-right, bottom-right, bottom-left, so the last
        // four entries are the bottom corners; radius 16 with squareBottom gives
        // 16,16,16,16,0,0,0,0.
        cornerRadiiDP = floatArrayOf(
            cornerRadius,
            cornerRadius,
            cornerRadius,
            cornerRadius,
            bot,
            bot,
            bot,
            bot
        )
    }

    private val clipRect = RectF()
    private val clipPath = Path()

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        // The rectangle is refreshed on each draw so clipping follows size changes, and clipping
        // precedes super.onDraw so the image is drawn inside the path.
        clipRect[0f, 0f, width.toFloat()] = height.toFloat()
        clipPath.reset()
        clipPath.addRoundRect(clipRect, cornerRadiiDP, Path.Direction.CW)
        canvas?.clipPath(clipPath)
        super.onDraw(canvas)
    }

}
