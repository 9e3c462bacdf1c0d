/*
 * Passes an event's name to Apptentive.engage with the held context, but only while the app
 * language is English. engage is a named alias for invoke.
 */
package app.analytics

import android.content.Context
import app.util.async.ResultAction
import com.apptentive.android.sdk.Apptentive
import com.nortanix.android.planned.language.isEnglish

class ApptentiveEngager(private val context: Context): ResultAction<AnalyticsEvent, Unit> {
    override fun invoke(parameters: AnalyticsEvent) {
        if (isEnglish) {
            Apptentive.engage(context, parameters.getEventName())
        }
    }

    fun engage(event: AnalyticsEvent) = invoke(event)
}
