/*
 * Adds one Koin view model definition for each screen's view model to whatever Module it is
 * invoked with. The object is itself a function of type (Module) -> Unit, so a caller applies
 * every registration at once by invoking it on a module. It keeps no state of its own. Most
 * entries hand Koin a prebuilt Definition or Factory object; the rest build the view model inline
 * and take its constructor arguments from the container with get().
 */
package com.nortanix.android.planned.di

import garvitra.ui.GarviTraViewModel
import app.profile.viewmodel.ProfileTabViewModel
import com.nortanix.android.planned.ui.account.signin.ForgotPasswordViewModel
import com.nortanix.android.planned.ui.account.signin.SignInViewModel
import com.nortanix.android.planned.ui.account.signup.CreateAccountEvents
import com.nortanix.android.planned.ui.account.signup.CreateAccountPresenter
import com.nortanix.android.planned.ui.home.HomeViewModel
import com.nortanix.android.planned.ui.home.calendar.CalendarViewModel
import com.nortanix.android.planned.ui.home.calendar.EditEmojiViewModel
import com.nortanix.android.planned.ui.home.calendar.CalendarTabViewModel
import com.nortanix.android.planned.ui.home.calendar.SymptomCalendarViewModel
import com.nortanix.android.planned.ui.home.checkins.CheckinViewModel
import com.nortanix.android.planned.ui.home.dashboard.HomeDashboardViewModel
import com.nortanix.android.planned.ui.home.home.iud.IudViewModel
import com.nortanix.android.planned.ui.home.resources.ResourceItemViewModel
import com.nortanix.android.planned.ui.home.resources.ResourcesViewModel
import com.nortanix.android.planned.ui.login.EmptyViewModel
import com.nortanix.android.planned.ui.login.LoginViewModel
import com.nortanix.android.planned.ui.onboarding.cycleloading.CycleLoadingViewModel
import com.nortanix.android.planned.ui.onboarding.hello.OnboardingViewModel
import com.nortanix.android.planned.ui.onboarding.implantdate.ImplantDateViewModel
import com.nortanix.android.planned.ui.onboarding.iud.HormonalIudViewModel
import com.nortanix.android.planned.ui.onboarding.iud.IudDateViewModel
import com.nortanix.android.planned.ui.onboarding.iud.IudTypeViewModel
import com.nortanix.android.planned.ui.onboarding.patch.PatchScheduleViewModel
import com.nortanix.android.planned.ui.onboarding.patch.PatchWornViewModel
import com.nortanix.android.planned.ui.onboarding.patch.PeriodBreakViewModel
import com.nortanix.android.planned.ui.onboarding.patch.WearingPatchViewModel
import com.nortanix.android.planned.ui.onboarding.periodlength.LastPeriodViewModel
import com.nortanix.android.planned.ui.onboarding.periodlength.PeriodLengthViewModel
import com.nortanix.android.planned.ui.onboarding.periodlength.PeriodPredictabilityViewModel
import com.nortanix.android.planned.ui.onboarding.periodlength.PeriodRegularityViewModel
import com.nortanix.android.planned.ui.onboarding.pillpack.BreakQuestionViewModel
import com.nortanix.android.planned.ui.onboarding.pillpack.BreakScheduleViewModel
import com.nortanix.android.planned.ui.onboarding.pillpack.BreakWeekViewModel
import com.nortanix.android.planned.ui.onboarding.pillpack.PackSelectionViewModel
import com.nortanix.android.planned.ui.onboarding.pillpack.PillActiveDaysViewModel
import com.nortanix.android.planned.ui.onboarding.pillpack.PillBrandViewModel
import com.nortanix.android.planned.ui.onboarding.pillpack.PillPackDayViewModel
import com.nortanix.android.planned.ui.onboarding.pillpack.PillPackStartViewModel
import com.nortanix.android.planned.ui.onboarding.pillpack.PillPackTypeViewModel
import com.nortanix.android.planned.ui.onboarding.pillpack.PillPlaceboViewModel
import com.nortanix.android.planned.ui.onboarding.pillpack.BreakSometimesViewModel
import com.nortanix.android.planned.ui.onboarding.pillpack.PillCountViewModel
import com.nortanix.android.planned.ui.onboarding.pillpack.PlaceboViewModel
import com.nortanix.android.planned.ui.onboarding.pillpack.PillReminderTimeViewModel
import com.nortanix.android.planned.ui.onboarding.pillpack.PillStartDateViewModel
import com.nortanix.android.planned.ui.onboarding.pillpack.PillTimeViewModel
import com.nortanix.android.planned.ui.onboarding.pillpack.PillWeekDayViewModel
import com.nortanix.android.planned.ui.onboarding.questions.FentaViaInfoViewModel
import com.nortanix.android.planned.ui.onboarding.questions.FentaViaMethodViewModel
import com.nortanix.android.planned.ui.onboarding.questions.PregnancyAdviceViewModel
import com.nortanix.android.planned.ui.onboarding.questions.TrackPeriodViewModel
import com.nortanix.android.planned.ui.onboarding.ring.DayOfMonthViewModel
import com.nortanix.android.planned.ui.onboarding.ring.RingDayViewModel
import com.nortanix.android.planned.ui.onboarding.ring.RingFrequencyViewModel
import com.nortanix.android.planned.ui.onboarding.ring.RingPlacedDateViewModel
import com.nortanix.android.planned.ui.onboarding.ring.RingWearingViewModel
import com.nortanix.android.planned.ui.onboarding.ring.WeekOffViewModel
import com.nortanix.android.planned.ui.onboarding.shotdate.ShotDateViewModel
import com.nortanix.android.planned.ui.profile.birth.FentaViaViewModel
import com.nortanix.android.planned.ui.profile.header.ProfileUserStateViewModel
import com.nortanix.android.planned.ui.profile.myaccount.MyAccountViewModel
import com.nortanix.android.planned.ui.profile.period.PeriodViewModel
import com.nortanix.android.planned.ui.profile.reminders.ProfileRemindersViewModel
import com.nortanix.android.planned.ui.profile.reminders.debug.NotificationsDebugViewModel
import com.nortanix.android.planned.ui.reminder.ReminderViewModel
import com.nortanix.android.planned.ui.welcomeback.WelcomeBackViewModel
import com.nortanix.android.planned.utils.debug.DebugViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/** Registers every view model as a Koin factory definition. */
internal object ViewModelModuleLambda : (Module) -> Unit {
    /**
     * This method only declares definitions: none of the lambdas or Definition objects run here.
     * Koin calls each one later, whenever a view model of that type is requested. So the get()
     * calls inside resolve against whatever the whole container holds at that moment, and the
     * order of the lines below does not decide which dependencies are available.
     */
    override fun invoke(module: Module) {
        // Each view model is built by its Definition or Factory object, or with get() for each
        // constructor argument; viewModelModule builds the others itself.
        // This CalendarViewModel is a different class from the one registered further down by
        // CalendarViewModelFactory. The two keys are distinct types, so the definitions do not clash.
        module.viewModel(definition = CalendarViewModelDefinition)
        // Each of the four positional get() calls takes its type from the matching
        // CalendarTabViewModel constructor parameter. Adding or removing a parameter means adding
        // or removing a get() here. A parameter type with no definition in the container compiles,
        // but fails only when this view model is first requested.
        module.viewModel { CalendarTabViewModel(get(), get(), get(), get()) }
        // The registered key is the view model type that SymptomCalendarViewModelFactory's
        // declared Definition type produces, not the object's own name. The same holds for every
        // definition = line below.
        module.viewModel(definition = SymptomCalendarViewModelFactory)
        module.viewModel(definition = HomeDashboardViewModelFactory)
        // Nothing in this method checks the build type, so the debug view model is registered and
        // resolvable wherever this module is invoked.
        module.viewModel(definition = DebugViewModelFactory)
        module.viewModel(definition = OnboardingViewModelFactory)
        module.viewModel(definition = CycleLoadingViewModelFactory)
        // CalendarViewModel, EditEmojiViewModel and CalendarTabViewModel are separate types, so each
        // gets its own definition. Renaming one of them to match another would turn these into
        // conflicting definitions of the same key.
        module.viewModel(definition = HormonalIudViewModelDefinition)
        module.viewModel(definition = IudTypeViewModelDefinition)
        module.viewModel(definition = IudDateViewModelDefinition)
        module.viewModel(definition = ShotDateViewModelDefinition)
        // Ring frequency, day, day of month, wearing, placed date and week off each get their own
        // definition object. Each screen's view model is therefore keyed by its own type, and
        // changing one ring step's construction leaves the others untouched.
        module.viewModel(definition = RingFrequencyViewModelDefinition)
        module.viewModel(definition = RingDayViewModelDefinition)
        module.viewModel(definition = DayOfMonthViewModelDefinition)
        module.viewModel(definition = RingWearingViewModelDefinition)
        module.viewModel(definition = RingPlacedDateViewModelDefinition)
        module.viewModel(definition = WeekOffViewModelDefinition)
        module.viewModel(definition = PillPackStartViewModelDefinition)
        module.viewModel(definition = PillPackTypeViewModelDefinition)
        module.viewModel(definition = BreakScheduleViewModelDefinition)
        module.viewModel(definition = BreakQuestionViewModelDefinition)
        module.viewModel(definition = BreakWeekViewModelDefinition)
        // Named arguments bind by parameter name, so the order of PillTimeViewModel's constructor
        // parameters can change freely. Renaming onboardingRepository or resourceProvider breaks
        // this line at compile time.
        module.viewModel { PillTimeViewModel(onboardingRepository = get(), resourceProvider = get()) }
        module.viewModel { PillStartDateViewModel(onboardingRepository = get(), resourceProvider = get()) }
        module.viewModel(definition = PillPackDayViewModelDefinition)
        module.viewModel(definition = PillWeekDayViewModelDefinition)
        // Definition and Factory objects are passed through the same definition parameter, so the
        // suffix makes no difference to how Koin registers them.
        module.viewModel(definition = PackSelectionViewModelFactory)
        module.viewModel { PillActiveDaysViewModel(onboardingRepository = get(), resourceProvider = get()) }
        module.viewModel { PillPlaceboViewModel(onboardingRepository = get(), resourceProvider = get()) }
        // These three constructors name their dependencies repository and stringUtils rather than
        // onboardingRepository and resourceProvider. Named arguments must match each class
        // exactly, so copying an inline line from one group into the other does not compile
        // unchanged.
        module.viewModel { BreakSometimesViewModel(repository = get(), stringUtils = get()) }
        module.viewModel { PillCountViewModel(repository = get(), stringUtils = get()) }
        module.viewModel { PlaceboViewModel(repository = get(), stringUtils = get()) }
        module.viewModel { PillReminderTimeViewModel(onboardingRepository = get(), resourceProvider = get()) }
        module.viewModel(definition = PillPackIntroViewModelDefinition)
        // A summary of the pill pack choices is registered separately from the intro on the line
        // above, so the two screens get separate view model types and separate instances.
        module.viewModel(definition = PillPackSummaryViewModelFactory)
        module.viewModel(definition = PillBrandViewModelFactory)
        // The calendar picker's CalendarViewModel (ui.view.calendar), not the home.calendar one.
        module.viewModel(definition = CalendarViewModelFactory)
        // The patch onboarding steps follow: schedule, worn, wearing and period break. Each is a
        // distinct key, so requesting one never yields another.
        module.viewModel(definition = PatchScheduleViewModelFactory)
        module.viewModel(definition = PatchWornViewModelFactory)
        module.viewModel(definition = WearingPatchViewModelFactory)
        module.viewModel(definition = PeriodBreakViewModelFactory)
        module.viewModel(definition = ForgotPasswordViewModelFactory)
        // CreateAccountEvents and CreateAccountPresenter are registered through separate
        // factories. They are therefore two keys: a screen that needs both resolves each one on
        // its own.
        module.viewModel(definition = CreateAccountEventsViewModelFactory)
        module.viewModel(definition = CreateAccountPresenterViewModelFactory)
        module.viewModel(definition = SignInViewModelFactory)
        module.viewModel(definition = GarviTraViewModelFactory)
        module.viewModel(definition = ReminderViewModelFactory)
        module.viewModel(definition = CheckinViewModelFactory)
        // Like the debug entry above, the notifications debug view model is registered
        // unconditionally.
        module.viewModel(definition = NotificationsDebugViewModelFactory)
        module.viewModel(definition = IudViewModelFactory)
        // The welcome back screen's view model is resolved like every other entry: its
        // dependencies are looked up only when it is first requested.
        module.viewModel(definition = WelcomeBackViewModelFactory)
        // This is the last registration. A new view model is added by appending a line in the same
        // form. Leaving one out still compiles, but requesting that view model then fails at
        // runtime because the container has no definition for its type.
        module.viewModel(definition = HomeViewModelFactory)
    }
}
