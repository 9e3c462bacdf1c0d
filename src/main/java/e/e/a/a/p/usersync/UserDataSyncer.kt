/*
 * Writes a received user data bundle into local storage: onboardings, reminders, cycles, calendar
 * entries and custom symptoms, then marks onboarding as completed. Onboardings are sorted newest
 * first and filled in with pill and IUD brand details from the asset loader before the response
 * DAO saves them. Cycle and calendar entries are converted one at a time, using onboarding ids and
 * types from the onboarding repository. Entries whose conversion returns null are dropped.
 * Reminders and the completed flag go to the onboarding repository, and custom symptoms go to the
 * symptom DAO.
 */
package e.e.a.a.p.usersync

import app.assets.AssetLoader
import app.storage.OnboardingRepository
import app.ui.extensions.toCalendar
import app.ui.extensions.truncateSeconds
import com.nortanix.android.planned.model.calendar.CalendarCycleInfo
import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.dao.ResponseObjectDao
import com.nortanix.android.planned.model.dao.SymptomDao
import com.nortanix.android.planned.model.onboarding.Onboarding
import com.nortanix.android.planned.model.response.AllUserData
import com.nortanix.android.planned.model.response.calendar.CalendarResponse
import com.nortanix.android.planned.model.response.cycle.CycleResponse
import com.nortanix.android.planned.model.response.onboarding.OnboardingResponse
import com.nortanix.android.planned.model.response.onboarding.ReminderResponse
import com.nortanix.android.planned.model.response.symptom.SymptomResponse
import com.nortanix.android.planned.model.symptom.SymptomCategory
import com.nortanix.android.planned.system.toCalendarCycleInfo
import com.nortanix.android.planned.system.toCalendarInfo
import com.nortanix.android.planned.system.toOnboardingList
import java.util.Calendar
import java.util.Date

