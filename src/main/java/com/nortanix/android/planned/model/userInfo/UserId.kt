/*
 * Wraps a user id string, built only through invoke, which rejects blank values.
 */
package com.nortanix.android.planned.model.userInfo

import io.reactivex.Maybe

@JvmInline
value class UserId private constructor(val value: String) {

    companion object {

        /**
         * The blank check runs when subscribed; blank input completes empty without emitting.
         */
        operator fun invoke(value: String): Maybe<UserId> =
            Maybe.fromCallable { if (value.isNotBlank()) UserId(value) else null }
    }
}
