/*
 * Inflates a header row holding a text and an arrow icon, reads text colour, arrow colour and a
 * string resource from styled attributes, and forwards taps on the arrow container to a
 * HeaderListener. Attributes are applied only when attrs is non-null; otherwise the inflated
 * layout keeps its own values. The click handler is installed in every case and reads the listener
 * at click time, so setHeaderListener may be called after construction.
 */
package com.nortanix.android.planned.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import app.ui.attrs.StyleableAttrIds
import app.ui.binding.CustomViewHeaderBinding
import app.ui.extensions.setTextColorRes
import app.ui.extensions.setTintFromColor
import com.spotontracker.R

class HeaderCustomView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    private var headerListener: HeaderListener? = null
    private lateinit var binding: CustomViewHeaderBinding


    init {
        initFromAttributes(attrs)
    }

    private fun initFromAttributes(attrs: AttributeSet?) {
        binding = CustomViewHeaderBinding.inflate(LayoutInflater.from(context), this)
        this.orientation = VERTICAL
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                it,
                StyleableAttrIds.secondaryAttrIds,
                0, 0
            )
            // Indices into secondaryAttrIds: 0 is the arrow colour, 1 the text colour, 2 the
            // label; missing entries fall back to dark_gray and the empty string resource.
            val textColor = typedArray.getResourceId(
                1,
                R.color.dark_gray
            )
            val arrowColor = typedArray.getResourceId(
                0,
                R.color.dark_gray
            )

            val textLabel = typedArray.getResourceId(
                2,
                R.string.empty
            )


            setTextColor(textColor)
            setIconColor(arrowColor)
            setText(textLabel)

            // Recycling comes after every getResourceId call, since the TypedArray must not be
            // read once it is returned.
            typedArray.recycle()
        }
        binding.arrowContainer.setOnClickListener {
            headerListener?.onHeaderClick()
        }
    }

    /**
     * This resource-ID overload is private and used only while parsing attributes; outside callers
     * use the String overload.
     */
    private fun setText(textRes: Int) {
        binding.headerText.text = context.getString(textRes)
    }

    private fun setTextColor(textRes: Int) {
        binding.headerText.setTextColorRes(textRes)
    }

    private fun setIconColor(iconRes: Int) {
        binding.arrowIcon.setTintFromColor(iconRes)
    }

    fun setText(text: String) {
        binding.headerText.text = text
    }

    /**
     * Sets both dimensions to the icon_large size in pixels and reassigns layoutParams so the
     * change triggers a new layout.
     */
    fun setIconSize() {
        val params: ViewGroup.LayoutParams = binding.arrowIcon.layoutParams
        params.height = resources.getDimensionPixelSize(R.dimen.icon_large)
        params.width = resources.getDimensionPixelSize(R.dimen.icon_large)
        binding.arrowIcon.layoutParams = params
    }

    fun setHeaderListener(listener: HeaderListener) {
        this.headerListener = listener
    }

    interface HeaderListener {
        fun onHeaderClick()
    }


}
