package app.ui.extensions

import android.text.method.PasswordTransformationMethod
import com.google.android.material.textfield.TextInputLayout

/**
 * Determines whether the password `EditText` is visible by inspecting it's current transformation method.
 *
 * @return Whether the password `EditText` is visible or not.
 */
fun TextInputLayout.isPasswordVisible() = editText?.transformationMethod !is PasswordTransformationMethod
