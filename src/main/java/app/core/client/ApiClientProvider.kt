package app.core.client

import android.content.Context
import okhttp3.OkHttpClient

/**
 * Holder for the current client.
 */
interface ApiClientProvider {
    /**
     * The current client, or null when none is available.
     */
    val httpClient: OkHttpClient?

    fun initialize(context: Context)
}
