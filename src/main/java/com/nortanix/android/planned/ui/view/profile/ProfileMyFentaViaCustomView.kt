/*
 * Shows an emoji beside two stacked text blocks on a light background. Each block is a title,
 * optionally followed by a detail line in a darker color. setup copies a MyFentaViaModel, a
 * mutable holder whose fields are assigned beforehand, into these views.
 */
package com.nortanix.android.planned.ui.view.profile

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.spotontracker.R

import app.ui.binding.MyFentaViaViewBinding
import app.ui.extensions.setEmojiText

class ProfileMyFentaViaCustomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) :
    LinearLayout(context, attrs) {
    private lateinit var binding: MyFentaViaViewBinding

    init {
        // Converts 30 dp and 40 dp to pixels for the current density; at density 2.0 this gives 60
        // and 80 px.
        val horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, resources.displayMetrics).toInt()
        val verticalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, resources.displayMetrics).toInt()

        binding = MyFentaViaViewBinding.inflate(LayoutInflater.from(context), this)

        orientation = HORIZONTAL
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        setBackgroundColor(ContextCompat.getColor(context, R.color.alabaster))

        gravity = Gravity.CENTER_VERTICAL
    }

    private fun bindSpannedText(tittleText: String, detailText: String?, textView: TextView) {
        // A null or empty detail leaves only the title, with no trailing newline.
        val text: String = if (!detailText.isNullOrEmpty()) {
            tittleText + String.format("\n%s", detailText)
        }
        else {
            tittleText
        }

        val spannable = SpannableString(text)
        // The colored span runs from the end of the title to the end of the text, covering the
        // newline and the detail. A 5-character title with a 3-character detail gives a length of
        // 9 and a span from 5 to 9. With no detail, start equals end and the span is empty.
        val topSpannedTextLength = tittleText.length
        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.dark_gray)), topSpannedTextLength, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        textView.text = spannable
    }

    fun setup(myFentaViaModel: MyFentaViaModel) {
        binding.customViewProfileMyFentaViaEmoji.setEmojiText(myFentaViaModel.emoji)

        bindSpannedText(myFentaViaModel.topTitle, myFentaViaModel.topDetail, binding.customViewProfileMyFentaViaTextTop)
        bindSpannedText(myFentaViaModel.bottomTitle, myFentaViaModel.bottomDetail, binding.customViewProfileMyFentaViaTextBottom)
    }

    /**
     * topDetail may be null while bottomDetail defaults to empty; bindSpannedText treats both
     * cases the same.
     */
    class MyFentaViaModel {
        var topDetail: String? = null
        var emoji: String = ""
        var topTitle: String = ""
        var bottomTitle: String = ""
        var bottomDetail: String = ""
    }
}
