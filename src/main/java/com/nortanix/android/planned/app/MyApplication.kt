/*
 * Application entry point that starts Koin with every listed module and then runs startup in a
 * fixed order. Koin has to start first in onCreate, because every lazy field and startUp pull
 * their objects from Koin's default scope. After the registry's initializers are handed to
 * InitializerRegistry, startUp initializes the API client, emoji support, AppsFlyer, Apptentive
 * with its rating provider and Realm, and then engages a launch event. The class also supplies
 * WorkManager's configuration.
 */
package com.nortanix.android.planned.app

import android.app.Application
import androidx.work.Configuration
import com.appsflyer.AppsFlyerLib
import com.apptentive.android.sdk.Apptentive
import com.apptentive.android.sdk.ApptentiveConfiguration
import com.apptentive.android.sdk.module.rating.impl.GooglePlayRatingProvider
import app.analytics.AnalyticsEvent
import app.analytics.ApptentiveDeviceData
import app.analytics.ApptentiveEngager
import app.analytics.getAnalyticsModule
import app.fentavia.fentaViaModule
import app.di.appModule as spotAppModule
import app.remoteconfig.remoteConfigModule
import app.spot.AppsFlyerListener
import app.core.client.ApiClientProvider
import app.util.async.invokeResult
import com.nortanix.android.planned.analytics.amplitudeAnalyticsModule
import com.nortanix.android.planned.di.dataModule
import com.nortanix.android.planned.di.logicModule
import com.nortanix.android.planned.di.networkModule
import com.nortanix.android.planned.di.repositoryModule
import com.nortanix.android.planned.di.serviceModule
import com.nortanix.android.planned.di.sharedPreferencesModule
import com.nortanix.android.planned.di.utilsModule
import com.nortanix.android.planned.di.viewModelModule
import com.nortanix.android.planned.language.languageModule
import com.nortanix.android.planned.realm.RealmOpenHelper
import com.nortanix.android.planned.realm.realmModule
import com.nortanix.android.planned.user.userModule
import com.spotontracker.R
import startup.core.Initializer
import startup.core.InitializerRegistry
import startup.di.startupModule
import org.koin.android.ext.android.getDefaultScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class MyApplication : Application(), Configuration.Provider {

    /**
     * Resolved from Koin's default scope on first access and synchronized, so concurrent first
     * reads share one instance; none of these lazies may be read before startKoin.
     */
    private val coreServiceLazy: Lazy<ApptentiveDeviceData> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getDefaultScope().get() }

    private val eventServiceLazy: Lazy<ApptentiveEngager> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getDefaultScope().get() }

    private val realmHelperLazy: Lazy<RealmOpenHelper> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getDefaultScope().get() }

    private val initializerLazy: Lazy<InitializerRegistry> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getDefaultScope().get() }

    /**
     * Read from string resources on every access, not cached.
     */
    private val apptentiveKey: String
        get() = getString(R.string.apptentive_key)

    private val apptentiveKeySignature: String
        get() = getString(R.string.apptentive_key_signature)

    private val eventService: ApptentiveEngager by eventServiceLazy

    /**
     * Each access reads the list from the registry, and the first access resolves that registry
     * from Koin.
     */
    private val initializers: List<Initializer>
        get() = initializerLazy.value.initializers

    private val realmHelper: RealmOpenHelper by realmHelperLazy

    private val coreService: ApptentiveDeviceData by coreServiceLazy

    /**
     * Runs once from onCreate after Koin is up; the launch event is engaged last, after Apptentive
     * is registered and Realm is initialized.
     */
    private fun startUp() {
        prepareStartUp()
        // Initialized before emoji support and the SDKs, with this Application as the context.
        getDefaultScope().get<ApiClientProvider>().initialize(this)
        initMonitoring()
        initAppsFlyer()
        initApptentiveAndRating()
        realmHelper.initRealm()
        eventService.engage(AnalyticsEvent.PeriodEvent.LaunchAppEvent)
    }

    private fun initAppsFlyer() {
        // The AppsFlyerListener is passed as the conversion listener, and init runs on the
        // singleton before startTracking.
        AppsFlyerLib.getInstance().init(getString(R.string.apps_flyer_app_id), AppsFlyerListener(), this)
        AppsFlyerLib.getInstance().startTracking(this)
    }

    private fun initMonitoring() {
        // Uses the emoji font bundled in the app, so EmojiCompat does not need to fetch one.
        androidx.emoji.text.EmojiCompat.init(androidx.emoji.bundled.BundledEmojiCompatConfig(this))
    }

    private fun initApptentiveAndRating() {
        // The rating provider is set after registration, and then the first use of coreService
        // resolves it from Koin.
        Apptentive.register(this, ApptentiveConfiguration(apptentiveKey, apptentiveKeySignature))
        Apptentive.setRatingProvider(GooglePlayRatingProvider())
        coreService.invokeResult()
    }

    /**
     * WorkManager asks the Application for this configuration; only error level logs are shown.
     * WorkManager runs work only in its default process: that is the app's one process, named after
     * the package, named here since Robolectric leaves the application info without a process name
     * once the manifest's application has meta-data.
     */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder()
        .setMinimumLoggingLevel(android.util.Log.ERROR)
        .setDefaultProcessName(packageName)
        .build()

    override fun onCreate() {
        super.onCreate()

        startKoin {
            androidContext(this@MyApplication)
            modules(
                appModule,
                viewModelModule,
                networkModule,
                serviceModule,
                sharedPreferencesModule,
                utilsModule,
                repositoryModule,
                dataModule,
                logicModule,
                languageModule,
                getAnalyticsModule(),
                realmModule,
                spotAppModule,
                startupModule,
                userModule,
                amplitudeAnalyticsModule,
                remoteConfigModule,
                fentaViaModule
            )
        }
        // This is the first read of the registry lazy, so it relies on startKoin having just run.
        InitializerRegistry.initialize(initializers)
        startUp()
    }

    // Currently does nothing.
    private fun prepareStartUp() {}
}
