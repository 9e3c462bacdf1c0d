package app.core.client

import android.content.Context
import i.z

/**
 * Basic implementation of a [ApiClientProvider].
 *
 */
object NoOpClientProvider : ApiClientProvider {
    /**
     * Always null, so callers must handle having no client.
     */
    override val httpClient: z?
        get() = null

    /**
     * Does nothing, and the context is ignored.
     */
    override fun initialize(context: Context) = Unit
}
