/*
 * A label with a line under it, configured from XML attributes. The constructor inflates the
 * layout and reads text, text color, line color, font and text size from the styled attributes.
 * Each value is applied only when a resource id was given. setText changes the label at run time,
 * from either a string resource or a plain string.
 */
package com.nortanix.android.planned.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.ui.attrs.StyleableAttrIds
import app.ui.binding.CustomViewTextUnderlineBinding
import app.ui.extensions.setBackgroundColorRes
import app.ui.extensions.setFontRes
import app.ui.extensions.setTextColorRes
import app.ui.extensions.setTextSizeRes
import com.spotontracker.R

class TextUnderlineCustomView : LinearLayout {

    private lateinit var binding: CustomViewTextUnderlineBinding

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        applyAttributes(attributeSet)
    }

    private fun applyAttributes(attributeSet: AttributeSet?) {
        binding = CustomViewTextUnderlineBinding.inflate(LayoutInflater.from(context), this)
        orientation = VERTICAL

        attributeSet?.let { attrs ->
            val typedArray = context.obtainStyledAttributes(
                attrs,
                StyleableAttrIds.quaternaryAttrIds,
                0,
                0
            )

            // Indexes 0 to 4 are positions in quaternaryAttrIds. A missing attribute returns 0,
            // which the checks below treat as unset.
            val textRes = typedArray.getResourceId(2, 0)
            val textColorRes = typedArray.getResourceId(3, 0)
            val underlineColorRes = typedArray.getResourceId(1, 0)
            // Font is the only attribute with a default, so a font is applied even when the XML
            // sets none.
            val fontRes = typedArray.getResourceId(0, R.font.avenir_next_medium)
            val textSizeRes = typedArray.getResourceId(
                4,
                0
            )
            if (textRes > 0)
                setText(textRes)
            if (textColorRes > 0)
                binding.underlineText.apply { setTextColorRes(textColorRes) }
            if (underlineColorRes > 0)
                binding.underlineLine.apply {
                    setBackgroundColorRes(underlineColorRes)
                }
            // The font is skipped in the layout editor preview.
            if (!isInEditMode && fontRes > 0)
                binding.underlineText.apply { setFontRes(fontRes) }
            if (textSizeRes > 0)
                binding.underlineText.apply {
                    setTextSizeRes(
                        textSizeRes
                    )
                }
            // Recycling happens only inside let, since no TypedArray is obtained when attributeSet
            // is null.
            typedArray.recycle()
        }
    }

    fun setText(stringRes: Int) {
        val text = context.getString(stringRes)
        setText(text)
    }

    fun setText(text: String) {
        binding.underlineText.text = text
    }
}
