package com.nortanix.android.planned.di

//NOTBUILT import garvitra.ui.GarviTraViewModel
//NOTBUILT import app.profile.viewmodel.ProfileViewModel2
import com.nortanix.android.planned.ui.account.signin.ForgotPasswordViewModel
import com.nortanix.android.planned.ui.account.signin.SignInViewModel
import com.nortanix.android.planned.ui.account.signup.CreateAccountEvents
import com.nortanix.android.planned.ui.account.signup.CreateAccountPresenter
import com.nortanix.android.planned.ui.home.HomeViewModel
import com.nortanix.android.planned.ui.home.calendar.CalendarViewModel
import com.nortanix.android.planned.ui.home.calendar.CalendarViewModel2
import com.nortanix.android.planned.ui.home.calendar.CalendarViewModel3
import com.nortanix.android.planned.ui.home.calendar.SymptomCalendarViewModel
import com.nortanix.android.planned.ui.home.checkins.CheckinViewModel
import com.nortanix.android.planned.ui.home.dashboard.HomeDashboardViewModel
import com.nortanix.android.planned.ui.home.home.iud.IudViewModel
import com.nortanix.android.planned.ui.home.resources.ResourceItemViewModel
import com.nortanix.android.planned.ui.home.resources.ResourcesViewModel
import com.nortanix.android.planned.ui.login.EmptyViewModel
import com.nortanix.android.planned.ui.login.LoginViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.cycleloading.CycleLoadingViewModel
import com.nortanix.android.planned.ui.onboarding.hello.OnboardingViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.implantdate.ImplantDateViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.iud.HormonalIudViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.iud.IudDateViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.iud.IudTypeViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.patch.PatchScheduleViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.patch.PatchWornViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.patch.PeriodBreakViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.patch.WearingPatchViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.periodlength.LastPeriodViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.periodlength.PeriodLengthViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.periodlength.PeriodPredictabilityViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.periodlength.PeriodRegularityViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.pillpack.BreakQuestionViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.pillpack.BreakScheduleViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.pillpack.BreakWeekViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.pillpack.PackSelectionViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.pillpack.PillActiveDaysViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.pillpack.PillBrandViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.pillpack.PillPackDayViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.pillpack.PillPackStartViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.pillpack.PillPackTypeViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.pillpack.PillPlaceboViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.pillpack.PillReminderTimeViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.pillpack.PillStartDateViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.pillpack.PillTimeViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.pillpack.PillWeekDayViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.questions.FentaViaInfoViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.questions.FentaViaMethodViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.questions.PregnancyAdviceViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.questions.TrackPeriodViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.ring.DayOfMonthViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.ring.RingDayViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.ring.RingFrequencyViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.ring.RingPlacedDateViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.ring.RingWearingViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.ring.WeekOffViewModel
//NOTBUILT import com.nortanix.android.planned.ui.onboarding.shotdate.ShotDateViewModel
import com.nortanix.android.planned.ui.profile.birth.FentaViaViewModel
import com.nortanix.android.planned.ui.profile.header.ProfileUserStateViewModel
import com.nortanix.android.planned.ui.profile.myaccount.MyAccountViewModel
import com.nortanix.android.planned.ui.profile.period.PeriodViewModel
import com.nortanix.android.planned.ui.profile.reminders.ProfileRemindersViewModel
import com.nortanix.android.planned.ui.profile.reminders.debug.NotificationsDebugViewModel
//NOTBUILT import com.nortanix.android.planned.ui.reminder.ReminderViewModel
//NOTBUILT import com.nortanix.android.planned.ui.welcomeback.WelcomeBackViewModel
//NOTBUILT import com.nortanix.android.planned.utils.debug.DebugViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/** Registers every view model as a Koin factory definition. */
internal object ViewModelModuleLambda : (Module) -> Unit {
    /**
     * Implementing (Module) -> Unit lets this object be passed wherever Koin expects a module
     * declaration block. The order of calls is not significant, because Koin builds nothing until
     * a view model is requested. Each definition is keyed by class with no qualifier. Registering
     * the same class a second time would either replace the earlier definition or fail when the
     * module loads, depending on whether overrides are allowed.
     */
    override fun invoke(module: Module) {
        // Each view model is built by its Definition or Factory object, or with get() for each
        // constructor argument; viewModelModule builds the others itself.
        // This CalendarViewModel is a different class from the one registered further down by
        // CalendarViewModelFactory. The two keys are distinct types, so the definitions do not clash.
        module.viewModel(definition = CalendarViewModelDefinition)
        module.viewModel { CalendarViewModel3(get(), get(), get(), get()) }
        module.viewModel(definition = SymptomCalendarViewModelFactory)
        module.viewModel(definition = HomeDashboardViewModelFactory)
        //NOTBUILT module.viewModel(definition = DebugViewModelFactory)
        module.viewModel(definition = OnboardingViewModelFactory)
        //NOTBUILT module.viewModel(definition = CycleLoadingViewModelFactory)
        // CalendarViewModel, CalendarViewModel2 and CalendarViewModel3 are separate types, so each
        // gets its own definition. Renaming one of them to match another would turn these into
        // conflicting definitions of the same key.
        //NOTBUILT module.viewModel(definition = HormonalIudViewModelDefinition)
        //NOTBUILT module.viewModel(definition = IudTypeViewModelDefinition)
        //NOTBUILT module.viewModel(definition = IudDateViewModelDefinition)
        //NOTBUILT module.viewModel(definition = ShotDateViewModelDefinition)
        //NOTBUILT module.viewModel(definition = RingFrequencyViewModelDefinition)
        //NOTBUILT module.viewModel(definition = RingDayViewModelDefinition)
        //NOTBUILT module.viewModel(definition = DayOfMonthViewModelDefinition)
        //NOTBUILT module.viewModel(definition = RingWearingViewModelDefinition)
        //NOTBUILT module.viewModel(definition = RingPlacedDateViewModelDefinition)
        //NOTBUILT module.viewModel(definition = WeekOffViewModelDefinition)
        //NOTBUILT module.viewModel(definition = PillPackStartViewModelDefinition)
        //NOTBUILT module.viewModel(definition = PillPackTypeViewModelDefinition)
        //NOTBUILT module.viewModel(definition = BreakScheduleViewModelDefinition)
        //NOTBUILT module.viewModel(definition = BreakQuestionViewModelDefinition)
        //NOTBUILT module.viewModel(definition = BreakWeekViewModelDefinition)
        //NOTBUILT module.viewModel { PillTimeViewModel() }
        //NOTBUILT module.viewModel { PillStartDateViewModel() }
        //NOTBUILT module.viewModel(definition = PillPackDayViewModelDefinition)
        //NOTBUILT module.viewModel(definition = PillWeekDayViewModelDefinition)
        //NOTBUILT module.viewModel(definition = PackSelectionViewModelFactory)
        //NOTBUILT module.viewModel { PillActiveDaysViewModel() }
        //NOTBUILT module.viewModel { PillPlaceboViewModel() }
        //NOTBUILT module.viewModel { PillReminderTimeViewModel() }
        //NOTBUILT module.viewModel(definition = PillBrandViewModelFactory)
        // The calendar picker's CalendarViewModel (ui.view.calendar), not the home.calendar one.
        module.viewModel(definition = CalendarViewModelFactory)
        //NOTBUILT module.viewModel(definition = PatchScheduleViewModelFactory)
        //NOTBUILT module.viewModel(definition = PatchWornViewModelFactory)
        //NOTBUILT module.viewModel(definition = WearingPatchViewModelFactory)
        //NOTBUILT module.viewModel(definition = PeriodBreakViewModelFactory)
        module.viewModel(definition = ForgotPasswordViewModelFactory)
        // viewModel only accepts types that extend ViewModel. Registering these two here therefore
        // requires both to remain ViewModel subclasses, whatever their names suggest.
        module.viewModel(definition = CreateAccountEventsViewModelFactory)
        module.viewModel(definition = CreateAccountPresenterViewModelFactory)
        module.viewModel(definition = SignInViewModelFactory)
        //NOTBUILT module.viewModel(definition = GarviTraViewModelFactory)
        //NOTBUILT module.viewModel(definition = ReminderViewModelFactory)
        module.viewModel(definition = CheckinViewModelFactory)
        module.viewModel(definition = NotificationsDebugViewModelFactory)
        module.viewModel(definition = IudViewModelFactory)
        //NOTBUILT module.viewModel(definition = WelcomeBackViewModelFactory)
        module.viewModel(definition = HomeViewModelFactory)
    }
}
