/*
 * A vertical promotion block whose title, subtitle, image and button are set from outside, one
 * setter per view. The binding is created in init, so the lateinit field is set before any setter
 * can run. Each call to setOnActionListener replaces the button's earlier click handler.
 */
package com.nortanix.android.planned.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.ui.binding.ResourcesContentViewBinding
import app.ui.extensions.setDrawableFromResource

class PromotionView(context: Context) : LinearLayout(context) {

    private lateinit var binding: ResourcesContentViewBinding

    init {
        initBinding()
    }

    private fun initBinding() {
        binding = ResourcesContentViewBinding.inflate(LayoutInflater.from(context), this)
        orientation = VERTICAL
    }

    fun setOnActionListener(onClick: () -> Unit) {
        binding.button.setOnClickListener {
            onClick()
        }
    }

    fun setButtonText(text: String) {
        binding.button.text = text
    }

    fun setSubtitleVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden subtitle takes up no space.
        binding.promotionSubtitle.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setSubtitle(subtitle: String) {
        binding.promotionSubtitle.text = subtitle
    }

    fun setTitle(title: String) {
        binding.promotionTitle.text = title
    }

    fun setImage(imageRes: Int) {
        binding.promotionImage.setDrawableFromResource(imageRes)
    }

}
