/*
 * Shows three texts in a vertical info panel and swaps the default emoji for the period emoji.
 * setTexts reveals the panel and makes the swap together, and nothing here reverses either, so
 * once it is called the view stays in that state.
 */
package com.nortanix.android.planned.ui.view.profile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import app.ui.binding.MyPeriodAndBirthViewBinding

class ProfileMyPeriodCustomView @JvmOverloads constructor(context: Context, attrs: AttributeSet?):
    LinearLayout(context, attrs) {
    private lateinit var binding: MyPeriodAndBirthViewBinding

    init {
        initBinding()
    }

    private fun initBinding() {
        binding = MyPeriodAndBirthViewBinding.inflate(LayoutInflater.from(context), this)
        orientation = VERTICAL
    }

    private fun showFirstPanel() {
        binding.infoContainer.visibility = View.VISIBLE
    }

    private fun showSecondPanel() {
        // Uses gone rather than invisible, so the hidden emoji frees its space for periodEmoji.
        binding.emoji.visibility = View.GONE
        binding.periodEmoji.visibility = View.VISIBLE
    }

    fun setTexts(text1: String, text2: String, text3: String) {
        showFirstPanel()

        showSecondPanel()

        with(binding) {
            firstText.text = text1
            secondText.text = text2
            thirdText.text = text3
        }
    }
}
