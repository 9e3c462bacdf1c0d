/*
 * Builds the Koin module for analytics. It registers singletons for ApptentiveEngager, built from
 * Koin's Android context, for SymptomEngagementTracker, whose one argument Koin resolves by type,
 * and for ApptentiveDeviceData. The module is created once when the file loads, and
 * getAnalyticsModule returns that same instance each time.
 */
package app.analytics

import com.nortanix.android.planned.ui.home.calendar.SymptomEngagementTracker
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

private object ApptentiveFactory: (Scope, ParametersHolder) -> ApptentiveEngager {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ApptentiveEngager {
        return ApptentiveEngager(
            context = scope.androidContext()
        )
    }
}

private object SymptomEngagementTrackerFactory: (Scope, ParametersHolder) -> SymptomEngagementTracker {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SymptomEngagementTracker {
        return SymptomEngagementTracker(
            scope.get()
        )
    }
}

private object AnalyticsDeclaration: (Module) -> Unit {
    override fun invoke(module: Module) {
        module.single(definition = ApptentiveFactory)
        module.single(definition = SymptomEngagementTrackerFactory)

        module.single {
            ApptentiveDeviceData()
        }
    }
}

private val module = module(moduleDeclaration = AnalyticsDeclaration)

fun getAnalyticsModule(): Module = module
