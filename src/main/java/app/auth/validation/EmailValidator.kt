/*
 * Wraps a non-blank check plus Android's EMAIL_ADDRESS pattern match into a Validator<String>.
 */
package app.auth.validation

import android.util.Patterns
import app.validation.Validator

private fun isValidEmail(email: String) = !email.isBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()

fun Validator.ValidatorSpec.asValidator(): Validator<String> =
    Validator { isValidEmail(it) }