class UserDataSyncer(
    private val responseDao: ResponseObjectDao,
    private val storageInfo: OnboardingRepository,
    private val symptomDao: SymptomDao,
    private val dataJson: AssetLoader
) : UserDataCallback {
    /**
     * The saves run in a fixed order and the completed flag is set last, so the flag is set only
     * when every save returned without throwing. Onboardings are stored before the cycle and
     * calendar lists are built from repository lookups.
     */
    override fun onUserDataReceived(userData: AllUserData) {
        // A null onboarding list skips only this step; the other saves still run and treat null
        // input as a default or an empty list.
        userData.onboardings?.let { saveOnboarding(it) }
        saveReminders(userData.reminders?.globalReminder, userData.reminders?.reminders)
        saveCycles(userData.cycle)
        saveCalendar(userData.calendar)
        saveSymptoms(userData.customSymptoms)
        storageInfo.setOnboardingCompleted(true)
    }

    private fun saveOnboarding(onboardings: List<OnboardingResponse>) {
        // When toOnboardingList yields null, nothing is saved. Otherwise the list is sorted so
        // that the latest start date comes first.
        val onboarding = onboardings.toOnboardingList()
            ?.sortedWith(OnboardingStartDateComparator()) ?: return

        // Both fill steps change the onboarding objects in place, so they must run before the list
        // is handed to the DAO.
        fillIudDetails(onboarding)
        fillPillDetails(onboarding)

        responseDao.saveOnBoardingList(onboarding)
    }


    private fun saveReminders(globalReminder: Date?, reminders: List<ReminderResponse>?) {
        // A received time has its seconds truncated before it is stored.
        if (globalReminder != null) {
            storageInfo.setGlobalReminder(globalReminder.toCalendar().time.truncateSeconds(), false)
        } else {
            // No global reminder yet: default to 09:00 today
            storageInfo.setGlobalReminder(Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 9)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
            }.time, false)
        }

        // A later entry with the same type overwrites an earlier one, and a null flag is stored as
        // false. A null reminder list still saves an empty map.
        val remindersMap = hashMapOf<String, Boolean>()
        reminders?.forEach { reminder ->
            val type = reminder.type
            val flag = reminder.flag

            remindersMap[type] = flag ?: false
        }

        storageInfo.saveReminders(remindersMap, false)
    }

    private fun saveCycles(cycles: List<CycleResponse>?) {
        // A null cycle list yields an empty list, which is still passed to the DAO.
        val calendar = buildCycleInfos(cycles)

        responseDao.saveCyclesList(calendar)

    }

    private fun saveCalendar(calendarList: List<CalendarResponse>?) {

        // As with cycles, null input results in an empty list being saved.
        val calendarInfoList: List<CalendarInfo> = buildCalendarInfos(calendarList)

        responseDao.saveCalendarList(calendarInfoList)
    }

    private fun saveSymptoms(customSymptomsList: List<SymptomResponse>?) {
        // With no custom symptom list, the symptom DAO is not called at all.
        if (customSymptomsList == null) return
        // Every symptom that has a category is re-tagged as custom before saving; symptoms without
        // a category are left unchanged.
        customSymptomsList.forEach { symptom ->
            symptom.category?.id = SymptomCategory.CUSTOM.category
        }
        symptomDao.saveSymptomListInLocalDataBase(customSymptomsList.toMutableList(), false)
    }

    private fun buildCalendarInfos(calendars: List<CalendarResponse>?): MutableList<CalendarInfo> {
        val calendarInfo: MutableList<CalendarInfo> = mutableListOf()
        calendars?.forEach {
            // Entries without an onboarding id skip the type lookup and convert with a null type.
            val fentaViaType = it.onboarding?.let { onboardingId ->
                storageInfo.getFentaViaTypeById(onboardingId)
            }
            (it.toCalendarInfo(fentaViaType))?.let { cInfo ->
                calendarInfo.add(cInfo)
            }
        }
        return calendarInfo
    }

    private fun buildCycleInfos(cycles: List<CycleResponse>?): MutableList<CalendarCycleInfo> {
        val cycleList: MutableList<CalendarCycleInfo> = mutableListOf()
        cycles?.forEach {
            // Each cycle is tied to the onboarding found for its start date, and that onboarding's
            // type is passed to the conversion.
            val onboardingId = storageInfo.getOnboardingIdForDate(it.startDate)
            val fentaViaType = storageInfo.getFentaViaTypeById(onboardingId)
            (it.toCalendarCycleInfo(onboardingId, fentaViaType))?.let { cal ->
                cycleList.add(
                    cal
                )
            }
        }
        return cycleList
    }

    private fun fillPillDetails(onboarding: List<Onboarding>) {
        val count = onboarding.count { it.pill?.id != null }
        // Skips loading the pill brand list when no onboarding has a pill id.
        if (count < 1) return

        val pillBrandsFromJson = dataJson.loadPillBrands()
        // A pill whose id converts to 12 takes its pack size, placebo count, kind and name from
        // the brand with id 12. With no matching brand, the pill is left unchanged.
        onboarding.filter { it.pill?.id != null }.forEach {
            it.pill?.let { pill ->
                pill.id?.toInt()?.let { pillId ->
                    pillBrandsFromJson.firstOrNull { it.id == pillId }?.let { selectedPillBrand ->
                        it.pill?.pillInPack = selectedPillBrand.pillsInPack
                        it.pill?.placeboInPack = selectedPillBrand.placebos
                        it.pill?.kind = selectedPillBrand.type
                        it.pill?.name = selectedPillBrand.name
                    }
                }
            }
        }
    }

    private fun fillIudDetails(onboarding: List<Onboarding>) {
        val count = onboarding.count { it.iud?.id != null }
        // Skips loading the IUD brand list when no onboarding has an IUD id.
        if (count < 1) return

        val iudBrandsFromJson = dataJson.loadIudBrands()
        // A matched IUD brand supplies the name and length; IUDs with no matching brand keep their
        // received values.
        onboarding.filter { it.iud?.id != null }.forEach {
            it.iud?.let { iud ->
                iud.id?.toInt()?.let { iudId ->
                    iudBrandsFromJson.firstOrNull { it.id == iudId }?.let { selectedIudBrand ->
                        it.iud?.name = selectedIudBrand.name
                        it.iud?.length = selectedIudBrand.length
                    }
                }
            }
        }
    }

    private class OnboardingStartDateComparator : Comparator<Onboarding> {
        override fun compare(o1: Onboarding, o2: Onboarding): Int {
            // The arguments are swapped so that larger start times sort first: for start times 100
            // and 200, the onboarding at 200 comes first. A missing start date counts as 0, which
            // places it after any positive time.
            return compareValues(o2.startDate?.time ?: 0L, o1.startDate?.time ?: 0L)
        }
    }
}
