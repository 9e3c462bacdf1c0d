/*
 * Wraps an access token string, built only through invoke, which rejects blank values.
 */
package com.nortanix.android.planned.model.userInfo

import io.reactivex.Maybe

@JvmInline
value class AccessToken private constructor(val value: String){

    companion object{
        /**
         * fromCallable runs the check on subscription; a null result completes the Maybe empty.
         */
        operator fun invoke(value: String): Maybe<AccessToken> =
            Maybe.fromCallable { if(value.isNotBlank()) AccessToken(value) else null }
    }

}
