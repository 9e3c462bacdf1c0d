/*
 * Fixed set of eighteen pill image constants, HP_PILL_1 to HP_PILL_18 with HP_PILL_6_1 added and
 * no HP_PILL_12.
 */
package com.nortanix.android.planned.ui.home.dashboard

enum class PillImage {
    HP_PILL_1,
    HP_PILL_2,
    HP_PILL_3,
    HP_PILL_4,
    HP_PILL_5,
    HP_PILL_6,
    HP_PILL_6_1,
    HP_PILL_7,
    HP_PILL_8,
    HP_PILL_9,
    HP_PILL_10,
    HP_PILL_11,
    HP_PILL_13,
    HP_PILL_14,
    HP_PILL_15,
    HP_PILL_16,
    HP_PILL_17,
    HP_PILL_18
}
