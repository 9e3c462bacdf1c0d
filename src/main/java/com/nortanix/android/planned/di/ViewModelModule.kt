/*
 * Registers the app's Android view models with Koin so screens can obtain them through the
 * viewModel DSL instead of constructing them. Each definition is a lambda that runs when a view
 * model is first requested for its owner, and the instance is then kept for that owner's lifetime.
 * Inside each lambda, get<T>() resolves a constructor dependency from the loaded Koin graph and
 * throws at request time if no loaded module defines T. Many of the view models draw on the same
 * few types: ProfileRepository, two distinct OnboardingRepository types, ResourceProvider and
 * AuthPrefs. The last call passes this module's scope on so that more definitions can be added to
 * it.
 */
package com.nortanix.android.planned.di

import app.data.parse.AuthPrefs
import app.fentavia.FutureEventsRefresher
import app.dashboard.resources.ResourcesRepository
import app.data.onboarding.OnboardingRepository
import app.data.profile.ProfileRepository
import app.fentavia.list.MyFentaViaSource
import app.symptoms.data.SymptomRepository
import app.profile.viewmodel.ProfileTabViewModel
import app.spot.ResourceProvider
import com.nortanix.android.planned.ui.home.calendar.EditEmojiViewModel
import com.nortanix.android.planned.ui.home.resources.ResourceItemViewModel
import com.nortanix.android.planned.ui.home.resources.ResourcesViewModel
import com.nortanix.android.planned.ui.login.EmptyViewModel
import com.nortanix.android.planned.ui.login.LoginViewModel
import com.nortanix.android.planned.ui.onboarding.implantdate.ImplantDateViewModel
import com.nortanix.android.planned.ui.onboarding.periodlength.LastPeriodViewModel
import com.nortanix.android.planned.ui.onboarding.periodlength.PeriodLengthViewModel
import com.nortanix.android.planned.ui.onboarding.periodlength.PeriodPredictabilityViewModel
import com.nortanix.android.planned.ui.onboarding.periodlength.PeriodRegularityViewModel
import com.nortanix.android.planned.ui.onboarding.questions.FentaViaInfoViewModel
import com.nortanix.android.planned.ui.onboarding.questions.FentaViaMethodViewModel
import com.nortanix.android.planned.ui.onboarding.questions.PregnancyAdviceViewModel
import com.nortanix.android.planned.ui.onboarding.questions.TrackPeriodViewModel
import com.nortanix.android.planned.ui.profile.birth.FentaViaViewModel
import com.nortanix.android.planned.ui.profile.header.ProfileUserStateViewModel
import com.nortanix.android.planned.ui.profile.myaccount.MyAccountViewModel
import com.nortanix.android.planned.ui.profile.period.PeriodViewModel
import com.nortanix.android.planned.ui.profile.reminders.ProfileRemindersViewModel
import com.nortanix.android.planned.user.SendAccountTypeToAnalytics
import com.nortanix.android.planned.user.SendFentaViaMethodToAnalytics
import com.nortanix.android.planned.utils.alarm.ReminderScheduler
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Top-level val, so the module is built on first access. Its definitions stay unused lambdas until
 * the module is passed to startKoin or loadKoinModules.
 */
