/*
 * Base screen for check-ins that owns the layout binding and leaves click behaviour to subclasses.
 * onCreate connects the close button to the home screen and the five call-to-action views to
 * listeners that the subclass returns. bindCheckinType then fills in the emoji, title and body,
 * and shows only the actions the given type defines.
 */
package com.nortanix.android.planned.ui.home.checkins

import android.os.Bundle
import android.view.View
import app.base.BaseActivity
import app.ui.binding.ActivityCheckinBaseBinding
import app.ui.extensions.setEmojiTextColored
import app.ui.extensions.startActivityForClass
import com.nortanix.android.planned.model.reminder.CheckinType
import com.nortanix.android.planned.ui.home.HomeActivity

abstract class CheckinBaseActivity : BaseActivity<ActivityCheckinBaseBinding>() {
    /**
     * Inflated on first access, and every later call to binding returns this same instance.
     */
    private val bindingLazy = lazy { ActivityCheckinBaseBinding.inflate(layoutInflater) }
    abstract fun cta1Listener(): View.OnClickListener
    abstract fun cta2Listener(): View.OnClickListener
    abstract fun cta3Listener(): View.OnClickListener
    abstract fun linkCta1Listener(): View.OnClickListener
    abstract fun linkCta2Listener(): View.OnClickListener
    override val binding: ActivityCheckinBaseBinding get() = bindingLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindClickListeners()
    }

    /**
     * Runs during onCreate, so a subclass must be able to build its listeners before any of its
     * own start-up code runs.
     */
    private fun bindClickListeners() = with(binding) {
        // Close always goes to HomeActivity and finishes this screen, whatever the check-in type.
        closeButton.setOnClickListener { startActivityForClass(this@CheckinBaseActivity, HomeActivity::class.java, finish = true) }
        firstTextUnderline.setOnClickListener(linkCta1Listener())
        secondTextUnderline.setOnClickListener(linkCta2Listener())
        firstButton.setOnClickListener(cta1Listener())
        secondButton.setOnClickListener(cta2Listener())
        thirdButton.setOnClickListener(cta3Listener())
    }

    private fun showCta1(text: String) = with(binding) {
        firstButton.text = text
        firstButton.visibility = View.VISIBLE
    }
    private fun showCta2(text: String) = with(binding) {
        secondButton.text = text
        secondButton.visibility = View.VISIBLE
    }
    private fun showCta3(text: String) = with(binding) {
        thirdButton.text = text
        thirdButton.visibility = View.VISIBLE
    }
    private fun showLinkCta1(text: String) = with(binding) {
        firstTextUnderline.setText(text)
        firstTextUnderline.visibility = View.VISIBLE
    }
    private fun showLinkCta2(text: String) = with(binding) {
        secondTextUnderline.setText(text)
        secondTextUnderline.visibility = View.VISIBLE
    }

    /**
     * A null type, or a null title or body, sets that text to null and so clears it. The buttons
     * and links are only ever set VISIBLE here, so a type with fewer actions leaves earlier ones
     * showing.
     */
    protected fun bindCheckinType(checkinType: CheckinType?) {
        with(binding) {
            // The emoji is drawn only when the type has one; otherwise the image keeps its
            // previous content.
            checkinType?.emoji?.let { checkinImg.setEmojiTextColored(getString(it)) }
            checkinTitle.text = checkinType?.title?.let { getString(it) }
            checkinText.text = checkinType?.body?.let { getString(it) }
            checkinType?.linkCta1?.let { showLinkCta1(getString(it)) }
            checkinType?.linkCta2?.let { showLinkCta2(getString(it)) }
            checkinType?.cta1?.let { showCta1(getString(it)) }
            checkinType?.cta2?.let { showCta2(getString(it)) }
            checkinType?.cta3?.let { showCta3(getString(it)) }
        }
    }
}
