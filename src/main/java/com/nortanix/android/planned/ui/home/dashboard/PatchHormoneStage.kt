/*
 * Declares ten patch stage constants in order, with no fields or methods.
 */
package com.nortanix.android.planned.ui.home.dashboard

enum class PatchHormoneStage {
    HP_PATCH_1,
    HP_PATCH_2,
    HP_PATCH_3,
    HP_PATCH_4,
    HP_PATCH_5,
    HP_PATCH_5_1,
    HP_PATCH_6,
    HP_PATCH_7,
    HP_PATCH_8,
    HP_PATCH_9
}
