/*
 * Registers utility dependencies with Koin; one WorkManager instance is shared by both schedulers,
 * and the picker builder is created fresh for each request.
 */
package com.nortanix.android.planned.di

import androidx.work.WorkManager
import com.nortanix.android.planned.model.dao.ReminderDao
import com.nortanix.android.planned.ui.view.calendar.CalendarMonthList
import com.nortanix.android.planned.ui.view.picker.PickerDialogBuilder
import com.nortanix.android.planned.utils.alarm.AlarmNotifier
import com.nortanix.android.planned.utils.alarm.ReminderScheduler
import com.nortanix.android.planned.utils.alarm.ReminderSchedulerImpl
import app.spot.ResourceProvider
import app.core.client.ApiClientProvider
import app.core.client.NoOpClientProvider
import app.queue.RequestScheduler
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val utilsModule = module {

    // factory builds a new instance on every injection, unlike the single entries below.
    factory { PickerDialogBuilder() }

    single { WorkManager.getInstance(androidContext()) }

    single { CalendarMonthList() }

    single { ResourceProvider(androidContext()) }

    // Bound to the interface type, so consumers must request ReminderScheduler, and a ReminderDao
    // must be resolvable when this is first created.
    single<ReminderScheduler> { ReminderSchedulerImpl(get<ReminderDao>(), get<WorkManager>()) }

    // The untyped get() is resolved from the type of AlarmNotifier's second constructor parameter.
    single { AlarmNotifier(androidContext(), get()) }

    single { RequestScheduler(get<WorkManager>()) }

    single<ApiClientProvider> { NoOpClientProvider }
}
