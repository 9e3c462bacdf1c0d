/*
 * Checks that fromValue maps every CtaMissedType's value back to that constant and maps any
 * unknown string to MISSED_DEFAULT.
 */
package garvitra.ui

import org.junit.Assert.assertEquals
import org.junit.Test

/** The missed-flow extra that opens the home screen is read back into its type. */
class CtaMissedTypeTest {

    @Test
    fun missedTypeExtraReadsBackAndUnknownOpensTheDefaultFlow() {
        for (type in CtaMissedType.values()) {
            assertEquals(type, CtaMissedType.fromValue(type.value))
        }
        assertEquals(CtaMissedType.MISSED_DEFAULT, CtaMissedType.fromValue("unknown"))
    }
}
