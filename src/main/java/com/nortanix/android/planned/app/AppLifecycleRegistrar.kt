package com.nortanix.android.planned.app

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import startup.core.Initializer
import com.nortanix.android.planned.language.OSLanguageLifecycleObserver
import com.nortanix.android.planned.user.AccountTypeLifecycleObserver
import com.nortanix.android.planned.user.AppLaunchLifecycleObserver
import com.nortanix.android.planned.user.FentaViaMethodLifecycleObserver
import com.nortanix.android.planned.user.UserIdLifecycleObserver

/**
 * Handles the registration of all lifecycle observers with the ProcessLifecycleOwner.
 */
class AppLifecycleRegistrar(
    private val osLanguageObserver: OSLanguageLifecycleObserver,
    private val userIdObserver: UserIdLifecycleObserver,
    private val accountTypeObserver: AccountTypeLifecycleObserver,
    private val fentaViaMethodObserver: FentaViaMethodLifecycleObserver,
    private val appLaunchObserver: AppLaunchLifecycleObserver
) : Initializer {

    /**
     * Registers a single lifecycle observer with the ProcessLifecycleOwner.
     */
    private fun registerObserver(observer: LifecycleObserver) {
        // ProcessLifecycleOwner tracks the whole app process, so these observers see foreground
        // and background for every activity together, not per screen.
        ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
    }

    /**
     * Registers all required lifecycle observers with the ProcessLifecycleOwner.
     */
    fun registerAllObservers() {
        // Observers are added in this order, so on each process lifecycle event they are notified
        // in this order too.
        registerObserver(osLanguageObserver)
        registerObserver(userIdObserver)
        registerObserver(accountTypeObserver)
        registerObserver(fentaViaMethodObserver)
        registerObserver(appLaunchObserver)
    }

    /**
     * Runs the startup task by registering all observers.
     */
    override fun invoke() {
        // Registering here ties observer setup to the startup task run rather than to any screen.
        registerAllObservers()
    }
}
