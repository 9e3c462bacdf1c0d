/*
 * Sends the device language to the server on each resume and on each system locale-change
 * broadcast received between start and stop. Every request is kept in one CompositeDisposable, so
 * a stop cancels any that are still running. The receiver's registration on start and
 * unregistration on stop must stay paired.
 */
package com.nortanix.android.planned.language

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.util.async.invokeCompletable
import app.ui.extensions.applyCompletableSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

/**
 * Every so often, this should send the OS language to the API.
 */
data class OSLanguageLifecycleObserver(
        private val context: Context,
        private val sendOsLanguage: SendOSLanguage
) : LifecycleObserver {

    private val disposables = CompositeDisposable()

    private inner class LocaleChangedReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            reportOsLanguage()
        }
    }

    private val localeChangedReceiver = LocaleChangedReceiver()

    private val localeChangedFilter = IntentFilter(Intent.ACTION_LOCALE_CHANGED)

    private fun reportOsLanguage() {
        // Errors are only printed, so a failed report is not retried until the next resume or
        // locale change.
        disposables += sendOsLanguage.invokeCompletable()
                .applyCompletableSchedulers()
                .subscribe(
                        {},
                        { error -> error.printStackTrace() }
                )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        context.unregisterReceiver(localeChangedReceiver)
        // Using clear() rather than dispose() keeps the same container usable for reports after
        // the next start.
        disposables.clear()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        context.registerReceiver(localeChangedReceiver, localeChangedFilter)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        reportOsLanguage()
    }
}
