/*
 * Declares a Koin module that registers each logic class below as an app-wide singleton, built on
 * its first request and then reused. Every constructor argument comes from get(), which looks up a
 * definition by the parameter's type when the instance is created. So the order of declarations
 * here does not matter, but every requested type must be registered in some module Koin has
 * loaded. Three entries are bound to an interface type rather than to their concrete class.
 */
package com.nortanix.android.planned.di

import com.nortanix.android.planned.model.bo.FentaViaBO
import com.nortanix.android.planned.model.bo.CalendarBO
import com.nortanix.android.planned.model.bo.DrawerBO
import com.nortanix.android.planned.model.bo.EmojiBO
import com.nortanix.android.planned.model.bo.IUDBO
import com.nortanix.android.planned.model.bo.ImplantBO
import com.nortanix.android.planned.model.bo.GarviTraBO
import com.nortanix.android.planned.model.bo.OnboardingBO
import com.nortanix.android.planned.model.bo.PastBcBO
import com.nortanix.android.planned.model.bo.PatchBO
import com.nortanix.android.planned.model.bo.PeriodAndFertileWindowBO
import com.nortanix.android.planned.model.bo.PillBO
import com.nortanix.android.planned.model.bo.RingBO
import com.nortanix.android.planned.model.bo.ShotBO
import com.nortanix.android.planned.model.bo.dashboard.DashboardBOFactory
import com.nortanix.android.planned.model.bo.missed.PatchGarviTraBO
import com.nortanix.android.planned.model.bo.missed.PillGarviTraBO
import com.nortanix.android.planned.model.bo.missed.RingGarviTraBO
import com.nortanix.android.planned.model.bo.profile.ProfileModuleBO
import com.nortanix.android.planned.model.bo.profile.period.ProfilePeriodBO
import com.nortanix.android.planned.model.bo.reminder.ReminderDailyBO
import com.nortanix.android.planned.model.bo.reminder.ReminderDailyBOImpl
import com.nortanix.android.planned.ui.profile.birth.FentaViaDisplayFormatter
import app.queue.RequestQueue
import app.queue.RoomRequestQueue
import e.e.a.a.p.usersync.UserDataCallback
import e.e.a.a.p.usersync.UserDataSyncer
import org.koin.dsl.module

/**
 * None of these types can be injected until this module has been loaded into Koin at startup.
 */
val logicModule = module {

    // Each get() takes its type from the matching constructor parameter, and a failed lookup
    // throws when the instance is first created.
    single { CalendarBO(get()) }

    single { FentaViaBO(get()) }

    single {
        PeriodAndFertileWindowBO(
            get(), get(), get()
        )
    }

    single { DashboardBOFactory(get(), get(), get(), get()) }

    single { ShotBO(get(), get(), get(), get()) }

    single { PatchBO(get(), get(), get(), get()) }

    single { ImplantBO(get(), get(), get(), get()) }

    single { RingBO(get(), get(), get(), get()) }

    single {
        IUDBO(
            get(), get(), get(), get()
        )
    }

    single { PillBO(get(), get(), get(), get(), get()) }

    single { GarviTraBO(get(), get(), get(), get(), get()) }

    single { PillGarviTraBO(get(), get(), get()) }

    single { RingGarviTraBO(get(), get()) }

    single { ProfilePeriodBO(get(), get(), get(), get(), get()) }

    single { FentaViaDisplayFormatter(get(), get(), get()) }

    single { PatchGarviTraBO(get(), get(), get()) }

    // This is registered only under ReminderDailyBO, so a request for ReminderDailyBOImpl will not
    // resolve.
    single<ReminderDailyBO> { ReminderDailyBOImpl(get(), get(), get(), get(), get()) }

    single { ProfileModuleBO(get(), get()) }

    single { OnboardingBO(get(), get(), get(), get(), get(), get()) }

    single { PastBcBO(get()) }

    single { EmojiBO(get(), get()) }

    // If two of these seven parameters share a type, both get() calls return the same registered
    // instance.
    single { DrawerBO(get(), get(), get(), get(), get(), get(), get()) }

    // Consumers must ask for RequestQueue, not RoomRequestQueue.
    single<RequestQueue> { RoomRequestQueue(get(), get()) }

    // This is resolvable only as UserDataCallback, which hides the UserDataSyncer type.
    single<UserDataCallback> { UserDataSyncer(get(), get(), get(), get()) }

}
