/*
 * Koin singletons for the Realm open helper and its migration, each built on first request.
 */
package com.nortanix.android.planned.realm

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val realmModule = module(override = false, createdAtStart = false) {
    single { RealmOpenHelper(androidContext(), get(), get(), get()) }
    single { SpotOnRealmMigration(get(), get()) }
}
