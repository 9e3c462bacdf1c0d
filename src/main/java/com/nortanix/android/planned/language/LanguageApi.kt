/*
 * Retrofit API whose single PATCH call sends a LanguageRequest to the current account. The
 * returned Completable reports whether that request succeeded or failed.
 */
package com.nortanix.android.planned.language

import com.nortanix.android.planned.model.language.LanguageRequest
import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.PATCH

interface LanguageApi {

    @PATCH("/api/v1/accounts/me/")
    fun updateLanguage(
            @Body languageRequest: LanguageRequest
    ): Completable

}
