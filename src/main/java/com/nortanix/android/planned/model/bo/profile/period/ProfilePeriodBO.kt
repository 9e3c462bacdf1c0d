/*
 * Builds the text for a profile's period section (average cycle length, regularity, last period
 * date and duration) and the menu rows that show it. Values come from the period data object. The
 * onboarding repository supplies regularity and birth control type, and the factory supplies
 * per-method behaviour. Day counts go through one formatter that turns missing or non-positive
 * values into a placeholder and caps display at 45 days.
 */
package com.nortanix.android.planned.model.bo.profile.period

import app.ui.extensions.formatDateCleaned
import app.ui.extensions.placeholderFor
import app.profile.viewmodel.ReminderListAdapter.ProfileMenuModel
import app.storage.OnboardingRepository
import app.spot.ResourceProvider
import app.util.date.DateFormats
import com.nortanix.android.planned.model.bo.BcBOFactory
import com.nortanix.android.planned.model.bo.PeriodAndFertileWindowBO
import com.nortanix.android.planned.ui.profile.period.PeriodEditAction
import com.nortanix.android.planned.ui.view.CellDefaultCustomView
import com.nortanix.android.planned.ui.view.CellDefaultCustomView.CellModel
import com.nortanix.android.planned.ui.view.CellDefaultCustomView.CellType
import com.spotontracker.R

import java.util.Calendar
import java.util.Date

