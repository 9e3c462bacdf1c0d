/*
 * Supplies the sign-in password rule: any non-blank string passes.
 */
package com.nortanix.android.planned.ui.account.signin.validation

import app.validation.Validator

private fun isValidPassword(password: String): Boolean = !password.isBlank()

fun Validator.Companion.asPredicate(): Validator<String> = Validator { isValidPassword(it) }
