/*
 * A single-method rule, so a lambda can be a Validator; invoking it returns whether the value
 * passes.
 */
package app.validation

/**
 * A rule that accepts or rejects a value. Validators are made by extensions on ValidatorSpec, which
 * the companion implements, so they read as Validator.asValidator().
 */
fun interface Validator<T> {
    operator fun invoke(value: T): Boolean

    interface ValidatorSpec

    companion object : ValidatorSpec
}
