/*
 * Shows one past entry as an emoji, a name, an optional description and an interval text, padded
 * on a light background. setPastFentaVia copies a PastFentaViaModel into these views. The model's
 * details field is mutable and defaults to empty, so it should be set before that call.
 */
package com.nortanix.android.planned.ui.view.profile

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.spotontracker.R

import app.ui.binding.PastFentaViaViewBinding
import app.ui.extensions.setEmojiText

class ProfilePastFentaViaCustomView @JvmOverloads constructor(context: Context, attrs: AttributeSet?): ConstraintLayout(context, attrs) {
    private lateinit var binding: PastFentaViaViewBinding

    init {
        initBinding()
    }

    private fun initBinding() {
        binding = PastFentaViaViewBinding.inflate(LayoutInflater.from(context), this)

        // Converts the same 30 dp by 40 dp padding as the other profile card into pixels for the
        // screen density.
        val horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, resources.displayMetrics).toInt()
        val verticalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, resources.displayMetrics).toInt()

        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        setBackgroundColor(ContextCompat.getColor(context, R.color.alabaster))
    }

    fun setPastFentaVia(pastBcModel: PastFentaViaModel) {
        binding.customViewProfilePastFentaViaEmoji.setEmojiText(pastBcModel.emoji)

        binding.name.text = pastBcModel.name

        // Without a subtitle, the description keeps whatever text and visibility it already had,
        // from the layout or an earlier call.
        pastBcModel.subtitle?.let {
            binding.description.text = it
            binding.description.visibility = View.VISIBLE
        }

        binding.interval.text = pastBcModel.details
    }

    class PastFentaViaModel(val emoji: String, val name: String, val subtitle: String? = null) {
        var details: String = ""
    }

}
