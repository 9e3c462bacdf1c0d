/*
 * Builds the reminder settings list for a profile screen, choosing the rows from the stored
 * contraception type and advice flag. buildItems dispatches to one private builder per type, and
 * each builder reads the stored reminder map once before adding rows in display order. Header rows
 * are NORMAL cells built without a reminder argument; toggle rows pair a SWITCH or UNDERLINE cell
 * with the ReminderType they control. Deciding a toggle's state goes through isReminderEnabled,
 * which also saves true for any reminder missing from storage, so building a list can write to
 * OnboardingRepository.
 */
package app.assets

import app.profile.viewmodel.ReminderListAdapter.ProfileMenuModel
import app.spot.ResourceProvider
import app.storage.OnboardingRepository
import app.util.date.DateFormats
import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.reminder.ReminderType
import com.nortanix.android.planned.model.reminder.ReminderType.*
import com.nortanix.android.planned.ui.view.CellDefaultCustomView.CellModel
import com.nortanix.android.planned.ui.view.CellDefaultCustomView.CellType
import com.spotontracker.R

/**
 * Builds a fresh list on each buildItems call and keeps no state of its own; every value it shows
 * is read from the repository at build time.
 */
class ReminderItemBuilder(
    private val storageInfoBC: OnboardingRepository,
    private val stringUtils: ResourceProvider,
) {
    /**
     * Label-only NORMAL cell; every list begins with one of these headers, and the headers carry
     * no reminder.
     */
    private fun plainCell(title: String) = CellModel(type = CellType.NORMAL, label = title)

    private fun dailyReminderTimeCell() =
        plainCell(title = stringUtils.getStringById(R.string.daily_reminder_time))

    private fun globalReminderTimeCell() =
        plainCell(title = stringUtils.getStringById(R.string.global_reminder_time))

    private fun headsUpCell() = plainCell(title = stringUtils.getStringById(R.string.heads_up_reminder))

    private fun importantDaysCell() = plainCell(title = stringUtils.getStringById(R.string.important_days))

    /**
     * Heads the extra section that the patch, pill and ring lists add only when isAdvice() is
     * true.
     */
    private fun otherCell() = plainCell(title = stringUtils.getStringById(R.string.other))

    /**
     * Shared period header for the shot, implant and IUD lists, placed before their
     * upcoming-period and predicted-start rows.
     */
    private fun periodHeaderCell() = plainCell(title = stringUtils.getStringById(R.string.profile_reminders_header_period))

    /**
     * Used only by periodItems, just before its check-in toggle.
     */
    private fun checkInsCell() = plainCell(title = stringUtils.getStringById(R.string.check_ins))

    /**
     * The stored globalReminderTime is shown as hours, minutes and AM/PM.
     */
    private fun formatReminderTime(): String {
        // The time is read from storage each time a global cell is built, so a rebuilt list shows
        // the value stored at that moment.
        return DateFormats.format(storageInfoBC.globalReminderTime, DateFormats.time12hAmPmPattern)
    }

    /**
     * UNDERLINE cell for each type's global reminder: the label is the formatted time,
     * underlineText is the edit link, and switchChecked carries the enabled state passed in.
     */
    private fun globalReminderCell(enabled: Boolean) = CellModel(
        type = CellType.UNDERLINE,
        label = formatReminderTime(),
        underlineText = stringUtils.getStringById(R.string.edit),
        subText = stringUtils.getStringById(R.string.profile_reminders_ring_global_reminder_time_subtext),
        switchChecked = enabled,
    )

    /**
     * Common shape of every toggle row: the label comes from titleRes and the switch shows
     * enabled.
     */
    private fun switchCell(titleRes: Int, enabled: Boolean) =
        CellModel(type = CellType.SWITCH, label = stringUtils.getStringById(titleRes), switchChecked = enabled)

    /**
     * Shared by the shot, implant and IUD lists for their E2 reminders, so all three use the same
     * label.
     */
    private fun predictedPeriodStartCell(enabled: Boolean) = switchCell(
        titleRes = R.string.profile_reminders_predicted_period_start,
        enabled = enabled,
    )

    // Reminders without a stored value are enabled by default and saved as such.
    private fun isReminderEnabled(map: HashMap<String, Boolean>, reminder: ReminderType): Boolean {
        // The map is keyed by reminder.type. A stored false gives false and a stored true gives
        // true; when the key is missing, the also block runs, saves true for that reminder and
        // returns true. The write does not change the map the caller already holds.
        return map[reminder.type] ?: true.also {
            storageInfoBC.setReminder(reminder, true)
        }
    }

    /**
     * Patch list: nine rows (time header, global cell, important-days header, three day toggles,
     * heads-up header, two heads-up toggles), plus an Other header and the unprotected-window
     * toggle when advice is on, giving eleven.
     */
    private fun patchItems(): List<ProfileMenuModel> {
        // Read once here and passed to every isReminderEnabled call below, so all rows of one list
        // are decided from the same snapshot.
        val map = storageInfoBC.getReminders()

        // arrayListOf gives a mutable list, which the also block below needs to append the advice
        // rows after the fixed ones.
        return arrayListOf(
            ProfileMenuModel(globalReminderTimeCell()),
            ProfileMenuModel(
                model = globalReminderCell(isReminderEnabled(map, REM_PATCH_MM2)),
                reminder = REM_PATCH_MM2
            ),
            ProfileMenuModel(importantDaysCell()),
            ProfileMenuModel(
                model = switchCell(
                    titleRes = R.string.profile_reminders_patch_new_patch_day,
                    enabled = isReminderEnabled(map, REM_PATCH_E1)
                ),
                reminder = REM_PATCH_E1
            ),
            ProfileMenuModel(
                model = switchCell(
                    titleRes = R.string.profile_reminders_patch_free_week_start,
                    enabled = isReminderEnabled(map, REM_PATCH_E2)
                ),
                reminder = REM_PATCH_E2
            ),
            ProfileMenuModel(
                model = switchCell(
                    titleRes = R.string.profile_reminders_patch_predicted_period_start_day,
                    enabled = isReminderEnabled(map, REM_PATCH_E3)
                ),
                reminder = REM_PATCH_E3
            ),
            ProfileMenuModel(headsUpCell()),
            ProfileMenuModel(
                model = switchCell(
                    titleRes = R.string.profile_reminders_patch_new_patch_day_heads_up,
                    enabled = isReminderEnabled(map, REM_PATCH_H1)
                ),
                reminder = REM_PATCH_H1
            ),
            ProfileMenuModel(
                model = switchCell(
                    titleRes = R.string.profile_reminders_patch_free_week_heads_up,
                    enabled = isReminderEnabled(map, REM_PATCH_H2)
                ),
                reminder = REM_PATCH_H2
            ),
        ).also {
            // The advice rows go last, after the heads-up section, so the base rows keep the same
            // positions whichever way the flag is set.
            if (storageInfoBC.isAdvice()) {
                it.add(ProfileMenuModel(otherCell()))
                it.add(
                    ProfileMenuModel(
                        model = switchCell(
                            titleRes = R.string.profile_reminders_patch_unprotected_window,
                            enabled = isReminderEnabled(map, REM_PATCH_MM1)
                        ),
                        reminder = REM_PATCH_MM1
                    )
                )
            }
        }
    }

    /**
     * Pill list: eleven base rows; with advice on and a stored pill it adds Other and the
     * unprotected-window toggle, and one more possibility toggle for a progestin pill, up to
     * fourteen.
     */
    private fun pillItems(): List<ProfileMenuModel> {
        val map = storageInfoBC.getReminders()
        return arrayListOf<ProfileMenuModel>().apply {
            add(ProfileMenuModel(dailyReminderTimeCell()))
            // Both branches show the same daily-pill label, but a combination pill binds it to
            // REM_PILL_E2 and any other pill to REM_PILL_E6, so only one of those two is ever
            // shown or defaulted.
            if (storageInfoBC.isCombinationPill()) {
                add(
                    ProfileMenuModel(
                        model = switchCell(
                            titleRes = R.string.profile_reminders_pill_daily_pill_reminder,
                            enabled = isReminderEnabled(map, REM_PILL_E2)
                        ),
                        reminder = REM_PILL_E2
                    )
                )
            } else {
                add(
                    ProfileMenuModel(
                        model = switchCell(
                            titleRes = R.string.profile_reminders_pill_daily_pill_reminder,
                            enabled = isReminderEnabled(map, REM_PILL_E6)
                        ),
                        reminder = REM_PILL_E6
                    )
                )
            }
            // Unlike the other lists, the global time section comes second, after the daily
            // reminder section.
            add(ProfileMenuModel(globalReminderTimeCell()))
            add(
                ProfileMenuModel(
                    model = globalReminderCell(isReminderEnabled(map, REM_PILL_MM2)),
                    reminder = REM_PILL_MM2
                )
            )
            // The important-days section covers the new pack, placebo start and predicted period
            // toggles, in that order.
            add(ProfileMenuModel(importantDaysCell()))
            add(
                ProfileMenuModel(
                    model = switchCell(
                        titleRes = R.string.new_pill_pack_start_day,
                        enabled = isReminderEnabled(map, REM_PILL_E1)
                    ),
                    reminder = REM_PILL_E1
                )
            )
            add(
                ProfileMenuModel(
                    model = switchCell(
                        titleRes = R.string.placebo_start_day_and_period_heads_up,
                        enabled = isReminderEnabled(map, REM_PILL_E3)
                    ),
                    reminder = REM_PILL_E3
                )
            )
            add(
                ProfileMenuModel(
                    model = switchCell(
                        titleRes = R.string.predicted_period_start_day,
                        enabled = isReminderEnabled(map, REM_PILL_E5)
                    ),
                    reminder = REM_PILL_E5
                )
            )
            // The heads-up section holds the new-pack and placebo-week toggles.
            add(ProfileMenuModel(headsUpCell()))
            add(
                ProfileMenuModel(
                    model = switchCell(
                        titleRes = R.string.profile_reminders_pill_new_pill_pack_heads_up,
                        enabled = isReminderEnabled(map, REM_PILL_H1)
                    ),
                    reminder = REM_PILL_H1
                )
            )
            add(
                ProfileMenuModel(
                    model = switchCell(
                        titleRes = R.string.profile_reminders_pill_placebo_week_heads_up,
                        enabled = isReminderEnabled(map, REM_PILL_H2)
                    ),
                    reminder = REM_PILL_H2
                )
            )
            // Both the advice flag and a stored pill are required; with advice on but pill null,
            // nothing is added, not even the Other header.
            if (storageInfoBC.isAdvice()) {
                // Copied to a local so the null check below lets the compiler treat it as non-null
                // in the branch.
                val pill = storageInfoBC.pill
                if (pill != null) {
                    add(ProfileMenuModel(otherCell()))
                    // Only the label changes with the pill kind; the toggle is REM_PILL_MM1 in
                    // both cases.
                    val resId = if (pill.isCombination()) {
                        R.string.profile_reminders_pill_unprotected_window_combination
                    } else {
                        R.string.profile_reminders_pill_unprotected_window_progestin
                    }
                    add(
                        ProfileMenuModel(
                            model = switchCell(
                                titleRes = resId,
                                enabled = isReminderEnabled(map, REM_PILL_MM1)
                            ),
                            reminder = REM_PILL_MM1
                        )
                    )
                    // Tested apart from isCombination, so it adds the possibility toggle only when
                    // isProgestin() is true, and REM_PILL_MM3 is never defaulted otherwise.
                    if (pill.isProgestin()) {
                        add(
                            ProfileMenuModel(
                                model = switchCell(
                                    titleRes = R.string.profile_reminders_pill_unprotected_possibility,
                                    enabled = isReminderEnabled(map, REM_PILL_MM3)
                                ),
                                reminder = REM_PILL_MM3
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Ring list: the same nine-row layout as the patch list with ring labels and REM_RING
     * reminders, plus two advice rows for eleven.
     */
    private fun ringItems(): List<ProfileMenuModel> {
        val map = storageInfoBC.getReminders()

        return arrayListOf<ProfileMenuModel>().apply {
            add(
                ProfileMenuModel(globalReminderTimeCell())
            )
            add(
                ProfileMenuModel(
                    model = globalReminderCell(isReminderEnabled(map, REM_RING_MM2)),
                    reminder = REM_RING_MM2
                )
            )
            // Day toggles here are new ring day, free week start and predicted period start.
            add(ProfileMenuModel(importantDaysCell()))
            add(
                ProfileMenuModel(
                    model = switchCell(
                        titleRes = R.string.profile_reminders_ring_new_ring_day,
                        enabled = isReminderEnabled(map, REM_RING_E1)
                    ),
                    reminder = REM_RING_E1
                )
            )
            add(
                ProfileMenuModel(
                    model = switchCell(
                        titleRes = R.string.profile_reminders_ring_free_week_start,
                        enabled = isReminderEnabled(map, REM_RING_E2)
                    ),
                    reminder = REM_RING_E2
                )
            )
            add(
                ProfileMenuModel(
                    model = switchCell(
                        titleRes = R.string.profile_reminders_ring_predicted_period_start_day,
                        enabled = isReminderEnabled(map, REM_RING_E3)
                    ),
                    reminder = REM_RING_E3
                )
            )
            // The heads-up section holds the new-ring-day and free-week toggles.
            add(ProfileMenuModel(headsUpCell()))
            add(
                ProfileMenuModel(
                    model = switchCell(
                        titleRes = R.string.profile_reminders_ring_new_ring_day_heads_up,
                        enabled = isReminderEnabled(map, REM_RING_H1)
                    ),
                    reminder = REM_RING_H1
                )
            )
            add(
                ProfileMenuModel(
                    model = switchCell(
                        titleRes = R.string.profile_reminders_ring_free_week_heads_up,
                        enabled = isReminderEnabled(map, REM_RING_H2)
                    ),
                    reminder = REM_RING_H2
                )
            )
            // Same trailing Other section as the patch list, bound to REM_RING_MM1.
            if (storageInfoBC.isAdvice()) {
                add(ProfileMenuModel(otherCell()))
                add(
                    ProfileMenuModel(
                        model = switchCell(
                            titleRes = R.string.profile_reminders_ring_unprotected_window,
                            enabled = isReminderEnabled(map, REM_RING_MM1)
                        ),
                        reminder = REM_RING_MM1
                    )
                )
            }
        }
    }

    /**
     * Shot list: nine rows in every case, with no advice-dependent rows; the global cell is bound
     * to REM_SHOT_MM1.
     */
    private fun shotItems(): List<ProfileMenuModel> {
        val map = storageInfoBC.getReminders()

        return arrayListOf<ProfileMenuModel>().apply {
            add(
                ProfileMenuModel(globalReminderTimeCell())
            )
            add(
                ProfileMenuModel(
                    model = globalReminderCell(isReminderEnabled(map, REM_SHOT_MM1)),
                    reminder = REM_SHOT_MM1
                )
            )
            // Renewal header built inline from plainCell, the only header here without its own
            // helper; the three toggles below it cover a new shot, hormones almost up and hormones
            // up.
            add(ProfileMenuModel(plainCell(stringUtils.getStringById(R.string.profile_reminders_shot_header_renewal))))
            add(
                ProfileMenuModel(
                    model = switchCell(
                        titleRes = R.string.profile_reminders_shot_new_shot_reminder,
                        enabled = isReminderEnabled(map, REM_SHOT_W1)
                    ),
                    reminder = REM_SHOT_W1
                )
            )
            add(
                ProfileMenuModel(
                    model = switchCell(
                        titleRes = R.string.profile_reminders_shot_hormones_almost_up,
                        enabled = isReminderEnabled(map, REM_SHOT_H1)
                    ),
                    reminder = REM_SHOT_H1
                )
            )
            add(
                ProfileMenuModel(
                    model = switchCell(
                        titleRes = R.string.profile_reminders_shot_hormones_are_up,
                        enabled = isReminderEnabled(map, REM_SHOT_E1)
                    ),
                    reminder = REM_SHOT_E1
                )
            )
            // The period section uses the shared header and ends with the shared predicted-start
            // cell.
            add(ProfileMenuModel(periodHeaderCell()))
            add(
                ProfileMenuModel(
                    model = switchCell(
                        titleRes = R.string.profile_reminders_shot_upcoming_period,
                        enabled = isReminderEnabled(map, REM_SHOT_H2)
                    ),
                    reminder = REM_SHOT_H2
                )
            )
            add(
                ProfileMenuModel(
                    model = predictedPeriodStartCell(isReminderEnabled(map, REM_SHOT_E2)),
                    reminder = REM_SHOT_E2
                )
            )
        }
    }

    /**
     * Implant list: the same nine-row layout as the shot list, with implant labels and REM_IMPLANT
     * reminders.
     */
    private fun implantItems(): List<ProfileMenuModel> {
        val map = storageInfoBC.getReminders()

        return arrayListOf<ProfileMenuModel>().apply {
            add(
                ProfileMenuModel(globalReminderTimeCell())
            )
            add(
                ProfileMenuModel(
                    model = globalReminderCell(isReminderEnabled(map, REM_IMPLANT_MM1)),
                    reminder = REM_IMPLANT_MM1
                )
            )
            // Implant renewal header, followed by the new-reminder, almost-up and are-up toggles.
            add(ProfileMenuModel(plainCell(stringUtils.getStringById(R.string.profile_reminders_implant_header_renewal))))
            add(
                ProfileMenuModel(
                    model = switchCell(
                        titleRes = R.string.profile_reminders_implant_new_iud_reminder,
                        enabled = isReminderEnabled(map, REM_IMPLANT_W1)
                    ),
                    reminder = REM_IMPLANT_W1
                )
            )
            add(
                ProfileMenuModel(
                    model = switchCell(
                        titleRes = R.string.profile_reminders_implant_hormones_almost_up,
                        enabled = isReminderEnabled(map, REM_IMPLANT_H1)
                    ),
                    reminder = REM_IMPLANT_H1
                )
            )
            add(
                ProfileMenuModel(
                    model = switchCell(
                        titleRes = R.string.profile_reminders_implant_hormones_are_up,
                        enabled = isReminderEnabled(map, REM_IMPLANT_E1)
                    ),
                    reminder = REM_IMPLANT_E1
                )
            )
            // Upcoming-period toggle, then the shared predicted-start cell for REM_IMPLANT_E2.
            add(ProfileMenuModel(periodHeaderCell()))
            add(
                ProfileMenuModel(
                    model = switchCell(
                        titleRes = R.string.profile_reminders_implant_upcoming_period,
                        enabled = isReminderEnabled(map, REM_IMPLANT_H2)
                    ),
                    reminder = REM_IMPLANT_H2
                )
            )
            add(
                ProfileMenuModel(
                    model = predictedPeriodStartCell(isReminderEnabled(map, REM_IMPLANT_E2)),
                    reminder = REM_IMPLANT_E2
                )
            )
        }
    }

    /**
     * IUD list: the same nine-row layout as the shot and implant lists, with IUD labels and
     * REM_IUD reminders.
     */
    private fun iudItems(): List<ProfileMenuModel> {
        val map = storageInfoBC.getReminders()

        return arrayListOf<ProfileMenuModel>().apply {
            add(
                ProfileMenuModel(globalReminderTimeCell())
            )
            add(
                ProfileMenuModel(
                    model = globalReminderCell(isReminderEnabled(map, REM_IUD_MM1)),
                    reminder = REM_IUD_MM1
                )
            )
            // IUD renewal header, followed by the new-reminder, almost-up and are-up toggles.
            add(ProfileMenuModel(plainCell(stringUtils.getStringById(R.string.profile_reminders_iud_header_renewal))))
            add(
                ProfileMenuModel(
                    model = switchCell(
                        titleRes = R.string.profile_reminders_iud_new_iud_reminder,
                        enabled = isReminderEnabled(map, REM_IUD_W1)
                    ),
                    reminder = REM_IUD_W1
                )
            )
            add(
                ProfileMenuModel(
                    model = switchCell(
                        titleRes = R.string.profile_reminders_iud_hormones_almost_up,
                        enabled = isReminderEnabled(map, REM_IUD_H1)
                    ),
                    reminder = REM_IUD_H1
                )
            )
            add(
                ProfileMenuModel(
                    model = switchCell(
                        titleRes = R.string.profile_reminders_iud_hormones_are_up,
                        enabled = isReminderEnabled(map, REM_IUD_E1)
                    ),
                    reminder = REM_IUD_E1
                )
            )
            // Upcoming-period toggle, then the shared predicted-start cell for REM_IUD_E2.
            add(ProfileMenuModel(periodHeaderCell()))
            add(
                ProfileMenuModel(
                    model = switchCell(
                        titleRes = R.string.profile_reminders_iud_upcoming_period,
                        enabled = isReminderEnabled(map, REM_IUD_H2)
                    ),
                    reminder = REM_IUD_H2
                )
            )
            add(
                ProfileMenuModel(
                    model = predictedPeriodStartCell(isReminderEnabled(map, REM_IUD_E2)),
                    reminder = REM_IUD_E2
                )
            )
        }
    }

    /**
     * Fallback list: eight rows, or ten with advice on, where the two fertility-window toggles are
     * added inside their sections rather than in a trailing one.
     */
    private fun periodItems(): List<ProfileMenuModel> {
        val map = storageInfoBC.getReminders()

        return arrayListOf<ProfileMenuModel>().apply {
            add(ProfileMenuModel(globalReminderTimeCell()))
            // The global cell's enabled state is taken from REM_PERIOD_C1.
            add(
                ProfileMenuModel(
                    model = globalReminderCell(isReminderEnabled(map, REM_PERIOD_C1)),
                    reminder = REM_PERIOD_C1
                )
            )
            add(ProfileMenuModel(importantDaysCell()))
            // Inserted before the predicted period start toggle, so with advice on the
            // important-days section reads window start, then period start.
            if (storageInfoBC.isAdvice()) {
                add(
                    ProfileMenuModel(
                        model = switchCell(
                            titleRes = R.string.profile_reminders_period_only_predicted_fertility_window_start_day,
                            enabled = isReminderEnabled(map, REM_PERIOD_W1)
                        ),
                        reminder = REM_PERIOD_W1
                    )
                )
            }
            add(
                ProfileMenuModel(
                    model = switchCell(
                        titleRes = R.string.profile_reminders_period_only_predicted_period_start_day,
                        enabled = isReminderEnabled(map, REM_PERIOD_E1)
                    ),
                    reminder = REM_PERIOD_E1
                )
            )
            add(ProfileMenuModel(headsUpCell()))
            add(
                ProfileMenuModel(
                    model = switchCell(
                        titleRes = R.string.profile_reminders_period_only_upcoming_predicted_period,
                        enabled = isReminderEnabled(map, REM_PERIOD_H1)
                    ),
                    reminder = REM_PERIOD_H1
                )
            )
            // Likewise placed after the upcoming-period toggle within the heads-up section.
            if (storageInfoBC.isAdvice()) {
                add(
                    ProfileMenuModel(
                        model = switchCell(
                            titleRes = R.string.profile_reminders_period_only_upcoming_fertility_window,
                            enabled = isReminderEnabled(map, REM_PERIOD_H2)
                        ),
                        reminder = REM_PERIOD_H2
                    )
                )
            }
            // Check-ins header, the last section of this list.
            add(ProfileMenuModel(checkInsCell()))
            add(
                ProfileMenuModel(
                    model = switchCell(
                        titleRes = R.string.profile_reminders_period_only_period_check_in,
                        enabled = isReminderEnabled(map, REM_PERIOD_C1)
                    ),
                    reminder = REM_PERIOD_C1
                )
            )
        }
    }

    /**
     * Picks the builder from the stored type; every value not listed, including one with no
     * specific branch, falls through to periodItems. Each call rebuilds the list and may save new
     * defaults.
     */
    fun buildItems(): List<ProfileMenuModel> = when (storageInfoBC.getFentaViaType()) {
        BcType.IMPLANT -> implantItems()
        BcType.IUD -> iudItems()
        BcType.PATCH -> patchItems()
        BcType.PILL -> pillItems()
        BcType.RING -> ringItems()
        BcType.SHOT -> shotItems()
        else -> periodItems()
    }
}
