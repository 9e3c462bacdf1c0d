/*
 * Defines fixed analytics user properties as name and value pairs, grouped into sealed families so
 * that each family shares one property name and each singleton object carries one value. The
 * account type is picked from an email, while each method option is its own object.
 */
package com.nortanix.android.planned.analytics

/**
 * Used by AmplitudeTracker
 */
sealed class AnalyticsProperty(val name: String, val value: String) {

    sealed class AccountTypeProperty(value: String) : AnalyticsProperty("Account Type", value) {

        companion object {
            /**
             * Blank or whitespace-only input gives UnclaimedAccount, so "   " is Unclaimed; any
             * email with a non-blank character gives RegisteredAccount.
             */
            operator fun invoke(email: String) =
                if (email.isNotBlank()) {
                    RegisteredAccount
                } else {
                    UnclaimedAccount
                }
        }

        object RegisteredAccount : AccountTypeProperty("Registered")
        object UnclaimedAccount : AccountTypeProperty("Unclaimed")
    }

    sealed class FentaViaMethodProperty(value: String) : AnalyticsProperty("Birth Control Method", value) {
        object RingMethod : FentaViaMethodProperty("Ring")
        object PatchMethod : FentaViaMethodProperty("Patch")
        object PillMethod : FentaViaMethodProperty("Pill")
        object IudMethod : FentaViaMethodProperty("IUD")
        object ShotMethod : FentaViaMethodProperty("Shot")
        object ImplantMethod : FentaViaMethodProperty("Implant")

        object NoneMethod : FentaViaMethodProperty("None")
    }
}
