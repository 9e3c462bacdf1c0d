/*
 * Registers the app's repositories, providers and the Realm handle with Koin, binding each
 * interface to one implementation as a singleton. Each get() resolves a constructor argument by
 * its parameter type from this or another loaded module. A singleton is built the first time it is
 * requested and then shared by every consumer. Definitions can appear in any order, since lookups
 * happen only when an instance is built.
 */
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
 * Every module that supplies these get() dependencies must be loaded with this one. If a binding
 * is missing, the failure appears when that singleton is first created, not when the module is
 * declared.
 */
val repositoryModule = module {

    // The repository is bound to its interface type, so callers must inject CalendarRepository,
    // not CalendarRepositoryImpl.
    single<CalendarRepository> {
        CalendarRepositoryImpl(
            mSharedPref = get(),
            onboardingBO = get(),
            periodBO = get(),
            fentaViaBO = get(),
            pastBcBO = get(),
            drawerBO = get(),
            calendarBO = get(),
            calendarUtils = get()
        )
    }

    single<DashboardRepository> {
        DashboardRepositoryImpl(
            mPref = get(),
            dashboardBOFactory = get(),
            drawerBO = get(),
            periodBO = get(),
            serviceApi = get()
        )
    }

    // symptomRepository resolves to the SymptomRepository singleton defined at the end of this
    // module, so onboarding and symptom code share one instance.
    single<OnboardingRepository> {
        OnboardingRepositoryImpl(
            preferences = get(),
            onboardingDao = get(),
            serviceApi = get(),
            userApi = get(),
            dataJson = get(),
            storageInfoBC = get(),
            onboardingBO = get(),
            requestManager = get(),
            reminderController = get(),
            storageSession = get(),
            responseObjectManager = get(),
            calendarUtils = get(),
            symptomRepository = get(),
            fetchUserId = get()
        )
    }

    // This binding needs no dependencies and is built with a no-argument constructor.
    single<DebugReminderProvider> {
        DefaultDebugReminderProvider()
    }

    single<ProfileRepository> {
        ProfileRepositoryImpl(
            profileData = get(),
            storageInfoBC = get(),
            profileMyFentaViaBO = get(),
            periodBO = get(),
            profilePeriodBO = get(),
            moduleBO = get(),
            onBoardingBO = get(),
            storageSession = get()
        )
    }

    single<GarviTraRepository> {
        GarviTraRepositoryImpl(
            missedBO = get(),
            pillMissedBO = get(),
            ringGarviTraBO = get(),
            patchGarviTraBO = get(),
            reminderController = get(),
            storageInfoBC = get()
        )
    }

    // Bound to MyFentaViaSource, so callers must request that type; asking for
    // MyFentaViaRepository directly finds no definition.
    single<MyFentaViaSource> {
        MyFentaViaRepository(
            profileMyFentaViaBO = get()
        )
    }
    single<ResourcesRepository> { ResourcesRepositoryImpl(serviceApi = get()) }
    single<CycleActions> {
        CycleActionsImpl(
            pillBO = get(),
            periodBO = get(),
            calendarBO = get(),
            onboardingBO = get(),
            fentaViaBO = get(),
            reminderController = get(),
            bcBOFactory = get()
        )
    }

    // The key provider is built from the shared preferences instance that other definitions also
    // receive as mPref.
    single<EncryptionKeyProvider> {
        RealmKeyProvider(mPref = get())
    }

    // getDefaultInstance runs once, on first request, and every consumer then shares the returned
    // Realm. Realm's default configuration must already be set up by then.
    single<Realm> { Realm.getDefaultInstance() }

    // The same instance serves direct consumers and OnboardingRepositoryImpl.
    single<SymptomRepository> {
        SymptomRepositoryImpl(
            dataJson = get(),
            symptomDao = get(),
            calendarBO = get(),
            emojiBO = get(),
            serviceApi = get()
        )
    }
}
