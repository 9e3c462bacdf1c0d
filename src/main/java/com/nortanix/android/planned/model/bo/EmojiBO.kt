/*
 * Builds the lists of feeling items for a symptom picker: a full catalogue split into headed
 * sections, and a quick-log row capped at QUICK_LOG_MAX_EMOJIS. Each Symptom with a key, emoji and
 * name becomes a SymptomModel, which is then wrapped in a CELL FeelingItem whose section and
 * circle color depend on its category. Birth control cells are limited to the method stored in
 * onboardingBO's general settings, and each one shows only when its fentaViaBO check passes for
 * the given date. The quick log fills in a fixed order: today's events first (marked checked),
 * then other events not logged today, then up to four default symptoms, stopping at the cap.
 */
package com.nortanix.android.planned.model.bo

import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.cache.Symptom
import com.nortanix.android.planned.model.calendar.CalendarInfo
import com.nortanix.android.planned.model.symptom.SymptomCategory
import com.nortanix.android.planned.model.symptom.SymptomModel
import com.nortanix.android.planned.model.view.calendar.EmojiType
import com.nortanix.android.planned.ui.home.calendar.CalendarAdapter as HowAreYouFeelingAdapter
import com.nortanix.android.planned.ui.home.calendar.EmojiSection
import com.spotontracker.R
import java.util.Date

/**
 * Holds no mutable state of its own, so results depend only on the arguments and on what
 * onboardingBO and fentaViaBO return at call time.
 */
