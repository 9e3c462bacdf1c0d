/*
 * Holds the implant date chosen during onboarding, starting from the saved implant. It exposes
 * that date as two option-cell labels, a day count for the day picker and the bounds for the month
 * picker. The month is picked first and set to day 1, and the day picker then replaces only the
 * day. Every label change recomputes the Next flag. saveAndNavigate stores a new Implant before
 * handing navigation to the base class.
 */
package com.nortanix.android.planned.ui.onboarding.implantdate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.events.OnboardingEvent
import app.analytics.events.TrackingProperty
import app.data.onboarding.OnboardingRepository
import app.spot.ResourceProvider
import app.ui.extensions.addYears
import app.ui.extensions.formatDateCleaned
import app.ui.extensions.toCalendar
import app.util.date.DateFormats
import com.nortanix.android.planned.model.onboarding.Implant
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import com.nortanix.android.planned.ui.onboarding.periodlength.PeriodRegularityFragment
import com.spotontracker.R
import java.util.Calendar
import java.util.Date

class ImplantDateViewModel(
        repository: OnboardingRepository,
        stringUtils: ResourceProvider,
) : FentaViaViewModel(repository, stringUtils) {


    private val implant = onboardingRepository.getImplant()
    /**
     * Null means no month has been chosen yet. That keeps Next disabled and makes setDayOfMonth do
     * nothing.
     */
    var implantDate: Date? = null
    private val mutableDayOptions = MutableLiveData<Int>()
    private val mutableDateRange = MutableLiveData<Pair<Date, Date>>()

    val dayOptions: LiveData<Int>
        get() = mutableDayOptions

    val dateRange: LiveData<Pair<Date, Date>>
        get() = mutableDateRange

    /**
     * This is recomputed on each read as now minus Implant.DURATION_YEARS years, which is the
     * earliest month the picker allows.
     */
    private val minDate: Date
        private get() {
            val minDate: Calendar = Calendar.getInstance()
            minDate.addYears(-Implant.DURATION_YEARS)
            return minDate.time
        }

    private val today: Date
        get() {
            return Calendar.getInstance().time
        }

    fun setDayOfMonth(day: Int) {
        // Returns without any change if no month was picked. Otherwise only the day field of the
        // chosen month is replaced.
        val date = implantDate?.toCalendar() ?: return
        date.set(Calendar.DAY_OF_MONTH, day)
        implantDate = date.time
        date.time.let { setDateLabels(it) }
    }

    fun setSelectedMonth(dateParam: Date) {
        val dateSelected = dateParam.toCalendar()
        // A month-only pick still gives a full date: choosing any day in a month stores the 1st,
        // and the day cell goes back to its optional prompt.
        dateSelected.set(Calendar.DAY_OF_MONTH, 1)
        implantDate = dateSelected.time
        setOptions(DateFormats.format(dateSelected.time, DateFormats.monthYearSlashPattern), stringUtils.getStringById(R.string.select_date_optional))
    }


    /**
     * Kotlin runs initializers in declaration order, so this block must stay below implant and the
     * LiveData fields it uses.
     */
    init {

        loadSavedDate()
        mutableDateRange.value = Pair(minDate, today)
    }

    fun updateDayRange() {
        // The default of 1 stays when no month is chosen.
        mutableDayOptions.value = 1
        // The day, or month selector is determined when the user clicks on the option. At this point
        // We need to determine the max day options.
        implantDate?.let {
            val currentSelected = it.toCalendar()
            val today = Calendar.getInstance()
            val sameMonth = DateFormats.isSameMonth(currentSelected.time, today.time)
            // In the current month the days stop at today, so on the 12th there are 12. Other
            // months use their real length, such as 28 or 29 for February.
            mutableDayOptions.value = if (sameMonth) {
                today.get(Calendar.DAY_OF_MONTH)
            } else {
                currentSelected.getActualMaximum(Calendar.DAY_OF_MONTH)
            }
        }
    }

    private fun goToPeriodQuestion() {
        mutableActivityTarget.value = PeriodRegularityFragment::class.java
    }

    private fun loadSavedDate() {
        // A saved date fills both cells. Without one, both cells show prompts and Next stays
        // disabled.
        val date = implant.dateImplant
        if (date == null) {
            setEmptyLabels()
            return
        }
        implantDate = date
        setDateLabels(date)
    }

    private fun saveImplant() {
        // This writes a new Implant holding only implantDate, not the implant loaded at
        // construction.
        val implant = Implant()
        implant.dateImplant = implantDate
        onboardingRepository.saveImplant(implant)
    }

    private fun setOptions(firstLabel: String, secondLabel: String) {
        // Cell order matters, because the fragment maps index 0 to the month picker and 1 to the
        // day picker.
        val items: MutableList<CellOptionView> = ArrayList()
        items.add(CellOptionView(firstLabel, arrow = true))
        items.add(CellOptionView(secondLabel, arrow = true))
        mutableCellOptions.value = items
        updateNextEnabled()
    }

    private fun setDateLabels(date: Date) {
        setOptions(DateFormats.format(date, DateFormats.monthYearSlashPattern), DateFormats.format(date, DateFormats.dayPattern))
    }

    private fun setEmptyLabels() {
        setOptions(stringUtils.getStringById(R.string.select_month_year), stringUtils.getStringById(R.string.select_date_optional))
    }

    private fun updateNextEnabled() {
        mutablePeriodQuestionFlag.value = implantDate != null
    }

    fun saveAndNavigate() {
        // The event is logged only when a date exists, but saving and navigation happen either
        // way.
        implantDate?.formatDateCleaned(DateFormats.monthDayYearPattern)?.also {
            logOnboardingEvent(OnboardingEvent.IMPLANT_DATE_VIEWED, TrackingProperty.IMPLANT_IMPLANTED, it)
        }
        saveImplant()
        // Saving comes first. Then checkPeriodQuestion receives goToPeriodQuestion, which sets
        // activityTarget to PeriodRegularityFragment for the fragment to push.
        checkPeriodQuestion(::goToPeriodQuestion)
    }

}
