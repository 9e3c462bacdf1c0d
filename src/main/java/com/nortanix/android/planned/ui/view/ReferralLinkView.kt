/*
 * A vertical card with a button that opens a fixed referral link through an ACTION_VIEW intent. It
 * then reports the card's title and the button's label to the onEngaged callback.
 */
package com.nortanix.android.planned.ui.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.ui.binding.CustomViewDashboardContentPromotionBinding

class ReferralLinkView(context: Context, onEngaged: (title: String?, action: String?) -> Unit) : LinearLayout(context) {

    private val url =
        "https://chat.example?utm_campaign=spoton&utm_source=apps&utm_medium=referral&utm_term=Android"

    init {
        val binding = CustomViewDashboardContentPromotionBinding.inflate(LayoutInflater.from(context), this)
        orientation = VERTICAL
        binding.goToRoomButton.setOnClickListener {
            Intent(Intent.ACTION_VIEW).also {
                it.data = Uri.parse(url)
                context.startActivity(it)
            }

            // Both strings are read from the views at tap time, so they match what the user saw.
            onEngaged(binding.title.text.toString(), binding.goToRoomButton.text.toString())
        }
    }
}
