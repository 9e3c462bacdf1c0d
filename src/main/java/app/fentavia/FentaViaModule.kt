/*
 * Registers one shared FutureEventsRefresher in Koin, built from the OnboardingRepository and
 * BcBOFactory that Koin already holds.
 */
package app.fentavia

import com.nortanix.android.planned.model.bo.BcBOFactory
import org.koin.dsl.module
import app.storage.OnboardingRepository

/**
 * A Koin module providing the [FutureEventsRefresher].
 */
val fentaViaModule = module {
    single<FutureEventsRefresher> {
        FutureEventsRefresherImpl(
            storageInfoBC = get<OnboardingRepository>(),
            bcBOFactory = get<BcBOFactory>()
        )
    }
}
