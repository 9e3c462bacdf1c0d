/*
 * Checks that every ReminderType's stored code reads back to that same type, and that every
 * check-in reminder carries a check-in type.
 */
package com.nortanix.android.planned.model.reminder

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test

/** Stored reminder codes are read back into their types. */
class ReminderTypeTest {

    @Test
    fun everyReminderCodeReadsBackAndUnknownCodesAreDropped() {
        for (type in ReminderType.values()) {
            // fromValue on a type's own code must give that type back, so no two types share a
            // code.
            assertEquals(type, ReminderType.fromValue(type.type))
            // A check-in reminder opens the check-in screen, which needs its check-in type
            if (type.destination == ReminderDestination.CHECKIN) assertNotNull(type.name, type.checkinType)
        }
        // Both an unknown code and null give null, not an exception.
        assertNull(ReminderType.fromValue("REM_UNKNOWN"))
        assertNull(ReminderType.fromValue(null))
    }
}
