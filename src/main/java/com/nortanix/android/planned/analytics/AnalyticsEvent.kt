/*
 * Builds the analytics events that AmplitudeTracker.trackEvent sends. Each AnalyticsEvent pairs an
 * event name with a JSONObject of properties, built by default from a "Category" entry plus a
 * plain map. Fixed events are singleton objects nested in the class. The EventFactory companion
 * builds events whose properties depend on arguments or on the location read from CurrentCategory.
 * Every path ends in the primary constructor, whose default argument passes the category and map
 * to buildProperties to produce the JSON.
 */
package com.nortanix.android.planned.analytics

import org.json.JSONObject

/**
 * Only propertiesMap feeds the JSON; category is used only inside the default value of properties.
 * A caller that passes properties itself gets that object unchanged, with no Category entry added.
 * With propertiesMap left at its empty default, the JSON holds only Category.
 */
open class AnalyticsEvent(category: EventCategory, val eventName: String, propertiesMap: Map<String, Any> = hashMapOf(), val properties: JSONObject = EventFactory.buildProperties(category, propertiesMap)) {

    /**
     * Each nested object evaluates its constructor arguments once, when the object is first
     * accessed. So the Location added by locationMap() records the CurrentCategory location at
     * that first access. The same properties object is then sent by every later trackEvent of this
     * event.
     */
    object SuccessfulSignIn : AnalyticsEvent(EventCategory.AccountCategory, "Successful Sign In", locationMap())
    /**
     * Objects built with eventName alone carry only the Category property.
     */
    object ViewHome : AnalyticsEvent(EventCategory.HomeCategory, eventName = "View Home")
    object ViewGarviTra : AnalyticsEvent(EventCategory.HomeCategory, eventName = "View Missed Method")
    object ViewCalendar : AnalyticsEvent(EventCategory.CalendarCategory, eventName = "View Calendar")
    object ViewEditPeriod : AnalyticsEvent(EventCategory.GeneralCategory, "View Edit Period", locationMap())
    object SubmitEditPeriod : AnalyticsEvent(EventCategory.GeneralCategory, "Submit Edit Period", locationMap())
    object ViewActions : AnalyticsEvent(EventCategory.GeneralCategory, "View Actions", locationMap())
    object ViewResources : AnalyticsEvent(EventCategory.ResourcesCategory, eventName = "View Resources")

    object ViewProfile : AnalyticsEvent(EventCategory.ProfileCategory, eventName = "View Profile")
    object ViewMyPeriod : AnalyticsEvent(EventCategory.ProfileCategory, eventName = "View My Period")
    object ViewMyFentaVia : AnalyticsEvent(EventCategory.ProfileCategory, eventName = "View My Birth Control")
    object ViewMyAccount : AnalyticsEvent(EventCategory.ProfileCategory, eventName = "View My Account")
    object ViewRemindersAndNotification : AnalyticsEvent(EventCategory.ProfileCategory, eventName = "View Reminders & Notification")
    object ViewReminderEdit : AnalyticsEvent(EventCategory.ProfileCategory, eventName = "View Reminder Edit")
    object SubmitReminderEdit : AnalyticsEvent(EventCategory.ProfileCategory, eventName = "Submit Reminder Edit")
    object LogOut : AnalyticsEvent(EventCategory.ProfileCategory, eventName = "Log Out")

    object InAppUpdateFailed : AnalyticsEvent(EventCategory.GeneralCategory, eventName = "In-app Update Failed")


