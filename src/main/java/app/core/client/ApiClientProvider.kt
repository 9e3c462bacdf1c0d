package app.core.client

import android.content.Context
import i.z

/**
 * Holder for the current client.
 */
interface ApiClientProvider {
    /**
     * The current client, or null when none is available.
     */
    val httpClient: z?

    fun initialize(context: Context)
}
