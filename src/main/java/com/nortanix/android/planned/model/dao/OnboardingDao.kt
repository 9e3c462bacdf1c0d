/*
 * Declares the storage contract for onboarding records. It covers finding records by id, by date
 * or by order, and reading and writing their general, period-question and per-method sections. It
 * also covers reminder switches, start and end dates, IUD and pill brand lists, and a saved JSON
 * object. Null handling is set by each return type. Getters returning Onboarding? or a nullable
 * list may yield null. getCurrentOnboarding, getGeneral and the method-specific getters have
 * non-null types.
 */
package com.nortanix.android.planned.model.dao

import com.nortanix.android.planned.model.cache.IudBrandList
import com.nortanix.android.planned.model.cache.PillBrandList
import com.nortanix.android.planned.model.onboarding.General
import com.nortanix.android.planned.model.onboarding.IUD
import com.nortanix.android.planned.model.onboarding.Implant
import com.nortanix.android.planned.model.onboarding.Onboarding
import com.nortanix.android.planned.model.onboarding.Patch
import com.nortanix.android.planned.model.onboarding.PeriodQuestion
import com.nortanix.android.planned.model.onboarding.Pill
import com.nortanix.android.planned.model.onboarding.Ring
import com.nortanix.android.planned.model.onboarding.Shot
import com.nortanix.android.planned.model.reminder.ReminderType
import com.nortanix.android.planned.model.response.IudListResponse
import com.nortanix.android.planned.model.response.PillListResponse

import io.reactivex.Single

import io.realm.RealmObject

import java.util.Calendar
import java.util.Date
import java.util.HashMap

import org.json.JSONObject

/**
 * Kotlin forbids overrides from restating the defaults declared here on getCurrentOnboarding,
 * saveGlobalReminder and saveReminders. A caller that omits the argument gets the current time,
 * taken at that call, for the date, or true for on.
 */
interface OnboardingDao {

    fun getOnBoardingById(id: String): Onboarding?

    fun getCurrentOnboarding(someDate: Date = Calendar.getInstance().time): Onboarding

    fun getDateUserStartedUsingApp(): Date?

    fun saveDateUserStartedUsingApp()

    fun getFirstOnboarding(): Onboarding?

    fun getAllOnBoardings(): List<Onboarding>

    fun getPreviousOnboarding(): Onboarding?

    fun getLastOnBoarding(): Onboarding?

    fun hasMoreThanOneOnBoarding(): Boolean

    fun getIudBrandsListResponse(): List<IudListResponse>?

    fun getIudBrandsList(): List<IudBrandList>

    fun getPillBrandsListResponse(): List<PillListResponse>?

    fun getPillBrandsList(): List<PillBrandList>

    fun getGeneral(): General

    /**
     * Like general, each method-specific getter returns an empty object when the current
     * onboarding has none.
     */
    fun getRing(): Ring

    fun getPill(): Pill

    fun getPatch(): Patch

    fun getImplant(): Implant

    fun getShot(): Shot

    fun getIUD(): IUD

    /**
     * isReminderOff takes a ReminderType, while getReminders and saveReminders use a String-keyed
     * map. saveReminders accepts the same map type that getReminders returns.
     */
    fun isReminderOff(key: ReminderType): Boolean

    fun getReminders(): HashMap<String, Boolean>

    /**
     * Accepts any RealmObject, so the compiler does not restrict the argument to the Ring, Pill,
     * Patch, Implant, Shot or IUD types.
     */
    fun saveBcControl(newOnboarding: RealmObject)

    fun saveStartDate(startDate: Date)

    /**
     * One overload targets a record by id and the other targets a record not named in the call.
     */
    fun saveEndDate(endDate: Date, id: String)

    fun saveEndDate(endDate: Date)

    fun newOnboardingPeriodOnly()

    fun newOnboardingChangeBc()

    fun savePeriodQuestion(answer: PeriodQuestion)

    fun saveGeneral(general: General)

    fun getPeriodQuestion(): PeriodQuestion

    fun saveGlobalReminder(newTime: Date, on: Boolean = true)

    fun saveAdvicePreg(advicePreg: Boolean)

    fun saveReminders(newReminderSettings: HashMap<String, Boolean>, on: Boolean = true)

    fun saveReminder(reminderType: ReminderType, on: Boolean)

    fun cleanBc()

    fun cleanPeriodQuestion()

    fun deleteOnBoarding(id: String)

    fun getLastOnboardingWithFentaVia(): Onboarding?

    fun getPreviousOnboardingNotEnded(id: String): Onboarding?

    fun getLastOnboardingWithFentaViaNotEnded(): Onboarding?

    fun saveOnboardingsRequest()

    fun saveIUDBrandsLocally(brandsData: List<IudListResponse>)

    fun savePillBrandsLocally(brandsData: List<PillListResponse>)

    /**
     * Returns the records for every id except the two given ones, wrapped in Single rather than
     * returned directly.
     */
    fun getAllOnboardingExceptIds(id: String, deletedId: String): Single<List<Onboarding>>

    /**
     * The return type is nullable, so callers must handle null. saveOldDataJson and
     * removeOldDataJson are the matching write and clear calls.
     */
    fun getOldDataJson(): JSONObject?

    fun saveOldDataJson(oldData: JSONObject)

    fun removeOldDataJson()
}
