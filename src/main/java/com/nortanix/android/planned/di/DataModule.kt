package com.nortanix.android.planned.di

import app.assets.AssetLoader
import app.assets.ReminderItemBuilder
import app.inappupdate.InAppUpdateRepository
import app.inappupdate.InAppUpdateRepositoryImpl
//NOTBUILT import app.navigation.AppNavigator
import app.navigation.Navigator
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.nortanix.android.planned.model.bo.BcBOFactory
import com.nortanix.android.planned.model.bo.BcBOFactoryImpl
import com.nortanix.android.planned.model.dao.AuthDao
import com.nortanix.android.planned.model.dao.AuthDaoImpl
import com.nortanix.android.planned.model.dao.CalendarDao
import com.nortanix.android.planned.model.dao.CalendarDaoImpl
import com.nortanix.android.planned.model.dao.CalendarDaoPastBc
import com.nortanix.android.planned.model.dao.CalendarDaoPastBcImpl
import com.nortanix.android.planned.model.dao.DaoQueries
import com.nortanix.android.planned.model.dao.DaoQueriesImpl
import com.nortanix.android.planned.model.dao.OnboardingDao
import com.nortanix.android.planned.model.dao.OnboardingDaoImpl
import com.nortanix.android.planned.model.dao.PeriodDao
import com.nortanix.android.planned.model.dao.PeriodDaoImpl
import com.nortanix.android.planned.model.dao.PillDao
import com.nortanix.android.planned.model.dao.PillDaoImpl
import com.nortanix.android.planned.model.dao.ReminderDao
import com.nortanix.android.planned.model.dao.ReminderDaoImpl
import com.nortanix.android.planned.model.dao.RequestObjectDao
import com.nortanix.android.planned.model.dao.RequestObjectDaoImpl
import com.nortanix.android.planned.model.dao.ResponseObjectDao
import com.nortanix.android.planned.model.dao.ResponseObjectDaoImpl
import com.nortanix.android.planned.model.dao.SymptomDao
import com.nortanix.android.planned.model.dao.SymptomDaoImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions are resolved lazily, so their order here does not matter; a missing binding fails
 * only when it is first requested. With override = false, a second definition of the same type
 * across loaded modules is rejected.
 */
val dataModule: Module = module(createdAtStart = false, override = false) {
    // The cast makes the definition register under BcBOFactory, so callers must ask for the
    // interface, not BcBOFactoryImpl.
    single {
        BcBOFactoryImpl(
            calendarBO = get(),
            storageInfoBC = get(),
            periodBO = get(),
            pillDao = get(),
            garviTraBO = get()
        ) as BcBOFactory
    }
    // The first argument is resolved by type and the second by name; both must have a binding
    // somewhere in the loaded modules.
    single { ReminderItemBuilder(get(), stringUtils = get()) }
    single {
        PillDaoImpl(
            daoQueries = get()
        ) as PillDao
    }
    single {
        AuthDaoImpl() as AuthDao
    }
    // androidContext() throws unless the Koin start-up supplied an Android context.
    single { AssetLoader(androidContext().assets) }
    single { CalendarDaoImpl(dao = get()) as CalendarDao }
    // The explicit type parameter gives the same interface-only registration as the casts
    // elsewhere.
    single<InAppUpdateRepository> {
        InAppUpdateRepositoryImpl(
            remoteConfig = get(),
            appUpdateManager = get(),
        )
    }
    // Provides the AppUpdateManager that InAppUpdateRepositoryImpl takes above.
    single { AppUpdateManagerFactory.create(androidContext()) }
    single { RequestObjectDaoImpl() as RequestObjectDao }
    // PeriodDaoImpl depends on the CalendarDao binding from this module, so both stay singletons
    // sharing one DaoQueries.
    single { PeriodDaoImpl(requestManager = get(), calendarDao = get(), calendarBO = get()) as PeriodDao }
    single { OnboardingDaoImpl(requestManager = get(), reminderController = get()) as OnboardingDao }
    single { CalendarDaoPastBcImpl(dao = get()) as CalendarDaoPastBc }
    single { ResponseObjectDaoImpl() as ResponseObjectDao }
    single { SymptomDaoImpl() as SymptomDao }
    //NOTBUILT single { AppNavigator() as Navigator }
    // DaoQueries is shared by the pill, calendar and past calendar DAOs above.
    single { DaoQueriesImpl(storageInfoBC = get(), requestManager = get()) as DaoQueries }
    single { ReminderDaoImpl() as ReminderDao }
}
