package com.nortanix.android.planned.model.view.calendar

import org.junit.Assert.assertEquals
import org.junit.Test

/** Stored symptom keys, written in snake case as the server's symptom ids are, are read back into their types. */
class EmojiTypeTest {

    @Test
    fun snakeCaseSymptomKeysReadBack() {
        assertEquals(EmojiType.BACK_PAIN, EmojiType.fromValue("back_pain"))
        assertEquals(EmojiType.TENDER_BREASTS, EmojiType.fromValue("tender_breasts"))
    }
}
