package com.nortanix.android.planned.ui.account.signup.validation

import app.validation.Validator
import java.util.regex.Pattern

/**
 * has lowercase, uppercase and number char and special chars = !@#$%^&*+-.,?_ and is at least 10 chars
 */
private fun isValidPassword(password: String): Boolean {
  // Lookaheads require one lowercase, uppercase, digit and listed special char; the class limits
  // the whole string to those chars, length 10 or more. "Abcdefgh1!" passes; a space anywhere
  // fails.
  return password.isNotBlank() &&
      Pattern.matches(
          "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[_!@#$%^&.,?*+-])[A-Za-z\\d_!@#$%^&.,?*+-]{10,}$",
          password
      )
}

fun app.validation.Validator.ValidatorSpec.passwordValidator() =
    Validator { value: String ->
      val isValid = isValidPassword(value)
      isValid
    }
