/*
 * Sets the account type as an Amplitude user property and then marks it as sent in AuthPrefs.
 * invoke stops early once that flag is stored, while sendAccountType sends every time.
 */
package com.nortanix.android.planned.user

import app.util.async.ResultAction
import app.data.parse.AuthPrefs
import com.nortanix.android.planned.analytics.AmplitudeTracker
import com.nortanix.android.planned.analytics.AnalyticsProperty.AccountTypeProperty

class SendAccountTypeToAnalytics(
    private val storageSession: AuthPrefs
) : ResultAction<Unit, Unit> {

    /**
     * Both entry points go through this method, so the sent flag is set after every property
     * update.
     */
    private fun logEvent(event: AccountTypeProperty) {
        AmplitudeTracker.setUserProperty(event)
        storageSession.markAccountTypeSentToAnalytics()
    }

    fun sendAccountType(parameters: AccountTypeProperty) {
        logEvent(parameters)
    }

    override fun invoke(parameters: Unit) {
        if (storageSession.isAccountTypeSentToAnalytics()) {
            return
        }

        // The account type property is built from the stored logged-in email value.
        val emailUserLogged = storageSession.getEmailUserLogged()
        logEvent(AccountTypeProperty(emailUserLogged))
    }
}
