package com.nortanix.android.planned.di

import app.data.parse.ApiClient
import app.data.parse.AuthPrefs
import app.data.parse.BaseApiService
import app.storage.OnboardingRepository
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val serviceModule = module {
    // API Client registered as the Base API Service
    single<BaseApiService> {
        // This and the next definition each build their own ApiClient, so BaseApiService and
        // ApiClient lookups return two distinct instances.
        ApiClient(get(), androidContext(), get())
    }

    // API Client registered as its own type
    single {
        ApiClient(get(), androidContext(), get())
    }

  // Auth preferences wrapper
  single {
    AuthPrefs(get())
  }

  // Onboarding repository (depends on OnboardingDao and SharedPrefsStore)
  single {
    // Koin resolves onboardingDao and store by type, so both must be registered in some loaded
    // module.
    OnboardingRepository(
      onboardingDao = get(),
      mPref = get()
    )
  }
  
}
