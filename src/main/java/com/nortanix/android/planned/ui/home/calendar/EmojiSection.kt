/*
 * Six fixed section constants, in declaration order from BIRTH_CONTROL to CUSTOM.
 */
package com.nortanix.android.planned.ui.home.calendar

enum class EmojiSection {
    BIRTH_CONTROL,
    PERIOD,
    MOOD,
    BODY,
    ACTIVITY,
    CUSTOM
}
