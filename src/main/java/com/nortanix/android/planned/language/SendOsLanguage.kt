/*
 * Use case that sends the language code of the current default locale to the account API.
 */
package com.nortanix.android.planned.language

import app.util.async.CompletableAction
import app.ui.extensions.applyCompletableSchedulers
import com.nortanix.android.planned.model.language.LanguageRequest
import io.reactivex.Completable
import java.util.Locale

class SendOSLanguage(
        private val languageApi: LanguageApi
) : CompletableAction<Unit> {

    override fun invoke(input: Unit): Completable {
        // The locale is read when invoke is called, not at subscription. Only the language part is
        // sent, so a default locale of es-MX yields "es".
        val language = Locale.getDefault().language
        val request = LanguageRequest(language = language)

        return languageApi
                .updateLanguage(request)
                .applyCompletableSchedulers()
    }

}
