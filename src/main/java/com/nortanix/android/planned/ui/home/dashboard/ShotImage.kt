/*
 * Fixed set of ten shot image constants, with HP_SHOT_5_1 following HP_SHOT_5.
 */
package com.nortanix.android.planned.ui.home.dashboard

enum class ShotImage {
    HP_SHOT_1,
    HP_SHOT_2,
    HP_SHOT_3,
    HP_SHOT_4,
    HP_SHOT_5,
    HP_SHOT_5_1,
    HP_SHOT_6,
    HP_SHOT_7,
    HP_SHOT_8,
    HP_SHOT_9
}
