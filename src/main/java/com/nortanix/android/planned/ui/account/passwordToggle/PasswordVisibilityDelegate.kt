/*
 * Sets the edit text's transformation method whenever an edit text is attached and whenever
 * updateTransformation is called, choosing it from isPasswordVisible.
 */
package com.nortanix.android.planned.ui.account.passwordToggle

import android.text.method.PasswordTransformationMethod

import com.google.android.material.textfield.TextInputLayout

import app.ui.extensions.isPasswordVisible

class PasswordVisibilityDelegate(private val textInputLayout: TextInputLayout) {
    private val layoutChangeListener = TextInputLayout.OnEditTextAttachedListener { layout ->
        onLayoutChange(layout)
    }

    init {
        textInputLayout.addOnEditTextAttachedListener(layoutChangeListener)
    }

    private fun onLayoutChange(layout: TextInputLayout) {
        updateTransformation()
    }

    fun updateTransformation() {
        val editText = textInputLayout.editText ?: return
        // The caret position is read before the transformation is swapped and restored after it.
        // selectionEnd is negative when there is no selection, and in that case restoring is
        // skipped.
        val caretPosition = textInputLayout.editText!!.selectionEnd
        editText.transformationMethod =
            if (textInputLayout.isPasswordVisible()) PasswordTransformationMethod.getInstance() else null
        if (caretPosition >= 0) {
            editText.setSelection(caretPosition)
        }
    }
}
