package com.nortanix.android.planned.di

import app.data.repository.CalendarRepository
//NOTBUILT import app.data.repository.CalendarRepositoryImpl
import app.data.repository.GarviTraRepository
//NOTBUILT import app.data.repository.GarviTraRepositoryImpl
import app.cycle.actions.CycleActions
//NOTBUILT import app.cycle.actions.CycleActionsImpl
import app.dashboard.DashboardRepository
//NOTBUILT import app.dashboard.DashboardRepositoryImpl
import app.dashboard.resources.ResourcesRepository
import app.dashboard.resources.ResourcesRepositoryImpl
import app.debug.DebugReminderProvider
import app.debug.DefaultDebugReminderProvider
import app.data.onboarding.OnboardingRepository
//NOTBUILT import app.data.onboarding.OnboardingRepositoryImpl
import app.data.profile.ProfileRepository
//NOTBUILT import app.data.profile.ProfileRepositoryImpl
//NOTBUILT import app.fentavia.list.MyFentaViaRepository
import app.fentavia.list.MyFentaViaSource
import app.security.keys.EncryptionKeyProvider
import app.security.keys.RealmKeyProvider
import app.symptoms.data.SymptomRepository
//NOTBUILT import app.symptoms.data.SymptomRepositoryImpl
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
    //NOTBUILT single<CalendarRepository> {
        //NOTBUILT CalendarRepositoryImpl(
            //NOTBUILT mSharedPref = get(),
            //NOTBUILT onboardingBO = get(),
            //NOTBUILT periodBO = get(),
            //NOTBUILT fentaViaBO = get(),
            //NOTBUILT pastBcBO = get(),
            //NOTBUILT drawerBO = get(),
            //NOTBUILT calendarBO = get(),
            //NOTBUILT calendarUtils = get()
        //NOTBUILT )
    //NOTBUILT }

    //NOTBUILT single<DashboardRepository> {
        //NOTBUILT DashboardRepositoryImpl(
            //NOTBUILT mPref = get(),
            //NOTBUILT dashboardBOFactory = get(),
            //NOTBUILT drawerBO = get(),
            //NOTBUILT periodBO = get(),
            //NOTBUILT serviceApi = get()
        //NOTBUILT )
    //NOTBUILT }

    // The parameter names here must match OnboardingRepositoryImpl's constructor; its dependencies
    // are resolved in the order listed when the single is first created.
    //NOTBUILT single<OnboardingRepository> {
        //NOTBUILT OnboardingRepositoryImpl(
            //NOTBUILT preferences = get(),
            //NOTBUILT onboardingDao = get(),
            //NOTBUILT serviceApi = get(),
            //NOTBUILT userApi = get(),
            //NOTBUILT dataJson = get(),
            //NOTBUILT storageInfoBC = get(),
            //NOTBUILT onboardingBO = get(),
            //NOTBUILT requestManager = get(),
            //NOTBUILT reminderController = get(),
            //NOTBUILT storageSession = get(),
            //NOTBUILT responseObjectManager = get(),
            //NOTBUILT calendarUtils = get(),
            //NOTBUILT symptomRepository = get(),
            //NOTBUILT fetchUserId = get()
        //NOTBUILT )
    //NOTBUILT }

    single<DebugReminderProvider> {
        DefaultDebugReminderProvider()
    }

    //NOTBUILT single<ProfileRepository> {
        //NOTBUILT ProfileRepositoryImpl(
            //NOTBUILT profileData = get(),
            //NOTBUILT storageInfoBC = get(),
            //NOTBUILT profileMyFentaViaBO = get(),
            //NOTBUILT periodBO = get(),
            //NOTBUILT profilePeriodBO = get(),
            //NOTBUILT moduleBO = get(),
            //NOTBUILT onBoardingBO = get(),
            //NOTBUILT storageSession = get()
        //NOTBUILT )
    //NOTBUILT }

    //NOTBUILT single<GarviTraRepository> {
        //NOTBUILT GarviTraRepositoryImpl(
            //NOTBUILT missedBO = get(),
            //NOTBUILT pillMissedBO = get(),
            //NOTBUILT ringGarviTraBO = get(),
            //NOTBUILT patchGarviTraBO = get(),
            //NOTBUILT reminderController = get(),
            //NOTBUILT storageInfoBC = get()
        //NOTBUILT )
    //NOTBUILT }

    // Bound to MyFentaViaSource, so callers must request that type; asking for
    // MyFentaViaRepository directly finds no definition.
    //NOTBUILT single<MyFentaViaSource> {
        //NOTBUILT MyFentaViaRepository(
            //NOTBUILT profileMyFentaViaBO = get()
        //NOTBUILT )
    //NOTBUILT }
    single<ResourcesRepository> { ResourcesRepositoryImpl(serviceApi = get()) }
    //NOTBUILT single<CycleActions> {
        //NOTBUILT CycleActionsImpl(
            //NOTBUILT pillBO = get(),
            //NOTBUILT periodBO = get(),
            //NOTBUILT calendarBO = get(),
            //NOTBUILT onboardingBO = get(),
            //NOTBUILT fentaViaBO = get(),
            //NOTBUILT reminderController = get(),
            //NOTBUILT bcBOFactory = get()
        //NOTBUILT )
    //NOTBUILT }

    // RealmKeyProvider reads from the same store singleton that the repositories above receive.
    single<EncryptionKeyProvider> {
        RealmKeyProvider(mPref = get())
    }

    // Realm instances are tied to the thread that opens them, so this single keeps the instance
    // opened on whichever thread first resolves Realm, and it is shared by every later caller.
    single<Realm> { Realm.getDefaultInstance() }

    //NOTBUILT single<SymptomRepository> {
        //NOTBUILT SymptomRepositoryImpl(
            //NOTBUILT dataJson = get(),
            //NOTBUILT symptomDao = get(),
            //NOTBUILT calendarBO = get(),
            //NOTBUILT emojiBO = get(),
            //NOTBUILT serviceApi = get()
        //NOTBUILT )
    //NOTBUILT }
}
