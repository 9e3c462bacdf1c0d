/*
 * Models an email check's outcome; only Valid carries the accepted address.
 */
package app.auth.validation

sealed class ValidationResult {
    object Unknown : ValidationResult()

    object Invalid : ValidationResult()

    object Empty : ValidationResult()

    data class Valid(val email: String) : ValidationResult()
}
