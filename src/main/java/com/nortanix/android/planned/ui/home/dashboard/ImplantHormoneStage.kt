/*
 * Declares ten implant stage constants in order, with no fields or methods.
 */
package com.nortanix.android.planned.ui.home.dashboard

enum class ImplantHormoneStage {
    HP_IMPLANT_1,
    HP_IMPLANT_2,
    HP_IMPLANT_3,
    HP_IMPLANT_4,
    HP_IMPLANT_5,
    HP_IMPLANT_5_1,
    HP_IMPLANT_6,
    HP_IMPLANT_8,
    HP_IMPLANT_9,
    HP_IMPLANT_10
}
