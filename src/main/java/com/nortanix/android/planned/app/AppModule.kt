/*
 * Koin module with two singletons: an AppLifecycleRegistrar built from five lifecycle observers
 * resolved from other modules, and SchedulerProviderImpl bound as SchedulerProvider.
 */
package com.nortanix.android.planned.app

import com.nortanix.android.planned.language.OSLanguageLifecycleObserver
import com.nortanix.android.planned.user.AccountTypeLifecycleObserver
import com.nortanix.android.planned.user.AppLaunchLifecycleObserver
import com.nortanix.android.planned.user.FentaViaMethodLifecycleObserver
import com.nortanix.android.planned.user.UserIdLifecycleObserver
import app.core.scheduler.SchedulerProvider
import app.core.scheduler.SchedulerProviderImpl
import org.koin.dsl.module

val appModule = module {
    single {
        // The observers are resolved in this argument order, and resolution fails if any of them
        // has no Koin definition.
        AppLifecycleRegistrar(
            get<OSLanguageLifecycleObserver>(),
            get<UserIdLifecycleObserver>(),
            get<AccountTypeLifecycleObserver>(),
            get<FentaViaMethodLifecycleObserver>(),
            get<AppLaunchLifecycleObserver>()
        )
    }
    single<SchedulerProvider> { SchedulerProviderImpl() }
}
