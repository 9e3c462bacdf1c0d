/*
 * Maps an onboarding screen's Class object to a newly built fragment of exactly that class, so
 * code that holds only a class reference can get a screen to show. Class references like the ones
 * the onboarding view models publish, such as PeriodPredictabilityFragment::class.java, are the
 * keys. The whole lookup is one stateless when over Class equality, and each call builds a new
 * instance with the no-argument constructor, with nothing cached. A class with no branch yields
 * null, so every screen that can be reached by class must be listed here.
 */
package com.nortanix.android.planned.ui.onboarding

import app.base.BaseFragment
import com.nortanix.android.planned.ui.onboarding.questions.FentaViaInfoFragment
import com.nortanix.android.planned.ui.onboarding.questions.FentaViaMethodFragment
import com.nortanix.android.planned.ui.onboarding.questions.HowToUseAppFragment
import com.nortanix.android.planned.ui.onboarding.questions.PregnancyAdviceFragment
import com.nortanix.android.planned.ui.onboarding.periodlength.PeriodDurationFragment
import com.nortanix.android.planned.ui.onboarding.periodlength.PeriodPredictabilityFragment
import com.nortanix.android.planned.ui.onboarding.periodlength.PeriodRegularityFragment
import com.nortanix.android.planned.ui.onboarding.periodlength.LastPeriodFragment
import com.nortanix.android.planned.ui.onboarding.periodlength.UnknownPeriodFragment
import com.nortanix.android.planned.ui.onboarding.pillpack.PillTypeFragment
import com.nortanix.android.planned.ui.onboarding.pillpack.PillStartDateFragment
import com.nortanix.android.planned.ui.onboarding.pillpack.PillReminderTimeFragment
import com.nortanix.android.planned.ui.onboarding.pillpack.PillBrandFragment
import com.nortanix.android.planned.ui.onboarding.pillpack.ActivePillsFragment
import com.nortanix.android.planned.ui.onboarding.pillpack.InactivePillsFragment
import com.nortanix.android.planned.ui.onboarding.pillpack.BreakPeriodFragment
import com.nortanix.android.planned.ui.onboarding.pillpack.BreakSometimesScreen
import com.nortanix.android.planned.ui.onboarding.pillpack.PillSummaryScreen
import com.nortanix.android.planned.ui.onboarding.pillpack.PackSelectionFragment
import com.nortanix.android.planned.ui.onboarding.pillpack.PillPackFragment
import com.nortanix.android.planned.ui.onboarding.pillpack.PackStartDayFragment
import com.nortanix.android.planned.ui.onboarding.pillpack.PillScheduleFragment
import com.nortanix.android.planned.ui.onboarding.pillpack.BreakWeekFragment
import com.nortanix.android.planned.ui.onboarding.pillpack.BreakWeekDayFragment
import com.nortanix.android.planned.ui.onboarding.pillpack.SelectedPillFragment
import com.nortanix.android.planned.ui.onboarding.pillpack.CustomPillFragment
import com.nortanix.android.planned.ui.onboarding.pillpack.NoPlaceboScreen
import com.nortanix.android.planned.ui.onboarding.pillpack.PlaceboScreen
import com.nortanix.android.planned.ui.onboarding.pillpack.PlaceboSometimesScreen
import com.nortanix.android.planned.ui.onboarding.ring.RingFrequencyFragment
import com.nortanix.android.planned.ui.onboarding.ring.RingWeekdayFragment
import com.nortanix.android.planned.ui.onboarding.ring.RingWearingFragment
import com.nortanix.android.planned.ui.onboarding.ring.RingDayOfMonthFragment
import com.nortanix.android.planned.ui.onboarding.ring.RingPlacedDateFragment
import com.nortanix.android.planned.ui.onboarding.ring.WeekOffFragment
import com.nortanix.android.planned.ui.onboarding.patch.PatchDayFragment
import com.nortanix.android.planned.ui.onboarding.patch.PatchWornFragment
import com.nortanix.android.planned.ui.onboarding.patch.WearingPatchFragment
import com.nortanix.android.planned.ui.onboarding.patch.PeriodBreakFragment
import com.nortanix.android.planned.ui.onboarding.iud.IudTypeFragment
import com.nortanix.android.planned.ui.onboarding.iud.HormonalIudFragment
import com.nortanix.android.planned.ui.onboarding.iud.IudFragment
import com.nortanix.android.planned.ui.onboarding.shotdate.ShotDateFragment
import com.nortanix.android.planned.ui.onboarding.implantdate.ImplantDateFragment

/**
 * Has no fields or instance members; the class serves only as the holder of the companion
 * function.
 */
