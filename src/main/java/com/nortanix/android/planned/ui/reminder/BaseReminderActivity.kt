/*
 * Provides the shared screen for reminder pages: one inflated layout whose title, info text, two
 * buttons, icon and underline link are filled from a ReminderContent. Subclasses supply that
 * content through state, plus three click listeners. The listeners are attached once in onCreate,
 * but the views are filled only when the subclass calls render after setting state. The close
 * button leads to the home screen.
 */
package com.nortanix.android.planned.ui.reminder

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.base.BaseActivity
import app.ui.binding.ActivityBaseReminderBinding
import app.ui.extensions.setDrawableFromResource
import app.ui.extensions.startActivityForClass
import com.nortanix.android.planned.ui.home.HomeActivity
import com.nortanix.android.planned.ui.view.TextUnderlineCustomView

abstract class BaseReminderActivity : BaseActivity<ActivityBaseReminderBinding>() {

    override val binding: ActivityBaseReminderBinding by lazy {
        ActivityBaseReminderBinding.inflate(layoutInflater)
    }

    abstract val state: ReminderContent?
    abstract val firstButtonListener: View.OnClickListener
    abstract val secondButtonListener: View.OnClickListener
    abstract val underlineListener: View.OnClickListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subclass's listener properties are read at this point, so they must already be
        // usable during super.onCreate.
        bindListeners()
    }

    protected fun render() {
        bindViews()
    }

    private fun bindListeners() = binding.run {
        firstButton.setOnClickListener(firstButtonListener)
        secondButton.setOnClickListener(secondButtonListener)
        underline.setOnClickListener(underlineListener)
        closeButton.setOnClickListener { startActivityForClass(HomeActivity::class.java, true) }
    }

    /**
     * Returns state.titleSubtitle only when the given flag is true. Otherwise it returns null, so
     * the view keeps its primary text.
     */
    private fun resolveTitleSubtitle(condition: Boolean?) =
        if (condition == true) state?.titleSubtitle?.let { state?.titleSubtitle }
        else null

    private fun bindViews() = binding.run {
        bindTextOrButton(title, state?.title, resolveTitleSubtitle(state?.titleSubtitleEnabled))
        bindTextOrButton(textInfo, state?.textInfo, resolveTitleSubtitle(state?.textInfoEnabled))

        bindTextOrButton(firstButton, state?.firstButtonText)
        bindTextOrButton(secondButton, state?.secondButtonText)

        bindIcon(state?.iconRes)

        bindTextOrButton(underline, state?.underlineText)
    }

    /**
     * A null icon hides the image; otherwise the resource is drawn into it.
     */
    private fun bindIcon(iconRes: Int?) = binding.run {
        if (iconRes == null) image.visibility = View.GONE
        iconRes?.let { image.setDrawableFromResource(it) }
    }

    private fun bindUnderline(textInfo: String) = binding.underline.run {
        setText(textInfo)
        visibility = View.VISIBLE
    }

    /**
     * Null text hides the view. For a TextView, a non-null secondaryText is shown instead of text.
     * For the underline view, the text is set and the view is made visible.
     */
    private fun bindTextOrButton(view: View, text: String?, secondaryText: String? = null) {
        if (text == null) view.visibility = View.GONE
        text?.let {
            when (view) {
                is TextView -> {
                    view.text = secondaryText ?: text
                }
                is Button -> {
                    view.text = text
                }
                is TextUnderlineCustomView -> {
                    bindUnderline(text)
                }
            }
        }
    }

    /**
     * Mutable description of one reminder page. Any text left null hides its view, and the two
     * flags switch the title and the info text to titleSubtitle.
     */
    class ReminderContent(val type: String) {
        var title: String? = null
        var titleSubtitleEnabled = false
        var textInfo: String? = null
        var textInfoEnabled = false
        var firstButtonText: String? = null
        var secondButtonText: String? = null
        var underlineText: String? = null
        var iconRes: Int? = null
        var titleSubtitle: String? = null
    }

}
