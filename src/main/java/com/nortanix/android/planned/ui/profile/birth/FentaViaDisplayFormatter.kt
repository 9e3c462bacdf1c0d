/*
 * Turns the stored birth-control choice from OnboardingRepository into display text and cell
 * models for a profile list. buildMethodList is the entry point, and each create*Cell helper it
 * calls reads the current type from the repository again and switches on it. Those helpers produce
 * an emoji-plus-name title, a control name, an optional current-method row and a detail line.
 * Pill, patch and ring details come from stored method settings. Shot, implant and IUD details
 * show the calendar's last TAKEN event for the current date, falling back to the stored start
 * date. The class keeps no state of its own beyond its three injected collaborators.
 */
package com.nortanix.android.planned.ui.profile.birth

import app.spot.ResourceProvider
import app.storage.OnboardingRepository
import app.ui.extensions.year
import app.ui.extensions.toCalendar
import app.profile.viewmodel.ReminderListAdapter
import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.bo.CalendarBO
import com.nortanix.android.planned.model.onboarding.IUD
import com.nortanix.android.planned.model.onboarding.Pill
import com.nortanix.android.planned.model.onboarding.Ring
import com.nortanix.android.planned.model.view.calendar.CalendarDayEvent
import com.nortanix.android.planned.ui.view.CellDefaultCustomView.CellModel
import com.nortanix.android.planned.ui.view.CellDefaultCustomView.CellType
import com.spotontracker.R
import kotlin.text.capitalize
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class FentaViaDisplayFormatter(
    private val stringUtils: ResourceProvider,
    private val storageInfoBC: OnboardingRepository,
    private val calendarBO: CalendarBO
) {
    /**
     * The title is the type's emoji string, a single space, then the method name; any type not
     * listed yields an empty title, but the cell is still built.
     */
    private fun createTitleCell(): CellModel {
        val title: String = when (this.storageInfoBC.getFentaViaType()) {
            BcType.PILL -> {
                stringUtils.getStringById(R.string.profile_my_birth_control_pill_emoji) + ' ' + stringUtils.getStringById(
                    R.string.pill
                )
            }

            BcType.PATCH -> {
                stringUtils.getStringById(R.string.profile_my_birth_control_patch_emoji) + ' ' + stringUtils.getStringById(
                    R.string.patch
                )
            }

            BcType.RING -> {
                stringUtils.getStringById(R.string.profile_my_birth_control_ring_emoji) + ' ' + stringUtils.getStringById(
                    R.string.ring
                )
            }

            BcType.SHOT -> {
                stringUtils.getStringById(R.string.profile_my_birth_control_shot_emoji) + ' ' + stringUtils.getStringById(
                    R.string.shot
                )
            }

            BcType.IMPLANT -> {
                stringUtils.getStringById(R.string.profile_my_birth_control_implant_emoji) + ' ' + stringUtils.getStringById(
                    R.string.implant
                )
            }

            BcType.IUD -> {
                stringUtils.getStringById(R.string.profile_my_birth_control_iud_emoji) + ' ' + stringUtils.getStringById(
                    R.string.iud
                )
            }

            else -> {
                ""
            }
        }
        return CellModel(CellType.UNDERLINE, title, null, endVisibility = 0)
    }

    /**
     * Only pill and IUD get this row, and returning null lets buildMethodList leave it out
     * entirely. A pill row shows the stored pill's label (name then kind) with the active/placebo
     * counts as subtext; an IUD row shows the copper or hormonal brand text.
     */
    private fun createCurrentMethodCell(): CellModel? {
        val content: String
        return when (this.storageInfoBC.getFentaViaType()) {
            BcType.PILL -> {
                content = formatPillLabel(null, true)
                CellModel(CellType.UNDERLINE, content, null, subText = formatPillCounts(null))
            }

            BcType.IUD -> {
                CellModel(CellType.UNDERLINE, getIudBrand(null), null, subText = null)
            }

            else -> {
                null
            }
        }
    }

    private fun createNormalCell(content: String): CellModel {
        return CellModel(CellType.NORMAL, content)
    }

    /**
     * Each per-type getter reads its own data from the repository, so the detail reflects storage
     * at the time the list is built; unknown types give an empty detail.
     */
    private fun createDetailCell(): CellModel {
        val detail: String

        when (this.storageInfoBC.getFentaViaType()) {
            BcType.PILL -> {
                detail = getPillDetail()
            }

            BcType.PATCH -> {
                detail = getPatchDetail()
            }

            BcType.RING -> {
                detail = getRingDetail()
            }

            BcType.SHOT -> {
                detail = getShotDetail()
            }

            BcType.IMPLANT -> {
                detail = getImplantDetail()
            }

            BcType.IUD -> {
                detail = getIudDetail()
            }

            else -> {
                detail = ""
            }
        }
        return CellModel(CellType.UNDERLINE, detail, null, endVisibility = 0)
    }

    private fun createControlNameCell(): CellModel {
        val content: String
        when (this.storageInfoBC.getFentaViaType()) {
            BcType.PILL -> {
                content = stringUtils.getStringById(R.string.profile_my_birth_control_pill_control_name)
            }
            BcType.PATCH -> {
                content = stringUtils.getStringById(R.string.profile_my_birth_control_patch_control_name)
            }
            BcType.RING -> {
                content = stringUtils.getStringById(R.string.profile_my_birth_control_ring_control_name)
            }
            BcType.SHOT -> {
                content = stringUtils.getStringById(R.string.profile_my_birth_control_shot_control_name)
            }
            BcType.IMPLANT -> {
                content = stringUtils.getStringById(R.string.profile_my_birth_control_implant_control_name)
            }
            BcType.IUD -> {
                content = stringUtils.getStringById(R.string.profile_my_birth_control_iud_control_name)
            }
            else -> {
                content = ""
            }
        }
        return createNormalCell(content)
    }

    /**
     * With withYear true, the year is dropped only when the date falls in the current year: a date
     * this year gives "MMM dd", while any other year gives "MMM dd, yyyy". With withYear false,
     * the year is always shown, and every caller in this class passes false.
     */
    private fun formatDate(date: Date?, withYear: Boolean): String {
        val datePattern: String
        if (withYear) {
            val yearNow = Calendar.getInstance().year
            val yearOfDateToShow = date?.toCalendar()?.year

            if (yearNow == yearOfDateToShow) {
                datePattern = "MMM dd"
            } else {
                datePattern = "MMM dd',' yyyy"
            }
        } else {
            datePattern = "MMM dd',' yyyy"
        }

        // The device's default locale decides the month abbreviation language.
        val sdf = SimpleDateFormat(datePattern, Locale.getDefault())
        val dateStr = when (date) {
            // A missing date renders as "--" rather than an empty string, so the detail row never
            // looks blank.
            null -> {
                "--"
            }

            else -> {
                sdf.format(date)
            }
        }
        return dateStr
    }

    private fun formatPillLabel(
        pill: Pill?,
        includeName: Boolean
    ): String {
        // An explicit pill wins over the stored one; with neither, the label is empty, which
        // getPillSummary uses to drop the label line.
        val currentPill = pill ?: storageInfoBC.pill ?: return ""
        val kind = stringUtils.getStringById(currentPill.kindStringRes)

        // A named pill gives "name kind" when includeName is true, or just the name otherwise; an
        // unnamed pill always shows only its kind.
        currentPill.name?.let {
            return if (includeName) "$it $kind" else it
        }

        return kind
    }

    /**
     * A missing pill or missing counts become 0, so the counts text is always produced, for
     * example with 0 and 0 when nothing is stored.
     */
    private fun formatPillCounts(pill: Pill?): String {
        val currentPill = pill ?: storageInfoBC.pill
        val activePills = currentPill?.activePills ?: 0
        val placeboPills = currentPill?.placeboInPack ?: 0
        return stringUtils.getStringWithValues(
            R.string.my_birth_control_pill_and_placebos,
            activePills,
            placeboPills
        )
    }

    /**
     * Requires lastDayOfMonth; without it the result is empty. The day is converted to an int and
     * passed through getOrdinal before being inserted into the format string.
     */
    private fun formatMonthlyRing(ring: Ring?): String {
        val day = ring?.lastDayOfMonth ?: return ""
        val dayOfMonthToUse = day.toInt()
        val formatId: Int
        val weekOffGetPeriod = ring.weekOffGetPeriod

        // Only an explicit true picks the take-a-break wording; false or null both pick the
        // no-break wording.
        formatId = if (weekOffGetPeriod == true) {
            R.string.my_birth_control_ring_change_montly_take_break
        } else {
            R.string.my_birth_control_ring_change_montly_no_break
        }
        val ordinal = stringUtils.getOrdinal(dayOfMonthToUse)
        return stringUtils.getFormattedString(formatId, ordinal)
    }

    /**
     * Both the week count and the weekday must be present, or the result is empty; the weekday is
     * capitalized before formatting.
     */
    private fun formatWeeklyRing(ring: Ring?): String {
        val weeks = ring?.weeks ?: return ""
        val dayOfWeek = ring.lastDayOfWeek ?: return ""
        val weekOffGetPeriod = ring.weekOffGetPeriod

        val weekdayText = dayOfWeek.capitalize()
        return if (weekOffGetPeriod == true) {
            stringUtils.getFormattedString(
                R.string.my_birth_control_ring_change_every_take_break,
                weeks,
                weekdayText
            )
        } else {
            stringUtils.getFormattedString(
                R.string.my_birth_control_ring_change_every_no_break,
                weeks,
                weekdayText
            )
        }
    }

    /**
     * A TAKEN calendar event takes priority over the stored implant date; if both are null, the
     * text is "--".
     */
    fun getIudDetail(): String {
        val iud = storageInfoBC.iUD
        val maybeLastTakeIt = calendarBO.getLastDayEventBaseOnDate(Date(), CalendarDayEvent.TAKEN)
        val dateToShow = maybeLastTakeIt ?: iud?.implantedDate
        return formatDate(dateToShow, false)
    }

    /**
     * Same precedence as the IUD detail: the calendar event first, then the stored implant date.
     */
    fun getImplantDetail(): String {
        val implant = storageInfoBC.implant
        val maybeLastTakeIt = calendarBO.getLastDayEventBaseOnDate(Date(), CalendarDayEvent.TAKEN)
        val dateToShow = maybeLastTakeIt ?: implant?.dateImplant
        return formatDate(dateToShow, false)
    }

    /**
     * Only kind equal to IUD.COPPER shows the copper text; every other value, including a missing
     * IUD, goes to the hormonal format with the name inserted.
     */
    fun getIudBrand(iud: IUD?): String {
        val currentIud = iud ?: storageInfoBC.iUD
        return if (currentIud?.kind == IUD.COPPER) {
            stringUtils.getStringById(R.string.copper)
        } else {
            stringUtils.getFormattedString(R.string.hormonal_brand, "${currentIud?.name}")
        }
    }

    /**
     * Rows are added in a fixed order: the "current method" heading, the title, the optional
     * current-method row, the control name, and finally the detail row.
     */
    fun buildMethodList(): MutableList<ReminderListAdapter.ProfileMenuModel> {
        val models = mutableListOf<ReminderListAdapter.ProfileMenuModel>()
        models.add(ReminderListAdapter.ProfileMenuModel(createNormalCell(stringUtils.getStringById(R.string.current_method))))
        models.add(ReminderListAdapter.ProfileMenuModel(createTitleCell()))
        createCurrentMethodCell()?.let {
            models.add(ReminderListAdapter.ProfileMenuModel(it))
        }
        models.add(ReminderListAdapter.ProfileMenuModel(createControlNameCell()))
        models.add(
            ReminderListAdapter.ProfileMenuModel(
                createDetailCell(),
                2
            )
        )
        return models
    }

    /**
     * The break wording is chosen by isNotContinuous; the weekday is capitalized before insertion.
     * Without a stored patch the detail is empty.
     */
    fun getPatchDetail(): String {
        val patch = storageInfoBC.patch ?: return ""
        val hasBreak = patch.isNotContinuous()
        val weekdayText = (patch.dayOfWeek?.let { it.capitalize() }).toString()
        return if (hasBreak) {
            stringUtils.getFormattedString(R.string.my_birth_control_patch_change_take_break, weekdayText)
        } else {
            stringUtils.getFormattedString(R.string.my_birth_control_patch_change_no_break, weekdayText)
        }
    }

    /**
     * The breakDetails answer takes precedence: placebo is consulted only when breakDetails.takeIt
     * is null. A non-null but unrecognized breakDetails answer gives an empty string without
     * falling back to placebo. "sometimes" inserts the often value as text.
     */
    fun getPillDetail(): String {
        val pill = storageInfoBC.pill
        return when {
            pill?.breakDetails?.takeIt != null -> {
                when (pill.breakDetails?.takeIt) {
                    "yes" -> stringUtils.getStringById(R.string.my_birth_control_pill_montly_break)
                    "no" -> stringUtils.getStringById(R.string.my_birth_control_pill_skip_placebos)
                    "sometimes" -> stringUtils.getFormattedString(
                        R.string.my_birth_control_pill_take_break_every,
                        (pill.breakDetails?.often).toString()
                    )
                    else -> ""
                }
            }
            pill?.placebo?.takeIt != null -> {
                when (pill.placebo?.takeIt) {
                    "yes" -> stringUtils.getStringById(R.string.my_birth_control_pill_montly_break)
                    "no" -> stringUtils.getStringById(R.string.my_birth_control_pill_skip_placebos)
                    "sometimes" -> stringUtils.getFormattedString(
                        R.string.my_birth_control_pill_take_placebos_every,
                        (pill.placebo?.often).toString()
                    )
                    else -> ""
                }
            }
            else -> ""
        }
    }

    /**
     * Label and counts are joined with a newline, for example "name kind\ncounts"; an empty label
     * leaves only the counts line.
     */
    fun getPillSummary(pill: Pill?, includeName: Boolean): String {
        val label = formatPillLabel(pill, includeName)
        return if (label.isNotEmpty()) {
            "$label\n${formatPillCounts(pill)}"
        } else {
            formatPillCounts(pill)
        }
    }

    /**
     * Only oftenPut equal to Ring.MONTHLY uses the monthly wording; any other value, including
     * null, is formatted as weekly.
     */
    fun getRingDetail(): String {
        val ring = storageInfoBC.ring ?: return ""
        return if (ring.oftenPut == Ring.MONTHLY) {
            formatMonthlyRing(ring)
        } else {
            formatWeeklyRing(ring)
        }
    }

    /**
     * Same precedence as the IUD and implant details: the last TAKEN calendar event first, then
     * the stored shot date.
     */
    fun getShotDetail(): String {
        val shot = storageInfoBC.shot
        val maybeLastTakeIt = calendarBO.getLastDayEventBaseOnDate(Date(), CalendarDayEvent.TAKEN)
        val dateToShow = maybeLastTakeIt ?: shot?.shotDate
        return formatDate(dateToShow, false)
    }
}
