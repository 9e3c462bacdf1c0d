/*
 * Backs the question about when the IUD was inserted. It works on a single IUD object read from
 * the repository at construction and changes its implantedDate in memory as month and day are
 * picked. That object is written back only in prepareDatePicker. It publishes two option cells
 * (month/year and day) and the picker's allowed date range. It also publishes the day to preselect
 * and a flag that enables continuing once a date exists. prepareDatePicker logs, saves, and then
 * lets checkPeriodQuestion decide whether to route to the period regularity screen.
 */
package com.nortanix.android.planned.ui.onboarding.iud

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
import com.nortanix.android.planned.model.onboarding.IUD
import com.nortanix.android.planned.model.view.cell.CellOptionView
import com.nortanix.android.planned.ui.onboarding.FentaViaViewModel
import com.nortanix.android.planned.ui.onboarding.periodlength.PeriodRegularityFragment
import com.spotontracker.R
import java.util.Calendar
import java.util.Date

class IudDateViewModel(
    repository: OnboardingRepository,
    stringUtils: ResourceProvider
) : FentaViaViewModel(repository, stringUtils) {

    /**
     * Day the day picker should preselect; stays null until updateDays runs.
     */
    private val selectedDay = MutableLiveData<Int?>()
    /**
     * Lower and upper picker bounds, computed once in init and not refreshed afterwards.
     */
    private val dateRange = MutableLiveData<Pair<Date, Date>>()

    /**
     * Read once at construction; later writes to the repository by other screens are not seen by
     * this instance.
     */
    val iud: IUD = onboardingRepository.getIUD()

    /**
     * Earliest selectable date: X number of years ago where X is
     * determined by which model of IUD the person has. If X isn't
     * known, today is used.
     */
    private val issuedDate: Date
    get() {
        // Example: for a model rated 5 years, the minimum is exactly 5 years before now. When the
        // count is null, both bounds are the current time, so only today can be chosen.
        val minDate = Calendar.getInstance()
        val yearsCurrentTypeBrand = iud.howManyYearsCurrentTypeBrand()
        if (yearsCurrentTypeBrand != null) {
            minDate.addYears(-yearsCurrentTypeBrand)
        }
        return minDate.time
    }

    private val today: Date
        get() = Calendar.getInstance().time

    init {

        // iud is declared above this block, so it is already assigned when initDate reads it.
        // Moving the init block above that declaration would read it before initialization.
        initDate()

        dateRange.value = Pair(issuedDate, today)
    }

    private fun goToPeriodQuestion() {
        mutableActivityTarget.setValue(PeriodRegularityFragment::class.java)
    }

    private fun initDate() {
        val implantedDate = iud.implantedDate
        if (implantedDate == null) {
            showDefaultOptions()
        } else {
            showDate(implantedDate)
        }
    }

    private fun trackDateViewed() {
        val implantedDate = iud.implantedDate
        implantedDate ?: return
        // Logging is skipped without notice when there is no date or when formatting returns null.
        val dateString = implantedDate.formatDateCleaned(DateFormats.monthDayYearPattern) ?: return

        logOnboardingEvent(OnboardingEvent.IUD_DATE_VIEWED, TrackingProperty.IUD_INSERTED, dateString)
    }

    private fun saveImplantedDate() {
        onboardingRepository.saveIud(iud)
    }

    fun updateDays() {
        // 1 is posted first and then usually replaced. With no implanted date it stays 1.
        // Otherwise, in the current month the day of month is today's day. In any other month it
        // is that month's last day, for example 30 for a 30-day month.
        selectedDay.setValue(1)
        val implantedDate = iud.implantedDate
        implantedDate ?: return
        val currentSelected = implantedDate.toCalendar()
        val today = Calendar.getInstance()
        if (DateFormats.isSameMonth(currentSelected.time, today.time)) {
            // set to today
            selectedDay.setValue(today[Calendar.DAY_OF_MONTH])
        } else {
            // calendar month is not today's month so just set this to the last day of the month.
            selectedDay.setValue(currentSelected.getActualMaximum(Calendar.DAY_OF_MONTH))
        }
    }

    fun selectDay(day: Int) {
        val date = iud.implantedDate?.toCalendar() ?: return
        // Only the day field changes, so month and year are kept. A lenient Calendar rolls an
        // out-of-range day forward, so 31 in a 30-day month becomes the 1st of the next month.
        date[Calendar.DAY_OF_MONTH] = day
        // The change lives only on the in-memory IUD until prepareDatePicker saves it.
        iud.implantedDate = date.time
        showDate(date.time)
    }

    private fun showDateOptions(month: String?, day: String?) {
        val options: MutableList<CellOptionView> =
            ArrayList()
        options.add(
            CellOptionView(
                text = month,
                arrow = true
            )
        )
        options.add(
            CellOptionView(
                text = day,
                arrow = true
            )
        )
        mutableCellOptions.setValue(options)
        // Continue state is recalculated on every option refresh, so it always follows the current
        // implantedDate.
        updateContinueState()
    }

    private fun showDate(date: Date) {
        val month = date.formatDateCleaned(DateFormats.monthYearSlashPattern)
        val day = date.formatDateCleaned(DateFormats.dayPattern)
        showDateOptions(month, day)
    }

    private fun showDefaultOptions() {
        val month = stringUtils.getStringById(R.string.select_month_year)
        val day =
            stringUtils.getStringById(R.string.select_date_optional)
        showDateOptions(month, day)
    }

    /**
     * Choosing a month stores the whole date but resets the day cell to its placeholder;
     * updateDays is left to the caller.
     */
    fun setImplantedDate(date: Date) {
        iud.implantedDate = date
        showDateOptions(
            date.formatDateCleaned(DateFormats.monthYearSlashPattern),
            stringUtils.getStringById(R.string.select_date_optional)
        )
    }

    private fun updateContinueState() {
        // True exactly when a date is set, so the default-options path leaves continuing disabled.
        this.mutablePeriodQuestionFlag.value = iud.implantedDate != null
    }

    fun prepareDatePicker() {
        trackDateViewed()
        // The save comes before checkPeriodQuestion, so the repository holds the date before any
        // navigation is triggered.
        saveImplantedDate()
        checkPeriodQuestion { this.goToPeriodQuestion() }
    }

    fun getDateRange(): LiveData<Pair<Date, Date>> {
        return dateRange
    }

    fun getSelectedDay(): LiveData<Int?> {
        return selectedDay
    }
}
