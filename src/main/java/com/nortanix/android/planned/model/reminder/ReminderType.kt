/*
 * A catalogue of reminder kinds. Each constant ties its stored code to where it leads, to the
 * strings and image of its screen and notification, and, for check-ins, to the check-in screen
 * kind. ReminderDailyBOImpl picks constants of the current method's group from calendar events.
 * fromValue maps a stored code back to a constant. The DAILY and REQUEST constants are jobs that
 * storedReminders drops. pushNotification is computed for each constant from the arguments before
 * it: with a dynamic title it takes the body, and among the constants here that text never carries
 * a days-dynamic kind.
 */
package com.nortanix.android.planned.model.reminder

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.nortanix.android.planned.model.reminder.ReminderDaysDynamic.DAYS_LEFT
import com.nortanix.android.planned.model.reminder.ReminderDaysDynamic.GOOD_DAYS
import com.nortanix.android.planned.model.reminder.ReminderDaysDynamic.UNPROTECTED_DAYS
import com.spotontracker.R

/**
 * Every reminder the app schedules. type is the code stored with a scheduled reminder and used as
 * the key of its on/off toggle. cta1 and cta2 are the screen's two buttons and link its underlined
 * text; a null field hides that view. A title or body with a days-dynamic kind holds a %s for the
 * day or week count. The notification shows pushNotification, the title unless the title is
 * dynamic. C, E, H, MM and W stand for check-in, event day, heads-up, missed method and window.
 */
