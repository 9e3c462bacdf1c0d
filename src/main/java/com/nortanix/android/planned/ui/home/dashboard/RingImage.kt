/*
 * Fixed set of ten ring image constants, with HP_RING_5_1 following HP_RING_5.
 */
package com.nortanix.android.planned.ui.home.dashboard

enum class RingImage {
    HP_RING_1,
    HP_RING_2,
    HP_RING_3,
    HP_RING_4,
    HP_RING_5,
    HP_RING_5_1,
    HP_RING_6,
    HP_RING_7,
    HP_RING_8,
    HP_RING_9
}
