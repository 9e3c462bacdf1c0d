/*
 * Binds the Retrofit instance exposed by the ApiClient singleton.
 */
package com.nortanix.android.planned.di

import app.data.parse.ApiClient
import org.koin.dsl.module

val networkModule = module {
    single { get<ApiClient>().getRetrofit() }
}
