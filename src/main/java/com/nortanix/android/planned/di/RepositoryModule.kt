package com.nortanix.android.planned.di

import app.data.repository.CalendarRepository
import app.data.repository.CalendarRepositoryImpl
import app.data.repository.GarviTraRepository
import app.data.repository.GarviTraRepositoryImpl
import app.cycle.actions.CycleActions
import app.cycle.actions.CycleActionsImpl
import app.dashboard.DashboardRepository
import app.dashboard.DashboardRepositoryImpl
import app.dashboard.resources.ResourcesRepository
import app.dashboard.resources.ResourcesRepositoryImpl
import app.debug.DebugReminderProvider
import app.debug.DefaultDebugReminderProvider
import app.data.onboarding.OnboardingRepository
import app.data.onboarding.OnboardingRepositoryImpl
import app.data.profile.ProfileRepository
import app.data.profile.ProfileRepositoryImpl
import app.fentavia.list.MyFentaViaRepository
import app.fentavia.list.MyFentaViaSource
import app.security.keys.EncryptionKeyProvider
import app.security.keys.RealmKeyProvider
import app.symptoms.data.SymptomRepository
import app.symptoms.data.SymptomRepositoryImpl
import io.realm.Realm
import org.koin.dsl.module

/**
 * Every definition here is a single, so Koin builds each one lazily on first request and then
 * returns that same instance for the life of the Koin container.
 */
val repositoryModule = module {

    // Each get() is resolved by the constructor parameter's type, so any dependency without a
    // matching definition in a loaded module fails only when this repository is first requested,
    // not at startup.
    single<CalendarRepository> {
        CalendarRepositoryImpl(
            store = get(),
            onboardingBO = get(),
            periodAndFertileWindowBO = get(),
            fentaViaBO = get(),
            pastBcBO = get(),
            drawerBO = get(),
            calendarBO = get(),
            calendarMonthList = get()
        )
    }

    single<DashboardRepository> {
        DashboardRepositoryImpl(
            store = get(),
            dashboardBOFactory = get(),
            drawerBO = get(),
            periodAndFertileWindowBO = get(),
            api = get()
        )
    }

    // The parameter names here must match OnboardingRepositoryImpl's constructor; its dependencies
    // are resolved in the order listed when the single is first created.
    single<OnboardingRepository> {
        OnboardingRepositoryImpl(
            store = get(),
            onboardingDao = get(),
            api = get(),
            userApi = get(),
            assetLoader = get(),
            onboardingRepository = get(),
            onboardingBO = get(),
            requestQueue = get(),
            reminderScheduler = get(),
            authPrefs = get(),
            userDataCallback = get(),
            calendarMonthList = get(),
            symptomRepository = get(),
            fetchUserId = get()
        )
    }

    single<DebugReminderProvider> {
        DefaultDebugReminderProvider()
    }

    single<ProfileRepository> {
        ProfileRepositoryImpl(
            store = get(),
            onboardingRepository = get(),
            fentaViaDisplayFormatter = get(),
            periodAndFertileWindowBO = get(),
            profilePeriodBO = get(),
            profileModuleBO = get(),
            onboardingBO = get(),
            authPrefs = get()
        )
    }

    single<GarviTraRepository> {
        GarviTraRepositoryImpl(
            garviTraBO = get(),
            pillGarviTraBO = get(),
            ringGarviTraBO = get(),
            patchGarviTraBO = get(),
            reminderScheduler = get(),
            onboardingRepository = get()
        )
    }

    // Bound to MyFentaViaSource, so callers must request that type; asking for
    // MyFentaViaRepository directly finds no definition.
    single<MyFentaViaSource> {
        MyFentaViaRepository(
            formatter = get()
        )
    }
    single<ResourcesRepository> { ResourcesRepositoryImpl(api = get()) }
    single<CycleActions> {
        CycleActionsImpl(
            pillBO = get(),
            periodAndFertileWindowBO = get(),
            calendarBO = get(),
            onboardingBO = get(),
            fentaViaBO = get(),
            reminderScheduler = get(),
            bcBOFactory = get()
        )
    }

    // RealmKeyProvider reads from the same store singleton that the repositories above receive.
    single<EncryptionKeyProvider> {
        RealmKeyProvider(store = get())
    }

    // Realm instances are tied to the thread that opens them, so this single keeps the instance
    // opened on whichever thread first resolves Realm, and it is shared by every later caller.
    single<Realm> { Realm.getDefaultInstance() }

    single<SymptomRepository> {
        SymptomRepositoryImpl(
            assetLoader = get(),
            symptomDao = get(),
            calendarBO = get(),
            emojiBO = get(),
            api = get()
        )
    }
}
