/*
 * Turns a TextInputLayout's suffix text into a show/hide control for a password field. When an
 * edit text is attached, it colors the suffix and watches the text. The suffix is enabled and
 * clickable only while the text is non-blank, and a click asks the visibility delegate to update
 * the transformation, then relabels the suffix. All subscriptions share one CompositeDisposable,
 * which the attach-state listener disposes when the layout leaves the window.
 */
package com.nortanix.android.planned.ui.account.passwordToggle

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.TextView


import app.ui.extensions.isPasswordVisible

import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding3.widget.textChanges
import com.spotontracker.R

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo

import timber.log.Timber

class PasswordToggleController(
    private val context: Context,
    private val textInputLayout: TextInputLayout,
    private val passwordToggleDelegate: PasswordVisibilityDelegate
) {
    private val suffixTextView: TextView = textInputLayout.suffixTextView
    private val disposables = CompositeDisposable()

    private val layoutChangeListener = TextInputLayout.OnEditTextAttachedListener {
        subscribeToEditText(it)
    }

    /**
     * Runs on each click of the enabled suffix; the label is recomputed from isPasswordVisible
     * rather than flipped, so it follows the layout's current state.
     */
    private val toggleClickAction: () -> Unit = {
        passwordToggleDelegate.updateTransformation()
        suffixTextView.text = getToggleLabel()
    }

    // Disposes the subscriptions once the layout is detached from the window.
    private class SuffixAttachListener(
        private val attachedView: View,
        private val controller: PasswordToggleController
    ) :
        View.OnAttachStateChangeListener {

        override fun onViewAttachedToWindow(v: View) {
          // no-op, required for this listener.
        }

        override fun onViewDetachedFromWindow(v: View) {
            // Removing itself here means this listener disposes the composite only once.
            attachedView.removeOnAttachStateChangeListener(this)
            controller.disposables.dispose()
        }
    }

    // Maps the edit text's content to whether it contains any non-blank text.
    private object IsNotBlankFunction : Function<CharSequence, Boolean> {
        override fun apply(t: CharSequence): Boolean {
            return t.isNotBlank()
        }
    }

    init {
        textInputLayout.addOnEditTextAttachedListener(layoutChangeListener)

        // The listener disposes the subscriptions on detach; once disposed, the composite cannot
        // take new ones. A layout made before it is attached, as during inflation, keeps them.
        textInputLayout.addOnAttachStateChangeListener(SuffixAttachListener(textInputLayout, this))
    }

    private fun getToggleLabel(): String = if (textInputLayout.isPasswordVisible()) {
        context.getString(R.string.hide)
    } else {
        context.getString(R.string.show)
    }

    /**
     * The suffix color follows its enabled state: disabled shows light gray, enabled uses the edit
     * text's default hint color. editText is dereferenced with !!, and this runs from the
     * edit-text-attached callback.
     */
    private fun applySuffixColors() {
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_enabled)
        )
        val
                colors = intArrayOf(
            Color.LTGRAY,
            textInputLayout.editText!!.hintTextColors.defaultColor
        )
        val csl = ColorStateList(states, colors)
        textInputLayout.suffixTextView.setTextColor(csl)
    }

    private fun subscribeToEditText(layout: TextInputLayout) {
        applySuffixColors()
        textInputLayout.editText!!.textChanges()
            .map(IsNotBlankFunction)
            .distinctUntilChanged()
            .subscribe(
                { enable -> applyToggleState(enable) },
                { error -> logError(error) }
            ).addTo(disposables)
    }

    private fun applyToggleState(enablePasswordToggle: Boolean) {
        suffixTextView.isEnabled = enablePasswordToggle
        textInputLayout.suffixText = getToggleLabel()
        // Clearing the click listener while disabled keeps a blank field from toggling.
        if (enablePasswordToggle) {
            suffixTextView.setOnClickListener(::onSuffixClick)
        } else {
            suffixTextView.setOnClickListener(null)
        }
    }

    private fun onSuffixClick(view: View) {
        toggleClickAction()
    }

    private fun logError(e: Throwable) {
        Timber.e(e, "Failed to obtain TextInputLayout.editText text.")
    }
}