class EmojiBO(
    private val onboardingBO: OnboardingBO,
    private val fentaViaBO: FentaViaBO
) {
    companion object {
        /**
         * Upper bound on quick-log items. It is enforced in three places: getEmojisUsedToday,
         * getOtherDaysEmojis (which counts the items already added) and the defaults loop in
         * getQuickLogBySymptomEvents.
         */
        const val QUICK_LOG_MAX_EMOJIS = 11
    }

    /**
     * Dispatches on the user's method string to the per-method builder. An unrecognised method
     * yields null, so the caller skips that symptom.
     */
    private fun buildBcAction(
        bcType: String,
        targetDate: Date,
        symptom: Symptom
    ) = when (bcType) {
        BcType.PILL.type -> buildPillAction(symptom, targetDate)
        BcType.IMPLANT.type -> buildImplantAction(symptom, targetDate)
        BcType.PATCH.type -> buildPatchAction(symptom, targetDate)
        BcType.RING.type -> buildRingAction(symptom, targetDate)
        BcType.SHOT.type -> buildShotAction(symptom, targetDate)
        BcType.IUD.type -> buildIUDAction(symptom, targetDate)
        else -> null
    }

    /**
     * Each IUD key shows only when its fentaViaBO check passes for targetDate. Insertion uses the
     * same shouldEnableNewBC check as the implant and the shot, while removal has its own check.
     */
    private fun buildIUDAction(
        symptom: Symptom,
        targetDate: Date
    ) = when (symptom.key) {
        EmojiType.NEW_IUD.emoji -> if (fentaViaBO.shouldEnableNewBC(targetDate)) {
            createFentaViaEmoji(symptom)
        } else null

        EmojiType.REMOVED_IUD.emoji -> if (fentaViaBO.shouldEnableRemovedIUD(targetDate)) {
            createFentaViaEmoji(symptom)
        } else null

        else -> null
    }

    /**
     * Implant keys follow the same pattern: insertion is gated by shouldEnableNewBC and removal by
     * its own check. Any other key yields null.
     */
    private fun buildImplantAction(
        symptom: Symptom,
        targetDate: Date
    ) = when (symptom.key) {
        EmojiType.NEW_IMPLANT.emoji -> if (fentaViaBO.shouldEnableNewBC(targetDate)) {
            createFentaViaEmoji(symptom)
        } else null

        EmojiType.REMOVED_IMPLANT.emoji -> if (fentaViaBO.shouldEnableRemovedImplant(targetDate)) {
            createFentaViaEmoji(symptom)
        } else null

        else -> null
    }

    /**
     * Patch and ring both use shouldEnableNewRingOrPatch for the "new" key, but each has its own
     * check for the "no" key.
     */
    private fun buildPatchAction(
        symptom: Symptom,
        targetDate: Date
    ) = when (symptom.key) {
        EmojiType.NEW_PATCH.emoji -> if (fentaViaBO.shouldEnableNewRingOrPatch(targetDate)) {
            createFentaViaEmoji(symptom)
        } else null

        EmojiType.NO_PATCH.emoji -> if (fentaViaBO.shouldEnableNoPatch(targetDate)) {
            createFentaViaEmoji(symptom)
        } else null

        else -> null
    }

    /**
     * Each pill key maps to a single date check. A key outside the three listed yields null, so
     * the cell is left out of the section.
     */
    private fun buildPillAction(
        symptom: Symptom,
        targetDate: Date
    ) = when (symptom.key) {
        EmojiType.NEW_PILL_PACK.emoji -> if (fentaViaBO.shouldEnableNewPillPack(targetDate)) {
            createFentaViaEmoji(symptom)
        } else null

        EmojiType.DOUBLE_PILL.emoji -> if (fentaViaBO.shouldEnableDoublePill(targetDate)) {
            createFentaViaEmoji(symptom)
        } else null

        EmojiType.MISSED_PILL.emoji -> if (fentaViaBO.shouldEnableDoublePill(targetDate)) {
            createFentaViaEmoji(symptom)
        } else null

        else -> null
    }

    /**
     * Ring keys are gated in the same way as patch keys, and any other key yields null.
     */
    private fun buildRingAction(
        symptom: Symptom,
        targetDate: Date
    ) = when (symptom.key) {
        EmojiType.NEW_RING.emoji -> if (fentaViaBO.shouldEnableNewRingOrPatch(targetDate)) {
            createFentaViaEmoji(symptom)
        } else null

        EmojiType.NO_RING.emoji -> if (fentaViaBO.shouldEnableNoRing(targetDate)) {
            createFentaViaEmoji(symptom)
        } else null

        else -> null
    }

    /**
     * The shot has only a "new" key, so every other shot symptom yields null.
     */
    private fun buildShotAction(
        symptom: Symptom,
        targetDate: Date
    ) = when (symptom.key) {
        EmojiType.NEW_SHOT.emoji -> if (fentaViaBO.shouldEnableNewBC(targetDate)) {
            createFentaViaEmoji(symptom)
        } else null

        else -> null
    }

    /**
     * Returns null when createSymptomModel rejects the symptom, so callers can skip it with ?:
     * continue.
     */
    private fun createActivityEmoji(symptom: Symptom): HowAreYouFeelingAdapter.FeelingItem? {
        return createSymptomModel(symptom)?.let {
            createEmoji(
                EmojiSection.ACTIVITY,
                HowAreYouFeelingAdapter.CircleColor.BLUE,
                it
            )
        }
    }

    private fun createActivityEmojis(symptoms: List<Symptom>) =
        createGenericCategorySessionWithEmoji(
            HowAreYouFeelingAdapter.ItemKind.ACTIVITY,
            R.string.action_panel_header_activity,
            symptoms,
            SymptomCategory.ACTIVITY,
            ::createActivityEmoji
        )

    /**
     * Birth control cells use the BIRTH_CONTROL section and a BRIGHT_BLUE circle, unlike the BLUE
     * used by the mood, body, activity and custom cells.
     */
    private fun createFentaViaEmoji(symptom: Symptom): HowAreYouFeelingAdapter.FeelingItem? {
        return createSymptomModel(symptom)?.let {
            createEmoji(
                EmojiSection.BIRTH_CONTROL,
                HowAreYouFeelingAdapter.CircleColor.BRIGHT_BLUE,
                it
            )
        }
    }

    /**
     * Keeps only the symptoms whose bcType equals the user's method, then adds those whose date
     * check passes after a MY_BC header. For example, a pill user with three pill symptoms where
     * only the new-pack check passes gets a list of header plus one cell.
     */
    private fun createFentaViaEmojis(type: String, targetDate: Date, symptoms: List<Symptom>): List<HowAreYouFeelingAdapter.FeelingItem> {
        val header = HowAreYouFeelingAdapter.FeelingItem(
            HowAreYouFeelingAdapter.ViewType.HEADER,
            R.string.action_panel_header_birth_control,
            false,
            HowAreYouFeelingAdapter.CircleColor.RED,
            HowAreYouFeelingAdapter.ItemKind.MY_BC,
            null,
            null
        )

        val bcActions = arrayListOf(header)
        val filteredSymptoms = symptoms.filter { it.bcType == type }
        for (symptom in filteredSymptoms) {
            val bcItem = buildBcAction(type, targetDate, symptom) ?: continue
            bcActions.add(bcItem)
        }

        // A section holding only its header is emptied, so no birth control header appears when no
        // cell qualifies.
        if (bcActions.size == 1) bcActions.remove(header)
        return bcActions
    }

    private fun createBodyEmoji(symptom: Symptom): HowAreYouFeelingAdapter.FeelingItem? {
        return createSymptomModel(symptom)?.let {
            createEmoji(
                EmojiSection.BODY,
                HowAreYouFeelingAdapter.CircleColor.BLUE,
                it
            )
        }
    }

    private fun createBodyEmojis(symptoms: List<Symptom>) =
        createGenericCategorySessionWithEmoji(
            HowAreYouFeelingAdapter.ItemKind.BODY,
            R.string.action_panel_header_body,
            symptoms,
            SymptomCategory.BODY,
            ::createBodyEmoji
        )

    private fun createCustomEmoji(symptom: Symptom): HowAreYouFeelingAdapter.FeelingItem? {
        return createSymptomModel(symptom)?.let {
            createEmoji(
                EmojiSection.CUSTOM,
                HowAreYouFeelingAdapter.CircleColor.BLUE,
                it
            )
        }
    }

    private fun createCustomEmojis(symptoms: List<Symptom>, withCategory: Boolean = true) =
        createGenericCategorySessionWithEmoji(
            HowAreYouFeelingAdapter.ItemKind.MY_EMOJI,
            R.string.my_emoji,
            symptoms,
            SymptomCategory.CUSTOM,
            ::createCustomEmoji,
            withCategory
        )

    /**
     * Builds a CELL item that is unchecked and has no title or item kind. The symptom model
     * travels in the last slot, which the quick-log dedupe later reads through symptom?.key.
     */
    private fun createEmoji(
        section: EmojiSection,
        color: HowAreYouFeelingAdapter.CircleColor,
        it: SymptomModel
    ) = HowAreYouFeelingAdapter.FeelingItem(
        HowAreYouFeelingAdapter.ViewType.CELL,
        null,
        false,
        color,
        null,
        section,
        it
    )

    /**
     * Shared builder for the category sections. It optionally starts with a RED header of the
     * given kind, keeps symptoms whose category string equals category.category, and adds every
     * non-null result of createCallback. With withCategory false, no header is added and the list
     * is returned as is, even when empty.
     */
    private fun createGenericCategorySessionWithEmoji(
        type: HowAreYouFeelingAdapter.ItemKind,
        titleRes: Int,
        symptoms: List<Symptom>,
        category: SymptomCategory,
        createCallback: (Symptom) -> HowAreYouFeelingAdapter.FeelingItem?,
        withCategory: Boolean = true
    ): List<HowAreYouFeelingAdapter.FeelingItem> {
        val emojis = mutableListOf<HowAreYouFeelingAdapter.FeelingItem>()

        if (withCategory) {
            emojis.add(HowAreYouFeelingAdapter.FeelingItem(HowAreYouFeelingAdapter.ViewType.HEADER, titleRes, false, HowAreYouFeelingAdapter.CircleColor.RED, type, null, null))
        }

        // Matching is by the category string stored on each Symptom, so a symptom whose category
        // matches no SymptomCategory appears in no section.
        val filteredSymptoms = symptoms.filter { it.category == category.category }

        for (symptom in filteredSymptoms) {
            val item = createCallback(symptom) ?: continue
            emojis.add(item)
        }

        // A section holding only its header is dropped
        return if (withCategory && emojis.size < 2) arrayListOf() else emojis
    }

    private fun createMoodEmoji(symptom: Symptom): HowAreYouFeelingAdapter.FeelingItem? {
        return createSymptomModel(symptom)?.let {
            createEmoji(
                EmojiSection.MOOD,
                HowAreYouFeelingAdapter.CircleColor.BLUE,
                it
            )
        }
    }

    private fun createMoodEmojis(symptoms: List<Symptom>) =
        createGenericCategorySessionWithEmoji(
            HowAreYouFeelingAdapter.ItemKind.MOOD,
            R.string.action_panel_header_mood_mind,
            symptoms,
            SymptomCategory.MODY,
            ::createMoodEmoji
        )

    private fun createPeriodEmoji(symptom: Symptom): HowAreYouFeelingAdapter.FeelingItem? {
        return createSymptomModel(symptom)?.let {
            createEmoji(
                EmojiSection.PERIOD, HowAreYouFeelingAdapter.CircleColor.RED, it
            )
        }
    }

    private fun createPeriodEmojis(symptoms: List<Symptom>) =
        createGenericCategorySessionWithEmoji(
            HowAreYouFeelingAdapter.ItemKind.PERIOD,
            R.string.action_panel_header_period_and_bleeding,
            symptoms,
            SymptomCategory.PERIOD,
            ::createPeriodEmoji
        )

    /**
     * The ?: return null inside the arguments leaves the function before the constructor runs, so
     * a missing key, emoji or name drops the symptom rather than building a partial model.
     */
    private fun createSymptomModel(symptom: Symptom): SymptomModel? {
        return SymptomModel(
            key = symptom.key ?: return null,
            emoji = symptom.emoji ?: return null,
            label = symptom.name ?: return null
        )
    }

    /**
     * Defaults are tried in a fixed order: cramps, acne, tired, bloated. Each one is added only if
     * a symptom with that key exists and maps to an item, so the result holds between zero and
     * four items.
     */
    private fun getDefaultsQuickLogEmojis(symptoms: List<Symptom>): ArrayList<HowAreYouFeelingAdapter.FeelingItem> {
        val defaultEmojis = ArrayList<HowAreYouFeelingAdapter.FeelingItem>()

        getHowAreYouFellingFromSymptoms(EmojiType.CRAMPS.emoji, symptoms)?.let {
            defaultEmojis.add(it)
        }

        getHowAreYouFellingFromSymptoms(EmojiType.ACNE.emoji, symptoms)?.let {
            defaultEmojis.add(it)
        }

        getHowAreYouFellingFromSymptoms(EmojiType.TIRED.emoji, symptoms)?.let {
            defaultEmojis.add(it)
        }

        getHowAreYouFellingFromSymptoms(EmojiType.BLOATED.emoji, symptoms)?.let {
            defaultEmojis.add(it)
        }

        return defaultEmojis
    }

    /**
     * For each event in order, finds the first symptom with that key, skipping the birth control
     * and period categories, and marks the resulting item checked. Events with no matching
     * symptom, or with a key that getHowAreFellingBySymptom does not map, add nothing.
     */
    private fun getEmojisUsedToday(
        todayEvents: List<CalendarInfo>,
        symptoms: List<Symptom>
    ): List<HowAreYouFeelingAdapter.FeelingItem> {
        val quickLogForToday = mutableListOf<HowAreYouFeelingAdapter.FeelingItem>()
        for (emojiEvent in todayEvents) {
            val symptom =
                symptoms.firstOrNull { it.key == emojiEvent.event && it.category != SymptomCategory.BIRTH_CONTROL.category && it.category != SymptomCategory.PERIOD.category }
                    ?: continue
            val feelingItem = getHowAreFellingBySymptom(symptom) ?: continue
            // The cap is checked before isChecked is set, so only items that actually enter the
            // list are marked.
            if (quickLogForToday.size < QUICK_LOG_MAX_EMOJIS) {
                feelingItem.isChecked = true
                quickLogForToday.add(feelingItem)
            } else {
                break
            }
        }
        return quickLogForToday
    }

    /**
     * Chooses the section from fixed groups of keys rather than from the symptom's category field.
     * A key in no group, such as a custom emoji, returns null and is left out of the quick log.
     */
    private fun getHowAreFellingBySymptom(symptom: Symptom): HowAreYouFeelingAdapter.FeelingItem? {
        return when (symptom.key) {
            EmojiType.FINE.emoji, EmojiType.ANXIOUS.emoji, EmojiType.SAD.emoji, EmojiType.BLAH.emoji,
            EmojiType.HAPPY.emoji, EmojiType.STRESSED.emoji, EmojiType.ANNOYED.emoji,
            EmojiType.EMOTIONAL.emoji, EmojiType.HORNY.emoji, EmojiType.MOTIVATED.emoji,
            EmojiType.SOCIAL.emoji, EmojiType.EXCITED.emoji -> {
                createMoodEmoji(symptom)
            }

            EmojiType.TIRED.emoji, EmojiType.STOMACH_ACHE.emoji, EmojiType.CRAMPS.emoji,
            EmojiType.BACK_PAIN.emoji, EmojiType.TENDER_BREASTS.emoji, EmojiType.HUNGRY.emoji,
            EmojiType.ACNE.emoji, EmojiType.HEADACHE.emoji, EmojiType.BLOATED.emoji,
            EmojiType.ENERGETIC.emoji, EmojiType.DIARRHEA.emoji,
            EmojiType.CONSTIPATED.emoji -> {
                createBodyEmoji(symptom)
            }

            EmojiType.SLEPT_WELL.emoji, EmojiType.ATE_JUNK.emoji, EmojiType.ATE_HEALTHY.emoji,
            EmojiType.COULD_NOT_SLEEP.emoji, EmojiType.HAD_UNPROTECTED_SEX.emoji,
            EmojiType.HAD_PROTECTED_SEX.emoji, EmojiType.EXERCISED.emoji, EmojiType.SICK.emoji,
            EmojiType.MASTURBATED.emoji, EmojiType.TRAVELED.emoji, EmojiType.SELF_CARE.emoji,
            EmojiType.DOCTOR_APPT.emoji -> {
                createActivityEmoji(symptom)
            }

            EmojiType.NEW_PILL_PACK.emoji, EmojiType.MISSED_PILL.emoji, EmojiType.DOUBLE_PILL.emoji,
            EmojiType.NEW_PATCH.emoji, EmojiType.NO_PATCH.emoji,
            EmojiType.NEW_RING.emoji, EmojiType.NO_RING.emoji, EmojiType.NEW_SHOT.emoji,
            EmojiType.NEW_IMPLANT.emoji, EmojiType.REMOVED_IMPLANT.emoji,
            EmojiType.NEW_IUD.emoji, EmojiType.REMOVED_IUD.emoji -> {
                createFentaViaEmoji(symptom)
            }

            EmojiType.LIGHT.emoji, EmojiType.MEDIUM.emoji, EmojiType.HEAVY.emoji,
            EmojiType.NO_BLEEDING.emoji, EmojiType.SPOTTING.emoji -> {
                createPeriodEmoji(symptom)
            }

            else -> {
                null
            }
        }
    }

    /**
     * Uses the first symptom with a matching key. Returns null if there is none or if its key is
     * not in any group.
     */
    private fun getHowAreYouFellingFromSymptoms(
        key: String,
        symptoms: List<Symptom>
    ): HowAreYouFeelingAdapter.FeelingItem? {
        return symptoms.find { it.key == key }?.let {
            getHowAreFellingBySymptom(it)
        }
    }

    /**
     * Removes today's events from a copy of the other events, matching by event key and removing
     * one entry per today event. For example, if events holds tired twice and eventsForDay holds
     * tired once, one tired is left. It then maps the rest like getEmojisUsedToday but leaves them
     * unchecked.
     */
    private fun getOtherDaysEmojis(
        eventsForDay: List<CalendarInfo>,
        events: List<CalendarInfo>,
        symptoms: List<Symptom>,
        quickLogSize: Int
    ): List<HowAreYouFeelingAdapter.FeelingItem> {
        val emojis = mutableListOf<HowAreYouFeelingAdapter.FeelingItem>()
        // Working on a copy leaves the caller's events list unchanged.
        val filteredEventsForDay = events.toMutableList()
        for (todayEmoji in eventsForDay) {
            for (eventDay in filteredEventsForDay) {
                if (todayEmoji.event == eventDay.event) {
                    filteredEventsForDay.remove(eventDay)
                    // Breaking right after remove ensures only one matching entry is removed per
                    // today event. It also stops the loop from continuing over a list it has just
                    // changed.
                    break
                }
            }
        }
        for (emojiEvent in filteredEventsForDay) {
            val symptom =
                symptoms.firstOrNull { it.key == emojiEvent.event && it.category != SymptomCategory.BIRTH_CONTROL.category && it.category != SymptomCategory.PERIOD.category }
                    ?: continue
            val feelingItem = getHowAreFellingBySymptom(symptom) ?: continue
            // quickLogSize counts the items already placed, so with 9 today items at most 2 are
            // added here.
            if (emojis.size + quickLogSize < QUICK_LOG_MAX_EMOJIS) {
                emojis.add(feelingItem)
            } else break
        }
        return emojis
    }

    /**
     * Custom emojis without a header. Unlike the headed sections, an empty result is returned as
     * an empty list rather than being dropped.
     */
    fun getAllCustomSymptomsEmojis(symptoms: List<Symptom>) = createCustomEmojis(symptoms, false)

    /**
     * Section order is birth control, custom, period, mood, body, activity. Each headed section is
     * left out when it has no cells.
     */
    fun getAllSymptomsEmojis(selectedDate: Date, symptoms: List<Symptom>): List<HowAreYouFeelingAdapter.FeelingItem> {
        val allEmojis = mutableListOf<HowAreYouFeelingAdapter.FeelingItem>()

        // If there are no general settings, or no method is stored, the birth control section is
        // left out entirely.
        onboardingBO.getGeneral()?.fentaViaMethod?.let {
            allEmojis.addAll(createFentaViaEmojis(it, selectedDate, symptoms))
        }
        allEmojis.addAll(createCustomEmojis(symptoms))
        allEmojis.addAll(createPeriodEmojis(symptoms))
        allEmojis.addAll(createMoodEmojis(symptoms))
        allEmojis.addAll(createBodyEmojis(symptoms))
        allEmojis.addAll(createActivityEmojis(symptoms))
        return allEmojis
    }

    /**
     * Order matters here: getOtherDaysEmojis needs the count of today's items to respect the
     * shared cap, and defaults only fill whatever room is left.
     */
    fun getQuickLogBySymptomEvents(
        usedToday: List<CalendarInfo>,
        otherEvents: List<CalendarInfo>,
        symptoms: List<Symptom>
    ): List<HowAreYouFeelingAdapter.FeelingItem> {
        val quickLogForDay = mutableListOf<HowAreYouFeelingAdapter.FeelingItem>()
        quickLogForDay.addAll(getEmojisUsedToday(usedToday, symptoms))
        quickLogForDay.addAll(getOtherDaysEmojis(usedToday, otherEvents, symptoms, quickLogForDay.size))
        val defaults = getDefaultsQuickLogEmojis(symptoms)
        // Each pass takes the first default, adds it unless an item with the same symptom key is
        // already present, and always removes it so the loop ends. For example, with 9 items
        // including cramps, cramps is skipped and acne and tired are added, which reaches 11.
        while (quickLogForDay.size < QUICK_LOG_MAX_EMOJIS && !defaults.isEmpty()) {
            defaults.firstOrNull()?.let { default ->
                val symptomAdded = quickLogForDay.firstOrNull { it.symptom?.key == default.symptom?.key }
                if (symptomAdded == null) {
                    quickLogForDay.add(default)
                }
                defaults.remove(default)
            } ?: continue
        }
        return quickLogForDay
    }
}