    /**
     * Holds the events that take arguments. Each call builds a new event, so any Location read
     * through CurrentCategory is the one current at call time, unlike the nested objects above.
     */
    companion object EventFactory {
        // Reads CurrentCategory.getCategory(), which falls back to
        // EventLocation.OnboardingCategory when no location has been set, and stores its name
        // under Location.
        private fun locationMap(): Map<String, Any> = mutableMapOf("Location" to CurrentCategory.getCategory().name)

        // These view events share one shape: their Category, a fixed name and the Location at the
        // moment of the call.
        fun viewPillBrand(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "Pill: View Brand", locationMap())
        fun viewPillBreakWeek(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "Pill: View Break Week", locationMap())
        fun viewPillCurrentPack(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "Pill: View Current Pack", locationMap())
        fun viewPillCustom(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "Pill: View Custom", locationMap())
        fun viewPillCustomContinuousBreak(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "Pill: View Custom Continuous Break", locationMap())
        fun viewPillCustomContinuousPlacebo(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "Pill: View Custom Continuous Placebo", locationMap())
        fun viewPillDayInPillPack(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "Pill: View Day in Pill Pack", locationMap())
        fun viewPillPlaceboSchedule(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "Pill: View Placebo Schedule", locationMap())

        // Always reports Method Type as the changed element, with the earlier method type sent as
        // given.
        fun updateMethodType(previousMethodType: String): AnalyticsEvent {
            val properties = mutableMapOf<String, Any>()
            properties["Method Elements Changed"] = "Method Type"
            properties["Previous Method Type"] = previousMethodType
            return AnalyticsEvent(EventCategory.ProfileCategory, "Update Birth Control Method", properties)
        }

        // Empty strings stand for values that are not known, so each of the three arguments adds
        // its key only when non-empty.
        fun updatePackSchedule(prevPackSchedule: String, prevInitialDay: String, prevInitialWeek: String): AnalyticsEvent {
            val properties = hashMapOf<String, Any>()
            // The schedule argument also decides Method Elements Changed. For example, ("", "3",
            // "") yields Method Elements Changed = Other plus Pill: Previous Initial Day in Pack =
            // 3, next to Category.
            if (prevPackSchedule.isNotEmpty()) {
                properties["Pill: Previous Pack Schedule"] = prevPackSchedule
                properties["Method Elements Changed"] = "Schedule"
            } else {
                properties["Method Elements Changed"] = "Other"
            }

            if (prevInitialDay.isNotEmpty()) {
                properties["Pill: Previous Initial Day in Pack"] = prevInitialDay
            }

            if (prevInitialWeek.isNotEmpty()) {
                properties["Pill: Previous Initial Week in Pack"] = prevInitialWeek
            }
            // The event name is the same as in updateMethodType and updateRingSchedule, so Method
            // Elements Changed and the prefixed keys are what tell the kinds of change apart.
            return AnalyticsEvent(EventCategory.ProfileCategory, "Update Birth Control Method", properties)
        }

        // Unlike updatePackSchedule, the changed element is Schedule whatever the arguments are.
        // Each of the three previous values is added only when non-empty, so with all three empty
        // the event carries just Method Elements Changed and Category.
        fun updateRingSchedule(prevScheduleWeek: String, prevScheduleDate: String, prevScheduleDay: String): AnalyticsEvent {
            val properties = mutableMapOf<String, Any>()
            properties["Method Elements Changed"] = "Schedule"
            if (prevScheduleWeek.isNotEmpty()) {
                properties["Ring: Previous Schedule Week"] = prevScheduleWeek
            }
            if (prevScheduleDate.isNotEmpty()) {
                properties["Ring: Previous Schedule Date"] = prevScheduleDate
            }
            if (prevScheduleDay.isNotEmpty()) {
                properties["Ring: Previous Schedule Day of Week"] = prevScheduleDay
            }
            return AnalyticsEvent(EventCategory.ProfileCategory, "Update Birth Control Method", properties)
        }

        // Builds its map inline instead of through locationMap, so Warning Type sits next to the
        // current Location.
        fun viewWarning(warningType: String): AnalyticsEvent = AnalyticsEvent(EventCategory.ProfileCategory, "View Warning", mutableMapOf("Location" to CurrentCategory.getCategory().name, "Warning Type" to warningType))
        fun viewReminderScreen(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "Reminder Screen Viewed", locationMap())

        // FAQ Category and FAQ Title are always sent, even when empty; only the sub category is
        // left out when empty.
        fun viewFaq(mainCategory: String, subCategory: String, title: String): AnalyticsEvent {
            val properties = mutableMapOf<String, Any>()
            properties["FAQ Category"] = mainCategory
            properties["FAQ Title"] = title
            if (subCategory.isNotEmpty()) {
                properties["FAQ Sub Category"] = subCategory
            }
            return AnalyticsEvent(EventCategory.ResourcesCategory, "View FAQ", properties)
        }

        // Carries no Location, only the FAQ category and Category.
        fun viewFaqCategory(category: String): AnalyticsEvent = AnalyticsEvent(EventCategory.ResourcesCategory, "View FAQ Category", mutableMapOf("FAQ Category" to category))

        fun viewRingBreak(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "Ring: View Break", locationMap())
        fun viewRingDate(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "Ring: View Date", locationMap())
        fun viewRingDayOfWeek(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "Ring: View Day of Week", locationMap())
        fun viewRingSchedule(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "Ring: View Schedule", locationMap())
        fun viewRingWorn(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "Ring: View Worn", locationMap())

        fun viewShotDate(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "Shot: View Date", locationMap())
        fun submitForgotPassword(): AnalyticsEvent = AnalyticsEvent(EventCategory.AccountCategory, "Submit Forgot Password", locationMap())
        fun viewTermsAndConditions(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "View Terms & Conditions", locationMap())
        fun viewFentaViaSelection(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "View Birth Control Selection", locationMap())
        fun viewCreateAccountEmail(): AnalyticsEvent = AnalyticsEvent(EventCategory.AccountCreationCategory, "View Create Account Email", locationMap())
        fun viewCreateAccountPassword(): AnalyticsEvent = AnalyticsEvent(EventCategory.AccountCreationCategory, "View Create Account Password", locationMap())
        fun viewCurrentRingDate(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "View Current Ring Date", locationMap())
        fun viewFertilityPredictions(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "View Fertility Predictions", locationMap())
        // Unlike the other onboarding events here, Complete Onboarding carries no Location.
        fun completeOnboarding(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, eventName = "Complete Onboarding")
        fun viewForgotPassword(): AnalyticsEvent = AnalyticsEvent(EventCategory.AccountCategory, "View Forgot Password", locationMap())
        fun createAccount(): AnalyticsEvent = AnalyticsEvent(EventCategory.AccountCreationCategory, "Create Account", locationMap())
        fun viewGoals(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "View Goals", locationMap())
        fun viewLearningAboutFentaVia(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "View Learning About Birth Control", locationMap())
        // Every argument has a default, so moduleEvent() alone gives Load Module with Module
        // Position 1 and the current Location. Each empty string leaves its key out.
        fun moduleEvent(eventName: String = "Load Module",
                        modulePosition: Int = 1,
                        moduleName: String = "",
                        ctaName: String = "",
                        articleName: String  = ""): AnalyticsEvent {
            // Module Position stays an Int in the map, so it reaches the JSON as a number rather
            // than a string.
            val properties = mutableMapOf<String, Any>(
                "Module Position" to modulePosition,
                "Location" to CurrentCategory.getCategory().name,
            )
            // With moduleName = "Hero" and the other strings empty, the properties are Module
            // Position, Location and Module Name = Hero, plus Category.
            if (moduleName.isNotEmpty()) {
                properties["Module Name"] = moduleName
            }
            if (articleName.isNotEmpty()) {
                properties["Article Name"] = articleName
            }
            if (ctaName.isNotEmpty()) {
                properties["CTA Engaged"] = ctaName
            }
            // Module events always file under GeneralCategory, whatever eventName is passed.
            return AnalyticsEvent(EventCategory.GeneralCategory, eventName, properties)
        }
        // A module click under the names the dashboard uses: location is the event name and
        // extraData the article.
        fun moduleClickedEvent(location: String = "Load Module",
                               position: Int = 1,
                               cta: String = "",
                               extraData: String = "",
                               alertType: String = ""): AnalyticsEvent =
            moduleEvent(location, position, alertType, cta, extraData)
        fun viewPreventPregnancy(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "View Prevent Pregnancy", locationMap())
        fun viewSignIn(): AnalyticsEvent = AnalyticsEvent(EventCategory.AccountCategory, "View Sign In", locationMap())


        // The counts for activities, moods and body symptoms are sent on every call, even when
        // zero. The lists themselves and the string fields are added only when non-empty.
        fun submitActions(submitActions: SubmitActions): AnalyticsEvent {
            val properties = mutableMapOf<String, Any>()
            properties["Location"] = CurrentCategory.getCategory().name
            // For example, two activities and no moods give Number of Activities Selected = 2,
            // Number of Moods Selected = 0 and an Activity Selected entry, but no Mood Selected
            // entry.
            properties["Number of Activities Selected"] = submitActions.activities.size
            properties["Number of Moods Selected"] = submitActions.moods.size
            properties["Number of Body Selected"] = submitActions.bodySymptoms.size
            properties["Days in Past"] = submitActions.daysUntilPeriod

            if (submitActions.period.isNotEmpty()) {
                properties["Period Status"] = submitActions.period
            }

            if (submitActions.activities.isNotEmpty()) {
                properties["Activity Selected"] = submitActions.activities
            }

            if (submitActions.moods.isNotEmpty()) {
                properties["Mood Selected"] = submitActions.moods
            }

            if (submitActions.bodySymptoms.isNotEmpty()) {
                properties["Body Selected"] = submitActions.bodySymptoms
            }

            if (submitActions.fentaVia.isNotEmpty()) {
                properties["Birth Control Status"] = submitActions.fentaVia
            }

            if (submitActions.quickLog.isNotEmpty()) {
                properties["Quick Log"] = submitActions.quickLog
            }

            return AnalyticsEvent(EventCategory.GeneralCategory, "Submit Actions", properties)
        }

        // Lets a caller send any event name under GeneralCategory with the current Location.
        fun custom(eventName: String): AnalyticsEvent = AnalyticsEvent(EventCategory.GeneralCategory, eventName, locationMap())
        // Carries the chosen method under Birth Control and no Location.
        fun fentaViaSelected(fentaVia: String): AnalyticsEvent = AnalyticsEvent(EventCategory.ProfileCategory, "Select Birth Control", mutableMapOf("Birth Control" to fentaVia))
        fun onboardingBreakFrequency(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "Pill: View Break Frequency", locationMap())

        fun viewWelcome(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "View Welcome", locationMap())
        fun clickHomeBannerCta(ctaName: String): AnalyticsEvent = AnalyticsEvent(EventCategory.HomeCategory, "Click Home Banner CTA", mutableMapOf("CTA Name" to ctaName))
        // The default next = false reports Previous; only next = true reports Next.
        fun changeDayOnHome(next: Boolean = false): AnalyticsEvent = AnalyticsEvent(EventCategory.HomeCategory, "Change Day on Home", mutableMapOf("Day Change Direction" to if (next) "Next" else "Previous"))
        // Submit Missed Method is shared by the patch, pill and ring variants here. Only the
        // Missed Method Detail string picked by the flag tells them apart.
        fun submitMissedPatch(moreThanTwoDays: Boolean): AnalyticsEvent = AnalyticsEvent(EventCategory.HomeCategory, "Submit Missed Method", mutableMapOf("Missed Method Detail" to if (moreThanTwoDays) "Patch- More than two days" else "Patch- Less than 2 days"))
        fun submitMissedPill(moreThanTwoDays: Boolean): AnalyticsEvent = AnalyticsEvent(EventCategory.HomeCategory, "Submit Missed Method", mutableMapOf("Missed Method Detail" to if (moreThanTwoDays) "Missed one pill" else "Missed two or more pills in a row"))
        fun submitMissedRing(moreThanTwoDays: Boolean): AnalyticsEvent = AnalyticsEvent(EventCategory.HomeCategory, "Submit Missed Method", mutableMapOf("Missed Method Detail" to if (moreThanTwoDays) "Ring- More than two days" else "Ring- Less than 2 days"))

        fun viewIudBrand(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "IUD: View Brand", locationMap())
        fun viewIudDate(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "IUD: View Date", locationMap())
        fun viewIudType(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "IUD: View Type", locationMap())
        fun viewImplantDate(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "Implant: View Date", locationMap())
        fun viewPatchBreak(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "Patch: View Break", locationMap())
        fun viewPatchCurrentNumber(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "Patch: View Current Patch Number", locationMap())
        fun viewPatchSchedule(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "Patch: View Schedule", locationMap())
        fun viewPatchWorn(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "Patch: View Worn", locationMap())

        fun viewPeriodDuration(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "Period: View Duration", locationMap())
        fun viewPeriodLastStart(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "Period: View Last Start", locationMap())
        fun viewPeriodRegularity(): AnalyticsEvent = AnalyticsEvent(EventCategory.OnboardingCategory, "Period: View Regularity", locationMap())

        // Called from the default value of the constructor's properties parameter, so it runs once
        // per event built without explicit properties.
        private fun buildProperties(category: EventCategory, map: Map<String, Any>): JSONObject {
            val result = JSONObject()
            result.put("Category", category.name)

            // Category is put first and the map entries after it, and JSONObject.put replaces an
            // existing key. So a map with its own Category key would override the event's
            // category. For example, locationMap() yields exactly two keys, Category and Location.
            map.forEach { result.put(it.key, it.value) }

            return result
        }
    }
}
