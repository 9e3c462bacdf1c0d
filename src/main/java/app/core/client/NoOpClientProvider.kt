/*
 * Client provider that never supplies an HTTP client and does nothing on initialize.
 */
package app.core.client

import android.content.Context
import okhttp3.OkHttpClient

/**
 * Basic implementation of a [ApiClientProvider].
 *
 */
object NoOpClientProvider : ApiClientProvider {
    override val httpClient: OkHttpClient?
        get() = null

    override fun initialize(context: Context) = Unit
}