enum class ReminderType(
    val type: String,
    val destination: ReminderDestination,
    @get:StringRes val title: Int? = null,
    @get:StringRes val body: Int? = null,
    @get:StringRes val cta1: Int? = null,
    @get:StringRes val cta2: Int? = null,
    @get:StringRes val link: Int? = null,
    @get:DrawableRes val img: Int? = null,
    val titleReminderDaysDynamic: ReminderDaysDynamic? = null,
    val bodyReminderDaysDynamic: ReminderDaysDynamic? = null,
    val checkinType: CheckinType? = null,
    val namingIdentifier: String? = null,
    @get:StringRes val pushNotification: Int? = if (titleReminderDaysDynamic == null) title else body,
) {
    // Check-ins that open the check-in screen
    REM_GENERAL_C3(
        "REM_GENERAL_C3", ReminderDestination.CHECKIN,
        title = R.string.reminder_check_in_general_c3_title,
        body = R.string.reminder_check_in_general_c3_body,
        cta1 = R.string.reminder_check_in_general_c3_cta1,
        cta2 = R.string.reminder_check_in_general_c3_cta2,
        checkinType = CheckinType.CHECK_IN_REM_GENERAL_C3,
        namingIdentifier = "General check-in"
    ),
    /**
     * ReminderDailyBOImpl's calendar checks never pick it. Its cta1 and cta2 strings are also
     * buttons and links of REM_IMPLANT_E1, H1, MM1 and W1, so rewording them changes those screens
     * too.
     */
    REM_IMPLANT_C2(
        "REM_IMPLANT_C2", ReminderDestination.CHECKIN,
        title = R.string.reminder_check_in_implant_c2_title,
        body = R.string.reminder_check_in_implant_c2_body,
        cta1 = R.string.reminder_check_in_implant_c2_cta1,
        cta2 = R.string.reminder_check_in_implant_c2_cta2,
        link = R.string.reminder_check_in_implant_c2_link,
        checkinType = CheckinType.CHECK_IN_REM_IMPLANT_C2,
        namingIdentifier = "Implant check-in"
    ),
    /**
     * The same sharing holds here: REM_IUD_E1, H1, MM1 and W1 reuse this check-in's cta strings,
     * so they change together.
     */
    REM_IUD_C2(
        "REM_IUD_C2", ReminderDestination.CHECKIN,
        title = R.string.reminder_check_in_iud_c2_title,
        body = R.string.reminder_check_in_iud_c2_body,
        cta1 = R.string.reminder_check_in_iud_c2_cta1,
        cta2 = R.string.reminder_check_in_iud_c2_cta2,
        link = R.string.reminder_check_in_iud_c2_link,
        checkinType = CheckinType.CHECK_IN_REM_IUD_C2,
        namingIdentifier = "IUD check-in"
    ),
    /**
     * Picked for period-only tracking on a day with no logged period when periodBO counts the
     * prediction at day 3, PERIOD_CHECK_IN_DAY.
     */
    REM_PERIOD_C1(
        "REM_PERIOD_C1", ReminderDestination.CHECKIN,
        title = R.string.reminder_check_in_period_c1_title,
        body = R.string.reminder_check_in_period_c1_body,
        cta1 = R.string.reminder_check_in_period_c1_cta1,
        cta2 = R.string.reminder_check_in_period_c1_cta2,
        checkinType = CheckinType.CHECK_IN_REM_PERIOD_C1,
        namingIdentifier = "Period check-in"
    ),
    /**
     * Picked when yesterday had a logged period not marked ended and today has none.
     */
    REM_POSTPERIOD_C1(
        "REM_POSTPERIOD_C1", ReminderDestination.CHECKIN,
        title = R.string.reminder_check_in_post_period_c1_title,
        body = R.string.reminder_check_in_post_period_c1_body,
        cta1 = R.string.reminder_check_in_post_period_c1_cta1,
        cta2 = R.string.reminder_check_in_post_period_c1_cta2,
        checkinType = CheckinType.CHECK_IN_REM_POSTPERIOD_C1,
        namingIdentifier = "Post-period check-in"
    ),

    // Pill
    REM_PILL_C2(
        "REM_PILL_C2", ReminderDestination.REMINDER,
        title = R.string.reminder_pill_c2_title, body = R.string.reminder_pill_c2_body,
        cta1 = R.string.reminder_cta_open_calendar, cta2 = R.string.reminder_cta_check_in,
        img = R.drawable.ic_profile_avatar_bc_pills, namingIdentifier = "Pill check-in"
    ),
    /**
     * Picked on an upcoming-event day in place of the daily pill reminder; cta2 is the remind_hour
     * text.
     */
    REM_PILL_E1(
        "REM_PILL_E1", ReminderDestination.REMINDER,
        title = R.string.reminder_pill_e1_title, body = R.string.reminder_pill_e1_body,
        cta1 = R.string.done, cta2 = R.string.reminder_cta_remind_hour,
        img = R.drawable.ic_profile_avatar_bc_pills, namingIdentifier = "Pill new pack day"
    ),
    /**
     * The daily pill when isCombinationPill is true, on days with no placebo, break week or
     * upcoming event.
     */
    REM_PILL_E2(
        "REM_PILL_E2", ReminderDestination.REMINDER,
        title = R.string.reminder_pill_e2_title, body = R.string.reminder_pill_e2_body,
        cta1 = R.string.reminder_cta_got_it, cta2 = R.string.reminder_cta_remind_hour,
        img = R.drawable.ic_profile_avatar_bc_pills, namingIdentifier = "Pill daily (combination)"
    ),
    /**
     * Picked on the first placebo day, with placebo today but not yesterday; cta2 reuses the
     * skipped_placebo string.
     */
    REM_PILL_E3(
        "REM_PILL_E3", ReminderDestination.REMINDER,
        title = R.string.reminder_pill_e3_title, body = R.string.reminder_pill_e3_body,
        cta1 = R.string.reminder_cta_got_it, cta2 = R.string.skipped_placebo,
        img = R.drawable.ic_profile_avatar_bc_pills, namingIdentifier = "Pill placebo week start"
    ),
    /**
     * Picked on the first break-week day, found as for E3 by comparing today with yesterday.
     */
    REM_PILL_E4(
        "REM_PILL_E4", ReminderDestination.REMINDER,
        title = R.string.reminder_pill_e4_title, body = R.string.reminder_pill_e4_body,
        cta1 = R.string.reminder_cta_got_it, cta2 = R.string.reminder_cta_skipped_break,
        img = R.drawable.ic_profile_avatar_bc_pills, namingIdentifier = "Pill break week start"
    ),
    /**
     * Picked on the first predicted-period day with no period logged. Like every predicted-period
     * and period heads-up constant, it shows ic_period_spotting rather than the method's avatar.
     */
    REM_PILL_E5(
        "REM_PILL_E5", ReminderDestination.REMINDER,
        title = R.string.reminder_pill_e5_title, body = R.string.reminder_pill_e5_body,
        cta1 = R.string.period_started, cta2 = R.string.reminder_cta_not_yet,
        img = R.drawable.ic_period_spotting, namingIdentifier = "Pill predicted period"
    ),
    /**
     * The daily pill when isCombinationPill is false; unlike E2, its cta2 is remind_later rather
     * than remind_hour.
     */
    REM_PILL_E6(
        "REM_PILL_E6", ReminderDestination.REMINDER,
        title = R.string.reminder_pill_e6_title, body = R.string.reminder_pill_e6_body,
        cta1 = R.string.done, cta2 = R.string.reminder_cta_remind_later,
        img = R.drawable.ic_profile_avatar_bc_pills, namingIdentifier = "Pill daily (progestin)"
    ),
    /**
     * Picked the day before an upcoming-event day; with cta2 null, it shows a single button.
     */
    REM_PILL_H1(
        "REM_PILL_H1", ReminderDestination.REMINDER,
        title = R.string.reminder_pill_h1_title, body = R.string.reminder_pill_h1_body,
        cta1 = R.string.reminder_cta_got_it,
        img = R.drawable.ic_profile_avatar_bc_pills, namingIdentifier = "Pill new pack heads-up"
    ),
    /**
     * Picked the day before the first placebo day. Got it sits in link, not cta1, so the screen
     * shows only the underlined text and no buttons.
     */
    REM_PILL_H2(
        "REM_PILL_H2", ReminderDestination.REMINDER,
        title = R.string.reminder_pill_h2_title, body = R.string.reminder_pill_h2_body,
        link = R.string.reminder_cta_got_it,
        img = R.drawable.ic_profile_avatar_bc_pills, namingIdentifier = "Pill placebo heads-up"
    ),
    /**
     * Picked on every day inside BC_USER_UNPROTECTED_RANGE, not just its first. Only the body is
     * dynamic, so the notification shows the plain title.
     */
    REM_PILL_MM1(
        "REM_PILL_MM1", ReminderDestination.REMINDER,
        title = R.string.reminder_pill_mm1_title, body = R.string.reminder_pill_mm1_body,
        cta1 = R.string.reminder_cta_got_it, bodyReminderDaysDynamic = UNPROTECTED_DAYS,
        img = R.drawable.ic_missedbirthcontrol, namingIdentifier = "Pill unprotected days"
    ),
    /**
     * Picked when calendarBO reports an upcoming event still waiting from yesterday; it uses all
     * three controls, with stop as the link.
     */
    REM_PILL_MM2(
        "REM_PILL_MM2", ReminderDestination.REMINDER,
        title = R.string.reminder_pill_mm2_title, body = R.string.reminder_pill_mm2_body,
        cta1 = R.string.done, cta2 = R.string.reminder_cta_missed, link = R.string.reminder_cta_stop,
        img = R.drawable.ic_missedbirthcontrol, namingIdentifier = "Pill late"
    ),
    /**
     * Not picked by ReminderDailyBOImpl's calendar checks; it has the same buttons as MM2 but no
     * link.
     */
    REM_PILL_MM3(
        "REM_PILL_MM3", ReminderDestination.REMINDER,
        title = R.string.reminder_pill_mm3_title, body = R.string.reminder_pill_mm3_body,
        cta1 = R.string.done, cta2 = R.string.reminder_cta_missed,
        img = R.drawable.ic_missedbirthcontrol, namingIdentifier = "Pill follow-up"
    ),

    // Patch
    REM_PATCH_C2(
        "REM_PATCH_C2", ReminderDestination.REMINDER,
        title = R.string.reminder_patch_c2_title, body = R.string.reminder_patch_c2_body,
        cta1 = R.string.reminder_cta_open_calendar, cta2 = R.string.reminder_cta_check_in,
        img = R.drawable.ic_profile_avatar_bc_patch, namingIdentifier = "Patch check-in"
    ),
    /**
     * Picked on an upcoming-event day; unlike the pill, the patch has no daily reminder for it to
     * replace.
     */
    REM_PATCH_E1(
        "REM_PATCH_E1", ReminderDestination.REMINDER,
        title = R.string.reminder_patch_e1_title, body = R.string.reminder_patch_e1_body,
        cta1 = R.string.done, cta2 = R.string.reminder_cta_remind_hour,
        img = R.drawable.ic_profile_avatar_bc_patch, namingIdentifier = "Patch new patch day"
    ),
    /**
     * Picked on the first break-week day, with the skipped_patch_free_week text as its link.
     */
    REM_PATCH_E2(
        "REM_PATCH_E2", ReminderDestination.REMINDER,
        title = R.string.reminder_patch_e2_title, body = R.string.reminder_patch_e2_body,
        cta1 = R.string.reminder_cta_got_it, cta2 = R.string.reminder_cta_remind_hour,
        link = R.string.skipped_patch_free_week,
        img = R.drawable.ic_profile_avatar_bc_patch, namingIdentifier = "Patch free week start"
    ),
    /**
     * Picked on the first predicted-period day with no period logged.
     */
    REM_PATCH_E3(
        "REM_PATCH_E3", ReminderDestination.REMINDER,
        title = R.string.reminder_patch_e3_title, body = R.string.reminder_patch_e3_body,
        cta1 = R.string.period_started, cta2 = R.string.reminder_cta_not_yet,
        img = R.drawable.ic_period_spotting, namingIdentifier = "Patch predicted period"
    ),
    /**
     * Picked the day before an upcoming-event day; it has a link only, no buttons.
     */
    REM_PATCH_H1(
        "REM_PATCH_H1", ReminderDestination.REMINDER,
        title = R.string.reminder_patch_h1_title, body = R.string.reminder_patch_h1_body,
        link = R.string.reminder_cta_got_it,
        img = R.drawable.ic_profile_avatar_bc_patch, namingIdentifier = "Patch new patch heads-up"
    ),
    /**
     * Picked the day before the break week's first day.
     */
    REM_PATCH_H2(
        "REM_PATCH_H2", ReminderDestination.REMINDER,
        title = R.string.reminder_patch_h2_title, body = R.string.reminder_patch_h2_body,
        link = R.string.reminder_cta_got_it,
        img = R.drawable.ic_profile_avatar_bc_patch, namingIdentifier = "Patch free week heads-up"
    ),
    /**
     * Picked on the break week's last day, with a break today and none tomorrow. A one-day break
     * week gets E2 and H3 together, with H2 the day before.
     */
    REM_PATCH_H3(
        "REM_PATCH_H3", ReminderDestination.REMINDER,
        title = R.string.reminder_patch_h3_title, body = R.string.reminder_patch_h3_body,
        link = R.string.reminder_cta_got_it,
        img = R.drawable.ic_profile_avatar_bc_patch, namingIdentifier = "Patch free week end heads-up"
    ),
    /**
     * Picked on each day in the unprotected range; the body's %s takes the UNPROTECTED_DAYS count.
     */
    REM_PATCH_MM1(
        "REM_PATCH_MM1", ReminderDestination.REMINDER,
        title = R.string.reminder_patch_mm1_title, body = R.string.reminder_patch_mm1_body,
        cta1 = R.string.reminder_cta_got_it, bodyReminderDaysDynamic = UNPROTECTED_DAYS,
        img = R.drawable.ic_missedbirthcontrol, namingIdentifier = "Patch unprotected days"
    ),
    /**
     * Picked when an upcoming event from yesterday is still waiting.
     */
    REM_PATCH_MM2(
        "REM_PATCH_MM2", ReminderDestination.REMINDER,
        title = R.string.reminder_patch_mm2_title, body = R.string.reminder_patch_mm2_body,
        cta1 = R.string.done, cta2 = R.string.reminder_cta_missed, link = R.string.reminder_cta_stop,
        img = R.drawable.ic_missedbirthcontrol, namingIdentifier = "Patch late"
    ),
    /**
     * Not picked by the calendar checks; cta2 is the not_in_place text.
     */
    REM_PATCH_MM3(
        "REM_PATCH_MM3", ReminderDestination.REMINDER,
        title = R.string.reminder_patch_mm3_title, body = R.string.reminder_patch_mm3_body,
        cta1 = R.string.done, cta2 = R.string.reminder_cta_not_in_place, link = R.string.reminder_cta_stop,
        img = R.drawable.ic_missedbirthcontrol, namingIdentifier = "Patch fell off"
    ),

    // Ring
    REM_RING_C2(
        "REM_RING_C2", ReminderDestination.REMINDER,
        title = R.string.reminder_ring_c2_title, body = R.string.reminder_ring_c2_body,
        cta1 = R.string.reminder_cta_open_calendar, cta2 = R.string.reminder_cta_check_in,
        img = R.drawable.ic_profile_avatar_bc_ring, namingIdentifier = "Ring check-in"
    ),
    /**
     * Picked on an upcoming-event day, by the same check as REM_PATCH_E1.
     */
    REM_RING_E1(
        "REM_RING_E1", ReminderDestination.REMINDER,
        title = R.string.reminder_ring_e1_title, body = R.string.reminder_ring_e1_body,
        cta1 = R.string.done, cta2 = R.string.reminder_cta_remind_hour,
        img = R.drawable.ic_profile_avatar_bc_ring, namingIdentifier = "Ring new ring day"
    ),
    /**
     * Picked on the first break-week day; its link is the skipped ring-free-week text.
     */
    REM_RING_E2(
        "REM_RING_E2", ReminderDestination.REMINDER,
        title = R.string.reminder_ring_e2_title, body = R.string.reminder_ring_e2_body,
        cta1 = R.string.reminder_cta_got_it, cta2 = R.string.reminder_cta_remind_hour,
        link = R.string.reminder_cta_skipped_ring_free_week,
        img = R.drawable.ic_profile_avatar_bc_ring, namingIdentifier = "Ring free week start"
    ),
    /**
     * Picked on the first predicted-period day with no logged period.
     */
    REM_RING_E3(
        "REM_RING_E3", ReminderDestination.REMINDER,
        title = R.string.reminder_ring_e3_title, body = R.string.reminder_ring_e3_body,
        cta1 = R.string.period_started, cta2 = R.string.reminder_cta_not_yet,
        img = R.drawable.ic_period_spotting, namingIdentifier = "Ring predicted period"
    ),
    /**
     * Picked the day before an upcoming-event day; it has a link only.
     */
    REM_RING_H1(
        "REM_RING_H1", ReminderDestination.REMINDER,
        title = R.string.reminder_ring_h1_title, body = R.string.reminder_ring_h1_body,
        link = R.string.reminder_cta_got_it,
        img = R.drawable.ic_profile_avatar_bc_ring, namingIdentifier = "Ring new ring heads-up"
    ),
    /**
     * Picked the day before the break week starts; the ring has no end-of-break heads-up like
     * REM_PATCH_H3.
     */
    REM_RING_H2(
        "REM_RING_H2", ReminderDestination.REMINDER,
        title = R.string.reminder_ring_h2_title, body = R.string.reminder_ring_h2_body,
        link = R.string.reminder_cta_got_it,
        img = R.drawable.ic_profile_avatar_bc_ring, namingIdentifier = "Ring free week heads-up"
    ),
    /**
     * Picked on each unprotected day; the body holds the UNPROTECTED_DAYS %s.
     */
    REM_RING_MM1(
        "REM_RING_MM1", ReminderDestination.REMINDER,
        title = R.string.reminder_ring_mm1_title, body = R.string.reminder_ring_mm1_body,
        cta1 = R.string.reminder_cta_got_it, bodyReminderDaysDynamic = UNPROTECTED_DAYS,
        img = R.drawable.ic_missedbirthcontrol, namingIdentifier = "Ring unprotected days"
    ),
    /**
     * Picked when yesterday's upcoming event is still waiting.
     */
    REM_RING_MM2(
        "REM_RING_MM2", ReminderDestination.REMINDER,
        title = R.string.reminder_ring_mm2_title, body = R.string.reminder_ring_mm2_body,
        cta1 = R.string.done, cta2 = R.string.reminder_cta_missed, link = R.string.reminder_cta_stop,
        img = R.drawable.ic_missedbirthcontrol, namingIdentifier = "Ring late"
    ),
    /**
     * Not picked by the calendar checks; it shares REM_PATCH_MM3's button and link strings.
     */
    REM_RING_MM3(
        "REM_RING_MM3", ReminderDestination.REMINDER,
        title = R.string.reminder_ring_mm3_title, body = R.string.reminder_ring_mm3_body,
        cta1 = R.string.done, cta2 = R.string.reminder_cta_not_in_place, link = R.string.reminder_cta_stop,
        img = R.drawable.ic_missedbirthcontrol, namingIdentifier = "Ring fell out"
    ),

    // Shot
    REM_SHOT_C2(
        "REM_SHOT_C2", ReminderDestination.REMINDER,
        title = R.string.reminder_shot_c2_title, body = R.string.reminder_shot_c2_body,
        cta1 = R.string.reminder_cta_open_calendar, cta2 = R.string.reminder_cta_period_only,
        link = R.string.reminder_cta_changed_bc,
        img = R.drawable.ic_profile_avatar_bc_shot, namingIdentifier = "Shot check-in"
    ),
    /**
     * Picked on the last day of the shot's BC_WINDOW; remind_hour is the underlined link here, not
     * a button.
     */
    REM_SHOT_E1(
        "REM_SHOT_E1", ReminderDestination.REMINDER,
        title = R.string.reminder_shot_e1_title, body = R.string.reminder_shot_e1_body,
        cta1 = R.string.done, cta2 = R.string.reminder_cta_missed, link = R.string.reminder_cta_remind_hour,
        img = R.drawable.ic_profile_avatar_bc_shot, namingIdentifier = "Shot worn off"
    ),
    /**
     * Picked on the first predicted-period day with no period logged, as the started argument of
     * periodPredictionReminders.
     */
    REM_SHOT_E2(
        "REM_SHOT_E2", ReminderDestination.REMINDER,
        title = R.string.reminder_shot_e2_title, body = R.string.reminder_shot_e2_body,
        cta1 = R.string.period_started, cta2 = R.string.reminder_cta_not_yet,
        img = R.drawable.ic_period_spotting, namingIdentifier = "Shot predicted period"
    ),
    /**
     * Picked on the window day for which daysLeftToEndCycle is 7. The title holds the GOOD_DAYS
     * %s, so pushNotification falls back to the body.
     */
    REM_SHOT_H1(
        "REM_SHOT_H1", ReminderDestination.REMINDER,
        title = R.string.reminder_shot_h1_title, body = R.string.reminder_shot_h1_body,
        cta1 = R.string.reminder_cta_got_it, cta2 = R.string.done, titleReminderDaysDynamic = GOOD_DAYS,
        img = R.drawable.ic_profile_avatar_bc_shot, namingIdentifier = "Shot wearing off heads-up"
    ),
    /**
     * Picked two days before a predicted period starts (PERIOD_HEADS_UP_DAYS). The body's %s takes
     * DAYS_LEFT while the notification uses the title.
     */
    REM_SHOT_H2(
        "REM_SHOT_H2", ReminderDestination.REMINDER,
        title = R.string.reminder_shot_h2_title, body = R.string.reminder_shot_h2_body,
        link = R.string.reminder_cta_got_it, bodyReminderDaysDynamic = DAYS_LEFT,
        img = R.drawable.ic_period_spotting, namingIdentifier = "Shot period heads-up"
    ),
    /**
     * Picked the day after the window's last day: in the window yesterday, out of it today.
     */
    REM_SHOT_MM1(
        "REM_SHOT_MM1", ReminderDestination.REMINDER,
        title = R.string.reminder_shot_mm1_title, body = R.string.reminder_shot_mm1_body,
        cta1 = R.string.done, cta2 = R.string.reminder_cta_missed,
        img = R.drawable.ic_missedbirthcontrol, namingIdentifier = "Shot late"
    ),
    /**
     * Picked on the window's first day, when the day before is outside it.
     */
    REM_SHOT_W1(
        "REM_SHOT_W1", ReminderDestination.REMINDER,
        title = R.string.reminder_shot_w1_title, body = R.string.reminder_shot_w1_body,
        cta1 = R.string.reminder_cta_got_it, cta2 = R.string.done,
        img = R.drawable.ic_profile_avatar_bc_shot, namingIdentifier = "Shot window"
    ),

    // Implant
    REM_IMPLANT_E1(
        "REM_IMPLANT_E1", ReminderDestination.REMINDER,
        title = R.string.reminder_implant_e1_title, body = R.string.reminder_implant_e1_body,
        cta1 = R.string.reminder_check_in_implant_c2_cta1, cta2 = R.string.reminder_cta_missed,
        link = R.string.reminder_check_in_implant_c2_cta2,
        img = R.drawable.ic_profile_avatar_bc_implant, namingIdentifier = "Implant expired"
    ),
    /**
     * Passed as period to expiringReminders: picked on the first predicted-period day with no
     * logged period.
     */
    REM_IMPLANT_E2(
        "REM_IMPLANT_E2", ReminderDestination.REMINDER,
        title = R.string.reminder_implant_e2_title, body = R.string.reminder_implant_e2_body,
        cta1 = R.string.period_started, cta2 = R.string.reminder_cta_not_yet,
        img = R.drawable.ic_period_spotting, namingIdentifier = "Implant predicted period"
    ),
    /**
     * Passed as headsUp: picked on the window day with 7 days left. The title is dynamic, so the
     * notification shows the body.
     */
    REM_IMPLANT_H1(
        "REM_IMPLANT_H1", ReminderDestination.REMINDER,
        title = R.string.reminder_implant_h1_title, body = R.string.reminder_implant_h1_body,
        cta1 = R.string.reminder_cta_got_it, cta2 = R.string.reminder_check_in_implant_c2_cta1,
        link = R.string.reminder_check_in_implant_c2_cta2, titleReminderDaysDynamic = GOOD_DAYS,
        img = R.drawable.ic_profile_avatar_bc_implant, namingIdentifier = "Implant expiring heads-up"
    ),
    /**
     * Passed as periodHeadsUp: picked two days before a predicted period; the body is dynamic with
     * DAYS_LEFT.
     */
    REM_IMPLANT_H2(
        "REM_IMPLANT_H2", ReminderDestination.REMINDER,
        title = R.string.reminder_implant_h2_title, body = R.string.reminder_implant_h2_body,
        link = R.string.reminder_cta_got_it, bodyReminderDaysDynamic = DAYS_LEFT,
        img = R.drawable.ic_period_spotting, namingIdentifier = "Implant period heads-up"
    ),
    /**
     * Passed as late: picked the day after the window ends. Its cta1 is the implant check-in's
     * cta1 string.
     */
    REM_IMPLANT_MM1(
        "REM_IMPLANT_MM1", ReminderDestination.REMINDER,
        title = R.string.reminder_implant_mm1_title, body = R.string.reminder_implant_mm1_body,
        cta1 = R.string.reminder_check_in_implant_c2_cta1, cta2 = R.string.reminder_cta_missed,
        img = R.drawable.ic_missedbirthcontrol, namingIdentifier = "Implant late"
    ),
    /**
     * Passed as window: picked on the first window day.
     */
    REM_IMPLANT_W1(
        "REM_IMPLANT_W1", ReminderDestination.REMINDER,
        title = R.string.reminder_implant_w1_title, body = R.string.reminder_implant_w1_body,
        cta1 = R.string.reminder_cta_got_it, cta2 = R.string.reminder_check_in_implant_c2_cta1,
        img = R.drawable.ic_profile_avatar_bc_implant, namingIdentifier = "Implant window"
    ),

    // IUD
    REM_IUD_E1(
        "REM_IUD_E1", ReminderDestination.REMINDER,
        title = R.string.reminder_iud_e1_title, body = R.string.reminder_iud_e1_body,
        cta1 = R.string.reminder_check_in_iud_c2_cta1, cta2 = R.string.reminder_cta_missed,
        link = R.string.reminder_check_in_iud_c2_cta2,
        img = R.drawable.ic_profile_avatar_bc_iud, namingIdentifier = "IUD expired"
    ),
    /**
     * Picked like REM_IMPLANT_E2, on the first predicted-period day without a logged period.
     */
    REM_IUD_E2(
        "REM_IUD_E2", ReminderDestination.REMINDER,
        title = R.string.reminder_iud_e2_title, body = R.string.reminder_iud_e2_body,
        cta1 = R.string.period_started, cta2 = R.string.reminder_cta_not_yet,
        img = R.drawable.ic_period_spotting, namingIdentifier = "IUD predicted period"
    ),
    /**
     * Picked with 7 days left in the window; the GOOD_DAYS title moves the notification text to
     * the body.
     */
    REM_IUD_H1(
        "REM_IUD_H1", ReminderDestination.REMINDER,
        title = R.string.reminder_iud_h1_title, body = R.string.reminder_iud_h1_body,
        cta1 = R.string.reminder_cta_got_it, cta2 = R.string.reminder_check_in_iud_c2_cta1,
        link = R.string.reminder_check_in_iud_c2_cta2, titleReminderDaysDynamic = GOOD_DAYS,
        img = R.drawable.ic_profile_avatar_bc_iud, namingIdentifier = "IUD expiring heads-up"
    ),
    /**
     * Picked two days before a predicted period; the body's %s gets DAYS_LEFT.
     */
    REM_IUD_H2(
        "REM_IUD_H2", ReminderDestination.REMINDER,
        title = R.string.reminder_iud_h2_title, body = R.string.reminder_iud_h2_body,
        link = R.string.reminder_cta_got_it, bodyReminderDaysDynamic = DAYS_LEFT,
        img = R.drawable.ic_period_spotting, namingIdentifier = "IUD period heads-up"
    ),
    /**
     * Picked the day after the window's last day.
     */
    REM_IUD_MM1(
        "REM_IUD_MM1", ReminderDestination.REMINDER,
        title = R.string.reminder_iud_mm1_title, body = R.string.reminder_iud_mm1_body,
        cta1 = R.string.reminder_check_in_iud_c2_cta1, cta2 = R.string.reminder_cta_missed,
        img = R.drawable.ic_missedbirthcontrol, namingIdentifier = "IUD late"
    ),
    /**
     * Picked on the window's first day; cta2 reuses the IUD check-in's cta1 string.
     */
    REM_IUD_W1(
        "REM_IUD_W1", ReminderDestination.REMINDER,
        title = R.string.reminder_iud_w1_title, body = R.string.reminder_iud_w1_body,
        cta1 = R.string.reminder_cta_got_it, cta2 = R.string.reminder_check_in_iud_c2_cta1,
        img = R.drawable.ic_profile_avatar_bc_iud, namingIdentifier = "IUD window"
    ),

    // Period only
    REM_PERIOD_E1(
        "REM_PERIOD_E1", ReminderDestination.REMINDER,
        title = R.string.reminder_period_e1_title, body = R.string.reminder_period_e1_body,
        cta1 = R.string.period_started, cta2 = R.string.reminder_cta_not_yet,
        img = R.drawable.ic_period_spotting, namingIdentifier = "Period predicted start"
    ),
    /**
     * Picked for period-only tracking two days before a predicted start, as periodReminders'
     * headsUp argument.
     */
    REM_PERIOD_H1(
        "REM_PERIOD_H1", ReminderDestination.REMINDER,
        title = R.string.reminder_period_h1_title, body = R.string.reminder_period_h1_body,
        link = R.string.reminder_cta_got_it, bodyReminderDaysDynamic = DAYS_LEFT,
        img = R.drawable.ic_period_spotting, namingIdentifier = "Period heads-up"
    ),
    /**
     * Picked the day before PERIOD_ONLY_USER_FERTILE_RANGE begins; it has a link only.
     */
    REM_PERIOD_H2(
        "REM_PERIOD_H2", ReminderDestination.REMINDER,
        title = R.string.reminder_period_h2_title, body = R.string.reminder_period_h2_body,
        link = R.string.reminder_cta_got_it,
        img = R.drawable.ic_period_spotting, namingIdentifier = "Fertile window heads-up"
    ),
    /**
     * Picked on the fertile range's first day.
     */
    REM_PERIOD_W1(
        "REM_PERIOD_W1", ReminderDestination.REMINDER,
        title = R.string.reminder_period_w1_title, body = R.string.reminder_period_w1_body,
        link = R.string.reminder_cta_got_it,
        img = R.drawable.ic_period_spotting, namingIdentifier = "Fertile window start"
    ),

    // Jobs with no screen: the daily check that fires the due reminders, and the sync worker
    JOB_DAILY("JOB_DAILY", ReminderDestination.DAILY),
    /**
     * Carries no strings, so pushNotification is null; storedReminders drops it, as it does
     * JOB_DAILY.
     */
    REMINDER_REQUEST_OBJECT("REMINDER_REQUEST_OBJECT", ReminderDestination.REQUEST);

    /**
     * fromValue matches type, not the constant's name. Stored codes and toggles therefore survive
     * renaming a constant, but not editing its type string. It rebuilds the map from values() on
     * each call.
     */
    companion object {
        /**
         * Exact match on the stored code; null or an unknown code gives null.
         */
        fun fromValue(value: String?) = values().associateBy(ReminderType::type)[value]
    }
}
