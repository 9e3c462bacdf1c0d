/*
 * Declares ten IUD stage constants in order, with no fields or methods.
 */
package com.nortanix.android.planned.ui.home.dashboard

enum class IudHormoneStage {
    HP_IUD_1,
    HP_IUD_2,
    HP_IUD_3,
    HP_IUD_4,
    HP_IUD_5,
    HP_IUD_5_1,
    HP_IUD_6,
    HP_IUD_7,
    HP_IUD_8,
    HP_IUD_9
}
