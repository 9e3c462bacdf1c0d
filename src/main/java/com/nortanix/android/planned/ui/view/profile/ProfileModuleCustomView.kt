/*
 * Shows one profile card in two alternative layouts: a divided container with two texts, and a
 * default container with up to two texts. Each public method picks a layout by making one
 * container visible and hiding the other, then fills texts and sizes from dimension resources. The
 * methods can be called in any order, because each one sets the container visibility it needs.
 * Only the card background is not reset between calls.
 */
package com.nortanix.android.planned.ui.view.profile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.DimenRes
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.spotontracker.R

import app.ui.binding.CustomViewProfileModuleBinding
import app.ui.extensions.setTextSizeRes

class ProfileModuleCustomView @JvmOverloads constructor(context: Context, attrs: AttributeSet): LinearLayout(context, attrs) {
    private lateinit var binding: CustomViewProfileModuleBinding

    init {
        initBinding()
    }

    private fun initBinding() {
        binding = CustomViewProfileModuleBinding.inflate(LayoutInflater.from(context), this)
        orientation = VERTICAL
    }

    /**
     * Uses gone rather than invisible, so the hidden container takes no space.
     */
    private fun showFirstLayout() {
        binding.divideContainer.isVisible = true
        binding.defaultContainer.isGone = true
    }

    private fun showSecondLayout() {
        binding.defaultContainer.isVisible = true
        binding.divideContainer.isGone = true
    }

    private fun setCardBackground(resId: Int) {
        binding.card.setImageResource(resId)
    }

    private fun setText1(value: String) {
        binding.customViewProfileModuleContainerModuleText1.text = value
    }

    private fun setText2(value: String) {
        binding.customViewProfileModuleContainerModuleText2.text = value
    }

    private fun setTextSize1(@DimenRes resId: Int) {
        binding.customViewProfileModuleContainerModuleText1.setTextSizeRes(resId)
    }

    private fun setTextSize2(@DimenRes resId: Int) {
        binding.customViewProfileModuleContainerModuleText2.setTextSizeRes(resId)
    }

    private fun setVisibilityText1(value: Int) {
        binding.customViewProfileModuleContainerModuleText1.visibility = value
    }

    private fun setVisibilityText2(value: Int) {
        binding.customViewProfileModuleContainerModuleText2.visibility = value
    }

    /**
     * Shows both texts in the divided layout.
     */
    fun setTextsCompact(text1: String, text2: String) {
        showFirstLayout()

        with(binding) {
            divideText1.text = text1
            divideText2.text = text2
        }

        // These sizes go to the default container's text views, not to divideText1 and divideText2
        // set above.
        setTextSize1(R.dimen.text_sh4_font_size)
        setTextSize2(R.dimen.text_sh18_font_size)
    }

    /**
     * Shows both texts in the default layout.
     */
    fun setTextsStandard(text1: String, text2: String) {
        showSecondLayout()

        with(binding) {
            // Both texts are made visible again because setSingleText and setGoldSingleText hide
            // the first one.
            setVisibilityText1(View.VISIBLE)
            setVisibilityText2(View.VISIBLE)
        }
        setText1(text1)
        setText2(text2)

        setTextSize1(R.dimen.text_sh4_font_size)
        setTextSize2(R.dimen.text_sh18_font_size)
    }

    /**
     * Shows both texts in the default layout with a larger second text.
     */
    fun setTextsLargeSecond(text1: String, text2: String) {
        showSecondLayout()

        with(binding) {
            setVisibilityText1(View.VISIBLE)
            setVisibilityText2(View.VISIBLE)
        }
        setText1(text1)
        setText2(text2)

        // Same as setTextsStandard, except that the second text uses the 32 size dimension.
        setTextSize1(R.dimen.text_sh4_font_size)
        setTextSize2(R.dimen.text_32_font_size)
    }

    /**
     * Shows only the second text in the default layout.
     */
    fun setSingleText(text: String) {
        showSecondLayout()

        with(binding) {
            // The first text keeps the content and size left by an earlier call, but being gone it
            // takes no space.
            setVisibilityText1(View.GONE)
            setVisibilityText2(View.VISIBLE)
        }
        setText2(text)
        setTextSize2(R.dimen.text_32_font_size)
    }

    /**
     * Shows only the second text on the gold card background.
     */
    fun setGoldSingleText(text: String) {
        showSecondLayout()
        // This gold background persists through later calls, since no other method here sets the
        // card image.
        setCardBackground(R.drawable.background_gold_profile_schedule_module)

        with(binding) {
            setVisibilityText1(View.GONE)
            setVisibilityText2(View.VISIBLE)
        }
        setText2(text)
        setTextSize2(R.dimen.text_sh1_font_size)
    }
}
