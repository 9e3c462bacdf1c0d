/*
 * Maps each birth control type to its string; fromValue returns null for unknown or null input.
 */
package com.nortanix.android.planned.model

enum class BcType(val type: String) {
    PILL("pill"),
    PATCH("patch"),
    RING("ring"),
    SHOT("shot"),
    IMPLANT("implant"),
    IUD("iud");

    companion object {
        fun fromValue(value: String?) = values().associateBy(BcType::type)[value]
    }
}
