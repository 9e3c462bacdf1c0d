/*
 * Supplies Koin with a CreateAccountEvents that needs no dependencies.
 */
package com.nortanix.android.planned.di

internal object CreateAccountEventsViewModelFactory :
    Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, com.nortanix.android.planned.ui.account.signup.CreateAccountEvents> {

    override fun invoke(
        scope: org.koin.core.scope.Scope,
        parameters: org.koin.core.parameter.ParametersHolder
    ): com.nortanix.android.planned.ui.account.signup.CreateAccountEvents {
        // Each invoke builds a new instance without touching the scope; whether Koin reuses it
        // depends on how this factory is registered.
        return com.nortanix.android.planned.ui.account.signup.CreateAccountEvents()
    }
}
