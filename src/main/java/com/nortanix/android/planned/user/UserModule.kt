/*
 * Koin bindings for the user package: the Retrofit-created UserApi, the lifecycle observers and
 * the analytics actions are singletons, while FetchUserId is a factory.
 */
package com.nortanix.android.planned.user

import org.koin.dsl.module
import retrofit2.Retrofit

val userModule = module {

    single { get<Retrofit>().create(UserApi::class.java) }

    single { UserIdLifecycleObserver(get(), get()) }

    // Each get() creates a new FetchUserId, but the singleton observer keeps only the one it
    // received.
    factory { FetchUserId(get()) }

    single { AccountTypeLifecycleObserver(get()) }

    single { SendAccountTypeToAnalytics(get()) }

    single { FentaViaMethodLifecycleObserver(get(), get()) }

    single { SendFentaViaMethodToAnalytics(get()) }

    single { AppLaunchLifecycleObserver(get()) }

}
