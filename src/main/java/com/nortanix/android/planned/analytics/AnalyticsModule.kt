/*
 * Koin module providing one AmplitudeInitializer built from the Android application.
 */
package com.nortanix.android.planned.analytics

import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val amplitudeAnalyticsModule = module {
    single { AmplitudeInitializer(androidApplication()) }
}
