/*
 * Wraps an email string, built only through invoke, which rejects blank values.
 */
package com.nortanix.android.planned.model.userInfo

import io.reactivex.Maybe

@JvmInline
value class Email private constructor(val value: String) {

    companion object {
        /**
         * Blank input such as "  " yields an empty Maybe instead of an Email.
         */
        operator fun invoke(value: String): Maybe<Email> =
            Maybe.fromCallable { if(value.isNotBlank()) Email(value) else null }
    }
}
