/*
 * One startup step, invoked as a function with no arguments or result.
 */
package startup.core

/**
 * One piece of work the app runs once at start, after Koin is up (app.di.appModule lists them).
 */
interface Initializer {
    operator fun invoke()
}
