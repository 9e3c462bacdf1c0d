/*
 * Checks the field rules of sign-in and sign-up under Robolectric with a plain Application. The
 * email and sign-in password rules are called directly as functions returning Boolean. The sign-up
 * rules go through their view models: each case calls validate and reads the ValidationResult
 * state back. Cases cover valid input, each missing requirement, blank input and confirmations
 * that are malformed or differ.
 */
package app.auth.validation

import android.app.Application
import app.validation.Validator
import com.nortanix.android.planned.ui.account.signin.validation.asPredicate
import androidx.lifecycle.SavedStateHandle
import com.nortanix.android.planned.ui.account.signup.CreateAccountPasswordViewModel
import com.nortanix.android.planned.ui.account.signup.EmailInputViewModel
import com.nortanix.android.planned.ui.account.signup.validation.PasswordValidation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rules sign-in and sign-up check their fields with. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ValidatorsTest {

    @Test
    fun emailMustBeAnAddress() {
        val email = Validator.asValidator()
        assertTrue(email("jane@example.com"))
        assertFalse(email("jane@example"))
        assertFalse(email("jane.example.com"))
        assertFalse(email("   "))
        assertFalse(email(""))
    }

    @Test
    fun signInPasswordMustNotBeBlank() {
        val password = Validator.asPredicate()
        assertTrue(password("a"))
        // A lone space counts as blank, so it fails just like the empty string.
        assertFalse(password(" "))
        assertFalse(password(""))
    }

    @Test
    fun signUpPasswordsFollowTheRulesInOrder() {
        val viewModel = CreateAccountPasswordViewModel()
        // Validates, then casts the state; the cast fails the test if validation left any other
        // state behind.
        fun result(password: String, confirmation: String): PasswordValidation {
            viewModel.validatePasswords(password, confirmation)
            return (viewModel.state.value as CreateAccountPasswordViewModel.State.ValidationResult).result
        }
        assertEquals(PasswordValidation.PasswordValid("Abcdefgh1!"), result("Abcdefgh1!", "Abcdefgh1!"))
        // Ten or more characters with a lower and upper case letter, a digit and a listed symbol
        for (weak in listOf("Abcdefg1!", "abcdefgh1!", "ABCDEFGH1!", "Abcdefghi!", "Abcdefghi1", "Abcdefgh 1!", "")) {
            // Each weak entry breaks one rule: nine characters, no upper case, no lower case, no
            // digit, no symbol, a space, or empty.
            assertEquals(weak, PasswordValidation.InvalidPassword, result(weak, weak))
        }
        // A malformed confirmation gives InvalidConfirmation; only two well-formed passwords that
        // differ give PasswordMismatch.
        assertEquals(PasswordValidation.InvalidConfirmation, result("Abcdefgh1!", "abc"))
        assertEquals(PasswordValidation.PasswordMismatch, result("Abcdefgh1!", "Abcdefgh2!"))
    }

    @Test
    fun signUpEmailsMustBeAnAddressAndMatch() {
        val viewModel = EmailInputViewModel(SavedStateHandle())
        // validEmail is kept observed for the whole test, so its value is read from an active
        // LiveData.
        viewModel.validEmail.observeForever { }
        fun result(email: String, confirmation: String): ValidationResult {
            viewModel.validateEmails(email, confirmation)
            return (viewModel.state.value as EmailInputViewModel.EmailState.ValidationResult).result
        }
        // A malformed first address gives Empty, while a malformed confirmation gives Invalid, as
        // the next case shows.
        assertEquals(ValidationResult.Empty, result("jane@example", "jane@example.com"))
        assertEquals(ValidationResult.Invalid, result("jane@example.com", "jane@"))
        // Two well-formed but different addresses give Unknown, and nothing is confirmed yet, so
        // validEmail stays null.
        assertEquals(ValidationResult.Unknown, result("jane@example.com", "john@example.com"))
        assertEquals(null, viewModel.validEmail.value)
        assertEquals(ValidationResult.Valid("jane@example.com"), result("jane@example.com", "jane@example.com"))
        // The password step reads the confirmed email back from the saved state
        assertEquals("jane@example.com", viewModel.validEmail.value)
    }
}