val viewModelModule = module {

    // Resolves nothing from the graph, so this definition has no dependency that can be missing.
    viewModel<EmptyViewModel> (definition = { EmptyViewModel() } )

    // Named arguments tie each get<T>() to its parameter, so a reordered constructor still
    // receives the right values, and a renamed parameter fails the build rather than the app.
    viewModel<LoginViewModel> ( definition = { LoginViewModel(
        onBoardingRepository = get<OnboardingRepository>(),
        sendFentaViaMethodToAnalytics = get<SendFentaViaMethodToAnalytics>(),
        fentaViaFutureEventsRefresher = get<FutureEventsRefresher>()
    ) })

    // The fully qualified app.storage.OnboardingRepository is a different type from the imported
    // one, so Koin looks up a separate definition for each.
    viewModel<ProfileRemindersViewModel>(definition = { ProfileRemindersViewModel(
        storageInfoBC = get<app.storage.OnboardingRepository>(),
        reminderController = get<ReminderScheduler>(),
        profRepository = get<ProfileRepository>()
    ) })
    // Needs only ProfileRepository, so this view model can be created before any onboarding data
    // exists, provided the repository itself is defined.
    viewModel<PeriodViewModel> ( definition = { PeriodViewModel(
        profileRepository = get<ProfileRepository>()
    ) })

    // Takes both OnboardingRepository types, under the parameter names storageInfoBC and
    // onBoardingRepository; keep each name paired with its own package when editing.
    viewModel<ProfileTabViewModel> (definition = { ProfileTabViewModel(
        profileRepository = get<ProfileRepository>(),
        storageInfoBC = get<app.storage.OnboardingRepository>(),
        stringUtils = get<ResourceProvider>(),
        onBoardingRepository = get<OnboardingRepository>(),
        storageSession = get<AuthPrefs>(),
        sendAccountTypeToAnalytics = get<SendAccountTypeToAnalytics>()
    ) })
    // The lowercase-c storageInfoBc is this constructor's own parameter name; a named argument
    // must match its casing exactly.
    viewModel<ProfileUserStateViewModel> ( definition = { ProfileUserStateViewModel(
        profileRepository = get<ProfileRepository>(),
        storageInfoBc = get<app.storage.OnboardingRepository>()
    ) })

    // Same dual-repository pairing as above: onboardingRepository is the imported type,
    // storageInfoBc the core.data one.
    viewModel<FentaViaViewModel> (definition = { FentaViaViewModel(
        profileRepository = get<ProfileRepository>(),
        onboardingRepository = get<OnboardingRepository>(),
        fentaViaRepository = get<MyFentaViaSource>(),
        storageInfoBc = get<app.storage.OnboardingRepository>()
    ) } )

    viewModel<EditEmojiViewModel> ( definition = { EditEmojiViewModel(
        symptomRepository = get<SymptomRepository>()
    ) })
    // ResourceProvider here is the same type that ProfileTabViewModel receives as stringUtils;
    // only the parameter name differs.
    viewModel<ResourcesViewModel> ( definition = { ResourcesViewModel(
        resourcesRepository = get<ResourcesRepository>(),
        resourceProvider = get<ResourceProvider>(),
        authPrefs = get<AuthPrefs>()
    ) })
    // Takes AuthPrefs alone and, unlike ResourcesViewModel, no repository.
    viewModel<ResourceItemViewModel> (definition = { ResourceItemViewModel(
        authPrefs = get<AuthPrefs>()
    ) })
    viewModel<MyAccountViewModel> ( definition = { MyAccountViewModel(
        profileRepository = get<ProfileRepository>()
    ) })

    // These nine onboarding screens pass positional arguments, so the order of the get calls must
    // follow each constructor's parameters: the imported OnboardingRepository first, then
    // ResourceProvider. If a constructor reorders them, the call here must be reordered to match.
    viewModel<FentaViaMethodViewModel> (definition = { FentaViaMethodViewModel(get<OnboardingRepository>(), get<ResourceProvider>()) } )
    viewModel<FentaViaInfoViewModel>(definition = { FentaViaInfoViewModel(get<OnboardingRepository>(), get<ResourceProvider>()) })
    viewModel<PregnancyAdviceViewModel>(definition = { PregnancyAdviceViewModel(get<OnboardingRepository>(), get<ResourceProvider>()) } )
    viewModel<TrackPeriodViewModel> (definition = { TrackPeriodViewModel(get<OnboardingRepository>(), get<ResourceProvider>()) })
    viewModel<ImplantDateViewModel>(definition = { ImplantDateViewModel(get<OnboardingRepository>(), get<ResourceProvider>()) } )
    viewModel<PeriodLengthViewModel> (definition = { PeriodLengthViewModel(get<OnboardingRepository>(), get<ResourceProvider>()) })
    viewModel<PeriodPredictabilityViewModel> (definition = { PeriodPredictabilityViewModel(get<OnboardingRepository>(), get<ResourceProvider>()) })
    viewModel<PeriodRegularityViewModel> (definition = { PeriodRegularityViewModel(get<OnboardingRepository>(), get<ResourceProvider>()) })
    viewModel<LastPeriodViewModel> (definition = { LastPeriodViewModel(get<OnboardingRepository>(), get<ResourceProvider>()) })

    // Every other view model, from its Definition or Factory object.
    ViewModelModuleLambda(this)

}
