/*
 * Declares six period stage constants in order, with no fields or methods.
 */
package com.nortanix.android.planned.ui.home.dashboard

enum class PeriodHormoneStage {
    HP_PERIOD_1,
    HP_PERIOD_2,
    HP_PERIOD_3,
    HP_PERIOD_4,
    HP_PERIOD_4_1,
    HP_PERIOD_5
}