class ProfilePeriodBO constructor(
    val stringUtils: ResourceProvider,
    private val infoBC: OnboardingRepository,
    private val periodBO: PeriodAndFertileWindowBO,
    private val storageInfoBC: OnboardingRepository,
    private val bcBOFactory: BcBOFactory
) {

    companion object {
        private const val MAX_DAYS_AVG_CYCLE = 45
    }

    /**
     * Used only as the last fallback in getAvgCycle: it formats the given day count when the
     * period is marked regular, and otherwise returns the placeholder.
     */
    private fun avgCycleDurationForPeriodOnly(profileGroup: Int): String {
        return if (storageInfoBC.isRegularPeriod()) {
            profileGroup.getAvgBcOrPeriodFormatted()
        } else stringUtils.placeholderFor()
    }

    /**
     * Tries the measured gap between periods, then the birth control method's own average, then
     * the assumed default, and moves to each step only if the one before returned null. A method
     * that reports continuous cycle days skips the whole chain and gets the placeholder.
     */
    fun getAvgCycle(): String {
        val bcType = storageInfoBC.getFentaViaType()
        if (bcType == null || !bcBOFactory.getBO(bcType).cycleDaysAsContinuous()) {
            return periodBO.daysBetweenPeriodForAnyBc()
                ?.let { it.getAvgBcOrPeriodFormatted() }
                ?: bcType?.let {
                    // Reached only when no measured gap exists; the method's average still gets
                    // the same validation and cap.
                    bcBOFactory.getBO(it).getAvgCycle().getAvgBcOrPeriodFormatted()
                }
                // Without a birth control type, a 28-day cycle is assumed
                ?: avgCycleDurationForPeriodOnly(28)
        }
        return stringUtils.placeholderFor()
    }

    fun getPeriodRegularity(): String {
        val isRegular = infoBC.isRegularPeriod()

        return stringUtils.getFormattedString(
            R.string.period_regularity,
            if (isRegular) stringUtils.getStringById(R.string.regular) else stringUtils.getStringById(
                R.string.irregular
            )

        )

    }

    fun getDurationLastPeriod(): Int = periodBO.getDurationLastPeriod() ?: 0

    /**
     * Returns null for irregular periods, so no prediction is made; otherwise it asks for the next
     * cycle start relative to the current moment.
     */
    fun getNextPredictionPeriod(): Date? {
        if (!infoBC.isRegularPeriod())
            return null

        val calendar = Calendar.getInstance()

        return periodBO.getNextPredictionCycleFirstDate(calendar.time)
    }

    fun getFirstDayLastPeriodDate(): Date? = periodBO.getFirstDayLastPeriod()

    /**
     * Formats with the month-year pattern; without a recorded first day it shows the literal "--"
     * rather than the resource placeholder.
     */
    fun getLastPeriodDateFormatted(): String {
        return getFirstDayLastPeriodDate()?.let {
            dateToString(it)
        } ?: "--"
    }

    private fun dateToString(date: Date) =
        date.formatDateCleaned(DateFormats.monthYearPattern)

    fun isLastPeriodRegular(): String {
        return if (storageInfoBC.isRegularPeriod()) {
            stringUtils.getStringById(R.string.regular)
        } else stringUtils.getStringById(R.string.irregular)
    }

    /**
     * Returns the placeholder for zero or negative averages and null for valid ones, so callers
     * can chain it with the elvis operator.
     */
    private fun isInvalidAvg(profileGroup: Int): String? =
        if (profileGroup < 1) {
            stringUtils.placeholderFor()
        } else null

    /**
     * Example: 30 gives the plain plural for 30 days, while 50 gives the plus-suffixed plural with
     * 45 as both count and argument.
     */
    private fun validateIfAvgIsMoreThan45Days(profileGroup: Int) =
        if (profileGroup > MAX_DAYS_AVG_CYCLE) {
            stringUtils.getPluralString(
                R.plurals.plural_days_with_plus,
                MAX_DAYS_AVG_CYCLE,
                MAX_DAYS_AVG_CYCLE
            )
        } else stringUtils.getPluralString(R.plurals.plural_days, profileGroup, profileGroup)

    private fun Int?.getAvgBcOrPeriodFormatted(): String =
        if (this == null) {
            stringUtils.placeholderFor()
        } else {
            // Checks null, then non-positive, then the cap; -3 yields the placeholder.
            isInvalidAvg(this) ?: validateIfAvgIsMoreThan45Days(this)
        }

    /**
     * Unlike getDurationLastPeriod, a missing duration shows "--" instead of zero days.
     */
    fun getDurationFormatProfileMyPeriod(): String {
        return (periodBO.getDurationLastPeriod())?.let {
            stringUtils.getPluralString(R.plurals.plural_days, it, it)
        } ?: "--"
    }

    private fun createCellNormal(textValue: String): CellModel {
        return CellModel(
            CellType.NORMAL,
            textValue
        )
    }

    /**
     * Produces six rows in heading/value pairs for regularity, last period date and duration, with
     * each underlined value row below a normal heading.
     */
    fun getListMenuPeriods(): MutableList<ProfileMenuModel> {
        val rows = mutableListOf<ProfileMenuModel>()

        rows.add(
            ProfileMenuModel(model = createCellNormal(stringUtils.getStringById(R.string.periods)))
        )

        rows.add(
            ProfileMenuModel(
                model = CellModel(
                    CellDefaultCustomView.CellType.UNDERLINE,
                    isLastPeriodRegular()
                )
            )
        )


        rows.add(
            ProfileMenuModel(model = createCellNormal(stringUtils.getStringById(R.string.last_period)))
        )

        // The only row that carries an action type and an edit label; the other rows keep the
        // model's default type.
        rows.add(
            ProfileMenuModel(
                type = PeriodEditAction.EDIT_LAST_PERIOD.value,
                model = CellModel(
                    CellDefaultCustomView.CellType.UNDERLINE,
                    getLastPeriodDateFormatted(),
                    stringUtils.getStringById(R.string.edit)
                )
            )
        )

        rows.add(
            ProfileMenuModel(model = createCellNormal(stringUtils.getStringById(R.string.duration)))
        )

        rows.add(
            ProfileMenuModel(
                model = CellModel(
                    CellDefaultCustomView.CellType.UNDERLINE,
                    getDurationFormatProfileMyPeriod(),
                    null,
                    null,
                    0
                )
            )
        )

        return rows
    }


}
