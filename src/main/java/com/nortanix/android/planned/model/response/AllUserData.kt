/*
 * Holds a user's full data set as parsed with Gson: onboarding, calendar and cycle lists, reminder
 * settings and custom symptoms, each read from its JSON key. It is Serializable, so it can be
 * written out as one object.
 */
package com.nortanix.android.planned.model.response

import com.google.gson.annotations.SerializedName
import com.nortanix.android.planned.model.response.calendar.CalendarResponse
import com.nortanix.android.planned.model.response.cycle.CycleResponse
import com.nortanix.android.planned.model.response.onboarding.NotificationResponse
import com.nortanix.android.planned.model.response.onboarding.OnboardingResponse
import com.nortanix.android.planned.model.response.symptom.SymptomResponse

import java.io.Serializable

/**
 * All fields default to null, so a key missing from the JSON leaves its field null and callers
 * must null-check.
 */
data class AllUserData(
    @SerializedName("onboardings")
    val onboardings: List<OnboardingResponse>? = null,
    @SerializedName("calendar")
    val calendar: List<CalendarResponse>? = null,
    @SerializedName("cycle")
    val cycle: List<CycleResponse>? = null,
    @SerializedName("reminders")
    val reminders: NotificationResponse? = null,
    @SerializedName("custom_symptoms")
    val customSymptoms: List<SymptomResponse>? = null
) : Serializable
