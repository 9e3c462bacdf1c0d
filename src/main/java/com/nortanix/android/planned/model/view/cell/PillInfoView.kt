/*
 * Immutable data class pairing a type string with an integer value.
 */
package com.nortanix.android.planned.model.view.cell

data class PillInfoView(
    val type: String,
    val value: Int
)