class OnboardingScreenFactory {
    /**
     * Companion member, so callers write OnboardingScreenFactory.createFor(...) without creating a
     * factory object.
     */
    companion object {
        // Creates a new instance of the given onboarding screen class; null for any other class
        fun createFor(fra: Class<*>): BaseFragment? {
            // The when compares fra with each Class by equality, which for Class objects means the
            // very same class. Passing a subclass, a superclass or BaseFragment::class.java itself
            // therefore falls through to null. Every key is a different class, so branch order
            // does not change the result. Adding a screen needs both an import and a branch here.
            return when (fra) {
                // Screens from the questions package. For example, when PregnancyAdviceViewModel
                // publishes FentaViaInfoFragment::class.java for a "track_period" method, a lookup
                // with that class hits the FentaViaInfoFragment branch below and returns a new
                // FentaViaInfoFragment.
                HowToUseAppFragment::class.java -> HowToUseAppFragment()
                PregnancyAdviceFragment::class.java -> PregnancyAdviceFragment()
                FentaViaMethodFragment::class.java -> FentaViaMethodFragment()
                FentaViaInfoFragment::class.java -> FentaViaInfoFragment()
                // Screens from the pillpack package, the largest group here. Like every branch,
                // they are built with no arguments, so this factory passes them no state.
                PillTypeFragment::class.java -> PillTypeFragment()
                PillStartDateFragment::class.java -> PillStartDateFragment()
                PillReminderTimeFragment::class.java -> PillReminderTimeFragment()
                PillBrandFragment::class.java -> PillBrandFragment()
                ActivePillsFragment::class.java -> ActivePillsFragment()
                InactivePillsFragment::class.java -> InactivePillsFragment()
                BreakPeriodFragment::class.java -> BreakPeriodFragment()
                BreakSometimesScreen::class.java -> BreakSometimesScreen()
                PillSummaryScreen::class.java -> PillSummaryScreen()
                PackSelectionFragment::class.java -> PackSelectionFragment()
                PillPackFragment::class.java -> PillPackFragment()
                PackStartDayFragment::class.java -> PackStartDayFragment()
                PillScheduleFragment::class.java -> PillScheduleFragment()
                BreakWeekFragment::class.java -> BreakWeekFragment()
                // BreakWeekDayFragment is a distinct class from BreakWeekFragment and needs its own
                // branch; matching one never produces the other.
                BreakWeekDayFragment::class.java -> BreakWeekDayFragment()
                // The screens the pill brand, pill count and placebo view models target.
                SelectedPillFragment::class.java -> SelectedPillFragment()
                CustomPillFragment::class.java -> CustomPillFragment()
                NoPlaceboScreen::class.java -> NoPlaceboScreen()
                PlaceboScreen::class.java -> PlaceboScreen()
                PlaceboSometimesScreen::class.java -> PlaceboSometimesScreen()
                // Screens from the ring package. Each call returns a separate object, so two
                // lookups with the same class give two distinct fragments.
                RingFrequencyFragment::class.java -> RingFrequencyFragment()
                RingWeekdayFragment::class.java -> RingWeekdayFragment()
                RingWearingFragment::class.java -> RingWearingFragment()
                RingDayOfMonthFragment::class.java -> RingDayOfMonthFragment()
                RingPlacedDateFragment::class.java -> RingPlacedDateFragment()
                WeekOffFragment::class.java -> WeekOffFragment()
                // Screens from the patch package.
                PatchDayFragment::class.java -> PatchDayFragment()
                PatchWornFragment::class.java -> PatchWornFragment()
                WearingPatchFragment::class.java -> WearingPatchFragment()
                PeriodBreakFragment::class.java -> PeriodBreakFragment()
                // Screens from the iud package.
                IudTypeFragment::class.java -> IudTypeFragment()
                HormonalIudFragment::class.java -> HormonalIudFragment()
                IudFragment::class.java -> IudFragment()
                // The shotdate and implantdate packages each contribute a single branch.
                ShotDateFragment::class.java -> ShotDateFragment()
                ImplantDateFragment::class.java -> ImplantDateFragment()
                // Screens from the periodlength package. PeriodPredictabilityFragment is the class
                // FentaViaInfoViewModel publishes after it saves an answer.
                PeriodDurationFragment::class.java -> PeriodDurationFragment()
                PeriodPredictabilityFragment::class.java -> PeriodPredictabilityFragment()
                PeriodRegularityFragment::class.java -> PeriodRegularityFragment()
                LastPeriodFragment::class.java -> LastPeriodFragment()
                // Last listed branch. Any other class gets null, including a fragment that extends
                // one of the listed classes, and the caller has to handle the missing screen.
                UnknownPeriodFragment::class.java -> UnknownPeriodFragment()
                else -> null
            }
        }
    }
}
