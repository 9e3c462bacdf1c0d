/*
 * A TextInputLayout that wires up a visibility delegate and a show/hide controller when created.
 * On every layout pass it shows or hides the suffix according to passwordToggleVisible, so a
 * change to that flag takes effect at the next layout.
 */
package com.nortanix.android.planned.ui.account.passwordToggle

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.textfield.TextInputLayout

class PasswordToggleInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextInputLayout(context, attrs, defStyleAttr) {

    private val toggleDelegate: PasswordVisibilityDelegate = PasswordVisibilityDelegate(this)

    var passwordToggleVisible: Boolean = false


    init {
        PasswordToggleController(context, this, toggleDelegate)
        addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            suffixTextView.visibility = if (passwordToggleVisible) {
                VISIBLE
            } else {
                GONE
            }
        }
    }
}
